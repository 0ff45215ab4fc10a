/*
 * Pairs a carrier id with its name, with no logic besides toString.
 */
package com.mirezo.freemeso.bean;

/**
 * 账号所属的物流服务商
 */
public class UserCarrierBean {

    private String carrierId;
    private String carrierName;

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    /** 列表适配器按toString显示，显示服务商名称 */
    @Override
    public String toString() {
        // Shows only the name, so two carriers with the same name look alike in a list; returns
        // null if the name was never set.
        return carrierName;
    }
}
