package com.kk.studio.locksmith.utils;

/**
 * The one address setting of the app: every HTTP call is built from BASE_URL.
 */
public class UrlUtil {
    /**
     * Host of the backend (web root, Retrofit API under BASE_URL + "mobile/", downloads, images).
     */
    public static String SERVER_HOST = "127.0.0.1";
    public static final String BASE_URL = "http://" + SERVER_HOST + ":18080/";

    /**
     * The WeChat AppID the bind QR asks WeChat to authorise; WeChat issues it to the app's owner.
     */
    public static final String WX_APP_ID = "";
    /**
     * Start of the WeChat OAuth authorise URL shown as the bind QR code. The caller appends
     * "&response_type=code&scope=snsapi_userinfo&state=<no>#wechat_redirect". WeChat then redirects
     * to the backend's bind callback (URL-encoded here), which the app itself never calls.
     */
    public static final String WX_QR = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=" + WX_APP_ID
            + "&redirect_uri=" + "http%3A%2F%2F" + SERVER_HOST + "%3A18080%2Fmobile%2FwxBind";
}
