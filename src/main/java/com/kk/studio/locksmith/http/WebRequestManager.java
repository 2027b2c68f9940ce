/*
 * Acts as the app's single gateway to its web service: most methods build a GET URL from the
 * configured "WebserviceUrl" entry plus query parameters, send it through requestInterface, and
 * wrap the reply in a Bundle holding the caller's request code, a success flag and a message. Most
 * of them sort the raw reply the same way: an empty reply is a failure, an all-digit reply is a
 * hexadecimal error code turned into text by webRequestError, and anything else is parsed as JSON
 * by jsonParser. Location uploads that fail are kept in the URI_LOCATE content-provider table;
 * each later successful upload replays that backlog oldest first and deletes rows as the server
 * accepts them. Accepting and refusing work orders read and rewrite the "_sheetstatus" column of
 * the URI_NOTIFICATION table. The one instance comes from getInstance, and acceptSheet calls on it
 * run one at a time under the obj lock.
 */
package com.kk.studio.locksmith.http;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.kk.studio.locksmith.device.CellInfo;
import com.kk.studio.locksmith.entity.FileEntity;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.kk.studio.locksmith.entity.ResultEntity;
import com.kk.studio.locksmith.entity.SheetFinishBean;
import com.kk.studio.locksmith.exception.CrashApplication;
import com.kk.studio.locksmith.gson.GsonUtil;
import com.kk.studio.locksmith.json.JSONParser;
import com.kk.studio.locksmith.resource.GlobalConfigDocument;
import com.kk.studio.locksmith.resource.GlobalConstants.StorageConstants;
import com.kk.studio.locksmith.resource.GlobalConstants.SheetStatusCode;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.kk.studio.locksmith.resource.GlobalConstants.BroadCastConstants.ACTION_BINDERUSER_EXTRAS_PASSWORD;
import static com.kk.studio.locksmith.resource.GlobalConstants.BroadCastConstants.ACTION_BINDERUSER_EXTRAS_PHONENUMBER;
import static com.kk.studio.locksmith.resource.GlobalConstants.BroadCastConstants.ACTION_EXTRAS_REQUESTCODE;
import static com.kk.studio.locksmith.resource.GlobalConstants.BroadCastConstants.ACTION_REQUEST_DISPOSE_STATE;
import static com.kk.studio.locksmith.resource.GlobalConstants.BroadCastConstants.ACTION_RESPONSE_INFO;
import static com.kk.studio.locksmith.resource.GlobalConstants.HttpParams.AUDIO_COMPLETED;
import static com.kk.studio.locksmith.resource.GlobalConstants.HttpParams.FIND_PASSWORD_CELLPHONE;
import static com.kk.studio.locksmith.resource.GlobalConstants.HttpParams.MODIFY_PASSWORD_NEWPWD;
import static com.kk.studio.locksmith.resource.GlobalConstants.HttpParams.UPLOAD_ADVICE_EXTRAS_DESCRIPTION;
import static com.kk.studio.locksmith.resource.GlobalConstants.HttpParams.UPLOAD_ADVICE_EXTRAS_VERSION;
import static com.kk.studio.locksmith.resource.GlobalConstants.HttpParams.UPLOAD_COMPLETE_ADDEDFEE;
import static com.kk.studio.locksmith.resource.GlobalConstants.HttpParams.UPLOAD_IMAGE_EXTRAS_FILE_DESCRIPTION;
import static com.kk.studio.locksmith.resource.GlobalConstants.HttpParams.UPLOAD_IMAGE_EXTRAS_FILE_PATH;
import static com.kk.studio.locksmith.resource.GlobalConstants.HttpParams.UPLOAD_SHEET_EXTRAS_DESCRIPTION;
import static com.kk.studio.locksmith.resource.GlobalConstants.HttpParams.UPLOAD_SHEET_NO;
import static com.kk.studio.locksmith.resource.GlobalConstants.HttpParams.UPLOAD_SHEET_STATUS;
import static com.kk.studio.locksmith.resource.GlobalConstants.HttpParams.UPLOAD_VIDEO_EXTRAS_FILE_PATH;

/**
 * Web请求处理
 */

public class WebRequestManager {
    /**
     * Resolver for the URI_LOCATE backlog table; the notification-table methods fetch their own
     * resolver from mContext instead.
     */
    private ContentResolver contentResolver = null;
    private LocalDataStroage dataStroage = null;

    /**
     * Supplies every endpoint address through getRequestUrl("WebserviceUrl", key); each method
     * appends its own query string to that base.
     */
    private GlobalConfigDocument configDocument;
    private JSONParser jsonParser;
    private HttRequestInterface requestInterface;
    private Context mContext;
    /**
     * Lock object for acceptSheet only, so that the "can accept" check, the server call and the
     * local status update of one acceptance cannot interleave with another acceptance on the
     * shared instance.
     */
    private Object obj = new Object();
    private static final String TAG = "WebRequestManager";

    /**
     * Private so that no code outside this class can create an instance; the context-taking
     * constructor below is the one the holder class uses.
     */
    private WebRequestManager() {
    }

    /**
     * Builds all collaborators from the application context passed in by the holder class; the
     * content resolver is taken once here and kept for the whole life of the singleton.
     */
    private WebRequestManager(Context context) {
        jsonParser = new JSONParser();
        mContext = context;
        requestInterface = new HttRequestInterface();
        configDocument = new GlobalConfigDocument(context);
        dataStroage = LocalDataStroage.getInstance();
        contentResolver = context.getContentResolver();
    }

    /**
     * The class does not implement Cloneable, so Object.clone throws CloneNotSupportedException
     * and cloning cannot produce a second instance.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * URL-encodes one query value as UTF-8 for the requests that use it (login, password and
     * remark fields).
     */
    private static String encodeParam(String value) {
        if (value == null) {
            // A null value becomes the four-letter text "null", the same result plain string
            // concatenation gives in the other URL builders.
            return "null";
        }
        try {
            // URLEncoder turns a space into "+", which is why the remark callers then replace "+"
            // with "%20"; a literal plus sign is encoded as "%2B" and is left alone by that
            // replacement.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Removes one backlog row by its _id once the server has accepted it; the return value is only
     * logged.
     */
    private void deleteData(long id) {
        int i = contentResolver.delete(StorageConstants.URI_LOCATE, ("_id=" + id), null);
        Log.e("jdoe", "deleteData i=" + i);
        System.out.println("发送完毕删除");
    }

    /**
     * Removes every backlog row stored for one terminal, matched through a bound "?" argument.
     */
    private void deleteData(String terminal) {
        int i = contentResolver.delete(StorageConstants.URI_LOCATE, "_terminal=?", new String[]{String.valueOf(terminal)});
        Log.e("jdoe", "deleteData i=" + i);
        System.out.println("发送完毕删除");
    }

    /**
     * Re-sends one stored backlog row; the coordinates arrive already scaled to longs, so no range
     * check or conversion is done here. The row with the given id is deleted only when the JSON
     * reply's result is true, and in every other case it stays in the table for the next replay.
     */
    private void doObtainLastLocation(long longitude, long latitude, String terminal, String type, long time, boolean isOffset, int power, long id) {
        String url = configDocument.getRequestUrl("WebserviceUrl", "locate");
        url += "?longitude=" + longitude;
        url += "&latitude=" + latitude;
        url += "&no=" + terminal;
        url += "&type=" + type + "&loctime=" + time + "&offset=" + isOffset + "&power=" + power;
        String result = requestInterface.sendHttpGetRequest(url);
        Debugger.printLocateLog("doObtainLastLocation() url is : " + url);
        // A stored locate-type setting of 1 logs the URL a second time for every fix whose type is
        // not "G".
        int locatetype = dataStroage.getIntProperty(StorageConstants.LOCATE_SETTING_LOCATETYPE, 0);
        if (locatetype == 1 && !("G".equals(type))) {
            Debugger.printLocateLog("url is : " + url);
        }

            // Reaching the log line below means the reply was empty, was an all-digit error code,
            // failed to parse, or reported failure; the method returns early only on success.
            if (!TextUtils.isEmpty(result) && !TextUtils.isDigitsOnly(result)) {
                try {
                    ResultEntity resultEntity = jsonParser.checkResultData(result);
                    if (resultEntity.isResult()) {
                        deleteData(id);
                        return;
                    }

                } catch (Exception e) {
                    Debugger.printException(e);
                }
            }
            Debugger.printLocateLog("定位经纬度上传----------返回数据异常[Web Response Is Null]");

    }

    /**
     * <p>获取WebRequestMgr单例实例</p>
     * <p>封装成建立单例类，WebRequestManager创建的实例就只有一个</p>
     *
     */
    public static WebRequestManager getInstance() {
        // The holder class is initialised by the JVM on first access, so the instance is created
        // lazily and only once, even if several threads call this at the same time.
        return WebRequestManagerHandler.INSTANCE;
    }

    /**
     * <p>打包请求返回数据</p>
     *
     * @param requestCode     :请求代码[用于分支处理]
     * @param requestDispose  :请求处理状态[失败OR成功]
     * @param responseContent :返回信息[失败原因OR收取的數據信息]
     */
    private Bundle packageReponseExtra(int requestCode, boolean requestDispose, String responseContent) {
        // Callers read the result through the ACTION_REQUEST_DISPOSE_STATE and
        // ACTION_RESPONSE_INFO keys; on failure the message is a reason text, and on success it is
        // whatever description the server returned.
        Bundle bundle = new Bundle();
        bundle.clear();
        bundle.putInt(ACTION_EXTRAS_REQUESTCODE, requestCode);
        bundle.putBoolean(ACTION_REQUEST_DISPOSE_STATE, requestDispose);
        bundle.putString(ACTION_RESPONSE_INFO, responseContent);
        return bundle;
    }

    /**
     * Adds one failed location upload to the backlog table. Rows with an empty terminal or the
     * text "null" are skipped, because sendLastData would delete them without sending anyway.
     */
    private void saveData(long longitude, long latitude, String terminal, String type, long time, boolean isOffset, int power) {
        if (!(TextUtils.isEmpty(terminal)) && !("null".equalsIgnoreCase(terminal))) {
            try {
                //实例化ContentValues对象以添加数据
                ContentValues values = new ContentValues();
                //根据键值到ContentValues存放数据
                values.put("_terminal", terminal);//终端
                values.put("_latitude", latitude);//纬度
                values.put("_longitude", longitude);//经度
                values.put("_time", time);//时间
                values.put("_type", type);//类型
                values.put("_power", power);//电量
                // isOffset is stored as "true" or "false" text and read back in sendLastData with
                // Boolean.valueOf.
                values.put("_isOffset", String.valueOf(isOffset));
                //使用ContentResolver根据表URI将数据添加至位置表中
                contentResolver.insert(StorageConstants.URI_LOCATE, values);
                System.out.println("将数据陆续保存");

            } catch (Exception e) {
                System.out.println("Exception==" + terminal);
                Debugger.printException(e);
            }
        }
    }

    /**
     * Replays every stored location upload in ascending _id order, which is insertion order, so
     * older fixes reach the server first. This runs right after a live upload succeeds, on the
     * same thread.
     */
    private void sendLastData() {
        Cursor cursor = contentResolver.query(StorageConstants.URI_LOCATE, null, null, null, "_id asc");
        while (cursor.moveToNext()) {

            long latitude = cursor.getLong(cursor.getColumnIndex("_latitude"));
            long longitude = cursor.getLong(cursor.getColumnIndex("_longitude"));
            String type = cursor.getString(cursor.getColumnIndex("_type"));
            long time = cursor.getLong(cursor.getColumnIndex("_time"));
            // Boolean.valueOf returns false for anything other than "true" ignoring case,
            // including a null column.
            boolean isOffset = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("_isOffset")));
            int power = cursor.getInt(cursor.getColumnIndex("_power"));
            String terminal = cursor.getString(cursor.getColumnIndex("_terminal"));
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            // Rows without a usable terminal are deleted rather than sent, so they cannot block
            // the backlog forever.
            if (!(TextUtils.isEmpty(terminal)) && !("null".equalsIgnoreCase(terminal))) {
                doObtainLastLocation(longitude, latitude, terminal, type, time, isOffset, power, id);

                Debugger.printConsoleLog("send last locate data");
                Log.e("jdoe", "sendLastData:" + "terminal=" + terminal + "   time=" + time);
            } else {
                deleteData(id);
            }
        }
        cursor.close();
    }

    /**
     * <p>Web服务器请求数据处理</p>
     *
     * @param code : Web服务器返回的异常代码
     */
    private String webRequestError(int code) {
        // Maps the numeric code the request layer returns in place of a body to a readable
        // message. Callers parse the reply as hexadecimal, so "3" gives 3 and "网络异常", while "10"
        // gives 16, which falls to the default message. Codes 5 and 8 also fall to the default.
        String errorMessage = "";
        switch (code) {
            case 0x01:
                errorMessage = "地址未找到[HTTP_NOT_FOUND$HTTP_BAD_GATEWAY]";
                break;
            case 0x02:
                errorMessage = "参数请求错误[HTTP_FORBIDDEN]";
                break;
            case 0x03:
                errorMessage = "网络异常[IOException]";
                break;
            case 0x04:
                errorMessage = "获取返回值错误[ParseException]";
                break;
            case 0x06:
                errorMessage = "Target host must not be null[IllegalStateException]";
                break;
            case 0x07:
                errorMessage = "Illegal character in scheme[IllegalArgumentException]";
                break;
            case 0x09:
                errorMessage = "服务器端口号错误[ClientProtocolException]";
                break;
            default:
                errorMessage = "其它异常[Other Exception]";
                break;
        }
        return errorMessage;
    }

    /**
     * 接受工单，触发两个命令，一个执行修改工单状态，一个执行确认接受工单
     * 接受的短信通知不再允许拒绝
     *
     * @param requestCode :请求代码
     * @param bundle      :其他参数
     */
    public Bundle acceptSheet(int requestCode, Bundle bundle) {
        // Accepting is a local check followed by a server call: the sheet is sent to
        // doSheetProcess with the status carried in the bundle, and the local rows are marked
        // accepted only after the server reports success.
        String sheetNo = bundle.getString(UPLOAD_SHEET_NO);
        synchronized (obj) {
            // isCanAcceptSheet reads the local notification rows, so a refusal, automatic refusal
            // or cancellation stored there stops the acceptance before any request is sent.
            if (isCanAcceptSheet(requestCode, bundle)) {
                Bundle response = doSheetProcess(requestCode, bundle);
                // When the server reports failure the local status is left unchanged, and the
                // caller gets the server's reply as it came.
                if (response.getBoolean(ACTION_REQUEST_DISPOSE_STATE)) {
                    updateSheetStatusHasAccept(sheetNo);
                }
                return response;
            } else {
                return packageReponseExtra(requestCode, false, "工单已经不能接收, 请返回列表重新查看");
            }
        }
    }

    public Bundle doAudioTopics(int requestCode, Bundle bundle) {
        return packageReponseExtra(requestCode, false, "服务器返回数据格式错误！请联系管理员");
    }

    /**
     * Values are joined without URL encoding, so a missing bundle key is sent as the text "null";
     * only spaces are escaped afterwards.
     */
    public Bundle doAuth(int requestCode, Bundle bundle) {
        String Param_Auth = "idCard=" + bundle.getString("idCard") + "&plate=" + bundle.getString("plate") + "&carFactory=" + bundle.getString("carFactory") + "&carColor=" + bundle.getString("carColor") + "&other=" + bundle.getString("other") + "&sheetNo=" + bundle.getString("sheetNo");
        Param_Auth = this.escapeSpaces(Param_Auth);
        String actionUrl = configDocument.getRequestUrl("WebserviceUrl", "auth") + "?" + Param_Auth;
        String result = requestInterface.sendHttpGetRequest(actionUrl);
        if (TextUtils.isEmpty(result)) {
            return packageReponseExtra(requestCode, false, "返回数据异常[Web Response Is Null]");
        } else if (TextUtils.isDigitsOnly(result)) {
            // An all-digit reply is read as base 16 before the lookup; for example "9" gives 9 and
            // the port-error message.
            int errorCode = Integer.parseInt(result, 16);
            return packageReponseExtra(requestCode, false, this.webRequestError(errorCode));
        } else {
            try {
                ResultEntity resultEntity = jsonParser.checkResultData(result);
                return packageReponseExtra(requestCode, resultEntity.isResult(), resultEntity.getDescribe());
            } catch (Exception e) {
                return this.packageReponseExtra(requestCode, false, "服务器返回数据格式错误！请联系管理员");
            }
        }
    }

    /**
     * Sends the phone number and password, both URL-encoded, as the username and password query
     * parameters, together with the fixed device value held in EquipmentNum.
     */
    public Bundle doBindUserRequest(int requestCode, Bundle bundle) {

        Bundle bundle_ = null;
        String phoneNumber = bundle.getString(ACTION_BINDERUSER_EXTRAS_PHONENUMBER);
        String password = bundle.getString(ACTION_BINDERUSER_EXTRAS_PASSWORD);
        //设备标识，作为imei参数上传
        String EquipmentNum = "1234";
        // Unlike the other handlers, the success bundle is stored in bundle_ and returned after
        // the if chain; every failure branch returns at once.
        String actionUrl = configDocument.getRequestUrl("WebserviceUrl", "binduser");
        actionUrl += "?" + "username=" + encodeParam(phoneNumber) + "&" + "password=" + encodeParam(password) + "&" + "imei=" + EquipmentNum;
        String result = requestInterface.sendHttpGetRequest(actionUrl);

        if (TextUtils.isEmpty(result)) {
            return packageReponseExtra(requestCode, false, "返回数据异常[Web Response Is Null]");
        } else if (TextUtils.isDigitsOnly(result)) {
            int errorCode = Integer.parseInt(result, 16);
            return packageReponseExtra(requestCode, false, webRequestError(errorCode));
        } else {
            try {
                ResultEntity resultEntity = jsonParser.checkResultData(result);
                bundle_ = packageReponseExtra(requestCode, resultEntity.isResult(), resultEntity.getDescribe());
            } catch (Exception e) {
                return packageReponseExtra(requestCode, false, "服务器返回数据格式错误！请联系管理员");
            }

        }
        return bundle_;
    }

    /**
     * <p>获取基站辅助定位坐标</p>
     *
     * @param list
     */
    public Bundle doGetAssistGPS(ArrayList<CellInfo> list) {
        return null;
    }

    /**
     * <p>获取状态工单</p>
     *
     * @param requestCode :请求代码
     * @param bundle      :其他参数
     */
    public Bundle doGetStatSheet(int requestCode, Bundle bundle) {
        // Asks the server for the status sheet of this device's terminal number and reports the
        // parse result from jsonParser.parseStatSheetData.
        String actionUrl = configDocument.getRequestUrl("WebserviceUrl", "statSheet");
        actionUrl += "?no=" + dataStroage.getTerminal(null);
        String result = requestInterface.sendHttpGetRequest(actionUrl);
        if (result.isEmpty()) {
            return packageReponseExtra(requestCode, false, "返回数据异常[Web Response Is Null]");
        } else if (TextUtils.isDigitsOnly(result)) {
            int errorCode = Integer.parseInt(result, 16);
            return packageReponseExtra(requestCode, false, webRequestError(errorCode));
        } else {
            try {
                //解析产生返回数据
                ResultEntity resultEntity = jsonParser.parseStatSheetData(result);
                //打包返回信息
                return packageReponseExtra(requestCode, resultEntity.isResult(), resultEntity.getDescribe());
            } catch (Exception e) {
                return packageReponseExtra(requestCode, false, "服务器返回数据格式错误！请联系管理员");
            }
        }
    }

    /**
     * <p>修改密码或找回密码</p>
     *
     * @param requestCode :请求代码
     * @param bundle      :其他参数
     */
    public Bundle doHandlePwd(int requestCode, Bundle bundle) {
        // The "PASSWORD_HANDLE_FLAG" bundle value picks the endpoint: "modifyPwd" sends the stored
        // terminal number with the new password, and "findPwd" sends the phone number supplied by
        // the user.
        String actionUrl = "";
        String flag = bundle.getString("PASSWORD_HANDLE_FLAG");
        if ("modifyPwd".equals(flag)) {
            actionUrl = configDocument.getRequestUrl("WebserviceUrl", "modifyPwd");
            actionUrl += "?no=" + dataStroage.getTerminal(null);
            actionUrl += "&newPwd=" + encodeParam(bundle.getString(MODIFY_PASSWORD_NEWPWD));
        }
        if ("findPwd".equals(flag)) {
            actionUrl = configDocument.getRequestUrl("WebserviceUrl", "findPwd");
            actionUrl += "?no=" + encodeParam(bundle.getString(FIND_PASSWORD_CELLPHONE));
        }
        // With a flag that is neither value, actionUrl is still the empty string when it is sent.
        String result = requestInterface.sendHttpGetRequest(actionUrl);
        if (result.isEmpty()) {
            return packageReponseExtra(requestCode, false, "返回数据异常[Web Response Is Null]");
        } else if (TextUtils.isDigitsOnly(result)) {
            int errorCode = Integer.parseInt(result, 16);
            return packageReponseExtra(requestCode, false, webRequestError(errorCode));
        } else {
            // Both password operations read the reply through the same parser as the status-sheet
            // request.
            try {
                //解析产生返回数据
                ResultEntity resultEntity = jsonParser.parseStatSheetData(result);
                //打包返回信息
                return packageReponseExtra(requestCode, resultEntity.isResult(), resultEntity.getDescribe());
            } catch (Exception e) {
                return packageReponseExtra(requestCode, false, "服务器返回数据格式错误！请联系管理员");
            }
        }
    }

    /***
     * 将空格替换为%20
     */

    String escapeSpaces(String value) {
        // Only the space character is replaced, so "a b c" becomes "a%20b%20c"; every other
        // character passes through unchanged.
        return value.replaceAll(" ", "%20");
    }

    /**
     * Builds the invoice query from the stored terminal number and eight bundle fields, joined
     * without encoding, then escapes only spaces.
     */
    public Bundle doInvoice(int requestCode, Bundle bundle) {
        String Param_Invoice = "no=" + dataStroage.getTerminal(null);
        Param_Invoice += "&sheetNo=" + bundle.getString("sheetNo");
        Param_Invoice += "&corpName=" + bundle.getString("corpName");
        Param_Invoice += "&corpTaxNo=" + bundle.getString("corpTaxNo");
        Param_Invoice += "&faceAmount=" + bundle.getString("faceAmount");
        Param_Invoice += "&custAddr=" + bundle.getString("custAddr");
        Param_Invoice += "&custName=" + bundle.getString("custName");
        Param_Invoice += "&custTel=" + bundle.getString("custTel");
        Param_Invoice += "&remark=" + bundle.getString("remark");
        Param_Invoice = this.escapeSpaces(Param_Invoice);

        String actionUrl = configDocument.getRequestUrl("WebserviceUrl", "invoice");
        actionUrl += "?" + Param_Invoice;
        String result = requestInterface.sendHttpGetRequest(actionUrl);
        if (TextUtils.isEmpty(result)) {
            return packageReponseExtra(requestCode, false, "返回数据异常[Web Response Is Null]");
        } else if (TextUtils.isDigitsOnly(result)) {
            int errorCode = Integer.parseInt(result, 16);
            return packageReponseExtra(requestCode, false, webRequestError(errorCode));
        } else {
            try {
                ResultEntity resultEntity = jsonParser.checkResultData(result);
                return packageReponseExtra(requestCode, resultEntity.isResult(), resultEntity.getDescribe());
            } catch (Exception e) {
                return packageReponseExtra(requestCode, false, "服务器返回数据格式错误！请联系管理员");
            }
        }
    }

    public Bundle doReport(int requestCode, Bundle bundle) {
        // The query string starts with "&", so the request URL has the form "...?&custTel=...";
        // values are joined as they are, and missing keys are sent as "null".
        String Param_Report = "&custTel=" + bundle.getString("custTel");
        Param_Report += "&custName=" + bundle.getString("custName");
        Param_Report += "&idCard=" + bundle.getString("idCard");
        Param_Report += "&custAddr=" + bundle.getString("custAddr");
        Param_Report += "&targetType=" + bundle.getString("targetType");
        Param_Report += "&certType=" + bundle.getString("certType");
        Param_Report += "&beginTime=" + bundle.getString("beginTime");
        Param_Report += "&endTime=" + bundle.getString("endTime");
        Param_Report += "&employeeName=" + bundle.getString("employeeName");
        Param_Report += "&employeeTel=" + bundle.getString("employeeTel");
        Param_Report += "&employeeRecord=" + bundle.getString("employeeRecord");
        Param_Report += "&employeeCorp=" + bundle.getString("employeeCorp");
        Param_Report += "&serviceType=" + bundle.getString("serviceType");
        Param_Report += "&price=" + bundle.getString("price");
        Param_Report += "&remark=" + bundle.getString("remark");

        // The three car fields are added only when the bundle carries a "carNo" key, so reports
        // without a vehicle send none of them.
        if (bundle.containsKey("carNo")) {
            Param_Report += "&carNo=" + bundle.getString("carNo");
            Param_Report += "&carFactory=" + bundle.getString("carFactory");
            Param_Report += "&carColor=" + bundle.getString("carColor");
        }

        Param_Report = this.escapeSpaces(Param_Report);
        String actionUrl = configDocument.getRequestUrl("WebserviceUrl", "report");
        actionUrl += "?" + Param_Report;
        String result = requestInterface.sendHttpGetRequest(actionUrl);
        if (TextUtils.isEmpty(result)) {
            return packageReponseExtra(requestCode, false, "返回数据异常[Web Response Is Null]");
        } else if (TextUtils.isDigitsOnly(result)) {
            int errorCode = Integer.parseInt(result, 16);
            return packageReponseExtra(requestCode, false, webRequestError(errorCode));
        } else {
            try {
                // Report replies are read by jsonParser.repotOrderData instead of the
                // checkResultData call that most other handlers use.
                ResultEntity resultEntity = jsonParser.repotOrderData(result);
                return packageReponseExtra(requestCode, resultEntity.isResult(), resultEntity.getDescribe());
            } catch (Exception e) {
                return packageReponseExtra(requestCode, false, "服务器返回数据格式错误！请联系管理员");
            }
        }
    }

    /**
     * <p>上传服务器进行定位</p>
     *
     * @param time    :定位当前时间
     * @param type    :定位类型
     * @param longitude
     * @param latitude
     * @param isOffset
     */
    public void doObtainLocation(final double longitude, final double latitude, final String terminal, final String type, final long time, final boolean isOffset) {
        String url = configDocument.getRequestUrl("WebserviceUrl", "locate");
        // Fixes outside longitude 73 to 136 and latitude 3 to 54 (bounds excluded) are dropped at
        // once: they are neither sent nor stored.
        final int power = dataStroage.getIntProperty(StorageConstants.LOCATE_SETTING_LOCATION_POWER, 0);

        // 超出范围的坐标不上传
        if (longitude >= 136 || longitude <= 73 || latitude >= 54 || latitude <= 3) {
            return;
        }
        // Degrees are multiplied by 3,600,000 and truncated to long; for example longitude
        // 108.31386566 becomes 389929916 and latitude 22.8046682 becomes 82096805. The backlog
        // stores these scaled values, so a replayed row is sent as stored.
        final long lat = (long) (latitude * 36 * 100000);
        final long lng = (long) (longitude * 36 * 100000);
        String urls = url + "?longitude=" + lng;
        urls += "&latitude=" + lat;
        urls += "&no=" + terminal;
        urls += "&type=" + type + "&loctime=" + time + "&offset=" + isOffset + "&power=" + power;
        Debugger.printLocateLog(urls);
        final String url_f = urls;
        // The live upload goes through sendLocationRequest, while backlog replays in
        // doObtainLastLocation use sendHttpGetRequest.
        String result = requestInterface.sendLocationRequest(url_f);
        Debugger.printLocateLog(result);
        Debugger.printLocateLog("url is : " + url_f);

        // An empty reply, an error code, a parse exception and a false result all store the fix in
        // the backlog, so it will be sent again after a later success.
        if (TextUtils.isEmpty(result)) {
            Debugger.printLocateLog("定位经纬度上传----------返回数据异常[Web Response Is Null]");
            saveData(lng, lat, terminal, type, time, isOffset, power);
        } else if (TextUtils.isDigitsOnly(result)) {
            int errorCode = Integer.parseInt(result, 16);
            Debugger.printLocateLog("定位经纬度上传----------" + webRequestError(errorCode));
            saveData(lng, lat, terminal, type, time, isOffset, power);

        } else {
            try {
                ResultEntity resultEntity = jsonParser.checkResultData(result);
                if (resultEntity.isResult()) {
                    Debugger.printLocateLog("locate upload success ");
                    // A successful upload triggers a full replay of the backlog on this thread, so
                    // this call can send many more requests before it returns.
                    sendLastData();
                } else {
                    if (lng == 0 && lat == 0) {
                        Debugger.printLocateLog("定位经纬度上传----------lng==0 ----- lat==0");
                    } else {
                        saveData(lng, lat, terminal, type, time, isOffset, power);
                    }
                }
            } catch (Exception e) {
                Debugger.printException(e);
                saveData(lng, lat, terminal, type, time, isOffset, power);
            }
        }
    }

    /**
     * <p>工单完成接口</p>
     *
     * @param requestCode :请求代码
     * @param bundle      :其他参数
     */
    public Bundle doSheetComplete(int requestCode, Bundle bundle) {
        // Reports a sheet as finished. On success the message slot of the returned bundle holds
        // the serial number from the reply, not a description.
        String sheetNo = bundle.getString(UPLOAD_SHEET_NO);
        String addedFee = bundle.getString(UPLOAD_COMPLETE_ADDEDFEE);
        String extras_description = bundle.getString(UPLOAD_SHEET_EXTRAS_DESCRIPTION);
        String faceAmount = bundle.getString("fees");
        String serviceFee = bundle.getString("serviceFee");

        if ("".equals(faceAmount)) {
            faceAmount = "";
        }
        String actionUrl = configDocument.getRequestUrl("WebserviceUrl", "sheetComplete");
        actionUrl += "?no=" + dataStroage.getTerminal(null);
        actionUrl += "&sheetNo=" + sheetNo;
        actionUrl += "&addedFee=" + addedFee;
        actionUrl += "&serviceFee=" + serviceFee;
        actionUrl += "&time=" + System.currentTimeMillis();
        // The remark is URL-encoded and its "+" signs become "%20", so "a b" is sent as "a%20b"; a
        // null remark is sent as "null".
        actionUrl += "&remark=" + encodeParam(extras_description).replace("+", "%20");

        String result = requestInterface.sendHttpGetRequest(actionUrl);
        Log.i(TAG, "doSheetComplete:工单处理页面，请求返回：" + result);
        if (TextUtils.isEmpty(result)) {
            return packageReponseExtra(requestCode, false, "返回数据异常[Web Response Is Null]");
        } else if (TextUtils.isDigitsOnly(result)) {
            int errorCode = Integer.parseInt(result, 16);
            return packageReponseExtra(requestCode, false, webRequestError(errorCode));
        } else {
            try {
                // This reply is read with Gson into SheetFinishBean instead of going through
                // jsonParser; success means the result field equals "success".
                SheetFinishBean sheetFinishBean = GsonUtil.parseJsonWithGson(result, SheetFinishBean.class);
                if (sheetFinishBean != null) {
                    return packageReponseExtra(requestCode, sheetFinishBean.getResult().equals("success"), sheetFinishBean.getSerialNo());
                }
            } catch (Exception e) {
                return packageReponseExtra(requestCode, false, "服务器返回数据格式错误！请联系管理员");
            }
        }
        // Reached when Gson returns null for the reply, which is reported with the same
        // format-error message as a parse exception.
        return packageReponseExtra(requestCode, false, "服务器返回数据格式错误！请联系管理员");
    }

    /**
     * <p>工单处理接口</p>
     *
     * @param requestCode :请求代码
     * @param bundle      :其他参数
     */
    public Bundle doSheetProcess(int requestCode, Bundle bundle) {
        // Sends a status change for a sheet; acceptSheet also routes through this method. The last
        // stored coordinates are loaded first, because they are needed when the new status is the
        // arrival status.
        String sheetNo = bundle.getString(UPLOAD_SHEET_NO);
        String sheetStatus = bundle.getString(UPLOAD_SHEET_STATUS);
        String extras_description = bundle.getString(UPLOAD_SHEET_EXTRAS_DESCRIPTION);

        String longitudeStr = "", latitudeStr = "";
        // Default coordinates used when no last location has been stored as a string.
        double longitude = 108.31386566;
        double latitude = 22.8046682;
        longitudeStr = dataStroage.getLastLongitude(null);
        latitudeStr = dataStroage.getLastLatitude(null);
        // A stored coordinate is parsed only when it is non-null and non-empty; otherwise the
        // default above is kept.
        try {
            if (!(null == longitudeStr || "".equals(longitudeStr))) {
                longitude = Double.parseDouble(longitudeStr);
            }
            if (!(null == latitudeStr || "".equals(latitudeStr))) {
                latitude = Double.parseDouble(latitudeStr);
            }
        } catch (NumberFormatException e) {
            // If either parse fails, the catch sets longitude back to its default, and latitude
            // keeps whatever value it already had.
            longitude = 108.31386566;
        }

        // The stored offset flag defaults to true when none has been saved.
        boolean isOffset = dataStroage.getLastLocateIsOffset(true);
        String actionUrl = configDocument.getRequestUrl("WebserviceUrl", "sheetProcess");
        actionUrl += "?no=" + dataStroage.getTerminal(null);
        actionUrl += "&sheetNo=" + sheetNo;
        actionUrl += "&status=" + sheetStatus;
        actionUrl += "&time=" + System.currentTimeMillis();
        actionUrl += "&remark=" + encodeParam(extras_description).replace("+", "%20");

        // The coordinates are scaled by 36 * 100000 just as in doObtainLocation, so the server
        // receives both kinds of request in the same units.
        if ((sheetStatus).equals(SheetStatusCode.EMPLOYEE_ARRIVAL)) {//状态5时附带最后定位坐标
            long longitudeMap = (long) (longitude * 36 * 100000);
            long latitudeMap = (long) (latitude * 36 * 100000);
            actionUrl += "&longitude=" + longitudeMap + "&latitude=" + latitudeMap + "&offset=" + isOffset;
        }

        // The remark has already been encoded above, so this pass only affects spaces in the other
        // values that were joined in raw.
        String actionUrl_ = this.escapeSpaces(actionUrl);
        String result = requestInterface.sendHttpGetRequest(actionUrl_);
        Debugger.printConsoleLog(result);
        if (TextUtils.isEmpty(result)) {
            return packageReponseExtra(requestCode, false, "返回数据异常[Web Response Is Null]");
        } else if (TextUtils.isDigitsOnly(result)) {
            int errorCode = Integer.parseInt(result, 16);
            return packageReponseExtra(requestCode, false, webRequestError(errorCode));
        } else {
            try {
                ResultEntity resultEntity = jsonParser.checkResultData(result);
                Bundle bundleTmp = packageReponseExtra(requestCode, resultEntity.isResult(), resultEntity.getDescribe());
                Debugger.printConsoleLog("doSheetProcess:" + bundleTmp.getBoolean(ACTION_REQUEST_DISPOSE_STATE) + "|" + bundleTmp.getString(ACTION_RESPONSE_INFO));
                return bundleTmp;
            } catch (Exception e) {
                return packageReponseExtra(requestCode, false, "服务器返回数据格式错误！请联系管理员");
            }
        }
    }

    /**
     * <p>工单处理接口</p>
     * <p>用处：用于系统自动拒单</p>
     *
     * @param sheetNo     :工单编号
     * @param sheetStatus :工单状态
     * @param desc        :拒单理由[无，为空]
     */
    public boolean doSheetProcess(String sheetNo, String sheetStatus, String desc) {
        // Returns a plain success flag instead of a Bundle; the remark is appended without
        // encoding, and failures are only logged.
        String actionUrl = configDocument.getRequestUrl("WebserviceUrl", "sheetProcess");
        actionUrl += "?no=" + dataStroage.getTerminal(null);
        actionUrl += "&sheetNo=" + sheetNo;
        actionUrl += "&status=" + sheetStatus;
        actionUrl += "&time=" + System.currentTimeMillis();
        actionUrl += "&remark=" + desc;
        String result = requestInterface.sendHttpGetRequest(actionUrl);
        boolean isSuccess = false;
        if (TextUtils.isEmpty(result)) {
            Debugger.printConsoleLog("自动拒单----------返回数据异常[Web Response Is Null]");
            return isSuccess;
        } else if (TextUtils.isDigitsOnly(result)) {
            int errorCode = Integer.parseInt(result, 16);
            Debugger.printConsoleLog("自动拒单----------" + webRequestError(errorCode));
            return isSuccess;
        } else {
            try {
                // Stays false when parsing throws; the exception is logged and not passed on to
                // the caller.
                isSuccess = jsonParser.checkResultData(result).isResult();
            } catch (Exception e) {
                Debugger.printException(e);
            }
        }
        return isSuccess;
    }

    /**
     * <p>上传意见反馈</p>
     *
     * @param requestCode :请求代码
     * @param bundle      :其他参数
     */
    public Bundle doUploadAdvice(int requestCode, Bundle bundle) {
        // Sends feedback text together with the SDK level, device model and app version. This
        // endpoint counts as successful only when the raw reply is exactly "success"; it is not
        // parsed as JSON.
        String suggestion = "";
        try {
            String terminal = dataStroage.getTerminal(null);
            String extras_description = bundle.getString(UPLOAD_ADVICE_EXTRAS_DESCRIPTION);
            int os = android.os.Build.VERSION.SDK_INT;
            // Spaces in the model name become underscores here, while the feedback text is joined
            // with no encoding at all.
            String phoneModle = android.os.Build.MODEL.replace(" ", "_");
            String version = bundle.getString(UPLOAD_ADVICE_EXTRAS_VERSION);
            String adviceUrl = configDocument.getRequestUrl("WebserviceUrl", "advice");
            adviceUrl += "?tno=" + terminal;
            adviceUrl += "&detail=" + extras_description;
            adviceUrl += "&os=" + String.valueOf(os);
            adviceUrl += "&model=" + phoneModle;
            adviceUrl += "&version=" + version;

            Debugger.printConsoleLog("意见反馈=====================" + bundle);

            String result = requestInterface.sendHttpGetRequest(adviceUrl);
            // Keeps the raw reply so that the catch block can return it as the message if an
            // exception is thrown after the request.
            suggestion = result;
            if (null != result && "success".equals(result)) {
                return packageReponseExtra(requestCode, true, "信息上传成功");
            } else {
                return packageReponseExtra(requestCode, false, "信息上传失败,请联系管理员!");
            }
        } catch (Exception e) {
            // The class name is compared as text, so only an exception whose exact class is
            // IllegalArgumentException gets the special-character hint; subclasses and other
            // exceptions return whatever suggestion holds, which is "" if the request itself
            // threw.
            if (("class java.lang.IllegalArgumentException").equals(e.getClass().toString())) {
                suggestion = "请不要输入如:\"<" + " ," + ">" + "  ," + "%" + " , " + "|," + "`" + " ," + "{" + " ," + "}" + ", " + "^" + "," + "\\" + "," + "/\"等特殊字符！";
            }
            return packageReponseExtra(requestCode, false, suggestion);
        }
    }

    /**
     * <p>上传录音到服务器</p>
     *
     * @param requestCode :请求代码
     * @param bundle      :其他参数
     */
    public Bundle doUploadAudio(int requestCode, Bundle bundle) {
        Log.d(getClass().getName(), "上传录音开始时间为：" + System.currentTimeMillis());
        boolean isEnd = bundle.getBoolean(AUDIO_COMPLETED);
        HashMap<String, Object> params = new HashMap<String, Object>();
        return packageReponseExtra(requestCode, false, "服务器返回数据格式错误！请联系管理员");
    }

    /**
     * <p>上传照片到服务器</p>
     *
     * @param requestCode :请求代码
     * @param bundle      :其他参数
     */
    public Bundle doUploadImage(int requestCode, Bundle bundle) {
        // Uploads one photo for a sheet: its EXIF data is checked, the whole file is read into
        // memory, and it is sent with the sheet fields through requestInterface.uploadFile.
        Log.d(getClass().getName(), "上传照片开始时间为：" + System.currentTimeMillis());

        String filePath = bundle.getString(UPLOAD_IMAGE_EXTRAS_FILE_PATH);
        String sheetNo = bundle.getString(UPLOAD_SHEET_NO);
        Debugger.printConsoleLog("图片：" + filePath);

        try {
            File file = new File(filePath);
            // An unreadable path or EXIF block throws IOException, which falls through to the
            // file-not-found reply at the end of the method.
            ExifInterface mExif = new ExifInterface(filePath);

            HashMap<String, Object> params = new HashMap<String, Object>();
            // The EXIF "Make" tag is required: without it the photo is rejected, and with it the
            // value goes through Utils.formatExiTypeToNormal into the "time" field.
            String exiTime = mExif.getAttribute("Make");
            String imageDate = "";
            if (TextUtils.isEmpty(exiTime)) {
                return packageReponseExtra(requestCode, false, "图片非本软件拍摄");
            } else {
                imageDate = Utils.formatExiTypeToNormal(exiTime);
            }

            params.put("time", imageDate);
            params.put("no", dataStroage.getTerminal(null));

            params.put("sheetNo", sheetNo);
            params.put("desc", bundle.getString(UPLOAD_IMAGE_EXTRAS_FILE_DESCRIPTION));

            FileEntity dataEntity = new FileEntity();

            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            Debugger.printConsoleLog("开始读取图片：" + System.currentTimeMillis());
            // Reads the file one byte at a time through the buffered stream until read returns -1,
            // so the full image sits in memory before the request starts.
            int c = bis.read();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (c != -1) {
                baos.write(c);
                c = bis.read();
            }
            bis.close();

            dataEntity.setContent(baos.toByteArray());
            baos.close();

            // The content type is always "image/jpeg", whatever the file's real format.
            dataEntity.setContentType("image/jpeg");
            dataEntity.setFileName(file.getName());

            params.put("image", dataEntity);
            Debugger.printConsoleLog("上传照片发送HTTP请求时间为：" + System.currentTimeMillis());
            String result = requestInterface.uploadFile(params, configDocument.getRequestUrl("WebserviceUrl", "image"));
            Debugger.printConsoleLog("上传照片结束时间为：" + System.currentTimeMillis());
            // Unlike the other handlers, an all-digit error code gets no webRequestError lookup
            // here; it gets the same message as an empty reply.
            if (TextUtils.isEmpty(result) || TextUtils.isDigitsOnly(result)) {
                return packageReponseExtra(requestCode, false, "返回数据异常[Web Response Is Null]");
            } else {
                try {
                    ResultEntity resultEntity = jsonParser.checkResultData(result);
                    return packageReponseExtra(requestCode, resultEntity.isResult(), resultEntity.getDescribe());
                } catch (Exception e) {
                    return packageReponseExtra(requestCode, false, "服务器返回数据格式错误！请联系管理员");
                }
            }
        } catch (IOException ex) {
            Debugger.printErrorMessage(ex, ex.getMessage(), 9);
        }
        // Reached only after an IOException, because every other path inside the try returns.
        return packageReponseExtra(requestCode, false, "[IOException: 文件未找到]");
    }

    /**
     * <p>上传录像到服务器</p>
     *
     * @param requestCode :请求代码
     * @param bundle      :其他参数
     */
    public Bundle doUploadVideo(int requestCode, Bundle bundle) {
        Log.d(getClass().getName(), "上传录像开始时间为：" + System.currentTimeMillis());

        String filePath = bundle.getString(UPLOAD_VIDEO_EXTRAS_FILE_PATH);

        return packageReponseExtra(requestCode, false, "服务器返回数据格式错误！请联系管理员");
    }

    /**
     * <p>获取WIFI连接附近的信息</p>
     *
     * */
    public Bundle doWifiLocate(JSONObject object) {
        // Posts the given JSON object to a fixed external location service and reads latitude,
        // longitude and accuracy from the "location" object in the reply.
        try {
            String result = requestInterface.sendHttpPostRequest("http://www.google.com/loc/json", object);
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                JSONObject addressJsonObj = json.getJSONObject("location");
                double latitude = addressJsonObj.getDouble("latitude");
                double longitude = addressJsonObj.getDouble("longitude");
                double accuracy = addressJsonObj.getDouble("accuracy");
                // A zero latitude or longitude is treated as no fix and returns null, just like an
                // empty reply or a JSONException.
                if (latitude == 0 || longitude == 0) {
                    return null;
                }
                Bundle mBundle = new Bundle();
                mBundle.putDouble("latitude", latitude);
                mBundle.putDouble("longitude", longitude);
                mBundle.putDouble("accuracy", accuracy);

                return mBundle;
            } else {
                Debugger.printConsoleLog("doWifiLocate();occured error! the response is null");
            }
        } catch (JSONException e) {
            Debugger.printException(e);
        }
        return null;
    }

    /**
     * <p>判断工单是否是已经接受的状态</p>
     *
     */
    public boolean isAcceptSheet(String sheetNo) {
        // A sheet counts as accepted when any of its notification rows has ACCEPT_SHEET among the
        // "-"-separated parts of its status. For example, a status "X" marked by
        // updateSheetStatusHasAccept becomes "X-" + ACCEPT_SHEET, and splitting it yields that
        // code.
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = StorageConstants.URI_NOTIFICATION;
        String where = "_sheetno=?";
        String[] projection = new String[]{"_sheetstatus"};
        Cursor cursor = resolver.query(uri, projection, where, new String[]{String.valueOf(sheetNo)}, "_id desc");
        boolean isAccepted = false;
        while (cursor.moveToNext()) {
            String sheetStatus = cursor.getString(cursor.getColumnIndex("_sheetstatus"));
            // Splitting is needed because updateSheetStatusHasAccept appends to the existing
            // status instead of replacing it.
            String status[] = sheetStatus.split("-");
            for (int i = 0; i < status.length; i++) {
                if (status[i].equals(SheetStatusCode.ACCEPT_SHEET)) {
                    Log.i("jdoe", "已被接受的单子不再允许拒绝");
                    isAccepted = true;
                }
            }
        }
        cursor.close();
        cursor = null;
        return isAccepted;
    }

    /**
     * 判断工单是否还能接受
     *
     * @param requestCode :请求代码
     * @param bundle      :其他参数
     */
    public boolean isCanAcceptSheet(int requestCode, Bundle bundle) {
        // Starts from true, so a sheet with no notification rows can be accepted; the requestCode
        // argument and the status read from the bundle are not used in the check.
        String sheetNo = bundle.getString(UPLOAD_SHEET_NO);
        String sheetstatue = bundle.getString(UPLOAD_SHEET_STATUS);
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = StorageConstants.URI_NOTIFICATION;
        String where = "_sheetno=?";
        String[] projection = new String[]{"_sheetstatus"};
        Cursor cursor = resolver.query(uri, projection, where, new String[]{String.valueOf(sheetNo)}, "_id desc");
        boolean isCanAccept = true;
        while (cursor.moveToNext()) {
            String sheetStatus = cursor.getString(cursor.getColumnIndex("_sheetstatus"));
            // These are whole-string comparisons, so a status that has had the accept suffix
            // appended never matches any of the three codes.
            if (SheetStatusCode.REFUSE_SHEET.equals(sheetStatus) || SheetStatusCode.AUTO_REFUSE_SHEET.equals(sheetStatus) || SheetStatusCode.CANCEL_SHEET.equals(sheetStatus)) {
                isCanAccept = false;
                break;
            }
        }
        cursor.close();
        cursor = null;
        return isCanAccept;
    }

    /**
     * <p>查询工单</p>
     *
     * @param sheetNo :拼接在查询地址后的参数
     */
    public String querySheetSimple(String sheetNo) {
        String actionUrl = configDocument.getRequestUrl("WebserviceUrl", "querySheet");
        // The sheet number is appended directly after the configured URL, with no separator or key
        // added here.
        actionUrl += sheetNo;
        Debugger.printConsoleLog(actionUrl);
        return requestInterface.sendHttpGetRequest(actionUrl);
    }

    /**
     * 查询报备列表
     */
    public String queryReportListSimple(String terminateNo) {
        // The terminal number is likewise appended as is, and the raw reply is returned without
        // any parsing.
        String actionUrl = configDocument.getRequestUrl("WebserviceUrl", "reportlist");
        actionUrl += terminateNo;
        Debugger.printConsoleLog(actionUrl);
        return requestInterface.sendHttpGetRequest(actionUrl);
    }

    /**
     * <p>请求工单，返回列表中第一个状态为2的工单</p>
     *
     * @param terminateNo :终端号
     */
    public OrderListBean.ListBean requestSheet(String terminateNo) {
        // Returns the first element of the reply's "list" array whose status equals
        // YES_SEND_SHEET. It returns null when the result field is not "success", when no element
        // matches, or when JSON parsing fails.
        OrderListBean.ListBean sheetBean = new OrderListBean.ListBean();
        String actionUrl = configDocument.getRequestUrl("WebserviceUrl", "requestSheet");
        actionUrl = actionUrl + terminateNo;
        Debugger.printConsoleLog("requestSheet:" + actionUrl);
        String result = requestInterface.sendHttpGetRequest(actionUrl);
        Debugger.printConsoleLog("requestSheet:" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A reply whose result field is not "success" ends the search before the list is read.
            if (!("success".equals(jsonObject.getString("result")))) {
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectA = jsonArray.getJSONObject(i);
                String SheetBeanStr = jsonObjectA.toString();
                Gson gson = new Gson();
                sheetBean = gson.fromJson(SheetBeanStr, OrderListBean.ListBean.class);
                String statusStr = sheetBean.getStatus();
                // The search stops at the first match, so later sheets with the same status are
                // not returned.
                if (statusStr.equals(SheetStatusCode.YES_SEND_SHEET)) {
                    String sheetNo = sheetBean.getSheetNo();
                    return sheetBean;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>更新所有当前工单为拒绝状态，
     * 已接受的工单不能拒绝</p>
     *
     * @param sheetNo :工单号
     */
    public boolean updateRefuseSheetStatus(String sheetNo) {
        // Refusing is refused when the sheet is already accepted locally; otherwise every
        // notification row for the sheet is set to AUTO_REFUSE_SHEET.
        boolean isSuccess = true;
        if (isAcceptSheet(sheetNo)) {
            isSuccess = false;
            return isSuccess;
        }
        try {
            ContentValues values = new ContentValues();
            //自动拒单
            values.put("_sheetstatus", SheetStatusCode.AUTO_REFUSE_SHEET);
            // An exception from the update is only logged, and the method still returns true,
            // because the return value depends only on the accepted check.
            contentResolver.update(StorageConstants.URI_NOTIFICATION, values, "_sheetno=?", new String[]{String.valueOf(sheetNo)});
        } catch (Exception e) {
            Debugger.printException(e);
        }
        return isSuccess;
    }

    /**
     * <p>更新所有当前工单为已接受状态</p>
     *
     * @param sheetNo :工单号
     */
    public void updateSheetStatusHasAccept(String sheetNo) {
        // Appends "-" + ACCEPT_SHEET to the status of every notification row of the sheet,
        // updating each row by its own _id. Calling it twice appends the suffix twice, and
        // isAcceptSheet still finds it.
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = StorageConstants.URI_NOTIFICATION;
        String where = "_sheetno=?";
        String[] projection = new String[]{"_id", "_sheetstatus"};
        Cursor cursor = resolver.query(uri, projection, where, new String[]{String.valueOf(sheetNo)}, "_id desc");
        String sheetStatus = "";
        while (cursor.moveToNext()) {
            sheetStatus = cursor.getString(cursor.getColumnIndex("_sheetstatus"));
            ContentValues values = new ContentValues();
            values.put("_sheetstatus", sheetStatus + "-" + SheetStatusCode.ACCEPT_SHEET);
            contentResolver.update(StorageConstants.URI_NOTIFICATION, values, "_id=?", new String[]{cursor.getString(cursor.getColumnIndex("_id"))});
        }
        cursor.close();
        cursor = null;
    }

    /**
     * <p>上传日志到服务器</p>
     *
     * @param type :日志类型
     */
    public boolean uploadLogs(JSONArray jsonArray, int type) {
        // Sends a batch of log entries as form parameters in a POST request, not a GET query. It
        // returns true only when the reply parses and its result is true.
        try {
            ArrayList params = new ArrayList<>();
            // The log type and the terminal number go with the entries so the server can file
            // them; the JSON array is sent as one text value.
            params.add(new BasicNameValuePair("type", type + ""));
            params.add(new BasicNameValuePair("no", dataStroage.getTerminal(null)));
            params.add(new BasicNameValuePair("log", jsonArray.toString()));

            String actionUrl = configDocument.getRequestUrl("WebserviceUrl", "uploadLogs");
            String result = requestInterface.sendHttpPostRequest(actionUrl, params);

            if (TextUtils.isEmpty(result)) {
                return false;
            } else if (TextUtils.isDigitsOnly(result)) {
                return false;
            } else {
                // Any exception from building, sending or parsing is swallowed by the empty catch
                // below and ends in the final false.
                ResultEntity resultEntity = jsonParser.checkResultData(result);
                boolean isSuccess = resultEntity.isResult();
                if (isSuccess) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Holder class: the JVM loads it on the first getInstance call, which creates the instance
     * from the application context.
     */
    private static class WebRequestManagerHandler {
        public final static WebRequestManager INSTANCE = new WebRequestManager(CrashApplication.getContext());
    }

}
