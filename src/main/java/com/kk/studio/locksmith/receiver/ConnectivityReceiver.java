package com.kk.studio.locksmith.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.service.MessageService;
import com.kk.studio.locksmith.utils.Debugger;

public class ConnectivityReceiver extends BroadcastReceiver {

	private MessageService messageService;

	public ConnectivityReceiver(MessageService messageService) {
		this.messageService = messageService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo networkInfo;

		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			if ((networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO)) != null) {
				if (!networkInfo.isConnected()) {
					Debugger.printSocketConnectionInfo("NO");
					Debugger.printConsoleLog("网络状态切换，当前状态是：" + "Network unavailable");
					messageService.disconnect();
					return;
				}
				if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
						&& (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
								|| networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE || networkInfo
								.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA)) {
					Debugger.printSocketConnectionInfo("2G");
					if (messageService.getXmppManager().getConnection() == null
							|| !messageService.getXmppManager().getConnection().isConnected()) {
						messageService.connect();
					}
					Debugger.printConsoleLog("网络状态切换，当前状态是：" + networkInfo.getTypeName() + "  "
							+ networkInfo.getState());
				}
			}
		}
		if (System.currentTimeMillis() - messageService.getLastTime() > 240 * 1000) {
			Debugger.printConsoleLog("Too long time not receive heart beat! start reconnect!");
			messageService.reconnect();
			messageService.checkLink(System.currentTimeMillis());
			return;
		}
		if (intent.getAction().equals(GlobalConstants.BroadCastConstants.ACTION_XMPP_RECONNECT)) {
			Debugger.printConsoleLog("手动更改了服务器IP! start reconnect!");
			messageService.reconnect();
			messageService.checkLink(System.currentTimeMillis());
			Debugger.printConsoleLog("=====================ACTION_XMPP_RECONNECT=======================");
		}
		if (intent.getAction().equals(GlobalConstants.BroadCastConstants.ACTION_SEND_HEART)) {
			Debugger.printConsoleLog("====================ACTION_SEND_HEART====================");
			messageService.getXmppManager().sendHeartBeat();
			return;
		}
		if (intent.getAction().equals(GlobalConstants.BroadCastConstants.ACTION_TEST_SEND_HEART)) {
			Debugger.printConsoleLog("=====================ACTION_TEST_SEND_HEART=======================");
			return;
		}
	}
}
