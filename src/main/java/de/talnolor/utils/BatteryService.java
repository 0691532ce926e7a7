/*
 * Reads the battery charge from the sticky ACTION_BATTERY_CHANGED broadcast, which
 * registerReceiver returns for a null receiver without starting to listen.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery level of the device.
 */
public class BatteryService {

    public final Context context;

    public BatteryService(Context context) {
        this.context = context;
    }

    /**
     * The charge in percent, -1 when unknown.
     */
    public int getCurrentPercentage() {
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer division scales the level to percent, e.g. 57 of 200 gives 28; a missing level
        // or a scale of zero or below gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
