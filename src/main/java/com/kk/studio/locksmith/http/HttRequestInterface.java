/*
 * Sends HTTP GET, form-encoded POST and multipart upload requests with the Apache HttpClient and
 * returns the response body as a string, or a short code string on failure. Each send method
 * builds a fresh DefaultHttpClient and request into the instance fields, applies timeouts through
 * setConnectionTimeOut, executes, and hands the stored response to receivedData. receivedData
 * checks the status and reads the body through getResponseEntity. closeConnection then shuts down
 * the client's connection manager and clears every field. Since client, request and response live
 * in shared fields, calls on one instance must not overlap, or one request would overwrite
 * another's state.
 */
package com.kk.studio.locksmith.http;

import android.util.Log;

import com.kk.studio.locksmith.entity.FileEntity;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttRequestInterface
{
       
        /**
         * Per-request state: each send method assigns these, receivedData and getResponseEntity
         * read response, and closeConnection resets them all to null after the request.
         */
        private  HttpClient client=null;  
        private  HttpGet getRequest=null;  
        private  HttpPost postRequest=null;  
        private  HttpResponse response=null;  
        
        /**
         * Shuts down the old client's connection manager, then drops the references so the next
         * request builds a new client, request and response.
         */
        private void closeConnection()
        {
            if(null!=getRequest)
            {
                getRequest =null;
            }
            if(null!=postRequest)
            {
                postRequest =null;
            }
            if(null!=client)
            {
                client.getConnectionManager().shutdown();
                client=null;
            }
            if(null!=response)
            {
                response=null;
            }
        }
        
        /**
         * Reads the stored response body with EntityUtils.toString and returns null when the
         * response has no entity. A ParseException or IOException while reading is logged and
         * turned into the hex string of the matching GlobalConstants code. Either way the
         * connection is closed, so response must not be used after this call.
         */
        private String getResponseEntity() 
        {
                HttpEntity  resEntity       = null;
                
            
                //读取响应内容
                try 
                {
                    resEntity = response.getEntity();
                    return resEntity == null ? null : EntityUtils.toString(resEntity);
                
                } 
                catch (ParseException e) 
                {
                    Debugger.printHttpConnectionInfo(Utils.getFormatTimeYYMMDDHHmm(System.currentTimeMillis()) + "|" + e.getMessage() + "\r");
                    Debugger.printException(e);
                    return Integer.toHexString(GlobalConstants.HttpRequestConstants.RESPONSECODE_ParseException);
                } 
                catch (IOException e)
                {
                    Debugger.printHttpConnectionInfo(Utils.getFormatTimeYYMMDDHHmm(System.currentTimeMillis()) + "|" + e.getMessage() + "\r");
                    Debugger.printException(e);
                    return Integer.toHexString(GlobalConstants.HttpRequestConstants.RESPONSECODE_IOException);
                }
                finally
                {
                    // The finally block runs after the return value is computed, so the body is
                    // fully read before the client's connection manager is shut down.
                    closeConnection();
                }
               
        }
    
        /**
         * Requires response to be set by a prior execute. Only status 200 leads to reading the
         * body; any other status discards it.
         */
        private String receivedData()
        {
                String      resultCode      = null;
            
                //检查是否出错
                if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) 
                {
                    // The non-200 path closes the connection itself because getResponseEntity,
                    // which would otherwise close it, is skipped.
                    closeConnection();
                    // Integer.toHexString(1) gives the string "1", which is what callers receive
                    // for any non-200 status.
                    return Integer.toHexString(1);
                }
                else
                {
                    resultCode = getResponseEntity();
                }
                
                return resultCode;
        }

         /**
          * Expects client to be set. The connect phase and socket reads are each limited to
          * 10 * 1000 = 10000 ms.
          */
         private void setConnectionTimeOut()
         {
             HttpParams httpParameters = client.getParams();
             HttpConnectionParams.setConnectionTimeout(httpParameters,GlobalConstants.HttpRequestConstants.CONNECT_TIME_OUT);//连接超时时间为10秒
             HttpConnectionParams.setSoTimeout(httpParameters,10 * 1000);
         }
         
        /**
         * 发送http get请求 
         * @param sUrl
         * @return 响应内容或错误代码
         */
         public String sendHttpGetRequest(String sUrl)  
         {
            // Stays null after a normal return only when the 200 response carries no entity.
            String      resultCode      = null;
          
            Debugger.printConsoleLog(sUrl);
                      
            // A new client is made on every call and shut down at the end, so nothing is reused
            // between requests.
            getRequest = new HttpGet(sUrl);
            client= new DefaultHttpClient();
            
            setConnectionTimeOut();//设置连接超时
            try 
            {
                //记录连接信息 ,以及当前时间
                Debugger.printHttpConnectionInfo(Utils.getFormatTimeYYMMDDHHmm(System.currentTimeMillis()) +"|"+ sUrl);
                response  = client.execute(getRequest); 
                resultCode = receivedData();
                Debugger.printHttpConnectionInfo( "|" + HttpStatus.SC_OK +"\r");
            } 
            catch (ClientProtocolException e) 
            {
                // Here the code is formatted in decimal with String.valueOf, whereas
                // getResponseEntity formats its codes with Integer.toHexString.
                resultCode=String.valueOf(GlobalConstants.HttpRequestConstants.RESPONSECODE_ClientProtocolException);
                Debugger.printHttpConnectionInfo(Utils.getFormatTimeYYMMDDHHmm(System.currentTimeMillis()) + "|"+sUrl+  sUrl+"|" + e.toString()+"\r");
                Debugger.printErrorMessage(e,e.getMessage(), 1);
            } 
            catch (IOException e)
            {
                resultCode=String.valueOf(GlobalConstants.HttpRequestConstants.RESPONSECODE_IOException);
                Debugger.printHttpConnectionInfo(Utils.getFormatTimeYYMMDDHHmm(System.currentTimeMillis()) + "|"+sUrl+  sUrl+"|" + e.toString()+"\r");
                Debugger.printErrorMessage(e,e.getMessage(), 1);
            }
             finally
            {
                // receivedData may already have closed the connection; closeConnection null-checks
                // each field, so a second call then does nothing.
                closeConnection();
            }
             return resultCode;
           
        }

       

         
        /**
         * 发送http Post请求 
         * @param sUrl
         * @param params
         * @return 响应内容或错误代码，出错时为null
         */
         public String sendHttpPostRequest(String sUrl,List<NameValuePair> params) 
         {
                // Any exception, from building the UTF-8 form entity through execute and reading
                // the body, is caught below and ends in a null return after logging.
                try
                {
                    postRequest = new HttpPost(sUrl);
                    postRequest.setHeader("Content-Type","application/x-www-form-urlencoded; charset=utf-8");
                    client= new DefaultHttpClient();
                    
                    setConnectionTimeOut();//设置连接超时
                     
                    postRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
                    response = client.execute(postRequest);
                    // No finally block is needed here: receivedData closes the connection on both
                    // its paths, and the catch closes it on failure.
                    return  receivedData();
             }
             catch(Exception e)
             {
                Debugger.printHttpConnectionInfo(Utils.getFormatTimeYYMMDDHHmm(System.currentTimeMillis()) + "|"+sUrl+  sUrl+"|" + e.toString()+"\r");
                e.printStackTrace();
                closeConnection();
             }
             // Reached only after an exception; a 200 response without an entity also returns
             // null, through receivedData.
             return null;
        }
         
        public String sendHttpPostRequest(String sUrl,JSONObject jsonObject) 
         {
            
             return null;
         }

         
         /**
          * Performs a GET like sendHttpGetRequest but adds a form-encoded Content-Type header and
          * writes no connection-info log. Failures give the same decimal exception codes, and the
          * connection is closed in the finally block.
          */
         public String sendLocationRequest(String sUrl)
         {
                String resultCode=null;
                
                getRequest = new HttpGet(sUrl);
                getRequest.setHeader("Content-Type","application/x-www-form-urlencoded; charset=utf-8");
                client= new DefaultHttpClient();
                setConnectionTimeOut();
                try 
                {
                    response = client.execute(getRequest);
                    resultCode = receivedData();
                } 
                catch (ClientProtocolException e) 
                {
                    Debugger.printErrorMessage(e,e.getMessage(),1);
                    resultCode=String.valueOf(GlobalConstants.HttpRequestConstants.RESPONSECODE_ClientProtocolException);
                } 
                catch (IOException e) 
                {
                    Debugger.printErrorMessage(e,e.getMessage(),1); 
                    resultCode=String.valueOf(GlobalConstants.HttpRequestConstants.RESPONSECODE_IOException);
                }
                finally
                {
                    closeConnection();
                }
                
                return resultCode;
         }
         
         /**
          * Sends params as a browser-compatible multipart POST. Each FileEntity value becomes a
          * byte-array part carrying its content, content type and file name, and every other value
          * becomes a UTF-8 text part. Returns the result of receivedData, or a fixed error message
          * on any exception. Parts are added in HashMap iteration order, not insertion order.
          */
         protected String uploadFile(HashMap<String,Object> params,String  sUrl) 
         {
             
             try
             {
                 postRequest = new HttpPost(sUrl);
                 client= new DefaultHttpClient();  
                 setConnectionTimeOut();//设置连接超时

                 MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE); 
                 Iterator<Entry<String, Object>> iter = params.entrySet().iterator(); 


                 while(iter.hasNext()) 
                 { 

                        ContentBody cb =null; 
                        Map.Entry<String, Object> entry = iter.next(); 
                        String key = entry.getKey(); 

                        // A failure to build one part is logged and only that part is left out;
                        // the remaining entries are still added and the request still goes out.
                        try
                        { 
                            if(entry.getValue() instanceof FileEntity)
                            {
                                FileEntity fileEntity=(FileEntity) (entry.getValue());
                                cb =new ByteArrayBody(fileEntity.getContent(),fileEntity.getContentType(),fileEntity.getFileName());
                            }
                            else
                            {
                                String param ="";
                                // A null value is sent as an empty text part rather than being
                                // dropped; other values are sent in their toString form.
                                if (entry.getValue()!= null) 
                                {
                                	param = entry.getValue().toString();
                                }
                                cb =new StringBody(param,Charset.forName("utf-8"));
                            }
                            
                            entity.addPart(key, cb);
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            Debugger.printHttpConnectionInfo(Utils.getFormatTimeYYMMDDHHmm(System.currentTimeMillis()) + "|"+sUrl+  sUrl+"|" + e.toString()+"\r");
                            Log.e(e.toString(), e.getMessage(),e);
                            Debugger.printErrorMessage(e,e.getMessage(),9);   
                        }
                 }
                 postRequest.setEntity(entity);
                 response = client.execute(postRequest);
                 return receivedData();
             }
             catch(Exception e)
             {
                 Debugger.printHttpConnectionInfo(Utils.getFormatTimeYYMMDDHHmm(System.currentTimeMillis()) + "|"+sUrl+  sUrl+"|" + e.toString()+"\r");
                 Log.e(e.toString(), e.getMessage(),e);
                 Debugger.printErrorMessage(e,e.getMessage(),9); 
                 // Closing here covers failures before or during execute, when receivedData has
                 // not run to close the connection.
                 closeConnection();
                 return "网络连接出错,上传失败";
             }
              
         }

         
        
 
   
}
