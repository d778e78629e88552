/*
 * Hosts the invoice amendment request screen. It reads four ids from the launching intent, each
 * defaulting to 0, and passes them under the same keys to an InvoiceChangeFragment placed in
 * R.id.body. On every resume it reports a screen view with custom dimensions. The action bar hides
 * the advanced search icon, and the customer support action does nothing here.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

/**
 * B-10. invoice変更依頼画面
 */
public class InvoiceChangeActivity extends SimpleDetailBaseActivity {
    /**
     * Kept as a field because onResume sends it as analytics dimension 28 after onCreate has
     * finished.
     */
    private int serviceContactId;
    private int memberContactId;

    @Override
    protected void onClickCustomerSupport() {
        // nothing to do.
    }

    @Override
    protected boolean isAdvancedSearchIconShown() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Request for Invoice Amendment");

        // IDの取得
        serviceContactId = getIntent().getIntExtra("KEY_SERVICE_CONTACT_ID", 0);
        memberContactId = getIntent().getIntExtra("KEY_MEMBER_CONTACT_ID", 0);
        int itemId = getIntent().getIntExtra("KEY_ITEM_ID", 0);
        int purchaseId = getIntent().getIntExtra("KEY_PURCHASE_ID", 0);

        // fragmentの表示
        InvoiceChangeFragment fragment = new InvoiceChangeFragment();
        Bundle b = new Bundle();
        b.putInt("KEY_SERVICE_CONTACT_ID", serviceContactId);
        b.putInt("KEY_MEMBER_CONTACT_ID", memberContactId);
        b.putInt("KEY_ITEM_ID", itemId);
        b.putInt("KEY_PURCHASE_ID", purchaseId);
        fragment.setArguments(b);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.body, fragment);
        ft.commit();
    }

    @Override
    String getAnalyticsTrackState() {
        return "B-10 invoice変更依頼画面";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // カスタムディメンション 6: ページ区分, 28: サービスコンタクトID
        GoogleAnalyticsUtils.pushGA360(this, getAnalyticsTrackState(), new HashMap<Integer, String>() {{
            put(6, "マイトレ_バイヤー");
            put(28, String.valueOf(serviceContactId));
        }});
    }
    
}
