/*
 * Shows a form for choosing where a member's trade documents are sent, loads the current addresses
 * from the server and posts the chosen one back. onCreateView wires the two spinners and the send
 * button, then starts loadFillData; its success path, setFillData, fills fillInfo, builds the
 * recipient list from pdflg and calls setDisplay. setDisplay copies one address group into the
 * shared EditTexts: read-only for recipients "1" and "2", editable for "3". Because the same
 * fields show every recipient, the "3" inputs are copied back into fillInfo by saveOthersData
 * before the recipient changes. The send button runs checkInsertRequired, then
 * sendDocumentDistination posts the field values and finishes the activity with RESULT_OK.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import jp.co.garlalio.tradecarview.view.app.SpinnerAdapter;
import jp.co.garlalio.tradecarview.view.app.SpinnerItem;
import jp.co.garlalio.tradecarview.view.app.SpinnerParams;
import jp.co.garlalio.tradecarview.view.asynctask.ConnectionTask;
import jp.co.garlalio.tradecarview.view.database.DocumentDistinationInfoItem;
import jp.co.garlalio.tradecarview.view.master.Master;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;
import jp.co.garlalio.tradecarview.view.util.StringUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 書類送付先入力画面
 */
public class InputDocumentsDistinationFragment extends BaseFragment {
    /**
     * Holds three address groups filled by setFillData: consignee, notify and others. setDisplay
     * reads from it, and saveOthersData writes the user's "3" edits back into the others group so
     * they survive switching recipients.
     */
    private DocumentDistinationInfoItem fillInfo = new DocumentDistinationInfoItem();

    private ConnectionTask loadFillTask;
    private ConnectionTask sendDocumentDistinationTask;
    /** 受取人 Spinner */
    private Spinner selectDocumentDestinationSpinner;
    /**
     * These fields are shared by all recipients; setDisplay overwrites their text and editability
     * on every switch, so they never hold more than one recipient's data at a time.
     */
    private EditText nameEditText;
    private EditText streetEditText;
    private EditText cityEditText;
    private EditText provinceEditText;
    private EditText zipEditText;
    private EditText telEditText;
    private EditText faxEditText;
    /** 国/地域 Spinner */
    private Spinner selectCountrySpinner;

    /** 現在表示されている受取人のステータスIDのバックアップ */
    private String documentDestinationSpinnerSelectedIdBak = "";
    /**
     * Read from the fragment arguments and defaults to 0 when absent; it is sent with both the
     * load request and the send request.
     */
    private int memberContactId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // baseView is the BaseFragment field that every later findViewById call and the async
        // callbacks go through, so it must be set before anything else here.
        baseView = inflater.inflate(R.layout.fragment_inputdocumentsdistination, container, false);
        // IDの取得
        memberContactId = getArguments().getInt("KEY_MEMBER_CONTACT_ID", 0);

        // 受取人 Spinner
        selectDocumentDestinationSpinner = (Spinner) baseView.findViewById(R.id.selectDocumentDestination);
        // The steps run in a fixed order: the old selection's "3" data is saved using the backup
        // id, the new item is read, the backup id is updated and only then are the fields redrawn.
        selectDocumentDestinationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                /*
                 * 選択された任意のものの状態を保存
                 */
                if ("3".equals(documentDestinationSpinnerSelectedIdBak)) {
                    // The fields still show the previous recipient here, so this captures the "3"
                    // edits before setDisplay overwrites them; without it, switching from "3" to
                    // "1" and back would restore the loaded values and lose the user's typing.
                    saveOthersData();
                }
                
                // 必須項目の入力チェック
                checkInsertRequired();
                
                // getSelectedItem already returns the newly chosen entry, even though the fields
                // have not been redrawn yet.
                SpinnerItem item = (SpinnerItem) selectDocumentDestinationSpinner.getSelectedItem();

                // Remembered so the next selection change knows whether the fields it is about to
                // replace belonged to "3".
                documentDestinationSpinnerSelectedIdBak = item.id;
                // Redraws the fields for the new id; ids other than "1", "2" and "3" leave the
                // fields as they are.
                setDisplay(item.id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing to do.
            }
        });

        nameEditText = (EditText) baseView.findViewById(R.id.nameEditText);
        streetEditText = (EditText) baseView.findViewById(R.id.streetEditText);
        cityEditText = (EditText) baseView.findViewById(R.id.cityEditText);
        provinceEditText = (EditText) baseView.findViewById(R.id.provinceEditText);
        zipEditText = (EditText) baseView.findViewById(R.id.zipEditText);
        telEditText = (EditText) baseView.findViewById(R.id.telEditText);
        faxEditText = (EditText) baseView.findViewById(R.id.faxEditText);

        // 国/地域 Spinner
        selectCountrySpinner = (Spinner) baseView.findViewById(R.id.selectCountry);
        // The country list uses Master.CountryItemType.ALL, the same type setDisplay passes to
        // Master.getCountryIndex, so the index it computes matches a position in this adapter.
        SpinnerAdapter selectCountrySpinnerAdapter = new SpinnerAdapter(getApplicationContext(),
                R.layout.spinner_item,
                SpinnerParams.createCounrySpinnerItem(Master.CountryItemType.ALL));
        selectCountrySpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        selectCountrySpinner.setAdapter(selectCountrySpinnerAdapter);
        // Country changes need no immediate reaction; the selected country is read only when
        // validating, saving the "3" data or sending.
        selectCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // nothing to do.
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing to do.
            }
        });

        Button sendButton = (Button) baseView.findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // All login, validation and sending logic lives in onClickSendButton.
                onClickSendButton(view);
            }
        });

        // 書類送付先情報の取得
        loadFillData();

        // loadFillData has only started the request at this point; the recipient spinner gets its
        // adapter later, in setFillData, so it is empty until the response arrives.
        return baseView;
    }

    /**
     * 設定するボタンのタップ
     *
     * @param view
     */
    private void onClickSendButton(View view) {
        // ログインしているかを判定
        if (PrefUtils.isLogin(getApplicationContext())) {
            // ログイン済みの場合
            /*
             * 必須項目のチェック
             */
            if (checkInsertRequired()) {
                // Reached only when checkInsertRequired returns true, which needs a loaded
                // recipient and, for "3", the name, street, city, phone and country.
                sendDocumentDistination();
            } else {
                // The missing fields have already been highlighted red by checkInsertRequired; the
                // dialog shows only a general message.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_title_error);
                builder.setMessage(R.string.dialog_message_check_condition_failed);
                builder.setNeutralButton("OK", null);
                builder.create().show();
            }

        } else {
            // ログインしていない状態
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            // Nothing is sent in this case; the user is sent to the login screen and must tap the
            // button again afterwards.
            startActivity(intent);
        }
    }
    
    /**
     * 必須項目のチェック
     */
    private boolean checkInsertRequired() {
        // Clears every highlight first, so fields fixed since the last check lose their red
        // background. Recipients "1" and "2" pass without reading the fields because those forms
        // are read-only. Any other id, or no recipient yet, fails with nothing highlighted.
        boolean ret = true;

        // 背景色をクリアする
        baseView.findViewById(R.id.nameFrame).setBackgroundColor(Color.TRANSPARENT);
        // Only these five frames are ever highlighted; province, zip and fax are optional and have
        // no check.
        baseView.findViewById(R.id.streetFrame).setBackgroundColor(Color.TRANSPARENT);
        baseView.findViewById(R.id.cityFrame).setBackgroundColor(Color.TRANSPARENT);
        baseView.findViewById(R.id.telFrame).setBackgroundColor(Color.TRANSPARENT);
        baseView.findViewById(R.id.countryFrame).setBackgroundColor(Color.TRANSPARENT);

        // This is null until setFillData has set the adapter, for example if the button is tapped
        // while the load is still running.
        SpinnerItem item = (SpinnerItem) selectDocumentDestinationSpinner.getSelectedItem();

        if (item == null) {
            // 受取人が未取得
            ret = false;
        } else if ("1".equals(item.id) || "2".equals(item.id)) {
            // チェック不要
            ret = true;

        } else if ("3".equals(item.id)) {
            // 入力情報の取得
            String consigneeName = nameEditText.getText().toString();
            String streetAddress = streetEditText.getText().toString();
            String city = cityEditText.getText().toString();
            String tel = telEditText.getText().toString();
            // The country id is parsed as an int because the "no country" entry has id 0, which is
            // checked below.
            int countryId = Integer.parseInt(((SpinnerItem) selectCountrySpinner.getSelectedItem()).id);

            // 未入力チェック
            if (StringUtils.isEmpty(consigneeName)) {
                // Each check is independent rather than returning early, so every empty field is
                // highlighted at once. For example, with name and phone blank, both nameFrame and
                // telFrame turn red and the result is false.
                ret = false;
                baseView.findViewById(R.id.nameFrame).setBackgroundColor(getResources().getColor(R.color.thin_red));
            }
            if (StringUtils.isEmpty(streetAddress)) {
                ret = false;
                baseView.findViewById(R.id.streetFrame).setBackgroundColor(getResources().getColor(R.color.thin_red));
            }
            if (StringUtils.isEmpty(city)) {
                ret = false;
                baseView.findViewById(R.id.cityFrame).setBackgroundColor(getResources().getColor(R.color.thin_red));
            }
            if (StringUtils.isEmpty(tel)) {
                ret = false;
                baseView.findViewById(R.id.telFrame).setBackgroundColor(getResources().getColor(R.color.thin_red));
            }
            // Id 0 counts as no country chosen; setDisplay selects that entry for "3" when no
            // country was saved.
            if (countryId == 0) {
                ret = false;
                baseView.findViewById(R.id.countryFrame).setBackgroundColor(getResources().getColor(R.color.thin_red));
            }
        } else {
            // 不明な受取人
            ret = false;
        }
        return ret;
    }
    
    /**
     * 選択された任意のものの情報を一時保存する
     */
    private void saveOthersData() {
        // All eight "3" inputs, country included, are copied so that setDisplay("3") can restore
        // the form exactly as the user left it.
        fillInfo.othersName = nameEditText.getText().toString();
        fillInfo.othersStreet = streetEditText.getText().toString();
        fillInfo.othersCity = cityEditText.getText().toString();
        fillInfo.othersProvince = provinceEditText.getText().toString();
        fillInfo.othersZip = zipEditText.getText().toString();
        fillInfo.othersPhone = telEditText.getText().toString();
        fillInfo.othersFax = faxEditText.getText().toString();
        // Stored as the string id, the same form as the server's othercountry value, so setDisplay
        // can parse both the same way.
        fillInfo.othersCountryId = ((SpinnerItem) selectCountrySpinner.getSelectedItem()).id;
    }

    /**
     * 書類送付先の初期値取得
     */
    private void loadFillData() {
        // Only memberContactId identifies which record to load; the parameter list is built by
        // WebAPIUtils.
        List<NameValuePair> param = WebAPIUtils.getDocumentsDistinationFill(
                getApplicationContext(),
                memberContactId);
        loadFillTask = new ConnectionTask(getApplicationContext(), param,
                new BaseFragment.BaseConnectionTaskListener() {
                    @Override
                    public void onPreExecute() {
                        // The progress overlay covers the form while the request runs and is
                        // hidden again in onPostExecute.
                        baseView.findViewById(R.id.loadingProgressFrame).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPostExecute() {
                        baseView.findViewById(R.id.loadingProgressFrame).setVisibility(View.GONE);
                    }

                    @Override
                    protected void onPostExecuteFinishSuccessed(JSONObject result, int httpStatus, String message) {
                        try {
                            // The JSON is parsed into fillInfo and the recipient spinner is set up
                            // only on success; on the error paths below the screen is closed
                            // instead.
                            setFillData(result);
                        } catch (JSONException e) {
                            // The exception is only printed, so the form stays without a recipient
                            // list.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPostExecuteFailed() {
                        // 失敗時の処理
                        Activity activity = getActivity();
                        // getActivity returns null once the fragment is detached, so no dialog is
                        // shown if the response arrives after the screen has closed.
                        if (activity != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(R.string.dialog_title_error);
                            builder.setMessage(R.string.common_toast_err_connect);
                            builder.setNeutralButton(R.string.dialog_btn_ok,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The activity is looked up again when the button is
                                            // tapped, because the user may dismiss the dialog
                                            // after the fragment has detached.
                                            Activity activity = getActivity();
                                            if (activity != null) {
                                                activity.finish();
                                            }
                                        }
                                    });
                            builder.create().show();
                        }
                    }

                    @Override
                    public void onPostExecuteHttpStatusFailed(JSONObject result, int httpStatus) {
                        try {
                            // The status shown comes from the "httpstatus" key in the response
                            // body, not from the httpStatus parameter; tapping OK closes the
                            // screen.
                            WebAPIUtils.callHttpStatusAlert(getActivity(), result.getInt("httpstatus"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The send request uses the same endpoint; only the parameter lists differ.
        loadFillTask.execute(SystemState.URL_MAIN + "get.aspx");
    }

    /**
     * 書類送付先の登録
     */
    private void sendDocumentDistination() {
        // The values are read straight from the fields whatever the recipient. For "1" and "2" the
        // read-only fields show the loaded values, so those values are sent.
        String consigneeId = ((SpinnerItem) selectDocumentDestinationSpinner.getSelectedItem()).id;
        String name = nameEditText.getText().toString();
        String street = streetEditText.getText().toString();
        String city = cityEditText.getText().toString();
        String province = provinceEditText.getText().toString();
        String zip = zipEditText.getText().toString();
        // The country id is sent as the spinner item's string id; the fields are not checked again
        // here, as onClickSendButton validated them just before.
        String countryId = ((SpinnerItem) selectCountrySpinner.getSelectedItem()).id;
        String phone = telEditText.getText().toString();
        String fax = faxEditText.getText().toString();


        List<NameValuePair> param = WebAPIUtils.getDocumentsDistinationSend(
                getApplicationContext(),
                memberContactId,
                consigneeId,
                name,
                street,
                city,
                province,
                zip,
                countryId,
                phone,
                fax
        );
        sendDocumentDistinationTask = new ConnectionTask(getApplicationContext(), param,
                new BaseFragment.BaseConnectionTaskListener() {
                    @Override
                    public void onPreExecute() {
                        baseView.findViewById(R.id.loadingProgressFrame).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPostExecute() {
                        baseView.findViewById(R.id.loadingProgressFrame).setVisibility(View.GONE);
                    }

                    @Override
                    protected void onPostExecuteFinishSuccessed(JSONObject result, int httpStatus, String message) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            // RESULT_OK tells the calling screen that the destination was saved
                            // before this screen closes.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }

                    @Override
                    public void onPostExecuteFailed() {
                        // 失敗時の処理
                        Activity activity = getActivity();
                        if (activity != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(R.string.dialog_title_error);
                            builder.setMessage(R.string.common_toast_err_connect);
                            builder.setNeutralButton(R.string.dialog_btn_ok,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Activity activity = getActivity();
                                            if (activity != null) {
                                                activity.finish();
                                            }
                                        }
                                    });
                            builder.create().show();
                        }
                    }

                    @Override
                    public void onPostExecuteHttpStatusFailed(JSONObject result, int httpStatus) {
                        try {
                            // Same handling as in the load request: an alert for the status in the
                            // body, and the screen closes when it is dismissed.
                            WebAPIUtils.callHttpStatusAlert(getActivity(), result.getInt("httpstatus"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The request is sent to URL_MAIN plus "get.aspx", the same URL the load uses.
        sendDocumentDistinationTask.execute(SystemState.URL_MAIN + "get.aspx");

    }

    /**
     * 初期値取得後の動作
     *
     * @param result
     * @throws org.json.JSONException
     */
    private void setFillData(JSONObject result) throws JSONException {
        // optString returns an empty string for missing keys, so every fillInfo field is non-null
        // afterwards; an empty country id makes setDisplay leave the country spinner alone, or
        // reset it for "3".
        fillInfo.consigneeId = result.optString("consignee");
        fillInfo.name = result.optString("consigneename");
        fillInfo.street = result.optString("consigneestreet");
        fillInfo.city = result.optString("consigneecity");
        fillInfo.province = result.optString("consigneeprovince");
        fillInfo.zip = result.optString("consigneezip");
        fillInfo.countryId = result.optString("consigneecountry");
        fillInfo.phone = result.optString("consigneephone");
        fillInfo.fax = result.optString("consigneefax");

        fillInfo.notifyName = result.optString("notifyname");
        fillInfo.notifyStreet = result.optString("notifystreet");
        fillInfo.notifyCity = result.optString("notifycity");
        fillInfo.notifyProvince = result.optString("notifyprovince");
        fillInfo.notifyZip = result.optString("notifyzip");
        fillInfo.notifyCountryId = result.optString("notifycountry");
        fillInfo.notifyPhone = result.optString("notifyphone");
        fillInfo.notifyFax = result.optString("notifyfax");

        // These loaded "other" values are what setDisplay("3") first shows; saveOthersData later
        // overwrites them with the user's edits.
        fillInfo.othersName = result.optString("othername");
        fillInfo.othersStreet = result.optString("otherstreet");
        fillInfo.othersCity = result.optString("othercity");
        fillInfo.othersProvince = result.optString("otherprovince");
        fillInfo.othersZip = result.optString("otherzip");
        fillInfo.othersCountryId = result.optString("othercountry");
        fillInfo.othersPhone = result.optString("otherphone");
        fillInfo.othersFax = result.optString("otherfax");


        // optInt gives 0 when the key is missing, so a missing pdflg picks the list that includes
        // the notify party. Any value other than 0 or 1 leaves an empty list, and then
        // checkInsertRequired always fails.
        int pdflg = result.optInt("pdflg");
        SpinnerItem[] documentDestinationSpinnerItems = new SpinnerItem[0];
        if (pdflg == 0) {
            documentDestinationSpinnerItems = SpinnerParams.DOCUMENTS_DISTINATION_CONSIGNEE_ITEM_FOR_USE_NOTIFY;
        } else if (pdflg == 1) {
            documentDestinationSpinnerItems = SpinnerParams.DOCUMENTS_DISTINATION_CONSIGNEE_ITEM_FOR_NOT_USE_NOTIFY;
        }
        SpinnerAdapter selectDocumentDestinationSpinnerAdapter = new SpinnerAdapter(getApplicationContext(),
                R.layout.spinner_item,
                documentDestinationSpinnerItems);
        selectDocumentDestinationSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        selectDocumentDestinationSpinner.setAdapter(selectDocumentDestinationSpinnerAdapter);

        // The fields are drawn directly for the loaded recipient instead of waiting for the
        // spinner listener to fire.
        setDisplay(fillInfo.consigneeId);

        // This is a linear search for the loaded id. If none matches, the spinner keeps its
        // default position while the fields still show the loaded recipient.
        for (int i = 0; i < documentDestinationSpinnerItems.length; i++) {
            if (documentDestinationSpinnerItems[i].id.equals(fillInfo.consigneeId)) {
                selectDocumentDestinationSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * EditTextの表示状態を更新する
     *
     * @param editText
     * @param text
     * @param isEditable
     */
    private void setEditTextLayout(EditText editText, String text, boolean isEditable) {
        // Callbacks can arrive after the fragment has been detached, and getResources would then
        // throw, so the update is skipped.
        if (!isAdded()) {
            // fragmentは非表示中
            return;
        }

        // The editable look uses a system edit-box background, black text, padding and 20sp text.
        // The read-only branch strips these so the value reads as plain text.
        if (isEditable) {
            // 編集許可
            editText.setEnabled(true);
            editText.setBackgroundResource(android.R.drawable.editbox_background);
            editText.setText(text);
            editText.setTextColor(getResources().getColor(android.R.color.black));
            int padding = getResources().getDimensionPixelSize(R.dimen.edit_text_margin);
            editText.setPadding(padding, padding, padding, padding);
            // setTextSize(float) is in scaled pixels, so 20 here and 16 below are sp values.
            editText.setTextSize(20.0F);
        } else {
            // 編集禁止
            editText.setEnabled(false);
            // setBackground is used only above JELLY_BEAN; older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                editText.setBackground(null);
            } else {
                editText.setBackgroundDrawable(null);
            }
            editText.setText(text);
            editText.setTextColor(getResources().getColor(R.color.dark_gray));
            editText.setPadding(0, 0, 0, 0);
            editText.setTextSize(16.0F);
        }
    }

    /**
     * Spinnerの表示状態を更新する
     *
     * @param spinner
     * @param index
     * @param isEditable
     */
    private void setSpinnerLayout(Spinner spinner, int index, boolean isEditable) {
        // The same guard as setEditTextLayout, since the callers run from the same async paths.
        if (!isAdded()) {
            // fragmentは非表示中
            return;
        }

        if (isEditable) {
            // 編集許可
            spinner.setEnabled(true);
            spinner.setBackgroundResource(R.drawable.abc_spinner_ab_default_holo_dark);
        } else {
            // 編集禁止
            spinner.setEnabled(false);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                spinner.setBackground(null);
            } else {
                spinner.setBackgroundDrawable(null);
            }
        }

        // The selection is applied in both branches, so read-only recipients still show their
        // country.
        spinner.setSelection(index);
    }

    /**
     * 表示状態を更新する
     */
    private void setDisplay(String consigneeStatus) {
        // "1" shows the loaded consignee and "2" the notify party, both read-only; "3" shows the
        // editable other address. Any other id changes nothing.
        if ("1".equals(consigneeStatus)) {
            // •Consignee
            setEditTextLayout(nameEditText, fillInfo.name, false);
            setEditTextLayout(streetEditText, fillInfo.street, false);
            setEditTextLayout(cityEditText, fillInfo.city, false);
            setEditTextLayout(provinceEditText, fillInfo.province, false);
            setEditTextLayout(zipEditText, fillInfo.zip, false);
            setEditTextLayout(telEditText, fillInfo.phone, false);
            setEditTextLayout(faxEditText, fillInfo.fax, false);
            // The spinner is moved only when a country id was loaded; otherwise it keeps its
            // previous selection and enabled state.
            if (StringUtils.isNotEmpty(fillInfo.countryId)) {
                setSpinnerLayout(selectCountrySpinner,
                        Master.getCountryIndex(Integer.parseInt(fillInfo.countryId), Master.CountryItemType.ALL), false);
            }

        } else if ("2".equals(consigneeStatus)) {
            // •Notify Party
            setEditTextLayout(nameEditText, fillInfo.notifyName, false);
            setEditTextLayout(streetEditText, fillInfo.notifyStreet, false);
            setEditTextLayout(cityEditText, fillInfo.notifyCity, false);
            setEditTextLayout(provinceEditText, fillInfo.notifyProvince, false);
            setEditTextLayout(zipEditText, fillInfo.notifyZip, false);
            setEditTextLayout(telEditText, fillInfo.notifyPhone, false);
            setEditTextLayout(faxEditText, fillInfo.notifyFax, false);
            if (StringUtils.isNotEmpty(fillInfo.notifyCountryId)) {
                setSpinnerLayout(selectCountrySpinner,
                        Master.getCountryIndex(Integer.parseInt(fillInfo.notifyCountryId), Master.CountryItemType.ALL), false);
            }

        } else if ("3".equals(consigneeStatus)) {
            // •Others
            setEditTextLayout(nameEditText, fillInfo.othersName, true);
            setEditTextLayout(streetEditText, fillInfo.othersStreet, true);
            setEditTextLayout(cityEditText, fillInfo.othersCity, true);
            setEditTextLayout(provinceEditText, fillInfo.othersProvince, true);
            setEditTextLayout(zipEditText, fillInfo.othersZip, true);
            setEditTextLayout(telEditText, fillInfo.othersPhone, true);
            setEditTextLayout(faxEditText, fillInfo.othersFax, true);
            // For "3" the spinner is always made editable; with no saved country it selects the
            // id-0 entry, which checkInsertRequired reports as missing.
            if (StringUtils.isNotEmpty(fillInfo.othersCountryId)) {
                setSpinnerLayout(selectCountrySpinner,
                        Master.getCountryIndex(Integer.parseInt(fillInfo.othersCountryId), Master.CountryItemType.ALL), true);
            } else {
                setSpinnerLayout(selectCountrySpinner, Master.getCountryIndex(0, Master.CountryItemType.ALL), true);
            }

        }
    }
}
