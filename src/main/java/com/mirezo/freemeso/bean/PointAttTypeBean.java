/*
 * Holds one point-type choice: a label and two int icon values, one for the normal state and one
 * for the selected state.
 */
package com.mirezo.freemeso.bean;

/**
 * 点类型选项：名称与普通、选中两种图标
 */
public class PointAttTypeBean {

    private String label;
    /**
     * Both icons default to 0 until they are set.
     */
    private int icon;
    private int selectIcon;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getSelectIcon() {
        return selectIcon;
    }

    public void setSelectIcon(int selectIcon) {
        this.selectIcon = selectIcon;
    }
}
