/*
 * Builds the request for each server call the app makes and hands it, with the caller's okhttp3
 * Callback, to a GatewayUtil helper or to HttpUtil, so results reach the caller only through that
 * callback. Parameters go in as a String map, a fastjson JSONObject or a ready-made string,
 * depending on which GatewayUtil helper the endpoint is sent through. Account-scoped calls read
 * shared static fields in ConstantValues (CURRENT_UID, CURRENT_DRIVER_ID, CURRENT_TOKEN), so those
 * must hold the right values before such a call; getTaskList is the one method here that reloads
 * CURRENT_UID from local storage. Most paths hang off WebRoot.WEB_ROOT, the order and vehicle
 * calls off WEB_ROOT1, and one lookup uses a full external URL.
 */
package com.mirezo.freemeso.romote;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.http.HttpUtil;
import com.mirezo.freemeso.util.SPLightweightDBUtil;
import com.mirezo.freemeso.util.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

/**
 * Every method is static and keeps no state of its own; the only state read or written is in
 * ConstantValues and the stored values read through SPLightweightDBUtil.
 */
public class FreemesoServiceUtil {

    // 登录
    public static void login(Context context, String loginName, String password,String carrierId, Callback callback) {
        Map<String,String> map = new HashMap<>();
        map.put("loginName",loginName);
        map.put("carrierId",carrierId);
        map.put("password",password);
        map.put("cilentType","app");
        map.put("loginMode","account");
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT+ "/public/api/login", map, callback);
    }

    // 任务列表
    public static void getTaskList(Context context, String prospectTaskStatus,String searchText, Callback callback) {
        // Reloads the user id from the stored "uid" entry into the shared CURRENT_UID before use,
        // becoming null when nothing is stored; addNewTask, deleteNewTask, searchNewTaskList,
        // updateNewTask and getfanModeList read this same field without reloading it.
        ConstantValues.CURRENT_UID =  SPLightweightDBUtil.getInstance().getStringData("uid", null);
        Map<String,String> map = new HashMap<>();
        // Always asks for page 1 with 1000 rows, so one request is the whole result and any task
        // past the 1000th is not fetched.
        map.put("pageNum","1");
        map.put("pageSize","1000");
        map.put("prospectExecutorAccountId",ConstantValues.CURRENT_UID);
        map.put("prospectTaskStatus",prospectTaskStatus);
        map.put("searchText",searchText);
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT + "web/api/task/inner/searchList", map, callback);
    }

    /**
     * Same search with an empty searchText.
     */
    public static void getTaskList(Context context, String prospectTaskStatus, Callback callback) {
        getTaskList(context,prospectTaskStatus,"",callback);
    }

    //类型列表
    public static void getObstacleList(Context context, Callback callback) {
        // No parameters; an empty map is passed as the parameter set.
        HashMap<String,String> map = new HashMap<>();
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT + "web/api/common/selectObstacleList", map, callback);
    }

    // 上传文件
    public static void uploadFile(Context context, File file, Callback callback) {
        // Token lookup order: the in-memory CURRENT_TOKEN first, then the stored "token" entry
        // when StringUtil.isNull reports the first as unset; the stored value is not written back
        // to CURRENT_TOKEN.
        String token = ConstantValues.CURRENT_TOKEN;
        if (StringUtil.isNull(token)) {
            token = SPLightweightDBUtil.getInstance().getStringData("token", null);
        }
        HashMap<String,String> map  = new HashMap<>();
        // Goes through HttpUtil rather than GatewayUtil, so headers are set here: the same token
        // under both token and x-authentication-token plus a fixed systemKey; the file goes as
        // multipart part "file" with its own name and path and the media type always audio/mpeg,
        // whatever it holds, and the write timeout is set to 20.
        HttpUtil.post(WebRoot.WEB_ROOT +"web/api/common/importFile")
                .tag(context)
                .params(map)
                .addHeader("token", token)
                .addHeader("x-authentication-token", token).addHeader("systemKey","gis-prospect")
                .setWriteTimeOut(20)
                .addFormDataPart("file", file.getName(),"audio/mpeg",file.getAbsolutePath()).enqueue(callback);
    }

    // 根据任务ID，获取任务详情
    public static void getTaskDetailByID(Context context,String id, Callback callback) {
        // Fetches one task by its id alone; unlike the list and own-task calls, no account id goes
        // with it.
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT +"web/api/task/app/detail", map, callback);
    }

    // 订单列表
    public static void getOrderList(Context context,String searchText, Callback callback) {
        Map<String,String> map = new HashMap<>();
        // Driver id comes from the shared CURRENT_DRIVER_ID, which no method in this class sets;
        // this and the next four calls use WEB_ROOT1 instead of WEB_ROOT.
        map.put("driverAccountId",ConstantValues.CURRENT_DRIVER_ID);
        map.put("searchText",searchText);
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT1 +"/web/api/wallbill/searchListNoPage", map, callback);
    }

    // 获取订单详情
    public static void getOrderDetail(Context context,String id, Callback callback) {
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT1 +"/web/api/wallbill/detail", map, callback);
    }

    // 运输开始(第一步)
    public static void startOrderRun(Context context,String id, Callback callback) {
        Date date= new Date();
        // Stamps the device's current time in the default time zone as year-month-day
        // hour:minute:second on a 24-hour clock, with a new SimpleDateFormat built on each call.
        String startTime= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        map.put("startTime",startTime);
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT1 + "/web/api/wallbill/startShipment", map, callback);
    }

    // 运输开始(第二步)
    public static void startOrderRunSecond(Context context,String carNum,String lesCarId,String id, Callback callback) {
        Date date= new Date();
        // Takes its own fresh timestamp rather than reusing the first step's, so the two startTime
        // values differ by the time between the calls; the order of the two steps is not enforced
        // here.
        String startTime=  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        Map<String,String> map = new HashMap<>();
        map.put("carNum",carNum);
        map.put("driverAccountId",ConstantValues.CURRENT_DRIVER_ID);
        map.put("lesCarId",lesCarId);
        map.put("id",id);
        map.put("startTime",startTime);
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT1 + "/web/api/wallbill/startShipmentSecond", map, callback);
    }

    // 运输开始 根据车牌号获取车辆列表
    public static void searchCarList(Context context,String carNum,String carCarrierId, Callback callback) {
        // Both filters are put in as given; HashMap accepts null values, so a null plate number or
        // carrier id is passed on unchanged.
        Map<String,String> map = new HashMap<>();
        map.put("carNum",carNum);
        map.put("carCarrierId",carCarrierId);
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT1 + "/admin/api/les/carInfo/searchList", map, callback);
    }

    // 任务上传接口
    public static void uploadProjectData(Context context, String projectData, Callback callback) {
        // Unlike the other task calls, the body is the caller's ready-made string, passed
        // unchanged through requestGateWayLast1.
        GatewayUtil.requestGateWayLast1(context, WebRoot.WEB_ROOT + "/web/api/task/app/submit", projectData, callback);

    }


    /**
     * 获取用户信息
     * 接口路径/user/myInfo，
     * 参数，无。
     **/
    public static void getUserInfo(Context context, Callback callback) {
        // Passes null as the parameter object, where the other requestDataByGet calls pass a
        // JSONObject, possibly empty.
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT+ "/user/myInfo", null, callback);
    }

    /**
     * 注册
     * 接口路径/user/regist，
     * 参数：phone、password、tempToken
     **/
    public static void userRegist(Context context, String phone, String password, String tempToken, Callback callback) {
        // The fields are serialised with toJSONString before hand-off, since requestGateWay1 takes
        // a string body.
        JSONObject obj = new JSONObject();
        obj.put("phone", phone);
        obj.put("password", password);
        obj.put("tempToken", tempToken);
        GatewayUtil.requestGateWay1(context, WebRoot.WEB_ROOT + "/user/regist", obj.toJSONString(), callback);
    }

    /**
     * Sends phone and verifyCode to the tempToken endpoint through requestDataByGet; userRegist
     * above is the call that sends a tempToken together with the password.
     */
    public static void regist(Context context, String phone, String verifyCode, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("phone", phone);
        obj.put("verifyCode", verifyCode);
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/user/regist/tempToken", obj, callback);
    }

    /**
     * 修改密码
     */
    public static void regist(Context context, String phone,String password, String verifyCode, Callback callback) {
        // Despite sharing the name regist, this overload targets /user/reset; the overloads differ
        // only by the extra password argument in the middle, so a call with three Strings swapped
        // still compiles.
        JSONObject obj = new JSONObject();
        obj.put("phone", phone);
        obj.put("password", password);
        obj.put("verifyCode", verifyCode);
        GatewayUtil.requestGateWay1(context, WebRoot.WEB_ROOT + "/user/reset", obj.toJSONString(), callback);
    }

    public static void verifyCode(Context context, String phone, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("phone", phone);
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/user/verifyCode", obj, callback);
    }

    /**
     * 上传KMZ文件
     * 接口路径/kmz/
     * 参数：file 选择上传的KMZ文件
     *
     **/

    public static void uploadKMZ(Context context, String name, File file, Callback callback) {
        // Same token fallback as uploadFile.
        String token = ConstantValues.CURRENT_TOKEN;
        if (StringUtil.isNull(token)) {
            token = SPLightweightDBUtil.getInstance().getStringData("token", null);
        }
        Map<String,String> map = new HashMap<>();
        map.put("name",name);
        HttpUtil.post(WebRoot.WEB_ROOT +"/kmz/?name=" + name)
                .tag(context)
                .params(map)
                .addHeader("token", token)
                .setWriteTimeOut(20)
                .addFormDataPart("file", name, "*/*", file.getAbsolutePath()).enqueue(callback);
    }

    /**
     * 删除KMZ文件
     * 接口路径/kmz/
     * 参数：kmzId 任务编号
     *
     **/

    public static void DeleteKMZ(Context context, String kmzId, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("kmzId", kmzId);
        // kmzId travels in the JSONObject, not in the path, which stays /kmz/.
        GatewayUtil.requestDeleteData(context, WebRoot.WEB_ROOT + "/kmz/", obj, callback);
    }

    /**
     * 获取下载地址
     * 接口路径/kmz/docx/download
     * 参数：kmzId 任务编号
     **/

    public static void getDownLoadKMZDoc(Context context, String kmzId, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("kmzId", kmzId);
        // This and the next three kmz calls differ only in path, each sending kmzId as its single
        // parameter.
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/kmz/docx/download", obj, callback);
    }

    /**
     * 获取预览地址
     * 接口路径/kmz/docx/preview
     * 参数：kmzId 任务编号
     **/

    public static void getPlanDocLookUrl(Context context, String kmzId, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("kmzId", kmzId);
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/kmz/docx/preview", obj, callback);
    }

    /**
     * 获取分享地址
     * 接口路径/kmz/docx/share
     * 参数：kmzId 任务编号
     **/

    public static void getPlanDocShareUrl(Context context, String kmzId, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("kmzId", kmzId);
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/kmz/docx/share", obj, callback);
    }

    /**
     * 获取分享地址KMZ文件
     * 接口路径/kmz/share
     * 参数：kmzId 任务编号
     **/

    public static void getPlanKMZShareUrl(Context context, String kmzId, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("kmzId", kmzId);
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/kmz/share", obj, callback);
    }

    /**
     * 获取分享地址KMZ文件
     * 接口路径/survey/project/kmz/share
     * 参数：projectId 项目id
     **/

    public static void getProjectKMZShare(Context context, String projectId, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("projectId", projectId);
        // This and the following four project calls differ only in path, each sending projectId as
        // its single parameter.
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/survey/project/kmz/share", obj, callback);
    }

    /**
     * 获取下载地址
     * 接口路径/survey/project/kmz/download
     * 参数：projectId 项目id
     **/

    public static void getProjectKMZDownload(Context context, String projectId, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("projectId", projectId);
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/survey/project/kmz/download", obj, callback);
    }

    /**
     * 获取分享地址DOC文件
     * 接口路径/survey/project/docx/share
     * 参数：projectId 项目id
     **/

    public static void getProjectKMZShareDoc(Context context, String projectId, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("projectId", projectId);
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/survey/project/docx/share", obj, callback);
    }

    /**
     * 获取下载地址 DOC
     * 接口路径/survey/project/docx/download
     * 参数：projectId 项目id
     **/

    public static void getProjectKMZDownLoadDoc(Context context, String projectId, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("projectId", projectId);
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/survey/project/docx/download", obj, callback);
    }

    /**
     * 获取预览地址 DOC
     * 接口路径/survey/project/docx/preview
     * 参数：projectId 项目id
     **/

    public static void getProjectDOCLook(Context context, String projectId, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("projectId", projectId);
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/survey/project/docx/preview", obj, callback);
    }




    /**
     * 上传项目
     * 接口路径/survey/project/uploadProject
     */
    public static void uploadProject(Context context, String projectData, Callback callback) {

        // projectData goes through unchanged as the body string via requestGateWay1, whereas
        // uploadProjectData uses requestGateWayLast1.
        GatewayUtil.requestGateWay1(context, WebRoot.WEB_ROOT + "/survey/project/uploadProject", projectData, callback);
    }

    public static void CreateProject(Context context, String projectName, String projectManager, Callback callback) {
        Map<String,String> map = new HashMap<>();
        map.put("projectName",projectName);
        map.put("projectManager",projectManager);
        // The only call here sent through requestGateWay with a Map; deleteproject uses the same
        // path but through requestDeleteData.
        GatewayUtil.requestGateWay(context, WebRoot.WEB_ROOT + "/survey/project/", map, callback);
    }

    /**
     * 按照地名搜索地理位置
     */
    public static void getTDTLocation(Context context, String keyword, Callback callback) {
        JSONObject obj = new JSONObject();
        // The only URL not built from WebRoot: keyword is inserted as-is into the searchWord value
        // of the JSON text in the postStr query parameter, and the JSONObject passed alongside
        // stays empty.
        GatewayUtil.requestDataByGet(context, "http://api.tianditu.gov.cn/administrative?postStr={\"searchWord\":\""+keyword+"\",\"searchType\":\"1\",\"needSubInfo\":\"false\",\"needAll\":\"false\",\"needPolygon\":\"true\",\"needPre\":\"true\"}&type=query&tk=YOUR_TIANDITU_KEY", obj, callback);
    }


    /**
     * APP自动更新接口
     **/
    public static void updataApp(Context context, Callback callback) {
        JSONObject obj = new JSONObject();
        // The single parameter is the fixed appType "apk".
        obj.put("appType", "apk");
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/app/version", obj, callback);
    }

    /**
     * 获取项目列表
     * 接口路径/survey/project/my
     * 参数：无
     **/
    public static void getProjects(Context context, Callback callback) {
        JSONObject obj = new JSONObject();
        // No filter or account id is sent, only an empty JSONObject.
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/survey/project/my", obj, callback);
    }


    /**
     * 删除项目
     * 接口路径/survey/project/
     * 参数：projectId 项目id
     */
    public static void deleteproject(Context context, String projectId, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("projectId", projectId);
        // projectId travels in the JSONObject; the path is the bare project root with its trailing
        // slash.
        GatewayUtil.requestDeleteData(context, WebRoot.WEB_ROOT + "/survey/project/", obj, callback);
    }

    /**
     * 下载项目
     * 接口路径/survey/project/downloadProject
     * 参数：projectId 项目id
     */
    public static void downLoadProject(Context context, String projectId, Callback callback) {
        JSONObject obj = new JSONObject();
        obj.put("projectId", projectId);
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/survey/project/downloadProject", obj, callback);
    }

    /**
     * 获取可用地质参数列表
     * 接口路径/specification/all
     * 参数：无
     **/
    public static void specification(Context context, Callback callback) {
        JSONObject obj = new JSONObject();
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/specification/all", obj, callback);
    }


    /**
     * 按文件名获取地质参数
     * 接口路径/specification/byFileName/{fileName}
     * 参数：fileName 文件名
     **/
    public static void specificationbyFileName(Context context, String fileName, Callback callback) {
        JSONObject obj = new JSONObject();
        // fileName becomes a path segment appended as given, and the JSONObject sent with it stays
        // empty.
        GatewayUtil.requestDataByGet(context, WebRoot.WEB_ROOT + "/specification/byFileName/" + fileName, obj, callback);
    }


    /**
     * 新增任务
     * @param fanModel       风机型号
     * @param remark         备注（描述）
     * @param projectName    勘察项目名称
     * @param province       省份名称
     */
    public static void addNewTask(Context context, String fanModel,String projectName,String province,String remark, Callback callback) {
        // The parameter order is fanModel, projectName, province, remark, unlike the order listed
        // in the doc comment above; all are Strings, so a swapped call compiles.
        Map<String,String> map = new HashMap<>();
        map.put("fanModel",fanModel);
        map.put("projectName",projectName);
        map.put("prospectExecutorAccountId",ConstantValues.CURRENT_UID);
        map.put("province",province);
        map.put("remark",remark);
        // 版本号使用当前时间戳
        long ver = (new Date().getTime());
        // Example: a call at epoch millisecond 1000 sends version "1000"; two calls within the
        // same millisecond send the same version.
        map.put("version",ver+"");
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT + "/web/api/task/own/add", map, callback);
    }


    /**
     * APP删除任务
     * @param id       任务ID
     */
    public static void deleteNewTask(Context context, String id, Callback callback) {
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        // The account id goes with the task id, read from CURRENT_UID as last loaded.
        map.put("prospectExecutorAccountId",ConstantValues.CURRENT_UID);
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT + "/web/api/task/own/del", map, callback);
    }



    /**
     * 搜索自建任务列表
     * 接口路径/web/api/task/own/searchList
     */
    public static void searchNewTaskList(Context context,String searchText,String prospectTaskType, Callback callback) {
        Map<String,String> map = new HashMap<>();
        map.put("pageNum","1");
        // Page 1 with 10000 rows, ten times getTaskList's page size, so a single request is taken
        // as the whole list.
        map.put("pageSize","10000");
        map.put("searchText",searchText);
        map.put("prospectTaskType",prospectTaskType);
        map.put("prospectExecutorAccountId",ConstantValues.CURRENT_UID);
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT + "/web/api/task/own/searchList", map, callback);
    }

    /**
     * 修改任务
     * 修改自建巡查任务，
     * 接口路径/web/api/task/own/update，
     * 参数：
     * 	id：任务的ID，
     * 	projectName：项目名称,
     * 	remark：任务的描述,
     * 	fanModel：风机型号,
     * 	province：省份
     **/

    public static void updateNewTask(Context context,String fanModel,String id,String projectName,
                                     String province,String remark,int status,
                                     Callback callback) {
        // Argument order here is fanModel, id, projectName, province, remark, then the int status;
        // the five Strings can be swapped without a compile error.
        Map<String,String> map = new HashMap<>();
        map.put("fanModel",fanModel);
        map.put("id",id);
        map.put("projectName",projectName);
        map.put("province",province);
        map.put("remark",remark);
        // 版本号使用当前时间戳
        long ver = (new Date().getTime());
        // A fresh clock reading, as in addNewTask, not the version the task was created with.
        map.put("version",ver+"");
        map.put("prospectExecutorAccountId",ConstantValues.CURRENT_UID);
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT + "/web/api/task/own/update", map, callback);
    }

    //获取风机型号列表

    public static void getfanModeList(Context context, Callback callback) {
        Map<String,String> map = new HashMap<>();
        // The model list request carries only the current user id.
        map.put("prospectExecutorAccountId",ConstantValues.CURRENT_UID);
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT + "/web/api/common/model/selectList", map, callback);
    }
    // ---------------运输角色选择列表----------
    public static void getUserRoteList(Context context, String loginName, Callback callback) {
        Map<String,String> map = new HashMap<>();
        // Sends loginName alone and reads nothing from ConstantValues.
        map.put("loginName",loginName);
        GatewayUtil.requestGateWayLast(context, WebRoot.WEB_ROOT + "/admin/api/carrier/searchList", map, callback);
    }
}
