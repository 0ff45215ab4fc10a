/*
 * Holds one entry of the obstacle dictionary's second level: a coded label with a unit, a
 * parentCode linking it to the level above, and childrenDict holding the priced entries beneath
 * it.
 */
package com.mirezo.freemeso.bean;

import java.util.List;

/**
 * 障碍物字典第二级
 */
public class ObstacleBean {

    private String code;
    private String content;
    private String parentCode;
    private String unit;
    /**
     * Stays null until setChildrenDict is called.
     */
    private List<ObstacleItemBean> childrenDict;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<ObstacleItemBean> getChildrenDict() {
        return childrenDict;
    }

    public void setChildrenDict(List<ObstacleItemBean> childrenDict) {
        this.childrenDict = childrenDict;
    }
}
