/*
 * Maps permission names to granted flags and treats a missing key the same as a false value.
 */
package app.permission;

import java.util.HashMap;

public class PermissionResultMap extends HashMap<String, Boolean>
{
    public PermissionResultMap(final int capacity) {
        super(capacity);
    }
    
    public boolean allGranted() {
        // Starting from "not empty" makes an empty map report false; after that, a single false
        // entry keeps the result false for the rest of the loop.
        boolean granted = !this.isEmpty();
        for (final String permission : this.keySet()) {
            granted = (granted && this.isGranted(permission));
        }
        return granted;
    }
    
    public boolean isGranted(final String permission) {
        // containsKey is checked first, so an absent key returns false instead of unboxing the
        // null returned by get.
        return this.containsKey(permission) && (boolean)this.get(permission);
    }
    
    @Override
    public String toString() {
        String text;
        // The empty case ends with just the closing bracket; otherwise every entry is followed by
        // "; " before the bracket.
        if (this.isEmpty()) {
            text = "<PermissionCheckResultMap; EMPTY";
        }
        else {
            text = "<PermissionCheckResultMap; ";
            for (final String permission : this.keySet()) {
                text = text + permission + ": " + this.get(permission) + "; ";
            }
        }
        return text + ">";
    }
}
