// Stand-in for the ad service's initialization listener.
package com.google.android.gms.ads.initialization;

public interface b_2 {
    void a(a_2 status);
}
