/*
 * Parses a photo-list response into MyPhotoBean items and reports them through
 * SendNotice.notifyPhotoItems. The size type given to the constructor is sent with every
 * notification and picks the suffix added to each path to form the bean title.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.base.bean.MyPhotoBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPhotoInfoHandle extends BaseUserMgrHandle {

	private final PhotoSizeType sizeType;

	public UserPhotoInfoHandle(PhotoSizeType sizeType) {
		super();
		this.sizeType = sizeType;
	}

	@Override
	public
	void handleResult(HttpResult httpResult) {
		// The list is created up front, so a success reply without usable "pics" still reports
		// success with an empty list.
		List<MyPhotoBean> mPhotoListDatas = new ArrayList<MyPhotoBean>();
		if (httpResult != null && httpResult.isOk() && httpResult.data != null) {
			String result = null;
			try {
				result = new String(httpResult.data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				SendNotice.notifyPhotoItems(false, null, null, sizeType);
				return;
			}
			int state = 0;
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				// Only a state of 1 counts as success.
				state = (Integer) jsonObject.get("state");
			} catch (JSONException e) {
				e.printStackTrace();
				SendNotice.notifyPhotoItems(false, null, null, sizeType);
				return;
			}
			if (state == 1) {
				JSONArray jsonArray = null;
				JSONObject jsonObj = null;
				try {
					jsonArray = jsonObject.getJSONArray("pics");
				} catch (JSONException e) {
					// A missing "pics" array is only logged and still leads to an empty successful
					// result.
					e.printStackTrace();
				}
				if (jsonArray != null && jsonArray.length() > 0) {
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						try {
							jsonObj = (JSONObject) jsonArray.get(i);
						} catch (JSONException e) {
							e.printStackTrace();
							jsonObj = null;
						}
						if (jsonObj != null) {
							// Entries whose path is the literal text "null" are skipped.
							if (!"null".equals(jsonObj.optString("path", ""))) {
								int dotIndex = jsonObj.optString("path", "")
										.lastIndexOf(".");
								// Width is read from "id" and height from "vcnt".
								int width = jsonObj.optInt("id", 0);
								int height = jsonObj.optInt("vcnt", 0);
								StringBuffer buffer = new StringBuffer(
										jsonObj.optString("path", ""));
								// "xxl" is the suffix used when no size type was given.
								String suffix = "xxl";
								if (sizeType != null) {
									suffix = sizeType.getSuffix();
								}
								MyPhotoBean bean = new MyPhotoBean();
								// The path is stored before the insert, so it keeps the original
								// name.
								bean.setPath(buffer.toString());
								// The suffix goes before the last dot, for example "a/b.jpg" with
								// "xxl" becomes "a/bxxl.jpg". With no dot, it is appended at the
								// end.
								buffer.insert(dotIndex >= 0 ? dotIndex : buffer.length(), suffix);
								bean.setTitle(buffer.toString());
								bean.setWidth(width);
								bean.setHeight(height);
								mPhotoListDatas.add(bean);
							}
						}
					}
				}
				SendNotice.notifyPhotoItems(true, mPhotoListDatas, null,
						sizeType);
			} else {
				SendNotice.notifyPhotoItems(false, null, null, sizeType);
			}
		} else {
			SendNotice.notifyPhotoItems(false, null, null, sizeType);
		}
	}
}
