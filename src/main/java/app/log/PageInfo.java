/*
 * Describes a page through its path, title and extra JSON attributes.
 */
package app.log;

import org.json.JSONObject;

public interface PageInfo {
    String path();

    String title();

    JSONObject getExtras();
}
