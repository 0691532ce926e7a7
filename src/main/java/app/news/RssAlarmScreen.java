/*
 * Shows one push channel, picked by the id in its arguments, as a single check box. The channel
 * name is both the label and the title, and the box state is the subscription. Each change is
 * written back through ChannelRepository.setSubscribed. Screens are made with Factory.create,
 * which puts the id into the arguments under ARG_CHANNEL_ID.
 */
package app.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.channels.ChannelRepository;

import de.talnolor.data.Channel;

import screen.BackDispatcher;

/**
 * The news alarm of one channel: its name and whether it is switched on.
 */
public class RssAlarmScreen extends BackDispatcher {
    public static final String ARG_CHANNEL_ID = "RssAlarmScreen.channelId";

    public static final class Factory {
        private Factory() {
        }

        public static RssAlarmScreen create(String channelId) {
            RssAlarmScreen screen = new RssAlarmScreen();
            Bundle arguments = new Bundle();
            arguments.putString(ARG_CHANNEL_ID, channelId);
            screen.setArguments(arguments);
            return screen;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the id is null and is passed on as such, both to the lookup and to
        // setSubscribed.
        final String channelId = getArguments() != null ? getArguments().getString(ARG_CHANNEL_ID) : null;
        Channel channel = ChannelRepository.getChannelById(channelId);
        CheckBox checkBox = new CheckBox(requireContext());
        // If no channel is found, the box stays unlabelled and unchecked, yet toggling it still
        // writes a state for the given id.
        if (channel != null) {
            setTitle(channel.getName());
            checkBox.setText(channel.getName());
            checkBox.setChecked(channel.isSubscribed());
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written as soon as it happens; the id is final so that the
                // listener can capture it.
                ChannelRepository.setSubscribed(channelId, isChecked);
            }
        });
        return checkBox;
    }
}
