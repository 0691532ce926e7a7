package app.permission;

public interface PermissionResultListener
{
    /**
     * Called with the outcome of a permission request. The permissions and grantResults arrays
     * line up by index.
     */
    void onPermissionCheckResult(int requestCode, String[] permissions, int[] grantResults);
}
