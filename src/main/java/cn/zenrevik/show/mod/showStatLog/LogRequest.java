/*
 * Builds statistics or upload-log URLs through XcUrlManagerUtils and hands each one to
 * KwThreadPool as an HttpRequestThread. Callers therefore return at once, never block on the
 * network and never see the server's reply.
 */
package cn.zenrevik.show.mod.showStatLog;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;

public class LogRequest {
	public static void sendLog(String action_t){
		// Logged-in users are reported with flag "2" and their numeric user id turned into a
		// string; everyone else is reported with flag "1" and user id "0".
		if(ModMgr.getUserInfoMgr().isLogin()){ //已登录，带上用户id
			HttpRequestThread httpRequestThread = new HttpRequestThread(XcUrlManagerUtils.getLogStatUrl(action_t, App.getAppUid(), "2", String.valueOf(ModMgr.getUserInfoMgr().getUserId()), App.VERSION_NAME));
			KwThreadPool.runThread(JobType.NORMAL, httpRequestThread);
		}else{ //未登录，用户id为0
			HttpRequestThread httpRequestThread = new HttpRequestThread(XcUrlManagerUtils.getLogStatUrl(action_t, App.getAppUid(), "1", "0", App.VERSION_NAME));
			KwThreadPool.runThread(JobType.NORMAL, httpRequestThread);
		}
	}
	
	public static void sendLogWithParams(String action_t,String uid, long actionTime, String params1, String params2){
		String url=XcUrlManagerUtils.getUploadLogUrl(action_t, uid, actionTime, params1, params2);
		// The full URL, including both params, is written to the log at error level before the
		// request is queued.
		LogMgr.e("LogRequest","url:"+url);
		HttpRequestThread httpRequestThread = new HttpRequestThread(url);
		KwThreadPool.runThread(JobType.NORMAL, httpRequestThread);
	}
}
