/*
 * Builds one pull-to-refresh layout per screen instance and hands that same layout back each time
 * the view is created, with a text placeholder as its content.
 */
package subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import screen.BackDispatcher;

/**
 * A subscription screen whose content is reloaded by pulling it down; its refresh indicator shows
 * while loading.
 */
public class RefreshableSubscriptionScreen extends BackDispatcher {
    public SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so it survives view recreation and keeps
        // its state.
        refreshLayout = new SwipeRefreshLayout(requireContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent; after recreation the layout may still sit in the old
        // container, and returning it attached would fail.
        if (refreshLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) refreshLayout.getParent()).removeView(refreshLayout);
        }
        // Adds the placeholder only once, so repeated view creation does not stack text views.
        if (refreshLayout.getChildCount() == 0) {
            refreshLayout.addView(new TextView(requireContext()));
        }
        return refreshLayout;
    }
}
