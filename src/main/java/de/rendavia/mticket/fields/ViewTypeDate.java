package de.rendavia.mticket.fields;

import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.view.dateslider.DateSlider;

/**
 * Date field of content type "date": the date is picked with a date slider whose range the
 * field's date validators set.
 */
public class ViewTypeDate extends AbstractDateField {

    public ViewTypeDate(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }

    @Override
    public DateSlider createDateSlider() {
        DateSlider slider = new DateSlider(this, this);
        updateSliderRange(slider);
        return slider;
    }
}
