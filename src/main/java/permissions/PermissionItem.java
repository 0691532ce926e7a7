package permissions;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.common.R;
import de.talnolor.utils.PermissionUtils;

/**
 * One permission group in the settings: the Android permission group, its current state and the
 * status texts shown for each state.
 */
public class PermissionItem {
    @NonNull
    public final String systemPermissionGroup;
    public final MutableLiveData<PermissionUtils.PermissionGroupState> state = new MutableLiveData<>();
    public final int grantedStatus = R.string.haf_permission_granted;
    public final int limitedStatus = R.string.haf_permission_limited;
    public final int deniedStatus = R.string.haf_permission_denied;

    public PermissionItem(@NonNull String systemPermissionGroup) {
        this.systemPermissionGroup = systemPermissionGroup;
    }
}
