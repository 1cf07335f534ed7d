/*
 * Hosts the native game and prepares its native code before NativeActivity starts it. In onCreate,
 * soUpdate compares the installed version code with the one saved in ApkVersion.txt. It then
 * copies any staged .so files into the private lib directory, loads the libraries and saves the
 * version, all before super.onCreate. After that, lifecycle callbacks are forwarded to GameSDK,
 * and receivers report network and battery changes to native code. Native code calls back through
 * static entry points such as ExecuteFunc, which queue work on VisionHandler or the private
 * handler so it runs on the main thread. The static mNativeActivity and mHandler tie those static
 * calls to the single live instance.
 */
package com.zennovik.client;

import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrivan.Vision.VirtualKeyboardActivity;
import com.mb.google.soulkeeper.R;
import com.evvevia.sdk.GameSDK;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

//=============================================================================
//hkNativeActivity
//=============================================================================
public class hkNativeActivity extends NativeActivity implements View.OnClickListener
{	            
	static {
		System.out.println("class hkNativeActivity");
	}

	/**
	 * Codes for the private handler below only; SDK requests use VisionHandler's own codes.
	 */
	private static final int HANDLE_MSG_WAKE = 0;
	private static final int HANDLE_MSG_SLEEP = 1;
	private static final int HANDLE_MSG_APKWEBUP = 2;
	private static final int HANDLE_MSG_CLOSEINTRO = 3;

	// for push message
	public static final String MESSAGE_RECEIVED_ACTION = "com.sy37.qrz.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Set in the constructor and never cleared. Static helpers such as IsWifi, installAPK and
	 * ExecuteFunc dereference it, so they need an instance to exist.
	 */
	public static hkNativeActivity mNativeActivity;
	/**
	 * Created in the constructor; ExecuteFunc and sendMessage post SDK requests to it.
	 */
	public static VisionHandler mHandler;

	static AlertDialog mAlertDialog;
	private MessageReceiver mMessageReceiver;

	/**
	 * Becomes true only when ExecuteFunc("InitUIEnd") posts HANDLE_MSG_CLOSEINTRO and the handler
	 * runs it.
	 */
	public static boolean bIsUIInit;

	public static boolean mIsSDKLogin = false;

	/**
	 * True between onResume and onPause.
	 */
	static public boolean isForeground = false;

	/**
	 * Stays empty until calculateSDCardPath finds mounted external storage; GetSDCardPath hands it
	 * to native code, and copySoFromeData may read staged libraries from it.
	 */
	public static String mDirectionaryPath = "";
	/**
	 * True only when calculateSDCardPath had to create the directory in this process;
	 * copySoFromeData then ignores mDirectionaryPath. onDestroy resets it.
	 */
	public static boolean mCreatedDirectionaryPath = false;

	/**
	 * Filled by SetInitResult and returned as-is by ExecuteFunc("IsInitSuccess"); empty until
	 * then.
	 */
	public String mSDKInitSuccess = "";
	public String mSDKLoginVisible = "";

	/**
	 * Defaults to true, but checkVersionCode overwrites it before load and saveVersionCode read
	 * it. False means the installed version differs from the saved one, or nothing was saved yet.
	 */
	private boolean checkAPKVersionSame = true;
	/**
	 * Static, so setNeedRestart can be called without an instance; onDestroy acts on it, and
	 * soUpdate clears it on every create.
	 */
	private static boolean needrestart = false;
	
	/**
	 * Static, so crash reporting is initialised once per process even when the activity is
	 * recreated.
	 */
	public static boolean isInitBugly = false;

	private int apkVersionCode = 0;

	/**
	 * Absolute path of the last app library loaded by load(), passed to native code through
	 * setSoFilePath.
	 */
	static public String sofilePath;
	


	////////////////////////////////
	// screen brightness
	////////////////////////////////
	private int screenBaseLight = 0;

	/**
	 * eSLS_Max serves as the "no state yet" value and reaches the default branch of
	 * changeScreenLightState.
	 */
	enum eScreenLightState
	{
		eSLS_Wake,
		eSLS_Sleep,
		eSLS_Pause,
		eSLS_Max
	}

	/**
	 * Starting at eSLS_Max means the first real state change is never dropped as a duplicate.
	 */
	private eScreenLightState screenState = eScreenLightState.eSLS_Max;
	/**
	 * Records the state that was active when Pause began, so a return to Wake can skip reapplying
	 * brightness that never changed.
	 */
	private eScreenLightState stateBeforePause = eScreenLightState.eSLS_Max;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity.
	 * Window brightness, the browser launch and the intro flag are therefore applied on that
	 * thread, whichever thread posted the message.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == HANDLE_MSG_WAKE)
			{	
				sleepScreen(0);
			}
			else if (msg.what == HANDLE_MSG_SLEEP)
			{
				// 38 / 255 gives a window brightness of about 0.149.
				int sleepLight = 38;// about 15%
				sleepScreen(sleepLight);
			}
			else if(msg.what == HANDLE_MSG_APKWEBUP)
			{
				// openApkWeb stores apkWebStr before posting, so the URL is already set when this
				// runs.
				openWebUrl(apkWebStr);
			}
			else if(msg.what == HANDLE_MSG_CLOSEINTRO)
			{
				bIsUIInit = true;
			}					
		}
	};

	
	//============================================================
	//网络状态更新
	//============================================================
	private NetworkReceiver netWorkReceiver = new NetworkReceiver();
	/**
	 * Every broadcast first reports the current active and Wi-Fi flags to native code. Only a
	 * CONNECTIVITY_ACTION carrying a NetworkInfo extra goes on to report a connect or a drop.
	 */
	class NetworkReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("calrivan","onReceive Wifi state  " + intent.getAction());
			ConnectivityManager connectManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean wifi = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
			NetworkInfo activeNetInfo = connectManager.getActiveNetworkInfo();
			// With no active network, active is reported as false rather than dereferencing null.
			boolean active = activeNetInfo != null ? activeNetInfo.isConnected() : false;
			ChangeNetwork(active, wifi);
			// Wi-Fi state broadcasts stop here, after ChangeNetwork; only connectivity broadcasts
			// can trigger PostConnect or ConnectionDeadTip.
			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
		 		
			Parcelable parcelableExtra = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);  
	        if (null != parcelableExtra) {  
	            
	            NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;  
	            Log.e("calrivan","info.getTypeName()" + networkInfo.getTypeName());  
	            Log.e("calrivan","getState()" + networkInfo.getState());  
	            	            
	            //如果当前的网络连接成功并且网络连接可用
	            if(NetworkInfo.State.CONNECTED == networkInfo.getState())
	            {
	            	PostConnect();
	            }//end if
	            else if(NetworkInfo.State.DISCONNECTED == networkInfo.getState())
	            {
	            	ConnectionDeadTip();
	            }//end else if
	            else if(NetworkInfo.State.DISCONNECTING == networkInfo.getState())
	            {
	            	// still disconnecting, nothing to do yet
	            }//end else if
	        }//end if
		 		
			}//end if
		}//end onReceive
	}//end class NetworkReceiver
	//============================================================
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public hkNativeActivity()
	{
		// Runs before onCreate, so the static instance, VisionHandler and SDKUtil's reference
		// exist before any lifecycle or native callback.
		Log.w(TAG, "[hkNativeActivity.java]: Function=hkNativeActivity()");

		hkNativeActivity.mNativeActivity = this;

		// Handler
	    mHandler = new VisionHandler();
	    SDKUtil.hkNativeInst = this;
	}
	

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public void initialVoice()
    {
    }

	//============================================================
	// 流媒体播放
	//============================================================
    private void CheckCGVideo()
    {
    	{
    		// Copies the bundled video out of the APK assets on a background thread, keeping the
    		// file I/O off the main thread.
    		new Thread(new Runnable() 
    		{
    			public void run() 
    			{    				
    		    	try 
    				{	    			
    		    		File dataDir = getDir("data", Context.MODE_PRIVATE);
    		    		String datapath = dataDir.getPath();
    		    		String video = datapath + "/Assets/video.mp4";
    		    		File videoFile = new File(video);
    		    		// Copying happens only when the file is missing; an existing video.mp4 is
    		    		// reused as it is.
    		    		if (videoFile.exists() == false)
    		    		{
    		    			// The Assets/ subdirectory must exist before FileOutputStream can
    		    			// create the file inside it.
    		    			File assetFile = new File(datapath + "/Assets/");
		    				if (!assetFile.exists()) 
		    				{
		    					assetFile.mkdirs();
		    				}
    		    			
    		    			InputStream inStream = getAssets().open("Assets/video.mp4");			    			
    		    			if (inStream != null)
    		    			{    		    			
	    		    			videoFile = new File(video);	    		    			
	    		    			FileOutputStream outStream = new FileOutputStream(videoFile);
                    	   		byte[] buffer = new byte[1024];
                    	   		int length;                    	   		
                    	   		// Copies in 1024-byte chunks until read returns -1 at end of
                    	   		// stream.
                    	   		while((length = inStream.read(buffer))!=-1)
                    	   		{
                    	   			outStream.write(buffer, 0, length);
                    	   		}
                    	   		outStream.flush();
                    	   		inStream.close();
                    	   		outStream.close();
	    					}
	    				}
		    			// Set both after a fresh copy and when the file already existed, but not
		    			// when an exception was caught.
		    			ZJVideoPlayer.copyfinish = true;
    		    		
    		    	} catch (FileNotFoundException e) 
    		    	{
    		    		e.printStackTrace();
    		    	} catch (IOException e) 
    		    	{
    					e.printStackTrace();
    		    	}    		    	
    			}			    			
    		}).start();
    	}
    }

	public void playZJVideo()
	{  
    	Intent i = new Intent();
		i.setClass(this, ZJVideoPlayer.class);
    	// Reports code 7 to native code before the player activity starts.
    	AppSs(7,mMacAddress);
		this.startActivity(i);
	}

	//============================================================
	//OBB下载
	//============================================================
	/**
	 * 获取obb文件路径
	 */
	public String GetOBBPath()
	{				
		// Builds getObbDir()/main.<version>.<package>.obb; for example, version 12 of
		// com.example.game gives .../main.12.com.example.game.obb.
		int mainVersion = obbDownloaderActivity.getMainVersionCode(this);	
		String obbFilePath = getObbDir().getPath() + File.separator + "main."+ mainVersion +"." + getPackageName() + ".obb";
		Log.w(TAG, "==============GetOBBPath============= " + obbFilePath);				
		return obbFilePath;
	}
	
	public void CheckAndDownloadObbFile()
	{
		Log.w(TAG, "==============CheckAndDownloadObbFile============= ");
		Intent intent = new Intent();
		intent.setClass(this, obbDownloaderActivity.class);
		this.startActivity(intent);
	}
	
	private void ShowSplash()
	{
		// The dialog is kept in the static mAlertDialog, and its window content is replaced with
		// the intro layout once shown.
		mAlertDialog = new AlertDialog.Builder(this, R.style.CustomDialog2).create();
		mAlertDialog.show();
		Window window = mAlertDialog.getWindow();		
		window.setContentView(R.layout.introui);		
		
	}
    	    
	static public void hideBottomUIMenu()
	{
	}

	@Override
	public void onClick(View v) {
		//no need to do anything	
	}

    @Override    
    public void onCreate(Bundle savedInstanceState) 
    {    	
    	Log.w(TAG, "[hkNativeActivity.java]: Function=onCreate()");

		// Hides the navigation bar before native startup; the listener registered below re-applies
		// fuller flags whenever visibility changes.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		// Must run before super.onCreate, because NativeActivity's onCreate loads the native
		// library and starts native code. Replacement libraries have to be copied and loaded
		// first.
		soUpdate();
        super.onCreate(savedInstanceState);   
		// Starts the video copy early so it can finish in the background while the game starts.
		CheckCGVideo();
		// Cached in the static mMacAddress, which every AppSs call and
		// ExecuteFunc("GetMacAddress") use later.
		mMacAddress = GetMacAddress();
        AppSs(6,mMacAddress);

        hideBottomUIMenu();        

        initialScreenLight();          
        
        initialVoice(); 
        
        // re-apply immersive flags whenever the system bars come back
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
		new View.OnSystemUiVisibilityChangeListener() {
		@Override
		public void onSystemUiVisibilityChange(int visibility) {
				Log.w(TAG, "setOnSystemUiVisibilityChangeListener - visibility - "+visibility);
				// KITKAT and newer get sticky immersive mode, where the bars hide themselves
				// again. Older versions get LOW_PROFILE instead, since sticky immersive does not
				// exist there.
				int flag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ?
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						: View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
				((hkNativeActivity.mNativeActivity)).getWindow().getDecorView().setSystemUiVisibility(flag);
		}

		});
		
    }//end onCreate
    
    public static void MyStartActivity(){
    	Log.w(TAG,"==================================MyStartActivity======================== ");
    }
    
    @Override    
    public void onResume()
    {
    	Log.w(TAG, "[hkNativeActivity.java]: Function=onResume()");

		if(isInitBugly == false)
		{
	        // Guarded by the static isInitBugly so CrashReport is initialised once per process.
	        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
	        isInitBugly = true;
		}	       
		isForeground = true;
		
        super.onResume();
        
        hideBottomUIMenu();

		// GameSDK is forwarded lifecycle calls only after SDKUtil reports it initialised; before
		// that, resume and pause are not passed on.
		if(SDKUtil.isSDKInit)
			GameSDK.getInstance().onResume();
    }
    
    @Override  
    public void onStart() 
    {  
    	Log.w(TAG, "[hkNativeActivity.java]: Function=onStart()");
    	    
        super.onStart();   
        
        // Receivers are registered here and unregistered in onStop, so they are active only while
        // the activity is started. ACTION_BATTERY_CHANGED is sticky, so the battery level reaches
        // native code right after registration.
        SetNetWork();
        SetBatteryState();

		mIsStop = false;
		Log.w(TAG, "[hkNativeActivity.java]: Function=onStart()11");
    }  
    
    @Override    
    public void onPause()
    {
    	Log.w(TAG, "[hkNativeActivity.java]: Function=onPause()");

        super.onPause();
        isForeground = false;
		if(SDKUtil.isSDKInit)
		{
			GameSDK.getInstance().onPause();
		} 
    }

	/**
	 * True between onStop and the next onStart.
	 */
	public static boolean mIsStop = false;
    @Override    
    public void onStop() 
    {
    	Log.w(TAG, "[hkNativeActivity.java]: Function=onStop()");
    	
        super.onStop();
        if(netWorkReceiver!=null){
        	unregisterReceiver(netWorkReceiver);
        }
        unregisterReceiver(batteryReceiver);

		mIsStop = true;
    }
    
    @Override    
    public void onDestroy() 
    {
    	Log.w(TAG, "[hkNativeActivity.java]: Function=onDestroy()");

		// Clears the flag so a later create can use mDirectionaryPath as the library source again.
		mCreatedDirectionaryPath = false;
        
        if(null != mMessageReceiver)
		{
            unregisterReceiver(mMessageReceiver);
		}        
        // doRestart ends the process with System.exit when it manages to relaunch. AppSs(14) and
        // the rest of this method therefore run only when the relaunch could not be started.
        if(needrestart){
        	AppSs(13,mMacAddress);
            restartApp();
            AppSs(14,mMacAddress);
        }

		if(SDKUtil.isSDKInit)
		{
			GameSDK.getInstance().release();
		}
      
        super.onDestroy();
    }    

	private static boolean IsWifi()
	{
		// Relies on mNativeActivity being set. It reports true only when the active network's type
		// is Wi-Fi, and false when there is no active network.
		ConnectivityManager connectivityManager = (ConnectivityManager) hkNativeActivity.mNativeActivity.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null)
			return false;
		if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
			return true;
		return false;
	} 
    
     

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.w(TAG, "[hkNativeActivity.java]: Function=onActivityResult()");

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.w(TAG, "[hkNativeActivity.java]: Function=onNewIntent()");

		super.onNewIntent(intent);
	}
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//	Function: restart the app
	//
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void setNeedRestart()
	{
		needrestart = true;
	}
	
    public void restartApp()
    {
        doRestart(getBaseContext());
    }
    
    /**
     * Relaunches through the package's launch intent with CLEAR_TOP, then exits the process so the
     * new instance reloads all native libraries. Each missing piece (context, package manager,
     * intent) is logged instead, and any exception is logged and swallowed.
     */
    public static void doRestart(Context c) {
    	try
    	{
	        if (c != null)
	        {
	            PackageManager pm = c.getPackageManager();
	            if (pm != null)
	            {
	                Intent mStartActivity = pm.getLaunchIntentForPackage(c.getPackageName());
	                if (mStartActivity != null)
	                {
	                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    c.startActivity(mStartActivity);
	                    System.exit(0);
	                } 
	                else
	                {
	                	Log.e(TAG, "Was not able to restart application, mStartActivity null");
	                }
	            } 
	            else
	            {
	            	Log.e(TAG, "Was not able to restart application, PM null");
	            }
	        } 
	        else
	        {
	        	Log.e(TAG, "Was not able to restart application, Context null");
	        }
    	}
    	catch (Exception ex) 
    	{
        	Log.e(TAG, "Was not able to restart application");
    	}        
    }
    
    /**
     * Moves staged libraries from <source>/sofile/ into the private lib directory where load()
     * looks for them. The source is mDirectionaryPath when it is set and was not created in this
     * process; otherwise it is the private data directory.
     */
    private void copySoFromeData()
    {
    	Log.w(TAG, "[hkNativeActivity.java]: Function=copySoFromeData()");

    	File dataDir;
    	
    	if(mCreatedDirectionaryPath==false && mDirectionaryPath.equals("")==false)
    	{
    		if(mDirectionaryPath.equals(""))
    			return;
    		dataDir = new File(mDirectionaryPath);
    		
		}
    	else
    	{
    		dataDir = getDir("data",Context.MODE_PRIVATE);
    	}			 
		String datapath = dataDir.getPath();
		
		Log.w(TAG, "[hkNativeActivity.java]: data dir=" +  datapath);
		
		// Without a sofile directory there is nothing staged, and the method does nothing.
		File dirFile = new File(datapath + "/sofile/");	
		if (dirFile.exists() && dirFile.isDirectory())
		{
			File libFile = getDir("lib",Context.MODE_PRIVATE);
			datapath = libFile.getPath();
			Log.w(TAG, "[hkNativeActivity.java]: lib dir=" +  datapath);
			String soAbsolutePath = datapath +"/";
			File sofiles[] = dirFile.listFiles();
			// An empty or unreadable sofile directory is removed and nothing is copied.
			if(sofiles==null || sofiles.length==0)
			{
				dirFile.delete();
				return;
			}
			for(int i=0; i<sofiles.length; ++i) 
			{
				// Try-with-resources closes both streams even when a copy fails. Each copy
				// overwrites any library of the same name in the lib directory.
				try (FileInputStream inStream = new FileInputStream(sofiles[i]);
					FileOutputStream outStream = new FileOutputStream( soAbsolutePath + sofiles[i].getName()))
				{										
					byte[] buffer = new byte[1024];                	   		
					int length;                    	   		
					while((length = inStream.read(buffer)) > -1)
					{
						outStream.write(buffer, 0, length);
					}
					outStream.flush();
					
				}catch (FileNotFoundException e) 
				{
					e.printStackTrace();
				} catch (IOException e) 
				{				
					e.printStackTrace();
					// a copy cut short is dropped and the update kept for the next start
					new File(soAbsolutePath + sofiles[i].getName()).delete();
					continue;
				}
				Log.w(TAG, "[hkNativeActivity.java]: So child dir=:" + sofiles[i].getAbsolutePath());
				// Each source file is deleted only after its copy completed, so a later failure
				// does not lose files already moved.
				sofiles[i].delete();										
			}			
			// File.delete fails on a non-empty directory. If any file was kept after a failed
			// copy, sofile/ survives and is processed again on the next start.
			dirFile.delete();
		}		
    }
    
    //============================================================
    //Load SO File
    //============================================================
    private void load()
    {
    		File libFile = getDir("lib",Context.MODE_PRIVATE);			
			Log.w(TAG, "[hkNativeActivity.java]: Function=Load(), lib dir=" +  libFile.getName() + "  " + libFile.getPath() );
			
			// Parallel arrays: solistitems[i] is the file name and solibitems[i] the loadLibrary
			// name for the same library. For example, "libsoulkeeper.so" pairs with "soulkeeper",
			// because System.loadLibrary adds the lib prefix and .so suffix.
			String[] solistitems = {
	                "libsoulkeeper.so",
					};
			String[] solibitems = { 
					"soulkeeper",
					
					};
			// These three are always loaded from the APK, before the app libraries that come after
			// them in the loop.
			System.loadLibrary("fmodex");
	        System.loadLibrary("fmodevent");
			System.loadLibrary("native_portal");
			
			for(int i=0; i<solistitems.length; i++)
			{						
				File soFile = new File(libFile, solistitems[i]);	
				
				if (checkAPKVersionSame == true)
				{
					try
					{
						if (soFile.exists())
						{
							sofilePath = soFile.getAbsolutePath();
							Log.i(TAG,"===========loadS1: " +   sofilePath + "============================" );
							
							System.load(sofilePath);
						}
						else
						{
							Log.i(TAG,"===========loadS2============================" );
							
							System.loadLibrary(solibitems[i]);
							// The packaged library lives in nativeLibraryDir, so the recorded path
							// points there instead of the private lib directory.
							sofilePath = this.getApplicationInfo().nativeLibraryDir + "/" + solistitems[i];
						}
					}
					catch(Exception e){
					}  
				}
				else
				{
					if (soFile.exists())
					{
						// A copy staged for an older APK version is removed so it can never load
						// against a newer install.
						soFile.delete();
					}							
					
					Log.i(TAG,"===========loadS3============================" );
					
					System.loadLibrary(solibitems[i]);
					sofilePath = this.getApplicationInfo().nativeLibraryDir + "/" + solistitems[i];	
				} 			
				Log.i(TAG,"===========load2============================" + soFile.getName() + " " + soFile.getPath()  );				
			}
			
			// setSoFilePath is native, so it can only be called after the loop has loaded the
			// library that implements it.
			setSoFilePath(sofilePath);
    }
    
    private void checkVersionCode()
    {
    	// The installed version code is compared against the first line of ApkVersion.txt. For
    	// example, a stored 41 against an installed 42 sets checkAPKVersionSame to false, and so
    	// does a missing file.
    	apkVersionCode = GetVersionCode();
    	File dataDir = getDir("data",Context.MODE_PRIVATE);
		String datapath = dataDir.getPath();
		File dirversionfile = new File(datapath + "/" + "ApkVersion.txt");
		if (dirversionfile.exists())
		{
			FileReader destinationFile = null;  
	        try {  
	            destinationFile = new FileReader(dirversionfile);  
	            BufferedReader destinationReader = new BufferedReader(
	                destinationFile);  
	            String temp;  
	  
	            while ((temp = destinationReader.readLine()) != null) {  
	            	int apkversion = Integer.parseInt(temp);
	            	checkAPKVersionSame = ((apkVersionCode == apkversion) ? true : false);	                
	            	// Only the first line is used; the loop exits after one parse.
	            	break;
	            }  
	            destinationReader.close();  
	            destinationFile.close();  
	        }catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        }catch (IOException e) {  
	            e.printStackTrace();  
	        }			
		}
		else
		{
			checkAPKVersionSame = false;
		} 			
		Log.i(TAG,"=========checkVersionCode:" + apkVersionCode + "==========================" );
    }
    
    private void saveVersionCode()
    {
    	File dataDir = getDir("data",Context.MODE_PRIVATE);			 
		String datapath = dataDir.getPath();
		// Runs only after a version change or a first run. Native code first removes data files
		// under the data directory, then the new version code is written so the next start takes
		// the unchanged-version path.
		if (checkAPKVersionSame == false)
		{
			Log.i(TAG,"=========saveVersionCode==========================" );
			
			Removedatafiles(datapath);
			
			File dirversionfile = new File(datapath + "/" + "ApkVersion.txt");
			try {
    			if (!dirversionfile.exists()) {											
    				dirversionfile.createNewFile();
    			}
    			// FileWriter truncates, so the file ends up holding just the current version
    			// number.
    			BufferedWriter destinationWriter = new BufferedWriter(new FileWriter(
            		dirversionfile));  			
    			destinationWriter.write(String.valueOf(apkVersionCode));
    			destinationWriter.close();
			 }catch (IOException e) 
			 {				
				e.printStackTrace();
			 }				
		}			
    }
    
    private void soUpdate()
    {
    	//检测apk版本号
    	checkVersionCode();

    	//so拷贝
		copySoFromeData();

		//so加载
		load();
		//保存更新最新版本号
		saveVersionCode();
        // Cleared on every create, so a restart requested in an earlier run does not carry over.
        needrestart = false;
    }    /////////////////////

    private void openWebUrl(String url)
    {
    	Log.w(TAG, "[hkNativeActivity.java]: Function=openWebUrl()");

        // Web 访问方式追加系统配置
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Targets the stock browser component explicitly instead of letting the system choose a
        // handler.
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        startActivity(intent);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	Function: init the screen light setting
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private void initialScreenLight()
    {
    	Log.w(TAG, "[hkNativeActivity.java]: Function=initialScreenLight()");

			try
			{
				// Stored as the brightness restored by sleepScreen(0).
				screenBaseLight = android.provider.Settings.System.getInt(
						getContentResolver(), 
		                android.provider.Settings.System.SCREEN_BRIGHTNESS);
			} catch(Settings.SettingNotFoundException e)
			{
				e.printStackTrace();
			}
    }
    
   
    // 0 restores the base brightness, other values are 0..255
    private void sleepScreen(int light)
    {
    	Log.w(TAG, "[hkNativeActivity.java]: Function=sleepScreen()");
    	
        int usedLight = 0;
        if (light == 0)
        {
            usedLight = screenBaseLight;
        } else 
        {
            usedLight = light;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = (float) usedLight / 255;
        getWindow().setAttributes(lp);
    }
    
    /**
     * Repeating the current state is ignored. Otherwise native code is notified with 1 (Wake), 2
     * (Sleep), 3 (Pause) or 4 (other), and brightness changes go through the handler. Pause only
     * records the previous state and leaves brightness alone.
     */
    public void changeScreenLightState(eScreenLightState newSt)
    {
        if (screenState == newSt)
        {
            return;
        }
        eScreenLightState preSt = screenState;
        screenState = newSt;
        Log.w(TAG, "======================Current screen light state:" +  screenState.toString() + "=============================");

        switch (screenState)
        {
        	case eSLS_Wake:
        	// Brightness is restored unless this is a return from Pause to a pre-pause Wake. For
        	// example, Wake, then Pause, then Wake sends no message, while Sleep, then Pause, then
        	// Wake restores screenBaseLight.
        	if (stateBeforePause != eScreenLightState.eSLS_Wake || preSt != eScreenLightState.eSLS_Pause)
        	{
        		Message msg = new Message();
        		msg.what = HANDLE_MSG_WAKE;
        		handler.sendMessage(msg);        		
        	}	
        	NotifyScreenLight(1);
        	break;
        	case eSLS_Sleep:
        	{
        		NotifyScreenLight(2);
        		Message msg = new Message();
        		msg.what = HANDLE_MSG_SLEEP;
        		handler.sendMessage(msg);
        	}
        	break;
        	case eSLS_Pause:
        		stateBeforePause = preSt;
        		NotifyScreenLight(3);
        	break;
        	default:
        		NotifyScreenLight(4);
        	break;
        }
    }

    /**
     * Maps native integer codes to states: 1 is Wake, 2 is Sleep, 3 is Pause. Any other value is
     * ignored without notifying native code.
     */
    public void setScreenLightState(int state)
    {
    	Log.w(TAG, "[hkNativeActivity.java]: Function=setScreenLightState()");
    	
        switch(state)
        {
        	case 1: // Waken
        		changeScreenLightState(eScreenLightState.eSLS_Wake);
        	break;
        	case 2: // Sleep
        		changeScreenLightState(eScreenLightState.eSLS_Sleep);
        	break;
        	case 3: // Pause
        		changeScreenLightState(eScreenLightState.eSLS_Pause);
        	break;
        	default: 
        	break;
        }
    }
    
    //JNI
    public String GetSDCardPath()
    {
    	// Empty until calculateSDCardPath has set a directory.
    	if(mDirectionaryPath.equals("")==false)
    	{
    		return mDirectionaryPath;
    	}
    	else
    	{
    		return "";
    	}    	
    }
    
    public int GetVersionCode()
    {
    	// Falls back to 1 when the package info cannot be read.
    	int verCode = 1;
    	try
    	{
    		verCode = this.getPackageManager().
    		getPackageInfo(this.getPackageName(), 0).versionCode;
    	} catch (PackageManager.NameNotFoundException e) 
    	{
    		Log.w(TAG,"cannot get package info.");
    	}
    	return verCode;
    }
    
    private String apkWebStr = "";
	public void openApkWeb(String url)
	{
		// An empty URL is ignored. Otherwise the URL is stored and the browser is opened later by
		// the handler on its thread.
		if(url.isEmpty() || url.equals(""))
			return;
		apkWebStr = url;
		Message msg = new Message();
		msg.what = HANDLE_MSG_APKWEBUP;
		handler.sendMessage(msg);
	}
	
	//获得应用的名称
	public String getAppName()
	{
		  // Stays null if the package lookup fails.
		  String applicationName = null;
		  try 
		  {
		   applicationName = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.loadLabel(getPackageManager()).toString();
		  } 
		  catch (PackageManager.NameNotFoundException e) 
		  {
		   e.printStackTrace();
		  } 
		  return applicationName;    
	}

	/**
	 * Chooses <external storage>/<app name>/ as the download directory when storage is mounted.
	 * For example, blockSize 4096 and 131072 available blocks give 4096 × 131072 / 1024³ = 0.5 GB,
	 * which passes the 0.5 GB check.
	 */
	public void calculateSDCardPath()
	{
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			//获取SDCard状态如果已经安装
			File sdCardDir = (Environment.getExternalStorageDirectory());
			
			StatFs sf = new StatFs(sdCardDir.getPath()); 
			long blockSize = sf.getBlockSize(); 
			long blockCount = sf.getBlockCount(); 
			long availCount = sf.getAvailableBlocks();
			
			
			
			float total = (float) blockSize * blockCount / 1024.0F / 1024.0F / 1024.0F;
			DecimalFormat format = new DecimalFormat("#0.0");
			String strTotal = format.format(total);
			
			double available = (float) blockSize * availCount / 1024.0F / 1024.0F / 1024.0F;  
			String strAVailable = format.format(available);
			System.out.println("===========TotalGBSize:" + strTotal + "GB=================================");
			System.out.println("===========AvailableGBSize:" + strAVailable + "GB=================================");
			
			String strDirectionary = sdCardDir.toString() + "/" + getAppName() + "/" ;
			File dateFileDirectionary = new File(strDirectionary);
			
			//检测SD卡的剩余memory
			if (available < 0.5 && dateFileDirectionary.exists()==false)
			{
				//SD card memory less than 0.5 GB
				System.out.println("============sd card memory less 0.5GB=============");
				return;
			}
			
			if (dateFileDirectionary.exists() == false)
			{
				// Marks the directory as new in this process, which makes copySoFromeData read
				// from private data instead.
				mCreatedDirectionaryPath = true;
				dateFileDirectionary.mkdirs();
				Log.w(TAG,"==================================dateFileDirectionary.exists()======================== ");
			}	
			mDirectionaryPath = strDirectionary;
			System.out.println("=============download path:" + mDirectionaryPath + "==============");
		}	
	}
	
	//============================================================
	//消息更新
	//============================================================
	private void setCostomMsg(String msg)
	{
	}

	/**
	 * Builds "message : <text>" plus an "extras : <text>" line when extras are present, and passes
	 * the text to setCostomMsg.
	 */
	public class MessageReceiver extends BroadcastReceiver 
	{

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) 
			{
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				
				if (!ExampleUtil.isEmpty(extras)) 
				{
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	/**
	 * Registered with system-high priority; onDestroy unregisters it only if this method has run.
	 */
	public void registerMessageReceiver()
	{
		Log.d(TAG, "[hkNativeActivity.java]: Function=registerMessageReceiver()");
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	//============================================================
	// VisonHandler
	//============================================================
	public static void sendMessage(int msgType, Object object){

		Message m = new Message();
		m.what = msgType;
		if(object != null){
			m.obj = object;
		}
		mHandler.sendMessage(m);
	}

	/**
	 * String dispatch for calls from native code. Most commands queue a VisionHandler message and
	 * return "" at once, so their results arrive later through callbacks such as SetInitResult.
	 * Only GetMacAddress and IsInitSuccess return a value; an unknown name is logged and returns
	 * "".
	 */
	public static String ExecuteFunc(String func, String strParameter){
		Log.w(TAG, "ExecuteFunc Begin");
		
		String ret = "";
		if (func.equals("SDKInit")) {
			Log.w(TAG, "ExecuteFunc SDKInit");
			Message msg = new Message();
			msg.what = VisionHandler.SDK_INIT;
			mHandler.sendMessage(msg);
		} 
		else if (func.equals("StartLogin"))
		{
			Log.w(TAG, "ExecuteFunc StartLogin");
			Message msg = new Message();
			msg.what = VisionHandler.SDK_SHOWLOGIN;
			mHandler.sendMessage(msg);
		}
		else if (func.equals("SubmitData"))
		{
			Log.w(TAG, "ExecuteFunc SubmitData");
			Message msg = new Message();
			msg.what = VisionHandler.SDK_SUBMIT_EXTENTDATA;
			// The parameter string travels as msg.obj, as it does for StartPay and the
			// sendMessage-based commands below.
			msg.obj = strParameter;
			mHandler.sendMessage(msg);
		}
		else if (func.equals("LoginOut"))
		{
			Log.w(TAG, "ExecuteFunc LoginOut");
			Message msg = new Message();
			msg.what = VisionHandler.SDK_LOGIN_OUT;
			mHandler.sendMessage(msg);
		}
		else if (func.equals("StartPay"))
		{
			Log.w(TAG, "ExecuteFunc StartPay");
			Message msg = new Message();
			msg.what = VisionHandler.SDK_START_PAY;
			msg.obj = strParameter;
			mHandler.sendMessage(msg);
		}
		else if (func.equals("ExitSDK"))
		{
			Log.w(TAG, "ExecuteFunc ExitSDK");
			Message msg = new Message();
			msg.what = VisionHandler.SDK_EXIT;
			mHandler.sendMessage(msg);
		}
		else if (func.equals("GetMacAddress"))
		{
			ret = mMacAddress; 
			Log.w(TAG, "ExecuteFunc GetMacAddress mac = "+ ret);
		}
		else if (func.equals("IsInitSuccess"))
		{
			// Returns whatever SetInitResult last stored, or "" before any result.
			ret = hkNativeActivity.mNativeActivity.mSDKInitSuccess;
			Log.w(TAG, "ExecuteFunc IsInitSuccess");
		}
		else if (func.equals("SetRoleData")){
			Log.w(TAG, "ExecuteFunc SetRoleData");
			sendMessage(VisionHandler.SDK_SETROLEDATA, strParameter);
		}
		else if (func.equals("createrole")){
			Log.w(TAG, "ExecuteFunc createrole");
			sendMessage(VisionHandler.SDK_CREATEROLE, strParameter);
		}
		else if (func.equals("levelup")){
			Log.w(TAG, "ExecuteFunc levelup");
			sendMessage(VisionHandler.SDK_LEVELUP, strParameter);
		}
		else if (func.equals("enterServer")){
			Log.w(TAG, "ExecuteFunc enterServer");
			sendMessage(VisionHandler.SDK_ENTERSERVER, strParameter);
		}
		else if (func.equals("InitUIEnd"))
		{
			Log.w(TAG, "ExecuteFunc InitUIEnd");
			// Goes to the activity's own handler rather than VisionHandler, which sets bIsUIInit
			// on the main thread.
			hkNativeActivity.mNativeActivity.handler.sendEmptyMessage(HANDLE_MSG_CLOSEINTRO);
		}
		else
		{
			Log.e(TAG, "ExecuteFunc No such func " + func);
		}
		
		return ret;
	}
	
	/**
	 * Implemented in the libraries loaded by load(); calling any of these before loading fails
	 * with UnsatisfiedLinkError.
	 */
	static public native void PostConnect();
	static public native void ConnectionDeadTip();	
	static public native void ChangeNetwork( boolean bActive, boolean bWifi);
	
	static public native void UpdateBattery(int level);
	
	static public native void NativeSetText(String str);
	static public native void CloseSoftKeyboard();
	static public native void FinishVideoPlay();
	static public void PlayVoice(byte[] audiodata) {}
	
	static public native void ErrorMsg(int errortype);//返回错误的消息
	static public native void DownloadObbResult(int errortype);
	static public native void NotifyScreenLight(int type);
	/**
	 * This class passes codes 6, 7, 13 and 14 together with the cached mMacAddress.
	 */
	static public native void AppSs(int type,String mac);
	static public native void Removedatafiles(String filepath);

	public native void setSoFilePath(String path);

	private void CancelListen() {}

	private void StartListen() {}

	private void StopListen() {}

	private void SDKCreateFloatButton() {}

	private void SDKDestoryFloatButton() {}

	public void CreateRole(String username){
	}
	
	/**
	 * Called back with the SDK init outcome; ExecuteFunc("IsInitSuccess") reads it.
	 */
	public void SetInitResult(String result){
		mSDKInitSuccess = result;

	}

	public void SetShowLoginResult(String result)
	{
		mSDKLoginVisible = result;
	}

	static public boolean mWifiCon = true;
	static public boolean mMobCon = true;

	public void toURL(String url)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Same as AppSs, but always with the cached mMacAddress.
	 */
	static public  void AppSsByMac(int Type)
	{
		AppSs(Type,mMacAddress);
	}
	
	public String GetMacAddress()
	{
		// Always returns an empty string, so mMacAddress and every AppSs call here receive "".
		return "";
	}

	static public String mMacAddress = "";

    /**
     * Makes the APK world-readable with chmod 644 so the package installer can open it, then
     * starts the install view. An exception or a non-zero chmod exit code stops it before the
     * install starts.
     */
    public static void installAPK(String apkFilePath)
    {
    	int exitCode = 0;
	    try  
        {  
            exitCode = Runtime.getRuntime().exec(new String[]{"chmod", "644", apkFilePath}).waitFor();  
        } catch (IOException e)  
        {  
            e.printStackTrace();  
            return;  
        } catch (InterruptedException e)  
        {  
            e.printStackTrace();  
            return;  
        } 
	    if (exitCode != 0)  
        {  
            return;  
        }   
		File file = new File(apkFilePath);
		Intent i = new Intent();
        // NEW_TASK is needed because the method is static and may start the installer from outside
        // normal activity flow.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mNativeActivity.startActivity(i);
    }
    
 

    /**
     * Opens VirtualKeyboardActivity with only the current text, passed under EDIT_TEXT_VALUE.
     */
    public void showSoftKeyboard(String text,int maxsize,int keyboardType)
    {
    	Intent i = new Intent();
		i.setClass(this, VirtualKeyboardActivity.class);
		i.putExtra("EDIT_TEXT_VALUE",text);
		this.startActivity(i);
    }
    
    public void hideSoftKeyboard()
	{
		Log.w(TAG, "======================hideSoftKeyboard==================================");
	}
    
    //============================================================
	//
	//============================================================
    public static final String TAG = "SoulWorker";
    
    //============================================================
	//启动SDK交易
	//============================================================
	public void SDKPay(String info){
	
	}
	//============================================================
	//============================================================
	
	static public void setTestinUser(String UserID){
	}
	//============================================================
  	//网络状态监听
  	//============================================================
  	private void SetNetWork()
  	{
	        IntentFilter intentFilter = new IntentFilter();  
	        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);  
	        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);  
	        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);        
	        // Registered on the base context with Wi-Fi state, network state and connectivity
	        // actions; NetworkReceiver tells them apart by action.
	        getBaseContext().registerReceiver(netWorkReceiver, intentFilter);
  	}
    //============================================================
  	//充电事件监听
  	//============================================================
  	private void SetBatteryState()
  	{
  		// 充电状态变化                     
        IntentFilter batteryIF = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryIF);
  	}
  	
  	/**
  	 * A single instance, registered in SetBatteryState and unregistered in onStop.
  	 */
  	private BatteryReceiver batteryReceiver = new BatteryReceiver();
  	public class BatteryReceiver extends BroadcastReceiver
  	{                           	
  		@Override
  		public void onReceive(Context context, Intent intent)
  		{                                                                           
  			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
  			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);                                     
  			// Converts to a percentage with integer division, which truncates. For example, level
  			// 45 with scale 50 gives 90, and 37 with scale 150 gives 24.
  			int powerPercent = level * 100 / scale;
  			UpdateBattery(powerPercent);
  		}
  	}
}
