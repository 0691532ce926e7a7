/*
 * Gathers static helpers that keep no state of their own: manifest permission and package lookups,
 * storage name and key checks, PHP-style regex compilation and parsing of form validators from
 * JSON, symmetric ciphers and hashing, currency and decimal formatting, parcel encoding of JSON
 * trees and lists, URI handling, and payment parameters. createAesKey and resolveUrl read the
 * active backend from BackendRegistry. writeJsonElement and readJsonElement must agree on their
 * type codes, and writeParcelableList and readParcelableList on their size prefix.
 */
package de.rendavia.mticket;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.HexUtil;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.context.ContextSingleton;
import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.layoutfields.validator.DateValidator;
import de.rendavia.mticket.layoutfields.validator.EqualToFieldValidator;
import de.rendavia.mticket.layoutfields.validator.LocationValidator;
import de.rendavia.mticket.layoutfields.validator.MaxLengthValidator;
import de.rendavia.mticket.layoutfields.validator.MaxValidator;
import de.rendavia.mticket.layoutfields.validator.MinLengthValidator;
import de.rendavia.mticket.layoutfields.validator.MinValidator;
import de.rendavia.mticket.layoutfields.validator.RegexpValidator;
import de.rendavia.mticket.layoutfields.validator.RelativeDateValidator;
import de.rendavia.mticket.layoutfields.validator.RequiredForOthersValidator;
import de.rendavia.mticket.layoutfields.validator.RequiredIfValidator;
import de.rendavia.mticket.layoutfields.validator.Validator;
import de.rendavia.mticket.layoutfields.validator.ValidatorDateFormats;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.storage.StorageValidatorException;
import de.rendavia.mticket.model.ticket.InheritElement;
import de.rendavia.mticket.model.ticket.TicketStateResult;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.signature.ChecksumSource;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {

    /**
     * Gives false for null. Otherwise it gives TextUtils.isGraphic's answer: whether the text has
     * any printable, non-whitespace character.
     */
    public static boolean isGraphic(CharSequence target) {
        return target != null && TextUtils.isGraphic(target);
    }

    public static String getAppName(Context context) {
        return context.getResources().getString(R.string.tickeos_app_name);
    }

    public static String getCustomerId(String userId) {
        // Only ids with the "customer_" prefix yield a customer id. For example, "customer_42"
        // gives "42", while null or any other prefix gives null.
        if (userId == null || !userId.startsWith("customer_")) {
            return null;
        }

        return userId.substring("customer_".length());
    }

    public static StringBuilder appendPlaceholders(StringBuilder stringBuilder, int count) {
        // Appends count question marks, each followed by a comma. For example, count 3 adds
        // "?,?,?," before the trim below.
        for (int i = 0; i < count; i++) {
            stringBuilder.append("?,");
        }
        // Cuts exactly one character, whatever count is, so callers are expected to pass a count
        // of at least one.
        stringBuilder.setLength(stringBuilder.length() - 1);
        return stringBuilder;
    }

    public static void setWindowFlag(Activity activity) {
        if (activity != null) {
            // The window ignores touches until clearWindowFlag removes the same flag. A null
            // activity is only logged.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            LogCat.e("WindowManager", "Activity is null in Class.");
        }
    }

    public static boolean hasContactsPermission(Context context) {
        return AppUtils.hasPermission(context, Manifest.permission.READ_CONTACTS);
    }

    public static void validateValueLength(@NonNull String value) throws StorageValidatorException {
        // Values longer than 1024 characters throw, and exactly 1024 passes.
        if (value.length() > 1024) {
            throw new StorageValidatorException("The value has a maximum length of 1024"
                    + " characters. The provided value is " + value.length() + " long.");
        }
    }

    public static AlertDialog.Builder createInfoDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.info);
    }

    public static void validateStorageName(@NonNull String name) throws StorageValidatorException {
        // Lowercase letter runs joined by single underscores: "ticket_store" passes, but
        // "ticket__store", "_store" and "Store" fail. The length must also be 3 to 50.
        final Pattern storageNamePattern = Pattern.compile("^[a-z]+(_[a-z]+)*$");
        if (name.length() < 3 || name.length() > 50 || !storageNamePattern.matcher(name).matches()) {
            throw new StorageValidatorException("The Storage name has a minimum length of 3 characters and" +
                    " a maximum length of 50 characters. The name has to match the following pattern: " +
                    storageNamePattern.pattern());
        }
    }

    /**
     * Turns a delimited pattern such as "/^[0-9]{5}$/i" into a Java Pattern. The i, s and m
     * modifiers map to CASE_INSENSITIVE, DOTALL and MULTILINE, and any other modifier letter is
     * ignored. A null pattern throws PatternSyntaxException.
     */
    public static Pattern compilePhpPattern(String phpPattern) {
        if (phpPattern == null) {
            throw new PatternSyntaxException("phpPattern can not be null", "null", 0);
        }

        // Only slashes count as delimiters. The first and the last slash bound the pattern, so
        // slashes between them stay part of it.
        int start = phpPattern.indexOf("/");
        int end = phpPattern.lastIndexOf("/");

        // split "/pattern/flags" into the pattern and its modifier flags
        String flags = "";
        // A string without two distinct slashes, such as "[0-9]+", is compiled unchanged with no
        // flags. Any text before the first slash is dropped.
        if (end > 0 && start != end) {
            String pattern = phpPattern.substring(start + 1, end);
            if (phpPattern.length() > end) {
                flags = phpPattern.substring(end + 1);
            }
            phpPattern = pattern;
        }

        int f = 0;
        if (flags.contains("i")) {
            f |= Pattern.CASE_INSENSITIVE;
        }
        if (flags.contains("s")) {
            f |= Pattern.DOTALL;
        }
        if (flags.contains("m")) {
            f |= Pattern.MULTILINE;
        }

        return Pattern.compile(phpPattern, f);
    }

    public static String encryptDes(String plainText, ChecksumSource source) {
        if (plainText == null) {
            return null;
        }
        try {
            // DESKeySpec uses the first 8 bytes of the source. Fewer than 8 bytes raise
            // InvalidKeyException, which ends in the fallback below.
            DESKeySpec desKeySpec = new DESKeySpec(source.toBytes());
            SecretKeyFactory desKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = desKeyFactory.generateSecret(desKeySpec);

            byte[] clearText = plainText.getBytes("UTF-8");

            // The plain "DES" name takes the provider's default mode and padding, so decryptDes
            // uses the same name to match.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(clearText), Base64.NO_WRAP);
        } catch (InvalidKeyException | UnsupportedEncodingException | InvalidKeySpecException
                    | NoSuchAlgorithmException | BadPaddingException | NoSuchPaddingException
                    | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // On any of the caught failures the input text comes back unchanged.
        return plainText;
    }

    /**
     * Reverses encryptDes with a key built from the same checksum source. On a caught failure the
     * Base64 input comes back unchanged, and malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught here.
     */
    public static String decryptDes(String base64EncodedText, ChecksumSource source) {
        if (base64EncodedText == null) {
            return null;
        }
        try {
            DESKeySpec desKeySpec = new DESKeySpec(source.toBytes());
            SecretKeyFactory desKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = desKeyFactory.generateSecret(desKeySpec);

            byte[] encryptedWithoutB64 = Base64.decode(base64EncodedText, Base64.NO_WRAP);

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plainTextPwdBytes = cipher.doFinal(encryptedWithoutB64);
            // Decodes with the platform default charset, which is UTF-8 on Android and so matches
            // encryptDes.
            return new String(plainTextPwdBytes);
        } catch (InvalidKeyException | InvalidKeySpecException | NoSuchAlgorithmException
                    | BadPaddingException | NoSuchPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return base64EncodedText;
    }

    public static int dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 7
        // dp at density 1.5 gives 10.5 + 0.5, so 11.
        return (int) (dp * density + 0.5f);
    }
    /**
     * performs a haptic error feedback vibration
     * @param vibrator view to vibrate on
     */
    public static void performErrorHaptic(View vibrator) {
        if (vibrator != null) {
            // Uses virtual-key feedback and ignores the user's global haptic setting. The log line
            // is reached only when a view was given.
            vibrator.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        } else {
            return;
        }

        LogCat.v("HapticFeedbackHandler", "performed haptic error feedback");
    }

    public static Intent createAppSettingsIntent(Context context) {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Points the settings screen at this app through a package URI built from its own package
        // name.
        final Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }

    public static String formatCurrency(BigDecimal value, String currencyCode) {
        // Currency.getInstance throws IllegalArgumentException for an unknown code.
        Currency currency = Currency.getInstance(currencyCode);
        Locale locale;
        // The locale follows the currency: EUR is formatted as German in Germany, CHF as German in
        // Switzerland, DKK as Danish in Denmark, and any other code in the device locale. For
        // example, 3.5 EUR becomes "3,50 €".
        if ("EUR".equalsIgnoreCase(currencyCode)) {
            locale = new Locale("de", "de");
        } else if ("CHF".equalsIgnoreCase(currencyCode)) {
            locale = new Locale("de", "ch");
        } else if ("DKK".equalsIgnoreCase(currencyCode)) {
            locale = new Locale("da", "dk");
        } else {
            locale = Locale.getDefault();
        }
        NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
        nf.setCurrency(currency);
        // Minimum and maximum fraction digits are both the currency's default, for example 2 for
        // EUR, so every amount shows exactly that many.
        nf.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        nf.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        return nf.format(value);
    }

    public static boolean isNotNeverOption(BaseLayoutField option) {
        final String visibleIfType = option.getVisibleIfType();
        // A null type counts as not "never", so it returns true.
        return !"never".equals(visibleIfType);
    }

    public static String sha1Hex(String text) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // Hashes the text's bytes in the platform default charset. The catch leaves the result
            // as an empty string when SHA-1 is unavailable.
            digest.update(text.getBytes());
            result = HexUtil.toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            LogCat.e("HashAlgorithms", "NoSuchAlgorithmException in getSha1(): " + e.getMessage());
        }
        return result;
    }

    /**
     * @param catalogItem CatalogItem to get the product id from
     * @param activity TickeosActivity to start fragment in
     */
    public static void openCreditProduct(boolean pjaxCheck, CatalogItem catalogItem, TickeosActivity activity) {
        // With pjaxCheck set and an item given, opens the item's product screen with origin
        // "credit". Otherwise a timetable item opens the external journey planner when one is
        // configured. Every other case, including a null item, shows a not-purchasable message and
        // tracks it as an error; timetable items get the timetable wording.
        if (catalogItem != null && pjaxCheck) {
            final ActivityHost fragment = new ProductFragment(catalogItem.getProductIdentifier(), null);
            fragment.initArguments().putString("origin", "credit");
            activity.getEosFragmentManager().showFragment(fragment, null, 0, null, true, "ProductFragment", -1);
        } else {
            int errorMessage = R.string.tickeos_credit_notpurchasable_msg;
            if (catalogItem != null && catalogItem.isTimetable()) {
                errorMessage = R.string.tickeos_credit_notpurchasable_timetable_msg;
            }
            if (catalogItem != null && catalogItem.isTimetable() && TickeosLibraryInternal.getJourneyPlannerIntent() != null) {
                TickeosLibraryInternal.startExternalActivity(activity, TickeosLibraryInternal.getJourneyPlannerIntent());
                // -1 records that the planner was opened, so no dialog follows.
                errorMessage = -1;
            }
            if (errorMessage != -1) {
                new AlertDialog.Builder(activity)
                        .setMessage(errorMessage)
                        .setNeutralButton(R.string.dialog_set, null)
                        .show();
                Tracker.getInstance().trackErrorEvent("global", activity.getApplicationContext().getString(errorMessage));
            }
        }
    }
    public static JsonElement readJsonElement(Parcel in) {
        // Reads what writeJsonElement wrote. Codes are 0 null, 1 serialized number, 2 string, 3
        // boolean as an int, 4 array with its size, and 5 object with its size and name-value
        // pairs. Children are read recursively, and any other code throws BadParcelableException.
        final int type = in.readInt();
        switch (type) {
            case 0:
                return JsonNull.INSTANCE;
            case 1:
                return new JsonPrimitive((Number) in.readSerializable());
            case 2:
                return new JsonPrimitive(in.readString());
            case 3:
                return new JsonPrimitive(in.readInt() != 0);
            case 4: {
                int size = in.readInt();
                JsonArray array = new JsonArray();
                // The pre-decrement loop runs exactly size times: size 2 reads two children, and 0
                // or a negative size reads none.
                while (--size >= 0) {
                    array.add(readJsonElement(in));
                }
                return array;
            }
            case 5: {
                int size = in.readInt();
                JsonObject array = new JsonObject();
                while (--size >= 0) {
                    array.add(in.readString(), readJsonElement(in));
                }
                return array;
            }
            default:
                throw new BadParcelableException("invalid type: " + type);
        }
    }
    public static String formatDecimal(BigDecimal value, char decimalSeparator, int fractionDigits) {
        // Keeps the default locale's pattern and grouping but replaces its decimal separator. It
        // rounds half up to exactly fractionDigits, so 2.345 with ',' and 2 gives "2,35".
        DecimalFormat df = new DecimalFormat();
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(decimalSeparator);
        df.setDecimalFormatSymbols(otherSymbols);
        df.setRoundingMode(RoundingMode.HALF_UP);
        df.setMinimumFractionDigits(fractionDigits);
        df.setMaximumFractionDigits(fractionDigits);
        return df.format(value);
    }
    public static <T extends Parcelable> T copyParcelable(Parcel parcel, T parcelable, ClassLoader classLoader) {
        // Null gives null without touching the parcel.
        if (parcelable == null) {
            return null;
        }

        // Rewinds before both the write and the read, so the read starts at the object just
        // written. Whatever the parcel held at its start is overwritten.
        parcel.setDataPosition(0);
        parcel.writeParcelable(parcelable, 0);
        parcel.setDataPosition(0);
        return parcel.readParcelable(classLoader);
    }
    public static int parseColorSafe(String color) {
        if (color != null) {
            // A missing "#" is added, so "ff0000" parses like "#ff0000".
            if (!color.startsWith("#", 0)) {
                color = "#" + color;
            }
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                LogCat.stackTrace("GraphicUtils", "Parsing color: " + color + " failed!", e);
                // Null or an unparsable value gives 0, the same int that "#00000000" parses to.
                return 0;
            }
        }
        return 0;
    }

    public static void putPaymentParams(TickeosActivity activity, PaymentMethod method, Map<String, String> params) {
        // A null activity throws IllegalArgumentException, while a null method leaves params
        // untouched.
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (method == null) {
            return;
        }

        BaseLayoutField doneUrlOption = AppUtils.findOption(method.getLayoutBlocks(), "done_url");
        BaseLayoutField cancelUrlOption = AppUtils.findOption(method.getLayoutBlocks(), "cancel_url");
        // A return address pair is generated only when the method's layout asks for a done or a
        // cancel URL. One pair serves both keys.
        if (doneUrlOption != null || cancelUrlOption != null) {
            ActivityUris.UriPair uriPair = activity.generateUriPair();

            if (doneUrlOption != null) {
                params.put("done_url", uriPair.getDoneUri().toString());
            }
            if (cancelUrlOption != null) {
                params.put("cancel_url", uriPair.getCancelUri().toString());
            }
        }

        BaseLayoutField magnesGuid = AppUtils.findOption(method.getLayoutBlocks(), "magnes_guid");
        if (magnesGuid != null) {
            params.put("magnes_guid", null);
        }

        BaseLayoutField googlePayment = AppUtils.findOption(method.getLayoutBlocks(), "google_pay_payment_data");
        if (googlePayment != null) {
            Objects.requireNonNull(ContextSingleton.getInstance(activity));
            JsonElement paymentData = JsonNull.INSTANCE;
            if (paymentData != null && !paymentData.isJsonNull()) {
                params.put("google_pay_payment_data", GsonProvider.getGson().toJson(paymentData));
            }
        }
    }

    public static void clearWindowFlag(Activity activity) {
        if (activity != null) {
            // Gives touches back to the window after setWindowFlag. A null activity is only
            // logged.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            LogCat.e("WindowManager", "Activity is null in Class.");
        }
    }
    public static boolean hasPermission(Context context, String permission) {
        try {
            // Looks the permission up among those the app's manifest requests, not those granted
            // at run time. A package lookup failure or a manifest without permissions gives false.
            final String[] requestedPermissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requestedPermissions != null) {
                for (String p : requestedPermissions) {
                    if (permission.equals(p)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogCat.stackTrace("PermissionUtils", e);
        }
        return false;
    }
    public static Key createAesKey() {
        // Reads the key bytes in the platform default charset.
        final byte[] applicationKey = BackendRegistry.getActiveBackend().getApplicationKey().getBytes();
        final byte[] aesKey;

        // Fits the key to an AES length with zero padding or cutting. Up to 16 bytes become 16, 17
        // to 24 become 24, and anything longer is cut to 32; for example, a 20-byte key gets 4
        // zero bytes.
        if (applicationKey.length <= 16) {
            aesKey = Arrays.copyOf(applicationKey, 16);
        } else if (applicationKey.length <= 24) {
            aesKey = Arrays.copyOf(applicationKey, 24);
        } else {
            aesKey = Arrays.copyOf(applicationKey, 32);
        }

        return new SecretKeySpec(aesKey, "AES");
    }
    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            // Returns the manifest's versionName, which can be null. If the package lookup fails,
            // the initial empty string is returned.
            PackageInfo packageinfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            versionName = packageinfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionName;
    }
    public static void validateStorageKey(@NonNull String key) throws StorageValidatorException {
        // Runs of lowercase letters and digits joined by one or more '_' or '-': "key-1" and
        // "a__b" pass, "-key" and "key_" fail. The length must also be 3 to 50.
        final Pattern pattern = Pattern.compile("^[a-z0-9]+(?:[_-]+[a-z0-9]+)*$");
        if (key.length() < 3 || key.length() > 50 || !pattern.matcher(key).matches()) {
            throw new StorageValidatorException("The Storage key has a minimum length of 3 characters and" +
                    " a maximum length of 50 characters.The key has to match the following " +
                    "pattern: " + pattern.pattern());
        }
    }
    public static void writeParcelableList(Parcel out, Collection<? extends Parcelable> list, int flags) {
        if (list == null) {
            // -1 marks a null list. Otherwise the size comes first and then each entry, the layout
            // readParcelableList reads.
            out.writeInt(-1);
        } else {
            out.writeInt(list.size());
            for (Parcelable entry : list) {
                out.writeParcelable(entry, flags);
            }
        }
    }
    /**
     * Null gives null.
     */
    public static URI toAsciiUri(String urlString) {
        if (urlString == null) {
            return null;
        }
        try {
            // A string that is not a valid URI is logged and gives null.
            final URI uri = new URI(urlString);
            String host;
            try {
                host = new URL(urlString).getHost();
            } catch (MalformedURLException e) {
                host = "";
            }
            // Converts an internationalized host to its ASCII form. IDN.toASCII throws
            // IllegalArgumentException for a host it cannot convert, and that exception is not
            // caught.
            host = IDN.toASCII(host);
            // Scheme, user info, port, path, query and fragment are carried over into the new URI
            // around the converted host.
            return new URI(uri.getScheme(), uri.getUserInfo(), host, uri.getPort(), uri.getPath(), uri.getQuery(), uri.getFragment());
        } catch (URISyntaxException e) {
            LogCat.v("UriHelper", "URISyntaxException for url " + urlString + ": " + e.getMessage());
            return null;
        }
    }
    /**
     * For each group, keeps options whose changeable-if type is "always". When the flag is set, it
     * also keeps options whose visible-if type is "never".
     */
    public static List<BaseLayout> filterVisibleOptions(List<BaseLayout> originalOptionGroups, boolean includeNeverVisibleOptions) {
        final List<BaseLayout> filteredOptionGroups = new ArrayList<>();

        for (BaseLayout optionGroup : originalOptionGroups) {
            final List<BaseLayoutField> optionFields = optionGroup.getFields();
            final List<BaseLayoutField> filteredOptionFields = new ArrayList<>();

            for (BaseLayoutField optionField : optionFields) {
                if (AppUtils.isAlwaysOption(optionField)) {
                    filteredOptionFields.add(optionField);
                } else if (includeNeverVisibleOptions && !AppUtils.isNotNeverOption(optionField)) {
                    filteredOptionFields.add(optionField);
                }
            }

            // Groups left with no options are dropped. Kept groups are the same objects with their
            // field lists replaced, so the caller's groups are changed too.
            if (filteredOptionFields.size() > 0) {
                optionGroup.setFields(filteredOptionFields);
                filteredOptionGroups.add(optionGroup);
            }
        }

        return filteredOptionGroups;
    }
    /**
     * Writes a type code before each value and recurses into arrays and objects after writing
     * their size. For example, a one-element array holding true is written as 4, 1, 3, 1.
     */
    public static void writeJsonElement(JsonElement element, Parcel parcel) {
        if (element == null || element.isJsonNull()) {
            // A Java null and a JSON null are both written as 0, so either one reads back as
            // JsonNull.
            parcel.writeInt(0);
        } else if (element.isJsonPrimitive()) {
            final JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isNumber()) {
                parcel.writeInt(1);
                // writeSerializable keeps the Number's concrete class, which readJsonElement gets
                // back with readSerializable.
                parcel.writeSerializable(primitive.getAsNumber());
            } else if (primitive.isBoolean()) {
                parcel.writeInt(3);
                parcel.writeInt(primitive.getAsBoolean() ? 1 : 0);
            } else if (primitive.isString()) {
                parcel.writeInt(2);
                parcel.writeString(primitive.getAsString());
            } else {
                // A primitive that is not a number, boolean or string throws instead of writing a
                // code.
                throw new InvalidParameterException("primitive element has unknown type: " + element);
            }
        } else if (element.isJsonArray()) {
            parcel.writeInt(4);
            final JsonArray array = element.getAsJsonArray();
            parcel.writeInt(array.size());
            for (JsonElement child : array) {
                writeJsonElement(child, parcel);
            }
        } else if (element.isJsonObject()) {
            parcel.writeInt(5);

            final Set<Map.Entry<String, JsonElement>> members = element.getAsJsonObject().entrySet();
            parcel.writeInt(members.size());
            for (Map.Entry<String, JsonElement> entry : members) {
                parcel.writeString(entry.getKey());
                writeJsonElement(entry.getValue(), parcel);
            }
        } else {
            throw new InvalidParameterException("element has unknown type: " + element);
        }
    }
    /**
     * Builds one Validator per entry, chosen by its "type". Entries whose type is missing or JSON
     * null are skipped, and an unknown type throws JsonParseException. Each entry must be a JSON
     * object with a "message"; an entry missing a key its type needs fails when that key is read.
     */
    public static List<Validator> parseValidators(ViewType element, JsonArray validatorData) {
        List<Validator> validators = new ArrayList<>(validatorData.size());

        for (JsonElement e : validatorData) {
            final JsonObject validatorElement = e.getAsJsonObject();

            try {
                Validator validator;
                final String type = GsonProvider.isJsonNull(validatorElement.get("type")) ? null
                        : validatorElement.get("type").getAsString();
                if (type == null) {
                    continue;
                }
                final String message = validatorElement.get("message").getAsString();

                if ("required".equals(type)) {
                    validator = new LocationValidator(element, message);
                } else if ("required_for_others".equals(type)) {
                    validator = new RequiredForOthersValidator(element, message);
                } else if ("required_if".equals(type)) {
                    final String phpPattern = validatorElement.get("pattern").getAsString();
                    final String targetFieldName = validatorElement.get("field").getAsString();
                    validator = new RequiredIfValidator(element, message, AppUtils.compilePhpPattern(phpPattern),
                            targetFieldName);
                } else if ("regexp".equals(type)) {
                    final String phpPattern = validatorElement.get("pattern").getAsString();
                    validator = new RegexpValidator(element, message, AppUtils.compilePhpPattern(phpPattern));
                } else if ("min_length".equals(type)) {
                    int minLength = validatorElement.get("min_length").getAsInt();
                    validator = new MinLengthValidator(element, message, minLength);
                } else if ("max_length".equals(type)) {
                    int maxLength = validatorElement.get("max_length").getAsInt();
                    validator = new MaxLengthValidator(element, message, maxLength);
                } else if ("min".equals(type)) {
                    int min = validatorElement.get("min").getAsInt();
                    validator = new MinValidator(element, message, min);
                } else if ("max".equals(type)) {
                    int max = validatorElement.get("max").getAsInt();
                    validator = new MaxValidator(element, message, max);
                } else if ("min_date".equals(type)) {
                    // Date bounds come from the "min" and "max" keys in the shared validator date
                    // format. Both kinds use DateValidator and pass the type along.
                    String minDateStr = validatorElement.get("min").getAsString();
                    Date minDate = ValidatorDateFormats.dateFormat.parse(minDateStr);
                    validator = new DateValidator(element, type, message, minDate);
                } else if ("max_date".equals(type)) {
                    String maxDateStr = validatorElement.get("max").getAsString();
                    Date maxDate = ValidatorDateFormats.dateFormat.parse(maxDateStr);
                    validator = new DateValidator(element, type, message, maxDate);
                } else if ("min_relative_date".equals(type)) {
                    // Relative dates take an int from "min_relative" or "max_relative".
                    int minDays = validatorElement.get("min_relative").getAsInt();
                    validator = new RelativeDateValidator(element, type, message, minDays);
                } else if ("max_relative_date".equals(type)) {
                    int maxDays = validatorElement.get("max_relative").getAsInt();
                    validator = new RelativeDateValidator(element, type, message, maxDays);
                } else if ("equal_to_field".equals(type)) {
                    final String targetFieldName = validatorElement.get("field").getAsString();
                    validator = new EqualToFieldValidator(element, message, targetFieldName);
                } else {
                    throw new JsonParseException("unknown Validator type: " + type);
                }
                validators.add(validator);
            } catch (ParseException parseException) {
                // A date the format cannot parse is rethrown as JsonParseException, which stops
                // parsing of the whole array.
                throw new JsonParseException(parseException);
            }
        }

        return validators;
    }
    /**
     * Each of the five parts comes from the inherited result unless that part is an
     * InheritElement, in which case the main result's part is used.
     */
    public static TicketStateResult mergeTicketData(TicketStateResult mainStateResult, TicketStateResult inheritedStateResult) {
        TicketStateResult result = new TicketStateResult();

        if (mainStateResult != null && inheritedStateResult != null) {
            if (!(inheritedStateResult.getFirst() instanceof InheritElement)) {
                result.setFirst(inheritedStateResult.getFirst());
            } else {
                result.setFirst(mainStateResult.getFirst());
            }

            if (!(inheritedStateResult.getSecond() instanceof InheritElement)) {
                result.setSecond(inheritedStateResult.getSecond());
            }  else {
                result.setSecond(mainStateResult.getSecond());
            }

            if (!(inheritedStateResult.getThird() instanceof InheritElement)) {
                result.setThird(inheritedStateResult.getThird());
            }  else {
                result.setThird(mainStateResult.getThird());
            }

            if (!(inheritedStateResult.getFourth() instanceof InheritElement)) {
                result.setFourth(inheritedStateResult.getFourth());
            }  else {
                result.setFourth(mainStateResult.getFourth());
            }

            if (!(inheritedStateResult.getFifth() instanceof InheritElement)) {
                result.setFifth(inheritedStateResult.getFifth());
            }  else {
                result.setFifth(mainStateResult.getFifth());
            }

        } else if (mainStateResult != null) {
            // Without an inherited result the main result itself is returned, not a copy. With no
            // main result, a new empty TicketStateResult is returned even when an inherited one
            // exists.
            result = mainStateResult;
        }

        return result;
    }
    @Nullable
    public static BaseLayoutField findOption(List<BaseLayout> optionGroups, String name) {
        for (BaseLayout optionGroup : optionGroups) {
            BaseLayoutField option = optionGroup.findFieldByName(name);
            if (option != null) {
                return option;
            }
        }
        return null;
    }
    /**
     * Two nulls are equal. Otherwise host and scheme are compared ignoring case, ports after
     * defaults are filled in, and paths exactly. Query and fragment are not compared, so an https
     * URI without a port equals the same one with port 443 and a query.
     */
    public static boolean isSameUri(URI first, URI second) {
        // compare null
        if (first == null) {
            return second == null;
        }
        if (second == null) {
            return false;
        }

        // compare hosts ignoring case
        final String host1 = first.getHost();
        final String host2 = second.getHost();
        if (host1 == null ? host2 != null : !host1.equalsIgnoreCase(host2)) {
            return false;
        }

        // compare ports
        if (getEffectivePort(first) != getEffectivePort(second)) {
            return false;
        }

        // compare schemes
        final String scheme1 = first.getScheme();
        final String scheme2 = second.getScheme();
        if (scheme1 == null ? scheme2 != null : !scheme1.equalsIgnoreCase(scheme2)) {
            return false;
        }

        // compare paths
        final String path1 = first.getPath();
        final String path2 = second.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) {
            return false;
        }

        return true;
    }
    public static boolean isAlwaysOption(BaseLayoutField option) {
        final String changeableIfType = option.getChangeableIfType();
        // A null type gives false.
        return "always".equals(changeableIfType);
    }
    public static <T extends Parcelable> ArrayList<T> readParcelableList(Parcel in, ClassLoader classLoader) {
        // A negative size, as written for a null list, gives null. Otherwise it reads that many
        // entries, and 0 gives an empty list.
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(size);
        for (; size > 0; size--) {
            list.add(in.<T>readParcelable(classLoader));
        }
        return list;
    }
    public static byte[] decryptAes(byte[] encryptedBytes, Key key) {
        try {
            // CBC with no padding, so the input length must be a multiple of the block size and
            // the output keeps any padding bytes the sender added. A wrong length fails with
            // IllegalBlockSizeException and gives null.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // The IV is a zero-filled array of the cipher's block size, 16 bytes for AES.
            byte[] iv = new byte[cipher.getBlockSize()];
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
            return cipher.doFinal(encryptedBytes);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        return null;
    }
    public static String hmacSha512Hex(String data, String key) {
        String result = "";
        // Null data or a null key are treated as empty. Both are turned into bytes with the
        // platform default charset.
        if (data == null) {
            data = "";
        }
        if (key == null) {
            key = "";
        }
        // generate HMAC with SHA-512
        try {
            byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA512");

            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(signingKey);
            result = HexUtil.toHex(mac.doFinal(data.getBytes()));
        } catch (IllegalArgumentException e) {
            LogCat.e("HashAlgorithms", "IllegalArgumentException in getHmacSha512(): " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            LogCat.e("HashAlgorithms", "NoSuchAlgorithmException in getHmacSha512(): " + e.getMessage());
        } catch (InvalidKeyException e) {
            LogCat.e("HashAlgorithms", "InvalidKeyException in getHmacSha512(): " + e.getMessage());
        } catch (IllegalStateException e) {
            LogCat.e("HashAlgorithms", "IllegalStateException in getHmacSha512(): " + e.getMessage());
        }

        return result;
    }
    public static int getEffectivePort(URI uri) {
        final int port = uri.getPort();
        // An explicit port is returned as it is. Without one, https gives 443, http gives 80 and
        // any other scheme -1.
        if (port == -1) {
            if ("https".equalsIgnoreCase(uri.getScheme())) {
                return 443;
            } else if ("http".equalsIgnoreCase(uri.getScheme())) {
                return 80;
            } else {
                return -1;
            }
        } else {
            return port;
        }
    }
    /**
     * @param input gzipped input
     * @return gunzipped input as output-string
     */
    public static String gunzipToString(byte[] input) throws IOException {
        // Decompresses the whole input into memory in 32-byte steps and decodes it with the
        // platform default charset. Input that is not gzip, or is corrupt, throws IOException
        // after the finally block has closed the streams.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(input);
        GZIPInputStream gunzip = null;
        int len;
        byte[] buf = new byte[32];
        try {
            gunzip = new GZIPInputStream(in, buf.length);
            while ((len = gunzip.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
        } finally {
            try {
                if (gunzip != null) {
                    gunzip.close();
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return output.toString();
    }
    public static Map<String, String> parseQueryString(String query) {
        final Map<String, String> queryMap = new HashMap<>();
        if (query != null && query.contains("=")) {
            // Keeps only pieces that split into exactly two parts, so "a=1&b&c=&d=x=y" gives just
            // a→1. Values are not URL-decoded, a repeated key keeps its last value, and null or
            // text without '=' gives an empty map.
            for (String pair : query.split("&")) {
                String[] pairs = pair.split("=");
                if (pairs.length == 2) {
                    queryMap.put(pairs[0], pairs[1]);
                }
            }
        }
        return queryMap;
    }
    public static String resolveUrl(String url) {
        if (!url.contains("://")) {
            try {
                final Backend backend = BackendRegistry.getActiveBackend();
                // Adds a slash only when the host does not end with one and the path does not
                // start with one.
                if (!"/".equals(backend.getHost().substring(backend.getHost().length() - 1)) &&
                        !"/".equals(url.substring(0, 1))) {
                    url = "/" + url;
                }
                return new URL(backend.getWebserviceProtocol(), backend.getHost(), url).toString();
            } catch (MalformedURLException e) {
                LogCat.e("UriHelper", "MalformedURLException in UriHelper.formatUrl() url=" + url);
                // If building the URL fails, the path is returned, with any slash already added.
                return url;
            }
        }
        return url;
    }
}
