/*
 * A named playback source that can carry an ordered chain of child sources, which toPathString
 * renders as a path such as parent->child. The public constants are shared instances. addChild and
 * addChildName change the instance they are called on and return it for chaining, so building a
 * path on a constant changes it for every user. The copy constructor gives a new instance with its
 * own child list to extend instead. join is a standalone helper for combining two path strings.
 */
package cn.zenrevik.mod.quku;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 来源类型
 */
public class SourceType implements Serializable {

    /**
     * Created only when a child is added or copied; null means no children, and toPathString also
     * treats an empty list as none.
     */
    private ArrayList<SourceType> children;
    private String name;

    public static final SourceType CAR_5_0 = new SourceType("车载5_0");

    /**
     * 推荐列表来源
     */
    public static final SourceType RECOMMEND = new SourceType("推荐");

    /**
     * 电台来源
     */
    public static final SourceType RADIO = new SourceType("电台");

    public static final SourceType PAID = new SourceType("付费");

    /**
     * 曲库播放来源
     */
    public static final SourceType LIBRARY = new SourceType("曲库");

    public static final SourceType MINE = new SourceType("我的");
    public static final SourceType MANUAL_SEARCH = new SourceType("手动搜索");
    public static final SourceType VOICE_SEARCH = new SourceType("语音搜索");

    /**
     * 最近播放
     */
    public static final SourceType RECENT_PLAY = new SourceType("最近播放");

    /**
     * 皮肤
     */
    public static final SourceType SKIN = new SourceType("皮肤");

    /**
     * 我喜欢听
     */
    public static final SourceType FAVORITE = new SourceType("我喜欢听");

    /**
     * 推送来源
     */
    public static final SourceType PUSH = new SourceType("推送");

    /**
     * 底部栏来源
     */
    public static final SourceType BOTTOM_BAR = new SourceType("底部栏");
    public static final SourceType OTHER = new SourceType("其他");

    /** 每日推荐列表来源 */
    public static final SourceType DAILY_RECOMMEND = new SourceType("每日推荐");

    public static final SourceType VOICE_LIVE = new SourceType("语音直播");

    public static final SourceType MUSIC_RADIO = new SourceType("音乐电台");
    public static final SourceType VOICE_RADIO = new SourceType("有声电台");

    public static final SourceType VIP_SONG_LIST = new SourceType("VIP专属歌单");

    public static final SourceType VIP_VOICE = new SourceType("VIP专属有声");

    public static final SourceType LOCAL_MUSIC = new SourceType("本地音乐");

    public static final SourceType ACTIVITY_CENTER = new SourceType("活动中心");

    public static final SourceType MY_SONG_LIST = new SourceType("我的歌单");

    public static final SourceType SOUND_EFFECT = new SourceType("音效");

    public static final SourceType CAR_VIP = new SourceType("车载VIP");
    public static final SourceType DOWNLOAD_MANAGE = new SourceType("下载管理");

    public static final SourceType PLAY_DETAIL_PAGE = new SourceType("播放详情页");

    public static final SourceType CAR_SOUND_EFFECT = new SourceType("汽车音效");

    public SourceType() {
    }

    /**
     * Copies the name and the child references into a fresh list, so adding children to the copy
     * leaves the source's list unchanged; the child objects themselves are shared.
     */
    public SourceType(SourceType sourceType) {
        setName(sourceType.name);
        if (sourceType.children != null && !sourceType.children.isEmpty()) {
            if (children == null) {
                children = new ArrayList<SourceType>();
            }
            children.addAll(sourceType.children);
        }
    }

    public SourceType(String name) {
        setName(name);
    }


    public SourceType addChild(SourceType sourceType) {
        if (children == null) {
            children = new ArrayList<SourceType>();
        }
        children.add(sourceType);
        return this;
    }

    /**
     * Null names are ignored and the call still returns this, so chains keep working.
     */
    public SourceType addChildName(String name) {
        if (name != null) {
            addChild(new SourceType(name));
        }
        return this;
    }

    public String getName() {
        return name;
    }

    /**
     * 两个字符串拼成路径格式
     *
     * @param simpleString 简单字符串
     * @param complicateString 追加的字符串
     * @param complicateStringHasChild 是否用分隔符连接
     * @return 如果complicateStringHasChild为真，则返回 simpleString -> complicateString，否则返回 simpleString + complicateString
     */
    public static String join(String simpleString, String complicateString, boolean complicateStringHasChild) {
        // Example: join("a", "b", true) gives a->b, and join("a", "b", false) gives ab.
        if (complicateStringHasChild) {
            return simpleString + "->" + complicateString;
        } else {
            return simpleString + complicateString;
        }
    }


    /**
     * 获取来源路径（包含子来源）
     *
     * @param separator 是否用分隔符连接相邻的子来源
     */
    public String toPathString(boolean separator) {
        StringBuilder result = new StringBuilder();
        boolean hasChild = children != null && children.size() > 0;
        // The own name always gets a trailing arrow when children exist, whatever separator says;
        // separator only affects the joints between children.
        appendSource(result, this, hasChild);
        if (hasChild) {//有子来源才会拼接子来源
            for (int i = 0; i < children.size() - 1; ++i) {
                appendSource(result, children.get(i), separator);
            }
            // The last child never gets an arrow, so with name A and children B, C the result is
            // A->B->C when separator is true and A->BC when false; without children it is just A.
            appendSource(result, children.get(children.size() - 1), false);
        }
        return result.toString();
    }

    /**
     * 把来源追加到字符串
     *
     * @param separator 是否拼接相邻来源的分隔符
     * @return 是否追加了来源
     */
    private boolean appendSource(StringBuilder result, SourceType sourceType, boolean separator) {
        // A null source or a null name appends nothing, so such a child is skipped together with
        // its separator.
        if (sourceType != null && sourceType.name != null) {
            result.append(sourceType.name);
            if (separator) {
                result.append("->");
            }
            return true;
        }
        return false;
    }


    /**
     * 设置来源
     *
     * @param name 字符串
     */
    public void setName(String name) {
        this.name = name;
    }

}
