/*
 * Error-level logging gated by a static bit flag.
 */
package lorlenor;

import android.util.Log;

public class SpeedLog {
    public static int logFlags = 112;

    public static void log(String tag, String text) {
        // Only bit 6 (value 64) matters; the default 112 has it set, so logging is on.
        if (((logFlags >> 6) & 1) == 1) {
            Log.e("LorleNorLog", String.format("<%s>%s", tag, text));
        }
    }
}
