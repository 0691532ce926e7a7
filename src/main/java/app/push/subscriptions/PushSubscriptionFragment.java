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
import app.connection.details.ViewObserver;
import app.data.DateAndTime;
import app.push.client.PushClient;
import app.ui.handlers.ClickHandler;
import de.talnolor.common.R;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.TrackedJourney;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.AppUtils;
import pushmodel.PushSubscribeViewModel;
import pushviewmodel.PushSubscriptionViewModel;
import scope.ScreenContextHelper;
import screen.BackDispatcher;

/**
 * Sets up a commuter alarm (interval push): the daily time window, its weekdays and the subscribe
 * button. The alarm is handed over in the PushSubscribeViewModel of the scope named in the
 * arguments and is sent to the push server.
 */
public class PushSubscriptionFragment extends BackDispatcher {
    public static final String ARG_COMPLETION_KEY = "PushSubscriptionFragment.completionKey";

    /**
     * The alarm being subscribed to, with the window and weekdays chosen on the screen.
     */
    public class JourneyStore {
        public boolean isTracked;

        @Nullable
        public TrackedJourney getJourney() {
            TrackedJourney abo = settings.getTrackedJourney();
            DateAndTime begin = viewModel.referenceDate.getValue();
            DateAndTime end = viewModel.selectedDate.getValue();
            if (abo instanceof IntervalPushAbo && begin != null && end != null) {
                ((IntervalPushAbo) abo).setIntervalBegin(begin.getTime());
                ((IntervalPushAbo) abo).setIntervalEnd(end.getTime());
            }
            return abo;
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
    /** The alarm handed over, with its weekdays. */
    public PushSubscribeViewModel settings;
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

    /**
     * scope names the view model scope that holds the alarm; completionKey is the optional key
     * that an empty result is delivered to after success.
     */
    @NonNull
    public static PushSubscriptionFragment newInstance(@Nullable String scope, @Nullable String completionKey) {
        PushSubscriptionFragment fragment = new PushSubscriptionFragment();
        Bundle args = new Bundle();
        args.putString(ScreenContextHelper.ARG_SCOPE_NAME, scope);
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
        setTitle(R.string.haf_header_interval_push);
        viewModel = new ViewModelProvider(this).get(PushSubscriptionViewModel.class);
        scope = ScreenContextHelper.getScopeName(this);
        completionKey = getArguments().getString(ARG_COMPLETION_KEY);
        settings = ScreenContextHelper.getViewModelProvider(requireActivity(), this, scope).get(PushSubscribeViewModel.class);
        TrackedJourney abo = settings.pushAbo.getValue();
        // The window is shown on today's date; the picked end moves the begin (see
        // DateTimeChangeListener).
        if (abo instanceof IntervalPushAbo && viewModel.aboLiveData.getValue() == null) {
            DateAndTime today = new DateAndTime();
            viewModel.referenceDate.setValue(today.atTime(((IntervalPushAbo) abo).getIntervalBegin()));
            viewModel.selectedDate.setValue(today.atTime(((IntervalPushAbo) abo).getIntervalEnd()));
        }
        viewModel.aboLiveData.setValue(abo);
        delayMinutes = completionKey;
        loadingDialog = new Dialog(requireContext());
        leadTimeMinutes = loadingDialog;
        dialog = loadingDialog;
        progressDialog.text = getString(R.string.haf_push_setup_success);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ComplexButton begin = new ComplexButton(requireContext());
        begin.setTitleText(getString(R.string.haf_push_interval_begin));
        viewModel.referenceDate.observe(getViewLifecycleOwner(), new ViewObserver(this, begin));
        root.addView(begin);
        ComplexButton end = new ComplexButton(requireContext());
        end.setTitleText(getString(R.string.haf_push_interval_end));
        viewModel.selectedDate.observe(getViewLifecycleOwner(), new ViewObserver(this, end));
        end.setOnClickListener(new ClickHandler(this));
        root.addView(end);
        // A window out of the allowed length moves its begin.
        viewModel.adjustedDate.observe(getViewLifecycleOwner(), date -> viewModel.referenceDate.setValue(date));
        TextView repeat = new TextView(requireContext());
        repeat.setText(R.string.haf_push_repeat);
        root.addView(repeat);
        LinearLayout weekdays = new LinearLayout(requireContext());
        weekdays.setOrientation(LinearLayout.VERTICAL);
        PushOptionViews.bindWeekdays(requireContext(), this, weekdays, settings);
        root.addView(weekdays);
        Button subscribe = new Button(requireContext());
        subscribe.setText(R.string.haf_push_subscribe);
        subscribe.setOnClickListener(v -> new DispatchTask(this).run());
        root.addView(subscribe);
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
