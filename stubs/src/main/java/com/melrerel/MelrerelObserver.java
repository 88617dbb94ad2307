/*
 * Stand-in for the push SDK and its server, which can't be had here: it does their work on this
 * device, in the SDK's own preferences file.
 */
package com.melrerel;

public interface MelrerelObserver {
    void onRegistrationCompleted();

    void onRegistrationFailure();

    void onGeoRegistrationFailure();

    void onMessagesUpdateCompleted();
}
