package cn.zenrevik.mod.list;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ICloudObserver;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cloud list sync. The request holds one CloudHelp line per list (ADD for new user lists, UPDATE
 * for lists changed since the last sync, DEL for deleted ones, CHECK for the others); the answer
 * holds one line per list with ';'-separated key=value pairs that CloudListData reads. Lists the
 * server sends back with songs replace the local songs.
 */
public final class CloudMgrImpl implements ICloudMgr {
    private static final String TAG = "CloudMgrImpl";
    private static final String SYNC_URL = "http://i.musicservice.example/US/2014/api/cloudlist.jsp";

    private static CloudMgrImpl instance = null;
    private volatile boolean syncing = false;

    private CloudMgrImpl() {
    }

    public static synchronized CloudMgrImpl getInstance() {
        if (instance == null) {
            instance = new CloudMgrImpl();
        }
        return instance;
    }

    /**
     * Each sign-in, by hand or automatic, syncs the lists of the user it signed in.
     */
    private final UserInfoMgrObserver userObserver = new UserInfoMgrObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean success, String msg, String extra) {
            if (success) {
                syncLists();
            }
        }

        @Override
        public void IUserInfoMgrObserver_OnAutoLogin(boolean success, String msg, String extra) {
            if (success) {
                syncLists();
            }
        }
    };

    /**
     * Syncs once at start when a user is already logged in.
     */
    @Override
    public void init() {
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFO, userObserver);
        syncLists();
    }

    @Override
    public void release() {
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_USERINFO, userObserver);
    }

    @Override
    public boolean isSyncing() {
        return syncing;
    }

    @Override
    public void syncLists() {
        final UserInfo user = ModMgr.getUserInfoMgr().getUserInfo();
        if (syncing || user == null || user.getUid() <= 0 || TextUtils.isEmpty(user.getSessionId())) {
            return;
        }
        syncing = true;
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    ok = doSync(user.getUid(), user.getSessionId());
                } catch (Exception e) {
                    LogMgr.logException(TAG, e);
                }
                syncing = false;
                final boolean success = ok;
                MessageManager.getInstance().sendNow(MessageID.OBSERVER_CLOUD, new MessageManager.Caller() {
                    @Override
                    public void call() {
                        ((ICloudObserver) this.ob).onCloudSynced(success);
                    }
                });
            }
        });
    }

    private boolean doSync(long uid, String sid) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        Iterator it = ListMgrImpl.getInstance().getListIterator();
        while (it.hasNext()) {
            MusicListInner list = (MusicListInner) it.next();
            if (list.getType() == ListType.LIST_DELETE_CACHE1) {
                CloudHelp.appendDeleteRequest(body, list);
                continue;
            }
            if (CloudHelp.toServerType(list.getType()) == null) {
                continue;
            }
            if (!CloudHelp.appendAddRequest(body, list) && (list.getState() != MusicListInner.STATE_CHANGED
                    || !CloudHelp.appendUpdateRequest(body, list))) {
                CloudHelp.appendCheckRequest(body, list);
            }
        }
        if (body.length() == 0) {
            return true;
        }
        String url = SYNC_URL + "?uid=" + uid + "&sid=" + sid;
        HttpResult result = new HttpSession(15000L).post(url, body.toString().getBytes("UTF-8"));
        if (result == null || !result.isOk() || result.data == null) {
            return false;
        }
        List<CloudListData> answers = new ArrayList<CloudListData>();
        for (String line : new String(result.data, "UTF-8").split("\r\n")) {
            if (line.trim().length() == 0) {
                continue;
            }
            CloudListData data = new CloudListData();
            for (String kv : line.split(";")) {
                data.parseKeyValue(kv);
            }
            answers.add(data);
        }
        boolean changed = false;
        for (CloudListData data : answers) {
            changed |= apply(data);
        }
        if (changed) {
            MessageManager.getInstance().sendNow(MessageID.OBSERVER_CLOUD, new MessageManager.Caller() {
                @Override
                public void call() {
                    ((ICloudObserver) this.ob).onCloudChanged();
                }
            });
        }
        return true;
    }

    /**
     * Matches the answer to a local list by tmpid, then by pid; takes over the server's pid and
     * version and, when songs came with it, the songs. Returns whether songs changed.
     */
    private boolean apply(CloudListData data) {
        if ("DEL".equals(data.operation)) {
            // done, or the server had it no more: the deleted list is gone
            MusicListInner gone = CloudHelp.findListByPid(data.listType, data.pid);
            if (gone != null && gone.getType() == ListType.LIST_DELETE_CACHE1) {
                ListMgrImpl.getInstance().removeList(gone.getName());
            }
            return false;
        }
        if (!"ok".equalsIgnoreCase(data.opResult) && !TextUtils.isEmpty(data.opResult)) {
            LogMgr.e(TAG, "list " + data.name + " " + data.operation + ": " + data.opResult);
            return false;
        }
        // lists the request did not name come without a tmpid; 0 is also the id of an unsaved list
        MusicListInner list = data.tmpId == 0 ? null : CloudHelp.findListById(data.listType, data.tmpId);
        if (list == null && data.pid != 0) {
            list = CloudHelp.findListByPid(data.listType, data.pid);
        }
        IListMgr lm = ListMgrImpl.getInstance();
        if (list == null) {
            if (data.listType != ListType.LIST_USER_CREATE || TextUtils.isEmpty(data.name)
                    || data.songs.isEmpty()) {
                return false;
            }
            String name = lm.getUniqueListName(data.name);
            lm.insertList(ListType.LIST_USER_CREATE, name);
            list = (MusicListInner) lm.getList(name);
            if (list == null) {
                return false;
            }
        }
        list.setPid(data.pid);
        list.setVersion(data.version);
        if (data.songs.isEmpty()) {
            lm.setListState(list.getName(), 0);
            return false;
        }
        List<Music> old = list.getItems();
        if (!old.isEmpty()) {
            lm.removeMusics(list.getName(), old);
        }
        lm.addMusics(list.getName(), data.songs);
        lm.setListState(list.getName(), 0);
        return true;
    }
}
