/*
 * Contract for accumulating weighted, timestamped speed samples and reading their average and
 * deviation.
 */
package lorlenor;

public interface PredictorState {
    void setObserver(PredictorObserver observer);

    void setListener(PredictorListener listener);

    void setLevel(int level);

    void record(double speed, double weight, long timestamp);

    double getAverage();

    double getDeviation();
}
