package app.pager;

import androidx.viewpager.widget.ViewPager;

import screen.BackDispatcher;

/**
 * A screen with pages shown in a view pager; the back button of a page shows the previous one.
 */
public class PagedScreen extends BackDispatcher {

    /**
     * Moves the pager.
     */
    public class PageController {
        public void showPage(int index) {
            if (index < 0) {
                handleBackAction();
            } else {
                viewPager.setCurrentItem(index);
            }
        }
    }

    public ViewPager viewPager;
    public final PageController pageController = new PageController();
}
