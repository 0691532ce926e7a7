/*
 * Reads a NetworkMap from the fragment arguments in onCreate and shows it in a WebView made in
 * onCreateView, which relies on that order. With a stored file path the view loads a file URI for
 * it; otherwise it loads the map's URL. Without the argument the title is left as it is and the
 * web view stays empty.
 */
package app.networkmap;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.map.NetworkMap;

import java.io.File;

import screen.BackDispatcher;

/**
 * Shows a network map (argument "EXTRA_NETWORK_MAP"): the downloaded file if there is one,
 * otherwise its address.
 */
public class NetworkMapScreen extends BackDispatcher {

    @Nullable
    public NetworkMap map;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Null arguments and a missing key both leave the map null, so neither the title nor the
        // toolbar flag is set.
        map = args != null ? args.getParcelable("EXTRA_NETWORK_MAP") : null;
        if (map != null) {
            setTitle(map.getName());
            showsToolbar = true;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView view = new WebView(requireContext());
        view.getSettings().setBuiltInZoomControls(true);
        if (map != null) {
            String file = map.getFilePath();
            // A stored file path is preferred over the address and is turned into a file URI
            // before loading.
            view.loadUrl(file != null ? Uri.fromFile(new File(file)).toString() : map.getUrl());
        }
        return view;
    }
}
