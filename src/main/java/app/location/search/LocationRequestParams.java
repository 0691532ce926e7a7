package app.location.search;

import android.text.TextUtils;

import app.data.DateAndTime;
import app.map.MapConfigHolder;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Mutable search parameters. maxDistance and maxResults start at -1; every other number starts at
 * 0, flags at false and references at null.
 */
public class LocationRequestParams implements MapConfigHolder {
    public final Set<String> nameFilters = new HashSet<>();
    public int maxDistance = -1;
    public final Set<String> productFilters = new HashSet<>();
    public final Set<String> attributeFilters = new HashSet<>();
    public int maxResults = -1;
    public final Set<String> excludedIds = new HashSet<>();
    public int types;
    public Location location;
    public int mode;
    public boolean strict;
    public boolean useBoundingBox;
    public boolean extended;
    public GeoPoint boundingBoxLL;
    public GeoPoint boundingBoxUR;
    public DateAndTime mapConfig;
    public int minDistance;
    public int offset;
    public GeoPoint center;
    public Integer radius;
    public int sortMode;
    public int page;
    public int pageSize;
    public String query;
    public int source;
    public Integer distance;
    public boolean includeStops = true;

    public LocationRequestParams() {
    }

    /**
     * A null collection is ignored; null and empty strings are skipped, and duplicates collapse in
     * the set. Bit value 4 of types is set once at least one name is held and is never cleared
     * here.
     */
    public void addNameFilters(Collection<String> collection) {
        if (collection != null) {
            for (String str : collection) {
                if (!TextUtils.isEmpty(str)) {
                    this.nameFilters.add(str);
                }
                if (this.nameFilters.size() > 0) {
                    this.types |= 4;
                }
            }
        }
    }

    @Override
    public DateAndTime getMapConfig() {
        return this.mapConfig;
    }

    @Override
    public void setMapConfig(DateAndTime mapConfig) {
        this.mapConfig = mapConfig;
    }

    /**
     * Copies the sets into this object's own sets. Location, both bounding-box corners and
     * mapConfig are rebuilt as new objects, with location built from its name and location string
     * alone. center is shared with the source, so changing that GeoPoint affects both copies.
     */
    public LocationRequestParams(LocationRequestParams toDUplicate) {
        this.types = toDUplicate.types;
        if (toDUplicate.location != null) {
            this.location = Location.createLocation(toDUplicate.location.getName(), toDUplicate.location.getLocationAsString());
        }
        if (toDUplicate.nameFilters != null) {
            this.nameFilters.addAll(toDUplicate.nameFilters);
        }
        this.mode = toDUplicate.mode;
        this.strict = toDUplicate.strict;
        this.useBoundingBox = toDUplicate.useBoundingBox;
        this.extended = toDUplicate.extended;
        if (toDUplicate.boundingBoxLL != null) {
            this.boundingBoxLL = new GeoPoint(toDUplicate.boundingBoxLL.getLatitudeE6(), toDUplicate.boundingBoxLL.getLongitudeE6());
        }
        if (toDUplicate.boundingBoxUR != null) {
            this.boundingBoxUR = new GeoPoint(toDUplicate.boundingBoxUR.getLatitudeE6(), toDUplicate.boundingBoxUR.getLongitudeE6());
        }
        if (toDUplicate.mapConfig != null) {
            this.mapConfig = new DateAndTime(toDUplicate.mapConfig);
        }
        this.maxDistance = toDUplicate.maxDistance;
        this.minDistance = toDUplicate.minDistance;
        this.offset = toDUplicate.offset;
        Set<String> set = toDUplicate.productFilters;
        if (set != null) {
            this.productFilters.addAll(set);
        }
        Set<String> set2 = toDUplicate.attributeFilters;
        if (set2 != null) {
            this.attributeFilters.addAll(set2);
        }
        this.center = toDUplicate.center;
        this.radius = toDUplicate.radius;
        this.maxResults = toDUplicate.maxResults;
        Set<String> set3 = toDUplicate.excludedIds;
        if (set3 != null) {
            this.excludedIds.addAll(set3);
        }
        this.sortMode = toDUplicate.sortMode;
        this.page = toDUplicate.page;
        this.pageSize = toDUplicate.pageSize;
        this.query = toDUplicate.query;
        this.source = toDUplicate.source;
        this.distance = toDUplicate.distance;
        this.includeStops = toDUplicate.includeStops;
    }
}
