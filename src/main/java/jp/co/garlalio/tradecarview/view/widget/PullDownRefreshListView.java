/*
 * A ListView with a non-clickable header, holding a refresh row and a not-search text, and a
 * footer holding a next-loading row. dispatchTouchEvent watches gestures that begin at the top of
 * the list while no refresh runs. Pulling down more than a fifth of the list height shows the
 * refresh row in its release state, and lifting then starts a refresh through onStartLoading.
 * onScroll asks for the next page through onNextLoading once each time the list end comes into
 * view while the footer row is visible. The refreshing flag blocks both new pulls and next-page
 * requests until completeRefreshing.
 */
package jp.co.garlalio.tradecarview.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.garlalio.tradecarview.view.R;

/**
 * 引っ張って更新、末尾到達で次読み込みを行うListView
 * onItemClickのpositionはヘッダ分を除いたアダプタの位置を渡す。
 */
public class PullDownRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnPullDownRefreshListViewListener {
		void onStartLoading();
		void onNextLoading();
	}

	private OnPullDownRefreshListViewListener listener;

	private View refreshView;
	private ProgressBar refreshProgress;
	private TextView refreshText;
	private TextView notSearchText;
	private View nextLoadingView;

	/**
	 * True from the start of a refresh until completeRefreshing. If the caller never calls
	 * completeRefreshing, no further pull or next load will fire.
	 */
	private boolean refreshing = false;
	/**
	 * Latch that makes onScroll fire onNextLoading once per arrival at the end. It rearms only
	 * when the end leaves view or the footer row is hidden.
	 */
	private boolean nextLoadingRequested = false;

	/**
	 * Y of the down event of a gesture that may trigger a refresh, or -1 when the current gesture
	 * cannot.
	 */
	private float pullStartY = -1;
	private boolean pulledEnough = false;

	public PullDownRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);

		LinearLayout refreshRow = makeLoadingRow(context, R.string.pull_down_refresh_loading);
		refreshView = refreshRow;
		// makeLoadingRow adds the progress bar first and the text second, so child indexes 0 and 1
		// are those views.
		refreshProgress = (ProgressBar)refreshRow.getChildAt(0);
		refreshText = (TextView)refreshRow.getChildAt(1);
		refreshView.setVisibility(View.GONE);
		header.addView(refreshView);

		notSearchText = new TextView(context);
		notSearchText.setText(R.string.pull_down_refresh_not_search);
		notSearchText.setGravity(Gravity.CENTER);
		int padding = (int)(16 * getResources().getDisplayMetrics().density);
		notSearchText.setPadding(padding, padding, padding, padding);
		notSearchText.setVisibility(View.GONE);
		header.addView(notSearchText);

		// Added as not selectable, so the header cannot be clicked. It still counts as a list
		// position, which setOnItemClickListener subtracts.
		addHeaderView(header, null, false);
		setHeaderDividersEnabled(false);

		LinearLayout footer = new LinearLayout(context);
		nextLoadingView = makeLoadingRow(context, R.string.pull_down_refresh_next_loading);
		nextLoadingView.setVisibility(View.GONE);
		footer.addView(nextLoadingView);
		addFooterView(footer, null, false);
		setFooterDividersEnabled(false);

		setOnScrollListener(this);
	}

	private LinearLayout makeLoadingRow(Context context, int textId) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		// 8 dp in pixels; at density 2.0 this is 16 px.
		int padding = (int)(8 * getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setText(textId);
		text.setPadding(padding, 0, 0, 0);
		row.addView(text);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	public void setOnPullDownRefreshListViewListener(OnPullDownRefreshListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * ヘッダを表示して読み込みを開始する
	 */
	public void startRefreshingAndForceRefreshHeaderShown() {
		refreshing = true;
		refreshProgress.setVisibility(View.VISIBLE);
		refreshText.setText(R.string.pull_down_refresh_loading);
		refreshView.setVisibility(View.VISIBLE);
		// Position 0 is the header, so this scrolls the loading row into view.
		setSelection(0);
		// A listener must already be set, whether this is called directly or from a pull.
		listener.onStartLoading();
	}

	/**
	 * 読み込み終了(ヘッダを隠す)
	 */
	public void completeRefreshing() {
		refreshing = false;
		refreshView.setVisibility(View.GONE);
	}

	public void setNotSerachTextVisible(int visibility) {
		notSearchText.setVisibility(visibility);
	}

	public void setNextLoadingViewVisible(int visibility) {
		nextLoadingView.setVisibility(visibility);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener l) {
		// Passes adapter positions to the caller. With the single header, a click on list position
		// 3 arrives as 2; a null listener clears it.
		super.setOnItemClickListener(l == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				l.onItemClick(parent, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can start only when the list is already at its top and no refresh is running;
			// otherwise -1 disables pulling for the whole gesture.
			pullStartY = (!refreshing && isAtTop()) ? ev.getY() : -1;
			pulledEnough = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullStartY >= 0) {
				// On an 800 px tall list the finger must travel more than 160 px down while the
				// list stays at its top.
				boolean enough = isAtTop() && ev.getY() - pullStartY > getHeight() / 5;
				// Views change only when the state flips, switching the row to its release text
				// without a spinner, so repeated moves in the same state do nothing.
				if (enough != pulledEnough) {
					pulledEnough = enough;
					refreshProgress.setVisibility(View.GONE);
					refreshText.setText(R.string.pull_down_refresh_release);
					refreshView.setVisibility(enough ? View.VISIBLE : View.GONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a lift after enough pull starts a refresh; a cancel just hides the release row.
			if (pulledEnough && ev.getAction() == MotionEvent.ACTION_UP) {
				startRefreshingAndForceRefreshHeaderShown();
			} else if (pulledEnough) {
				refreshView.setVisibility(View.GONE);
			}
			pullStartY = -1;
			pulledEnough = false;
			break;
		}
		// Every event still reaches normal ListView handling, so the list keeps scrolling during a
		// pull.
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtTop() {
		// The first position must be visible and its top not scrolled above the top padding; an
		// empty list counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes header and footer, so the end is reached when the footer itself
		// is on screen. visibleItemCount > 0 excludes calls with nothing shown.
		boolean reached = nextLoadingView.getVisibility() == View.VISIBLE
				&& visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (!reached) {
			nextLoadingRequested = false;
		} else if (!nextLoadingRequested && !refreshing) {
			nextLoadingRequested = true;
			listener.onNextLoading();
		}
	}
}
