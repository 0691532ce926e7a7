/*
 * Button that holds an action controller; its constructor installs a contact action listener,
 * built on this view, as the click handler.
 */
package app.actions;

import android.content.Context;
import android.widget.Button;

import app.controller.ActionController;
import app.emergency.ContactActionListener;

/**
 * A button that runs its controller's action when clicked.
 */
public class ActionView extends Button {

    public final ActionController controller;

    public ActionView(Context context, ActionController controller) {
        super(context);
        this.controller = controller;
        setOnClickListener(new ContactActionListener(this));
    }
}
