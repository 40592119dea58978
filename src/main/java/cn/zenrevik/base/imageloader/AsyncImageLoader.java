/*
 * Finds a cover bitmap for a MusicList, first in ImageManager under a key built from the list
 * name. Otherwise a KwThreadPool job decodes the cached head picture of the first song that has
 * one. The decoded bitmap is stored in ImageManager and applied through a MessageManager runner,
 * but only if the view's tag still holds the same key.
 */
package cn.zenrevik.base.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.image.BitmapUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.mod.lyric.KwImage;

import java.io.File;
import java.util.List;

/**
 * 为本地列表（按歌手、按目录）加载封面：取列表中第一首已缓存歌手头像的歌，后台解码后显示
 */
public class AsyncImageLoader {
    // 列表封面的解码尺寸
    private static final int IMAGE_SIZE = 200;
    private static AsyncImageLoader instance;

    public static synchronized AsyncImageLoader getInstance() {
        if (instance == null) {
            instance = new AsyncImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cover at once when it is in memory (and useMemoryCache) and shows it; otherwise
     * returns null and, when async, decodes it in the background and shows it if the view still
     * shows the same list. Without async nothing more is done.
     */
    public Bitmap loadImage(final ImageView view, MusicList list, boolean useMemoryCache, boolean async) {
        if (view == null || list == null) {
            return null;
        }
        // Lists with the same name share one key and therefore one cover.
        final String key = "list_cover_" + list.getName();
        // The view is tagged first so that a later call for another list overwrites the tag, which
        // the posted runner checks before applying an older result.
        view.setTag(key);
        if (useMemoryCache) {
            Bitmap cached = ImageManager.getInstance().getBitmap(key);
            if (cached != null) {
                view.setImageBitmap(cached);
                return cached;
            }
        }
        if (!async) {
            return null;
        }
        final List items = list.copyRange(0, list.size());
        KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeCover(items);
                if (bitmap == null) {
                    return;
                }
                // The result is cached even when useMemoryCache was false; that flag only decides
                // whether the cache is read.
                ImageManager.getInstance().putBitmap(key, bitmap);
                MessageManager.getInstance().post(new MessageManager.Runner() {
                    @Override
                    public void call() {
                        // A recycled view rebound to another list no longer carries this key, so
                        // the stale cover is dropped.
                        if (key.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
        return null;
    }

    private static Bitmap decodeCover(List items) {
        for (Object item : items) {
            String path = KwImage.getCachedHeadPicPath((Music) item);
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                Bitmap bitmap = BitmapUtils.decodeFile(path, IMAGE_SIZE, IMAGE_SIZE);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }
}
