/*
 * Builds check box rows for the subscribe options and ties each box to a PushSubscribeViewModel. A
 * box takes its starting state from the view model's current selection and writes each toggle back
 * through setWeekday, setFlags or setChannel. WeekdaySummary turns the weekday bit mask into a
 * comma-separated list of short day names. The indexes 0 to 6 are used as bit positions in the
 * mask and as indexes into DAYS, so bits, names and boxes all follow the same Monday-first order.
 * A box reads the view model only when it is built, and later changes in the view model do not
 * update it.
 */
package app.push.subscriptions;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.push.channels.ChannelRepository;

import de.talnolor.data.Channel;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

import pushmodel.PushSubscribeViewModel;

/**
 * The option rows of the subscribe screen shown inline as check boxes: repeat days, monitor flags
 * and channels, each bound to the view model.
 */
public final class PushOptionViews {
    /** Calendar days in the order of the repeat day bits (Monday first). */
    private static final int[] DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private PushOptionViews() {
    }

    /**
     * Maps the index 0..6 through DAYS to a Calendar constant, which is the index that
     * getShortWeekdays expects in the default locale. For example, day 0 gives Calendar.MONDAY
     * (2), which gives the short name for Monday. An index outside 0..6 throws
     * ArrayIndexOutOfBoundsException.
     */
    static String dayName(int day) {
        return DateFormatSymbols.getInstance().getShortWeekdays()[DAYS[day]];
    }

    /**
     * The selected repeat days as text, for example "Mon, Tue, Fri".
     */
    public static class WeekdaySummary extends MediatorLiveData<String> {
        public WeekdaySummary(Context context, final PushSubscribeViewModel viewModel) {
            // Recomputes the text on each change of viewModel.weekdays; a null mask gives an empty
            // string.
            addSource(viewModel.weekdays, new Observer<Integer>() {
                @Override
                public void onChanged(Integer days) {
                    StringBuilder text = new StringBuilder();
                    for (int day = 0; day < DAYS.length; day++) {
                        // Bit i stands for DAYS[i]. For example, mask 19 (binary 10011) has bits
                        // 0, 1 and 4 set, which gives Mon, Tue, Fri.
                        if (days != null && (days & (1 << day)) != 0) {
                            // Adds the separator only before the second and later names, so the
                            // text never starts with a comma.
                            if (text.length() > 0) {
                                text.append(", ");
                            }
                            text.append(dayName(day));
                        }
                    }
                    setValue(text.toString());
                }
            });
        }
    }

    public static void bindWeekdays(Context context, LifecycleOwner owner, LinearLayout container, final PushSubscribeViewModel viewModel) {
        for (int i = 0; i < DAYS.length; i++) {
            // The loop index is copied into a final local so the anonymous listener can capture
            // it.
            final int day = i;
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(dayName(day));
            // Sets the state before the listener is attached, so this first setChecked does not
            // call setWeekday.
            checkBox.setChecked(viewModel.isWeekdaySelected(day));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewModel.setWeekday(day, isChecked);
                }
            });
            container.addView(checkBox);
        }
    }

    public static void bindMonitorFlags(Context context, LinearLayout container, final PushSubscribeViewModel viewModel) {
        List<String> selected = viewModel.selectedFlags.getValue();
        for (final PushFlags.Option option : viewModel.getMonitorFlags()) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(option.label);
            // An option shows as checked only when all of its flags are selected. An option with
            // no flags is checked whenever the selection is non-null, because containsAll of an
            // empty list is true.
            checkBox.setChecked(selected != null && selected.containsAll(option.flags));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Passes the whole flag group, so one box adds or removes all of its flags
                    // together, such as CANCEL and PARTCANCEL.
                    viewModel.setFlags(option.flags, isChecked);
                }
            });
            container.addView(checkBox);
        }
    }

    public static void bindChannels(Context context, LifecycleOwner owner, LinearLayout container, final PushSubscribeViewModel viewModel) {
        List<String> selected = viewModel.selectedChannels.getValue();
        for (final Channel channel : ChannelRepository.getChannels(context)) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(channel.getName());
            // A channel is checked when its id appears in selectedChannels; a null selection
            // leaves every box unchecked.
            checkBox.setChecked(selected != null && selected.contains(channel.getId()));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewModel.setChannel(channel.getId(), isChecked);
                }
            });
            container.addView(checkBox);
        }
    }
}
