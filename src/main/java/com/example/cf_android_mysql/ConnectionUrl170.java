/*
 * Checks one fixed server, the url_170 resource, by reading the READY field of its
 * Supervisor_LoginEntry reply on the IntentService worker thread. The result goes out as "READY
 * value##url", or "FAIL##url" on any error, under "Result" through the Messenger from extra
 * "handler1". Unlike ConnectionService, it has no fallback URL.
 */
package com.example.cf_android_mysql;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.json.JSONObject;

public class ConnectionUrl170 extends IntentService {

	Message msg;
	String result="FAIL",finalResult,clientURL="";
	Messenger messenger;
	String url,url1;
	
	public ConnectionUrl170() 
   {
       super("myintentservice");
   }

   @Override
   protected void onHandleIntent(Intent intent) 
   {
       url=getString(R.string.url_170);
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
		   finalResult="FAIL##"+url;
		   
	   }

       Bundle data=new Bundle();
       
       data.putString("Result",finalResult);

       msg.setData(data);

       try 
	   {
			messenger.send(msg);
	   } 
	   catch (RemoteException e) 
	   {
			e.printStackTrace();
	   }
	   
  }
   
    
}
