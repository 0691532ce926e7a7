package lineinfo;

import android.view.View;

import app.connection.details.LocationAdapterBase;
import app.screens.LineInfoFragment;

import de.talnolor.common.R;
import de.talnolor.location.info.LineStatusLineView;
import navigation.PendingAction;

import model.LineStatus;

import products.Product;

/**
 * Updates the line info screen once the line status is known: the status in the head, the
 * messages in the list, or the empty view when the line has none.
 */
public class LineInfoCallback {

    public final LineInfoFragment fragment;

    public LineInfoCallback(LineInfoFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    public void onLineStatusLoaded(LineStatus status) {
        if (fragment.getView() == null) {
            return;
        }
        Product product = (Product) fragment.requireArguments().getSerializable("ARG_PRODUCT_KEY");
        product.lineStatus = status;
        LineStatusLineView head = fragment.getView().findViewById(R.id.line_status_head);
        if (head != null) {
            // Shown without a status at first, the label was hidden; the status brings it back.
            head.statusView.setVisibility(View.VISIBLE);
            head.setProduct(product);
        }
        if (fragment.messageList != null && fragment.messageList.adapter instanceof LocationAdapterBase) {
            ((LocationAdapterBase<LineStatus>) fragment.messageList.adapter).setData(status);
        }
        if (status.getMessageCount() > 0) {
            new PendingAction(fragment, false).run();
        } else if (fragment.loadingView != null) {
            fragment.loadingView.setProgressMode(false);
            fragment.loadingView.setText(fragment.getString(R.string.haf_lineinfo_no_messages));
        }
    }

    public void onLineStatusFailed() {
        if (fragment.loadingView != null) {
            fragment.loadingView.setProgressMode(false);
        }
    }
}
