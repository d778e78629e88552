/*
 * Shows one offer's detail screen by hosting an OfferDetailFragment under a fixed tag, passing it
 * the contact IDs, item ID, payment-reminder flag and date difference read from the launching
 * Intent. The action bar gets a refresh item and a files item. Refresh clears the cached file list
 * and asks the fragment to reload. Files either shows the cached list in a dialog or first fetches
 * it with a ConnectionTask sent to the main URL's get.aspx. Picking a file opens a detail or
 * viewer screen chosen by the file's kind, and an OK result from the proforma invoice screen also
 * clears the cache and reloads the fragment.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.garlalio.tradecarview.view.asynctask.ConnectionTask;
import jp.co.garlalio.tradecarview.view.constant.MenuConst;
import jp.co.garlalio.tradecarview.view.database.OfferFile;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.DialogUtils;
import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;
import jp.co.garlalio.tradecarview.view.util.LogUtils;
import jp.co.garlalio.tradecarview.view.util.StringUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** オファー詳細画面Activity */
public class OfferDetailActivity extends SimpleDetailBaseActivity {

    /** Fragmentのタグ：オファー詳細画面 */
    private static final String TAG_FRAGMENT_OFFER_DETAIL = "offerdetail";

    /** 変数：在庫サービス側のDBのお問い合わせID */
    private int serviceContactId;

    /** 変数：会員サービス側のDBのお問い合わせID */
    private int memberContactId;

    /** モノID */
    private int itemId;

    /** 支払い督促からの遷移か */
    private boolean fromPaymentRemind = false;

    /** 取引製品ID */
    private int purchaseId = 0;

    /** PayDueDateの差日 */
    private int paymentDateDiff = 0;

    /** [保持データ]ファイル一覧 */
    protected ArrayList<OfferFile> fileItems;

    /** タスク通信 */
    private ConnectionTask task;

    /** リクエストコード：プロフォーマインボイス詳細 */
    private static final int REQUEST_PROFORMA_INVOICE_DETAIL = 1;

    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();

        // Google Analytics
        GoogleAnalyticsUtils.pushGA360(OfferDetailActivity.this, getAnalyticsTrackState(), new HashMap<Integer, String>() {
            {
                // The map entries are keyed 6 and 28; the second carries the service-side contact
                // ID, which onCreate has already set because onResume always runs after onCreate.
                put(6, "マイトレ_バイヤー");
                put(28, String.valueOf(serviceContactId));
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    String getAnalyticsTrackState() {
        return "B-14 オファー詳細画面";
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //支払い督促からの連遷かのフラグを取る
        fromPaymentRemind = getIntent().getBooleanExtra("KEY_START_FROM_PAYMENT_REMINED", false);

        // アクションバーのタイトル変更
        getSupportActionBar().setTitle("Message Detail");

        // Intentで渡された値を取得
        serviceContactId = getIntent().getIntExtra("KEY_SERVICE_CONTACT_ID", 0);
        // Each ID falls back to 0 when the extra is absent, and that 0 is passed on to the
        // fragment unchanged.
        memberContactId = getIntent().getIntExtra("KEY_MEMBER_CONTACT_ID", 0);
        itemId = getIntent().getIntExtra("KEY_ITEM_ID", 0);
        fromPaymentRemind = getIntent().getBooleanExtra("KEY_START_FROM_PAYMENT_REMINED", false);
        purchaseId = getIntent().getIntExtra("KEY_PURCHASE_ID", 0);
        paymentDateDiff = getIntent().getIntExtra("KEY_PAYMENT_DATE_DIFF", 0);

        LogUtils.v("TEST","Offerdetail : serviceContactId = "+serviceContactId +", memberContactId = "+memberContactId +", itemId = "+itemId);

        // After a configuration change the fragment manager restores the tagged fragment itself,
        // so this check keeps the restored instance instead of replacing it with a new one.
        if (getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_OFFER_DETAIL) == null) {
            // オファー詳細画面表示
            // (1)Fragmentセットアップ
            OfferDetailFragment fragment = new OfferDetailFragment();

            // (2)Fragmentにパラメータを渡す
            Bundle bundle = new Bundle();
            // The fragment's arguments reuse the same key strings as the Intent extras, so both
            // sides read the values under one set of names.
            bundle.putInt("KEY_SERVICE_CONTACT_ID", serviceContactId);
            bundle.putInt("KEY_MEMBER_CONTACT_ID", memberContactId);
            bundle.putInt("KEY_ITEM_ID", itemId);
            bundle.putBoolean("KEY_START_FROM_PAYMENT_REMINED", fromPaymentRemind);
            bundle.putInt("KEY_PAYMENT_DATE_DIFF", paymentDateDiff);
            fragment.setArguments(bundle);

            // Fragment表示
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The tag is how onClickRefreshMenu, onActivityResult and onClickCustomerSupport find
            // this fragment later.
            ft.replace(R.id.body, fragment, TAG_FRAGMENT_OFFER_DETAIL);
            ft.commit();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void sendScreenNameForGoogleAnalytics(String trackName) {
        // この画面では送信しない
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isAdvancedSearchIconShown() {
        return false;
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // MENU_REFRESH and MENU_FILES must match the checks in onOptionsItemSelected.
        MenuItem actionItemRefresh = menu.add(0, MenuConst.MENU_REFRESH, 0, "refresh");
        // アイコンの設定
        actionItemRefresh.setIcon(R.drawable.ic_menu_refresh);
        // ActionBarに実装されるためにはSHOW_AS_ACTION_IF_ROOMが必要である。
        MenuItemCompat.setShowAsAction(actionItemRefresh, MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // Both items use order 0, so they appear in the order they are added: refresh first, then
        // files.
        MenuItem actionItem = menu.add(0, MenuConst.MENU_FILES, 0, "files");
        // アイコンの設定
        actionItem.setIcon(R.drawable.ic_menu_archive);
        // ActionBarに実装されるためにはSHOW_AS_ACTION_IF_ROOMが必要である。
        MenuItemCompat.setShowAsAction(actionItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // The base class may add its own items, and its return value decides whether the menu is
        // shown.
        return super.onCreateOptionsMenu(menu);
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the two handled IDs as consumed; every other ID is left to the base
        // class.
        boolean ret = true;
        if (item.getItemId() == MenuConst.MENU_FILES) {
            onClickFilesMenu(item);
        } else if (item.getItemId() == MenuConst.MENU_REFRESH) {
            onClickRefreshMenu(item);
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * 更新メニュー押下
     * 
     * @param item メニュー
     */
    private void onClickRefreshMenu(MenuItem item) {
        // Clearing the cache makes the next tap on files fetch a fresh list instead of showing the
        // old one.
        fileItems = null;
        OfferDetailFragment fragment = (OfferDetailFragment) getSupportFragmentManager().findFragmentByTag(
                TAG_FRAGMENT_OFFER_DETAIL);
        // The cast and call rely on onCreate having committed a fragment under this tag.
        fragment.reload();
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_PROFORMA_INVOICE_DETAIL:
            // Only an OK result triggers a reload; a cancelled return leaves the cache and the
            // fragment as they are.
            if (resultCode == RESULT_OK) {
                // 再読み込み
                fileItems = null;
                OfferDetailFragment fragment = (OfferDetailFragment) getSupportFragmentManager().findFragmentByTag(
                        TAG_FRAGMENT_OFFER_DETAIL);
                fragment.reload();
            }
            break;
        default:
            break;
        }
        // The base call runs for every request code so the support library can route results that
        // belong to fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** {@inheritDoc} */
    @Override
    protected void onClickCustomerSupport() {
        // お問い合わせ
        OfferDetailFragment offdetfragment = (OfferDetailFragment) getSupportFragmentManager().findFragmentByTag(
                TAG_FRAGMENT_OFFER_DETAIL);
        // The support action is handed to the fragment, which holds the offer's loaded data.
        offdetfragment.showCustomerSupport();

    }
    
    /**
     * ファイルメニュー押下
     * 
     * @param item メニュー
     */
    private void onClickFilesMenu(MenuItem item) {
        // Null means the list was never loaded or was cleared by refresh or an OK result. An empty
        // list counts as loaded and shows the "none" message without a new request.
        if (fileItems != null) {
            showFilesDialog();
        } else {
            loadFiles();
        }
    }

    /**
     * ファイルダイアログ表示
     */
    private void showFilesDialog() {
        // ダイアログ表示
        AlertDialog.Builder builder = new AlertDialog.Builder(OfferDetailActivity.this);
        builder.setTitle(R.string.message_detail_dialog_files_title);
        // Both branches offer only a close button, and its null listener simply dismisses the
        // dialog.
        if (fileItems != null && fileItems.size() > 0) {
            ListView listView = new ListView(getApplicationContext());
            final FilesDialogListAdapter adapter = new FilesDialogListAdapter(getApplicationContext(),
                    android.R.layout.simple_list_item_1, fileItems);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // pos indexes the adapter, which is backed by the fileItems list, so it maps
                    // straight to the tapped entry.
                    OfferFile fileItem = adapter.getItem(pos);
                    onFileItemClick(fileItem);
                }
            });
            builder.setView(listView);
            builder.setNeutralButton("close", null);
        } else {
            builder.setMessage(R.string.message_detail_dialog_files_none);
            builder.setNeutralButton("close", null);
        }
        builder.create().show();
    }

    /**
     * ファイル項目押下
     * 
     * @param fileItem ファイル項目
     */
    private void onFileItemClick(OfferFile fileItem) {
        // The kind comes from the server's "kind" field. For 1, val is a purchase ID; for 2, an
        // invoice ID; for 3 and 4, a URL. Any other value does nothing.
        switch (fileItem.kind) {
        case 1:
            // PI
            boolean isPT = false;
            // optString gives an empty string when "val2" is missing, so only an exact "1" sets
            // isPT. For example, "1" gives true, while "0" or a missing value gives false.
            if (StringUtils.isNotEmpty(fileItem.val2) && fileItem.val2.equals("1")) {
                isPT = true;
            }
            startProformaInvoiceDetail(fileItem.val, isPT);
            break;
        case 2:
            // I
            startInvoiceDetail(fileItem.val);
            break;
        case 3:
            // BL
            startBLCopy(fileItem.val);
            break;
        case 4:
            // CIC
            startCIC(fileItem.val);
            break;
        default:
            break;
        }
    }

    /**
     * プロフォーマインボイス詳細画面遷移
     * 
     * @param purchaseId 製品ID
     * @param isPT PTか
     */
    private void startProformaInvoiceDetail(String purchaseId, boolean isPT) {
        Intent intent = new Intent(getApplicationContext(), ProformaInvoiceDetailActivity.class);
        // val must be a decimal integer string here, because Integer.parseInt throws
        // NumberFormatException otherwise.
        intent.putExtra("KEY_PURCHASE_ID", Integer.parseInt(purchaseId));
        intent.putExtra("KEY_IS_PT", isPT);
        // The screen is started for a result under REQUEST_PROFORMA_INVOICE_DETAIL so
        // onActivityResult can reload when it comes back OK.
        startActivityForResult(intent, REQUEST_PROFORMA_INVOICE_DETAIL);
    }

    /**
     * インボイス詳細画面遷移
     * 
     * @param invoiceId インボイスID
     */
    private void startInvoiceDetail(String invoiceId) {
        Intent intent = new Intent(getApplicationContext(), InvoiceDetailActivity.class);
        // This screen is started without a result, so returning from it reloads nothing.
        intent.putExtra("KEY_INVOICE_ID", Integer.parseInt(invoiceId));
        startActivity(intent);
    }

    /**
     * BL画像閲覧画面遷移
     * 
     * @param url URL
     */
    private void startBLCopy(String url) {
        Intent intent = new Intent(getApplicationContext(), TcvImageFileShowActivity.class);
        // The URL from the file entry is passed through as is for the viewer to load.
        intent.putExtra("KEY_URL", url);
        startActivity(intent);
    }

    /**
     * CIC閲覧画面遷移
     * 
     * @param url URL
     */
    private void startCIC(String url) {
        Intent intent = new Intent(getApplicationContext(), CarInfoCheckActivity.class);
        intent.putExtra("KEY_URL", url);
        startActivity(intent);
    }

    /**
     * JSONオブジェクトからファイルのリストに変換
     * 
     * @param result JSONオブジェクト
     * @return ファイルのリスト
     * @throws JSONException JSONエラー
     */
    private ArrayList<OfferFile> convertToOfferFileFromJson(JSONObject result) throws JSONException {

        // Files keep the order of the server's "item" array.
        ArrayList<OfferFile> files = new ArrayList<OfferFile>();

        // ファイルリスト
        JSONArray array = result.getJSONArray("item");
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);

            // 項目
            OfferFile file = new OfferFile();
            // getInt and getString throw JSONException when "kind", "name" or "val" is missing,
            // and that ends the whole conversion. Only "val2" is optional.
            file.kind = json.getInt("kind");
            file.name = json.getString("name");
            file.val = json.getString("val");
            file.val2 = json.optString("val2");

            files.add(file);
        }

        return files;
    }

    /** ファイルの読み込み */
    private void loadFiles() {

        // Any fetch still running is cancelled first, so only the newest request's callback fills
        // the cache and opens the dialog.
        if (task != null) {
            task.cancel(true);
            task = null;
        }

        // (1)パラメータ生成
        List<NameValuePair> params = WebAPIUtils.getFiles(getApplicationContext(), memberContactId);

        // (2)受信
        task = new ConnectionTask(getApplicationContext(), params, new BaseConnectionTaskListener() {
            // Each listener has its own dialog: it is created in onPreExecute and dismissed in
            // onPostExecute.
            private ProgressDialog progressDialog;

            @Override
            public void onPreExecute() {
                // プログレス開始
                progressDialog = DialogUtils.createProgress(OfferDetailActivity.this,
                        null, getString(R.string.dialog_message_please_wait), true);
                progressDialog.show();

                // Cancelling the progress dialog, for example with back, also cancels the request
                // and clears task, so the next tap starts a fresh fetch.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (task != null) {
                            task.cancel(true);
                            task = null;
                        }
                    }
                });
            }

            @Override
            public void onPostExecute() {
                // プログレス終了
                progressDialog.dismiss();
            }

            @Override
            protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
                try {
                    // The cache is set before the dialog opens. On JSONException no dialog appears
                    // and fileItems stays null, so the next tap tries again.
                    fileItems = convertToOfferFileFromJson(result);
                    showFilesDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The parameters come from WebAPIUtils.getFiles for the member-side contact ID.
        task.execute(SystemState.URL_MAIN + "get.aspx");
    }

/** ファイルダイアログリストアダプタ */
private class FilesDialogListAdapter extends ArrayAdapter<OfferFile> {

    /**
     * This is the row layout ID, kept for inflating rows in getView.
     */
    private int resource;

    public FilesDialogListAdapter(Context context, int resource, List<OfferFile> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and a new one is inflated only when none is given.
        if (convertView == null) {
            // getSystemService is called on the enclosing activity, since this is an inner class.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resource, null);
        }
        // The cast relies on the row layout's root being a TextView, which holds for the
        // android.R.layout.simple_list_item_1 that showFilesDialog passes.
        TextView textView = (TextView) convertView;
        OfferFile item = getItem(position);
        textView.setText(item.name);
        return convertView;
    }

}

}
