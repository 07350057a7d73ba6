// Stand-in for the ad service's load error: the stand-in never produces one.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
