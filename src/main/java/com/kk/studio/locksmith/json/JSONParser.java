/*
 * Turns JSON replies from the server into ResultEntity objects carrying the resultInfo text and a
 * success flag, stores selected reply fields in LocalDataStroage on success, and builds the base
 * JSON for a location request. Each parse method reads resultInfo first, sets the flag to false,
 * and raises it only when result equals "success". A malformed string or a missing key throws
 * JSONException, which is swallowed, so the caller gets the entity as filled up to the failing
 * step.
 */
package com.kk.studio.locksmith.json;

import com.kk.studio.locksmith.device.CellInfo;
import com.kk.studio.locksmith.entity.ResultEntity;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser 
{

	public ResultEntity checkResultData(String jsonStr) 
	{
		LocalDataStroage.getInstance();
		ResultEntity result = new ResultEntity();

		try 
		{
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			result.setDescribe(jsonObject.getString("resultInfo"));
			// False is set before the check, so any result value other than exactly "success"
			// (case-sensitive) leaves it false. If resultInfo is missing, neither setter runs and
			// the entity keeps its default.
			result.setResult(false);
			
			
		  //结果 -- 错误代码
		  if("success".equals(jsonObject.getString("result")))
		  {
		    result.setResult(true);
		  }
		  
		} 
		catch (JSONException e) 
		{
		}
		
		return result;
	}
	
	/**
	 * 生成定位请求的基本参数，基站列表未写入
	 * @param cellList 
	 * @return
	 */
	
	 public JSONObject packagLocateJson(List<CellInfo> cellList)
	 {
		 JSONObject postJson=new JSONObject();
         
         try
         {
        	 // A JSONException from put is only printed, so the caller may receive a partly filled
        	 // object.
        	 postJson.put("version","1.1.0");
        	 postJson.put("host","maps.google.com");
        	 postJson.put("address_language","zh_CN");
        	 postJson.put("request_address",true);
         }
         catch(JSONException e)
         {
                e.printStackTrace();
         }
         
		 return postJson;
		 
	 }
	
	

	public ResultEntity parseAudioTopicsData(String jsonStr)
	{
		LocalDataStroage.getInstance();
		 return null;
	}
	/**
	 * 获取当前订单、本月订单、上月订单数量
	 * @param jsonStr
	 * @return
	 */
	public ResultEntity  parseStatSheetData(String  jsonStr)
	{
		LocalDataStroage localDataStroage =LocalDataStroage.getInstance();
		ResultEntity     result           =new ResultEntity();
		
		try 
		{
			JSONObject jsonObject =   new JSONObject(jsonStr);
			result.setDescribe(jsonObject.getString("resultInfo"));
			result.setResult(false);
			

			if("success".equals(jsonObject.getString("result")))
			{
				result.setResult(true);
				// optInt falls back to 0, so a counter absent from a success reply is stored as 0
				// and overwrites the previously saved value.
				localDataStroage.setIntProperty(GlobalConstants.StorageConstants.STAT_LAST_MONTH,jsonObject.optInt("lastMonth", 0));
				localDataStroage.setIntProperty(GlobalConstants.StorageConstants.STAT_CURR_MONTH,jsonObject.optInt("currMonth", 0));
				localDataStroage.setIntProperty(GlobalConstants.StorageConstants.STAT_CURR_DAY,jsonObject.optInt("currDay",0));
			}
			
		} 
		catch (JSONException e)
		{
		}
		
		return  result;
		
	}
	
	public ResultEntity repotOrderData(String jsonStr)
	{
		LocalDataStroage localDataStroage =LocalDataStroage.getInstance();
		ResultEntity     result           =new ResultEntity();
		
		try 
		{
			JSONObject jsonObject =   new JSONObject(jsonStr);
			result.setDescribe(jsonObject.getString("resultInfo"));
			result.setResult(false);
			

			if("success".equals(jsonObject.getString("result")))
			{
				result.setResult(true);
				// A missing serialNo stores an empty string over any earlier order number.
				localDataStroage.setStringProperty(GlobalConstants.StorageConstants.REPORT_ORDER_NO,jsonObject.optString("serialNo", ""));
			}
			
		} 
		catch (JSONException e)
		{
		}
		return  result;
			 
	}
	
	public ResultEntity parseUserSettings(String jsonStr)
	{
		return null;
	}
	
	  

}
