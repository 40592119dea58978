/*
 * Parses a live-stream response whose body holds a live object and stores its values as strings,
 * which the getters return once parseBody has run.
 */
package cn.zenrevik.show.base.bean;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.show.base.netrunner.NetRequestBaseResult;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播信息
 */
public class LiveInfo extends NetRequestBaseResult implements Serializable {

	public interface MethodEnum {
	}
	String url = null;
	String md5 = null;
	String operation = null;
	String time = null;
	String id = null;
	String method = null;

	public String getMethod() {
		return method;
	}

	@Override
	protected void parseBody(Object body) throws JSONException {
		JSONObject jsonObj = (JSONObject) body;
		// Logs the whole response body at error level on every parse.
		LogMgr.e(this.getClass().getName(), "jsonObj:" + jsonObj.toString());
		// A missing live object, or a missing md5, op, tm or url key, makes getJSONObject or
		// getString throw JSONException out of parseBody.
		JSONObject liveObj = jsonObj.getJSONObject("live");
		String temp = liveObj.optString("roomid");
		// roomid is optional: an empty value leaves id null rather than storing an empty string.
		if (StringUtils.isNotEmpty(temp)) {
			setId(temp);
		}
		setMd5(liveObj.getString("md5"));
		setOperation(liveObj.getString("op"));
		setTime(liveObj.getString("tm"));
		setUrl(liveObj.getString("url"));
		// method is optional too and becomes an empty string when absent.
		setMethod(liveObj.optString("method"));
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
