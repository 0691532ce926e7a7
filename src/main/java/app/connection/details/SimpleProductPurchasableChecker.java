package app.connection.details;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.Location;

/**
 * Rows of products that can be bought for a location; a click on the station opens it.
 */
public final class SimpleProductPurchasableChecker {

    private SimpleProductPurchasableChecker() {
    }

    public interface LocationListener {
        void onLocationClicked(Location location);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public LocationListener locationListener;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
