/*
 * Lets the user edit the reminders of one push subscription, held by a ReminderSettingsViewModel
 * found through the scope name in the fragment arguments. onCreate fetches that view model.
 * onCreateView then wires each optional button in the layout to a click listener and, for most
 * buttons, to a LiveData observer that formats the current minutes with formatReminderTime.
 * showReminderDialog builds a choice list from an integer array resource with the same formatting,
 * so a selected index maps back to the same array position.
 */
package app.push.subscriptions;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.emergency.BoardReminderClickListener;
import app.emergency.ContactActionListener;
import app.emergencycontact.ActionClickListener;
import app.listeners.CheckOutReminderClickListener;
import app.push.viewmodel.ReminderSettingsViewModel;
import screen.BackDispatcher;
import app.wellalin.request.SaveReminderClickListener;
import app.ui.handlers.ClickHandler;
import scope.ScreenContextHelper;

import de.talnolor.common.R;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.livedata.BindingUtils;

/**
 * The screen to modify reminders.
 */
public class ReminderSettingsFragment extends BackDispatcher {
    /**
     * A value of 0, whether stored or from an array resource, means the reminder is off and is
     * shown with the disabled text instead of a minute count.
     */
    private static final int NO_REMINDER = 0;
    public ReminderSettingsViewModel viewModel;

    @Override
    public boolean showsDialogOnTablets() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(getString(R.string.haf_pushdialog_title_reminders));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is looked up by the scope name in the arguments; a missing scope fails in
        // onCreate, before any view is built.
        viewModel = ScreenContextHelper.getArgumentScoped(this, ReminderSettingsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_reminder_settings, container, false);

        // Every button lookup is optional: a layout without a button gets no listener or observer
        // for that reminder.
        final ComplexButton reminderBoardButton = root.findViewById(R.id.button_reminder_board);
        if (reminderBoardButton != null) {
            reminderBoardButton.setOnClickListener(new BoardReminderClickListener(this));
            // The observers pass the Integer to formatReminderTime, which takes an int, so a null
            // value from the LiveData would throw on unboxing. Using the view lifecycle ties them
            // to the view.
            viewModel.boardReminder.observe(getViewLifecycleOwner(), new ReminderSummaryObserver(this, reminderBoardButton, 0));
        }

        final ComplexButton reminderChangeButton = root.findViewById(R.id.button_reminder_change);
        if (reminderChangeButton != null) {
            reminderChangeButton.setOnClickListener(new ContactActionListener(this));
            viewModel.changeReminder.observe(getViewLifecycleOwner(), new ReminderStateObserver(this, reminderChangeButton, 0));
        }

        final ComplexButton reminderLeaveButton = root.findViewById(R.id.button_reminder_leave);
        if (reminderLeaveButton != null) {
            reminderLeaveButton.setOnClickListener(new ActionClickListener(this));
            viewModel.leaveReminder.observe(getViewLifecycleOwner(), new ReminderSummaryObserver(this, reminderLeaveButton, 1));
        }

        final Button buttonSave = root.findViewById(R.id.button_reminder_save);
        if (buttonSave != null) {
            buttonSave.setOnClickListener(new SaveReminderClickListener(this));
            // The save button is enabled only while canSave holds true.
            BindingUtils.bindEnabled(buttonSave, getViewLifecycleOwner(), viewModel.canSave);
        }

        final Button buttonDelete = root.findViewById(R.id.button_reminder_delete);
        if (buttonDelete != null) {
            buttonDelete.setOnClickListener(new ClickHandler(this));
            // hideDelete is read once here and not observed, so later changes do not update
            // visibility. A null value leaves the layout's default visibility.
            if (viewModel.hideDelete.getValue() != null) {
                ViewUtils.setVisible(buttonDelete, !viewModel.hideDelete.getValue());
            }
        }

        final ComplexButton reminderCheckOutButton = root.findViewById(R.id.button_reminder_check_out);
        if (reminderCheckOutButton != null) {
            reminderCheckOutButton.setOnClickListener(new CheckOutReminderClickListener(this));
            viewModel.checkOutReminder.observe(getViewLifecycleOwner(), new ReminderStateObserver(this, reminderCheckOutButton, 1));
        }

        return root;
    }

    public final void showReminderDialog(int arrayResId, int titleResId,
            DialogInterface.OnClickListener listener) {
        // Example: values {0, 5, 15} yield the disabled text, then the plural text for 5 and for
        // 15. The quantity also serves as the format argument, so the number appears in the text.
        final int[] values = getResources().getIntArray(arrayResId);
        final String[] items = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            if (values[i] == NO_REMINDER) {
                items[i] = getResources().getString(R.string.haf_push_reminder_disabled);
            } else {
                items[i] = getResources().getQuantityString(R.plurals.haf_push_reminder_x_min_before,
                        values[i], values[i]);
            }
        }

        // The listener receives the tapped row index, which equals the index into the array
        // resource, so callers can read the minutes from the same array.
        new AlertDialog.Builder(requireContext()).setTitle(titleResId).setItems(items, listener)
                .show();
    }

    public final String formatReminderTime(int value) {
        // Uses the same mapping as showReminderDialog, so button summaries match the dialog
        // entries; for example 10 gives the plural text for 10 minutes.
        if (value == NO_REMINDER) {
            return getString(R.string.haf_push_reminder_disabled);
        } else {
            return getResources().getQuantityString(R.plurals.haf_push_reminder_x_min_before, value,
                    value);
        }
    }
}
