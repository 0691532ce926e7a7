package de.rendavia.mticket.fields;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import async.AsyncRequest;
import async.AsyncResult;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.FragmentNavigator;
import de.rendavia.mticket.LocationParcelWrapper;
import de.rendavia.mticket.TickeosLibraryBaseProduct;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.debug.invocation.DebugInvocationLogger;
import de.rendavia.mticket.fragment.location.LocationFragment;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.validator.LocationValidator;
import de.rendavia.mticket.layoutfields.validator.Validator;
import de.rendavia.mticket.layoutfields.views.DefaultFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.request.HttpRequest;
import de.rendavia.mticket.request.location.StationRequest;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.storage.event.DebugEvent;
import de.tickeos.mobile.android.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Field view type for location values. The selection is kept in locations and rendered as
 * newline-joined names. It is saved in the state bundle and written to JSON as one object, or as
 * an array for the "via" field.
 */
public class ViewTypeLocation extends ViewType implements LocationListener {
    
    /**
     * Bundle key suffix for the selected locations; getStateKey scopes it to this class.
     */
    private static final String KEY_LOCATIONS = "LOCATIONS";
    private static final String KEY_REQUESTING_PERMISSION = "REQ_PERMISSION";
    
    private static final String TAG = "ViewTypeLocation";
    
    /**
     * The running nearby-station request. It is cancelled before a new one starts and in
     * cancelLocating, so only the latest response reaches the callback.
     */
    private AsyncTask<?, ?, ?> task;
    
    /**
     * Nearby stations from the last successful lookup, sorted by distance. Once non-null,
     * requestLocation stops starting new searches.
     */
    private List<BaseLocation> selectedLocations = null;

    /**
     * The field's current value. Null or empty means nothing is selected; validation, JSON output
     * and the picker all read it.
     */
    private List<BaseLocation> locations;
    
    /**
     * Set when a permission prompt has been raised. It survives state saving and is passed to
     * requestLocation on resume, so returning from the system prompt does not prompt again.
     */
    private boolean requestingPermission = false;
    
    /**
     * 1 while a location fix or station lookup is in progress, 0 otherwise. setLoadingState shows
     * the progress bar only for 1.
     */
    private int loadingState = 0;
    
    /**
     * Progress bar inside the inflated field view; null until createView runs, so setLoadingState
     * skips the view until then.
     */
    private View progressView;
    
    /**
     * Most recent fix, handed to the built-in picker so it can show the current position.
     */
    private Location lastLocation = null;
    
    public ViewTypeLocation(LayoutFieldView host) {
        super(host);
        // Replaces the message of an existing LocationValidator, if one is registered, before the
        // count validator is added.
        setLocationValidatorMessage();
        getValidators().add(new LocationCountValidator(this));
    }
    
    /**
     * With requestNow true, permission is already granted and the dialog only asks for consent to
     * use it. With false, the dialog explains the pending permission request and also offers an
     * app settings button.
     */
    private void showPermissionDialog(final boolean requestNow) {
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Any button except cancel stores "true", so cancel is the only choice that
                // switches automatic station lookup off via the preference checked in
                // requestLocation.
                final boolean showAgain = (which != DialogInterface.BUTTON_NEGATIVE);
                MobileShopPrefs.saveString(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, String.valueOf(showAgain));
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (!requestNow) {
                            getFieldListener().notifyFieldPermissionRequired(Manifest.permission.ACCESS_FINE_LOCATION);
                        } else {
                            // Passing true skips the consent dialog on this call because the
                            // preference key has just been written, so locating starts directly.
                            ViewTypeLocation.this.requestLocation(true);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        final Intent intent = AppUtils.createAppSettingsIntent(getContext());
                        // Opens the system settings page for this app, where the permission can be
                        // granted by hand.
                        startActivityForResult(intent, 0);
                        break;
                }
            }
        };
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.tickeos_title_permission_required_findlocationstation)
                .setMessage(R.string.tickeos_msg_permission_required_findlocationstation)
                .setNegativeButton(R.string.dialog_cancel, listener)
                .setPositiveButton(R.string.dialog_set,
                        listener);
        // The settings shortcut is offered only when permission is still missing.
        if (!requestNow) {
            builder.setNeutralButton(R.string.dialog_settings, listener);
        }
        builder.show();
    }


    private void setLocationValidatorMessage() {
        final int index = getValidators().indexOfType(LocationValidator.class);
        if (index >= 0) {
            final Validator validator = getValidators().get(index);
            final String message = getContext().getString(R.string.validator_location);
            validator.setErrorMessage(message);
        }
    }

    /**
     * Checks the number of selected locations against optional "min" and "max" entries in the
     * field content. Example: min 1 with no selection gives count 0, which is below 1 and fails
     * with the min message.
     */
    public class LocationCountValidator extends Validator {
        public LocationCountValidator(final ViewType viewType) {
            super(viewType, null);
        }


        @Override
        public boolean validate(final ViewType viewType, final boolean forViewValidation) {
            // A null list counts as zero locations.
            final int count = locations == null ? 0 : locations.size();

            final JsonElement minElement = getField().getContent().get("min");
            // Bounds that are absent or not JSON primitives are ignored.
            if ((minElement instanceof JsonPrimitive) && count < minElement.getAsInt()) {
                final String errorMessage = getContext().getString(R.string.tickeos_validator_locationcount_min,
                        String.valueOf(count));
                setErrorMessage(errorMessage);
                return false;
            }
            final JsonElement maxElement = getField().getContent().get("max");
            if ((maxElement instanceof JsonPrimitive) && count > maxElement.getAsInt()) {
                final String errorMessage = getContext().getString(R.string.tickeos_validator_locationcount_max,
                        String.valueOf(count));
                setErrorMessage(errorMessage);
                return false;
            }
            return true;
        }
    }

    /**
     * Stops every part of an ongoing lookup: location updates, the station request, and the
     * pending timeout. It then clears the loading state. It is used both before a new search and
     * when locating must not run.
     */
    private void cancelLocating() {
        final PackageManager pm = getContext().getPackageManager();
        final String packageName = getContext().getPackageName();
        final boolean hasFineLoc = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                packageName) == PackageManager.PERMISSION_GRANTED;
        final boolean hasCoarseLoc = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                packageName) == PackageManager.PERMISSION_GRANTED;
        // Updates are removed only when a location permission is granted.
        if (hasFineLoc || hasCoarseLoc) {
            final LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(this);
        }
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        final View hostView = getHostView();
        if (hostView != null) {
            // Without this the 30 second stopRunnable could fire later and cancel a newer search.
            hostView.removeCallbacks(stopRunnable);
        }
        setLoadingState(0);
    }

    @Override
    public void saveState(Bundle inState) {
        inState.putBoolean(getStateKey(ViewTypeLocation.class, KEY_REQUESTING_PERMISSION), requestingPermission);
        if (locations != null) {
            // Copied into an ArrayList because Bundle stores parcelable lists only as ArrayList;
            // nothing is written when there is no selection.
            inState.putParcelableArrayList(getStateKey(ViewTypeLocation.class, KEY_LOCATIONS), new ArrayList<>(locations));
        }
    }    
    
    @Override
    public void onPause() {
        // Leaving the screen stops updates and the request so no callback arrives while paused.
        cancelLocating();
    }
    
    
    @Override
    public void setValue(final String jsonEncodedLocations) {
        // Null and an empty JSON object leave the current selection untouched. Unparsable JSON
        // clears it and the displayed text.
        if (jsonEncodedLocations != null && !"{}".equals(jsonEncodedLocations)) {
            try {
                final JsonParser parser = new JsonParser();
                final JsonElement locationJson = parser.parse(jsonEncodedLocations);
                locations = parseLocations(locationJson);
            }
            catch (final JsonParseException e) {
                LogCat.stackTrace(TAG, e);
                locations = null;
            }
            updateValue(joinLocationNames(locations), true);
        }
        // Reapplies the current loading state so the progress bar matches it after the value
        // changes.
        setLoadingState(loadingState);
    }

    
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the lookup on return. This covers coming back from a permission prompt or the
        // app settings page.
        requestLocation(requestingPermission);
    }
    
    
    @Override
    public void onLocationChanged(final Location location) {
        lastLocation = location;
        final LocationFragment fragment = findFragment("LOCATION");
        if (fragment != null) {
            fragment.setCurrentLocation(location);
        }
        // A fresh fix always auto-selects the nearest station, unlike the last-known guess in
        // requestLocation.
        loadNearbyLocations(location, true);
    }
    
    /**
     * Required by LocationListener; provider changes are not acted on here.
     */
    @Override
    public void onProviderDisabled(final String provider) {
    }


    @Override
    public void onProviderEnabled(final String provider) {
    }


    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }
    
    /**
     * requestPermission is true when a permission or consent step has already been shown, so no
     * new prompt is raised. Three guards call cancelLocating: the user declined station lookup,
     * the backend disables geolocation, or the field has no geo_url. An ongoing lookup or an
     * existing nearby list returns without cancelling anything.
     */
    private void requestLocation(boolean requestPermission) {
        if (!MobileShopPrefs.getBoolean(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, true)) {
            cancelLocating();
            return;
        }
        if (!BackendRegistry.getActiveBackend().isGeoLocationEnabled()) {
            cancelLocating();
            return;
        }
        if (!getField().getContent().has("geo_url")) {
            cancelLocating();
            return;
        }
        // Prevents restarting while loading, and prevents searching again once nearby stations are
        // known.
        if (loadingState != 0 || selectedLocations != null) {
            return;
        }
        
        // check permission and trigger permission request if needed
        boolean hasPermission = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            // Prompts only once. With the rationale flag set, the explanatory dialog comes first;
            // otherwise the host is asked for the permission directly.
            if (!requestPermission) {
                requestingPermission = true;
                if (getFieldListener().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showPermissionDialog(false);
                } else {
                    getFieldListener().notifyFieldPermissionRequired(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        }
        if (hasPermission) {
            // display permission dialog and request permission if needed
            boolean showPermissionDialog = !MobileShopPrefs.hasKey(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION);
            // Having already gone through a prompt counts as consent, so the preference is stored
            // as true and the dialog skipped.
            if (showPermissionDialog && requestPermission) {
                MobileShopPrefs.saveString(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, String.valueOf(true));
                showPermissionDialog = false;
            }
            if (showPermissionDialog) {
                showPermissionDialog(true);
                return;
            } else {
                // start location locating
                cancelLocating();
                
                final PackageManager pm = getContext().getPackageManager();
                final String packageName = getContext().getPackageName();
                final boolean hasFineLoc = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                        packageName) == PackageManager.PERMISSION_GRANTED;
                final boolean hasCoarseLoc = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        packageName) == PackageManager.PERMISSION_GRANTED;
                final LocationManager locationManager = (LocationManager) getContext().getSystemService(
                        Context.LOCATION_SERVICE);
                
                // use the last known location as a first guess
                Location location = null;
                if (hasFineLoc) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (location == null && (hasFineLoc || hasCoarseLoc)) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (location == null && hasFineLoc) {
                    location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
                
                boolean searchLocation = false;
                boolean updateRequested = false;
                Criteria locationCriteria = new Criteria();
                locationCriteria.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
                // Only enabled providers that meet medium horizontal accuracy are considered; one
                // enabled match is enough to ask for a fresh fix.
                List<String> providers = locationManager.getProviders(locationCriteria, true);
                if ((providers != null) && (!providers.isEmpty())) {
                    for (String providerName : providers) {
                        if (locationManager.isProviderEnabled(providerName)) {
                            searchLocation = true;
                            break;
                        }
                    }
                }
                
                if (searchLocation) {
                    try {
                        // A null looper delivers the single update on the calling thread's looper.
                        // If the request is rejected, the failure is logged and only the last
                        // known fix, if any, is used.
                        locationManager.requestSingleUpdate(locationCriteria, this, null);
                        setLoadingState(1);
                        updateRequested = true;
                    }
                    catch (IllegalArgumentException e) {
                        LogCat.stackTrace(TAG, "requestLocation", e);
                    }
                }
                
                if (location != null) {
                    // The cached fix auto-selects only when no fresh update is pending. Otherwise
                    // it just fills the nearby list, and the fresh fix in onLocationChanged does
                    // the auto-select.
                    loadNearbyLocations(location, !updateRequested);
                }
                
                // Timeout: after 30 seconds stopRunnable cancels updates and the request, whatever
                // their state.
                getHostView().postDelayed(stopRunnable, 30000);
            }
        } else {
            cancelLocating();
        }
    }
    
    /**
     * Timeout action scheduled by requestLocation and removed again in cancelLocating.
     */
    private final Runnable stopRunnable = new Runnable() {
        
        @Override
        public void run() {
            cancelLocating();
        }
    };

    @Override
    public FieldView createView(final LayoutInflater inflater, final BaseLayoutField layoutField) {
        final ViewGroup parent = getHostView();
        // Inflated without attaching; the caller adds the returned view.
        final ViewGroup parentView = (ViewGroup)inflater.inflate(R.layout.tickeos_layoutfield_default, parent, false);
        FieldView fieldView = new DefaultFieldView(parentView);
        fieldView.setLabel(layoutField.getLabel());
        progressView = fieldView.getView().findViewById(R.id.tickeos_progressbar);
        // The progress bar only now exists, so the stored loading state is applied to it, and
        // locating is started.
        setLoadingState(loadingState);
        requestLocation(requestingPermission);
        return fieldView;
    }

    /**
     * Any state other than 1 hides the bar, and read-only fields never show it.
     */
    public void setLoadingState(final int state) {
        loadingState = state;
        if (progressView != null) {
            progressView.setVisibility(state == 1 && !isReadOnly()
                    ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void restoreState(Bundle inState) {
        requestingPermission = inState.getBoolean(getStateKey(ViewTypeLocation.class, KEY_REQUESTING_PERMISSION));
        final ArrayList<BaseLocation> restoredLocations = inState.getParcelableArrayList(getStateKey(ViewTypeLocation.class, KEY_LOCATIONS));
        // Keeps the current list when none was saved, since saveState writes the key only for a
        // non-null selection.
        if (restoredLocations != null) {
            this.locations = restoredLocations;
        }
    }


    /**
     * When the backend enables it, an external picker is first tried through the library intent
     * for the active backend; the first selected location is passed as a starting point. If that
     * intent is absent or no activity handles it, the built-in LocationFragment opens instead.
     */
    @Override
    public void onViewClick(final FieldView fieldView) {
        boolean locationHandled = false;
        if (BackendRegistry.getActiveBackend().isLocationPickerEnabled()) {
            final String intentAction = "de.rendavia.mticket.TickeosLibrary.LOCATIONPICKER." + BackendRegistry.getActiveBackend().getIdentifier();
            final Intent locationPickerIntent = TickeosLibraryInternal.getIntent(intentAction);

            if (locationPickerIntent != null) {
                Intent libraryIntent = new Intent(locationPickerIntent);
                libraryIntent.putExtra("de.rendavia.mticket.TickeosLibrary.BACKEND", BackendRegistry.getActiveBackend().getIdentifier());
                LocationParcelWrapper mobileShopLocation = null;
                if (locations != null && locations.size() > 0) {
                    mobileShopLocation = new LocationParcelWrapper(locations.get(0));
                    libraryIntent.putExtra("de.rendavia.mticket.TickeosLibrary.LOCATION", mobileShopLocation);
                }
                try {
                    // Request code 11 routes the result to the external-picker branch of
                    // onActivityResult.
                    startActivityForResult(libraryIntent, 11);
                    locationHandled = true;
                } catch (final ActivityNotFoundException e) {
                    LogCat.stackTrace(TAG, e);
                }
            }
        }
        if (!locationHandled) {
            String lastLocationName = null;
            if (locations != null && locations.size() > 0) {
                // The built-in picker starts from the name of the last selected location.
                lastLocationName = locations.get(locations.size() - 1).getName();
            }
            // A copy, so changes made inside the picker do not alter this field's list before a
            // result comes back.
            final ArrayList<BaseLocation> initialLocations = (locations != null) ? new ArrayList<>(locations) : null;
            
            String autocompleteUrl = "";
            if (getField().getContent().has("autocomplete_url")) {
                autocompleteUrl = AppUtils.resolveUrl(getField().getContent().get("autocomplete_url").getAsString());
            }

            final LocationFragment fragment = new LocationFragment(autocompleteUrl, lastLocationName,
                    initialLocations, getField().getLabel());
            
            // set maximumMultiSelect
            if ("via".equals(getField().getName())) {
                final JsonElement maxElem = getField().getContent().get("max");
                if (maxElem instanceof JsonPrimitive) {
                    // Only the "via" field limits how many locations may be picked, using its
                    // "max" content entry.
                    fragment.setMaxSelection(maxElem.getAsInt());
                }
            }
            
            fragment.setLoading(loadingState == 1 ? true : false);
            fragment.setCurrentLocation(lastLocation);
            
            // Request code 10 routes the picker's result to the built-in branch of
            // onActivityResult.
            fragment.setTargetFragment(getHostFragment(), 10);
            if (selectedLocations != null) {
                ArrayList<BaseLocation> restoredLocations = new ArrayList<>(selectedLocations);
                // Passes any nearby stations already loaded, as a copy.
                fragment.setNearbyLocations(restoredLocations);
            }
            showFragment(fragment, "LOCATION");
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T findFragment(final String tag) {
        final ActivityHost activity = getHostFragment();
        if (activity == null) {
            return null;
        }
        FragmentNavigator fragmentManager = activity.getEosFragmentManager();
        if (fragmentManager == null) {
            return null;
        }
        return (T) fragmentManager.findFragmentByTag("field:" + getParentId() + "/" + getField().getRequestBlock() + "/" + getField().getName()
                + "/" + tag);
    }

    @Override
    public void putJsonValue(final JsonObject parent, final boolean isPreserveJsonTypes, final boolean removeTypeHint) {
        // Writes nothing for an empty selection. "via" is written as a JSON array of all
        // locations; every other field is written as a single object from the first location.
        if (locations != null && locations.size() > 0) {
            if ( getFieldName().equals("via")) {
                putJsonValue(parent, GsonProvider.getGson().toJsonTree(locations));
            }
            else {
                // only the first location is needed here
                putJsonValue(parent, GsonProvider.getGson().toJsonTree(locations.get(0)));
            }
        }
    }

    @Override
    public void applyJsonValue(final JsonElement jsonElement) {
        // The displayed text is refreshed from the parsed list before the list itself is stored.
        final List<BaseLocation> parsedLocations = parseLocations(jsonElement);
        updateValue(joinLocationNames(parsedLocations), true);
        locations = parsedLocations;
    }
    
    /**
     * Example: stations named "A" and "B" give "A\nB"; a null or empty list gives null, which
     * clears the displayed text.
     */
    private String joinLocationNames(final List<BaseLocation> locations) {
        if (locations != null && locations.size() > 0) {
            final StringBuilder sb = new StringBuilder();
            int i = 0;
            for (BaseLocation location : locations) {
                if (i > 0) {
                    sb.append("\n");
                }
                sb.append(location.getName());
                ++i;
            }
            return sb.toString();
        }
        return null;
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 10 is the built-in picker. Its list extra replaces the whole selection;
        // other result codes keep the old one.
        if (requestCode == 10) {
            // The built-in picker reports either RESULT_OK or RESULT_FIRST_USER.
            if (resultCode == FragmentActivity.RESULT_OK || resultCode == FragmentActivity.RESULT_FIRST_USER) {
                List<BaseLocation> locations = data.getParcelableArrayListExtra(LocationFragment.EXTRA_LOCATIONS);
                setLocations(locations);
            }
        } else if (requestCode == 11) {
            LocationParcelWrapper location = null;
            boolean success = false;
            RuntimeException error = null;
            try {
                if (resultCode == FragmentActivity.RESULT_OK) {
                    location = (LocationParcelWrapper) data.getParcelableExtra("de.rendavia.mticket.TickeosLibrary.LOCATION");
                    if (location != null) {
                        setLocations(Collections.singletonList(TickeosLibraryBaseProduct.convertMobileShopLocationToBaseLocation(location)));
                    } else {
                        setLocations(null);
                    }
                    
                }
            } catch (final RuntimeException t) {
                error = t;
                throw t;
            } finally {
                success = resultCode == FragmentActivity.RESULT_OK;
                final JsonObject requests = new JsonObject();
                requests.add("productData", DebugInvocationLogger.getGson().toJsonTree(location));
                final DebugEvent event = new DebugEvent(4, "locationPicker", requests,
                        new JsonPrimitive(success), error);
                TickeosLibraryInternal.logEvent(getContext(), event);
            }
        }
    }
    
    public void setLocations(final List<BaseLocation> locations) {
        this.locations = locations;
        updateValue(joinLocationNames(locations), true);
        // Reapplies the loading state so the progress bar matches it after the value changes.
        setLoadingState(loadingState);
    }

    

    @Nullable
    public List<BaseLocation> parseLocations(final JsonElement element) {
        try {
            final BaseLocation location = GsonProvider.getGson().fromJson(element,
                    BaseLocation.class);
            return location != null ? Collections.singletonList(location) : null;
        } catch (final JsonParseException e) {
            // not a single location, try a list
        }
        try {
            final List<BaseLocation> parsedLocations = GsonProvider.getGson().fromJson(element, BaseLocation.LIST_TYPE);
            return parsedLocations;
        } catch (final JsonParseException e) {
            LogCat.stackTrace(TAG, e);
        }
        return null;
    }
    
    /**
     * Looks up stations near the given fix. shouldAutoSet decides whether the nearest one becomes
     * the field value and whether this response ends the loading state. The sorted list is always
     * stored in selectedLocations and, where present, pushed to the open picker.
     */
    private void loadNearbyLocations(final Location location, final boolean shouldAutoSet) {
        lastLocation = location;
        final LocationFragment fragment = findFragment("LOCATION");
        if (fragment != null) {
            fragment.setCurrentLocation(location);
        }
        
        setLoadingState(1);
        
        // Without a geo_url there is nowhere to ask, so loading ends at once.
        if (!getField().getContent().has("geo_url")) {
            LogCat.e(TAG, "handleMyLocationUpdate: geo_url == null");
            setLoadingState(0);
            return;
        }

        HttpRequest request = null;
        try {
            final String geoUrl = getField().getContent().has("geo_url") ? AppUtils.resolveUrl(getField().getContent().get("geo_url").getAsString()) : "";
            request = StationRequest.create(getContext(),
                    new java.net.URL(geoUrl), location);
        } catch (final Exception e) {
            LogCat.stackTrace(TAG, "handleMyLocationUpdate", e);
            setLoadingState(0);
            return;
        }
        final AsyncRequest.Callback<List<BaseLocation>> callback = new AsyncRequest.Callback<List<BaseLocation>>() {
            
            @Override
            public void onResult(final AsyncResult<List<BaseLocation>> result) {
                // When shouldAutoSet is false a fresh fix is still pending, so the spinner stays
                // on until that fix's own lookup answers.
                if (shouldAutoSet) {
                    setLoadingState(0);
                }
                // A missing response, any status other than 200, or an empty result leaves the
                // field and nearby list unchanged.
                if (result.response == null || result.response.getStatus().getStatusCode() != HttpURLConnection.HTTP_OK) {
                    return;
                }
                if (result.data == null || result.data.isEmpty()) {
                    return;
                }
                final List<BaseLocation> sortedLocations = AppUtils2.sortByDistance(result.data, location);
                if (shouldAutoSet && !isReadOnly()) {
                    // The nearest station, the first entry after sorting, becomes the only
                    // selection; read-only fields are never changed.
                    setLocations(Collections.singletonList(sortedLocations.get(0)));
                    
                    final SpannableStringBuilder sb = new SpannableStringBuilder();
                    // The two leading spaces give the icon a character to replace. The image
                    // covers only index 0, and the whole notice is aligned to the opposite side.
                    sb.append("  ").append(getContext().getString(R.string.tickeos_location_auto_set));
                    final ImageSpan imageSpan = new ImageSpan(getContext(),
                            R.drawable.tickeos_ic_action_place);
                    sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    final AlignmentSpan.Standard span = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
                    sb.setSpan(span, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showNotice(sb);
                }
                // Stored even without auto-select. This also stops requestLocation from starting
                // further searches.
                applySelectedLocations(sortedLocations);
            }

            @Override
            public void onCancelled() {
            }
        };
        // Only one request runs at a time; a newer fix replaces the older request.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        final AsyncRequest<List<BaseLocation>> asyncRequest = new AsyncRequest<>(callback);
        task = asyncRequest;
        asyncRequest.execute(request);
    }
    
    /**
     * Keeps the list for later picker openings; it reaches an open picker only if the field has an
     * autocomplete_url, and that picker also stops its loading indicator.
     */
    public void applySelectedLocations(List<BaseLocation> locations) {
        this.selectedLocations = locations;
        if (getField().getContent().has("autocomplete_url")) {
            final LocationFragment fragment = findFragment("LOCATION");
            if (fragment != null) {
                fragment.setNearbyLocations(new ArrayList<>(locations));
                fragment.setLoading(false);
            }
        }
    }
}
