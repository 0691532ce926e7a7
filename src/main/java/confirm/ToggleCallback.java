package confirm;

import dialog.CancelableHandlerCallback;

/**
 * Answer of an on/off confirmation: yes switches on, no switches off; the code is passed on as
 * direction.
 */
public abstract class ToggleCallback implements CancelableHandlerCallback {

    public abstract void onToggle(boolean enabled, int direction);

    @Override
    public void onDialogResult(boolean confirmed, int requestCode) {
        onToggle(confirmed, requestCode);
    }
}
