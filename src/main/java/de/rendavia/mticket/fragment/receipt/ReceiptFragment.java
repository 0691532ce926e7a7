package de.rendavia.mticket.fragment.receipt;

import android.os.Bundle;

import androidx.annotation.Nullable;

import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.rendavia.mticket.model.ProtocolPortEntry;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Receipt request screen of one purchase; lists the receipt entries once they are loaded.
 */
public class ReceiptFragment extends ListFragment {

    private static final String ARG_PURCHASE_ID = "purchase_id";

    public ReceiptFragment() {
    }

    public ReceiptFragment(String purchaseId) {
        initArguments().putString(ARG_PURCHASE_ID, purchaseId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadline(initArguments().getString(ARG_PURCHASE_ID, getString(R.string.info)));
    }

    public void onReceiptListLoaded(List<ProtocolPortEntry> entries) {
        List<String> rows = new ArrayList<>();
        for (ProtocolPortEntry entry : entries) {
            rows.add(entry.getProtocol() + "://" + entry.getHost() + ":" + entry.getPort());
        }
        setRows(rows);
    }
}
