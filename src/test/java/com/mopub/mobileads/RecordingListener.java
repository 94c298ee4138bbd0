/*
 * Turns each interstitial callback into a short string appended to heard. Tests can then compare
 * the whole sequence in one assertEquals.
 */
package com.mopub.mobileads;

import java.util.ArrayList;
import java.util.List;

/** Records, in order, each callback that MCMoPubPlugin sends to MoPub. */
class RecordingListener implements CustomEventInterstitial.CustomEventInterstitialListener {

    final List<String> heard = new ArrayList<>();

    /**
     * Every callback goes through this one method; a subclass that overrides it, as
     * MoPubHostExample does, leaves heard unfilled.
     */
    void hear(String callback) {
        heard.add(callback);
    }

    @Override public void onInterstitialLoaded() { hear("loaded"); }
    /**
     * The error code's enum name is appended, so INTERNAL_ERROR becomes "failed INTERNAL_ERROR".
     */
    @Override public void onInterstitialFailed(MoPubErrorCode errorCode) { hear("failed " + errorCode.name()); }
    @Override public void onInterstitialShown() { hear("shown"); }
    @Override public void onInterstitialClicked() { hear("clicked"); }
    @Override public void onInterstitialImpression() { hear("impression"); }
    @Override public void onLeaveApplication() { hear("left application"); }
    @Override public void onInterstitialDismissed() { hear("dismissed"); }
}
