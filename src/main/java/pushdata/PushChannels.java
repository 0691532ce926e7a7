/*
 * Keeps only the ChannelRepository channels marked subscribed and returns their ids in repository
 * order, in a new list that is empty when none are subscribed.
 */
package pushdata;

import android.content.Context;

import app.push.channels.ChannelRepository;

import de.talnolor.data.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The push channels the user subscribed to.
 */
public final class PushChannels {

    private PushChannels() {
    }

    public static List<String> getSubscribedChannelIds(Context context) {
        List<String> ids = new ArrayList<>();
        for (Channel channel : ChannelRepository.getChannels(context)) {
            if (channel.isSubscribed()) {
                ids.add(channel.getId());
            }
        }
        return ids;
    }
}
