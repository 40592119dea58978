package cn.zenrevik.ui.dialog;

/**
 * One row of a SelectListDialog: its title and whether it is the chosen one.
 */
public class SelectListDialog$SelectModle {
    private String titleStr;
    private boolean selected;

    public SelectListDialog$SelectModle(String titleStr, boolean selected) {
        this.titleStr = titleStr;
        this.selected = selected;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
