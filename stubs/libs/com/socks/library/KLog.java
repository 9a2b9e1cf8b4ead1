// Stand-in for the KLog logging library (not served): prints what it is given to android.util.Log.
package com.socks.library;

import android.util.Log;

public final class KLog {
    private KLog() {
    }

    public static void e(String tag, Object... msgs) {
        StringBuilder text = new StringBuilder();
        for (Object msg : msgs) {
            text.append(msg).append(' ');
        }
        Log.e(tag, text.toString().trim());
    }
}
