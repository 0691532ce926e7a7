package app.locationinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.ExternalLink;
import de.talnolor.tariff.TariffData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows tariff content of the location info screen: tariffs in the tariff list, or the link of
 * the sticky tariff button.
 */
public class TariffContentObserver implements Observer<Object> {

    public final LocationInfoScreen screen;
    public final View view;

    public TariffContentObserver(LocationInfoScreen screen, View view) {
        this.screen = screen;
        this.view = view;
    }

    @Override
    public void onChanged(Object data) {
        if (data instanceof TariffData.TariffResult && view instanceof RecyclerView) {
            final List<TariffData.TariffItem> items = new ArrayList<>();
            for (TariffData.TariffGroup group : ((TariffData.TariffResult) data).groups) {
                items.addAll(group.items);
            }
            RecyclerView list = (RecyclerView) view;
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    TariffData.TariffItem item = items.get(position);
                    ((TextView) holder.itemView).setText(item.price != null ? item.name + "  " + item.price : item.name);
                }

                @Override
                public int getItemCount() {
                    return items.size();
                }
            });
        } else if (data instanceof ExternalLink || data == null) {
            final ExternalLink link = (ExternalLink) data;
            view.setOnClickListener(link == null ? null : v -> screen.openTariffLink(link, link.getTitle()));
        }
    }
}
