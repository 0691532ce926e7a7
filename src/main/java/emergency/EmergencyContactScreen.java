package emergency;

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

import app.drawer.DispatchingObserver;

import de.talnolor.emergencycontact.storage.EmergencyContactStore;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.utils.AppUtils;

import screen.BackDispatcher;

/**
 * The "get help" screen: shows the first emergency contact with a button to call it.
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
        private final Model model = new Model();

        @NonNull
        public Model getModel() {
            return model;
        }
    }

    public final ModelProvider modelProvider = new ModelProvider();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView name = new TextView(requireContext());
        root.addView(name);
        final Button call = new Button(requireContext());
        call.setText(de.talnolor.common.R.string.haf_emergency_call);
        root.addView(call);
        EmergencyContactStore.getInstance().getContacts().observe(getViewLifecycleOwner(), new DispatchingObserver(this));
        modelProvider.getModel().contact.observe(getViewLifecycleOwner(), contact -> {
            name.setText(contact != null ? contact.getName() + "\n" + contact.getPhoneNumber() : "");
            call.setEnabled(contact != null);
            call.setOnClickListener(contact == null ? null : v -> AppUtils.dialPhoneNumber(requireContext(), contact.getPhoneNumber()));
        });
        return root;
    }
}
