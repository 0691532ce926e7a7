package de.rendavia.mticket;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import de.rendavia.mticket.layoutfields.NavigationBarController;
import de.rendavia.mticket.view.ProgressView;
import de.tickeos.mobile.android.R;

/**
 * Base of the shop's host activity: a fragment container, driven by the FragmentNavigator, the
 * navigation bar below it and the action bar progress indicator.
 */
public class BaseActivity extends AppCompatActivity {

    protected FragmentNavigator fragmentNavigator;
    protected ProgressView progressView;
    private NavigationBarController navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fragmentNavigator = new FragmentNavigator(this, getSupportFragmentManager(), R.id.tickeos_fragment_container);
        progressView = new ProgressView();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tickeos_activity_main);
        navigationBar = new NavigationBarController(this, (FrameLayout) findViewById(R.id.tickeos_fragment_container));
    }

    /**
     * The navigation bar below the screens: the title, the screen's primary button and the hint.
     */
    public NavigationBarController getNavigationBar() {
        return navigationBar;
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
