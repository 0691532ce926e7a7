package de.talnolor.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.util.Collections;

import app.beltetro.PaymentServices;
import app.beltetro.TicketFetchers;
import app.lifecycle.AppCallbacks;
import app.services.ServiceLocator;

import de.talnolor.data.history.HAFExternalFavoriteManager;
import de.talnolor.ticketing.GooglePayService;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.ticketing.web.HttpsTicketFetcher;
import de.talnolor.utils.AppUtils;

import storage.CacheStore;

/**
 * The Application: reads the configuration and registers the ticket shop services before any
 * activity starts.
 */
public class TalnolorApplication extends Application {

    /**
     * The provider of favorites kept outside the app; null when the app has none.
     */
    public static HAFExternalFavoriteManager externalFavoriteProvider;

    public static HAFExternalFavoriteManager getExternalFavoriteProvider() {
        return externalFavoriteProvider;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CacheStore.init(this);
        MainConfig.instance.load(this);
        AppUtils.debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        registerActivityLifecycleCallbacks(AppCallbacks.instance);
        // The ticket shop services; the shop bridge and the ticket list take them from here.
        ServiceLocator.register(TicketEosConnector.class, new TicketEosConnector());
        TicketFetchers.ticketFetchers = Collections.singletonList(new HttpsTicketFetcher());
        PaymentServices.paymentServices = Collections.singletonList(new GooglePayService());
    }
}
