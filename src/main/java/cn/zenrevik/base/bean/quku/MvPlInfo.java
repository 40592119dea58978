package cn.zenrevik.base.bean.quku;

/**
 * MV 歌单，打开后显示其中的 MV
 */
public class MvPlInfo extends BaseQukuItem {
    public MvPlInfo() {
        super("mvpl");
    }
}
