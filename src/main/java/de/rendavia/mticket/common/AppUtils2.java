package de.rendavia.mticket.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import comparators.StringComparator;
import de.rendavia.mticket.model.GelfField;
import de.rendavia.mticket.logging.BaseGelfMessage;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppUtils2 {

    /**
     * Only the most recently started save task is tracked, so starting a new one can cancel it.
     */
    private static AsyncTask<?, ?, ?> runningTask;

    /**
     * Pairs a label with its click action for buildOptionsDialog.
     */
    public static abstract class DialogOption implements DialogInterface.OnClickListener {
        public CharSequence label;

        public DialogOption(CharSequence label) {
            this.label = label;
        }

        abstract public void onClick(DialogInterface dialog, int which);
    }

    /**
     * @return a new list of the given locations, sorted by their distance to origin
     */
    public static List<BaseLocation> sortByDistance(final List<BaseLocation> locationList, final android.location.Location origin) {
        // The result is always a new list; the input list is left unchanged.
        final double latitude = origin.getLatitude();
        final double longitude = origin.getLongitude();
        final int size = locationList.size();
        if (size <= 1) {
            return new ArrayList<BaseLocation>(locationList);
        }
        // Each distance is computed once up front so the sort never recomputes it; distanceBetween
        // writes its result into distance[0].
        final float[] distances = new float[size];
        final float[] distance = new float[1];
        for (int i = 0; i < size; ++i) {
            final BaseLocation loc = locationList.get(i);
            android.location.Location.distanceBetween(latitude, longitude, loc.getLat(), loc.getLon(), distance);
            distances[i] = distance[0];
        }

        final Integer[] indices = new Integer[size];
        for (int i = 0; i < size; ++i) {
            indices[i] = i;
        }
        // Sorting boxed indices uses a stable sort, so equally distant locations keep their input
        // order.
        Arrays.sort(indices, new DistanceComparator(distances));
        final List<BaseLocation> sortedList = new ArrayList<>(size);
        for (int i = 0; i < size; ++i) {
            sortedList.add(locationList.get(indices[i]));
        }
        return sortedList;
    }

    /**
     * @return true if list is null or has no elements
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() <= 0;
    }

    /**
     * @return immutable list
     */
    @SafeVarargs
    public static <T> List<T> listOf(T... ts) {
        // Empty input gives the shared empty list; otherwise the elements are copied, so later
        // changes to the varargs array do not show through.
        final int length = ts.length;
        switch (length) {
            case 0:
                return Collections.emptyList();
            default:
                final List<T> list = new ArrayList<>(length);
                for (T element: ts) list.add(element);
                return Collections.unmodifiableList(list);
        }
    }

    /**
     * Returns new mutable {@link ArrayList} containing all elements of given varargs
     * in order they declared. Empty array produces empty list without initial array allocation.
     */
    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... ts) {
        final int length = ts.length;
        switch (length) {
            case 0:
                return new ArrayList<>();
            default:
                final ArrayList<T> list = new ArrayList<>(length);
                for (T element: ts) list.add(element);
                return list;
        }
    }


    /**
     * More than one option becomes a list; exactly one becomes a single positive button; with none
     * the builder comes back with neither items nor buttons.
     */
    public static AlertDialog.Builder buildOptionsDialog(Context context, final List<DialogOption> options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        int size = options.size();
        if (size > 1) {
            CharSequence[] optionLabels = new CharSequence[size];
            for (int i = 0; i < size; i++) {
                optionLabels[i] = options.get(i).label;
            }
            builder.setItems(optionLabels, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Labels are copied when the dialog is built, but clicks index into the live
                    // options list, so this guards against a shrunk list.
                    if (0 <= which && which < options.size()) {
                        options.get(which).onClick(dialog, which);
                    }
                }
            });
        } else if (size == 1) {
            builder.setMessage(null);
            // Here the option receives the positive-button constant as which, not index 0.
            builder.setPositiveButton(options.get(0).label, options.get(0));
        }

        return builder;
    }

    /**
     * @return true if none of the given product layouts has fields
     */
    public static boolean areAllEmpty(List<BaseLayout> productLayouts) {
        // check if all product layouts empty
        boolean bAllLayoutsEmpty = true;
        for (BaseLayout productLayout : productLayouts) {
            if (!isEmpty(productLayout.getFields())) {
                bAllLayoutsEmpty = false;
                break;
            }
        }
        return bAllLayoutsEmpty;
    }

    /**
     * Extract shared preferences to extract information after new naming of shared preferences
     */
    @SuppressWarnings("deprecation")
    public static void upgradeSharedPrefs(@NonNull final Context context) {
        // Runs only while the legacy preference file exists.
        File f = AppUtils2.getPrefsFile(context, "/shared_prefs/", "mTicketPreferences.xml");
        if (f.exists()) {
            LogCat.e("SharedPrefsUpgrade", "PrefUpgradeRequired " + f.getPath() + " found");

            SharedPreferences sp = context.getSharedPreferences("mTicketPreferences", Context.MODE_PRIVATE);
            Map<String, ?> all = sp.getAll();
            // Each legacy value is cast to the type it was stored with and saved as a string; a
            // value of another type throws ClassCastException.
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String k = entry.getKey();

                LogCat.v("SharedPrefsUpgrade", "upgrade Label: " + k);
                if (k.equals(PrefKey.ANONYMOUS_TYPE.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.ANONYMOUS_TYPE, (String) entry.getValue());
                }
                if (k.equals(PrefKey.CUSTOMER_LANGUAGE.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.CUSTOMER_LANGUAGE, (String) entry.getValue());
                }
                if (k.equals(PrefKey.CUSTOMER_LOGIN_TIMESTAMP.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.CUSTOMER_LOGIN_TIMESTAMP, String.valueOf((Long) entry.getValue()));
                }
                if (k.equals(PrefKey.CUSTOMER_PASSWORD.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.CUSTOMER_PASSWORD, (String) entry.getValue());
                }
                if (k.equals(PrefKey.CUSTOMER_PURCHASE_CONFIRM_LOGGED_IN.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.CUSTOMER_CONFIRMED_PURCHASE, String.valueOf((Boolean) entry.getValue()));

                }
                if (k.equals(PrefKey.CUSTOMER_PURCHASE_CONFIRM_STAY_LOGGED_IN.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.CHECKBOX_CONFIRM_PURCHASE, String.valueOf((Boolean) entry.getValue()));
                }
                if (k.equals(PrefKey.CUSTOMER_STAY_LOGGED_IN.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.CHECKBOX_LOGIN, String.valueOf((Boolean) entry.getValue()));
                }
                if (k.equals(PrefKey.CUSTOMER_USERNAME.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.CUSTOMER_USERNAME, (String) entry.getValue());
                }
                if (k.equals(PrefKey.DEFAULT_PAYMENT_METHOD_SETTABLE.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.DEFAULT_PAYMENT_METHOD_SETTABLE, String.valueOf((Boolean) entry.getValue()));
                }
                if (k.equals(PrefKey.KEEP_CURRENT_TICKETS_SEC.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.KEEP_CURRENT_TICKETS_SEC, String.valueOf((Integer) entry.getValue()));
                }
                if (k.equals(PrefKey.KEEP_INVALID_TICKETS_SEC.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.KEEP_INVALID_TICKETS_SEC, String.valueOf((Integer) entry.getValue()));
                }
                if (k.equals(PrefKey.LAST_ACTIVE_TAB.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.LAST_ACTIVE_TAB, (String) entry.getValue());
                }
                if (k.equals(PrefKey.LAST_ACTIVE_PRODUCT_TAB.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.LAST_ACTIVE_PRODUCT_TAB, (String) entry.getValue());
                }
                if (k.equals(PrefKey.LAST_MANIFEST_SYNC.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.LAST_MANIFEST_SYNC, String.valueOf((Long) entry.getValue()));
                }
                if (k.equals(PrefKey.LAST_PRODUCT_SYNC.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.LAST_MANIFEST_SYNC, String.valueOf((Long) entry.getValue()));
                }
                if (k.equals(PrefKey.LAST_TICKET_SYNC.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.LAST_TICKET_SYNC, String.valueOf((Long) entry.getValue()));
                }
                if (k.equals(PrefKey.SERVER_TIME_OFFSET.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.SERVER_TIME_OFFSET, String.valueOf((Long) entry.getValue()));
                }
                if (k.equals(PrefKey.SHOW_VALIDITY_HINT.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.SHOW_VALIDITY_HINT, String.valueOf((Boolean) entry.getValue()));
                }
                if (k.equals(PrefKey.TICKEOS_INSTANCE.storageKey)) {
                    MobileShopPrefs.saveString(context, MobileShopPrefKey.TICKEOS_INSTANCE, (String) entry.getValue());
                }
            }
            // remove old file
            if (f.exists() && !f.delete()) {
                LogCat.e("SharedPrefsUpgrade", "Failed to delete old SharedPreferences File.");
            }
            // the file TickeosPreferences.xml needs to be deleted
            f = AppUtils2.getPrefsFile(context, "/shared_prefs/", "TickeosPreferences.xml");
            if (f.exists() && !f.delete()) {
                LogCat.e("SharedPrefsUpgrade", "Failed to delete old SharedPreferences File.");
            }
        }
    }

    private static File getPrefsFile(Context context, String pathToFile, String filename) {
        File result = null;

        // The parent of the files directory is the app's data directory, so the result is <data
        // dir>/shared_prefs/<name>.
        String packageName = context.getApplicationContext().getFilesDir().getParentFile().getPath();
        result = new File(packageName + pathToFile + filename);

        return result;
    }

    /**
     * Returns {@link BaseGelfMessage} to be reported in case of any failure
     * during ticket rendering.
     *
     * @param ticketId      id of the ticket
     * @param failureReason message stating the reason of failure
     */
    public static BaseGelfMessage buildTicketFailure(final String ticketId, final String failureReason) {
        final BaseGelfMessage baseGelfMessage = new BaseGelfMessage();
        // Fixed code plus a ticket_id field, with device info added last.
        baseGelfMessage.setMessageCode("ticket_display_failure");
        baseGelfMessage.setMessage(failureReason);
        baseGelfMessage.addParam(new GelfField("ticket_id", ticketId));
        baseGelfMessage.addDeviceInfo();
        return baseGelfMessage;
    }

    /**
     * Reports a failure of ticket rendering: stores the message for the log upload and shows its
     * text in a dialog.
     */
    public static void showError(final Context context, final BaseGelfMessage failure) {
        saveTicket(context, failure);
        de.rendavia.mticket.DialogFactory.createDialog(context)
                .setMessage(failure.getMessage())
                .show();
    }

    /**
     * Partitions a big list into a list of smaller lists of the desired size.
     * The last list in the returned value has potentially less elements than the desired size.
     * <p>
     * This method can be considered as the inverse of {@link List#addAll(java.util.Collection)}.
     * The desiredSize of the returned lists is a non negative number greater 0.
     *
     * @param listToPartition the list to partition
     * @param desiredSize     the size of the small lists (last one less than that)
     * @return list of lists with elements of the given list. Each element of the given list is replicated
     * in one of the result lists. Empty list if the input list is empty.
     * @throws IllegalArgumentException if desiredSize is less 1 (0 or negative)
     */
    @NonNull
    public static <T> List<List<T>> partition(@NonNull final List<T> listToPartition, final int desiredSize) {
        // Example: 5 elements with size 2 give [a, b], [c, d], [e].
        List<List<T>> result = new ArrayList<>();
        if (desiredSize < 1) {
            throw new IllegalArgumentException("desiredSize must be 1 or greater");
        }
        for (int i = 0; i < listToPartition.size(); i += desiredSize) {
            // The parts are subList views of the input, not copies; structural changes to the
            // input invalidate them.
            result.add(listToPartition.subList(i, Math.min(i + desiredSize, listToPartition.size())));
        }
        return result;
    }

    /**
     * Sorts a copy; the given list keeps its order.
     */
    public static List<String> sortStrings(List<String> list) {
        StringComparator comparator = StringComparator.DEFAULT;
        List<String> newList = new ArrayList<>(list);
        Collections.sort(newList, comparator);
        return newList;
    }

    /**
     * Stores the given message in the database in background,
     * cancelling a previously started task
     *
     * @param context context whose application context is used
     * @param ticket  the message to store
     */
    public static void saveTicket(final Context context, final BaseGelfMessage ticket) {

        // A cancelled task that has already started writing still finishes, because the task
        // checks cancellation only before writing.
        if (runningTask != null) {
            runningTask.cancel(true);
        }

        if (context != null) {
            // The application context is stored instead of the caller's context. A null context
            // still cancels the previous task but starts none.
            runningTask = new DatabaseSaveTask(context.getApplicationContext(), ticket).execute();
        }
    }
}
