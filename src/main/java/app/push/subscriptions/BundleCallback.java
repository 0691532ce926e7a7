/*
 * Routes a fragment result to the screen given to the constructor: kind 0 deactivates a
 * SubscriptionListFragment's push view model, and any other kind writes the returned location text
 * into a LocationCameraInputScreen.
 */
package app.push.subscriptions;

import android.os.Bundle;

import app.dataflow.observer.ResultListener;
import app.screens.LocationCameraInputScreen;
import de.talnolor.utils.AppUtils;

public final class BundleCallback implements ResultListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onResult(String requestKey, Bundle result) {
	
	switch(kind) {
	case 0:
	    // Deactivation happens only in tablet layout.
	    if (AppUtils.isTabletLayout) {
		(((SubscriptionListFragment)target)).pushViewModel.setActive(false);
	    }
	    return;
	default:
	    // Missing text becomes empty, and the cursor then moves past the last character.
	    String s = result.getString("LocationCameraInputScreen.LocationResultText", "");

	    ((LocationCameraInputScreen)target).resultText.setText(s);
	    ((LocationCameraInputScreen)target).resultText.setSelection(s.length());
	}
    }
    
    public BundleCallback(SubscriptionListFragment target) { 
	kind=0;
	this.target=target;
    }
    
    public BundleCallback(LocationCameraInputScreen target) { 
	kind=1;
	this.target=target;
    }

}
