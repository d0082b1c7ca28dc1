/*
 * Mutable record of one download segment, filled from a JSON object by parse.
 */
package lorlenor;

import org.json.JSONObject;

public class DownloadInfo {
    // 下载分段的的大小
    public long size = 0;
    // 下载分段的耗时
    public long costTime = 0;
    // 下载分段的时间戳
    public long timestamp = 0;
    // 下载类型
    public String loadType = null;
    // 每个下载链接对应的域名
    public String host = null;
    // 标记当前流的类型
    public int trackType = 0;

    /**
     * Null input leaves all fields unchanged. Missing keys yield 0 for numbers and "" (not null)
     * for strings, so {"size":1024} gives size 1024, host "" and trackType 0.
     */
    public void parse(JSONObject downInfo) {
        if (downInfo == null) {
            return;
        }
        trackType = downInfo.optInt("trackType");
        size = downInfo.optLong("size");
        costTime = downInfo.optLong("costTime");
        timestamp = downInfo.optLong("timestamp");
        loadType = downInfo.optString("loadType");
        host = downInfo.optString("host");
    }
}
