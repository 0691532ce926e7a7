/*
 * Click handler shared by two screens, chosen by the constructor's type code; onClick casts the
 * stored references back by that code. Code 0 removes the alternatives tooltip and opens the
 * alternatives dialog through the fragment's AlternativesListener, so the fragment's onCreateView
 * must have run. Any other code shows the option's tooltip and writes the checkbox state into the
 * request state, which is then passed back to the view model.
 */
package calrotro.navigate;

import android.view.View;
import android.widget.CheckBox;

import de.talnolor.data.request.options.ui.OptionUiElement;

import navigateitems.NavigateItem;
import app.connection.details.OptionUiBuilder;
import requests.RequestState;
import tooltip.TooltipBuilder;

public final class OptionClickListener implements View.OnClickListener {

    /**
     * 0 for the navigate tooltip and 1 for an option checkbox; the three references must match
     * what onClick casts to for that code.
     */
    public final int type;

    public final Object target;

    public final Object data;

    public final Object extra;

    public OptionClickListener(KidsNavigateFragment.TooltipPageListener tooltipPageListener, String tooltipType, NavigateItem navigateItem) {
        this.type = 0;
        this.target = tooltipPageListener;
        this.data = tooltipType;
        this.extra = navigateItem;
    }

    public OptionClickListener(OptionUiBuilder optionUiBuilder, OptionUiElement optionUiElement, CheckBox checkBox) {
        this.type = 1;
        this.target = optionUiBuilder;
        this.data = optionUiElement;
        this.extra = checkBox;
    }

    @Override
    public final void onClick(View view) {
        switch(this.type) {
        case 0: {
            KidsNavigateFragment.TooltipPageListener tooltipPageListener = (KidsNavigateFragment.TooltipPageListener)this.target;
            TooltipBuilder tooltipBuilder = tooltipPageListener.getFragment().getTooltipBuilder();
            if(tooltipBuilder != null) {
                tooltipBuilder.remove(((String)this.data));
            }

            tooltipPageListener.getFragment().alternativesListener.showAlternatives(((NavigateItem)this.extra));
            return;
        }
        default: {
            OptionUiBuilder optionUiBuilder = (OptionUiBuilder)this.target;
            optionUiBuilder.showTooltip(((OptionUiElement)this.data));
            RequestState requestState = optionUiBuilder.viewModel.getRequestState();
            // isChecked is read when the click arrives, and a CheckBox has already toggled by
            // then, so the new state is stored.
            requestState.setOption(((OptionUiElement)this.data).getOptionKey(), ((CheckBox)this.extra).isChecked(), true);
            optionUiBuilder.viewModel.updateRequest(requestState);
            return;
        }
        }
    }
}
