package de.rendavia.mticket;

import android.content.Context;

import de.tickeos.mobile.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentFeatureChecker {

    private static final int AVAILABLE = 0;
    private static final int NOT_AVAILABLE_IN_OLD_APP = 1;
    private static final int NOT_AVAILABLE_IN_OLD_ANDROID = 2;
    private static final int NOT_AVAILABLE_DUE_TO_MISSING_FEATURE = 3;

    /**
     * Per-feature result, kept until clearCache.
     */
    private final Map<String, Integer> resultCache = new HashMap<>();

    private final Context context;
    private int messageResId;

    public PaymentFeatureChecker(final Context context) {
        this.context = context;
    }

    /**
     * Resolve if there is a problem with the support of required payment methods.
     *
     * @param requiredFeatures collection of required feature names
     * @return {@link #AVAILABLE} if there are no problems, otherwise the reason of the first feature that is not
     * available: {@link #NOT_AVAILABLE_IN_OLD_APP}, {@link #NOT_AVAILABLE_IN_OLD_ANDROID} or
     * {@link #NOT_AVAILABLE_DUE_TO_MISSING_FEATURE}.
     */
    public int resolveUnavailableReason(List<String> requiredFeatures) {
        // Reset on every call so getMessage reflects only the latest check. A null or empty list
        // yields AVAILABLE.
        int result = AVAILABLE;
        messageResId = 0;
        if (requiredFeatures == null) {
            return AVAILABLE;
        }

        if (requiredFeatures.size() > 0) {
            for (String feature : requiredFeatures) {
                Integer cacheResult = resultCache.get(feature);
                if (cacheResult == null) {
                    // Names not listed below count as unsupported by this app version.
                    if ("browser".equals(feature)) {
                        cacheResult = AVAILABLE;
                    } else if ("magnes".equals(feature)
                            || "MobilePay-AppSwitch-SDK".equals(feature)
                            || "google_pay_card".equals(feature)) {
                        cacheResult = NOT_AVAILABLE_DUE_TO_MISSING_FEATURE;
                    } else {
                        cacheResult = NOT_AVAILABLE_IN_OLD_APP;
                    }
                    resultCache.put(feature, cacheResult);
                }

                // The first unavailable feature decides both result and message. Later features
                // are neither checked nor cached. Example: ["magnes", "browser"] returns
                // NOT_AVAILABLE_DUE_TO_MISSING_FEATURE with the feature message.
                switch (cacheResult) {
                    case NOT_AVAILABLE_IN_OLD_APP:
                        result = cacheResult;
                        messageResId = R.string.tickeos_payment_not_available_old_app;
                        return result;
                    case NOT_AVAILABLE_IN_OLD_ANDROID:
                        result = cacheResult;
                        messageResId = R.string.tickeos_payment_not_available_old_android;
                        return result;
                    case NOT_AVAILABLE_DUE_TO_MISSING_FEATURE:
                        result = cacheResult;
                        if ("browser".equals(feature)) {
                            messageResId = 0;
                        } else {
                            messageResId = R.string.tickeos_payment_not_available_feature;
                        }
                        return result;
                    default:
                        // continue with the next feature
                        break;
                }
            }
        }

        return AVAILABLE;
    }

    /**
     * Get message of the latest check result or null if there are no problems.
     *
     * @return message text or null
     */
    public CharSequence getMessage() {
        // 0 means there is no message.
        return messageResId == 0 ? null : context.getText(messageResId);
    }

    /**
     * Clear cache of the check result.
     */
    public void clearCache() {
        resultCache.clear();
    }
}
