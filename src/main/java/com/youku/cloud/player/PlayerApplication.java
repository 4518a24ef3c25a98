/*
 * Holds the host Application in a static field and sets up image loading and analytics for it. The
 * static init(Application) stores the instance and then runs init(). The constructor only stores
 * it, so init() must still be called, and init() always uses the instance stored last.
 */
package com.youku.cloud.player;

import android.app.Application;
import android.content.Context;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ut.mini.UTAnalytics;
import com.youku.cloud.base.UtStatsReporter;

public class PlayerApplication {

    private static Application application;

    public static void init(Application application) {
        PlayerApplication.application = application;
        init();
    }
    public PlayerApplication(Application application) {
        PlayerApplication.application = application;
    }

    public static void init(){
        ImageLoader.getInstance().init(buildImageLoaderConfig(application));
        com.youku.analytics.AnalyticsAgent.init(application,application,false,"YOUR_APP_KEY","other","other");
        UTAnalytics.getInstance().setAppApplicationInstance(application, new UtApplicationListener());
        AppMonitor.init(application);
        UTAnalytics.getInstance().turnOffAutoPageTrack();
        UtStatsReporter.initUt();
    }
    
    public static Application getApplication(){
        return application;
    }

    /**
     * Thread priority is NORM_PRIORITY minus 2, that is 3; the disk cache holds 50 × 1024 × 1024 =
     * 52,428,800 bytes in MD5-named files; newest tasks run first (LIFO); one size per image is
     * cached in memory.
     */
    private static ImageLoaderConfiguration buildImageLoaderConfig(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        return config.build();
    }

}
