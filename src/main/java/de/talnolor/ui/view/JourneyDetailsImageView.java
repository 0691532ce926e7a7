/*
 * ImageView with an inner AsyncTask that downloads and decodes a bitmap from a URL off the main
 * thread, then sets it, makes the view visible and reports the outcome to the callback. Being an
 * inner class, the task reads the view's callback as it is when loading finishes; it must be run
 * with the URL as its first parameter.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An image of a journey (e.g. the vehicle) loaded from a URL. It shows itself once the image is
 * loaded and tells the callback.
 */
public class JourneyDetailsImageView extends ImageView {

    /**
     * Told when loading has finished.
     */
    public interface Callback {
        default void onImageLoaded(boolean success) {
        }
    }

    @Nullable
    public Callback imageLoadingCallback;

    public JourneyDetailsImageView(Context context) {
        this(context, null);
    }

    public JourneyDetailsImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    public void setImageLoadingCallback(@Nullable Callback callback) {
        this.imageLoadingCallback = callback;
    }

    /**
     * Loads the image of the given URL in the background.
     */
    public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        @Nullable
        public final Bitmap placeholder;

        /**
         * Set when the download throws, so a shown placeholder still reports failure.
         */
        private boolean failed;

        public ImageLoadTask(@Nullable Bitmap placeholder) {
            this.placeholder = placeholder;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            try (InputStream in = new URL(urls[0]).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                failed = true;
                // On an I/O error the placeholder, which may be null, is shown instead.
                return placeholder;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                setImageBitmap(bitmap);
                setVisibility(VISIBLE);
            }
            if (imageLoadingCallback != null) {
                // Success means a bitmap decoded without error; a null decode result and a
                // fallback to the placeholder both give false.
                imageLoadingCallback.onImageLoaded(bitmap != null && !failed);
            }
        }
    }
}
