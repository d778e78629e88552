/*
 * Lists stored search conditions and lets the user reorder, bookmark, delete or reopen them. The
 * subclass loads the list through getListItems in onCreateView and again in every onResume. A drop
 * rotates the in-memory list and hands the whole list to DropInsertData; a swipe-click or
 * long-press toggles a row's delete and bookmark buttons and records that in
 * isShowingActionButtons so getView redraws it; a plain click opens StockListActivity. Bookmark
 * and delete clicks write through DatabaseOpenHelper at once. The fields item, deleteButton,
 * bookmarkButton and dragButton are shared by getView and every listener, so each holds only the
 * row most recently bound or touched.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.database.SearchHistoryItem;
import jp.co.garlalio.tradecarview.view.listener.SwipeDetector;
import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;
import jp.co.garlalio.tradecarview.view.util.LogUtils;
import jp.co.garlalio.tradecarview.view.util.SearchConditionsHistoryCommon;
import jp.co.garlalio.tradecarview.view.widget.DraggableListView;

public abstract class SearchConditionsBaseFragment extends BaseFragment {

	private Button deleteButton;
	private Button bookmarkButton;
	private SearchConditionsHistoryItemsListAdapter adapter;
	protected DraggableListView searchconditionshistoryListView;
	private ArrayList<SearchHistoryItem> items;
	private SearchHistoryItem item;
	private View dragButton;
	private View mLoadingProgress;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.v("TEST", "onCreateView:" + getClass().getName());
		
		View view = inflater.inflate(R.layout.fragment_searchconditionshistory,
				container, false);

		searchconditionshistoryListView = (DraggableListView) view.findViewById(R.id.searchconditionshistoryList);
		
		// initialize drag
		searchconditionshistoryListView.setSortMode(true, R.id.dragButton);
		searchconditionshistoryListView.setOnDragListener(new DraggableListView.OnDragListener() {
			@Override
			public void onDrop(int oldPos, int newPos) {
				// Rotating the sublist between the two indexes moves one end to the other: for
				// oldPos 1 and newPos 3, rows A,B,C at 1..3 rotate by -1 to B,C,A, so A lands at
				// 3; for oldPos 3 and newPos 1, dir is 1 and A,B,C become C,A,B, so C lands at 1.
				int dir = -1, low, high;
				// -1 means the item was dropped below the last row
				if (newPos == -1) {
					newPos = items.size() - 1;
				}
				if (oldPos > newPos) {
					dir = 1;
				}
				low = oldPos < newPos ? oldPos : newPos;
				high = newPos > oldPos ? newPos : oldPos;
				Collections.rotate(items.subList(low, high + 1), dir);
				adapter.notifyDataSetChanged();
				// The subclass receives the full reordered list, not just the moved range.
				DropInsertData(items);
			}
		});
		
		final SwipeDetector swipeDetector = new SwipeDetector(getApplicationContext());
		searchconditionshistoryListView.setOnTouchListener(swipeDetector);
		searchconditionshistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				bookmarkButton = (Button) view.findViewById(R.id.bookmarkButton);
				deleteButton = (Button) view.findViewById(R.id.deleteButton);
				dragButton = view.findViewById(R.id.dragButton);
				// A swipe toggles the row's action buttons and the item's isShowingActionButtons
				// flag, which getView reads when the row is bound again; anything else counts as a
				// tap and opens the stock list for that row's conditions.
				if (swipeDetector.swipeDetected()) {
					item = items.get(position); 
					if (deleteButton.getVisibility() == View.VISIBLE) {
						item.isShowingActionButtons = false;
						deleteButton.setVisibility(View.GONE);
						setDragButtonVisibility(dragButton);
					} else {
						item.isShowingActionButtons = true;
						deleteButton.setVisibility(View.VISIBLE);
						dragButton.setVisibility(View.GONE);
					}
					setDeleteButtonBackground(deleteButton);
					setBookmarkButton(item, bookmarkButton);

				} else {
					SearchHistoryItem sItem = (SearchHistoryItem) parent.getItemAtPosition(position);
					startStockListActivity(sItem);
				}
			}

		});
		searchconditionshistoryListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int position, long id) {
						bookmarkButton = (Button) view.findViewById(R.id.bookmarkButton);
						deleteButton = (Button) view.findViewById(R.id.deleteButton);
						dragButton = view.findViewById(R.id.dragButton);
						// Long-press performs the same toggle as a swipe and returns true, so the
						// press is consumed and no click follows.
						item = items.get(position);

						if (deleteButton.getVisibility() == View.VISIBLE) {
							item.isShowingActionButtons = false;
							deleteButton.setVisibility(View.GONE);
							setDragButtonVisibility(dragButton);
						} else {
							item.isShowingActionButtons = true;
							deleteButton.setVisibility(View.VISIBLE);
							dragButton.setVisibility(View.GONE);
						}
						setDeleteButtonBackground(deleteButton);
						setBookmarkButton(item, bookmarkButton);

						return true;
					}
				});

		mLoadingProgress = view.findViewById(R.id.loadingProgress);
		
		// The adapter is built over this same list object, so later removals from items change the
		// adapter's rows directly.
		items = getListItems();

		adapter = new SearchConditionsHistoryItemsListAdapter(getActivity(), 0, items);
		searchconditionshistoryListView.setAdapter(adapter);
		
		hideProgress();
		
		// An empty list hides the ListView; only onResume makes it visible again.
		if(items.size() < 1) {
			searchconditionshistoryListView.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//Update List
		items = getListItems();
		// A new adapter over freshly loaded items replaces the old one on each resume, so the
		// screen shows the current stored data and the list reappears if rows have come back.
		adapter = new SearchConditionsHistoryItemsListAdapter(getActivity(), 0, items);
		searchconditionshistoryListView.setAdapter(adapter);
		searchconditionshistoryListView.setVisibility(items.size() < 1 ? View.GONE : View.VISIBLE);
	}
	
	private void startStockListActivity(SearchHistoryItem sItem) {
		// SearchConditionsHistoryCommon copies the tapped item's search conditions into the intent
		// before StockListActivity starts.
		Intent intent = new Intent(getApplicationContext(), StockListActivity.class);
		SearchConditionsHistoryCommon.SetIntentData(intent, sItem);
		startActivity(intent);	
	}
	
	private class SearchConditionsHistoryItemsListAdapter extends ArrayAdapter<SearchHistoryItem> {
		public SearchConditionsHistoryItemsListAdapter(Context context,
				int resource, List<SearchHistoryItem> items) {
			super(context, resource, items);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Rows are recycled, so button visibility, tags and click listeners are set again on
			// every bind.
			if (view == null) {
				LayoutInflater layoutInflater = 
						(LayoutInflater) getContext().getSystemService
						(Context.LAYOUT_INFLATER_SERVICE);
	            view = layoutInflater
	               .inflate(R.layout.two_texts_two_buttons_searchconditionhistory, null);
			}
			item = getItem(position);

			TextView titleTextView = (TextView) view.findViewById(R.id.titleText);
			final TextView datetextView = (TextView) view.findViewById(R.id.datetextView);
		
			dragButton = view.findViewById(R.id.dragButton);
			setDragButtonVisibility(dragButton);
			
			String displayText = SearchConditionsHistoryCommon.makeSearchDisplayText(item);
			titleTextView.setText(displayText);

			// SearchDate holds epoch milliseconds as text, and Long.parseLong throws
			// NumberFormatException if it is not numeric. When SearchDate is null the date text is
			// left as is.
			if (item.SearchDate != null) {
				final int millisInSecond = 1000;
				final int millisInHour = 3600000;
				final int millisInMinute = 60000;

				long searchTime = Long.parseLong(item.SearchDate);
				long elapsedMillis = System.currentTimeMillis() - searchTime;
				
				long seconds = elapsedMillis / millisInSecond;
				long hours = elapsedMillis / millisInHour;
				long minutes = elapsedMillis / millisInMinute;

				String viewtimeStr = "";
				// Cases run from coarsest down: 10,800,000 ms elapsed gives hours 3 and "3 Hours
				// Ago"; exactly 24 hours still gives "24 Hours Ago" and exactly 48 gives
				// "Yesterday", since both tests are strict. Over 48 hours shows the java.sql.Date
				// text, yyyy-mm-dd in the default time zone, and under one second, including a
				// time in the future, shows "just now".
				if (hours > 48) {
					@SuppressWarnings("deprecation")
					Timestamp stamp = new Timestamp(searchTime);
					@SuppressWarnings("deprecation")
					Date date = new Date(stamp.getTime());
					viewtimeStr = date.toString();
				} else if (hours > 24) {
					viewtimeStr = "Yesterday";
				} else if (hours > 0) {
					if (hours == 1) {
						viewtimeStr = "1 hour ago";
					} else {
						viewtimeStr = Long.toString(hours) + " Hours Ago";
					}
				} else if (minutes > 0) {
					if (minutes == 1) {
						viewtimeStr = "1 minute ago";
					} else {
						viewtimeStr = Long.toString(minutes) + " minutes ago";
					}
				} else if (seconds < 1) {
					viewtimeStr = "just now";
				} else if (seconds == 1) {
					viewtimeStr = "1 second ago";
				} else {
					viewtimeStr = Long.toString(seconds) + " seconds ago";
				}

				datetextView.setText(viewtimeStr);
			}
			
			bookmarkButton = (Button) view.findViewById(R.id.bookmarkButton);
			
			setBookmarkBackBackground(bookmarkButton, getResources().getDrawable(R.drawable.btn_bookmark_on));
			// The bookmark button is shown only while the row's action buttons are open; its
			// drawable then follows isBookmarked, where 1 means on.
			if (item.isShowingActionButtons) {
				showBookmarkButton(bookmarkButton, true);
			} else {
				showBookmarkButton(bookmarkButton, false);
			}
			if (item.isBookmarked == 1) {
				setBookmarkBackBackground(bookmarkButton, getResources().getDrawable(R.drawable.btn_bookmark_on));
			} else {
				setBookmarkBackBackground(bookmarkButton, getResources().getDrawable(R.drawable.btn_bookmark_off));
			}

			// The position stored in the tag lets the handler look up its item at click time,
			// because later binds overwrite the shared item field.
			bookmarkButton.setTag(position);
			bookmarkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					item = getItem(pos);

					boolean isupdateFromBookmark = true;
					DatabaseOpenHelper db = new DatabaseOpenHelper(getApplicationContext());
					// Unbookmarking removes the bookmark row and clears the flag in history.
					// Bookmarking is refused with a dialog once notMaximumBookmarkCount returns
					// false.
					if (item.isBookmarked == 1) {
						item.isBookmarked = 0;
						boolean isdeleteFromBookmarkBtn = true;
						db.deleteBookmarkedSearchHistoryItem(item, isdeleteFromBookmarkBtn);
						db.updateToBookmarked(item, false, isupdateFromBookmark);
						setBookmarkBackBackground((Button) v, getResources().getDrawable(R.drawable.btn_bookmark_off));
						Toast.makeText(getApplicationContext(),
								"Item has been unbookmarked", Toast.LENGTH_LONG)
								.show();
					} else {
						if (db.notMaximumBookmarkCount()) {
							item.isBookmarked = 1;
							db.saveBookmarkedSearchHistory(item);
							setBookmarkBackBackground((Button) v, getResources().getDrawable(R.drawable.btn_bookmark_on));
							Toast.makeText(getApplicationContext(),
									"Item has been bookmarked", Toast.LENGTH_LONG)
									.show();
							
							//GoogleAnalytics
							GoogleAnalyticsUtils.pushEventGA360(getActivity(), "検索履歴ブックマーク追加", "ブックマーク", "ブックマーク実行");
						} else {
							AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity());
							dlgAlert.setMessage("Too many bookmarks. Please delete some.");
							dlgAlert.setTitle("Bookmark not added");
							dlgAlert.setPositiveButton("OK", null);
							dlgAlert.setCancelable(true);
							dlgAlert.create().show();
							dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
						}
					}
				}

			});

			deleteButton = (Button) view.findViewById(R.id.deleteButton);
			// The delete button is hidden first so a recycled view never keeps one from another
			// row; when the item's actions are open it shows in place of the drag handle.
			deleteButton.setVisibility(View.GONE);
			if (item.isShowingActionButtons) {
				deleteButton.setVisibility(View.VISIBLE);
				dragButton.setVisibility(View.GONE);
				setDeleteButtonBackground(deleteButton);
			}
			deleteButton.setTag(position);
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DatabaseOpenHelper db = new DatabaseOpenHelper(getApplicationContext());
					v.setVisibility(View.GONE);
					int pos = (Integer) v.getTag();
					item = getItem(pos);
					// The stored row is removed through the subclass, then the item leaves the
					// shared list by its tagged index and its bookmark state is updated with the
					// third argument false.
					deleteItem(item);

					items.remove(pos);
					boolean isupdateFrom_DeleteFavorateButon = false;
					db.updateToBookmarked(item, false, isupdateFrom_DeleteFavorateButon);
					
					notifyDataSetChanged();
					
					// Deleting the last row hides the list, as in the empty case of onCreateView.
					if(items.size() < 1) {
						searchconditionshistoryListView.setVisibility(View.GONE);
					}
					
					Toast.makeText(getApplicationContext(),
							"Item has been deleted", Toast.LENGTH_LONG)
							.show();
				}
			});

			return view;
		}

		private void showBookmarkButton(Button bookmarkButton, Boolean isShow) {
			ShowBookmarkButton(bookmarkButton, isShow);
		}

		protected void deleteItem(SearchHistoryItem item) {
			deleteItemFromDB(item);
		}
	}
	
	protected void showProgress() {
		// mLoadingProgress is assigned in onCreateView, so both progress methods need the view to
		// exist.
		mLoadingProgress.setVisibility(View.VISIBLE);
	}

	protected void hideProgress() {
		mLoadingProgress.setVisibility(View.GONE);
	}
	
	public void setBookmarkBackBackground(Button bookmarkButton, Drawable res) {
		// setBackground exists only from API 16 (Jelly Bean), so older devices use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			bookmarkButton.setBackgroundDrawable(res);
		} else {
			bookmarkButton.setBackground(res);
		}
	}
	

	/**
	 * getListItems must return a non-null list, since its size is read right away. DropInsertData
	 * gets the whole list in its new order after each drop.
	 */
	protected abstract ArrayList<SearchHistoryItem> getListItems();
	protected abstract void DropInsertData(ArrayList<SearchHistoryItem> items);
	
	/**
	 * These hooks let a subclass decide how the bookmark, delete and drag controls look and how a
	 * deleted item leaves storage.
	 */
	public abstract void ShowBookmarkButton(Button bookmarkButton, Boolean isShow);
	protected abstract void setBookmarkButton(SearchHistoryItem item, Button bookmarkButton);
	protected abstract void setDeleteButtonBackground(Button deleteButton);
	protected abstract void setDragButtonVisibility(View dragButton);
	public abstract void deleteItemFromDB(SearchHistoryItem item);
	
}
