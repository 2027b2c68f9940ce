/*
 * Server addresses: the host taken from UrlUtil and the photo path appended to it.
 */
package com.kk.studio.locksmith.utils;

public class AppConfig {
    public static String HOST_URL = UrlUtil.BASE_URL;
    //上传图片的地址
    public static String IMG_URL = HOST_URL+"fileResource/photo/";
}
