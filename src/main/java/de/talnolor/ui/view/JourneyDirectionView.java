package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.connection.details.BaseListAdapter;

import de.talnolor.data.Journey;

/**
 * The head of a journey: its name, its direction (destination) and its messages.
 */
public class JourneyDirectionView extends LinearLayout {

    public final TextView nameView;
    public final TextView destinationView;
    public final CustomListView messageList;

    public JourneyDirectionView(Context context) {
        this(context, null);
    }

    public JourneyDirectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = new TextView(context);
        addView(nameView);
        destinationView = new TextView(context);
        addView(destinationView);
        messageList = new CustomListView(context);
        addView(messageList);
    }

    /**
     * Shows name and direction of the journey; the operator is not part of the journey data
     * shown here.
     */
    public void setJourney(@Nullable Journey journey, boolean showOperator) {
        nameView.setText(journey != null ? journey.getName() : null);
        destinationView.setText(journey != null ? journey.getDestination() : null);
    }

    public void setMessageAdapter(@Nullable BaseListAdapter adapter) {
        messageList.setAdapter(adapter);
    }
}
