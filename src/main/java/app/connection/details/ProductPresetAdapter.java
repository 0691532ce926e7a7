/*
 * Inflates one button per preset product group when constructed, with the group name as text and
 * the group's mask as tag. getView returns these same buttons, and there is no empty view.
 */
package app.connection.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.talnolor.common.R;
import de.talnolor.utils.ProductGroupResourceProvider;

import java.util.ArrayList;
import java.util.List;

public class ProductPresetAdapter extends BaseListAdapter {
    public List<Button> buttons;
    public Context context;

    public ProductPresetAdapter(Context context) {
        buttons = new ArrayList<Button>();
        this.context = context;
        buttons.clear();
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        ProductGroupResourceProvider prodGroupRP = new ProductGroupResourceProvider(this.context, R.array.haf_prodgroups_presets);
        String[] prodPresetNames = prodGroupRP.getGroupNames();

        for (int i = 0; i < prodPresetNames.length; i++) {
            // Inflated without a parent, so layout attributes on the layout's root element are not
            // applied.
            Button button = (Button) layoutInflater.inflate(de.talnolor.android.R.layout.haf_button_product_preset, null);
            button.setText(prodPresetNames[i]);
            button.setTag(prodGroupRP.getGroupMask(i));
            buttons.add(button);
        }
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public View getView(int i, ViewGroup viewGroup) {
        return buttons.get(i);
    }

    @Override
    public View getEmptyView(ViewGroup viewGroup) {
        return null;
    }
}
