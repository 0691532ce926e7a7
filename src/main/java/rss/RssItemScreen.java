/*
 * Shows one news item. The factory copies the item's id, title, text and link, plus a feed id,
 * into the arguments. Building the view reads them back, sets the title, asks the repository to
 * mark the item read and shows the text with the link below it in a scrolling view.
 */
package rss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.rss.RssItem;

import screen.BackDispatcher;

/**
 * Shows one news item of a feed: title, text and link; showing it marks the item read.
 */
public class RssItemScreen extends BackDispatcher {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public RssItemScreen newInstance(@Nullable String feedId, @NonNull RssItem item) {
            RssItemScreen screen = new RssItemScreen();
            Bundle args = new Bundle();
            // Only plain strings go into the arguments, not the item itself.
            args.putString("RssItemScreen.feedId", feedId);
            args.putString("RssItemScreen.itemId", item.getId());
            args.putString("RssItemScreen.title", item.getTitle());
            args.putString("RssItemScreen.text", item.getDescription());
            args.putString("RssItemScreen.link", item.getLink());
            screen.setArguments(args);
            return screen;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        setTitle(args.getString("RssItemScreen.title"));
        // Runs each time the view is built, so coming back to the screen sets the read date again
        // to the current time.
        RssRepository.getInstance(requireContext()).markRead(args.getString("RssItemScreen.itemId"));
        showsToolbar = true;
        ScrollView scroll = new ScrollView(requireContext());
        TextView text = new TextView(requireContext());
        String link = args.getString("RssItemScreen.link");
        // A missing text shows as empty; when there is a link, a blank line separates it from the
        // text.
        text.setText(args.getString("RssItemScreen.text", "") + (link != null ? "\n\n" + link : ""));
        scroll.addView(text);
        return scroll;
    }
}
