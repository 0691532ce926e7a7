package app.information;

import app.push.subscriptions.SubscriptionListFragment;
import app.shortcut.KeyProvider;

import app.connection.loader.ProgressCallback;

import de.talnolor.data.Location;
import de.talnolor.utils.UiUtils;

import listitems.ListCallback;

import products.ProductViewItem;

import quickwalk.QuickWalkRequest;

import app.push.subscriptions.PushMessageListFragment;

/**
 * Callback used by several screens, chosen by constructor: 0 gives the shortcut key of a trip
 * request, 1 shows the loading of push messages, 2 builds the trip alarm rows of the
 * subscription list.
 */
public final class InformationFragmentCallback implements KeyProvider, ProgressCallback, ListCallback {

    public final int kind;
    public final Object target;

    public InformationFragmentCallback(QuickWalkRequest request) {
        this.kind = 0;
        this.target = request;
    }

    public InformationFragmentCallback(PushMessageListFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    public InformationFragmentCallback(SubscriptionListFragment fragment) {
        this.kind = 2;
        this.target = fragment;
    }

    /**
     * The shortcut candidate key of the trip: its start and target. A current position counts
     * without its coordinates, as the trip is planned from where the device is each time.
     */
    @Override
    public String getKey() {
        QuickWalkRequest request = (QuickWalkRequest) target;
        if (request == null || request.start == null || request.target == null) {
            return null;
        }
        return keyOf(request.start) + "|" + keyOf(request.target);
    }

    private static String keyOf(Location location) {
        return location.getType() == Location.TYPE_CURRENT_POSITION ? String.valueOf(location.getType()) : location.getHistoryKey();
    }

    @Override
    public void onStart() {
        PushMessageListFragment fragment = (PushMessageListFragment) target;
        if (fragment.rootView != null) {
            fragment.rootView.setAlpha(0.5f);
        }
    }

    @Override
    public void onDone() {
        PushMessageListFragment fragment = (PushMessageListFragment) target;
        if (fragment.rootView != null) {
            fragment.rootView.setAlpha(1f);
        }
    }

    @Override
    public void onError(CharSequence message) {
        PushMessageListFragment fragment = (PushMessageListFragment) target;
        onDone();
        UiUtils.showToast(fragment.getContext(), message);
    }

    @Override
    public ProductViewItem createRouteView(Object item) {
        SubscriptionListFragment fragment = (SubscriptionListFragment) target;
        return new ProductViewItem(fragment.requireContext(), item);
    }
}
