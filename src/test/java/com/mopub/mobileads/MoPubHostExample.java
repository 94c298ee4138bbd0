/*
 * Runs one interstitial by hand and prints each callback instead of asserting, so chosen -Dhash
 * and -Dforce values can be tried. It makes the same calls, in the same order, as the tests check:
 * init, setForceShow, load, show, looper idle, onInvalidate.
 */
package com.mopub.mobileads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ironsource.mobilcore.MobileCore;
import com.mopub.mobileads.factories.CustomEventInterstitialFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Does MoPub's part for one interstitial: the app's init and setForceShow, then the plug-in created by
 * its class name, loaded, shown and invalidated. Run it with -Dtest=MoPubHostExample -Dhash=... -Dforce=...
 */
@RunWith(RobolectricTestRunner.class)
public class MoPubHostExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing -Dhash with an empty value takes the empty-hash path that MCMoPubPluginTest
        // expects init to survive.
        MCMoPubPlugin.init(activity, System.getProperty("hash", "sample-dev-hash"), MobileCore.LOG_TYPE.DEBUG);
        // parseBoolean gives false for anything other than "true" in any case, so a misspelt
        // -Dforce turns force off.
        MCMoPubPlugin.setForceShow(Boolean.parseBoolean(System.getProperty("force", "true")));

        CustomEventInterstitial plugin = CustomEventInterstitialFactory.create("com.mopub.mobileads.MCMoPubPlugin");
        // Overriding hear sends callbacks to standard output, so the inherited heard list stays
        // empty.
        plugin.loadInterstitial(activity, new RecordingListener() {
            @Override
            void hear(String callback) {
                System.out.println("MoPub heard: " + callback);
            }
        }, Collections.emptyMap(), Collections.emptyMap());
        plugin.showInterstitial();
        // Idling runs the stub's posted close, so "dismissed" prints before onInvalidate.
        shadowOf(Looper.getMainLooper()).idle();
        plugin.onInvalidate();
    }
}
