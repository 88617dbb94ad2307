/*
 * Handles jackpot-win push messages by doing nothing and returning true, so these messages always
 * continue to the base service's default handling.
 */
package com.melravo.dice.legends.processors;

import android.content.Context;
import android.os.Bundle;

public class JackpotMessageProcessor implements IMessageProcessor {
    @Override
    public boolean process(Context context, Bundle data) {
        return true;
    }
}
