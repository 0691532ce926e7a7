package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import app.ui.handlers.ClickHandler;

/**
 * The search button of a request screen. Its search mode tells whether the search runs online
 * or on the offline data.
 */
public class OnlineOfflineSearchButton extends AppCompatButton {
    public static final int MODE_ONLINE = 0;
    public static final int MODE_OFFLINE = 1;

    /**
     * Gets told when a search was asked for, with the search mode.
     */
    public interface OnSearchListener {
        void onSearch(OnlineOfflineSearchButton button, int searchMode);
    }

    @Nullable
    public OnSearchListener listener;
    public int searchMode = MODE_ONLINE;

    public OnlineOfflineSearchButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new ClickHandler(this));
    }

    public void setOnSearchListener(@Nullable OnSearchListener listener) {
        this.listener = listener;
    }

    public int getSearchMode() {
        return searchMode;
    }
}
