/*
 * Callback contract notified on activity start, resume and stop, each receiving a JSON payload
 * that may be null.
 */
package app.log;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface ActivityCallback {

    void onActivityStart(@Nullable JSONObject launchInfo);


    void onActivityResume(@Nullable JSONObject activityInfo);


    void onActivityStop(@Nullable JSONObject stopInfo);
}
