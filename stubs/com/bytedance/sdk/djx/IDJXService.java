// Stand-in for the ByteDance short-drama SDK's content service (IDJXService): the paged drama
// requests and the drama-home log upload the app makes. DramaService is the stand-in's own one.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.List;

public interface IDJXService {
    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }

    /** Pages (from 1) of the recommended feed. */
    void requestAllDramaByRecommend(int page, int count, IDJXCallback<List<DJXDrama>> callback);

    /** Pages (from 1) of one category. */
    void requestDramaByCategory(String category, int page, int count, IDJXCallback<List<DJXDrama>> callback);

    /** Pages (from 1) of every drama, newest first when newestFirst. */
    void requestAllDrama(int page, int count, boolean newestFirst, IDJXCallback<List<DJXDrama>> callback);

    /** Pages (from 1) of the dramas watched in the detail widget, last watched first. */
    void getDramaHistory(int page, int count, IDJXCallback<List<DJXDrama>> callback);

    void uploadDramaHomeLog(DJXDramaLog log);
}
