/*
 * Shows the pages list in a ViewPager, each page a TextView with its title, a blank line and its
 * text, above one OK button whose clicks go to an ActionClickListener bound to this screen.
 * showNextPage moves on by one page, and on the last page it runs handleBackAction. The adapter
 * reads the pages list each time it is asked. pager is set only in onCreateView, so showNextPage
 * needs the view to exist first.
 */
package info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.emergencycontact.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

import screen.BackDispatcher;

/**
 * Info pages shown one after the other; the button runs the action of the current page, which
 * by default moves on to the next page.
 */
public class InfoPagerScreen extends BackDispatcher {

    /**
     * One page: a title, a text and the action of its button.
     */
    public static class Page {
        public final CharSequence title;
        public final CharSequence text;

        public Page(CharSequence title, CharSequence text) {
            this.title = title;
            this.text = text;
        }

        /**
         * Runs the page's action; afterwards done continues the pager.
         */
        public void runAction(Runnable done) {
            done.run();
        }
    }

    public final List<Page> pages = new ArrayList<>();
    public ViewPager pager;

    public void showNextPage() {
        // With 3 pages, on index 1 the check 2 < 3 holds and the pager moves to index 2; on index
        // 2 the check 3 < 3 fails and the back action runs.
        if (pager.getCurrentItem() + 1 < pages.size()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            handleBackAction();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(requireContext());
        // A generated id gives the pager the view id under which its state is saved.
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page uses its own TextView as the key object, so an identity comparison
                // matches a view to its page.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup pageContainer, int position) {
                TextView view = new TextView(pageContainer.getContext());
                Page page = pages.get(position);
                view.setText(page.title + "\n\n" + page.text);
                // The view added here is also the returned key, which destroyItem later removes.
                pageContainer.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup pageContainer, int position, @NonNull Object object) {
                pageContainer.removeView((View) object);
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button next = new Button(requireContext());
        next.setText(android.R.string.ok);
        next.setOnClickListener(new ActionClickListener(this));
        root.addView(next);
        return root;
    }
}
