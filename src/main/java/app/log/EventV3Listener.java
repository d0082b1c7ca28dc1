/*
 * Single-method callback receiving a non-null event name and optional JSON parameters.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Listener For LogEvent
 */
public interface EventV3Listener {


    void onEventV3(@NonNull String eventName, @Nullable JSONObject params);
}
