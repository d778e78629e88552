/*
 * Opens the order form screen. It reads the two contact IDs, a settlement flag, the wire transfer
 * amount, the payment due date and a price rate from the Intent, then passes them in a Bundle to a
 * new OrderFragment placed in the body container. onResume reports the screen to Google Analytics
 * along with the service contact ID.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

/** オーダー画面Activity */
public class OrderActivity extends SimpleDetailBaseActivity {

    /**
     * お問い合わせの対応ID。<br>
     */
    private int serviceContactId;
    /**
     * 会員側お問い合わせの対応ID。<br>
     */
    private int memberContactId;

    /**
     * Read from the Intent in onCreate; it defaults to false and is passed on to the fragment.
     */
    private boolean moneyCollectionSetTlement = false;

    @Override
    protected void onResume() {
        super.onResume();

        // Google Analytics
        GoogleAnalyticsUtils.pushGA360(OrderActivity.this, getAnalyticsTrackState(), new HashMap<Integer, String>() {
            {
                put(6, "マイトレ_バイヤー");
                // Key 28 carries the service-side contact ID that onCreate filled in before
                // onResume runs.
                put(28, String.valueOf(serviceContactId));
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    String getAnalyticsTrackState() {
        return "B-05 オーダー画面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // アクションバーのタイトル変更
        getSupportActionBar().setTitle("Fill in your Information");

        // Intentで渡された値を取得しFragmentの引数に渡す
        serviceContactId = getIntent().getIntExtra("KEY_SERVICE_CONTACT_ID", 0);
        memberContactId = getIntent().getIntExtra("KEY_MEMBER_CONTACT_ID", 0);

        moneyCollectionSetTlement = getIntent().getBooleanExtra(
                "KEY_MONEY_COLLECTION_SET_TLEMENT", false);

        // getStringExtra returns null when the extra is absent, and that null goes into the Bundle
        // unchanged.
        String WireTransferAmount = getIntent().getStringExtra(
                "KEY_WIRE_TRANSFER_AMOUNT");
        String PaymentDueDate = getIntent().getStringExtra(
                "KEY_PAYMENT_DUE_DATE");
        // The rate defaults to 0 when the Intent does not carry it.
        int PriceRate = getIntent()
                .getIntExtra("KEY_PRICE_RATE", 0);

        // オーダー画面表示
        // (1)Fragmentセットアップ
        OrderFragment fragment = new OrderFragment();

        // (2)Fragmentにパラメータを渡す
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_SERVICE_CONTACT_ID", serviceContactId);
        bundle.putInt("KEY_MEMBER_CONTACT_ID", memberContactId);
        bundle.putBoolean("KEY_MONEY_COLLECTION_SET_TLEMENT",
                moneyCollectionSetTlement);
        bundle.putString("KEY_WIRE_TRANSFER_AMOUNT", WireTransferAmount);
        bundle.putString("KEY_PAYMENT_DUE_DATE", PaymentDueDate);
        bundle.putInt("KEY_PRICE_RATE", PriceRate);

        fragment.setArguments(bundle);

        // Fragment表示
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // No tag and no saved-state check, so every onCreate, including after a configuration
        // change, puts a new fragment in body in place of whatever was there.
        ft.replace(R.id.body, fragment);
        ft.commit();

    }

    /** {@inheritDoc} */
    @Override
    protected boolean isAdvancedSearchIconShown() {
        return false;
    }

    /**
     * The customer-support action does nothing on this screen.
     */
    @Override
    protected void onClickCustomerSupport() {
    }

}
