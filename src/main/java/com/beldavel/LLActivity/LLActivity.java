/*
 * Extends the Unity player activity and keeps one live instance, set in onCreate, that static
 * methods reach so callers with no activity reference can show toasts, check for updates and read
 * referrer data. Lifecycle events (pause, resume, stop, destroy, activity results) are passed on
 * to a list of registered listeners. onStop and onRestart together notice when the app leaves and
 * returns to the foreground, and report each change through one shared callback proxy.
 * ProcessReferrer fills the referrer fields that the static getters read, so it must run before
 * those getters return current values.
 */
package com.beldavel.LLActivity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.beldavel.LLActivity.util.ActivityListener;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;
import com.unity3d.player.UnityPlayerActivity;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class LLActivity extends UnityPlayerActivity {

	private static final String TAG = "LLActivity";
    
    // Static components
    public static LLActivity selfInstance;
    
    // Common components
    private List<LLInterfaces.ILLActivityListener> handlers;
    /**
     * Created in onCreate, so LLActivitySetCallbackChangeVisibleState called before then has no
     * proxy to store into. It is called with false when onStop finds the app no longer in the
     * foreground, and with true on the next onRestart.
     */
    private static BeldaVelCallbackProxy callbackChangeVisibleState;
    /**
     * Set true by onStop only when the app is found to be in the background, and cleared by
     * onRestart after it reports the return. This keeps a restart that follows no background stop
     * from firing the visibility callback.
     */
    boolean isBackground;
    
    /**
     * An empty string means the version has not been read yet. Both version fields are filled
     * lazily and then reused.
     */
    String currentAppVersion = "";
    /**
     * The referrer fields are written only by ProcessReferrer and read by the static
     * LLActivityGetReferrer* methods.
     */
    boolean isReferrerInfoValid = false;
    String onlineAppVersion = "";
    String referrerInfo = "";
    String referrerScheme = "";
    String referrerString = "";
    
    // Static classes
    static class LLButtonOnPopup
    {
    	/**
    	 * These indexes select both the entry in text_buttons and the entry in buttonCallbacks, so
    	 * position 0 is always the positive button, 1 the negative and 2 the neutral.
    	 */
    	public static final int Positive = 0;
    	public static final int Negative = 1;
    	public static final int Neutral = 2;
    }
    
    // Helpers
    private String getCurrentAppVersion() 
    {
    	// The value is cached only on success. A failed lookup returns "1.0" but leaves the field
    	// empty, so the next call tries again.
    	if(currentAppVersion.isEmpty())
    	{
    		try
    		{
				currentAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    		}
    		catch(Exception e)
    		{
    			LLCustomDebug.logDebug(TAG, "Fail to get online current app version: " + e.getMessage());
    			return "1.0";
    		}
    	}
    	
    	LLCustomDebug.logDebug(TAG, "Current version: " + currentAppVersion);
    	
    	return currentAppVersion;
    }
    
    private DialogInterface.OnClickListener getDialogClickListener(final ILLLibSetCallback[] buttonCallbacks)
    {
        final BeldaVelCallbackProxy positiveCallback = new BeldaVelCallbackProxy();
    	final BeldaVelCallbackProxy negativeCallback = new BeldaVelCallbackProxy();
    	final BeldaVelCallbackProxy neutralCallback = new BeldaVelCallbackProxy();
    	
    	// A null array counts as zero callbacks. Entries past index 2 match no case and are
    	// ignored, and buttons with no entry keep a proxy with no callback set.
    	int counter = (buttonCallbacks != null)?buttonCallbacks.length:0; 
    	for(int i = 0; i < counter; i++)
    	{
    		switch(i)
    		{
    			case LLButtonOnPopup.Positive: positiveCallback.setCallback(buttonCallbacks[i], BeldaVelCallbackProxy.HandlerMode.SaveThread); break;
    			case LLButtonOnPopup.Negative: negativeCallback.setCallback(buttonCallbacks[i], BeldaVelCallbackProxy.HandlerMode.SaveThread); break;
    			case LLButtonOnPopup.Neutral: neutralCallback.setCallback(buttonCallbacks[i], BeldaVelCallbackProxy.HandlerMode.SaveThread); break;
    		}  		
    	}

        // A single listener serves all three buttons and chooses the proxy from the which
        // argument, so one instance can be handed to every setXxxButton call.
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              
                switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                	LLCustomDebug.logDebug(TAG, "BUTTON_POSITIVE click");
                	positiveCallback.OnCallback();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                	LLCustomDebug.logDebug(TAG, "BUTTON_NEGATIVE click");
                	negativeCallback.OnCallback();
                    break;

                case DialogInterface.BUTTON_NEUTRAL:
                	LLCustomDebug.logDebug(TAG, "BUTTON_NEUTRAL click");
                	neutralCallback.OnCallback();
                    break;
                }
            }
        };
    }
    
    private String getOnlineAppVersion()
    {
    	// A network fetch with a 3000 ms timeout runs on the calling thread the first time, and
    	// again after each failed attempt, because only a successful read is cached.
    	if(onlineAppVersion.isEmpty())
    	{
    		try
    		{
    			Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
    					.timeout(3000)
    					.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
    					.referrer("http://www.google.com")
    					.get();
    			
    			// The version is taken from the first element this positional selector matches on
    			// the fetched store page. If nothing matches, first() yields nothing, the
    			// exception is caught below, and the installed version is returned instead.
    			Elements version = doc.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
    			onlineAppVersion = version.first().ownText();
    		}
    		catch(Exception e)
    		{
    			LLCustomDebug.logDebug(TAG, "Fail to get online app version: " + e.getMessage());
    			// Falling back to the installed version makes isNeedToUpdate compare equal
    			// strings, so it reports no update when the online check fails.
    			return getCurrentAppVersion();
    		}
    	}
    	
    	LLCustomDebug.logDebug(TAG, "Online version: " + onlineAppVersion);
    	
    	return onlineAppVersion;
    }
    
    public static LLActivity getSelfInstance()
    {
    	return selfInstance;
    }
    
    /**
     * Returns false only when some process with foreground importance lists this package. A
     * missing ActivityManager or a null process list both count as background.
     */
    private static boolean isBackgroundRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses == null) {
                return true;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                	if(appProcess.pkgList != null)
                	{
                		for (String activeProcess : appProcess.pkgList) 
                		{
                			if (activeProcess.equals(context.getPackageName()))
                			{
                				LLCustomDebug.logDebug(TAG, "isBackgroundRunning: false");
                				return false;
                			}
                		}
                	}
                }
            }
            return true;
        }
        return true;
    }
    
    private boolean isNeedToUpdate()
    {
    	// Compares the version names part by part, as numbers where both parts are digits. For
    	// example, installed "1.9" against online "1.10" returns true, while identical names give
    	// false.
    	String[] current = getCurrentAppVersion().split("\\.");
    	String[] online = getOnlineAppVersion().split("\\.");
    	for(int i = 0; i < Math.min(current.length, online.length); i++)
    	{
    		int result = (current[i].matches("\\d+") && online[i].matches("\\d+"))
    				? new BigInteger(current[i]).compareTo(new BigInteger(online[i]))
    				: current[i].compareTo(online[i]);
    		if(result != 0)
    			return result < 0;
    	}
    	return current.length < online.length; 
    }
    
    private void showToast(String message)
    {
    	// Uses the static instance rather than this as the toast context.
    	Toast.makeText(selfInstance, message, 
    			  Toast.LENGTH_SHORT).show();
    }
    
    // Static interface
    public static boolean LLActivityIsNeedToUpdate()
    {
    	// Returns false when no instance has been created yet, instead of failing.
    	return (getSelfInstance() != null)?getSelfInstance().isNeedToUpdate():false;
    }
    
    public static void LLActivityShowToast(String message)
    {
    	if(getSelfInstance() != null) {
    		getSelfInstance().showToast(message);
    	}
    }
    
    public static void LLActivityShowPopup(String title, 
    					 String message, 
    					 boolean isCancellable, 
    					 String[] text_buttons, 
    					 ILLLibSetCallback buttonPositiveCallback, 
    					 ILLLibSetCallback buttonNegativeCallback, 
    					 ILLLibSetCallback buttonNeutralCallback, 
    					 boolean icon)
    {
    	Log.e(TAG, "LLActivityShowPopup:" + title + "  " + message);
    	// The dialog is built on the UI thread, the callbacks in Positive/Negative/Neutral order.
    	final LLActivity self = getSelfInstance();
    	self.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			self.showPopup(title, message, isCancellable, text_buttons, new ILLLibSetCallback[] {
    					buttonPositiveCallback, buttonNegativeCallback, buttonNeutralCallback }, icon);
    		}
    	});
    }
    
    void showPopup(final String title, 
    					 final String message, 
    					 final boolean isCancellable, 
    					 final String[] text_buttons, 
    					 final ILLLibSetCallback[] buttonCallbacks, 
    					 final boolean icon)
    {
    	Log.e(TAG, "showPopup");
        DialogInterface.OnClickListener dialogClickListener = getDialogClickListener(buttonCallbacks);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
    	// With isCancellable false, the back key and outside touches do not dismiss the dialog, so
    	// only a button can close it.
    	builder.setCancelable(isCancellable);
    	
        if(message != null) 
            builder.setMessage(message);
      
        if(title != null && !title.isEmpty()) 
        	builder.setTitle(title);
        	
        // A null or empty button label leaves that button out entirely, even when a callback
        // exists for the same index.
        int counter = (text_buttons != null)?text_buttons.length:0; 
        for(int i = 0; i < counter; i++)
        {
        	if(text_buttons[i] != null && !text_buttons[i].isEmpty())
        	{
        		switch(i)
            	{
            		case LLButtonOnPopup.Positive: builder.setPositiveButton(text_buttons[i], dialogClickListener); break;
                    case LLButtonOnPopup.Negative: builder.setNegativeButton(text_buttons[i], dialogClickListener); break;
                    case LLButtonOnPopup.Neutral: builder.setNeutralButton(text_buttons[i], dialogClickListener); break;
                    default: break;
                }
           }
        }

        AlertDialog ad = builder.create();
        // Set the font of the buttons
        ad.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btn = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                if (btn != null) {
                    // Clearing the transformation method shows the positive button text exactly as
                    // given, without the theme's default text transform.
                    btn.setTransformationMethod(null);
                    btn.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                }
            }
        });
        
        ad.show();
        
    }
    
    public static void LLActivitySetCallbackChangeVisibleState(ILLLibSetCallback callback)
    {
    	// Requires onCreate to have run, because the proxy is created there and is null before
    	// then.
    	callbackChangeVisibleState.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }
    
    public static void LLActivitySetDebugEnable(boolean enable)
    {
    	LLCustomDebug.setEnable(enable);
    }
    
    // ProcessReferrer
    private static final String GOOGLE_QUICK_SEARCH_PACKAGE = "com.google.android.googlequicksearchbox";
    private static final String APP_CRAWLER_PACKAGE = "com.google.appcrawler";
    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";
    private static final String ANDROID_APP_SCHEME = "android-app";
    
    /**
     * The static getters dereference the instance directly, unlike LLActivityIsNeedToUpdate, so
     * they need onCreate to have run. They return whatever ProcessReferrer last stored.
     */
    public static String LLActivityGetReferrerInfo()
    {
    	return getSelfInstance().referrerInfo;
    }
    
    public static String LLActivityGetReferrerScheme()
    {
    	return getSelfInstance().referrerScheme;
    }
    
    public static boolean LLActivityGetIsReferrerInfoValid()
    {
    	return getSelfInstance().isReferrerInfoValid;
    }
    
    public static String LLActivityGetReferrerString()
    {
    	return getSelfInstance().referrerString;
    }
    
    public static void LLActivityProcessReferrer()
    {
    	getSelfInstance().ProcessReferrer();
    }
    
    public void ProcessReferrer()
    {
    	Uri refUri = getReferrer();
    	
    	// Only the scheme and the validity flag are reset here. When there is no referrer,
    	// referrerInfo and referrerString keep the values from an earlier call.
    	referrerScheme = "";
    	isReferrerInfoValid = false;
    	if(refUri != null)
    	{
    		referrerString = refUri.toString();
    		
    		isReferrerInfoValid = true;
    		
    		// A web referrer records the host, for example "example.org", together with its http
    		// or https scheme.
    		if (refUri.getScheme().equals(HTTP_SCHEME) || refUri.getScheme().equals(HTTPS_SCHEME)) 
    		{
    			// Referred by a web link.
                referrerInfo = refUri.getHost();
                referrerScheme = refUri.getScheme();
            } 
    		else if (refUri.getScheme().equals(ANDROID_APP_SCHEME)) 
    		{
                referrerInfo = refUri.getHost();
                referrerScheme = refUri.getScheme();
                
                String intentPackage = refUri.getAuthority();

                if (GOOGLE_QUICK_SEARCH_PACKAGE.equals(intentPackage)) {
                    // Referring app is Google Quick Search Box.
                	referrerInfo = intentPackage;
                	referrerScheme = refUri.getScheme();
                } 
                else if (APP_CRAWLER_PACKAGE.equals(intentPackage)) {
                	// This referrer is marked invalid, but referrerInfo and referrerScheme still
                	// hold the host and scheme set just above.
                	isReferrerInfoValid = false;
                    // Referring app is App Crawler.
                } 
                else {
                	// Referring app is another package.
                	referrerInfo = intentPackage;
                	referrerScheme = refUri.getScheme();
                }
            }
    	}
    }
    
    // Interface
    public void AddHandler(LLInterfaces.ILLActivityListener listener)
    {
    	// handlers is created in onCreate, so handlers cannot be added before the activity has
    	// been created.
    	handlers.add(listener);
    }
    
    public void AddHandler(ActivityListener listener)
    {
    	handlers.add(listener);
    }
    
    public void RemoveHandler(LLInterfaces.ILLActivityListener listener)
    {
    	handlers.remove(listener);
    }
    
    // Overrides
    @Override
    public Uri getReferrer() 
    {
        // API level 22 and above use the platform implementation. Older levels rebuild the
        // referrer from the launching intent's extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) 
        {
            return super.getReferrer();
        }
        else 
        {
            Intent intent = getIntent();
            Bundle b = intent.getExtras();

            if (b == null) 
            {
                return null;
            }

            // A Uri extra takes priority. The string name extra is parsed only when no Uri extra
            // is present, and null is returned when neither exists.
            Uri uri = (Uri) b.get("android.intent.extra.REFERRER");
            if (uri != null) 
            {
                return uri;
            }

            String referrer = intent.getStringExtra("android.intent.extra.REFERRER_NAME");
            if (referrer != null)
            {
                try 
                {
                    return Uri.parse(referrer);
                }
                catch (ParseException e) 
                {
                    LLCustomDebug.logDebug(TAG, "Uri parsing error: " + e.getMessage());
                }
            }
            
            return null;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	LLCustomDebug.logDebug(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");

    	// A handler that consumes the result stops the chain, except for request code 5000
    	boolean needBreak = false;
    	// The loop stops as soon as needBreak becomes true. For request code 5000 a handler
    	// returning true still leaves needBreak false, so later handlers run and
    	// super.onActivityResult is called. For any other code, a true result skips both.
    	for(Iterator<LLInterfaces.ILLActivityListener> iterator = handlers.iterator(); iterator.hasNext() && !needBreak; )
    	{
	    	LLInterfaces.ILLActivityListener activityListener = iterator.next();
	    	needBreak = activityListener.onActivityResult(requestCode, resultCode, data) &&
	    			        requestCode != 5000;
    	}
    	
    	if(!needBreak)
    	{
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// super.onCreate runs first so the window and decor view exist before the system UI flags
    	// are set.
    	super.onCreate(savedInstanceState);
    	
        View decorView = getWindow().getDecorView();
        // Hide the status bar and navigation bar with a stable layout.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
    	
        // Инициализация переменных
		selfInstance = this;
		// The instance, the listener list and the proxy are all set here. The static accessors and
		// AddHandler work only after this point.
		handlers = new Vector<LLInterfaces.ILLActivityListener>();
		callbackChangeVisibleState = new BeldaVelCallbackProxy();
        
        LLCustomDebug.logDebug(TAG,"Start LLActivity");
    }
        
    @Override
    public void onDestroy()
    {
    	// Удаление всех обработчиков
    	for(Iterator<LLInterfaces.ILLActivityListener> iterator = handlers.iterator(); iterator.hasNext() ; )
    	{
	    	LLInterfaces.ILLActivityListener activityListener = iterator.next();
	    	// Every listener is told about the destroy before the list is cleared, and
	    	// super.onDestroy runs last.
	    	activityListener.onDestroy();
    	}
    	handlers.clear();
                
        super.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
    	for(Iterator<LLInterfaces.ILLActivityListener> iterator = handlers.iterator(); iterator.hasNext() ; )
    	{
	    	LLInterfaces.ILLActivityListener activityListener = iterator.next();
	    	// Listeners get onPause before the activity's own super.onPause. onResume uses the
	    	// opposite order, so listeners see a resumed activity.
	    	activityListener.onPause();
    	}
    	
    	super.onPause();
    }
    
    @Override
    protected void onRestart()
    {
    	if(isBackground)
        {
        	LLCustomDebug.logDebug(TAG, "isBackgroundRunning: false");
    		isBackground = false;
    		
    		// Вызов проксированного колбека
    		callbackChangeVisibleState.OnCallback(true);
        }
    	
        // The visibility callback fires before super.onRestart, while the flag set in onStop is
        // still true.
        super.onRestart();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
    	for(Iterator<LLInterfaces.ILLActivityListener> iterator = handlers.iterator(); iterator.hasNext() ; )
    	{
	    	LLInterfaces.ILLActivityListener activityListener = iterator.next();
	    	activityListener.onResume();
    	}
    }
    
    @Override
    protected void onStop()
    {
    	for(Iterator<LLInterfaces.ILLActivityListener> iterator = handlers.iterator(); iterator.hasNext() ; )
    	{
	    	LLInterfaces.ILLActivityListener activityListener = iterator.next();
	    	activityListener.onStop();
    	}
    	
        // if background
        if(isBackgroundRunning(this))
        {
        	LLCustomDebug.logDebug(TAG, "isBackgroundRunning: true");
    		isBackground = true;
    	
    		// Вызов проксированного колбека
    		callbackChangeVisibleState.OnCallback(false);
        }
        
    	super.onStop();
    }
}
