// Stand-in for the ad service's full-screen callback: a() dismissed, b(error) failed to show, d() shown.
package com.google.android.gms.ads;

public interface k {
    void a();

    void b(a_2 error);

    void d();
}
