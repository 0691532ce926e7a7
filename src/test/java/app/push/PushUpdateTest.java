/*
 * Checks that starting the main activity registers a device again after both the server and the
 * device have dropped its registration, and that it sends the locally stored alarms to the push
 * server under the new user. PushAboStore is a process-wide singleton, so it is cleared at the
 * start of the test and again after it. The resent alarm comes back with a new id, which replaces
 * the old one in the store.
 */
package app.push;

import static app.push.PushCenterTest.waitFor;
import static org.junit.Assert.*;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.push.client.PushClient;
import de.talnolor.app.StubServers;
import de.talnolor.data.TrackedJourney;
import de.talnolor.main.TalnolorApp;
import de.talnolor.notification.registration.PushRegistrationHandler;
import registration.PushRequestSender;
import settings.PushAboStore;

/**
 * The start of the main activity sends the stored alarms to the push server stand-in again when
 * the device is no longer registered there.
 */
@RunWith(RobolectricTestRunner.class)
public class PushUpdateTest {

    @After
    public void forgetAlarms() {
        PushAboStore.getInstance().clear();
    }

    @Test
    public void storedAlarmsAreSentAgainAfterTheRegistrationIsLost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServers.pushServer();
        PushAboStore settings = PushAboStore.getInstance();
        settings.clear();
        PushClient client = new PushClient(context);
        // store keeps the connection alarm locally and on the server; the id of the abo it returns
        // is the old id that the resend must replace.
        TrackedJourney abo = PushRequestSender.store(context, client, TrackedJourney.fromJson(new JSONObject(
                "{\"type\":\"CONNECTION\",\"departure\":\"O=Market@\",\"arrival\":\"O=Harbour@\",\"leadTime\":10}")));
        String oldUser = PushRegistrationHandler.getInstance().getUserId(context);
        // The server has lost the device with its alarms, and the device its registration.
        client.unregisterUser(oldUser);
        PushRegistrationHandler.getInstance().clearUserId(context);

        Robolectric.buildActivity(TalnolorApp.class).setup();
        // The condition holds once the store again has exactly one alarm with an id other than the
        // original. That means the resent copy replaced the old alarm instead of being added next
        // to it.
        waitFor(() -> settings.getAbos().size() == 1 && !abo.getId().equals(settings.getAbos().get(0).getId()));
        String newUser = PushRegistrationHandler.getInstance().getUserId(context);
        // The new registration must bring a new user id.
        assertNotEquals(oldUser, newUser);
        List<TrackedJourney> sent = client.getAbos(newUser);
        assertEquals(1, sent.size());
        assertEquals(settings.getAbos().get(0).getId(), sent.get(0).getId());
        // The description and the lead time come from the JSON above: Market to Harbour, 10
        // minutes.
        assertEquals("Market - Harbour", sent.get(0).getPartDescription());
        assertEquals(10, sent.get(0).getNotifyLeadTime());
    }
}
