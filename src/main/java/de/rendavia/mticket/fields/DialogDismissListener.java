/*
 * Dismisses the dialog when the button is clicked; the owner passed to the constructor is not
 * stored.
 */
package de.rendavia.mticket.fields;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener
{

	public DialogDismissListener(DateFieldController owner)
	{
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.dismiss();
	}
}
