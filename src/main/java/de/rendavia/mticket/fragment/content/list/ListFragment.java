/*
 * Shows a headline and a list of text rows in a layout built in code: a scroll view holding a
 * vertical layout with the headline above a container of rows. The headline and rows live in
 * fields, and bindViews copies them into the views. bindViews is called from the setters and from
 * onCreateView, so content set before the view exists, as in onCreate, still appears. Each row
 * reports its position to onRowClicked when tapped.
 */
package de.rendavia.mticket.fragment.content.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.ActivityHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the shop screens that show a headline and a list of text rows. Rows set before the view
 * exists are shown once it is created; a click on a row goes to onRowClicked.
 */
public class ListFragment extends ActivityHost {

    /**
     * Outlives the views, so a recreated view shows the same rows; setRows replaces its contents
     * in place.
     */
    private final List<CharSequence> rows = new ArrayList<>();
    private CharSequence headline;
    /**
     * Both view fields are null while no view exists, and bindViews uses that to skip binding.
     */
    private LinearLayout rowContainer;
    private TextView headlineView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; at density 2.0 this gives 32 px.
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        headlineView = new TextView(inflater.getContext());
        headlineView.setTextSize(20);
        layout.addView(headlineView);
        rowContainer = new LinearLayout(inflater.getContext());
        rowContainer.setOrientation(LinearLayout.VERTICAL);
        layout.addView(rowContainer);
        scrollView.addView(layout);
        // Binds whatever headline and rows were set before the view existed.
        bindViews();
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        // With the references cleared, later setter calls only update the fields until the next
        // onCreateView.
        rowContainer = null;
        headlineView = null;
        super.onDestroyView();
    }

    public void setHeadline(CharSequence headline) {
        this.headline = headline;
        bindViews();
    }

    public void setRows(List<? extends CharSequence> newRows) {
        // Copies the elements, so later changes to the caller's list do not reach the shown rows.
        rows.clear();
        rows.addAll(newRows);
        bindViews();
    }

    /**
     * Returns the backing list itself; changing it does not update the views until a setter or
     * onCreateView binds again.
     */
    public List<CharSequence> getRows() {
        return rows;
    }

    /**
     * Called with the position of a clicked row. Does nothing unless overridden.
     */
    public void onRowClicked(int position) {
    }

    private void bindViews() {
        if (headlineView == null || rowContainer == null) {
            return;
        }
        // A null headline hides the headline view entirely, so no empty gap remains above the
        // rows.
        headlineView.setText(headline);
        headlineView.setVisibility(headline != null ? View.VISIBLE : View.GONE);
        // Each bind rebuilds every row view from scratch, so each setter call recreates them all.
        rowContainer.removeAllViews();
        int padding = (int) (8 * rowContainer.getResources().getDisplayMetrics().density);
        for (int i = 0; i < rows.size(); i++) {
            // Copied into a final local so each listener keeps its own index; the third row always
            // reports 2.
            final int position = i;
            TextView row = new TextView(rowContainer.getContext());
            row.setPadding(0, padding, 0, padding);
            row.setText(rows.get(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClicked(position);
                }
            });
            rowContainer.addView(row);
        }
    }
}
