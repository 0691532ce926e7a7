/*
 * Shows a scrollable screen with a description and one check box for each monitor flag option,
 * editing the PushSubscribeViewModel it shares with the subscribe screen. onCreate fetches that
 * view model before onCreateView binds the boxes to it. Toggling a box changes the shared view
 * model at once, so the subscribe screen sees the choice without a separate save step.
 */
package app.push.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.common.R;

import pushmodel.PushSubscribeViewModel;

import scope.ScreenContextHelper;

import screen.BackDispatcher;

/**
 * Sub screen of the subscribe screen for choosing the reported kinds of events. It edits the
 * subscribe screen's view model, found through the scope name in its arguments.
 */
public class SubscriptionOptionsFragment extends BackDispatcher {
    public PushSubscribeViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up through the scope named in the arguments instead of a provider tied to this
        // fragment, so the edits land in the same instance the subscribe screen uses.
        viewModel = ScreenContextHelper.getArgumentScoped(this, PushSubscribeViewModel.class);
        setTitle(R.string.haf_pushsubs_cap);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(requireContext());
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(requireContext());
        header.setText(R.string.haf_push_monitorflags_description);
        content.addView(header);
        PushOptionViews.bindMonitorFlags(requireContext(), content, viewModel);
        // A ScrollView holds only one child, so the header and the boxes are wrapped in one
        // vertical layout.
        scrollView.addView(content);
        return scrollView;
    }
}
