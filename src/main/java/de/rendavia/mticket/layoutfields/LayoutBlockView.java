/*
 * Builds the on-screen container for one layout block. The constructor inflates a block layout
 * named by the active backend, or a default one if that is missing. It then creates a
 * LayoutFieldView for each non-null field model and adds a hint and an optional headline. Last, it
 * calls init on the view type of every kept field. Included fields go into the DividedLinearLayout
 * held in divider, and the block registers itself as their change listener, so any field change
 * reruns updateHints. Fields are created before the headline check because hasRequiredField reads
 * them, and init runs only once all views are in place.
 */
package de.rendavia.mticket.layoutfields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.layoutfields.fields.PersonalizationViewType;
import de.rendavia.mticket.layoutfields.fieldview.FieldView;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.text.ResourceHelper;
import de.rendavia.mticket.view.layouts.DividedLinearLayout;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A LayoutBlockView is a field container. It inflates the block layout and creates
 * the field views of the layout model.
 */
public class LayoutBlockView extends LinearLayout implements LayoutFieldView.FieldChangeListener {
    private BaseLayout model;
    private ActivityHost session;
    /**
     * Holds only the included field views, in model order; stays null until createFields runs,
     * which hasRequiredField and setFieldsReadOnly check for.
     */
    private ArrayList<LayoutFieldView> fieldViews = null;
    /**
     * Receives the field views, the hint and, when there is no headline frame, the headline; it is
     * the inflated root in the no-background case and the inflation-area child otherwise.
     */
    private final DividedLinearLayout divider;
    /**
     * Set to the last created field whose view type is a PersonalizationViewType, even if that
     * field was not included; null when there is none.
     */
    private PersonalizationViewType personalizationField = null;
    /**
     * Headline frame looked up in the inflated layout; it may be null if the layout has no view
     * with that id.
     */
    private FrameLayout headLine;

    /**
     * Create a view container into which layout field views are added.
     *
     * @param context      The android application context.
     * @param baseLayout   The block layout model.
     * @param activityHost The host activity.
     * @param noBackground If true, no layout background will be included.
     */
    public LayoutBlockView(Context context, BaseLayout baseLayout, ActivityHost activityHost, boolean noBackground) {
        super(context);

        model = baseLayout;
        session = activityHost;

        // Whatever params exist are forced to full width and content height; a fresh params object
        // is made when none are set yet.
        LayoutParams params = (LayoutParams) this.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        this.setLayoutParams(params);
        // Lets children draw into this view's padding area.
        this.setClipToPadding(false);

        // Inflate block layout
        if (noBackground) {
            // A resource name is built from the backend prefix plus "_no_bg"; id 0 means no such
            // layout, so the default no-background layout is used instead.
            String layoutPrefix = BackendRegistry.getActiveBackend().getLayoutBlockFile();
            int id = ResourceHelper.getResourceId(getResources(), layoutPrefix + "_no_bg", "layout");
            if (id == 0) {
                id = ResourceHelper.getResourceId(getResources(), "tickeos_layoutblock_default_no_bg", "layout");
            }
            divider = (DividedLinearLayout) LayoutInflater.from(context).inflate(id, null, false);
            // Only this branch calls applyDivider; the other branch just sets the divider id.
            divider.setDividerId(R.id.tickeos_layout_field_divider);
            divider.applyDivider();
            divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            headLine = (FrameLayout) divider.findViewById(R.id.tickeos_layoutblock_headLine);
            // The headline frame is hidden in the no-background variant.
            headLine.setVisibility(View.GONE);
            addView(divider);
        } else {
            String layoutPrefix = BackendRegistry.getActiveBackend().getLayoutBlockFile();
            int id = ResourceHelper.getResourceId(getResources(), layoutPrefix, "layout");
            if (id == 0) {
                id = ResourceHelper.getResourceId(getResources(), "tickeos_layoutblock_default", "layout");
            }
            LinearLayout layoutContainer = (LinearLayout) LayoutInflater.from(context).inflate(id, null, false);
            layoutContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Here the fields go into the inner inflation area, while the outer container is what
            // gets added to this view.
            divider = (DividedLinearLayout) layoutContainer.findViewById(R.id.tickeos_layoutblock_inflation_area);
            divider.setDividerId(R.id.tickeos_layout_field_divider);
            headLine = (FrameLayout) layoutContainer.findViewById(R.id.tickeos_layoutblock_headLine);
            addView(layoutContainer);
        }

        // Create fields
        createFields(context, baseLayout);

        // The hint is appended after the fields, so it sits below them; the headline is inserted
        // at index 0 and so lands above.
        addHint();
        // A required field alone gets past this check, but addHeadline returns at once unless the
        // model has a headline.
        if (model.hasHeadline() || hasRequiredField()) {
            addHeadline(context, baseLayout);
        }

        initFields();
    }

    /**
     * Inflates the backend's "_headline" layout, falling back to the default when getIdentifier
     * returns 0, and fills it with the model's headline text before placing it first in its
     * parent.
     */
    private void addHeadline(Context context, BaseLayout baseLayout) {
        if (!model.hasHeadline()) {
            return;
        }

        String layoutPrefix = BackendRegistry.getActiveBackend().getLayoutBlockFile();
        int resourceId = getResources().getIdentifier(layoutPrefix + "_headline", "layout",
                ResourceHelper.resolvePackageName(getResources()));
        if (resourceId == 0) {
            resourceId = getResources().getIdentifier("tickeos_layoutblock_default_headline", "layout",
                    ResourceHelper.resolvePackageName(getResources()));
        }
        AppCompatTextView headlineView = (AppCompatTextView) LayoutInflater.from(context).inflate(resourceId, null, false);
        headlineView.setText(baseLayout.getHeadline());

        if (headLine != null) {
            headLine.addView(headlineView, 0);
        } else {
            divider.addView(headlineView, 0);
        }
    }

    /**
     * True as soon as any inflated field reports a missing value; fields that produced no view are
     * ignored, and false is returned before the fields exist.
     */
    public boolean hasRequiredField() {
        if (fieldViews == null) {
            return false;
        }

        for (LayoutFieldView fieldView : fieldViews) {
            if (fieldView.isInflated() && fieldView.getViewType().isMissingValue()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Updates the visibility of the hint containers of all fields.
     * The hint of the last visible field with an active hint is collapsed.
     */
    public void updateHints() {
        // -1 means no visible field with an active hint was found.
        int lastVisibleHintId = -1;

        for (LayoutFieldView fieldView : fieldViews) {
            if (fieldView.getViewType().getFieldView() == null) {
                continue;
            }
            // update hint visibilities
            if (fieldView.getViewType().isHintActive() && fieldView.getVisibility() == View.VISIBLE) {
                FieldView ointment = fieldView.getViewType().getFieldView();
                if (ointment.getContainer() != null) {
                    ointment.getContainer().setVisibility(View.VISIBLE);
                }
                lastVisibleHintId = fieldViews.indexOf(fieldView);
            }
            // Fields whose hint view is absent or gone are skipped; for the rest the container is
            // set INVISIBLE, which also overrides the VISIBLE set just above in the same pass.
            if (fieldView.getViewType().getFieldView().getHintView() == null || fieldView.getViewType().getFieldView().getHintView().getVisibility() == View.GONE) {
                continue;
            }
            FieldView field = fieldView.getViewType().getFieldView();
            if (field.getContainer() != null) {
                field.getContainer().setVisibility(View.INVISIBLE);
            }
        }
        // Example: with fields A, B and C, where A and C are visible with active hints, the index
        // ends at 2, so C is collapsed and its container made invisible.
        if (lastVisibleHintId >= 0) {
            LayoutFieldView lastVisibleField = fieldViews.get(lastVisibleHintId);
            lastVisibleField.getViewType().getFieldView().setExpanded(false);
            FieldView field = lastVisibleField.getViewType().getFieldView();
            if (field.getContainer() != null) {
                field.getContainer().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The constructor passes the same model, so sizing from baseLayout matches the loop over
     * model. Null entries are skipped, and only included fields are kept, listened to and added to
     * the divider. Hints are updated once at the end.
     */
    private void createFields(Context context, BaseLayout baseLayout) {
        fieldViews = new ArrayList<>(baseLayout.getFields().size());
        for (final BaseLayoutField fieldModel : model.getFields()) {
            if (fieldModel == null) {
                continue;
            }

            final LayoutFieldView fieldView = new LayoutFieldView(context, session, fieldModel, this);
            if (fieldView.getViewType().isIncluded()) {
                fieldView.addListener(this);
                fieldViews.add(fieldView);
                divider.addView(fieldView);
            }
            if (fieldView.getViewType() instanceof PersonalizationViewType) {
                personalizationField = (PersonalizationViewType) fieldView.getViewType();
            }

        }
        updateHints();
    }

    private void initFields() {
        for (LayoutFieldView fieldView : fieldViews) {
            fieldView.getViewType().init();
        }
    }

    /**
     * The hint view is inflated with this view as parent only for its layout params, then appended
     * to the divider.
     */
    private void addHint() {
        String hintText = model.getHintText();

        if (model.hasHintText()) {
            TextView hintView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tickeos_layoutblock_default_hint, this, false);
            hintView.setText(hintText);
            divider.addView(hintView);
        }
    }

    public BaseLayout getModel() {
        return model;
    }

    public ActivityHost getSession() {
        return session;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<LayoutFieldView> getFieldViews() {
        return this.fieldViews;
    }

    /**
     * Sets all fields read-only or editable again.
     */
    public void setFieldsReadOnly(boolean readOnly) {
        // Does nothing until the fields exist.
        if (fieldViews == null) {
            return;
        }
        for (LayoutFieldView fieldView : fieldViews) {
            fieldView.getViewType().setReadOnly(readOnly);
        }
    }

    public PersonalizationViewType getPersonalizationField() {
        return personalizationField;
    }

    /**
     * This function finds the field by given name.
     *
     * @param fieldName the name of the field model
     * @return the matching field view, or null if there is none
     */
    public LayoutFieldView findField(String fieldName) {
        // Linear scan that returns the first field whose model name equals fieldName; fieldName
        // must not be null because equals is called on it.
        for (LayoutFieldView field : fieldViews) {
            if (field != null && field.getFieldModel() != null &&
                    fieldName.equals(field.getFieldModel().getName())) {
                return field;
            }
        }
        return null;
    }

    /**
     * Updates the hints when a field has changed.
     *
     * @param field the changed field
     */
    @Override
    public void onFieldChanged(LayoutFieldView field) {
        // Any change to a field reruns the full hint pass for the block.
        updateHints();
    }
}
