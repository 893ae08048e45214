/*
 * Runs on the IntentService worker thread to pick a server base URL and report whether it answers.
 * It probes the local URL's Supervisor_LoginEntry and switches to url_227 when READY lacks
 * "SUCCESS" or the probe fails. It then queries the chosen URL and sends "READY value##url", or
 * "FAIL##url", under "Result" through the Messenger from extra "handler1".
 */
package com.example.cf_android_mysql;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.json.JSONObject;

public class ConnectionService extends IntentService {

	
	Message msg;
	String result,finalResult,url,url1;
	Messenger messenger;
	
	public ConnectionService() 
   {
       super("myintentservice11");
   }

   @Override
   protected void onHandleIntent(Intent intent) 
   {
       // try the local server first, fall back to the remote one
       try
       {
	   url=getString(R.string.url_local);
       url1 = url + "Supervisor_LoginEntry";
    
	   JSONObject response = HTTPPoster.executeHttpGet(url1);
	   
	   if(!response.get("READY").toString().contains("SUCCESS"))  
	   {
		   url=getString(R.string.url_227);
	   }
	   
	  }
       catch (Exception e) 
	   {
		   url=getString(R.string.url_227); 
		   
	   }

	   try
	   {
		   messenger=	(Messenger)intent.getExtras().get("handler1");
		   msg =Message.obtain();

		   url1 = url + "Supervisor_LoginEntry";
		
		   JSONObject response = HTTPPoster.executeHttpGet(url1);
		   result = response.get("READY").toString();
		   finalResult=result+"##"+url;
	   }
	   catch (Exception e) 
	   {
		   // The URL stays in the failure text so the receiver knows which server was tried.
		   finalResult="FAIL##"+url;
		   
	   }
	    


       Bundle data=new Bundle();
       
       data.putString("Result",finalResult);

	  
       msg.setData(data);

       try {
			messenger.send(msg);
		} catch (RemoteException e) 
		{
			e.printStackTrace();
		}
	   
  }
   
    
}
