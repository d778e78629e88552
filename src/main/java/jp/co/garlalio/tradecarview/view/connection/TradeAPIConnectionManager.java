/*
 * Starts a ConnectionTask POST to get.aspx under SystemState.URL_MAIN. Each call creates a new
 * task, because an AsyncTask runs only once, and the result reaches the listener asynchronously.
 */
package jp.co.garlalio.tradecarview.view.connection;

import android.content.Context;

import java.util.List;

import jp.co.garlalio.tradecarview.view.BaseFragment;
import jp.co.garlalio.tradecarview.view.asynctask.ConnectionTask;
import jp.co.garlalio.tradecarview.view.state.SystemState;

import org.apache.http.NameValuePair;

/**
 * API(get.aspx)の呼び出し
 */
public class TradeAPIConnectionManager {

	private Context context;

	public TradeAPIConnectionManager(Context context) {
		this.context = context;
	}

	public void callTradeAPI(List<NameValuePair> params, BaseFragment.BaseConnectionTaskListener listener) {
		new ConnectionTask(context, params, listener).execute(SystemState.URL_MAIN + "get.aspx");
	}
}
