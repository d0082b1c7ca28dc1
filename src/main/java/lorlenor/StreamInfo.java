/*
 * Groups the download segments of one stream, parsed from JSON into DownloadInfo objects.
 */
package lorlenor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamInfo {
    // 每个streamId下具体的下载信息列表
    public ArrayList<DownloadInfo> downInfos = null;
    // 每个stream对应的唯一标识符
    public String streamId = "";

    /**
     * Null input returns with nothing changed. A missing stream_id becomes "". downInfos is
     * replaced only when "downinfo" has at least one element. An absent or empty array leaves it
     * unchanged, so on a fresh object it stays null and callers must check for that.
     */
    public void parse(JSONObject downOverviewInfo) throws JSONException {
        if (downOverviewInfo == null) {
            return;
        }
        streamId = downOverviewInfo.optString("stream_id");
        JSONArray infos = downOverviewInfo.optJSONArray("downinfo");
        if (infos != null && infos.length() > 0) {
            downInfos = new ArrayList<>();
            for (int i = 0; i < infos.length(); i++) {
                // Throws JSONException if an element is not an object, which can leave a partly
                // filled list.
                JSONObject downInfo = infos.getJSONObject(i);
                DownloadInfo info = new DownloadInfo();
                info.parse(downInfo);
                downInfos.add(info);
            }
        }
    }
}
