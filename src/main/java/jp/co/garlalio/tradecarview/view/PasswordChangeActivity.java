/*
 * Hosts PasswordChangeFragment and adds a "save" action that calls its Send. When the fragment
 * reports success, the activity shows a toast, runs a timed horizontal progress dialog, and
 * finishes with RESULT_OK once the dialog is full. A Timer ticks on its own thread and posts each
 * step to a Handler, so the dialog is updated only on the handler's thread. onDestroy stops the
 * timer and dismisses the dialog if the activity closes early. Errors leave the activity open.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

public class PasswordChangeActivity extends BaseActivity {
    private PasswordChangeFragment fragment;

    private Timer timer = null;
    private ProgressDialog pd;

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalyticsUtils.pushGA360(this, getAnalyticsTrackState() );
    }


    /**
     * The Handler binds to the looper of the thread that calls this method. Timing example: the
     * first tick comes at 1 s, progress reaches 20 at 20 s, and the tick at 21 s sees 20 and
     * finishes, so the activity closes about 21 seconds after success.
     */
    private void processSuceedEnd() {
        final Handler handler = new Handler();
        timer = new Timer();

        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);

        // ダイアログにメッセージを表示します
        pd.setMessage("Please wait a moment.");
        // プログレスダイアログのスタイルを
        // プログレスバーに設定します
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // プログレスダイアログの最大値を設定します
        pd.setMax(20);
        // プログレスダイアログの現在値を設定します
        pd.setProgress(0);
        // プログレスダイアログを表示します
        pd.show();

        // 1000ミリ秒後から、1000ミリ秒間隔でタイマー処理を開始します
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post( new Runnable() {
                    public void run() {
                        // プログレスダイアログの値を＋１します
                        progressAdd();
                    }
                });
            }
        };
        timer.schedule(task, 1000, 1000);
    }


    /**
     * Runs on the handler's thread. Cancelling the timer here stops any further ticks.
     */
    private void progressAdd() {
        // プログレスダイアログの現在値を取得します
        int progress = pd.getProgress();
        // 現在値が最大になったら完了
        if (progress >= 20) {
            // プログレスダイアログを消します
            pd.dismiss();
            // タイマーを停止します
            timer.cancel();
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        // プログレスダイアログの現在値へ１加算します
        pd.setProgress(progress + 1);
    }

    @Override
    protected void onDestroy() {
        // 画面を離れる場合はタイマーを停止し、プログレスダイアログを消します
        if (timer != null) {
            // Both timer and pd are assigned in processSuceedEnd, so this runs only after that
            // method has started the countdown.
            timer.cancel();
            pd.dismiss();
        }
        super.onDestroy();
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passwordchange);
		this.getSupportActionBar().setTitle("Change Password");

		fragment = new PasswordChangeFragment();

		fragment.setOnRegistEventListener(new PasswordChangeFragment.OnRegistEventListener() {
			
			@Override
			public void onSent() {
				Toast.makeText(
						PasswordChangeActivity.this.getBaseContext(),
						R.string.passwordChanged, Toast.LENGTH_LONG).show();
				
				processSuceedEnd();
			}

			@Override
			public void onErrorEnd() {
			}
		});
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.left_draw, fragment);
		ft.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item id 4 links this action to the case in onOptionsItemSelected, and
		// SHOW_AS_ACTION_ALWAYS keeps it on the action bar.
		MenuItem actionItem = menu.add(0, 4, 0, "save");
		actionItem.setIcon(android.R.drawable.ic_menu_save);
		MenuItemCompat.setShowAsAction(actionItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}

	protected void onClickSaveButton() {
		fragment.Send();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case 4:
			onClickSaveButton();
			break;
		default:
			// Other items go to the base class, and its answer is returned.
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
    @Override
    String getAnalyticsTrackState() {
        return "S-09 パスワード変更画面";
    }

}
