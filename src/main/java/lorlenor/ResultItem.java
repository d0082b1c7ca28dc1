/*
 * Plain holder of one result entry: name, label, score and rank. Every field is also public and
 * writable directly.
 */
package lorlenor;

public class ResultItem {
    public String name;
    public String label;
    public float score;
    public int rank;

    public String getName() {
        return this.name;
    }

    public float getScore() {
        return this.score;
    }

    public String getLabel() {
        return this.label;
    }

    public int getRank() {
        return this.rank;
    }
}
