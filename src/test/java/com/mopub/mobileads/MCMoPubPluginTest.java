/*
 * Checks, under Robolectric and with mobileCore replaced by the in-memory MobileCore stub, the
 * order of callbacks the plug-in sends to MoPub. Each test gets a plug-in through the factory,
 * loads it, shows it and then drains the main looper, because the stub posts the wall's close
 * callback there. setUp initialises the plug-in on a freshly resumed Activity before every test.
 * The force flag is static, so a test that changes it puts it back.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ironsource.mobilcore.MobileCore;
import com.mopub.mobileads.factories.CustomEventInterstitialFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MCMoPubPluginTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so it is not finishing; the
        // stub's showOfferWall throws on a finishing Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A non-empty hash is stored by the stub's init; without a stored hash, refreshOffers
        // returns early and showOfferWall throws.
        MCMoPubPlugin.init(activity, "test-hash", MobileCore.LOG_TYPE.DEBUG);
    }

    /** The plug-in as MoPub's SDK creates it, by its class name. */
    private static CustomEventInterstitial createPlugin() throws Exception {
        // Building the plug-in from its name string checks that it can be created the way the SDK
        // creates it.
        return CustomEventInterstitialFactory.create("com.mopub.mobileads.MCMoPubPlugin");
    }

    /**
     * Loads with empty local and server extras, shows, then idles the main looper so the posted
     * close callback runs, and returns the callbacks in the order heard.
     */
    private static List<String> loadAndShow(CustomEventInterstitial plugin, Activity context) {
        RecordingListener listener = new RecordingListener();
        plugin.loadInterstitial(context, listener, Collections.emptyMap(), Collections.emptyMap());
        plugin.showInterstitial();
        // Without this idle the stub's posted Runnable never runs, and "dismissed" would be
        // missing from the list.
        shadowOf(Looper.getMainLooper()).idle();
        return listener.heard;
    }

    @Test
    public void loadThenShowIsLoadedShownThenDismissed() throws Exception {
        assertEquals(Arrays.asList("loaded", "shown", "dismissed"), loadAndShow(createPlugin(), activity));
    }

    @Test
    public void setForceShowReachesTheOfferWallOfLaterShows() throws Exception {
        // The flag is static, so it is set back to true in finally, even if the load throws, and
        // later tests still show with force=true.
        MCMoPubPlugin.setForceShow(false);
        try {
            loadAndShow(createPlugin(), activity);
        } finally {
            MCMoPubPlugin.setForceShow(true);
        }
        // The force value is visible only in the stub's debug log line, which is written because
        // setUp passed LOG_TYPE.DEBUG.
        assertTrue(ShadowLog.getLogsForTag("MobileCore").stream()
                .anyMatch(log -> log.msg.startsWith("showOfferWall on Activity, force=false")));
    }

    @Test
    public void showWhoseWallCannotOpenFailsWithoutShown() throws Exception {
        CustomEventInterstitial plugin = createPlugin();
        RecordingListener listener = new RecordingListener();
        plugin.loadInterstitial(activity, listener, Collections.emptyMap(), Collections.emptyMap());
        // finish() marks the Activity as finishing, so the stub's showOfferWall throws
        // IllegalStateException, and the plug-in is expected to report INTERNAL_ERROR with no
        // "shown" or "dismissed".
        activity.finish();
        plugin.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "failed INTERNAL_ERROR"), listener.heard);
    }

    @Test
    public void errorPaths() throws Exception {
        // init with an empty hash prints the error and doesn't throw
        MCMoPubPlugin.init(activity, "", MobileCore.LOG_TYPE.DEBUG);

        // a load without an Activity makes the later show fail
        CustomEventInterstitial plugin = createPlugin();
        // The stub's init throws on the empty hash before it stores it, so "test-hash" from setUp
        // stays and the loads below still hear ready.
        RecordingListener listener = new RecordingListener();
        // The application context is not an Activity; the expected list holds only one failure,
        // reported without idling the looper, and no "loaded".
        plugin.loadInterstitial(RuntimeEnvironment.getApplication(), listener,
                Collections.emptyMap(), Collections.emptyMap());
        plugin.showInterstitial();
        assertEquals(Collections.singletonList("failed INTERNAL_ERROR"), listener.heard);

        // two loads on one plug-in: one ready listener, and it reaches the latest load's listener
        plugin = createPlugin();
        RecordingListener first = new RecordingListener();
        RecordingListener second = new RecordingListener();
        plugin.loadInterstitial(activity, first, Collections.emptyMap(), Collections.emptyMap());
        // If this second load added another ready listener, the stub's refreshOffers would call
        // both, and second would hear "loaded" twice.
        plugin.loadInterstitial(activity, second, Collections.emptyMap(), Collections.emptyMap());
        assertEquals(Collections.singletonList("loaded"), first.heard);
        assertEquals(Collections.singletonList("loaded"), second.heard);

        // once invalidated, the plug-in's listener hears no later plug-in's refresh
        plugin.onInvalidate();
        // The stub never removes ready listeners, so this plug-in's refresh still calls the
        // invalidated plug-in's listener, which must pass nothing on.
        createPlugin().loadInterstitial(activity, new RecordingListener(), Collections.emptyMap(), Collections.emptyMap());
        assertEquals(Collections.singletonList("loaded"), second.heard);
    }
}
