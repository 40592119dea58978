/*
 * Keeps an in-memory list of consumed song IDs (stored as decimal strings) for the current
 * account, seeded from a serialized cache file and refreshed from a billing query. The lazily
 * created singleton builds its collections, calls reload and then subscribes to login/logout and
 * app lifecycle messages. reload clears state, reads the cache, starts an asynchronous fetch and
 * restarts the timer whose onTimer repeats the fetch. Each reply goes through parseResponse, which
 * merges the songs field, advances timeStamp for the next query and writes the cache. Logout and
 * exit both end in reset, which clears the state and stops the timer.
 */
package cn.zenrevik.mod.vipnew;

import android.text.TextUtils;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.quku.AppInfo;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.JsonUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.KwTimer.Listener;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumptionQueryUtil implements Listener
{
	/**
	 * 单例方式实现
	 */
	private static ConsumptionQueryUtil instance = null;
	/**
	 * 消费记录缓存文件路径
	 */
	String cachePath = DirUtils.getDirectory(10) + "viponlyconsum";

	/**
	 * 接口查询得到的数据，用以解析并更新消费列表
	 */
	Map consumeMap = null;

	/**
	 * 消费列表，记录通过本地消费或查询记录中已经消费的歌曲ID
	 */
	List consumeList = null;

	/**
	 * 最后一次刷新时间戳
	 */
	private long timeStamp = 0;

	/**
	 * Created on the first startTimer and reused afterwards; reset stops it but keeps the object.
	 */
	private KwTimer timer = null;

	/**
	 * 私有构造方法
	 */
	private ConsumptionQueryUtil()
	{
		attachObservers();
	}

	/**
	 * 获取实例
	 * 
	 * @return ConsumptionQueryUtil
	 */
	public static synchronized ConsumptionQueryUtil getInstance()
	{
		LogMgr.info("ConsumptionQueryUtil", "getInstance");
		// Synchronized, so concurrent first calls create a single instance.
		if (instance == null) {
			instance = new ConsumptionQueryUtil();
		}
		return instance;
	}

	/**
	 * 从缓存中加载消费记录
	 */
	private void loadCache(String path, List list)
	{
		// Appends whatever List was serialized to the file. Any failure, such as no file on first
		// run, is only logged and leaves the list as it was.
		try {
			FileInputStream fin = new FileInputStream(path);
			ObjectInputStream ois = new ObjectInputStream(fin);
			try {
				list.addAll((List) ois.readObject());
				LogMgr.info("ConsumptionQueryUtil", "缓存载入成功");
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogMgr.info("ConsumptionQueryUtil", "");
		} finally {
			persist();
		}
	}

	/**
	 * 解析接口返回结果
	 * 
	 * @param map
	 *            请求返回的消费结果集
	 * @param list
	 *            消费记录列表
	 * @param url
	 *            请求URL
	 * @param isRetry
	 *            是否为重试过程
	 */
	final void parseResponse(Map map, List list, String url, boolean isRetry)
	{
		// 先解析消费记录数组，再解析时间戳
		if (parseSongs(list, (String) map.get("songs"))) {
			LogMgr.info("ConsumptionQueryUtil", "数据解析成功");
			// Without a timestamp the merged songs stay in memory but are neither saved nor used
			// to move timeStamp.
			String paramLastTimeStamp = (String) map.get("timestamp");
			if (TextUtils.isEmpty(paramLastTimeStamp)) {
				LogMgr.info("ConsumptionQueryUtil", "");
				map.clear();
				return;
			}
			// The value must be plain decimal digits for Long.parseLong. It becomes the timestamp
			// parameter of the next query, and times 1000 it is also written to
			// AppInfo.installTime.
			timeStamp = Long.parseLong(paramLastTimeStamp);
			AppInfo.installTime =timeStamp * 1000;
			LogMgr.info("ConsumptionQueryUtil", "timeStamp:" + timeStamp);
			// The cache is written only after both songs and timestamp parsed, so the file always
			// matches a complete reply.
			saveCache(cachePath, list);
		} else {
			LogMgr.info("ConsumptionQueryUtil", "");
		}
		map.clear();
	}

	/**
	 * 判断歌曲是否在消费列表中
	 * 
	 * @param rid
	 *            歌曲rid
	 * @return 是否已经消费过了
	 */
	private boolean isInList(long rid, List list)
	{
		boolean isConsumed = false;
		if (list == null) {
			list = new ArrayList();
		} else {
			isConsumed = list.contains(String.valueOf(rid));

			if (isConsumed) {
				LogMgr.info("ConsumptionQueryUtil", "" + rid);
			} else {
				LogMgr.info("ConsumptionQueryUtil", "" + rid);
			}
			persist();
		}
		return isConsumed;
	}

	/**
	 * 解析服务器查询结果
	 * 
	 * @param songsList
	 *            歌曲列表
	 * @param str
	 *            查询结果字符串表示
	 */
	private boolean parseSongs(List songsList, String str)
	{
		boolean isSuccess = false;
		// Drops the first and last character and splits the rest on commas. For example "[12,34]"
		// adds "12" and "34". Null or one-character input returns false and leaves the list
		// untouched.
		if ((str != null) && (str.length() >= 2)) {
			isSuccess = true;
			str = str.substring(1, str.length() - 1);
			String[] cacheData = str.split(",");
			int cacheDataLength = cacheData.length;
			// With timeStamp 0 the reply is treated as a full list and replaces the contents;
			// otherwise entries are appended to what is there.
			if (timeStamp == 0) {
				songsList.clear();
			}
			for (int i = 0; i < cacheDataLength; i++) {
				if (!songsList.contains(cacheData[i])) {
					songsList.add(cacheData[i]);
					LogMgr.info("ConsumptionQueryUtil", "songsList.add:" + cacheData[i]);
				} else {
					songsList.add(cacheData[i]);
					LogMgr.info("ConsumptionQueryUtil", "" + cacheData[i]);
				}
			}
		}
		return isSuccess;
	}

	/**
	 * 构造查询接口URL
	 */
	private StringBuilder buildPayUrl(String builder)
	{
		StringBuilder paramBuilder = new StringBuilder();
		paramBuilder.append("http://billing.example/music.pay");
		paramBuilder.append("?");
		paramBuilder.append("").append(DeviceUtils.VERSION_CODE);
		paramBuilder.append("&src=").append(DeviceUtils.INSTALL_SOURCE);
		paramBuilder.append("&packageName=").append(DeviceUtils.PACKAGE_NAME);
		paramBuilder.append("&packageSign=").append(DeviceUtils.SIGN);
		// Sends the last server timestamp, which is 0 right after reload or reset.
		paramBuilder.append(builder).append("&timestamp=" + timeStamp);
		paramBuilder.append("&accttype=1");
		paramBuilder.append("&uid=").append(DeviceUtils.VIPID);
		paramBuilder.append("&iccid=").append(DeviceUtils.ICCID);
		return paramBuilder;
	}

	/**
	 * 向缓存写入数据
	 */
	final boolean saveCache(String path, List list)
	{
		// Creates missing directories and the file, then overwrites it with the whole list
		// serialized. Returns false for a null list or any I/O error.
		boolean result = false;

		if (list != null) {
			File f = new File(path).getParentFile();
			if (!f.exists()) {
				try {
					f.mkdirs();
				} catch (Exception e) {
					return result;
				}
			}
			f = new File(path);
			try {
				if (!f.exists()) {
					f.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(path);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				try {
					oos.writeObject(list);
				} finally {
					oos.close();
				}
				result = true;
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 监听器: 登陆-注销事件
	 */
	private UserInfoMgrObserver userInfoObserver = new UserInfoMgrObserver()
	{

		@Override
		public void IUserInfoMgrObserver_OnLogin(boolean success, String msg, String extra)
		{
			// 登录后加载本账户下的消费记录
			if (success) {
				// A successful login replaces the list with the cache and a fresh query for the
				// new account.
				reload();
			}
		}

		public void IUserInfoMgrObserver_OnUserInfoSuccess(UserInfo userInfo)
		{
		}

		// Logout clears the list and timestamp and stops the timer.
		@Override
		public void IUserInfoMgrObserver_OnLogout(boolean success, String msg, int requestCode)
		{

			// 注销登陆后，重置状态
			reset();
		}

		public void IUserInfoObserver_OnListenerInfoChanged()
		{
		}
	};
	/**
	 * 监听前后台
	 */
	private AppObserver appObserver = new AppObserver() {
		@Override
		public void IAppObserver_OnBackground() {
			persist();
		}

		public void IAppObserver_OnClear() {
		}

		public void IAppObserver_OnExit() {
			// Exit both clears the state and detaches both observers.
			release();
		}

		@Override
		public void IAppObserver_OnForground() {
		}

		public void IAppObserver_ReceivedStartIntent() {
		}

		public void IAppObserver_onRun() {
		}

		public void IAppObserver_onFirst() {
		}

		public void IAppObserver_OnAppInforChanged() {
		}
	};

	/**
	 * 获取消费记录时的初始化行为: 初始化消费列表，加载数据缓存，刷新消费记录，开启定时查询..
	 */
	private void attachObservers()
	{
		LogMgr.info("ConsumptionQueryUtil", "attachMessage");
		// The collections must exist before reload, because reload calls clear on both.
		consumeMap = new HashMap();
		consumeList = new ArrayList();
		reload();
		// 监听用户登陆\注销
		MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFO, userInfoObserver);
		// 监听App资源的释放\写文件动作
		MessageManager.getInstance().attachObserver(MessageID.OBSERVER_APP, appObserver);
	}

	/**
	 * 退出时释放资源
	 */
	final void release()
	{
		LogMgr.info("ConsumptionQueryUtil", "release");
		reset();
		MessageManager.getInstance().detachObserver(MessageID.OBSERVER_USERINFO, userInfoObserver);
		MessageManager.getInstance().detachObserver(MessageID.OBSERVER_APP, appObserver);
	}

	/**
	 * 缓存数据持久化，当前为空实现
	 */
	private void persist()
	{
	}

	/**
	 * 退出登录时销毁所有状态和资源
	 */
	final void reset()
	{
		// Clears timeStamp too, so the next response is treated as a full list rather than an
		// increment.
		timeStamp = 0;
		consumeMap.clear();
		consumeList.clear();
		LogMgr.info("ConsumptionQueryUtil", "");

		if (timer != null) {
			timer.stop();
			LogMgr.info("ConsumptionQueryUtil", "");
		}
		persist();
	}

	/**
	 * 消费记录定时查询：开启（重启）定时查询消费记录
	 */
	private void startTimer()
	{
		// Calling it again stops and restarts the same timer, so repeated reloads never stack
		// timers.
		if (timer == null) {
			timer = new KwTimer(this);
			timer.setListener(this);
		} else {
			timer.stop();
		}
		timer.start(3600000);
		LogMgr.info("ConsumptionQueryUtil", "");
	}

	/**
	 * 消费记录通过查询服务获取
	 */
	private void fetchConsumption()
	{
		// The request runs on a NET pool thread with a 10000 ms timeout; the caller returns at
		// once and the list changes later.
		final String url = buildQueryUrl();
		LogMgr.info("ConsumptionQueryUtil", "URL:" + url);
		if (!TextUtils.isEmpty(url)) {
			KwThreadPool.runThread(KwThreadPool.JobType.NET ,new Runnable()
			{
				public void run()
				{
					HttpSession session = new HttpSession(10000L);
					HttpResult result = session.get(url);
					if (result.isOk()) {
						String content = result.dataToString();
						if (!TextUtils.isEmpty(content)) {
							// A reply that is not a JSON map leaves an empty map and no list
							// change.
							consumeMap = JsonUtils.jsonToMap(content);
							if (consumeMap == null) {
								consumeMap = new HashMap();
							} else {
								parseResponse(consumeMap, consumeList, url, false);
							}
						}
					}
				}
			});
		}
	}

	private String buildQueryUrl()
	{
		// buildPayUrl always returns a builder, so this never yields null.
		StringBuilder paramBuilder = buildPayUrl("&op=get&ptype=vip");
		if (paramBuilder != null) {
			return paramBuilder.toString();
		}
		return null;

	}

	/**
	 * 业务调用
	 */
	/**
	 * 记录消费记录
	 * 
	 * @param rid
	 * @param isConsumed
	 *            是否消费过了
	 */
	public void recordConsumption(long rid, boolean isConsumed)
	{
		// Adds the ID to the in-memory list only when isConsumed is true and it is not already
		// present; refresh writes the list to the cache.
		String str = String.valueOf(rid);
		if (isConsumed) {
			if (!consumeList.contains(str)) {
				consumeList.add(str);
			}
		}
		persist();
	}

	/**
	 * 记录消费记录的ID号，每个ID用逗号隔开
	 */
	public void recordSongs(String songs)
	{
		// Expects the same enclosed, comma-separated form as the server's songs field; while
		// timeStamp is 0 the existing list is replaced.
		if (parseSongs(consumeList, songs)) {
			LogMgr.info("ConsumptionQueryUtil", "" + songs);
		} else {
			LogMgr.info("ConsumptionQueryUtil", "" + songs);
		}
	}

	/**
	 * 确实是否消费过
	 */
	public boolean isConsumed(long rid)
	{
		return isInList(rid, consumeList);
	}

	/**
	 * 刷新本地缓存的消费记录
	 */
	public void refresh()
	{
		// Writes the current list to the cache on a NORMAL pool thread.
		KwThreadPool.runThread(JobType.NORMAL, new Runnable()
		{
			public void run()
			{
				saveCache(cachePath, consumeList);
			}
		});
	}

	/**
	 * 是否消费过该歌曲
	 */
	public boolean hasConsumed(long rid)
	{
		boolean hasConsumed = false;
		if (consumeList == null) {
			consumeList = new ArrayList();
		} else {
			hasConsumed = consumeList.contains(String.valueOf(rid));
			if (hasConsumed) {
				LogMgr.info("ConsumptionQueryUtil", "" + rid);
			} else {
				LogMgr.info("ConsumptionQueryUtil", "" + rid);
			}
			persist();
		}
		return hasConsumed;
	}

	/**
	 * 重新加载消费列表：清空并重新从缓存中加载至内存数据
	 */
	public void reload()
	{
		// Order matters: the collections are cleared first so loadCache's addAll does not stack on
		// stale data. The timestamp is reset so the fetch asks from 0, and the server's full list
		// then replaces the cached one.
		consumeMap.clear();
		consumeList.clear();
		timeStamp = 0;
		loadCache(cachePath, consumeList);
		fetchConsumption();
		startTimer();
	}

	/**
	 * 定时查询消费记录
	 */
	@Override
	public void onTimer(KwTimer kwTimer)
	{
		// Each timer tick repeats the query using the latest timeStamp.
		fetchConsumption();
	}

}
