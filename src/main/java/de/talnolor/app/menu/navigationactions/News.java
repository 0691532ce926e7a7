/*
 * A navigation action tagged "news" with no icon resource (0); each createScreen returns a new
 * RssChannelListScreen.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;

import rss.RssChannelListScreen;

import screen.BackDispatcher;

/**
 * The news: the news channels and their items.
 */
public final class News extends TaggedScreen {

    public static final News INSTANCE = new News();

    private News() {
        super("news", de.talnolor.common.R.string.haf_nav_title_news, 0);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        // A new screen on each call; none is reused.
        return new RssChannelListScreen();
    }
}
