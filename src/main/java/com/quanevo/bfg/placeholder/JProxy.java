/*
 * Static entry points that forward requests to the running game activity and its billing,
 * video-ads and asset-delivery services, or answer them from the file system and platform build
 * data. Most methods fetch the activity through GameActivity.getGameActivity() on each call, and
 * others go through App.getApp(), so those instances must exist first. Calls that touch views are
 * posted to the UI thread with runOnUiThread. Two static strings cache resolved paths, so later
 * calls return the first result they found. The obb-related methods pick a file name or folder
 * from the provider type reported by ObbProvider.
 */
package com.quanevo.bfg.placeholder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;

import com.quanevo.bfg.placeholder.utils.ImageGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class JProxy
{
	/**
	 * Cache for getDocumentsPath; an empty value means the path has not been resolved yet.
	 */
	public static String m_srDocumentsPath = "";
	/**
	 * Cache for getExternalResourcesPath; it stays empty until a storage holding the pak file is
	 * found, so searches repeat until one succeeds.
	 */
	public static String m_srExternalResourcesPath = "";
	
	class AdsType
    {
	    public static final int Trailer = 1;
	    public static final int Banner = 2;
		public static final int GameEndRegistered = 3;
    }
	
	/**
	 * Keeps the screen on. The change is posted to the UI thread because view properties may only
	 * be changed from that thread.
	 */
	public static void DisableSleepTimer()
	{
		GameActivity.getGameActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				GameActivity.getGameActivity().mView.setKeepScreenOn(true);
			}
		});
	}
	
	public static void EnableSleepTimer()
	{
		GameActivity.getGameActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				GameActivity.getGameActivity().mView.setKeepScreenOn(false);
			}
		});
	}
	
	public static void ExitGame()
	{
		GameActivity.getGameActivity().ExiGame();
	}
	
	public static String acceptAdsOffer(int nAdsId)
	{
		return GameActivity.getGameActivity().acceptAdsOffer(nAdsId);
	}
	
	public static void acknowledgePurchaseItem(final String srSKU)
	{
		GameActivity.getGameActivity().getBillingService().acknowledge(srSKU);
	}
	
	/**
	 * Returns false for directories as well as missing paths, so a folder with the given name does
	 * not count as a file.
	 */
	public static boolean checkIfFileExist(String srFullFilePath)
	{
		File file = new File(srFullFilePath);
		return file.exists() && !file.isDirectory();
	}
	
	public static void consumePurchaseItem(final String srSKU)
	{
		GameActivity.getGameActivity().getBillingService().consume(srSKU);
	}
	
	/**
	 * Scans every installed application for one whose package name matches this app's, ignoring
	 * case, and returns its sourceDir. Returns null if nothing matches.
	 */
	public static String getApkPath()
	{
		App app = App.getApp();

        PackageManager pm = app.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
    
        for (ApplicationInfo packageInfo : packages) 
        {
        	if(packageInfo.packageName.equalsIgnoreCase(app.getPackageName()))
        	{
        		return packageInfo.sourceDir;
        	}	
        }
		
		return null;
	}
	
	public static AssetManager getAssetManager()
	{
		return GameActivity.getGameActivity().getAssets();
	}
	
	public static String getDocumentsPath()
	{
		// Resolves the internal files directory once, then serves the cached string.
		if (!m_srDocumentsPath.isEmpty())
		{
			return m_srDocumentsPath;
		}
		else
		{			
			m_srDocumentsPath = App.getApp().getFilesDir().getAbsolutePath();
			return m_srDocumentsPath;			
		}
	}
	
	/**
	 * Builds the external storage path plus "/Pictures/Tales/", creating each folder one level at
	 * a time with mkdir. The result always ends with a slash, so callers can append a file name
	 * directly.
	 */
	public static String getExternalImagesPath()
	{
		String srPath = Environment.getExternalStorageDirectory().toString();

		//create parent directory, if it not exist
		File parentDir = new File(srPath + "/Pictures");
		if (!parentDir.exists())
		{
			parentDir.mkdir();
		}
		
		//create our directory, if it not exist
		File dir = new File(srPath + "/Pictures" + "/" + "Tales");
		if (!dir.exists())
		{
			dir.mkdir();
		}
		srPath += "/Pictures";
		srPath += "/Tales";
		srPath += "/";
		return srPath;
	}
	
	public static String getExternalResourcesPath()
	{	
		if(!m_srExternalResourcesPath.isEmpty())
		{
			return m_srExternalResourcesPath;
		}
		else
		{
			// Search every storage for the obb folder holding the resources
			Context context = App.getApp();
	        String srObbPackageName = context.getPackageName();
	        String srObbPathPrefix  = "/Android/obb/" + srObbPackageName;
	        
	        List<StorageUtils.StorageInfo> lStorage = StorageUtils.getStorageList();
	        
	        // Storages are checked in list order, and the first one holding the pak file wins.
	        for (int i=0;i<lStorage.size();i++)
	        {
	        	StorageUtils.StorageInfo info = lStorage.get(i);
	        	
	        	// For example, "/storage/emulated/0" with package "com.x.y" gives
	        	// "/storage/emulated/0/Android/obb/com.x.y".
	        	String srFullPath = info.path + srObbPathPrefix;
	        	
	        	// Check file
	        	if (checkIfFileExist(srFullPath+"/1024.pak"))
	        	{
	        		m_srExternalResourcesPath = srFullPath;
	        		break;
	        	}
	        }
	        
	        return m_srExternalResourcesPath;
		}
	}
	
	/**
	 * Chooses the main resource location from the provider type. INTERNAL_APK gives the bare file
	 * name, EXTERNAL and GOOGLE give a full path under the primary external storage's obb folder,
	 * and Play Asset Delivery returns the service's path list. Any other type returns an empty
	 * string.
	 */
	public static String getExternalResourcesPathMainObb()
	{
		String srExternalResourcesPath = "";
		
		ObbProvider.ObbProviderType eObbProviderType = ObbProvider.getObbProviderType();
		
		if (eObbProviderType == ObbProvider.ObbProviderType.INTERNAL_APK)
		{
			srExternalResourcesPath = getMainObbFileName();
		}
		else if (eObbProviderType == ObbProvider.ObbProviderType.EXTERNAL || eObbProviderType == ObbProvider.ObbProviderType.GOOGLE)
		{
			String srPackageName = App.getApp().getPackageName();
			String srFileName = getMainObbFileName();
			String srObbPathPrefix  = "/Android/obb/" + srPackageName;
			
			String srObbFileFullPath = Environment.getExternalStorageDirectory().toString() + srObbPathPrefix + "/" + srFileName;
			
			srExternalResourcesPath = srObbFileFullPath;
		}
		else if (eObbProviderType == ObbProvider.ObbProviderType.GOOGLE_PLAY_ASSET_DELIVERY)
		{
			srExternalResourcesPath = GameActivity.getGameActivity().getPlayAssetDeliveryService().getAssetsPathList();
		}
		
		return srExternalResourcesPath;
	}
	
	public static int getGameUnlockState()
	{
		int nUnclockState = GameActivity.getGameActivity().m_nUnlockState;
		return nUnclockState;
	}
	
    /**
     * Tries the public Downloads subfolder first and the app's internal files folder second. It
     * returns the first folder that, after mkdirs, is both readable and writable. If both fail, it
     * throws.
     */
    public static String getLogsPath() throws Exception
    {
    	String srLogsPathSubFolder = "/QuaneVo/" + App.getApp().getPackageName() + "/logs/";
    	
    	//By default try to save logs directly to external storage.
    	String paths[] = new String[] 
    	{
			Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getPath() + srLogsPathSubFolder,
			App.getApp().getFilesDir().getPath() + "/" + "logs/" //as fallback
    	};
    	int i = 0;
    	// After the loop, i is the index that broke out, or paths.length if none did. For example,
    	// if only the fallback works, i is 1 and paths[1] is returned.
    	for (i=0; i<paths.length; i++)
    	{
    	    File dir = new File(paths[i]);
    	    dir.mkdirs(); //doesn't hurt if dirs already exist.
    	    if(dir.canWrite() && dir.canRead())
    	    {
    	    	break;
    	    }
    	}
    	if (i<paths.length)
    	{
    		return paths[i]; //first able to write.
    	}
    	throw new Exception("getLogsPath() is unable to find appropriate logs directory. You should check permissions or something...");
    }
    
    /**
     * Builds "main." plus the fixed number, a dot, the package name and an extension. For package
     * "com.x.y" with an external provider this gives "main.9.com.x.y.obb". With INTERNAL_APK, dots
     * are replaced before the extension is added, giving "main_9_com_x_y.jet".
     */
    public static String getMainObbFileName()
    {
    	String srMainOBBFileName = "";
        try
        {	    
        	App app = App.getApp();
        	
        	PackageManager manager = app.getPackageManager();
        	
        	String srPackageName = app.getPackageName();

        	// If the package lookup throws, the name is still empty at this point, so the method
        	// returns an empty string.
        	PackageInfo info = manager.getPackageInfo(srPackageName, 0);
        
        	int nVersionCode = info.versionCode;
        	
        	srMainOBBFileName = "main.";
        	srMainOBBFileName += Integer.toString(9);
        	srMainOBBFileName += ".";
        	
        	String srFileExtension = ".obb";
        	
        	ObbProvider.ObbProviderType eObbProviderType = ObbProvider.getObbProviderType();
        	
        	if (eObbProviderType == ObbProvider.ObbProviderType.INTERNAL_APK)
        	{
        		srFileExtension = ".jet";
        	}
        	
        	srMainOBBFileName += srPackageName;
        	
        	// This replacement has to run before the extension is appended, or the extension's own
        	// dot would become an underscore as well.
        	if (eObbProviderType == ObbProvider.ObbProviderType.INTERNAL_APK)
        	{
        		//replace dots with underscores
        		srMainOBBFileName = srMainOBBFileName.replace('.', '_');
        	}
        	
        	srMainOBBFileName += srFileExtension;
        }
        catch (PackageManager.NameNotFoundException e)
        {
         	e.printStackTrace();
        }
        
		return srMainOBBFileName;
    }
	
	/**
	 * Builds a multi-line report from JVM system properties and android.os.Build fields, one
	 * labeled line each, for diagnostics.
	 */
	public static String getSystemInfo()
	{
		String srInfo = "System info:";
		       srInfo += "\nOS vendor: " + System.getProperty("java.vendor");
		       srInfo += "\nOS vendor url: " + System.getProperty("java.vendor.url");
		       srInfo += "\nOS name: " + System.getProperty("os.name");
		       srInfo += "\nOS architecture: " + System.getProperty("os.arch");
		       srInfo += "\nOS kernel version: " + System.getProperty("os.version") + " (" + Build.VERSION.INCREMENTAL + ")";
		       srInfo += "\nOS codename : " + Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE;
		       srInfo += "\nOS API Level: " + Build.VERSION.SDK_INT;
		       srInfo += "\nManufacturer: " + Build.MANUFACTURER;
		       srInfo += "\nDevice: " + Build.DEVICE;
		       srInfo += "\nModel (Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
		return srInfo;
	}
	
	public static String getSystemLanguage()
	{
		return Locale.getDefault().getLanguage();
	}
	
	public static boolean hasConnection()
    {
        return false;
    }
	
	public static boolean isAppRated()
	{
	    return true;
	}
	
	public static void rateDialog()
	{
		GameActivity.getGameActivity().rateDialog();
	}
	
	public static void rateGame()
	{
		GameActivity.getGameActivity().rateApp();
	}
	
	/**
	 * StringTokenizer skips empty tokens, so "a;;b;" yields ["a", "b"], and an empty list string
	 * sends an empty array to the billing service.
	 */
	public static void requestPurchaseItemInfo(final String srSKUList)
	{
		//Split SKU list by ';' delimiter
		StringTokenizer tokenizer = new StringTokenizer(srSKUList, ";");
		ArrayList<String> arrTokenList = new ArrayList(tokenizer.countTokens());
		while(tokenizer.hasMoreTokens())
		{
			arrTokenList.add(tokenizer.nextToken());
		}
		
		//convert to String[]
		String[] arrTokenArray = arrTokenList.toArray(new String[arrTokenList.size()]);
		
		GameActivity.getGameActivity().getBillingService().requestDetails(arrTokenArray);
	}
	
	public static void saveUnlockState(int nUnlockState)
	{
		GameActivity.getGameActivity().saveUnlockState(nUnlockState);
	}
	
	public static void sendMail(String srTheme)
	{
		GameActivity.getGameActivity().sendMail(srTheme);
	}
	
	public static void setImageToGallery(final String srFileName, final byte[] pImageData, final int nImageDataSize)
	{
		GameActivity.getGameActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				ImageGallery.setImageToGallery(srFileName, pImageData, nImageDataSize);
			}
		});
	}
	
	public static void showDominiAppPage(String srURL)
	{
		GameActivity.getGameActivity().showDominiAppPage(srURL);
	}
	
	public static void showInterstitialAds()
	{
		GameActivity.getGameActivity().getVideoAdsManager().showInterstitialAds();
	}
	
	public static void showInterstitialAds(String srPlacementId)
	{
		GameActivity.getGameActivity().getVideoAdsManager().showInterstitialAds(srPlacementId);
	}
	
	public static void showMoreGames(String srURL)
	{
		GameActivity.getGameActivity().showMoreGames(srURL);
	}

	public static void showPage(String srURL)
	{
		GameActivity.getGameActivity().showPage(srURL);
	}
	
	public static void showVideoAds(String srPlacementId)
	{
		GameActivity.getGameActivity().getVideoAdsManager().showVideoAds(srPlacementId);
	}
	
	/**
	 * Showing toggles the soft input with SHOW_FORCED. Hiding uses the activity's decor view
	 * window token. A null Boolean throws on unboxing.
	 */
	public static void showVirtualKeyboard(Boolean bShow)
	{
		App app = App.getApp();
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (bShow)
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
		else
			imm.hideSoftInputFromWindow(GameActivity.getGameActivity().getWindow().getDecorView().getWindowToken(),0);
	}
	
	/**
	 * Only the SKU is forwarded to the billing service, together with an empty string as the
	 * second argument.
	 */
	public static void startPurchaseItem(final String srSKU, final String srProductName, final String srProductDesc, final String srPrice)
	{
		GameActivity.getGameActivity().getBillingService().purchase(srSKU , "");
	}
	
	public static void unlockGame(final String srUnlockPassword)
	{
		GameActivity.getGameActivity().unlockGame(srUnlockPassword);
	}

}
