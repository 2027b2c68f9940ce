/*
 * Runs server requests off the main thread and reports their results by broadcast. onHandleIntent
 * reads a request code and a request Bundle from the incoming Intent and turns on mobile data if
 * no network is available. It then passes both to the WebRequestManager method chosen by the code
 * and sends the returned Bundle back in a broadcast whose action matches the code. A caller gets
 * its result only through that broadcast, so it must register a receiver for the matching action
 * before starting the service.
 */
package com.kk.studio.locksmith.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.kk.studio.locksmith.http.WebRequestManager;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.utils.Utils;

public class WebRequestService extends IntentService
{
	public WebRequestService() 
	{
		super("WebRequestService");
	}

	/**
	 * Puts the request code beside the response Bundle so a receiver listening on a shared action
	 * can tell which request the reply answers; the code uses the same extra key as the incoming
	 * request.
	 */
	private void sendBroadCastToRequestor(String action, int reqcode,Bundle bd) 
	{
		Intent resData = new Intent(action);
		resData.putExtra(GlobalConstants.BroadCastConstants.ACTION_EXTRAS_REQUESTCODE, reqcode);
		resData.putExtra(GlobalConstants.BroadCastConstants.ACTION_RESPONSE_EXTRA_BUNDLE_PREFIX, bd);
		sendBroadcast(resData);
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		System.gc();
	}
	@Override
	protected void onHandleIntent(Intent intent)
	{
		// A missing request-code extra reads as 0.
		int requestType = intent.getIntExtra(GlobalConstants.BroadCastConstants.ACTION_EXTRAS_REQUESTCODE, 0);
		
		Bundle tempReqData = intent.getBundleExtra(GlobalConstants.BroadCastConstants.ACTION_REQUEST_EXTRA_BUNDLE_PREFIX);
		
		// unknown request codes send the request bundle back unchanged
		Bundle tempResData = tempReqData;
		
		WebRequestManager job = WebRequestManager.getInstance();
		
		String action = null;
		
		// Mobile data is only switched on here; the request below runs straight afterwards.
		if(!Utils.isNetworkAvailable(this))
		{
			Utils.setMobileNetEnable(this);
		}
		
		System.out.println("onHandleIntent:"+requestType);
		
		switch (requestType)
		{
			case GlobalConstants.HttpRequestConstants.REQUESTCODE_BINDUSER:
				//绑定
				tempResData = job.doBindUserRequest(requestType, tempReqData);
				action = GlobalConstants.BroadCastConstants.ACTION_BINDUSER_COMPLETE;
				break;
			
			// This case matches a literal code rather than a named constant, so a sender must put
			// exactly this number in the request-code extra.
			case 1211:
				//工单接口
				tempResData = job.doReport(requestType, tempReqData);
				action = GlobalConstants.BroadCastConstants.ACTION_REPORT_ORDER_COMPLETE;
				break;
			case GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOADADVICE:
				//意见反馈
				tempResData = job.doUploadAdvice(requestType, tempReqData);
				action = GlobalConstants.BroadCastConstants.ACTION_UPLOAD_ADVICE_COMPLETE;
				break;
			case GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_SHEETSTATUS:
				//主动与被动 接单或拒绝
				String status = tempReqData.getString(GlobalConstants.HttpParams.UPLOAD_SHEET_STATUS);
				// The status decides the call: a status containing the accept code goes to
				// acceptSheet, and any other status goes to doSheetProcess. Both paths report
				// under the same completion action.
				boolean hasStatus = status.contains(GlobalConstants.SheetStatusCode.ACCEPT_SHEET);
				if(hasStatus)
				{
					tempResData = job.acceptSheet(requestType,tempReqData);
				}
				else
				{
					tempResData = job.doSheetProcess(requestType, tempReqData);
				}
				action = GlobalConstants.BroadCastConstants.ACTION_UPLOAD_SHEETSTATUS_COMPLETE;
				break;
			case GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_AUTHMSG:
				tempResData = job.doAuth(requestType, tempReqData);
				action = GlobalConstants.BroadCastConstants.ACTION_UPLOAD_AUTH_COMPLETE;
				break;
			case GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_SHEETCOMPLETE:
				//完成
				tempResData = job.doSheetComplete(requestType, tempReqData);
				action = GlobalConstants.BroadCastConstants.ACTION_UPLOAD_SHEETCOMPLETE_COMPLETE;
				break;
			case GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOADAUDIO:
				//音频文件结果
				tempResData = job.doUploadAudio(requestType, tempReqData);
				action = GlobalConstants.BroadCastConstants.ACTION_UPLOAD_AUDIO_COMPLETE;
				break;
			case GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_INVOICE:
				//发票
				tempResData = job.doInvoice(requestType, tempReqData);
				action = GlobalConstants.BroadCastConstants.ACTION_UPLOAD_INVOICE_COMPLETE;
				break;
			case GlobalConstants.HttpRequestConstants.REQUESTCODE_GET_STATISTICAL:
				//统计
				tempResData = job.doGetStatSheet(requestType,tempReqData);
				action = GlobalConstants.BroadCastConstants.ACTION_GET_STATISTICAL_COMPLETE;
				break;
			case GlobalConstants.HttpRequestConstants.REQUESTCODE_HANDLE_PASSWORD:
				tempResData = job.doHandlePwd(requestType,tempReqData);
				action = GlobalConstants.BroadCastConstants.ACTION_HANDLE_PASSWORD_COMPLETE;
				break;
		}
		
		// Runs for every request code, including codes no case handles.
		sendBroadCastToRequestor(action, requestType, tempResData);
	}

}
