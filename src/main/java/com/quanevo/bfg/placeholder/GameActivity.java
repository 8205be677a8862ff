/*
 * Hosts the game in one activity that builds a layout holding the game view under a
 * touch-absorbing progress overlay, chooses a billing backend by store, and forwards its lifecycle
 * callbacks to observers registered on an ActivityObservable. Startup runs onCreate, then, once
 * the A/B test setup calls back, createMainGame wires billing, video ads and notifications, and
 * permissionIsGranted chooses how resources arrive. onObbResourceReady finally reveals the view.
 * Results reach the game as numbered messages pushed to GameNativeMsgProcessor. Start flags,
 * counters and the unlock state are kept in the activity's private preferences, reachable through
 * the static instance from getGameActivity().
 */
package com.quanevo.bfg.placeholder;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quanevo.abtests.abtestsClass;
import com.quanevo.analytics.AnalyticsWrapper;
import com.quanevo.analytics.AppAnalytics.Events.FailedStartEvent;
import com.quanevo.analytics.AppAnalytics.Events.FirstStartDeviceInfoEvent;
import com.quanevo.analytics.AppAnalytics.Events.FirstStartEvent;
import com.quanevo.bfg.placeholder.PlayAssetDelivery.PlayAssetDeliveryService;
import com.quanevo.bfg.placeholder.PlayAssetDelivery.PlayAssetDeliveryUI;
import com.quanevo.bfg.placeholder.UI.MoreGames;
import com.quanevo.bfg.placeholder.UI.RateAppDialog;
import com.quanevo.bfg.placeholder.billing.ActivityObservable;
import com.quanevo.bfg.placeholder.billing.Billing;
import com.quanevo.bfg.placeholder.billing.BillingAmazon;
import com.quanevo.bfg.placeholder.billing.BillingGoogleNew;
import com.quanevo.bfg.placeholder.downloader.GooglePlayObbDownloaderClient;
import com.quanevo.bfg.placeholder.notifications.NotificationsScheduler;
import com.quanevo.bfg.placeholder.server.RequestToServer;
import com.quanevo.bfg.placeholder.support.Zendesk.ZendeskManager;
import com.quanevo.bfg.placeholder.support.Zendesk.ui.ZendeskActivity;
import com.quanevo.bfg.placeholder.videoAds.VideoAdsManager;
import com.quanevo.cc5.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class GameActivity extends FragmentActivity {
    private final static int REQUEST_READ_WRITE = 200;

    /**
     * Preference keys read and written through m_SharedPreferences; m_StartFailed stays 1 from
     * onCreate until onObbResourceReady clears it, so a value above 0 at the next launch means the
     * last start never reached the game.
     */
    public static final String m_IsMoreGamesCacheReady = "IsMoreGamesCacheReady";
    public static final String m_MoreGamesUpdated_at = "MoreGamesUpdated_at";
    public static final String m_RateCount = "rate_count";
    public static final String m_PurchaseCount = "purchase_count";
    public static final String m_StartFailed = "starfailed";

    /**
     * Set in onCreate before anything else uses it; static helpers and getMetrics reach the
     * activity through this reference, so it is null until the first onCreate.
     */
    protected static GameActivity gameActivity;

    public GameView mView;
    public Bundle m_SaveBundle;
    public GameNativeMsgProcessor m_GameNativeMsgProcessor;
    public Permission mPermissions;

	/**
	 * Unlock levels stored under the key package name plus ".unlock" and mirrored in
	 * m_nUnlockState; only NONE and COLLECTORS_EDITION are assigned in this class, other values
	 * arrive through saveUnlockState.
	 */
	class GameUnlockState
	{
		public static final int NONE = 0;
		public static final int PLAY_WITH_ADS = 1;
		public static final int COLLECTORS_EDITION = 2;
		public static final int DELUXE_EDITION = 3;
	}

    /**
     * In-memory copy of the persisted unlock level, loaded by loadUnlockState and changed by
     * nativeCheckPurchase, saveUnlockState and deUnlockGame.
     */
    public static int m_nUnlockState = 0;
    /**
     * Static, so MoreGames opens at most once while the class stays loaded in the process.
     */
    public static boolean m_bIsMoregamesShowed = false;

    public static final String m_StartCountID = "startcount";
    private static final String m_FirstRunID = "firstrun";
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final String LOG_TAG = "GameActivity";

    public final String TAG = this.getClass().getSimpleName();
    protected PlayAssetDeliveryService mPlayAssetDeliveryService;

    /**
     * Holds getPreferences(MODE_PRIVATE), a file private to this activity, and is separate from
     * prefs, which uses the named file "activity_pref".
     */
    public static SharedPreferences m_SharedPreferences;
    protected SharedPreferences prefs = null;
    Handler commandHandler = new GameActivity.CommandHandler();
    protected static class CommandHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }

    protected ViewGroup mLayout;
    protected VideoAdsManager m_VideoAdsManager;
    protected Billing m_BillingService;
	protected ActivityObservable m_Observable;
	protected GooglePlayObbDownloaderClient mObbDownloader;

    private RelativeLayout progressBarLayout;

    public static GameActivity getGameActivity()
    {
       return gameActivity;
    }

    private void openApplicationSettings()
    {
		// The "package:" URI points the settings screen at this app, and the result comes back to
		// onActivityResult under PERMISSION_REQUEST_CODE.
		Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
		safedkStartActivityForResult(this, appSettingsIntent, PERMISSION_REQUEST_CODE);
	}
	
	 private Intent openIntentForUrl(String urlSrc)
	 {
		 // Formatting with a single "%s" leaves the URL text unchanged.
		 Intent appstore = new Intent(Intent.ACTION_VIEW,
		 Uri.parse(String.format("%s", urlSrc)));
		 // open the link in its own task without keeping it in history
		 appstore.addFlags(
				 Intent.FLAG_ACTIVITY_NO_HISTORY |
				 Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
				 Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		 return appstore;
	 }
	 
    private void openQuitDialog()
    {
		// Back does not close the activity itself; it pushes message 1001 and leaves the rest to
		// the game.
		m_GameNativeMsgProcessor.pushMessage(1001);
    }

    private void printKeyHash() {
        try {
            // Reads the signing certificates of a fixed package name rather than of
            // getPackageName(), so it only logs if that package is installed.
            PackageInfo info = getPackageManager().getPackageInfo("com.quanevo.mt6",PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // Each certificate is SHA-1 hashed and Base64 encoded separately, giving one log
                // line per signature; a missing package or algorithm only prints a stack trace.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d(TAG, "KeyHash: " + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground runs on a worker thread because the advertising ID lookup blocks;
     * onPostExecute runs on the UI thread and starts the upload request.
     */
    public class GetGAIDTask extends AsyncTask<String,Integer,String> {
        @Override
        protected String doInBackground(String... params)
        {
            return getForGoogle();
        }

        protected String getForGoogle()
        {
            AdvertisingIdClient.Info adInfo = null;

            try {
                // Any of the three caught exceptions leaves adInfo null, so the method falls
                // through and returns "false".
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getBaseContext());

                if (adInfo != null) {
                    // With limited ad tracking the fixed "ERROR" marker is returned, and
                    // onPostExecute drops it without contacting the server.
                    if (adInfo.isLimitAdTrackingEnabled()) {
                        return "ERROR";
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }

            // Without an exception the ID itself is returned; after an exception the literal
            // "false" is returned and is still sent as the counter value.
            return adInfo != null ? adInfo.getId() : "false";
        }

        protected String getForAmazon()
        {
            ContentResolver cr = getContentResolver();

            // The default of 2 when the setting is missing is neither 0 nor 1, so only an explicit
            // 0 returns the stored ID; anything else returns null.
            if(Settings.Secure.getInt(cr, "limit_ad_tracking", 2) == 0)
                return Settings.Secure.getString(cr, "advertising_id") ;

            else
                return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // null and the "ERROR" marker end here, so only a real ID or "false" is appended to
            // the query string.
            if (result == null)
                return;

            if (result != null && result == "ERROR")
                return;


            // отправляем на сервер на нужный урл.
            String sPackage = "http://studio.example/dev/index.php?idfa_counter=" + result +
                    "&idfa_platform=google";

            new RequestToServer().execute(sPackage);
        }
    }

    public void ExiGame()
	{
        // commit writes synchronously, which matters because the process is killed right after and
        // an apply could still be pending.
        if(prefs.getBoolean(m_FirstRunID, true))
            prefs.edit().putBoolean(m_FirstRunID, false).commit();

		try
		{
            android.os.Process.killProcess(android.os.Process.myPid());
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

    public void PlayAssetDelivelyUI()
    {
		Intent intent = new Intent(this, PlayAssetDeliveryUI.class);
		safedkStartActivity(this, intent);
    }

	public Billing getBillingService() {
		return m_BillingService;
	}

    public String getGameName()
    {
        return "Tales";
    }

    /**
     * Matches by substring, so any installed package whose name contains the fixed vendor prefix
     * anywhere is listed; GET_META_DATA is requested but only package names are used.
     */
    public List<String> getInstalledGames()
    {
        PackageManager pm = getPackageManager();
        int flags = PackageManager.GET_META_DATA;
        List<ApplicationInfo> packages = pm.getInstalledApplications(flags);

        List<String> soughtPackages = new ArrayList<>();

        for (ApplicationInfo packageInfo : packages)
        {
            if (packageInfo.packageName.contains("com.quanevo"))
                soughtPackages.add(packageInfo.packageName);
        }
        return soughtPackages;
    }

		public PlayAssetDeliveryService getPlayAssetDeliveryService() {
		return mPlayAssetDeliveryService;
	}

    public ViewGroup getLayout()
    {
        return mLayout;
    }

    public DisplayMetrics getMetrics()
    {
        // Goes through the static activity, so it fails if onCreate has not yet run.
        Display display = ((WindowManager) GameActivity.getGameActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    public String getVersionOS()
    {
        String codeName = "UNKNOWN";
        // Scans every public int constant of VERSION_CODES and keeps the name of the last one
        // visited whose value equals SDK_INT; for SDK_INT 30 this gives "[Android. Version: R]",
        // and no match leaves "UNKNOWN".
        for (Field field : Build.VERSION_CODES.class.getFields())
            try {
                if (field.getInt(Build.VERSION_CODES.class) == Build.VERSION.SDK_INT)
                    codeName = field.getName();
            }
            catch (IllegalAccessException | IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        return String.format("[Android. Version: %s]", codeName);
    }

	public VideoAdsManager getVideoAdsManager()
	{
		return m_VideoAdsManager;
	}

    public void hideProgressBar()
    {
		progressBarLayout.setVisibility(View.GONE);
    }

	public boolean isAppRated()
    {
        // Any positive count under "never_rate_dialog" counts as rated; rateDialog uses the same
        // test to skip the dialog.
        return m_SharedPreferences.getInt("never_rate_dialog", 0) > 0;
    }

    public boolean isTablet()
    {
        DisplayMetrics metrics = getMetrics();
        // Width over height as reported for the current orientation: 1024x768 gives 1.333, below
        // 1.34, so true, while 1920x1080 gives 1.778, so false.
        float scaledX = metrics.widthPixels / (float)metrics.heightPixels;

        if ( scaledX < 1.34F)
            return true;
        else
            return false;
    }

    public boolean isTabletWide()
    {
        // Only ratios strictly between 1.34 and 1.74 match: 1280x800 gives 1.6, so true, while
        // 1920x1080 at 1.778 and exactly 1.34 both give false.
        float scaledX = getMetrics().widthPixels / (float)getMetrics().heightPixels;

        if ( scaledX > 1.34F && scaledX < 1.74F )
            return true;
        else
            return false;
    }

    public void loadUnlockState()
	{
		String sSKU = getPackageName() + ".unlock";

		// The key is the package name plus ".unlock", shared with saveUnlockState, deUnlockGame
		// and the SKU that nativeCheckPurchase treats as the unlock.
		int nUnclockState = m_SharedPreferences.getInt(sSKU, GameUnlockState.NONE);

		// Message 1000 is pushed only for a stored level above NONE, so a fresh install sends
		// nothing.
		if (nUnclockState > 0)
			m_GameNativeMsgProcessor.pushMessage(1000, String.valueOf(nUnclockState));

		m_nUnlockState = nUnclockState;
	}

	public String acceptAdsOffer(int bannerNumber)
    {
        String url = "";

        // Banner 1 opens one fixed link and banners 2 and 3 share another; any other number
        // returns the empty string without opening anything.
        switch (bannerNumber)
        {
            case 1:
                url = "https://app.adjust.com/TRACKER_TOKEN?campaign=test&creative=trailer";
                break;
            case 2:
            case 3:
                url = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
                break;
            default:
                return url;
        }

        showPage(url);

        return url;
    }

    /**
     * One result code rq applies to every SKU in the array; a null array is reported as a single
     * 6000 message with code 11 and an empty SKU.
     */
    public void nativeCheckPurchase(final int rq, final String [] packages)
    {
        if (packages == null)
        {
            getGameActivity().m_GameNativeMsgProcessor.pushMessage(
                    6000, String.valueOf(11), "");
            return;
        }

        String sUnlockGame = getPackageName() + ".unlock";
        for (int i = 0; i < packages.length; ++i)
        {
            int nResultCode = rq;
            // A success adds one to the purchase counter per SKU, so a call with three SKUs and rq
            // 0 raises purchase_count by 3.
            if (nResultCode == 0)
            {
                // count successful purchases
                int nCount = m_SharedPreferences.getInt(GameActivity.m_PurchaseCount, 0);
                ++nCount;
                SharedPreferences.Editor  ed = GameActivity.m_SharedPreferences.edit();
                ed.putInt(GameActivity.m_PurchaseCount, nCount);
                ed.apply();
            }
            String sSKUInfo = packages[i];

            // Converts the billing response code into the purchase state value that every 6000
            // message carries.
            int readable = GameNativeMsgProcessor.IAPPurchaseState.FromInAppBillingResponceCodeToAPPurchaseState(nResultCode);

            try {

                // A paid unlock SKU is handled only while the state is NONE. It becomes
                // COLLECTORS_EDITION, 1000 is pushed before 6000, the state is persisted, and then
                // the purchase is acknowledged. If the game is already unlocked, no message is
                // pushed for that SKU. An unpaid one is reported like any other SKU.
                if (sSKUInfo.equals(sUnlockGame) && nResultCode == 0)
                {
					if(m_nUnlockState == GameUnlockState.NONE)
					{
						m_nUnlockState = GameUnlockState.COLLECTORS_EDITION;

						m_GameNativeMsgProcessor.pushMessage(1000, String.valueOf(m_nUnlockState));
						m_GameNativeMsgProcessor.pushMessage(6000, String.valueOf(readable), sSKUInfo);

						SharedPreferences.Editor  ed = m_SharedPreferences.edit();
						ed.putInt(sUnlockGame, m_nUnlockState);
						ed.apply();

						m_BillingService.acknowledge(sSKUInfo);
					}
                }
                else
                {
                    m_GameNativeMsgProcessor.pushMessage(6000, String.valueOf(readable), sSKUInfo);
                }
            } catch (Exception e)
            {
                // Any failure while handling one SKU reports code 11 with an empty SKU and then
                // moves on to the next SKU.
                e.printStackTrace();

                m_GameNativeMsgProcessor.pushMessage(6000, String.valueOf(11), "");
            }

        }
    }

    @Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// Billing and the other observers get new intents through the observable, since they are
		// not activities themselves.
		m_Observable.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Results of activities started for a result, including the settings screen, reach the
		// observers here after the framework's own handling.
		m_Observable.onActivityResult(requestCode, resultCode, intent);

        if (ObbProvider.getObbProviderType().equals(ObbProvider.ObbProviderType.GOOGLE))
            return;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState)  
	{
        Log.d(LOG_TAG, "onCreate");

        // prefs is opened before super.onCreate so it is ready if anything in the superclass's
        // startup calls back into this class.
        m_SaveBundle = savedInstanceState;
        prefs = getSharedPreferences("activity_pref", Context.MODE_PRIVATE);

		super.onCreate(savedInstanceState);

		gameActivity =this;

		m_SharedPreferences = getPreferences(Context.MODE_PRIVATE);	

		// check failed starts
		if(m_SharedPreferences.getInt(m_StartFailed, 0) > 0)
			new FailedStartEvent(getGameActivity()).sendEvent();

		// Marks this start as failed up front; only onObbResourceReady sets it back to 0.
		SharedPreferences.Editor  ed = m_SharedPreferences.edit();
		ed.putInt(m_StartFailed, 1);
		ed.apply();
		
		m_Observable = new ActivityObservable(this);

        // The message processor must exist before the view is given it and before loadUnlockState
        // or purchases push messages.
        m_GameNativeMsgProcessor = new GameNativeMsgProcessor();

        mPermissions = new Permission(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // Allow window to draw on extended area
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Built with the application context and kept INVISIBLE until onObbResourceReady.
        mView = new GameView(getApplication());
        mView.setVisibility(View.INVISIBLE);

        mView.SetGameNativeMsgProcessor(m_GameNativeMsgProcessor);

        // The game view is added first and the overlay second, so the overlay draws above it;
        // being clickable and focusable it takes touches while visible.
        setContentView(mLayout = new RelativeLayout(this));

		mLayout.addView(mView);

		ProgressBar pb = new ProgressBar(this);

        progressBarLayout = new RelativeLayout(this);
        progressBarLayout.setClickable(true);
        progressBarLayout.setFocusable(true);
        progressBarLayout.setFocusableInTouchMode(true);

       
        progressBarLayout.addView(pb);
        
        LayoutParams relativeParams = new LayoutParams(
    			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    
        progressBarLayout.setLayoutParams(relativeParams);
        
        mLayout.addView(progressBarLayout);
       
        // The ProgressBar's params are RelativeLayout params only after it has been added to
        // progressBarLayout, which is why this cast comes after addView.
        LayoutParams params = (LayoutParams) pb.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        
        pb.setLayoutParams(params);


		hideProgressBar();
		 
		 // get advertising id
        new GetGAIDTask().execute();
	        
		AnalyticsWrapper.activityIsReady(this);
        AnalyticsWrapper.requestDeepLink(this);

        showProgressBar();
        // The rest of startup waits for the A/B test setup to call back; until then billing, ads
        // and the unlock state do not exist and the overlay stays visible.
        abtestsClass.staticFields.initClass(this, () -> {
            createMainGame();

            permissionIsGranted();
            return null;
        });

        ZendeskManager.getInstance().init();
    }

    void createMainGame() {
        // billing
        StorePlatform.StorePlatformType eStoreType = StorePlatform.getStorePlatformType();
        // Only the two named stores get a billing service; for any other store type
        // m_BillingService is left unset.
        if (eStoreType == StorePlatform.StorePlatformType.GOOGLE_PLAY)
        {
            m_BillingService = new BillingGoogleNew();
            m_Observable.addObserver((BillingGoogleNew) m_BillingService);
        }
        else if (eStoreType == StorePlatform.StorePlatformType.AMAZON_APPSTORE)
        {
            m_BillingService = new BillingAmazon();
            m_Observable.addObserver((BillingAmazon) m_BillingService);
        }

        m_VideoAdsManager = new VideoAdsManager();
        // Observers are registered before m_Observable.onCreate so each of them receives that
        // call.
        m_Observable.addObserver(m_VideoAdsManager);

        NotificationsScheduler notificationsScheduler = new NotificationsScheduler();
        m_Observable.addObserver(notificationsScheduler);

        m_Observable.onCreate();
        loadUnlockState();

        // Counts starts that reach this point; when the stored count was 0 it becomes 1 and the
        // two first-start events are sent once.
        int nCount = m_SharedPreferences.getInt(m_StartCountID, 0);
        ++nCount;

        SharedPreferences.Editor  ed = m_SharedPreferences.edit();

        ed.putInt(m_StartCountID, nCount);

        ed.apply();

        if(nCount == 1)
		{
			new FirstStartEvent(getGameActivity()).sendEvent();
			
			new FirstStartDeviceInfoEvent(getGameActivity()).sendEvent();
		}
    }

    /**
     * The game view starts INVISIBLE in onCreate and is shown only here. The start has reached
     * the running game, so the progress overlay goes and the start no longer counts as failed.
     */
    public void onObbResourceReady()
    {
        mView.setVisibility(View.VISIBLE);
        hideProgressBar();
        m_SharedPreferences.edit().putInt(m_StartFailed, 0).apply();
        mView.onObbResourceReady();
    }
	
	@Override 
	protected void onDestroy() 
	{
		super.onDestroy();

		// Observers are told after the framework's own teardown, and analytics is shut down last.
		m_Observable.onDestroy();

        AnalyticsWrapper.shutdown(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // The menu key is consumed in both directions and never reaches the game input processor.
	    if (keyCode == KeyEvent.KEYCODE_MENU)
	    	return true;

	    mView.m_GameInputProcessor.onKeyDown(keyCode, event);
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
	    if (keyCode == KeyEvent.KEYCODE_MENU)
	    	return true;

	    mView.m_GameInputProcessor.onKeyUp(keyCode, event);
	    return super.onKeyUp(keyCode, event);
	}
	
	@Override 
	public void onBackPressed()
	{
		openQuitDialog();
		m_Observable.onBackPressed();
	}
	
	@Override 
	protected void onPause() 
	{
		super.onPause();

		mView.onPause();
		
		m_Observable.onPause();

        AnalyticsWrapper.onPause(this);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        mPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
	protected void onResume()
    {
        // mObbDownloader is set only by permissionIsGranted for the Google provider, so the
        // downloader forwarding here and in onStart and onStop does nothing for other providers.
        if(mObbDownloader != null)
            mObbDownloader.onResume();

		super.onResume();
		
		mView.onResume();

        m_Observable.onResume();

        AnalyticsWrapper.onResume(this);
   }

    @Override
    protected void onStart()
    {
        if(mObbDownloader != null)
            mObbDownloader.onStart();

        super.onStart();

        m_Observable.onStart();
    }

    @Override
    protected void onStop()
    {
        if(mObbDownloader != null)
            mObbDownloader.onStop();

        super.onStop();

        m_Observable.onStop();
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
    {
		super.onWindowFocusChanged(hasFocus);
		mView.onFocusChanged(hasFocus);
	}

	public void permissionIsGranted() {
        mView.onViewPermissionReady();

        Log.v(LOG_TAG, "ObbProvider type: " + ObbProvider.getObbProviderTypeString());

        // Google expansion files go through the downloader and Play Asset Delivery through its
        // service; any other provider has its resources at hand, so the game is revealed at once.
        if (ObbProvider.getObbProviderType() == ObbProvider.ObbProviderType.GOOGLE) {
            mObbDownloader = new GooglePlayObbDownloaderClient();
            mObbDownloader.onCreate();
        }
		else if (ObbProvider.getObbProviderType() == ObbProvider.ObbProviderType.GOOGLE_PLAY_ASSET_DELIVERY)
        {
			mPlayAssetDeliveryService = new PlayAssetDeliveryService(this);
			mPlayAssetDeliveryService.updateAssetState();
        }
		else {
            onObbResourceReady();
        }
    }

    public void rateApp()
    {
        try
        {
			// Tries the in-app store link first and falls back to the web link when no activity
			// can handle it.
			Intent intentRate = openIntentForUrl(getResources().getString(R.string.rate_game_inapp_url_google));
			safedkStartActivity(this, intentRate);
        }
        catch (ActivityNotFoundException e)
        {
			Intent intentRate = openIntentForUrl(getResources().getString(R.string.rate_game_url_google));
			safedkStartActivity(this, intentRate);
        }
    }

    public void rateDialog()
    {
        int neverClick = m_SharedPreferences.getInt("never_rate_dialog", 0);
        
        if(neverClick > 0)	return;

		Intent dialogIntent = new Intent(this, RateAppDialog.class);
		safedkStartActivity(this, dialogIntent);
    }

    // persist unlock state only when it changed
	public void saveUnlockState(final int nUnlockState)
    {
        String sSKU = getPackageName() + ".unlock";

        // Skips the write when the stored value already matches; the in-memory level is updated
        // either way.
        if (m_SharedPreferences.getInt(sSKU, GameUnlockState.NONE) != nUnlockState)
        {
			SharedPreferences.Editor  ed = m_SharedPreferences.edit();
			ed.putInt(sSKU, nUnlockState);
			// commit writes synchronously, unlike the apply calls elsewhere.
			ed.commit();
        }

		m_nUnlockState = nUnlockState;
    }

    public void sendMail(String sEmail)
    {
        Intent email = new Intent(Intent.ACTION_SEND);
        String[] to = { sEmail };
        // The rfc822 MIME type limits the chooser to mail apps; subject and body start empty.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, to);
        email.putExtra(Intent.EXTRA_SUBJECT, "");
        email.putExtra(Intent.EXTRA_TEXT, "");

        Intent share = Intent.createChooser(email, "Send mail...");

		safedkStartActivity(this, share);
    }

    public void setIsMoreGamesCacheReady(boolean bIsReady)
    {
        boolean bIsMoreGamesReady = m_SharedPreferences.getBoolean(m_IsMoreGamesCacheReady, false);
        // Writes only when the flag actually changes.
        if (bIsReady != bIsMoreGamesReady)
        {
            SharedPreferences.Editor  ed = m_SharedPreferences.edit();
            ed.putBoolean(m_IsMoreGamesCacheReady, bIsReady);
            ed.apply();
        }
    }

    public void showDominiAppPage(String sDeveloperName)
    {
        try
        {
   			Intent intentMoreGames = openIntentForUrl(getResources().getString(R.string.more_games_app_url_google));
			safedkStartActivity(this, intentMoreGames);
        }
        catch (ActivityNotFoundException e)
        {
        }
    }

    public void showMoreGames(String sDeveloperName)
    {
        try
        {
   			Intent intentMoreGames = openIntentForUrl(getResources().getString(R.string.more_games_url_google));
			safedkStartActivity(this, intentMoreGames);
        }
        catch (ActivityNotFoundException e)
        {
        }
    }
    
    void showMoreGames2()
    {
    	// Posted to the UI thread so it can be called from any thread.
    	runOnUiThread(new Runnable()
    	{
			@Override
			public void run()
			{
		    	if(!m_bIsMoregamesShowed)
		    	{
					Intent intent = new Intent(GameActivity.this, MoreGames.class);
					safedkStartActivity(GameActivity.this, intent);
		        	m_bIsMoregamesShowed = true;
		    	}
			}
    	});
    }

    public void showPage(String sURL)
    {
		Intent intent = openIntentForUrl(sURL);
		safedkStartActivity(this, intent);
    }

    public void showProgressBar()
    {
		progressBarLayout.setVisibility(View.VISIBLE);
    }

    public void showZendesk()
    {
        // Posted to the UI thread so it can be called from any thread, as are the toasts below.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(GameActivity.this, ZendeskActivity.class);
                safedkStartActivity(GameActivity.this, intent);
            }
        });
    }

    public void unlockGame(final String sSKU)
    {
		m_BillingService.purchase(sSKU, "");
    }

    public void ShowToast(final String text, final int duration)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Context context = GameActivity.getGameActivity();
                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
            }
        });
    }

    public void deUnlockGame()
	{
		String sSKU = getPackageName() + ".unlock";
		SharedPreferences.Editor  ed = m_SharedPreferences.edit();
		// Resets the stored level to NONE synchronously, then asks billing to consume the unlock
		// SKU so it can be bought again.
		ed.putInt(sSKU, GameUnlockState.NONE);
		ed.commit();

		m_BillingService.consume(sSKU);
		m_nUnlockState = GameUnlockState.NONE;
	};

	public static void safedkStartActivityForResult(GameActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/quanevo/bfg/placeholder/GameActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // After logging, a null intent is ignored rather than passed on to the framework;
        // safedkStartActivity does the same.
        if (intent == null) return;
        activity.startActivityForResult(intent, requestCode);
    }

    public static void safedkStartActivity(GameActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/quanevo/bfg/placeholder/GameActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        activity.startActivity(intent);
    }
}
