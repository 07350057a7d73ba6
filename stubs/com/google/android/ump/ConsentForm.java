// Stand-in for the consent service's consent form: showing it records consent with the app; draws nothing.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {

    public void show(Activity activity, OnConsentFormDismissedListener dismissed) {
        UserMessagingPlatform.getConsentInformation(activity).recordConsent();
        dismissed.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
