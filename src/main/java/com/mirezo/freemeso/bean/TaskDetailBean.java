/*
 * Describes one task record through public fields that are read and written directly, with no
 * getters, setters or logic. Scalar fields hold names, account ids, times as text, paths, codes,
 * counts and status numbers. Four nested static classes are the element types of its lists.
 * ProspectTrackListItem in turn holds a list of ProspectDotListItem, so dots appear both at task
 * level and under each track.
 */
package com.mirezo.freemeso.bean;

import java.util.List;

public class TaskDetailBean {

    /**
     * Every time field here is a String, so nothing in this class parses or checks a date format.
     */
    public String actualProspectReportTime;
    public String actualProspectTime;
    public String applyDept;
    public String autoGenerateWordPath;
    public String businessNum;
    public String carrierAccountId;
    public String carrierName;
    public String confirmWordFileName;
    public String confirmWordPath;
    public String contractExecutiveManagerAccountId;
    public String contractExecutiveManagerName;
    /**
     * int fields default to 0 when never assigned, so a zero here cannot be told apart from a
     * missing value.
     */
    public int contractUnitsNum;
    public String createTime;
    public String demandProspectReportTime;
    public String demandProspectTime;
    public String demanderAccountId;
    public String demanderAccountName;
    public String expectSupplyTime;
    public String fanModel;
    public int mirezoPurchaseFlag;
    public String id;
    public String longDistanceMerageWordPath;
    public String modifiedAccountId;
    public int modifiedAccountType;
    public String modifiedName;
    public String modifiedTime;
    public String projectContact;
    public String projectContactPhone;
    public int projectCoordinationFee;
    public String projectExpectStartTime;
    public String projectName;
    public String projectNum;
    public String projectRemark;
    public String prospectChildCode;
    public String prospectCode;
    public String prospectExecutorAccountId;
    public String prospectExecutorName;
    public String prospectExecutorPhone;
    public int prospectExecutorType;
    public int prospectTaskStatus;
    public int prospectTaskType;
    public String province;
    public String quoteRequest;
    public String rejectRemark;
    public String remark;
    public String roadConversionUnit;
    public String roadDemarcationPoint;
    public int roadMileage;
    public String towerBarrelSize;
    /**
     * Here version is an int, while ProspectUpLoadBean carries its version as a String.
     */
    public int version;
    /**
     * All four lists start null, and iterating a null list throws NullPointerException, so readers
     * have to check before looping.
     */
    public List<OutcomeDocumentLineExtItem> outcomeDocumentLineExt;
    public List<ProspectDotListItem> prospectDotList;
    public List<ProspectExecutorInfoListItem> prospectExecutorInfoList;
    public List<ProspectTrackListItem> prospectTrackList;

    /**
     * Has exactly the same sixteen fields, with the same names and types, as ProspectDotListItem,
     * yet it is a separate type, so values pass between the two only by copying field by field.
     */
    public static class OutcomeDocumentLineExtItem{

        public String address;
        public int alt;
        public String createTime;
        public String dotTime;
        public String dotTitle;
        public int dotType;
        public String id;
        /**
         * lat and lng are int here, whereas WebPointBean keeps fields of the same names as String.
         */
        public int lat;
        public int lng;
        public String modifiedTime;
        public String prospectTaskId;
        public String prospectTrackStageVersion;
        public int quence;
        public String remark;
        public int roadHeight;
        public int roadWidth;

    }

    public static class ProspectDotListItem{

        public String address;
        public int alt;
        public String createTime;
        public String dotTime;
        public String dotTitle;
        public int dotType;
        public String id;
        public int lat;
        public int lng;
        public String modifiedTime;
        public String prospectTaskId;
        public String prospectTrackStageVersion;
        public int quence;
        public String remark;
        public int roadHeight;
        public int roadWidth;

    }

    /**
     * Repeats the executor and carrier fields found at top level of the task, so each element
     * carries its own copy of that set beside the single one on the task.
     */
    public static class ProspectExecutorInfoListItem{

        public String carrierAccountId;
        public String carrierName;
        public String prospectChildCode;
        public String prospectExecutorAccountId;
        public String prospectExecutorName;
        public String prospectExecutorPhone;
        public int prospectExecutorType;

    }

    public static class ProspectTrackListItem{

        public String createTime;
        public String endTime;
        public String id;
        public String modifiedTime;
        public String originalTrackFilePath;
        public String prospectTaskId;
        public String prospectTrackName;
        public String prospectTrackStageVersion;
        public int quence;
        public String remark;
        public String startTime;
        public int totalMileage;
        /**
         * Dots nested under a track use the same ProspectDotListItem type as the task-level
         * prospectDotList.
         */
        public List<ProspectDotListItem> prospectDotList;

    }
}
