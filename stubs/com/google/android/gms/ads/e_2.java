// Stand-in for the ad service's ad request: carries no settings; built with new e_2.a_2().c().
package com.google.android.gms.ads;

public class e_2 {

    private e_2() {
    }

    public static class a_2 {

        public e_2 c() {
            return new e_2();
        }
    }
}
