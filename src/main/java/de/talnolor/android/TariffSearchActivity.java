package de.talnolor.android;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Activity that runs a fare search asked for from outside the app; it hosts the fare search
 * screens in its own screen navigation.
 */
public class TariffSearchActivity extends AppCompatActivity {
    public ScreenNavigation screenNavigation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.view.View.generateViewId());
        setContentView(container);
        screenNavigation = new ScreenNavigation(this, container.getId());
    }
}
