/*
 * Finds this process's name by matching its pid against ActivityManager's running-process list;
 * returns null if the service or list is unavailable or nothing matches.
 */
package com.mirezo.freemeso.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class ApkHelper {

	/**获取进程名称*/
	public static String getProcessName(Context cxt){
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		if(null==am){
			return null;
		}
		List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		
		if(null==runningApps){
			return null;
		}
		for(RunningAppProcessInfo procInfo: runningApps){
			if(procInfo.pid==pid){
				return procInfo.processName;
			}
		}
		return null;
	}
}
