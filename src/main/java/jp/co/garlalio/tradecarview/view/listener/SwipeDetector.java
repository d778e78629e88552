/*
 * Watches a view's touch stream for a mostly horizontal drag and records the result in a flag that
 * the owner polls through swipeDetected(). onTouch always returns false, so the view still handles
 * every touch itself.
 */
package jp.co.garlalio.tradecarview.view.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横方向のスワイプを検出する. タッチはそのまま下のビューに渡す
 */
public class SwipeDetector implements View.OnTouchListener {

	/** スワイプとみなす横方向の最小距離(dp) */
	private static final int MIN_DISTANCE_DP = 50;

	private final float minDistance;
	private float downX;
	private float downY;
	private boolean swipeDetected;

	public SwipeDetector(Context context) {
		// Converts the dp threshold to pixels once; at density 2.0 a swipe needs more than 100 px
		// of horizontal travel.
		minDistance = MIN_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
	}

	public boolean swipeDetected() {
		return swipeDetected;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			swipeDetected = false;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float deltaX = Math.abs(event.getX() - downX);
			// Horizontal travel must exceed both the threshold and the vertical travel, so a drag
			// of 120 px across and 130 px down is not a swipe. Both MOVE and UP are checked, and
			// once the flag is set it stays true until the next ACTION_DOWN.
			if (deltaX > minDistance && deltaX > Math.abs(event.getY() - downY)) {
				swipeDetected = true;
			}
			break;
		}
		return false;
	}
}
