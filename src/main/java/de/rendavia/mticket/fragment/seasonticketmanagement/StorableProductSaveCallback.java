/*
 * Reports the outcome of saving a storable product from StorableProductFragment. A rejection with
 * an HTTP status shows an error dialog; without one, a non-empty backend message shows as a plain
 * message dialog. When neither exists, the rejection is only logged. A successful save shows a
 * toast and returns to the season ticket management screen.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.app.AlertDialog;
import android.widget.Toast;

import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.peer.storage.SaveStorageCallback;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.tickeos.mobile.android.R;

public class StorableProductSaveCallback implements SaveStorageCallback
{
    public final StorableProductFragment fragment;

    public StorableProductSaveCallback(StorableProductFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRejected(Object response, HttpResponseStatus headerRespStatus, String backendErrorMessage)
    {
        // handle the error
        StorageItem storageResponse = (StorageItem) response;
        // A header status takes precedence; any backend message is ignored when a status is
        // present.
        if (headerRespStatus != null)
        {
            AlertDialog.Builder b = DialogFactory.createErrorDialog(this.fragment.getContext(), headerRespStatus);
            b.create().show();
        }
        else if (backendErrorMessage != null && !backendErrorMessage.isEmpty())
        {
            // show the error message
            AlertDialog.Builder b = DialogFactory.createMessageDialog(this.fragment.getContext());
            b.setMessage(backendErrorMessage);
            b.create().show();
        }
        else
        {
            // Reached only with a null status and a null or empty message, so the user sees
            // nothing and only the log records the rejection.
            LogCat.e("StorableProductFragment", "onRejected response=" + storageResponse + " status=" + headerRespStatus + " message=" + backendErrorMessage);
        }
    }

    @Override
    public void onSaved()
    {
        Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.tickeos_successfully_saved), Toast.LENGTH_LONG).show();
        // Returns to the management list, removing the product screen from the back stack.
        this.fragment.getEosFragmentManager().popTo("SeasonTicketManagementFragment", 0);
    }
}
