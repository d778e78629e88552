/*
 * Builds the ordered name/value lists that API requests send. Every public builder starts from
 * getCommonPara, which puts the api name first and then six device and app fields. Member calls go
 * through getMemberPara, which appends six ticket values read from private preferences and
 * decrypted. Each builder then appends its own fields. Every call returns a new ArrayList, so a
 * caller may add pairs without affecting other requests. callHttpStatusAlert is the one method
 * here that shows UI rather than building parameters.
 */
package jp.co.garlalio.tradecarview.view.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.co.garlalio.tradecarview.view.R;
import jp.co.garlalio.tradecarview.view.constant.PrefConst;
import jp.co.garlalio.tradecarview.view.crypto.Crypto;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * API リクエストパラメータの生成。
 * 各メソッドは api 名、アプリ共通パラメータ(osver, version, appversion, platform, aplname, guid)、
 * 会員 API ではさらに復号したチケット(i, u, uh, te, ud, h)を持つ。
 */
public class WebAPIUtils {
	// 保存済みの値を復号するキー
	private static final String PREF_CRYPTO_KEY = "YOUR_CRYPTO_KEY";
	/**
	 * Each pair holds the request name first and the preference key second; the array order is the
	 * order in which the ticket values appear in a member request.
	 */
	private static final String[][] TICKET_KEYS = {
			{ "i", PrefConst.KEY_I }, { "u", PrefConst.KEY_U }, { "uh", PrefConst.KEY_UH },
			{ "te", PrefConst.KEY_TE }, { "ud", PrefConst.KEY_UD }, { "h", PrefConst.KEY_H } };

	/**
	 * Gives every request the same seven leading pairs in a fixed order: api, osver, version,
	 * appversion, platform, aplname and guid.
	 */
	private static List<NameValuePair> getCommonPara(Context context, String api) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		add(params, "api", api);
		add(params, "osver", Build.VERSION.RELEASE);
		add(params, "version", context.getString(R.string.value_common_api_version));
		add(params, "appversion", getAppVersion(context));
		add(params, "platform", context.getString(R.string.value_common_platform));
		add(params, "aplname", context.getString(R.string.value_common_aplname));
		// May write to preferences on first use, since getGuid creates and stores an ID when none
		// is saved.
		add(params, "guid", getGuid(context));
		return params;
	}

	private static List<NameValuePair> getMemberPara(Context context, String api) {
		List<NameValuePair> params = getCommonPara(context, api);
		// Reads the preference file named by PrefConst.KEY_NAME in private mode; a missing entry
		// is read as an empty string before decryption.
		SharedPreferences pref = context.getSharedPreferences(PrefConst.KEY_NAME, Context.MODE_PRIVATE);
		for (String[] key : TICKET_KEYS) {
			// Starts empty so that a failed decrypt sends an empty value instead of aborting the
			// request. The exception is only printed and the loop goes on, so all six ticket names
			// are always sent.
			String value = "";
			try {
				value = Crypto.decrypt(PREF_CRYPTO_KEY, pref.getString(key[1], ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			add(params, key[0], value);
		}
		return params;
	}

	private static String getAppVersion(Context context) {
		// Sends the installed versionName; if the package lookup fails, the value is empty.
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 非ログインでのユーザーID。未保存なら作成して保存する */
	private static String getGuid(Context context) {
		String guid = PrefUtils.getGUID(context);
		// A null or empty stored value triggers a new random UUID, which is saved so that later
		// requests reuse the same ID.
		if (StringUtils.isEmpty(guid)) {
			guid = UUID.randomUUID().toString();
			PrefUtils.setGUID(context, guid);
		}
		return guid;
	}

	private static void add(List<NameValuePair> params, String name, Object value) {
		// Nulls become empty strings and other values go through String.valueOf, so an int 3 is
		// sent as 3. A boolean would be sent as true or false, so builders convert flags to 1 or 0
		// first.
		params.add(new BasicNameValuePair(name, value == null ? "" : String.valueOf(value)));
	}

	/** ログイン(auth.aspx) */
	public static List<NameValuePair> getLoginPara(Context context, String userId, String password) {
		// Login carries only the common pairs plus the credentials; no ticket values are added.
		List<NameValuePair> params = getCommonPara(context, "loginpara");
		add(params, "userid", userId);
		add(params, "password", password);
		return params;
	}

	/** アカウント情報取得(info.aspx) */
	public static List<NameValuePair> getAccountInfo(Context context) {
		// A member call with no extra fields sends 13 pairs in all: the seven common ones and the
		// six ticket values.
		return getMemberPara(context, "accountinfo");
	}

	/** 表示名変更(changemember.aspx) */
	public static List<NameValuePair> getChangeNickName(Context context, String nickName) {
		List<NameValuePair> params = getMemberPara(context, "changenickname");
		add(params, "nickname", nickName);
		return params;
	}

	/** パスワード変更(trade/changepassword.aspx) */
	public static List<NameValuePair> getPasswordChangePara(Context context, String oldPassword, String newPassword) {
		List<NameValuePair> params = getMemberPara(context, "passwordchangepara");
		add(params, "oldpassword", oldPassword);
		add(params, "newpassword", newPassword);
		return params;
	}

	/** E-mail変更 */
	public static List<NameValuePair> getChangeEmail(Context context, String email) {
		List<NameValuePair> params = getMemberPara(context, "changeemail");
		add(params, "email", email);
		return params;
	}

	/** ファベリット追加(itemIds: "12,34") */
	public static List<NameValuePair> getFavoriteAdd(Context context, String itemIds) {
		List<NameValuePair> params = getMemberPara(context, "favoriteadd");
		// The IDs go as one comma-separated string, exactly as given.
		add(params, "itemids", itemIds);
		return params;
	}

	/** プッシュ通知登録 */
	public static List<NameValuePair> getPushNotificationPara(Context context, String registrationId, int pushFlag) {
		List<NameValuePair> params = getMemberPara(context, "pushnotificationpara");
		add(params, "registrationid", registrationId);
		// The int flag is sent in decimal, e.g. 1.
		add(params, "pushflag", pushFlag);
		return params;
	}

	/** お知らせ一覧(pageIndex は 1 から) */
	public static List<NameValuePair> getCampaignNotificationList(Context context, int pageIndex, int pageSize) {
		// Notification lists and details use the common pairs only, so they are built the same
		// whether or not a ticket is stored.
		List<NameValuePair> params = getCommonPara(context, "campaignnotificationlist");
		add(params, "pageindex", pageIndex);
		add(params, "pagesize", pageSize);
		return params;
	}

	/** お知らせ詳細 */
	public static List<NameValuePair> getCampaignNotificationDetail(Context context, int campaignNotificationId) {
		List<NameValuePair> params = getCommonPara(context, "campaignnotificationdetail");
		add(params, "campaignnotificationid", campaignNotificationId);
		return params;
	}

	/** 重要なお知らせ一覧 */
	public static List<NameValuePair> getImportantNotificationList(Context context) {
		return getMemberPara(context, "importantnotificationlist");
	}

	/** 注文一覧 */
	public static List<NameValuePair> getOrderList(Context context, int pageNumber, int pageSize, int step,
			String orderby, int orderType, String filterByVal) {
		List<NameValuePair> params = getMemberPara(context, "orderlist");
		add(params, "pagenumber", pageNumber);
		add(params, "pagesize", pageSize);
		add(params, "step", step);
		add(params, "orderby", orderby);
		add(params, "ordertype", orderType);
		// A null orderby or filterbyval is sent as an empty value, not left out.
		add(params, "filterbyval", filterByVal);
		return params;
	}

	/** 注文前情報 */
	public static List<NameValuePair> getOrderBefore(Context context, int memberContactId) {
		List<NameValuePair> params = getMemberPara(context, "orderbefore");
		add(params, "membercontactid", memberContactId);
		return params;
	}

	/** 取引ファイル一覧 */
	public static List<NameValuePair> getFiles(Context context, int memberContactId) {
		List<NameValuePair> params = getMemberPara(context, "files");
		add(params, "membercontactid", memberContactId);
		return params;
	}

	/** 受け取り完了通知(attach: 添付ファイルのパス、なければ null) */
	public static List<NameValuePair> getSendItemReceived(Context context, int purchaseId, int memberContactId,
			String comment, String attach) {
		List<NameValuePair> params = getMemberPara(context, "senditemreceived");
		add(params, "purchaseid", purchaseId);
		add(params, "membercontactid", memberContactId);
		add(params, "comment", comment);
		// Unlike comment, which is sent even when null (as an empty value), attach is left out
		// entirely when null or empty.
		if (StringUtils.isNotEmpty(attach)) {
			add(params, "attach", attach);
		}
		return params;
	}

	/** インボイス詳細 */
	public static List<NameValuePair> getInvoiceDetail(Context context, int purchaseId, int pageSize) {
		List<NameValuePair> params = getMemberPara(context, "invoicedetail");
		add(params, "purchaseid", purchaseId);
		add(params, "pagesize", pageSize);
		return params;
	}

	/** 入金通知(attach: 添付ファイルのパス、なければ null) */
	public static List<NameValuePair> getSendPaymentNotification(Context context, int purchaseId, int memberContactId,
			String wireDate, String remitterName, String comment, String attach) {
		List<NameValuePair> params = getMemberPara(context, "sendpaymentnotification");
		add(params, "purchaseid", purchaseId);
		add(params, "membercontactid", memberContactId);
		add(params, "wiredate", wireDate);
		add(params, "remittername", remitterName);
		add(params, "comment", comment);
		// Follows the same rule as the received notice: the attach pair is present only for a
		// non-empty path.
		if (StringUtils.isNotEmpty(attach)) {
			add(params, "attach", attach);
		}
		return params;
	}

	/** 書類送付先の初期値 */
	public static List<NameValuePair> getDocumentsDistinationFill(Context context, int memberContactId) {
		List<NameValuePair> params = getMemberPara(context, "documentsdistinationfill");
		add(params, "membercontactid", memberContactId);
		return params;
	}

	/** 書類送付先の登録 */
	public static List<NameValuePair> getDocumentsDistinationSend(Context context, int memberContactId,
			String consigneeId, String name, String street, String city, String province, String zip,
			String countryId, String phone, String fax) {
		// Ten address fields follow the member pairs in a fixed order; any null becomes an empty
		// value.
		List<NameValuePair> params = getMemberPara(context, "documentsdistinationsend");
		add(params, "membercontactid", memberContactId);
		add(params, "consigneeid", consigneeId);
		add(params, "name", name);
		add(params, "street", street);
		add(params, "city", city);
		add(params, "province", province);
		add(params, "zip", zip);
		add(params, "countryid", countryId);
		add(params, "phone", phone);
		add(params, "fax", fax);
		return params;
	}

	/**
	 * HTTP ステータスエラーのアラート。activity が null なら何もしない
	 */
	public static void callHttpStatusAlert(Activity activity, int httpStatus, DialogInterface.OnClickListener listener) {
		// Without an activity there is nothing to attach a dialog to, so the call does nothing and
		// the listener is never invoked.
		if (activity == null) {
			return;
		}
		String message;
		// A 401 status gets its own message. Any other code is formatted into the generic message,
		// e.g. 500 fills the status argument of api_http_status_error.
		if (httpStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
			message = activity.getString(R.string.api_http_status_unauthorized);
		} else {
			message = activity.getString(R.string.api_http_status_error, httpStatus);
		}
		// The OK button calls the listener, if any, and closes the dialog; a null listener just
		// closes it.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_title_error)
				.setMessage(message)
				.setNeutralButton(R.string.dialog_btn_ok, listener)
				.show();
	}

	/** オファー詳細(メッセージを含む) */
	public static List<NameValuePair> getOfferDetail(Context context, int memberContactId) {
		List<NameValuePair> params = getMemberPara(context, "offerdetail");
		add(params, "membercontactid", memberContactId);
		return params;
	}

	/** カスタマーサポートの問い合わせ先 */
	public static List<NameValuePair> getCSInfo(Context context) {
		return getMemberPara(context, "csinfo");
	}

	/** プロフォーマインボイス詳細 */
	public static List<NameValuePair> getProformaInvoiceDetail(Context context, int piId) {
		List<NameValuePair> params = getMemberPara(context, "proformainvoicedetail");
		add(params, "piid", piId);
		return params;
	}

	/** インボイスIDでのインボイス詳細 */
	public static List<NameValuePair> getInvoiceDetailByInvoiceId(Context context, int invoiceId) {
		List<NameValuePair> params = getMemberPara(context, "invoicedetailbyinvoiceid");
		add(params, "invoiceid", invoiceId);
		return params;
	}

	/** オーダー(moneyCollectionSetTlement: PayTrade 利用 1、なし 0) */
	public static List<NameValuePair> getOrder(Context context, int serviceContactId, int memberContactId,
			int moneyCollectionSetTlement, int priceRate) {
		List<NameValuePair> params = getMemberPara(context, "order");
		add(params, "servicecontactid", serviceContactId);
		add(params, "membercontactid", memberContactId);
		// Sent as given, with no range check; per the doc comment, 1 means PayTrade is used and 0
		// means it is not.
		add(params, "moneycollectionsettlement", moneyCollectionSetTlement);
		add(params, "pricerate", priceRate);
		return params;
	}

	/** PI変更依頼(isAmendForOldPi: 旧PI 1、それ以外 0) */
	public static List<NameValuePair> getRequestProformaInvoice(Context context, int memberContactId, int itemId,
			int isAmendForOldPi, String comment) {
		List<NameValuePair> params = getMemberPara(context, "requestproformainvoice");
		add(params, "membercontactid", memberContactId);
		add(params, "itemid", itemId);
		// Sent as given; per the doc comment, 1 marks an old PI and anything else is 0.
		add(params, "isamendforoldpi", isAmendForOldPi);
		add(params, "comment", comment);
		return params;
	}

	/** invoice変更依頼 */
	public static List<NameValuePair> getInvoiceChange(Context context, int purchaseId, int memberContactId, String comment) {
		List<NameValuePair> params = getMemberPara(context, "invoicechange");
		add(params, "purchaseid", purchaseId);
		add(params, "membercontactid", memberContactId);
		add(params, "comment", comment);
		return params;
	}

	/** 受取銀行口座 */
	public static List<NameValuePair> getBankInfo(Context context) {
		return getMemberPara(context, "bankinfo");
	}

	/** 受取銀行口座の保存 */
	public static List<NameValuePair> getBankInfoSave(Context context, String bankName, String branchName,
			String accountNo, String accountName, String swiftCode) {
		List<NameValuePair> params = getMemberPara(context, "bankinfosave");
		add(params, "bankname", bankName);
		add(params, "branchname", branchName);
		add(params, "accountno", accountNo);
		add(params, "accountname", accountName);
		add(params, "swiftcode", swiftCode);
		return params;
	}
	/** 在庫詳細 */
	public static List<NameValuePair> getStockDetail(Context context, int stockId) {
		// Stock detail uses the common pairs only, so no ticket is needed.
		List<NameValuePair> params = getCommonPara(context, "stockdetail");
		add(params, "stockid", stockId);
		return params;
	}

	/**
	 * 在庫検索(価格・メーカー・ボディタイプの 0 は指定なし)。
	 * 総額表示条件(国・港・保険・検査・輸送)で各在庫の総額を求めさせる
	 */
	public static List<NameValuePair> getStockList(Context context, int minPrice, int maxPrice, int makerId,
			int bodyStyleId, String countryId, String portId, boolean insurance, boolean inspection, boolean shipping) {
		// Stock search needs no ticket, and every field is always sent. Price, maker and body
		// style go as 0 when unset, and the three cost flags go as 1 or 0, e.g. insurance true
		// becomes insurance=1.
		List<NameValuePair> params = getCommonPara(context, "stocklist");
		add(params, "minprice", minPrice);
		add(params, "maxprice", maxPrice);
		add(params, "makerid", makerId);
		add(params, "bodystyleid", bodyStyleId);
		add(params, "countryid", countryId);
		add(params, "portid", portId);
		add(params, "insurance", insurance ? 1 : 0);
		add(params, "inspection", inspection ? 1 : 0);
		add(params, "shipping", shipping ? 1 : 0);
		return params;
	}

	/** ボディタイプ一覧(在庫数つき) */
	public static List<NameValuePair> getBodyTypeList(Context context) {
		// Sends only the seven common pairs, with api set to bodytypelist.
		return getCommonPara(context, "bodytypelist");
	}
}
