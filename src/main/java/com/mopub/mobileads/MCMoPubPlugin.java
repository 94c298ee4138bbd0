package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.IOnOfferwallReadyListener;
import com.ironsource.mobilcore.MobileCore;

import java.util.Map;

public class MCMoPubPlugin extends CustomEventInterstitial {

    private Activity mActivity;
    private CustomEventInterstitialListener mMoPubListener;
    private boolean mContextIsActivity;
    private IOnOfferwallReadyListener mOfferWallReadyListener;
    /**
     * This is static, so setForceShow changes every instance's later shows.
     */
    private static boolean mForceShow = true;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mMoPubListener = customEventInterstitialListener;
        if (context instanceof Activity)  {
            mActivity = (Activity)context;
            mContextIsActivity = true;

            // Register the ready listener only once; it reports the interstitial as loaded
            if (mOfferWallReadyListener == null) {
                // This reads the mMoPubListener field when the callback fires, so it notifies the
                // listener from the most recent load, and no one once the plug-in is invalidated.
                mOfferWallReadyListener = new IOnOfferwallReadyListener() {
                    @Override
                    public void onOfferWallReady() {
                        if (mMoPubListener != null) mMoPubListener.onInterstitialLoaded();
                    }
                };
                MobileCore.addOfferWallReadyListener(mOfferWallReadyListener, false);
            }
            MobileCore.refreshOffers();
        }
        else {
            Log.e("MobileCore", "Can't load mobileCore on a non Activity context.");
            mContextIsActivity = false;
        }
    }

    @Override
    protected void showInterstitial() {
        // The flag is needed besides the null check, because mActivity keeps the Activity from an
        // earlier load when a later load gets a non-Activity context.
        if (mActivity != null && mContextIsActivity)
        {
            try {
                MobileCore.showOfferWall(mActivity, new CallbackResponse() {
                    @Override
                    public void onConfirmation(TYPE type) {
                        if (mMoPubListener != null) mMoPubListener.onInterstitialDismissed();
                    }
                }, mForceShow);

                // Shown is reported only once the offer wall has opened, so a failed show reports failed alone.
                if (mMoPubListener != null) mMoPubListener.onInterstitialShown();
            }
            catch (Exception e) {
                Log.e("MobileCore", "err: "+e.getLocalizedMessage());
                mMoPubListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            }
        }
        else {
            Log.e("MobileCore", "Not showing interstitial, context is null or not an Activity.");
            mMoPubListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {
        // mOfferWallReadyListener stays registered with mobileCore, which offers no call to remove it; drop what it reaches.
        mActivity = null;
        mMoPubListener = null;
    }

    /**
     * Exceptions from MobileCore.init are only printed and never reach the caller.
     */
    public static void init(Activity activity, String dev_hash, MobileCore.LOG_TYPE sdk_log_type) {
        try {
            MobileCore.init(activity, dev_hash, sdk_log_type);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setForceShow(boolean force) {
        mForceShow = force;
    }
}
