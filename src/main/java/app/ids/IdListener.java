/*
 * Callback contract with three notifications carrying identifier strings; the remote variant also
 * passes a new-user flag.
 */
package app.ids;

public interface IdListener {
    void onAbVidsChange(String vids1, String vids2);

    void onIdLoaded(String did, String iid, String ssid);

    void onRemoteIdGet(boolean isNewUser, String did, String iid, String ssid, String udid, String openid, String unionid);
}
