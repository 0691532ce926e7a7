/*
 * Builds the settings screen. onViewCreated finds each SettingsButton in the inflated layout and
 * either binds it to a SettingsItem, which supplies its visibility, description, on/off status and
 * click handling, or shows or hides it from a feature flag and ties it to a Runnable. Item
 * subclasses read and write AppPreferences, PushPreferences and other stores, and open
 * confirmation or choice dialogs whose callbacks refresh the button through
 * SettingsItemClickListener. The privacy section is shown only if one of its buttons is visible,
 * and each shown section has its trailing divider hidden. A permission list is built when
 * dangerous permissions exist, and its states are re-read on every resume.
 */
package app.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.AppContext;
import de.talnolor.app.AppPreferences;
import de.talnolor.app.MainConfig;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.SettingsButton;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.PermissionUtils;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.ViewUtils;

import app.activity.AppFeatures;
import app.actions2.ActionRunner;
import config.PermissionCallback;
import app.actions.ScreenActionTask;
import app.drawer.ActionRunnable;
import app.delegate.OptionDialogListener;
import app.delegate.SearchDialogListener;
import widget.RunnableClickListener;
import calrotro.navigate.NavigateClickListener;
import app.push.client.PushClient;
import net.UrlUtils;
import app.push.abo.PushAboRegistrar;
import push.PushRegistrationCallback;
import listener.DialogDismissListener;
import app.dispatch.DispatchTask;
import confirm.ToggleCallback;
import crashreport.CrashReporter;
import ticketing.TicketingConfig;
import push.PushPreferences;
import app.services.ServiceLocator;
import service.TicketFallback;
import permission.PermissionAdapter;
import permissions.PermissionItem;
import privacy.PrivacyStatementAction;
import screen.BackDispatcher;
import app.navigation.TaggedScreen;
import feedback.FeedbackAction;
import takemethere.TakeMeThereScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings screen.
 */
public class SettingsFragment extends BackDispatcher {

    public static final int defaultCode = 0;
    /**
     * Shared preferences read by the item descriptions and written by the crash report and
     * tracking toggles, each of which compares against it first so an unchanged choice is not
     * stored again.
     */
    public final AppPreferences appSettings = AppPreferences.getInstance();
    /**
     * Assigned in onViewCreated only when the permission list is shown; it stays null otherwise,
     * which onResume checks before refreshing states.
     */
    public PermissionAdapter permissionAdapter;
    public boolean attached;

    /**
     * Walks the children from last to first and hides the bottom divider of the first visible
     * child that has one, so the section ends without a trailing line. Hidden children and
     * children without divider_bottom are skipped. Example: children [A visible with divider, B
     * gone] gives B skipped, A's divider hidden, loop stopped. For an empty layout the index
     * starts at -1 and the loop does not run.
     */
    public final void hideLastDivider(ViewGroup layout) {
        int index = layout.getChildCount() - 1;

        boolean lastElementInLayout = false;
        while (!lastElementInLayout && index >= 0) {
            View layoutElement = layout.getChildAt(index);
            View dividerBottom = layoutElement.findViewById(R.id.divider_bottom);
            if (layoutElement.getVisibility() == View.VISIBLE && dividerBottom != null) {
                dividerBottom.setVisibility(View.GONE);
                lastElementInLayout = true;
            }
            index--;
        }
    }

    /**
     * The navigation the settings screen is shown in.
     */
    public final ViewSwitcher getAppNavigation() {
        return getViewSwitcher();
    }

    public final void trackButtonPressed(String type) {
        Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", type));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        attached = true;
        setTitle(context.getString(de.talnolor.common.R.string.haf_nav_title_settings));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.haf_screen_settings, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Webbug.trackScreen(requireActivity(), "settings-main");

        // Permission states are queried again on each resume, as they can change outside the app
        // while the screen is paused; each item's state holder receives the fresh value.
        PermissionAdapter adapter = permissionAdapter;
        if (adapter != null) {
            for (PermissionItem it : adapter.items) {
                final PermissionUtils.PermissionGroupState permState = PermissionUtils.getPermissionsState(adapter.context, it.systemPermissionGroup);
                it.state.setValue(permState);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Each call looks the button up by id in the inflated view, so this must run after
        // onCreateView has returned the layout; addButton lets the item decide visibility,
        // addToggleButton takes an explicit flag and a Runnable.
        addButton(de.talnolor.common.R.id.button_settings_ticket, new TicketItem());

        // The web ticket button needs ticketing enabled and a non-empty value list for the
        // TICKETING_WEB_SETTING_URL property; SettingsActionRunner gets 0 here and 1 for the info
        // button below.
        addToggleButton(de.talnolor.common.R.id.button_settings_webviewticket,
                TicketingConfig.isEnabled() && !UrlUtils.getValues(AppFeatures.instance.config, AppFeatures.instance.properties.getString("TICKETING_WEB_SETTING_URL", "")).isEmpty()
                , new SettingsActionRunner(this, 0));

        addButton(de.talnolor.common.R.id.button_settings_main_stack, new MainStackItem());
        addButton(de.talnolor.common.R.id.button_settings_theme, new ThemeItem());

        addButton(de.talnolor.common.R.id.button_takemethere_addresses, new MyAddressesItem());
        addButton(de.talnolor.common.R.id.button_settings_crashlytics, new CrashlyticsItem());

        addToggleButton(de.talnolor.common.R.id.button_settings_language, AppFeatures.instance.getBoolean("SETTINGS_SHOW_SYSTEM_LANGUAGE_BUTTON", false), new app.activity.DispatchTask(this));

        addToggleButton(de.talnolor.common.R.id.button_settings_feedback, AppFeatures.instance.getBoolean("SMARTREVIEW_SETTING_BUTTON_ENABLED", false), new FeedbackAction(this));
        addToggleButton(de.talnolor.common.R.id.button_settings_reset, AppFeatures.instance.getBoolean("SETTINGS_RESTORE_DEFAULT_SHOW", false), new ActionRunnable(this));

        addToggleButton(de.talnolor.common.R.id.button_settings_about, AppFeatures.instance.getBoolean("SETTINGS_APP_INFO_SHOW", true), new ScreenActionTask(this));
        // Tutorial and what's-new buttons need both their settings flag, which defaults to true,
        // and their feature flag, which defaults to false, so they stay hidden unless the feature
        // is switched on.
        addToggleButton(de.talnolor.common.R.id.button_settings_tutorial, AppFeatures.instance.getBoolean("SETTINGS_TUTORIAL_SHOW", true) && AppFeatures.instance.getBoolean("TUTORIAL_ENABLED", false), new app.actions.DispatchTask(this));
        addToggleButton(de.talnolor.common.R.id.button_settings_whatsnew, AppFeatures.instance.getBoolean("SETTINGS_WHATSNEW_SHOW", true) && AppFeatures.instance.getBoolean("WHATS_NEW_ENABLED", false), new ActionRunner(this));

        // These return values feed the privacy section check below; a null return means the layout
        // has no button with that id.
        SettingsButton pushButton = addButton(de.talnolor.common.R.id.button_settings_push, new PushItem());
        SettingsButton trackingButton = addButton(de.talnolor.common.R.id.button_settings_tracking, new TrackingItem());
        SettingsButton privacyButton = addToggleButton(de.talnolor.common.R.id.button_settings_privacy, AppFeatures.instance.getBoolean("SETTINGS_PRIVACY_SHOW", false), new PrivacyStatementAction(this));

        SettingsButton infoButton = addToggleButton(R.id.button_settings_info, MainConfig.instance.getBoolean("SHOW_INFO_IN_SETTINGS", false), new SettingsActionRunner(this, 1));

        // Since && binds tighter than ||, this is true when any of the four buttons exists and is
        // visible. Example: only the tracking button visible gives a shown section.
        boolean privacySectionVisible = privacyButton != null && privacyButton.getVisibility() == View.VISIBLE
                || trackingButton != null && trackingButton.getVisibility() == View.VISIBLE
                || pushButton != null && pushButton.getVisibility() == View.VISIBLE
                || infoButton != null && infoButton.getVisibility() == View.VISIBLE;

        LinearLayout privacySection = view.findViewById(de.talnolor.common.R.id.layout_settings_privacy);
        ViewUtils.setVisible(privacySection, privacySectionVisible);
        // Dividers are only adjusted for a shown section; the general section below is trimmed
        // unconditionally.
        if (privacySectionVisible)
            hideLastDivider(privacySection);

        ViewGroup generalSection = view.findViewById(de.talnolor.common.R.id.layout_settings_general);
        hideLastDivider(generalSection);

        //Permissions
        TextView titleTextView = requireView().findViewById(R.id.text_allow_access);
        List permissions = PermissionUtils.getDangerousPermissions(getContext());
        RecyclerView rv = requireView().findViewById(R.id.layout_permission_button_list);

        // Without a list view or with no dangerous permissions, the heading is hidden and setup
        // returns before any adapter exists, leaving permissionAdapter null.
        if (rv == null || permissions.size() <= 0) {
            ViewUtils.setVisible(titleTextView, false);
            return;
        }

        LinearLayoutManager llm = new NonScrollingLayoutManager(this, getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        // The adapter is kept in the field so onResume can refresh its items, and its callback is
        // set before it is attached to the list.
        permissionAdapter = new PermissionAdapter(permissions, getContext(), this);
        permissionAdapter.callback = new PermissionCallback(this);
        rv.setAdapter(permissionAdapter);
    }

    /**
     * The on/off status string is used only for toggle items (PushItem by default, plus overrides
     * such as TrackingItem); 0 means no status text, while the checked flag is passed either way.
     * Example: TrackingItem with tracking enabled gives the "on" string and true.
     */
    public final void bindButton(@NonNull SettingsItem item, @NonNull SettingsButton button) {
        button.setDescription(item.getDescription());
        button.setStatus(item.isToggle() ? item.isChecked() ? de.talnolor.common.R.string.haf_settings_permissions_on : de.talnolor.common.R.string.haf_settings_permissions_off : 0, item.isChecked());
    }

    /**
     * Adds a {@link SettingsButton} for the given {@link SettingsItem}.
     *
     * @param id          - id of the {@link SettingsButton}
     * @param settingItem - the item for which a {@link SettingsButton} should be added
     * @return the {@link SettingsButton}
     */
    public final SettingsButton addButton(@IdRes int id, @NonNull final SettingsItem settingItem) {
        // Returns null when the id is absent from the layout, the hidden button without binding or
        // click listener when the item is not visible, and otherwise the bound button.
        SettingsButton button = requireView().findViewById(id);
        if (button == null)
            return null;

        if (!settingItem.isVisible()) {
            button.setVisibility(View.GONE);
            return button;
        }

        bindButton(settingItem, button);
        // The click listener receives both the item and the button it is bound to.
        button.setOnClickListener(new NavigateClickListener(this, settingItem, button));

        return button;
    }

    /**
     * Unlike addButton, visibility comes from the caller's flag and is set explicitly in both
     * directions; only a visible button gets the Runnable as its click action. Returns null when
     * the id is missing from the layout.
     */
    public final SettingsButton addToggleButton(@IdRes int id, boolean visible, @NonNull final Runnable action) {
        SettingsButton button = requireView().findViewById(id);
        if (button == null)
            return null;

        if (visible) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new RunnableClickListener(action));
        } else {
            button.setVisibility(View.GONE);
        }
        return button;
    }

    /**
     * Base for entries bound by addButton: isVisible decides whether the button shows,
     * getDescription supplies its text, isChecked and isToggle drive its status, and onClick
     * handles the tap. In the shown items a non-null Callback is cast to SettingsItemClickListener
     * to refresh the button.
     */
    public static abstract class SettingsItem {
        public interface Callback { /*marker interface*/ }

        public abstract boolean isVisible();

        public boolean isChecked() {
            return false;
        }

        public abstract void onClick(Callback callback);

        public abstract String getDescription();

        /**
         * Toggle detection is by type, so only PushItem counts unless a subclass overrides this,
         * as TrackingItem does.
         */
        public boolean isToggle() {
            return this instanceof PushItem;
        }

        @NonNull
        public abstract String getKey();
    }

    public class CrashlyticsItem extends SettingsItem {
        public CrashReporter crashReporter;

        /**
         * The reporter class is loaded by name and created reflectively; any exception on the way,
         * including a failed cast, leaves the reporter null, which hides the button through
         * isVisible.
         */
        public CrashlyticsItem() {
            try {
                crashReporter = (CrashReporter) Class.forName("de.talnolor.crashlytics.CrashlyticsUtils").newInstance();
            } catch (Exception e) {
                crashReporter = null;
            }
        }

        @Override
        public boolean isVisible() {
            return crashReporter != null;
        }

        @NonNull
        @Override
        public String getKey() {
            return "crashreports";
        }

        @Override
        public String getDescription() {
            return requireContext().getString(AppPreferences.getInstance().isCrashlyticsEnabled() ? de.talnolor.common.R.string.haf_settings_crashlogs_enabled : de.talnolor.common.R.string.haf_settings_crashlogs_disabled);
        }

        @Override
        public void onClick(Callback callback) {
            ToggleCallback dialogCallback = new ToggleCallback() {
                @Override
                public void onToggle(boolean enabled, int direction) {
                    // Confirming the state already stored does nothing: no write, no reporter
                    // update, no refresh.
                    if (enabled == appSettings.isCrashlyticsEnabled()) {
                        return;
                    }

                    // The flag is stored as the string "true" or "false", and the reporter is then
                    // set from the re-read preference rather than from the dialog value.
                    appSettings.storage.put("crashlytics", String.valueOf(enabled));
                    crashReporter.setEnabled(getContext(), AppPreferences.getInstance().isCrashlyticsEnabled());

                    // A null callback skips the refresh; any other callback must be a
                    // SettingsItemClickListener or the cast fails.
                    if (callback != null) {
                        ((SettingsItemClickListener) callback).refresh();
                    }
                }

                @Override
                public void onCancel() {
                    // nop
                }
            };

            Context context = getContext();
            // The message joins the text and hint strings, and the yes and no labels are passed
            // explicitly, unlike the other confirmation dialogs.
            new ConfirmationDialog(context, dialogCallback, getString(de.talnolor.common.R.string.haf_settings_crashlogs), getString(de.talnolor.common.R.string.haf_settings_crashlogs_text) + getString(de.talnolor.common.R.string.haf_settings_crashlogs_hint), 0, context.getString(R.string.haf_yes), context.getString(R.string.haf_no)).dialog.show();
        }
    }

    public class MyAddressesItem extends SettingsItem {
        @NonNull
        @Override
        public String getKey() {
            return "myaddresses";
        }

        @Override
        public boolean isVisible() {
            return AppFeatures.instance.isMyAddressesAvailable();
        }

        @Override
        public String getDescription() {
            // Joins the names of all non-null stored items with ", ", adding the separator only
            // before the second and later names. Example: items [Home, null, Work] give "Home,
            // Work"; an empty store gives an empty string.
            TakeMeThereStore store = TakeMeThereStore.getInstance();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < store.getItemCount(); i++) {
                TakeMeThereItem item = store.getItem(i);
                if (item == null) {
                    continue;
                }
                if (stringBuilder.length() > 0)
                    stringBuilder.append(", ");
                stringBuilder.append(item.getName());
            }
            return stringBuilder.toString();
        }

        @Override
        public void onClick(Callback callback) {
            // The view switcher is cast to ScreenNavigation to post the address screen, so it has
            // to be one.
            ViewSwitcher nav = getViewSwitcher();
            ((ScreenNavigation) nav).post(new TakeMeThereScreen(), 7);
        }
    }

    public class PushItem extends SettingsItem {
        @NonNull
        @Override
        public String getKey() {
            return "push-useragreement";
        }

        @Override
        public boolean isVisible() {
            // Shown only if push is available (checked with Integer.MAX_VALUE) or configured, and
            // the configuration also requires a user agreement.
            return (MainConfig.instance.isPushAvailable(Integer.MAX_VALUE) || MainConfig.instance.isPushConfigured())
                    && MainConfig.instance.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", false);
        }

        @Override
        public boolean isChecked() {
            return PushPreferences.isPushEnabled(getContext());
        }

        @Override
        public String getDescription() {
            return requireContext().getString(de.talnolor.common.R.string.haf_settings_push_description);
        }

        @Override
        public void onClick(Callback callback) {
            ToggleCallback dialogCallback = new ToggleCallback() {
                @Override
                public void onToggle(boolean enabled, int direction) {
                    // Picking the current state is ignored, so no preference change and no
                    // refresh.
                    if (enabled == PushPreferences.isPushEnabled(getContext())) {
                        return;
                    }

                    // Enabling only sets the preference and refreshes; disabling first unregisters
                    // through PushAboRegistrar on a background thread and clears the flags only on
                    // success.
                    if (enabled) {
                        PushPreferences.setPushEnabled(getContext(), true);
                        if (callback != null) {
                            ((SettingsItemClickListener) callback).refresh();
                        }
                    } else {
                        PushClient client = new PushClient(getContext());
                        // The progress dialog is shown from onStart and dismissed on success or
                        // error; its dismissal is reported to DialogDismissListener together with
                        // the push client.
                        final ProgressDialog dialog = new ProgressDialog(getActivity());
                        dialog.setMessage(getString(de.talnolor.common.R.string.haf_settings_push_remove_loading));
                        dialog.setOnDismissListener(new DialogDismissListener(client));
                        PushAboRegistrar registrar = new PushAboRegistrar(requireContext(), client);
                        PushRegistrationCallback pushCallback = new PushRegistrationCallback() {
                            @Override
                            public void onSuccess() {
                                // Registered and enabled flags are cleared only after
                                // unregistering succeeds; refresh and dismiss are posted to the UI
                                // thread because this callback is driven by the background task.
                                PushPreferences.setPushRegistered(SettingsFragment.this.getContext(), false);
                                PushPreferences.setPushEnabled(SettingsFragment.this.getContext(), false);
                                if (callback != null) {
                                    AppUtils.runOnUiThread(() -> ((SettingsItemClickListener) callback).refresh());
                                }

                                AppUtils.runOnUiThread(dialog::dismiss);
                            }

                            @Override
                            public void onError(CharSequence title) {
                                // On error the toast shows the given title and the push flags stay
                                // as they were, so the button still reads as enabled.
                                UiUtils.showToast(SettingsFragment.this.getContext(), title);
                                AppUtils.runOnUiThread(dialog::dismiss);
                            }

                            @Override
                            public void onStart() {
                                AppUtils.runOnUiThread(dialog::show);
                            }
                        };
                        ConcurrencyUtils.runOnBackgroundThread(new DispatchTask(registrar, pushCallback));
                    }
                }

                @Override
                public void onCancel() {
                    // nop
                }
            };
            new ConfirmationDialog(getContext(), dialogCallback, de.talnolor.common.R.string.haf_settings_push, de.talnolor.common.R.string.haf_settings_push_question, 0).dialog.show();
        }
    }

    public class TicketItem extends SettingsItem {
        public TicketEosConnector ticketConnector;
        public TicketFallback ticketFallback;

        public TicketItem() {
            // Both services come from the ServiceLocator and either may be absent.
            ticketConnector = ServiceLocator.get(TicketEosConnector.class);
            ticketFallback = ServiceLocator.get(TicketFallback.class);
        }

        @NonNull
        @Override
        public String getKey() {
            return "ticket-settings";
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public boolean isVisible() {
            // Visible only when a ticket connector is registered.
            return ticketConnector != null;
        }

        @Override
        public void onClick(Callback callback) {
            if (ticketConnector != null) {
                ticketConnector.showSettingsScreen(getActivity(), true);
            } else if (ticketFallback != null) {
                ticketFallback.openSettings();
            }
        }
    }

    public class TrackingItem extends SettingsItem {
        @Override
        public String getDescription() {
            return requireContext().getString(appSettings.isTrackingEnabled() ? de.talnolor.common.R.string.haf_settings_tracking_enabled : de.talnolor.common.R.string.haf_settings_tracking_disabled);
        }

        @Override
        public boolean isVisible() {
            return AppFeatures.instance.getBoolean("TRACKING_AVAILABLE", false);
        }

        @Override
        public boolean isChecked() {
            return appSettings.isTrackingEnabled();
        }

        @NonNull
        @Override
        public String getKey() {
            return "usage-tracking";
        }

        @Override
        public boolean isToggle() {
            // Overrides the PushItem-only default so the tracking button shows an on/off status.
            return true;
        }

        @Override
        public void onClick(Callback callback) {
            ToggleCallback dialogCallback = new ToggleCallback() {
                @Override
                public void onToggle(boolean enabled, int direction) {
                    if (enabled == appSettings.isTrackingEnabled()) {
                        return;
                    }

                    // Stored as "1" or "0"; enabling starts a tracking session with the
                    // application context, disabling forces the current session to end.
                    appSettings.storage.put("tracking", enabled ? "1" : "0");
                    if (enabled) {
                        Webbug.startSession(requireContext().getApplicationContext());
                    } else {
                        Webbug.forceEndSession();
                    }

                    if (callback != null) {
                        ((SettingsItemClickListener) callback).refresh();
                    }
                }

                @Override
                public void onCancel() {
                    // nop
                }
            };
            new ConfirmationDialog(getContext(), dialogCallback, de.talnolor.common.R.string.haf_settings_tracking, de.talnolor.common.R.string.haf_settings_tracking_question, 0).dialog.show();
        }
    }

    public class ThemeItem extends SettingsItem {

        public final SettingsFragment outer = SettingsFragment.this;

        public final List<AppPreferences.ThemeMode> themes;
        public final List<String> themeDescriptions;

        public ThemeItem() {
            // Theme ids from resources are mapped to modes, dropping ids that getThemeMode does
            // not resolve; getDescription and the dialog index descriptions by position in themes,
            // so both resource arrays are expected to line up.
            String[] themeIds = requireContext().getResources().getStringArray(de.talnolor.common.R.array.haf_theme_ids);
            ArrayList<AppPreferences.ThemeMode> availableThemes = new ArrayList<>();
            for (String themeId : themeIds) {
                AppPreferences.ThemeMode themeMode = appSettings.getThemeMode(themeId);
                if (themeMode != null) {
                    availableThemes.add(themeMode);
                }
            }
            this.themes = availableThemes;
            this.themeDescriptions = Arrays.asList(requireContext().getResources().getStringArray(de.talnolor.common.R.array.haf_theme_description));
        }

        @NonNull
        @Override
        public String getKey() {
            return "change-theme";
        }

        @Override
        public String getDescription() {
            // The current theme's position in themes selects its description. Example: themes
            // [LIGHT, DARK] with DARK current give index 1 and the second description.
            int currentSelection = themes.indexOf(appSettings.getTheme(requireContext()));

            return themeDescriptions.get(currentSelection);
        }

        @Override
        public boolean isVisible() {
            return AppFeatures.instance.getBoolean("THEME_MODE_AVAILABLE", false);
        }

        @Override
        public void onClick(final Callback callback) {
            // The current index preselects the radio item; OptionDialogListener receives this item
            // and the callback to apply the choice.
            int currentSelection = themes.indexOf(appSettings.getTheme(requireContext()));

            OptionDialogListener listener = new OptionDialogListener(this, callback);

            new AlertDialog.Builder(requireContext())
                    .setTitle(requireContext().getString(de.talnolor.common.R.string.haf_settings_theme))
                    .setSingleChoiceItems(themeDescriptions.toArray(new String[0]), currentSelection, listener)
                    .create()
                    .show();
        }
    }

    public class MainStackItem extends SettingsItem {

        public final SettingsFragment outer = SettingsFragment.this;

        public List<TaggedScreen> stackActions = new ArrayList<>();
        public List<String> stackTitles = new ArrayList<>();

        public MainStackItem() {
            // Tags from SETTINGS_MAIN_STACK_VALUES are resolved to navigation actions; only
            // TaggedScreen actions are kept, each title added at the same index so stackTitles[i]
            // names stackActions[i].
            String[] stackActionTags = AppFeatures.instance.getStringArray("SETTINGS_MAIN_STACK_VALUES", "");
            for (String stackAction : stackActionTags) {
                NavigationAction action = NavigationActionProvider.getAction(stackAction);
                if (action instanceof TaggedScreen) {
                    stackActions.add((TaggedScreen) action);
                    stackTitles.add(requireContext().getString(action.getTitle()));
                }
            }
        }

        @NonNull
        @Override
        public String getKey() {
            return "open-with";
        }

        @Override
        public String getDescription() {
            // Finds the current main stack screen in stackActions and returns the title at the
            // same position.
            return stackTitles.get(stackActions.indexOf(AppContext.getMainStackScreen()));
        }

        @Override
        public boolean isVisible() {
            // Shown only when the flag is set and more than one screen is offered, as a single
            // option leaves nothing to choose.
            return AppFeatures.instance.getBoolean("SETTINGS_MAIN_STACK", false) && stackActions.size() > 1;
        }

        @Override
        public void onClick(final Callback callback) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(requireContext().getString(de.talnolor.common.R.string.haf_settings_main_stack));
            // Preselects the current main screen's position; SearchDialogListener receives this
            // item and the callback to handle the choice.
            builder.setSingleChoiceItems(stackTitles.toArray(new String[stackTitles.size()]), stackActions.indexOf(AppContext.getMainStackScreen()), new SearchDialogListener(this, callback));
            builder.create().show();
        }
    }
}
