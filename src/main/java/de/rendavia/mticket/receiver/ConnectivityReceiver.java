package de.rendavia.mticket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.rendavia.mticket.common.DeviceUtil;
import de.rendavia.mticket.library.TickeosLibraryInternal;

/**
 * When the network comes back, catches up on a ticket sync that is due.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DeviceUtil.isNetworkAvailable(context)) {
            TickeosLibraryInternal.startTicketSync(context, true, false, false);
        }
    }
}
