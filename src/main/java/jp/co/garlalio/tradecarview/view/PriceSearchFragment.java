/*
 * Builds a price search screen from two PriceInputFragment children, with the top one as the
 * maximum and the bottom one as the minimum, plus maker and body-type spinners. Each child's
 * listener narrows the other's range: the top's price becomes the bottom's maximum and the
 * bottom's price becomes the top's minimum, with fixed reset values when either switches to not
 * specified. The search button checks the pair, saves a history row when any condition is set, and
 * opens StockListActivity with a SearchCondition that holds only the specified values.
 */
package jp.co.garlalio.tradecarview.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import jp.co.garlalio.tradecarview.view.app.SpinnerAdapter;
import jp.co.garlalio.tradecarview.view.app.SpinnerItem;
import jp.co.garlalio.tradecarview.view.app.SpinnerParams;
import jp.co.garlalio.tradecarview.view.app.stocklist.SearchCondition;
import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.database.SearchHistoryItem;

public class PriceSearchFragment extends BaseFragment {
	private PriceInputFragment topInputFragment;
	private PriceInputFragment bottomInputFragment;
	private Spinner makerSpinner;
	private Spinner bodyTypeSpinner;

	public PriceSearchFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pricesearch, null);
		Button searchButton = (Button)view.findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickSearchButton();
			}
		});

		// commit only schedules the transaction, so the arguments and listeners set below are in
		// place before the children create their views.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		// プライスインプットフラグメントを生成
		topInputFragment = new PriceInputFragment();
		transaction.replace(R.id.top_fragment_container, topInputFragment);
		bottomInputFragment = new PriceInputFragment();
		transaction.replace(R.id.bottom_fragment_container, bottomInputFragment);

		transaction.commit();

		Bundle topBundle = new Bundle();
		topBundle.putString(PriceInputFragment.BUNDLE_KEY_TITLE, getString(R.string.price_top_message));
		// The top starts at 50000 with the default range. The bottom passes no price, so it starts
		// at 0 with a maximum of 50000.
		topBundle.putInt(PriceInputFragment.BUNDLE_KEY_PRICE_VALUE, PriceInputFragment.INPUT_PRICE_VALUE_MAX);
		topInputFragment.setArguments(topBundle);

		Bundle bottomBundle = new Bundle();
		bottomBundle.putString(PriceInputFragment.BUNDLE_KEY_TITLE, getString(R.string.price_bottom_message));
		bottomBundle.putInt(PriceInputFragment.BUNDLE_KEY_SPAN_MAX, PriceInputFragment.INPUT_PRICE_VALUE_MAX);
		bottomInputFragment.setArguments(bottomBundle);

		topInputFragment.setPriceInputChangeListener(new PriceInputFragment.PriceInputListener() {
			@Override
			public void onSeekbarChangerBefore() {
				// テキストボックスのフォーカスをクリア
				bottomInputFragment.clearTextFocus();
			}
			@Override
			public void onPriceChanged(int value) {
				// Every top progress change, including ones made by code, caps the bottom: moving
				// the top to 20000 makes 20000 the most the bottom accepts.
				bottomInputFragment.setInputSpanMax(value);
			}
			@Override
			public void onSelectNotSpecified() {
				// With no upper limit, the bottom's cap returns to the full 50000.
				bottomInputFragment.setInputSpanMax(PriceInputFragment.INPUT_PRICE_VALUE_MAX);
			}
			@Override public void onSelectIsSpecified() {
				// Re-caps the bottom from the top's current value and pulls the bottom down if it
				// now sits above the cap. An unspecified bottom reports -1, which is never above
				// the cap, so it is left alone.
				bottomInputFragment.setInputSpanMax(topInputFragment.getValue());
				if (bottomInputFragment.getValue() > bottomInputFragment.getInputSpanMax()) {
					bottomInputFragment.setValue(bottomInputFragment.getInputSpanMax());
				}
			}
		});

		bottomInputFragment.setPriceInputChangeListener(new PriceInputFragment.PriceInputListener() {
			@Override
			public void onPriceChanged(int value) {
				// Mirrors the top's handler: the bottom's price becomes the top's minimum.
				topInputFragment.setInputSpanMin(value);
			}
			@Override
			public void onSeekbarChangerBefore() {
				// テキストボックスのフォーカスをクリア
				topInputFragment.clearTextFocus();
			}
			@Override
			public void onSelectNotSpecified() {
				// The reset minimum is 100, not the 0 the top starts with.
				topInputFragment.setInputSpanMin(PriceInputFragment.INPUT_PRICE_VALUE_MIN);
			}
			@Override public void onSelectIsSpecified() {
				topInputFragment.setInputSpanMin(bottomInputFragment.getValue());
				// An unset upper limit (-1) is left alone: writing into it would report its price
				// and make the lower limit's own value its maximum.
				if (topInputFragment.getValue() != PriceInputFragment.NO_SPECIFIED
						&& topInputFragment.getValue() < topInputFragment.getInputSpanMin()) {
					topInputFragment.setValue(topInputFragment.getInputSpanMin());
				}
			}
		});

		makerSpinner = (Spinner)view.findViewById(R.id.selectMakerSpinner);
		SpinnerAdapter makerSpinnerAdapter = new SpinnerAdapter(getApplicationContext(), R.layout.spinner_item, SpinnerParams.MAKER_SELECT_ITEMS);
		makerSpinner.setAdapter(makerSpinnerAdapter);
		makerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

		bodyTypeSpinner = (Spinner)view.findViewById(R.id.selectBodyTypeSpinner);
		SpinnerAdapter bodyTypeSpinnerAdapter = new SpinnerAdapter(getApplicationContext(), R.layout.spinner_item, SpinnerParams.BODY_TYPE_SPINNER_ITEMS);
		bodyTypeSpinner.setAdapter(bodyTypeSpinnerAdapter);
		bodyTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

		return view;
	}

	private void startStockListActivity(int minPrice, int maxPrice, int makeId, int typeId) {
		// Each argument equal to NO_SPECIFIED (-1) is left out, so an unspecified price, or a
		// spinner id of -1, adds no filter.
		Intent intent = new Intent(getApplicationContext(), StockListActivity.class);
		SearchCondition searchCondition = new SearchCondition();
		if (minPrice != PriceInputFragment.NO_SPECIFIED) {
			searchCondition.setMinPrice(minPrice);
		}

		if (maxPrice != PriceInputFragment.NO_SPECIFIED) {
			searchCondition.setMaxPrice(maxPrice);
		}
		if (makeId != PriceInputFragment.NO_SPECIFIED) {
			searchCondition.setMakerId(makeId);
		}

		if (typeId != PriceInputFragment.NO_SPECIFIED) {
			searchCondition.setBodyStyleId1(typeId);
		}

		intent.putExtra("KEY_SEARCH_CONDITION", searchCondition);
		intent.putExtra("KEY_SCREEN_TITLE", "Price search results");
		startActivity(intent);
	}

	private void onClickSearchButton() {
		SpinnerItem makerItem = (SpinnerItem)makerSpinner.getSelectedItem();
		SpinnerItem bodyTypeItem = (SpinnerItem)bodyTypeSpinner.getSelectedItem();

		// 下限値 > 上限値 の場合には進まない
		int bottom = bottomInputFragment.getValue();
		int top = topInputFragment.getValue();
		// The order check needs both prices set. With a bottom of 30000 and a top of 20000 the
		// search is skipped, and clearing focus runs each field's blur clamp.
		if (bottom != PriceInputFragment.NO_SPECIFIED && top != PriceInputFragment.NO_SPECIFIED && bottom > top) {
			bottomInputFragment.clearTextFocus();
			topInputFragment.clearTextFocus();
		} else {
			// 検索履歴を保存
			savePriceSearchHistory();

			// The minimum comes from the bottom fragment and the maximum from the top; each
			// spinner id string is parsed as an int.
			startStockListActivity(bottomInputFragment.getValue(), topInputFragment.getValue(),
					Integer.parseInt(makerItem.id), Integer.parseInt(bodyTypeItem.id));
		}
	}

	// 検索情報Historyを保存する
	private void savePriceSearchHistory()
	{
		SpinnerItem makerItem = (SpinnerItem)makerSpinner.getSelectedItem();
		SpinnerItem bodyTypeItem = (SpinnerItem)bodyTypeSpinner.getSelectedItem();
		SearchHistoryItem searchItem = new SearchHistoryItem();

		// Only positive prices are recorded, so NO_SPECIFIED stays out of the row.
		if (bottomInputFragment.getValue()>0)
		{
			searchItem.MinimumPrice = bottomInputFragment.getValue();
		}
		if (topInputFragment.getValue()>0)
		{
			searchItem.MaximumPrice = topInputFragment.getValue();
		}
		// MakerID
		searchItem.MakerID = Integer.parseInt(makerItem.id);
		// The id is stored whatever its value, but the name only when the id is above zero.
		if ( searchItem.MakerID > 0) {
			searchItem.MakerName = makerItem.name;
		}
		// BodyStyleID
		searchItem.BodyStyleID = Integer.parseInt(bodyTypeItem.id);
		if ( searchItem.BodyStyleID > 0) {
			searchItem.BodyStyleName = bodyTypeItem.name;
		}

		// いずれかの条件が指定されている場合のみhistoryを追加する
		if (searchItem.MinimumPrice>0 ||
				searchItem.MaximumPrice>0 ||
				searchItem.MakerID>0||
				searchItem.BodyStyleID>0)
		{

			// A row is written only when some condition is above zero. With both prices
			// unspecified and both ids 0 or below, nothing is saved.
			DatabaseOpenHelper db = new DatabaseOpenHelper(getApplicationContext());
			db.saveSearchHistory(searchItem);
		}
	}
}
