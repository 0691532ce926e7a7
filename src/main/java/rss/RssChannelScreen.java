/*
 * Shows one news channel. newInstance puts the channel's id and name into the arguments, and
 * building the view reads them back to set the title and to point a home module news view at that
 * channel.
 */
package rss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.home.view.HomeModuleRssView;

import screen.BackDispatcher;

/**
 * The items of one news channel, shown by the module view that the home screen uses.
 */
public class RssChannelScreen extends BackDispatcher {

    public static RssChannelScreen newInstance(RssChannel channel) {
        RssChannelScreen screen = new RssChannelScreen();
        Bundle args = new Bundle();
        // Only the id and the name travel in the arguments; the screen reads nothing else of the
        // channel.
        args.putString("RssChannelScreen.id", channel.getId());
        args.putString("RssChannelScreen.name", channel.getName());
        screen.setArguments(args);
        return screen;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setTitle(requireArguments().getString("RssChannelScreen.name"));
        HomeModuleRssView view = new HomeModuleRssView(requireContext());
        view.channelId = requireArguments().getString("RssChannelScreen.id");
        // The view gets the same id both as channel and as feed.
        view.feedId = view.channelId;
        return view;
    }
}
