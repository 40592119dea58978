/*
 * Holds SettingSection objects in insertion order, keyed by lowercased name with null treated as
 * empty. addSection returns the existing section for a name that differs only in case, so "Audio"
 * and "audio" share one.
 */
package cn.zenrevik.base.config.basic;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 分节的配置集合，每节是一个 SettingSection；节名不区分大小写。
 */
public class BaseConfig {

    private final Map<String, SettingSection> sections = new LinkedHashMap<String, SettingSection>();

    public SettingSection getSection(String name) {
        return sections.get(name == null ? "" : name.toLowerCase());
    }

    public SettingSection addSection(String name) {
        SettingSection section = getSection(name);
        if (section == null) {
            section = new SettingSection(this, name == null ? "" : name.toLowerCase());
            sections.put(section.getName(), section);
        }
        return section;
    }
}
