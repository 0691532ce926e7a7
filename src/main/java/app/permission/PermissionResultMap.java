package app.permission;

import java.util.HashMap;

public class PermissionResultMap extends HashMap<String, Boolean>
{
    public PermissionResultMap(final int capacity) {
        super(capacity);
    }
    
    public boolean allGranted() {
        // Starts as false when the map is empty, so an empty map never counts as all granted.
        boolean granted = !this.isEmpty();
        for (final String s : this.keySet()) {
            granted = (granted && this.isGranted(s));
        }
        return granted;
    }
    
    public boolean isGranted(final String s) {
        // A key that is absent counts as not granted.
        return this.containsKey(s) && (boolean)this.get(s);
    }
    
    @Override
    public String toString() {
        String string;
        if (this.isEmpty()) {
            string = "<PermissionCheckResultMap; EMPTY";
        }
        else {
            string = "<PermissionCheckResultMap; ";
            for (final String s : this.keySet()) {
                string = string + s + ": " + this.get(s) + "; ";
            }
        }
        return string + ">";
    }
}
