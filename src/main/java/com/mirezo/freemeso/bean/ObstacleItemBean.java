/*
 * Holds one leaf entry of the obstacle dictionary: its code, a parentCode linking it to a
 * second-level entry, the unit and three prices, with no logic.
 */
package com.mirezo.freemeso.bean;

/**
 * 障碍物字典第三级：带价格的条目
 */
public class ObstacleItemBean {

    private String code;
    private String content;
    private String parentCode;
    private String unit;
    /**
     * Prices are Strings, so any text is kept as it is and arithmetic needs parsing; for example,
     * Double.parseDouble("12.5") gives 12.5 but throws on non-numeric text.
     */
    private String actualUnitPrice;
    /**
     * The lowest and maximum estimates are separate fields, and this class does not keep them in
     * order.
     */
    private String estimatedLowestPrice;
    private String expectedMaximumPrice;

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

    public String getActualUnitPrice() {
        return actualUnitPrice;
    }

    public void setActualUnitPrice(String actualUnitPrice) {
        this.actualUnitPrice = actualUnitPrice;
    }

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
}
