package de.talnolor.tariff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import screen.BackDispatcher;

/**
 * The fares tab of a details screen; its content is shown once loading has finished.
 */
public class TariffTab extends BackDispatcher {
    @Nullable
    public View contentView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        contentView = new FrameLayout(requireContext());
        root.addView(contentView);
        return root;
    }
}
