/*
 * Application subclass holding one lazily created FirebaseAnalytics; the synchronized getter lets
 * the first caller create it and every later caller share the same instance.
 */
package com.quanolix;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MovieVideo extends Application {

    private FirebaseAnalytics mTracker;

    /** The app's one tracker, made on first use. */
    public synchronized FirebaseAnalytics getDefaultTracker() {
        if (mTracker == null) {
            mTracker = FirebaseAnalytics.getInstance(this);
        }
        return mTracker;
    }
}
