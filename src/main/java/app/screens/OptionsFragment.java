/*
 * Abstract base for screens that edit request options. A subclass supplies the option group and an
 * OptionUiBuilder, whose view model holds the state being edited, while optionsModel holds the
 * committed state. persistOptions copies the edited state into optionsModel, and saveAndGoBack
 * does this before leaving. The DISABLE_ACCEPT_IN_OPTIONS flag (default true) decides between
 * saving on every exit and asking before discarding changes. The controller is created in onAttach
 * and must exist before onCreateView or getCurrentOptions run.
 */
package app.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Map;

import app.activity.ActionRunnable;
import app.activity.AppFeatures;
import app.activity.DispatchTask;
import app.activity.LiveDataObserver;
import bindings.DiscardChangesListener;
import de.talnolor.android.R;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.TalnolorTextUtils;
import de.talnolor.utils.material.SwipeRefreshLayoutUtils;
import handlers.ClickAction;
import app.connection.details.OptionUiBuilder;

public abstract class OptionsFragment<RP extends requests.RequestState> extends screen.BackDispatcher {

    /**
     * Snapshot of the model's options taken in the constructor. getCurrentOptions reads the
     * controller instead.
     */
    public RP currentOptions;
    /**
     * Committed options. When the controller works on a different view model, onAttach starts
     * observing this one.
     */
    public options.OptionsViewModel<RP> optionsModel;
    /**
     * Created lazily in onAttach and kept when the fragment is attached again, so the edited state
     * is not rebuilt.
     */
    public OptionUiBuilder<RP> optionsController;

    /**
     * Compares by hashCode only, so two option states with equal hashes count as unchanged. Needs
     * the controller to exist.
     */
    public boolean hasChanges() {
        return getCurrentOptions().hashCode() != optionsModel.getOptions().hashCode();
    }

    /**
     * Passes the controller's current state to resetGroup for its group, then stores that state
     * again in the controller's view model. optionsModel is touched only if both view models are
     * the same object.
     */
    public void commitOptions() {
        OptionUiBuilder<RP> controller = optionsController;
        RP state = controller.viewModel.getOptions();
        controller.resetGroup(controller.group, state);
        controller.viewModel.setOptions(state);
    }

    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            AppFeatures config = AppFeatures.instance;
            // With the flag on, which is the default, leaving always saves. With it off, unsaved
            // changes bring up a discard prompt, and "no" just closes the prompt and stays on the
            // screen.
            if (config.getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
                saveAndGoBack();
            } else if (hasChanges()) {
                new AlertDialog.Builder(getContext())
                        .setMessage(de.talnolor.common.R.string.haf_options_confirm_cancel)
                        .setPositiveButton(de.talnolor.android.R.string.haf_yes, new DiscardChangesListener(OptionsFragment.this))
                        .setNegativeButton(de.talnolor.android.R.string.haf_no, null)
                        .show();
            } else {
                ((ScreenNavigation) getNavigation()).goBack();
            }
        }
    };

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (AppFeatures.instance.getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
            saveAndGoBack();
        }
    }

    public final void saveAndGoBack() {
        persistOptions();
        ((ScreenNavigation) getNavigation()).goBack();
    }

    public void persistOptions() {
        optionsModel.setOptions(getCurrentOptions());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The title comes from the string resource named by the group's name id, with haf_options
        // passed as the fallback.
        setTitle(TalnolorTextUtils.getResourceStringByName(context, getOptionUiGroup(context).getNameId(),
                de.talnolor.common.R.string.haf_options));

        if (optionsController == null) {
            optionsController = createOptionsController(context);
            // Observes the committed options only when the controller edits its own view model.
            // With a shared view model, the controller already sees every change.
            if (optionsController.viewModel != optionsModel) {
                optionsModel.data.observe(this, new LiveDataObserver(this));
            }
            optionsController.infoListener = new ControllerListener();
        }

        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is at least started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);

        if (AppFeatures.instance.showResetOptions()) {
            addSimpleMenuAction(de.talnolor.common.R.string.haf_reset, 0, new ActionRunnable(this));
        }
        // The refresh menu action needs both the subclass opt-in and the app setting.
        if (isRefreshEnabled() && AppFeatures.instance.showRefreshAction()) {
            addMenuAction(new RefreshMenuAction(5, new DispatchTask(this)));
        }
    }

    public OptionsFragment(options.OptionsViewModel<RP> viewModel) {
        optionsModel = viewModel;
        currentOptions = viewModel.getOptions();
    }

    public static final int NO_FLAGS = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Controls are added only if the layout has a container. The tooltip manager is set first
        // so that the controls built next can use it.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.haf_screen_options, container, false);
        ViewGroup optionsLayout = root.findViewById(de.talnolor.common.R.id.layout_options_container);
        if (optionsLayout != null) {
            optionsController.tooltipManager = getTooltipBuilder();
            OptionUiBuilder<RP> controller = optionsController;
            controller.addGroupChildren(optionsLayout, controller.group);
        }
        Button save = root.findViewById(de.talnolor.common.R.id.button_save);
        if (save != null) {
            AppFeatures config = AppFeatures.instance;
            // The default flag hides the save button, since every exit saves anyway, but the
            // button still gets its click handler.
            if (config.getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
                save.setVisibility(View.GONE);
            }
            save.setOnClickListener(new ClickAction(this));
        }
        setupSwipeRefresh(root.findViewById(de.talnolor.common.R.id.swipe_refresh));
        return root;
    }

    public void setupSwipeRefresh(SwipeRefreshLayout refresh) {
        if (refresh != null) {
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(refresh);
            AppFeatures config = AppFeatures.instance;
            // Pull to refresh needs both isRefreshEnabled and the app setting. The listener is
            // attached regardless, but a disabled layout does not fire it.
            refresh.setEnabled(isRefreshEnabled() && config.isSwipeRefreshEnabled());
            refresh.setOnRefreshListener(this::onRefresh);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String trackingKey = getOptionUiGroup(requireContext()).getTrackingKey();
        if (trackingKey != null) {
            Webbug.trackScreen(requireActivity(), trackingKey);
        }
    }

    @Override
    public boolean showsDialogOnTablets() {
        return true;
    }

    /**
     * Creates the options group that is displayed on screen.
     *
     * @param context The current context
     * @return an OptionsUiBuilder with which provides the UI of the options.
     */
    public abstract OptionUiBuilder<RP> createOptionsController(@NonNull Context context);

    /**
     * Defines which group of options should be displayed on screen
     *
     * @param context The current context
     * @return The OptionUiGroup that should be used.
     */
    @NonNull
    public abstract OptionUiGroup getOptionUiGroup(@NonNull Context context);

    /**
     * Adds one control per option of the request to the group: a checkbox for on/off options, a
     * menu for options with a list of values, a slider for numbers. Each is named by its key after
     * the prefix.
     */
    protected void addRequestOptions(@NonNull OptionUiGroup group, @NonNull String namePrefix) {
        // Iterates the committed model's options, not the edited ones. For example, key "walk"
        // with prefix "opt_" gets nameId "opt_walk", and it gets a checkbox if it is a
        // BoolRequestOption.
        for (Map.Entry<String, RequestOption> entry : optionsModel.getOptions().getRequestOptions().entrySet()) {
            OptionUiElement element = new OptionUiElement();
            element.optionKey = entry.getKey();
            element.nameId = namePrefix + entry.getKey();
            RequestOption option = entry.getValue();
            if (option instanceof BoolRequestOption) {
                element.uiElement = OptionUiElement.UiElement.CHECKBOX;
            } else if (option instanceof EnumerableRequestOption) {
                element.uiElement = OptionUiElement.UiElement.MENU;
            } else if (option instanceof IntRequestOption) {
                element.uiElement = OptionUiElement.UiElement.SLIDER;
            } else {
                continue;
            }
            group.children.add(element);
        }
    }

    /**
     * Returns the current state of the options controller
     *
     * @return The current options
     */
    @NonNull
    public RP getCurrentOptions() {
        // Reads the controller's view model, so it fails before onAttach has created the
        // controller.
        return optionsController.viewModel.getOptions();
    }

    /**
     * Set as the controller's info listener in onAttach, and it adds no behaviour of its own.
     */
    public class ControllerListener implements OptionUiBuilder.InfoListener {

        public ControllerListener() {
        }

    }

    /**
     * Toggles swipe to refresh and the refresh menu action on or off for this screen.
     *
     * @return true, if refreshing should be enabled, otherwise false
     */
    public boolean isRefreshEnabled(){
        // Off by default, which keeps both pull to refresh and the refresh menu action disabled
        // unless a subclass overrides it.
        return false;
    }

    /**
     * Set as the pull-to-refresh listener. It is empty here, so a subclass that enables refresh
     * should override it.
     */
    public void onRefresh() {
    }

}
