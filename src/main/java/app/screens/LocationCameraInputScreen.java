package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import screen.BackDispatcher;

/**
 * Input of a location name; the text read from a camera picture is put into its field (result key
 * "LocationCameraInputScreen.LocationResultText").
 */
public class LocationCameraInputScreen extends BackDispatcher {
    public EditText resultText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        resultText = new EditText(requireContext());
        resultText.setSingleLine(true);
        return resultText;
    }
}
