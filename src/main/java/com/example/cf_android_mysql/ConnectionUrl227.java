/*
 * Background service that checks a server endpoint and reports the outcome through a Messenger.
 * onHandleIntent takes the Messenger from the "handler1" extra, appends "Supervisor_LoginEntry" to
 * the url_227 string resource, runs an HTTP GET through HTTPPoster and reads its "READY" value.
 * The reply carries one "Result" string of the form value##baseUrl.
 */
package com.example.cf_android_mysql;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class ConnectionUrl227 extends IntentService {

	String url,finalResult,result="FAIL";
	String clientURL="";
	Messenger messenger;
	Message msg;
	String url1;
	
	public ConnectionUrl227() {
		super("myintentservice");
		
	  }

	@Override
	protected void onHandleIntent(Intent arg) {
		url=getString(R.string.url_227);
		
		try
		{
			messenger = (Messenger) arg.getExtras().get("handler1");
			 msg=Message.obtain();
			
			url1=url+"Supervisor_LoginEntry";
				result=HTTPPoster.executeHttpGet(url1).get("READY").toString();
			finalResult=result+"##"+url;
		}
		catch(Exception e)
		{
			// A failed request or a missing READY key reports FAIL with the same ##baseUrl suffix,
			// so the receiver can always split on "##".
			finalResult="FAIL##"+url;
		}
		Bundle bundle = new Bundle();
        bundle.putString("Result", finalResult);
       
        msg.setData(bundle);
        try {
            messenger.send(msg);
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }

	}

	private SQLiteDatabase getReadableDatabase() {
		return null;
	}
	
}
