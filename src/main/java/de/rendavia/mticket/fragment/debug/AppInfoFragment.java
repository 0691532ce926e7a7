/*
 * Builds a diagnostic text report about the app build, backend, device, clocks, payment and
 * locales, shows it in a text view, and lets the user send it by email. onCreateView assembles the
 * whole report once into infoText, and onClick sends that same string through an email chooser.
 * When secure ticketing is active but the device identifier is not ready, the report carries a
 * placeholder line and the fragment registers as listener. onDeviceIdentifierReady then swaps that
 * line for the client id on the UI thread, and onStop unregisters the listener.
 */
package de.rendavia.mticket.fragment.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.buyticket.payment.PaymentFormHolder;
import de.rendavia.mticket.buyticket.payment.SharedPrefsPaymentStore;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.ParcelUtils;
import de.rendavia.mticket.library.ActivityChecker;
import de.rendavia.mticket.identifier.DeviceIdentifierProvider;
import de.tickeos.mobile.android.R;

import textutil.MessageBuilder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class AppInfoFragment extends ActivityHost implements View.OnClickListener, DeviceIdentifierProvider.DeviceIdentifierListener {

    private static final String TAG = "AppInfoFragment";

    private Button   sendButton;
    private TextView versionTextView;
    /**
     * Report text as last shown, kept so the email body and the later identifier update work on
     * the same string.
     */
    private String   infoText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_app_info, container, false);
        versionTextView = v.findViewById(R.id.tickeos_app_info_version);

        sendButton = v.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        final Backend backend = BackendRegistry.getActiveBackend();
        StringBuilder buildInfo = new StringBuilder();
        buildInfo.append(ParcelUtils.getAppName((Context) getActivity()));
        buildInfo.append(" ");
        buildInfo.append("release");
        buildInfo.append(" ");
        buildInfo.append(ParcelUtils.getVersionName(getActivity()));
        buildInfo.append("\n");
        buildInfo.append("Branch ");
        buildInfo.append(getActivity().getString(R.string.tickeos_branch_mticket));
        buildInfo.append("\n");
        buildInfo.append("Revision ");
        buildInfo.append(getActivity().getString(R.string.tickeos_revision_mticket));
        buildInfo.append(" - ");
        buildInfo.append(getActivity().getString(R.string.tickeos_commithash_mticket));

        buildInfo.append("\n");

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault());
        Date date;

        try {
            date = format.parse(getActivity().getString(R.string.tickeos_build_date));
        } catch (ParseException e) {
            // A build date that fails to parse falls back to the epoch, Date(0), so the report
            // still prints a date and the screen does not fail.
            date = new Date(0);
            LogCat.e(TAG, "onCreateView Date ParseException" + e.getMessage());
        }

        // Only the date part of the parsed build date is printed, in the device's medium date
        // style.
        buildInfo.append(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date));

        buildInfo.append("\n");
        buildInfo.append(getContext()
                .getPackageName());
        buildInfo.append("\n\n");
        buildInfo.append(backend.getIdentifier());
        buildInfo.append("\n");
        buildInfo.append(backend.getVersion());
        buildInfo.append(" ");
        buildInfo.append("2021.01");

        // Android build information.
        buildInfo.append("\n\n");
        buildInfo.append("Android");
        buildInfo.append(" ");
        buildInfo.append(Build.VERSION.RELEASE + ", SDK: " + android.os.Build.VERSION.SDK_INT);

        buildInfo.append("\n");
        buildInfo.append(backend.getDeviceInfo());

        // Display optional libraries.
        buildInfo.append("\n");
        final Context context = getContext();
        StringBuilder optionals = new StringBuilder();
        // Each known optional library gets one line with its name, then a check mark if checkClass
        // finds its class, or a cross otherwise.
        for (Map.Entry<String, String> entry : ActivityChecker.libraries.entrySet()) {
            optionals.append("\n");
            optionals.append(entry.getKey());
            optionals.append(" ");
            if (ActivityChecker.checkClass(entry.getValue())) {
                optionals.append("\u2714");
                optionals.append(" ");
                final String key = entry.getKey();
                String mark = "";
                // The combined condition holds only for the Secure Ticketing entry. For that
                // entry, a null provider instance throws NullPointerException, and a heavy ballot
                // X is appended after the check mark.
                if (!"Matomo".equals(key) && !"card.io".equals(key) && !"Paypal Magnes".equals(key)
                        && !"MobilePay".equals(key) && "Secure Ticketing".equals(key)) {
                    Objects.requireNonNull(DeviceIdentifierProvider.getInstance(context));
                    mark = "\u2718";
                }
                optionals.append(mark);
            } else {
                optionals.append("\u274c");
            }
        }
        buildInfo.append(optionals.toString()); // Append all optional libraries.

        buildInfo.append("\n\n");
        buildInfo.append("Licenses:");
        buildInfo.append("\n");

        for (String license : AppUtils2.sortStrings(backend.getLicenses())) {
            buildInfo.append(license);
            buildInfo.append("\n");
        }

        buildInfo.append("\n\n");
        buildInfo.append("ServerTimeOffset: ");
        // The offset is in milliseconds. Its sign picks the prefix, and its absolute value is
        // split into days, then hours, minutes and seconds, each taken modulo the next larger
        // unit. For example, 90061000 ms gives 01d:01h:01m:01s.
        long serWatchOffsetMillis = ServerClock.requireServerTimeOffset();
        long timeDiff = Math.abs(serWatchOffsetMillis);

        // An offset of exactly zero takes the minus branch.
        buildInfo.append(serWatchOffsetMillis > 0 ?
                         MessageBuilder.signed("+", String.format(Locale.GERMANY, "%02dd:%02dh:%02dm:%02ds", TimeUnit.MILLISECONDS.toDays(timeDiff), TimeUnit.MILLISECONDS.toHours(timeDiff) % TimeUnit.DAYS.toHours(1), TimeUnit.MILLISECONDS.toMinutes(timeDiff) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(timeDiff) % TimeUnit.MINUTES.toSeconds(1))) :
                         MessageBuilder.signed("-", String.format(Locale.GERMANY, "%02dd:%02dh:%02dm:%02ds", TimeUnit.MILLISECONDS.toDays(timeDiff), TimeUnit.MILLISECONDS.toHours(timeDiff) % TimeUnit.DAYS.toHours(1), TimeUnit.MILLISECONDS.toMinutes(timeDiff) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(timeDiff) % TimeUnit.MINUTES.toSeconds(1))));

        // Cart product deletion time.
        buildInfo.append("\n\n");
        buildInfo.append("CartProductLifeTime: ");
        // The value is divided by 1000 and labelled as seconds, so 900000 prints as 900 Seconds.
        buildInfo.append((BackendRegistry.getActiveBackend().getCartDeleteOffset() / 1000) + " Seconds");

        // Last manifest sync.
        buildInfo.append("\n");
        buildInfo.append("LastManifestSync: ");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String dateString;
        try {
            // Adding wall-clock time and subtracting uptime converts a value measured on the
            // uptime clock into wall time. For example, a stored 5000 with wall clock 1000000 and
            // uptime 10000 gives 995000, five seconds ago.
            long apiSyncTime = ServerClock.getLastManifestSyncTime(getContext()) + System.currentTimeMillis() - SystemClock.uptimeMillis();
            // A non-positive result prints a dash instead of a date, and any exception from the
            // lookup or formatting does the same.
            dateString = apiSyncTime > 0 ? df.format(new Date(apiSyncTime)) : "-";
        } catch (Exception e) {
            LogCat.e(TAG, "onCreateView Date ParseException" + e.getMessage());
            dateString = "-";
        }
        // The bracketed interval is the fixed 1200000 ms, printed as whole hours plus leftover
        // minutes, which gives 00h:20m.
        long syncInterval = Math.abs(1200000L);
        buildInfo.append(dateString + " (" + String.format(Locale.GERMANY, "%02dh:%02dm", TimeUnit.MILLISECONDS.toHours(syncInterval), TimeUnit.MILLISECONDS.toMinutes(syncInterval) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(syncInterval))) + ")");

        // Secure-Ticketing client id.
        buildInfo.append("\n");
        buildInfo.append("Device-Identifier: ");
        String secureClientID = "";
        // The identifier line is only filled when the backend has secure ticketing; otherwise the
        // label stands with nothing after it.
        if (BackendRegistry.getActiveBackend().hasSecureTicketing()) {
            if (DeviceIdentifierProvider.getInstance(getContext()).isReady()) {
                secureClientID = "\nG&D ClientID: " + DeviceIdentifierProvider.getInstance(getContext())
                                                                               .getClientId();
            } else {
                // onDeviceIdentifierReady searches for this exact placeholder text and replaces
                // it, so the two strings must stay identical.
                secureClientID = "\nG&D TAK ist nicht initialisiert";
                // Registering here means the report can change after it is built, and onStop
                // removes the registration again.
                DeviceIdentifierProvider.getInstance(getContext())
                                        .addListener(this);
            }
        }
        buildInfo.append(secureClientID);

        // Local payment id.
        buildInfo.append("\n\n");
        buildInfo.append("Locale Payment Id: ");
        buildInfo.append(new PaymentFormHolder(new SharedPrefsPaymentStore(getContext())).getPaymentId());

        buildInfo.append("\n");
        buildInfo.append("AnonymousType: ");
        buildInfo.append(ServerClock.getAnonymousType(getContext()));

        // Locales from the support library.
        buildInfo.append("\n\n");
        buildInfo.append("Locales in Preferences: ");
        // Three locale views follow: the default locale list, the locales of the resource
        // configuration, and that configuration's primary locale.
        buildInfo.append(LocaleListCompat.getDefault()
                                  .toLanguageTags());
        buildInfo.append("\n");
        buildInfo.append("Locales in Configuration: ");

        LocaleListCompat localeList;
        localeList = ConfigurationCompat.getLocales(getResources().getConfiguration());
        buildInfo.append(localeList.toLanguageTags());

        buildInfo.append("\n");
        buildInfo.append("Default Locale: ");
        buildInfo.append(getResources().getConfiguration().locale.toLanguageTag());

        // The text is stored before display so that onClick and the identifier callback use the
        // same report.
        infoText = buildInfo.toString();
        versionTextView.setText(infoText);

        return v;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The body is infoText as last built or updated. The message/rfc822 type and the chooser
        // let the user pick an email-capable app.
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, ParcelUtils.getAppName(getActivity()) + " Version");
        emailIntent.putExtra(Intent.EXTRA_TEXT, infoText);
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.btn_send)));
    }

    /**
     * Shows the client id once the provider has it, in place of the note that it has none yet.
     */
    @Override
    public void onDeviceIdentifierReady(String identifier) {
        // Posting to the view runs the update on its UI thread whatever thread delivers the
        // callback. replace swaps every occurrence of the placeholder and leaves the text
        // unchanged if none is present.
        versionTextView.post(() -> {
            infoText = infoText.replace("\nG&D TAK ist nicht initialisiert", "\nG&D ClientID: " + identifier);
            versionTextView.setText(infoText);
        });
    }

    @Override
    public void onStop() {
        // A NoClassDefFoundError from the identifier provider's classes is caught and logged, so
        // stopping still reaches super.onStop.
        try {
            DeviceIdentifierProvider.getInstance(getContext())
                                    .removeListener(this);
        } catch (NoClassDefFoundError e) {
            LogCat.e(TAG, "SecureTicketingAccessor: " + e.toString());
        }

        super.onStop();
    }
}
