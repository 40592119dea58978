package cn.zenrevik.mod.radio;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.list.MusicListInner;

import java.util.List;

/**
 * Fetches a station's songs on a network thread and plays them, on the main thread, as a radio
 * list whose position holds the station id (the library pages compare it to tell whether the
 * station is already playing).
 */
public class RadioMgrImpl implements IRadioMgr {
    private static final String TAG = "RadioMgrImpl";
    private static final String RADIO_URL = "http://radio.musicservice.example/newradio.nr?type=4&size=20&fid=";

    /**
     * Bumped by each playRadio, so an older request that answers late doesn't start its station.
     */
    private volatile int requestSerial = 0;

    @Override
    public void init() {
    }

    @Override
    public void release() {
        requestSerial++;
    }

    @Override
    public void playRadio(final int cid, final String name, final String source) {
        final int serial = ++requestSerial;
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                HttpResult result = new HttpSession(15000L).get(RADIO_URL + cid);
                final List<Music> musics = result != null && result.isOk() ? RadioXmlParser.parse(result.data) : null;
                MessageManager.getInstance().postNow(new MessageManager.Runner() {
                    @Override
                    public void call() {
                        if (serial != requestSerial) {
                            return;
                        }
                        if (musics == null || musics.isEmpty()) {
                            LogMgr.e(TAG, "radio " + cid + " has no songs");
                            ToastUtil.show("电台加载失败");
                            return;
                        }
                        MusicListInner list = new MusicListInner(ListType.LIST_RADIO, name == null ? "" : name);
                        list.setDisplayName(name);
                        list.setPosition(cid);
                        for (Music m : musics) {
                            m.psrc = source;
                            list.add(m);
                        }
                        list.setLoaded(true);
                        ModMgr.getPlayControl().playMusicListAt(list, 0);
                    }
                });
            }
        });
    }
}
