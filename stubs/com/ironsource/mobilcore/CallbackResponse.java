/*
 * Stand-in for mobileCore's offer-wall callback; no registry serves mobileCore.
 */
package com.ironsource.mobilcore;

public interface CallbackResponse {

    enum TYPE { OFFERWALL_CLOSED }

    void onConfirmation(TYPE type);
}
