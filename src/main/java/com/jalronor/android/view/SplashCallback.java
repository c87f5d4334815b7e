/*
 * Listener for splash completion, ad display and ad unavailability.
 */
package com.jalronor.android.view;

public interface SplashCallback {
    abstract void onFinished();

    abstract void onAdShown();

    abstract void onAdUnavailable();
}
