/*
 * Shared constants: storage and lookup keys, intent action strings, result codes for recording and
 * playback, and file paths for recordings and a QR image. The path strings are built from the
 * external storage directory once, when the class is first loaded.
 */
package com.kk.studio.locksmith.utils;

import android.os.Environment;

public class LocalConstants {
	public static String APP_NAME = "suododo";
	public static String LATLNG="latlng";
	public static String PCD="pcd";
	public static String PCD_CODE="pcd_code";
	public static String UPDATE="UPDATE";
	//关闭支付成功和确认订单页面
	public static String FINISH_ACTIVITY_PAY_FINISH="com.kk.studio.locksmith.finish.topay";
	//通讯录详情页面按ID或者lat，lng 查询用户信息的请求mark
	public static String PHONE_BOOK="com.kk.studio.locksmith.phonebook";
	public static String CURRENT_CITY="current_city";
	/**
	 * Codes 100 to 105 are distinct ints, so a receiver can tell each recording or playback
	 * outcome apart.
	 */
	public static final int RECORD_SUCCESS=100;
	public static final int RECORD_FAIL=101;
	public static final int RECORD_TOO_SHORT=102;
	public static final int PLAY_COMPLETION=103;
	public static final int PLAY_ERROR=104;
	public static final int PAUSE=105;
	/**
	 * RECORDING_FILE is built from this value, so it must stay declared before RECORDING_FILE.
	 */
	public static final String RECORDING_PATH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/minerecord/";
	public static final String RECORDING_FILE=RECORDING_PATH+"record.m4a";
	public static final String PLAY_POSITION="position";
	public static final String QR_IMAGE_PATH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/wx_qr.png";
	/**
	 * Request code for the audio permission request; its value is 1.
	 */
	public static final int PERMISSIONS_REQUEST_FOR_AUDIO=0x00000001;
}
