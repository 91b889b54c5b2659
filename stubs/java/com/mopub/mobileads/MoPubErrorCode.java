/*
 * Stand-in for MoPub's error codes. MoPub is an ad service and is not rebuilt here:
 * the interstitial stand-in never fails, so no code is ever handed on.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
