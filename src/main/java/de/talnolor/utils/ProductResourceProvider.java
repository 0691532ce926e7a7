package de.talnolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import de.talnolor.data.Journey;
import de.talnolor.data.Product;

/**
 * The look of a product signet (a line's badge): its text and colours and a drawable of it. The
 * data carries no product colours, so every product uses the app's signet colours.
 */
public class ProductResourceProvider {

    public static final int BACKGROUND_COLOR = 0xFF1565C0;
    public static final int FOREGROUND_COLOR = 0xFFFFFFFF;

    public final Context context;
    public final Object product;

    public ProductResourceProvider(Context context, Object product) {
        this.context = context;
        this.product = product;
    }

    /**
     * The text on the signet: the product's icon text or the journey's name.
     */
    public String getText() {
        if (product instanceof Product) {
            return ((Product) product).getIcon().getText();
        }
        if (product instanceof Journey) {
            return ((Journey) product).getName();
        }
        return "";
    }

    public int getBackgroundColor() {
        return BACKGROUND_COLOR;
    }

    public int getForegroundColor() {
        return FOREGROUND_COLOR;
    }

    public int getBorderColor() {
        return getBackgroundColor();
    }

    /**
     * The name of a drawable drawn behind the signet; null for a plain colour.
     */
    public String getBackgroundResourceKey() {
        return null;
    }

    /**
     * A rounded badge in the product's colours.
     */
    public Drawable getDrawable() {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getBackgroundColor());
        drawable.setStroke(Math.max(1, (int) density), getBorderColor());
        drawable.setCornerRadius(4 * density);
        drawable.setSize((int) (32 * density), (int) (20 * density));
        return drawable;
    }

    /**
     * The badge as a bitmap at most maxHeight pixels high.
     */
    public Bitmap getBitmap(int maxHeight) {
        Drawable drawable = getDrawable();
        int height = Math.max(1, Math.min(maxHeight, drawable.getIntrinsicHeight()));
        int width = Math.max(1, drawable.getIntrinsicWidth() * height / Math.max(1, drawable.getIntrinsicHeight()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
