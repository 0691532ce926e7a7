/*
 * Switches a channel's news alarm off for the registered push user. It first asks the push server
 * through PushClient, then marks the channel unsubscribed in ChannelRepository and sends a local
 * broadcast so that the UI can update. The task runs off the UI thread, so a RequestException is
 * posted to the fragment's handler and shown there as a toast.
 */
package app.news;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.activity.RequestException;
import app.push.channels.ChannelRepository;
import app.push.client.PushClient;
import app.push.subscriptions.SubscriptionListFragment;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.notification.registration.PushRegistrationHandler;

/**
 * Switches the news alarm of a channel off at the push server. Runs in the background; a failure
 * is shown in the list screen.
 */
public final class RssPushTask implements Runnable {
    public final SubscriptionListFragment fragment;
    public final PushClient client;
    public final RssChannel channel;

    public RssPushTask(SubscriptionListFragment fragment, PushClient client, RssChannel channel) {
        this.fragment = fragment;
        this.client = client;
        this.channel = channel;
    }

    @Override
    public void run() {
        Context context = client.context;
        String userId = PushRegistrationHandler.getInstance().getUserId(context);
        // Without a registered user id nothing is sent and nothing is reported.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            // The local state and the broadcast follow only if this call returns without throwing;
            // a failed request leaves the stored subscription unchanged.
            client.setNewsAlarm(userId, channel.getPushId(), false);
            ChannelRepository.setSubscribed(channel.getPushId(), false);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        } catch (final RequestException e) {
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.showToast(e.errorMessage);
                }
            });
        }
    }
}
