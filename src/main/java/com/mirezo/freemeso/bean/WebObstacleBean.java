/*
 * Holds one obstacle entry: its id, project and rectification names, a solution, quantities, a
 * unit and three price figures. Each value is kept as a String and exposed through a getter/setter
 * pair with no checks.
 */
package com.mirezo.freemeso.bean;

public class WebObstacleBean {

    /**
     * Prices are text, so arithmetic needs a parse first. A blank or non-numeric value fails at
     * that parse, not when it is stored here.
     */
    private String actualUnitPrice;
    private String estimatedLowestPrice;
    private String expectedMaximumPrice;
    private String id;
    private String obstacleProjectName;
    /**
     * Quantities and unit are separate strings; nothing ties them together or checks that the
     * quantity is numeric.
     */
    private String quantities;
    private String rectificationName;
    private String solution;
    private String unit;


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObstacleProjectName() {
        return obstacleProjectName;
    }

    public void setObstacleProjectName(String obstacleProjectName) {
        this.obstacleProjectName = obstacleProjectName;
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

    public String getQuantities() {
        return quantities;
    }

    public void setQuantities(String quantities) {
        this.quantities = quantities;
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

    /**
     * Returns the stored text unchanged, or null if it was never set. This class never compares
     * the actual price with the estimated lowest or expected maximum price.
     */
    public String getActualUnitPrice() {
        return actualUnitPrice;
    }

    public void setActualUnitPrice(String actualUnitPrice) {
        this.actualUnitPrice = actualUnitPrice;
    }
}
