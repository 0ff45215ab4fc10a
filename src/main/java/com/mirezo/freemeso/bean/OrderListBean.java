/*
 * Carries one row of a waybill listing: the same thirty-one fields as OrderDetailBean plus
 * projectName, each with a getter and setter that only reads or writes that field. No field is
 * validated or derived. Strings read null and the three int fields read 0 until set. Callers
 * populate it field by field, and neither this class nor OrderDetailBean converts to the other.
 */
package com.mirezo.freemeso.bean;

public class OrderListBean {
    /**
     * taskNum is an int, so an unset value and an explicit 0 both read 0.
     */
    private int taskNum;
    /**
     * Dispatch list id, code and child code are stored independently, and nothing ties the child
     * code to its parent code.
     */
    private String dispatchListId;
    private String dispatchListCode;
    private String dispatchListChildCode;
    private String contractNum;
    private String subpart;
    private String modelType;
    /**
     * Driver fields are plain text; phone numbers keep any leading zeros or symbols because they
     * are never converted to numbers.
     */
    private String driverAccountId;
    private String driverName;
    private String driverPhone;
    private String carNum;
    /**
     * Shipper and the three place fields are free-form text, and the planned and actual receipt
     * places are never compared here.
     */
    private String shipper;
    private String plannedPlaceOfReceipt;
    private String actualPlaceOfReceipt;
    private String shippingAddress;
    /**
     * modifiedTime has no enforced format, so string order matches time order only when callers
     * store one fixed-width, year-first format.
     */
    private String modifiedTime;
    private String modifiedAccountId;
    private String modifiedName;
    /**
     * The account type is an int whose per-value meaning is not defined in this class; an unset
     * type reads 0.
     */
    private int modifiedAccountType;
    private String remark;
    /**
     * waybillOperateType is numeric while waybillStatusName is text; the class keeps them apart
     * and derives neither from the other.
     */
    private int waybillOperateType;
    /**
     * id plays no part in equality because equals and hashCode are not overridden, so two rows
     * with the same id are different objects; a HashSet, for example, keeps both.
     */
    private String id;
    private String waybillCode;
    private String waybillType;
    private String packingListNum;
    private String waybillStatusName;
    private String logisticsServiceProvider;
    private String waybillCreateTime;
    /**
     * Stored as an opaque string that this class never resolves.
     */
    private String navigationTrackBusinessId;
    /**
     * transportCarId and carNum are separate fields, and changing one leaves the other as it was.
     */
    private String transportCarId;
    private String createTime;
    /**
     * projectName is the one field OrderDetailBean lacks, so it has nowhere to go when a row is
     * copied into a detail bean.
     */
    private String projectName;


    /**
     * Reads null until setProjectName runs.
     */
    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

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

    /**
     * The getter and setter use the primitive int, so passing a null Integer to the setter throws
     * a NullPointerException on unboxing.
     */
    public int getWaybillOperateType() {
        return waybillOperateType;
    }

    public void setWaybillOperateType(int waybillOperateType) {
        this.waybillOperateType = waybillOperateType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWaybillType() {
        return waybillType;
    }

    public void setWaybillType(String waybillType) {
        this.waybillType = waybillType;
    }

    public String getWaybillCode() {
        return waybillCode;
    }

    public void setWaybillCode(String waybillCode) {
        this.waybillCode = waybillCode;
    }

    public String getPackingListNum() {
        return packingListNum;
    }

    public void setPackingListNum(String packingListNum) {
        this.packingListNum = packingListNum;
    }

    public String getWaybillCreateTime() {
        return waybillCreateTime;
    }

    public void setWaybillCreateTime(String waybillCreateTime) {
        this.waybillCreateTime = waybillCreateTime;
    }

    public String getWaybillStatusName() {
        return waybillStatusName;
    }

    public void setWaybillStatusName(String waybillStatusName) {
        this.waybillStatusName = waybillStatusName;
    }

    public String getLogisticsServiceProvider() {
        return logisticsServiceProvider;
    }

    public void setLogisticsServiceProvider(String logisticsServiceProvider) {
        this.logisticsServiceProvider = logisticsServiceProvider;
    }

    public String getPlannedPlaceOfReceipt() {
        return plannedPlaceOfReceipt;
    }

    public void setPlannedPlaceOfReceipt(String plannedPlaceOfReceipt) {
        this.plannedPlaceOfReceipt = plannedPlaceOfReceipt;
    }

    /**
     * createTime is text, like waybillCreateTime; the two are independent and neither is filled
     * from the other.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
