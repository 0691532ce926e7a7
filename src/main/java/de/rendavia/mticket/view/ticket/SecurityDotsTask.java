/*
 * On each timer run, draws the view's dotCount dots at random places onto a new bitmap of the
 * view's size. The bitmap is then handed to the view through a handler on the main looper, since
 * the timer runs on its own thread.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import de.rendavia.mticket.model.ticket.SecurityDotsElement;

import java.util.Random;
import java.util.TimerTask;

/**
 * Draws a new random pattern of the configured number of dots in the given colour, once per run,
 * and shows it in the view on the main thread.
 */
public class SecurityDotsTask extends TimerTask {

    private final SecurityDotsView view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SecurityDotsTask(SecurityDotsView view, Context context, SecurityDotsElement settings, int color) {
        this.view = view;
        paint.setColor(color);
    }

    @Override
    public void run() {
        // Before layout the view's size is 0. The bitmap then gets at least one pixel on each
        // side, because Bitmap.createBitmap rejects a size of 0.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The dot radius is an eighth of the shorter side, but at least 2. For a 160 by 80 view
        // that gives 10.
        float radius = Math.max(2f, Math.min(width, height) / 8f);
        for (int i = 0; i < view.dotCount; i++) {
            // Each centre keeps a radius away from every edge, so the dots are not cut off. When
            // the view is smaller than a dot, all centres fall on the radius.
            canvas.drawCircle(radius + random.nextFloat() * Math.max(width - 2 * radius, 0),
                    radius + random.nextFloat() * Math.max(height - 2 * radius, 0), radius, paint);
        }
        // Views may only be changed on the main thread, so the bitmap is set from there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.setImageBitmap(bitmap);
            }
        });
    }
}
