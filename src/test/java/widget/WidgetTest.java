package widget;

import static de.talnolor.main.StartTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.favorites.Histories;
import app.favorites.HistoryProvider;
import de.talnolor.data.AppDatabase;
import de.talnolor.data.Location;

/**
 * A placed widget: the provider's update hands it to the update service as a job, and the job
 * fills it with the stations of the app's location history.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Before
    public void freshHistory() {
        // The history is kept by the process: the locations of tests that ran before go.
        AppDatabase.instance = null;
        Histories.reset();
    }

    @Test
    public void placedWidgetShowsTheStationsOfTheHistory() {
        Application app = RuntimeEnvironment.getApplication();
        HistoryProvider.addLocation(new Location("Central Station"));
        HistoryProvider.addLocation(new Location("Market Square"));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int small = widgets.createWidget(WidgetProviderA.class, de.talnolor.common.R.layout.haf_widget);
        int large = widgets.createWidget(WidgetProviderB.class, de.talnolor.common.R.layout.haf_widget);
        assertNotNull(shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(2345));

        // The job without ids updates every widget of both providers.
        Robolectric.buildService(WidgetUpdateService.class).create().get().onHandleWork(new Intent());
        for (int id : new int[]{small, large}) {
            String texts = texts(widgets.getViewFor(id));
            assertTrue(texts, texts.startsWith("My stations\n"));
            assertTrue(texts, texts.contains("Central Station\n") && texts.contains("Market Square\n"));
            assertFalse(texts, texts.contains("Stations that you search appear here."));
        }
    }
}
