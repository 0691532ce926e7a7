/*
 * Copies the connection of the current selection event into the details state. It reads the event
 * through peekContent and runs on the UI thread, because LiveData.setValue must be called there.
 */
package ui;

import androidx.lifecycle.MutableLiveData;

import app.data.Connection;
import de.talnolor.utils.livedata.Event;

import details.DetailsState;

/**
 * Hands the selected connection to the details state; runs on the UI thread.
 */
public class StatePublisher implements Runnable {

    public final DetailsState state;
    public final MutableLiveData<Event<Connection>> selectedConnection;

    public StatePublisher(DetailsState state, MutableLiveData<Event<Connection>> selectedConnection) {
        this.state = state;
        this.selectedConnection = selectedConnection;
    }

    @Override
    public void run() {
        Event<Connection> event = selectedConnection.getValue();
        // When no event has been set yet, the details state is left unchanged.
        if (event != null) {
            state.connection.setValue(event.peekContent());
        }
    }
}
