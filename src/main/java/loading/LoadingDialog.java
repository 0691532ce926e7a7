package loading;

import android.app.Activity;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog showing only a progress indicator; it cannot be closed by the user.
 */
public class LoadingDialog extends AppCompatDialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        setContentView(new ProgressBar(activity));
        setCancelable(false);
    }
}
