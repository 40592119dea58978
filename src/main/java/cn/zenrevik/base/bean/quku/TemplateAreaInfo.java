/*
 * Catalog item of kind "template_area", holding only a display name that is null until set.
 */
package cn.zenrevik.base.bean.quku;

/**
 * 专区（模板区），打开后按模板显示
 */
public class TemplateAreaInfo extends BaseQukuItem {

    private String disname = null;

    public TemplateAreaInfo() {
        super("template_area");
    }

    public String getDisname() {
        return disname;
    }

    public void setDisname(String disname) {
        this.disname = disname;
    }
}
