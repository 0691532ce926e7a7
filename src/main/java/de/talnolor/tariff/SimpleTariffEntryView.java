package de.talnolor.tariff;

import android.content.Context;

import androidx.annotation.Nullable;

import app.emergencycontact.DispatchClickListener;

/**
 * A tariff entry in the simple tariff layout: the whole row opens the tariff.
 */
public class SimpleTariffEntryView extends TariffEntryView {

    public SimpleTariffEntryView(Context context) {
        super(context);
    }

    @Override
    public void setTariffClickListener(@Nullable TariffClickListener listener) {
        setOnClickListener(listener == null ? null : new DispatchClickListener(this, listener));
    }
}
