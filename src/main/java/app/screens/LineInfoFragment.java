/*
 * Screen showing status messages for one transport product. onCreateView reads the product from
 * the arguments, fills a header view and prepares the message list and loading view. It then
 * starts a background LineStatusLoader whose result reaches a LineInfoCallback built on this
 * fragment. messageList and loadingView are public and set only in onCreateView, so they are null
 * before it runs.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.talnolor.common.R;
import de.talnolor.location.info.LineStatusLineView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.AsyncKt;
import lineinfo.LineInfoCallback;
import linestatus.LineStatusLoader;
import linestatus.LineStatusResultHandler;
import listeners.ListItemClickListener;
import navigation.PendingAction;
import products.Product;
import styles.StyleSheetRegistry;
import app.connection.details.ConnectionMessageViewProvider;

import kotlin.jvm.internal.Intrinsics;

public class LineInfoFragment extends screen.BackDispatcher {

    public CustomListView messageList;
    public EmptyAdapterView loadingView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(R.string.haf_lineinfo_title_prefix);
        showsToolbar = true;
    }

    public static final int NO_FLAGS = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_line_info, container, false);

        // Message rows are styled with the LineInfo entry of the app style sheet.
        final ConnectionMessageViewProvider messageAdapter = new ConnectionMessageViewProvider<>(getContext(),
                StyleSheetRegistry.get(getContext()).styles.get("LineInfo"), null);

        final LineStatusLineView lineStatusHead = root.findViewById(R.id.line_status_head);
        // The product must be stored under ARG_PRODUCT_KEY. Missing arguments make
        // requireArguments throw, and a missing key yields null, which the parameter check further
        // down rejects.
        final Product product = (Product) requireArguments().getSerializable("ARG_PRODUCT_KEY");
        // The header is optional in the layout, unlike the list below.
        if (lineStatusHead != null) {
            lineStatusHead.setProduct(product);
            lineStatusHead.setNextIconVisibility(View.GONE);
        }

        // The list and loading view are assumed present, so setAdapter fails on a layout without
        // the list.
        messageList = root.findViewById(R.id.line_status_message_list);
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemClickListener(new ListItemClickListener(getContext()));

        loadingView = root.findViewById(R.id.line_status_loading_view);

        // Queues a PendingAction for this fragment on the UI thread before the load is started.
        AppUtils.runOnUiThread(new PendingAction(this, true));

        Context context = requireContext();
        LineInfoCallback callback = new LineInfoCallback(this);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(product, "product");

        // Loads the line status of the product in the background and hands the result to the callback
        AsyncKt.async(new LineStatusLoader(context, product), new LineStatusResultHandler(callback));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen under the key lineinfo on every resume, not only on first creation.
        Webbug.trackScreen(requireActivity(), "lineinfo");
    }

}
