package de.talnolor.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.utils.ViewUtils;

import rss.RssChannelWithItems;

/**
 * Home screen module showing the news of one feed (channel): a progress indicator while loading,
 * the items, or an error text.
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
