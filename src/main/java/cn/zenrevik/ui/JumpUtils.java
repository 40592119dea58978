/*
 * Turns navigation requests into fragment pages. Each entry point fills an Android Bundle under
 * the KEY_ constants, usually attaches a SourceType path describing where the user came from, and
 * passes a tag, a fragment class and that bundle to the KwFragmentController singleton's
 * showFragment. Several entry points first ask MultiOperationUtil.isCanToClick whether to drop a
 * rapid repeated tap, and some log an OPEN_PAGE click through ServiceLogUtils with the resulting
 * source path. Radio items do not open a page: they pause, resume or start playback through the
 * play control and radio manager from ModMgr. play first sends an OnlineTask request and opens the
 * list page from its callback.
 */
package cn.zenrevik.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zenrevik.base.bean.FMLocation;
import cn.zenrevik.base.bean.FmCategory;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BaseQukuItemList;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.bean.quku.DailyRecommendInfo;
import cn.zenrevik.base.bean.quku.MvPlInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.bean.quku.TabInfo;
import cn.zenrevik.base.bean.quku.TemplateAreaInfo;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.SearchLog;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.push.PushHandler;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineTask;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.radio.RadioXmlParser;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.fragment.ArtistFragment;
import cn.zenrevik.ui.fragment.ArtistResultFragment;
import cn.zenrevik.ui.fragment.BaseKuwoFragment;
import cn.zenrevik.ui.fragment.BatchOperationFragment;
import cn.zenrevik.ui.fragment.CarEffectSettingDetailFragment;
import cn.zenrevik.ui.fragment.CheckUpdateFragment;
import cn.zenrevik.ui.fragment.CommonSecondOnlineFragment;
import cn.zenrevik.ui.fragment.DownloadManageFragment;
import cn.zenrevik.ui.fragment.FmContentFragment;
import cn.zenrevik.ui.fragment.FmProgramListFragment;
import cn.zenrevik.ui.fragment.FmRadioFragemnt;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.LocalHomeFragment;
import cn.zenrevik.ui.fragment.LocalMusicFragment;
import cn.zenrevik.ui.fragment.MineFragment;
import cn.zenrevik.ui.fragment.MvFragment;
import cn.zenrevik.ui.fragment.MyMusicFragment;
import cn.zenrevik.ui.fragment.NowPlayingFMFragment;
import cn.zenrevik.ui.fragment.NowPlayingFrg;
import cn.zenrevik.ui.fragment.NowPlayingRadioFrg;
import cn.zenrevik.ui.fragment.OnlineMVFragment;
import cn.zenrevik.ui.fragment.OnlineMusicFragment;
import cn.zenrevik.ui.fragment.OnlineRecommendFragment;
import cn.zenrevik.ui.fragment.PathFragment;
import cn.zenrevik.ui.fragment.search.SearchFragment;
import cn.zenrevik.ui.fragment.search.SearchResultFragment;
import cn.zenrevik.ui.fragment.SkinPickerFragment;
import cn.zenrevik.ui.fragment.SongListFragment;
import cn.zenrevik.ui.fragment.SoundEffectSettingHomeFragment;
import cn.zenrevik.ui.fragment.tap.LibRootFragment;
import cn.zenrevik.ui.fragment.tap.MusicLibPayFragment;
import cn.zenrevik.ui.fragment.tap.RadioFragment;
import cn.zenrevik.ui.web.ActionH5Fragment;
import cn.zenrevik.ui.web.WebPayFragment;

import java.util.List;

/**
 * 页面跳转工具类
 *
 */
public class JumpUtils {
    //参数key
    public static final String KEY_MUSIC_LIST_PATH = "key_music_list_path";
    /**
     * Written as a Serializable ListType by jump(MusicList, ...), jumpToFavoriteList,
     * jumpToBatchOperate and the followed-artist branch of jump(BaseQukuItem, ...), always next to
     * the other KEY_MUSIC_LIST_ keys.
     */
    public static final String KEY_MUSIC_LIST_TYPE = "key_music_list_type";//MusicListType
    public static final String KEY_MUSIC_LIST_SHOW_NAME = "key_music_list_show_name";//MusicListShowName
    /**
     * Holds MusicList.getName(), the internal list name, while KEY_MUSIC_LIST_SHOW_NAME holds the
     * display name; the followed-artist branch writes the fixed name "local.all" here.
     */
    public static final String KEY_MUSIC_LIST_NAME = "key_music_list_name";

    /**
     * Fragment tags passed to showFragment. TAG_SONGLIST is also used as a prefix joined to an
     * item name, so lists get different tags: an item named "Hits" gets the tag "songlistHits".
     */
    public static final String TAG_NOW_PLAYING = "NowPlaying";
    public static final String TAG_LOCAL_DISK_LIST = "LocalDiskList";
    public static final String TAG_LOCAL_MUSIC_LIST = "LocalMusicList";
    /**
     * Shared by jumpToSearchResult (SearchResultFragment) and jumpToArtistResult
     * (ArtistResultFragment), so both kinds of result page are shown under the same tag.
     */
    public static final String TAG_SEARCH_RESULT = "SearchResult";
    public static final String TAG_VIOCE_SEARCH = "VoiceSearch";
    public static final String TAG_MUSIC_QUKU = "Musicquku";
    public static final String TAG_SONGLIST = "songlist";
    public static final String TAG_ARISTE = "aritst";
    public static final String TAG_BATCH_OPERATE = "BatchOperate";
    public static final String TAG_FM_HOME = "fm_home";
    public static final String TAG_FM_CONTENT = "fm_content";
    public static final String TAG_FM_PROGRAM = "fm_program";
    public static final String TAG_CHECK_UPDATE = "CheckUpdate";
    public static final String TAG_MV = "mv";
    /**
     * Used by the PAGE_BILLBOARD case and by jumpToSongList for category and template items, each
     * time with CommonSecondOnlineFragment.
     */
    public static final String TAG_BILLBORAD = "billborad";
    public static final String TAG_CAR_SOUND_EFFECT_SETTING = "CarSoundEffectSetting";

    /**
     * Carries the clicked BaseQukuItem itself as a Serializable, so the target page gets the whole
     * bean as well as its id and name.
     */
    public static final String KEY_BEAN = "key_bean";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_KEY = "key_key";
    /**
     * A category string for online list pages. jump(BaseQukuItem, ...) uses the item's title, or
     * its item type when the title is empty; play uses the keyword read back from its OnlineExtra.
     */
    public static final String KEY_DIGEST = "key_digest";
    public static final String KEY_PLAY_COUNT = "key_play_count";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_ID = "key_id";
    public static final String KEY_HIDE_TOP = "key_hide_top";
    public static final String KEY_MUSIC_BAG_PATH_FROM = "key_musicbag_path_from";
    public static final String KEY_MUSIC_BAG_MUSIC = "key_musicbag_music";
    public static final String KEY_SHOW_QUESTIONS = "key_show_questions";
    public static final String KEY_URL = "key_url";
    public static final String KEY_FM_SHOW_LCOATION_LIST = "key_fm_show_location_list";
    public static final String KEY_FM_KEY = "key_fm_key";
    public static final String KEY_FM_NAME = "key_fm_name";
    /**
     * The position of the clicked item; entry points that have no position, such as
     * jumpToPushSonglist and jumpToBillboardList, write -1.
     */
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_AUTO_PLAY = "key_auto_play";
    public static final String KEY_IS_ALL_LOCAL_MUSIC = "key_is_all_local_music";
    public static final String KEY_SONG_COUNT = "key_song_count";
    /**
     * Serializable SourceType path describing where the user came from; some entry points pass a
     * null source straight through, so receivers can find a null value or no entry.
     */
    public static final String KEY_SOURCE = "key_source";
    public static final String KEY_TAG_NAME = "key_tag_name";
    /**
     * Written only by jump(int, SourceType), before its switch, so every page it opens receives
     * the page id it was opened with.
     */
    public static final String KEY_PAGE = "key_page";
    public static final String KEY_CLASSIFY = "classify";
    public static final String KEY_ALBUM = "album";
    public static final String KEY_AUDIOAD_ICON = "key_audioad_icon";
    /**
     * The values of KEY_ALBUM and KEY_ARTIST also serve as KEY_KEY values for artist and album
     * song lists; the album branch of jump and the play helper write the same text as string
     * literals.
     */
    public static final String KEY_ARTIST = "artist";


    /**
     * Library node ids; ID_MUSIC_LIB is the one this file passes as KEY_ID, from the
     * PAGE_MUSIC_RECOMMENT case.
     */
    public static final long ID_MUSIC_LIB = 148;//乐库
    public static final long ID_RADIO = 71;//电台
    public static final long ID_AUDIO_CONTENT = 72;//有声内容
    public static final long ID_VIP_BOOK = 138;//有声订阅
    public static final long ID_AUDIO_RADIO = 160;//FM电台
    public static final long ID_MUSIC_RADIO = 161;//音乐电台
    public static final long ID_LIB_BILLBOARD = 162;//排行榜
    public static final long ID_LIB_SONGLIST = 163;//分类歌单

    /**
     * Page ids accepted by jump(int, SourceType); each value from 0 to 15 is used exactly once.
     */
    public static final int PAGE_MUSIC_PAYLIB = 0;
    public static final int PAGE_MUSIC_RECOMMENT = 1;
    public static final int PAGE_RADIO = 2;
    public static final int PAGE_MUSIC_LIB = 3;


    public static final int PAGE_LOCAL = 4;

    public static final int PAGE_MINE = 5;
    public static final int PAGE_NOW_PLAYING = 6;
    public static final int PAGE_MV = 7;
    public static final int PAGE_SEARCH = 8;
    public static final int PAGE_SEARCH_RESULT = 9;
    public static final int PAGE_DOWNLOAD_MANAGE = 10;
    public static final int PAGE_SOUND_EFFECT = 11;
    public static final int PAGE_SKIN_PICKER = 12;
    public static final int PAGE_MY_MUSIC = 13;
    public static final int PAGE_BILLBOARD = 14;
    public static final int PAGE_SONGLIST = 15;


    /**
     * 页面跳转
     */
    public static void jump(int pageId) {
        // Passes a null source, so the cases that extend the caller's path fall back to their own
        // default root.
        jump(pageId, null);
    }

    /**
     * Maps a page id to a fragment class, a tag and a source path. Fixed top-level pages replace
     * any caller source with their own SourceType constant. Child pages add their node under the
     * caller's path, or start a new path when src is null. An id with no case, such as PAGE_MV,
     * PAGE_SEARCH or PAGE_SEARCH_RESULT, builds the bundle and returns without showing anything.
     */
    public static void jump(int pageId, SourceType src) {
        // Throttle guard: a tap that isCanToClick rejects leaves the screen unchanged and logs
        // nothing.
        if (!MultiOperationUtil.isCanToClick()) {
            return;
        }
        Bundle args = new Bundle();
        String tag = null;
        args.putInt(KEY_PAGE, pageId);
        switch (pageId) {
            case PAGE_MUSIC_PAYLIB: //音乐付费乐库
                // For the fixed roots the incoming src is overwritten, so the same page always
                // gets the same source and the same tag, whoever opened it.
                tag = SourceType.PAID.getName();
                src = SourceType.PAID;
                args.putSerializable(KEY_SOURCE, src);
                KwFragmentController.getInstance().showFragment(tag, MusicLibPayFragment.class, args);
                break;
            case PAGE_MUSIC_LIB: //音乐乐库
                tag = SourceType.LIBRARY.getName();
                src = SourceType.LIBRARY;
                args.putSerializable(KEY_SOURCE, src);
                KwFragmentController.getInstance().showFragment(tag, LibRootFragment.class, args);
                break;
            case PAGE_MUSIC_RECOMMENT://首页
                tag = SourceType.RECOMMEND.getName();
                src = SourceType.RECOMMEND;
                args.putSerializable(KEY_SOURCE, src);
                // The home page is loaded as the ID_MUSIC_LIB node in template-area form, with the
                // audio-ad icon flag set.
                args.putLong(KEY_ID, ID_MUSIC_LIB);
                args.putSerializable(KEY_TYPE, OnlineType.LIBRARY_TEMPLATE_AREA);
                args.putBoolean(KEY_AUDIOAD_ICON, true);
                KwFragmentController.getInstance().showFragment(tag, OnlineRecommendFragment.class, args);
                break;
            case PAGE_RADIO://电台
                tag = SourceType.RADIO.getName();
                src = SourceType.RADIO;
                args.putSerializable(KEY_SOURCE, src);
                KwFragmentController.getInstance().showFragment(tag, RadioFragment.class, args);
                break;
            case PAGE_LOCAL://本地音乐页面
                tag = SourceType.LOCAL_MUSIC.getName();
                // The local page keeps the caller's trail: a path X becomes X with the LOCAL_MUSIC
                // name added as a child. With no caller, the child hangs under the CAR_5_0 root,
                // while the tag is always the plain LOCAL_MUSIC name.
                if (src != null)
                    src = new SourceType(src).addChildName(SourceType.LOCAL_MUSIC.getName());
                else
                    src = new SourceType(SourceType.CAR_5_0).addChildName(SourceType.LOCAL_MUSIC.getName());
                args.putSerializable(KEY_SOURCE, src);
                KwFragmentController.getInstance().showFragment(tag, LocalHomeFragment.class, args);
                break;
            case PAGE_MINE:
                tag = SourceType.MINE.getName();
                src = SourceType.MINE;
                args.putSerializable(KEY_SOURCE, src);
                KwFragmentController.getInstance().showFragment(tag, MineFragment.class, args);
                break;
            case PAGE_NOW_PLAYING: //正在播放页面
                // The path is built before the fragment is chosen because it goes into the bundle
                // for whichever now-playing page opens and into the OPEN_PAGE log below.
                if (src != null) {
                    src = new SourceType(src).addChild(SourceType.PLAY_DETAIL_PAGE);
                } else {
                    src = new SourceType(SourceType.CAR_5_0).addChild(SourceType.PLAY_DETAIL_PAGE);
                }
                tag = TAG_NOW_PLAYING;
                args.putSerializable(KEY_SOURCE, src);
                // Picks the fragment from what is playing. Music content with a non-null,
                // non-radio, non-empty list opens NowPlayingFrg. Music content with a null,
                // radio-type or empty list opens NowPlayingRadioFrg. Any other content opens
                // NowPlayingFMFragment under its class name instead of TAG_NOW_PLAYING.
                PlayDelegate.PlayContent playContent = ModMgr.getPlayControl().getPlayContent();
                if (playContent == PlayDelegate.PlayContent.MUSIC) {
                    MusicList musicList = ModMgr.getPlayControl().getNowPlayingMusicList();
                    if (musicList != null && musicList.getType() != ListType.LIST_RADIO && musicList.size() > 0) {
                        KwFragmentController.getInstance().showFragment(tag, NowPlayingFrg.class, args);
                    } else {
                        KwFragmentController.getInstance().showFragment(tag, NowPlayingRadioFrg.class, args);
                    }
                } else {
                    KwFragmentController.getInstance().showFragment(NowPlayingFMFragment.class.getName(), NowPlayingFMFragment.class, args);
                }
                // src is never null here, because both branches above assign it, so the path can
                // be logged directly.
                ServiceLogUtils.logClick(src.toPathString(true), "OPEN_PAGE");
                break;
            case PAGE_DOWNLOAD_MANAGE: //下载管理页面
                // Unlike the local and now-playing pages, a missing caller gives a fresh path
                // holding only the DOWNLOAD_MANAGE name, with no CAR_5_0 root.
                tag = SourceType.DOWNLOAD_MANAGE.getName();
                if (src != null) {
                    src = new SourceType(src).addChildName(SourceType.DOWNLOAD_MANAGE.getName());
                } else {
                    src = new SourceType(SourceType.DOWNLOAD_MANAGE.getName());
                }
                args.putSerializable(KEY_SOURCE, src);
                KwFragmentController.getInstance().showFragment(tag, DownloadManageFragment.class, args);
                break;
            case PAGE_SOUND_EFFECT: //音效设置
                if (src != null) {
                    // The source path gains the SOUND_EFFECT node, but the fragment tag below uses
                    // the CAR_SOUND_EFFECT name.
                    src = new SourceType(src).addChild(SourceType.SOUND_EFFECT);
                } else {
                    src = new SourceType(SourceType.SOUND_EFFECT);
                }
                args.putSerializable(KEY_SOURCE, src);
                KwFragmentController.getInstance().showFragment(SourceType.CAR_SOUND_EFFECT.getName(), SoundEffectSettingHomeFragment.class, args);
                break;
            case PAGE_SKIN_PICKER:
                if (src != null) {
                    // Same pattern as sound effects, except the SKIN name serves as both the path
                    // node and the tag, and the opening is logged.
                    src = new SourceType(src).addChild(SourceType.SKIN);
                } else {
                    src = new SourceType(SourceType.SKIN);
                }
                args.putSerializable(KEY_SOURCE, src);
                KwFragmentController.getInstance().showFragment(SourceType.SKIN.getName(), SkinPickerFragment.class, args);
                ServiceLogUtils.logClick(src.toPathString(true), "OPEN_PAGE");
                break;
            case PAGE_MY_MUSIC:
                // src is passed as given and may be null. The tag is the MINE name, the same tag
                // PAGE_MINE uses, but with MyMusicFragment instead of MineFragment.
                args.putSerializable(KEY_SOURCE, src);
                KwFragmentController.getInstance().showFragment(SourceType.MINE.getName(), MyMusicFragment.class, args);
                break;
            case PAGE_BILLBOARD:
                // Opens a fixed library sublist: KEY_ID 2, LIBRARY_SUBLIST type, a fixed digest
                // and a fixed title, shown under TAG_BILLBORAD.
                args.putSerializable(KEY_SOURCE, src);
                args.putLong(KEY_ID, 2);
                args.putSerializable(KEY_TYPE, OnlineType.LIBRARY_SUBLIST);
                args.putString(KEY_DIGEST, "5");
                args.putString(KEY_NAME, "排行榜");
                KwFragmentController.getInstance().showFragment(TAG_BILLBORAD, CommonSecondOnlineFragment.class, args);
                break;
            case PAGE_SONGLIST:
                // Like the billboard case, with KEY_ID 2 and a fixed title, but with
                // LIBRARY_SONNGLIST type, no digest, SongListFragment and the TAG_SONGLIST tag.
                args.putSerializable(KEY_SOURCE, src);
                args.putLong(KEY_ID, 2);
                args.putSerializable(KEY_TYPE, OnlineType.LIBRARY_SONNGLIST);
                args.putString(KEY_NAME, "分类歌单");
                KwFragmentController.getInstance().showFragment(TAG_SONGLIST, SongListFragment.class, args);
                break;
        }
    }

    /**
     * 首页点击图片后跳转到相应的页面
     */
    public static void jump(MusicList musicList, SourceType source, SourceType src) {
        // Opens a local list page for a MusicList. musicList and source are used without null
        // checks, while src is optional. A throttled tap only logs an error.
        if (!MultiOperationUtil.isCanToClick()) {
            LogMgr.e("devuseropen", "频繁点击");
            return;
        }
        String tag = null;
        Bundle args = null;
        args = new Bundle();
        args.putString(KEY_MUSIC_LIST_PATH, musicList.getImageUrl());
        args.putString(KEY_MUSIC_LIST_SHOW_NAME, musicList.getDisplayName());
        // Without a src the bundle has no KEY_SOURCE entry at all, rather than a null value.
        if (src != null) {
            args.putSerializable(KEY_SOURCE, src);
        }
        args.putString(KEY_MUSIC_LIST_NAME, musicList.getName());
        args.putSerializable(KEY_MUSIC_LIST_TYPE, musicList.getType());

        // Local-disk lists open the folder view PathFragment, except the list whose display name
        // is "本地音乐". That list, and lists of every other type, open LocalMusicFragment. Both
        // branches use the source's name as the tag.
        if (musicList.getType() == ListType.LIST_LOCAL_DISK && !musicList.getDisplayName().equals("本地音乐")) {
            tag = source.getName();
            KwFragmentController.getInstance().showFragment(tag, PathFragment.class, args);
        } else {
            tag = source.getName();
            KwFragmentController.getInstance().showFragment(tag, LocalMusicFragment.class, args);
        }
    }

    /**
     * 根据乐库条目的类型跳转到对应页面
     *
     * @param baseQukuItem
     * @param source
     */
    public static void jump(BaseQukuItem baseQukuItem, SourceType source, int index) {
        // Opens the page for a library item, chosen by its runtime type. The bundle is filled with
        // the fields every branch shares before the type checks, and some branches add or
        // overwrite entries. The radio branch uses the same inputs to control playback instead.
        if (!MultiOperationUtil.isCanToClick()) {
            return;
        }
        Bundle args;
        String tag;
        args = new Bundle();
        args.putLong(KEY_ID, baseQukuItem.getId());
        args.putInt(KEY_INDEX, index);
        args.putString(KEY_NAME, baseQukuItem.getName());
        args.putSerializable(KEY_SOURCE, source);
        args.putSerializable(KEY_BEAN, baseQukuItem);
        // Pages opened from a plain click never start playing on their own; jumpToPushSonglist
        // sets this to true instead.
        args.putBoolean(KEY_AUTO_PLAY, false);
        String title = baseQukuItem.getTitle();
        // Example: an item with title "" and item type "list" gets the digest "list"; an item
        // titled "Top" gets "Top".
        args.putString(KEY_DIGEST, TextUtils.isEmpty(title) ? baseQukuItem.getItemType() : title);
        //歌单跳转
        if (baseQukuItem instanceof SongListInfo) {
            tag = TAG_SONGLIST + baseQukuItem.getName();
            args.putSerializable(KEY_TYPE, OnlineType.LIBRARY_SUBLIST);
            KwFragmentController.getInstance().showFragment(tag, OnlineMusicFragment.class, args);
            //电台跳转
        } else if (baseQukuItem instanceof RadioInfo) {
            // Without a network the radio branch only shows a toast and returns without touching
            // playback.
            if (!NetworkStateUtil.isAvaliable()) {
                ToastUtil.showDefault("没有网络无法播放");
            } else {
                String sourceStr = null;
                boolean isReport = false;
                // Only clicks whose source path contains the MUSIC_RADIO or VOICE_RADIO name are
                // reported. A null source, or a null path string, turns reporting off.
                if (source != null) {
                    sourceStr = source.toPathString(true);
                    if (sourceStr != null)
                        isReport = sourceStr.contains(SourceType.MUSIC_RADIO.getName()) || sourceStr.contains(SourceType.VOICE_RADIO.getName());
                }
                RadioInfo radioCategoryInfo = (RadioInfo) baseQukuItem;
                MusicList musicList = ModMgr.getPlayControl().getNowPlayingMusicList();
                // The radio counts as already loaded when the now-playing list's position equals
                // the radio's cid. A second tap then toggles it: PLAYING pauses, and any other
                // status resumes with a toast.
                if (musicList != null && musicList.getPosition() == radioCategoryInfo.getCid()) {//判断当前播放的是否是同一个电台
                    if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                        ModMgr.getPlayControl().pause();
                        if (isReport)
                            ServiceLogUtils.logClick(sourceStr, "PAUSE");
                    } else {
                        ModMgr.getPlayControl().continuePlay();
                        ToastUtil.showNormal(baseQukuItem.getName() + "继续播放", 0);
                        if (isReport)
                            ServiceLogUtils.logClick(sourceStr, "RESUME");
                    }
                } else {
                    // Stores the radio's name, id and index in RadioXmlParser's static fields
                    // before playRadio starts, so the radio code that runs next sees the new
                    // values.
                    RadioXmlParser.radioName = baseQukuItem.getName();
                    RadioXmlParser.radioId = baseQukuItem.getId();
                    RadioXmlParser.radioIndex = index;
                    // A source without a path falls back to the RADIO name, so playRadio always
                    // receives a non-null source string.
                    if (sourceStr == null)
                        sourceStr = SourceType.RADIO.getName();
                    ModMgr.getRadioMgr().playRadio(radioCategoryInfo.getCid(), baseQukuItem.getName(), sourceStr);
                    ToastUtil.showNormal(baseQukuItem.getName() + "开始播放", 0);
                    if (isReport)
                        ServiceLogUtils.logClick(sourceStr, "PLAY");
                }
            }
            //歌手跳转
        } else if (baseQukuItem instanceof ArtistInfo) {
            // A followed artist opens the artist's local songs in LocalMusicFragment. An artist
            // that is not followed opens the online artist song list, keyed by KEY_KEY "artist".
            if (((ArtistInfo) baseQukuItem).getFollowed()) {
                tag = TAG_SONGLIST + baseQukuItem.getName();
                args.putString(KEY_MUSIC_LIST_SHOW_NAME, baseQukuItem.getName());
                args.putString(KEY_MUSIC_LIST_NAME, "local.all");
                args.putSerializable(KEY_MUSIC_LIST_TYPE, ListType.LIST_LOCAL_ARTIST);
                KwFragmentController.getInstance().showFragment(tag, LocalMusicFragment.class, args);
            } else {
                tag = TAG_SONGLIST + baseQukuItem.getName();
                args.putString(KEY_KEY, KEY_ARTIST);
                args.putSerializable(KEY_TYPE, OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
                KwFragmentController.getInstance().showFragment(tag, OnlineMusicFragment.class, args);
            }
            //专辑跳转
        } else if (baseQukuItem instanceof AlbumInfo) {
            // Albums share the artist song-list type and are told apart only by the KEY_KEY value
            // "album".
            tag = TAG_SONGLIST + baseQukuItem.getName();
            args.putString(KEY_KEY, "album");
            args.putSerializable(KEY_TYPE, OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
            KwFragmentController.getInstance().showFragment(tag, OnlineMusicFragment.class, args);
            //模板
        } else if (baseQukuItem instanceof TemplateAreaInfo) {
            tag = TAG_SONGLIST + baseQukuItem.getName();
            args.putSerializable(KEY_TYPE, OnlineType.TAG_Template);
            KwFragmentController.getInstance().showFragment(tag, OnlineMusicFragment.class, args);
            //分类列表
        } else if (baseQukuItem instanceof CategoryListInfo) {
            tag = TAG_SONGLIST + baseQukuItem.getName();
            args.putSerializable(KEY_TYPE, OnlineType.TAG_LIST);
            KwFragmentController.getInstance().showFragment(tag, OnlineMusicFragment.class, args);
            //MV跳转
        } else if (baseQukuItem instanceof MvPlInfo) {
            tag = "mvplaylist" + baseQukuItem.getName();
            KwFragmentController.getInstance().showFragment(tag, OnlineMVFragment.class, args);
        } else if (baseQukuItem instanceof DailyRecommendInfo) {
            tag = "dailyrecommend_list" + baseQukuItem.getName();
            args.putSerializable(KEY_TYPE, OnlineType.LIBRARY_DAILY_RECOMMEND_LIST);
            KwFragmentController.getInstance().showFragment(tag, OnlineMusicFragment.class, args);
        } else if (baseQukuItem instanceof BillboardInfo) {
            // KEY_ID, set above to the item's own id, is replaced with the first tab's id when the
            // tab list is non-empty; getTabs() is used without a null check. The tag prefix is the
            // same one the daily-recommend branch uses.
            tag = "dailyrecommend_list" + baseQukuItem.getName();
            List<TabInfo> list = ((BillboardInfo) baseQukuItem).getTabs();
            if (list.size() > 0) {
                TabInfo info = list.get(0);
                long tabId = info.getId();
                args.putLong(KEY_ID, tabId);
            }
            args.putSerializable(KEY_TYPE, OnlineType.LIBRARY_SUBLIST);
            KwFragmentController.getInstance().showFragment(tag, OnlineMusicFragment.class, args);
        } else if (baseQukuItem instanceof BaseQukuItemList) {
            // The literal "songlist" equals TAG_SONGLIST, so these tags follow the same name
            // pattern as the song-list branch, but they open CommonSecondOnlineFragment.
            tag = "songlist" + baseQukuItem.getName();
            args.putSerializable(KEY_TYPE, OnlineType.LIBRARY_SUBLIST);
            KwFragmentController.getInstance().showFragment(tag, CommonSecondOnlineFragment.class, args);
        } else {
            // Unhandled types only show a toast naming the class; nothing is opened.
            ToastUtil.showDefault("暂时不支持" + baseQukuItem.getClass().getSimpleName());
        }
    }

    /**
     * 来源路径，来源为空时返回空串
     */
    public static String changeToSource(SourceType src) {
        // Lets callers log or store a source without null checks: a null source gives "",
        // otherwise the full path string.
        return src != null ? src.toPathString(true) : "";
    }

    /**
     * 跳转到最近播放
     */
    public static void jumpToRecentlyMusic(SourceType src) {
        // Extends the caller's path with the RECENT_PLAY name, or starts a new path with it, then
        // opens the list named "最近播放" through jump(MusicList, ...), which does the throttling and
        // uses RECENT_PLAY as the tag source.
        if (src != null) {
            src = new SourceType(src).addChildName(SourceType.RECENT_PLAY.getName());
        } else {
            src = new SourceType(SourceType.RECENT_PLAY.getName());
        }
        MusicList list = ModMgr.getListMgr().getList("最近播放");
        jump(list, SourceType.RECENT_PLAY, src);
        // Runs after jump returns, whether or not its throttle let the page open.
        ServiceLogUtils.logClick(src.toPathString(true), "OPEN_PAGE");
    }

    /**
     * 跳转到搜索页面
     *
     * @param src
     */
    public static void jumpToSearch(SourceType src) {
        // Throttled like jump(int); on success the search page opens with MANUAL_SEARCH under the
        // caller's path, or as a new path, and the opening is logged.
        if (!MultiOperationUtil.isCanToClick()) {
            return;
        }
        String tag = null;
        if (src != null) {
            src = new SourceType(src).addChild(SourceType.MANUAL_SEARCH);
        } else {
            src = new SourceType(SourceType.MANUAL_SEARCH);
        }
        tag = SourceType.MANUAL_SEARCH.getName();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SOURCE, src);
        KwFragmentController.getInstance().showFragment(tag, SearchFragment.class, args);
        ServiceLogUtils.logClick(src.toPathString(true), "OPEN_PAGE");
    }

    /**
     * 跳转到搜索结果页
     */
    public static void jumpToSearchResult(String key, SourceType src) {
        // The plain search entry: no auto-play, play count 0, and treated as a typed search.
        jumpToSearchResult(key, false, 0, src);
    }

    /**
     * 跳转到搜索结果页
     */
    public static void jumpToSearchResult(String key, boolean isAutoPlay, int playCount, SourceType src) {
        jumpToSearchResult(key, isAutoPlay, playCount, false, src);
    }

    /**
     * 跳转到语音搜索结果页
     *
     * @param playCount
     */
    public static void jumpToVioceSearchResult(String key, boolean isAutoPlay, int playCount, SourceType src) {
        // Same as jumpToSearchResult, but logged and given a default source as a voice search.
        jumpToSearchResult(key, isAutoPlay, playCount, true, src);
    }

    /**
     * Has no click throttle. Each call records the key in search history and logs a search event
     * before any page change, so repeated calls add repeated history and log entries.
     */
    public static void jumpToSearchResult(String key, boolean isAutoPlay, int playCount, boolean isVioceSearch, SourceType src) {
        ModMgr.getSearchMgr().addHistory(key);
        ServiceLogUtils.logSearch(isVioceSearch ? SearchLog.LogType.VoiceSearch : SearchLog.LogType.Search, key);


        String tag = TAG_SEARCH_RESULT;
        Bundle args = new Bundle();
        args.putString(KEY_KEY, key);
        args.putBoolean(KEY_AUTO_PLAY, isAutoPlay);
        //来源为空时按搜索方式使用默认来源
        if (src == null) {
            if (isVioceSearch)
                src = SourceType.VOICE_SEARCH;
            else
                src = SourceType.MANUAL_SEARCH;
        }
        args.putSerializable(KEY_SOURCE, src);
        args.putInt(KEY_PLAY_COUNT, playCount);
        // Clears the top of the stack before opening. When an MvFragment is on top, back() is
        // called twice. When a SearchResultFragment is on top, back() is called once, so that
        // result page is left before the new one opens under the same TAG_SEARCH_RESULT.
        BaseKuwoFragment fragment = KwFragmentController.getInstance().getTopFragment();
        //如果当前是MV播放 则先将MV页面弹出
        if (fragment instanceof MvFragment) {
            KwFragmentController.getInstance().back();
            KwFragmentController.getInstance().back();
        } else if (fragment instanceof SearchResultFragment) {
            KwFragmentController.getInstance().back();
        }
        KwFragmentController.getInstance().showFragment(tag, SearchResultFragment.class, args);
    }

    /**
     * 跳转到常见问题
     */
    public static void JumpToCommonQuestions(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_NAME, "常见问题");
        // The static fTagIndex counter is read and incremented on each call, so every call uses a
        // new tag: a counter of 3 gives the class name followed by "3" and leaves 4.
        String tag = WebPayFragment.class.getName() + WebPayFragment.fTagIndex++;
        KwFragmentController.getInstance().showFragment(tag, WebPayFragment.class, bundle);
    }

    /**
     * 调用网页购买会员界面
     *
     * @param pathFrom
     */
    public static void JumpToWebVipPayFragment(String pathFrom, Music music) {
        // Opens the VIP purchase page built by UrlManagerUtils, with no fingerprint, the questions
        // shown and the default CAR_VIP tag.
        JumpToWebViewPayFragmentBase(UrlManagerUtils.buildOpenVipUrl().toString(), null, true, pathFrom, null, music);
    }

    /**
     * Shared by the web purchase entry points. It optionally appends a query fragment to the URL,
     * derives a CAR_VIP source from pathFrom, and shows WebPayFragment.
     */
    public static void JumpToWebViewPayFragmentBase(String url, String fingerPrint, boolean isShowQuestions, String pathFrom, String tag, Music music) {
        // The fingerprint is appended only when both it and the URL are non-empty: "u?a=1" becomes
        // "u?a=1&fp", and "u" becomes "u?fp".
        if (!TextUtils.isEmpty(fingerPrint) && !TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&" + fingerPrint;
            } else {
                url = url + "?" + fingerPrint;
            }
        }
        LogMgr.debug("xsp", url);
        SourceType src = null;
        // A non-null pathFrom is replaced by its path string with CAR_VIP added. With a null
        // pathFrom, both KEY_MUSIC_BAG_PATH_FROM and KEY_SOURCE are stored as null.
        if (pathFrom != null) {
            src = new SourceType(pathFrom).addChild(SourceType.CAR_VIP);
            pathFrom = src.toPathString(true);
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        // KEY_NAME carries the fingerprint string here, not a title, and may be null.
        bundle.putString(KEY_NAME, fingerPrint);
        bundle.putBoolean(KEY_SHOW_QUESTIONS, isShowQuestions);
        bundle.putString(KEY_MUSIC_BAG_PATH_FROM, pathFrom);
        bundle.putSerializable(KEY_MUSIC_BAG_MUSIC, music);
        bundle.putSerializable(KEY_SOURCE, src);
        // A null tag falls back to the CAR_VIP name, so all purchase pages opened without a tag
        // share that tag.
        if (tag == null) {
            tag = SourceType.CAR_VIP.getName();
        }
        KwFragmentController.getInstance().showFragment(tag, WebPayFragment.class, bundle);
    }

    /**
     * 点击推送后跳转到歌单
     *
     * @param bundle
     */
    public static void jumpToPushSonglist(Bundle bundle) {
        long pushId;
        long id;
        String title;
        String desc;
        // The bundle is acted on only when this boolean flag is true; without it the method only
        // writes a debug log.
        boolean isPushResume = bundle.getBoolean("cn.zenrevik.kwmusiccar.PushHandler", false);

        LogMgr.debug("push", "pushKey: " + isPushResume);

        if (isPushResume) {
            String idExtra = bundle.getString("PushHandler.content");
            // Missing or empty content opens list id 0, while text that does not parse as a long
            // ends the method before the click is reported.
            if (TextUtils.isEmpty(idExtra)) {
                id = 0;
            } else {
                try {
                    id = Long.parseLong(idExtra);
                } catch (Exception e) {
                    return;
                }
            }
            pushId = bundle.getLong("PushHandler.pushid", 0);
            // The click is reported to PushHandler before the page is built, using the push id or
            // 0 when it is absent.
            PushHandler.reportEvent("click", 0, pushId, null);
            title = bundle.getString("PushHandler.title");
            desc = "8";
            Bundle args = new Bundle();
            args.putLong(JumpUtils.KEY_ID, id);
            // Push pages have no item position, so the index is -1, and unlike normal clicks they
            // open with auto-play on, tagged with the PUSH source and a fixed digest.
            args.putInt(JumpUtils.KEY_INDEX, -1);
            args.putString(JumpUtils.KEY_NAME, title);
            args.putSerializable(JumpUtils.KEY_SOURCE, SourceType.PUSH);
            args.putBoolean(JumpUtils.KEY_AUTO_PLAY, true);
            args.putString(JumpUtils.KEY_DIGEST, desc);//类别
            args.putSerializable(JumpUtils.KEY_TYPE, OnlineType.LIBRARY_SUBLIST);
            LogMgr.debug("pushdevuser", "ys:|pushID=" + pushId + " pushTitle=" + title + " pushContent=" + id);
            // Only one back() runs over an MV page here, while jumpToSearchResult calls it twice
            // in the same situation.
            if (KwFragmentController.getInstance().getTopFragment() instanceof MvFragment) {
                KwFragmentController.getInstance().back();
            }
            KwFragmentController.getInstance().showFragment(TAG_SONGLIST + title, OnlineMusicFragment.class, args);
        }
    }

    /**
     * 点击顶部首页图标时将应用退到后台
     *
     * @param activity
     */
    public static void onClickTopHomeIcon(Activity activity) {
        if (activity != null) {
            // Passing true to moveTaskToBack moves the whole task behind other apps even when this
            // activity is not the task root; nothing is finished.
            activity.moveTaskToBack(true);
        }
    }

    /**
     * Opens the artist list page with a fixed "歌手" title and the single TAG_ARISTE tag; the int id
     * is widened to long for KEY_ID.
     */
    public static void jumpAritst(int artistId, SourceType sourceType) {
        if (!MultiOperationUtil.isCanToClick()) {
            LogMgr.e("devuseropen", "频繁点击");
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable(KEY_SOURCE, sourceType);
        args.putLong(KEY_ID, artistId);
        args.putSerializable(KEY_TYPE, OnlineType.LIBRARY_ARTIST_LIST);
        args.putString(KEY_NAME, "歌手");

        String tag = TAG_ARISTE;
        KwFragmentController.getInstance().showFragment(tag, ArtistFragment.class, args);
    }


    /**
     * onStart方法中执行的操作
     */
    public static void jumpOnStart() {
        KwThreadPool.runThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Opens a library list only after requesting its content. Song lists, billboards, artists,
     * albums and daily recommendations are mapped to an id, a digest, a list type and a key for an
     * OnlineExtra request. Every other type is handed to jump(BaseQukuItem, ...) unchanged.
     */
    public static void play(BaseQukuItem item, SourceType sourceType, int index) {
        Bundle args = new Bundle();
        long id = item.getId();
        String digest = "";
        OnlineType onlineType = OnlineType.LIBRARY_SUBLIST;
        String key = "";
        args.putLong(KEY_ID, id);
        args.putString(KEY_NAME, item.getName());
        //歌单跳转
        if (item instanceof SongListInfo) {
            id = item.getId();
            digest = ((SongListInfo) item).getTitle();
            onlineType = OnlineType.LIBRARY_SUBLIST;
            key = "";//此类不需要key
            //排行榜跳转
        } else if (item instanceof BillboardInfo) {
            // A billboard requests its first tab's id when it has tabs, otherwise its own id; the
            // digest is fixed.
            List<TabInfo> list = ((BillboardInfo) item).getTabs();
            if (list.size() > 0) {
                TabInfo info = list.get(0);
                id = info.getId();
            }
            digest = "2";//类别默认是排行榜
            onlineType = OnlineType.LIBRARY_SUBLIST;
            key = "";
            //歌手跳转
        } else if (item instanceof ArtistInfo) {
            digest = ((ArtistInfo) item).getTitle();
            onlineType = OnlineType.LIBRARY_ARTIST_MUSIC_LIST;
            key = "artist";
            //专辑跳转
        } else if (item instanceof AlbumInfo) {
            digest = ((AlbumInfo) item).getTitle();
            onlineType = OnlineType.LIBRARY_ARTIST_MUSIC_LIST;
            key = "album";
        } else if (item instanceof DailyRecommendInfo) {
            onlineType = OnlineType.LIBRARY_DAILY_RECOMMEND_LIST;
            key = "";
        } else {
            // Types handled elsewhere (radio, MV, template, category and generic lists) go through
            // normal navigation, including its click throttle, which the mapped types here do not
            // pass.
            jump(item, sourceType, index);
            return;
        }
        // sourceType is used without a null check on this path, so the mapped types need a
        // non-null source.
        String sourceStr = sourceType.toPathString(true);
        //个性化推荐来源且无类别时，Digest使用8
        if (TextUtils.isEmpty(digest)) {
            if (sourceStr != null && sourceStr.contains(SourceType.RECOMMEND.getName())) {
                digest = "8";
            }
        }

        OnlineExtra extra = OnlineExtra.create(id, digest, onlineType);
        // The artist or album key travels in the extra's subtitle, and is empty for the other
        // types.
        extra.setSubtitle(key);

        // The callback opens the page whatever list, resultId or msg it receives. Its KEY_ID is
        // the same derived id the request above used, which for a billboard is the first tab's id.
        final long listId = id;
        OnlineTask.get(0, 100, extra, new OnlineTask.Listener() {
            public void onFinish(List list, int resultId, String msg) {
                Bundle args = new Bundle();
                args.putLong(KEY_ID, listId);
                // The callback captures index, item, sourceStr and extra, so the page gets the
                // same item and a fresh SourceType built from the path string that was current
                // when the request began.
                args.putInt(KEY_INDEX, index);
                args.putString(KEY_NAME, item.getName());
                args.putSerializable(KEY_SOURCE, new SourceType(sourceStr));
                args.putSerializable(KEY_BEAN, item);
                args.putBoolean(KEY_AUTO_PLAY, false);
                // The digest and type come back from the extra, not from the local variables, so
                // the page matches what the request used.
                args.putString(KEY_DIGEST, extra.getKeyword());
                String tag = TAG_SONGLIST + item.getName();
                args.putSerializable(KEY_TYPE, extra.getType());
                KwFragmentController.getInstance().showFragment(tag, OnlineMusicFragment.class, args);
            }

        }, false, true);
    }

    /**
     * 跳转到收藏列表
     *
     * @param info
     * @param source
     */
    public static void jumpToFavoriteList(MusicList info, SourceType source) {
        // Like jump(MusicList, ...) but without the click throttle. It always opens
        // LocalMusicFragment under TAG_LOCAL_MUSIC_LIST and writes KEY_SOURCE even when source is
        // null; info must be non-null.
        String tag = null;
        Bundle args = null;
        args = new Bundle();
        args.putString(KEY_MUSIC_LIST_PATH, info.getImageUrl());
        args.putString(KEY_MUSIC_LIST_SHOW_NAME, info.getDisplayName());
        args.putSerializable(KEY_SOURCE, source);
        args.putString(KEY_MUSIC_LIST_NAME, info.getName());
        args.putSerializable(KEY_MUSIC_LIST_TYPE, info.getType());

        tag = TAG_LOCAL_MUSIC_LIST;
        KwFragmentController.getInstance().showFragment(tag, LocalMusicFragment.class, args);
    }

    /**
     * 跳转到电台首页
     */
    public static void jumpToFmHome(SourceType src) {
        String tag = TAG_FM_HOME;
        Bundle args = new Bundle();
        // The source is stored as given, with no child node added and no null check.
        args.putSerializable(KEY_SOURCE, src);
        KwFragmentController.getInstance().showFragment(tag, FmRadioFragemnt.class, args);
    }

    /**
     * 跳转到电台内容
     */
    public static void jumpToFmContent(FmCategory category, SourceType src) {
        // A null category opens nothing, so the page below always receives a type, a name and a
        // key.
        if (category == null) {
            return;
        }
        String tag = TAG_FM_CONTENT;
        Bundle args = new Bundle();
        args.putBoolean(KEY_FM_SHOW_LCOATION_LIST, false);
        args.putSerializable(KEY_SOURCE, src);
        if (category != null) {
            // Category id 95 selects FM_COLLECT_CONTENT, and every other id selects
            // FM_CATEGORY_CONTENT; the id itself is passed on as KEY_FM_KEY.
            if (category.getCategoryId() == 95) {
                args.putSerializable(KEY_TYPE, OnlineType.FM_COLLECT_CONTENT);
            } else {
                args.putSerializable(KEY_TYPE, OnlineType.FM_CATEGORY_CONTENT);
            }
            args.putString(KEY_FM_NAME, category.getName());
            args.putInt(KEY_FM_KEY, category.getCategoryId());
        }
        KwFragmentController.getInstance().showFragment(tag, FmContentFragment.class, args);
    }

    /**
     * 跳转到电台内容
     */
    public static void jumpToFmContent(FMLocation location, boolean show, SourceType src) {
        String tag = TAG_FM_CONTENT;
        Bundle args = new Bundle();
        // Unlike the category variant, the location-list flag comes from the caller, and a null
        // location still opens the page, only without type, name or key.
        args.putBoolean(KEY_FM_SHOW_LCOATION_LIST, show);
        args.putSerializable(KEY_SOURCE, src);
        if (location != null) {
            args.putSerializable(KEY_TYPE, OnlineType.FM_LOCAL_CONTENT);
            args.putString(KEY_FM_NAME, location.getName());
            args.putInt(KEY_FM_KEY, location.getPosition());
        }
        KwFragmentController.getInstance().showFragment(tag, FmContentFragment.class, args);
    }

    /**
     * 跳转到电台节目单
     */
    public static void jumpToFmProgram() {
        String tag = TAG_FM_PROGRAM;
        Bundle args = null;
        // Opens the program list with a null bundle, so the fragment gets no arguments from here.
        KwFragmentController.getInstance().showFragment(tag, FmProgramListFragment.class, args);
    }

    /**
     * 跳到排行榜歌曲列表页面
     */
    public static void jumpToBillboardList(long id, String title) {
        // Opens a billboard's song list directly from an id and title, with index -1, the LIBRARY
        // source, no auto-play and a tag unique to the title.
        int index = -1;
        String name = (String) title;
        Bundle args = new Bundle();
        args.putLong(KEY_ID, id);
        args.putInt(KEY_INDEX, index);
        args.putString(KEY_NAME, name);
        args.putSerializable(KEY_SOURCE, SourceType.LIBRARY);
        args.putBoolean(KEY_AUTO_PLAY, false);
        String desc = "2";//类别默认是排行榜
        args.putString(KEY_DIGEST, desc);
        args.putSerializable(KEY_TYPE, OnlineType.LIBRARY_SUBLIST);
        String tag = TAG_SONGLIST + name;
        KwFragmentController.getInstance().showFragment(tag, OnlineMusicFragment.class, args);
    }

    /**
     * 检测版本升级
     */
    public static void jumpToCheckUpdate() {
        String tag = TAG_CHECK_UPDATE;
        Bundle args = null;
        // Opens the update check with a null bundle under the fixed TAG_CHECK_UPDATE tag.
        KwFragmentController.getInstance().showFragment(tag, CheckUpdateFragment.class, args);
    }

    /**
     * 跳转到网页
     */
    public static void jumpToActionH5Fragment(SourceType source) {
        // The page URL is fixed here; only the source varies, and it is stored and logged only
        // when non-null.
        String tag = SourceType.ACTIVITY_CENTER.getName();
        Bundle args = new Bundle();
        String url = "https://h5app.music.example/m/car/index.html";
        args.putString(KEY_URL, url);
        if (source != null) {
            args.putSerializable(KEY_SOURCE, source);
        }
        KwFragmentController.getInstance().showFragment(tag, ActionH5Fragment.class, args);
        if (source != null) {
            // The logged path is the caller's path with "->" and the ACTIVITY_CENTER name appended
            // as text; no SourceType child is created.
            ServiceLogUtils.logClick(source.toPathString(true) + "->" + SourceType.ACTIVITY_CENTER.getName(), "OPEN_PAGE");
        }
    }

    /**
     * 跳转到车载音效详情页面
     */
    public static void jumpToCarSoundEffectSettingDetail() {
        String tag = TAG_CAR_SOUND_EFFECT_SETTING;
        Bundle args = null;
        // Opens the car sound-effect detail page with a null bundle under the fixed
        // TAG_CAR_SOUND_EFFECT_SETTING tag.
        KwFragmentController.getInstance().showFragment(tag, CarEffectSettingDetailFragment.class, args);
    }

    /**
     * 跳转到批量操作
     */
    public static void jumpToBatchOperate(ListType listType, String listName, String listShowName,
                                          String listPath) {
        // A null listType opens nothing; the name, display name and path may still be null and are
        // passed on as given.
        if (listType != null) {
            Bundle args = new Bundle();
            args.putSerializable(KEY_MUSIC_LIST_TYPE, listType);
            args.putString(KEY_MUSIC_LIST_NAME, listName);
            args.putString(KEY_MUSIC_LIST_SHOW_NAME, listShowName);
            args.putString(KEY_MUSIC_LIST_PATH, listPath);
            String tag = TAG_BATCH_OPERATE;
            KwFragmentController.getInstance().showFragment(tag, BatchOperationFragment.class, args);
        }
    }

    /**
     * 跳转到歌手结果页
     */
    public static void jumpToArtistResult(String key, long id, SourceType src) {
        String tag = TAG_SEARCH_RESULT;
        Bundle args = new Bundle();
        args.putString(KEY_KEY, key);
        args.putLong(KEY_ID, id);
        args.putSerializable(KEY_SOURCE, src);
        // Asks the result page to hide its top bar; the artist id and key travel with it.
        args.putBoolean(KEY_HIDE_TOP, true);
        KwFragmentController.getInstance().showFragment(tag, ArtistResultFragment.class, args);
    }

    /**
     * Description 跳到常见分类歌单列表
     * BaseQukuItem类型：CategoryListInfo,TemplateAreaInfo,SongListInfo。
     */
    public static void jumpToSongList(BaseQukuItem item, SourceType src) {

        // SongListInfo opens its own OnlineMusicFragment under a name-based tag and returns,
        // without KEY_NAME. Category and template items, and any other type (without a KEY_TYPE
        // entry), get KEY_NAME and open CommonSecondOnlineFragment under TAG_BILLBORAD.
        Bundle args = new Bundle();
        long id = item.getId();
        args.putSerializable(KEY_SOURCE, src);
        args.putLong(KEY_ID, id);
        if (item instanceof CategoryListInfo) {
            args.putSerializable(KEY_TYPE, OnlineType.TAG_LIST);
        } else if (item instanceof TemplateAreaInfo) {
            args.putSerializable(KEY_TYPE, OnlineType.TAG_Template);
        } else if (item instanceof SongListInfo) {
            args.putSerializable(KEY_TYPE, OnlineType.LIBRARY_SUBLIST);
            String tag = TAG_SONGLIST + item.getName();
            KwFragmentController.getInstance().showFragment(tag, OnlineMusicFragment.class, args);
            return;
        }
        args.putString(KEY_NAME, item.getName());
        KwFragmentController.getInstance().showFragment(TAG_BILLBORAD, CommonSecondOnlineFragment.class, args);
    }

    /**
     * Description 跳到通用二级乐库页面
     */
    public static void jumpCommonSecondLibPage(String title, long id, String desc, OnlineType onlineType, SourceType src) {

        Bundle args = new Bundle();
        args.putSerializable(KEY_SOURCE, src);
        args.putLong(KEY_ID, id);
        args.putSerializable(KEY_TYPE, onlineType);
        args.putString(KEY_DIGEST, desc);

        args.putString(KEY_NAME, title);
        // The title serves as both the page name and the fragment tag, so second-level pages with
        // the same title share one tag.
        KwFragmentController.getInstance().showFragment(title, CommonSecondOnlineFragment.class, args);
    }

    /**
     * 播放MV
     *
     * @param mvs
     * @param position
     */
    public static void jumpMV(List mvs, int position) {
        // Without a network only a toast is shown; otherwise MvFragment.playMV receives the list
        // and start position unchanged.
        if (!NetworkStateUtil.isAvaliable()) {
            ToastUtil.showDefault("没有网络无法播放");
        } else {
            MvFragment.playMV(mvs, position);
        }
    }
}
