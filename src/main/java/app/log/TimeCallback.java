/*
 * Callback receiving a reported time value and its non-null source label.
 */
package app.log;

import androidx.annotation.NonNull;

public interface TimeCallback {
    void onTimeReported(long time, @NonNull String source);
}
