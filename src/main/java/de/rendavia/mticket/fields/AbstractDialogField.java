/*
 * A dialog field that wraps subclass content in a shared layout holding an error line and an
 * optional description. getDialogView builds that wrapper and the content once, and buildDialog
 * puts it into the alert dialog with set and cancel buttons handled by this field. On confirm it
 * shows the value to the content when it differs from the display value, hides the keyboard, and
 * then runs the content's own onConfirm through a handler post.
 */
package de.rendavia.mticket.fields;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.text.DeviceInfo;
import de.tickeos.mobile.android.R;

public abstract class AbstractDialogField extends BaseDialogField
{
	/**
	 * Null until getDialogView first runs; once set, the wrapper and content are never built
	 * again.
	 */
	private ViewGroup wrapperView;
	private DialogContent content;
	private TextView descriptionView;
	/**
	 * Stays null until the view is built, and until then showError and hideError change no view.
	 */
	private TextView errorView;

	public AbstractDialogField( LayoutFieldView layoutFieldView ) {
		super(layoutFieldView);
	}

	/**
	 * This method is supposed to build the dialog content view, typically by inflating custom XML layouts.
	 * It gets called once and the returned view is then displayed in the dialog.
	 * @return Dialog view
	 */
	public abstract DialogContent createContent();

	@Override
	public Dialog getBaseDialog() {
		// The cast assumes the base class built an AlertDialog.
		return (AlertDialog)super.getBaseDialog();
	}

	@Override
	public void showError( String message ) {
		if (errorView != null) {
			errorView.setText(message);
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideError() {
		if (errorView != null) {
			errorView.setText(null);
			errorView.setVisibility(View.GONE);
		}
		// The error view is cleared before the base class hides its own error state.
		super.hideError();
	}

	@Override
	public void onConfirm()
	{
		super.onConfirm();
		// For a value "x" with a display value "y", the content receives showMessage("x"); equal
		// or null values show nothing.
		if (getValue() != null && !getValue().equals(getDisplayValue())) {
			content.showMessage(getValue());
		}
		// Uses content, which exists only after getDialogView has run.
		DeviceInfo.hideKeyboard(content.getView());
		// Even with zero delay the post defers the content's onConfirm until the current callback
		// has returned.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				contentOf(AbstractDialogField.this).onConfirm();
			}
		}, 0);
	}


	public AlertDialog getDialog() {
		return (AlertDialog)super.getBaseDialog();
	}

	public View getDialogView() {
		if (wrapperView == null) {
			// The parent is given only for layout parameters; the wrapper is not attached to it.
			wrapperView = (ViewGroup)LayoutInflater.from( getContext() ).inflate(R.layout.custom_dialog_view_wrapper, getLayoutView(), false);
			content = createContent();
			wrapperView.addView(content.getView());
			errorView = (TextView)wrapperView.findViewById( R.id.dialog_error );

			String description = getLayoutView().getFieldModel().getDescription();
			// A description of only whitespace leaves the description view hidden.
			if (description != null && description.trim().length() > 0) {
				descriptionView = (TextView)wrapperView.findViewById(R.id.dialog_desc);
				descriptionView.setText(description);
				descriptionView.setVisibility(View.VISIBLE);
			}
		}
		return wrapperView;
	}

	@Override
	public AlertDialog.Builder buildDialog( AlertDialog.Builder builder ) {
		builder.setView( getDialogView() );
		builder.setPositiveButton(R.string.dialog_set, this);
		builder.setNegativeButton(R.string.dialog_cancel, this);
		return builder;
	}

	public DialogContent getContent() {
		// Builds the whole dialog view when asked for the content first.
		if (content == null) getDialogView();
		return content;
	}

	/**
	 * Gives the deferred runnable in onConfirm access to the content field.
	 */
	public static DialogContent contentOf( AbstractDialogField self ) {
		return self.content;
	}

	public interface DialogContent {
		View getView();
		void onConfirm();
		void showMessage(String message);
	}
}
