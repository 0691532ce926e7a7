/*
 * Shows a tariff result as a vertical list: the fragment holds the result, builds a RecyclerView
 * when its view is created, and fills it with an adapter made from the result and the app's tariff
 * setting. setResult may come before or after the view exists, and the stored result is used by
 * whichever of the two adapter builds runs last.
 */
package de.talnolor.tariff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.MainConfig;
import screen.BackDispatcher;

/**
 * Shows the fares of a result; the listener gives what they belong to.
 */
public class TariffListFragment extends BackDispatcher {
    @Nullable
    public Object listener;
    @Nullable
    public TariffData.TariffResult result;
    @Nullable
    public RecyclerView list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(TariffAdapters.createAdapter(requireActivity(), getViewSwitcher(), result, true, null, MainConfig.instance.getTariffSetting()));
        return list;
    }

    /**
     * Shows the fares of the result.
     */
    public void setResult(@Nullable TariffData.TariffResult result) {
        this.result = result;
        // Before the view is created, or without an activity, only the field is set; onCreateView
        // builds the adapter from it later, and requireActivity would throw without an activity.
        if (list != null && getActivity() != null) {
            list.setAdapter(TariffAdapters.createAdapter(requireActivity(), getViewSwitcher(), result, true, null, MainConfig.instance.getTariffSetting()));
        }
    }

    /**
     * A view (e.g. an info box) that belongs to a tariff list.
     */
    public static class Holder {
        public final TariffListFragment fragment;

        public Holder(TariffListFragment fragment) {
            this.fragment = fragment;
        }

        public TariffListFragment getFragment() {
            return fragment;
        }
    }
}
