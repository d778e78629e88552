/*
 * Callbacks that BaseTask invokes on the UI thread; exactly one of them runs per task.
 */
package jp.co.garlalio.tradecarview.view.asynctask;

import org.json.JSONObject;

/**
 * BaseTaskの結果通知
 */
public interface TaskListener {

	void onPostExecute(JSONObject result, int statusCode, String message);

	void onPostExecuteFailed(JSONObject result, int statusCode, String message);
}
