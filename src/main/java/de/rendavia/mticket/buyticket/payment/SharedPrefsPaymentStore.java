/*
 * Keeps the default quick-checkout payment id in shared preferences through MobileShopPrefs. Reads
 * run on the calling thread, while saving and clearing run in AsyncTasks, so a read right after a
 * set or clear can still see the old value. The Context is held only weakly, and every call passes
 * contextRef.get(), which is null once the Context has been collected.
 */
package de.rendavia.mticket.buyticket.payment;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.lang.ref.WeakReference;

public class SharedPrefsPaymentStore implements PaymentStore {
    private WeakReference<Context> contextRef;

    public SharedPrefsPaymentStore(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public String getDefaultPayment() {
        // Returns an empty string when no default has been saved.
        return MobileShopPrefs.getString(contextRef.get(), MobileShopPrefKey.DEFAULT_QUICK_CHECKOUT_PAYMENT_KEY, "");
    }

    public void setDefaultPayment(String paymentId) {
        // A new task is made each time because an AsyncTask can run only once; the id travels as
        // params[0].
        new SavePaymentTask(contextRef).execute(new String[]{paymentId});
    }

    public void clearDefaultPayment() {
        new ClearPaymentTask(contextRef).execute(new Void[0]);
    }

    public static class SavePaymentTask extends AsyncTask<String, Void, Void> {
        private WeakReference<Context> contextRef;

        public SavePaymentTask(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public Void doInBackground(String... params) {
            MobileShopPrefs.saveString(contextRef.get(), MobileShopPrefKey.DEFAULT_QUICK_CHECKOUT_PAYMENT_KEY, params[0]);
            return null;
        }
    }

    public static class ClearPaymentTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<Context> contextRef;

        public ClearPaymentTask(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public Void doInBackground(Void... params) {
            MobileShopPrefs.removeValue(contextRef.get(), MobileShopPrefKey.DEFAULT_QUICK_CHECKOUT_PAYMENT_KEY);
            return null;
        }
    }
}
