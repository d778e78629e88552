package jp.co.garlalio.tradecarview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * 画面Fragmentの基底クラス
 */
public class BaseFragment extends Fragment {

	protected View baseView;

	private SparseArray<Dialog> dialogs = new SparseArray<Dialog>();

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onClickBtn(v);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		baseView = root;
		return root;
	}

	/**
	 * レイアウトをbaseViewに展開する
	 */
	protected void setContentView(int layoutResId) {
		getInflater().inflate(layoutResId, (ViewGroup) baseView, true);
	}

	public View findViewById(int id) {
		return baseView.findViewById(id);
	}

	/**
	 * クリックリスナーの設定(サブクラスはsuperを先に呼ぶ)
	 */
	protected void setOnClickListeners() {
	}

	protected void setClickListener(int id) {
		findViewById(id).setOnClickListener(clickListener);
	}

	protected void onClickBtn(View v) {
	}

	public void showDialog(int id) {
		Dialog dialog = dialogs.get(id);
		if (dialog == null) {
			dialog = onCreateDialog(id);
			dialogs.put(id, dialog);
		}
		dialog.show();
	}

	public void dismissDialog(int id) {
		dialogs.get(id).dismiss();
	}

	protected Dialog onCreateDialog(int id) {
		return null;
	}

	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	public Context getContext() {
		return getActivity();
	}

	public LayoutInflater getInflater() {
		return getActivity().getLayoutInflater();
	}

	public Intent getIntent() {
		return getActivity().getIntent();
	}

	/**
	 * ConnectionTaskの結果通知。onPostExecuteは結果ごとの通知の後に毎回呼ばれる。
	 */
	public abstract static class BaseConnectionTaskListener {

		public void onPreExecute() {
		}

		public void onPostExecute() {
		}

		protected abstract void onPostExecuteFinishSuccessed(JSONObject result, int status, String message);

		public void onPostExecuteFailed() {
		}

		public void onPostExecuteHttpStatusFailed(JSONObject result, int httpStatus) {
		}

		/**
		 * ConnectionTask(別パッケージ)から成功を通知する
		 */
		public final void callFinishSuccessed(JSONObject result, int status, String message) {
			onPostExecuteFinishSuccessed(result, status, message);
		}
	}
}
