/*
 * Supplies the pre-order negotiation list's settings to NegotiationListBaseFragment: status
 * refinement 1, no invoice number, the two-entry status spinner, and request parameters from
 * WebAPIUtils.getOrderList.
 */
package jp.co.garlalio.tradecarview.view;

import android.content.Context;

import java.util.List;

import jp.co.garlalio.tradecarview.view.app.SpinnerItem;
import jp.co.garlalio.tradecarview.view.app.SpinnerParams;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;

/**
 * 商談中オファー一覧 (step 1, 注文前なのでインボイス番号なし)
 */
public class NegotiationListFragment extends NegotiationListBaseFragment {

	@Override
	protected int getStatusRefinement() {
		// Fixed refinement value for the base fragment; it equals the id of the "1" entry in the
		// spinner array returned below.
		return 1;
	}

	@Override
	protected boolean showInvoiceNo() {
		return false;
	}

	@Override
	protected SpinnerItem[] getSelectedStatusRefinementSpinner() {
		return SpinnerParams.NEGOTIATION_STATUS_RIFINEMENT_ITEMS_FOR_NEGOTIATION_LIST;
	}

	@Override
	protected List<NameValuePair> getRequestParam(Context context, int pageNumber, int pageSize, int step,
			String orderby, int orderType, String filterByVal) {
		// Paging, step, sort and filter values are passed through unchanged, with the fragment's
		// own context.
		return WebAPIUtils.getOrderList(getContext(), pageNumber, pageSize, step, orderby, orderType, filterByVal);
	}
}
