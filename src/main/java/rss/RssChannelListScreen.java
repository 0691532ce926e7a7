/*
 * Lists the news channels as text rows below one line for the update error. Creating the screen
 * starts a repository update. The view then follows two live data of the repository: the update
 * state fills or clears the error line, and the channel list rebuilds the rows. A tap on a row
 * opens that channel's screen.
 */
package rss;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.List;

import screen.BackDispatcher;

/**
 * The news: the channels with the number of their unread items, updated when the screen opens. A
 * channel opens its items; a failed update shows its message above the stored channels.
 */
public class RssChannelListScreen extends BackDispatcher {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(de.talnolor.common.R.string.haf_nav_title_news);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs each time the screen is created; the repository ignores the call while an update is
        // already running.
        RssRepository.getInstance(requireContext()).update();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        final TextView errorView = new TextView(requireContext());
        // The error line stays child 0 of the list, which is how the channel observer tells it
        // apart from the rows it replaces.
        list.addView(errorView);
        RssRepository repository = RssRepository.getInstance(requireContext());
        // Both observers are tied to the view's lifecycle, so they stop with the view instead of
        // writing into a layout that is gone.
        repository.updateState.observe(getViewLifecycleOwner(), new Observer<RssUpdateState>() {
            @Override
            public void onChanged(RssUpdateState state) {
                // Any state other than a failure sets null text, so a later start or finish clears
                // an old message.
                errorView.setText(state instanceof RssUpdateState.Failed ? ((RssUpdateState.Failed) state).message : null);
            }
        });
        repository.channels.observe(getViewLifecycleOwner(), new Observer<List<RssChannelWithUnreadCount>>() {
            @Override
            public void onChanged(List<RssChannelWithUnreadCount> channels) {
                // Removes every row but the error line before adding the new ones, so repeated
                // values do not pile up rows; with only the error line present it removes nothing.
                list.removeViews(1, list.getChildCount() - 1);
                // 16 density-independent pixels turned into pixels, e.g. 32 at a density of 2.
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                for (final RssChannelWithUnreadCount channel : channels) {
                    TextView row = new TextView(requireContext());
                    row.setPadding(padding, padding, padding, padding);
                    // A channel with 3 unread items reads "name (3)"; with none, just the name.
                    row.setText(channel.unreadItemsCount > 0
                            ? channel.channel.getName() + " (" + channel.unreadItemsCount + ")" : channel.channel.getName());
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getViewSwitcher().navigateTo(RssChannelScreen.newInstance(channel.channel), 7);
                        }
                    });
                    list.addView(row);
                }
            }
        });
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        return scroll;
    }
}
