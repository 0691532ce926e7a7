package de.talnolor.app;

import static de.talnolor.app.TripSearchTest.find;
import static de.talnolor.app.TripSearchTest.waitFor;
import static de.talnolor.main.StartTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.navigation.TaggedScreen;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.data.AppDatabase;
import de.talnolor.main.TalnolorApp;
import rss.RssRepository;
import rss.RssUpdateState;

/**
 * News from the stand-in news server: the "news" navigation action lists the channels with their
 * unread counts, a channel shows its items, an item opens and counts as read, also after the
 * next update. Then the XML form of the channel list and the error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private TalnolorApp app;

    @Before
    public void start() throws Exception {
        // The news and its database are singletons; each test starts without stored news.
        Field instance = RssRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppDatabase.instance = null;
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StubServers.newsFeeds();
    }

    @Test
    public void openNewsAndReadAnItem() {
        View screen = openNews();
        assertEquals("Traffic news (2)\nCompany news (1)\nArchived news\n", texts(screen));

        click(screen, "Traffic news (2)");
        View channel = current();
        waitFor(() -> texts(channel).contains("Night trams on the weekend"));
        assertTrue(texts(channel), texts(channel).startsWith("Line 4: diversion at Market Square\nNight trams on the weekend\n"));

        click(channel, "Night trams on the weekend");
        String item = texts(current());
        assertTrue(item, item.contains("Trams 1 and 2 run every 30 minutes all night on Fridays and Saturdays.\n\nhttps://example.org/traffic/night-trams"));

        // Read once, the item stays read when the news is loaded again.
        app.screenNavigation.goBack();
        app.screenNavigation.goBack();
        waitFor(() -> texts(current()).contains("Traffic news (1)"));
        assertTrue(texts(openNews()).startsWith("Traffic news (1)\n"));
    }

    @Test
    public void failedFeedXmlChannelListAndFailedList() {
        // The archive's feed is missing at the server: its channel shows the partial error.
        click(openNews(), "Archived news");
        waitFor(() -> texts(current()).contains("Some news could not be loaded."));

        // The XML form names no titles: the feeds give them; the archive keeps its stored one.
        String url = MainConfig.instance.getString("RSS_CHANNELS_URL", "");
        MainConfig.VALUES.values.setProperty("RSS_CHANNELS_URL", url + ".xml");
        assertEquals("Traffic news (2)\nCompany news (1)\nArchived news\n", texts(openNews()));

        // A channel list that fails shows the server's message above the stored channels.
        MainConfig.VALUES.values.setProperty("RSS_CHANNELS_URL", url + "/none");
        assertEquals("No news at /channels/none\nTraffic news (2)\nCompany news (1)\nArchived news\n", texts(openNews()));
    }

    private View openNews() {
        RssRepository repository = RssRepository.getInstance(app);
        app.screenNavigation.navigate((TaggedScreen) NavigationActionProvider.getAction("news"));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !(repository.updateState.getValue() instanceof RssUpdateState.Started));
        return current();
    }

    private View current() {
        shadowOf(Looper.getMainLooper()).idle();
        return app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN).requireView();
    }

    private void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
