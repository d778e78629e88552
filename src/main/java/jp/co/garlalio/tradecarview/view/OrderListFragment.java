/*
 * Turns the shared negotiation list into the order list by overriding its hooks: a fixed status
 * refinement of 2, invoice numbers shown, the order-list status spinner items, and request
 * parameters built by WebAPIUtils.getOrderList. The paging and sorting arguments are passed
 * through unchanged.
 */
package jp.co.garlalio.tradecarview.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.co.garlalio.tradecarview.view.app.SpinnerItem;
import jp.co.garlalio.tradecarview.view.app.SpinnerParams;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;

public class OrderListFragment extends NegotiationListBaseFragment {

	/**
	 * Keeps the view that the base class builds.
	 */
	View baseView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = super.onCreateView(inflater, container, savedInstanceState);
		return baseView;
	}

	@Override
	protected int getStatusRefinement() {
		return 2;
	}

	@Override
	protected boolean showInvoiceNo() {
		return true;
	}

	@Override
	protected SpinnerItem[] getSelectedStatusRefinementSpinner() {
		return SpinnerParams.NEGOTIATION_STATUS_RIFINEMENT_ITEMS_FOR_ORDER_LIST;
	}

	@Override
	protected List<NameValuePair> getRequestParam(Context context, int pageNumber, int pageSize, int step,
			String orderby, int orderType, String filterByVal) {
		// Uses the fragment's own getContext() rather than the context argument.
		return WebAPIUtils.getOrderList(getContext(), pageNumber, pageSize, step, orderby, orderType, filterByVal);
	}
}
