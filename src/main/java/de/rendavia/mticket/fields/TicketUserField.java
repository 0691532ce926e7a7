/*
 * Form field that chooses a stored ticket user and fills the other fields of its block whose type
 * is ReferenceFieldType with that user's data. A user is chosen in one of three ways.
 * TicketUserListFragment or TicketUserEditFragment return one through onActivityResult, setValue
 * looks one up in TicketUserPeer by numeric id, and checkUnknownValues searches for a stored user
 * matching what was typed into those fields. Each path ends in refreshDisplay, which copies the
 * user's data into those fields, builds the name label, updates the avatar and notifies listeners.
 * The sibling list is collected on first need and cached in candidateFields.
 */
package de.rendavia.mticket.fields;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.SubproductResult;
import de.rendavia.mticket.form.types.ReferenceFieldType;
import de.rendavia.mticket.layoutfields.views.DefaultFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.fragment.ticketuser.TicketUserEditFragment;
import de.rendavia.mticket.fragment.ticketuser.TicketUserListFragment;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.p0.user.TicketUser;
import de.rendavia.mticket.ticketuser.storage.TicketUserPeer;
import de.rendavia.mticket.text.HtmlSpanFormatter;
import de.tickeos.mobile.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import builders.StringBuilders;

public class TicketUserField extends ViewType implements ValidatableField {

    private static final String userKey = util.ClassNames.tagOf(TicketUserField.class,
            new StringBuilder(), ".TAG_TICKET_USER");
    /**
     * Repository used to look users up by id and to find one that matches entered data.
     */
    private TicketUserPeer userRepository;
    private TicketUser selectedUser;
    /**
     * Single buffer reused for the name label; refreshDisplay rebuilds it and updateAvatar shows
     * it.
     */
    private final SpannableStringBuilder displayText = new SpannableStringBuilder();
    /**
     * avatarView and nameView are set in createView, so updateAvatar needs createView to have run
     * first.
     */
    private ImageView avatarView;
    private TextView nameView;
    /**
     * Null until collectUserFields runs. Each reader checks for null first, except
     * findFieldByName, which is only called after refreshDisplay has filled it.
     */
    private List<LayoutFieldView> candidateFields;

    public TicketUserField(LayoutFieldView layoutFieldView, boolean readOnlyForm) {
        super(layoutFieldView, readOnlyForm);
        Context context = getActivity().getApplicationContext();
        this.userRepository = new TicketUserPeer(context, DatabaseProvider.getInstance(context));
    }

    @Override
    public FieldView createView(LayoutInflater li, BaseLayoutField baseLayoutField) {
        int itemResId = R.layout.tickeos_layoutfield_ticketuser;
        View root = li.inflate(itemResId, getLayoutFieldView(), false);
        this.avatarView = (ImageView) root.findViewById(R.id.tickeos_img_icon);
        this.nameView = (TextView) root.findViewById(R.id.tickeos_tv_name);
        return new DefaultFieldView((ViewGroup) root);
    }


    /*
     * PROPERTIES
     */

    private void collectUserFields() {
        List<LayoutFieldView> found =  new ArrayList<LayoutFieldView>();
        for (LayoutFieldView field : getLayoutFieldView().getBlockView().getFieldViews()) {
            // The field itself is skipped, and only fields of ReferenceFieldType count. This class
            // never rebuilds the list once it is set.
            if (field != getLayoutFieldView() && field.getFieldType() instanceof ReferenceFieldType) {
                found.add(field);
            }
        }
        this.candidateFields = found;
    }

    private void refreshDisplay() {
        if (candidateFields == null) {
            this.collectUserFields();
        }
        TicketUser user = selectedUser;
        if (user == null) {
            // With no user, every sibling is cleared and marked not empty. This differs from a
            // missing value for a selected user, which marks the field empty.
            for (LayoutFieldView field : this.candidateFields) {
                field.getViewType().setEmpty(false);
                field.getViewType().setValueKey(null);
            }
        } else {
            HashMap<String, String> userData = user.getData();
            SpannableStringBuilder text = HtmlSpanFormatter.clearSpannable(displayText);
            // The label is built in a fixed order: first name, then last name after a space, then
            // birthday on a new line. Example: starting empty with "Anna", "Berg" and a birthday
            // gives "Anna Berg\n" plus the formatted date.
            LayoutFieldView firstNameField = this.findFieldByName("first_name");
            if (firstNameField != null) {
                applyUserValue(firstNameField, userData, text, true);
            }
            LayoutFieldView lastNameField = this.findFieldByName("last_name");
            if (lastNameField != null) {
                applyUserValue(lastNameField, userData, text, false);
            }
            LayoutFieldView birthdayField = this.findFieldByName("birthday");
            if (birthdayField != null) {
                applyUserValue(birthdayField, userData, text, true);
            }
            //Process rest of the fields skipping ones processed above
            for (LayoutFieldView field : this.candidateFields) {
                // Roles are compared after AppUtils.getCustomerId, the same way findFieldByName
                // matches them. The remaining fields get their values but add nothing to the
                // label.
                String role = AppUtils.getCustomerId(field.getFieldModel().getTicketRole());
                if (!"first_name".equals(role) && !"last_name".equals(role) && !"birthday".equals(role)) {
                    applyUserValue(field, userData, null, false);
                }
            }
        }
        this.updateAvatar();
        // Listeners are notified in both branches, after the avatar is updated.
        getLayoutFieldView().notifyListeners();
    }

    private void updateAvatar() {
        TicketUser user = selectedUser;
        if (user == null) {
            nameView.setText(R.string.tickeos_ticketuser_me);
            avatarView.setImageResource(R.drawable.tickeos_default_user_image);
        } else {
            nameView.setText(displayText);

            // The decoded bitmap is cached on the user, so the raw bytes are decoded and cropped
            // to a square only once per user object. If decoding fails, the default image is
            // shown.
            Bitmap avatar = user.getDecodedIcon();
            byte[] bytes = user.getIcon();
            if (avatar == null && bytes != null) {
                avatar = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (avatar != null) {
                    avatar = TicketUser.cropToSquare(avatar);
                    user.setDecodedIcon(avatar);
                }
            }
            if (avatar != null) {
                avatarView.setImageBitmap(avatar);
            } else {
                avatarView.setImageResource(R.drawable.tickeos_default_user_image);
            }
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        if (selectedUser != null) {
            // The whole user object is saved, not just its id, so restoreState needs no database
            // lookup.
            bundle.putParcelable(getBundleKey(TicketUserField.class, userKey), selectedUser);
        }
    }

    @Override
    public void setValue(String value) {
        long userId;
        // Null, "true" and any non-numeric text all mean no user. Example: "42" looks up user 42,
        // while "abc" becomes -1 and clears the selection.
        if (value != null && !value.equals("true")) {
            try {
                userId = Long.parseLong(value);
            } catch (NumberFormatException e) {
                userId = -1L;
            }
        } else {
            userId = -1L;
        }
        if (userId == -1L) {
            selectedUser = null;
        } else {
            selectedUser = userRepository.findById(userId);
        }
        // The id is pushed as text, so a cleared field reports "-1", matching selectUser.
        updateDisplay(String.valueOf(userId), true);
        this.refreshDisplay();
    }

    @Override
    public String getParamKey() {
        // The parameter key is the localized title string.
        return this.getActivity().getString(R.string.tickeos_title_ticketuser);
    }

    @Override
    public void onRefresh() {
        this.refreshDisplay();
    }



    /*
     * HTML FORM
     */

    public void checkUnknownValues() {
        if (candidateFields == null) {
            this.collectUserFields();
        }
        //Search for a stored user with the same data. If there is none, offer to create one.


        LayoutFieldView field;
        String value;
        String role;
        boolean sawInputs = false;
        HashMap<String, String> enteredData = new HashMap<String, String>();
        // Collects each non-empty sibling value keyed by its resolved role; empty values are left
        // out of the probe.
        for (LayoutFieldView aCandidateField : this.candidateFields) {
            field = aCandidateField;
            value = field.getViewType().getCompositeKey();
            role = field.getFieldModel().getTicketRole();
            if (value != null && value.length() > 0) {
                sawInputs = true;
                // Birthday is stored in format "yyyy-MM-dd HH:mm:ss"
                if (AppUtils.getCustomerId(role).equals("birthday")) {
                    // A birthday entered as "yyyy-MM-dd" is rewritten to the stored layout, e.g.
                    // "1990-05-17" becomes "1990-05-17 00:00:00". If parsing fails, the entered
                    // text is used unchanged.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    try {
                        Date birthdayDate = sdf.parse(value);
                        SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        String dateStringGmt = dbFormat.format(birthdayDate);
                        enteredData.put(AppUtils.getCustomerId(role), dateStringGmt);
                    } catch (ParseException e) {
                        LogCat.e("ViewTypeTicketUser", e.getClass()
                                .getSimpleName()
                                + " in checkUnknownValueSet():"
                                + e.getMessage());

                        enteredData.put(AppUtils.getCustomerId(role), value);
                    }
                } else {
                    enteredData.put(AppUtils.getCustomerId(role), value);
                }
            }
        }

        // With nothing entered, the current selection stays as it is.
        if (!sawInputs) {
            return;
        }

        // A user with id -1 serves as the probe for findMatching and as the data for a new user.
        TicketUser newUser = new TicketUser(-1L, enteredData, null);
        TicketUser foundUser = userRepository.findMatching(newUser);
        if (foundUser == null) {
            // Clearing the selection makes refreshDisplay empty all siblings before the prompt
            // appears. The probe still holds the entered data for the create button, and the reset
            // button has no listener of its own.
            selectedUser = null;
            this.refreshDisplay();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.tickeos_msg_unknownuser);
            builder.setNegativeButton(R.string.tickeos_btn_unknownuser_reset, null);
            builder.setPositiveButton(R.string.tickeos_btn_unknownuser_create, new CreateUserClickListener(this, newUser));
            builder.show();
        } else {
            // A match becomes the selection, and its stored data replaces the entered values in
            // the siblings.
            selectedUser = foundUser;
            this.refreshDisplay();
        }
    }

    @Override
    public String getDisplayValue() {
        TicketUser user = selectedUser;
        // With no user, the localized "me" text is returned.
        return user != null ? user.getDisplayName().toString() : getActivity().getString(R.string.tickeos_ticketuser_me);
    }

    /*
     * SERIALIZATION
     */

    @Override
    public void setText(FieldView fieldView, String input, int phase) {
        // Phase 1 only redraws the name and avatar and never reaches the superclass. Other phases,
        // such as the error text from validate, go to ViewType.
        if (phase == 1) {
            updateAvatar();
        } else {
            super.setText(fieldView, input, phase);
        }
    }

    @Override
    public void putJsonValue(JsonObject obj, boolean allowEmpty, boolean force) {
        if (selectedUser != null) {
            // The id is written as a JSON number; nothing is written when no user is selected.
            putJsonValue(obj, new JsonPrimitive(Long.valueOf(selectedUser.getId())));
        }
    }


    /*
     * USAGE
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Codes 11 and 12 match the target request codes set in onViewClick and
            // launchUserEdit.
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    TicketUser selected = (TicketUser) data.getParcelableExtra(TicketUserListFragment.EXTRA_USER);
                    // The returned user becomes the selection and is written out as its id before
                    // the siblings are refilled.
                    this.selectUser(selected);
                    this.refreshDisplay();
                }
                break;
            case 12:
                if (resultCode == Activity.RESULT_OK) {
                    TicketUser selected = (TicketUser) data.getParcelableExtra(TicketUserEditFragment.EXTRA_USER);
                    this.selectUser(selected);
                    this.refreshDisplay();
                }
                break;
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        // A missing entry leaves the current selection as it is.
        TicketUser restored = (TicketUser) bundle.getParcelable(getBundleKey(TicketUserField.class, userKey));
        if (restored != null) {
            this.selectedUser = restored;

            this.refreshDisplay();

        }
    }

    private void selectUser(TicketUser user) {
        this.selectedUser = user;
        if (user != null) {
            updateValue(String.valueOf(user.getId()), true);
        } else {
            // "-1" is the same no-user value that setValue produces.
            updateValue("-1", true);
        }
    }

    public static void launchUserEdit(TicketUserField field, TicketUser user) {
        Objects.requireNonNull(field);
        Fragment target = new TicketUserEditFragment(user);
        // Request code 12 routes the result to the edit case of onActivityResult; the route uses
        // path "USER_CREATE".
        target.setTargetFragment(field.getHostFragment(), 12);
        field.openFragment(target, field.buildFieldUrl("USER_CREATE"));
    }

    @Override
    public boolean hasSelection() {
        return this.selectedUser != null;
    }

    @Override
    public void onViewClick(FieldView v) {
        //Open user list fragment with currently selected value (if any)
        Fragment target = new TicketUserListFragment(selectedUser != null ? selectedUser.getId() : -1L);
        target.setTargetFragment(this.getHostFragment(), 11);
        this.openFragment(target, buildFieldUrl("USER_LIST"));
    }

    private String buildFieldUrl(String path) {
        StringBuilder sb = StringBuilders.of("field:");
        // Appends the screen id, request block, field name and path to the builder made from
        // "field:", each after a "/". Example: screen 3, block "passenger", name "user" and path
        // "USER_LIST" give the segments "3/passenger/user/USER_LIST".
        sb.append(this.getScreenId()).append("/").append(this.getField().getRequestBlock())
                .append("/").append(this.getField().getName());
        sb.append("/").append(path);
        return sb.toString();
    }


    /*
     * VALIDATION
     */

    @Override
    public boolean validate(boolean manual, List<SubproductResult> subproducts) {
        if (candidateFields == null) {
            this.collectUserFields();
        }
        StringBuilder message = null;
        boolean failed = false;
        for (LayoutFieldView field : this.candidateFields) {
            // A sibling counts only when it is hidden (GONE); because of the short-circuit, its
            // own validate runs only then. Each counted field sets the result to true.
            if (field.getVisibility() == View.GONE && field.getViewType().validate(manual, subproducts)) {
                if (manual) {
                    // In manual mode the messages of counted fields are joined, one per line.
                    if (message == null) {
                        message = new StringBuilder();
                    } else {
                        message.append("\n");
                    }
                    message.append(field.getViewType().getErrorMessage());
                }
                failed = true;
            }
        }
        if (manual) {
            if (message != null) {
                // Phase 2 shows the joined messages. With none, phase 1 is used, which in this
                // class only redraws the avatar.
                this.setText(this.getFieldView(), message.toString(), 2);
            } else {
                this.setText(this.getFieldView(), "", 1);
            }
        }
        return failed;
    }

    private static void applyUserValue(LayoutFieldView layoutFieldView, HashMap<String, String> userData, SpannableStringBuilder text, boolean newline) {
        String field = AppUtils.getCustomerId(layoutFieldView.getFieldModel().getTicketRole());

        String value = userData.get(field);
        ViewType controller = layoutFieldView.getViewType();
        // A present value sets the field and marks it not empty; a missing one clears it and marks
        // it empty.
        if (value != null) {
            controller.setValueKey(value);
            controller.setEmpty(false);
            if (text != null) {
                // A separator is added only when the label already has text, so the first value
                // never starts with a space or newline.
                if (text.length() > 0) {
                    if (newline) {
                        text.append("\n");
                    } else {
                        text.append(" ");
                    }
                }
                // Date fields add their formatted display text to the label, and other fields add
                // the raw stored value.
                if (controller instanceof DateFieldController) {
                    text.append(((DateFieldController) controller).formatDisplay(value));
                } else {
                    text.append(value);
                }
            }
        } else {
            controller.setValueKey(null);
            controller.setEmpty(true);
        }
    }

    private LayoutFieldView findFieldByName(String name) {
        // Returns the first sibling whose resolved role equals name, or null; candidateFields must
        // already be filled.
        for (LayoutFieldView field : this.candidateFields) {
            if (name.equals(AppUtils.getCustomerId(field.getFieldModel().getTicketRole()))) {
                return field;
            }
        }
        return null;
    }
}
