/*
 * Static helpers that turn a clicked item into a navigation step: each builds a Bundle of
 * arguments and hands it, with a string tag, to a fragment stack. MV and music-list pages go to
 * KwFragmentController, while library items and search go to KwFragmentManager.
 * newMusicListFragment instead returns a fragment that is not yet shown, with its class chosen
 * from the list type. openQukuItem picks the target screen from the item's runtime type and, for
 * generic item lists, from name, id, digest and show type. openSearch records the keyword in
 * search history and then uses the top fragment to decide whether to push a new page or replace
 * the result page.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BaseQukuItemList;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.bean.quku.TabInfo;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.QukuItem;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.fragment.base.BaseKuwoFragment;
import cn.zenrevik.ui.fragment.manager.KwFragmentManager;
import cn.zenrevik.ui.fragment.mine.DownloadFragment;
import cn.zenrevik.ui.fragment.mine.ILikeMusicFragment;
import cn.zenrevik.ui.fragment.mine.LocalArtistListFragment;
import cn.zenrevik.ui.fragment.mine.LocalMusicFragment;
import cn.zenrevik.ui.fragment.mine.LocalPathListFragment;
import cn.zenrevik.ui.fragment.mine.MineSubListFragment;
import cn.zenrevik.ui.fragment.mine.RecentMusicFragment;
import cn.zenrevik.ui.fragment.quku.MusicListFragment;
import cn.zenrevik.ui.fragment.quku.PersonalRecommendFragment;
import cn.zenrevik.ui.fragment.quku.QukuGridFragment;
import cn.zenrevik.ui.fragment.quku.QukuListFragment;
import cn.zenrevik.ui.fragment.quku.RadioClassFragment;
import cn.zenrevik.ui.fragment.search.SearchFragment;
import cn.zenrevik.ui.fragment.search.SearchResultFragment;

import java.io.Serializable;
import java.util.List;

/**
 * Fragment 跳转 工具类
 */
public class FragmentJumpUtils {

    /**
     * The list is cast to Serializable to go into the Bundle, so callers must pass a List
     * implementation that is Serializable or the cast throws ClassCastException. The MV screen
     * (MvFragment holding MVFragment) is shown under JumpUtils.TAG_MV, as MvFragment.playMV does.
     */
    public static void openMvFragment(Music music, List musicList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        bundle.putSerializable("musicList", (Serializable) musicList);
        KwFragmentController.getInstance().showFragment(JumpUtils.TAG_MV, MvFragment.class, bundle);
    }

    /**
     * Opens the list's page in the main screen's fragment controller, tagged with the list name;
     * the page holds the screen newMusicListFragment picks. musicList must not be null.
     */
    public static void openMusicList(MusicList musicList) {
        Bundle args = new Bundle();
        args.putString(JumpUtils.KEY_MUSIC_LIST_NAME, musicList.getName());
        args.putString(JumpUtils.KEY_MUSIC_LIST_SHOW_NAME, musicList.getDisplayName());
        args.putSerializable(JumpUtils.KEY_MUSIC_LIST_TYPE, musicList.getType());
        args.putSerializable("key_music_list", musicList);
        KwFragmentController.getInstance().showFragment(musicList.getName(),
                cn.zenrevik.ui.fragment.LocalMusicFragment.class, args);
    }

    /**
     * Picks the screen from the list type. Types without their own case open MineSubListFragment.
     * The screen's own title bar buttons are hidden: the page that holds it goes back.
     */
    public static BaseKuwoFragment newMusicListFragment(MusicList musicList) {
        // Both keys are put before the switch so the fragment from every branch receives them; the
        // two download cases add key_download_type on top.
        Bundle b = new Bundle();
        b.putSerializable("key_music_list", musicList);
        b.putBoolean("key_is_show_nav_buttons", false);
        BaseKuwoFragment fragment;
        // Switching on the enum throws NullPointerException if getType() returns null.
        // LIST_DOWNLOAD_FINISHED and LIST_DOWNLOAD_MV share DownloadFragment and differ only in
        // the key_download_type value, TYPE_MUSIC or TYPE_MV.
        switch (musicList.getType()) {
            case LIST_RECENTLY_PLAY:
                fragment = new RecentMusicFragment();
                break;
            case LIST_MY_FAVORITE:
                fragment = new ILikeMusicFragment();
                break;
            case LIST_LOCAL_ALL:
                fragment = new LocalMusicFragment();
                break;
            case LIST_DOWNLOAD_FINISHED:
                b.putInt("key_download_type", DownloadFragment.TYPE_MUSIC);
                fragment = new DownloadFragment();
                break;
            case LIST_DOWNLOAD_MV:
                b.putInt("key_download_type", DownloadFragment.TYPE_MV);
                fragment = new DownloadFragment();
                break;
            case LIST_LOCAL_ARTIST:
                fragment = new LocalArtistListFragment();
                break;
            case LIST_LOCAL_PATH:
                fragment = new LocalPathListFragment();
                break;
            default:
                fragment = new MineSubListFragment();
                break;
        }
        // The same bundle b is attached after the switch, so values added inside a case are
        // included.
        fragment.setSavedBundle(b);
        return fragment;
    }

    /**
     * Branches are tested in order and the first instanceof match wins. An item that matches none
     * pushes nothing, and neither does a generic list whose show type is neither 0 nor 1000. Every
     * pushed tag is the target class's simple name, a colon and the item name, e.g.
     * "MusicListFragment:Hits" for a song list named Hits.
     */
    public static void openQukuItem(BaseQukuItem item) {
        Log.e("ajh", "item: " + item.getClass().getSimpleName() + " id: " + item.getId() + " name: " + item.getName());
        Bundle b = new Bundle();
        // id and item_name are set for every branch; the billboard branch later overwrites id.
        b.putLong("id", item.getId());
        b.putString("item_name", item.getName());
        // Song lists clear key and classify to empty strings and open MusicListFragment as a
        // LIBRARY_SUBLIST.
        if (item instanceof SongListInfo) {
            b.putBoolean("key_show_title", true);
            b.putString("key", "");
            b.putString("classify", "");
            b.putString("digest", ((SongListInfo) item).getDigest());
            b.putSerializable("onlineType", OnlineType.LIBRARY_SUBLIST);
            KwFragmentManager.getInstance().pushFragment(MusicListFragment.class.getSimpleName() +
                    ":" + item.getName(), MusicListFragment.class, b);
        } else if (item instanceof BillboardInfo) {
            b.putBoolean("key_show_title", true);
            // Uses the id of the first tab rather than the billboard's own id, so getTabs() must
            // hold at least one element, and that element is cast to TabInfo.
            b.putLong("id", ((TabInfo) ((BillboardInfo) item).getTabs().get(0)).getId());
            b.putString("key", "");
            b.putString("classify", "");
            b.putString("digest", ((BillboardInfo) item).getDigest());
            b.putSerializable("onlineType", OnlineType.LIBRARY_SUBLIST);
            KwFragmentManager.getInstance().pushFragment(MusicListFragment.class.getSimpleName() +
                    ":" + item.getName(), MusicListFragment.class, b);
        } else if (item instanceof AlbumInfo) {
            // Albums open QukuListFragment with key "album", while artists below open
            // MusicListFragment with key "artist"; both use LIBRARY_ARTIST_MUSIC_LIST.
            b.putBoolean("key_show_title", true);
            b.putString("key", "album");
            b.putSerializable("onlineType", OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
            b.putString("digest", ((AlbumInfo) item).getDigest());
            KwFragmentManager.getInstance().pushFragment(QukuListFragment.class.getSimpleName()
                    + ":" + item.getName(), QukuListFragment.class, b);
        } else if (item instanceof ArtistInfo) {
            b.putBoolean("key_show_title", true);
            b.putString("digest", ((ArtistInfo) item).getDigest());
            b.putSerializable("onlineType", OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
            b.putString("key", "artist");
            KwFragmentManager.getInstance().pushFragment(MusicListFragment.class.getSimpleName()
                    + ":" + item.getName(), MusicListFragment.class, b);
        } else if (item instanceof BaseQukuItemList) {
            BaseQukuItemList itemList = (BaseQukuItemList) item;
            b.putString("digest", itemList.getDigest());
            b.putBoolean("key_show_title", true);
            // The two recommendation screens match only when the name equals the QukuItem constant
            // and the digest is empty. TextUtils.isEmpty also accepts null, so a null digest
            // counts as empty. A same-named list that carries a digest falls through to the
            // generic branches.
            if (QukuItem.PERSONAL_RECOMMEND.getName().equals(itemList.getName()) &&
                    TextUtils.isEmpty(itemList.getDigest())) { // 个性推荐
                b.putSerializable("onlineType", OnlineType.PERSONAL_RECOMMEND);
                KwFragmentManager.getInstance().pushFragment(PersonalRecommendFragment
                                .class.getSimpleName() + ":" + itemList.getName(),
                        PersonalRecommendFragment.class, b);
            } else if (QukuItem.RECOMMEND.getName().equals(itemList.getName()) &&
                    TextUtils.isEmpty(itemList.getDigest())) { // 推荐
                b.putSerializable("onlineType", OnlineType.RECOMMEND);
                KwFragmentManager.getInstance().pushFragment(PersonalRecommendFragment
                                .class.getSimpleName() + ":" + itemList.getName(),
                        PersonalRecommendFragment.class, b);
            } else if (QukuItem.MV.getName().equals(itemList.getName()) &&
                    QukuItem.MV.getId() == itemList.getId()) { // MV
                // The MV list needs both name and id to match QukuItem.MV, and it opens as a grid
                // whatever its show type.
                b.putSerializable("onlineType", OnlineType.LIBRARY_SUBLIST);
                KwFragmentManager.getInstance().pushFragment(QukuGridFragment
                                .class.getSimpleName() + ":" + itemList.getName(),
                        QukuGridFragment.class, b);
            } else {
                b.putSerializable("onlineType", OnlineType.LIBRARY_SUBLIST);
                // Checked before the show type, so an item with id 87235 and digest "32" opens
                // RadioClassFragment even when its show type is 0 or 1000. getDigest() must be
                // non-null here for equals to be called.
                if (item.getId() == 87235 && ((BaseQukuItemList) item).getDigest().equals("32")) { // 电台
                    KwFragmentManager.getInstance().pushFragment(RadioClassFragment
                            .class.getSimpleName() + ":" + itemList.getName(),
                            RadioClassFragment.class, b);
                } else if (item.getShowType() == 0) { // 列表
                    // Show type 0 selects the list screen, and 1000 below selects the grid.
                    KwFragmentManager.getInstance().pushFragment(QukuListFragment
                            .class.getSimpleName() + ":" + itemList.getName(),
                            QukuListFragment.class, b);
                } else if (item.getShowType() == 1000) { // 格子
                    KwFragmentManager.getInstance().pushFragment(QukuGridFragment
                            .class.getSimpleName() + ":" + itemList.getName(),
                            QukuGridFragment.class, b);
                }
            }
        }
    }


    /**
     * isAutoPlay travels to the target page in the bundle under KEY_AUTO_PLAY, next to the keyword
     * under KEY_KEY.
     */
    public static void openSearch(String key, boolean isAutoPlay) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(JumpUtils.KEY_AUTO_PLAY, isAutoPlay);
        bundle.putString(JumpUtils.KEY_KEY, key);
        // 添加到搜索历史
        ModMgr.getSearchMgr().addHistory(key);

        // The top of the stack decides the path. Over SearchResultFragment, the old result page is
        // popped and a new one pushed, so result pages do not pile up. Over SearchFragment, a
        // result page is pushed on top. Anywhere else, a fresh SearchFragment is pushed.
        Object fragment = KwFragmentManager.getInstance().getTopFragment();
        if (fragment instanceof SearchFragment || fragment instanceof SearchResultFragment) {
            if (fragment instanceof SearchResultFragment) {
                KwFragmentManager.getInstance().popFragment();
            }
            // A fixed tag is used since, after the pop above, only one result page sits on top.
            KwFragmentManager.getInstance().pushFragment("SEARCHRESULTFRAGMENT_jump", SearchResultFragment.class, bundle);
        } else {
            // The tag joins the key and the current time in milliseconds. Key "abc" gives
            // "search_abc " followed by the millis, so repeated searches for the same key get
            // distinct tags.
            KwFragmentManager.getInstance().pushFragment(
                    "search_" + key + " " + System.currentTimeMillis(), SearchFragment.class,
                    bundle);
        }
    }

}
