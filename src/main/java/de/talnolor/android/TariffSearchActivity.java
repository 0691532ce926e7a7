package de.talnolor.android;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.dispatch.DispatchTask;

import de.talnolor.app.screennavigation.ScreenNavigation;

import tariff.TariffSearchResult;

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
        container.setId(de.talnolor.common.R.id.content_frame);
        setContentView(container);
        screenNavigation = new ScreenNavigation(this, container.getId());
        // No prefilled request: the search screen opens with the current trip request.
        new DispatchTask(this, new TariffSearchResult(null, false)).run();
    }
}
