package de.talnolor.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drawer.DispatchingObserver;

import de.talnolor.utils.ViewUtils;

import home.RssClickHandler;

import java.util.List;

import rss.RssChannelWithItems;
import rss.RssChannelWithUnreadCount;
import rss.RssRepository;
import rss.RssUpdateState;

import screen.BackDispatcher;

/**
 * Home screen module showing the news of one feed (channel): a progress indicator while loading,
 * the items, or an error text. Without a channel id it shows the first channel that the channel
 * list marks for automatic display. Once attached in a screen it follows the news of
 * {@link RssRepository}, starting an update if none ran yet, and an item click opens the item.
 */
public class HomeModuleRssView extends LinearLayout {

    public final View moduleView;
    public final RecyclerView itemList;
    public final TextView errorView;
    public final RssItemAdapter adapter = new RssItemAdapter();
    public boolean showProgress = true;
    @Nullable
    public LiveData<RssChannelWithItems> channelData;
    @Nullable
    public String channelId;
    @Nullable
    public String feedId;
    @Nullable
    public Runnable moduleClickListener;
    @Nullable
    public LifecycleOwner owner;
    public final Observer<RssUpdateState> stateObserver = new DispatchingObserver(this);
    public final Observer<RssChannelWithItems> itemsObserver = new Observer<RssChannelWithItems>() {
        @Override
        public void onChanged(RssChannelWithItems channel) {
            if (channel != null) {
                adapter.setItems(channel.items);
            }
        }
    };
    public final Observer<List<RssChannelWithUnreadCount>> channelsObserver = new Observer<List<RssChannelWithUnreadCount>>() {
        @Override
        public void onChanged(List<RssChannelWithUnreadCount> channels) {
            for (int i = 0; channelId == null && i < channels.size(); i++) {
                if (channels.get(i).channel.isAutomaticDisplay()) {
                    channelId = channels.get(i).channel.getId();
                    feedId = channelId;
                }
            }
            followChannel();
        }
    };

    public HomeModuleRssView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        moduleView = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_load_view, this, false);
        moduleView.setId(de.talnolor.common.R.id.home_module_progress);
        addView(moduleView);
        itemList = new RecyclerView(context);
        itemList.setLayoutManager(new LinearLayoutManager(context));
        itemList.setAdapter(adapter);
        addView(itemList);
        errorView = new TextView(context);
        errorView.setVisibility(GONE);
        addView(errorView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BackDispatcher screen = FragmentManager.findFragment(this);
        owner = screen.getViewLifecycleOwner();
        adapter.clickListener = new RssClickHandler(this, screen.getViewSwitcher());
        RssRepository repository = RssRepository.getInstance(getContext());
        repository.channels.observe(owner, channelsObserver);
        followChannel();
        if (repository.updateState.getValue() instanceof RssUpdateState.Idle) {
            repository.update();
        }
    }

    /**
     * Follows the update state once the channel is known, as the state's observer compares
     * channel ids.
     */
    public void followChannel() {
        if (channelId != null && owner != null) {
            RssRepository.getInstance(getContext()).updateState.observe(owner, stateObserver);
        }
    }

    public void hideProgress() {
        ViewUtils.setVisible(moduleView.findViewById(de.talnolor.common.R.id.home_module_progress), false);
    }

    public void setErrorMessage(@Nullable String message) {
        errorView.setText(message);
    }

    public void showError() {
        itemList.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    public void showContent() {
        errorView.setVisibility(GONE);
        itemList.setVisibility(VISIBLE);
        // The channel's items are followed from its first successful update on.
        if (channelData == null) {
            channelData = RssRepository.getInstance(getContext()).getChannel(channelId);
        }
        channelData.observe(owner, itemsObserver);
        RssChannelWithItems data = channelData != null ? channelData.getValue() : null;
        if (data != null) {
            adapter.setItems(data.items);
        }
    }

    /**
     * Tells the home screen that the module was used.
     */
    public void onModuleClicked() {
        if (moduleClickListener != null) {
            moduleClickListener.run();
        }
    }
}
