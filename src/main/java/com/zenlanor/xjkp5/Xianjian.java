/*
 * Runs the native game inside a Cocos2d-x activity and passes Android lifecycle, permission,
 * activity-result and configuration callbacks on to a SuperHelper instance. That instance is
 * fetched at the start of onCreate, so it must exist before any of those callbacks run. Lua
 * reaches Java through the static actInstance. Java answers through commonPostEvent and
 * launcherPostEvent, which hop onto the GL thread and call a registered Lua function handle with
 * an "event#params" string. Login, logout, role reports and payment go to the SDK, and some
 * outcomes return to Lua as events. Photo picking, downscaling and JPEG recompression produce a
 * file whose path is posted as "photoPath". Other helpers read free storage, total memory and CPU
 * details, and manage an overlay WebView.
 */
package com.zenlanor.xjkp5;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.qipa.gmsupersdk.base.GMHelper;
import com.qipa.gmsupersdk.base.IGmTopupListen;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.SuperHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.HashMap;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.SDKManager;

public class Xianjian extends Cocos2dxActivity {
    private static final String logTag = "Xianjian";
	private SuperHelper superHelper;
    static {
        // Loads the native game library when the class is first initialised, before any instance
        // exists or any native method can be called.
        System.loadLibrary("game");
    }
    /**
     * Static handle to the running activity, set in onCreate only when the launch did not just
     * bring an existing task to front; commonPostEvent posts nothing while it is null.
     */
    public static Xianjian actInstance = null;
    /**
     * Hands the activity to the Lua bridge as a plain Object; it is null until onCreate has
     * assigned actInstance.
     */
    public static Object getJavaActivity() {
        return actInstance;
    }
    
	/**
	 * Sent as the params of the "sdkGateInfo" launcher event by doRequestSDKGate.
	 */
	private static String hostJsonData = "";
    private int isPush = 0;
    /**
     * Lua callback for game events; -1 means no handler is registered, and commonPostEvent drops
     * every event while it stays -1.
     */
    public static int luaFuncHandle  = -1;
    /**
     * Lua callback for launcher events, with the same -1 meaning "not registered" as
     * luaFuncHandle.
     */
    public static int LauncherFuncHandle = -1;
    private int isPushLancher = 0;
    private String vipLevel = "0";
    private String jewel = "0";
    private String extensionInfo;
    private String channelOid;
    /**
     * Created during construction, which for an activity happens on the main thread, so the
     * handler is bound to the main looper.
     */
    public Handler handler = new Handler();
    
  	@Override  
	public void onConfigurationChanged(Configuration newConfig) {  
	    super.onConfigurationChanged(newConfig);
	    // The SDK is told about the new configuration only after the base activity has handled it.
	    superHelper.activity_configurationChanged(newConfig);
	    super.onConfigurationChanged(newConfig);
	} 
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The SDK sees permission results after the base class has processed them.
		superHelper.activity_RequestPermissionsResult(requestCode, permissions, grantResults);

	}
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: the SDK exit dialog runs on the UI thread, confirm
		// finishes the activity and ends the whole process with System.exit, and cancel leaves the
		// game running untouched.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					superHelper.EndGame(new LogoutGameListen() {
						@Override
						public void confirm() {
							System.out.println("我是游戏退出方法");
							finish();
							System.exit(0);
						}
						@Override
						public void cancel() {
							System.out.println("我是游戏取消方法");
						}
					});
				}
			});
	        // Returning true stops the base activity from also treating Back as a request to
	        // close.
	        return true;
	    } else if (keyCode == KeyEvent.KEYCODE_BACK && _webView != null) {
	    	return false;
	    }
        return super.onKeyDown(keyCode, event);
    }
	
    /**
     * Full-screen container laid over the game view in onCreate; each WebView created by
     * displayWebView is added as its child.
     */
    private LinearLayout _webLayout;
	private WebView _webView;
    /**
     * Builds the WebView on the UI thread and positions it by pixel margins and size inside
     * _webLayout. Since the parent is a LinearLayout, addView gives the child
     * LinearLayout.LayoutParams, which makes the cast on the next lines valid. A transparent
     * background lets the game show around the page. No-cache mode fetches every load fresh. A
     * WebViewClient returning false keeps link navigation inside this view instead of handing it
     * to a browser.
     */
    public void displayWebView(int left, int top, int width, int height)
    {
    	runOnUiThread(new Runnable() {
            @SuppressLint("SetJavaScriptEnabled")
			public void run() {
            	_webView = new WebView(actInstance);
                _webLayout.addView(_webView);
            	LinearLayout.LayoutParams params  =(LinearLayout.LayoutParams) _webView.getLayoutParams();
            	params.leftMargin = left;
            	params.topMargin = top;
            	params.width = width;
            	params.height = height;
            	_webView.setLayoutParams(params);
            	_webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
            	_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            	_webView.getSettings().setJavaScriptEnabled(true);
            	CookieManager cookieManager = CookieManager.getInstance();
    	  		cookieManager.setAcceptCookie(true);
            	_webView.setWebViewClient(new WebViewClient() {
            	    @Override
            	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	        return false;
            	    }
            	});
            }
        });
    }
    
    /**
     * Precondition: displayWebView must have run first, because _webView is used here without a
     * null check.
     */
    public void updateURL(final String args)
    {
    	runOnUiThread(new Runnable() {
    		public void run() {
    			_webView.loadUrl(args);
    		}
    	});
    }
    
    /**
     * Detaches, destroys and clears the WebView on the UI thread; the null check makes repeated
     * calls do nothing after the first.
     */
    public void removeWebView()
    {
    	runOnUiThread(new Runnable() {
    		public void run() {
    			if(_webView != null) {
    				_webLayout.removeView(_webView);
    		    	_webView.destroy();
    		    	_webView = null;
    			}
    		}
    	});
    }

    /**
     * Stores the extension string that doCyCertificationInfo treats as the real-name information,
     * then runs one certification step; any exception is only printed.
     */
    public void verifyTokenBack(String value1, String value2, String value3, String extension) {
    	try {
    		extensionInfo = extension;
    		Log.d(logTag, "======================verifyTokenBack=====" + extensionInfo);
    		doCyCertificationInfo();
    		
    	} catch (Exception e) {  
            e.printStackTrace();
        }
    }


    public void verifyTokenFail() {
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK helper is obtained and told about creation before anything else, because every
		// later lifecycle override forwards to superHelper.
		superHelper = SuperHelper.geApi();
		superHelper.activity_creat(this, savedInstanceState);
		GMHelper.init(this);
		// A successful SDK logout reaches Lua as the "cyLoginOut" event with empty params; both
		// failure callbacks do nothing.
		superHelper.register_logoutListen(new LogoutListen() {
			@Override
			public void logout_success(String message) {
				try {
					JSONObject jsonobject = new JSONObject();
					jsonobject.put("callbackType", "logout");
					commonPostEvent("cyLoginOut","");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void logout_defeat(String message) {

			}

			@Override
			public void defeat(String message) {

			}
		});
		hideBottomUINavigation();
		//解决异型屏(需要安卓9.0版本)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
	        // 设置绘制到耳朵区
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Short-edges cutout mode lets the game draw into display-cutout areas on Android 9
			// and later.
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
	        getWindow().setAttributes(params);
		}

    	// When an existing task is only being brought to front, this instance returns early and
    	// skips setting actInstance, the web layout, the native helpers, the overlay image and the
    	// broadcast receiver.
    	if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
    		Log.d(logTag, ""+this);
    		return;
    	}


    	// Assigned only after the early return, so a bring-to-front launch leaves actInstance
    	// pointing at the earlier, fully initialised activity.
    	actInstance = this;
    	
    	// for webview
    	_webLayout = new LinearLayout(this);
    	Xianjian.actInstance.addContentView(_webLayout, new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		PSNative.init(this);
    	SDKManager.init(this);
		// On Android 8.0 and later an extra BgImageView showing an asset image is added to the
		// Cocos frame layout; if the asset cannot be opened, bm stays null and the view gets a
		// null bitmap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){// 8.0
			//动态添加黑色边框覆盖区域图
			BgImageView im = new BgImageView(this);
			//读取资源建立位图
			Bitmap bm = null;
			AssetManager assetManager = getResources().getAssets();
			InputStream is = null;
			try {
				is = assetManager.open("xjcyttlkspbg.png");
				bm = BitmapFactory.decodeStream(is);//根据资源建立位图
				is.close();//关闭输入流
			} catch (IOException e) {
				e.printStackTrace();
			}
			im.setImageBitmap(bm);
			mFrameLayout.addView(im);
			Log.d(logTag, "================================添加黑边遮盖图");
		}
		
		// The literal's "data" object is empty, so the isNull check below is true, initMessage
		// stays "" and an empty string is logged.
		String initresultcomplete = "{\"state_code\":401,\"message\":\"初始化失败\",\"data\":{}}";
		
	    String initMessage = "";
	    try {
			JSONObject obj = new JSONObject(initresultcomplete);
			JSONObject  dataobj = obj.getJSONObject("data");
			if (!dataobj.isNull("message")) {
				initMessage = dataobj.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    Log.d(logTag, initMessage);
	    // Keeps the display awake for as long as this window is shown.
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	    // Registers the receiver last; onDestroy unregisters it only when mBR is non-null.
	    initBroadcast();



	}

	/**
	 * On KitKat and later, the sticky immersive flags hide both system bars, and a swipe shows
	 * them only briefly. Older versions only dim the bars with low-profile mode. The method runs
	 * again in onResume because the system can restore the bars while the game is in the
	 * background.
	 */
	public void hideBottomUINavigation()
	{
		Window window = this.getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		else
		{
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	private void initCYSDK() {
		Log.d(logTag, "================================SDK初始化开始");
	}

	/**
	 * Relaunches through the package's launch intent with CLEAR_TOP, then kills its own process so
	 * the new start gets a fresh process and fresh native state.
	 */
	public void restartGame()
	{
		Intent i = getPackageManager().getLaunchIntentForPackage( getPackageName() );
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Plain map lookup; an id with no entry yields null.
	 */
	public SbcyGoods getCYGoodsInfoByGoodsRegisterId(String goodsRegisterId){
		return s_goodsList.get(goodsRegisterId);
	}
	
    public void doCyCertificationIntent(){
    }
    
    
    /**
     * Remaining number of certification calls that can still succeed; doCyCertificationInfo
     * decrements it once per call until it reaches 0.
     */
    private int certificationTotalNum = 4;
    private boolean isCertificationIntent = false;
    /**
     * Fixed age reported by getCertificationAge; nothing shown changes it.
     */
    private int certificationAge = 20;
    private boolean isCertificationed = false;
    /**
     * Only reached through verifyTokenBack. During calls 1 to 4, a null extensionInfo still uses
     * up one unit of the budget but leaves isCertificationed with its earlier value.
     */
    private void doCyCertificationInfo() {

    	Log.d(logTag, "1======================获得实名信息"+extensionInfo);
    	Log.d(logTag, "2======================获得实名信息"+certificationTotalNum);

    	// The budget starts at 4. Calls 1 to 4 lower it to 0 and mark the user as certified when
    	// the real-name information is there; every later call marks the user as not certified.
    	if (certificationTotalNum > 0)
    	{
    		certificationTotalNum --;
    		Log.d(logTag, "3===================================获得实名信息"+extensionInfo);
    		if (extensionInfo != null) {
    			Log.d(logTag, "获得实名信息"+extensionInfo);
    			onCyCertificationSuccess();
    		}
    	} else 
    	{
    		onCyCertificationFailed();
    	}
    }
    
    private void onCyCertificationSuccess() {
    	isCertificationed= true;
    }

    private void onCyCertificationFailed() {
    	isCertificationed = false;
    }
    public boolean isCertificationed(){
    	return isCertificationed;
    }

    public int getCertificationAge() {
        return certificationAge;
    }

	/**
	 * Starts the SDK login. On success the SDK message is passed unchanged to Lua as
	 * "cySDKLoginSuc"; both failure paths are only logged.
	 */
	public void login(){
		  superHelper.login(new LoginListen() {
				@Override
				public void login_success(String message) {
					Log.e("zkf",message);
			    	try {
						commonPostEvent("cySDKLoginSuc",message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void login_defeat(String message) {
					Log.e("zkf",message);
				}
				@Override
				public void defeat(String message) {
					Log.e("zkf",message);
				}
			});
	    }

	  
	    public void logout(){
				superHelper.logout();
	    }
	

	    /**
	     * Opens the SDK store on the UI thread; when the user taps top-up, Lua receives
	     * "cySDKOpenStore" with empty params.
	     */
	    public void gotoGMCenter(){
	    	Log.e("zkf", "------call GotoGMCenter-------");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GMHelper.geApi().openGMStore(new IGmTopupListen(){

						@Override
						public void onTopupClick() {
							Log.e("zkf", "GotoGMCenter----for-----sdk callback open store-------");
							commonPostEvent("cySDKOpenStore","");
						}
					});
				}
			});
	    }
	    
	    public void switchUser(){
	
	    }

	    public void userCenter() {
	    		
			
	    }

		public void showShare(String title,String text,String imageUrl,String imagePath,String siteUrl,String site,String platformId) {
			
			runOnUiThread( new Runnable(){@Override
			public void run() {
				
			}});

		}
	
	/**
	 * Writes the static field through this, so the handle is shared by every instance and read by
	 * commonPostEvent on the GL thread.
	 */
	public void setCallBackFun(int cbFunc) {
		this.luaFuncHandle = cbFunc;
	}
	
	/**
	 * Lua must be called on the GL thread, so the work is queued there, and the handle is checked
	 * again when the task runs. A null eventName or params drops the event. Example: ("photoPath",
	 * "/data/x.jpg") reaches Lua as "photoPath#/data/x.jpg".
	 */
	public static void commonPostEvent(final String eventName,final String params)
	{
        if (null != actInstance) {
    		actInstance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	if (-1 == Xianjian.luaFuncHandle) {
                		return;
                	}
                	if(eventName!=null && params!=null){
                		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Xianjian.luaFuncHandle, eventName+ "#" + params);
                	}
                	
                }
            });
        }
	}
	
	public void setLauncherCallBackFun(int cbFunc) {
		this.LauncherFuncHandle = cbFunc;
	}
	
	
	/**
	 * Same GL-thread path as commonPostEvent, without the null checks; string concatenation turns
	 * a null params into the text "null", giving "name#null".
	 */
	public static void launcherPostEvent(final String eventName,final String params)
	{
		actInstance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	if (-1 == Xianjian.LauncherFuncHandle) {
            		return;
            	}
            	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Xianjian.LauncherFuncHandle, eventName+ "#" + params);
            }
        });
	}
	    
	/**
	 * Marks isPush as 1, then sends hostJsonData to the launcher handler as "sdkGateInfo".
	 */
	public void doRequestSDKGate(){
		this.isPush = 1;
		this.launcherPostEvent("sdkGateInfo", hostJsonData);
	}
	    
    @Override 
    protected void onDestroy() { 
    	Log.d(logTag, "onDestroy");
        super.onDestroy();
		// Broadcasts the "listener" action, the same action the receiver from initBroadcast
		// filters on, before that receiver is unregistered.
		Intent intent = new Intent();
		intent.setAction("listener");
		sendBroadcast(intent);
		if (mBR != null) {
			unregisterReceiver(mBR);
		}
        superHelper.activity_destroy();
    }

    @Override 
    public void onStart(){
        super.onStart();
        superHelper.activity_start();
    }

    @Override
    protected void onStop(){
    	super.onStop();
        superHelper.activity_stop();
    }

    @Override
    protected void onResume()
    {
    	// The bars are hidden again before the base resume, because they may have come back while
    	// the activity was paused.
    	hideBottomUINavigation();
        super.onResume();
        superHelper.activity_resume();
    }
    
    @Override 
    public void onNewIntent(Intent intent) {
    	        super.onNewIntent(intent);
    	        superHelper.activity_newIntent(intent);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	superHelper.activity_save_instance_state(outState);
    	};
    	
    @Override
    public void onRestoreInstanceState(Bundle state) {
    	superHelper.activity_restore_instance_state(state);
    }

    @Override
    protected void onPause(){
        super.onPause();
        superHelper.activity_pause();
    }
    
    @Override
    protected void onRestart(){
        super.onRestart();
        superHelper.activity_restart();
    }
    
    /**
     * Distinct request codes let onActivityResult tell the camera, crop and pick results apart.
     */
    public final static int PHOTOGRAPH = 1011;// 拍照 
    public final static int PHOTOZOOM = 1012; // 缩放 
    public final static int PHOTORESULT = 1013;// 结果 
    public final static String IMAGE_UNSPECIFIED = "image/*"; 
    public final static int NONE = 0;
    /**
     * The three request-code checks are separate ifs rather than else-ifs. A PHOTORESULT carrying
     * a data URI is saved through saveMyBitmap. Every result is then also passed to the base
     * activity and the SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
        Log.d(logTag,"onActivityResult:requestCode" +requestCode+",resultCode:"+resultCode);
        if (requestCode == PHOTOGRAPH) {
            Log.d(logTag,"PHOTOGRAPH");
            // Camera output is expected in the app's internal files directory under this fixed
            // name, and its file URI goes to startPhotoZoom.
            String path = "/@cc_cameraCache.jpg";
               Uri uri  = Uri.fromFile(new File(this.getFilesDir()+path));
        	startPhotoZoom(uri);
        }
    	if (requestCode == PHOTOZOOM) {
			Log.d(logTag,"读取相册缩放图片");
			if (data != null){
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
    	}
    	if (requestCode == PHOTORESULT) {
			Log.d(logTag,"处理结果");

			if (data != null) {
            	if (data.getData() != null) {
            		saveMyBitmap(data.getData());
            	}
        	}
    		
    	}


    	super.onActivityResult(requestCode, resultCode, data);
    	superHelper.activity_Result(requestCode, resultCode, data);
  	
    	super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The receiver only logs the action of each "listener" broadcast it gets.
     */
    public void initBroadcast(){
    	mBR = new BroadcastReceiver() {
    		@Override
    		public void onReceive(Context context, Intent intent) {
    			Log.d(logTag, "broadcast " + intent.getAction());
    		}
    	};
    	registerReceiver(mBR, new IntentFilter("listener"));
    }
    public void checkChannelFunction(){

    }
    public void initShareSDK(){

    }
    public void mbiLoginSuccess(String channelFrom, String channelSource) {
    }

    /**
     * Fixed channel identifier returned to the caller.
     */
    public String getChannelid() {
        return "LINYOU";
    }

    public String getGameChannelId() {
    	return "";
    }
    
	//获取内存空间
    public float getValidStorageSize() {
        Context context = Xianjian.actInstance;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            boolean installedOnSd = (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
            if (installedOnSd) {//如果应用安装在sd卡中
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {//sd卡挂载成功
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    StatFs sf = new StatFs(sdcardDir.getPath());
                    BigDecimal bigBlockSize = new BigDecimal(sf.getBlockSize());
                    BigDecimal bigAvailableBlocks = new BigDecimal(sf.getAvailableBlocks());
                    BigDecimal bigM = new BigDecimal(1024f*1024f);
                    return bigBlockSize.multiply(bigAvailableBlocks).divide(bigM).floatValue();
                }
            } else {//如果在data分区安装
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                BigDecimal bigBlockSize = new BigDecimal(sf.getBlockSize());
                BigDecimal bigAvailableBlocks = new BigDecimal(sf.getAvailableBlocks());
                BigDecimal bigM = new BigDecimal(1024f*1024f);
                return bigBlockSize.multiply(bigAvailableBlocks).divide(bigM).floatValue();
            }
            
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        return 0f;
    }
    
    /**
     * Reads the first line of /proc/meminfo, keeps only its digits and converts kB to GB. Example:
     * "MemTotal: 3915776 kB" gives 3915776 / 1024 / 1024 ≈ 3.73; an IOException returns 0.
     */
    public float getTotalMemory() {
        String path = "/proc/meminfo";  
        String firstLine = null;  
        float totalRam = 0;  
        FileReader fileReader = null;  
        BufferedReader br = null;  
        try {  
            fileReader = new FileReader(path);  
            br = new BufferedReader(fileReader, 2048);  
            firstLine = br.readLine();
            if (firstLine != null) {
            	firstLine = firstLine.substring(firstLine.indexOf("MemTotal:"));  
            }  
            br.close();  
            String totalRamValInKb = firstLine.replaceAll("\\D+", "");  
            totalRam = Float.parseFloat(totalRamValInKb);  
            float totalRamGb = totalRam/1024f/1024f;
           Log.i(logTag, "-------------------------------------------------------" + totalRamGb);
            return totalRamGb; //换成单位G
        } catch (IOException e) {  
            e.printStackTrace(); 
        }  
        return 0f;
    }

    /**
     * Runs cat on cpu0's maximum frequency, which the kernel reports in kHz, so dividing by 1e6
     * gives GHz. Example: the "0" prefix plus "2208000\n" and buffer padding parses as 2208000
     * after trim strips the trailing control characters, so the result is 2.208. A failed start or
     * read returns 0.
     */
    public float getMaxCpuFreq() {  
        String result = "0";  
        ProcessBuilder cmd = null;  
        java.io.InputStream in = null;  
        Process process;  
        try {  
            String[] args = {  
                    "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"  
            };  
            cmd = new ProcessBuilder(args);  
            process = cmd.start();  
            // Get the output stream from the process , 要通过Process 的 getInputStream  
            in = process.getInputStream();  
            byte[] re = new byte[24];  
            String read = "0";
            while (in.read(re) != -1) {  
                read += (new String(re));  
            }  
            in.close();  
            result = read;
        } catch (IOException ex) {  
            ex.printStackTrace();  
        }
        return Float.parseFloat(result.trim()) / 1000000f;
    }  
    
    /**
     * Returns the text after the first colon of the first line that contains "Hardware", up to any
     * next colon and with its leading space kept; it returns "" when no line matches or reading
     * fails.
     */
    public String getCpuName() {
        try {  
            FileReader fr = new FileReader("/proc/cpuinfo");  
            BufferedReader br = new BufferedReader(fr);  
            String text;  
            while ((text = br.readLine()) != null) {  
                if (text.contains("Hardware")) {
                    String[] array = text.split(":");
                    br.close();
                    return array[1];  
                }  
            }  
            br.close();  
        }  
        catch (IOException e) {  
        }  
        return "";  
    }
    
    /**
     * Path of the most recently saved picked image; also sent to Lua as "photoPath".
     */
    public static String iconPath = "";
    /**
     * Default size limits of 1136×640 pixels and 100 KB, used by scaleBitMap and saveMyBitmap
     * until openPhoto overrides them.
     */
    public float limitWidth = 1136f;
    public float limitHeight = 640f;
    public float limitkb = 100f;
    public void openPhoto(float width, float height, float kb)
    {
       Log.d(logTag,"openPhoto width:"+width + " height:" + height + " kb:"+kb);
       if(width > 0) {
    	   this.limitWidth = width;
       }
       if(height > 0) {
    	   this.limitHeight = height;
       }
       if(kb > 0) {
    	   this.limitkb = kb;
       }

       // Non-positive arguments keep the previous limits (defaults 1136x640 and 100 KB). The pick
       // result returns as PHOTORESULT and goes straight to saveMyBitmap.
       Intent intent = new Intent(Intent.ACTION_PICK,null);
       intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
       IMAGE_UNSPECIFIED);
       startActivityForResult(intent, PHOTORESULT);
    }
   
    public static void openCamera()
    {
       Log.d(logTag,"openCamera");
    }
    
    /**
     * A bounds-only decode reads the size first. The size is then halved until it fits both
     * limits, and a second decode samples by the matching power of two. Example: 4000×3000 within
     * 1136×640 halves to 2000×1500, 1000×750, then 500×375, so the level is 3 and inSampleSize is
     * 8. An unreadable file gives -1 bounds, no halving, and a null result from the final decode.
     */
    public Bitmap scaleBitMap(String path){
    	 BitmapFactory.Options opt =  new BitmapFactory.Options();
    	 opt.inJustDecodeBounds = true;
    	 BitmapFactory.decodeFile(path, opt);
    	 int compressLevel = 0;
    	opt.inJustDecodeBounds = false;
 		int wtest = opt.outWidth;
 		int htest = opt.outHeight;
    	Log.d("bitmap:width,height", wtest+ " " + htest);
    	while (wtest > limitWidth || htest > limitHeight ) {
    		compressLevel++;
    		wtest /= 2;
    		htest /= 2;
    	}
    	Log.d("bitmap:width,height", wtest+ " " + htest);

    	opt.inSampleSize = (int)Math.pow(2, compressLevel);
    	Log.d("bitmap:inSampleSize", " " + opt.inSampleSize);

    	return BitmapFactory.decodeFile(path, opt);

     }
    
    /**
     * The file path comes from the MediaStore DATA column, or from uri.getPath when the query
     * returns no cursor. A null bitmap stops the method before anything is written.
     */
    public void saveMyBitmap(Uri uri)  { 
        Cursor cursor = this.getContentResolver().query(uri,
                                null, null, null, null);
            String path;
            if (null == cursor) {
            	path = uri.getPath();
            } else {
            	cursor.moveToFirst();
            	//将光标移至开头 ，这个很重要，不小心很容易引起越界
            	path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            	//根据列名获取到列值（图片的路径）
            	cursor.close();  
            }

    	Bitmap resBitmap = scaleBitMap(path);
    	if (resBitmap == null) {
    		return;
    	}
    	ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
    	int quality = 100; 
    	resBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);  
    	// Quality drops by 10 until the integer KB size is no larger than limitkb. Example with
    	// 100 KB: 260 KB at 100, then 150 at 90, then 95 at 80, so it stops at 80. Integer
    	// division also accepts up to 1023 extra bytes, such as 103400 bytes, which counts as 100.
    	while (baos.toByteArray().length / 1024>limitkb) { 
            baos.reset();//重置baos即清空baos 
            quality -= 10;
            resBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩options%，把压缩后的数据存放到baos中 
        	Log.d("bitmap", baos.toByteArray().length/1024 + " " + quality);

    	} 
    	try {
    		// A random UUID gives each saved image its own name in the internal files directory,
    		// so earlier images are not overwritten.
    		String imagePath = this.getFilesDir()+"/@ci_" + UUID.randomUUID().toString()+".jpg";
    		FileOutputStream fos = new FileOutputStream(imagePath);
       	 	baos.writeTo(fos);
       	 	fos.close();
       	 	baos.flush();
       	 	baos.close();
    		iconPath = imagePath;
    		commonPostEvent("photoPath", imagePath);
    	 } catch (Exception e) {
    		 e.printStackTrace();
    	 }
     }
    
    /**
     * Linear scan of the running services, comparing each fully qualified class name for an exact
     * match.
     */
    public static boolean isServiceWorked(Context context, String serviceName) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
        .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false; 
    }
    	
    public void pushLocalNotify(int iUniqueID,int iDelaySeconds,String title,String content){

    }

    public void serviceCenter(){
    	
    }
    
    private String gameUid;
    private String access_token;

    public String getGameDeviceID(){
    	return "";
    }
    public void startPhotoZoom(Uri uri){

	}
    private void payWay(JSONArray params){

    }
	public String getSdkVersion(){
    	return "1.00.00";
    }
    public void replaceOrder(){
    }
    public void removeLocalNotify(final int nUniqueID){
    }



    public boolean canSwitchUser(){
		return false;
	}
    public boolean canLogout(){
		return false;
	}
	
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
    
    
    /**
     * Receiver created by initBroadcast and unregistered in onDestroy.
     */
    public BroadcastReceiver mBR;

    private boolean InitSuccessIsAutoLogin = false;
    private boolean isSDKInitSuccess = false;

 
    /**
     * Forwards the JSON text of the "data" object to Lua as "cyChangeUserSuc"; bad JSON or a
     * missing "data" key only prints the JSONException and sends nothing.
     */
    private void changeUserBack(String params) {
		
		String userInfo = "";
		try {
			JSONObject obj = new JSONObject(params);
			JSONObject dataobj = obj.getJSONObject("data");
			userInfo = dataobj.toString();
			commonPostEvent("cyChangeUserSuc", userInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Goods keyed by their register id; read by getCYGoodsInfoByGoodsRegisterId.
	 */
	private HashMap<String, SbcyGoods> s_goodsList = new HashMap<String, SbcyGoods>();
	/**
	 * Sends role data to the SDK. Only "createRole", "enterServer" and "levelUp" set a role type;
	 * any other scene id leaves it unset. Role time is always the current epoch milliseconds,
	 * never the roleTime argument. Every exception, including a null sceneId, is swallowed
	 * silently.
	 */
	private void setPlayerInfo(String sceneId,String serverId,String serverName,String roleId,String roleName,String roleTime,String roleLv,String roleVip,String roleFighting,String roleBalance){
		try {
			Log.i("SDK", "SDK======setPlayerInfo"
					+ "    sceneID = "
					+ sceneId
					+ "   serverID = "
					+ serverId
					+ "  serverName = "
					+ serverName
					+ "  roleID = "
					+ roleId
					+ "  roleTime = "
					+ roleTime
					+ "  roleLv = "
					+ roleLv
					+ "  roleVip = "
					+ roleVip
					+ "  roleFighting = "
					+ roleFighting
					+ "  roleBalance = "
					+ roleBalance
					);
			GameInfor gameInfor = new GameInfor();
			if (sceneId.equals("createRole")){
				gameInfor.setRole_type("createrole");
			}else if (sceneId.equals("enterServer")){
				gameInfor.setRole_type("enterserver");
			}else if (sceneId.equals("levelUp")){
				gameInfor.setRole_type("levelup");
			}
			gameInfor.setService_name(serverName);
			gameInfor.setService_id(serverId);
			gameInfor.setRole_id(roleId);
			gameInfor.setRole_name(roleName);
			gameInfor.setRole_level(roleLv);
			gameInfor.setPower_value(roleFighting);
			gameInfor.setMoney(roleBalance);
			gameInfor.setVip(roleVip);
			gameInfor.setPartyName("暂无");
			gameInfor.setRole_time(System.currentTimeMillis()+"");
			SuperHelper.geApi().setData(gameInfor, new GameInforListen() {
				@Override
				public void game_info_success(String response) {
				}
				@Override
				public void game_info_defeat(String message) {
				}
				@Override
				public void defeat(String message) {

				}
			});

		} catch (Exception e) {
		}
	}

	public void OnGameBagin(String roleID, String roleName, String roleLevel,
			String accountID, String money, String vip, String vipLevel,
			String serverID, String serverName, String guildName,String power) {
		// Reports entering a server; accountID, vipLevel and guildName are not passed on.
		setPlayerInfo("enterServer",serverID,serverName,roleID,roleName,"",roleLevel,vip,power,money);
	}
	// 角色创建 
	public void onRegister(String roleID, String roleName, String roleLevel,
			String accountID, String money, String vip, String vipLevel,
			String serverID, String serverName, String guildName,String power) {
		// Reports role creation with the same argument mapping as OnGameBagin.
		setPlayerInfo("createRole",serverID,serverName,roleID,roleName,"",roleLevel,vip,power,money);
	}

	
	// 角色升级 
	public void onLevelUp(String roleID, String roleName, String roleLevel,
			String accountID, String money, String vip, String vipLevel,
			String serverID, String serverName, String guildName,String power) {
		// Reports a level-up with the same argument mapping as OnGameBagin.
		setPlayerInfo("levelUp",serverID,serverName,roleID,roleName,"",roleLevel,vip,power,money);
	}

	/**
	 * Builds a one-item SDK payment. The price must be an integer string: "6.00" makes parseInt
	 * throw, the catch swallows the exception, and no payment starts. The three SDK result
	 * callbacks are empty, so nothing is reported back to Lua from here.
	 */
	public void pay(String cgmOrderId, String goodsId, String currency,
			String roleID, String cpOrderId, String roleName,
			String roleLevel, String serverName, String serverID,
			String currencyAmount, String callbackUrl, String goodsName, String vip,
			String vipLevel, String balance, String partyName, String ext) {
		try {
			SupersdkPay supersdkPay = new SupersdkPay();
			// 商品数量
			supersdkPay.setCount(1);
			// 厂商订单编号
			supersdkPay.setGame_order_sn(cgmOrderId);
			//商品ID
			supersdkPay.setGood_id(goodsId);
			//商品名称
			supersdkPay.setGood_name(goodsName);
			//商品价格
			supersdkPay.setMoney(Integer.parseInt(currencyAmount));
			//支付时间
			supersdkPay.setPay_time(System.currentTimeMillis()+"");
			// The goods id is sent both as the item id and as the payment remark.
			supersdkPay.setRemark(goodsId);
			//角色ID
			supersdkPay.setRole_id(roleID);
			//角色name
			supersdkPay.setRole_name(roleName);
			//服务器id
			supersdkPay.setService_id(serverID);
			//角色等级
			supersdkPay.setRole_level(roleLevel);
			//服务器名称
			supersdkPay.setService_name(serverName);
			SuperHelper.geApi().pay(supersdkPay, new PayListen() {
				@Override
				public void pay_success(String response) {
				}
				@Override
				public void pay_defeat(String message) {
				}
				@Override 
				public void defeat(String message) {
				}
			});
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Queues a Runnable with an empty body on the UI thread; the event string is not used.
	 */
	public void CyEvent(String event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

}
