/*
 * Holds the two mutable base URLs of the backend APIs.
 */
package com.mirezo.freemeso.romote;

/**
 * web接口根路径
 */
public class WebRoot {
    public static String WEB_ROOT = "http://gateway.example:6080/prospectapi/";

    //状态数据接口
    public static String WEB_ROOT1 = "http://gateway.example:6080/monitorapi/";

}
