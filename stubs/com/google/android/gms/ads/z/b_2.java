// Stand-in for the ad service's rewarded-ad load callback: a(error) failed, b(ad) loaded.
package com.google.android.gms.ads.z;

import com.google.android.gms.ads.l;

public interface b_2 {
    void a(l loadError);

    void b(a_2 ad);
}
