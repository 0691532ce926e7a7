/*
 * Builds the details screen in code as a vertical layout with the abo's description, its status
 * name and a button that opens its message list. The abo is read once from the view model's
 * pushAbo when the view is created, so later changes to that value do not update the shown text.
 */
package app.push.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.TrackedJourney;

import pushmodel.PushSubscribeViewModel;

import scope.ScreenContextHelper;

import screen.BackDispatcher;

/**
 * Details of an abo of the push centre: what it watches and its state, with access to its
 * messages. The abo comes from the view model of the scope named in the arguments.
 */
public class AboDetailsFragment extends BackDispatcher {
    public PushSubscribeViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must be set here, before onCreateView reads pushAbo from it.
        viewModel = ScreenContextHelper.getArgumentScoped(this, PushSubscribeViewModel.class);
        setTitle(R.string.haf_pushsubs_cap);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        final TrackedJourney abo = viewModel.pushAbo.getValue();
        // With no abo in the view model, the screen is an empty layout.
        if (abo != null) {
            TextView description = new TextView(requireContext());
            description.setText(abo.getPartDescription());
            content.addView(description);
            TextView status = new TextView(requireContext());
            // Shows the enum constant name of the status as it stands, for example ACTIVE.
            status.setText(abo.getStatus().name());
            content.addView(status);
            Button messages = new Button(requireContext());
            messages.setText(R.string.haf_text_push_messages);
            // The listener captures this abo, so the message list opens for the abo shown even if
            // pushAbo changes later.
            messages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ScreenNavigation) getViewSwitcher()).showScreen(PushMessageListFragment.newInstance(abo), 7);
                }
            });
            content.addView(messages);
        }
        return content;
    }
}
