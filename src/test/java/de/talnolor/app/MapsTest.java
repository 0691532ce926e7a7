/*
 * Opens map screens through screenNavigation and checks them through the GoogleMap object each
 * screen holds: its markers, background colour, tile overlays, own position and projection.
 * Loading is asynchronous, so most steps poll with waitFor. start() sets the app clock to 03:00 of
 * today before the activity is built, then sets up the planner and map-data servers and the
 * Marktplatz position; resetClock() puts a plain Clock back after each test. runClockFrom makes
 * Clock.instance advance with the looper's uptime, so idling the looper for a period moves app
 * time by the same amount. Native graphics mode lets save draw real pixels into
 * target/livemap.png, and tap sends a down/up pair at a screen point given by the map's
 * projection.
 */
package de.talnolor.app;

import static de.talnolor.app.BoardTest.positionAtMarktplatz;
import static de.talnolor.app.GuidanceTest.menuAction;
import static de.talnolor.app.TripSearchTest.find;
import static de.talnolor.app.TripSearchTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.screens.JourneyDetailsScreen;
import de.talnolor.app.menu.navigationactions.LiveMap;
import de.talnolor.app.menu.navigationactions.MobilityMap;
import de.talnolor.data.Journey;
import de.talnolor.main.TalnolorApp;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.maps.manager.FlyoutManager;
import de.talnolor.maps.screen.MapSettingsUntabbedScreen;
import de.talnolor.utils.Clock;
import livemap.LiveMapController;

/**
 * The map jobs from the start screen with the journey-planner and map-data stand-ins running:
 * the live map with its style, tiles, own position and the stops around it, the map settings'
 * layers, a marker's flyout, the vehicles moving with a tapped one's journey, and the own position
 * turned by the compass.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MapsTest {

    private TalnolorApp app;

    @Before
    public void start() {
        // At night, with no vehicle running on the live map.
        runClockFrom(3, 0, 0);
        // The clock is replaced before the activity is built, so the app sees the chosen time from
        // its very start.
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        StubServers.journeyPlanner();
        StubServers.mapData();
        positionAtMarktplatz(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetClock() {
        // A fresh Clock undoes runClockFrom, whose override would otherwise stay in the static
        // field for later tests.
        Clock.instance = new Clock();
    }

    /** Lets the app's clock run with the looper's from the time of today. */
    private static void runClockFrom(int hour, int minute, int second) {
        // getInstance gives the current moment; hour, minute and second are replaced while the
        // date and the milliseconds stay as they were.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, second);
        // start is the uptime at the call; currentTimeMillis adds the uptime passed since then.
        // After runClockFrom(12, 2, 30), idling the looper for REFRESH_MILLIS makes the clock read
        // 12:02:30 plus that many milliseconds.
        long start = SystemClock.uptimeMillis();
        Clock.instance = new Clock() {
            @Override
            public long currentTimeMillis() {
                return time.getTimeInMillis() + SystemClock.uptimeMillis() - start;
            }
        };
    }

    @Test
    public void liveMapShowsItsStyleTilesPositionAndTheStopsAround() throws Exception {
        // open returns once the GoogleMap exists, but the markers come later, so the next line
        // waits for the first one.
        MapScreen screen = open(LiveMap.INSTANCE);
        GoogleMap map = screen.mapComponent.googleMap.map;
        waitFor(() -> map.markers.size() > 0);
        // Drawing asks for the tiles in view; the next drawing shows them.
        save(screen.getView(), "target/livemap.png");
        // waitFor polls until at least one value in the view's tiles map is a Bitmap.
        waitFor(() -> screen.mapComponent.mapView.tiles.values().stream().anyMatch(tile -> tile instanceof Bitmap));
        // Each save overwrites the same file, so it ends up holding the last drawing.
        save(screen.getView(), "target/livemap.png");
        // Marker order is checked as well: Marktplatz comes first, which is why markers.get(0)
        // below is Marktplatz.
        assertEquals(List.of("Marktplatz", "Rathaus", "Kaiserstraße", "Schillerstraße", "Klinikum", "Schwimmbad"), titles(map));
        // The style's background is compared as an ARGB int; the mobility map below is told apart
        // by a different value.
        assertEquals(0xFFECE7DA, map.backgroundColor);
        // The own position carries the latitude 50.1101 of the position that start() set.
        assertEquals(50.1101, map.myLocation.getLatitude(), 1e-9);
        // The camera shows the own position and the stops.
        Point marktplatz = map.getProjection().toScreenLocation(map.markers.get(0).getPosition());
        // Only x is checked to lie strictly inside the map view's width; the point itself is the
        // failure message.
        assertTrue(marktplatz.toString(), marktplatz.x > 0 && marktplatz.x < screen.mapComponent.mapView.getWidth());
        save(screen.getView(), "target/livemap.png");

        // The mobility map is a map of its own, with its own style.
        MapScreen mobility = open(MobilityMap.INSTANCE);
        // The mobility style can arrive after open returns, so the colour is polled instead of
        // asserted once.
        waitFor(() -> mobility.mapComponent.googleMap.map.backgroundColor == 0xFFE3ECD9);
    }

    @Test
    public void settingsHideTheStopsLayerAndKeepTheChoice() {
        MapScreen screen = open(LiveMap.INSTANCE);
        waitFor(() -> screen.mapComponent.googleMap.map.markers.size() == 6);
        // menuAction from GuidanceTest looks up the screen's "Map settings" action, which is run
        // directly.
        menuAction(app, screen, "Map settings").runAction();
        shadowOf(Looper.getMainLooper()).idle();
        MapSettingsUntabbedScreen settings = (MapSettingsUntabbedScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        List<String> texts = texts(settings.getView());
        // texts collects only visible, non-empty TextViews, depth first, so the settings view
        // shows exactly these four texts in this order.
        assertEquals(List.of("Public transport", "Stops", "Map", "Base map"), texts);
        CheckBox stops = (CheckBox) find(settings.getView(), "Stops");
        assertTrue(stops.isChecked());
        // The click unticks Stops; its effect on the map is checked after going back.
        stops.performClick();
        app.screenNavigation.goBack();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(screen, app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN));
        // mapComponent and mapSettings can be null right after returning, so the wait checks them
        // before reading the overlay count.
        waitFor(() -> screen.mapComponent != null && screen.mapSettings != null && screen.mapComponent.googleMap.map.tileOverlays.size() == 1);
        assertEquals(0, screen.mapComponent.googleMap.map.markers.size());
        // The choice is kept for the next live map.
        MapScreen next = open(LiveMap.INSTANCE);
        waitFor(() -> next.mapSettings != null);
        // A new live map reads the kept choice; get() fails the test if no layer is named stops.
        assertFalse(next.getMapViewModel().layers.stream().filter(layer -> layer.name.equals("stops")).findFirst().get().visible);
    }

    @Test
    public void tappedMarkerOpensItsFlyout() {
        MapScreen screen = open(LiveMap.INSTANCE);
        GoogleMap map = screen.mapComponent.googleMap.map;
        waitFor(() -> map.markers.size() == 6);
        assertEquals(View.GONE, screen.flyout.getVisibility());
        // Index 1 is Rathaus, by the marker order checked in the first test.
        Marker rathaus = map.markers.get(1);
        // The projection turns the marker's map position into the screen point that tap touches.
        tap(screen.getView(), map.getProjection().toScreenLocation(rathaus.getPosition()));

        assertEquals(View.VISIBLE, screen.flyout.getVisibility());
        assertEquals(FlyoutManager.FlyoutState.OPENED, screen.flyout.getFlyoutState());
        List<String> texts = texts(screen.flyout);
        assertEquals("Rathaus", texts.get(0));
        // The second text is a distance such as "250 m": digits, a space and m.
        assertTrue(texts.toString(), texts.get(1).matches("\\d+ m"));

        // A tap beside the markers closes it again.
        tap(screen.getView(), new Point(5, 5));
        // tap idles the looper, so the flyout is already hidden when this line checks it.
        assertEquals(View.GONE, screen.flyout.getVisibility());
    }

    @Test
    public void liveMapShowsTheVehiclesMovingAndATappedOneOpensItsJourney() {
        // At 12:02:30 two buses of Bus 1 (11:50) and of Bus 3 and two trams of Tram 2 (12:00) run.
        runClockFrom(12, 2, 30);
        MapScreen screen = open(LiveMap.INSTANCE);
        GoogleMap map = screen.mapComponent.googleMap.map;
        // Markers tagged with a Journey are the vehicles; the six stop markers are not counted.
        waitFor(() -> vehicles(map).size() == 6);
        Map<String, List<Double>> before = vehicles(map);
        // vehicles returns a TreeMap, so the keys come in alphabetical order and this string stays
        // stable.
        assertEquals("[Bus 1 to Hauptbahnhof, Bus 1 to Stadtpark, Bus 3 to Schwimmbad, Bus 3 to Universität, Tram 2 to Industriegebiet, Tram 2 to Westend]",
                before.keySet().toString());
        // The tram from Westend, at 12:04 at Schillerstraße, has gone five eighths of the way there
        // (give or take the seconds that the clock runs on while the map loads).
        List<Double> tram = before.get("Tram 2 to Industriegebiet");
        // At 12:02:30 the tram has run 150 of the 240 seconds from its 12:00 departure to 12:04 at
        // Schillerstraße, which is the five eighths.
        assertEquals(50.1155, tram.get(0), 0.0001);
        assertEquals(8.66625, tram.get(1), 0.0001);

        // The next refresh shows each of them further on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LiveMapController.REFRESH_MILLIS));
        // The tram's position changing shows that the refresh has landed before every vehicle is
        // compared.
        waitFor(() -> vehicles(map).size() == 6 && !vehicles(map).get("Tram 2 to Industriegebiet").equals(before.get("Tram 2 to Industriegebiet")));
        for (Map.Entry<String, List<Double>> vehicle : vehicles(map).entrySet()) {
            // Every vehicle must have moved; its key is the failure message.
            assertNotEquals(vehicle.getKey(), before.get(vehicle.getKey()), vehicle.getValue());
        }

        // A tapped vehicle opens the details of its journey: the bus from Schwimmbad, in view.
        List<Double> bus = vehicles(map).get("Bus 3 to Universität");
        // The bus's latitude and longitude go through the projection to the screen point that is
        // tapped.
        tap(screen.getView(), map.getProjection().toScreenLocation(new LatLng(bus.get(0), bus.get(1))));
        JourneyDetailsScreen details = (JourneyDetailsScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        assertEquals("Bus 3", details.journey.getName());
        assertEquals("Journey details", app.getTitle().toString());
        // The journey's stop list loads asynchronously; the idle after the wait runs view work
        // still pending on the main looper.
        waitFor(() -> details.connectionListFragment != null && details.connectionListFragment.isReadyToDisplay());
        shadowOf(Looper.getMainLooper()).idle();
        // containsAll checks only that the stops are present, not their order.
        assertTrue(texts(details.getView()).containsAll(List.of("Schwimmbad", "Marktplatz", "Klinikum", "Universität")));

        // Back on the map, its vehicles are there once.
        app.screenNavigation.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        // The wait ends once the live map's shown collection holds six entries again.
        waitFor(() -> screen.liveMap != null && screen.liveMap.shown.size() == 6);
        assertEquals("Live map", app.getTitle().toString());
        // A count above six would mean the old vehicle markers stayed beside new ones.
        assertEquals(6, screen.mapComponent.googleMap.map.markers.stream().filter(marker -> marker.getTag() instanceof Journey).count());
    }

    /** The vehicles on the map: the position (latitude, longitude) of each by its line and direction. */
    private static Map<String, List<Double>> vehicles(GoogleMap map) {
        // Two markers with the same title and destination share one key, and the later marker's
        // position is kept.
        Map<String, List<Double>> vehicles = new TreeMap<>();
        for (Marker marker : map.markers) {
            // Only markers tagged with a Journey are taken; stop markers are skipped.
            if (marker.getTag() instanceof Journey) {
                vehicles.put(marker.getTitle() + " to " + ((Journey) marker.getTag()).getDestination(), List.of(marker.getPosition().latitude, marker.getPosition().longitude));
            }
        }
        return vehicles;
    }

    @Test
    public void ownPositionWithoutBearingTakesTheCompassBearing() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The rotation vector sensor is added before the map opens, so the screen finds it when it
        // starts listening for the compass.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        MapScreen screen = open(LiveMap.INSTANCE);
        GoogleMap map = screen.mapComponent.googleMap.map;
        waitFor(() -> map.myLocation != null);
        // With no compass event yet, the bearing is 0.
        assertEquals(0, map.myLocation.getBearing(), 0.1);

        // The device turned by 90 degrees (east) around its vertical axis.
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                new float[]{0, 0, (float) -Math.sin(Math.toRadians(45))}).build();
        // Listeners get the event right away, so the bearing is checked without idling the looper.
        shadowSensors.sendSensorEventToListeners(event);
        assertEquals(90, map.myLocation.getBearing(), 0.1);

        // A position with a bearing of its own keeps it (updates come at most every second).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The GPS fix carries time, elapsed-realtime, accuracy and its own bearing of 30, which
        // should replace the compass's 90.
        android.location.Location moving = new android.location.Location(LocationManager.GPS_PROVIDER);
        moving.setLatitude(50.1110);
        moving.setLongitude(8.6810);
        moving.setBearing(30);
        moving.setAccuracy(10);
        moving.setTime(System.currentTimeMillis());
        moving.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moving);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50.1110, map.myLocation.getLatitude(), 1e-9);
        assertEquals(30, map.myLocation.getBearing(), 0.1);
    }

    private MapScreen open(app.navigation.TaggedScreen action) {
        // navigate puts the action's screen into MAIN; idling runs the switch.
        app.screenNavigation.navigate(action);
        shadowOf(Looper.getMainLooper()).idle();
        MapScreen screen = (MapScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // The map component and its GoogleMap are created asynchronously, and callers read
        // mapComponent.googleMap as soon as open returns.
        waitFor(() -> screen.mapComponent != null && screen.mapComponent.googleMap != null);
        return screen;
    }

    private static void tap(View view, Point point) {
        // Both events share the down time, and the up comes 50 ms after it, so the pair is a short
        // tap.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        // Idling runs the work the tap posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles of the map's markers, in their order. */
    static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.markers) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /**
     * A depth-first walk: a view that is not VISIBLE is skipped together with all its children,
     * and empty texts are left out.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void save(View view, String file) throws Exception {
        // The target folder is created if it is missing.
        new File("target").mkdirs();
        // The bitmap takes the view's laid-out size; createBitmap throws if the width or height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
