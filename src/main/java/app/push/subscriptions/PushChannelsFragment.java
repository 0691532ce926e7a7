/*
 * Shows the push channels from ChannelRepository in a vertical list and lets the user set the name
 * of their own channel, which the list leaves out. onCreate builds the adapter rows once.
 * onCreateView attaches that adapter to the RecyclerView and puts the own channel's name into the
 * edit field. The save button's listener checks the typed name and either runs the save through a
 * progress dialog or shows an error toast.
 */
package app.push.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import screen.BackDispatcher;
import app.dialogs.ProgressDialogs;
import app.push.channels.ChannelRepository;
import app.push.list.ChannelAdapter;
import app.push.model.ChannelItem;
import app.ui.ActionRunnable;
import app.widget.DividerDecoration;
import de.talnolor.android.R;
import de.talnolor.data.Channel;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PushChannelsFragment extends BackDispatcher {

    @Nullable
    public EditText ownChannelEdit;

    @Nullable
    public ChannelAdapter channelAdapter;

    /**
     * Set in onCreate to the channel whose id matches the registration user id. When it is null,
     * no channel is left out of the list and the name field starts empty.
     */
    @Nullable
    public Channel ownChannel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Channel> channels = ChannelRepository.getChannels(requireContext());
        ownChannel = ChannelRepository.getChannelById(PushRegistrationHandler.getInstance().getUserId(getContext()));
        ArrayList<ChannelItem> channelItems = new ArrayList<>();

        for (Channel channel : channels) {
            // Every channel whose id equals the own id is skipped, and the rest keep repository
            // order. Example: ids a, b and c with own id b give rows a and c.
            if (ownChannel == null || !channel.getId().equals(ownChannel.getId())) {
                channelItems.add(new ChannelItem(channel.getName(), channel.getType(), channel.getFlags(), channel.getCategory(), channel.getId()));
            }
        }
        // The adapter is built in onCreate rather than in onCreateView, so a recreated view reuses
        // the same adapter and rows.
        channelAdapter = new ChannelAdapter(requireContext(), channelItems);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.haf_screen_push_channels, container, false);
        RecyclerView channelRecyclerView = mainView.findViewById(de.talnolor.common.R.id.push_recyclerview_channels);
        ownChannelEdit = mainView.findViewById(de.talnolor.common.R.id.push_edit_own_channel);
        Button saveChannelsButton = mainView.findViewById(de.talnolor.common.R.id.push_channels_save);

        // Each view is null-checked on its own. Without the RecyclerView the adapter is never
        // attached, and without the button nothing can be saved.
        if (channelRecyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            channelRecyclerView.setLayoutManager(layoutManager);
            channelRecyclerView.addItemDecoration(new DividerDecoration(getContext(), de.talnolor.R.drawable.haf_divider_indent_big));
            channelRecyclerView.setAdapter(channelAdapter);
        }

        // The edit field shows the own channel's name, or stays empty when no own channel was
        // found.
        ViewUtils.setText(ownChannelEdit, (ownChannel != null) ? ownChannel.getName() : "");
        if (saveChannelsButton != null) {
            saveChannelsButton.setOnClickListener(new SaveClickListener());
        }

        return mainView;
    }

    /**
     * Reads the field when it is clicked and does nothing if the edit view was not found. Only a
     * zero-length name shows the error toast. Any other text, even a single space, is passed with
     * this listener to ActionRunnable and run through ProgressDialogs.
     */
    public class SaveClickListener implements View.OnClickListener {
        public final PushChannelsFragment fragment = PushChannelsFragment.this;

        @Override
        public void onClick(View v) {
            if (ownChannelEdit != null) {
                String name = ownChannelEdit.getText().toString();
                if (!name.isEmpty()) {
                    ProgressDialogs.show(requireContext(), new ActionRunnable(this, name));
                } else {
                    UiUtils.showToast(getContext(), getString(de.talnolor.common.R.string.haf_error_push_channel_name));
                }
            }
        }
    }
}
