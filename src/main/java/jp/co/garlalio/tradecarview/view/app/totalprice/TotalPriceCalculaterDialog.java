/*
 * Shows a dialog where the user picks a country, a nearest port and the insurance, inspection and
 * shipping options for total-price display. Every choice is kept in a
 * TotalPriceCalculaterInfoManager that is loaded from saved settings when the dialog is built.
 * Selecting a country runs updateDisplay, which rebuilds the port list, enables or clears the
 * option boxes and shows or hides the shipping box; the checkbox and port listeners write straight
 * into the manager. Pressing OK may first show a warning about country and option mismatches. It
 * then dismisses the dialog, copies the widget state into the manager, saves it and hands the
 * manager to the registered listener, while Cancel only dismisses and notifies.
 */
package jp.co.garlalio.tradecarview.view.app.totalprice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import jp.co.garlalio.tradecarview.view.R;
import jp.co.garlalio.tradecarview.view.app.SpinnerAdapter;
import jp.co.garlalio.tradecarview.view.app.SpinnerItem;
import jp.co.garlalio.tradecarview.view.app.SpinnerParams;
import jp.co.garlalio.tradecarview.view.constant.CommonConst;
import jp.co.garlalio.tradecarview.view.master.Master;
import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;
import jp.co.garlalio.tradecarview.view.util.StringUtils;

/**
 * 掲載物件の総額計算を行うための条件選択 Dialog
 *
 *
 */
public class TotalPriceCalculaterDialog extends AlertDialog {
    /**
     * Callback for the dialog's outcome; OK passes the same manager instance the dialog has just
     * saved, so the receiver sees the saved values.
     */
    public interface TotalPriceCalculaterDialogListener {
        /**
         * OKボタンタップ時
         * @param paramManager パラメータマネージャークラス
         */
        void onClickOkButton(TotalPriceCalculaterInfoManager paramManager);

        /**
         * キャンセルボタンタップ時
         */
        void onClickCancelButton();
    }

    /**
     * Country spinner; its selection drives updateDisplay and with it the port list and the
     * checkbox states.
     */
    private Spinner selectCountrySpinner;
    /**
     * Port spinner; its adapter is replaced on every country change, and it is disabled while no
     * country is chosen.
     */
    private Spinner selectPortDistancePortName;
    /**
     * Enabled only while isParameterOK holds, and re-evaluated after every country or port change.
     */
    private Button okButton;
    private CheckBox insranceCheckBox;
    private CheckBox inspectionCheckBox;
    private CheckBox shipCheckBox;
    private TextView conditionTextView;
    private View checkBoxConditionSeparatorView;
    /**
     * Optional; when it is null, OK and Cancel still dismiss the dialog, but nothing is saved or
     * reported.
     */
    private TotalPriceCalculaterDialogListener totalPriceCalculaterDialogListener;

    private TotalPriceCalculaterInfoManager infoManager;

    /**
     * Stays true until a country selection whose port list could be built has been handled; that
     * first pass restores the saved port instead of clearing it.
     */
    private boolean isInit = true;

    /**
     * コンストラクタ.
     * @param context コンテキスト
     */
    public TotalPriceCalculaterDialog(Context context) {
        super(context);

        // Constructing the manager already reads the saved settings, so the widgets below can be
        // filled from its fields.
        infoManager = new TotalPriceCalculaterInfoManager(getContext());

        // レイアウト生成
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the view is attached later through setView.
        View root = inflater.inflate(R.layout.dialog_total_price_calc, null);
        selectCountrySpinner = (Spinner) root.findViewById(R.id.selectCountrySpinner);
        selectPortDistancePortName = (Spinner) root.findViewById(R.id.selectPortSpinner);
        okButton = (Button) root.findViewById(R.id.okButton);
        Button cancelButton = (Button) root.findViewById(R.id.cancelButton);
        insranceCheckBox = (CheckBox)root.findViewById(R.id.insuranceCheckBox);
        inspectionCheckBox = (CheckBox)root.findViewById(R.id.inspectionCheckBox);
        shipCheckBox = (CheckBox)root.findViewById(R.id.shipCheckBox);
        conditionTextView = (TextView)root.findViewById(R.id.conditionText);
        checkBoxConditionSeparatorView = root.findViewById(R.id.checkBoxConditionSeparator);

        /** 国選択用コンボボックス&アダプタ */
        SpinnerAdapter portDistanceCountryAapter = new SpinnerAdapter(context, R.layout.spinner_item_for_total_price_calc, SpinnerParams.createCounrySpinnerItem(Master.CountryItemType.HAS_PORT_AND_MAIN_COUNTRY));
        portDistanceCountryAapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        selectCountrySpinner.setAdapter(portDistanceCountryAapter);
        // データの読み込み
        loadSettings();
        // 国選択用コンボボックスのListener生成
        selectCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Stores the chosen item's id, which is the NO_VALUE text for a placeholder entry,
                // then rebuilds the port list and option states for that country.
                SpinnerItem item = (SpinnerItem) parent.getItemAtPosition(pos);
                infoManager.selectCountryId = item.id;
                updateDisplay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        /** 最寄り港選択用コンボボックス&アダプター */
        SpinnerAdapter portDistanceNameAapter = new SpinnerAdapter(getContext(), R.layout.spinner_item_for_total_price_calc, new SpinnerItem[]{new SpinnerItem(Integer.toString(CommonConst.NO_VALUE), "please select")});
        portDistanceNameAapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        selectPortDistancePortName.setAdapter(portDistanceNameAapter);
        // 最寄り港はとりあえず選択不能にしておく
        selectPortDistancePortName.setEnabled(false);
        // 最寄り港選択用コンボボックスのListener生成
        selectPortDistancePortName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // A port change only affects whether OK is allowed; the checkboxes are left as
                // they are.
                SpinnerItem item = (SpinnerItem) parent.getItemAtPosition(pos);
                infoManager.selectPortId = item.id;
                updateOkButtonEnabled();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickOkButton(view);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCancelButton(view);
            }
        });

        // Each option box writes its state into the manager and refreshes the summary line, so the
        // manager fields follow the boxes while the dialog is open.
        insranceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                infoManager.isCheckInsrance = isChecked;
                conditionTextView.setText(infoManager.getCheckBoxCondition());
            }
        });

        inspectionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                infoManager.isCheckInspection = isChecked;
                conditionTextView.setText(infoManager.getCheckBoxCondition());
            }
        });

        shipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                infoManager.isCheckShipping = isChecked;
                conditionTextView.setText(infoManager.getCheckBoxCondition());
            }
        });

        // The help buttons only show a fixed explanatory message and change no state.
        View insranceHelpButton = root.findViewById(R.id.insuranceHelpButton);
        insranceHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpDialog("Insurance", "Please select if you want marine insurance.");
            }
        });
        View inspectionHelpButton = root.findViewById(R.id.inspectionHelpButton);
        inspectionHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpDialog("Inspection", "Please select if pre-ship inspection is necessary to import to your country.");
            }
        });
        View shipHelpButton = root.findViewById(R.id.shipHelpButton);
        shipHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpDialog("Shipping", "Please select if you want to know shipping cost.");
            }
        });

        // ダイアログ初期化
        setView(root);
        // The cast requires the dialog to be created with an Activity context; any other Context
        // type throws ClassCastException here.
        GoogleAnalyticsUtils.pushGA360((Activity) context, "CS-18 総額表示条件設定画面");
    }

    /**
     * データの読み込み
     */
    private void loadSettings() {
        // Refreshes the manager from saved preferences before its values are copied into the
        // widgets.
        infoManager.loadSettings();

        // The saved country id must parse as an integer; its index within the port-capable country
        // list selects the spinner row.
        selectCountrySpinner.setSelection(Master.getCountryIndex(Integer.parseInt(infoManager.selectCountryId), Master.CountryItemType.HAS_PORT_AND_MAIN_COUNTRY));
        // The checkbox listeners are attached only after this method runs, so these calls set the
        // boxes without writing back to the manager or the summary text.
        insranceCheckBox.setChecked(infoManager.isCheckInsrance);
        inspectionCheckBox.setChecked(infoManager.isCheckInspection);
        shipCheckBox.setChecked(infoManager.isCheckShipping);
    }

    /**
     * OK is allowed when both a country and a port are set, or when no country is chosen at all.
     */
    private void updateOkButtonEnabled() {
        okButton.setEnabled(infoManager.isParameterOK());
    }

    /**
     * 表示情報更新
     */
    private void updateDisplay() {
        // 国が選択されている場合
        if (!StringUtils.isEmpty(infoManager.selectCountryId) && !infoManager.selectCountryId.equals(Integer.toString(CommonConst.NO_VALUE))) {
            // A country id that does not parse as an integer skips the port list rebuild, but the
            // option boxes below are still enabled.
            try {
                // コンボボックス更新
                SpinnerItem[] portList = SpinnerParams.createNearestPortListItem(getContext(), Integer.parseInt(infoManager.selectCountryId));
                SpinnerAdapter portDistanceNameAapter = new SpinnerAdapter(getContext(), R.layout.spinner_item_for_total_price_calc, portList);
                portDistanceNameAapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                selectPortDistancePortName.setAdapter(portDistanceNameAapter);
                // 最寄り港は選択可能
                selectPortDistancePortName.setEnabled(true);

                // 初回のみ最寄り港を復元する
                if (isInit) {
                    // Restores the saved port only on the first country selection; getIndex finds
                    // the row whose id matches selectPortId.
                    selectPortDistancePortName.setSelection(SpinnerParams.getIndex(portList, infoManager.selectPortId));
                    isInit = false;
                }
                // 2回目以降は最寄り港を未指定に戻す
                else {
                    // On later country changes the previous port is cleared, because it belonged
                    // to the previous country's port list.
                    infoManager.selectPortId = Integer.toString(CommonConst.NO_VALUE);

                    // 通関検査が必要な国が選択された場合は通関検査チェックをつける
                    if (infoManager.isNeedInspectionCountry(infoManager.selectCountryId)) {
                        // Only adds the inspection check for countries that need it; an existing
                        // check is not removed here.
                        inspectionCheckBox.setChecked(true);
                    }
                }
            } catch (NumberFormatException e) {
            }

            // With a country chosen, all option boxes and the summary are enabled, and the summary
            // text is rebuilt from the manager.
            conditionTextView.setEnabled(true);
            inspectionCheckBox.setEnabled(true);
            insranceCheckBox.setEnabled(true);
            shipCheckBox.setEnabled(true);

            conditionTextView.setText(infoManager.getCheckBoxCondition());

            checkBoxConditionSeparatorView.setEnabled(true);
        } else {
            // 最寄り港選択不可
            selectPortDistancePortName.setEnabled(false);

            // 諸条件不可
            inspectionCheckBox.setEnabled(false);
            insranceCheckBox.setEnabled(false);
            shipCheckBox.setEnabled(false);

            // Unchecking fires the checkbox listeners, which clear the manager flags and rewrite
            // the summary text.
            inspectionCheckBox.setChecked(false);
            insranceCheckBox.setChecked(false);
            shipCheckBox.setChecked(false);

            conditionTextView.setEnabled(false);
            // Set after the unchecking so that this placeholder replaces the summary the listeners
            // have just written.
            conditionTextView.setText("Selected -");
            checkBoxConditionSeparatorView.setEnabled(false);

            // The port list goes back to the single placeholder item, and the stored port is
            // cleared to match it.
            SpinnerAdapter portDistanceNameAapter = new SpinnerAdapter(getContext(), R.layout.spinner_item_for_total_price_calc, new SpinnerItem[]{new SpinnerItem(Integer.toString(CommonConst.NO_VALUE), "please select")});
            portDistanceNameAapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            selectPortDistancePortName.setAdapter(portDistanceNameAapter);
            infoManager.selectPortId = Integer.toString(CommonConst.NO_VALUE);
        }

        // OK ボタン表示更新
        updateOkButtonEnabled();

        // 選択された国に応じて輸送チェックボックスの表示を切り替える
        View shipCheckBoxFrame = findViewById(R.id.shippingCheckBoxFrame);

        // The shipping box is shown only for the ids listed in isShowShippingCheckCountrySelected;
        // for any other id it is removed from the layout with GONE.
        boolean isShowShippingCheckBox = infoManager.isShowShippingCheckCountrySelected(infoManager.selectCountryId);

        if (isShowShippingCheckBox) {
            shipCheckBoxFrame.setVisibility(View.VISIBLE);
        } else {
            shipCheckBoxFrame.setVisibility(View.GONE);
        }
    }

    /**
     * dismiss してから、設定値を保存して Listener の onClickOkButton を実行する.
     */
    private void dismissTotalPriceCalculaterDialog() {
        // The dialog is dismissed first; its widgets are still read afterwards to build the final
        // settings.
        dismiss();

        // Listener に onClickOkButton を呼び出す
        if (totalPriceCalculaterDialogListener != null) {
            // Takes the final choices from the spinners' current selections, not only from earlier
            // listener updates.
            SpinnerItem selectCountry = (SpinnerItem) selectCountrySpinner.getSelectedItem();
            infoManager.selectCountryId = selectCountry.id;

            SpinnerItem selectPort = (SpinnerItem) selectPortDistancePortName.getSelectedItem();
            infoManager.selectPortId = selectPort.id;

            infoManager.isCheckInsrance = insranceCheckBox.isChecked();
            infoManager.isCheckInspection = inspectionCheckBox.isChecked();

            // When the shipping box is hidden for this country, shipping is saved as true whatever
            // the state of the hidden box.
            if (infoManager.isShowShippingCheckCountrySelected(infoManager.selectCountryId)) {
                infoManager.isCheckShipping = shipCheckBox.isChecked();
            } else {
                infoManager.isCheckShipping = true;
            }
            // Saving happens only on this path, so the stored settings change only when OK
            // completes with a listener set.
            infoManager.saveSettings();

            totalPriceCalculaterDialogListener.onClickOkButton(infoManager);
        }
    }

    /**
     * OKボタンタップ時の処理.
     * 通関検査が必要な国で通関検査が未チェックの場合、または保険の不要な国で保険がチェックされている場合は警告を表示する.
     * @param view ボタン
     */
    private void onClickOkButton(View view) {
        // Warnings are gathered into one message; the checks read the manager fields that the
        // listeners keep current.
        String strMessage = "";
        boolean isShowMessage = false;
        if (
                infoManager.isNeedInspectionCountry(infoManager.selectCountryId) &&
                        !infoManager.isCheckInspection) {
            isShowMessage = true;
            strMessage += getContext().getString(R.string.total_price_need_inspection_warning);
        }

        // Example: selectCountryId "404" with inspection unchecked and insurance checked matches
        // both checks, so the message is the inspection warning, then "\r\n", then the insurance
        // warning.
        if (infoManager.isNotNeedInsuranceCountry(infoManager.selectCountryId)
                && infoManager.isCheckInsrance
                ) {
            if (isShowMessage) {
                strMessage += "\r\n";
            }
            isShowMessage = true;

            // Only the two ids accepted by isNotNeedInsuranceCountry reach this point, and each
            // appends its own warning text.
            if ("404".equals(infoManager.selectCountryId)) {
                strMessage += getContext().getString(R.string.total_price_need_insurance_warning);
            }
            if ("834".equals(infoManager.selectCountryId)) {
                strMessage += getContext().getString(R.string.total_price_need_insurance_warning_forTanzania);
            }
        }

        // The warning does not block: its only button goes on to the same dismiss-and-save step as
        // the path without a warning.
        if (isShowMessage) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(strMessage);
            builder.setNeutralButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissTotalPriceCalculaterDialog();
                }
            });
            builder.create().show();
        } else {
            dismissTotalPriceCalculaterDialog();
        }
    }

    /**
     * キャンセルボタンタップ時の処理
     * @param view ボタン
     */
    private void onClickCancelButton(View view) {
        // Cancel leaves the saved preferences untouched, so the next load restores the earlier
        // settings.
        dismiss();
        // Listener に onClickCancelButton を呼び出す
        if (totalPriceCalculaterDialogListener != null) {
            totalPriceCalculaterDialogListener.onClickCancelButton();
        }
    }

    /**
     * Shows a separate titled dialog on top of this one; closing it returns to the calculator
     * unchanged.
     */
    private void showHelpDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton(R.string.dialog_btn_ok, null);
        builder.create().show();
    }

    /**
     * 総額表示条件の設定を変更したときにコールされる Listener を設定する
     * @param totalPriceCalculaterDialogListener 変更を通知するリスナークラス
     */
    public void setTotalPriceCalculaterDialogListener(TotalPriceCalculaterDialogListener totalPriceCalculaterDialogListener) {
        // Must be set before OK or Cancel is pressed for the result to be saved and reported.
        this.totalPriceCalculaterDialogListener = totalPriceCalculaterDialogListener;
    }
}
