package cn.zenrevik.mod.playcontrol;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.messagemgr.MessageManager;

/**
 * Asks the anti-stealing server for the real address of an MV in a given quality. The answer
 * is one line holding the url; the listener hears it on the main thread, with null when none
 * came after MAX_TRIES requests.
 */
public class MVAntistealing {
    private static final String TAG = "MVAntistealing";
    private static final String ANTISTEALING_URL = "http://antiserver.music.example/anti.s";
    private static final int MAX_TRIES = 2;

    private static MVAntistealing instance = new MVAntistealing();

    public enum Quality {
        HIGH("MP4"), LOW("MP4L");

        private final String format;

        Quality(String format) {
            this.format = format;
        }

        public String getFormat() {
            return format;
        }
    }

    public interface MVAntistealingListener {
        /**
         * @param url     the MV's address, or null when none was had
         * @param quality the quality asked for
         * @param songId  the rid asked for
         * @param num     how many requests it took
         */
        void onSuccessfulGetMvUrl(String url, Quality quality, long songId, int num);
    }

    private MVAntistealing() {
    }

    public static MVAntistealing getInstance() {
        return instance;
    }

    public void requestMvUrl(final MVAntistealingListener listener, final Quality quality, final long rid) {
        if (listener == null || quality == null) {
            return;
        }
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                String url = null;
                int num = 0;
                while (url == null && num < MAX_TRIES) {
                    num++;
                    url = fetchUrl(quality, rid);
                }
                final String mvUrl = url;
                final int tries = num;
                MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
                    @Override
                    public void call() {
                        listener.onSuccessfulGetMvUrl(mvUrl, quality, rid, tries);
                    }
                });
            }
        });
    }

    private static String fetchUrl(Quality quality, long rid) {
        String request = ANTISTEALING_URL + "?type=convert_url&response=url&rid=MV_" + rid
                + "&format=" + quality.getFormat();
        try {
            HttpResult result = new HttpSession(10000L).get(request);
            if (result == null || !result.isOk() || result.dataToString() == null) {
                return null;
            }
            String line = result.dataToString().trim();
            int end = line.indexOf('\n');
            if (end >= 0) {
                line = line.substring(0, end).trim();
            }
            return line.startsWith("http") ? line : null;
        } catch (Exception e) {
            LogMgr.e(TAG, "antistealing failed: " + e);
            return null;
        }
    }
}
