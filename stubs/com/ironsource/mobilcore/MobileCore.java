/*
 * Stand-in for mobileCore, the ad SDK whose offer wall the plug-in shows; no registry serves it.
 * It holds only the members that MCMoPubPlugin calls, keeps its state in memory and opens no real wall.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobileCore {

    public enum LOG_TYPE { DEBUG, PRODUCTION }

    private static final String TAG = "MobileCore";
    private static final List<IOnOfferwallReadyListener> sReadyListeners = new ArrayList<>();
    private static String sDevHash;
    private static LOG_TYPE sLogType = LOG_TYPE.PRODUCTION;

    public static void init(Activity activity, String devHash, LOG_TYPE logType) {
        sLogType = logType;
        log("init with dev hash '" + devHash + "'");
        if (devHash == null || devHash.isEmpty()) {
            throw new IllegalArgumentException("mobileCore needs a dev hash");
        }
        sDevHash = devHash;
    }

    public static void addOfferWallReadyListener(IOnOfferwallReadyListener listener, boolean flag) {
        log("addOfferWallReadyListener");
        sReadyListeners.add(listener);
    }

    public static void refreshOffers() {
        log("refreshOffers");
        if (sDevHash == null) return;
        for (IOnOfferwallReadyListener listener : new ArrayList<>(sReadyListeners)) {
            listener.onOfferWallReady();
        }
    }

    public static void showOfferWall(Activity activity, final CallbackResponse callback, boolean force) {
        if (sDevHash == null) throw new IllegalStateException("mobileCore was not initialized");
        if (activity.isFinishing()) throw new IllegalStateException("the Activity is finishing");
        log("showOfferWall on " + activity.getClass().getSimpleName() + ", force=" + force);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                log("offer wall closed");
                callback.onConfirmation(CallbackResponse.TYPE.OFFERWALL_CLOSED);
            }
        });
    }

    private static void log(String message) {
        if (sLogType == LOG_TYPE.DEBUG) Log.d(TAG, message);
    }
}
