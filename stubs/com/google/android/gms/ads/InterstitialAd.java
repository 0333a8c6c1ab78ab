// Stand-in for the mobile ads SDK (an ad service, not rebuilt here). No ad network is reached, so
// a load stays pending until finishLoading settles it; show() stands for the ad shown and closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void finishLoading(boolean filled) {
        loaded = filled;
        if (filled) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(3); // no fill
        }
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdClosed();
        }
    }
}
