/*
 * Parses a plain-text reply of CRLF-separated key=value lines into userPageInfo and reports it
 * with SendNotice.notifyUserPage. The first line decides the outcome. A match on "ok" copies uid,
 * sid and nickname into the shared userPageInfo before a success notice. "fail" or anything else
 * sends a failure notice and leaves userPageInfo unchanged. userPageInfo must be set before
 * handleResult runs.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.base.bean.UserPageInfo;

import java.io.UnsupportedEncodingException;

public class PNUserinfoHandle extends BaseUserMgrHandle {
    UserPageInfo userPageInfo;

    @Override
    public void handleResult(HttpResult httpResult) {
        if (httpResult == null || !httpResult.isOk() || httpResult.data == null) {
            SendNotice.notifyUserPage(false, this.userPageInfo);
            return;
        }
        String str;
        try {
            str = new String(httpResult.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            SendNotice.notifyUserPage(false, this.userPageInfo);
            return;
        }
        // split drops trailing empty strings, so a body made only of separators, such as
        // "\r\n\r\n", yields an empty array and is rejected below.
        String[] arrayOfString = str.split("\r\n");
        if (arrayOfString.length < 1) {
            SendNotice.notifyUserPage(false, this.userPageInfo);
            return;
        }
        String str1;
        String str2;
        int i;
        // indexOf must be greater than 0, so "ok" has to follow at least one character.
        // "result=ok" matches at index 7, but a first line of just "ok" does not match and falls
        // to the failure path.
        if (arrayOfString[0].indexOf("ok") > 0) {
            str1 = "";
            str2 = "";
            str = "";
            for (i = 0; i < arrayOfString.length; i++) {
                // uid= is tested in its own if, so a uid line still goes through the else-if chain
                // below. Each value keeps only the text after its key and equals sign.
                if (arrayOfString[i].startsWith("uid=")) {
                    str1 = arrayOfString[i].substring("uid=".length());
                }
                if (arrayOfString[i].startsWith("sid=")) {
                    str = arrayOfString[i].substring("sid=".length());
                } else if (arrayOfString[i].indexOf("vip_info") >= 0) {
                    arrayOfString[i].substring("vip_info=".length());
                } else if (arrayOfString[i].indexOf("vip_type") >= 0) {
                    arrayOfString[i].substring("vip_type=".length());
                } else if (arrayOfString[i].indexOf("nickname") >= 0) {
                    str2 = arrayOfString[i].substring("nickname=".length());
                } else if (arrayOfString[i].indexOf("dcinfo") >= 0) {
                    arrayOfString[i].substring("dcinfo=".length());
                } else if (arrayOfString[i].indexOf("vip_expire") >= 0) {
                    arrayOfString[i].substring("vip_expire=".length());
                } else if (arrayOfString[i].indexOf("next_avail_date") >= 0) {
                    arrayOfString[i].substring("next_avail_date=".length());
                }
            }
            // Keys that were not found leave empty strings, so a reply without sid overwrites any
            // earlier sid in userPageInfo with "".
            this.userPageInfo.setUid(str1);
            this.userPageInfo.setSid(str);
            this.userPageInfo.setNickname(str2);
            SendNotice.notifyUserPage(true, this.userPageInfo);
            return;
        }
        if (arrayOfString[0].indexOf("fail") > 0) {
            i = 0;
            while (true) {
                if (i >= arrayOfString.length) {
                    str = "";
                    break;
                }
                // Keeps everything after the first seven characters of the first line that
                // contains "reason". With no such line, str ends up empty.
                if (arrayOfString[i].indexOf("reason") >= 0) {
                    str = arrayOfString[i].substring("reason=".length());
                    break;
                }
                i++;
            }
            if (str.contains("pwd")) {
            }
            SendNotice.notifyUserPage(false, this.userPageInfo);
        } else {
            SendNotice.notifyUserPage(false, this.userPageInfo);
        }
    }
}
