/*
 * Carries the full record of one waybill: dispatch list codes, contract and packing numbers,
 * driver and vehicle details, shipping and receipt places, status text and modify bookkeeping. Its
 * fields match those of OrderListBean, which also has projectName. No code here converts between
 * the two classes. Three fields are int and the rest are Strings, and every accessor only reads or
 * writes its own field.
 */
package com.mirezo.freemeso.bean;

public class OrderDetailBean {

    /**
     * Planned and actual receipt places are separate fields; the class never compares them or
     * copies one into the other.
     */
    private String actualPlaceOfReceipt;
    /**
     * carNum is text and is not tied to transportCarId, so keeping the two consistent is up to the
     * caller.
     */
    private String carNum;
    private String contractNum;
    private String createTime;
    /**
     * Dispatch list id, code and child code are three independent strings, and nothing checks that
     * the child code belongs to the code.
     */
    private String dispatchListChildCode;
    private String dispatchListCode;
    private String dispatchListId;
    /**
     * Driver account id, name and phone are stored as given; the phone is text, so leading zeros
     * or a plus sign are kept.
     */
    private String driverAccountId;
    private String driverName;
    private String driverPhone;
    private String id;
    private String logisticsServiceProvider;
    private String modelType;
    private String modifiedAccountId;
    /**
     * This is an int, so a record whose type was never set reads 0, and that cannot be told apart
     * from an explicit 0.
     */
    private int modifiedAccountType;
    private String modifiedName;
    /**
     * modifiedTime and createTime are free text with no date format parsed or enforced, so sorting
     * them as strings follows time order only when every value uses one fixed-width, year-first
     * format.
     */
    private String modifiedTime;
    /**
     * Stored as an opaque string; no lookup against it happens in this class.
     */
    private String navigationTrackBusinessId;
    private String packingListNum;
    private String plannedPlaceOfReceipt;
    private String remark;
    private String shipper;
    private String shippingAddress;
    private String subpart;
    /**
     * taskNum defaults to 0 when never set, and the setter accepts any int, including negatives.
     */
    private int taskNum;
    private String transportCarId;
    /**
     * Waybill code, type and status name are all text. waybillStatusName is kept separately from
     * waybillOperateType, an int, and the class does not derive one from the other.
     */
    private String waybillCode;
    private String waybillCreateTime;
    /**
     * Like the other int fields, 0 is both the default and a possible set value.
     */
    private int waybillOperateType;
    private String waybillStatusName;
    private String waybillType;

    public String getActualPlaceOfReceipt() {
        return actualPlaceOfReceipt;
    }

    public void setActualPlaceOfReceipt(String actualPlaceOfReceipt) {
        this.actualPlaceOfReceipt = actualPlaceOfReceipt;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getContractNum() {
        return contractNum;
    }

    public void setContractNum(String contractNum) {
        this.contractNum = contractNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDispatchListChildCode() {
        return dispatchListChildCode;
    }

    public void setDispatchListChildCode(String dispatchListChildCode) {
        this.dispatchListChildCode = dispatchListChildCode;
    }

    public String getDispatchListCode() {
        return dispatchListCode;
    }

    public void setDispatchListCode(String dispatchListCode) {
        this.dispatchListCode = dispatchListCode;
    }

    public String getDispatchListId() {
        return dispatchListId;
    }

    public void setDispatchListId(String dispatchListId) {
        this.dispatchListId = dispatchListId;
    }

    public String getDriverAccountId() {
        return driverAccountId;
    }

    public void setDriverAccountId(String driverAccountId) {
        this.driverAccountId = driverAccountId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogisticsServiceProvider() {
        return logisticsServiceProvider;
    }

    public void setLogisticsServiceProvider(String logisticsServiceProvider) {
        this.logisticsServiceProvider = logisticsServiceProvider;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModifiedAccountId() {
        return modifiedAccountId;
    }

    public void setModifiedAccountId(String modifiedAccountId) {
        this.modifiedAccountId = modifiedAccountId;
    }

    public int getModifiedAccountType() {
        return modifiedAccountType;
    }

    /**
     * Setters for the int fields take primitives, so null cannot be stored for them.
     */
    public void setModifiedAccountType(int modifiedAccountType) {
        this.modifiedAccountType = modifiedAccountType;
    }

    public String getModifiedName() {
        return modifiedName;
    }

    public void setModifiedName(String modifiedName) {
        this.modifiedName = modifiedName;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getNavigationTrackBusinessId() {
        return navigationTrackBusinessId;
    }

    public void setNavigationTrackBusinessId(String navigationTrackBusinessId) {
        this.navigationTrackBusinessId = navigationTrackBusinessId;
    }

    public String getPackingListNum() {
        return packingListNum;
    }

    public void setPackingListNum(String packingListNum) {
        this.packingListNum = packingListNum;
    }

    public String getPlannedPlaceOfReceipt() {
        return plannedPlaceOfReceipt;
    }

    public void setPlannedPlaceOfReceipt(String plannedPlaceOfReceipt) {
        this.plannedPlaceOfReceipt = plannedPlaceOfReceipt;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShipper() {
        return shipper;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getSubpart() {
        return subpart;
    }

    public void setSubpart(String subpart) {
        this.subpart = subpart;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public String getTransportCarId() {
        return transportCarId;
    }

    public void setTransportCarId(String transportCarId) {
        this.transportCarId = transportCarId;
    }

    public String getWaybillCode() {
        return waybillCode;
    }

    public void setWaybillCode(String waybillCode) {
        this.waybillCode = waybillCode;
    }

    public String getWaybillCreateTime() {
        return waybillCreateTime;
    }

    public void setWaybillCreateTime(String waybillCreateTime) {
        this.waybillCreateTime = waybillCreateTime;
    }

    public int getWaybillOperateType() {
        return waybillOperateType;
    }

    public void setWaybillOperateType(int waybillOperateType) {
        this.waybillOperateType = waybillOperateType;
    }

    public String getWaybillStatusName() {
        return waybillStatusName;
    }

    public void setWaybillStatusName(String waybillStatusName) {
        this.waybillStatusName = waybillStatusName;
    }

    public String getWaybillType() {
        return waybillType;
    }

    public void setWaybillType(String waybillType) {
        this.waybillType = waybillType;
    }
}
