package pushmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.push.channels.ChannelRepository;
import app.push.subscriptions.PushFlags;

import de.talnolor.data.Channel;
import de.talnolor.data.TrackedJourney;

import java.util.ArrayList;
import java.util.List;

/**
 * The abo being edited by the subscribe screen, shared through the screen scope: the screen that
 * opens the subscribe screen sets the abo with {@link #setAbo}; the settings are edited in the
 * LiveData fields and {@link #getTrackedJourney()} returns the abo with them applied.
 */
public class PushSubscribeViewModel extends AndroidViewModel {
    /** The abo as it was set. */
    public final MutableLiveData<TrackedJourney> pushAbo = new MutableLiveData<>();
    /** The same abo, for checks of its kind. */
    public final LiveData<TrackedJourney> currentAbo = pushAbo;
    /** The same abo, as the settings being sent. */
    public final LiveData<TrackedJourney> settings = pushAbo;
    /** Lead time in minutes. */
    public final MutableLiveData<Integer> leadTime = new MutableLiveData<>();
    /** Reported delay in minutes. */
    public final MutableLiveData<Integer> delay = new MutableLiveData<>();
    /** The delay as chosen in the dialog; the same data as {@link #delay}. */
    public final MutableLiveData<Integer> selectedDelay = delay;
    /** Repeat days, one bit per weekday starting with Monday. */
    public final MutableLiveData<Integer> weekdays = new MutableLiveData<>(0);
    public final MutableLiveData<List<String>> selectedFlags = new MutableLiveData<List<String>>(new ArrayList<String>());
    public final MutableLiveData<List<String>> selectedChannels = new MutableLiveData<List<String>>(new ArrayList<String>());
    public final MutableLiveData<Boolean> acousticSignal = new MutableLiveData<>(false);
    public final MediatorLiveData<Boolean> monitorFlagsSelected = new MediatorLiveData<>();
    public final MediatorLiveData<Boolean> channelsSelected = new MediatorLiveData<>();
    public final MediatorLiveData<String> channelSummary = new MediatorLiveData<>();

    public boolean isNewSubscription;
    /** Whether an existing abo is being changed. */
    public boolean editMode;

    public PushSubscribeViewModel(@NonNull Application application) {
        super(application);
        monitorFlagsSelected.addSource(selectedFlags, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> flags) {
                monitorFlagsSelected.setValue(flags != null && !flags.isEmpty());
            }
        });
        channelsSelected.addSource(selectedChannels, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> channels) {
                channelsSelected.setValue(channels != null && !channels.isEmpty());
            }
        });
        channelSummary.addSource(selectedChannels, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> channels) {
                channelSummary.setValue(describeChannels(channels));
            }
        });
    }

    /**
     * Takes an abo for editing; the stored abo itself stays unchanged until it is sent.
     *
     * @param isNew whether the abo was just set up and is not stored yet
     */
    public void setAbo(TrackedJourney abo, boolean isNew) {
        TrackedJourney copy = abo.copy();
        isNewSubscription = isNew;
        editMode = !isNew;
        pushAbo.setValue(copy);
        leadTime.setValue(copy.getNotifyLeadTime());
        delay.setValue(copy.getNotifyInitialDelay());
        weekdays.setValue(copy.getRepeatDays());
        selectedFlags.setValue(new ArrayList<>(copy.getMonitorFlags()));
        selectedChannels.setValue(new ArrayList<>(copy.getSubscribedChannelIds()));
        acousticSignal.setValue(copy.isAcousticSignal());
    }

    public List<PushFlags.Option> getMonitorFlags() {
        return PushFlags.getOptions();
    }

    public List<PushFlags.Option> getOptions() {
        return getMonitorFlags();
    }

    /**
     * The abo with the edited settings, or null if none was set.
     */
    public TrackedJourney getTrackedJourney() {
        TrackedJourney abo = pushAbo.getValue();
        if (abo == null) {
            return null;
        }
        TrackedJourney result = abo.copy();
        result.setNotifyLeadTime(valueOf(leadTime));
        result.setNotifyInitialDelay(valueOf(delay));
        result.setRepeatDays(valueOf(weekdays));
        result.setMonitorFlags(listOf(selectedFlags));
        result.setSubscribedChannelIds(listOf(selectedChannels));
        result.setAcousticSignal(Boolean.TRUE.equals(acousticSignal.getValue()));
        return result;
    }

    /** Switches one weekday (0 = Monday) on or off. */
    public void setWeekday(int day, boolean selected) {
        int days = valueOf(weekdays);
        weekdays.setValue(selected ? days | (1 << day) : days & ~(1 << day));
    }

    public boolean isWeekdaySelected(int day) {
        return (valueOf(weekdays) & (1 << day)) != 0;
    }

    /** Selects or deselects the flags of one option. */
    public void setFlags(List<String> flags, boolean selected) {
        List<String> current = listOf(selectedFlags);
        for (String flag : flags) {
            current.remove(flag);
            if (selected) {
                current.add(flag);
            }
        }
        selectedFlags.setValue(current);
    }

    public void setChannel(String channelId, boolean selected) {
        List<String> current = listOf(selectedChannels);
        current.remove(channelId);
        if (selected) {
            current.add(channelId);
        }
        selectedChannels.setValue(current);
    }

    private String describeChannels(List<String> channelIds) {
        StringBuilder summary = new StringBuilder();
        if (channelIds != null) {
            for (String id : channelIds) {
                Channel channel = ChannelRepository.getChannelById(id);
                if (channel != null && channel.getName() != null && !channel.getName().isEmpty()) {
                    if (summary.length() > 0) {
                        summary.append(", ");
                    }
                    summary.append(channel.getName());
                }
            }
        }
        return summary.toString();
    }

    private static int valueOf(LiveData<Integer> data) {
        Integer value = data.getValue();
        return value != null ? value : 0;
    }

    private static List<String> listOf(LiveData<List<String>> data) {
        List<String> value = data.getValue();
        return value != null ? new ArrayList<>(value) : new ArrayList<String>();
    }
}
