/*
 * Backs a ListView of location search results that may be preceded by a section of recent
 * locations, and shows each candidate's distance and compass direction from the device's current
 * position. When the recent list is non-empty the rows are: a recent header, the recent locations,
 * a candidates header, then the candidates. Distances and bearings are computed lazily per
 * candidate and cached until the data or the current location changes. The adapter also acts as
 * its own listener for the magnetometer and accelerometer. updateSensors registers it only while
 * candidates fall inside the visible range, a location is set and the adapter is active. Each
 * sensor pair recomputes the device azimuth and rebinds only the distance part of the visible
 * rows.
 */
package de.rendavia.mticket.fragment.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.rendavia.mticket.ParcelUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.text.DeviceInfo;
import de.rendavia.mticket.text.HtmlSpanFormatter;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationAdapter extends BaseAdapter implements SensorEventListener {

    private static final String TAG = "LocationAdapter";
    /**
     * Minimum gap in milliseconds between sensor-driven refreshes, compared against
     * SystemClock.elapsedRealtime.
     */
    private static final long SENSOR_UPDATE_INTERVAL = 80;

    /**
     * One builder is cleared and reused for every location row's text.
     */
    private final SpannableStringBuilder textBuffer = new SpannableStringBuilder();

    private CharSequence recentHeader;
    private CharSequence candidatesHeader;

    /**
     * Latest raw accelerometer and magnetometer readings; both are needed before a rotation matrix
     * can be built.
     */
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];

    /**
     * A 3x3 rotation matrix and the azimuth, pitch and roll derived from it; only orientation[0],
     * the azimuth in radians, is used for the arrow.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    /**
     * Scratch output for Location.distanceBetween: [0] is the distance in metres, [1] is the
     * initial bearing in degrees.
     */
    private final float[] distanceResult = new float[2];

    private int sensorState = 0;
    /**
     * Bit set of SENSOR_FLAG_* values. The gravity and geomagnetic bits collect one reading of
     * each sensor. The bearing bit says a valid azimuth exists.
     */
    private int sensorFlags = 0;
    private static final int SENSOR_STATE_NONE = 0;
    private static final int SENSOR_STATE_NO_ACCELEROMETER = 1;
    private static final int SENSOR_STATE_ACTIVE = 2;

    private static final int SENSOR_FLAG_GRAVITY = 1; // (1 << 0)
    private static final int SENSOR_FLAG_GEOMAGNETIC = 2; // (1 << 1)
    private static final int SENSOR_FLAG_BEARING = 4; // (1 << 2)

    private long lastUpdateTime = 0;

    private final WindowManager windowManager;

    private final Context context;
    private final int itemLayoutResId;
    private final ForegroundColorSpan descriptionSpan;

    private final ArrayList<BaseLocation> locations;
    private List<BaseLocation> recentLocations;

    private Location currentLocation = null;

    /**
     * Visible window as indices into the candidate list, not list positions; end is exclusive. The
     * default covers every candidate.
     */
    private int rangeStart = 0;
    private int rangeEnd = Integer.MAX_VALUE;

    /**
     * Optional list view; without it refreshVisibleItems falls back to a full data-set
     * notification.
     */
    private ListView listView = null;
    /**
     * Display rotation in radians, subtracted so the arrow stays correct in landscape.
     */
    private float bearingOffset;

    /**
     * Two floats per candidate: [2i] is the distance and [2i+1] is the bearing. A distance of -1
     * means not yet computed.
     */
    private float[] distanceCache;

    private boolean active = true;

    /**
     * The item layout given to the constructor must contain these three views, or the fields are
     * null.
     */
    public static class EntryViewHolder {
        public final TextView content;
        public final TextView distance;
        public final BearingImageView direction;

        public EntryViewHolder(View view) {
            content = (TextView) view.findViewById(R.id.tickeos_tv_content);
            distance = (TextView) view.findViewById(R.id.tickeos_tv_distance);
            direction = (BearingImageView) view.findViewById(R.id.tickeos_img_direction);
        }
    }

    public class CategoryViewHolder {
        public final TextView title;

        public CategoryViewHolder(View view) {
            // The whole inflated category layout is the title, so its root view must be a
            // TextView.
            this.title = (TextView) view;
        }
    }

    /**
     * Both lists are kept by reference, so later changes to them show up after
     * notifyDataSetChanged.
     */
    public LocationAdapter(Context context, int itemLayoutResId, ArrayList<BaseLocation> locations, ArrayList<BaseLocation> recentLocations) {
        if (locations == null) {
            throw new NullPointerException();
        }

        if (recentLocations == null) {
            throw new NullPointerException();
        }

        this.context = context;
        this.itemLayoutResId = itemLayoutResId;
        this.locations = locations;
        this.recentLocations = recentLocations;

        final int color = DeviceInfo.getColorFromAttribute(context, R.attr.tickeos_text_color_description);
        this.descriptionSpan = new ForegroundColorSpan(color);
        // getContext() reads this.context, so the context must be assigned above before this line
        // runs.
        this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // distance and bearing per location
        this.distanceCache = new float[locations.size() << 1];

        recentHeader = context.getText(R.string.tickeos_headline_selection_via);
        candidatesHeader = context.getText(R.string.tickeos_headline_search_candidates);
        Arrays.fill(this.distanceCache, -1.0f); // -1.0f marks entries not yet calculated
    }

    /**
     * Two extra rows are counted for the two headers, but only when recent locations exist. For
     * example, 3 recent and 5 candidates give 10 rows, while 0 recent and 5 candidates give 5.
     */
    public int getCount() {
        int size = locations.size();

        if (recentLocations.size() > 0) {
            size += recentLocations.size() + 2;
        }

        return size;
    }

    public boolean isRecentPosition(int position) {
        int recentSize = recentLocations.size();
        if (recentSize <= 0 || position <= 0) {
            return false;
        }

        // Positions 1 through recentSize are recent entries, and position 0 is the header. With 3
        // recent entries, positions 1, 2 and 3 return true and 4, the candidates header, returns
        // false.
        return position < recentSize + 1;
    }

    /**
     * Counts the recent header plus its entries, not the candidates header. 3 recent entries give
     * 4, none gives 0.
     */
    public int getRecentSectionSize() {
        int result = recentLocations.size();
        if (result > 0) {
            result += 1;
        }
        else {
            result = 0;
        }

        return result;
    }

    /**
     * The position is peeled off section by section. With 3 recent entries, position 0 is the
     * recent header and 2 is recent[1]. Position 4 is the candidates header and 5 is locations[0].
     * Without recent entries the position indexes the candidates directly.
     */
    public Object getItem(int position) {

        int recentSize = recentLocations.size();

        if (recentSize > 0) {
            if (position == 0) {
                return recentHeader;
            }

            position -= 1;

            if (position < recentSize) {
                return recentLocations.get(position);
            }

            position -= recentSize;

            if (position == 0) {
                return candidatesHeader;
            }

            position -= 1;
        }

        return locations.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 0 is a location row and type 1 is a header row, matching the two layouts recycled in
     * getView.
     */
    public int getItemViewType(int position) {
        Object object = getItem(position);
        if (object instanceof BaseLocation) {
            return 0;
        }
        else
            return 1;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = getItem(position);
        View rowView;

        if (object instanceof BaseLocation) {
            final EntryViewHolder viewHolder;
            final Object rowViewTag;

            rowView = convertView;
            rowViewTag = (convertView != null) ? convertView.getTag() : null;
            // A recycled view is reused only if its tag holds the right holder type, because a
            // header view can be offered for a location row and vice versa.
            if (rowView == null || !(rowViewTag instanceof EntryViewHolder)) {
                rowView = LayoutInflater.from(context).inflate(itemLayoutResId, parent, false);
                viewHolder = new EntryViewHolder(rowView);
                rowView.setTag(viewHolder);
            }
            else {
                viewHolder = (EntryViewHolder) rowViewTag;
            }

            BaseLocation location = (BaseLocation) object;

            final TextView textView = viewHolder.content;
            final SpannableStringBuilder sb = HtmlSpanFormatter.clearSpannable(textBuffer);

            sb.append(location.getName());

            // The region goes on a second line in the description colour and the small size, and
            // only when ParcelUtils.isGraphic accepts it.
            if (ParcelUtils.isGraphic(location.getRegion())) {
                sb.append('\n');

                int start = sb.length();

                sb.append(location.getRegion());
                sb.setSpan(descriptionSpan, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(HtmlSpanFormatter.smallSizeSpan, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(sb);

            // Passing true makes the distance text be written even when the cached value is
            // reused, since the recycled row may still show another candidate's distance.
            bindDistanceRow(position, viewHolder, true);
        }
        else if (object instanceof CharSequence) {
            final CategoryViewHolder viewHolder;
            final Object rowViewTag;

            rowView = convertView;
            rowViewTag = (convertView != null) ? convertView.getTag() : null;
            if (rowView == null || !(rowViewTag instanceof CategoryViewHolder)) {
                rowView = LayoutInflater.from(context).inflate(R.layout.fragment_productlist_category, parent, false);
                viewHolder = new CategoryViewHolder(rowView);
                rowView.setTag(viewHolder);
            }
            else {
                viewHolder = (CategoryViewHolder) rowViewTag;
            }

            viewHolder.title.setText((CharSequence) object);
        }
        else {
            // getItem yields only BaseLocation entries or CharSequence headers; anything else is
            // treated as a broken state.
            throw new IllegalStateException();
        }

        return rowView;
    }

    public boolean isEnabled(int position) {
        // Headers cannot be clicked or selected, and neither the recent nor the candidate
        // locations are affected by this.
        return getItem(position) instanceof BaseLocation;
    }

    /**
     * Every cached distance is also cleared here, because the candidates may have changed order or
     * content.
     */
    public void notifyDataSetChanged() {
        final int cacheLen = distanceCache.length;
        final int locationsCount = locations.size();
        final int neededCount = locationsCount << 1;
        // The cache is reallocated when it is too small, or when it is over 32 floats and more
        // than four times the needed size. For example, a 40-float cache with 4 candidates, which
        // need 8, is shrunk to 8. A cache of 20 floats for 2 candidates is kept and only its first
        // 4 slots are cleared.
        if (cacheLen < neededCount || cacheLen > 32 && cacheLen > locationsCount * 8) {
            // distance and bearing needed per location, -1 means not yet calculated
            distanceCache = new float[locationsCount << 1];
        }
        Arrays.fill(distanceCache, 0, neededCount, -1.0f);
        super.notifyDataSetChanged();
    }

    /**
     * Rebinds only distance and direction on the rows already on screen, with no new views. This
     * keeps sensor updates cheap.
     */
    private void refreshVisibleItems() {
        final ListView lv = listView;
        if (lv == null) {
            // XXX Trigger a notification the old way
            super.notifyDataSetChanged();
            return;
        }

        final int firstPosition = lv.getFirstVisiblePosition();
        // Bounded by the adapter count so a shrinking list is never read past its end.
        final int childs = Math.min(lv.getChildCount(), getCount() - firstPosition);

        for (int i = 0 ; i < childs ; i++) {
            final View row = lv.getChildAt(i);
            final Object rowViewTag;

            // Header rows carry a CategoryViewHolder and are skipped.
            if (row != null && (rowViewTag = row.getTag()) instanceof EntryViewHolder) {
                EntryViewHolder viewHolder = (EntryViewHolder) rowViewTag;
                // forceUpdate is false, so the distance text is rewritten only if the cache entry
                // had to be recomputed. Otherwise only the arrow turns.
                bindDistanceRow(i + firstPosition, viewHolder, false);
            }
        }
    }

    public void updateSensors() {
        // Sensors are wanted only if the visible range covers at least one candidate, a current
        // location is known and the adapter is active. With rangeStart 10, rangeEnd 20 and 8
        // candidates, min(20,8)=8 is not above 10, so sensors stay off.
        if (Math.min(rangeEnd, locations.size()) > Math.max(rangeStart, 0) && currentLocation != null && active) {
            // Registration is attempted only from the NONE state. After a missing sensor leaves
            // NO_ACCELEROMETER, no retry happens until stopSensors resets the state.
            if (sensorState == SENSOR_STATE_NONE) {
                final SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);;

                final List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
                if (sensorList == null || sensorList.size() <= 0) {
                    LogCat.e(TAG, "initSensor: could not find compass");
                    sensorState = SENSOR_STATE_NO_ACCELEROMETER;
                    return;
                }

                // sampling period in microseconds
                sensorManager.registerListener(this, sensorList.get(0), 100000);

                final List<Sensor> accel = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
                if (accel == null || accel.size() <= 0) {
                    LogCat.e(TAG, "initSensor: could not find accelerometer");
                    // The compass listener registered just above is removed again, since a bearing
                    // needs both sensors.
                    sensorManager.unregisterListener(this);
                    sensorState = SENSOR_STATE_NO_ACCELEROMETER;
                    return;
                }

                sensorManager.registerListener(this, accel.get(0), 100000);
                sensorState = SENSOR_STATE_ACTIVE;
            }
        }
        else if (sensorState == SENSOR_STATE_ACTIVE) {
            final SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            sensorState = SENSOR_STATE_NONE;
            sensorFlags = 0;
        }
    }

    /**
     * Resets to NONE, so a later updateSensors call tries registering again.
     */
    public void stopSensors() {
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
        sensorState = SENSOR_STATE_NONE;
        sensorFlags = 0;
    }

    /**
     * Maps the display rotation constant to radians: 0, π/2, π or 3π/2. Unknown values fall back
     * to 0.
     */
    private float screenRotationToAngle(int rotation) {
        switch(rotation) {
            case Surface.ROTATION_0:
                return 0.0f;
            case Surface.ROTATION_90:
                return (float) Math.PI / 2.0f;
            case Surface.ROTATION_180:
                return (float) Math.PI;
            case Surface.ROTATION_270:
                return (float) Math.PI * 3.0f / 2.0f;
            default:
                LogCat.w(TAG, "screenRotationToAngle: invalid rotation: " + rotation);
                return 0.0f;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        final int ev = event.sensor.getType();

        // The finally block runs even for an unknown sensor, but it does nothing unless both
        // readings have arrived.
        try {
            if (ev == Sensor.TYPE_ACCELEROMETER) {
                System.arraycopy(event.values, 0, gravity, 0, 3);
                sensorFlags |= SENSOR_FLAG_GRAVITY;
            }
            else if (ev == Sensor.TYPE_MAGNETIC_FIELD) {
                System.arraycopy(event.values, 0, geomagnetic, 0, 3);
                sensorFlags |= SENSOR_FLAG_GEOMAGNETIC;
            }
            else {
                LogCat.e(TAG, "onSensorChanged: unknown sensor: " + ev);
                return;
            }
        }
        finally {
            // A new bearing is computed only after one reading from each sensor. The two bits are
            // cleared first so the next bearing again needs a fresh pair.
            if ((sensorFlags & (SENSOR_FLAG_GRAVITY | SENSOR_FLAG_GEOMAGNETIC)) == (SENSOR_FLAG_GRAVITY | SENSOR_FLAG_GEOMAGNETIC)) {
                sensorFlags &= ~(SENSOR_FLAG_GRAVITY | SENSOR_FLAG_GEOMAGNETIC);

                // getRotationMatrix fails, for example, in free fall. The previous bearing bit and
                // orientation stay as they were.
                if (!SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
                    // no valid rotation matrix, so no bearing can be calculated
                    return;
                }

                bearingOffset = screenRotationToAngle(windowManager.getDefaultDisplay().getRotation());

                sensorFlags |= SENSOR_FLAG_BEARING;
                SensorManager.getOrientation(rotationMatrix, orientation);

                /*
                 *  Now refresh, if we have a location (at most once per update interval)
                 */
                final long now = SystemClock.elapsedRealtime();
                // Refreshes at most once per interval. With lastUpdateTime 1000 ms, events at 1050
                // and 1080 are skipped and one at 1081 refreshes.
                if (now > lastUpdateTime + SENSOR_UPDATE_INTERVAL && currentLocation != null) {
                    refreshVisibleItems();
                    lastUpdateTime = now;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // nothing
    }

    /**
     * The current location replaces the old one and every cached distance is invalidated. The
     * clear is bounded by the cache length in case candidates were added without
     * notifyDataSetChanged.
     */
    public void setLocation(Location location) {
        currentLocation = location;
        // invalidate distance and bearing of every location
        Arrays.fill(distanceCache, 0, Math.min(locations.size() << 1, distanceCache.length), -1.0f);
        // May start or stop the sensors, since having a location is one of their conditions.
        updateSensors();
        refreshVisibleItems();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Values are candidate indices; rows outside them show no distance and the sensors turn off if
     * no candidate is in range.
     */
    public void setRange(int start, int end) {
        this.rangeStart = start;
        this.rangeEnd = end;

        updateSensors();
    }

    /**
     * Converts the list position to a candidate index. With 3 recent entries, position 5 becomes
     * 0, while a recent row such as position 2 becomes -3, so recent rows never show distance or
     * direction.
     */
    private void bindDistanceRow(int position, EntryViewHolder viewHolder, boolean forceUpdate) {
        if (recentLocations.size() > 0) {
            position -= recentLocations.size() + 2;
        }

        boolean found = false;
        final TextView distanceBox = viewHolder.distance;
        final BearingImageView directionView = viewHolder.direction;

        // hide distance and direction if out of range, without a current location or if location coordinates are unknown
        if (position >= 0) {

            final BaseLocation candidate = locations.get(position);
            final Location current = currentLocation;

            if (position >= rangeStart && position < rangeEnd && current != null && candidate.hasCoordinates()) {
                distanceBox.setVisibility(View.VISIBLE);
                float distance, bearing;
                final float[] dresult = distanceResult;
                final float[] dcache = distanceCache;
                final int index = position << 1;

                distance = dcache[index];
                if (distance < 0.0f) {
                    // distanceBetween is static and is only reached through the instance here. It
                    // writes the metres into dresult[0] and the initial bearing in degrees into
                    // dresult[1].
                    current.distanceBetween(
                            current.getLatitude(),
                            current.getLongitude(),
                            candidate.getLat(),
                            candidate.getLon(),
                            dresult);
                    if ((distance = dresult[0]) < 0.0f) { // (paranoid, should not happen)
                        dcache[index] = distance = 0.0f;
                    }
                    else {
                        dcache[index] = distance;
                    }
                    // The bearing is cached next to its distance; -1 is only tested on the
                    // distance slot, so a negative bearing is fine.
                    bearing = dcache[index + 1] = dresult[1];

                    forceUpdate = true;
                }
                else {
                    bearing = dcache[index + 1]; // (buffer on next index position...)
                }

                if (forceUpdate) {
                    // Rounded to whole metres, for example 123.6 becomes "124m".
                    distanceBox.setText((Math.round(distance)) + "m");
                }

                // The arrow is shown only once a bearing exists and the candidate is farther than
                // half the location accuracy. With 40 m accuracy, a stop 15 m away hides the
                // arrow, and INVISIBLE keeps the row's layout steady.
                if ((sensorFlags & SENSOR_FLAG_BEARING) != 0 && distance > current.getAccuracy() / 2.0f) {
                    directionView.setVisibility(View.VISIBLE);
                    // Rotation relative to the screen: the geographic bearing minus the device
                    // azimuth minus the display rotation. For example, a stop due east (90°) seen
                    // while facing east in portrait gives π/2 - π/2 - 0 = 0, so the arrow points
                    // straight up.
                    directionView.setBearing((float) Math.toRadians(bearing) - orientation[0] - bearingOffset);
                }
                else {
                    directionView.setVisibility(View.INVISIBLE);
                }

                found = true;
            }
        }

        // GONE is used for rows with no candidate, no location, out-of-range candidates or
        // candidates without coordinates.
        if (!found) {
            distanceBox.setVisibility(View.GONE);
            directionView.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the flag; sensors start or stop on the next updateSensors call.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public Context getContext() {
        return context;
    }

    public void setRecentHeader(CharSequence recentHeader) {
        this.recentHeader = recentHeader;
    }
}
