/*
 * Holds one lazily created instance of each feature module, plus the list used to shut them all
 * down. Each getter checks its static field. On first use it obtains the module and passes it to
 * register, which calls init and appends the module to moduleList; every later call returns the
 * stored instance. Most getters construct the module, while the list and cloud getters take it
 * from a getInstance method. Some getters first run KwDebug's main-thread check. The list
 * manager's registration is posted to MessageManager rather than done inline, and release later
 * walks moduleList in the order the modules were registered.
 */
package cn.zenrevik.core.modulemgr;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.KwDebug;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.mod.audioeffect.AudioEffectMgrImpl;
import cn.zenrevik.mod.audioeffect.IAudioEffectMgr;
import cn.zenrevik.mod.download.DownloadMgrImpl;
import cn.zenrevik.mod.download.IDownloadListener;
import cn.zenrevik.mod.download.IDownloadMgr;
import cn.zenrevik.mod.list.CloudMgrImpl;
import cn.zenrevik.mod.list.ICloudMgr;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.list.ListMgrImpl;
import cn.zenrevik.mod.localmgr.ILocalMgr;
import cn.zenrevik.mod.localmgr.LocalMgrImpl;
import cn.zenrevik.mod.lyric.ILyricsMgr;
import cn.zenrevik.mod.lyric.LyricsMgrImpl;
import cn.zenrevik.mod.mobilead.AdMgrImpl;
import cn.zenrevik.mod.mobilead.IAdMgr;
import cn.zenrevik.mod.mobilead.audioad.AudioAdMgrImpl;
import cn.zenrevik.mod.mobilead.audioad.IAudioAdMgr;
import cn.zenrevik.mod.mobilead.vipdialogconfig.IVipConfig;
import cn.zenrevik.mod.mobilead.vipdialogconfig.VipConfigMgr;
import cn.zenrevik.mod.mvcache.IMVCacheMgr;
import cn.zenrevik.mod.mvcache.MVCacheMgrImpl;
import cn.zenrevik.mod.mvcache.db.IMVCacheDownloadMgr;
import cn.zenrevik.mod.mvcache.db.MVCacheDownloadMgrImpl;
import cn.zenrevik.mod.mvdown.IMVDownloadMgr;
import cn.zenrevik.mod.mvdown.MVDownloadMgrImpl;
import cn.zenrevik.mod.notification.INotificationMgr;
import cn.zenrevik.mod.notification.NotificationMgrImpl;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.mod.playcontrol.PlayControlImpl;
import cn.zenrevik.mod.push.IPushMgr;
import cn.zenrevik.mod.push.PushMgrImpl;
import cn.zenrevik.mod.radio.IRadioMgr;
import cn.zenrevik.mod.radio.RadioMgrImpl;
import cn.zenrevik.mod.search.ISearchMgr;
import cn.zenrevik.mod.search.SearchMgrImpl;
import cn.zenrevik.mod.shield.IShieldMgr;
import cn.zenrevik.mod.shield.ShieldMgrImpl;
import cn.zenrevik.mod.userinfo.IUserInfoMgr;
import cn.zenrevik.mod.userinfo.UserInfoMgrImpl;
import cn.zenrevik.mod.vip.IVipMgr;
import cn.zenrevik.mod.vip.VipMgrImpl;
import cn.zenrevik.show.mod.chat.ChatMgrImpl;
import cn.zenrevik.show.mod.chat.IChatMgr;
import cn.zenrevik.show.mod.liveplay.AudioLivePlayImpl;
import cn.zenrevik.show.mod.liveplay.ILivePlay;
import cn.zenrevik.show.mod.liveplay.LivePlayImpl;
import cn.zenrevik.show.mod.room.AudioMgrImpl;
import cn.zenrevik.show.mod.room.H5Mgr;
import cn.zenrevik.show.mod.room.IAudioMgr;
import cn.zenrevik.show.mod.room.IRoomMgr;
import cn.zenrevik.show.mod.room.IXCUserInfoMgr;
import cn.zenrevik.show.mod.room.OnlineListMgrImpl;
import cn.zenrevik.show.mod.room.RoomMgrImpl;
import cn.zenrevik.show.mod.room.XCUserInfoMgrImpl;
import cn.zenrevik.show.mod.userinfo.IUserinfoXCMgr;
import cn.zenrevik.show.mod.userinfo.UserinfoXCMgrImpl;
import cn.zenrevik.show.mod.voice2text.Voice2TextMgrImpl;

import java.util.Iterator;
import java.util.LinkedList;

/*
 * 模块管理器，统筹所有模块的引用
 * 包括模块的创建和释放
 * 并所有模块通过ModMgr获取
 */
public final class ModMgr {
    /**
     * Holds the modules in the order register added them. After release empties this list and sets
     * it to null, a getter whose field is still null would call init and then throw a
     * NullPointerException when register adds to the list.
     */
    private static LinkedList moduleList = new LinkedList();
    private static IRadioMgr radioMgr = null;
    private static IShieldMgr shieldMgr = null;
    private static ILyricsMgr lyricsMgr = null;
    /**
     * Package-private, unlike most fields here, so other classes in this package can read it
     * directly. Such reads see null until getPlayControl has run once.
     */
    static IPlayControl playControl = null;
    private static ISearchMgr searchMgr = null;
    private static IDownloadMgr downloadMgr = null;
    /**
     * Created once when the class loads and never passed to register. getDownloadListener hands
     * out this same object on every call, and each of its four callbacks has an empty body.
     */
    private static IDownloadListener downloadListener = new IDownloadListener() {
        public void onDownloadStart(Music music) {
        }

        public void onStateChanged(DownloadTask task) {
        }

        public void onFailed(DownloadTask task) {
        }

        public void onProgress(DownloadTask task) {
        }
    };
    private static ILocalMgr localMgr = null;
    private static INotificationMgr notificationMgr = null;
    private static IPushMgr pushMgr = null;
    private static IUserInfoMgr userInfoMgr = null;
    private static IVipMgr vipMgr = null;
    /**
     * Package-private like playControl, so direct reads from this package see null before the
     * first getListMgr call.
     */
    static IListMgr listMgr = null;
    private static ICloudMgr cloudMgr = null;
    private static IMVCacheMgr mvCacheMgr = null;
    private static IMVCacheDownloadMgr mvCacheDownloadMgr = null;
    private static IMVDownloadMgr mvDownloadMgr = null;
    private static IAudioEffectMgr audioEffectMgr = null;
    private static IAudioAdMgr audioAdMgr = null;
    private static IAdMgr adMgr = null;
    private static IVipConfig vipConfig = null;
    private static IUserinfoXCMgr userinfoXCMgr = null;
    private static IRoomMgr roomMgr = null;
    private static IAudioMgr audioMgr = null;
    private static ILivePlay livePlay = null;
    private static IChatMgr chatMgr = null;
    /**
     * Typed as the implementation class, as are voice2TextMgr, h5Mgr and audioLivePlayMgr, and
     * their getters return those classes, not interfaces.
     */
    private static OnlineListMgrImpl onlineListMgr = null;
    private static Voice2TextMgrImpl voice2TextMgr = null;
    private static IXCUserInfoMgr xcUserInfoMgr = null;
    private static H5Mgr h5Mgr = null;
    private static AudioLivePlayImpl audioLivePlayMgr = null;
    
    /**
     * Private and empty, because all state and methods are static and no instance is ever needed.
     */
    private ModMgr() {
    }

    public static OnlineListMgrImpl getOnlineListMgr() {
        // The main-thread check runs on every call, not just the first, and it comes before the
        // lazy null check.
        KwDebug.mustMainThread();
        // This branch runs only on the first call: construct, then register, which runs init and
        // records the module for release. Later calls go straight to the return.
        if (onlineListMgr == null) {
            onlineListMgr = new OnlineListMgrImpl();
            register(onlineListMgr);
        }
        return onlineListMgr;
    }

    public static Voice2TextMgrImpl getVoice2TextMgr() {
        KwDebug.mustMainThread();
        if (voice2TextMgr == null) {
            voice2TextMgr = new Voice2TextMgrImpl();
            register(voice2TextMgr);
        }
        return voice2TextMgr;
    }
    
    public static IXCUserInfoMgr getXCUserInfoMgr() {
        KwDebug.mustMainThread();
        if (xcUserInfoMgr == null) {
            xcUserInfoMgr = new XCUserInfoMgrImpl();
            register(xcUserInfoMgr);
        }
        return xcUserInfoMgr;
    }
    
    public static H5Mgr getH5Mgr() {
        KwDebug.mustMainThread();
        if (h5Mgr == null) {
            h5Mgr = new H5Mgr();
            register(h5Mgr);
        }
        return h5Mgr;
    }
    
    public static AudioLivePlayImpl getAudioLivePlayMgr() {
        KwDebug.mustMainThread();
        if (audioLivePlayMgr == null) {
            audioLivePlayMgr = new AudioLivePlayImpl();
            register(audioLivePlayMgr);
        }
        return audioLivePlayMgr;
    }

    public static IRadioMgr getRadioMgr() {
        // This getter, and most of those below it, makes no main-thread check, but it follows the
        // same construct, register and return pattern.
        if (ModMgr.radioMgr == null) {
            ModMgr.radioMgr = new RadioMgrImpl();
            ModMgr.register(ModMgr.radioMgr);
        }

        return ModMgr.radioMgr;
    }

    /**
     * Releases each registered module in registration order, then drops the list. The module
     * fields keep their references, so getters called afterwards return the released instances
     * instead of creating new ones.
     */
    public static void release() {
        moduleList.size();
        Iterator it = moduleList.iterator();
        while (it.hasNext()) {
            IModuleBase module = (IModuleBase) it.next();
            // Each call is wrapped so that a Throwable from one module is printed and the loop
            // goes on to the rest. Without this, every module after the failing one would be left
            // unreleased.
            try {
                module.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        moduleList.clear();
        // From here on moduleList is null, so a second release call would throw a
        // NullPointerException at its first use of the list.
        moduleList = null;
    }

    /**
     * init runs before the module joins the list. If init throws, the caller's field already holds
     * the module, but it is not in moduleList, so release never reaches it.
     */
    static void register(IModuleBase module) {
        module.init();
        moduleList.add(module);
    }

    public static IShieldMgr getShieldMgr() {
        if (shieldMgr == null) {
            shieldMgr = new ShieldMgrImpl();
            register(shieldMgr);
        }
        return shieldMgr;
    }

    public static ILyricsMgr getLyricsMgr() {
        if (lyricsMgr == null) {
            lyricsMgr = new LyricsMgrImpl();
            register(lyricsMgr);
        }
        return lyricsMgr;
    }

    public static IPlayControl getPlayControl() {
        if (playControl == null) {
            playControl = new PlayControlImpl();
            register(playControl);
        }
        // prepare(false) runs on every call, not only after creation. Any Exception it throws is
        // discarded, so the caller still receives the instance.
        try {
            playControl.prepare(false);
        } catch (Exception e) {
        }
        return playControl;
    }

    public static ISearchMgr getSearchMgr() {
        if (searchMgr == null) {
            searchMgr = new SearchMgrImpl();
            register(searchMgr);
        }
        return searchMgr;
    }

    public static IDownloadMgr getDownloadMgr() {
        if (downloadMgr == null) {
            downloadMgr = new DownloadMgrImpl();
            register(downloadMgr);
        }
        return downloadMgr;
    }
    
    /**
     * The download manager tells this listener of each song download; the screens follow the
     * downloads through their observers, so it has nothing to do.
     */
    public static IDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public static ILocalMgr getLocalMgr() {
        if (localMgr == null) {
            localMgr = new LocalMgrImpl();
            register(localMgr);
        }
        return localMgr;
    }
    
    public static INotificationMgr getNotificationMgr(){
        if(notificationMgr == null){
            notificationMgr = new NotificationMgrImpl();
            register(notificationMgr);
        }
        return notificationMgr;
    }

    public static IPushMgr getPushMgr() {
        if(pushMgr == null){
            pushMgr = new PushMgrImpl();
            register(pushMgr);
        }
        return pushMgr;
    }

    public static IUserInfoMgr getUserInfoMgr(){
        if(userInfoMgr == null){
            userInfoMgr = new UserInfoMgrImpl();
            register(userInfoMgr);
        }
        return userInfoMgr;
    }

    public static IVipMgr getVipMgr(){
        if(vipMgr == null){
            vipMgr = new VipMgrImpl();
            register(vipMgr);
        }
        return vipMgr;
    }

    public static IListMgr getListMgr(){
        if (listMgr == null) {
            // The instance comes from ListMgrImpl.getInstance() rather than a constructor, the
            // same way getCloudMgr uses CloudMgrImpl.
            listMgr = ListMgrImpl.getInstance();
            // registration is deferred to the message loop
            MessageManager.getInstance().postNow(new MessageManager.Runner() {
                @Override
                public void call() {
                    // The Runner reads the static listMgr field at the moment it runs.
                    register(listMgr);
                }
            });
        }
        return listMgr;
    }

    public static ICloudMgr getCloudMgr() {
        if(cloudMgr==null){
            // The instance comes from CloudMgrImpl.getInstance(), but unlike getListMgr,
            // registration happens inline.
            cloudMgr = CloudMgrImpl.getInstance();
            register(cloudMgr);
        }
        return cloudMgr;
    }
	
	public static IMVCacheMgr getMVCacheMgr() {
		if(mvCacheMgr == null) {
			mvCacheMgr = new MVCacheMgrImpl();
			register(mvCacheMgr);
		}
		return mvCacheMgr;
	}
	
	public static IMVCacheDownloadMgr getMVCacheDownloadMgr() {
		if(mvCacheDownloadMgr == null) {
			mvCacheDownloadMgr = new MVCacheDownloadMgrImpl();
			register(mvCacheDownloadMgr);
		}
		return mvCacheDownloadMgr;
	}
	
	public static IMVDownloadMgr getMVDownloadMgr() {
		if(mvDownloadMgr == null) {
			mvDownloadMgr = new MVDownloadMgrImpl();
			register(mvDownloadMgr);
		}
		return mvDownloadMgr;
	}

	public static IAudioEffectMgr getAudioEffectMgr(){
        if(audioEffectMgr==null){
            audioEffectMgr = new AudioEffectMgrImpl();
            register(audioEffectMgr);
        }
        return audioEffectMgr;
    }
	
	public static IAudioAdMgr getAudioAdMgr() {
		if(audioAdMgr == null) {
			audioAdMgr = new AudioAdMgrImpl();
			register(audioAdMgr);
		}
		return audioAdMgr;
	}

    /**
     * 产品版广告模块
     */
    public static IAdMgr getAdMgr() {
        if (adMgr == null) {
            adMgr = new AdMgrImpl();
            register(adMgr);
        }
        return adMgr;
    }

	public static IVipConfig getVipConfig() {
		if(vipConfig == null) {
			vipConfig = new VipConfigMgr();
			register(vipConfig);
		}
		return vipConfig;
	}

	public static IUserinfoXCMgr getUserinfoXCMgr() {
		// One of only three getters after getRadioMgr that run the main-thread check; getLivePlay
		// and getChatMgr are the other two.
		KwDebug.mustMainThread();
		if(userinfoXCMgr == null){
			userinfoXCMgr = new UserinfoXCMgrImpl();
			register(userinfoXCMgr);
		}
		return userinfoXCMgr;
	}

	public static IRoomMgr getRoomMgr() {
		if(roomMgr == null){
			roomMgr = new RoomMgrImpl();
			register(roomMgr);
		}
		return roomMgr;
	}
	
	public static IAudioMgr getAudioMgr() {
		if(audioMgr == null){
			audioMgr = new AudioMgrImpl();
			register(audioMgr);
		}
		return audioMgr;
	}

	public static ILivePlay getLivePlay() {
		KwDebug.mustMainThread();
		if(livePlay == null){
			livePlay = new LivePlayImpl();
			register(livePlay);
		}
		return livePlay;
	}

	public static IChatMgr getChatMgr() {
		KwDebug.mustMainThread();
		if(chatMgr == null){
			chatMgr = new ChatMgrImpl();
			register(chatMgr);
		}
		return chatMgr;
	}
}
