package cn.zenrevik.show.base.netrunner;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the JSON replies of the show server. The root object carries "status" (1 is success),
 * "statusdesc" (URL-encoded) and "systm" (server time in seconds); subclasses read the rest of the
 * root object in parseBody.
 */
public abstract class NetRequestBaseResult {

    protected int status;
    protected String statusDesc;
    /** Server time in seconds, 0 when the reply has none. */
    protected long systemTime;

    /**
     * Reads status, statusdesc and systm, then hands the root object to parseBody.
     */
    public void parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        status = json.optInt("status", -1);
        statusDesc = json.optString("statusdesc", "");
        try {
            statusDesc = URLDecoder.decode(statusDesc, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // keeps the text as it came
        }
        systemTime = json.optLong("systm", 0);
        parseBody(json);
    }

    protected abstract void parseBody(Object body) throws JSONException;

    public boolean isSuccess() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    /** The value of key, or "" when json is null or has no such key. */
    protected String getStringFromJson(JSONObject json, String key) {
        return getStringFromJson(json, key, "");
    }

    protected String getStringFromJson(JSONObject json, String key, String defValue) {
        if (json == null) {
            return defValue;
        }
        return json.optString(key, defValue);
    }

    /** The value of key, or 0 when json is null or has no int under key. */
    protected int getIntFromJson(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        return json.optInt(key, 0);
    }
}
