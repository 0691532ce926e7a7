package details;

import androidx.lifecycle.MutableLiveData;

import app.data.Connection;

/**
 * What the connection details show: the selected connection.
 */
public class DetailsState {

    public final MutableLiveData<Connection> connection = new MutableLiveData<>();
}
