/*
 * Drives the activity's bottom navigation bar and action bar through views found by id at
 * construction: the bar, a primary button, two journey-planner buttons, a hint text and a divider.
 * The constructor hides both planner buttons, clears the title and sets the back arrow. The other
 * methods switch visibility, elevation, texts and click listeners on those views. The activity's
 * layout must already be set and it must have a support action bar, since both are used without
 * null checks; only the divider may be missing.
 */
package de.rendavia.mticket.layoutfields;

import android.annotation.TargetApi;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.tickeos.mobile.android.R;

import java.util.Locale;

/**
 * Handles all visual handling of navigation bar.
 */
public class NavigationBarController {
    private final AppCompatActivity activity;
    private final ViewGroup navigationBar;
    private final FrameLayout container;

    private final Button primaryButton;
    private final Button journeyPlannerButton;
    private final Button secondaryJourneyPlannerButton;
    private final TextView hintText;

    private final View divider;

    public NavigationBarController(AppCompatActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
        this.navigationBar = activity.findViewById(R.id.tickeos_navigation);
        this.primaryButton = activity.findViewById(R.id.tickeos_navigation_button);
        this.journeyPlannerButton = activity.findViewById(R.id.tickeos_navigation_button_journey_planner);
        this.secondaryJourneyPlannerButton = activity.findViewById(R.id.tickeos_navigation_button_secondary_journey_planner);
        this.hintText = activity.findViewById(R.id.bottom_navigation_hint_text);
        // Both planner buttons start hidden until a caller shows them.
        setJourneyPlannerVisibility(View.GONE);
        setSecondaryPlannerVisibility(View.GONE);
        divider = activity.findViewById(R.id.tickeos_divider);
        setTitle("");
        // getSupportActionBar is used unchecked here and in the title and elevation methods.
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.tickeos_ab_back_material);
    }

    public void hideNavigation() {
        navigationBar.setVisibility(View.GONE);
    }

    public void setPrimaryButtonText(String buttonText) {
        primaryButton.setText(buttonText);
    }

    public void setSecondaryPlannerVisibility(int visibility) {
        secondaryJourneyPlannerButton.setVisibility(visibility);
    }

    public void clearElevation() {
        activity.getSupportActionBar().setElevation(0);
    }

    public void restoreElevation() {
        activity.getSupportActionBar().setElevation(activity.getResources().getDimension(R.dimen.tickeos_actionbar_elevation));
    }

    public void showNavigation() {
        navigationBar.setVisibility(View.VISIBLE);
        // Showing the bar also shows the divider and restores the bar's elevation.
        showNavigationElevated();
    }

    /**
     * setElevation exists only from API 21 on.
     */
    @TargetApi(21)
    public void showNavigationElevated() {
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }
        // The elevation is taken in pixels from a dimension resource.
        navigationBar.setElevation(navigationBar.getResources().getDimensionPixelSize(R.dimen.tickeos_nav_elevation));
    }

    public void setTitleRes(int titleResId) {
        setTitle(activity.getString(titleResId));
    }

    public void hidePrimaryButton() {
        // The click listener is removed along with hiding the button.
        primaryButton.setOnClickListener(null);
        primaryButton.setVisibility(View.GONE);
    }

    @TargetApi(21)
    public void hideNavigationElevation() {
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        navigationBar.setElevation(0);
    }

    /**
     * set activity title
     * @param title the title
     */
    public void setTitle(CharSequence title) {
        CharSequence t = title;
        // When the backend asks for it, the title is upper-cased with German casing rules; title
        // must then not be null, as toString is called on it.
        if (BackendRegistry.getActiveBackend().isUppercaseTitle()) {
            t = title.toString().toUpperCase(Locale.GERMANY);
        }
        activity.getSupportActionBar().setTitle(t);
    }

    public void setJourneyPlannerVisibility(int visibility) {
        journeyPlannerButton.setVisibility(visibility);
    }

    public void setPrimaryButton(String buttonText, View.OnClickListener onClickListener) {
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setText(buttonText);
        primaryButton.setContentDescription(null);
        primaryButton.setOnClickListener(onClickListener);
        // The content description matches the button text, so screen readers announce it.
        primaryButton.setContentDescription(buttonText);
    }

    public void setJourneyPlannerListener(View.OnClickListener onClickListener) {
        // One listener serves both planner buttons.
        journeyPlannerButton.setOnClickListener(onClickListener);
        secondaryJourneyPlannerButton.setOnClickListener(onClickListener);
    }

    public void setPrimaryEnabled(boolean enabled) {
        primaryButton.setEnabled(enabled);
    }

    public void setHintText(String hint) {
        // Animates the show or hide inside the hint's parent, which must be a ViewGroup; null or
        // "" hides the hint and clears its text.
        TransitionManager.beginDelayedTransition((ViewGroup) hintText.getParent());
        if (hint == null || "".equals(hint)) {
            hintText.setVisibility(View.GONE);
            hintText.setText("");
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(hint);
        }
    }
}
