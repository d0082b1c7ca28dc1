/*
 * Loads the networkpredictor native library at most once per process and records any failure.
 */
package lorlenor;

public class NativeLoader {
    public static volatile boolean loaded = false;
    public static volatile String loadError = "";

    /**
     * Synchronized so concurrent callers load only once. On failure loaded stays false and
     * loadError keeps the message, so a later call retries.
     */
    public static synchronized void loadLibrary() {
        try {
            if (!loaded) {
                System.loadLibrary("networkpredictor");
                loaded = true;
            }
        } catch (Throwable th) {
            loadError = th.toString();
        }
    }
}
