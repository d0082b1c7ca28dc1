/*
 * Contract of a predictor fed through three update overloads and queried for scores, labels,
 * confidence, and current and history result collections.
 */
package lorlenor;

import com.bytedance.vcloud.networkpredictor.ISpeedRecordOld;
import com.bytedance.vcloud.networkpredictor.SpeedPredictorResultCollection;

import java.util.ArrayList;
import java.util.Map;

public interface LorleNor {
    /**
     * Index-based access; the valid range depends on the implementation's results.
     */
    float getScoreAt(int index);

    float getScore();

    ArrayList<String> getLabels(int index);

    float getConfidence();

    SpeedPredictorResultCollection getResults();

    SpeedPredictorResultCollection getHistoryResults();

    void update(ISpeedRecordOld speedRecord, Map<String, Integer> map);

    void update(String data, Map<String, Integer> map);

    void update(long size, long costTime);
}
