/*
 * Builds a log entry in the message format used by BaseGelfMessage, adding a severity level, a
 * prefixed message, device details and app build fields as GelfField parameters. The full
 * constructor runs these steps in a fixed order, so the fields appear in params in that order,
 * after the date and detail set by the base constructor. The no-argument constructor adds nothing
 * beyond the base, and callers then add fields themselves.
 */
package de.rendavia.mticket.logging;

import android.content.Context;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.model.GelfField;
import de.rendavia.mticket.text.DeviceInfo;
import de.tickeos.mobile.android.R;

public class GelfLogEntry extends BaseGelfMessage {

    /**
     * toString returns the lowercase word, and that text is stored as the level field, not the
     * constant name.
     */
    public enum LogLevel {
        LEVEL_EMERGENCY("emergency"),
        LEVEL_ALERT("alert"),
        LEVEL_CRITICAL("critical"),
        LEVEL_ERROR("error"),
        LEVEL_WARNING("warning"),
        LEVEL_NOTICE("notice"),
        LEVEL_INFO("info"),
        LEVEL_DEBUG("debug");

        private String level;

        LogLevel(String level) {
            this.level = level;
        }

        public String toString() {
            return level;
        }
    }


    public GelfLogEntry() {
        super();
    }

    public void addLevel(LogLevel level) {
        // A null level adds no level field instead of failing.
        if (level == null) {
            return;
        }
        addParam(new GelfField("level", level.toString()));
    }

    public void addMessage(String message) {
        // The same prefixed text is stored under two field names, short_message and
        // compact_message.
        addParam(new GelfField("short_message", "MobileShop Android: " + message));
        addParam(new GelfField("compact_message", "MobileShop Android: " + message));
    }

    public GelfLogEntry(LogLevel level, String message, Context context) {
        super();
        // Marks the entry with the message code "gelf" before the fields are appended.
        this.setMessageCode("gelf");
        this.addLevel(level);
        this.addMessage(message);
        this.addDeviceInfo();
        this.addStandardFields(context);
    }

    /**
     * Reads the active backend for the user agent, passes the device identifier through
     * AppUtils.sha1Hex, and joins two string resources with " - " for the revision; the component
     * and release values are fixed texts.
     */
    public void addStandardFields(Context context) {

        Backend activeBackend = BackendRegistry.getActiveBackend();

        addParam(new GelfField("Component", "MobileShop Android"));
        addParam(new GelfField("Release-Version", "2021.01"));

        String userAgent = activeBackend.getUserAgent(context);
        addParam(new GelfField("User-Agent", userAgent));

        String deviceIdentifier = AppUtils.sha1Hex(DeviceInfo.getDeviceIdentifier(context));

        addParam(new GelfField("Device-Identifier", deviceIdentifier));

        String revision = context.getString(R.string.tickeos_revision_mticket) + " - " + context.getString(R.string.tickeos_commithash_mticket);

        addParam(new GelfField("Revision", revision));
    }

}
