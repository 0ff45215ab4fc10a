/*
 * Carries one vehicle record as plain text fields: carrier, tractor and trailer details, goods and
 * load type, size limits, and create, modify and delete bookkeeping. Every field is a String with
 * a matching getter and setter. Nothing in the class parses, validates or links fields, so each
 * field reads null until its setter runs. Callers fill it and read it back field by field, and no
 * call order is required.
 */
package com.mirezo.freemeso.bean;

public class LesCarInfoBean {

    /**
     * Stored as text, so a value such as 12.5 comes back as the string "12.5"; any arithmetic
     * needs the caller to parse it first.
     */
    private String carBladeCapacity;
    private String carBladeModel;
    /**
     * Carrier id and name are independent fields; setting one neither updates nor checks the
     * other.
     */
    private String carCarrierId;
    private String carCarrierName;
    /**
     * Kept as a String rather than a boolean, so whatever marker the caller stores is returned
     * unchanged and nothing here interprets it.
     */
    private String carFakePlateVehicles;
    private String carGoodsType;
    private String carLoadType;
    /**
     * Length and load limits are text, so comparing them as strings puts "9" after "10"; parse
     * them before comparing.
     */
    private String carMaximumLength;
    private String carMaximumLoad;
    private String carNum;
    /**
     * Tractor and trailer fields form separate groups that the class never combines; a total axle
     * count, for example, would have to be summed by the caller after parsing both strings.
     */
    private String carTractorAxleCount;
    private String carTractorHorsepower;
    private String carTractorStyle;
    private String carTrailerAxleCount;
    private String carTrailerStyle;
    private String carTrailerType;
    /**
     * Creation bookkeeping is an account id, a display name and a time, all plain text, with no
     * format enforced on createTime.
     */
    private String createAccountId;
    private String createName;
    private String createTime;
    /**
     * deleteFlg is a String, so the class does not define which values count as deleted; the
     * setter stores whatever it is given.
     */
    private String deleteFlg;
    private String id;
    /**
     * Modification bookkeeping mirrors the creation fields and is not updated automatically when
     * any other setter runs.
     */
    private String modifiedAccountId;
    private String modifiedName;
    private String modifiedTime;

    public String getCarBladeCapacity() {
        return carBladeCapacity;
    }

    /**
     * Each setter stores its argument as given, including null, and overwrites any earlier value.
     */
    public void setCarBladeCapacity(String carBladeCapacity) {
        this.carBladeCapacity = carBladeCapacity;
    }

    public String getCarBladeModel() {
        return carBladeModel;
    }

    public void setCarBladeModel(String carBladeModel) {
        this.carBladeModel = carBladeModel;
    }

    public String getCarCarrierId() {
        return carCarrierId;
    }

    public void setCarCarrierId(String carCarrierId) {
        this.carCarrierId = carCarrierId;
    }

    public String getCarCarrierName() {
        return carCarrierName;
    }

    public void setCarCarrierName(String carCarrierName) {
        this.carCarrierName = carCarrierName;
    }

    public String getCarFakePlateVehicles() {
        return carFakePlateVehicles;
    }

    public void setCarFakePlateVehicles(String carFakePlateVehicles) {
        this.carFakePlateVehicles = carFakePlateVehicles;
    }

    public String getCarGoodsType() {
        return carGoodsType;
    }

    public void setCarGoodsType(String carGoodsType) {
        this.carGoodsType = carGoodsType;
    }

    public String getCarLoadType() {
        return carLoadType;
    }

    public void setCarLoadType(String carLoadType) {
        this.carLoadType = carLoadType;
    }

    public String getCarMaximumLength() {
        return carMaximumLength;
    }

    public void setCarMaximumLength(String carMaximumLength) {
        this.carMaximumLength = carMaximumLength;
    }

    public String getCarMaximumLoad() {
        return carMaximumLoad;
    }

    public void setCarMaximumLoad(String carMaximumLoad) {
        this.carMaximumLoad = carMaximumLoad;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarTractorAxleCount() {
        return carTractorAxleCount;
    }

    public void setCarTractorAxleCount(String carTractorAxleCount) {
        this.carTractorAxleCount = carTractorAxleCount;
    }

    public String getCarTractorHorsepower() {
        return carTractorHorsepower;
    }

    public void setCarTractorHorsepower(String carTractorHorsepower) {
        this.carTractorHorsepower = carTractorHorsepower;
    }

    public String getCarTractorStyle() {
        return carTractorStyle;
    }

    public void setCarTractorStyle(String carTractorStyle) {
        this.carTractorStyle = carTractorStyle;
    }

    public String getCarTrailerAxleCount() {
        return carTrailerAxleCount;
    }

    public void setCarTrailerAxleCount(String carTrailerAxleCount) {
        this.carTrailerAxleCount = carTrailerAxleCount;
    }

    public String getCarTrailerStyle() {
        return carTrailerStyle;
    }

    public void setCarTrailerStyle(String carTrailerStyle) {
        this.carTrailerStyle = carTrailerStyle;
    }

    public String getCarTrailerType() {
        return carTrailerType;
    }

    public void setCarTrailerType(String carTrailerType) {
        this.carTrailerType = carTrailerType;
    }

    public String getCreateAccountId() {
        return createAccountId;
    }

    public void setCreateAccountId(String createAccountId) {
        this.createAccountId = createAccountId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeleteFlg() {
        return deleteFlg;
    }

    public void setDeleteFlg(String deleteFlg) {
        this.deleteFlg = deleteFlg;
    }

    /**
     * equals and hashCode are not overridden, so two beans with the same id are still distinct,
     * unequal objects.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModifiedAccountId() {
        return modifiedAccountId;
    }

    public void setModifiedAccountId(String modifiedAccountId) {
        this.modifiedAccountId = modifiedAccountId;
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
}
