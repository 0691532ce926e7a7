/*
 * A push subscription for disruption messages in one region, identified by id and name, which adds
 * these two fields to the common JSON form of TrackedJourney.
 */
package de.talnolor.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Region alarm: messages about disruptions in one region.
 */
public class RegionPushAbo extends TrackedJourney {
    public static final String TYPE = "REGION";

    protected String regionId;
    protected String regionName;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    @Override
    public String getPartDescription() {
        // Never null, so a region without a name shows as an empty description.
        return regionName != null ? regionName : "";
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.put("regionId", regionId);
        json.put("regionName", regionName);
    }

    @Override
    protected void readJson(JSONObject json) {
        // A missing key yields null rather than an empty string, matching an unset field.
        regionId = json.optString("regionId", null);
        regionName = json.optString("regionName", null);
    }
}
