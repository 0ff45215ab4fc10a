/*
 * Records one obstacle at a surveyed point: its project name, quantity, rectification name,
 * solution and unit, plus actual, lowest and highest unit prices. All numbers are int, and every
 * accessor only reads or writes its own field.
 */
package com.mirezo.freemeso.bean;

public class ProspectDotObstacleBean {

    private String obstacleProjectName;
    /**
     * No total is computed here. A caller that multiplies quantities by a price, for example 3 ×
     * 150 = 450, does so in int arithmetic, which overflows past 2147483647.
     */
    private int quantities;
    private String rectificationName;
    private String solution;
    private String unit;
    /**
     * Prices are whole ints, so a fractional price such as 12.5 cannot be stored, and the three
     * price fields are not checked against each other.
     */
    private int actualUnitPrice;
    private int estimatedLowestPrice;
    private int expectedMaximumPrice;

    public int getActualUnitPrice() {
        return actualUnitPrice;
    }

    public void setActualUnitPrice(int actualUnitPrice) {
        this.actualUnitPrice = actualUnitPrice;
    }

    public int getEstimatedLowestPrice() {
        return estimatedLowestPrice;
    }

    public void setEstimatedLowestPrice(int estimatedLowestPrice) {
        this.estimatedLowestPrice = estimatedLowestPrice;
    }

    public int getExpectedMaximumPrice() {
        return expectedMaximumPrice;
    }

    public void setExpectedMaximumPrice(int expectedMaximumPrice) {
        this.expectedMaximumPrice = expectedMaximumPrice;
    }

    public String getObstacleProjectName() {
        return obstacleProjectName;
    }

    public void setObstacleProjectName(String obstacleProjectName) {
        this.obstacleProjectName = obstacleProjectName;
    }

    public int getQuantities() {
        return quantities;
    }

    public void setQuantities(int quantities) {
        this.quantities = quantities;
    }

    public String getRectificationName() {
        return rectificationName;
    }

    public void setRectificationName(String rectificationName) {
        this.rectificationName = rectificationName;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
