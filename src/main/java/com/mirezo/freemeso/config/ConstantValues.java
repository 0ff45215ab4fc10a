/*
 * Holds process-wide mutable state as public static fields, none of them final, so any code can
 * read or overwrite them. The fields cover the signed-in user's role, token, name, uid and phone,
 * and the ids of the current project, road, trace and driver card. They also hold a flag for trace
 * recording, hex colour strings and a line width for map drawing, and six integer project status
 * codes from 0 to 5.
 */
package com.mirezo.freemeso.config;

import com.amap.api.location.AMapLocation;

/**
 * 数据缓存
 */
public class ConstantValues {
	// 全局单位当前用户角色
	public static int CURRENT_USER_ROLE = 1;
	// 全局单位当前用户的token
	public static String CURRENT_TOKEN = "";
	// 全局单位当前名字
	public static String CURRENT_NAME = "";
	// 全局单位当前用户的uid
	public static String CURRENT_UID = "";
	// 全局单位当前用户的phone
	public static String CURRENT_PHONE = "";
	// 全局单位当前要执行的运单Id
	public static String CURRENT_PROJECT_ID = "";
	// 全局单位当前要执行运单中的线路Id
	public static String CURRENT_ROAD_ID = "";
	// 全局单位当前用户的正在执行的轨迹ID
	 public static String CURRENT_TRACE_ID = "";
	// 全局单位当前用户的正驾驶员卡的idCard
	public static String CURRENT_DRIVER_CARD_ID = "";
	// 全局单位当前用户的正驾驶员卡的id
	public static String CURRENT_DRIVER_ID = "";

	// 全局单位是否需要记录轨迹
	 public static boolean NEED_RECORD_TRACE = false;

	// 日常踩点颜色
	public static String CURRENT_POINT_COLOR = "#FF3B30";
	// 地图轨迹颜色
	public static String CURRENT_TRACE_COLOR = "#F9686E";
	// 地图轨迹宽度
	public static int CURRENT_TRACE_WIDTH = 2;
	// 离线地图颜色
	public static String OFFLINE_MAP_COLOR = "#FFA000";
	//挂载类货车
	public static String CURRENT_COLOR_GZL = "#F414FC";
	//电池类货车
	public static String CURRENT_COLOR_JZL ="#4BD863";
	//吊车类货车
	public static String CURRENT_COLOR_JCL= "#0B50A7";
	//信息类货车
	public static String  CURRENT_COLOR_XXL = "#7E5FFB";
	//其他材料
	public static String CURRENT_COLOR_QTL =  "#FE9400";
	
	
	
	/**
	 * Most recent location fix of the imported AMapLocation type. It has no initializer, so it
	 * stays null until some code assigns it, and readers must handle null.
	 */
	public static  AMapLocation lastLoc ;
	
	
	/**
	 * 当前可走里程
	 * */
	public static  double   currentMiles  ;

	
	/**
	 * 可执行运单里程
	 * */
	public static  int  CURRENT_PROJECT_STATUS_DOWNLOAD  =  0 ;

	/**
	 * 可执行运单里程
	 * */
	public static  int  CURRENT_PROJECT_STATUS_UPLOAD  =  1 ;

	/**
	 * 通过运单里程
	 * */
	public static  int  CURRENT_PROJECT_STATUS_RIGHT =  2 ;

	/**
	 * 拒绝运单里程
	 * */
	public static  int  CURRENT_PROJECT_STATUS_REFUSE  =  3 ;
	
	/**
	 * 完成里程
	 * */
	public static  int  CURRENT_PROJECT_STATUS_DONE  =  4 ;
	
	/**
	 * 正在执行运单里程
	 * */
	public static  int  CURRENT_PROJECT_STATUS_ING  =  5 ;
	
	
	
}
