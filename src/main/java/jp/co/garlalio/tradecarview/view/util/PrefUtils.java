/*
 * Keeps login tickets, push registration data, list cache timestamps and screen preferences in one
 * private SharedPreferences file, opened afresh on every call. Ticket fields from a JSON object
 * are encrypted with Crypto under CRYPTO_KEY before storage and decrypted on each read; a read
 * whose decryption throws clears the login fields through setNotLogin. Login state is only the
 * presence of a non-empty KEY_I string, so the four clearing methods blank keys with "" rather
 * than removing them. Every setter ends with commit, which writes synchronously before returning.
 * Getters supply their own defaults, such as -1 for cache times and null for the GUID.
 */
package jp.co.garlalio.tradecarview.view.util;

import android.content.Context;
import android.content.SharedPreferences;


import jp.co.garlalio.tradecarview.view.constant.CommonConst;
import jp.co.garlalio.tradecarview.view.crypto.Crypto;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefUtils {
    /**
     * Name of the single preference file that every method here opens in MODE_PRIVATE; changing it
     * leaves all earlier values unreadable through this class.
     */
    private final static String pref_key = "tradecarview";
    /**
     * Passed to every Crypto.encrypt and Crypto.decrypt call below, so saveAuthticket,
     * setUserNickName and setReLoginUserId write with the same key the getters read with.
     */
    private final static String CRYPTO_KEY = "YOUR_CRYPTO_KEY";
    /**
     * Holds the encrypted "i" ticket field; isLogin looks only at whether this stored string is
     * non-empty.
     */
    private final static String KEY_I = "KEY_I";
    /**
     * Defaults returned by the timestamp getters when nothing was saved, so -1 means never stored;
     * despite the KEY_ prefix these are values, not preference keys.
     */
    private final static long KEY_INVALD_MAKER_LIST_CACHE_TIME = -1L;
    private final static long KEY_INVALD_MODEL_LIST_TIME = -1L;
    private final static long KEY_INVALD_LOGISTICS_UPDATE_TIME = -1L;
    private final static long KEY_INVALD_BODY_TYPE_LIST_CACHE_TIME = -1L;
    /**
     * Keys for the encrypted "u", "uh", "te", "ud" and "h" ticket fields, written together by
     * saveAuthticket and blanked together by all four clearing methods.
     */
    private final static String KEY_U = "KEY_U";
    private final static String KEY_UH = "KEY_UH";
    private final static String KEY_TE= "KEY_TE";
    private final static String KEY_UD = "KEY_UD";
    private final static String KEY_H = "KEY_H";
    private final static String KEY_TERMS = "KEY_TERMS";  // 利用規約の同意フラグ
    /**
     * Stored unencrypted; among the clearing methods only setLogout blanks it.
     */
    private final static String KEY_REGISTRATION_ID = "KEY_REGISTRATION_ID";
    private final static String KEY_PUSH = "KEY_PUSH";
    /**
     * Holds an encrypted copy of the "i" value made by setReLoginUserId; no clearing method
     * touches it, so it survives logout.
     */
    private final static String KEY_I_RE = "KEY_I_RE";
    /**
     * Unlike the other ticket fields this one is stored as plain text.
     */
    private final static String KEY_UCID = "KEY_UCID";
    /**
     * Timestamp keys read with getLong; each getter falls back to its matching -1 constant.
     */
    private final static String KEY_MAKER_LIST_CACHE = "KEY_MAKER_LIST_CACHE";
    private final static String KEY_MODEL_LIST = "KEY_MODEL_LIST";
    private final static String KEY_BODY_TYPE_LIST_CACHE = "KEY_BODY_TYPE_LIST_CACHE";
    /**
     * Read with a null default, unlike the other string keys, and never cleared by any method
     * here.
     */
    private final static String KEY_GUID = "KEY_GUID";
    private final static String KEY_CURRENCY_UNIT = "KEY_CURRENCY_UNIT";
    private final static String KEY_TOUR_SHOWN = "KEY_TOUR_SHOWN";
    private final static String KEY_LOGISTICIS_TARGET = "KEY_LOGISTICIS_TARGET";
    /**
     * Total price settings: country and port are stored as strings, the three check flags as
     * booleans defaulting to false.
     */
    private final static String KEY_TOTALPRICE_SETTINGS_COUNTRY = "KEY_TOTALPRICE_SETTINGS_COUNTRY";
    private final static String KEY_TOTALPRICE_SETTINGS_PORT = "KEY_TOTALPRICE_SETTINGS_PORT";
    private final static String KEY_TOTALPRICE_SETTINGS_CHECK_INSRANCE = "KEY_TOTALPRICE_SETTINGS_CHECK_INSRANCE";
    private final static String KEY_TOTALPRICE_SETTINGS_CHECK_INSPECTION = "KEY_TOTALPRICE_SETTINGS_CHECK_INSPECTION";
    private final static String KEY_TOTALPRICE_SETTINGS_CHECK_SHIPPING = "KEY_TOTALPRICE_SETTINGS_CHECK_SHIPPING";
    /**
     * Stock list display state stored as ints; nothing here limits the range of values.
     */
    private final static String KEY_LIST_STYLE = "KEY_LIST_STYLE";
    private final static String KEY_OFFER_BUTTON_POSITION = "KEY_OFFER_BUTTON_POSITION";
    private final static String KEY_SELECTED_STOCK_LIST_SORT_STATUS = "KEY_SELECTED_STOCK_LIST_SORT_STATUS";
    private final static String KEY_IS_TOTAL_PRICE_SORT_BANNER_SHOWN = "KEY_IS_TOTAL_PRICE_SORT_BANNER_SHOWN";
    private final static String KEY_MARKET_PRICE_FEELING_BANNER_SHOWN = "KEY_MARKET_PRICE_FEELING_BANNER_SHOWN";
    private final static String KEY_RECOMMENDED_SETTING_SHOWN = "KEY_RECOMMENDED_SETTING_SHOWN";

    /**
     * 認証の保存
     * @param jobj
     */
    public static void saveAuthticket(Context context, JSONObject jobj) {
        // One editor collects every put so that a single commit stores the whole ticket at once.
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        try {
            // Nothing is written unless "i" is non-empty. getString throws JSONException for a
            // missing key, so if u, uh, te, ud or h is absent the method jumps to the catch before
            // commit and the pending puts are never saved, leaving the old ticket in place.
            if(!StringUtils.isEmpty(jobj.getString("i"))) {
                editor.putString(KEY_I, Crypto.encrypt(CRYPTO_KEY, jobj.getString("i")));
                editor.putString(KEY_U, Crypto.encrypt(CRYPTO_KEY, jobj.getString("u")));
                editor.putString(KEY_UH, Crypto.encrypt(CRYPTO_KEY, jobj.getString("uh")));
                editor.putString(KEY_TE, Crypto.encrypt(CRYPTO_KEY, jobj.getString("te")));
                editor.putString(KEY_UD, Crypto.encrypt(CRYPTO_KEY, jobj.getString("ud")));
                editor.putString(KEY_H, Crypto.encrypt(CRYPTO_KEY, jobj.getString("h")));
                // "_ucid" is optional and kept unencrypted; when it is absent, a UCID stored
                // earlier stays as it was.
                if(jobj.has("_ucid")) {
                    editor.putString(KEY_UCID, jobj.getString("_ucid"));
                }

                editor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ログインしているかのチェック
     * @param context
     * @return
     */
    public static boolean isLogin(Context context){
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        // The stored string is never decrypted here: any non-empty KEY_I counts as logged in, and
        // an absent key or one blanked to "" counts as logged out.
        String i = pref.getString(KEY_I, "");
        if(!StringUtils.isEmpty(i)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * ログアウト処理
     * @param context
     */
    public static void setLogout(Context context){
        // Blanks the six ticket fields and the UCID, resets terms agreement and push to false, and
        // clears the registration id; GUID, KEY_I_RE, cache times and display settings are kept.
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_I, "");
        editor.putString(KEY_U, "");
        editor.putString(KEY_UH, "");
        editor.putString(KEY_TE, "");
        editor.putString(KEY_UD, "");
        editor.putString(KEY_H, "");
        editor.putBoolean(KEY_TERMS, false);
        editor.putString(KEY_REGISTRATION_ID, "");
        editor.putBoolean(KEY_PUSH, false);
        editor.putString(KEY_UCID, "");
        editor.commit();
    }
    public static void setNotLogin(Context context){
        // Same keys as setLogout except that KEY_TERMS and KEY_REGISTRATION_ID are kept; the
        // decrypting getters call this when decryption throws.
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_I, "");
        editor.putString(KEY_U, "");
        editor.putString(KEY_UH, "");
        editor.putString(KEY_TE, "");
        editor.putString(KEY_UD, "");
        editor.putString(KEY_H, "");
        editor.putBoolean(KEY_PUSH, false);
        editor.putString(KEY_UCID, "");
        editor.commit();
    }

    public static void setOutOfDateTicket(Context context){
        // Writes exactly the same keys and values as setNotLogin.
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_I, "");
        editor.putString(KEY_U, "");
        editor.putString(KEY_UH, "");
        editor.putString(KEY_TE, "");
        editor.putString(KEY_UD, "");
        editor.putString(KEY_H, "");
        editor.putBoolean(KEY_PUSH, false);
        editor.putString(KEY_UCID, "");
        editor.commit();
    }
    public static void setDeleteTicket(Context context){
        // Clears only the six ticket fields; the push flag, UCID, terms agreement and registration
        // id are left as they are.
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_I, "");
        editor.putString(KEY_U, "");
        editor.putString(KEY_UH, "");
        editor.putString(KEY_TE, "");
        editor.putString(KEY_UD, "");
        editor.putString(KEY_H, "");
        editor.commit();
    }

    /**
     * ユーザーID(UID)を取得
     * @param context
     * @return
     */
    public static String getUserId(Context context){
        // Stays "" if decryption throws, so a failed read returns the initial value instead of
        // propagating the exception.
        String decryptedStr = "";
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        try {
            decryptedStr = Crypto.decrypt(CRYPTO_KEY, pref.getString(KEY_I, ""));
        } catch (Exception e) {
            // Clearing the ticket here means a later isLogin returns false, because KEY_I has been
            // blanked.
            setNotLogin(context);
            e.printStackTrace();
        }
        return decryptedStr;
    }

    /**
     * アカウント(u)を取得
     * @param context
     * @return
     */
    public static String getUserAccount(Context context){
        // Same pattern as getUserId, applied to KEY_U: decrypt, and on failure clear the login
        // fields and return the initial value.
        String decryptedStr = "";
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        try {
            decryptedStr = Crypto.decrypt(CRYPTO_KEY, pref.getString(KEY_U, ""));
        } catch (Exception e) {
            setNotLogin(context);
            e.printStackTrace();
        }
        return decryptedStr;
    }

    /**
     * ユーザー名(uh)を取得
     * @param context
     * @return
     */
    public static String getUserNickName(Context context){
        // Same decrypt-or-clear pattern, applied to KEY_UH.
        String decryptedStr = "";
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        try {
            decryptedStr = Crypto.decrypt(CRYPTO_KEY, pref.getString(KEY_UH, ""));
        } catch (Exception e) {
            setNotLogin(context);
            e.printStackTrace();
        }
        return decryptedStr;
    }

    /**
     * ユーザー名(uh)を保存
     * @param context
     * @param nickName
     */
    public static void setUserNickName(Context context, String nickName){
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        try {
            // If encryption throws, commit is skipped and the old value stays; unlike the getters,
            // a failure here does not clear the login.
            editor.putString(KEY_UH, Crypto.encrypt(CRYPTO_KEY, nickName));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setRegistrationId(Context context, String registrationId){
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stored as given without encryption; getRegistrationId returns "" when nothing was saved
        // or after setLogout.
        editor.putString( KEY_REGISTRATION_ID, registrationId);
        editor.commit();
    }

    public static String getRegistrationId(Context context){
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        String registrationId = pref.getString(KEY_REGISTRATION_ID, "");
        return registrationId;
    }
    public static void setReLoginUserId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        try {
            // getUserId decrypts the current KEY_I value, which is then encrypted again under
            // KEY_I_RE. If that decryption fails, getUserId has already cleared the login and
            // returns its initial value, and that value is what gets encrypted and stored.
            editor.putString(KEY_I_RE, Crypto.encrypt(CRYPTO_KEY, getUserId(context)));
        } catch (Exception e) {
            setNotLogin(context);
            e.printStackTrace();
        }
        // Runs even after the catch; then the editor has no pending change, because the put was
        // never reached.
        editor.commit();
    }
    public static String getReLoginUserId(Context context){
        String decryptedStr = "";
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        try {
            // Same decrypt-or-clear pattern, so a value in KEY_I_RE that fails to decrypt also
            // logs the user out.
            decryptedStr = Crypto.decrypt(CRYPTO_KEY, pref.getString(KEY_I_RE, ""));
        } catch (Exception e) {
            setNotLogin(context);
            e.printStackTrace();
        }
        return decryptedStr;
    }


    public static void setPush(Context context, boolean pushFlg){
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Set here and reset to false by setLogout, setNotLogin and setOutOfDateTicket, but not by
        // setDeleteTicket.
        editor.putBoolean( KEY_PUSH, pushFlg);
        editor.commit();
    }
    public static boolean isPush(Context context){

        // false when never set.
        return context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getBoolean(KEY_PUSH, false);
    }

    /**
     * Maker Listのキャッシュ有効チェック保存
     * @param context
     * @param time 保存時刻
     */
    public static void setMakerListCacheTime(Context context, long time){
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stores the caller's value as given; the Javadoc describes it as the save time, and the
        // getter hands it back unchanged.
        editor.putLong(KEY_MAKER_LIST_CACHE, time);
        editor.commit();
    }
    public static long getMakerListCacheTime(Context context){
        // Returns KEY_INVALD_MAKER_LIST_CACHE_TIME (-1) when no time has been saved, so callers
        // can tell that case from a real time.
        return context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getLong(KEY_MAKER_LIST_CACHE, KEY_INVALD_MAKER_LIST_CACHE_TIME);
    }

    /**
     * Model Listの有効チェック保存
     * @param context
     * @param time 保存時刻
     */
    public static void setModelListUpdateTime(Context context, long time){
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Same scheme as the maker list time, under KEY_MODEL_LIST.
        editor.putLong(KEY_MODEL_LIST, time);
        editor.commit();
    }
    public static long getModelListUpdateTime(Context context){
        // -1 via KEY_INVALD_MODEL_LIST_TIME when never saved.
        return context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getLong(KEY_MODEL_LIST, KEY_INVALD_MODEL_LIST_TIME);
    }

    /**
     * BodyType Listのキャッシュ有効チェック保存
     * @param context
     * @param time 保存時刻
     */
    public static void setBodyTypeListCacheTime(Context context, long time){
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Same scheme as the other cache times, under KEY_BODY_TYPE_LIST_CACHE.
        editor.putLong(KEY_BODY_TYPE_LIST_CACHE, time);
        editor.commit();
    }
    public static long getBodyTypeListCacheTime(Context context){
        // -1 via KEY_INVALD_BODY_TYPE_LIST_CACHE_TIME when never saved.
        return context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getLong(KEY_BODY_TYPE_LIST_CACHE, KEY_INVALD_BODY_TYPE_LIST_CACHE_TIME);
    }

    public static String getUCID(Context context){
        // Plain text written only by saveAuthticket; "" when unset or after setLogout, setNotLogin
        // or setOutOfDateTicket.
        return context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getString(KEY_UCID, "");
    }

    /**
     * 非ログインでのユーザーIDの保存
     * @param context
     * @param guid
     */
    public static void setGUID(Context context, String guid){
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Kept through every clearing method, so it stays the same across login and logout.
        editor.putString(KEY_GUID, guid);
        editor.commit();
    }

    public static String getGUID(Context context){
        // The default is null rather than "", so callers must check for null before using the
        // value.
        return  context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getString(KEY_GUID, null);
    }

    public static void setCurrencyUnit(Context context, String currency_unit_id){
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stored as a string id.
        editor.putString( KEY_CURRENCY_UNIT, currency_unit_id);
        editor.commit();
    }

    public static String getCurrencyUnit(Context context){
        // Falls back to the string "1" when no unit has been saved.
        return context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getString(KEY_CURRENCY_UNIT, "1");
    }


    public static void setTourShown(Context context, boolean shown){
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stays in place across logout; no clearing method resets it.
        editor.putBoolean( KEY_TOUR_SHOWN, shown);
        editor.commit();
    }
    public static boolean isTourShown(Context context){

        // false until setTourShown(true) has been called.
        return context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getBoolean(KEY_TOUR_SHOWN, false);
    }

    public static void setLogisticsTargetUpdateTime(Context context, long time){
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Same timestamp scheme as the list caches, under KEY_LOGISTICIS_TARGET.
        editor.putLong(KEY_LOGISTICIS_TARGET, time);
        editor.commit();
    }

    public static long getLogisticsTargetUpdateTime(Context context){
        // -1 via KEY_INVALD_LOGISTICS_UPDATE_TIME when never saved.
        return context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getLong(KEY_LOGISTICIS_TARGET, KEY_INVALD_LOGISTICS_UPDATE_TIME);
    }

    /**
     * ライブクォート/出品の総額算出用設定：国を保存
     * @param context
     * @param country_id
     */
    public static void setTotalPriceSettingCountryId(Context context, String country_id) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stored as a string, not an int, so the getter's default is also built as a string.
        editor.putString(KEY_TOTALPRICE_SETTINGS_COUNTRY, country_id);
        editor.commit();
    }

    /**
     * ライブクォート/出品の総額算出用設定：国を取得
     * @param context
     * @return
     */
    public static String getTotalPriceSettingCountryId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        // The default is the string "0", built from Integer.toString(CommonConst.NO_VALUE). Callers
        // compare strings, not ints.
        return pref.getString(KEY_TOTALPRICE_SETTINGS_COUNTRY, Integer.toString(CommonConst.NO_VALUE));
    }

    /**
     * ライブクォート/出品の総額算出用設定：港を保存
     * @param context
     * @param port_id
     */
    public static void setTotalPriceSettingPortId(Context context, String port_id) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_TOTALPRICE_SETTINGS_PORT, port_id);
        editor.commit();
    }

    /**
     * ライブクォート/出品の総額算出用設定：港を取得
     * @param context
     * @return
     */
    public static String getTotalPriceSettingPortId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        // Uses the same default as the country getter, so an unset port reads the same as an unset
        // country.
        return pref.getString(KEY_TOTALPRICE_SETTINGS_PORT, Integer.toString(CommonConst.NO_VALUE));
    }

    /**
     * ライブクォート/出品の総額算出用設定：途中保険を保存
     * @param context
     * @param insrance
     */
    public static void setTotalPriceSettingCheckInsrance(Context context, boolean insrance) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Kept across logout along with the other total price settings.
        editor.putBoolean(KEY_TOTALPRICE_SETTINGS_CHECK_INSRANCE, insrance);
        editor.commit();
    }

    /**
     * ライブクォート/出品の総額算出用設定：途中保険を取得
     * @param context
     * @return
     */
    public static boolean getTotalPriceSettingCheckInsrance(Context context) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        // false when never saved.
        return pref.getBoolean(KEY_TOTALPRICE_SETTINGS_CHECK_INSRANCE, false);
    }

    /**
     * ライブクォート/出品の総額算出用設定：第三者機関検査を保存
     * @param context
     * @param inspection
     */
    public static void setTotalPriceSettingCheckInspection(Context context, boolean inspection) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_TOTALPRICE_SETTINGS_CHECK_INSPECTION, inspection);
        editor.commit();
    }

    /**
     * ライブクォート/出品の総額算出用設定：第三者機関検査を取得
     * @param context
     * @return
     */
    public static boolean getTotalPriceSettingCheckInspection(Context context) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        // false when never saved.
        return pref.getBoolean(KEY_TOTALPRICE_SETTINGS_CHECK_INSPECTION, false);
    }

    /**
     * ライブクォート/出品の総額算出用設定：海貨を保存
     * @param context
     * @param shipping
     */
    public static void setTotalPriceSettingCheckShipping(Context context, boolean shipping) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_TOTALPRICE_SETTINGS_CHECK_SHIPPING, shipping);
        editor.commit();
    }

    /**
     * ライブクォート/出品の総額算出用設定：海貨を取得
     * @param context
     * @return
     */
    public static boolean getTotalPriceSettingCheckShipping(Context context) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        // false when never saved.
        return pref.getBoolean(KEY_TOTALPRICE_SETTINGS_CHECK_SHIPPING, false);
    }

    /**
     * 在庫一覧リストスタイルの保存
     * * 1の場合は縦型、2の場合は横型一覧を表す
     * @param context
     * @param style
     */
    public static void setListStyle(Context context, int style) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stores any int; the meanings 1 and 2 given in the Javadoc are not checked here.
        editor.putInt(KEY_LIST_STYLE, style);
        editor.commit();
    }

    /**
     * 在庫一覧リストスタイルの取得
     * @param context
     * @return
     */
    public static int getListStyle(Context context) {
        return context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getInt(KEY_LIST_STYLE, 1); // デフォルト縦型リスト
    }

    /**
     * 在庫一覧オファーボタン位置の保存
     * @param context
     * @param position
     */
    public static void setOfferButtonPosition(Context context, int position) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_OFFER_BUTTON_POSITION, position);
        // Stored without any range check.
        editor.commit();
    }

    /**
     * 在庫一覧オファーボタン位置の取得
     * @param context
     * @return
     */
    public static int getOfferButtonPosition(Context context) {
        return context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getInt(KEY_OFFER_BUTTON_POSITION, 0); // デフォルト価格の右
    }

    /**
     * 在庫一覧のソートステータスの保存
     * @param context
     * @param sortStatusId
     */
    public static void setSelectedStockListSortStatus(Context context, int sortStatusId) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stored without any range check; the getter defaults to 0.
        editor.putInt(KEY_SELECTED_STOCK_LIST_SORT_STATUS, sortStatusId);
        editor.commit();
    }

    /**
     * 在庫一覧のソートステータスの取得
     * @param context
     * @return
     */
    public static int getSelectedStockListSortStatus(Context context) {
        return context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getInt(KEY_SELECTED_STOCK_LIST_SORT_STATUS, 0); // 価格が低い順
    }


    /**
     * 在庫一覧の総額オプション設定バナーの表示保存
     * @param context
     * @param isTotalPriceSortBannerShown
     */
    public static void setTotalPriceSortBannerShown(Context context, boolean isTotalPriceSortBannerShown) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Kept across logout like the other display state.
        editor.putBoolean(KEY_IS_TOTAL_PRICE_SORT_BANNER_SHOWN, isTotalPriceSortBannerShown);
        editor.commit();
    }

    /**
     * 在庫一覧の総額オプション設定バナーの表示取得
     * @param context
     * @return
     */
    public static boolean getTotalPriceSortBannerShown(Context context) {
        // Defaults to true, the only boolean getter here whose default is not false.
        return context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getBoolean(KEY_IS_TOTAL_PRICE_SORT_BANNER_SHOWN, true);
    }

    /**
     * 市場価格機能バナーの表示の保存
     *
     * @param context
     * @param shown
     */
    public static void setMarketPriceFeelingBannerShown(Context context, boolean shown) {
        SharedPreferences pref = context.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Kept across logout like the other display state.
        editor.putBoolean(KEY_MARKET_PRICE_FEELING_BANNER_SHOWN, shown);
        editor.commit();
    }

    /**
     * 市場価格機能バナーの表示取得
     *
     * @param context
     * @return
     */
    public static boolean isMarketPriceFeelingBannerShown(Context context) {
        // false until set.
        return context.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getBoolean(KEY_MARKET_PRICE_FEELING_BANNER_SHOWN, false);
    }

    public static boolean isRecommendedSettingPageShown(Context appContext) {
        // false until setRecommendedSettingOageShown has run once.
        return appContext.getSharedPreferences(pref_key, Context.MODE_PRIVATE).getBoolean(KEY_RECOMMENDED_SETTING_SHOWN, false);
    }

    public static void setRecommendedSettingOageShown(Context appContext) {
        SharedPreferences pref = appContext.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Always writes true and no method here resets it, so once set the flag stays set.
        editor.putBoolean(KEY_RECOMMENDED_SETTING_SHOWN, true);
        editor.commit();
    }
}
