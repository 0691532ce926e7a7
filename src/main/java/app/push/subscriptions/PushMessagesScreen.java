package app.push.subscriptions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.TrackedJourney;

import java.util.ArrayList;
import java.util.List;

import screen.BackDispatcher;
import settings.AppSettingsProvider;

/**
 * The abos that can have messages; a tap opens the messages of that abo. The list follows the
 * UI update broadcast.
 */
public class PushMessagesScreen extends BackDispatcher {
    public ListView listView;
    public ArrayAdapter<String> adapter;
    public final List<TrackedJourney> abos = new ArrayList<>();

    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(R.string.haf_title_push_messages_screen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(requireContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ScreenNavigation) getViewSwitcher()).showScreen(PushMessageListFragment.newInstance(abos.get(position)), 7);
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver,
                new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver);
    }

    public void reload() {
        if (adapter == null) {
            return;
        }
        abos.clear();
        abos.addAll(AppSettingsProvider.getInstance().getAbos());
        adapter.clear();
        for (TrackedJourney abo : abos) {
            adapter.add(abo.getPartDescription());
        }
    }
}
