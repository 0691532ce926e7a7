/*
 * Shifts a centre-cropped image with the accelerometer readings. The view listens to the sensor
 * only between being attached to a window and being detached. Each reading moves the image by a
 * share of the view's size, against the x reading and with the y reading.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A ticket image that shifts with the device's tilt while the view is shown.
 */
public class AcceleratorView extends AppCompatImageView implements SensorEventListener {

    public AcceleratorView(Context context, Drawable drawable) {
        super(context);
        setImageDrawable(drawable);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a sensor service or an accelerometer, no listener is registered and the image
        // stays still.
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager != null ? manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            // Removes this listener from every sensor, so readings stop reaching the view after it
            // leaves the window.
            manager.unregisterListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The shift is the reading times the size over 40. For example, with a width of 400 and an
        // x reading of 4, the translation is -40 pixels. A reading of 0 puts the image back in
        // place.
        setTranslationX(-event.values[0] * getWidth() / 40f);
        setTranslationY(event.values[1] * getHeight() / 40f);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
