/*
 * WebView screen for requesting an invoice cancellation: it keeps the PostWebViewActivity
 * behaviour and adds only its action bar title and analytics screen name.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;

/**
 * invoiceキャンセル（WebView）画面
 */
public class InvoiceCancelWebViewActivity extends PostWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Cancellation request");
    }

    @Override
    String getAnalyticsTrackState() {
        return "取引のキャンセル(WebView)";
    }
}
