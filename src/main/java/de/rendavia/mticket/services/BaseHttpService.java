package de.rendavia.mticket.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.exception.HttpResponseException;
import de.rendavia.mticket.exception.MessageException;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Base of the background services that talk to the backend. The caller's ResultReceiver travels in
 * the intent extra "result_receiver". A failing handleIntent is reported with result code -1 and
 * the HTTP status ("http_response_status") or the exception ("exception").
 */
public abstract class BaseHttpService extends JobIntentService {

    private static final String TAG = "BaseHttpService";
    private static final String EXTRA_RECEIVER = "result_receiver";

    /**
     * Names of the services whose work is currently running in this process.
     */
    private static final Set<String> runningServices = Collections.synchronizedSet(new HashSet<String>());

    protected DatabaseProvider mDatabaseProvider;

    public abstract void handleIntent(Intent intent) throws ApiException, HttpResponseException, MessageException, IOException;

    public abstract String getServiceName();

    public abstract void sendSuccessResult(Intent intent);

    /**
     * @param serviceName the service's name or its class name
     */
    public static boolean isRunning(Context context, String serviceName) {
        return runningServices.contains(serviceName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDatabaseProvider = DatabaseProvider.getInstance(getApplicationContext());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        runningServices.add(getServiceName());
        runningServices.add(getClass().getName());
        try {
            handleIntent(intent);
        } catch (HttpResponseException e) {
            LogCat.w(TAG, getServiceName() + " failed: " + e.getStatus());
            Bundle bundle = getServiceResultBundle();
            bundle.putParcelable("http_response_status", e.getStatus());
            sendResult(intent, -1, bundle);
        } catch (ApiException | MessageException | IOException | RuntimeException e) {
            LogCat.stackTrace(TAG, e);
            Bundle bundle = getServiceResultBundle();
            bundle.putSerializable("exception", e);
            sendResult(intent, -1, bundle);
        } finally {
            runningServices.remove(getServiceName());
            runningServices.remove(getClass().getName());
        }
    }

    /**
     * A new bundle naming this service, to be filled with the result data.
     */
    public Bundle getServiceResultBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("service", getServiceName());
        return bundle;
    }

    public ResultReceiver getReceiver(Intent intent) {
        return intent != null ? (ResultReceiver) intent.getParcelableExtra(EXTRA_RECEIVER) : null;
    }

    public void sendResult(Intent intent, int resultCode, Bundle resultData) {
        sendResult(getReceiver(intent), resultCode, resultData);
    }

    /**
     * Does nothing without a receiver.
     */
    public void sendResult(ResultReceiver receiver, int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.send(resultCode, resultData);
        }
    }
}
