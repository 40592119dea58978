package cn.zenrevik.kwmusiccar;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.zenrevik.kwmusiccar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "B_nuoweida_vh_test";
  public static final int VERSION_CODE = 5000;
  public static final String VERSION_NAME = "5.0.0.0";
  /**
   *
   * 文件安装位置选择
   *参数类型: int
   *取值一: 0 默认
   *取值二: 1 内存安装
   *取值三: 2 SDCard安装
   **/
  public static final int installType = 2;
  public static final int localFileServerPort = 0;
  /**是否抛弃请求焦点
   *参数类型: boolean
   */
  public static final boolean isAbandonAudioFocus = true;
  /**车机设置中 音效是否免费
   *参数类型: boolean
   */
  public static final boolean isCarSoundEffectForFree = false;
  public static final boolean isDebug = false;
  /**是否开启开发测试模式
   *参数类型: boolean
   */
  public static final boolean isDevTestMod = true;
  /**是否运行通知Activity跳回首页
   *参数类型: boolean
   */
  public static final boolean isGoHome = false;
  public static final boolean isLoopMediaBtnRegister = true;
  public static final boolean isMergeShowPlay = true;
  /**
   * 是否展示H5界面
   *参数类型: boolean
   */
  public static final boolean isOpenH5Action = true;
  /**
   *是否播放在线失败时播放本地歌曲
   *参数类型: boolean
   */
  public static final boolean isPlayErrorPlayLocal = false;

  /**
   *是否打开推送
   *参数类型: boolean
   */
  public static final boolean isPushInfo = true;

  public static final boolean isPushUpdata = true;
  /**
   *是否应该显示3G弹框
   *参数类型: boolean
   */
  public static final boolean isShow3GTipDialog = true;
  /**
   *是否显示插播广告
   *参数类型: boolean
   */
  public static final boolean isShowAudioAd = true;
  public static final boolean isShowCarSoundEffect = true;
  /**
   * 是否显示首页
   *参数类型: boolean
   */
  public static final boolean isShowHome = true;
  public static final int isShowMV = -1;
  public static final boolean isShowNotification = true;
  /**看皮肤活动是否开放支付
   *参数类型: boolean
   */
  public static final boolean isShowPaySkin = true;
  /**插播列表是否显示开通vip入口
   *参数类型: boolean
   */
  public static final boolean isShowPaySong = true;
  /**
   *是否显示水印
   *参数类型: boolean
   */
  public static final boolean isShowWaterMark = true;
  /**
   * 是否显示欢迎广告
   *参数类型: boolean
   */
  public static final boolean isShowWelcomeAd = true;
  /**
   *是否开启AnrWatchDog检测
   *参数类型: boolean
   */
  public static final boolean isUseAnrWatchDog = false;
  public static final boolean isUseLeakCanary = false;
  public static final boolean isUseNewDomain = false;
  /**
   *1实现手机和车机内竖屏播放。
   *参数类型: int
   */
  public static final int isVerticalNumber = -1;
  public static final boolean multiTabsRecentlyFavouriteList = false;
  public static final String show_channel = "6100000293";
  public static final boolean requestAudioFocusAlwaysTrue = false;
  /**试用时间
   *参数类型: int
   */
  public static final int probationTime = 0;
  public static final String release_date = "2019-08-30";
  /**
   * 默认换肤路径
   */
  public static final String defaultSkinPath = "";
  public static final int fullScreen = -1;
  /**
   * 用于车载title栏后紧跟的日期
   ***/
  public static final int copyright_year = 2019;
}
