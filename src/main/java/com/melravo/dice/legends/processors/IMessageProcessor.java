/*
 * Contract for per-type push handlers: process returns true to let the message continue to default
 * handling, or false to drop it.
 */
package com.melravo.dice.legends.processors;

import android.content.Context;
import android.os.Bundle;

public interface IMessageProcessor {
    boolean process(Context context, Bundle data);
}
