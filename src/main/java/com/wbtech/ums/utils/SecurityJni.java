/*
 * Loads the native library "SecurityJni" once, when the class is first used, and exposes three
 * native string getters. A failed load is only logged, so later calls to these methods throw
 * UnsatisfiedLinkError.
 */
package com.wbtech.ums.utils;

import android.content.Context;
import android.util.Log;

public class SecurityJni {

	static
	{
		try
		{ 
			System.loadLibrary("SecurityJni"); 
		}
		catch(UnsatisfiedLinkError ex)
		{ 
			Log.e("ERROR", ""+ex);
		}
	}
	
	public static native String getAppKey(Context context);
	public static native String getAppSecret(Context context);
	public static native String getUmsAppkey(Context context);
}
