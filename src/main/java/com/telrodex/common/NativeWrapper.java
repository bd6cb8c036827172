/*
 * A static bridge between the cocos JS layer and a fixed list of SDK helpers. The first onCreate
 * stores the activity, builds the helpers and inits them. After that, each lifecycle method calls
 * every helper in list order and logs and drops its exceptions, so one failing helper does not
 * stop the rest. JS commands enter through cocos2dJsCallJava. Results go back through
 * javaCallCocos2dJs, which runs a JS call on the GL thread. Before the first onCreate the list is
 * empty, so the lifecycle methods do nothing.
 */
package com.telrodex.common;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Bridge between the cocos JS layer and the SDK helpers.
 */
public class NativeWrapper {
	public static final String TAG = "telrodex NativeWrapper";
	/**
	 * printJavaLog only logs while this is true.
	 */
	private static boolean debug = false;
	/**
	 * Set once, by the first onCreate, and kept after that.
	 */
	private static AppActivity activity = null;

	private static ArrayList<AbstractSDKHelper> helpers = new ArrayList<AbstractSDKHelper>();

	public static void onCreate(AppActivity activity)
	{
		initOnce(activity);
		for (AbstractSDKHelper helper : helpers)
		{
			try
			{
				helper.onCreate();
			}
			catch (Exception e)
			{
				Log.e(TAG, helper.getClass().getName() + ".onCreate()", e);
			}
		}
	}

	private static void initOnce(AppActivity activity )
	{
		// A null activity throws even after an activity has been stored.
		if (activity == null) throw new NullPointerException();
        // A later onCreate with a new activity keeps the first one and adds no helpers, but each
        // helper's onCreate still runs again.
        if (NativeWrapper.activity == null)
        {
            NativeWrapper.activity = activity;
			initSdkHelpers();
        }
	}

	private static void initSdkHelpers()
	{


		// The order here is the order in which every lifecycle call and JS command reaches the
		// helpers.
		helpers.add(new TalkingDataHelper());
        helpers.add(new BaiduSDKHelper());
		for (AbstractSDKHelper helper: helpers)
		{
			// Each helper gets the activity through init before any helper's onCreate runs.
			helper.init(activity);
		}
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		for (AbstractSDKHelper helper : helpers)
		{
			// The first helper that claims the result stops the loop; helpers later in the list
			// never see it.
			if (helper.onActivityResult(requestCode, resultCode, data))
			{
				return true;
			}
		}
		return false;
	}

	public static void onResume()
	{
		for (AbstractSDKHelper helper : helpers)
		{
			try
			{
				helper.onResume();
			}
			catch (Exception e)
			{
				Log.e(TAG, helper.getClass().getName() + ".onResume()", e);
			}
		}
	}

	public static void onPause()
	{
		for (AbstractSDKHelper helper : helpers)
		{
			try
			{
				helper.onPause();
			}
			catch (Exception e)
			{
				Log.e(TAG, helper.getClass().getName() + ".onPause()", e);
			}
		}
	}

	public static void onStart()
	{
		for (AbstractSDKHelper helper : helpers)
		{
			try
			{
				helper.onStart();
			}
			catch (Exception e)
			{
				Log.e(TAG, helper.getClass().getName() + ".onStart()", e);
			}
		}
	}

	public static void onStop()
	{
		for (AbstractSDKHelper helper : helpers)
		{
			try
			{
				helper.onStop();
			}
			catch (Exception e)
			{
				Log.e(TAG, helper.getClass().getName() + ".onStop()", e);
			}
		}
	}

	public static void onDestroy()
	{
		for (AbstractSDKHelper helper : helpers)
		{
			try
			{
				helper.onDestroy();
			}
			catch (Exception e)
			{
				Log.e(TAG, helper.getClass().getName() + ".onDestroy()", e);
			}
		}
	}

	public static void onRestart()
	{
		for (AbstractSDKHelper helper : helpers)
		{
			try
			{
				helper.onRestart();
			}
			catch (Exception e)
			{
				Log.e(TAG, helper.getClass().getName() + ".onRestart()", e);
			}
		}
	}

	public static void onNewIntent(Intent intent)
	{
		for (AbstractSDKHelper helper : helpers)
		{
			try
			{
				helper.onNewIntent(intent);
			}
			catch (Exception e)
			{
				Log.e(TAG, helper.getClass().getName() + ".onNewIntent()", e);
			}
		}
	}

	public static final String JsonToString(JSONObject jsonObj)
	{
		// A null object gives "" rather than the text "null".
		return jsonObj != null ? jsonObj.toString() : "";
	}

	public static void printJavaLog(String msg)
	{
		if (debug) {
			Log.d(TAG, "java print:" + msg);
		}
	}

	public static void cocos2dJsCallJava(String cmdName, String json) throws Exception
	{
		Log.d(TAG, cmdName + ":" + json);
		// "print" and "openBrowser" are handled here and never reach the helpers.
		if( cmdName.equals("print") )
		{
			printJavaLog(json);
		}
		else if (cmdName.equals("openBrowser"))
		{
			openBrowser(json);
		}
		else
		{
			for (AbstractSDKHelper helper : helpers)
			{
				// Every helper gets every other command, and their return values are ignored. An
				// exception from one helper skips the helpers after it and goes out to the caller.
				helper.handleJavascriptCall(cmdName, json);
			}
		}
	}

	public static boolean openBrowser(String url){
		boolean success = false;
		try {
			Log.d(TAG, "openBrowser:" + url);
			// Errors such as no app handling ACTION_VIEW, or no stored activity yet, are caught
			// and logged, and the method returns false.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
			activity.startActivity(intent); 
			success = true;
		}
		catch (Exception e)
		{
			Log.e(TAG, "open browser failed. " + e.toString());
		}
		return success;
	}

	public static void javaCallCocos2dJs(final String cmdName, final String jsonParam)
	{
		// the parameter may carry login tokens, so only the method name is logged
		Log.d(TAG, "===>>>" + cmdName);
		// escape so the parameter stays inside the single-quoted JS string literal
		final String escapedParam = jsonParam == null ? null : jsonParam.replace("\\", "\\\\").replace("'", "\\'");
		// The JS runs later on the GL thread, so this method returns before the callback runs.
		activity.runOnGLThread(new Runnable() {
			public void run() {
				// For example, "SdkUtil.sdkPaycb" with {"error":-1} evaluates
				// SdkUtil.sdkPaycb('{"error":-1}'); a null parameter is passed as the string
				// 'null'.
				Cocos2dxJavascriptJavaBridge.evalString(cmdName + "('" + escapedParam +"')");
			}
		});
	}
}
