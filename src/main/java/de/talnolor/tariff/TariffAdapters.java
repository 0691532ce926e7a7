package de.talnolor.tariff;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TextRowAdapter;
import de.talnolor.app.MainConfig;
import de.talnolor.app.ViewSwitcher;

/**
 * Creates the list adapter for fares: group captions followed by their fares (all in one list
 * when the mode is UNGROUPED).
 */
public final class TariffAdapters {

    private TariffAdapters() {
    }

    @NonNull
    public static RecyclerView.Adapter<?> createAdapter(Activity activity, @Nullable ViewSwitcher viewSwitcher,
                                                         @Nullable TariffData.TariffResult result, boolean showMessages,
                                                         @Nullable Object filter, @Nullable MainConfig.TariffListMode mode) {
        List<CharSequence> rows = new ArrayList<>();
        if (result != null) {
            for (TariffData.TariffGroup group : result.groups) {
                if (mode != MainConfig.TariffListMode.UNGROUPED && !TextUtils.isEmpty(group.caption)) {
                    rows.add(group.caption);
                }
                for (TariffData.TariffItem item : group.items) {
                    rows.add(item.price != null ? item.getName() + "  " + item.price : item.getName());
                }
                if (showMessages) {
                    for (int i = 0; i < group.getMessageCount(); i++) {
                        String text = group.getMessage(i).getText();
                        if (!TextUtils.isEmpty(text)) {
                            rows.add(text);
                        }
                    }
                }
            }
        }
        return new RowAdapter(rows);
    }

    /**
     * One text row per entry.
     */
    public static class RowAdapter extends TextRowAdapter<CharSequence> {

        public RowAdapter(List<CharSequence> rows) {
            super(rows);
        }

        @Override
        protected CharSequence textOf(CharSequence row) {
            return row;
        }
    }
}
