package app.push.subscriptions;

import de.talnolor.app.MainConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The kinds of events (monitor flags) a push alarm can report, as offered by the configuration
 * value PUSH_MONITOR_FLAGS, for example "Delays=DELAY;Cancellations=CANCEL|PARTCANCEL".
 */
public final class PushFlags {

    /**
     * One choice: its label and the flags it stands for.
     */
    public static class Option {
        public final String label;
        public final List<String> flags;

        public Option(String label, List<String> flags) {
            this.label = label;
            this.flags = flags;
        }
    }

    private PushFlags() {
    }

    public static List<Option> getOptions() {
        List<Option> options = new ArrayList<>();
        String config = MainConfig.instance.getString("PUSH_MONITOR_FLAGS", "");
        for (String entry : config.split(";")) {
            int separator = entry.indexOf('=');
            if (separator > 0) {
                List<String> flags = new ArrayList<>(Arrays.asList(entry.substring(separator + 1).trim().split("\\|")));
                flags.remove("");
                options.add(new Option(entry.substring(0, separator).trim(), flags));
            }
        }
        return options;
    }
}
