package com.kk.studio.locksmith.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.gson.Gson;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.kk.studio.locksmith.http.WebRequestManager;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.service.MessageService;
import com.kk.studio.locksmith.utils.Debugger;

/**
 * Refuses a new sheet the locksmith has not taken in time. start arms an alarm that broadcasts
 * ACTION_AUTO_REFUSE_SHEET for the sheet after the time the new-sheet screen rings (120 s);
 * NotificationReceiver then calls onAutoRefuseHandler, which refuses the sheet on the server
 * unless it has been accepted meanwhile, and marks it auto-refused ("31") locally.
 */
public class AutoRefuseSheetManager {

    private static final long REFUSE_DELAY = 120 * 1000L;

    private MessageService messageService;
    private String sheetNo;

    public AutoRefuseSheetManager(MessageService messageService, String sheetNo) {
        this.messageService = messageService;
        this.sheetNo = sheetNo;
    }

    public void start() {
        Intent intent = new Intent(GlobalConstants.BroadCastConstants.ACTION_AUTO_REFUSE_SHEET);
        intent.setPackage(messageService.getPackageName());
        intent.putExtra("SHEET_NO", sheetNo);
        // One alarm per sheet: the request code tells the sheets' PendingIntents apart.
        PendingIntent refuseIntent = PendingIntent.getBroadcast(messageService, sheetNo.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        messageService.getAlarmManager().set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + REFUSE_DELAY, refuseIntent);
    }

    public void onAutoRefuseHandler(final String sheetNo, final String status, final String desc) {
        messageService.execute(new Runnable() {
            @Override
            public void run() {
                WebRequestManager requestManager = WebRequestManager.getInstance();
                if (requestManager.isAcceptSheet(sheetNo) || !isWaiting(requestManager, sheetNo)) {
                    return;
                }
                if (requestManager.doSheetProcess(sheetNo, status, desc)) {
                    requestManager.updateRefuseSheetStatus(sheetNo);
                } else {
                    Debugger.printConsoleLog("auto refuse failed: " + sheetNo);
                }
            }
        });
    }

    /**
     * Whether the server still holds the sheet as waiting for this locksmith ("2"): an order
     * accepted in time (through the retrofit screens, which keep no local row) is not refused.
     */
    private boolean isWaiting(WebRequestManager requestManager, String sheetNo) {
        try {
            OrderListBean sheets = new Gson().fromJson(requestManager.querySheetSimple(
                    messageService.getDataStroage().getTerminal(null)), OrderListBean.class);
            for (OrderListBean.ListBean sheet : sheets.getList()) {
                if (sheetNo.equals(sheet.getSheetNo())) {
                    return GlobalConstants.SheetStatusCode.YES_SEND_SHEET.equals(sheet.getStatus());
                }
            }
        } catch (Exception e) {
            Debugger.printException(e);
        }
        return false;
    }
}
