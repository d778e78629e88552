/*
 * Opens the pre-order confirmation screen. It hands the contact IDs and the item ID from the
 * Intent to a new OrderBeforeFragment in the body container, and reports the screen to Google
 * Analytics on resume with the service contact ID.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

/** オーダー前確認画面Activity */
public class OrderBeforeActivity extends SimpleDetailBaseActivity {

    /**
     * お問い合わせの対応ID。<br>
     */
    private int serviceContactId;
    /**
     * 会員側お問い合わせの対応ID。<br>
     */
    private int memberContactId;

    @Override
    protected void onResume() {
        super.onResume();

        // Google Analytics
        GoogleAnalyticsUtils.pushGA360(OrderBeforeActivity.this, getAnalyticsTrackState(), new HashMap<Integer, String>() {
            {
                put(6, "マイトレ_バイヤー");
                // Key 28 carries the service-side contact ID, which onCreate has already set.
                put(28, String.valueOf(serviceContactId));
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    String getAnalyticsTrackState() {
        return "B-04 オーダー前確認画面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // アクションバーのタイトル変更
        getSupportActionBar().setTitle("Place Your Order");

        // Intentで渡された値を取得しFragmentの引数に渡す
        serviceContactId = getIntent().getIntExtra("KEY_SERVICE_CONTACT_ID", 0);
        memberContactId = getIntent().getIntExtra("KEY_MEMBER_CONTACT_ID", 0);
        // The item ID is kept only as a local and forwarded to the fragment. It defaults to 0 when
        // absent.
        int itemId = getIntent().getIntExtra("KEY_ITEM_ID", 0);


        // オーダー前確認画面表示
        // (1)Fragmentセットアップ
        OrderBeforeFragment fragment = new OrderBeforeFragment();

        // (2)Fragmentにパラメータを渡す
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_SERVICE_CONTACT_ID", serviceContactId);
        bundle.putInt("KEY_MEMBER_CONTACT_ID", memberContactId);
        bundle.putInt("KEY_ITEM_ID", itemId);
        fragment.setArguments(bundle);

        // Fragment表示
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every onCreate, including after recreation, puts a new fragment in body in place of the
        // previous one.
        ft.replace(R.id.body, fragment);
        ft.commit();

    }

    /** {@inheritDoc} */
    @Override
    protected boolean isAdvancedSearchIconShown() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void onClickCustomerSupport() {
    }

}
