package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.Nullable;

/**
 * The product groups of a string array: each item is "name|mask|icon", the group's name, the bit
 * mask of its product classes and the name of its drawable (may be empty).
 */
public class ProductGroupResourceProvider {
    public final Context context;
    public final String[][] groups;

    public ProductGroupResourceProvider(Context context, @ArrayRes int arrayId) {
        this.context = context;
        String[] items = context.getResources().getStringArray(arrayId);
        groups = new String[items.length][];
        for (int i = 0; i < items.length; i++) {
            groups[i] = items[i].split("\\|", -1);
        }
    }

    public String[] getGroupNames() {
        String[] names = new String[groups.length];
        for (int i = 0; i < groups.length; i++) {
            names[i] = groups[i][0];
        }
        return names;
    }

    public int getGroupMask(int index) {
        return Integer.parseInt(groups[index][1]);
    }

    @Nullable
    public Drawable getGroupIcon(int index) {
        return groups[index].length > 2 ? GraphicUtils.getDrawableByName(context, groups[index][2]) : null;
    }
}
