/*
 * Fills the base search-conditions list's hooks for the bookmarked history. Each database hook
 * creates a fresh DatabaseOpenHelper and works on the bookmarked history store: reading the list,
 * replacing it with a given list of items, and deleting one entry. The drag handle is made
 * visible, while the bookmark-button and delete-button hooks do nothing here.
 */
package jp.co.garlalio.tradecarview.view;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.database.SearchHistoryItem;

/**
 * ブックマーク検索条件履歴表示Fragment
 */
public class BookmarkedSearchConditionsHistoryFragment extends SearchConditionsBaseFragment {

    @Override
    protected void DropInsertData(ArrayList<SearchHistoryItem> items) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(getApplicationContext());
        // The whole item list given by the base fragment is handed to the helper in one call, not
        // one item at a time.
        helper.dropandinsertintoBookmarkedSearchHistory(items);
    }

    @Override
    protected void setBookmarkButton(SearchHistoryItem item, Button bookmarkButton) {
    }

    @Override
    protected ArrayList<SearchHistoryItem> getListItems() {
        DatabaseOpenHelper searchBookmarkedConditionsHistoryHelper = new DatabaseOpenHelper(getContext());

        return  searchBookmarkedConditionsHistoryHelper.getSearchBookmarkedConditionsHistoryList(0);
    }

    @Override
    public void deleteItemFromDB(SearchHistoryItem item) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(getApplicationContext());
        // The false flag is passed straight through to the helper's delete-by-detail call.
        helper.deleteBookmarkedSearchHistoryItemByDetail(item, false);
    }

    @Override
    protected void setDragButtonVisibility(View dragButton) {
        // Unlike the empty hooks, this one shows the drag handle on every row of this list.
        dragButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void ShowBookmarkButton(Button bookmarkButton, Boolean isShow) {
        //何もしない
    }

    @Override
    protected void setDeleteButtonBackground(Button deleteButton) {
    }
}
