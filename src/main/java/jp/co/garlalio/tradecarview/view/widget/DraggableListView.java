/*
 * A ListView whose rows are dragged by a handle view while sort mode is on. A touch-down on a
 * visible handle is intercepted, recording the row position, its view and the start Y. Moves then
 * shift only that row's view by the finger offset. On release the row snaps back and the listener
 * gets the old position and the row under the finger. The list never reorders its data itself; the
 * listener must change the adapter.
 */
package jp.co.garlalio.tradecarview.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行のハンドルをドラッグして並べ替えるリスト. 並べ替え自体はOnDragListenerに任せる
 */
public class DraggableListView extends ListView {

	public interface OnDragListener {
		/**
		 * @param newPos 最後の行より下で離した場合は-1
		 */
		void onDrop(int oldPos, int newPos);
	}

	/**
	 * Set together with handleViewId by setSortMode; while false, no drag can start.
	 */
	private boolean sortMode;
	private int handleViewId;
	private OnDragListener onDragListener;

	/** ドラッグ中の行位置. ドラッグしていない場合は-1 */
	private int dragPos = -1;
	private View dragView;
	private float downY;

	public DraggableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSortMode(boolean sortMode, int handleViewId) {
		this.sortMode = sortMode;
		this.handleViewId = handleViewId;
	}

	public void setOnDragListener(OnDragListener listener) {
		this.onDragListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN can start a drag. Returning true takes the gesture from the child rows,
		// so later events arrive in onTouchEvent.
		if (sortMode && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int pos = pointToPosition(x, y);
			if (pos != INVALID_POSITION) {
				// pointToPosition gives an adapter position; subtracting the first visible
				// position turns it into the index among on-screen children.
				View row = getChildAt(pos - getFirstVisiblePosition());
				View handle = row.findViewById(handleViewId);
				if (handle != null && handle.getVisibility() == View.VISIBLE) {
					Rect rect = new Rect();
					handle.getDrawingRect(rect);
					// getDrawingRect is in the handle's own coordinates; converting it into list
					// coordinates lets it be compared with the touch point.
					offsetDescendantRectToMyCoords(handle, rect);
					if (rect.contains(x, y)) {
						dragPos = pos;
						dragView = row;
						downY = ev.getY();
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPos < 0) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Only the dragged view is translated, so the other rows do not shift during the drag.
			dragView.setTranslationY(ev.getY() - downY);
			break;
		case MotionEvent.ACTION_UP:
			dragView.setTranslationY(0);
			int oldPos = dragPos;
			// dragPos is reset before the listener runs, so a listener that rebuilds the adapter
			// sees the list out of drag mode.
			dragPos = -1;
			onDragListener.onDrop(oldPos, getDropPosition((int) ev.getY()));
			break;
		case MotionEvent.ACTION_CANCEL:
			dragView.setTranslationY(0);
			dragPos = -1;
			break;
		}
		return true;
	}

	/**
	 * 指の位置の行. 最後の行より下は-1
	 */
	private int getDropPosition(int y) {
		for (int i = 0; i < getChildCount(); i++) {
			if (y < getChildAt(i).getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		return -1;
	}
}
