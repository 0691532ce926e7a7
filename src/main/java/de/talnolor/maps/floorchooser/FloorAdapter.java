/*
 * Shows floors as text rows, starting from an empty list. Each bound row takes its text from
 * textOf, is marked when its floor equals selected, and gets a click listener built from
 * clickListener and that floor.
 */
package de.talnolor.maps.floorchooser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.TextRowAdapter;
import app.data.Floor;
import app.emergencycontact.DispatchClickListener;

import java.util.ArrayList;

/**
 * The floors to choose from; the chosen one is marked.
 */
public class FloorAdapter extends TextRowAdapter<Floor> {

    public interface OnFloorClickListener {
    }

    @Nullable
    public Floor selected;
    @Nullable
    public OnFloorClickListener clickListener;

    public FloorAdapter() {
        super(new ArrayList<>(), 16);
    }

    @Override
    protected CharSequence textOf(Floor floor) {
        return floor.name;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        Floor floor = items.get(position);
        // The mark is read at bind time, so a new selected floor shows only once the rows are
        // bound again. A null selected marks no row.
        holder.text.setSelected(floor.equals(selected));
        holder.text.setOnClickListener(new DispatchClickListener(clickListener, floor));
    }
}
