/*
 * Hides the header, title and subtitle views the moment an animation starts by setting them GONE,
 * and clears any animation left on them when it ends; repeats do nothing.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.view.View;
import android.view.animation.Animation;

public class HideViewsAnimationListener implements Animation.AnimationListener {
    public final ProductListFragment fragment;

    public HideViewsAnimationListener(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ProductListFragment.getHeaderTitleView(fragment).clearAnimation();
        ProductListFragment.getHeaderSubtitleView(fragment).clearAnimation();
        ProductListFragment.getHeaderView(fragment).clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // GONE rather than INVISIBLE, so the header frees its layout space as soon as the
        // animation starts, not after it finishes.
        ProductListFragment.getHeaderView(fragment).setVisibility(View.GONE);
        ProductListFragment.getHeaderTitleView(fragment).setVisibility(View.GONE);
        ProductListFragment.getHeaderSubtitleView(fragment).setVisibility(View.GONE);
    }
}
