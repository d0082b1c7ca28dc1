/*
 * Mutable holder pairing a list view type with a drama. Until they are set, type is 0 and drama is
 * null, and the setters accept any pair.
 */
package model;

import com.bytedance.sdk.djx.model.DJXDrama;

/**
 * 短剧列表项：type 是列表的视图类型（128 历史行，129 竖排剧目，130 横排剧目），drama 是剧目，历史行没有剧目。
 */
public class DramaItem {
    private DJXDrama drama;
    private int type;

    public DJXDrama getDrama() {
        return drama;
    }

    public void setDrama(DJXDrama drama) {
        this.drama = drama;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
