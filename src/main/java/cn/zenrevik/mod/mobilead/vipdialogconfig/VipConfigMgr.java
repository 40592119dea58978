/*
 * Holds the VIP pay dialogs, tip overlays, buttons and header texts that the server sends as one
 * JSON response. init first parses the copy kept in CacheMgr under the MOBILEAD_CACHE group. It
 * then schedules VipConfigMgr$1 on the NET pool, which downloads a fresh response and passes it to
 * the same parseConfig. parseConfig accepts a response only when meta.code is "200" and data is
 * present, and then overwrites the fields. It writes the raw response back to the cache when both
 * pay dialogs parsed. The getters return whatever the latest accepted response left, which can be
 * null.
 */
package cn.zenrevik.mod.mobilead.vipdialogconfig;

import android.text.TextUtils;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.util.KwThreadPool;

import org.json.JSONObject;

/**
 * VIP服务下发配置
 * 
 */
public class VipConfigMgr implements IVipConfig {
    /**
     * Each dialog field is null until an accepted response contains its box. It becomes null again
     * when a later accepted response leaves that box out.
     */
    private VipDialogInfo rePayDialog;// 再次付费框的配置
    private VipDialogInfo doPayDialog;// 首次付费框的配置
    private VipDownTipsInfo downTipsInfo;// 下载列表上部的提示配置
    private AlbumSaleInfo albumSaleInfo;// 在线已购专辑提示
    private MusicShopInfo musicShopInfo;// 音乐商城配置
    private VipUserStatusInfo freeVipHeadInfo;// VIP倒计时头部的配置
    private VipUserStatusInfo noLoginHeadInfo;// 未登录头部的配置
    private VipUserStatusInfo noVipHeadInfo; // 不是VIP头部的配置
    private VipUserStatusInfo vipExpireHeadInfo;// VIP过期头的部配置

    private VipTipsInfo songExpirationTips;// 未过期单曲VIP用户连续
    private VipTipsInfo vipUserDownTips;// VIP用户下载浮层配置
    private VipTipsInfo batchPayDownTips;// 批量付费单曲浮层配置
    private VipTipsInfo vipBatchUserDownTips;// VIP用户批量下载浮层配置
    private VipTipsInfo paySongWillExpireTips;// 付费单曲验证未过期单曲VIP请求发送
    private VipTipsInfo paySongCacheTips;// 单曲缓存浮层配置
    private VipTipsInfo myPageTips;// 我的页浮层配置
    private VipTipsInfo songExporationDetailTips;// 已过期、包月单曲VIP用户连续包月浮层配置
    private VipTipsInfo noLoginTips;// 未登录用户浮层配置
    private VipTipsInfo hasLoginNoVipTips;//已登录未开通用户浮层配置
    private VipTipsInfo paySongDownNewNewTips;//新播放界面连续包月新浮层
    private VipTipsInfo paySongDownNewOldTips;//新播放界面连续包月老浮层
    private VipTipsInfo paySongDownOldNewTips;//旧播放大运气单个已付费新浮层
    private VipTipsInfo paySongDownOldOldTips;//旧播放大运气单个已付费老浮层
    private VipTipsInfo paySongDownNovipNewTips;//旧播放大运气单个未付费新浮层
    private VipTipsInfo paySongDownNovipOldTips;//旧播放大运气单个未付费老浮层
    private VipDialogInfo exportSongDialog;// 已过期或同一运营商包月单曲VIP用户连续包月
    private VipDialogInfo rePaySongDialog;// 同一运营商未过期单曲VIP用户连续包月

    private VipButtonInfo vipDownButton;// VIP用户我的页按钮
    private VipButtonInfo songDownButton;// 单曲VIP用户我的页按钮

    /**
     * Comes from personPop.times. It is 0 until a response with a valid personPop object arrives,
     * and it becomes 0 if that object has no times key.
     */
    private int personPopTimes;// 个人中心弹窗显示次数

    /**
     * Starts as true and changes only when an accepted response contains isUseNewPayStrategy. A
     * response without that key keeps the previous value.
     */
    private boolean useNewPayStrategy = true;

    /**
     * Reads the download-tip keys directly from the data object itself, not from a nested object.
     * Any key that is missing is stored as an empty string by optString.
     */
    private VipDownTipsInfo parseDownTipsInfo(JSONObject object) {
        VipDownTipsInfo parseDownTipsInfo = new VipDownTipsInfo();
        try {
            parseDownTipsInfo.setDownloadSongBeforeScoreFinish(object.optString("downloadSongBeforeScoreFinish"));
            parseDownTipsInfo.setDownloadSomeSongBeforeScoreFinishNoPass(object.optString("downloadSomeSongBeforeScoreFinishNoPass"));
            parseDownTipsInfo.setDownloadSomeSongBeforeScoreFinishPass(object.optString("downloadSomeSongBeforeScoreFinishPass"));
            parseDownTipsInfo.setFinish300(object.optString("finish300"));
            parseDownTipsInfo.setFinish500(object.optString("finish500"));
            parseDownTipsInfo.setDownloadSongHasDecreaseScore(object.optString("downloadSongHasDecreaseScore"));
            parseDownTipsInfo.setDownloadSomeSongHasDecreaseScore(object.optString("downloadSomeSongHasDecreaseScore"));
            parseDownTipsInfo.setAddButtonFinish300(object.optString("addButtonFinish300"));
        } catch (Exception e) {
            parseDownTipsInfo = null;
        }
        return parseDownTipsInfo;
    }

    /**
     * Returns the cached response text for url, or null in three cases: there is no entry,
     * decoding runs out of memory, or the entry is larger than 100 * 1024 = 102400 bytes. An
     * oversized entry is also deleted, so it is not read again.
     */
    private String getCachedConfig(String url) {
        // 如果配置有缓存，先直接用
        String result = null;
        byte[] conf = CacheMgr.getInstance().read("MOBILEAD_CACHE", url);
        if (conf != null && conf.length > 100 * 1024) {
            CacheMgr.getInstance().delete("MOBILEAD_CACHE", url);
            conf = null;
        }
        if (conf != null) {
            try {
                // Decodes the bytes with the platform default charset.
                result = new String(conf);
            } catch (OutOfMemoryError ex) {
            }
        }

        return result;
    }

    /**
     * 服务端配置文件
     */
    final void parseConfig(String result) {
        // A null or empty result leaves every field as it is, so a failed fetch keeps the values
        // loaded from the cache.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jObject = new JSONObject(result);
                String body = jObject.optString("meta");
                // optString returns the nested meta object as text, which is then parsed again. If
                // meta is missing, the empty string fails to parse and the outer catch leaves all
                // fields unchanged.
                JSONObject jBody = new JSONObject(body);
                String code = jBody.optString("code");
                // Any other code, for example "500" or an empty string from a missing code, drops
                // the response without changing any state.
                if ("200".equals(code)) {
                    String data = jObject.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        // If data is not a JSON object, this throws before any field is assigned.
                        // After this point the parse helpers catch their own errors, so the later
                        // sections still update when one section is bad.
                        JSONObject jsonObject = new JSONObject(data);
                        // A missing box makes parseDialogInfo return null, because optString gives
                        // "" and that is not valid JSON. An absent box therefore clears the dialog
                        // loaded earlier.
                        rePayDialog = parseDialogInfo(jsonObject.optString("rePayBox"));
                        doPayDialog = parseDialogInfo(jsonObject.optString("doPayBox"));
                        exportSongDialog = parseDialogInfo(jsonObject.optString("exportSongBox"));
                        rePaySongDialog = parseDialogInfo(jsonObject.optString("rePaySongBox"));
                        String albumSaleText = jsonObject.optString("albumSaleText");
                        String albumSaleIconText = jsonObject.optString("loadFailPic");
                        // albumSaleInfo is rebuilt for every accepted response. Missing keys leave
                        // its texts empty rather than null.
                        albumSaleInfo = new AlbumSaleInfo();
                        albumSaleInfo.setAlbumSaleText(albumSaleText);// 文字
                        albumSaleInfo.setLoadFailPic(albumSaleIconText);// URL链接

                        // The response is cached only when both pay dialogs parsed. A response
                        // missing either box is used now but does not replace the cached copy.
                        // Parsing the cached copy during init also reaches this step and writes
                        // that copy back.
                        if (doPayDialog != null && rePayDialog != null) {
                            // 保存已验证结果
                            CacheMgr.getInstance().cache("MOBILEAD_CACHE", 86400, 1,
                                    "http://vip1.music.example/vip/v2/sysinfo?op=getRePayAndDoPayBox&platform=android&isShowNewPayConfig=1&", result);
                        }
                        //是否使用新的付费策略
                        if (jsonObject.has("isUseNewPayStrategy")) {
                            // optInt gives 0 for a value that is not numeric. Only 1 or "1" turns
                            // the strategy on, while 0, 2 or "yes" turn it off.
                            useNewPayStrategy = jsonObject.optInt("isUseNewPayStrategy") == 1;
                        }
                        //音乐商城
                        musicShopInfo = parseMusicShopInfo(jsonObject.optString("musicShop"));
                        //个人中心弹窗次数
                        String personPopString = jsonObject.optString("personPop");
                        // personPop must be a JSON object. Otherwise personPopTimes keeps its
                        // previous value and the fields below are still parsed.
                        try {
                            JSONObject personPopObject = new JSONObject(personPopString);
                            personPopTimes = personPopObject.optInt("times");
                        } catch (Exception e) {
                        }
                        //新播放界面连续包月新浮层
                        paySongDownNewNewTips = parseTipsInfo(jsonObject.optString("paySongDownNewNewTips"));
                        //新播放界面连续包月老浮层
                        paySongDownNewOldTips = parseTipsInfo(jsonObject.optString("paySongDownNewOldTips"));
                        //旧播放大运气单个已付费新浮层
                        paySongDownOldNewTips = parseTipsInfo(jsonObject.optString("paySongDownOldNewTips"));
                        //旧播放大运气单个已付费老浮层
                        paySongDownOldOldTips = parseTipsInfo(jsonObject.optString("paySongDownOldOldTips"));
                        //旧播放大运气单个未付费新浮层
                        paySongDownNovipNewTips = parseTipsInfo(jsonObject.optString("paySongDownNovipNewTips"));
                        //旧播放大运气单个未付费老浮层
                        paySongDownNovipOldTips = parseTipsInfo(jsonObject.optString("paySongDownNovipOldTips"));
                        //VIP用户下载浮层配置
                        vipUserDownTips = parseTipsInfo(jsonObject.optString("vipUserDownTips"));
                        //非VIP用户批量付费单曲浮层配置
                        batchPayDownTips = parseTipsInfo(jsonObject.optString("batchPayDownTips"));
                        //批量付费VIP用户下载浮层配置
                        vipBatchUserDownTips = parseTipsInfo(jsonObject.optString("vipBatchUserDownTips"));
                        //未过期VIP用户连续包月浮层(通知音乐客户端弹框）
                        songExpirationTips = parseTipsInfo(jsonObject.optString("songExpirationTips"));
                        //没有连续包月，但有单曲付费权限的浮层(通知音乐客户端弹框）
                        paySongWillExpireTips = parseTipsInfo(jsonObject.optString("paySongWillExpireTips"));
                        //软件升级缓存MP3失败浮层配置
                        paySongCacheTips = parseTipsInfo(jsonObject.optString("paySongCacheTips"));
                        //我的页提示
                        myPageTips = parseTipsInfo(jsonObject.optString("myPageTips"));
                        //限额VIP增加积分浮层配置（已过期或包月单曲VIP用户连续包月浮层、已开通付费单曲业务VIP用户连续包月浮层）
                        songExporationDetailTips = parseTipsInfo(jsonObject.optString("songExporationDetailTips"));
                        //未登录浮层配置
                        noLoginTips = parseTipsInfo(jsonObject.optString("noLoginTips"));
                        //已登录未开通用户浮层配置
                        hasLoginNoVipTips = parseTipsInfo(jsonObject.optString("hasLoginNoVipTips"));
                        //VIP用户我的页按钮
                        vipDownButton = parseVipButtonInfo(jsonObject.optString("vipDownButton"));
                        //单曲VIP用户我的页按钮
                        songDownButton = parseVipButtonInfo(jsonObject.optString("songDownButton"));
                        //首页头部VIP用户浮层配置
                        freeVipHeadInfo = parseUserStatusInfo(jsonObject.optString("freeVipHeadShow"));
                        //首页头部未登录用户浮层配置
                        noLoginHeadInfo = parseUserStatusInfo(jsonObject.optString("noLoginHeadShow"));
                        //首页头部已登录不是VIP用户配置
                        noVipHeadInfo = parseUserStatusInfo(jsonObject.optString("noVipHeadShow"));
                        //首页头部VIP过期用户配置
                        vipExpireHeadInfo = parseUserStatusInfo(jsonObject.optString("vipExpireHeadShow"));
                        //下载浮层配置
                        downTipsInfo = parseDownTipsInfo(jsonObject);

                    }
                }
            } catch (Exception e) {
                // Only the outer envelope failures reach this catch. Any fields assigned before
                // the exception keep their new values.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for an empty string or for text that is not a JSON object. Otherwise it returns
     * a MusicShopInfo filled from the three rithtTop keys, with missing keys stored as empty
     * strings.
     */
    private MusicShopInfo parseMusicShopInfo(String result) {
        MusicShopInfo info = null;
        if (!TextUtils.isEmpty(result)) {
            MusicShopInfo shopInfo = new MusicShopInfo();
            try {
                JSONObject object = new JSONObject(result);
                shopInfo.setJumpUrlTitle(object.optString("rithtTopTitleJumpUrlTitle"));
                shopInfo.setTitle(object.optString("rithtTopTitle"));
                shopInfo.setJumpUrl(object.optString("rithtTopTitleJumpUrl"));
                info = shopInfo;
            } catch (Exception e) {
            }
        }
        return info;
    }

    /**
     * Returns null for empty or unparsable input. Otherwise text and url are copied, with missing
     * keys stored as empty strings.
     */
    private VipButtonInfo parseVipButtonInfo(String result) {
        VipButtonInfo info = null;
        if (!TextUtils.isEmpty(result)) {
            VipButtonInfo buttonInfo = new VipButtonInfo();
            try {
                JSONObject object = new JSONObject(result);
                buttonInfo.setText(object.optString("text"));
                buttonInfo.setUrl(object.optString("url"));
                info = buttonInfo;
            } catch (Exception e) {
            }
        }
        return info;
    }

    /**
     * Unlike the other helpers, it does not check for an empty string first. An empty string
     * reaches the JSONObject constructor and throws, and the method logs a stack trace and returns
     * null.
     */
    private VipDialogInfo parseDialogInfo(String json) {
        VipDialogInfo returnDialogInfo;
        JSONObject object = null;
        try {
            object = new JSONObject(json);
            String pictureUrl = object.optString("picUrl");
            String buttonText = object.optString("buttonVIPText");
            String buttonSongText = object.optString("buttonSongText");
            String buttonUrl = object.optString("buttonUrl");
            String isShowButton = object.optString("isShowBox");
            VipDialogInfo dialogInfo = new VipDialogInfo();
            dialogInfo.setPicUrl(pictureUrl);
            dialogInfo.setButtonSongText(buttonSongText);
            dialogInfo.setButtonVipText(buttonText);
            dialogInfo.setButtonUrl(buttonUrl);
            dialogInfo.setIsShowBox(isShowButton);
            dialogInfo.setIsShowSongName(object.optString("isShowSongName"));
            dialogInfo.setBoxText(object.optString("boxText"));// 文字
            dialogInfo.setBottomText(object.optString("bottomText"));// 小字
            dialogInfo.setBottomUrl(object.optString("bottomUrl"));// 小字跳转url
            dialogInfo.setBoxTitle(object.optString("boxTitle"));
            dialogInfo.setButtonText2(object.optString("buttonText2"));
            dialogInfo.setButtonUrl2(object.optString("buttonUrl2"));
            returnDialogInfo = dialogInfo;
        } catch (Exception e) {
            e.printStackTrace();
            returnDialogInfo = null;
        }
        return returnDialogInfo;
    }

    /**
     * Returns null for empty or unparsable input. Each text, URL and the isShow flag are kept as
     * raw strings, with missing keys stored as empty strings.
     */
    private VipTipsInfo parseTipsInfo(String result) {
        VipTipsInfo returnTipsInfo = null;
        if (!TextUtils.isEmpty(result)) {
            VipTipsInfo tipsInfo = new VipTipsInfo();
            try {
                JSONObject object = new JSONObject(result);
                tipsInfo.setButtonUrl(object.optString("buttonUrl"));
                tipsInfo.setText1(object.optString("text1"));
                tipsInfo.setText2(object.optString("text2"));
                tipsInfo.setButtonText(object.optString("buttonText"));
                tipsInfo.setIconText(object.optString("iconText"));
                tipsInfo.setTextUrl(object.optString("textUrl"));
                tipsInfo.setIsShow(object.optString("isShow"));
                returnTipsInfo = tipsInfo;
            } catch (Exception e) {
            }
        }
        return returnTipsInfo;
    }

    /**
     * Works like parseVipButtonInfo but builds a VipUserStatusInfo from text and url.
     */
    private VipUserStatusInfo parseUserStatusInfo(String result) {
        VipUserStatusInfo info = null;
        if (!TextUtils.isEmpty(result)) {
            VipUserStatusInfo statusInfo = new VipUserStatusInfo();
            try {
                JSONObject object = new JSONObject(result);
                statusInfo.setText(object.optString("text"));
                statusInfo.setUrl(object.optString("url"));
                info = statusInfo;
            } catch (Exception e) {
            }
        }
        return info;
    }

    @Override
    public void loadCachedConfig() {
        // Uses the same key that parseConfig writes under, so a response accepted earlier is found
        // here.
        String cachedConfig = getCachedConfig("http://vip1.music.example/vip/v2/sysinfo?op=getRePayAndDoPayBox&platform=android&isShowNewPayConfig=1&");
        parseConfig(cachedConfig);

    }

    @Override
    public void init() {
        // The cached config is used until the server's answer arrives.
        loadCachedConfig();
        // This runs on a pool thread, so init returns before the network answer arrives. The
        // fields later change from that thread when the answer is parsed.
        requestConfig();
    }

    @Override
    public void release() {

    }

    @Override
    public void requestConfig() {
        // Each call schedules a separate fetch. After several calls there are several parses, and
        // the last one to finish sets the fields.
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new VipConfigMgr$1(this));
    }

    @Override
    public boolean isUseNewPayStrategy() {
        return useNewPayStrategy;
    }

    @Override
    public VipDialogInfo getDoPayDialogInfo() {
        return doPayDialog;
    }

    @Override
    public VipDialogInfo getRePayDialogInfo() {
        return rePayDialog;
    }

    @Override
    public VipDownTipsInfo getDownTipsInfo() {
        return downTipsInfo;
    }
}
