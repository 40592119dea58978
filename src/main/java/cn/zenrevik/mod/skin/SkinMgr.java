/*
 * Manages app skins. init builds a list holding a built-in default pack (type 1) plus every pack
 * described by a skin.conf under the assets folder "skin". It copies each pack into a local
 * directory, restores the saved choice from ConfMgr key "key_skin_path", and then loads the chosen
 * skin APK into its own Resources. getSkinColor and getSkinDrawable resolve an app resource by
 * entry name inside that skin package and fall back to the app's own value. Each reload notifies
 * ISkinManagerObserver listeners through MessageManager.
 */
package cn.zenrevik.mod.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.config.basic.PrefsUtils;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ISkinManagerObserver;
import cn.zenrevik.kwmusiccar.App;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SkinMgr {
    private static final String TAG = SkinMgr.class.getSimpleName();
    private static SkinMgr instance = new SkinMgr();

    /**
     * Type-1 pack with no path, standing for the app's built-in resources.
     */
    private SkinPack defaultSkin;
    private SkinPack currentSkin;
    private List skinPacks;
    private String currentSkinPath = null;

    private String skinPackageName;
    /**
     * Null whenever the default skin is active or the skin APK could not be read, which makes the
     * lookups return app resources.
     */
    private Resources skinResources;
    private Context context = null;
    private boolean initialized = false;

    private SkinMgr() {
    }

    public static SkinMgr getInstance() {
        return instance;
    }


    /**
     * Reads the whole stream into memory in 512-byte chunks and hands the text to SkinParser.
     * Returns null on a read error or when the JSON does not parse. The stream is closed in every
     * case.
     */
    private SkinPack readSkinPack(InputStream inputStream) {
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(inputStream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int len = -1;
            while ((len = bis.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            return SkinParser.parseSkinPack(baos.toString());
        } catch (IOException e) {
            LogMgr.e(TAG, "e:" + e.fillInStackTrace());
            e.fillInStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ignored) {
                }
            }

        }
        return null;

    }

    /**
     * 用于将资源文件中的皮肤复制到本地目录
     */
    private void loadSkinsFromAssets(Context context) {
        String[] skinPaths = null;
        try {
            // Any failure to list the assets is treated the same as having no skins.
            skinPaths = context.getResources().getAssets().list("skin");
        } catch (Exception e) {

        }
        if (skinPaths != null && skinPaths.length > 0) {
            // 仅首次清理一次本地皮肤目录
            if (!PrefsUtils.loadBoolean(App.getInstance(), "skin_dirs_deleted", false)) {
                KwFileUtils.deleteFile(DirUtils.getDirectory(13));
                PrefsUtils.saveBoolean(App.getInstance(), "skin_dirs_deleted", true);
            }
            List<SkinPack> packs = new ArrayList<SkinPack>();
            // Each asset subfolder must hold a skin.conf. A folder whose config is missing or
            // unparseable is skipped.
            for (String path : skinPaths) {
                SkinPack skinPack = null;
                LogMgr.e(TAG, "path: " + path);
                try {
                    InputStream inputStream = context.getAssets().open("skin/" + path + "/skin.conf");
                    skinPack = readSkinPack(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (skinPack == null) {
                    continue;
                }
                packs.add(skinPack);
                // The pack is listed even when extraction fails, because the result is ignored
                // here.
                ensureSkinExtracted(skinPack);
            }
            // Sorts by ascending id; for example, ids 3 and 1 become 1, 3. The default pack was
            // added by init before this, so addAll appends these after it and the default stays at
            // index 0.
            Collections.sort(packs, new Comparator<SkinPack>() {
                @Override
                public int compare(SkinPack skin1, SkinPack skin2) {
                    return (int) (skin1.getId() - skin2.getId());
                }
            });

            skinPacks.addAll(packs);
        }
    }

    /**
     * 确保皮肤apk被正确展开的目录
     */
    private boolean ensureSkinExtracted(SkinPack skinPack) {
        String skinPathName = skinPack.getPath();
        // Same local layout as copySkinFromAssets: the directory from DirUtils.getDirectory(13),
        // then the pack's path, then the skin file, skin.conf and the thumbnail folder.
        String terminalPath = DirUtils.getDirectory(13) + skinPathName + "/";
        LogMgr.e(TAG, "skinPathName: " + skinPathName);
        String skinFileName = skinPack.getSkinFile();
        File fileSkin = new File(terminalPath, skinFileName);
        File fileConf = new File(terminalPath, "skin.conf");
        String thumbnailPath = terminalPath + skinPack.getThumbnailPath();
        File dirThumnail = new File(thumbnailPath);
        //如果配置文件都不存在，这之前肯定没有资源文件
        if (!fileConf.exists()) {
            return copySkinFromAssets(skinPack);
        }

        try {
            // readSkinPack closes this stream. If the old config does not parse, oldPack is null
            // and only the file-existence check below decides.
            SkinPack oldPack = readSkinPack(new FileInputStream(fileConf));

            //配置文件版本不同，替换
            if (oldPack != null && (oldPack.getVersionCode() != skinPack.getVersionCode())) {
                return copySkinFromAssets(skinPack);
            } else if (!fileSkin.exists() || !dirThumnail.exists()) {
                return copySkinFromAssets(skinPack);
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only on an exception, for example when the existing config cannot be opened.
        return false;
    }


    private void initSkinSupport(Context context) {
    }


    /**
     * Clears the pack's local directory first so no stale files remain. It uses the context field,
     * so init must have set it.
     */
    private boolean copySkinFromAssets(SkinPack skinPack) {
        String skinPathName = skinPack.getPath();
        String terminalPath = DirUtils.getDirectory(13) + skinPathName + "/";
        KwFileUtils.deleteFile(terminalPath);
        String skinFileName = skinPack.getSkinFile();
        File fileSkin = new File(terminalPath, skinFileName);
        File fileConf = new File(terminalPath, "skin.conf");
        String thumbnailPath = terminalPath + skinPack.getThumbnailPath();
        File dirThumnail = new File(thumbnailPath);

        final File file = new File(terminalPath);
        if (!file.exists()) {
            // mkdir creates only the last level, so the parent skin directory must already exist.
            file.mkdir();
        }
        boolean ok = false;
        try {
            String path = "skin/" + skinPathName + "/";
            // Copies the skin file, then skin.conf, then the thumbnails, each step only if the
            // previous one succeeded. Because skin.conf is written after the skin file, a failed
            // skin copy leaves no config behind, and ensureSkinExtracted will copy again next
            // time.
            InputStream is = context.getAssets().open(path + skinFileName);
            ok = KwFileUtils.fileWrite(fileSkin, is, true);
            if (ok) {
                is = context.getAssets().open(path + "skin.conf");
                ok = KwFileUtils.fileWrite(fileConf, is, true);
            }
            if (ok) {
                String thumbnailPathAssets = path + skinPack.getThumbnailPath();
                // An empty or missing thumbnail folder skips this step and leaves ok true.
                String[] images = context.getAssets().list(thumbnailPathAssets);
                if (images != null && images.length > 0) {
                    KwFileUtils.deleteFile(thumbnailPath);
                    dirThumnail.mkdir();
                    for (String image : images) {
                        File tempDir = new File(thumbnailPath + "/" + image);
                        InputStream isImage = context.getAssets().open(thumbnailPathAssets + "/" + image);
                        ok = KwFileUtils.fileWrite(tempDir, isImage, true);
                        // Stops at the first image that fails and returns false.
                        if (!ok) {
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            LogMgr.e(TAG, "e:" + e.fillInStackTrace());
            ok = false;
        }
        return ok;
    }


    /**
     * 根据当前的皮肤设置，或得皮肤apk的在sd路径
     */
    private String getSkinApkPath(SkinPack skin) {
        // A type-1 (default) pack has no APK, and null makes reloadSkinResources fall back to app
        // resources. The returned path is built from currentSkin's path and skin file.
        if (skin == null || skin.getType() == 1) {
            return null;
        }
        return DirUtils.getDirectory(13) + currentSkin.getPath() + "/" + currentSkin.getSkinFile();
    }

    /**
     * 根据给定的参数，重新加载资源索引文件
     */
    private void reloadSkinResources() {
        currentSkinPath = getSkinApkPath(currentSkin);
        if (!TextUtils.isEmpty(currentSkinPath)) {
            PackageManager mPm = context.getPackageManager();
            // A null result means the file is not a readable APK. Skin resources are cleared and
            // observers are still notified, so they redraw with the default values.
            PackageInfo info = mPm.getPackageArchiveInfo(currentSkinPath, PackageManager.GET_ACTIVITIES);
            if (info == null) {
                skinResources = null;
                MessageManager.getInstance().send(MessageID.OBSERVER_SKINMANAGER, new MessageManager.Caller<ISkinManagerObserver>() {
                    @Override
                    public void call() {
                        ob.ISkinManagerOb_ChangeSkin();
                    }
                });
                return;
            }
            // Kept for getIdentifier lookups, which must name the skin APK's own package.
            skinPackageName = info.packageName;
            try {
                AssetManager assetManager = AssetManager.class.newInstance();
                // addAssetPath is invoked reflectively to point the new AssetManager at the skin
                // APK.
                AssetManager.class.getMethod("addAssetPath", String.class).invoke(assetManager, currentSkinPath);
                Resources superRes = getAppResources();
                // Reuses the app's display metrics and configuration so density and locale
                // qualifiers resolve in the skin the same way as in the app. If any reflective
                // step throws, skinResources keeps its previous value.
                skinResources = new Resources(assetManager, superRes.getDisplayMetrics(),
                        superRes.getConfiguration());
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            } catch (NoSuchMethodException e) {
            } catch (InvocationTargetException e) {
            }
        } else {
            skinResources = null;
        }
        MessageManager.getInstance().send(MessageID.OBSERVER_SKINMANAGER, new MessageManager.Caller<ISkinManagerObserver>() {
            @Override
            public void call() {
                ob.ISkinManagerOb_ChangeSkin();
            }
        });
    }

    private Resources getSkinResources() {
        return skinResources;
    }

    private Resources getAppResources() {
        return context.getResources();
    }

    /**
     * Falls back to the application context if init has not run; skinResources is then still null,
     * so the app color is returned. With a skin loaded, the app's entry name is looked up under
     * type "color" in the skin package. For example, text_color_highlight maps to the skin's
     * text_color_highlight. If the skin lacks that entry, getColor throws NotFoundException, which
     * is caught, and the app color is kept.
     */
    public int getSkinColor(int resid) {
        if (context == null) {
            context = App.getInstance().getApplicationContext();
        }
        Resources res = getAppResources();
        int mColor = res.getColor(resid);
        if (getSkinResources() != null) {
            String resName = getAppResources().getResourceEntryName(resid);
            int resId = getSkinResources().getIdentifier(resName, "color", skinPackageName);
            try {
                mColor = getSkinResources().getColor(resId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        return mColor;
    }


    public SkinPack getCurrentSkin() {
        return currentSkin;
    }

    /**
     * Must run before getSkinPacks is used, because it creates the list. The context is set before
     * loading assets because the copy step reads it.
     */
    public void init(Context context) {
        this.context = context;
        defaultSkin = new SkinPack();
        defaultSkin.setType(1);
        defaultSkin.setSkinName("默认皮肤");
        skinPacks = new ArrayList();
        skinPacks.add(0, defaultSkin);
        loadSkinsFromAssets(context);
        initSkinSupport(context);
        initialized = true;

        // The marker "DEFULAT_SKIN_PATH" or an empty value selects the default skin. A stored path
        // that matches no loaded pack also falls back to the default.
        String currentSkinName = ConfMgr.getStringValue("skin", "key_skin_path", TextUtils.isEmpty("".trim()) ? "DEFULAT_SKIN_PATH" : "");
        if ("DEFULAT_SKIN_PATH".equals(currentSkinName) || TextUtils.isEmpty(currentSkinName)) {
            setCurrentSkin(defaultSkin);
        } else {
            if (!selectSkinByName(currentSkinName)) {
                setCurrentSkin(defaultSkin);
            }
        }
        // Reloads unconditionally, which covers the case where setCurrentSkin found the skin
        // unchanged and skipped its own reload.
        reloadSkinResources();
    }

    public boolean setCurrentSkin(SkinPack sp) {
        // Equality follows SkinPack.equals, so selecting any type-1 pack while the default is
        // active does nothing. The choice is persisted before the resources are reloaded.
        if (currentSkin == null || !currentSkin.equals(sp)) {
            currentSkin = sp;
            if (sp.getType() == 1) {
                ConfMgr.setStringValue("skin", "key_skin_path", "DEFULAT_SKIN_PATH", false);
            } else {
                ConfMgr.setStringValue("skin", "key_skin_path", currentSkin.getPath(), false);
            }
            reloadSkinResources();
        }
        return false;
    }

    /**
     * Works like getSkinColor but with resource type "drawable". Below API 22 the theme-less
     * getDrawable is used, and from 22 on the two-argument form with a null theme. Any failure
     * keeps the app drawable.
     */
    public Drawable getSkinDrawable(int resid) {
        if (context == null) {
            context = App.getInstance().getApplicationContext();
        }
        Resources res = getAppResources();
        Drawable mDrawable = res.getDrawable(resid);
        if (getSkinResources() != null) {
            String resName = getAppResources().getResourceEntryName(resid);
            int resId = getSkinResources().getIdentifier(resName, "drawable", skinPackageName);
            try {
                if (Build.VERSION.SDK_INT < 22) {
                    mDrawable = getSkinResources().getDrawable(resId);
                } else {
                    mDrawable = getSkinResources().getDrawable(resId, null);
                }
            } catch (NoSuchMethodError noSuchMethodError) {
            } catch (Exception e) {
            }
        }
        return mDrawable;
    }

    /**
     * Returns the internal list itself, so changes made by a caller affect the manager.
     */
    public List getSkinPacks() {
        return skinPacks;
    }

    /**
     * Matches on the stored path and takes the first hit. The default pack has a null path, so it
     * never matches.
     */
    private boolean selectSkinByName(String name) {
        for (SkinPack skinPack : (List<SkinPack>) skinPacks) {
            if (name.equals(skinPack.getPath())) {
                setCurrentSkin(skinPack);
                return true;
            }
        }
        return false;
    }
}
