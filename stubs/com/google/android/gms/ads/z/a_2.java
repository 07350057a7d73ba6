// Stand-in for the ad service's rewarded ad: every load succeeds and showing only reports shown, then
// dismissed. Serves no real ads; no network.
package com.google.android.gms.ads.z;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.k;

public class a_2 {
    private k callback;

    private a_2() {
    }

    public static void a(Context context, String unitId, e_2 request, b_2 loadCallback) {
        loadCallback.b(new a_2());
    }

    public void b(k callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        if (callback != null) {
            callback.d();
            callback.a();
        }
    }
}
