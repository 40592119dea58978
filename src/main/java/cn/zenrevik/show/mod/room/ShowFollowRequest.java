/*
 * Fetches the profiles of the users named by a uid string and delivers them as Singer objects to
 * ISingerMgrObserver listeners. loadFollowing runs one background task at a time and requests the
 * users-info URL with three retries. It then sends OBSERVER_SINGER_LOAD with the parsed list, or
 * with null when the request fails or the JSON cannot be read. parseSingers maps each JSON entry
 * onto a Singer, choosing a logo and filling defaults for missing fields.
 */
package cn.zenrevik.show.mod.room;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.core.observers.ISingerMgrObserver;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowFollowRequest extends BaseRequest {

	public ArrayList<Singer> parseSingers(JSONArray array){
		//解析用户数据
				ArrayList<Singer> myshows=new ArrayList<Singer>();
				try {
					// Stops after index 10, so at most 11 entries are returned.
					for (int i = 0; i < array.length()&&i<=10; ++i) {
						JSONObject obj = array.getJSONObject(i);
						Singer singer = new Singer();
									
						// Logo sources are tried in this order: artpic (with ".jpg" turned into
						// "xxl.jpg", so "a.jpg" becomes "axxl.jpg"), then logo, pic and poster. If
						// none is present, no logo is set.
						if (!TextUtils.isEmpty(obj.optString("artpic", ""))) {
							singer.setLogo(obj.optString("artpic", "").replace(".jpg", "xxl.jpg"));
						} else if (!TextUtils.isEmpty(obj.optString("logo", ""))) {
							singer.setLogo(obj.getString("logo"));
						} else if (!TextUtils.isEmpty(obj.optString("pic", ""))) {
							singer.setLogo(obj.getString("pic"));
						} else if (!TextUtils.isEmpty(obj.optString("poster", ""))) {
							singer.setLogo(obj.getString("poster"));
						}
						singer.setName(URLDecoder.decode(obj.optString("nickname", "")));
						singer.setOwnerId(obj.optString("uid", ""));
						// A missing or non-numeric rid makes Long.parseLong throw. The catch below
						// then ends the loop, and the entries parsed so far are returned.
						singer.setId(Long.parseLong(obj.optString("rid", "")));
				
						singer.setLevel(obj.optString("singerlvl", ""));
	
						// An empty livestatus is stored as "2", and a missing cursong object
						// stores the song as "-1".
						String liveStatus = obj.optString("livestatus", "");
						if (TextUtils.isEmpty(liveStatus)) {
							singer.setLiveStatus("2");
						} else {
							singer.setLiveStatus(liveStatus);
						}
						singer.setHot(true);
						JSONObject curSongObj = obj.optJSONObject("cursong");
						if (null != curSongObj) {
							singer.setCurSong(curSongObj.optString("song","-1"));
							singer.setOnlineCnt(curSongObj.optString("onlinecnt", ""));
				
						} else {
							singer.setCurSong("-1");
			
						}
						singer.setAudioTag(StringUtils.decodeUrlTry(obj.optString("audiotag")));
						singer.setAudioTopic(StringUtils.decodeUrlTry(obj.optString("audiotopic")));
						singer.setCategory(obj.optString("starttm",""));
						myshows.add(singer);	
		
					}

			} catch (Exception ee) {
	
			} 
		return myshows;
		}
	
	Runnable loadTask;

	public void loadFollowing(String uid){
		// A call made while a load runs is ignored, even one with a different uid.
		if (loadTask == null) {
			loadTask = new Runnable() {		
				@Override
				public void run() {
					
					// This notice does not stop the task. The request below still runs, and its
					// outcome is sent as well.
					if (!NetworkStateUtil.isAvaliable()) {
						MessageManager.getInstance().post(new MessageManager.Runner() {

						    @Override
						    public void call() {
						         // 加载失败
						         if(null != resultDelegate) 
						         {
						              resultDelegate.onNetUnavailable(false);
						         }
						    }							
						});
					}
					
					String url= XcUrlManagerUtils.getUsersInfoByIdsType1Url(uid);
					HttpResult result = requestWithRetry(url, 3);
					if (result != null && result.isOk() && result.dataToString() != null){
						String resultStr = result.dataToString();
						JSONObject object;
						try {
							object = new JSONObject(resultStr);
							if ( object == null ){
								return;
							}						
							// getJSONArray throws when "userliststr" is absent, which reaches the
							// catch and sends null.
							final JSONArray singerArray = object.getJSONArray("userliststr");						
							if (singerArray!=null) {	
								MessageManager.getInstance().sendNow(
										MessageID.OBSERVER_SINGER_LOAD,
										new MessageManager.Caller<ISingerMgrObserver>() {
											@Override
											public void call() {
												 // The array is parsed inside call(), not before the
												 // message is sent.
												 ob.onSingersLoaded(parseSingers(singerArray));									
												
											}
										});						  
							} else {
								MessageManager.getInstance().sendNow(
										MessageID.OBSERVER_SINGER_LOAD,
										new MessageManager.Caller<ISingerMgrObserver>() {
											@Override
											public void call() {
												ob.onSingersLoaded(null);
												
											}
										});
							}				
						} catch (JSONException e) {
							e.printStackTrace();
							MessageManager.getInstance().sendNow(
									MessageID.OBSERVER_SINGER_LOAD,
									new MessageManager.Caller<ISingerMgrObserver>() {
										@Override
										public void call() {
											ob.onSingersLoaded(null);
											
										}
									});
						}					
					} else{
						MessageManager.getInstance().sendNow(
								MessageID.OBSERVER_SINGER_LOAD,
								new MessageManager.Caller<ISingerMgrObserver>() {
									@Override
									public void call() {
										ob.onSingersLoaded(null);
										
									}
								});
					}
					// Cleared after the result is sent, so the next loadFollowing can start a new
					// task.
					loadTask = null;
				  }

			    };
			KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, loadTask);
		}
	}
}
