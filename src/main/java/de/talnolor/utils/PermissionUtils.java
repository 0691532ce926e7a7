/*
 * Reports which runtime permission groups the app uses and how far each is granted. GROUPS maps a
 * group key to its member permissions. getRequestedPermissions intersects that list with the
 * permissions the manifest declares. getDangerousPermissions and getPermissionsState both build on
 * it, so a group the manifest never mentions is left out of the item list and reports DENIED.
 */
package de.talnolor.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import permissions.PermissionItem;

/**
 * The runtime permissions the app asks for, by group, and whether they are granted.
 */
public final class PermissionUtils {

    public enum PermissionGroupState {
        GRANTED, LIMITED, DENIED
    }

    /**
     * The dangerous permissions of each group.
     */
    public static final Map<String, List<String>> GROUPS = new LinkedHashMap<>();

    static {
        // A LinkedHashMap keeps insertion order, so items come out as location, contacts, camera,
        // calendar, storage.
        GROUPS.put("location", Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION));
        GROUPS.put("contacts", Arrays.asList(Manifest.permission.READ_CONTACTS));
        GROUPS.put("camera", Arrays.asList(Manifest.permission.CAMERA));
        GROUPS.put("calendar", Arrays.asList(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR));
        GROUPS.put("storage", Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    private PermissionUtils() {
    }

    /**
     * The permissions of the group that the app's manifest asks for.
     */
    public static List<String> getRequestedPermissions(Context context, String group) {
        List<String> requested = new ArrayList<>();
        List<String> members = GROUPS.get(group);
        // An unknown group key yields an empty list rather than null.
        if (members == null) {
            return requested;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                // Results follow the manifest's declaration order, not the order within the group.
                for (String permission : info.requestedPermissions) {
                    if (members.contains(permission)) {
                        requested.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return requested;
    }

    /**
     * One item for each permission group the app asks for.
     */
    public static List<PermissionItem> getDangerousPermissions(Context context) {
        List<PermissionItem> items = new ArrayList<>();
        for (String group : GROUPS.keySet()) {
            // getRequestedPermissions queries the package manager again for every group.
            if (!getRequestedPermissions(context, group).isEmpty()) {
                items.add(new PermissionItem(group));
            }
        }
        return items;
    }

    /**
     * GRANTED when every requested permission of the group is granted, LIMITED when some are,
     * DENIED otherwise.
     */
    public static PermissionGroupState getPermissionsState(Context context, String group) {
        List<String> requested = getRequestedPermissions(context, group);
        int granted = 0;
        for (String permission : requested) {
            if (AppUtils.hasPermission(context, permission)) {
                granted++;
            }
        }
        // The granted > 0 check keeps a group with no requested permissions from counting as
        // GRANTED. With 2 requested and 1 granted the result is LIMITED, and with 0 granted it is
        // DENIED.
        if (granted > 0 && granted == requested.size()) {
            return PermissionGroupState.GRANTED;
        }
        return granted > 0 ? PermissionGroupState.LIMITED : PermissionGroupState.DENIED;
    }
}
