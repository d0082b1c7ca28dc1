/*
 * Process-wide mutable default level, initially 3.
 */
package lorlenor;

public class SpeedParams {
    public static int defaultLevel = 3;

    public static int getDefaultLevel() {
        return defaultLevel;
    }

    public static void setDefaultLevel(int level) {
        defaultLevel = level;
    }
}
