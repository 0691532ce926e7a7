/*
 * Builds the get-help screen in code: a status line from the location view model, the name and
 * number of the model's contact with a call button, and a list of all stored contacts whose row
 * actions go to an EmergencyCallHandler. The view model is made once in onCreate and asked for a
 * location on each resume; its status text feeds both the status line and the handler's message.
 * The model, the adapter and the view model last as long as the screen, while the views, the
 * handler and the observers are remade with each view.
 */
package emergency;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drawer.DispatchingObserver;
import app.emergency.ContextHolder;
import app.emergency.EmergencyCallHandler;
import app.emergency.EmergencyContactAdapter;
import app.emergency.EmergencyLocationViewModel;
import app.emergencycontact.EmergencyContactsScreen;
import app.tracking.TrackingHelper;
import app.geocoding.ReverseGeocoder;

import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.EmergencyContactStore;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.BatteryService;

import screen.BackDispatcher;

/**
 * The "get help" screen: where the user is (nearest stop, accuracy, battery), a button to call
 * the first emergency contact, and every contact with its call and message buttons; a message
 * carries where the user is. The menu leads to the editing of the contacts.
 */
public class EmergencyContactScreen extends BackDispatcher {

    /**
     * The contact shown.
     */
    public static class Model {
        public final MutableLiveData<EmergencyContact> contact = new MutableLiveData<>();

        public void setContact(@Nullable EmergencyContact contact) {
            this.contact.setValue(contact);
        }
    }

    /**
     * Gives the screen's model.
     */
    public static class ModelProvider {
        /**
         * One Model per provider, returned on every call, so all observers share one contact
         * value.
         */
        private final Model model = new Model();

        @NonNull
        public Model getModel() {
            return model;
        }
    }

    public final ModelProvider modelProvider = new ModelProvider();
    public final EmergencyContactAdapter adapter = new EmergencyContactAdapter();
    public EmergencyLocationViewModel locationViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showsToolbar = true;
        setTitle(R.string.haf_emergency_title);
        // The view model gets the application context rather than this screen's activity.
        Context context = requireContext().getApplicationContext();
        locationViewModel = new EmergencyLocationViewModel(new ContextHolder(context), new BatteryService(context),
                LocationServiceFactory.getLocationService(context), new TrackingHelper("emergency"), new ReverseGeocoder(context));
        // The menu entry opens the contacts editing screen through the view switcher.
        addSimpleMenuAction(R.string.haf_emergency_contacts_title, 0, () -> getViewSwitcher().navigateTo(new EmergencyContactsScreen(), 7));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView location = new TextView(requireContext());
        root.addView(location);
        final TextView name = new TextView(requireContext());
        root.addView(name);
        final Button call = new Button(requireContext());
        call.setText(R.string.haf_emergency_call);
        root.addView(call);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        final EmergencyCallHandler callHandler = new EmergencyCallHandler(requireContext());
        // The adapter outlives the view, so each new view hands it the call handler created for
        // that view.
        adapter.listener = callHandler;
        adapter.smsEnabled = true;
        list.setAdapter(adapter);
        root.addView(list);

        // Each status text is both shown and stored as the handler's message, so the handler holds
        // the latest status.
        locationViewModel.statusText.observe(getViewLifecycleOwner(), text -> {
            location.setText(text);
            callHandler.message = text;
        });
        // The store's contacts are observed twice: once by a DispatchingObserver given this
        // screen, once to refill the list.
        EmergencyContactStore.getInstance().getContacts().observe(getViewLifecycleOwner(), new DispatchingObserver(this));
        EmergencyContactStore.getInstance().getContacts().observe(getViewLifecycleOwner(), contacts -> {
            adapter.contacts = contacts;
            // The whole list is redrawn on each change, as no per-item change is worked out.
            adapter.notifyDataSetChanged();
        });
        modelProvider.getModel().contact.observe(getViewLifecycleOwner(), contact -> {
            name.setText(contact != null ? contact.getName() + "\n" + contact.getPhoneNumber() : "");
            call.setEnabled(contact != null);
            // The click listener is replaced on every change, so the button dials the contact
            // current at that time, and a null contact leaves it disabled without a listener.
            call.setOnClickListener(contact == null ? null : v -> {
                // When dialPhoneNumber returns false, the handler shows the no-phone-app message
                // instead.
                if (!AppUtils.dialPhoneNumber(requireContext(), contact.getPhoneNumber())) {
                    callHandler.showMessage(R.string.haf_emergency_no_phone_app);
                }
            });
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The location is requested on every resume, so returning to the screen refreshes where
        // the user is.
        locationViewModel.requestLocation();
    }
}
