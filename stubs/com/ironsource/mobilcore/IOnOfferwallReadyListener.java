/*
 * Stand-in for mobileCore's offer-wall-ready listener; no registry serves mobileCore.
 */
package com.ironsource.mobilcore;

public interface IOnOfferwallReadyListener {
    void onOfferWallReady();
}
