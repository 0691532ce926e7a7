/*
 * Builds a vertical layout holding one hint text about the contacts permission. Taps on the hint
 * go to a ContactActionListener that is given this screen.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.emergency.ContactActionListener;

import screen.BackDispatcher;

/**
 * Lists contacts to choose from; a hint asks for the contacts permission, closing it opens the
 * permission request.
 */
public class ContactsScreen extends BackDispatcher {

    /**
     * The hint view from the latest onCreateView; null before the first one.
     */
    public View permissionInfoView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView hint = new TextView(requireContext());
        hint.setText(de.talnolor.common.R.string.haf_contacts_permission_text);
        // The listener gets the screen, not the view, so it can reach the screen's state when
        // tapped.
        hint.setOnClickListener(new ContactActionListener(this));
        permissionInfoView = hint;
        root.addView(hint);
        return root;
    }
}
