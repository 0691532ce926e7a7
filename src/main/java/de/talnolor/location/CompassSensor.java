package de.talnolor.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's compass (one for the application): the bearing (degrees clockwise from north) read
 * from the rotation vector sensor, handed to every registered listener.
 */
public class CompassSensor implements SensorEventListener {

    /**
     * Receives the bearings and changes of their accuracy.
     */
    public interface CompassListener {
        void onBearingChanged(float bearing, float accuracy);

        void onStatusChanged();
    }

    private static CompassSensor instance;

    private final Context context;
    @Nullable
    private final SensorManager sensorManager;
    private final List<CompassListener> listeners = new CopyOnWriteArrayList<>();

    private CompassSensor(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @NonNull
    public static synchronized CompassSensor getInstance(@NonNull Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new CompassSensor(appContext);
        }
        return instance;
    }

    /**
     * Adds the listener; the readings come on the handler's thread (the main thread for null) at
     * most every interval (milliseconds). False if the device has no such sensor.
     */
    public boolean register(@NonNull CompassListener listener, @Nullable Handler handler, long interval) {
        Sensor sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) : null;
        if (sensor == null) {
            return false;
        }
        if (listeners.isEmpty()) {
            sensorManager.registerListener(this, sensor, (int) (interval * 1000), handler);
        }
        listeners.add(listener);
        return true;
    }

    public void unregister(@NonNull CompassListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty() && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotation = new float[9];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        float bearing = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
        for (CompassListener listener : listeners) {
            listener.onBearingChanged(bearing, event.accuracy);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        for (CompassListener listener : listeners) {
            listener.onStatusChanged();
        }
    }
}
