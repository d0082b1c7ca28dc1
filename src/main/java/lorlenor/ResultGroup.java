/*
 * Named container of ResultItem entries.
 */
package lorlenor;

import java.util.ArrayList;

public class ResultGroup {
    public String name;
    /**
     * Starts empty, never null. getItems returns this live list, so callers can modify it.
     */
    public ArrayList<ResultItem> items = new ArrayList<>();

    public String getName() {
        return this.name;
    }

    public ArrayList<ResultItem> getItems() {
        return this.items;
    }
}
