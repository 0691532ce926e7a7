package app.push.subscriptions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.activity.DispatchTask;
import app.push.client.PushClient;
import app.ui.handlers.ClickHandler;
import de.talnolor.common.R;
import de.talnolor.data.TrackedJourney;
import de.talnolor.utils.AppUtils;
import pushviewmodel.PushSubscriptionViewModel;
import screen.BackDispatcher;

/**
 * Sets up a push subscription for a tracked journey: the time of the notification and the
 * subscribe button. The subscription is sent to the push server.
 */
public class PushSubscriptionFragment extends BackDispatcher {
    public static final String ARG_SCOPE = "PushSubscriptionFragment.scope";
    public static final String ARG_COMPLETION_KEY = "PushSubscriptionFragment.completionKey";

    /**
     * The journey being subscribed to.
     */
    public static class JourneyStore {
        @Nullable
        public TrackedJourney journey;
        public boolean isTracked;

        @Nullable
        public TrackedJourney getJourney() {
            return journey;
        }
    }

    @Nullable
    public PushClient cancelCallback;
    public final JourneyStore journeyStore = new JourneyStore();
    @Nullable
    public String scope;
    @Nullable
    public String completionKey;
    public PushSubscriptionViewModel viewModel;
    @Nullable
    public TextView timeView;
    /**
     * The dialog shown while a subscription is sent; the push callbacks reach it under each of
     * these names.
     */
    public Dialog loadingDialog;
    public Dialog leadTimeMinutes;
    public Dialog dialog;
    public final Progress progressDialog = new Progress();
    /** The key the finished subscription is reported under; the completion key. */
    @Nullable
    public String delayMinutes;

    /**
     * The running subscribe request: the notice shown when it succeeds, and closing its dialog.
     */
    public class Progress {
        public CharSequence text;

        public void dismiss() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @NonNull
    public static PushSubscriptionFragment newInstance(@Nullable String scope, @Nullable String completionKey) {
        PushSubscriptionFragment fragment = new PushSubscriptionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SCOPE, scope);
        args.putString(ARG_COMPLETION_KEY, completionKey);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    public static PushSubscriptionFragment create(@Nullable Context context, @Nullable String scope) {
        return newInstance(scope, null);
    }

    public static void showMessage(@NonNull PushSubscriptionFragment fragment, @Nullable CharSequence message) {
        if (fragment.getContext() != null && message != null) {
            AppUtils.runOnUiThread(() -> Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show());
        }
    }

    public static void showError(@NonNull PushSubscriptionFragment fragment, @Nullable CharSequence message) {
        showMessage(fragment, message);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(PushSubscriptionViewModel.class);
        if (getArguments() != null) {
            scope = getArguments().getString(ARG_SCOPE);
            completionKey = getArguments().getString(ARG_COMPLETION_KEY);
        }
        delayMinutes = completionKey;
        loadingDialog = new Dialog(requireContext());
        leadTimeMinutes = loadingDialog;
        dialog = loadingDialog;
        progressDialog.text = getString(R.string.haf_push_setup_success);
        journeyStore.journey = viewModel.aboLiveData.getValue();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        timeView = new TextView(requireContext());
        timeView.setOnClickListener(new ClickHandler(this));
        root.addView(timeView);
        Button subscribe = new Button(requireContext());
        subscribe.setText(R.string.haf_push_subscribe);
        subscribe.setOnClickListener(v -> new DispatchTask(this).run());
        root.addView(subscribe);
        viewModel.selectedDate.observe(getViewLifecycleOwner(), date -> {
            if (timeView != null) {
                timeView.setText(date != null ? date.toString() : getString(R.string.haf_push_pick_time));
            }
        });
        viewModel.aboLiveData.observe(getViewLifecycleOwner(), abo -> journeyStore.journey = abo);
        return root;
    }

    @Override
    public void onDestroy() {
        if (cancelCallback != null) {
            cancelCallback.cancel();
        }
        super.onDestroy();
    }
}
