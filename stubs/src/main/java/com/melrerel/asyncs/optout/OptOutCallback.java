/*
 * Stand-in for the push SDK and its server, which can't be had here: it does their work on this
 * device, in the SDK's own preferences file.
 */
package com.melrerel.asyncs.optout;

import com.melrerel.Melrerel;

public interface OptOutCallback {
    void GetOptOutResult(Melrerel.OptOutValues optOutValues, Boolean result);
}
