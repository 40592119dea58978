package cn.zenrevik.base.bean.online;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次在线请求解析出的根：按顺序保存各个分区
 */
public class OnlineRootInfo {

    private final List<BaseOnlineSection> sections = new ArrayList<BaseOnlineSection>();

    /**
     * Null sections are skipped.
     */
    public void add(BaseOnlineSection section) {
        if (section != null) {
            sections.add(section);
        }
    }

    public List<BaseOnlineSection> getSections() {
        return sections;
    }

    /**
     * The first section, or null when there is none; most pages hold a single section.
     */
    public BaseOnlineSection getSection() {
        return sections.isEmpty() ? null : sections.get(0);
    }
}
