/*
 * Lists the push channels known to ChannelRepository whose type equals
 * ChannelRepository.TYPE_NEWS, one ChannelItem each, in a RecyclerView built in code and filled by
 * a ChannelAdapter. The list is rebuilt from the repository each time the view is created, so
 * changes made elsewhere show up when the view returns. The title is set as soon as the fragment
 * is attached.
 */
package app.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.push.channels.ChannelRepository;
import app.push.list.ChannelAdapter;
import app.push.model.ChannelItem;

import de.talnolor.common.R;
import de.talnolor.data.Channel;

import java.util.ArrayList;
import java.util.List;

import screen.BackDispatcher;

/**
 * Setting up news alarms: the push channels of type "NEWS", each switched on or off with a check
 * box.
 */
public class NewsAlarmScreen extends BackDispatcher {
    public static final String CHANNEL_TYPE_NEWS = ChannelRepository.TYPE_NEWS;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(R.string.haf_push_add_rss_push);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        List<ChannelItem> items = new ArrayList<>();
        for (Channel channel : ChannelRepository.getChannels(requireContext())) {
            // The constant comes first, so a channel with a null type is skipped rather than
            // throwing.
            if (CHANNEL_TYPE_NEWS.equals(channel.getType())) {
                items.add(new ChannelItem(channel.getName(), channel.getType(), channel.getFlags(), channel.getCategory(), channel.getId()));
            }
        }
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new ChannelAdapter(requireContext(), items));
        return list;
    }
}
