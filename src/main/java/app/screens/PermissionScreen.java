/*
 * Shows one button labelled with the settings title; its click is handled by an
 * ActionClickListener bound to this screen.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.emergencycontact.ActionClickListener;

import screen.BackDispatcher;

/**
 * Explains that a permission is missing and opens the app's system settings to grant it.
 */
public class PermissionScreen extends BackDispatcher {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Button button = new Button(requireContext());
        button.setText(de.talnolor.common.R.string.haf_nav_title_settings);
        // The listener gets this screen, not the button.
        button.setOnClickListener(new ActionClickListener(this));
        return button;
    }
}
