/*
 * Overlays a small centered spinner on an AsyncImageView that fills the frame with center-crop
 * scaling. loadImageUrl shows the spinner and starts the load. The image view then calls back
 * onAsyncImageFinished, which hides the spinner whether or not an image arrived.
 */
package jp.co.garlalio.tradecarview.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 読み込み中はプログレスを表示し、URLの画像を枠に合わせて表示するレイアウト
 */
public class AsyncImageLayout extends FrameLayout implements AsyncImageView.AsyncImageListener {

	private AsyncImageView imageView;

	private ProgressBar progressBar;

	public AsyncImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		imageView = new AsyncImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setAsyncImageListener(this);
		// Added first so that the spinner, added next, draws above the image in the FrameLayout.
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(GONE);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void loadImageUrl(String url) {
		progressBar.setVisibility(VISIBLE);
		imageView.loadThumbanail(url);
	}

	@Override
	public void onAsyncImageFinished(boolean isSuccess) {
		progressBar.setVisibility(GONE);
	}
}
