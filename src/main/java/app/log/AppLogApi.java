/*
 * Full public contract of an event-logging client. It covers lifecycle (initialize, start,
 * activate, flush, resetState), event submission through JSON or Bundle variants with optional
 * flags, and user, device and session identifiers. It also declares header and common-parameter
 * management, view and page auto-tracking controls, and registration of observers, listeners and
 * callbacks. Add/remove methods come in pairs, so a listener registered through one should be
 * unregistered through its counterpart with the same instance. Getters marked @NonNull promise
 * implementations a non-null result, typically an empty string rather than null.
 */
package app.log;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.Level;
import com.bytedance.applog.exposure.ViewExposureManager;
import com.bytedance.applog.oneid.IDBindCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import engine.NetConfig;
import listener.AppLogListener;
import network.NetClient;
import result.ResultCallback;
import tracker.Tracker;
import tracker.TrackerListener;

import org.json.JSONException;
import org.json.JSONObject;

public interface AppLogApi {
    void addHeaderParams(HashMap<String, Object> params);

    void setAccount(Account account);

    /**
     * May return null, for example before any initialize call has supplied a config; callers must
     * check.
     */
    @Nullable
    InitConfig getInitConfig();

    void setEncryptEnabled(boolean enabled);

    /**
     * Declares checked reflection and JSON exceptions, so every caller must catch or rethrow them.
     */
    void handleUri(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException;

    void trackViewClick(View view);

    void onEvent(@NonNull String eventName, @Nullable JSONObject params);

    @NonNull
    String getUserUniqueId();

    void setExternalAbVersion(String versions);

    @NonNull
    JSONObject getAbConfig();

    void setUserAgent(String userAgent);

    EventInterceptor getEventInterceptor();

    void addTimeCallback(TimeCallback callback);

    @NonNull
    String getUserId();

    void setCustomHeaders(Map<String, String> headers);

    void initContext(@NonNull Context context);

    @Nullable
    ApiCallback getApiCallback();

    void setUserIds(@Nullable String userId, @Nullable String uniqueId);

    void setHeaderInfo(JSONObject info);

    @NonNull
    String getInstallId();

    void setPageName(Object page, String name);

    @NonNull
    String getRegion();

    /**
     * Deprecated; kept only for existing callers, and new code gets compiler warnings when using
     * it.
     */
    @Deprecated
    boolean isEnabled();

    ViewExposureManager getViewExposureManager();

    void setCommonProperties(JSONObject properties);

    void setTrackerListener(TrackerListener listener);

    /**
     * The int type selects which session events the callback is registered for; its meaning is
     * defined by implementations.
     */
    void addSessionCallback(int type, SessionCallback callback);

    JSONObject getViewProperties(View view);

    boolean isPageIgnored(Class<?> pageClass);

    void clearCache();

    @Nullable
    NetConfig getNetConfig();

    void setSessionTimeout(long timeout);

    @Nullable
    AppConfig getAppConfig();

    void setHeaderValue(String key, Object value);

    void sendRawEvent(JSONObject event);

    void removeDataObserver(IDataObserver observer);

    /**
     * Registers a listener and an activity callback together; removeEventObserver takes the same
     * pair to undo it.
     */
    void addEventObserver(EventV3Listener listener, ActivityCallback callback);

    boolean isStarted();

    void setUserUniqueId(@NonNull String uniqueId);

    void addHeaderInfo(@NonNull String key, @NonNull String value);

    void setAppLogListener(AppLogListener listener);

    boolean isInitialized();

    void removeHeaderInfo(@NonNull String key);

    boolean isTrackingEnabled();

    void ignoreViewClick(View view);

    void setEventInterceptor(EventInterceptor interceptor);

    void setPrivacyMode(boolean enabled);

    /**
     * Counterpart of addEventListener; pass the same instance that was added.
     */
    void removeEventListener(EventV3Listener listener);

    void setProfile(JSONObject profile, ResultCallback callback);

    void appendProfile(JSONObject profile, ResultCallback callback);

    void setApiCallback(ApiCallback callback);

    void removeEventObserver(EventV3Listener listener, ActivityCallback callback);

    @Nullable
    <T> T getConfigValue(String key, T defaultValue);

    void setViewId(@NonNull View view, @NonNull String id);

    void setViewProperties(View view, JSONObject properties);

    /**
     * Returns a new URL string with common parameters appended, optionally encoded, at the given
     * level.
     */
    String appendParams(Context context, String url, boolean encode, Level level);

    boolean isViewIgnored(View view);

    @NonNull
    String getUtmSource();

    void setAppLanguage(@NonNull String language);

    @NonNull
    String getClientId();

    void setDialogName(Dialog dialog, String name);

    void ignorePages(Class<?>... pageClasses);

    void addEventListener(EventV3Listener listener);

    void ignorePage(Object page);

    <T> T getTypedConfigValue(String key, T defaultValue, Class<T> type);

    void setExtraParams(JSONObject params);

    void trackPages(Class<?>... pageClasses);

    void setUserId(@Nullable String userId);

    boolean isEncryptEnabled();

    /**
     * Bundle-based variant of event submission, for callers that hold parameters as Android
     * Bundles rather than JSONObject.
     */
    void onBundleEvent(@NonNull String eventName, @Nullable Bundle params);

    void flush();

    @NonNull
    String getAbVersions();

    void setAdvertisingId(String id);

    void setDebugMode(boolean enabled, String tag);

    @Deprecated
    String getAid();

    @NonNull
    String getAppId();

    Context getContext();

    @NonNull
    String getDid();

    @Nullable
    JSONObject getHeader();

    @NonNull
    NetClient getNetClient();

    @NonNull
    String getSdkVersion();

    @NonNull
    String getSessionId();

    void setUtmSource(String source);

    void setEventFilter(EventFilter filter);

    void updateHeader(JSONObject header);

    boolean isPrivacyMode();

    void resetState();

    void removeOaidObserver(@Nullable IOaidObserver observer);

    void trackActivity(Activity activity, JSONObject params);

    void setTrackingEnabled(boolean enabled);

    void setConfig(JSONObject config);

    void addDataObserver(IDataObserver observer);

    /**
     * Overload of initialize that also receives the current Activity; the two-argument form below
     * omits it.
     */
    void initialize(@NonNull Context context, @NonNull InitConfig config, Activity activity);

    boolean isDebugMode();

    void setRegion(String region);

    void setViewLabel(View view, String label);

    void stopTracking();

    boolean isNewUser();

    void removeTimeCallback(TimeCallback callback);

    /**
     * Same as onBundleEvent plus an int flags argument whose bits are interpreted by the
     * implementation.
     */
    void onBundleEventWithFlags(@NonNull String eventName, @Nullable Bundle params, int flags);

    void activate();

    void setNetConfig(@NonNull NetConfig config);

    void bindActivity(Activity activity);

    void initialize(@NonNull Context context, @NonNull InitConfig config);

    void onEventV3(@NonNull String eventName, @Nullable JSONObject params);

    void setClientId(@NonNull String clientId);

    void setAbVersions(@NonNull String versions);

    void setNumericUserId(Long userId);

    String getUserAgent();

    void sendCustomEvent(String type, JSONObject params);

    void setPageProperties(Object page, JSONObject properties);

    void onEventWithFlags(@NonNull String eventName, @Nullable JSONObject params, int flags);

    /**
     * Writes common parameters into the supplied map instead of returning them, so the map must be
     * mutable.
     */
    void putParams(Context context, Map<String, String> params, boolean encode, Level level);

    void start();

    void setLocation(float latitude, float longitude, String name);

    void filterEvents(List<String> eventNames, boolean blocked);

    void bindIds(Map<String, String> ids, IDBindCallback callback);

    void bindViewTag(@NonNull View view, @NonNull String tag);

    Map<String, String> getCommonParams();

    @NonNull
    String getAppLanguage();

    /**
     * Deprecated setter paired with isEnabled.
     */
    @Deprecated
    void setEnabled(boolean enabled);

    void attachContext(@NonNull Context context);

    void setAppTag(@NonNull String tag);

    void setAppConfig(AppConfig config);

    void launchActivity(@NonNull Activity activity, int requestCode);

    Tracker getTracker(@NonNull String name);

    @AnyThread
    void addOaidObserver(@Nullable IOaidObserver observer);

    void trackViewEvent(View view, JSONObject params);
}
