package de.talnolor.utils;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Counts fragments that are still reachable, to spot fragments that are kept after use.
 * Fragments are held weakly.
 */
public final class MemoryLeakFragmentCounter {

    public static final MemoryLeakFragmentCounter instance = new MemoryLeakFragmentCounter();

    public final List<WeakReference<Fragment>> fragments = new ArrayList<>();

    public static MemoryLeakFragmentCounter getInstance() {
        return instance;
    }

    public synchronized void add(Fragment fragment) {
        fragments.add(new WeakReference<>(fragment));
    }

    /**
     * The number of added fragments not yet collected.
     */
    public synchronized int getCount() {
        int count = 0;
        for (Iterator<WeakReference<Fragment>> it = fragments.iterator(); it.hasNext(); ) {
            if (it.next().get() == null) {
                it.remove();
            } else {
                count++;
            }
        }
        return count;
    }
}
