/*
 * Builds Android views for a tree of option definitions and binds them to the shared options view
 * model. addGroupChildren walks a group's children and hands each one to addDefinition, which
 * picks a control by definition type; nested groups go through addOptionUiGroup, which calls
 * addGroupChildren again, so the recursion follows the nesting. Each control gets a listener that
 * writes user input into the view model's request params and, for most controls, an observer on
 * requestParamsLiveData tied to lifecycleOwner that refreshes it. tooltipManager, infoListener and
 * subscreenListener are read while views are built, so they need to be set beforehand; resetOption
 * and resetGroup clear values on a params object the caller passes in.
 */
package app.connection.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.android.R;
import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.data.request.options.ui.OptionsTooltip;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.DetailedSeekBar;
import de.talnolor.ui.view.ProductSelectionView;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.TalnolorProductsUtils;
import de.talnolor.utils.TalnolorTextUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.options.RequestOptionsUtils;
import app.emergencycontact.DispatchClickListener;
import app.screens.LineFilterFragment;
import linefilter.LineFilterOwner;
import requests.RequestState;
import screen.BackDispatcher;
import calrotro.navigate.OptionClickListener;
import products.ProductsObserver;
import app.listeners.SectionIndexListener;
import timepicker.TimePickerClickListener;
import tooltip.TooltipBuilder;
import viewselection.ViewSelectedListener;

import java.util.LinkedList;
import java.util.List;

public abstract class OptionUiBuilder<RP extends requests.RequestState> {

    @NonNull
    public final Context context;
    @NonNull
    public final LifecycleOwner lifecycleOwner;
    @NonNull
    public final options.OptionsViewModel<RP> viewModel;
    /** The same model as {@link #viewModel}; changed request parameters are handed to it. */
    public final options.OptionsViewModel<RP> params;
    /**
     * Read only while a sub-screen button is built; setting it later leaves buttons that were
     * already built without a click listener.
     */
    @Nullable
    public SubscreenListener subscreenListener;
    /**
     * Read only while a frame group header is built: without it the header gets no info icon and
     * no click listener.
     */
    @Nullable
    public InfoListener infoListener;
    /**
     * When null, no tooltips are attached or shown, and product views get no view-selected
     * listener.
     */
    @Nullable
    public TooltipBuilder tooltipManager;

    @NonNull
    public final OptionUiGroup group;

    public interface InfoListener {
    }

    public interface SubscreenListener {
        void onSubscreenClick(@NonNull OptionUiGroup group);
    }

    /**
     * params is the same object as viewModel, so both names reach one model.
     */
    public OptionUiBuilder(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner, @NonNull OptionUiGroup group, @NonNull options.OptionsViewModel<RP> viewModel) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.group = group;
        this.viewModel = viewModel;
        this.params = viewModel;
    }

    /**
     * Uses only the definition's first tooltip; nothing is shown when the definition has no
     * tooltip or tooltipManager is unset.
     */
    public final void showTooltip(@NonNull OptionUiDefinition definition) {
        OptionsTooltip optionsTooltip = getTooltip(definition);
        if (optionsTooltip != null && tooltipManager != null) {
            tooltipManager.show(getTooltipText(optionsTooltip));
        }
    }

    /**
     * dividers holds one entry per child, null for the first, so its indexes line up with
     * children. Three children give [null, d1, d2], with d1 and d2 added to the container before
     * children 1 and 2. The observer is registered only when dividers are on, and every call
     * registers a new one.
     */
    public final void addGroupChildren(@NonNull ViewGroup container, @NonNull OptionUiGroup parentGroup) {
        List<OptionUiDefinition> children = parentGroup.getChildren();
        List<View> dividers = new LinkedList<>();
        for (int i = 0, count = children.size(); i < count; i++) {
            OptionUiDefinition definition = children.get(i);
            if (parentGroup.isAddDividers()) {
                dividers.add(i > 0 ? addDivider(container) : null);
            }
            addDefinition(container, definition);
        }
        if (parentGroup.isAddDividers()) {
            viewModel.requestParamsLiveData.observe(lifecycleOwner, new DescriptionObserver(this, children, dividers));
        }
    }

    /**
     * The divider is inflated without attaching, given the indented background, appended to the
     * container and returned so the caller can keep a handle on it.
     */
    public final View addDivider(@NonNull ViewGroup container) {
        View divider = LayoutInflater.from(context).inflate(R.layout.haf_divider_horizontal, container, false);
        divider.setBackground(ContextCompat.getDrawable(context, de.talnolor.R.drawable.haf_divider_indent_big));
        container.addView(divider);
        return divider;
    }

    /**
     * Definition types outside this switch add no view and no observer, and neither do options
     * whose request option is missing or of the wrong kind.
     */
    public void addDefinition(@NonNull final ViewGroup container, @NonNull OptionUiDefinition definition) {
        switch (definition.getType()) {
            case GROUP:
                addOptionUiGroup(container, (OptionUiGroup) definition);
                break;

            case PRODUCTS:
                ProductSelectionView productSelectionView = (ProductSelectionView) LayoutInflater.from(context).inflate(R.layout.haf_option_products, container, false);

                List<OptionsTooltip> optionsTooltips = definition.getTooltips();
                // Product tooltips are only wired when a tooltip manager exists. Each tooltip with
                // a target tag is attached to the child view found by that tag converted with
                // Integer.valueOf, and tags that match no view are skipped.
                if (tooltipManager != null && optionsTooltips != null && !optionsTooltips.isEmpty()) {
                    productSelectionView.setViewSelectedListener(new ViewSelectedListener(this, definition));
                    for (OptionsTooltip tooltip : optionsTooltips) {
                        if (tooltip.getTargetTag() != null) {
                            View view = productSelectionView.findViewWithTag(Integer.valueOf(tooltip.getTargetTag()));
                            if (view != null) {
                                attachTooltip(view, tooltip);
                            }
                        }
                    }
                }

                // Selection changes go through ProductSetListener, which writes the product set
                // for the selected section back into the request params.
                productSelectionView.setSelectionChangedListener(new ProductSetListener());

                viewModel.requestParamsLiveData.observe(lifecycleOwner, new ProductsObserver(this, productSelectionView));
                container.addView(productSelectionView);
                break;

            case LINE_FILTER:
                ComplexButton lineFilterButton = (ComplexButton) LayoutInflater.from(context).inflate(R.layout.haf_option_complex_button, container, false);
                lineFilterButton.setTitleText(context.getString(de.talnolor.common.R.string.haf_option_line_filter));
                // The click handler casts lifecycleOwner to BackDispatcher, so this case needs an
                // owner that implements it; the view model is passed on through an unchecked cast
                // to the RequestState type.
                lineFilterButton.setOnClickListener(v -> ((BackDispatcher) lifecycleOwner).getViewSwitcher().showScreen(
                        new LineFilterFragment(viewModel.getOptions(), (options.OptionsViewModel<RequestState>) (options.OptionsViewModel<?>) viewModel), 7));
                viewModel.requestParamsLiveData.observe(lifecycleOwner, new ViewObserver(new LineFilterOwner(context), lineFilterButton));
                container.addView(lineFilterButton);
                break;

            case OPTION:
                OptionUiElement element = (OptionUiElement) definition;
                // Elements with no UI element type add nothing.
                if (element.getUiElement() == null) {
                    break;
                }
                switch (element.getUiElement()) {
                    case CHECKBOX:
                        // The option is looked up in the request params that are current at build
                        // time, and a checkbox is only built for a BoolRequestOption.
                        if (!(viewModel.getRequestParams().getRequestOptions().get(element.getOptionKey()) instanceof BoolRequestOption)) {
                            break;
                        }
                        // Elements with an icon id use the icon layout; the icon image view is
                        // filled from that id further down.
                        View checkboxView = LayoutInflater.from(context).inflate(
                                element.getIconId() == null
                                        ? R.layout.haf_option_checkbox
                                        : R.layout.haf_option_icon_checkbox,
                                container, false
                        );
                        CheckBox checkBox = checkboxView.findViewById(R.id.check_my_checkbox);
                        checkBox.setText(RequestOptionsUtils.getOptionName(context, element));
                        checkBox.setOnClickListener(new OptionClickListener(this, element, checkBox));
                        viewModel.requestParamsLiveData.observe(lifecycleOwner, new OptionObserver(this, checkboxView, element, checkBox));

                        ImageView optionIcon = checkboxView.findViewById(R.id.image_product_icon);
                        ViewUtils.setImageDrawable(optionIcon, GraphicUtils.getDrawableByName(context, element.getIconId()));
                        // Every checkbox inflated from this layout starts with the same id, so a
                        // generated id keeps them distinct within one container.
                        checkBox.setId(ViewUtils.generateViewId());

                        attachTooltip(checkboxView, getTooltip(element));

                        container.addView(checkboxView);
                        break;

                    case MENU:
                        EnumerableRequestOption enumOption = RequestOptionsUtils.getEnumOption(viewModel.getRequestParams(), element.getOptionKey());
                        if (enumOption == null) {
                            break;
                        }

                        String[] opts = null;
                        // A menu needs value descriptions and at least as many enum values as
                        // descriptions. Labels come from the resource named by each description,
                        // falling back to the value's text. With three values and two descriptions
                        // the menu offers two labels; with two values and three descriptions no
                        // menu is built.
                        if (element.getValueDescriptions() != null && enumOption.getValues().length >= element.getValueDescriptions().length) {
                            opts = new String[element.getValueDescriptions().length];
                            for (int i = 0; i < opts.length; i++) {
                                opts[i] = TalnolorTextUtils.getResourceStringByName(context, element.getValueDescriptions()[i], enumOption.getValues()[i].toString());
                            }
                        } else {
                            // without value descriptions for every value the menu is not shown
                            break;
                        }

                        ComplexButton menuButton = (ComplexButton) LayoutInflater.from(context).inflate(R.layout.haf_option_complex_button, container, false);
                        final String optionsName = RequestOptionsUtils.getOptionName(context, element);
                        menuButton.setTitleText(optionsName);

                        String[] optionsValueString = opts;
                        // The click listener and the observer get the same label array, so labels
                        // and enum values keep the same index order.
                        menuButton.setOnClickListener(new MenuClickListener(this, element, enumOption, optionsName, optionsValueString));
                        viewModel.requestParamsLiveData.observe(lifecycleOwner, new MenuObserver(this, menuButton, element, enumOption, optionsValueString));


                        attachTooltip(menuButton, getTooltip(element));
                        container.addView(menuButton);
                        break;

                    case RADIO:
                        EnumerableRequestOption radioEnumOption = RequestOptionsUtils.getEnumOption(viewModel.getRequestParams(), element.getOptionKey());
                        // Same rule as the menu: descriptions must exist and may not outnumber the
                        // enum values.
                        if (radioEnumOption == null || element.getValueDescriptions() == null
                                || radioEnumOption.getValues().length < element.getValueDescriptions().length) {
                            break;
                        }
                        View radioParent = LayoutInflater.from(context).inflate(R.layout.haf_option_radio_group, container, false);
                        RadioGroup radioGroup = radioParent.findViewById(de.talnolor.common.R.id.radio_option);
                        TextView textView = radioParent.findViewById(de.talnolor.common.R.id.text_radio_option);
                        ViewUtils.setText(textView, RequestOptionsUtils.getOptionName(context, element));
                        ViewUtils.setVisible(textView, !element.isHideOptionName());

                        String[] optionString = new String[element.getValueDescriptions().length];
                        for (int i = 0; i < optionString.length; i++) {
                            optionString[i] = TalnolorTextUtils.getResourceStringByName(context, element.getValueDescriptions()[i], radioEnumOption.getValues()[i].toString());
                        }

                        // Button ids are the label indexes 0 to n-1, so a checked id is a position
                        // in the value list. With dividers on, a divider goes only between
                        // neighbouring buttons, so three buttons get two.
                        for (int i = 0; i < optionString.length; i++) {
                            RadioButton btn = (RadioButton) LayoutInflater.from(context).inflate(R.layout.haf_option_radio_button, container, false);
                            btn.setId(i);
                            btn.setText(optionString[i]);
                            radioGroup.addView(btn);
                            if (element.isAddDividers() && i < optionString.length - 1) {
                                addDivider(radioGroup);
                            }
                        }

                        radioGroup.setOnCheckedChangeListener(new RadioOptionListener(this, element, radioEnumOption));
                        viewModel.requestParamsLiveData.observe(lifecycleOwner, new OptionObserver(element, radioGroup, radioParent, radioEnumOption));
                        attachTooltip(radioParent, getTooltip(element));
                        container.addView(radioParent);
                        break;

                    case SLIDER:
                        // Sliders need an IntRequestOption with both a minimum and a maximum,
                        // which getIntOption checks.
                        IntRequestOption seekBarOption = getIntOption(viewModel.getRequestParams(), element.getOptionKey());
                        if (seekBarOption == null) {
                            break;
                        }
                        final DetailedSeekBar seekBar = (DetailedSeekBar) LayoutInflater.from(context).inflate(R.layout.haf_option_seekbar, container, false);
                        if (!element.isHideOptionName()) {
                            seekBar.setTitle(RequestOptionsUtils.getOptionName(context, element));
                        }
                        // The bar runs from 0 to max minus min, so an option from 5 to 30 gives a
                        // bar maximum of 25.
                        seekBar.seekBar.setMax(seekBarOption.getMaxValue() - seekBarOption.getMinValue());

                        // Options without a step move in steps of 1.
                        int seekBarStep = 1;
                        if (seekBarOption.getStep() != null) {
                            seekBarStep = seekBarOption.getStep();
                        }
                        seekBar.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, seekBarStep, 0, element, seekBarOption));

                        viewModel.requestParamsLiveData.observe(lifecycleOwner, new SliderObserver(this, seekBar, element, seekBarOption));
                        attachTooltip(seekBar, getTooltip(element));
                        container.addView(seekBar);
                        break;

                    case TEXT:
                        TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_option_hint_text, container, false);
                        text.setText(RequestOptionsUtils.getOptionName(context, element));
                        // The hint text gets only an observer, with no input listener.
                        viewModel.requestParamsLiveData.observe(lifecycleOwner, new EnabledObserver(this, text, element));
                        attachTooltip(text, getTooltip(element));
                        container.addView(text);
                        break;

                    case TIMEPICKER:
                        // The time picker needs the same kind of int option as a slider, but
                        // unlike the other option controls it registers no observer on the request
                        // params.
                        IntRequestOption intRequestOption = getIntOption(viewModel.getRequestParams(), element.getOptionKey());
                        if (intRequestOption == null) {
                            break;
                        }
                        ComplexButton timepicker = (ComplexButton) LayoutInflater.from(context).inflate(R.layout.haf_option_complex_button, container, false);
                        final String visibleName = RequestOptionsUtils.getOptionName(context, element);
                        timepicker.setTitleText(visibleName);
                        timepicker.setOnClickListener(new TimePickerClickListener(this, element, intRequestOption, visibleName));
                        attachTooltip(timepicker, getTooltip(element));
                        container.addView(timepicker);
                        break;
                }
                break;
        }
    }

    /**
     * Does nothing without a tooltip manager or a tooltip. Targeted tooltips are anchored to the
     * view, screen tooltips are not tied to any view, and other tooltip types are ignored.
     */
    public final void attachTooltip(@NonNull View view, @Nullable OptionsTooltip tooltip) {
        if (tooltipManager == null || tooltip == null) {
            return;
        }

        final String tooltipText = getTooltipText(tooltip);
        if (tooltip.getTooltipType().equals(OptionsTooltip.TooltipType.TARGETED)) {
            tooltipManager.addTargetedTooltip(tooltipText, 2, view, 0, null, tooltip.getPriority());
        } else if (tooltip.getTooltipType().equals(OptionsTooltip.TooltipType.SCREEN)) {
            tooltipManager.addScreenTooltip(tooltipText, tooltip.getPriority());
        }
    }

    @NonNull
    public final String getTooltipText(@NonNull OptionsTooltip tooltip) {
        // The tooltip key names a string resource; a missing text comes back as an empty string
        // rather than null.
        String text = TalnolorTextUtils.getResourceStringByName(context, tooltip.getKey(), -1);
        return text == null ? "" : text;
    }

    /**
     * Groups without a type or without children add nothing. A frame adds its header and then its
     * children to the same container, after the header rather than inside it. A sub-screen adds
     * only a button and does not build its children here. An inline group adds its children
     * directly.
     */
    private void addOptionUiGroup(@NonNull ViewGroup container, @NonNull OptionUiGroup group) {
        if (group.getGroupType() == null || group.getChildren().isEmpty()) {
            return;
        }

        switch (group.getGroupType()) {
            case FRAME:
                ViewGroup parent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_option_info_bar, container, false);
                final String optionName = RequestOptionsUtils.getOptionName(context, group);
                ViewUtils.setTextAndVisibility((TextView) parent.findViewById(de.talnolor.common.R.id.text_option_header), optionName);

                // The info icon and the header click are only set up when the group has a URL and
                // an info listener is present at build time.
                if (!TextUtils.isEmpty(group.getUrl()) && infoListener != null) {
                    ImageView infoImageView = parent.findViewById(de.talnolor.common.R.id.image_option_header_info);
                    infoImageView.setImageDrawable(
                            ContextCompat.getDrawable(
                                    context,
                                    R.drawable.haf_ic_options_info
                            )
                    );
                    parent.setOnClickListener(new InfoClickListener(this, group, optionName));
                }

                viewModel.requestParamsLiveData.observe(lifecycleOwner, new ViewObserver(parent, group));
                container.addView(parent);
                addGroupChildren(container, group);
                break;

            case SUBSCREEN:
                final ComplexButton subscreenButton = (ComplexButton) LayoutInflater.from(context).inflate(R.layout.haf_option_complex_button, container, false);
                subscreenButton.setTitleText(RequestOptionsUtils.getOptionName(context, group));
                attachTooltip(subscreenButton, getTooltip(group));

                if (subscreenListener != null) {
                    // The click dispatch is only wired when a sub-screen listener is already set.
                    subscreenButton.setOnClickListener(new DispatchClickListener(this, group));
                }
                viewModel.requestParamsLiveData.observe(lifecycleOwner, new DescriptionObserver(this, group, subscreenButton));
                container.addView(subscreenButton);
                break;

            case INLINE:
                addGroupChildren(container, group);
                break;
        }
    }

    /**
     * Returns null for null params, for an option that is not an IntRequestOption, or when the
     * minimum or maximum is missing, so callers can use both bounds without further checks.
     */
    public final IntRequestOption getIntOption(RP rp, String key) {
        if (rp == null) {
            return null;
        }
        RequestOption requestOption = (RequestOption) rp.getRequestOptions().get(key);
        if (!(requestOption instanceof IntRequestOption)) {
            return null;
        }
        IntRequestOption intRequestOption = (IntRequestOption) requestOption;
        if (intRequestOption.getMinValue() == null || intRequestOption.getMaxValue() == null) {
            return null;
        }
        return intRequestOption;
    }

    /**
     * Only the first tooltip counts here; the product case walks the full list itself.
     */
    @Nullable
    public final OptionsTooltip getTooltip(OptionUiDefinition optionUiDefinition) {
        List<OptionsTooltip> tooltips = optionUiDefinition.getTooltips();
        if (tooltips != null && !tooltips.isEmpty()) {
            return tooltips.get(0);
        }

        return null;
    }

    /**
     * Changes the given params object in place and does not pass it to the view model. An option
     * loses the value stored under its key, a group resets every child, products become the empty
     * string, and other types such as the line filter stay as they are.
     */
    public void resetOption(@NonNull OptionUiDefinition definition, RP rp) {
        switch (definition.getType()) {

            case OPTION:
                OptionUiElement option = (OptionUiElement) definition;
                String key = option.getOptionKey();
                rp.optionValues.remove(key);
                break;

            case GROUP:
                resetGroup((OptionUiGroup) definition, rp);
                break;

            case PRODUCTS:
                rp.products = "";
                break;
        }
    }

    /** The group last opened as a sub screen, null for none. */
    @Nullable
    public OptionUiGroup shownGroup;

    /**
     * Notes the group a sub screen was opened for.
     */
    public final void showGroup(@Nullable OptionUiGroup group) {
        shownGroup = group;
    }

    /**
     * Goes through resetOption, so nested groups are reset to any depth.
     */
    public final void resetGroup(@NonNull OptionUiGroup group, RP rp) {
        for (OptionUiDefinition optionUiDefinition : group.getChildren()) {
            resetOption(optionUiDefinition, rp);
        }
    }

    /**
     * Reads the current request params, replaces the product set with the one for the chosen
     * section, and writes the same object back through setRequestParams.
     */
    public class ProductSetListener implements SectionIndexListener {
        @Override
        public void onSectionChanged(int sectionIndex) {
            RP state = viewModel.getRequestParams();
            state.setProducts(TalnolorProductsUtils.getProductSetAsString(sectionIndex));
            viewModel.setRequestParams(state);
        }
    }
}
