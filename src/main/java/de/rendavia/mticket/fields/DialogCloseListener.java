/*
 * A dialog button handler that only dismisses the dialog; the constructor does not keep the owner
 * it is given.
 */
package de.rendavia.mticket.fields;

import android.content.DialogInterface;

public class DialogCloseListener implements DialogInterface.OnClickListener
{

	public DialogCloseListener(DateFieldController owner)
	{
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.dismiss();
	}
}
