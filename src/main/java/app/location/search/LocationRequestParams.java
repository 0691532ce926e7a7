/*
 * Mutable set of search parameters for a location request, held in public fields that callers set
 * directly. It carries filters, paging, distance limits, an optional explicit location or bounding
 * box, and a map config exposed through MapConfigHolder. The copy constructor duplicates a
 * request, so the copy's filter sets and corner points can be changed without touching the source.
 */
package app.location.search;

import android.text.TextUtils;

import app.data.DateAndTime;
import app.map.MapConfigHolder;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LocationRequestParams implements MapConfigHolder {
    public final Set<String> nameFilters = new HashSet<>();
    /**
     * maxDistance and maxResults start at -1, while minDistance, offset and the other ints start
     * at 0.
     */
    public int maxDistance = -1;
    public final Set<String> productFilters = new HashSet<>();
    public final Set<String> attributeFilters = new HashSet<>();
    public int maxResults = -1;
    public final Set<String> excludedIds = new HashSet<>();
    /**
     * Bit flags; addNameFilters sets the 4 bit, and a value of 0 takes the station-lookup path in
     * KernelLocationRepository.
     */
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
    /**
     * The only boolean field that starts as true.
     */
    public boolean includeStops = true;

    public LocationRequestParams() {
    }

    public void addNameFilters(Collection<String> collection) {
        if (collection != null) {
            for (String str : collection) {
                if (!TextUtils.isEmpty(str)) {
                    this.nameFilters.add(str);
                }
                // The check sits inside the loop, so any non-empty element sets bit 4, and so does
                // a set already filled by earlier calls; an empty or null collection leaves types
                // unchanged. For example, types 1 with the names empty string and Main gives types
                // 5, with only Main stored.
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

    public LocationRequestParams(LocationRequestParams toDuplicate) {
        this.types = toDuplicate.types;
        if (toDuplicate.location != null) {
            // The location is rebuilt from its name and string form instead of being shared with
            // the source.
            this.location = Location.createLocation(toDuplicate.location.getName(), toDuplicate.location.getLocationAsString());
        }
        if (toDuplicate.nameFilters != null) {
            this.nameFilters.addAll(toDuplicate.nameFilters);
        }
        this.mode = toDuplicate.mode;
        this.strict = toDuplicate.strict;
        this.useBoundingBox = toDuplicate.useBoundingBox;
        this.extended = toDuplicate.extended;
        if (toDuplicate.boundingBoxLL != null) {
            // The corners are copied into new GeoPoint objects, while center below is the same
            // object as the source's.
            this.boundingBoxLL = new GeoPoint(toDuplicate.boundingBoxLL.getLatitudeE6(), toDuplicate.boundingBoxLL.getLongitudeE6());
        }
        if (toDuplicate.boundingBoxUR != null) {
            this.boundingBoxUR = new GeoPoint(toDuplicate.boundingBoxUR.getLatitudeE6(), toDuplicate.boundingBoxUR.getLongitudeE6());
        }
        if (toDuplicate.mapConfig != null) {
            // The map config is duplicated through DateAndTime's copy constructor.
            this.mapConfig = new DateAndTime(toDuplicate.mapConfig);
        }
        this.maxDistance = toDuplicate.maxDistance;
        this.minDistance = toDuplicate.minDistance;
        this.offset = toDuplicate.offset;
        Set<String> products = toDuplicate.productFilters;
        if (products != null) {
            this.productFilters.addAll(products);
        }
        Set<String> attributes = toDuplicate.attributeFilters;
        if (attributes != null) {
            this.attributeFilters.addAll(attributes);
        }
        this.center = toDuplicate.center;
        this.radius = toDuplicate.radius;
        this.maxResults = toDuplicate.maxResults;
        Set<String> excluded = toDuplicate.excludedIds;
        if (excluded != null) {
            this.excludedIds.addAll(excluded);
        }
        this.sortMode = toDuplicate.sortMode;
        this.page = toDuplicate.page;
        this.pageSize = toDuplicate.pageSize;
        this.query = toDuplicate.query;
        this.source = toDuplicate.source;
        this.distance = toDuplicate.distance;
        this.includeStops = toDuplicate.includeStops;
    }
}
