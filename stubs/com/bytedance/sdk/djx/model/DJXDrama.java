// Stand-in for the ByteDance short-drama SDK's drama (DJXDrama): the fields the app reads. index
// is the episode the drama stands at (1 in listings, the episode reached in the history); type is
// its category.
package com.bytedance.sdk.djx.model;

public final class DJXDrama {
    public long id;
    public int index = 1;
    public String title;
    public String coverImage;
    public int total;
    public String type;

    public DJXDrama(long id, String title, String coverImage, int total, String type) {
        this.id = id;
        this.title = title;
        this.coverImage = coverImage;
        this.total = total;
        this.type = type;
    }
}
