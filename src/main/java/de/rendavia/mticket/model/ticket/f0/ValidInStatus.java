/*
 * Status for a ticket that becomes valid later, named "future". Its list item measures the time
 * from the server clock to the status end and phrases it in days, hours or minutes inside the
 * valid-in text; header and state resolution take the future parts of the ticket header and fill
 * gaps from the global parts. It never matches metadata by itself.
 */
package de.rendavia.mticket.model.ticket.f0;

import android.content.Context;
import android.text.format.DateUtils;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.fragment.ticketlist.TicketStatusItem;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.DefaultTicketHeader;
import de.rendavia.mticket.model.ticket.Eos20TicketHeader;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;
import de.rendavia.mticket.model.ticket.TicketStateResult;
import de.tickeos.mobile.android.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public class ValidInStatus extends TicketStatus {

    /**
     * Stores both dates; createListItem reads end, so it must be non-null.
     */
    public ValidInStatus(Date begin, Date end) {
        super(begin, end);
    }

    @Override
    public boolean matches(BaseTicketMeta meta) {
        return false;
    }

    @Override
    public TicketStatusItem createListItem(Context context) {
        final TicketStatusItem listItem = new TicketStatusItem();
        String validyText;
        // Milliseconds left, measured on ServerClock rather than the device clock; zero or
        // negative values fall into the one-minute branch.
        long difference = this.getEnd().getTime() - ServerClock.getServerMillis();

        // Days and hours are truncated: 2 days 23 hours shows 2 days, and 24 up to but not
        // including 48 hours shows the one-day text.
        if (difference >= DateUtils.DAY_IN_MILLIS) {
            if (difference < DateUtils.DAY_IN_MILLIS * 2) {
                validyText = context.getString(R.string.tickeos_ticketstatus_valid_in_one_day);
            } else {
                final long differenceInDays = difference / (DateUtils.DAY_IN_MILLIS);
                final String days = String.valueOf(differenceInDays);
                validyText = context.getString(R.string.tickeos_ticketstatus_valid_in_days, days);
            }
        } else if (difference >= DateUtils.HOUR_IN_MILLIS) {
            if (difference < DateUtils.HOUR_IN_MILLIS * 2) {
                validyText = context.getString(R.string.tickeos_ticketstatus_valid_in_one_hour);
            } else {
                final long differenceInHours = difference / (DateUtils.HOUR_IN_MILLIS);
                final String hours = String.valueOf(differenceInHours);
                validyText = context.getString(R.string.tickeos_ticketstatus_valid_in_hours, hours);
            }
        } else {
            if (difference < DateUtils.MINUTE_IN_MILLIS * 2) {
                validyText = context.getString(R.string.tickeos_ticketstatus_validity_in_one_minute);
            } else {
                // Minutes round up instead: 150000 ms gives (150000 + 59999) / 60000 = 3; this
                // branch yields 2 to 60 minutes.
                long differenceInMinutes = (difference + DateUtils.MINUTE_IN_MILLIS - 1) / (DateUtils.MINUTE_IN_MILLIS); // sicherheitshalber aufrunden
                final String minutes = String.valueOf(differenceInMinutes);
                validyText = context.getString(R.string.tickeos_ticketstatus_validity_in_minutes, minutes);
            }
        }
        // The unit phrase is inserted into the general valid-in string, styled like the loading
        // statuses.
        String baseText = context.getString(R.string.tickeos_ticketstatus_valid_in, validyText);
        listItem.setStatusText(context, baseText, R.attr.tickeos_ticket_status_text_loading);
        listItem.setTextColorAttr(R.attr.tickeos_text_color_loading);
        return listItem;
    }

    @Override
    public String getStatusName() {
        return "future";
    }

    /**
     * Same fallback as InvalidStatus but on the future layout, which is changed in place and
     * returned.
     */
    @Override
    public TicketHeaderLayout resolveHeaders(Eos20TicketHeader header) {
        TicketHeaderLayout globalHeaderLayout = header.getGlobalHeaderLayout();
        TicketHeaderLayout baseHeaderLayout = header.getFutureHeaderLayout();
        Intrinsics.checkNotNullExpressionValue(globalHeaderLayout, "globalHeaderLayout");
        Intrinsics.checkNotNullExpressionValue(baseHeaderLayout, "baseHeaderLayout");
        // values missing in the status layout are taken from the global layout
        if (baseHeaderLayout.getPrimary() == null) {
            baseHeaderLayout.setPrimary(globalHeaderLayout.getPrimary());
        }
        if (baseHeaderLayout.getSecondary() == null) {
            baseHeaderLayout.setSecondary(globalHeaderLayout.getSecondary());
        }
        return baseHeaderLayout;
    }

    @Override
    public TicketStateResult resolveState(DefaultTicketHeader ticket) {
        return AppUtils.mergeTicketData(ticket.getGlobalState(), ticket.getFutureState());
    }
}
