/*
 * Converts between the chat socket's line-based text protocol and JSONObject messages. Incoming
 * multi-line frames become nested JSON through parseRoomMessage or parseNestedMessage. Single
 * channel and private lines become flat JSON through buildChannelMessage and buildPrivateMessage.
 * Outgoing login, join and chat frames are built as query strings ending in CRLF and written with
 * Util.send. Inbound results can carry an "ext" object decoded from a Base64 JSON extension by
 * putExtension, and message ids are cut to 32 bits by toUnsignedInt.
 */
package cn.zenrevik.show.mod.chat;

import android.text.TextUtils;

import cn.zenrevik.base.crypt.Base64Coder;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.jx.chat.entity.MyMessage;
import cn.zenrevik.jx.chat.widget.span.NameSpan;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.show.base.bean.ChatInfo;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.base.config.ShowAppConfMgr;
import cn.zenrevik.show.base.network.AsyncSocket;
import cn.zenrevik.show.base.network.Util;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.mod.room.SensitivewordFilter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUtil {

    /**
     * Keeps only the low 32 bits of a numeric decimal string, using its binary form. For example,
     * "4294967297" is 33 binary digits ("1" then 31 zeros then "1"), so its last 32 digits give
     * "1". Values that already fit in 32 bits, and empty or non-numeric strings, are returned
     * unchanged. A numeric string too large for a long makes parseLong throw
     * NumberFormatException.
     */
    public static String toUnsignedInt(String str) {
        if (StringUtils.isNotEmpty(str) && StringUtils.isNumeric(str)) {
            String bin = Long.toBinaryString(Long.parseLong(str));
            int length = bin.length();
            if (length > 32) {
                bin = bin.substring(length - 32, length);
                str = String.valueOf(Long.parseLong(bin, 2));
            }
        }
        return str;
    }

    /**
     * Turns a multi-line socket frame into nested JSON. A stack holds the current container,
     * starting with the root object. "}" closes the current container. "name{" opens a new object
     * appended to an array under name. "name<a|b>{" pushes that array itself and switches to
     * header mode, where each following line is a pipe-separated row. All other lines are
     * key=value pairs. Example: "users<id|name>{", "7|bob", "}" gives
     * {"users":[{"id":"7","name":"bob"}]}.
     */
    public static JSONObject parseRoomMessage(String trackId, String msg, String extension) {
        SocketMsgParseTrackUtil.writeParseTrack(msg + "\n" + ">>>" + "\n");// 写入解析log
        ArrayList<String> dataList = new ArrayList<String>();
        Stack<Object> stack = new Stack<Object>();
        String str;
        int index;
        // Splitting continues only while a newline lies beyond position 0. A blank line therefore
        // ends splitting, and text after the last newline is never added. For example,
        // "cmd=x\nk=v\n" gives ["cmd=x","k=v"].
        while ((index = msg.indexOf("\n")) > 0) {
            str = msg.substring(0, index);
            dataList.add(str);
            msg = msg.substring(index + "\n".length(),msg.length());
        }
        JSONObject result = new JSONObject();
        stack.push(result);
        putExtension(result, extension);
        // A frame with no newline-terminated line leaves dataList empty, and get(0) throws
        // IndexOutOfBoundsException.
        if ("cmd=notifygift".equals(dataList.get(0))) {
            String responce = "";
            responce = dataList.get(2);
            int a = responce.indexOf("<");
            int b = responce.indexOf(">");
            String[] cmds = responce.substring(a + 1, b).split("\\|");
            JSONArray giftList = new JSONArray();
            for (int i = 3; i < dataList.size() - 2; i++) {
                String infoLineArray[] = dataList.get(i).split("\\|");
                JSONObject giftObj = new JSONObject();
                for (int j = 0; j < cmds.length; j++) {
                    if (j < infoLineArray.length) {
                        try {
                            giftObj.put(cmds[j], infoLineArray[j]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                giftList.put(giftObj);
            }
            try {
                result.put("cmd","notifygift");
                result.put("giftlist",giftList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            boolean isDefine = false;// 当前集合是否带有<>字段定义
            String[] cmds = null;
            for (String tmp : dataList) {
                // Tested before "{", so a line holding both braces counts as a close. Closing
                // always leaves header mode, even inside nested blocks.
                if (tmp.contains("}")) {
                    stack.pop();
                    isDefine = false;
                    continue;
                } else if (tmp.contains("{")) {
                    index = 0;
                    JSONObject obj = new JSONObject();
                    // A line that starts with "{" has no name before the brace and is ignored, and
                    // nothing is pushed for it.
                    if (tmp.indexOf("{") > index) {// 是一个集合
                        String cmdName = null;
                        JSONArray array = null;
                        if (tmp.contains("<") && tmp.contains(">")) {
                            cmdName = tmp.substring(index, tmp.indexOf("<"));
                            cmds = tmp.substring(tmp.indexOf("<") + 1,
                                    tmp.indexOf(">")).split("\\|");
                            isDefine = true;
                        } else {
                            cmdName = tmp.substring(index, tmp.indexOf("{"));
                            isDefine = false;
                        }
                        try {
                            Object oj = stack.peek();
                            if (oj instanceof JSONObject) {
                                JSONObject temp = (JSONObject) oj;
                                // Repeated block names share one array, so each later "name{" adds
                                // another element to it.
                                if (temp.has(cmdName)) {
                                    array = temp.getJSONArray(cmdName);
                                } else {
                                    array = new JSONArray();
                                    temp.putOpt(cmdName, array);
                                }
                            } else {
                                // When the top of the stack is an array, that is, a block opened
                                // inside a header block, nothing is pushed. That block's closing
                                // "}" then pops the enclosing array.
                                array = null;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (isDefine) {
                            if (array != null) {
                                stack.push(array);
                            }
                        } else {
                            if (array != null) {
                                array.put(obj);
                                stack.push(obj);
                            }

                        }
                    }
                } else {// "\n"
                    // If the top is an array, for example after a nested block closed inside a
                    // header block, a new object is appended before the "=" test. A line without
                    // "=" past position 0 still leaves an empty object in the array.
                    if (!isDefine) {
                        JSONObject statJobj = null;
                        Object oj = stack.peek();
                        if (oj == null) {
                            continue;
                        }
                        if (oj instanceof JSONObject) {
                            statJobj = (JSONObject) oj;
                        } else if (oj instanceof JSONArray) {
                            statJobj = new JSONObject();
                            ((JSONArray) oj).put(statJobj);
                        } else {
                            statJobj = null;
                        }
                        index = tmp.indexOf("=");
                        if (index > 0) {// 格式是key=value
                            try {
                                statJobj.put(tmp.substring(0, index),
                                        tmp.substring(index + 1, tmp.length()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            isDefine = false;
                        }
                    }
                    // Each row becomes a new object in the header array, with columns matched to
                    // the header names by position. A row with fewer columns leaves its later keys
                    // unset.
                    if (isDefine) {
                        JSONObject configJobj = null;
                        Object oj = stack.peek();
                        if (oj == null) {
                            continue;
                        }
                        if (oj instanceof JSONObject) {
                            configJobj = (JSONObject) oj;
                        } else if (oj instanceof JSONArray) {
                            configJobj = new JSONObject();
                            ((JSONArray) oj).put(configJobj);
                        } else {
                            configJobj = null;
                        }
                        String keys[] = tmp.split("\\|");
                        for (int j = 0; j < cmds.length; j++) {
                            if (j < keys.length) {
                                try {
                                    configJobj.put(cmds[j], keys[j]);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            // Logged only for the general layout; the notifygift branch does not write the parsed
            // result.
            SocketMsgParseTrackUtil.writeParseTrack(result.toString() + "\n");// 写入解析log

        }
        return result;
    }

    /**
     * Builds a flat "channel" JSON message. msg is either "#|text" for ordinary speech or
     * "target|text", where target is a URL-encoded, underscore-separated recipient. A msg matching
     * neither form, with no pipe after position 0, yields an empty "value". fromInfo is a
     * URL-encoded "identity_badge_rid_name".
     */
    public static JSONObject buildChannelMessage(String fromInfo,String messageId,
                                        String msg, String extension) {
        JSONObject resp = null;
        String fcidCd = "";
        String str = "";
        if (msg.indexOf("#|") == 0) {// 普通发言
            str = msg.substring("#|".length(), msg.length());
        } else {
            int index = msg.indexOf("|");// 带有艺人信息的
            if (index > 0) {
                fcidCd = msg.substring(0, index);
                str = msg.substring(index + 1, msg.length());
            }
        }
        // The one-argument URLDecoder.decode uses the platform default charset.
        str = URLDecoder.decode(str);
        if (ShowAppConfMgr.filterSensitiveWords) {
            // Applied after decoding, so masking with "*" runs on the plain text rather than on
            // percent escapes.
            str = SensitivewordFilter.getInstance().replaceSensitiveWords(str, 2, "*");
        }
        resp = new JSONObject();

        try {
            putExtension(resp, extension);
            resp.put("cmd","channel");
            // messageId is cut to 32 bits before storing, for example "4294967297" becomes "1".
            resp.put("fcid",toUnsignedInt(messageId));
            resp.put("value",str);
            String fs1 = URLDecoder.decode(fromInfo);
            String fs2 = URLDecoder.decode(fcidCd);
            int lineIndex = fs1.indexOf("_");
            // fromInfo must contain "_". Without it, indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException, which the JSONException catch does not handle.
            String fidentity = fs1.substring(0, lineIndex);
            if (StringUtils.isNumeric(fidentity)) {
                resp.put("fidentity", fidentity);
            }
            lineIndex += 1;
            fs1 = fs1.substring(lineIndex);

            lineIndex = fs1.indexOf("_");
            String fuserBadge = fs1.substring(0, lineIndex);
            if (StringUtils.isNotEmpty(fuserBadge)) {
                resp.put("fuserbadge", fuserBadge);
            }
            lineIndex += 1;
            fs1 = fs1.substring(lineIndex);

            // Example: "3_vip_1001_bob" gives fidentity "3", fuserbadge "vip", frid "1001" and fn
            // "bob". The name is URL-decoded a second time here.
            if (!TextUtils.isEmpty(fs1)) {
                lineIndex = fs1.indexOf("_");
                if (lineIndex >= 0) {
                    resp.put("frid", fs1.substring(0, lineIndex));
                    lineIndex = lineIndex + 1;
                    resp.put("fn",URLDecoder.decode(fs1.substring(lineIndex)));
                }
            }

            // With no target, tcid, trid and tn are set to empty strings. With a target, trid and
            // tn are set only when the remaining part contains "_".
            if (TextUtils.isEmpty(fs2)) {
                resp.put("tcid", "");
                resp.put("trid", "");
                resp.put("tn",  "");
            } else {
                // The target is "cid_identity_badge_rid_name". For example, "55_2__1002_amy" gives
                // tcid "55", tidentity "2", no badge because it is empty, trid "1002" and tn
                // "amy".
                lineIndex = fs2.indexOf("_");
                resp.put("tcid", fs2.substring(0, lineIndex));
                fs2 = fs2.substring(lineIndex + 1);

                lineIndex = fs2.indexOf("_");
                String tidentity = fs2.substring(0, lineIndex);
                if (StringUtils.isNumeric(tidentity)) {
                    resp.put("tidentity", tidentity);
                }
                lineIndex += 1;
                fs2 = fs2.substring(lineIndex);

                lineIndex = fs2.indexOf("_");
                String tuserBadge = fs2.substring(0, lineIndex);
                if (StringUtils.isNotEmpty(tuserBadge)) {
                    resp.put("tuserbadge", tuserBadge);
                }
                lineIndex += 1;
                fs2 = fs2.substring(lineIndex);

                if (!TextUtils.isEmpty(fs2)) {
                    lineIndex = fs2.indexOf("_");
                    if (lineIndex >= 0) {
                        resp.put("trid", fs2.substring(0, lineIndex));
                        lineIndex += 1;
                        resp.put("tn",URLDecoder.decode(fs2.substring(lineIndex)));
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error discards the whole message and returns null, unlike
            // buildPrivateMessage, which returns what it had built so far.
            resp = null;
            e.printStackTrace();
        }
        return resp;
    }




    /**
     * Writes the join frame: getType fills sig, getReceiverId fills t, and getColor fills channel.
     * ChatSigResultHandler fills these from "tm" and the channel "join" object. A null ChatInfo
     * sends nothing.
     */
    public static void sendJoinChannel(int requestId, AsyncSocket socket, ChatInfo ci) {
        if (ci != null) {
            String joinMsg = String.format(
                    "id=%d&sig=%s&t=%s&channel=%s&type=0&content=join:%s\r\n", requestId,
                    ci.getType(), ci.getReceiverId(), ci.getColor(), ci.getExtra());
            Util.send(socket, joinMsg.getBytes(), null);
            // Logged after the send call, with the full frame text.
            SocketMsgParseTrackUtil.writeTrack("joinchannel=" + joinMsg);
        }
    }

    /**
     * Writes the login frame on channel 0. Its content is "login:<extra>:<time>", where time is
     * the chatname that ChatSigResultHandler already URL-encoded. The frame is encoded with the
     * platform default charset.
     */
    public static void sendLogin(int requestId, AsyncSocket socket, ChatInfo ci, String from) {
        if (ci != null) {
            Util.send(socket,
                    String.format("id=%d&sig=%s&t=%s&channel=0&type=0&content=login:%s:%s&src=%s&from=%s&macid=%s&appversion=%s\r\n",
                    requestId, ci.getContent(), ci.getReceiverId(), ci.getExtra(), ci.getTime(),
                    XcUrlManagerUtils.appSource, from, App.getAppUid(), App.VERSION_NAME).getBytes(), null);
        }
    }


    public static void handleMessage(MyMessage message){
    }

    public static void applyNameSpan(NameSpan span){
        if (span!=null&&span.getId()>0&&!"0".equals(span.visibility)){
            UserInfo userInfo = new UserInfo();
            userInfo.setId(String.valueOf(span.id));
            userInfo.setNickname(span.name);
            userInfo.setChatId(span.label);
        }
    }

    /**
     * Base64-decodes extension as UTF-8 and stores the parsed JSON under "ext". An empty
     * extension, an empty decoded text or invalid JSON leaves the object unchanged, and the error
     * is printed.
     */
    private static void putExtension(JSONObject object, String extension){
        try {
            if (StringUtils.isNotEmpty(extension)) {
                String oldStr = Base64Coder.decode(extension, "utf-8");
                if (object!=null&& StringUtils.isNotEmpty(oldStr)){
                    object.putOpt("ext",new JSONObject(oldStr));
                }
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送弹幕
     */
    public static boolean sendChatMessage(int mRequestId, AsyncSocket mSocket, ChatInfo ci,
                                          String fidentity, String msg) {
        // ci must not be null, because its getters are read while building the header. The
        // "fidentity:msg" content is URL-encoded as GB2312, and the whole frame is sent as GB2312
        // bytes. The result is true only when a socket was given and Util.send returned; a null
        // socket gives false.
        String Sb = String.format("id=%d&sig=%s&t=1&channel=%s&type=1&content=",
                mRequestId, ci.getType(), ci.getColor());
        StringBuilder sb = new StringBuilder(Sb);
        StringBuilder sb_content = new StringBuilder();
        sb_content.append(fidentity).append(":").append(msg);
        sb.append(StringUtils.encodeUrlTry(sb_content.toString(), "GB2312")).append("\r\n");

        boolean flag = false;
        if (mSocket != null) {
            try {
                Util.send(mSocket, sb.toString().getBytes("GB2312"), null);
                flag = true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return flag;
    }

    /**
     * Same line splitting, notifygift layout, header mode and key=value handling as
     * parseRoomMessage. Only blocks without a field header differ. The first "name{" stores a
     * single object under name, a second turns it into an array [first, second], and later ones
     * are appended. For example, two "user{...}" blocks give {"user":[{...},{...}]}.
     */
    public static JSONObject parseNestedMessage(String trackId, String msg, String extension) {
        SocketMsgParseTrackUtil.writeParseTrack(msg + "\n" + ">>>" + "\n");// 写入解析log
        ArrayList<String> dataList = new ArrayList<String>();
        Stack<Object> stack = new Stack<Object>();
        String str;
        int index;
        while ((index = msg.indexOf("\n")) > 0) {
            str = msg.substring(0, index);
            dataList.add(str);
            msg = msg.substring(index + "\n".length(),msg.length());
        }
        JSONObject parentObj = new JSONObject();
        stack.push(parentObj);
        putExtension(parentObj, extension);
        if ("cmd=notifygift".equals(dataList.get(0))) {
            String responce = "";
            responce = dataList.get(2);
            int a = responce.indexOf("<");
            int b = responce.indexOf(">");
            String[] cmds = responce.substring(a + 1, b).split("\\|");
            JSONArray giftList = new JSONArray();
            for (int i = 3; i < dataList.size() - 2; i++) {
                String infoLineArray[] = dataList.get(i).split("\\|");
                JSONObject giftObj = new JSONObject();
                for (int j = 0; j < cmds.length; j++) {
                    if (j < infoLineArray.length) {
                        try {
                            giftObj.put(cmds[j], infoLineArray[j]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                giftList.put(giftObj);
            }
            try {
                parentObj.put("cmd","notifygift");
                parentObj.put("giftlist",giftList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            boolean isDefine = false;// 当前集合是否带有<>字段定义
            String[] cmds = null;
            for (String tmp : dataList) {
                if (tmp.contains("}")) {
                    stack.pop();
                    isDefine = false;
                    continue;
                } else if (tmp.contains("{")) {
                    index = 0;
                    JSONObject itemObj = new JSONObject();
                    if (tmp.indexOf("{") > index) {// 是一个集合
                        String cmdName = null;
                        if (tmp.contains("<") && tmp.contains(">")) {
                            isDefine = true;
                            cmdName = tmp.substring(index, tmp.indexOf("<"));
                            cmds = tmp.substring(tmp.indexOf("<") + 1,
                                    tmp.indexOf(">")).split("\\|");
                        } else {
                            isDefine = false;
                            cmdName = tmp.substring(index, tmp.indexOf("{"));
                        }

                        try {
                            if (isDefine) {
                                JSONArray array = null;
                                Object oj = stack.peek();
                                if (oj instanceof JSONObject) {
                                    JSONObject temp = (JSONObject) oj;
                                    if (temp.has(cmdName)) {
                                        array = temp.getJSONArray(cmdName);
                                    } else {
                                        array = new JSONArray();
                                        temp.putOpt(cmdName, array);
                                    }
                                } else {
                                    array = null;
                                }
                                if (array != null) {
                                    stack.push(array);
                                }
                            } else {
                                Object oj = stack.peek();
                                if (oj instanceof JSONObject) {
                                    JSONObject temp = (JSONObject) oj;
                                    if (temp.has(cmdName)) {
                                        // If name already holds a plain string from an earlier
                                        // key=value line, neither branch matches. The new item is
                                        // still pushed, so its fields are parsed into an object
                                        // that is attached nowhere.
                                        Object toop = temp.get(cmdName);
                                        if (toop instanceof JSONArray) {
                                            JSONArray arr = (JSONArray) toop;
                                            arr.put(itemObj);
                                        } else if (toop instanceof JSONObject) {
                                            JSONArray arr = new JSONArray();
                                            // The earlier object is kept as the first element so
                                            // that no data is lost when the value changes from
                                            // object to array.
                                            arr.put(toop);// 原始的数据
                                            arr.put(itemObj);// body具体的数据
                                            temp.remove(cmdName);
                                            temp.putOpt(cmdName, arr);
                                        }
                                    } else {
                                        temp.putOpt(cmdName, itemObj);
                                    }
                                    // Pushed whenever the top is an object, so the matching "}"
                                    // pops exactly this item.
                                    stack.push(itemObj);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {// "\n"
                    if (!isDefine) {
                        JSONObject statJobj = null;
                        Object oj = stack.peek();
                        if (oj == null) {
                            continue;
                        }
                        if (oj instanceof JSONObject) {
                            statJobj = (JSONObject) oj;
                        } else if (oj instanceof JSONArray) {
                            statJobj = new JSONObject();
                            ((JSONArray) oj).put(statJobj);
                        } else {
                            statJobj = null;
                        }
                        index = tmp.indexOf("=");
                        if (index > 0) {// 格式是key=value
                            try {
                                statJobj.put(tmp.substring(0, index),
                                        tmp.substring(index + 1, tmp.length()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            isDefine = false;
                        }
                    }
                    if (isDefine) {
                        JSONObject configJobj = null;
                        Object oj = stack.peek();
                        if (oj == null) {
                            continue;
                        }
                        if (oj instanceof JSONObject) {
                            configJobj = (JSONObject) oj;
                        } else if (oj instanceof JSONArray) {
                            configJobj = new JSONObject();
                            ((JSONArray) oj).put(configJobj);
                        } else {
                            configJobj = null;
                        }
                        String keys[] = tmp.split("\\|");
                        for (int j = 0; j < cmds.length; j++) {
                            if (j < keys.length) {
                                try {
                                    configJobj.put(cmds[j], keys[j]);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            SocketMsgParseTrackUtil.writeParseTrack(parentObj.toString() + "\n");// 写入解析log

        }
        return parentObj;
    }

    /**
     * Builds a flat "primsg" JSON message. The content is URL-decoded and masked when filtering is
     * on, and the sender name fn is only URL-decoded. fexpend goes through toUnsignedInt as fcid.
     * On a JSON error, the object built so far is returned rather than null.
     */
    public static JSONObject buildPrivateMessage(String fn, String fexpend, String content, String extension) {
        JSONObject privateMsg = null;
        privateMsg = new JSONObject();
        try {
            putExtension(privateMsg, extension);
            privateMsg.put("cmd","primsg");
            privateMsg.put("fcid", toUnsignedInt(fexpend));
            String uncodeMsg = URLDecoder.decode(content);
            if (ShowAppConfMgr.filterSensitiveWords) {
                uncodeMsg = SensitivewordFilter.getInstance().replaceSensitiveWords(uncodeMsg, 2, "*");
            }
            privateMsg.put("value", uncodeMsg);
            privateMsg.put("fn", URLDecoder.decode(fn));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return privateMsg;
    }
}
