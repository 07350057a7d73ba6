// Stand-in for the ad service's ad error: the stand-in never produces one.
package com.google.android.gms.ads;

public class AdError {
}
