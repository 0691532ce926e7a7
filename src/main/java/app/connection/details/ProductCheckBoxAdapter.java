/*
 * Builds one ProductCheckBox per default product group when constructed, labelled with the group
 * name, showing its icon and tagged with its mask. getView hands out these same instances, and
 * there is no empty view. setSelectedMask checks each box whose group bits are all contained in
 * the mask.
 */
package app.connection.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductCheckBox;
import de.talnolor.utils.ProductGroupResourceProvider;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductCheckBoxAdapter extends BaseListAdapter {
    public List<ProductCheckBox> checkBoxes;
    public Context context;
    public int selectedMask = 0;

    public ProductCheckBoxAdapter(Context context) {
        checkBoxes = new ArrayList<ProductCheckBox>();
        this.context = context;
        checkBoxes.clear();
        ProductGroupResourceProvider prodGroupRP = new ProductGroupResourceProvider(this.context, R.array.haf_prodgroups_default);
        String[] prodPresetNames = prodGroupRP.getGroupNames();

        for (int i = 0; i < prodPresetNames.length; i++) {
            ProductCheckBox productCheckBox = new ProductCheckBox(this.context);
            productCheckBox.setText(prodPresetNames[i]);
            productCheckBox.setTag(prodGroupRP.getGroupMask(i));
            ViewUtils.setClickableViewBackground(productCheckBox);
            productCheckBox.setProductIcon(prodGroupRP.getGroupIcon(i));
            checkBoxes.add(productCheckBox);
        }

        if(selectedMask > 0) {
            setSelectedMask(selectedMask);
        }
    }

    @Override
    public int getCount() {
        return checkBoxes.size();
    }

    @Override
    public View getEmptyView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public View getView(int i, ViewGroup viewGroup) {
        return checkBoxes.get(i);
    }

    public void setSelectedMask(int mask) {
        selectedMask = mask;
        // With no boxes, the mask is only stored.
        if(this.checkBoxes.isEmpty())
            return;

        // The provider is read again and box i is matched to group i, relying on the same group
        // order as in the constructor.
        ProductGroupResourceProvider prodGroupRP = new ProductGroupResourceProvider(this.context, R.array.haf_prodgroups_default);
        for (int i = 0; i < checkBoxes.size(); i++) {
            int groupMask = prodGroupRP.getGroupMask(i);
            // A box is checked only when all of its group bits are set: group 0b0110 is checked
            // with mask 0b0111 but not with mask 0b0010. A group mask of 0 is always checked.
            boolean isChecked = (groupMask & mask) == groupMask;
            checkBoxes.get(i).setChecked(isChecked);
        }
    }
}
