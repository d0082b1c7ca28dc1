// Stand-in for the ByteDance short-drama SDK's content service: its own catalogue of 24 dramas in
// the four categories the app asks for (都市, 玄幻, 现言, 古言), listed in recommended order, and the
// watch history the detail widget records (per process, last watched first, each drama once with
// the episode reached as its index). Requests answer at once; pages start at 1. Log uploads are
// accepted and kept nowhere.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class DramaService implements IDJXService {
    static final int CODE_BAD_PAGE = 1002;

    // category|title|episodes, in recommended order; ids follow from 1001 in this order.
    private static final String[] CATALOGUE = {
            "都市|夜班出租车|24", "玄幻|九霄剑主|80", "现言|晚风知我意|36", "古言|长安月下|60",
            "都市|重返十八岁那年|40", "玄幻|龙渊少年行|72", "现言|隔壁的医生先生|30", "古言|将军府的小厨娘|48",
            "都市|我在菜场当首富|56", "玄幻|万古星辰诀|100", "现言|契约新娘不好惹|64", "古言|锦绣嫡女|52",
            "都市|城中村的灯火|20", "玄幻|山海异闻录|44", "现言|你是我的例外|28", "古言|宫墙柳|38",
            "都市|总裁的替身司机|66", "玄幻|仙门弃徒|90", "现言|遇见你的夏天|18", "古言|江南烟雨客|32",
            "都市|逆风翻盘的外卖员|50", "玄幻|破晓神王|84", "现言|温柔的谎言|26", "古言|凤归朝|70",
    };
    static final DramaService INSTANCE = new DramaService();

    private final List<DJXDrama> dramas = new ArrayList<>();
    private final List<DJXDrama> history = new ArrayList<>();

    private DramaService() {
        long id = 1001;
        for (String line : CATALOGUE) {
            String[] part = line.split("\\|");
            DJXDrama drama = new DJXDrama(id, part[1], "https://covers.invalid/drama/" + id + ".jpg",
                    Integer.parseInt(part[2]), part[0]);
            dramas.add(drama);
            id++;
        }
    }

    DJXDrama find(long id) {
        for (DJXDrama drama : dramas) if (drama.id == id) return drama;
        return null;
    }

    /** A copy of drama whose index is episode. */
    static DJXDrama at(DJXDrama drama, int episode) {
        DJXDrama copy = new DJXDrama(drama.id, drama.title, drama.coverImage, drama.total, drama.type);
        copy.index = episode;
        return copy;
    }

    synchronized void recordHistory(DJXDrama drama, int episode) {
        history.removeIf(d -> d.id == drama.id);
        history.add(0, at(drama, episode));
    }

    private void answer(List<DJXDrama> list, int page, int count, IDJXCallback<List<DJXDrama>> callback) {
        if (!DJXSdk.isStartSuccess()) {
            callback.onError(new DJXError(DJXSdk.CODE_NOT_STARTED, "drama sdk not started"));
            return;
        }
        if (page < 1 || count < 1) {
            callback.onError(new DJXError(CODE_BAD_PAGE, "page starts at 1 and count is at least 1"));
            return;
        }
        long from = Math.min((long) (page - 1) * count, list.size());
        int to = (int) Math.min(from + count, list.size());
        callback.onSuccess(new ArrayList<>(list.subList((int) from, to)), new DJXOthers(to < list.size()));
    }

    @Override
    public void requestAllDramaByRecommend(int page, int count, IDJXCallback<List<DJXDrama>> callback) {
        answer(dramas, page, count, callback);
    }

    @Override
    public void requestDramaByCategory(String category, int page, int count, IDJXCallback<List<DJXDrama>> callback) {
        List<DJXDrama> list = new ArrayList<>();
        for (DJXDrama drama : dramas) if (drama.type.equals(category)) list.add(drama);
        answer(list, page, count, callback);
    }

    @Override
    public void requestAllDrama(int page, int count, boolean newestFirst, IDJXCallback<List<DJXDrama>> callback) {
        List<DJXDrama> list = new ArrayList<>(dramas);
        list.sort(Comparator.comparingLong(d -> d.id));
        if (newestFirst) Collections.reverse(list);
        answer(list, page, count, callback);
    }

    @Override
    public void getDramaHistory(int page, int count, IDJXCallback<List<DJXDrama>> callback) {
        List<DJXDrama> list;
        synchronized (this) {
            list = new ArrayList<>(history);
        }
        answer(list, page, count, callback);
    }

    @Override
    public void uploadDramaHomeLog(DJXDramaLog log) {
        // Accepted; the stand-in keeps no statistics.
    }
}
