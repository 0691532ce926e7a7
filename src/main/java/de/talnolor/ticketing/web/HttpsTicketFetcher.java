/*
 * Decides whether a ticket can be loaded over HTTPS, downloads the response body into the ticket
 * as UTF-8 HTML, records the outcome, persists it through TicketStorage and then runs the caller's
 * callback. showTicket opens the ticket in a BelteTroFragment.
 */
package de.talnolor.ticketing.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.URLUtil;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.proguard.Keep;
import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.TicketFetcher;
import de.talnolor.utils.ByteArrayTools;

import app.beltetro.BelteTroFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import navigation.ScreenNavigationProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import network.ConnectionFactory;

/**
 * Fetches ticket for a given HTTPS url.
 *
 * @see BelteTroFragment
 */
@Keep
public class HttpsTicketFetcher implements TicketFetcher {

    @Override
    public boolean canFetch(Ticket ticket) {
        // True for any HTTPS load URL, and also for an HTML ticket already in LOADED state
        // whatever its URL; in that second case fetch still opens the load URL again.
        return URLUtil.isHttpsUrl(ticket.getLoadURL())
                || (ticket.getTicketObjectType() == Ticket.TicketType.HTML && ticket.getStatus() == Ticket.State.LOADED);
    }

    @Override
    public void fetch(Context context, Ticket ticket, Function0<Unit> ticketCallback) {
        // Returns without invoking the callback, so callers get no signal for unfetchable tickets.
        if (!canFetch(ticket)) {
            return;
        }
        Ticket.State newState = ticket.getStatus();
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) ConnectionFactory.openConnection(context, ticket.getLoadURL());
            int bytesRead;
            int httpStatus = urlConnection.getResponseCode();
            // Only 200 counts as success; any other code, such as 204 or 304, marks the ticket
            // FAILED and the body is not read.
            if (httpStatus != HttpURLConnection.HTTP_OK) {
                newState = Ticket.State.FAILED;
            } else {
                InputStream inputStream = urlConnection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                // Copies the body in 1024-byte chunks until read reports -1, so the whole response
                // is held in memory before conversion.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                ticket.setTicketObject(ByteArrayTools.getUTF8String(bos.toByteArray()));
                ticket.setTicketObjectType(Ticket.TicketType.HTML);
                newState = Ticket.State.LOADED;
            }
            // The HTTP code is stored for both success and non-200 responses; when an exception is
            // thrown first it is left unchanged.
            ticket.setHttpStatus(httpStatus);
        } catch (Exception e) {
            newState = Ticket.State.FAILED;
        } finally {
            // Runs on every path, so the ticket's status is final before it is persisted and the
            // callback fires.
            ticket.setStatus(newState);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // update only replaces an entry with the same id; a ticket not yet stored is not added
        // here.
        TicketStorage.getInstance().update(ticket);
        ticketCallback.invoke();
    }

    @Override
    public void showTicket(final Activity activity, final Ticket ticket) {
        // Other activities get no navigation, so nothing is shown.
        if (activity instanceof ScreenNavigationProvider) {
            ScreenNavigation navigation = ((ScreenNavigationProvider) activity).getScreenNavigation();
            Bundle bundle = new Bundle();
            BelteTroFragment fragment = new BelteTroFragment();
            bundle.putParcelable("de.talnolor.ticketing.web.TicketScreen.EXTRA_TICKET", ticket);
            fragment.setArguments(bundle);
            navigation.navigate(fragment, null, 7);
        }
    }
}
