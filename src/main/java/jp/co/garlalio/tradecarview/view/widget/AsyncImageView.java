/*
 * Loads one image per URL on the AsyncTask thread pool, so several views can download in parallel.
 * The task field always names the newest load. Starting a load cancels the previous task and
 * clears the picture, and onPostExecute ignores any result from a task that is no longer current.
 * On completion either the bitmap or a light gray placeholder is set, and the listener is told
 * whether a bitmap was decoded.
 */
package jp.co.garlalio.tradecarview.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.garlalio.tradecarview.view.util.LogUtils;

/**
 * URLの画像を別スレッドで読み込んで表示するImageView
 * 新しい読み込みは読み込み中のものを置き換える。失敗時は無地の画像を表示する。
 */
public class AsyncImageView extends ImageView {

	public interface AsyncImageListener {
		void onAsyncImageFinished(boolean isSuccess);
	}

	private AsyncImageListener listener;

	private ImageLoadTask task;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAsyncImageListener(AsyncImageListener listener) {
		this.listener = listener;
	}

	public void loadThumbanail(String url) {
		// A cancelled AsyncTask does not reach onPostExecute, so the older request cannot
		// overwrite this one.
		if (task != null) {
			task.cancel(true);
		}
		// Clears the old picture immediately so the previous image is not shown while the new one
		// loads.
		setImageDrawable(null);
		task = new ImageLoadTask();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection)new URL(params[0]).openConnection();
				InputStream in = connection.getInputStream();
				try {
					// decodeStream yields null for data it cannot decode; that null reaches
					// onPostExecute and is treated exactly like an exception.
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				LogUtils.w("AsyncImageView", "image load failed: " + params[0]);
				return null;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the UI thread. A task replaced by a later loadThumbanail call drops its
			// result here, so a slower old response cannot replace a newer image.
			if (task != this) {
				return;
			}
			// Clearing the field means the next load has no finished task to cancel.
			task = null;
			if (bitmap != null) {
				setImageBitmap(bitmap);
			} else {
				setImageDrawable(new ColorDrawable(Color.LTGRAY));
			}
			if (listener != null) {
				listener.onAsyncImageFinished(bitmap != null);
			}
		}
	}
}
