package de.rendavia.mticket;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes the return of a browser round trip to the fragment that started it. Each started trip
 * registers its done URL with the fragment, request code and extra; the VIEW intent that later
 * opens that URL is delivered to the fragment's onActivityResult.
 */
public class FragmentResultRouter {

    private static final String STATE_KEY = FragmentResultRouter.class.getName() + ".TARGETS";
    private static final String KEY_URI = "uri";
    private static final String KEY_REQUEST_CODE = "request_code";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_FRAGMENT = "fragment";

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;
    private final Map<String, ResultTarget> targets = new HashMap<>();

    public FragmentResultRouter(FragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    public static boolean hasState(Bundle savedInstanceState) {
        return savedInstanceState.containsKey(STATE_KEY);
    }

    /**
     * The result code carried by a returning URL in its "result" parameter; RESULT_OK without one.
     */
    public static int extractRequestCode(Uri uri) {
        String result = uri != null ? uri.getQueryParameter("result") : null;
        if (result != null) {
            try {
                return Integer.parseInt(result);
            } catch (NumberFormatException ignored) {
            }
        }
        return Activity.RESULT_OK;
    }

    public BrowserDoneUrlProvider createDoneUrlProvider() {
        return new BrowserDoneUrlProvider() {
            @Override
            public Uri getUrl() {
                return ActivityUris.create(activity, "browser_done");
            }
        };
    }

    public void routeResult(Uri uri, Fragment fragment, int requestCode, Parcelable extra) {
        targets.put(key(uri), new ResultTarget(fragment, requestCode, extra));
    }

    /**
     * The target registered for the URL (ignoring its query), or null.
     */
    public ResultTarget findTarget(Uri uri) {
        return uri != null ? targets.get(key(uri)) : null;
    }

    /**
     * Delivers a returning VIEW intent to its target, if the target fragment is still added.
     */
    public void route(Intent intent) {
        Uri uri = intent.getData();
        ResultTarget target = findTarget(uri);
        if (target != null) {
            Fragment fragment = target.fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                Intent delegate = new Intent();
                delegate.putExtra(TickeosActivity.EXTRA_DATA, target.extra);
                delegate.setData(uri);
                fragment.onActivityResult(target.requestCode, extractRequestCode(uri), delegate);
            }
        }
    }

    public void saveState(Bundle outState) {
        ArrayList<Bundle> saved = new ArrayList<>();
        for (Map.Entry<String, ResultTarget> entry : targets.entrySet()) {
            Fragment fragment = entry.getValue().fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putString(KEY_URI, entry.getKey());
                bundle.putInt(KEY_REQUEST_CODE, entry.getValue().requestCode);
                bundle.putParcelable(KEY_EXTRA, entry.getValue().extra);
                fragmentManager.putFragment(bundle, KEY_FRAGMENT, fragment);
                saved.add(bundle);
            }
        }
        outState.putParcelableArrayList(STATE_KEY, saved);
    }

    public void restoreState(Bundle savedInstanceState) {
        ArrayList<Bundle> saved = savedInstanceState.getParcelableArrayList(STATE_KEY);
        if (saved != null) {
            for (Bundle bundle : saved) {
                Fragment fragment = fragmentManager.getFragment(bundle, KEY_FRAGMENT);
                if (fragment != null) {
                    targets.put(bundle.getString(KEY_URI),
                            new ResultTarget(fragment, bundle.getInt(KEY_REQUEST_CODE), bundle.getParcelable(KEY_EXTRA)));
                }
            }
        }
    }

    private static String key(Uri uri) {
        return uri.buildUpon().clearQuery().build().toString();
    }

    /**
     * Supplies a new done URL for one browser round trip.
     */
    public interface BrowserDoneUrlProvider {
        Uri getUrl();
    }

    /**
     * The fragment waiting for a returning URL.
     */
    public static final class ResultTarget {

        public final WeakReference<Fragment> fragmentRef;
        public final int requestCode;
        public final Parcelable extra;

        ResultTarget(Fragment fragment, int requestCode, Parcelable extra) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.requestCode = requestCode;
            this.extra = extra;
        }
    }
}
