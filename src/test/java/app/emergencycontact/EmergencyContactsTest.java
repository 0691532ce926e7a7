/*
 * Walks once through emergency help under Robolectric: it sets a GPS last-known fix, a sticky
 * battery broadcast and the location permission, opens the emergency screen from the navigation
 * actions, then adds, edits and deletes contacts in the editor dialog. It ends by checking the
 * help message and the dial and SMS intents built for the remaining contact. Views are reached by
 * child index, so the test follows each screen's layout order. The help text is built
 * asynchronously and is polled.
 */
package app.emergencycontact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import app.navigation.TaggedScreen;
import de.talnolor.app.StubServers;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.positioning.LocationServiceFactory;
import emergency.EmergencyContactScreen;

/**
 * Getting help: the user adds, edits and deletes emergency contacts, then calls one and messages
 * one; the message says where the user is (the nearest stop of the journey-planner stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsTest {

    @Before
    public void freshLocationService() throws Exception {
        // Clears LocationServiceFactory's private static instance by reflection, so the location
        // service is created again with this test's location manager and permission.
        Field instance = LocationServiceFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void contactsAddedEditedDeletedThenCalledAndMessagedWithLocation() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        // Serves the lookup whose nearest stop, Marktplatz, appears in the help message.
        StubServers.journeyPlanner();
        ShadowApplication application = shadowOf(app.getApplication());
        // Granted so the app may read the fix set below.
        application.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.1101);
        fix.setLongitude(8.6801);
        // Accuracy 12 and battery level 80 of scale 100 show up in the message as "accuracy 12 m"
        // and "battery 80%".
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // A sticky broadcast stays available, so the app can read the battery level whenever it
        // registers for ACTION_BATTERY_CHANGED.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        app.screenNavigation.navigate((TaggedScreen) NavigationActionProvider.getAction("emergency"));
        idle();
        EmergencyContactScreen help = (EmergencyContactScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // The help screen's first menu action opens the contacts list.
        help.getMenuActions().get(0).runAction();
        idle();
        EmergencyContactsScreen contacts = (EmergencyContactsScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // Child 1 of the contacts screen's root is the add button; child 0 is the list.
        View add = ((ViewGroup) contacts.requireView()).getChildAt(1);

        add.performClick();
        // Each add click opens the editor dialog; enter fills name and number and confirms.
        enter(contacts, "Anna", "0170 111");
        add.performClick();
        enter(contacts, "Ben", "0170 222");
        RecyclerView list = (RecyclerView) ((ViewGroup) contacts.requireView()).getChildAt(0);
        // rows gives "name number|" for each row in display order.
        assertEquals("Anna 0170 111|Ben 0170 222|", rows(list));

        // Edit Anna's number, delete Ben.
        list.getChildAt(0).performClick();
        idle();
        // Tapping a row opens the editor filled with that contact.
        assertEquals("Anna", ((EditText) fields(contacts).getChildAt(0)).getText().toString());
        enter(contacts, "Anna", "0170 333");
        // After the edit Ben is the second row; the neutral button of his editor deletes him.
        list.getChildAt(1).performClick();
        idle();
        contacts.contactEditor.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("Anna 0170 333|", rows(list));

        app.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Back returns to the help screen, whose first child shows the message.
        TextView location = (TextView) ((ViewGroup) help.requireView()).getChildAt(0);
        // Polls up to 500 × 20 ms, about 10 seconds, until the nearest stop name has arrived.
        for (int i = 0; i < 500 && !location.getText().toString().contains("Marktplatz"); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("I need help. I am at Marktplatz (accuracy 12 m, battery 80%).", location.getText().toString());

        // Call and message from the contact's row.
        RecyclerView helpList = (RecyclerView) ((ViewGroup) help.requireView()).getChildAt(3);
        // The call button starts ACTION_DIAL, not a direct call, with the number encoded in the
        // URI: the space becomes %20.
        helpList.getChildAt(0).findViewById(R.id.emergency_contact_button_call).performClick();
        Intent call = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0170%20333", call.getData().toString());

        // Registers a messaging activity for the smsto: intent so it resolves in Robolectric's
        // package manager.
        Intent sms = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:0170 333"));
        ResolveInfo messaging = new ResolveInfo();
        messaging.activityInfo = new android.content.pm.ActivityInfo();
        messaging.activityInfo.packageName = "messaging";
        messaging.activityInfo.name = "Messaging";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(sms, messaging);
        helpList.getChildAt(0).findViewById(R.id.emergency_contact_button_sms).performClick();
        Intent message = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        // The help message travels in the sms_body extra.
        assertEquals("I need help. I am at Marktplatz (accuracy 12 m, battery 80%).", message.getStringExtra("sms_body"));
    }

    private static ViewGroup fields(EmergencyContactsScreen contacts) {
        // The editor's fields are in the first child of the dialog's custom view: name at index 0,
        // number at 1.
        return (ViewGroup) ((ViewGroup) contacts.contactEditor.dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    private static void enter(EmergencyContactsScreen contacts, String name, String number) {
        // Idles first so the dialog opened by the preceding click exists.
        idle();
        AlertDialog dialog = contacts.contactEditor.dialog;
        ViewGroup fields = fields(contacts);
        ((EditText) fields.getChildAt(0)).setText(name);
        ((EditText) fields.getChildAt(1)).setText(number);
        // The positive button saves; idling afterwards lets the list redraw.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        // Only the laid-out children are read, so rows scrolled out of view would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.emergency_contact_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.emergency_contact_phonenumber)).getText()).append('|');
        }
        return rows.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
