/*
 * Holds one priced entry with a code, content, unit, ordering field and remark, plus a list of
 * child entries of type ObstacleBean. All fields are plain storage with getters and setters. The
 * class computes nothing and does not link parentCode to the child list.
 */
package com.mirezo.freemeso.bean;

import java.util.List;

public class ObstaclesBean {

    /**
     * Prices are Strings here, unlike the int prices in ProspectDotObstacleBean, so a caller
     * copying between the two must parse, for example "120" to 120.
     */
    private String actualUnitPrice;
    private String code;
    private String content;
    private String estimatedLowestPrice;
    private String expectedMaximumPrice;
    private String parentCode;
    private String quence;
    private String remark;
    private String unit;
    /**
     * Null until setChildrenDict runs; the setter keeps the caller's list reference, so later
     * changes to that list show through getChildrenDict.
     */
    private List<ObstacleBean> childrenDict;

    public String getEstimatedLowestPrice() {
        return estimatedLowestPrice;
    }

    public void setEstimatedLowestPrice(String estimatedLowestPrice) {
        this.estimatedLowestPrice = estimatedLowestPrice;
    }

    public String getExpectedMaximumPrice() {
        return expectedMaximumPrice;
    }

    public void setExpectedMaximumPrice(String expectedMaximumPrice) {
        this.expectedMaximumPrice = expectedMaximumPrice;
    }

    public String getActualUnitPrice() {
        return actualUnitPrice;
    }

    public void setActualUnitPrice(String actualUnitPrice) {
        this.actualUnitPrice = actualUnitPrice;
    }

    public List<ObstacleBean> getChildrenDict() {
        return childrenDict;
    }

    public void setChildrenDict(List<ObstacleBean> childrenDict) {
        this.childrenDict = childrenDict;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getQuence() {
        return quence;
    }

    public void setQuence(String quence) {
        this.quence = quence;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
