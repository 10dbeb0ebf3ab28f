/*
 * Static helpers shared across the app. They read and write default SharedPreferences, where the
 * user id and the downloaded-video list are kept as strings. They check storage, network and
 * runtime permissions, load fonts from assets, and build video file paths under the StoragePaths
 * root. They also set up the ImageLoader singleton, falling back when setup fails, and build the
 * fade animation for lists. Apart from the ImageLoader singleton they configure, the helpers keep
 * no state of their own.
 */
package com.code.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.code.model.DownloadedVideo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vclip.videostatus.songs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    public static String nullToEmpty(String str) {
        // Turns null into "" and returns any other string unchanged.
        return (str == null ? "" : str);
    }

    public static void savePreference(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx)
                .edit();

        editor.putString(key, value);
        // commit writes synchronously, so the caller blocks until the value is stored.
        editor.commit();
    }

    public static String getPreference(Context context, String key,
                                       String defaultValue) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        return pref.getString(key, defaultValue);
    }

    public static void logException(Exception e) {
        e.printStackTrace();
    }

    /**
     * True only when the state is MEDIA_MOUNTED, which is the writable mounted state.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)
                && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the asset is missing or unreadable, so callers must handle null.
     */
    public static Typeface loadRegularTypeface(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(),
                    "Lato-Regular.ttf");
        } catch (Exception e) {
            logException(e);
        }
        return null;
    }

    /**
     * Same as loadRegularTypeface but for the bold font; it returns null on failure.
     */
    public static Typeface loadBoldTypeface(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(),
                    "Lato-Bold.ttf");
        } catch (Exception e) {
            logException(e);
        }
        return null;
    }

    /**
     * True as soon as any network reports it is connected; a null context or any exception gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo[] netInfo = cm.getAllNetworkInfo();
                for (NetworkInfo ni : netInfo) {
                    if (ni.isConnected())
                        return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the target path for a video without creating the file; for name "abc" the result is
     * the folder plus "/abc.mp4".
     */
    public static File getVideoFile(String name) {
        File appDataPath;
        try {
            if (isExternalStorageMounted()) {
                appDataPath = new File(StoragePaths.videoStatusRootPath);
            } else {
                // Without mounted external storage, the folder is placed under the system root
                // directory.
                appDataPath = new File(Environment.getRootDirectory(), "Video status");
            }
            if (!appDataPath.exists()) {
                // If the folder cannot be created, the method returns null, so callers must check
                // for null.
                if (!appDataPath.mkdirs()) {
                    return null;
                }
            }
            File f = new File(appDataPath.getPath() + File.separator + name + ".mp4");

            return f;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Configures the ImageLoader singleton and returns it, or returns null if both attempts fail.
     */
    public static ImageLoader initImageLoader(Context context) {
        ImageLoader imageLoader = null;
        try {
            // The disk cache goes in a hidden folder under the app's own cache directory.
            File cacheDir = StorageUtils.getOwnCacheDirectory(context, ".Video status/Cache");

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(options)
                    .diskCache(new UnlimitedDiskCache(cacheDir))
                    .memoryCache(new WeakMemoryCache())
                    .build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
            L.writeLogs(false);
        } catch (Exception ex) {
            logException(ex);
            // retry without the disk cache
            try {
                // Same options, but without cacheOnDisk and the disk cache, so only memory caching
                // remains.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                        .defaultDisplayImageOptions(options)
                        .memoryCache(new WeakMemoryCache())
                        .build();
                imageLoader = ImageLoader.getInstance();
                imageLoader.init(config);
                L.writeLogs(false);
            } catch (Exception ex2) {
                logException(ex2);
            }
        }
        return imageLoader;
    }

    public static LayoutAnimationController createListAnimation(Context context) {
        AlphaAnimation alpha = (AlphaAnimation) AnimationUtils.loadAnimation(
                context, R.anim.raw_fade);

        LayoutAnimationController controller = new LayoutAnimationController(
                alpha, 0.3f);
        return controller;
    }

    /**
     * Always true below Android M, or when context or permissions is null, because runtime
     * permissions start at M. Otherwise it returns false at the first permission not granted; with
     * no permissions given it returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isLoggedIn(Context context) {
        // An absent user_id key reads as "", so a user who was never stored counts as logged out.
        return getUserId(context).length() > 0;
    }

    public static String getUserId(Context context) {
        return getPreference(context, "user_id", "");
    }

    /**
     * Reads the JSON list stored under download_data; a missing key gives a new empty list rather
     * than null.
     */
    public static List<DownloadedVideo> getDownloadList(Context context) {
        String json = getPreference(context, "download_data", "");
        List<DownloadedVideo> downloadedVideoList;
        if (json.length() > 0) {
            downloadedVideoList = new Gson().fromJson(json, new TypeToken<List<DownloadedVideo>>() {
            }.getType());
        } else {
            downloadedVideoList = new ArrayList<>();
        }
        return downloadedVideoList;
    }
}
