package de.rendavia.mticket;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import de.rendavia.mticket.view.ProgressView;
import de.tickeos.mobile.android.R;

/**
 * Base of the shop's host activity: a single fragment container, driven by the FragmentNavigator,
 * and the action bar progress indicator.
 */
public class BaseActivity extends AppCompatActivity {

    protected FragmentNavigator fragmentNavigator;
    protected ProgressView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.tickeos_fragment_container);
        fragmentNavigator = new FragmentNavigator(this, getSupportFragmentManager(), container.getId());
        progressView = new ProgressView();
        super.onCreate(savedInstanceState);
        setContentView(container);
    }

    public FragmentNavigator getEosFragmentManager() {
        return fragmentNavigator;
    }

    /**
     * Return addresses for a web page flow (e.g. a payment) that comes back to this activity.
     */
    public ActivityUris.UriPair generateUriPair() {
        return ActivityUris.createPair(this);
    }

    /**
     * Back is ignored while a request is shown as loading.
     */
    protected boolean checkBackAllowed() {
        return !progressView.isLoading();
    }
}
