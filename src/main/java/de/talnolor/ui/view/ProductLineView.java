/*
 * Renders one section of a connection as an expandable row. setSection fills the header, line
 * style, attribute lists, message lists and altitude texts from a ConnectionElement, and
 * setExpanded switches between the collapsed and the expanded set of child views. The section must
 * be set before setExpanded or the walk preview checks run, because those read section and
 * sectionWrapper without null checks. Both methods end by rebuilding an accessibility description
 * from the visible child views. A walk preview map is loaded on a background thread by
 * MapPreviewLoader, and previewMapPending carries the wish to show it across detach, attach and
 * visibility changes, so the map is loaded again once the row is shown.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.JourneyProperty;
import de.talnolor.data.Product;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.AttributeResourceProvider;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.StyledLineResourceProvider;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.WebContentUtils;

import app.accessibility.AccessibilityTextFormatter;
import app.actions.PreviewMapDetachRunnable;
import app.activity.AppFeatures;
import app.connection.details.ConnectionMessageViewProvider;
import app.connection.details.AttributeAdapterBase;
import app.connection.details.IconAttributeAdapter;
import app.connection.details.JourneyPropertyAdapter;
import app.data.ConnectionElement;
import app.data.ConnectionJourney;
import app.data.ConnectionOperator;
import app.data.ConnectionSection;
import app.data.Connection;
import app.data.JourneyAttribute;
import app.data.JourneyStops;
import app.data.WalkPreviewInfo;
import app.drawer.ActionRunnable;
import app.drawer.DispatchingObserver;
import app.emergency.ContactActionListener;

import app.widget.MapStateCallback;
import app.widget.HeightProfileWebViewClient;

import mapstate.MapConnectionState;

import styles.StyleSheetRegistry;

import app.events.MapChange;

import app.preview.WalkPreviewHelper;

import app.section.SectionWrapper;

import app.signet.SignetDrawable;

import app.spans.IconSpan;
import app.spans.SignetSpan;

import app.functions.ViewModelCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Connection details widget to be used as an {@link ExpandableView}.
 * Shows details (product icon, line name, direction, attributes and messages) of one
 * {@link app.data.ConnectionElement}.
 */
public class ProductLineView extends ExpandableView {
    /**
     * Lower bound for the altitude values in setSection: a value of 0 or more is shown, and a
     * negative value hides its text view.
     */
    public static final int ZERO_VALUE = 0;
    /**
     * Context passed to the constructor; used for resources, style sheets and providers alongside
     * getContext().
     */
    public Context context;
    /**
     * Element currently shown. It is set by setSection and read by buildDescription, hasMessages,
     * the walk preview checks and setSection itself.
     */
    public ConnectionElement section;

    /**
     * Attributes shown as icons. setSection fills it only for elements that are not a
     * ConnectionSection and caps it at four.
     */
    public final List<JourneyProperty<JourneyAttribute>> iconAttributes = new ArrayList<>();
    /**
     * Attributes whose priority lies between 0 and the IMPORTANT_ATTRIBUTE_THRESHOLD setting;
     * shown in highPrioAttributeList.
     */
    public final List<JourneyProperty<JourneyAttribute>> importantAttributes = new ArrayList<>();
    /**
     * Remaining attributes that are neither important nor icons, shown in productAttributeList; a
     * non-empty list makes hasDetailsToShow return true.
     */
    public final List<JourneyProperty<JourneyAttribute>> otherAttributes = new ArrayList<>();
    /**
     * Message adapter for the collapsed state, shown in upperMessageList; stays null when the
     * layout has no such list.
     */
    public ConnectionMessageViewProvider<ConnectionElement> closedDetailsAdapter;
    /**
     * Message adapter for the expanded state, shown in lowerMessageList; hasDetailsToShow compares
     * its count with the collapsed one.
     */
    public ConnectionMessageViewProvider<ConnectionElement> openedDetailsAdapter;
    /**
     * Adapter behind iconizedMessageList; its descriptions enter the accessibility text in both
     * states.
     */
    public ConnectionMessageViewProvider<ConnectionElement> journeyInfoAdapter;
    public View.OnClickListener clickListener;
    public String previewMapDescription;
    /**
     * Child views found in the constructor. Each may be null when the inflated layout lacks it,
     * which is why later code checks a view before using it.
     */
    public ProductSignetView signetView;
    public TextView operatorView;
    public PerlView lineView;
    public ImageView productIcon;
    public TextView productTextView;
    public CustomListView upperMessageList;
    public CustomListView lowerMessageList;
    public CustomListView iconizedMessageList;
    public CustomListView iconizedAttributeList;
    public CustomListView highPrioAttributeList;
    public CustomListView productAttributeList;
    /**
     * Generated id given to mapWalkPreview in the constructor; shouldShowWalkPreviewMap looks the
     * preview up by this id.
     */
    public int mapWalkPreviewId;
    public View mapWalkPreview;
    public TextView directionView;
    public ImageButton rightActionButton;
    public View travelInfosLayout;
    public TextView positiveAltitudeView;
    public TextView negativeAltitudeView;
    public TextView maximumAltitudeView;
    public TextView productInfosView;
    public TextView minimumAltitudeView;

    /**
     * Connection the section belongs to, stored together with it in setSection.
     */
    public Connection connection;
    public ImageView transferIconView;
    public TextView transferNameView;
    public TextView productCycleView;
    public TextView partialSearchButton;
    public PartialSearchListener partialSearchListener;
    public MapConnectionState mapState;
    /**
     * Map fragment for the walk preview. It is volatile because MapPreviewLoader creates it on a
     * background thread while lifecycle callbacks read it on the UI thread.
     */
    public volatile MapScreen mapScreen;
    /**
     * Set when the view is detached or hidden while an expanded, added preview map was on screen.
     * The next attach or VISIBLE change clears it atomically and reloads the preview once.
     */
    public final AtomicBoolean previewMapPending = new AtomicBoolean(false);

    /**
     * Wrapper around the section, recreated in setSection; setExpanded reads its section and
     * height profile URL without a null check.
     */
    public SectionWrapper sectionWrapper;
    public WalkPreviewHelper walkPreviewHelper;
    /**
     * Current expansion state. It decides which message list is shown, which message adapter feeds
     * the description, and whether MapPreviewLoader posts its follow-up action.
     */
    public boolean expanded = false;
    /**
     * Applied to the bottom dividers only inside setSection, so it has to be set before the
     * section.
     */
    public boolean showBottomDivider = false;
    public final Observer<MapChange> mapChangeObserver = new DispatchingObserver(this);

    public final ViewModelCallback<MapViewModel, MapConnectionState, MapChange> mapViewModelCallback = new MapStateCallback(this);

    /**
     * Inflates the layout into this view and looks up every child. Any lookup may return null when
     * a layout variant lacks that view.
     */
    public ProductLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(getContext())
                .inflate(R.layout.haf_view_product_line, this);

        lineView = findViewById(R.id.perl);
        productIcon = findViewById(R.id.image_product_icon);
        productTextView = findViewById(de.talnolor.common.R.id.text_product);
        signetView = findViewById(de.talnolor.common.R.id.text_line_name);
        directionView = findViewById(de.talnolor.common.R.id.text_direction);
        operatorView = findViewById(de.talnolor.common.R.id.text_operator);
        productInfosView = findViewById(de.talnolor.common.R.id.text_product_infos);

        rightActionButton = findViewById(de.talnolor.common.R.id.button_right_action);

        upperMessageList = findViewById(R.id.rt_upper_message_list);
        lowerMessageList = findViewById(de.talnolor.common.R.id.rt_lower_message_list);
        iconizedMessageList = findViewById(de.talnolor.common.R.id.rt_iconized_message_list);
        iconizedAttributeList = findViewById(de.talnolor.common.R.id.iconized_product_attr_list);
        highPrioAttributeList = findViewById(de.talnolor.common.R.id.high_prio_product_attr_list);
        productAttributeList = findViewById(R.id.product_attr_list);

        transferIconView = findViewById(de.talnolor.common.R.id.image_product_icon_transfer);
        transferNameView = findViewById(de.talnolor.common.R.id.text_product_name_transfer);
        productCycleView = findViewById(de.talnolor.common.R.id.text_product_cycle);
        travelInfosLayout = findViewById(de.talnolor.common.R.id.layout_connection_travel_infos);
        partialSearchButton = findViewById(de.talnolor.common.R.id.button_partial_search);
        positiveAltitudeView = findViewById(R.id.text_connection_positive_altitude);
        negativeAltitudeView = findViewById(R.id.text_connection_negative_altitude);
        maximumAltitudeView = findViewById(de.talnolor.common.R.id.text_connection_maximum_altitude);
        minimumAltitudeView = findViewById(de.talnolor.common.R.id.text_connection_minimum_altitude);

        // The partial search button exists only in some layouts; its click handler receives this
        // view.
        if (partialSearchButton != null) {
            partialSearchButton.setOnClickListener(new ContactActionListener(this));
        }

        // The preview receives a generated id, stored in mapWalkPreviewId, which
        // shouldShowWalkPreviewMap later searches for.
        mapWalkPreview = findViewById(de.talnolor.common.R.id.map_walk_preview);
        if (mapWalkPreview != null) {
            mapWalkPreviewId = ViewUtils.generateViewId();
            mapWalkPreview.setId(mapWalkPreviewId);
        }

        walkPreviewHelper = new WalkPreviewHelper(context);

        // Reads android:clickable from the XML attributes, so the row is clickable unless the
        // layout sets it to false. The TypedArray is recycled in finally even if reading throws.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.clickable}, 0, 0);
        try {
            setClickable(a.getBoolean(0, true));
        } finally {
            a.recycle();
        }
    }

    /**
     * Creates a verbose description of this item including section, product, attribute and altitude
     * information and RT messages.
     *
     * @return description
     */
    public final CharSequence buildDescription() {
        Context context = getContext();
        Resources resources = context.getResources();
        // Only journeys get the block prefix and a direction part; for other elements the text
        // starts with a single space followed by the header.
        boolean isJourney = section instanceof ConnectionJourney;

        StringBuilder builder = new StringBuilder();
        builder.append(isJourney ? resources.getString(de.talnolor.common.R.string.haf_descr_section_prefix_block) : "");
        builder.append(" ");
        builder.append(AccessibilityTextFormatter.format(StringUtils.getConSectionHeaderText(context, section)));

        if (isJourney) {
            String journeyDirection = StringUtils.getJourneyDirection(context, (ConnectionJourney) section);
            String arrowString = resources.getString(de.talnolor.common.R.string.haf_arrow_right);
            // The arrow string inside the direction text is replaced by its spoken word padded
            // with spaces, so a direction of the form 'A', arrow, 'B' is read as A, word, B.
            String arrowDescriptionString = " " + resources.getString(de.talnolor.common.R.string.haf_descr_arrow_right) + " ";

            if (journeyDirection != null && journeyDirection.length() > 0) {
                builder.append("; ")
                        .append(journeyDirection.replace(arrowString, arrowDescriptionString));
            }
        }

        String description = builder.toString();

        // From here on the text is built in a SpannableStringBuilder, which is also the returned
        // value, so styled text such as the operator view's can be appended as it is.
        SpannableStringBuilder journeyDetailsDescriptionBuilder = new SpannableStringBuilder(description);

        // Each optional part is added only while its view is VISIBLE, so the description follows
        // what the row shows. setSection and setExpanded set these visibilities before calling
        // this method.
        if (operatorView != null && operatorView.getVisibility() == View.VISIBLE) {
            journeyDetailsDescriptionBuilder
                    .append("; ")
                    .append(operatorView.getText());
        }

        // Instead of reading productInfosView, the travel infos are computed again, with a final
        // argument of false where setSection passes true.
        if (productInfosView != null && productInfosView.getVisibility() == View.VISIBLE) {
            journeyDetailsDescriptionBuilder
                    .append("; ")
                    .append(StringUtils.getTravelInfos(getContext(), this.section, true, true, false, false));
        }
        // The journey info descriptions are appended directly, without a '; ' separator.
        if (journeyInfoAdapter != null) {
            journeyDetailsDescriptionBuilder.append(journeyInfoAdapter.getContentDescriptions());
        }

        if (productCycleView != null && productCycleView.getVisibility() == View.VISIBLE) {
            journeyDetailsDescriptionBuilder
                    .append("; ")
                    .append(productCycleView.getText());
        }

        // Only the message adapter that matches the current state is described: the closed one
        // while collapsed and the opened one while expanded.
        if (!expanded && closedDetailsAdapter != null) {
            journeyDetailsDescriptionBuilder.append("; ").append(closedDetailsAdapter.getContentDescriptions());
        } else if (expanded && openedDetailsAdapter != null) {
            journeyDetailsDescriptionBuilder.append("; ").append(openedDetailsAdapter.getContentDescriptions());
        }

        // The three attribute lists are merged in the order icon, important, other and read after
        // a prefix. For example, attributes with texts 'A' and 'B' add '; <prefix> A, B', with a
        // space after the prefix and commas between items.
        if (iconAttributes.size() > 0 || importantAttributes.size() > 0 || otherAttributes.size() > 0) {
            List<JourneyProperty<JourneyAttribute>> attributes = new ArrayList<>();
            attributes.addAll(iconAttributes);
            attributes.addAll(importantAttributes);
            attributes.addAll(otherAttributes);

            SpannableStringBuilder attributesBuilder = journeyDetailsDescriptionBuilder.append("; ");

            String attributesText = (attributes.size() > 0 ?
                    resources.getString(de.talnolor.common.R.string.haf_descr_section_prefix_attribute) : "");
            boolean onFirstBlock = true;

            for (JourneyProperty<JourneyAttribute> each : attributes) {
                JourneyAttribute attribute = each.getItem();

                AttributeResourceProvider attrProvider
                        = new AttributeResourceProvider(context, attribute);

                String attribString = attrProvider.getText();
                attributesText = attributesText + (onFirstBlock ? " " : ", ") + attribString;
                onFirstBlock = false;
            }

            attributesBuilder.append(attributesText);
        }

        // Altitude texts follow without a leading separator. Each ends in ', ', except the
        // maximum, which ends in a space.
        if (positiveAltitudeView != null && positiveAltitudeView.getVisibility() == View.VISIBLE) {
            journeyDetailsDescriptionBuilder.append(positiveAltitudeView.getText())
                    .append(", ");
        }
        if (negativeAltitudeView != null && negativeAltitudeView.getVisibility() == View.VISIBLE) {
            journeyDetailsDescriptionBuilder.append(negativeAltitudeView.getText())
                    .append(", ");
        }
        if (minimumAltitudeView != null && minimumAltitudeView.getVisibility() == View.VISIBLE) {
            journeyDetailsDescriptionBuilder.append(minimumAltitudeView.getText())
                    .append(", ");
        }
        if (maximumAltitudeView != null && maximumAltitudeView.getVisibility() == View.VISIBLE) {
            journeyDetailsDescriptionBuilder.append(maximumAltitudeView.getText())
                    .append(" ");
        }

        // The builder itself is returned as the CharSequence, not a copy.
        return journeyDetailsDescriptionBuilder;
    }

    /**
     * Reports whether expanding would reveal anything: other attributes, a walk preview map,
     * differing message counts between the two lists, or any messages. It calls
     * shouldShowWalkPreviewMap, so section must already be set.
     */
    public boolean hasDetailsToShow() {
        if (otherAttributes.size() > 0 || shouldShowWalkPreviewMap()) {
            return true;
        }

        // Differing counts mean the expanded list shows other messages than the collapsed one. For
        // example, 1 closed and 3 opened messages give true, while both lists being absent skips
        // this test.
        if (lowerMessageList != null
                && lowerMessageList.adapter != null
                && upperMessageList != null
                && upperMessageList.adapter != null
                && lowerMessageList.adapter.getCount() != upperMessageList.adapter.getCount()) {
            return true;
        }

        if (hasMessages()) {
            return true;
        }

        return false;
    }

    /**
     * Checks both variants of section.hasMessages; a null section gives false.
     */
    public final boolean hasMessages() {
        return section != null && (section.hasMessages(true) || section.hasMessages(false));
    }

    /**
     * True only when all of these hold: the DETAILS_SHOW_WALK_PREVIEW_MAP feature (default true)
     * is on, the element is a ConnectionSection, this row has its preview view, the departure and
     * arrival points differ, and preview info with a polyline exists. getWalkPreviewInfo runs
     * before any check, so a null section throws.
     */
    public final boolean shouldShowWalkPreviewMap() {
        final WalkPreviewInfo walkPreviewInfo = section.getWalkPreviewInfo();
        return AppFeatures.instance.getBoolean("DETAILS_SHOW_WALK_PREVIEW_MAP", true)
                && (section instanceof ConnectionSection) &&
                findViewById(mapWalkPreviewId) != null &&
                !section.getDepartureStop().getLocation().getPoint().equals(section.getArrivalStop().getLocation().getPoint()) &&
                walkPreviewInfo != null
                &&
                (walkPreviewInfo.hasPolyline || !walkPreviewInfo.getPolylines().isEmpty());
    }

    /**
     * Returns the hosting activity, unwrapping at most one ContextWrapper level; any other context
     * throws IllegalStateException.
     */
    public final AppCompatActivity getAppCompatActivity() {
        if (getContext() instanceof AppCompatActivity) return (AppCompatActivity) getContext();

        if (getContext() instanceof ContextWrapper
                && ((ContextWrapper) getContext()).getBaseContext() instanceof AppCompatActivity) {
            return (AppCompatActivity) ((ContextWrapper) getContext()).getBaseContext();
        }

        throw new IllegalStateException("This view can only be displayed in an AppCompatActivity as it requires handling fragments internally");
    }


    /**
     * Shows the preview container and starts MapPreviewLoader on a new thread; each call starts
     * its own thread. It does nothing when shouldShowWalkPreviewMap is false.
     */
    public final void loadWalkPreviewMap() {

        if (!shouldShowWalkPreviewMap()) return;

        if (mapWalkPreview != null) {
            mapWalkPreview.setVisibility(VISIBLE);
        }

        new Thread(new MapPreviewLoader()).start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // compareAndSet reads and clears the flag in one step, so a pending preview is reloaded
        // only once even if an attach and a VISIBLE change both arrive.
        if (previewMapPending.compareAndSet(true, false)) {
            loadWalkPreviewMap();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Remembers whether an expanded, added preview map was on screen before it is torn down,
        // so a later attach or VISIBLE change can bring it back.
        previewMapPending.set(mapScreen != null && mapScreen.isAdded() && expanded && shouldShowWalkPreviewMap());
        // The detach work runs through AppUtils.runOnUiThread with this view.
        AppUtils.runOnUiThread(new PreviewMapDetachRunnable(this));
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // VISIBLE restores a pending preview. INVISIBLE and GONE record and detach it in the same
        // way as onDetachedFromWindow.
        switch (visibility) {
            case View.VISIBLE:
                if (previewMapPending.compareAndSet(true, false)) {
                    loadWalkPreviewMap();
                }
                break;
            case View.INVISIBLE:
            case View.GONE:
                previewMapPending.set(mapScreen != null && mapScreen.isAdded() && expanded && shouldShowWalkPreviewMap());
                AppUtils.runOnUiThread(new PreviewMapDetachRunnable(this));
                break;
        }

    }

    /**
     * Switches child views between the collapsed and expanded layout, handles the height profile
     * web view, recolours the dividers and rebuilds the content description. setSection must have
     * run first, because sectionWrapper is dereferenced.
     */
    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

        // Expanded: attributes and travel infos are shown, the collapsed message list is hidden,
        // the expanded list appears only if its adapter has entries, and the walk preview load is
        // started.
        if (expanded) {
            if (productAttributeList != null) {
                productAttributeList.setVisibility(VISIBLE);
            }

            if (upperMessageList != null) {
                upperMessageList.setVisibility(GONE);
            }

            if (lowerMessageList != null && lowerMessageList.adapter != null && lowerMessageList.adapter.getCount() > 0) {
                lowerMessageList.setVisibility(VISIBLE);
            } else if (lowerMessageList != null) {
                lowerMessageList.setVisibility(GONE);
            }

            if (travelInfosLayout != null) {
                travelInfosLayout.setVisibility(VISIBLE);
            }
            loadWalkPreviewMap();
            // The partial search button appears only when the section has messages.
            ViewUtils.setVisible(partialSearchButton, hasMessages());
        } else {
            // Collapsed: the upper list takes over when it has entries, and views used only in the
            // expanded state, including the walk preview, are hidden.
            if (productAttributeList != null) {
                productAttributeList.setVisibility(GONE);
            }

            if (upperMessageList != null && upperMessageList.adapter != null && upperMessageList.adapter.getCount() > 0) {
                upperMessageList.setVisibility(VISIBLE);
            } else if (upperMessageList != null) {
                upperMessageList.setVisibility(GONE);
            }

            if (lowerMessageList != null) {
                lowerMessageList.setVisibility(GONE);
            }

            if (travelInfosLayout != null) {
                travelInfosLayout.setVisibility(GONE);
            }

            if (mapWalkPreview != null) {
                mapWalkPreview.setVisibility(GONE);
            }
            ViewUtils.setVisible(partialSearchButton, false);
        }

        // The height profile is wanted for WALK unless the height profile mode is 2, and for BIKE
        // unless it is 1. Other types, or an empty URL, keep it off. For example, mode 1 shows it
        // for walks only, mode 2 for bikes only, and mode 0 for both.
        boolean shouldShowProfileWebView = false;
        if (sectionWrapper.section instanceof ConnectionSection) {
            IVGisType type = ((ConnectionSection) sectionWrapper.section).getType();

            switch (type) {
                case WALK:
                    shouldShowProfileWebView = AppFeatures.instance.getHeightProfileMode() != 2;
                    break;
                case BIKE:
                    shouldShowProfileWebView = AppFeatures.instance.getHeightProfileMode() != 1;
                    break;
            }
            shouldShowProfileWebView = shouldShowProfileWebView
                    && !TextUtils.isEmpty(sectionWrapper.getHeightProfileUrl());
        }
        // Each expand shows the stub and container again and reloads the URL. Collapsing only
        // hides the container, and nothing happens here when the profile is not wanted.
        if (shouldShowProfileWebView) {
            if (expanded) {
                ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.viewstub_height_profile), true);
                ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.container_height_profile), true);
                final WebView webView = findViewById(de.talnolor.common.R.id.webview_height_profile);
                if (webView != null) {
                    // JavaScript and DOM storage are enabled for the profile page. The progress
                    // view is shown before loading, and HeightProfileWebViewClient receives this
                    // view and context.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.setWebViewClient(new HeightProfileWebViewClient(this, getContext()));
                    ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.progress_height_profile), true);
                    webView.loadUrl(sectionWrapper.getHeightProfileUrl());
                }
            } else {
                ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.container_height_profile), false);
            }
        }

        // Divider colours follow the expansion state; their visibility stays as setSection left
        // it.
        View divider = findViewById(R.id.divider_bottom);

        if (divider != null) {
            divider.setBackgroundResource(
                    expanded ? de.talnolor.common.R.color.haf_divider_expanded : de.talnolor.common.R.color.haf_divider_collapsed);
        }

        View dividerStart = findViewById(R.id.divider_bottom_start);
        if (dividerStart != null) {
            dividerStart.setBackgroundResource(
                    expanded ? de.talnolor.common.R.color.haf_divider_expanded : de.talnolor.common.R.color.haf_divider_collapsed);
        }
        // Rebuilt last, because buildDescription reads the expanded flag and the visibilities set
        // above.
        setContentDescription(buildDescription());
    }

    public void setPartialSearchListener(PartialSearchListener partialSearchListener) {
        this.partialSearchListener = partialSearchListener;
    }

    public void setPreviewMapClickListener(View.OnClickListener previewMapClickListener) {
        this.clickListener = previewMapClickListener;
    }

    public void setPreviewMapContentDescription(String previewMapDescription) {
        this.previewMapDescription = previewMapDescription;
    }

    /**
     * Sets the background drawable of the right action button.
     *
     * @param drawable to be used as background for the right action button
     */
    public void setRightCommandButtonBackground(Drawable drawable) {
        if (rightActionButton == null) return;
        ViewCompat.setBackground(rightActionButton, drawable);
    }

    /**
     * Make the right action button clickable or not.
     *
     * @param isClickable true if the right action button should accept touch events or not.
     */
    public void setRightCommandButtonClickable(boolean isClickable) {
        if (rightActionButton == null) return;
        rightActionButton.setClickable(isClickable);
    }

    /**
     * Set a description which is used for accessibility.
     *
     * @param description to be used as description for the right action button
     */
    public void setRightCommandButtonDescription(String description) {
        if (rightActionButton == null) return;
        rightActionButton.setContentDescription(description);
    }

    /**
     * Set an icon to display as the right action button.
     *
     * @param resourceId of the icon to display as the right action button. Use
     *                   {@link View#NO_ID} to hide the action button.
     */
    public void setRightCommandButtonIcon(int resourceId) {
        if (rightActionButton == null) return;
        // NO_ID hides the button with INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (resourceId == View.NO_ID) {
            rightActionButton.setVisibility(View.INVISIBLE);
        } else {
            rightActionButton.setImageResource(resourceId);
            rightActionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets a listener for getting notified when the user interacted with the right action button.
     *
     * @param onClickListener to be notified about clicks.
     */
    public void setRightCommandButtonListener(View.OnClickListener onClickListener) {
        if (rightActionButton == null) return;
        rightActionButton.setOnClickListener(onClickListener);
    }

    /**
     * Binds a connection element. It creates message adapters, splits attributes into icon,
     * important and other lists, and fills the header, operator, travel infos, line style,
     * frequency and altitudes. It sets visibilities for the current expanded state and ends with a
     * new content description. Calling it again replaces the adapters and clears the attribute
     * lists first.
     */
    public final void setSection(ConnectionElement section, Connection connection) {
        this.section = section;
        this.connection = connection;
        this.sectionWrapper = new SectionWrapper(section);

        StyleSheetRegistry styleSheetRegistry = StyleSheetRegistry.getInstance(context);

        // Each message list gets its own adapter built from a named style sheet, all with the same
        // section and false as the last argument.
        if (this.upperMessageList != null) {
            closedDetailsAdapter = new ConnectionMessageViewProvider<>(context,
                    styleSheetRegistry.styleSheets.get("ConnectionDetailsSectionClosed"), section, false);
            upperMessageList.setAdapter(closedDetailsAdapter);
        }

        if (this.lowerMessageList != null) {
            openedDetailsAdapter = new ConnectionMessageViewProvider<>(context,
                    styleSheetRegistry.styleSheets.get("ConnectionDetailsSectionOpened"), section, false);
            lowerMessageList.setAdapter(openedDetailsAdapter);
        }

        if (this.iconizedMessageList != null) {
            journeyInfoAdapter = new ConnectionMessageViewProvider<>(this.context,
                    styleSheetRegistry.styleSheets.get("ConnectionDetailsJourneyInfo"), section, false);
            iconizedMessageList.setAdapter(journeyInfoAdapter);
        }

        iconAttributes.clear();
        importantAttributes.clear();
        otherAttributes.clear();

        // Icon attributes are collected only for elements that are not a ConnectionSection.
        boolean collectIconAttributes = !(this.section instanceof ConnectionSection);
        boolean reachedMaxIconAttributes = false;
        for (int i = 0; i < this.section.getAttributes().size(); i++) {
            JourneyProperty<JourneyAttribute> currentAttribute = this.section.getAttributes().get(i);
            // A priority from 0 up to the IMPORTANT_ATTRIBUTE_THRESHOLD setting (default 2) counts
            // as important. For example, priorities 0, 1 and 2 go to importantAttributes, while -1
            // or 3 fall through to the icon check.
            if (currentAttribute.getItem().getPriority() >= 0 && currentAttribute.getItem().getPriority() <= AppFeatures.instance.settings.getInt("IMPORTANT_ATTRIBUTE_THRESHOLD", 2)) {
                importantAttributes.add(currentAttribute);
            } else if (collectIconAttributes) {
                if (new AttributeResourceProvider(getContext(), currentAttribute.getItem()).hasAttributeIcon()) {
                    // Icon attributes are capped at four. When a fifth icon-capable attribute
                    // arrives, the fourth is removed and collecting stops, so with five or more
                    // the list ends with three and the rest stay in otherAttributes.
                    if (iconAttributes.size() == 4) {
                        iconAttributes.remove(3);
                        reachedMaxIconAttributes = true;
                    } else if (!reachedMaxIconAttributes) {
                        iconAttributes.add(currentAttribute);
                    }
                }
            }

            // Every attribute is added here first; the removeAll calls below then leave only those
            // that are neither important nor icons.
            otherAttributes.add(currentAttribute);
        }

        otherAttributes.removeAll(importantAttributes);
        otherAttributes.removeAll(iconAttributes);

        ProductResourceProvider productResourceProvider = new ProductResourceProvider(getContext(), this.section);

        // The product icon bitmap is sized by the maximum-height dimension resource.
        if (this.productIcon != null) {
            this.productIcon.setImageBitmap(productResourceProvider.getBitmap(
                    context.getResources()
                            .getDimensionPixelSize(de.talnolor.common.R.dimen.haf_journey_details_product_icon_maxheight)));
        }

        View divider = findViewById(R.id.divider_bottom);

        if (divider != null) {
            // showBottomDivider takes effect only here, so setShowBottomDivider has to be called
            // before this method.
            divider.setVisibility(showBottomDivider ? VISIBLE : GONE);
            divider.setBackgroundResource(
                    expanded ? de.talnolor.common.R.color.haf_divider_expanded : de.talnolor.common.R.color.haf_divider_collapsed);
        }

        View dividerStart = findViewById(R.id.divider_bottom_start);
        if (dividerStart != null) {
            // The start divider also obeys the theme attribute perlDividerStartVisibility, read as
            // an index into ViewUtils.VIEW_VISIBILITY with a default index of 2. It is shown only
            // if that entry is VISIBLE and showBottomDivider is set.
            TypedArray ta = getContext().obtainStyledAttributes(new int[]{de.talnolor.R.attr.perlDividerStartVisibility});
            int perlDividerStartVisibility = ViewUtils.VIEW_VISIBILITY[ta.getInteger(0, 2)];
            ViewUtils.setVisible(dividerStart, showBottomDivider && perlDividerStartVisibility == VISIBLE);
            ta.recycle();

            dividerStart.setBackgroundResource(
                    expanded ? de.talnolor.common.R.color.haf_divider_expanded : de.talnolor.common.R.color.haf_divider_collapsed);
        }

        if (productTextView != null) {
            ProductResourceProvider prodProvider = new ProductResourceProvider(context, section);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Products show their icon text; other elements show their section header text.
            String sequence = section instanceof Product
                    ? ((Product) section).getIcon().getText()
                    : StringUtils.getConSectionHeaderText(context, section);

            // Journeys draw the line text as a signet span in the product's background, foreground
            // and border colours; other elements append plain text.
            if (section instanceof ConnectionJourney) {
                SignetDrawable.Builder signetBuilder = new SignetDrawable.Builder(context);
                signetBuilder.backgroundColor = prodProvider.getBackgroundColor();
                signetBuilder.foregroundColor = prodProvider.getForegroundColor();
                signetBuilder.borderColor = prodProvider.getBorderColor();
                signetBuilder.backgroundResourceKey = prodProvider.getBackgroundResourceKey();
                signetBuilder.boldText = AppFeatures.instance.getBoolean("PRODUCT_SIGNETS_BOLD_TEXT", false);
                builder.append(sequence, new SignetSpan(context, signetBuilder, null), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(sequence);
            }

            // At this point the builder holds only the signet, so inserting at signetEnd is the
            // same as appending.
            int signetEnd = builder.length();
            // insert non breaking space into SpannableStringBuilder,
            // so signet and direction won't get separated when line wrapping
            if (signetEnd > 0) {
                builder.insert(signetEnd, "\u00A0");
            } else {
                // whitespace
                builder.append(" ");
            }

            // append direction
            String direction = section instanceof ConnectionJourney
                    ? StringUtils.getJourneyDirection((ConnectionJourney) section) : "";
            // The direction icon is a span over the spoken arrow text, so a screen reader hears
            // the word while the icon is drawn. For example, direction 'Central' yields signet,
            // NBSP, icon, NBSP, 'Central'.
            if (!TextUtils.isEmpty(direction)) {
                // direction icon
                IconSpan directionSpan = new IconSpan(context, R.drawable.haf_ic_direction_to);
                builder.append(context.getString(R.string.haf_descr_arrow_right),
                        directionSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // non breaking space
                builder.append("\u00A0");

                // direction
                builder.append(section instanceof ConnectionJourney
                        ? StringUtils.getJourneyDirection((ConnectionJourney) section) : "");
            }
            productTextView.setText(builder);

        } else if (signetView != null) {
            if (this.section instanceof ConnectionJourney) {
                signetView.setProductAndVisibility((ConnectionJourney) this.section);
                findViewById(de.talnolor.common.R.id.image_arrow).setVisibility(GONE);
                ViewUtils.setText(directionView,
                        StringUtils.getJourneyDirection(this.getContext(), (ConnectionJourney) this.section, true));
            } else if (this.section instanceof ConnectionSection) {
                signetView.setVisibility(GONE);
                findViewById(de.talnolor.common.R.id.image_arrow).setVisibility(GONE);

                if (directionView != null) {
                    directionView.setText(StringUtils.getConSectionHeaderText(this.context, this.section));
                    ViewUtils.setTextAppearance(directionView, R.style.HaCon_Widget_Stop_Walk);
                }
            }
        }

        // The operator line appears only for journeys when CONNECTION_DETAILS_SHOW_OPERATOR is on.
        // The operator name is wrapped as an HTML link to its URL and rendered as HTML, and the
        // view is hidden when the resulting text is empty.
        if (operatorView != null && this.section instanceof ConnectionJourney
                && AppFeatures.instance.getBoolean("CONNECTION_DETAILS_SHOW_OPERATOR", false)) {
            ConnectionOperator operator = ((ConnectionJourney) this.section).getOperator();

            if (operator != null && operator.getName() != null) {
                String operatorString = this.context.getString(de.talnolor.common.R.string.haf_operator,
                        WebContentUtils.asHref(operator.getName(), operator.getUrl()));

                WebContentUtils.setHtmlText(operatorView, operatorString);
            } else {
                operatorView.setText(null);
            }

            ViewUtils.setVisible(operatorView, !TextUtils.isEmpty(operatorView.getText()));
        }

        // Travel infos are set and shown for journeys; for other elements the view keeps its
        // previous visibility.
        if (productInfosView != null && this.section instanceof ConnectionJourney) {
            productInfosView.setText(StringUtils.getTravelInfos(getContext(), this.section, true, true, false, true));
            productInfosView.setVisibility(VISIBLE);
        }

        // Transfer views are always hidden in this row.
        if (transferIconView != null && transferNameView != null) {
            transferIconView.setVisibility(GONE);
            transferNameView.setVisibility(GONE);
        }

        // These visibility rules repeat those in setExpanded, so a newly set section matches the
        // current state: the upper list appears only when collapsed and the lower list only when
        // expanded, each only when it has entries.
        if (upperMessageList != null && upperMessageList.adapter != null && upperMessageList.adapter.getCount() > 0 && !expanded) {
            upperMessageList.setVisibility(VISIBLE);
        } else if (upperMessageList != null) {
            upperMessageList.setVisibility(GONE);
        }

        if (lowerMessageList != null && lowerMessageList.adapter != null && lowerMessageList.adapter.getCount() > 0 && expanded) {
            lowerMessageList.setVisibility(VISIBLE);
        } else if (lowerMessageList != null) {
            lowerMessageList.setVisibility(GONE);
        }

        // Iconized messages show in both states whenever their adapter has entries.
        if (iconizedMessageList != null && iconizedMessageList.adapter != null && iconizedMessageList.adapter.getCount() > 0) {
            iconizedMessageList.setVisibility(VISIBLE);
        } else if (iconizedMessageList != null) {
            iconizedMessageList.setVisibility(GONE);
        }

        // Each attribute adapter receives the full attribute list plus the subset it should
        // display.
        if (iconizedAttributeList != null) {
            IconAttributeAdapter adapter = new IconAttributeAdapter(this.getContext(),
                    this.section.getAttributes(), iconAttributes);
            iconizedAttributeList.setAdapter(adapter);
        }

        if (highPrioAttributeList != null) {
            AttributeAdapterBase adapter;
            // JourneyStops elements use JourneyPropertyAdapter; other elements use the base
            // adapter.
            if (this.section instanceof JourneyStops) {
                adapter = new JourneyPropertyAdapter(getContext(), (JourneyStops) this.section, importantAttributes);
            } else {
                adapter = new AttributeAdapterBase(this.getContext(), this.section.getAttributes(),
                        importantAttributes);
            }

            highPrioAttributeList.setAdapter(adapter);
            highPrioAttributeList.setVisibility(importantAttributes.size() == 0 ? View.GONE : View.VISIBLE);
        }

        if (productAttributeList != null) {
            AttributeAdapterBase adapter;
            if (this.section instanceof JourneyStops) {
                adapter = new JourneyPropertyAdapter(getContext(), (JourneyStops) this.section, otherAttributes);
            } else {
                adapter = new AttributeAdapterBase(getContext(), this.section.getAttributes(), otherAttributes);
            }

            // With deviation highlighting enabled, the adapter highlights only DEVIATION sections.
            if (AppFeatures.instance.isDeviationHighlightEnabled()) {
                adapter.highlightDeviation =
                        section instanceof ConnectionSection && ((ConnectionSection) section).getType() == IVGisType.DEVIATION;
            }
            productAttributeList.setAdapter(adapter);
            // An element with no attributes at all hides the list outright.
            if (this.section.getAttributes().size() == 0) {
                productAttributeList.setVisibility(GONE);
            }
            // A collapsed DEVIATION section that has other attributes shows this list here; a
            // later setExpanded(false) hides it again.
            if (AppFeatures.instance.isDeviationHighlightEnabled() && !otherAttributes.isEmpty() && productAttributeList.getVisibility() != VISIBLE && !expanded) {
                // Show the attribute list in collapsed state for a deviation section.
                if (section instanceof ConnectionSection && ((ConnectionSection) section).getType() == IVGisType.DEVIATION) {
                    productAttributeList.setVisibility(VISIBLE);
                }
            }
        }

        // Line style and colour come from the details variant of the styled line provider.
        if (lineView != null) {
            StyledLineResourceProvider styledLineProvider = StyledLineResourceProvider.forDetails(
                    context, this.section);

            lineView.setLineStyle(styledLineProvider.getLineStyle());
            lineView.setColor(styledLineProvider.getLineBackgroundColor());
        }

        // An empty frequency text hides its view.
        if (productCycleView != null) {
            CharSequence productCycle = StringUtils.getProductFrequencyText(getContext(), section);
            productCycleView.setText(productCycle);
            productCycleView.setVisibility(TextUtils.isEmpty(productCycle) ? GONE : VISIBLE);
        }

        // Altitude texts appear only for ConnectionSection elements with a value of at least
        // ZERO_VALUE. For example, 0 is shown as a formatted altitude, while -1 hides the view.
        if (positiveAltitudeView != null) {
            if (section instanceof ConnectionSection && section.getPositiveAltitude() >= ZERO_VALUE) {
                positiveAltitudeView.setText(
                        context.getString(de.talnolor.common.R.string.haf_positive_altitude,
                                StringUtils.getFormattedAltitude(context, section.getPositiveAltitude())));
                positiveAltitudeView.setVisibility(VISIBLE);
            } else {
                positiveAltitudeView.setVisibility(GONE);
            }
        }

        if (negativeAltitudeView != null) {
            if (section instanceof ConnectionSection && section.getNegativeAltitude() >= ZERO_VALUE) {
                negativeAltitudeView.setText(
                        context.getString(de.talnolor.common.R.string.haf_negative_altitude,
                                StringUtils.getFormattedAltitude(context, section.getNegativeAltitude())));
                negativeAltitudeView.setVisibility(VISIBLE);
            } else {
                negativeAltitudeView.setVisibility(GONE);
            }
        }

        if (maximumAltitudeView != null) {
            if (section instanceof ConnectionSection && section.getMaximumAltitude() >= ZERO_VALUE) {
                maximumAltitudeView.setText(
                        context.getString(de.talnolor.common.R.string.haf_maximum_altitude,
                                StringUtils.getFormattedAltitude(context, section.getMaximumAltitude())));
                maximumAltitudeView.setVisibility(VISIBLE);
            } else {
                maximumAltitudeView.setVisibility(GONE);
            }
        }

        if (minimumAltitudeView != null) {
            if (section instanceof ConnectionSection && section.getMinimumAltitude() >= ZERO_VALUE) {
                minimumAltitudeView.setText(
                        context.getString(de.talnolor.common.R.string.haf_minimum_altitude,
                                StringUtils.getFormattedAltitude(context, section.getMinimumAltitude())));
                minimumAltitudeView.setVisibility(VISIBLE);
            } else {
                minimumAltitudeView.setVisibility(GONE);
            }
        }
        // Built last, after every child view above has its final text and visibility.
        setContentDescription(buildDescription());
    }

    /**
     * Read only by setSection, so it must be called before that method to have an effect.
     */
    public void setShowBottomDivider(boolean showDivider) {
        this.showBottomDivider = showDivider;
    }

    /**
     * Listener type stored by setPartialSearchListener; it declares no methods.
     */
    public interface PartialSearchListener {

    }

    /**
     * Background task behind loadWalkPreviewMap. It makes sure a MapScreen exists, keeps the
     * loading state for at least 750 ms, then posts ActionRunnable to the UI thread if the row is
     * still expanded.
     */
    public class MapPreviewLoader implements Runnable {
        @Override
        public void run() {
            final long startMillis = System.currentTimeMillis();
            // Work happens only when no map screen exists or the existing one is not added; an
            // added screen makes the run do nothing.
            final boolean loadMapScreen = mapScreen == null || !mapScreen.isAdded();

            if (loadMapScreen) {
                // Locking on the view and checking for null again means concurrent loaders create
                // only one MapScreen.
                synchronized (ProductLineView.this) {
                    if (mapScreen == null) {
                        mapScreen = MapScreen.newInstance("preview");
                    }
                }
                // For example, creating the screen in 200 ms leads to a 550 ms sleep, and 750 ms
                // or more means no sleep. An interrupt just ends the wait early.
                long duration = System.currentTimeMillis() - startMillis;

                // keep the preview loading for at least 750 ms
                if (duration < 750) {
                    try {
                        Thread.sleep(750 - duration);
                    } catch (InterruptedException e) {
                        // swallow
                    }
                }
            }
            // expanded is read after the wait, so collapsing the row during it skips posting the
            // action.
            if (loadMapScreen && expanded) {
                AppUtils.runOnUiThread(new ActionRunnable(ProductLineView.this));
            }
        }
    }
}
