/*
 * Callback for session start with a numeric id, session end, and session data.
 */
package app.log;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface SessionCallback {
    void onSessionStart(long sessionId);

    void onSessionEnd();

    void onSessionData(@Nullable JSONObject launchInfo);
}
