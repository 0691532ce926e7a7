/*
 * Carries one log message for sending: a formatted date, the message text, a message code and a
 * list of GelfField parameters, plus transient bookkeeping (detail, retry count, timestamp, HTTP
 * status) kept out of automatic serialization. The constructor stamps the current time and takes
 * the active backend's identifier as the default detail. Subclasses and callers add fields through
 * addParam, addParams and addDeviceInfo, all of which append to the same params list.
 */
package de.rendavia.mticket.logging;

import android.os.Build;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.DeviceUtil;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.GelfField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaseGelfMessage {

    /**
     * One static formatter is shared by every instance for both formatting and parsing, so all
     * dates use the pattern yyyy-MM-dd HH:mm:ss in the US locale.
     */
    private static transient SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private String date;
    private String message;
    private String message_code;

    /**
     * Starts empty and only grows; params are appended in call order, and nothing removes
     * duplicates.
     */
    private List<GelfField> params = new ArrayList<>();

    //transient fields are not serialized automatically
    private transient String detail;

    /**
     * The count starts at 0 and changes only through setRetries.
     */
    private transient int retries = 0;

    private transient long timestamp;

    private transient Integer statusCode;


    public BaseGelfMessage() {
        setDate(new Date());
        //fill the detail field with the current server identifier as default
        this.setDetail(BackendRegistry.getActiveBackend().getIdentifier());
    }

    public boolean hasStatusCode() {
        return statusCode != null;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageCode() {
        return message_code;
    }
    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     * The string is parsed only to check its shape; on success the original string is stored, and
     * on a ParseException the error is logged and the previous date stays.
     */
    public void setDate(String date) {
        try {
            DATE_FORMAT.parse(date);
            this.date = date;
        } catch (ParseException ex) {
            String tag = this.getClass().getSimpleName();
            LogCat.e(tag, "" + ex.getClass() + ": " + ex.getMessage());
        }

    }

    public void setMessage(String message) {
        // Caps the text at 1,000,000 characters by cutting off the rest; a null message throws a
        // NullPointerException at length().
        if (message.length() > 1000000) {
            this.message = message.substring(0, 1000000);
        } else {
            this.message = message;
        }
    }

    public void setMessageCode(String messageCode) {
        this.message_code = messageCode;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Stores the formatted text, not the Date object, so getDate always returns a String in the
     * shared pattern.
     */
    public void setDate(Date date) {
        this.date = DATE_FORMAT.format(date);
    }

    public void addParam(GelfField field) {
        params.add(field);
    }

    public boolean addParams(Collection<GelfField> fields) {
        // Returns true only if the list changed, that is, when fields is not empty.
        return params.addAll(fields);
    }

    public List<GelfField> getParams() {
        return params;
    }

    /**
     * Appends five device fields on each call, so calling it twice lists every field twice.
     */
    public void addDeviceInfo() {
        params.add(new GelfField("device", Build.MANUFACTURER + " " + DeviceUtil.getDeviceName(true)));
        params.add(new GelfField("device_manufacturer", Build.MANUFACTURER));
        params.add(new GelfField("device_model", DeviceUtil.getDeviceName(true)));
        params.add(new GelfField("device_os", "Android " + Build.VERSION.RELEASE + " (SDK: " + Build.VERSION.SDK_INT + ")"));
        params.add(new GelfField("device_os_build", Build.DISPLAY));
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
