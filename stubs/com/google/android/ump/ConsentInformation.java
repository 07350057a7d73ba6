// Stand-in for the consent service's consent information: keeps the consent status in the app's SharedPreferences, as the service keeps it between launches; no network.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private final SharedPreferences store;

    ConsentInformation(Context context) {
        store = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    // The update needs no network here, so it always succeeds at once.
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters request,
            OnConsentInfoUpdateSuccessListener onUpdated, OnConsentInfoUpdateFailureListener onFailed) {
        onUpdated.onConsentInfoUpdateSuccess();
    }

    // A form is available until consent has been recorded.
    public boolean isConsentFormAvailable() {
        return !store.getBoolean("recorded", false);
    }

    // Required until the form has been shown, obtained after.
    public int getConsentStatus() {
        return isConsentFormAvailable() ? ConsentStatus.REQUIRED : ConsentStatus.OBTAINED;
    }

    void recordConsent() {
        store.edit().putBoolean("recorded", true).apply();
    }

    public @interface ConsentStatus {
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
