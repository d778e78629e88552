/*
 * Gives the shared list fragment its search-history behaviour, backed by DatabaseOpenHelper. The
 * list is read with getSearchConditionsHistoryList, a reorder rewrites history by passing the
 * whole list to dropandinsertintoSearchConditionsHistory, and a delete removes the history row.
 * The drag handle is always hidden, the delete button always uses the short delete drawable, and
 * the bookmark button is shown only while a row's action buttons are open.
 */
package jp.co.garlalio.tradecarview.view;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.database.SearchHistoryItem;

public class SearchConditionsHistoryFragment extends SearchConditionsBaseFragment {

	@Override
	protected ArrayList<SearchHistoryItem> getListItems() {
		DatabaseOpenHelper localDB = new DatabaseOpenHelper(getContext());
        final int maxHistoryItems = 0;
        return localDB.getSearchConditionsHistoryList(maxHistoryItems);
	}
	
	@Override
	protected void DropInsertData(ArrayList<SearchHistoryItem> items) {
		DatabaseOpenHelper db = new DatabaseOpenHelper(getApplicationContext());
		db.dropandinsertintoSearchConditionsHistory(items);
	}

	/**
	 * Both unbookmarked branches do the same thing, so the result depends only on
	 * isShowingActionButtons: visible with the off drawable when open, gone otherwise. A
	 * bookmarked item gets the on drawable when open.
	 */
	@Override
	protected void setBookmarkButton(SearchHistoryItem item,
			Button bookmarkButton) {
		if (item.isBookmarked == 1) {
			if(item.isShowingActionButtons) {
				bookmarkButton.setVisibility(View.VISIBLE);
				bookmarkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bookmark_on));
			} else {
				bookmarkButton.setVisibility(View.GONE);
			}
		} else {
			if (bookmarkButton.getVisibility() != View.VISIBLE
					&& bookmarkButton.getBackground() != getResources().getDrawable(R.drawable.btn_bookmark_off)) {
				if(item.isShowingActionButtons) {
					bookmarkButton.setVisibility(View.VISIBLE);
					bookmarkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bookmark_off));
				} else {
					bookmarkButton.setVisibility(View.GONE);
				}
			} else {
				if(item.isShowingActionButtons) {
					bookmarkButton.setVisibility(View.VISIBLE);
					bookmarkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bookmark_off));
				} else {
					bookmarkButton.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void ShowBookmarkButton(Button bookmarkButton, Boolean isShow) {
		if (isShow) {
			bookmarkButton.setVisibility(View.VISIBLE);
		} else {
			bookmarkButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void deleteItemFromDB(SearchHistoryItem item) {
		DatabaseOpenHelper db = new DatabaseOpenHelper(getApplicationContext());
		db.deleteSearchHistoryItem(item);
	}
	
	@Override
	protected void setDeleteButtonBackground(Button deleteButton) {
		deleteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_delete_short));	
	}
	
	@Override
	protected void setDragButtonVisibility(View dragButton) {
		dragButton.setVisibility(View.GONE);
	}
	
}
