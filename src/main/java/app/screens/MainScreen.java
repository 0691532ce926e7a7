package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.navigation.TaggedScreen;

import de.talnolor.app.AppContext;

import screen.BackDispatcher;

/**
 * The main screen: it hosts the first screen of the main stack as its content.
 */
public class MainScreen extends BackDispatcher {

    public BackDispatcher content;

    public MainScreen() {
        root = true;
        composite = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaggedScreen mainStack = AppContext.getMainStackScreen();
        setTitle(mainStack.getTitle());
        if (content == null) {
            content = mainStack.createScreen(requireContext());
            attachSubView(content);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(View.generateViewId());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getChildFragmentManager().beginTransaction()
                .replace(view.getId(), content)
                .commitAllowingStateLoss();
    }
}
