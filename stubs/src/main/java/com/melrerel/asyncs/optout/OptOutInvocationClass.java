/*
 * Stand-in for the push SDK and its server, which can't be had here: it does their work on this
 * device, in the SDK's own preferences file.
 */
package com.melrerel.asyncs.optout;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;

public class OptOutInvocationClass {

    public static final String PUSH_OPT_OUT = "push_opt_out";

    public static void pushOptOut(OptOutCallback callback, boolean value) {
        MelrerelManager.setConfiguration(PUSH_OPT_OUT, Boolean.toString(value));
        callback.GetOptOutResult(Melrerel.OptOutValues.PUSH_TOKEN, true);
    }
}
