/*
 * Searches singers by keyword one page at a time. search fetches a page on a network thread and
 * hands the raw text to the message thread. There, parseSingers appends Singer objects to the
 * inherited singers list, and resultDelegate.onFinish receives whether parsing succeeded. Pages
 * add to the same list, and nothing here clears it.
 */
package cn.zenrevik.show.mod.room;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.util.JsonUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;

import java.util.ArrayList;
import java.util.Map;

public class ShowSearchRequest extends SingerRequest {
    String keyword;

    public ShowSearchRequest(String tag) {
        this.keyword = tag;
    }

    /**
     * Returns false when the body is empty, is not a map, lacks a non-empty userliststr, or that
     * string is not a list; userliststr is itself JSON array text nested in the outer JSON.
     * Returns true once the list is walked, even if no Singer was added.
     */
    private boolean parseSingers(String results) {
        if (TextUtils.isEmpty(results)) {
            return false;
        }

        Map<String, String> retmap = JsonUtils.jsonToMap(results);
        if (retmap == null) {
            return false;
        }

        String userlist = retmap.get("userliststr");
        if (TextUtils.isEmpty(userlist)) {
            return false;
        }

        ArrayList<String> list = JsonUtils.jsonToList(userlist);
        if (list == null) {
            return false;
        }

        for (String info : list) {
            Map<String, String> userinfo = JsonUtils.jsonToMap(info);
            if (retmap != null) {
                Singer singer = new Singer();
                // Text fields are URL-decoded as UTF-8 through decodeName. Any exception here,
                // including a null userinfo from an unparsable entry, skips this entry entirely.
                try {
                    singer.setName(decodeName(userinfo.get("nickname")));
                    singer.setLogo(decodeName(userinfo.get("logo")));
                    singer.setArtPic(decodeName(userinfo.get("artpic")));
                    singer.setPic(decodeName(userinfo.get("pic")));
                    try {
                        singer.setOwnerId(userinfo.get("id"));
                        // A missing or non-numeric rid makes parseLong throw inside the inner try.
                        // ownerId is already set by then, so only the numeric id stays unset and
                        // the singer is still kept.
                        singer.setId(Long.parseLong(userinfo.get("rid")));
                    } catch (Exception e) {
                    }
                    singer.setLiveStatus(userinfo.get("livestatus"));
                    singer.setFansCnt(userinfo.get("fans"));
                } catch (Exception e2) {
                    continue;
                }

                this.singers.add(singer);
            }
        }
        return true;
    }

    /**
     * Returns null when the request fails or is not OK, or when building the string runs out of
     * memory; parseSingers then returns false for that null.
     */
    final String fetchSearchPage(String key, int page) {
        HttpResult resp = requestWithRetry(XcUrlManagerUtils.getUsersInfoByIdsUrl(page,key), 3);
        if ((resp == null || !resp.isOk())) {
            return null;
        }
        String res = null;
        try {
            res = new String(resp.data);
        } catch (OutOfMemoryError e) {
        }
        return res;
    }

    /**
     * Always returns true at once; the outcome arrives later through resultDelegate.onFinish with
     * false as its second argument. Parsing happens inside the delegate check, so with no delegate
     * the page is fetched but never added to singers.
     */
    public boolean search(final int page) {
        MessageManager.Runner task = new MessageManager.Runner() {
            public void call() {
                final String results = fetchSearchPage(ShowSearchRequest.this.keyword, page);
                MessageManager.getInstance().post(new MessageManager.Runner() {
                    public void call() {
                        if (resultDelegate != null) {
                            boolean ret = parseSingers(results);
                            resultDelegate.onFinish(ret, false);
                        }
                    }
                });
            }
        };
        KwThreadPool.runThread(JobType.NET, task);
        return true;
    }
}
