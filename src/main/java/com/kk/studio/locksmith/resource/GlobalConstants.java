/*
 * Central holder of the app's fixed values: feature switches, server endpoints, message and status
 * codes, broadcast action names, extra and storage keys, file paths, content URIs and default
 * settings. Most string keys are built by appending a suffix to TAG, so they all share the class's
 * fully qualified name as a prefix. The only executable logic is the two XMPP getters. They read
 * the LocalDataStroage singleton and the UrlUtil.SERVER_HOST field on every call, so a change to
 * either takes effect on the next call. Nested classes group related constants and need no
 * instance of the outer class.
 */
package com.kk.studio.locksmith.resource;

import android.content.Context;
import android.net.Uri;

import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.UrlUtil;

/**
 * 与应用程序相关的全局静态常量
 */
public class GlobalConstants {

	/**
	 * Resolves to "com.kk.studio.locksmith.resource.GlobalConstants" when the class initialises.
	 * getName() is not a compile-time constant, so no TAG-derived string can serve as a switch
	 * case label. Moving or renaming this class changes the value of every key built from TAG.
	 */
	private static final String TAG = GlobalConstants.class.getName();

	public static final String GLOBALDEBUG_TAG = "GLOBALDEBUG";

	/**
	 * These switches are compile-time constants, so javac copies their values into each class that
	 * reads them and may drop code guarded by a false switch. Changing one requires recompiling
	 * every class that uses it, not just this file.
	 */
	public static final boolean INVOICE_FEATURE = false;
	public static final boolean XMPP_FEATURE = true;
	public static final boolean LOGIN_FEATURE = false;

	public static final boolean DEBUG_ABLE = false;

	public static final int NETWORK_NOT_AVALIABLE = 0x9999;

	/**
	 * Primary and backup endpoints are private and paired host with port. Callers reach them only
	 * through getXMPP_CONNECTION_IP and getXMPP_CONNECTION_PORT, which choose between the pairs.
	 */
	private static final String XMPP_CONNECTION_IP = "172.17.71.1";
	private static final int XMPP_CONNECTION_PORT = 5222;
	private static final String XMPP_CONNECTION_IP_BACKUP = "203.0.113.84";
	private static final int XMPP_CONNECTION_PORT_BACKUP = 8887;
	public static final String API_KEY = "1234567890";

	/**
	 * Returns UrlUtil.SERVER_HOST whenever it is non-null, whatever the main/backup flag says.
	 * Otherwise it asks LocalDataStroage.getInstance().isServerUrlIsMain(): true gives the primary
	 * host, false gives the backup host. The flag is read fresh on each call, so flipping it
	 * between calls switches hosts without a restart.
	 */
	public static String getXMPP_CONNECTION_IP() {
		if (UrlUtil.SERVER_HOST != null) return UrlUtil.SERVER_HOST;
		if (LocalDataStroage.getInstance().isServerUrlIsMain()) {
			return XMPP_CONNECTION_IP;
		} else {
			return XMPP_CONNECTION_IP_BACKUP;
		}
	}

	/**
	 * Picks the port from the same main/backup flag as the host getter but never looks at
	 * UrlUtil.SERVER_HOST. With an override host set, the port still follows the flag, for example
	 * the backup port when isServerUrlIsMain() is false. Callers must pair this with
	 * getXMPP_CONNECTION_IP in the same state to get a matching host and port.
	 */
	public static int getXMPP_CONNECTION_PORT() {
		if (LocalDataStroage.getInstance().isServerUrlIsMain()) {
			return XMPP_CONNECTION_PORT;
		} else {
			return XMPP_CONNECTION_PORT_BACKUP;
		}
	}

	/**
	 * 1000 * 60 * 2 = 120,000, which is two minutes when read as milliseconds. The product is
	 * computed in int and then widened to long. That fits here, but a larger product such as a
	 * 30-day span would overflow before widening unless one factor is written as a long literal.
	 */
	public static final long HEART_BEAT_INTERVAL = 1000 * 60 * 2;
	/**
	 * 1000 * 60 * 60 = 3,600,000, which is one hour in milliseconds. It is int arithmetic widened
	 * to long, as with HEART_BEAT_INTERVAL.
	 */
	public static final long LOCATION_TIMESTAMP = 1000 * 60 * 60;

	public static final String RTMP_CONNECTION_APP_NAME = "hello";

	// notification
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	/**
	 * Each notification key's value is the same text as its name, with no TAG prefix. Senders and
	 * readers must use these exact strings to find the same entry.
	 */
	public static final String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";
	public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";
	public static final String NOTIFICATION_CONTENT = "NOTIFICATION_CONTENT";
	public static final String NOTIFICATION_CREATOR = "NOTIFICATION_CREATOR";
	public static final String NOTIFICATION_CREATETIME = "NOTIFICATION_CREATETIME";

	// content values
	public static final String PASSWORD_HANDLE_FLAG = "PASSWORD_HANDLE_FLAG";

	// action
	public static final String ACTION_SHOW_NOTIFICATION = "org.androidpn.client.SHOW_NOTIFICATION";

	// message
	public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
	/**
	 * Message type codes are strings, not ints, so compare them with equals. Codes such as "1" and
	 * "11", or "8" and "81", share prefixes, which makes startsWith-style checks match the wrong
	 * type.
	 */
	public static final String MESSAGE_TYPE_LOCATE_STOP = "1";
	public static final String MESSAGE_TYPE_LOCATE_SETTINGS = "2";
	public static final String MESSAGE_TYPE_START_LOCATE = "3";
	public static final String MESSAGE_TYPE_ANNOUNCEMENT = "4";
	public static final String MESSAGE_TYPE_TASK = "5";
	public static final String MESSAGE_TYPE_IMAGE = "6";
	public static final String MESSAGE_TYPE_VIDEO = "7";
	public static final String MESSAGE_TYPE_REAL_VIDEO = "8";
	public static final String MESSAGE_TYPE_REAL_VIDEO_FAILED = "9";
	public static final String MESSAGE_TYPE_GET_SETTINGS = "11";
	public static final String MESSAGE_TYPE_UPLOAD_SOCKET_CONNECTION_INFO = "12";
	public static final String MESSAGE_TYPE_NOT_UPLOAD_SOCKET_CONNECTION_INFO = "13";
	/**
	 * Type "0" is listed after the others but is an ordinary member of the same code set, distinct
	 * from every other value above.
	 */
	public static final String MESSAGE_TYPE_MESSAGE = "0";
	public static final String MESSAGE_TYPE_SHEET = "81";
	public static final String MESSAGE_TYPE_CANCEL_SHEET = "82";
	public static final String MESSAGE_TYPE_LOCATE_SETTING = "83";
	public static final String PARAM_SEPARATE = "\\u007C";
	// xmpp message tag
	public static final String XMPP_MESSAGE_XMLNS = "attendance:iq:message";
	/**
	 * Namespace strings used to tell incoming message and reply payloads apart. They differ only
	 * in their final segment, so match the whole value.
	 */
	public static final String XMPP_REPLY_XMLNS = "attendance:iq:reply";

	/**
	 * Action names built as TAG plus a suffix. For example, ACTION_REQUEST_DISPOSE_STATE becomes
	 * "com.kk.studio.locksmith.resource.GlobalConstants.REQUEST_DISPOSE_STATE". Because they all
	 * share the class name as a prefix, they only match components compiled against this same
	 * class.
	 */
	public static final class BroadCastConstants {
		/**
		 * Sender and receiver must use the identical string. Matching is exact text comparison, so
		 * a suffix that differs only in spelling or punctuation is a different action.
		 */
		public static final String ACTION_REQUEST_DISPOSE_STATE = TAG
				+ ".REQUEST_DISPOSE_STATE";
		public static final String ACTION_RESPONSE_INFO = TAG
				+ ".RESPONSE_INFO";
		public static final String ACTION_REQUEST_EXTRA_BUNDLE_PREFIX = TAG
				+ ".ACTION_REQUEST_EXTRA_BUNDLE_PREFIX";

		public static final String ACTION_EXTRAS_REQUESTCODE = TAG
				+ ".EXRAS_REQUESTCODE";

		public static final String ACTION_RESPONSE_EXTRA_BUNDLE_PREFIX = TAG
				+ ".RESPONSE_EXTRA_BUNDLE_PREFIX";

		public static final String ACTION_BINDUSER_COMPLETE = TAG
				+ ".BINDUSER_COMPLETE";
		public static final String ACTION_UPLOAD_IMAGE_COMPLETE = TAG
				+ ".ACTION_UPLOAD_IMAGE_COMPLETE";

		public static final String ACTION_UPLOAD_VIDEO_COMPLETE = TAG
				+ ".ACTION_UPLOAD_VIDEO_COMPLETE";

		public static final String ACTION_UPLOAD_AUDIO_COMPLETE = TAG
				+ ".ACTION_UPLOAD_AUDIO_COMPLETE";

		// 上传发票完成
		public static final String ACTION_UPLOAD_INVOICE_COMPLETE = TAG
				+ ".ACTION_UPLOAD_INVOICE_COMPLETE";

		//报单完成
		public static final String ACTION_REPORT_ORDER_COMPLETE = TAG
				+ ".ACTION_REPORT_ORDER_COMPLETE";

		public static final String ACTION_UPLOAD_EINFO_COMPLETE = TAG
				+ ".ACTION_UPLOAD_EINFO_COMPLETE";

		public static final String ACTION_UPLOAD_ADVICE_COMPLETE = TAG
				+ ".ACTION_UPLOAD_ADVICE_COMPLETE";

		public static final String ACTION_UPLOAD_SHEETSTATUS_COMPLETE = TAG
				+ ".ACTION_UPLOAD_SHEETSTATUS_COMPLETE";

		public static final String ACTION_UPLOAD_AUTH_COMPLETE = TAG
				+ ".ACTION_UPLOAD_AUTH_COMPLETE";

		public static final String ACTION_UPLOAD_SHEETCOMPLETE_COMPLETE = TAG
				+ ".ACTION_UPLOAD_SHEETCOMPLETE_COMPLETE";

		public static final String ACTION_HANDLE_PASSWORD_COMPLETE = TAG
				+ ".ACTION_HANDLE_PASSWORD_COMPLETE";
		
		public static final String ACTION_REPORT_ORDER = TAG
				+ ".ACTION_REPORT_ORDER";
		
		public static final String ACTION_GET_STATISTICAL_COMPLETE= TAG
				+ ".ACTION_GET_STATISTICAL_COMPLETE";

		public static final String ACTION_LOCATION_RESULT = TAG
				+ ".ACTION_LOCATION_RESULT";

		public static final String ACTION_LOCATION_START = TAG
				+ ".ACTION_LOCATION_START";

		public static final String ACTION_LOCATION_SETTING = TAG
				+ ".ACTION_LOCATION_SETTING";

		public static final String ACTION_LOCATION_SETTING_START = TAG
				+ ".ACTION_LOCATION_SETTING_START";

		public static final String ACTION_LOCATION_SETTING_STOP = TAG
				+ ".ACTION_LOCATION_SETTING_STOP";

		public static final String ACTION_LOCATION_ANNOUNCEMENT = TAG
				+ ".ACTION_LOCATION_ANNOUNCEMENT";
		public static final String ACTION_LOCATION_TASK = TAG
				+ ".ACTION_LOCATION_TASK";

		public static final String ACTION_AUTO_REFUSE_SHEET = TAG
				+ ".ACTION_AUTO_REFUSE_SHEET";

		public static final String ACTION_AUTO_REFUSE_SHEET_COMPLETE = TAG
				+ ".ACTION_AUTO_REFUSE_SHEET_COMPLETE";

		public static final String ACTION_INPSECTION = TAG
				+ ".ACTION_INPSECTION";

		public static final String ACTION_INIT_INPSECTION = TAG
				+ ".ACTION_INIT_INPSECTION";

		public static final String ACTION_UPLOAD_VIDEO = TAG
				+ ".ACTION_UPLOAD_VIDEO";

		public static final String ACTION_REAL_VIDEO = TAG
				+ ".ACTION_REAL_VIDEO";

		public static final String ACTION_SERVICE_CRASHED = TAG
				+ ".ACTION_SERVICE_CRASHED";

		public static final String ACTION_UPDATE_VERSION = TAG
				+ ".ACTION_UPDATE_VERSION";
		
		public static final String ACTION_RECEIVE_HEART = TAG
				+ ".ACTION_RECEIVE_HEART";
		
		/**
		 * Heartbeat actions form a send/receive pair. ACTION_TEST_SEND_HEART is a separate name,
		 * so a component listening only for ACTION_SEND_HEART does not see it.
		 */
		public static final String ACTION_SEND_HEART = TAG + ".ACTION_SEND_HEART";
		
		/**
		 * 测试的时候手动触发心跳
		 */
		public static final String ACTION_TEST_SEND_HEART = TAG + ".ACTION_TEST_SEND_HEART";
		public static final String ACTION_XMPP_RECONNECT = TAG + ".ACTION_XMPP_RECONNECT";
		public static final String ACTION_WAKELOCK_HOLD = TAG + ".ACTION_WAKELOCK_HOLD";
		public static final String ACTION_WAKELOCK_RELEASE = TAG + ".ACTION_WAKELOCK_RELEASE";
		/**
		 * Names the extra that carries wakelock type bits, which take the ACTION_WAKELOCK_TYPE_*
		 * values below.
		 */
		public static final String ACTION_WAKELOCK_TYPE = TAG + ".ACTION_WAKELOCK_TYPE";
		/**
		 * The two wakelock types are distinct single bits (1 and 1 << 1 = 2), so they can be
		 * combined. CONNECT | LOCATE = 3, and each is tested with a mask, for example (type &
		 * ACTION_WAKELOCK_TYPE_LOCATE) != 0.
		 */
		public static final int ACTION_WAKELOCK_TYPE_CONNECT = 1;
		public static final int ACTION_WAKELOCK_TYPE_LOCATE = 1 << 1;

		public static final String ACTION_VIDEO_INVITE = TAG
				+ ".ACTION_VIDEO_INVITE";

		public static final String ACTION_VIDEO_INVITE_FAILED = TAG
				+ ".ACTION_VIDEO_INVITE_FAILED";

		public static final String ACTION_BINDERUSER_EXTRAS_PHONENUMBER = TAG
				+ ".ACTION_BINDERUSER_EXTRAS_PHONENUMBER";

		public static final String ACTION_BINDERUSER_EXTRAS_PASSWORD = TAG
				+ ".ACTION_BINDERUSER_EXTRAS_PASSWORD";

		public static final String ACTION_START_PLAY_REAL_VIDEO = TAG + "ACTION_START_PLAY_REAL_VIDEO";
		public static final String ACTION_STOP_REAL_VIDEO_FROM_REMOTE = TAG + "ACTION_STOP_REAL_VIDEO_FROM_REMOTE";
		public static final String ACTION_SHEET = TAG + ".ACTION_SHEET";
		public static final String ACTION_REVOKE_SHEET = TAG + ".ACTION_REVOKE_SHEET";
		public static final String ACTION_SHEET_NO = TAG + ".ACTON_SHEET_NO";
		public static final String ACTION_SHEET_STATUS = TAG
				+ ".ACTION_SHEET_STATUS";
		public static final String ACTION_SHEET_DESC = TAG
				+ ".ACTION_SHEET_DESC";

		public static final String ACTION_GET_AUDIO_TOPICS = TAG
				+ ".ACTION_GET_AUDIO_TOPICS";
	}

	/**
	 * A non-static inner class, but its fields are compile-time int constants. Callers read them
	 * as GlobalConstants.HttpRequestConstants.X without creating any instance.
	 */
	public final class HttpRequestConstants {

		/**
		 * Response codes run 1 to 4 and 6 to 9. Request codes are 5 and 16 to 27. No value appears
		 * in both sets, so one int field can carry either kind without ambiguity.
		 */
		public static final int RESPONSECODE_HTTP_NOT_FOUND$HTTP_BAD_GATEWAY = 1;
		public static final int RESPONSECODE_HTTP_FORBIDDEN = 2;
		public static final int RESPONSECODE_IOException = 3;
		public static final int RESPONSECODE_ParseException = 4;

		public static final int RESPONSECODE_IllegalStateException = 6;
		public static final int RESPONSECODE_IllegalArgumentException = 7;
		public static final int RESPONSECODE_NullPointerException = 8;
		public static final int RESPONSECODE_ClientProtocolException = 9;

		/**
		 * 10,000, which is ten seconds if the consumer takes milliseconds.
		 */
		public static final int CONNECT_TIME_OUT = 10000;
		/**
		 * Each request code is distinct, so a result handler can switch on it. Adding a code
		 * requires a value not already used here or among the response codes above.
		 */
		public static final int REQUESTCODE_BINDUSER = 5;
		public static final int REQUESTCODE_UPLOADIMAGE = 16;
		public static final int REQUESTCODE_UPLOADVIDEO = 17;
		public static final int REQUESTCODE_UPLOADEINFO = 18;
		public static final int REQUESTCODE_UPLOADADVICE = 19;
		public static final int REQUESTCODE_UPLOAD_SHEETSTATUS = 20;
		public static final int REQUESTCODE_UPLOAD_AUTHMSG = 21;
		public static final int REQUESTCODE_UPLOAD_SHEETCOMPLETE = 22;
		public static final int REQUESTCODE_UPLOADAUDIO = 23;
		public static final int REQUESTCODE_UPLOAD_INVOICE = 24;
		public static final int REQUESTCODE_GET_TOPICS = 25;
		public static final int REQUESTCODE_GET_STATISTICAL = 26;
		public static final int REQUESTCODE_HANDLE_PASSWORD = 27;
	}

	/**
	 * Keys for request parameters and extras. Most are TAG-prefixed, as with BroadCastConstants.
	 */
	public static final class HttpParams {

		public static final String NEW_VERSION = TAG + ".NEW_VERSION";
		public static final String NEW_VERSION_URL = TAG + ".NEW_VERSION_URL";
		/**
		 * Unlike its neighbours, NEW_VERSION_DESCS is a bare literal with no TAG prefix, so its
		 * value stays the same if the class moves.
		 */
		public static final String NEW_VERSION_DESCS = "new_version_desc";

		public static final String BINDERUSER_EXTRAS_PASSWORD = TAG
				+ ".BINDERUSER_EXTRAS_PASSWORD";

		public static final String BINDERUSER_EXTRAS_PHONENUMBER = TAG
				+ ".BINDERUSER_EXTRAS_PHONENUMBER";

		public static final String FIND_PASSWORD_CELLPHONE = TAG
				+ ".FIND_PASSWORD_CELLPHONE";

		public static final String UPLOAD_IMAGE_EXTRAS_FILE_PATH = TAG
				+ ".UPLOAD_IMAGE_EXTRAS_FILE_PATH";

		public static final String UPLOAD_VIDEO_EXTRAS_FILE_PATH = TAG
				+ ".UPLOAD_VIDEO_EXTRAS_FILE_PATH";

		public static final String UPLOAD_IMAGE_EXTRAS_FILE_DESCRIPTION = TAG
				+ ".UPLOAD_IMAGE_EXTRAS_FILE_DESCRIPTION";

		public static final String UPLOAD_VIDEO_EXTRAS_FILE_DESCRIPTION = TAG
				+ ".UPLOAD_VIDEO_EXTRAS_FILE_DESCRIPTION";
		public static final String VIDEO_RECODE_TIME = TAG
				+ ".VIDEO_RECODE_TIME";

		public static final String UPLOAD_ADVICE_EXTRAS_ECODE = TAG
				+ ".UPLOAD_ADVICE_EXTRAS_ECODE";

		public static final String UPLOAD_ADVICE_EXTRAS_DESCRIPTION = TAG
				+ ".UPLOAD_ADVICE_EXTRAS_DESCRIPTION";

		public static final String UPLOAD_ADVICE_EXTRAS_VERSION = TAG
				+ ".UPLOAD_ADVICE_EXTRAS_VERSION";

		public static final String UPLOAD_SHEET_NO = TAG + ".UPLOAD_SHEET_NO";
		public static final String UPLOAD_SHEET_STATUS = TAG
				+ ".UPLOAD_SHEET_STATUS";

		public static final String UPLOAD_SHEET_EXTRAS_DESCRIPTION = TAG
				+ ".UPLOAD_SHEET_EXTRAS_DESCRIPTION";

		public static final String INVOICE_CORPNAME = TAG + ".INVOICE_CORPNAME";
		public static final String INVOICE_FACEAMOUNT = TAG
				+ ".INVOICE_FACEAMOUNT";
		public static final String INVOICE_CUSTADDR = TAG + ".INVOICE_CUSTADDR";
		public static final String INVOICE_CUSTNAME = TAG + ".INVOICE_CUSTNAME";
		public static final String INVOICE_CUSTTEL = TAG + ".INVOICE_CUSTTEL";

		public static final String UPLOAD_AUTH_TYPE = TAG + ".UPLOAD_AUTH_TYPE";
		public static final String UPLOAD_AUTH_VALUE = TAG
				+ ".UPLOAD_AUTH_VALUE";
		public static final String UPLOAD_IDCARD_VALUE = TAG
				+ ".UPLOAD_IDCARD_VALUE";
		public static final String UPLOAD_PLATE_VALUE = TAG
				+ ".UPLOAD_PLATE_VALUE";
		public static final String UPLOAD_OTHER_VALUE = TAG
				+ ".UPLOAD_OTHER_VALUE";

		public static final String UPLOAD_COMPLETE_UNLOCKFEE = TAG
				+ ".UPLOAD_COMPLETE_UNLOCKFEE";
		public static final String UPLOAD_COMPLETE_REPAIRFEE = TAG
				+ ".UPLOAD_COMPLETE_REPAIRFEE";
		public static final String UPLOAD_COMPLETE_REPLACEFEE = TAG
				+ ".UPLOAD_COMPLETE_REPLACEFEE";
		public static final String UPLOAD_COMPLETE_KEYFEE = TAG
				+ ".UPLOAD_COMPLETE_KEYFEE";
		public static final String UPLOAD_COMPLETE_ADDEDFEE = TAG
				+ ".UPLOAD_COMPLETE_ADDEDFEE";

		public static final String AUDIO_RECODE_TIME = TAG
				+ ".AUDIO_RECODE_TIME";

		public static final String AUDIO_COMPLETED = TAG + ".AUDIO_COMPLETED";

		public static final String AUDIO_TOPIC_CONTENT = TAG
				+ ".AUDIO_TOPIC_CONTENT";

		public static final String AUDIO_TOPIC_TIME = TAG + ".AUDIO_TOPIC_TIME";

		public static final String MODIFY_PASSWORD_NEWPWD = TAG
				+ ".MODIFY_PASSWORD_NEWPWD";
	}

	/**
	 * Sheet status codes held as strings. They are compared by equals, so "31" and "3" are
	 * unrelated values even though one begins with the other.
	 */
	public final static class SheetStatusCode {

		/**
		 * 初始状态
		 */
		public final static String NO_ORDER_SHEET = "0";
		/**
		 * 平台下单
		 */
		public final static String YES_ORDER_SHEET = "1";
		/**
		 * 已下单发送
		 */
		public final static String YES_SEND_SHEET = "2";
		/**
		 * 已拒单
		 */
		public final static String REFUSE_SHEET = "3";
		/**
		 * 已接单
		 */
		public final static String ACCEPT_SHEET = "4";
		/**
		 * 到达现场
		 */
		public final static String EMPLOYEE_ARRIVAL = "5";
		/**
		 * 暂停
		 */
		public final static String PAUSE_SHEET = "6";
		/**
		 * 处理中
		 */
		public final static String SHEET_HANDLE = "7";
		/**
		 * 完成
		 */
		public final static String COMPLETE_SHEET = "8";
		/**
		 * 失败
		 */
		public final static String FAIL_SHEET = "9";
		/**
		 * 发送短信
		 */
		public final static String SEND_MESSAGE = "10";

		/**
		 * 已撤单
		 */
		public final static String CANCEL_SHEET = "11";

		/**
		 * 自动拒单
		 */
		public final static String AUTO_REFUSE_SHEET = "31";
		
		/**
		 * "61" sits beside PAUSE_SHEET "6" in the same prefix pattern that AUTO_REFUSE_SHEET "31"
		 * shares with REFUSE_SHEET "3". Only exact string matches tell them apart.
		 */
		public final static String GO_ON_SHEET = "61";
	}

	/**
	 * Lookup tables that turn a status code into display text by shared index.
	 */
	public final static class SheetStatus {
		/**
		 * status and statusText are parallel arrays of 15 entries each. Find a code's index in
		 * status and read the same index in statusText. For example, "4" is at index 4 and maps to
		 * 已接单, and "11" is at index 11 and maps to 已撤单. Adding or removing an entry in one array
		 * without the other shifts every later pairing.
		 */
		public final static String[] status = { "0", "1", "2", "3", "4", "5",
				"6", "7", "8", "9", "10", "11", "12", "13", "31"};
		public final static String[] statusText = { "未下单", "已下单", "派单中",
				"已拒单", "已接单", "到达客户现场", "暂停", "正在处理", "已结单", "结单失败", "发送短信", "已撤单",
				"自动拒单", "待支付","分享下单"};

		/**
		 * manualText pairs by index with manualResul below, four entries each. Unlike status, it
		 * is not final, so its contents and even the array reference can be reassigned at run
		 * time.
		 */
		public static String[] manualText = { "已转人工", "已结单", "已撤单", "结单失败" };

		/**
		 * Each non-blank entry is a status code matching SheetStatusCode. Index 1 "8" is
		 * COMPLETE_SHEET for 已结单, index 2 "11" is CANCEL_SHEET for 已撤单, and index 3 "9" is
		 * FAIL_SHEET for 结单失败. Index 0 holds a single space, not a code, so a lookup by code never
		 * lands on 已转人工.
		 */
		public static String[] manualResul = { " ", "8", "11", "9" };
	}

	/**
	 * Holds the same "NO" text as SocketConnectionConstants.NETWORK_CONNECTION_NO, so either
	 * constant compares equal to the other.
	 */
	public final static class HttpConnectionConstants {
		public static final String NETWORK_CONNECTION_NO = "NO";
	}

	/**
	 * Auth type codes "1" to "3" as strings.
	 */
	public final static class AuthType {
		public static final String AUTH_ID = "1";
		public static final String AUTH_PLATE = "2";
		public static final String AUTH_OTHER = "3";

	}

	/**
	 * Operation codes mix digit strings ("0" to "6") and single letters. All are Strings and
	 * compared by equals.
	 */
	public final static class UserOperationSheetConstants {
		public static final String USER_OPERATION_SLIDE_SHEET = "0";
		public static final String USER_OPERATION_ACCEPT_SHEET = "1";
		public static final String USER_OPERATION_ACCEPT_UPLOAD_IMAGE = "2";
		/**
		 * The letter codes are single uppercase characters. A lowercase "r" would not match.
		 */
		public static final String USER_OPERATION_REFUSE_SHEET = "R";
		/**
		 * 客户提供的相关证件
		 */
		public static final String USER_OPERATION_AUTH = "3";
		/**
		 * 处理成功
		 */
		public static final String USER_OPERATION_SHEET_SUCCESS = "4";
		/**
		 * 处理失败
		 */
		public static final String USER_OPERATION_SHEET_FAILED = "5";

		public static final String USER_OPERATION_SHEET_LAST_UPLOAD_IMAGE = "6";

		public static final String USER_OPERATION_CANCEL_SHEET = "C";
		
		public static final String USER_OPERATION_CONTINUE_SHEET = "C";
		
		public static final String USER_OPERATION_SUCCESS = "S";
		
		public static final String USER_OPERATION_SHEET_COMPLETE_SUCCESS = "X";
		
		public static final String USER_OPERATION_SHEET_COMPLETE_FAILED = "Z";
		
		public static final String USER_OPERATION_PAUSE_SHEET = "P";
		
		public static final String USER_OPERATION_FAILED = "F";
		

	}

	/**
	 * Paths are relative and end with "/", so a file name is appended directly. For example,
	 * LOG_PATH + LOG_CRASH gives "locksmith/logs/crashed_message.txt" and IMAGE_PATH + "a.jpg"
	 * gives "locksmith/image/a.jpg". Removing the trailing slash would join the directory and file
	 * names into one segment.
	 */
	public static final class FilePathConstants {
		public static final String IMAGE_PATH = "locksmith/image/";
		public static final String LOG_PATH = "locksmith/logs/";
		public static final String VIDEO_PATH = "locksmith/video/";

		/**
		 * Bare file names meant to be placed under LOG_PATH.
		 */
		public static final String LOG_SOCKET = "socket_connection_info.txt";
		public static final String LOG_USER = "user_operation_info.txt";
		public static final String LOG_HTTP = "http_connection_info.txt";
		public static final String LOG_CRASH = "crashed_message.txt";
	}

	/**
	 * These top-level keys are bare literals. Unlike the TAG-built keys, their values do not
	 * depend on the class name.
	 */
	public static final String SHARED_PREFERENCE_NAME = "kst_preferences";
	public static final String IMAGE_PATH = "IMAGE_PATH";
	public static final String VIDEO_PATH = "VIDEO_PATH";
	public static final String MESSAGE_CONTENT = "MESSAGE_CONTENT";

	public static final String IS_TASK = "IS_TASK";
	public static final String IS_ANNOUNCE = "IS_ANNOUNCE";
	public static final String SETTINGS_NOTIFICATION_ENABLED = "SETTINGS_NOTIFICATION_ENABLED";

	/**
	 * Sheet keys are plain names equal to their own text, with no prefix.
	 */
	public static final String SHEET_NO = "SHEET_NO";
	public static final String SHEET_CUST_ADDR = "SHEET_CUST_ADDR";
	public static final String SHEET_CUST_LATLNG = "SHEET_CUST_LATLNG";
	public static final String SHEET_MONEY = "SHEET_MONEY";
	public static final String SHEET_REVOKE_REASON = "SHEET_REVOKE_REASON";
	public static final String SHEET_REVOKE_TIME = "SHEET_REVOKE_TIME";

	public static final String VIDEO_INVITE_CONTENT = "VIDEO_INVITE_CONTENT";

	public static final String VIDEO_INVITE_USER = "VIDEO_INVITE_USER";

	/**
	 * Storage-related constants: provider authority, URI matcher codes, content URIs, table names,
	 * preference keys, and default values for settings.
	 */
	public static final class StorageConstants {

		/**
		 * The authority string is the host part of every content URI below. Changing it changes
		 * all three URIs in step.
		 */
		public static final String AUTHORITY = "com.kk.studio.locksmith.storage.SQLiteProvider";

		/**
		 * 0x1001, 0x1002 and 0x1003 are 4097, 4098 and 4099, distinct codes so a matcher can tell
		 * the three URIs apart.
		 */
		public static final int MATCHER_NOTIFICATION = 0x1001;
		public static final int MATCHER_LOCATE = 0x1002;
		public static final int MATCHER_AUDIO = 0x1003;

		public static final Uri URI_NOTIFICATION = Uri.parse("content://"
				+ AUTHORITY + "/" + "kst_sheets");
		public static final Uri URI_LOCATE = Uri.parse("content://" + AUTHORITY
				+ "/" + "kst_locate");

		public static final Uri URI_AUDIO = Uri.parse("content://" + AUTHORITY
				+ "/" + "kst_audio");

		public static final String LOCALDATA_STORAGE_LABEL = "kst";

		/**
		 * Context.MODE_PRIVATE limits the storage file to the calling app's own user ID.
		 */
		public static final int LOCALDATA_STORAGE_MODE = Context.MODE_PRIVATE;

		/**
		 * Keys from here on are TAG plus a suffix, like the broadcast actions. Stored values keep
		 * whatever key was used when they were written, so changing a suffix or moving the class
		 * stops old entries from being found under the new key.
		 */
		public static final String TERMINAL_NO = TAG + ".TERMINAL_NO";

		public static final String TERMINAL_PRODUCT = TAG + ".TERMINAL_PRODUCT";

		public static final String TERMIANL_STATUS = TAG + ".TERMIANL_STATUS";

		public static final String AUTO_BIND = TAG + ".AUTO_BIND";

		public static final String SOCEKT_CONNECTION_INFO_UPLOAD = TAG
				+ "SOCEKT_CONNECTION_INFO_UPLOAD";
		public static final String RING_FILE_NAME = TAG + ".RING_FILE_NAME";

		public static final String RING_FILE_PATH = TAG + ".RING_FILE_PATH";

		public static final String XMPP_AUTO_BIND = TAG + ".XMPP_AUTO_BIND";

		public static final String CAMERA_PIXES = TAG + ".CAMERA_PIXES";

		public static final String COMPRESS_QUALITY = TAG + ".COMPRESS_QUALITY";

		public static final String BIND_PASSWORD = TAG + ".BIND_PASSWORD";

		public static final String STATE = TAG + ".STATE";

		public static final String RESULT = TAG + ".RESULT";

		public static final String TERMINALID = TAG + ".TERMINALID";

		public static final String LOCATION_FLAG = TAG + ".LOCATION_FLAG";

		public static final String LAST_LOCATE_TIME = TAG
				+ ".LAST_LOCATE_TIME";

		public static final String LAST_LOCATE_OFFSET = TAG
				+ ".LAST_LOCATE_OFFSET";

		public static final String LAST_HEART_BEAT = TAG + ".LAST_HEART_BEAT";

		public static final String APP_VERSION_CHECK_DAY = TAG
				+ ".APP_VERSION_CHECK_DAY";

		public static final String APP_VERSION_TODAY_CHECKED = TAG
				+ ".APP_VERSION_TODAY_CHECKED";

		public static final String HAS_VIDEO = TAG + ".HAS_VEDIO";

		public static final String SERVER_HTTP_URL = TAG + ".SERVER_HTTP_URL";

		public static final String LAST_LOCATE_DESCRIPTION = TAG
				+ ".LAST_LOCATE_DESCRIPTION";

		/**
		 * Bare table names that match the last path segment of URI_NOTIFICATION, URI_LOCATE and
		 * URI_AUDIO respectively.
		 */
		public static final String TABLENAME_NOTIFICATION = "kst_sheets";

		public static final String TABLENAME_LOCATE = "kst_locate";

		public static final String TABLENAME_AUDIO = "kst_audio";

		public static final String INSPECT_VIBRATE_COUNT = TAG
				+ ".INSPECT_VIBRATE_COUNT";

		public static final String INSPECT_VIBRATE_MAXCOUNT = TAG
				+ ".INSPECT_VIBRATE_MAXCOUNT";

		public static final String INSPECT_VIBRATE_TIME = TAG
				+ ".INSPECT_VIBRATE_TIME";

		public static final String INSPECT_VIBRATE_INTERVAL = TAG
				+ ".INSPECT_VIBRATE_INTERVAL";

		public static final String INSPECT_TYPE = TAG + ".INSPECT_TYPE";

		public static final String INSPECT_FLOW_ID = TAG + ".INSPECT_FLOW_ID";

		public static final String IMAGE_PATHS = TAG + ".IMAGE_PATHS";

		public static final String IMAGE_TYPE = TAG + ".IMAGE_TYPE";

		public static final String AUDIO_TOPICS = TAG + ".AUDIO_TOPICS";
		public static final String AUDIO_INTER_MIN = TAG + ".AUDIO_INTER_MIN";
		public static final String AUDIO_INTER_MAX = TAG + ".AUDIO_INTER_MAX";

		public static final String LAST_LOCATE_LONGITUDE = TAG
				+ ".LAST_LOCATE_LONGITUDE";
		public static final String LAST_LOCATE_LATITUDE = TAG
				+ ".LAST_LOCATION_LATITUDE";

		public static final String APP_HAS_NEW_VERSION = TAG
				+ ".APP_HAS_NEW_VERSION";

		/**
		 * ISFORCE_UPDATE and APP_NEW_VERSION_DESC are bare literals with no TAG prefix, unlike the
		 * neighbouring version keys.
		 */
		public static final String ISFORCE_UPDATE = "version_isforce_update";
		public static final String APP_NEW_VERSION_DESC = "version_description";

		public static final String LAST_LOCATE_SUCCESS_TIME = TAG
				+ ".LAST_LOCATE_SUCCESS_TIME";

		public static final String LOCAL_REAL_VIDEO_WIDTH = TAG
				+ ".LOCAL_REAL_VIDEO_WIDTH";

		public static final String LOCAL_REAL_VIDEO_HEIGHT = TAG
				+ ".LOCAL_REAL_VIDEO_HEIGHT";

		public static final String LOCAL_REAL_VIDEO_FPS = TAG
				+ ".LOCAL_REAL_VIDEO_FPS";

		public static final String LOCAL_REAL_VIDEO_NET_WIDTH = TAG
				+ ".LOCAL_REAL_VIDEO_NET_WIDTH";

		public static final String LOCAL_REAL_VIDEO_ENABLE = TAG
				+ ".LOCAL_REAL_VIDEO_ENABLE";

		public static final String LOCAL_REAL_AUDIO_ENABLE = TAG
				+ ".LOCAL_REAL_AUDIO_ENABLE";

		public static final String REMOTE_REAL_VIDEO_WIDTH = TAG
				+ ".REMOTE_REAL_VIDEO_WIDTH";

		public static final String REMOTE_REAL_VIDEO_HEIGHT = TAG
				+ ".REMOTE_REAL_VIDEO_HEIGHT";

		public static final String REMOTE_REAL_VIDEO_FPS = TAG
				+ ".REMOTE_REAL_VIDEO_FPS";

		public static final String REMOTE_REAL_VIDEO_ENABLE = TAG
				+ ".REMOTE_REAL_VIDEO_ENABLE";

		public static final String REMOTE_REAL_AUDIO_ENABLE = TAG
				+ ".REMOTE_REAL_AUDIO_ENABLE";

		// locatesetting
		public static final String LOCATE_SETTING_GPSTIMEOUT = TAG
				+ ".LOCATE_SETTING_GPSTIMEOUT";

		public static final String LOCATE_SETTING_LISTENSPACE = TAG
				+ ". LOCATE_SETTING_LISTENSPACE";

		public static final String LOCATE_SETTING_MINDISTANCE = TAG
				+ ". LOCATE_SETTING_MINDISTANCE";

		public static final String LOCATE_SETTING_ACCURACY = TAG
				+ ". LOCATE_SETTING_ACCURACY";

		public static final String LOCATE_SETTING_ISUPLOAD = TAG
				+ ". LOCATE_SETTING_ISUPLOAD";

		public static final String LOCATE_SETTING_LOCATETYPE = TAG
				+ ". LOCATE_SETTING_LOCATETYPE";

		public static final String LOCATE_SETTING_ADD_LOCATION_TIME = TAG
				+ ".LOCATE_SETTING_ADD_LOCATION_TIME";

		public static final String LOCATE_SETTING_DELETE_LOCATION_TIME = TAG
				+ ".LOCATE_SETTING_DELETE_LOCATION_TIME";

		public static final String LOCATE_SETTING_AUTO_OPEN_GPS = TAG
				+ ".LOCATE_SETTING_AUTO_OPEN_GPS";
		public static final String LOCATE_SETTING_AUTO_OPEN_MOBILE_NET = TAG
				+ ".LOCATE_SETTING_AUTO_OPEN_MOBILE_NET";
		public static final String LOCATE_SETTING_AUTO_OPEN_WIFI = TAG
				+ ".LOCATE_SETTING_AUTO_OPEN_WIFI";
		public static final String LOCATE_SETTING_LOCATION_TECH = TAG
				+ ".LOCATE_SETTING_LOCATION_TECH";
		public static final String LOCATE_SETTING_LOCATION_TIME = TAG
				+ ".LOCATE_SETTING_LOCATION_TIME";
		public static final String LOCATE_SETTING_LOCATION_WORKDAY = TAG
				+ ".LOCATE_SETTING_LOCATION_WORKDAY";
		public static final String LOCATE_SETTING_IS_LOCATION = TAG
				+ ".LOCATE_SETTING_IS_LOCATION";

		public static final String LOCATE_SETTING_IS_ONLY_NEED_BEIDOU = TAG
				+ ".LOCATE_SETTING_IS_ONLY_NEED_BEIDOU";

		public static final String LOCATE_SETTING_LOCATION_SPACE = TAG
				+ ".LOCATE_SETTING_LOCATION_SPACE";

		public static final String SETTING_VERSION = TAG + ".SETTING_VERSION";

		public static final String LOCATE_SETTING_LOCATION_POWER = TAG
				+ ".LOCATE_SETTING_LOCATION_POWER";

		public static final String REACH_SITE_TIME = TAG + ".REACH_SITE_TIME";

		public static final String FINISH_SHEET_TIME = TAG
				+ ".FINISH_SHEET_TIME";

		/**
		 * Holds exactly the same string as SETTING_VERSION, TAG + ".SETTING_VERSION", so both
		 * constants address one and the same key.
		 */
		public static final String DEFAULT_SETTING_VERSION = TAG
				+ ".SETTING_VERSION";

		/**
		 * Defaults for location settings, typed as long, int, boolean or String. A reader must
		 * fetch each with the matching typed getter, or the stored value and the default will not
		 * agree in type.
		 */
		public static final long DEFAULT_LOCATE_SETTING_ACCURACY = 100;

		public static final long DEFAULT_LOCATE_SETTING_LISTENSPACE = 10;
		public static final String DEFAULT_LOCATE_SETTING_ADD_LOCATION_TIME = "";

		public static final String DEFAULT_LOCATE_SETTING_DELETE_LOCATION_TIME = "";

		public static final long DEFAULT_LOCATE_SETTING_MINDISTANCE = 0;

		/**
		 * Units are not fixed here. The value 60 gives one minute only if the consumer reads it as
		 * seconds.
		 */
		public static final long DEFAULT_LOCATE_SETTING_GPSTIMEOUT = 60;

		public static final int DEFAULT_LOCATE_SETTING_LOCATETYPE = 3;

		public static final boolean DEFAULT_LOCATE_SETTING_ISUPLOAD = true;

		public static final boolean DEFAULT_LOCATE_SETTING_AUTO_OPEN_GPS = true;

		public static final boolean DEFAULT_LOCATE_SETTING_AUTO_OPEN_MOBILE_NET = true;

		public static final boolean DEFAULT_LOCATE_SETTING_AUTO_OPEN_WIFI = false;

		public static final String DEFAULT_LOCATE_SETTING_LOCATION_TECH = "native";

		/**
		 * The window spans the whole day, written as start "00:00" and end "24:00" joined by a
		 * hyphen.
		 */
		public static final String DEFAULT_LOCATE_SETTING_LOCATION_TIME = "00:00-24:00";

		/**
		 * Lists all seven English weekday names, comma-separated with no spaces. Splitting on ","
		 * yields seven entries, and a name is matched by its exact spelling and case.
		 */
		public static final String DEFAULT_LOCATE_SETTING_LOCATION_WORKDAY = "Monday,Tuesday,Wednesday,Thursday,Friday,Saturday,Sunday";

		public static final boolean DEFAULT_LOCATE_SETTING_IS_LOCATION = true;

		public static final boolean DEFAULT_LOCATE_SETTING_IS_ONLY_NEED_BEIDOU = false;

		public static final int DEFAULT_LOCATE_SETTING_LOCATION_SPACE = 5;

		/**
		 * 统计字段
		 */
		public static final String STAT_LAST_MONTH = TAG + ".STAT_LAST_MONTH";

		/**
		 * 统计字段
		 */
		public static final String STAT_CURR_MONTH = TAG + ".STAT_CURR_MONTH";

		/**
		 * 统计字段
		 */
		public static final String STAT_CURR_DAY = TAG + ".STAT_CURR_DAY";

		/**
		 * 报单时存在的单号
		 */
		public static final String REPORT_ORDER_NO = TAG + ".REPORT_ORDER_NO";

		/**
		 * The audio interval defaults keep the minimum (30) below the maximum (120). Any
		 * replacement pair must keep min <= max for a range check to be satisfiable.
		 */
		public static final int DEFAULT_AUDIO_INTER_MIN = 30;

		public static final int DEFAULT_AUDIO_INTER_MAX = 120;

		/**
		 * Local capture defaults to 176 x 144 and remote to 320 x 240, both at 15 frames per
		 * second. Width and height are separate ints, so changing one alone alters the aspect
		 * ratio.
		 */
		public static final int DEFAULT_LOCAL_REAL_VIDEO_WIDTH = 176;

		public static final int DEFAULT_LOCAL_REAL_VIDEO_HEIGHT = 144;
		public static final int DEFAULT_REMOTE_REAL_VIDEO_WIDTH = 320;
		public static final int DEFAULT_REMOTE_REAL_VIDEO_HEIGHT = 240;

		public static final int DEFAULT_REMOTE_REAL_VIDEO_FPS = 15;
		public static final int DEFAULT_LOCAL_REAL_VIDEO_FPS = 15;

		/**
		 * A single int of 200,000. Its unit is set by whichever code reads
		 * LOCAL_REAL_VIDEO_NET_WIDTH.
		 */
		public static final int DEFAULT_LOCAL_REAL_VIDEO_NET_WIDTH = 200000;

		public static final boolean DEFAULT_LOCAL_REAL_VIDEO_ENABLE = true;

		public static final boolean DEFAULT_LOCAL_REAL_AUDIO_ENABLE = true;

		public static final boolean DEFAULT_REMOTE_REAL_VIDEO_ENABLE = false;

		public static final boolean DEFAULT_REMOTE_REAL_AUDIO_ENABLE = true;
	}

	public final static class SocketConnectionConstants {
		/**
		 * Connection status tokens. SOCKET_CONNECTION_FINISHED includes a trailing carriage
		 * return, so an exact match needs that character too. The others are "D" followed by a
		 * code, where "D-1" and "D1" differ only by the minus sign.
		 */
		public static final String SOCKET_CONNECTION_FINISHED = "DX\r";
		public static final String SOCKET_CONNECT_DISCONNECTED = "D0";
		public static final String SOCKET_CONNECT_DISCONNECTED_BY_REMOTE_SERVER = "D-1";
		public static final String SOCKET_CONNECT_SUCCESS = "D1";
		public static final String SOCKET_REGISTER_SUCCESS = "D2";
		public static final String SOCKET_LOGIN_SUCCESS = "D3";
		public static final String SOCKET_CONNECT_FAILED = "D4";
		public static final String SOCKET_REGISTER_FAILED = "D5";
		public static final String SOCKET_LOGIN_FAILED = "D6";

		/**
		 * Network type labels. NETWORK_CONNECTION_OTHER is the single letter "W", not a
		 * spelled-out word.
		 */
		public static final String NETWORK_CONNECTION_3G = "3G";
		public static final String NETWORK_CONNECTION_2G = "2G";
		public static final String NETWORK_CONNECTION_WIFI = "WIFI";
		public static final String NETWORK_CONNECTION_OTHER = "W";
		/**
		 * Equal in value to HttpConnectionConstants.NETWORK_CONNECTION_NO, so either can be
		 * compared against a reported network state.
		 */
		public static final String NETWORK_CONNECTION_NO = "NO";

		public static final String SOCKET_RECONNECTION_COUNT = "C";
	}

	/**
	 * Bare lowercase field names with no TAG prefix, matched exactly and case-sensitively.
	 */
	public final static class LocationConstants {
		public static final String GOOGLE_MAP_API_CONSTANT_LOCATION = "location";
		public static final String GOOGLE_MAP_API_CONSTANT_LATITUDE = "latitude";
		public static final String GOOGLE_MAP_API_CONSTANT_LONGTITUDE = "longitude";
		public static final String GOOGLE_MAP_API_CONSTANT_ACCURACY = "accuracy";
	}

	/**
	 * A plain literal, not built from TAG, so it is unaffected by moving or renaming the class.
	 */
	public static final String EXIF_LOCATION_PREFIX = "62169797";
}
