/*
 * Holds the total-price conditions (country id, port id and the insurance, inspection and shipping
 * flags) as public fields that callers read and write directly. The fields are filled from
 * preferences on construction and written back only by saveSettings. The remaining methods derive
 * display text, readiness checks and per-country rules from these fields. Country and port ids are
 * compared as strings, and the NO_VALUE text marks a choice that is not set.
 */
package jp.co.garlalio.tradecarview.view.app.totalprice;

import android.content.Context;

import jp.co.garlalio.tradecarview.view.constant.CommonConst;
import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;
import jp.co.garlalio.tradecarview.view.util.StringUtils;

public class TotalPriceCalculaterInfoManager {
	private Context context;

	/**
	 * These defaults are overwritten by the constructor's loadSettings with the stored values.
	 */
	public String selectCountryId = Integer.toString(CommonConst.NO_VALUE);
	public String selectPortId = Integer.toString(CommonConst.NO_VALUE);
	public boolean isCheckInsrance = false;
	public boolean isCheckInspection = false;
	public boolean isCheckShipping = false;
		
	/**
	 * コンストラクタ.
	 * @param context
	 */
	public TotalPriceCalculaterInfoManager(Context context) {
		this.context = context;
		loadSettings();
	}

	/**
	 * 現在の指定条件を文字列化して返す
	 * 
	 * @return
	 */
	public String getConditionText() {
		String result = "";
		
		// Without both a country and a port, the option summary is replaced by a placeholder, but
		// the port line is still appended.
		if (isSettings()) {
			result += getCheckBoxCondition();
		} else {
			result += "Selected -";
		}
		result += "\n" + "Nearest Port " + getSelectedPortName();
		
		return result;
	}
	
	/**
	 * チェック条件を文字列化して返す.
	 * @return 現在のチェック状態から表示文字列を作成して返す
	 */
	public String getCheckBoxCondition() {
		String result = "";

		// Where the shipping box is shown, all eight flag combinations map to a label; elsewhere
		// shipping is ignored and only four apply. Example: insurance on with inspection and
		// shipping off gives "Selected FOB + Insurance" for a listed country and "Selected CIF"
		// otherwise.
		if (isShowShippingCheckCountrySelected(selectCountryId)) {
			// FOB & 参考表示
			if (isCheckShipping == false && isCheckInsrance == false && isCheckInspection == false) {
				result += "Selected FOB";
			} else if (isCheckShipping == false && isCheckInsrance == false && isCheckInspection == true) {
				result += "Selected FOB + Inspection";
			} else if (isCheckShipping == false && isCheckInsrance == true && isCheckInspection == false) {
				result += "Selected FOB + Insurance";
			} else if (isCheckShipping == false && isCheckInsrance == true && isCheckInspection == true) {
				result += "Selected FOB + Inspection + Insurance";
			}
			// C&F & 参考表示
			else if (isCheckShipping == true && isCheckInsrance == false && isCheckInspection == false) {
				result += "Selected C&F";
			} else if (isCheckShipping == true && isCheckInsrance == false && isCheckInspection == true) {
				result += "Selected C&F + Inspection";
			} else if (isCheckShipping == true && isCheckInsrance == true && isCheckInspection == false) {
				result += "Selected CIF";
			} else if (isCheckShipping == true && isCheckInsrance == true && isCheckInspection == true) {
				result += "Selected CIF + Inspection";
			}
		} else {
			// CIF & 参考表示
			if (isCheckInsrance == true && isCheckInspection == true) {
				result += "Selected CIF + Inspection";
			} else if (isCheckInsrance == true && isCheckInspection == false) {
				result += "Selected CIF";
			}
			// C&F & 参考表示
			else if (isCheckInsrance == false && isCheckInspection == true) {
				result += "Selected C&F + Inspection";
			} else if (isCheckInsrance == false && isCheckInspection == false) {
				result += "Selected C&F";
			}
		}
		
		return result;
	}

	/**
	 * 選択されている港の名前を返す.
	 * @return 選択されている港の名前.選択されていない場合は"-"を返す
	 */
	public String getSelectedPortName() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
		String name = "-";
		// The port id must parse as an integer here; a missing name, or one equal to the NO_VALUE
		// text, is shown as "-".
		if (StringUtils.isNotEmpty(selectPortId) && !selectPortId.equals(Integer.toString(CommonConst.NO_VALUE))) {
			name = helper.selectPort(Integer.parseInt(selectPortId)).portName;
			if (name == null || name.equals(Integer.toString(CommonConst.NO_VALUE))) {
				name = "-";
			}
		}
		return name;
	}

	/**
	 * 保存したパラメータを読み込み、ローカル変数に格納する.
	 */
	public void loadSettings() {
		// Replaces every field, discarding unsaved changes made by callers.
		selectCountryId = PrefUtils.getTotalPriceSettingCountryId(context);
		selectPortId = PrefUtils.getTotalPriceSettingPortId(context);
		isCheckInsrance = PrefUtils.getTotalPriceSettingCheckInsrance(context);
		isCheckInspection = PrefUtils.getTotalPriceSettingCheckInspection(context);
		isCheckShipping = PrefUtils.getTotalPriceSettingCheckShipping(context);
	}
	
	/**
	 * ローカル変数を保存.
	 */
	public void saveSettings() {
		PrefUtils.setTotalPriceSettingCountryId(context, selectCountryId);
		PrefUtils.setTotalPriceSettingPortId(context, selectPortId);
		PrefUtils.setTotalPriceSettingCheckInsrance(context, isCheckInsrance);
		PrefUtils.setTotalPriceSettingCheckInspection(context, isCheckInspection);
		PrefUtils.setTotalPriceSettingCheckShipping(context, isCheckShipping);
	}
		
	/**
	 * 総額表示のための設定がなされているかどうか.
	 * @return 現在の設定状態で総額算出が可能か否か
	 */
	public boolean isSettings() {
		// Both ids must be non-empty and differ from the NO_VALUE text.
		return
				StringUtils.isNotEmpty(selectCountryId) &&
				StringUtils.isNotEmpty(selectPortId) &&
				!selectCountryId.equals(Integer.toString(CommonConst.NO_VALUE)) &&
				!selectPortId.equals(Integer.toString(CommonConst.NO_VALUE));
	}

	/**
	 * OKボタンが実行可能な状態か.
	 * @return 国と港が選択されているか、国が未指定の場合 true
	 */
	public boolean isParameterOK() {
		// Example: a chosen country whose port is still NO_VALUE fails both groups and returns
		// false, while an unset country returns true whatever the port.
		return
				(
						StringUtils.isNotEmpty(selectCountryId) &&
						StringUtils.isNotEmpty(selectPortId) &&
						!selectCountryId.equals(Integer.toString(CommonConst.NO_VALUE)) && !selectPortId.equals(Integer.toString(CommonConst.NO_VALUE))
				) ||
				(
						StringUtils.isEmpty(selectCountryId) ||
						selectCountryId.equals(Integer.toString(CommonConst.NO_VALUE))
				);
	}
	
	/**
	 * 指定した国で輸送チェックボックスを表示するか.
	 * @param countryId 調べたい国
	 * @return true:表示  false:非表示
	 */
	public boolean isShowShippingCheckCountrySelected(String countryId) {
		// Matches by exact string, so an id with leading zeros or spaces does not match, and null
		// returns false.
		return countryId != null && (countryId.equals("554") ||  /* ニュージーランド */
								  countryId.equals("152") ||  /* チリ */
								  countryId.equals("392") ||  /* 日本 */
								  countryId.equals("36") ||   /* オーストラリア */
								  countryId.equals("242") ||  /* フィージー */
								  countryId.equals("470") ||	 /* マルタ */
								  countryId.equals("826") ||
								  countryId.equals("372") ||  /* アイルランド */
								  false);
	}
	
	/**
	 * 指定した国が通関検査が必要か.
	 * @param countryId 調べたい国
	 * @return true:通関検査が必要
	 */
	public boolean isNeedInspectionCountry(String countryId) {
        return countryId != null && (countryId.equals("50")  || /* バングラディシュ */
                countryId.equals("242") || /* フィージー */
                countryId.equals("404") || /* ケニア */
                countryId.equals("480") || /* モーリシャス */
                countryId.equals("508") || /* モザンビーク */
                countryId.equals("554") || /* ニュージーランド */
                countryId.equals("144") || /* スリランカ */
                countryId.equals("834") || /* タンザニア */
                countryId.equals("800") || /* ウガンダ */
                countryId.equals("894") || /* ザンビア */
                countryId.equals("388") || /* ジャマイカ */
                countryId.equals("36")  || /* オーストラリア */
                countryId.equals("44")  ||
                countryId.equals("598"));  /* パプア */
	}

	/**
	 * 指定した国が保険が不要か.
	 * @param countryId 調べたい国
	 * @return true:保険が不要
	 */
	public boolean isNotNeedInsuranceCountry(String countryId) {
        // Every id accepted here is also accepted by isNeedInspectionCountry.
        return countryId != null && (countryId.equals("404") || /* ケニア */
                countryId.equals("834"));  /* タンザニア */
	}

    /**
     * 総額表示ソート可能か
     * @return true:可能
     */
    public boolean canTotalPriceSort() {

        // Only two fixed pairs of country and port ids allow sorting; any other combination,
        // including a null id, returns false.
        return selectCountryId != null && selectPortId != null && (
                (
                    selectCountryId.equals("834") && selectPortId.equals("27728")
                )
                    ||
                (
                    selectCountryId.equals("404") && selectPortId.equals("16640")
                )
                    ||
                false
            );
    }
}
