/*
 * Compound row built in code once the layout is inflated: a header of icon, name, description,
 * info icon, two extra views and favourite button, followed by products and three lists for info
 * texts, platforms and messages. setViewModel stores the model and calls refresh, which hands an
 * ActionRunnable for this view to AppUtils.runOnUiThread only when a model exists and the children
 * have been built. updateContainers and onViewUpdated derive header visibility and the
 * accessibility text from the child views' current state.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.activity.ActionRunnable;
import app.connection.details.BaseListAdapter;
import app.viewmodel.LocationViewModel;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

/**
 * One location row: header (icon, name, description, favourite star), the products at the
 * location, and optional infos, platforms and messages. The view model decides what is shown;
 * {@link #refresh()} applies it.
 */
public class LocationView extends LinearLayout {
    @Nullable
    public LocationViewModel viewModel;
    public HeaderView headerView;
    public ImageView iconView;
    public TextView nameView;
    public TextView descriptionView;
    public ProductsView productsView;
    public View infoView;
    public View extraView;
    public View specialView;
    public boolean infoVisible;
    @Nullable
    public BaseListAdapter infoTextsAdapter;
    public CustomListView infoTextsView;
    public CustomListView platformsView;
    public CustomListView messagesView;

    public LocationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        headerView = new HeaderView(context);
        // These fields alias the header's own views, so both refer to the same objects.
        iconView = headerView.iconView;
        nameView = headerView.nameView;
        descriptionView = headerView.descriptionView;
        addView(headerView);
        productsView = new ProductsView(context);
        addView(productsView);
        infoView = new ImageView(context);
        ((ImageView) infoView).setImageResource(R.drawable.haf_ic_options_info);
        // The info icon and the two plain views are appended to the header after the favourite
        // button, not to this layout.
        headerView.addView(infoView);
        extraView = new View(context);
        specialView = new View(context);
        headerView.addView(extraView);
        headerView.addView(specialView);
        infoTextsView = new CustomListView(context);
        platformsView = new CustomListView(context);
        messagesView = new CustomListView(context);
        addView(infoTextsView);
        addView(platformsView);
        addView(messagesView);
    }

    public void setViewModel(@Nullable LocationViewModel viewModel) {
        this.viewModel = viewModel;
        refresh();
    }

    /**
     * Shows the view model's state (on the UI thread).
     */
    public void refresh() {
        if (viewModel != null && headerView != null) {
            AppUtils.runOnUiThread(new ActionRunnable(this));
        }
    }

    /**
     * Hides the header when none of its parts is shown.
     */
    public void updateContainers() {
        // Only icon, name and description count; the favourite button and the other header views
        // don't keep the header visible.
        boolean headerVisible = iconView.getVisibility() == VISIBLE || nameView.getVisibility() == VISIBLE
                || descriptionView.getVisibility() == VISIBLE;
        headerView.setVisibility(headerVisible ? VISIBLE : GONE);
    }

    public void setFavoriteVisible(boolean visible) {
        // Shows or hides just the star button; updateContainers does not look at it.
        headerView.favoriteButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Called after every update of the shown state.
     */
    public void onViewUpdated() {
        // Built from the shown texts, e.g. "Central, Platform 2"; with an empty description only
        // the name is used.
        setContentDescription(nameView.getText() + (!TextUtils.isEmpty(descriptionView.getText()) ? ", " + descriptionView.getText() : ""));
    }

    /**
     * Icon, name and description of a location row, with the favourite star.
     */
    public static class HeaderView extends LinearLayout {
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView descriptionView;
        public final ImageButton favoriteButton;
        public boolean favorite;

        public HeaderView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            iconView = new ImageView(context);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            nameView = new TextView(context);
            descriptionView = new TextView(context);
            texts.addView(nameView);
            texts.addView(descriptionView);
            favoriteButton = new ImageButton(context);
            addView(iconView);
            addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            addView(favoriteButton);
            // Starts unstarred so the button has an image before any state is known.
            setFavorite(false);
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
            // Field and icon are changed together so they cannot disagree.
            favoriteButton.setImageResource(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    /**
     * The products (means of transport) at a location; shown for stations. Keeps the location whose
 * products it shows.
     */
    public static class ProductsView extends TextView {
        @Nullable
        public Location location;

        public ProductsView(Context context) {
            super(context);
        }

        /**
         * Only stores the location; the shown text is not changed here.
         */
        public void setLocation(@Nullable Location location) {
            this.location = location;
        }
    }
}
