// Stand-in for the ad service's entry point: initialization finishes at once; no network.
package com.google.android.gms.ads;

import android.content.Context;

public class n {

    public static void a(Context context, com.google.android.gms.ads.initialization.b_2 listener) {
        listener.a(new com.google.android.gms.ads.initialization.a_2());
    }
}
