/*
 * Draws the GoogleMap's state as plain shapes on each redraw, fetching overlay tiles on a shared
 * two-thread pool, and turns taps into marker or map clicks.
 */
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in of the map engine (the renderer is not part of this app): a view that draws its
 * {@link GoogleMap} as plain shapes: the style's background colour, the tiles of the overlays,
 * lines, markers as red dots with their titles, the own position as a blue dot with a stroke
 * towards its bearing. A tap near a marker goes to the marker listener, any other tap to the map
 * click listener.
 */
public class MapView extends View {

    private static final ExecutorService TILE_LOADER = Executors.newFixedThreadPool(2);
    private static final Object LOADING = new Object();
    private static final Object MISSING = new Object();

    private final GoogleMap map = new GoogleMap(this);
    /** The tiles fetched so far (or loading, or missing), by provider and "zoom/x/y". */
    public final Map<String, Object> tiles = new ConcurrentHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /** The own position from the device, used while no other location source is set. */
    final LocationSource deviceLocation = new LocationSource() {
        private LocationListener updates;

        @SuppressLint("MissingPermission")
        @Override
        public void activate(OnLocationChangedListener listener) {
            LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager == null || getContext().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                listener.onLocationChanged(last);
            }
            updates = listener::onLocationChanged;
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, updates, Looper.getMainLooper());
        }

        @Override
        public void deactivate() {
            if (updates != null) {
                ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
                updates = null;
            }
        }
    };

    public MapView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (map.pendingBounds != null) {
            map.moveCamera(map.pendingBounds);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.backgroundColor);
        Projection projection = map.getProjection();
        drawTiles(canvas, projection);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline line : map.polylines) {
            Path path = new Path();
            List<LatLng> points = line.getPoints();
            for (int i = 0; i < points.size(); i++) {
                Point point = projection.toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setTextSize(12 * density);
        for (Marker marker : map.markers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            dot(canvas, point, 0xFFD32F2F, 7);
            if (marker.getTitle() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF212121);
                // Titles are always drawn beside the dot, while the real map shows a title only in
                // the info window after a tap.
                canvas.drawText(marker.getTitle(), point.x + 10 * density, point.y + 4 * density, paint);
            }
        }
        Location own = map.myLocationEnabled ? map.myLocation : null;
        if (own != null) {
            Point point = projection.toScreenLocation(new LatLng(own.getLatitude(), own.getLongitude()));
            if (own.hasBearing()) {
                double angle = Math.toRadians(own.getBearing());
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFF1E88E5);
                paint.setStrokeWidth(4 * density);
                canvas.drawLine(point.x, point.y, (float) (point.x + Math.sin(angle) * 22 * density), (float) (point.y - Math.cos(angle) * 22 * density), paint);
            }
            dot(canvas, point, 0xFF1E88E5, 9);
        }
    }

    private void dot(Canvas canvas, Point point, int color, int radius) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(point.x, point.y, (radius + 2) * density, paint);
        paint.setColor(color);
        canvas.drawCircle(point.x, point.y, radius * density, paint);
    }

    private void drawTiles(Canvas canvas, Projection projection) {
        int zoom = Math.max(0, Math.min(20, (int) Math.floor(map.zoom)));
        double size = projection.scale / (1 << zoom);
        int count = 1 << zoom;
        for (TileOverlay overlay : map.tileOverlays) {
            if (!overlay.isVisible()) {
                continue;
            }
            for (int x = (int) Math.floor(projection.left / size); x * size < projection.left + getWidth(); x++) {
                for (int y = (int) Math.floor(projection.top / size); y * size < projection.top + getHeight(); y++) {
                    if (x < 0 || y < 0 || x >= count || y >= count) {
                        continue;
                    }
                    Object tile = tile(overlay.tileProvider, x, y, zoom);
                    if (tile instanceof Bitmap) {
                        int left = (int) Math.round(x * size - projection.left);
                        int top = (int) Math.round(y * size - projection.top);
                        canvas.drawBitmap((Bitmap) tile, null, new Rect(left, top, (int) Math.round(left + size), (int) Math.round(top + size)), null);
                    }
                }
            }
        }
    }

    private Object tile(TileProvider provider, int x, int y, int zoom) {
        String key = System.identityHashCode(provider) + ":" + zoom + "/" + x + "/" + y;
        Object tile = tiles.putIfAbsent(key, LOADING);
        if (tile == null) {
            TILE_LOADER.execute(() -> {
                Tile fetched = provider.getTile(x, y, zoom);
                Bitmap bitmap = fetched != null && fetched.data != null ? BitmapFactory.decodeByteArray(fetched.data, 0, fetched.data.length) : null;
                // A null tile is marked missing for good, while the real map treats null from
                // getTile as a tile to request again later.
                tiles.put(key, bitmap != null ? bitmap : MISSING);
                postInvalidate();
            });
        }
        return tile;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift counts, as a tap, so there is no panning or pinch zoom as on the real
        // map.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Projection projection = map.getProjection();
            Marker hit = null;
            double best = 24 * density;
            for (Marker marker : map.markers) {
                Point point = projection.toScreenLocation(marker.getPosition());
                double distance = Math.hypot(point.x - event.getX(), point.y - event.getY());
                if (distance <= best) {
                    best = distance;
                    hit = marker;
                }
            }
            if (hit != null) {
                if (map.markerClickListener != null) {
                    // The listener's return value is ignored, so false does not centre the camera
                    // or open an info window as on the real map.
                    map.markerClickListener.onMarkerClick(hit);
                }
            } else if (map.mapClickListener != null) {
                map.mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
            }
        }
        return true;
    }
}
