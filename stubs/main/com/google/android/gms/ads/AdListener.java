// Stand-in for the ads SDK's listener. This build loads no ads, so no callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
