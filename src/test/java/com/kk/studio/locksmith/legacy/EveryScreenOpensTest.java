package com.kk.studio.locksmith.legacy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.Gson;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.kk.studio.locksmith.retrofit.bean.SheetBean2;
import com.kk.studio.locksmith.retrofit.bean.ShareSheetBean;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;

/** Every activity the manifest declares opens with its resources, given the extras its callers give. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        Servers.signIn("13800000111");
        String sheetNo = Servers.backend.dispatch("13800000111", Collections.singletonMap("custName", "王先生"));
        Application app = RuntimeEnvironment.getApplication();
        // What the home screen's map leaves in SP, and a ringtone on the phone.
        SPUtil.put(app, LocalConstants.LATLNG, "22.817,108.366");
        SPUtil.put(app, LocalConstants.PCD, "广西壮族自治区/南宁市/青秀区");
        SPUtil.put(app, LocalConstants.PCD_CODE, "450000/450100/450103");
        Servers.installMediaStore();

        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        StringBuilder failures = new StringBuilder();
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(app, info.name).putExtras(extrasOf(info.name, sheetNo));
            try {
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                        Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
                screen.pause().stop().destroy();
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                String text = trace.toString();
                failures.append(info.name).append(": ").append(text, 0, Math.min(3000, text.length())).append('\n');
            }
        }
        assertTrue(failures.toString(), failures.length() == 0);
    }

    /** The extras each screen's callers put in its intent. */
    private static Bundle extrasOf(String name, String sheetNo) throws Exception {
        Bundle b = new Bundle();
        b.putString("SheetNo", sheetNo);
        b.putString("sheetNo", sheetNo);
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "Distribute_received_Activity":
                b.putString("Status", "4");
                break;
            case "Distribute_Over_Activity":
                b.putString("from", "f1");
                b.putString("status", "已完成");
                break;
            case "DistributePayingModifyActivity":
                b.putSerializable("bean", new Gson().fromJson(new Gson().toJson(Legacy.post("sheet", "sheetNo", sheetNo)),
                        SheetBean2.class));
                break;
            case "GDActivity":
                b.putString("latlng", "22.820,108.370");
                break;
            case "HeadActivity":
                b.putString("imgUrl", "");
                break;
            case "OrderConfirmationActivity2":
            case "PayActivity":
                b.putString("account", "150");
                b.putString("no", "13800000111");
                b.putString("custCityCode", "450100");
                break;
            case "SheetMapActivity":
                b.putString("SHEET_CUST_LATLNG", "22.820,108.370");
                b.putString("SHEET_CUST_ADDR", "南宁市青秀区民族大道100号");
                break;
            case "SheraSheetDetailActivity":
                b.putSerializable("DataBean", new Gson().fromJson("{\"sheetNo\":\"" + sheetNo + "\"}",
                        ShareSheetBean.Sheet.class));
                b.putString("statusText", "已完成");
                break;
            case "ZhipaiActivity":
                b.putString("CustName", "王先生");
                b.putString("tCustTel", "13900000000");
                b.putString("CustAddr", "南宁市青秀区民族大道100号");
                b.putString("ServPrice", "150");
                b.putString("shareRate", "0.1");
                b.putString("Remark", "");
                b.putString("shareAudiourl", "");
                break;
            case "NewOrderActivity":
                b.putSerializable("SHEET_BEAN", new Gson().fromJson("{\"sheetNo\":\"" + sheetNo
                        + "\",\"servPrice\":\"150\",\"servType\":\"开锁\",\"custAddr\":\"南宁市青秀区民族大道100号\","
                        + "\"latlng\":\"22.820,108.370\",\"remark\":\"\",\"visitTime\":\"2024-05-01 10:00\"}",
                        OrderListBean.ListBean.class));
                break;
            case "RequestOrderActivity":
                b.putString("SHEET_NO", sheetNo);
                b.putString("SHEET_CUSTADDR", "南宁市青秀区民族大道100号");
                b.putString("SHEET_PRICE", "150");
                b.putString("SHEET_DISTANCE", "1.2");
                b.putString("SHEET_REMARK", "");
                break;
            case "PaymentActivity":
                b.putString("com.pingplusplus.android.PaymentActivity.CHARGE", "{\"channel\":\"wx\"}");
                break;
            default:
        }
        return b;
    }
}
