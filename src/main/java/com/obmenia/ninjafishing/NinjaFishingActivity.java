/*
 * Hosts the native game engine inside an Android activity and bridges its calls to platform
 * services. onCreate registers the packed asset file and any expansion files with NinjaFishingLib,
 * restores the Facebook session, builds the game view and starts the Chartboost SDK. The lifecycle
 * methods then drive audio, analytics, ads and the accelerometer. onCreate fills the static fields
 * instance, context and handler, and the static methods called from native code depend on them, so
 * those methods must not run before onCreate. Dialogs are posted through handler to the UI thread,
 * and network work runs in AsyncTasks. The promo and special-event checks share
 * promoAndEventCheckState, which each fallback path here increments by one.
 */
package com.obmenia.ninjafishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.InputType;
import android.text.format.Time;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.fmod.FMODAudioDevice;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for the platform builds. Subclasses supply addToLayout, the purchase, consume and
 * inventory hooks, and the platform features declared abstract near the end. Implementing
 * AdColonyV4VCListener is what routes rewarded-video results to onAdColonyV4VCReward.
 */
public abstract class NinjaFishingActivity extends BaseGameActivity implements AdColonyV4VCListener 
{
	/**
	 * onCreate compares this constant with "adr" to decide whether to look for expansion files, so
	 * with this value that branch always runs.
	 */
	public static final String BuildTarget = "adr";

	/**
	 * Starts as null. wallPostRequest and wallPostScoreRequest put it into the post title, so it
	 * needs a value before those run.
	 */
	public static String STORE_NAME = null;
	
	/**
	 * Starts as null. The Facebook posts use GAMEURL as their link and the review dialog opens
	 * GAMEURLREVIEW, while onStart and onCreate pass the Flurry and Chartboost keys to those SDKs.
	 * All of them need values before these paths run.
	 */
	public static String GAMEURL = null;
	public static String GAMEURLREVIEW = null;
	public static String FLURRY_APP_KEY = null;
	public static String CHARTBOOST_APP_ID = null;
	public static String CHARTBOOST_APP_SIG = null;
	
	/**
	 * Joined between the external storage root and the package name to form the folder that
	 * getAPKExpansionFiles searches.
	 */
	private final static String EXP_PATH = "/Android/obb/";
	public static final String FBAPP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Name of the private preferences file. It holds lastDailyBonusPrompt, specialEventCheckDate,
	 * promoState and specialEventState.
	 */
	public static final String PREFS_NAME = "NFPrefFile";
	
	/**
	 * True while the window has no focus or the screen is off. onResume and the battery-okay
	 * broadcast check it, so the game only resumes once the user is actually back.
	 */
	protected boolean locked = false;
	/**
	 * Set from elapsedRealtime in onCreate, so the session length that onDestroy reports is not
	 * affected by wall-clock changes.
	 */
	private long sessionStart;
	private FMODAudioDevice mFMODAudioDevice = null;
		
	protected static final String TAG = "Ninja Fishing";	

	/**
	 * Set by getScreenOrientation: 0 when the natural display is wider than tall, 1 otherwise.
	 */
	public int mNaturalOrientation;
	/**
	 * Carries the depth from showWallPostScoreAlert to wallPostScoreRequest. That second method
	 * runs only after the Facebook "me" request returns.
	 */
	public static int mDepth = 0;

	private static WindowManager windowManager = null;
	/**
	 * Stays true until detectScreenResolution runs in onCreate.
	 */
	private static boolean mDeviceHasHighResolutionScreen = true;

	/**
	 * Starts false and is only read back through isGooglePlayServiceAvailable.
	 */
	protected boolean playServiceAvailable = false;
	
	/**
	 * Shared by the redeem and email dialogs. Only one progress dialog is tracked, and
	 * closeProgressDialog dismisses it and clears the field.
	 */
	protected static ProgressDialog mProgressDlg = null;
	
	/**
	 * These statics are assigned in onCreate. The static entry points below, called from native
	 * code, reach the activity, the UI handler and the game view through them.
	 */
	public static NinjaFishingView view = null;
	private static NinjaFishingActivity instance = null;
	private static Context context = null;
	protected static Handler handler = null;
	static AssetManager assetsMgr = null;
	static Vibrator vibrator = null;
	
	protected static String ADCOLONY_APP_ID = "YOUR_ADCOLONY_APP_ID";
	protected static String ADCOLONY_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
	
	protected static String INCENTIVE_URL = "http://backend.example/nfi/incentadr.php";
	protected static String PROMO_URL = "http://backend.example/promocheck/getstate.php?os=adr";
	protected static String SPECIAL_EVENT_URL = "http://backend.example/promocheck/getsestate.php?os=adr";
	protected static String REDEEM_URL = "http://backend.example/promocheck/redeem.php";
	protected static String SUBMIT_EMAIL_URL = "http://backend.example/promocheck/submitquest.php";
	
	/**
	 * Counts how many of the promo and special-event checks have finished through the fallback
	 * paths in this class. Nothing here resets it.
	 */
	private int promoAndEventCheckState = 0;
	/**
	 * Cached copies of the last known states. The setters also persist them to preferences so a
	 * later timeout can fall back to them.
	 */
	private int promoState = 0;
	private int specialEventState = 0;
	
	/**
	 * Starts false because onCreate clears it. Only chartBoostAllowInterstitial changes it after
	 * that.
	 */
	private static boolean showCbInterstitial = false;
	
	/**
	 * Empty until setAdId is called. While it is empty, getAdId falls back to the hashed
	 * ANDROID_ID or the AdColony device ID.
	 */
	private static String adId = "";
	private static boolean isAdTrackingLimited = false;
	
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	private FacebookListener mFacebookListener;

	/**
	 * Filled from the dialog inputs just before the redeem and submit tasks start. The dialog
	 * methods reset them to "".
	 */
	private String redeemCode;
	private String emailSubmitted;

	// native libraries
	static {
		// Runs once when the class is initialised, so both native libraries are loaded before any
		// activity code calls into NinjaFishingLib. FMOD is loaded first.
		System.loadLibrary("fmodex");
		System.loadLibrary("ninjafishing");
	}
	
	/**
	 * Returns {fullPath, fileName} pairs for the main and patch OBB files of the given versions. A
	 * pair is added only when that file exists, and a version of 0 or less skips it. The array is
	 * empty if external storage is not mounted or the package's OBB folder is missing. For
	 * example, package p with mainVersion 26 looks for <storage>/Android/obb/p/main.26.p.obb.
	 */
	static String[][] getAPKExpansionFiles(Context ctx, int mainVersion, int patchVersion) {
	    String packageName = ctx.getPackageName();
	    Vector<String[]> ret = new Vector<String[]>();
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        // Build the full path to the app's expansion files
	        File root = Environment.getExternalStorageDirectory();
	        File expPath = new File(root.toString() + EXP_PATH + packageName);

	        // Check that expansion file path exists
	        if (expPath.exists()) {
		        if ( mainVersion > 0 ) {
		            String strMainPath = expPath + File.separator + "main." + mainVersion + "." + packageName + ".obb";
		            File main = new File(strMainPath);
		            if ( main.isFile() ) {
		                ret.add(new String[]{strMainPath, "main." + mainVersion + "." + packageName + ".obb"});
		            }
		        }
		        if ( patchVersion > 0 ) {
		            String strPatchPath = expPath + File.separator + "patch." + patchVersion + "." + packageName + ".obb";
		            File patch = new File(strPatchPath);
		            if ( patch.isFile() ) {
		                ret.add(new String[]{strPatchPath, "patch." + patchVersion + "." + packageName + ".obb"});
		            }
		        }
	        }
	    }
	    // The array is sized from the vector, so toArray fills it in place. Main comes before
	    // patch whenever both are present.
	    String[][] retArray = new String[ret.size()][2];
	    ret.toArray(retArray);
	    return retArray;
	}
	
	public static NinjaFishingActivity getInstance() {
		return instance;
	}
	
	public static Context getContext() {
		return context;
	}
		
	/**
	 * Casts the application, so it only works when the app's Application class is NinjaFishingApp.
	 */
	public boolean isLiteVersion() {return ((NinjaFishingApp)getApplication()).isLiteVersion();}

	/**
	 * Returns null when the resource cannot be decoded into a bitmap.
	 */
	private Drawable loadBitmap(int id)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		if(bitmap != null)
		{
			return new BitmapDrawable(bitmap);
		}
		return null;
	}
	
	/**
	 * The ad SDK gets the back press first. It goes to the game only when the SDK did not consume
	 * it and the window has focus, for example when no dialog is covering it. If
	 * NinjaFishingLib.goBack reports that the game had nothing to go back to, a quit confirmation
	 * is shown. The method is final so subclasses cannot bypass this chain.
	 */
	@Override
    public final void onBackPressed() {
        if (!cb.onBackPressed()) {
            if (hasWindowFocus()) {

                // Normal back key operation if this isn't handled by the library
                if (!NinjaFishingLib.goBack()) {
                    handler.post(new Runnable()
                    {
                        public void run()
                        {
							AlertDialog.Builder alt_bld = new AlertDialog.Builder(getContext())
					        .setTitle("Ninja Fishing")
					        .setMessage("Are you sure you want to quit?")
					        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
					        {
					            public void onClick(DialogInterface dialog, int which)
					            {
					                dialog.dismiss();
					                // Killing the process after finish means the native engine and
					                // every static field here start fresh on the next launch,
					                // rather than living on in a cached process.
					                finish();
					                android.os.Process.killProcess(android.os.Process.myPid());
					            }
					        })
					        .setNegativeButton("No", new DialogInterface.OnClickListener()
					        {
					           public void onClick(DialogInterface dialog, int which) {
					                dialog.dismiss();
					           }
					        });
					        AlertDialog alert = alt_bld.create();
					        alert.show();
				    	}
                    });
                }
            }
        }
    }

	
	// check if screen is unlocked, if unlocked, resume game
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		// Losing focus, for example to the lock screen or a dialog, marks the game locked. Getting
		// focus back resumes the view directly, which covers the unlock case that onResume
		// skipped.
		locked = !hasFocus;
		if(hasFocus) view.onResume();
		super.onWindowFocusChanged(hasFocus);
	}
	
	// check when screen turn on and off
	BroadcastReceiver intentReceiver = new BroadcastReceiver() {
		// Screen-off and battery broadcasts registered in onCreate. USER_PRESENT is deliberately
		// ignored because resuming after unlock is left to onWindowFocusChanged. Low battery
		// pauses the game, and battery okay resumes it only if the screen is not locked.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(!intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
				if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
					locked = true;
				}
				else
				if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) 
				{
			     	view.pauseGame();
			    } 
			    else 
			    if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) 
			    {
			    	if(!locked) view.resumeGame();
			    }	
			}
		}
	};
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Session timing starts here and is reported in onDestroy.
		sessionStart = SystemClock.elapsedRealtime();

		// log launch event to Flurry
		flurryLogEvent("NinjaFishing launches.");
		
		// Keeps the display on and hides the status bar for the whole life of the activity.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_BATTERY_LOW);
		filter.addAction(Intent.ACTION_BATTERY_OKAY);
		
		// Unregistered in onDestroy. Keep the two calls paired, or the receiver leaks.
		registerReceiver(intentReceiver, filter);

		// Forced to portrait before getScreenOrientation runs, but that method reads the display
		// rotation to work out the natural orientation independently of this setting.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// These must be assigned before anything below calls getContext or getInstance, including
		// getAPKExpansionFiles, UserData.Init and getScreenOrientation.
		instance = this;
		context = this;
		
		windowManager = getWindowManager(); 
		
		// Load AssetManager
		assetsMgr = getAssets();
		
		// AssetManager.openFd only works for assets stored uncompressed in the APK, and the
		// Android build tools leave .mp3 files uncompressed by default. That is why the pack uses
		// this extension.
		String packName = "pack.mp3";
		
		AssetFileDescriptor RawAssetsDescriptor = null;
		
		try {
			RawAssetsDescriptor = assetsMgr.openFd(packName);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	// The descriptor, start offset and length let native code read the pack directly inside
    	// the APK file without extracting it first.
    	FileDescriptor fd= RawAssetsDescriptor.getFileDescriptor();
    	long off= RawAssetsDescriptor.getStartOffset();
    	long len = RawAssetsDescriptor.getLength();
    	
    	NinjaFishingLib.initDescriptor(packName, fd, off, len);
		
        if (BuildTarget.equals("adr"))
        {
            // The same number is used for both the main and the patch file, so only OBB files
            // named with that version are registered.
            int version = 26;
            String[][] expPath = getAPKExpansionFiles(getContext(), version, version);
            for (String[] path : expPath)
            {
                // addDescriptor takes the file name first and the full path second, which is the
                // reverse of the pair order returned by getAPKExpansionFiles.
                NinjaFishingLib.addDescriptor(path[1], path[0]);
            }
        }
        
        // determine the app starting point based on intent's pageToOpen bundle extras
        Bundle extras = getIntent().getExtras();
        // A launch intent with a pageToOpen extra replaces the default "Main Menu" starting point,
        // which getAppStartingPoint then reports.
        if ( extras != null ) {
        	String pageToOpen = extras.getString("pageToOpen");
        	if ( pageToOpen != null ) appStartingPoint = pageToOpen;
        }
        
        // init Facebook connect stuff
        mFacebook = new Facebook(FBAPP_ID);
        mAsyncRunner = new AsyncFacebookRunner(mFacebook);
        mFacebookListener = new FacebookListener();
	        
        // The saved session is restored before the auth listener and FacebookListener are set up,
        // so a returning user is already logged in when they initialise.
        SessionStore.restore(mFacebook, this);
        SessionEvents.addAuthListener(new SampleAuthListener());
        mFacebookListener.init(this, mFacebook);
        
        // Create audio device class
        mFMODAudioDevice = new FMODAudioDevice();
        
        // Create vibrator
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        
        // Create Handler
        handler = new Handler();

        // init user data
        UserData.getInstance().Init(context);

        // init NinjaFishingView
        view = new NinjaFishingView(getApplication());
        
        // create Layout
        RelativeLayout layout = new RelativeLayout(this);
        // The layout fills the window, and the game view is added first so views added by
        // addToLayout are drawn on top of it.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        // add view to Layout
        layout.addView(view);
        
        // Subclass hook, called before setContentView so any views it adds are part of the first
        // layout pass.
        addToLayout(layout);
        
        // set content view
        setContentView(layout);
        
        // Both calls read the window manager and context assigned above. detectScreenResolution
        // needs the static windowManager to be set already.
        getScreenOrientation();
        detectScreenResolution();
        
        // Interstitials start disabled on every launch until native code calls
        // chartBoostAllowInterstitial(true).
        setShowCbInterstitial(false);
        cb = Chartboost.sharedChartboost();
    	
    	// Setting the delegate makes sure we get all forwarded messages from the SDK
    	cbDelegate = new NinjaFishingCBDelegate();
    
        // cb is only assigned here, at the end of onCreate. onStart, onStop, onDestroy and
        // onBackPressed all depend on it being set.
        cb.onCreate(this, CHARTBOOST_APP_ID, CHARTBOOST_APP_SIG, cbDelegate);
    }
    
	@Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		
	}
	
	protected abstract void addToLayout(RelativeLayout layout);	
	public int getGameFeedHeight(){return 0;} //in pixels.

	@Override
    public void onStart() 
    {
        super.onStart();
		// Each start is mirrored in onStop: Flurry session, FMOD audio, analytics and Chartboost.
		FlurryAgent.onStartSession(this, FLURRY_APP_KEY);
    	mFMODAudioDevice.start();
    	
    	// start analytics
    	EasyTracker easyTracker = EasyTracker.getInstance(this);
    	easyTracker.activityStart(this);
    	
    	// start interstitial ad 
    	cb.onStart(this);
    }
    
    @Override
    public void onStop() 
    {
    	// Audio is stopped before the Flurry session ends and before the superclass onStop runs.
    	mFMODAudioDevice.stop();
		FlurryAgent.onEndSession(this);
        super.onStop();
        
        // stop analytics
        EasyTracker easyTracker = EasyTracker.getInstance(this);
    	easyTracker.activityStop(this);
    	
    	// end interstitial ad
    	cb.onStop(this);
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
		// The view is paused on every onPause, but onResume only resumes it when the screen is not
		// locked.
		view.onPause();
		AdColony.pause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // The accelerometer is restarted on every resume when supported. onDestroy stops it, and
        // only if it is still listening.
        if (NinjaFishingAccelerometer.isSupported()) {
        	NinjaFishingAccelerometer.startListening();
        }
        // When the activity resumes behind the lock screen, the view stays paused until focus
        // returns.
        if(!locked) view.onResume();
		AdColony.resume(this);
    }

    @Override 
    protected void onDestroy() 
    {
    	// Session length is elapsedRealtime minus sessionStart, in milliseconds. For example, a
    	// start at 10000 and destroy at 70000 logs "Session length 60000ms.".
    	flurryLogEvent("Session length "+(SystemClock.elapsedRealtime() - sessionStart)+"ms.");
		Log.d(TAG, "Session length "+(SystemClock.elapsedRealtime() - sessionStart)+"ms.");
		super.onDestroy();

        // This pairs with registerReceiver in onCreate.
        unregisterReceiver(intentReceiver);
        
        if ( NinjaFishingAccelerometer.isListening() ) {
        	NinjaFishingAccelerometer.stopListening();
        }
        
        // end chartboost
        cb.onDestroy(this);
    }

	public static boolean deviceHasHighResolutionScreen()
	{
		return mDeviceHasHighResolutionScreen;
	}
	
	private static void detectScreenResolution()
	{
		// Height in pixels times density must exceed 320. For example, 480 px at density 1.0 gives
		// 480, which counts as high resolution, while 240 px at 0.75 gives 180, which does not. It
		// uses the current orientation's height.
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
				
		mDeviceHasHighResolutionScreen = metrics.heightPixels * metrics.density > 320;
	}
	
	/*
	*    For debugging
	*/
	static void displayFiles(AssetManager mgr, String path, int level)
	{
        
	    // Recursively logs the asset tree. At level 0 the listed names are used as they are. From
	    // level 1 onward the parent path is prefixed with "/".
	    Log.i("NinjaFishingLib","enter displayFiles("+path+")");
	    try 
	    {
	        String list[] = mgr.list(path);

	        Log.i("NinjaFishingLib","L"+level+": list:"+Arrays.asList(list));
	        if (list != null)
	        {
	            for ( int i = 0; i < list.length; i++){
	                if (level>=1) displayFiles(mgr,path+"/"+list[i],level+1); 
	                else displayFiles(mgr,list[i],level+1);
	            }
	        }
	    }
	    
	    catch (IOException e) 
	    {
	        Log.i("NinjaFishingLib","List error: can't list" + path);
	    }
	}
	
	/**
	 * Both overrides only call super. They are final so subclasses cannot override them.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }
    
    //For vibration
    public static final void vibrate(){
    	if(vibrator != null){
    		// The pattern means no initial delay, 400 ms of vibration and a 0 ms gap. A repeat
    		// index of -1 plays it once.
    		vibrator.vibrate(new long[]{0,400,0},-1);
    	}
    }
    
    /**
     * Reports whether the device can vibrate. It returns false when there is no vibrator service
     * and true before Honeycomb. On later versions it asks hasVibrator through reflection.
     */
    public static final boolean vibrationEnabled(){
    	boolean vibrationStatus = false; 
    	if(vibrator != null){
    		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
    			vibrationStatus = true;
    	    }
    		else{
    			try{
        			// hasVibrator is looked up by reflection because the method does not exist
        			// before Honeycomb. Any reflection failure leaves the result false.
        			Method hasVibratorMethod = vibrator.getClass().getMethod("hasVibrator");
        			Object returnValue = hasVibratorMethod.invoke(vibrator);
        			vibrationStatus = returnValue.equals(Boolean.TRUE);        			
    			}
    	    	catch(SecurityException e){
    	    		e.printStackTrace();
    	    	}
    	    	catch(NoSuchMethodException e){
    	    		e.printStackTrace();
    	    	}
    	    	catch(IllegalArgumentException e){
    	    		e.printStackTrace();
    	    	}
    	    	catch(IllegalAccessException e){
    	    		e.printStackTrace();
    	    	}
    	    	catch(InvocationTargetException e){
    	    		e.printStackTrace();
    	    	} 
    		}
    	}
    	return vibrationStatus;
    }
    
	public void nativeCrashed(){
		// The Java stack trace is printed first so the native trace that follows in the log has a
		// marker, and then the CrashHandler activity is started.
		new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace();
		startActivity(new Intent(this, CrashHandler.class));
	}

	public void getScreenOrientation()
	{
        int width = 0;
        int height = 0;
    	Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
    	// At 90 or 270 degrees the reported width and height are swapped to recover the unrotated
    	// size. For example, a natural-landscape 1280x800 panel held at ROTATION_90 reports
    	// 800x1280, which swaps back to 1280x800 and is logged as landscape.
    	switch (display.getOrientation())
    	{
    	  case Surface.ROTATION_0:
    	  case Surface.ROTATION_180:
    	    width = display.getWidth();
    	    height = display.getHeight();
    	    break;
    	  case Surface.ROTATION_90:
    	  case Surface.ROTATION_270:
    	    width = display.getHeight();
    	    height = display.getWidth();
    	    break;
    	  default:
    	    break;
    	 }

		if (width > height)
		{
			mNaturalOrientation = 0;
		    Log.i("NinjaFishingLib","NATURAL ORIENTATION LANDSCAPE");
		}
		else
		{
			mNaturalOrientation = 1;
		    Log.i("NinjaFishingLib","NATURAL ORIENTATION PORTRAIT");
		}
	}

	public void logIn()
	{
		runOnUiThread(new Runnable(){
			public void run() {
				// Facebook login opens UI, so it is moved onto the UI thread. Native callers may
				// be on another thread.
				mFacebookListener.logIn();
			}
		});
	}
	
	public boolean isSessionValid()
	{
		return mFacebook.isSessionValid();
	}
	
	public static final void showResetAlert() 
	{
    	handler.post(new Runnable()
        {
        	public void run()
        	{
    		
	    		AlertDialog alert;
	    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		
	    		builder.setTitle("Reset");
	    		builder.setMessage("Do you really want to reset the game?");
    		
	    		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
	        	{ 
	        		public void onClick(DialogInterface dialog,int id)
	        		{
	        			// Only "Yes" resets the game. "No" just closes the dialog.
	        			NinjaFishingLib.resetGame();
	        		}
		    	});
        	
	    		builder.setNegativeButton("No", new DialogInterface.OnClickListener()
	        	{ 
	        		public void onClick(DialogInterface dialog,int id)
	        		{
	        		}
		    	});
	    		alert = builder.create();
	    		alert.show();
        	}
        });
	}
	
	
	public void wallPostRequest() {
		Bundle params = new Bundle();
		params.putString("message", "Fishing the ninja way!");
		params.putString("picture", "http://media.example/images/icon_90x90.png");
		params.putString("link", GAMEURL);
		params.putString("name", "Ninja Fishing @ "+STORE_NAME);
		params.putString("description", "Dude, I started playing this Ninja Fishing game while I was on the toilet 2 hours ago - now both my fingers and my butt are numb! So addictive!");
		mAsyncRunner.request("me/feed", params, "POST", new WallPostRequestListener(), null);
	}
	
	public void wallPostScoreRequest(String name, String genderName) {
		
		// The depth comes from the static field that showWallPostScoreAlert set, not from a
		// parameter.
		String depth_string = Integer.toString(mDepth);
		
		String message = name + " has reached " + depth_string + " in Ninja Fishing!" ;
		String description = "Join " + name + " in Ninja Fishing and compete with " + genderName + " for highest depth!";
		
		Bundle params = new Bundle();
		params.putString("message", message);
		params.putString("picture", "http://media.example/images/icon_90x90.png");
		params.putString("link", GAMEURL);
		params.putString("name", "Ninja Fishing @ "+STORE_NAME);
		params.putString("description", description);
		
		
		mAsyncRunner.request("me/feed", params, "POST", new WallPostScoreRequestListener(), null);
	}
	
	public void nameAndGenderRequest() {
		// This is the first step of the score-post chain. The response goes to
		// NameAndGenderRequestListener, which then calls wallPostScoreRequest with the user's
		// first name and pronoun.
		mAsyncRunner.request("me", new NameAndGenderRequestListener());
	}
	
	public static final void showAskForReviewAlert() 
	{
    	handler.post(new Runnable()
        {
        	public void run()
        	{
    		
	    		AlertDialog alert;
	    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		
	    		builder.setTitle("Rate Ninja Fishing");
	    		builder.setMessage("We are working hard to give you a truly fishy experience. Would you like to rate us?");
    		
	    		builder.setPositiveButton("Sure", new DialogInterface.OnClickListener()
	        	{ 
	        		public void onClick(DialogInterface dialog,int id)
	        		{
        			// "Sure" opens the review page but does not mark the review as done, so the
        			// prompt can appear again.
        			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GAMEURLREVIEW));
        			getInstance().startActivity(browserIntent);
	        		}
		    	});
        	
	    		builder.setNeutralButton("Not now", new DialogInterface.OnClickListener()
	        	{ 
	        		public void onClick(DialogInterface dialog,int id)
	        		{
	        		}
		    	});
	    	
	    		builder.setNegativeButton("Already did it!", new DialogInterface.OnClickListener()
	        	{ 
	        		public void onClick(DialogInterface dialog,int id)
	        		{
        			// Only "Already did it!" records the review, both in UserData and in the
        			// native game.
        			UserData.getInstance().DoneReview();
        			NinjaFishingLib.reviewOver();
	        		}
		    	});
	    
	    		alert = builder.create();
	    		alert.show();
        	}
        });
	}
	
	public static final void showWallPostAlert() 
	{
    	handler.post(new Runnable()
        {
        	public void run()
        	{
    		
	    		AlertDialog alert;
	    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		
	    		builder.setTitle("Request granted");
	    		builder.setMessage("Congratulations, you unlocked the Sakura Katana! Great Job! You can also post this achievement to your Facebook wall if you like!");
    		
	    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
	        	{ 
	        		public void onClick(DialogInterface dialog,int id)
	        		{
	        			getInstance().wallPostRequest();
	        		}
		    	});
        	
	    		builder.setNegativeButton("No thanks", new DialogInterface.OnClickListener()
	        	{ 
	        		public void onClick(DialogInterface dialog,int id)
	        		{
	        		}
		    	});
	    		alert = builder.create();
	    		alert.show();
        	}
        });
	}	
	
	
	public static final void showWallPostScoreAlert(int depth) 
	{
		// The depth is stored synchronously, before the dialog is posted, so it is set by the time
		// the Facebook chain reads it.
		mDepth = depth;
    	handler.post(new Runnable()
        {
        	public void run()
        	{
    		
	    		AlertDialog alert;
	    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		
	    		builder.setTitle("Depth Recorded");
	    		builder.setMessage("Congratulations, you've reached a new high depth! You can post to your Facebook wall if you like!");
    		
	    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
	        	{ 
	        		public void onClick(DialogInterface dialog,int id)
	        		{
	        			// The posting itself happens later, in wallPostScoreRequest, after the
	        			// name and gender request succeeds.
	        			getInstance().nameAndGenderRequest(); //requesting get me data to pass down to posting
	        		}
		    	});
        	
	    		builder.setNegativeButton("No thanks", new DialogInterface.OnClickListener()
	        	{ 
	        		public void onClick(DialogInterface dialog,int id)
	        		{
	        		}
		    	});
	    		alert = builder.create();
	    		alert.show();
        	}
        });
	}	

	public static final void showCannotSendAlert() 
	{
    	handler.post(
    		new Runnable(){
    			public void run(){
	    			AlertDialog alert;
	    			AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    		
		    		builder.setTitle("Communication error");
		    		builder.setMessage("Cannot send correctly your request. Check your internet connection. ");
		    		
		    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){ 
		        		public void onClick(DialogInterface dialog,int id){
		        		}
			    	});
		    	
		    		alert = builder.create();
		    		alert.show();
    			}
    		}
    	);
	}
	
	public static final void showGeneralAlert(String title, String message) 
	{
    	handler.post(new Runnable()
        {
        	public void run()
        	{
	    		
	    		AlertDialog alert;
	    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    		
	    		builder.setTitle(title);
	    		builder.setMessage(message);
	    		
	    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
	        	{ 
	        		public void onClick(DialogInterface dialog,int id)
	        		{
	        		}
		    	});
	    	
	    		alert = builder.create();
	    		alert.show();
        	}
        });
	}
	
	public class WallPostRequestListener extends BaseRequestListener {

		@Override
		public void onComplete(String response, Object state) {
			// Both wall-post listeners report the same native callback, so the game cannot tell
			// which kind of post completed.
			NinjaFishingLib.wallPostCompleted();
		}
	}
	
	public class WallPostScoreRequestListener extends BaseRequestListener {

		@Override
		public void onComplete(String response, Object state) {
			NinjaFishingLib.wallPostCompleted();
		}
	}
	
	public class NameAndGenderRequestListener extends BaseRequestListener 
	{
		@Override
		public void onComplete(String response, Object state)
		{

			try 
			{
				JSONObject json = Util.parseJson(response);
				String name = json.getString("first_name");
				String genderName;
				// Only an exact "male" gives "him", and any other gender value gives "her". A
				// missing first_name or gender field raises JSONException, which is reported as
				// wallPostFailure.
				if(json.getString("gender").compareTo("male")==0) genderName = "him";
				else genderName = "her";
				NinjaFishingActivity.getInstance().wallPostScoreRequest(name, genderName);
				
			} 
			catch (JSONException e) 
			{
					NinjaFishingLib.wallPostFailure();
					Log.w("Facebook-Example", "JSON Error in response");
			} 
			catch (FacebookError e) 
			{
					NinjaFishingLib.wallPostFailure();
					Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}
		}
	}
	
	public class SampleAuthListener implements SessionEvents.AuthListener 
	{
		@Override
		public void onAuthSucceed() 
		{
			// A failed login is reported through the same native wallPostFailure path as a failed
			// post.
			NinjaFishingLib.onAuthSucced();
		}
	
		@Override
		public void onAuthFail(String error) 
		{
			NinjaFishingLib.wallPostFailure();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The superclass handles its own results first. Facebook then receives every result so it
		// can finish a login it started.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	
	public void showGameFeed(final boolean show)
	{
	}
	
	public boolean checkReachability()
	{
		boolean isAvailable = false;
		try
		{
		    ConnectivityManager man =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo info = man.getActiveNetworkInfo();
		
		    // Returns true only when there is an active network that is both available and
		    // connected. When it is not, the error dialog is posted for later, so the false result
		    // returns immediately, before the dialog appears.
		    boolean isReachable = info != null && info.isAvailable() && info.isConnected();
		    isAvailable = isReachable;
		
		    if (!isReachable)
		    {
		    	handler.post(
		    		new Runnable(){
		                public void run()
		    			{
				    		AlertDialog alert;
				    		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
					        .setTitle("ERROR")
					        .setMessage("You are not connected to the Internet.")
					        .setPositiveButton("Ok", new DialogInterface.OnClickListener(){ 
				        		public void onClick(DialogInterface dialog,int id){
				        			dialog.dismiss();
				        		}
					    	});
					    	
				    		alert = builder.create();
				    		alert.show();
		    			}
			        }
		    	);
		    }
		} 
		catch (Exception e) 
		{
			System.out.println("CheckConnectivity Exception: " + e.getMessage());
			Log.v("NinjaFishingLib", e.toString());
			// Any exception, for example a missing connectivity service, returns false without
			// showing the dialog.
			isAvailable = false;
		}
		
		return isAvailable;
	}
	
	public static final void showDailyPromoAlert() 
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				AlertDialog alert;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				
				builder.setTitle("Daily Bonus");				
				builder.setMessage("Welcome to Ninja Fishing! On behalf of our team, we really appreciate you playing our game! As a token of our appreciation, we would like to reward you today with ten thousand gold totally free! Enjoy!");
				
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{ 
					public void onClick(DialogInterface dialog,int id)
					{
						// Both buttons end with dailyBonusOver, so the native game continues
						// either way. Only "Yes" credits the bonus through UserData.
						UserData.getInstance().RewardDailyBonus();
						NinjaFishingLib.dailyBonusOver();
					}
				});
				
				builder.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int id)
					{
						NinjaFishingLib.dailyBonusOver();
					}
				});
				
				alert = builder.create();
				alert.show();
			}
		});		
	}
	
	public static final void failedTransactionWithMsg(String errorMsg) 
	{
        handler.post(new Runnable()
        {
            public void run()
            {
                AlertDialog alert;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                
                builder.setTitle("Transaction failed");
                builder.setMessage(errorMsg);
                
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){ 
                    public void onClick(DialogInterface dialog,int id){
                    }
                });
            
                alert = builder.create();
                alert.show();             
                
                // The native failure callback runs on the UI thread, right after the dialog is
                // shown.
                failedTransaction();
            }
        });
	}
	
	public static final void failedTransaction() 
	{
		// This variant notifies native code without showing any dialog.
		NinjaFishingLib.failedTransaction();

	}
	
	public void offerBonus(){
		// Offers the daily bonus at most once per Julian day, with the day computed at GMT offset
		// 0. When the key is missing, lastPrompt defaults to nowMs, so the day check fails and the
		// equality branch just records today. A first launch therefore never shows the bonus. For
		// example, a stored day N with today N+1 offers the bonus and stores now, while a stored
		// day N with today N does nothing.
		SharedPreferences pref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);		
		Time now = new Time();
		now.setToNow();
        Long nowMs = now.toMillis(false);
		
		Long lastPrompt = pref.getLong("lastDailyBonusPrompt", nowMs);

		int thisJulian = Time.getJulianDay(nowMs, 0) ;
		int lastJulian = Time.getJulianDay(lastPrompt, 0);

		if(thisJulian > lastJulian)
		{
			//offer bonus
			//mark julian date
			pref.edit().putLong("lastDailyBonusPrompt", nowMs).commit();
			showDailyPromoAlert();
		}
		else if(lastPrompt.equals(nowMs))
		{
			//Date has not been set yet
			pref.edit().putLong("lastDailyBonusPrompt", nowMs).commit();
		}
		else
		{
			//Already accepted bonus today
		}
	}

	/*
	 * Block of static calls from cpp 
	 */
	
	public static void offerDailyBonus()
	{
		// Static entry point for native code. It needs the instance that onCreate set.
		getInstance().offerBonus();
	}
	
	/*
	 * market iap
	 */
	
	protected abstract void purchase(String prodID);
	/**
	 * Static wrappers below forward native calls to the subclass's store implementation through
	 * the singleton instance.
	 */
	protected abstract void consume(String prodID);
	protected abstract void queryOwnedInventory();
	
	public static void buyIAP(final String prodID) {
		getInstance().purchase(prodID);
	}
	
	public static void consumeIAP(final String prodID) {
		getInstance().consume(prodID);
	}
	
	public static void queryInventory() {
		getInstance().queryOwnedInventory();
	}
	
	/*
	 * for flurry analytics
	 */
	public static void flurryLogEvent(String eventId) {
		FlurryAgent.logEvent(eventId);
	}
	
	//return the ad ID if set, otherwise SHA1 of android_id, otherwise the AdColony device ID.
	public static String getAdId() {
		// Whatever this returns is both sent in the incentive request and hashed in
		// AdIncentives.onPostExecute, so it must give the same value for both.
		ContentResolver cr = getInstance().getApplicationContext().getContentResolver();
        String android_id = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        String ai = null;
        if (!adId.isEmpty())
        	ai = adId;
        else if (!android_id.isEmpty())
        	ai = NFUtil.SHA1(android_id);
        else 
        	ai = AdColony.getDeviceID();
        
        return ai;
	}
	
	/*
	 * get a text from www and reward
	 */
	
    protected Long incentiveTimeStamp;
    
    /**
     * Fetches each URL and joins all response lines with no separators. On an I/O error it keeps
     * whatever was read so far. onPostExecute then checks the body against incentiveTimeStamp, a
     * seconds value set by getIncentives. A second getIncentives call before this one returns
     * changes that timestamp and makes the first hash check fail.
     */
    private static class AdIncentives extends AsyncTask<String, Void, String> {
    	@Override
    	protected String doInBackground(String... urls) {
    		String response = "";
    		for (String url : urls) {
    	        DefaultHttpClient client = new DefaultHttpClient();
    	        HttpGet httpGet = new HttpGet(url);
    	        
    	        try{
    	            HttpResponse httpResponse = client.execute(httpGet);
    	            InputStream content = httpResponse.getEntity().getContent();

    	            BufferedReader buffer = new BufferedReader(
    	                    new InputStreamReader(content));
    	            String s = "";
    	            while ((s = buffer.readLine()) != null) {
    	                response += s;
    	            }         
    	        }catch(Exception e){
    	            e.printStackTrace();
    	        }   
    	        client.getConnectionManager().shutdown();
    	    }
    		return response;
    	}

    	@Override
    	protected void onPostExecute(String result) {
    		Log.i("NinjaFishingLib", "incetives result: " + result);
    	    
    		// The expected body is "hash|gold". Any body that does not split into exactly two
    		// fields, including an empty one, is ignored without a reward.
    		String [] resField = result.split("\\|");
    		
    		if (resField.length == 2) {
    		
    			// The signed string is timestamp, then the gold text, then the ad ID. For example,
    			// timestamp 1000, gold "500" and ID "abc" give "1000500abc", and its SHA-1 hex
    			// must equal the first field.
    			String toCheck = getInstance().incentiveTimeStamp + resField[1] + getAdId();
    			String hash = null;
    			try {
					MessageDigest digest = MessageDigest.getInstance("SHA-1");
					byte[] bytes = toCheck.getBytes("UTF-8");
					digest.update(bytes, 0, bytes.length);
					bytes = digest.digest();
					
		    		StringBuilder sb = new StringBuilder();
		    		for( byte b : bytes ) {
		                // Formatter treats a negative Byte as its value plus 256, so every byte
		                // gives exactly two hex digits. The result is lower-cased afterwards to
		                // compare with the server's hash.
		                sb.append( String.format("%02X", b) );
		            }	    		     
		    	    hash = sb.toString();
		    	    hash = hash.toLowerCase(Locale.US);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	    	    
	    		if (hash != null) {
	    			if (hash.equals(resField[0])) { 			
	    				
	    				// Gold is granted only after the hash matches. A zero amount is still
	    				// passed to native code but shows no toast.
	    				int gold = Integer.valueOf(resField[1]);
	    				Log.i("NinjaFishingActivity", "incentives reward: " + resField[1]);
	    				
	    				NinjaFishingLib.rewardGold(gold);
	    					
	    				if (gold > 0) {
	    					Toast.makeText(context, "You've earned " + gold + " Gold", Toast.LENGTH_LONG).show();
	    				}
	    			}	
	    			else {
	    				Log.i("NinjaFishingActivity", "incentives reward hash not match!");
	    			}
	    			
	    		}
	    		else {
	    			Log.i("NinjaFishingActivity", "hash null!?");
	    		}
	    			
    		}	
    		
    	}        
    }
    
	public static void getIncentives() {	
        String devid = getAdId();        
        Log.i("NinjaFishingActivity", "devid " + devid.toString());
        
	    // The timestamp is stored in seconds, and the same value is reused when the reply's hash
	    // is checked.
	    getInstance().incentiveTimeStamp = System.currentTimeMillis()/1000;
	    String param = devid + "|" + getInstance().incentiveTimeStamp.toString();	

	    byte [] data = null;
	    try {
			data = param.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	    // Base64.DEFAULT adds line breaks, including one at the end, which is why the URL is
	    // trimmed before the request starts.
	    String base64 = Base64.encodeToString(data, Base64.DEFAULT);
	    
		final String url = INCENTIVE_URL + "?id=" + base64;
		
		getInstance().runOnUiThread(new Runnable() {
			public void run() {				
		         // running on the UI thread can cause the UI to hang, use AsyncTask
		        AdIncentives asyncTask = new AdIncentives();
		        // The task is created and started on the UI thread, and the HTTP work itself runs
		        // in doInBackground.
		        asyncTask.execute(new String[] { url.trim() });
			}
		});
		
	}

	/*
	 * AdColony Video for rewards
	 */  

	public static void adColonyShowVideo () {
		// Shows the rewarded video only when one is ready. A completed view reaches
		// onAdColonyV4VCReward, and the gold is then granted through the signed incentive request
		// rather than directly.
		getInstance().runOnUiThread(new Runnable(){
			public void run(){			
			    AdColonyV4VCAd ad = new AdColonyV4VCAd();
			    if (ad.isReady()) {
			        ad.withResultsDialog().show();
			    } else {
	                showGeneralAlert("Not Available", "Sorry, there is currently no available offers at this time. Please try again later.");
			        
			    }	
			}
		});
		
		// Runs right after the runnable is queued, not after the video closes, so the game UI is
		// re-enabled even while an ad is showing.
		NinjaFishingLib.reenableGUI();
	}
	
	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward) 
	{
		if (reward.success()) {
			getIncentives();
		}
	}
	
	/*
	 * ChartBoost Interstitial Ads
	 */
	private Chartboost cb;
	/**
	 * Both are created at the end of onCreate. The delegate receives the SDK's forwarded
	 * callbacks.
	 */
	private NinjaFishingCBDelegate cbDelegate;
	
	public static void chartBoostAllowInterstitial(boolean allow) {
		// Only stores the flag. isShowCbInterstitial reads it back.
		setShowCbInterstitial(allow);
	}
	
	public static void chartBoostShow() {
		Log.i("NinjaFishingLib", "ChartBoost.showInterstitial");
		getInstance().runOnUiThread(new Runnable() {
			public void run() {				
				// Calls into the ad SDK are moved to the UI thread, because these static methods
				// are called from native code.
				getInstance().cb.showInterstitial();
			}
		});
	}
	
	public static void chartBoostShowMoreGames() {
		Log.i("NinjaFishingLib", "ChartBoost.showMoreApps");
		getInstance().runOnUiThread(new Runnable() {
			public void run() {				
				getInstance().cb.showMoreApps();
			}
		});
	}
	
	public static void openObmeniaTwitterProfile()
	{
		Intent intent;
		// Check if we can start Twitter client and open page
		try {
	        getInstance().getPackageManager().getPackageInfo("com.twitter.android", 0);
	        // getPackageInfo throws when the client app is not installed, which sends control to
	        // the web-profile fallback. Only the app path adds FLAG_ACTIVITY_NEW_TASK.
	        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000001"));
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    } catch (Exception e) { // Twitter client is not installed
	        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleStudio")); // open from web browser
	    }
	
		getInstance().startActivity(intent);
	}
	
	public static void sendTweet(String tweetText, String tweetUrl, String tweetHashtags)
	{
		// Only tweetUrl is URL-encoded here. The text and hashtags go into the query exactly as
		// they are passed in.
		String url = "https://twitter.com/intent/tweet?text="+tweetText+"&url="+URLEncoder.encode(tweetUrl)+"&hashtags="+tweetHashtags;
		Uri uri = Uri.parse(url);
	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    getInstance().startActivity(intent);
	}
	
	/*
	 * Game v2 specific
	 */
	
	public static void submitAchievement(String achievementId) {
		// Achievement updates are dropped silently when the player is not signed in. They are not
		// queued for later.
		if (getInstance().isSignedIn())
			Games.Achievements.unlock(getInstance().getApiClient(), achievementId);
	}
	
	public static void submitIncAchievement(String achievementId, int step) {
		if (getInstance().isSignedIn())
			Games.Achievements.increment(getInstance().getApiClient(), achievementId, step);
	}

	public boolean isGooglePlayServiceAvailable() {
		return playServiceAvailable;
	}
	
	public void signIntoPlayService() {
		// Sign-in starts only when the player is not signed in, and it runs on the UI thread
		// because it can show UI.
		if (!isSignedIn()) {
			runOnUiThread(new Runnable() {
				public void run() {
					beginUserInitiatedSignIn();
				}
	        });
		}
	}
	
	public void showAchievements() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Achievements and leaderboards share request code 5001. When the player is not
				// signed in, an alert is shown instead.
				if (isSignedIn())
					startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 5001);
				else 
					showAlert("Achievements is not available");
			}
        });
	}
	
	public void showLeaderboards() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (isSignedIn())
					startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 5001);
				else 
					showAlert("Leaderboards is not available");
			}
        });
	}
	
	public void submitScore(String leaderboardId, int score) {
		if (isSignedIn()) {
			Games.Leaderboards.submitScore(getApiClient(), leaderboardId, score);
		}
	}

	public abstract void onGameStart();
	public abstract void openDashboard();
	public abstract void request(String message);
	public abstract void share(String message);
	public abstract void createBuildingCompleteNotification(int duration);
	public abstract void showPlatformLogin();
	public abstract void submitAchievement(String achID, double progress);
	
	//start ======================= google analytics 
	public void sendGAIEvent(String cat, String act, String label) {
		// Sends an event with a null value, so only the category, action and label are recorded.
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder
			      .createEvent(cat,     // Event category (required)
			                   act,     // Event action (required)
			                   label,   // Event label
			                   null)            // Event value
			      .build());		
	}
	
	public void sendGAIView(String view) {
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		// "&cd" is the screen-name parameter, so the view is recorded as a screen view with this
		// name.
		easyTracker.send(MapBuilder
			      .createAppView()
			      .set("&cd", view)
			      .build());		
	}
	
	public void onPurchaseCompleted(String orderID, String skuID, String currency)
	{
		double volumePrice = 0;
		double sp = 0;
		String category = "";
  		// Maps each known SKU to a revenue figure, which is 0.7 of the list price in every branch
  		// (4.99 gives 3.493), plus the list price and a category. An unknown SKU logs zero
  		// revenue, zero price and an empty category.
  		if (skuID.equals("com.obmenia.ninjafishing.kusanagi1")) {
			volumePrice = 3.493;
			sp = 4.99;
			category = "Sword";
		}
		else if (skuID.equals("com.obmenia.ninjafishing.10kgold1")) {
			volumePrice = 0.693;
			sp = 0.99;
			category = "Coin";
		}

		else if (skuID.equals("com.obmenia.ninjafishing.100kgold")) {
			volumePrice = 1.393;
			sp = 1.99;
			category = "Coin";
		}
		
		else if (skuID.equals("com.obmenia.ninjafishing.250kgold1")) {
			volumePrice = 3.493;
			sp = 4.99;
			category = "Coin";
		}
		
		else if (skuID.equals("com.obmenia.ninjafishing.550kgold")) {
			volumePrice = 9.99 * 0.7;
			sp = 9.99;
			category = "Coin";
		}
		
		else if (skuID.equals("com.obmenia.ninjafishing.1mgold1")) {
			volumePrice = 19.99 * 0.7;
			sp = 19.99;
			category = "Coin";
		}
		
		else if (skuID.equals("com.obmenia.ninjafishing.diamonddrill")) {
			volumePrice = 1.393;
			sp = 1.99;
			category = "Special";
		}
		
		//log stats
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		// Two hits are sent: the transaction, using revenue, and the item, using the list price.
		// Both use orderID as the transaction ID, and the currency argument is sent as the product
		// name.
		easyTracker.send(MapBuilder
			      .createTransaction(orderID,         		// (String) Transaction ID
			                         "Play Store",      	// Affiliation
			                         volumePrice,       	// (double) Order revenue
			                         0.0,            		// Tax
			                         0.0,              	// Shipping
			                         "USD")            		// Currency
			      .build());
		
		easyTracker.send(MapBuilder
			      .createItem(orderID,     				// (String) Transaction ID
			                  currency,       			// Product Name
			                  skuID,        			// Product SKU
			                  category,   				// Product category
			                  sp,          				// (double) Product price
			                  1L,             			// (long) Product quantity
			                  "USD")                  // Currency
			      .build());		
	}
	
	/*
	 * Others
	 */
	
	public void forceListeningToAccelerometer() {
        // Starts the accelerometer without the lock check that onResume applies.
        if (NinjaFishingAccelerometer.isSupported()) {
        	NinjaFishingAccelerometer.startListening();
        }
	}
	
	public void checkPromo() {
   
		getInstance().runOnUiThread(new Runnable() {
			public void run() {
				
				final NFPromoCheck task = new NFPromoCheck();
				// The task and the timeout run on the UI thread. If the task finishes within 10
				// seconds, the delayed runnable finds it no longer RUNNING and does nothing.
				task.execute(new String[] { PROMO_URL });
	
				// give up after 10 seconds and use the stored state
				Handler handler = new Handler();
				// The local Handler shadows the static field. It is created on the UI thread, so
				// the timeout runs there too.
				handler.postDelayed(new Runnable() {
				    public void run() {
				    	if (task.getStatus() == AsyncTask.Status.RUNNING) {
				    		task.cancel(true);
				    		Log.i("NinjaFishingLib", "promo check timeout");

				    		SharedPreferences pref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				    		setPromoState(pref.getInt("promoState", 0));
				    	    int state = getInstance().getPromoAndEventCheckState();
				    	    state++;
				    	    getInstance().setPromoAndEventCheckState(state);
				    	}
				    }
				}, 10000);
			}
		});
	}
	
	public void checkSpecialEvent() {

		final SharedPreferences pref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);		
		Time now = new Time();
		now.setToNow();
        Long nowMs = now.toMillis(false);
        final Long lastPrompt = pref.getLong("specialEventCheckDate", nowMs);

        int thisJulian = Time.getJulianDay(nowMs, 0) ;
		int lastJulian = Time.getJulianDay(lastPrompt, 0);
		
		// The check runs when the stored date is on an earlier UTC day, or when no date was
		// stored, in which case the default equals nowMs. Otherwise the stored state is used
		// without contacting the server.
		boolean doCheck = ((thisJulian > lastJulian) || lastPrompt.equals(nowMs));
			
		if (doCheck) {
			// Today's date is recorded before the request, so the check will not repeat the same
			// day if the request succeeds.
			pref.edit().putLong("specialEventCheckDate", nowMs).commit();
	        
			getInstance().runOnUiThread(new Runnable() {
				public void run() {
					 
					final NFSpecialEventCheck task = new NFSpecialEventCheck();
					task.execute(new String[] { SPECIAL_EVENT_URL });
				
					// give up after 10 seconds, restore the check date and use the stored state
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
					    public void run() {
					    	if (task.getStatus() == AsyncTask.Status.RUNNING) {
					    		Log.i("NinjaFishingLib", "special event check timeout");
					    		task.cancel(true);
					    		// Writing back the previous date undoes the write made above, so a
					    		// timed-out check does not use up the day's attempt.
					    		pref.edit().putLong("specialEventCheckDate", lastPrompt).commit();
					    	    
					    		setSpecialEventState(pref.getInt("specialEventState", 0));
					    	    int state = getInstance().getPromoAndEventCheckState();
					    	    state++;
					    	    getInstance().setPromoAndEventCheckState(state);
					    	}
					    }
					}, 10000);
					
				}
			});
		}
		else {
			// Skipped checks still increment the shared counter, so whoever is waiting on it sees
			// this check as finished.
			setSpecialEventState(pref.getInt("specialEventState", 0));
		    int state = getInstance().getPromoAndEventCheckState();
		    state++;
		    getInstance().setPromoAndEventCheckState(state);
		}
	}
	
	public int getPromoState() {
		return promoState;
	}

	public void setPromoState(int promoState) {
		this.promoState = promoState;
		SharedPreferences pref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		int prevPromoState = pref.getInt("promoState", 0);
		// The field is always updated, but preferences are written only when the value changes,
		// which avoids a commit on every call.
		if (prevPromoState != promoState) pref.edit().putInt("promoState", promoState).commit();
	}

	public int getSpecialEventState() {
		return specialEventState;
	}

	public void setSpecialEventState(int specialEventState) {
		this.specialEventState = specialEventState;
		SharedPreferences pref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		int prevSpecialEventState = pref.getInt("specialEventState", 0);
		if (prevSpecialEventState != specialEventState) pref.edit().putInt("specialEventState", specialEventState).commit();
	}

	public void updatePromoAndEventState() {
		NinjaFishingLib.setPromoState(promoState);
		NinjaFishingLib.setSpecialEvent(specialEventState);
	}

	public int getPromoAndEventCheckState() {
		return promoAndEventCheckState;
	}

	public void setPromoAndEventCheckState(int promoAndEventCheckState) {
		this.promoAndEventCheckState = promoAndEventCheckState;
	}

	private String appStartingPoint = "Main Menu";
	
	public String getAppStartingPoint() {
		return appStartingPoint;
	}

	public void closeProgressDialog() {
		if (mProgressDlg != null) {
		   mProgressDlg.dismiss();
		   mProgressDlg = null;
		}		
	}

	public void showRedeemDialog() {
		
		redeemCode = "";
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);				
		
		handler.post(new Runnable(){
			public void run(){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("Redeem Code");
				builder.setMessage("Enter your redeem code below");
	
				// Set an EditText view to get user input 
				final EditText input = new EditText(getContext());
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				builder.setView(input);
	
				builder.setPositiveButton("Redeem", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
					
					// The code is captured before the progress dialog opens. The task receives, in
					// order, the URL, the ANDROID_ID and the code.
					redeemCode = input.getText().toString();

			    	mProgressDlg = ProgressDialog.show(getContext(), "", "Checking code...");

			    	// This uses the raw ANDROID_ID, not the value from getAdId.
			    	String devId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			        NFRedeemCode task = new NFRedeemCode();
			        task.execute(new String[] {REDEEM_URL, devId, redeemCode });		        
				}
				});
	
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int whichButton) {
				    // Canceled.
					imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				    dialog.cancel();
				  }
				});
	
				builder.show();
			}
		});
	}

	public static boolean isShowCbInterstitial() {
		return showCbInterstitial;
	}

	public static void setShowCbInterstitial(boolean showCbInterstitial) {
		NinjaFishingActivity.showCbInterstitial = showCbInterstitial;
	}

	public static void setAdId(String id, boolean isLimited) {
		adId = id;
		isAdTrackingLimited = isLimited;
	}

	 public void submitEmailAddressDialog(final int questId, final String otherData) {
		 
			emailSubmitted = "";
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);				
			
			handler.post(new Runnable(){
				public void run(){
					
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle("Enter your email");
					builder.setMessage("Please enter your email below and we'll contact you if you win");
		
					// Set an EditText view to get user input 
					final EditText input = new EditText(getContext());
					input.setInputType(InputType.TYPE_CLASS_TEXT);
					builder.setView(input);
		
					builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
						
						emailSubmitted = input.getText().toString();
	
				    	mProgressDlg = ProgressDialog.show(getContext(), "", "Submitting email...");

				    	String devId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				        NFSubmitEmail task = new NFSubmitEmail();
				        // Task arguments in order: URL, questId as a string, ANDROID_ID, email,
				        // otherData.
				        task.execute(new String[] {SUBMIT_EMAIL_URL, String.valueOf(questId), devId, emailSubmitted, otherData });		        
					}
					});
		
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
					    // Canceled.
						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
					    dialog.cancel();
					  }
					});
		
					builder.show();
				}
			});     
	 }
}
