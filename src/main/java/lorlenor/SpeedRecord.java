/*
 * Mutable speed record: host, track type, start and end times, and duration.
 */
package lorlenor;

import com.bytedance.vcloud.networkpredictor.ISpeedRecordOld;

/**
 * Implements ISpeedRecordOld so instances can be passed to LorleNor.update.
 */
public class SpeedRecord implements ISpeedRecordOld {
    // 预测对象的标记字段
    public String host = "";
    // 预测对象的状态值
    public int trackType = 0;
    // 下载任务开始时间
    public long startTime;
    // 下载任务结束时间
    public long endTime;
    // 下载任务消耗时间
    public long duration;

    public long getStartTime() {
        return this.startTime;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Stored as given and never derived from startTime and endTime; callers must keep the three
     * values consistent themselves.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }
}
