/*
 * Holds one modelCode string, which reads null until setModelCode stores it.
 */
package com.mirezo.freemeso.bean;

public class FanMode {

    private String modelCode;

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }
}
