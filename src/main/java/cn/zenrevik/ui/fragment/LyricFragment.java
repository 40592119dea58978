/*
 * Now-playing screen that shows the current song's name, artist and artist picture beside a
 * DrawLyricView; tapping the lyrics or the picture toggles play and pause. The labels and picture
 * are refreshed from two sources: observer callbacks for a new song and a new artist picture, and
 * a KwTimer that polls the play control and lyrics manager while the fragment is resumed.
 * Observers are attached in onAttach and detached in onDetach, and the timer runs from
 * onFragmentResume to onFragmentPause. The activity background is shown on resume and hidden on
 * destroy. Views are looked up in onViewCreated, so the update methods first check that they
 * exist.
 */
package cn.zenrevik.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IFragmentAnimObserver;
import cn.zenrevik.core.observers.ILyricActionObserver;
import cn.zenrevik.core.observers.ext.LyricsObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.fragment.base.BaseNaviFragment;
import cn.zenrevik.ui.view.DrawLyricView;

/**
 * 播放界面
 *
 */
public class LyricFragment extends BaseNaviFragment implements ILyricActionObserver {

    /**
     * Found once in the first onViewCreated, then released and cleared in onDetach, which is why
     * pause and resume null-check it.
     */
    private DrawLyricView lyricView = null;
    private KwTimer timer = null;
    private ImageView headPic;
    private TextView artistView;
    private TextView songNameView;
    /**
     * Holds the first view passed to onViewCreated; while it is set, later calls skip the lyric
     * view lookup.
     */
    private View rootView2 = null;
    private MusicList defaultList;

    private boolean viewCreated = false;

    /**
     * 歌词的观察者
     */
    private LyricsObserver lyricsObserver = new LyricsObserver() {

        /**
         * 获取/下载 歌手图片 歌词状态回调
         *
         * @param status 状态
         * @param bitmap 歌手图片
         */
        @Override
        public void ILyricObserver_HeadPic(LyricsDefine.DownloadStatus status, Bitmap bitmap) {
            super.ILyricObserver_HeadPic(status, bitmap);
            setHeadPic(bitmap);
        }
    };

    /**
     * 页面切换动画的观察者
     */
    private IFragmentAnimObserver fragmentAnimObserver = new IFragmentAnimObserver() {
    };

    /**
     * 播放控制的观察者
     */
    private PlayControlObserver playControlObserver = new PlayControlObserver() {

        /**
         * 歌曲播放的回调
         *
         * @param music 歌曲
         */
        @Override
        public void IPlayControlObserver_Play(Music music) {
            super.IPlayControlObserver_Play(music);
            showMusicInfo(music);
        }
    };

    /**
     * Last picture the timer applied, compared with equals so the ImageView is only reset when the
     * manager returns a different bitmap.
     */
    Bitmap lastBitmap = null;

    /**
     * 创建播放界面
     */
    public LyricFragment() {
        super(R.layout.lyric_fragment);

        //定时监听的计时器
        timer = new KwTimer(new KwTimer.Listener() {
            @Override
            public void onTimer(KwTimer timer) {
                Music music = ModMgr.getPlayControl().getNowPlayingMusic();
                showMusicInfo(music);
                Bitmap bitmap = ModMgr.getLyricsMgr().getCurrentHeadPic();
                //如果在定时监听中发现歌手图片切换了就更新
                if (lastBitmap == null || !lastBitmap.equals(bitmap)) {
                    //设置歌手图片
                    setHeadPic(bitmap);
                    lastBitmap = bitmap;
                }
            }
        });
    }

    /**
     * 设置歌手图片
     *
     * @param bitmap 歌手图片
     */
    private void setHeadPic(Bitmap bitmap) {
        // Callbacks can arrive before onViewCreated sets headPic, and they are ignored until then.
        if (headPic == null) {
            return;
        }
        // A recycled bitmap cannot be drawn, so it is treated like a missing one and the loading
        // cover is shown.
        if (bitmap == null || bitmap.isRecycled()) {
            headPic.setImageResource(R.drawable.lyric_cover_loading);
        } else {
            headPic.setImageBitmap(bitmap);
        }
    }

    /**
     * 显示歌名和歌手
     *
     * @param music
     */
    private void showMusicInfo(Music music) {
        if (songNameView == null || artistView == null) {
            return;
        }
        // With nothing playing, the title shows a fixed slogan and the artist line is cleared.
        if (music != null) {
            songNameView.setText(music.name);
            artistView.setText(music.artist);
        } else {
            songNameView.setText("听音乐用乐听");
            artistView.setText("");
        }
    }

    /**
     * 切换播放暂停状态
     */
    final void togglePlayPause() {
        IPlayControl mPlayControl = ModMgr.getPlayControl();
        // Any status other than PLAYING, including stopped, resumes through continuePlay.
        if (mPlayControl.getStatus() == PlayProxy.Status.PLAYING) {
            mPlayControl.pause();
        } else {
            mPlayControl.continuePlay();
        }
    }

    /**
     * 加载默认的列表
     */
    private void loadDefaultList() {
        // Looked up by its fixed name each time a view is created.
        defaultList = ModMgr.getListMgr().getList("默认列表");
    }

    /**
     * Fragment界面关联一个Activity时的回调
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //注册观察者
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_LYRICSACTION, this);
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_LYRICS, lyricsObserver);
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_FRAGMENT_ANIM, fragmentAnimObserver);
    }

    /**
     * 销毁界面
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses the showBackground call made in onFragmentResume.
        MainActivity.getInstance().hideBackground();
    }

    /**
     * Fragment界面与Activity解除关联时的回调
     */
    @Override
    public void onDetach() {
        super.onDetach();
        //解除所有的观察者，释放歌词视图
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_LYRICSACTION, this);
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_LYRICS, lyricsObserver);
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_FRAGMENT_ANIM, fragmentAnimObserver);
        // Released and cleared so that onFragmentPause and onFragmentResume skip it from then on.
        if (lyricView != null) {
            lyricView.release();
            lyricView = null;
        }
    }

    /**
     * 当Fragment 被暂停时调用,这里停止歌词视图，停止定时器
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (lyricView != null) {
            lyricView.pause();
        }
        // Pairs with start in onFragmentResume, so no polling runs while the fragment is paused.
        timer.stop();
    }

    /**
     * 当Fragment 被恢复时调用，这里恢复歌词视图，恢复定时器
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (lyricView != null) {
            lyricView.resume();
        }
        MainActivity.getInstance().showBackground();
        // Started with 300 as its interval. Until the first tick, the display comes from
        // onViewCreated and the observers.
        timer.start(300);
    }

    /**
     * view创建后的回调
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first call stores the root and finds the lyric view. The listeners and other
        // views below are bound to whichever view is passed in on each call.
        if (rootView2 == null) {
            rootView2 = view;
            lyricView = (DrawLyricView) rootView2.findViewById(R.id.LyricView);
            viewCreated = true;
        }

        //歌词视图控件初始化
        lyricView.setOnClickListener(new DrawLyricView.OnClickListener() {
            @Override
            public void onClick(View lyricView) {
                togglePlayPause();
            }
        });
        //歌手图片控件初始化
        headPic = (ImageView) view.findViewById(R.id.headPic);
        headPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePlayPause();
            }

        });
        //歌名控件初始化
        songNameView = (TextView) view.findViewById(R.id.tvName);
        //歌手控件初始化
        artistView = (TextView) view.findViewById(R.id.tvArtist);
        //显示歌名和歌手
        showMusicInfo(ModMgr.getPlayControl().getNowPlayingMusic());

        artistView = (TextView) view.findViewById(R.id.tvArtist);
        //获取歌手图片
        Bitmap bitmap = ModMgr.getLyricsMgr().getCurrentHeadPic();
        // Sets the initial picture at once instead of waiting for the first timer tick or
        // head-picture callback.
        if (headPic != null) {
            //设置歌手图片
            if (bitmap != null) {
                headPic.setImageBitmap(bitmap);
            } else {
                headPic.setImageResource(R.drawable.lyric_cover_loading);
            }
        }

        rootView2.findViewById(R.id.layoutArtistInfo).setVisibility(View.GONE);
        // Full-screen lyrics default to true when the nowplay setting is absent.
        boolean fullLyric = ConfMgr.getBooleanValue("nowplay", "lyric_fullscreen", true);
        lyricView.setFullLyric(fullLyric);

        loadDefaultList();
        LogMgr.info("UI", "歌词 onCreateView ");

        LogMgr.info("UI", "歌词 onViewCreated ");

        View top_search = view.findViewById(R.id.iv_top_search);
        // The search icon is hidden only if this layout contains it.
        if (top_search != null) {
            top_search.setVisibility(View.GONE);
        }
    }

}
