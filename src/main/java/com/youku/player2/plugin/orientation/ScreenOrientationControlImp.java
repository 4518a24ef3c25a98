/*
 * Keeps the player's root container, the window full-screen flag and the requested orientation in
 * step with the device and with screen-mode requests. Sensor readings reach the request*
 * callbacks, which are debounced on one handler before calling setRequestedOrientation. The
 * resulting configuration change returns through onConfigurationChanged into applyConfiguration,
 * which picks small (0), full (1) or vertical full (2) mode, resizes the container and announces
 * the mode. Event-bus messages switch modes, lock rotation or toggle the sensor, all sharing
 * orientationLocked and lockedPortrait. The activity-destroy event undoes the sensor, handler and
 * observer set up in the constructor.
 */
package com.youku.player2.plugin.orientation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.youku.log.DebugLog;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.ConfigurationChangeListener;
import com.youku.player2.plugin.orientation.DeviceOrientationHelper.DeviceOrientation;

import java.util.ArrayList;
import java.util.List;

public class ScreenOrientationControlImp  implements ConfigurationChangeListener , OrientationCallback {
    final PlayerContext player;
    /**
     * Package-private so AccelerometerObserver can read the requested orientation.
     */
    Activity activity;

    /** 是否需要竖屏播放 */
    private boolean lockedPortrait;
    private final Context context;
    private ViewGroup videoContainer;
    /** 是否锁屏 */
    boolean orientationLocked;
    /**
     * Bound to the constructing thread's looper; it carries the debounced orientation requests and
     * the observer's change callbacks, and each request clears it wholesale.
     */
    private Handler handler = new Handler();
    /**
     * Debounce window: each new request cancels the pending one, so a request takes effect only if
     * no other band change follows within 500 ms.
     */
    private int delayMillis = 500;
    /**
     * Package-private so AccelerometerObserver can resync it; kept disabled from construction
     * until an orientation_enable event arrives.
     */
    DeviceOrientationHelper orientationHelper;
    /**
     * Set true only by switchToFullScreen and false by the two portrait switches; listeners
     * receive this flag, not screenMode.
     */
    private boolean fullScreen;
    // 0: small screen, 1: full screen, 2: vertical full screen
    private int screenMode = 0;
    private List<ScreenModeListener> listeners = new ArrayList<ScreenModeListener>();
    private ContentObserver accelerometerObserver;

    /**
     * Order matters: activity and videoContainer must be set before layoutAs16x9, which reads
     * both. The helper is disabled right after creation, so no sensor callback runs until an
     * enable event.
     */
    public ScreenOrientationControlImp(PlayerContext player) {
        accelerometerObserver = new AccelerometerObserver(this, handler);
        this.player = player;
        context = player.getAppContext();
        activity = player.getActivity();

        if (player.getActivityCallbackManager() != null) {
            player.getActivityCallbackManager().addConfigurationChangeListener(this);
        }
        player.getEventBus().register(this);

        videoContainer = player.getRootContainer();
        layoutAs16x9();
        orientationHelper = new DeviceOrientationHelper(activity, this);
        orientationHelper.disable();
        // Watches the auto-rotate setting with notifyForDescendants true; it is unregistered in
        // onActivityDestroy.
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, accelerometerObserver);
    }

    /**
     * While rotation is locked, a fixed LANDSCAPE is requested; otherwise SENSOR_LANDSCAPE lets
     * the device pick either landscape side.
     */
    public void switchToFullScreen() {
        if (!orientationLocked) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        lockedPortrait = false;
        fullScreen = true;
        // When the configuration is already landscape the request may bring no orientation
        // configuration change, so the full-screen layout is applied directly here.
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            applyConfiguration(activity.getResources().getConfiguration());
        }
        // The next portrait or landscape sensor reading is swallowed instead of becoming a
        // request.
        orientationHelper.skipNextChange();
    }

    /**
     * Landscape outside multi-window, or a multi-window frame within 100 px of the display on both
     * axes, gives immersive mode 1; otherwise lockedPortrait chooses mode 2 over mode 0. Example:
     * multi-window landscape on a 2340x1080 display with a 1170 px wide frame fails the width test
     * (2340 - 1170 >= 100) and falls to switchToNormalScreen.
     */
    protected void applyConfiguration(Configuration newConfig) {
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape && (!isInMultiWindowMode() || (isSplitScreenWidth() && isSplitScreenHeight()))) {
            enterImmersiveFullScreen();
        } else {
            if (!lockedPortrait) {
                switchToNormalScreen();
            } else {
                switchToMultiWindow();
            }
            // Leaving full screen drops any pending skip, so the next portrait or landscape
            // reading is acted on.
            if (orientationHelper != null) {
                orientationHelper.ignoreNext = false;
            }
        }
    }

    /**
     * In multi-window landscape the container is sized by layoutForFullScreen, which may set the
     * full-screen flag again after it is cleared here.
     */
    private void switchToNormalScreen() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isMultiWindowLandscape()) {
            layoutForFullScreen();
        } else {
            layoutAs16x9();
        }
        screenMode = 0;
        notifyScreenModeChanged();
    }

    /**
     * Returns early when the container has no layout params yet. Example: a 1080 px wide display
     * gives a height of ceil(1080 * 9 / 16f) = ceil(607.5) = 608.
     */
    private void layoutAs16x9() {
        if (videoContainer.getLayoutParams() == null) {
            return;
        }
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        videoContainer.getLayoutParams().width = width;
        videoContainer.getLayoutParams().height = (int)Math.ceil(width * 9/16f);
        videoContainer.requestLayout();
    }
    /**
     * Defaults are a height of 16:9 of the display width and a width of 0. The final assignment
     * turns width 0 into the screen width in multi-window, or MATCH_PARENT otherwise.
     */
    private void layoutForFullScreen() {
        if (videoContainer.getLayoutParams() == null) {
            return;
        }
        WindowManager wm1 = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int videoHeight = (int) Math.ceil(wm1.getDefaultDisplay().getWidth() * 9/16f);
        int videoWidth = 0;
        int screenWidth = getScreenWidth();
        if(isMultiWindowLandscape()) {
            // If the frame is within 100px of the screen width, the window is treated as full
            // width and the container fills it with fullscreen flags set.
            if(screenWidth - getFrameWidth() < 100) {
                int statusBarHeight = getStatusBarHeight();
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                matchParentLayout();
                return;
            }
            // Narrow split: the width follows the visible frame and the height the whole display
            // height.
            int top = getStatusBarTop();
            videoWidth = getFrameWidth();
            WindowManager windowManager = (WindowManager) videoContainer.getContext().getSystemService(Context.WINDOW_SERVICE);
            videoHeight = windowManager.getDefaultDisplay().getHeight();
            // For the brand tested here, the status bar height is taken off the height; otherwise,
            // with an activity present, the window is set full screen and keeps the full display
            // height.
            if((screenWidth - getFrameWidth() > 100 )&& getDeviceBrand().contains("OPPO")){
                videoHeight = videoHeight - getStatusBarHeight();
            }else if(activity != null){
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }else{
                videoHeight = videoHeight - top;
            }
            screenWidth = getScreenWidth();
            // For models matching this marker, the width is raised to at least half the screen;
            // for example, a 1000 px frame on a 2340 px screen becomes 1170.
            if(getDeviceModel().contains("X20")){
                if(videoWidth < (screenWidth / 2)){
                    videoWidth = screenWidth / 2;
                }
            }
        }
        // videoWidth 0 means no frame width was taken, so multi-window falls back to the screen
        // width.
        videoContainer.getLayoutParams().width = isInMultiWindowMode() ? ( videoWidth == 0 ? screenWidth : videoWidth) : ViewGroup.LayoutParams.MATCH_PARENT;
        videoContainer.getLayoutParams().height = videoHeight;
        videoContainer.requestLayout();
    }

    /**
     * On API 17 and above the width comes from the resources' display metrics; older versions read
     * the display metrics directly. Returns 0 without an activity.
     */
    private int getScreenWidth() {
        int width =0;
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                activity.getWindowManager().getDefaultDisplay().getRealSize(point);
                width = activity.getResources().getDisplayMetrics().widthPixels;
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                width = displayMetrics.widthPixels;
            }
        }
        return width;
    }

    /**
     * Mode 1 is the full-screen window flag plus a container that fills its parent.
     */
    private void enterImmersiveFullScreen() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        matchParentLayout();
        screenMode = 1;
        notifyScreenModeChanged();
    }

    private void matchParentLayout() {
        ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoContainer.requestLayout();
    }

    /**
     * Mirrors switchToFullScreen: when already portrait the layout is applied at once, since the
     * portrait request may bring no configuration change.
     */
    public void switchToPortrait() {
        fullScreen = false;
        lockedPortrait = false;
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            applyConfiguration(activity.getResources().getConfiguration());
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orientationHelper.skipNextChange();
    }

    /**
     * Same as switchToPortrait except that lockedPortrait is set, so applyConfiguration picks mode
     * 2 (container fills its parent, no full-screen flag) instead of the 16:9 layout.
     */
    public void switchToVerticalFullScreen() {
        fullScreen = false;
        lockedPortrait = true;
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            applyConfiguration(activity.getResources().getConfiguration());
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orientationHelper.skipNextChange();
    }

    private void switchToMultiWindow() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        matchParentLayout();
        screenMode = 2;
        notifyScreenModeChanged();
    }

    /**
     * Posted sticky so a subscriber that registers later still gets the latest mode; listeners
     * receive only the fullScreen flag.
     */
    private void notifyScreenModeChanged() {
        Event event = new Event();
        event.type = "kubus://player/notification/on_screen_mode_changed";
        event.data = screenMode;
        player.getEventBus().postSticky(event);
        for (ScreenModeListener listener: listeners) {
            listener.onFullScreenChanged(fullScreen);
        }
    }

    /**
     * Skipped while the player core reports state 0, 10 or 11. Otherwise any pending request is
     * cancelled and this one runs after delayMillis, so rapid band changes apply only the last
     * one.
     */
    @Override
    public void requestPortrait() {
        if(player.getPlayerCore() != null && (player.getPlayerCore().getCurrentState() == 0   || player.getPlayerCore().getCurrentState() == 10 || player.getPlayerCore().getCurrentState() == 11)){
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!orientationLocked) {
                    try {
                        // From reverse portrait it always flips back; from any other requested
                        // side it switches only when system auto-rotate is on. Exceptions from the
                        // activity are swallowed.
                        if(activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                            if( activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }else if(isAutoRotateEnabled(player.getAppContext())) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }, delayMillis);
    }

    /**
     * Same state guard and debounce as requestPortrait.
     */
    @Override
    public void requestLandscape() {
        if(player.getPlayerCore() != null && (player.getPlayerCore().getCurrentState() == 0   || player.getPlayerCore().getCurrentState() == 10|| player.getPlayerCore().getCurrentState() == 11)){
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // A locked reverse-landscape screen stays as it is; a locked LANDSCAPE falls
                    // through to the keep case below.
                    if (orientationLocked && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        return;
                    }
                    // Example: SENSOR_LANDSCAPE, set by switchToFullScreen or an unlock click, is
                    // pinned to LANDSCAPE; portrait or unspecified moves only when auto-rotate is
                    // on.
                    int orientationBeforeLandscape = activity.getRequestedOrientation();
                    switch (orientationBeforeLandscape) {
                        case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: {
                            //keep
                            break;
                        }
                        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        }
                        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE: {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        }
                        default: {
                            if(isAutoRotateEnabled(player.getAppContext())) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayMillis);
    }
    /**
     * Same guard and debounce; the unlocked branch mirrors requestLandscape with the two landscape
     * sides swapped.
     */
    @Override
    public void requestReverseLandscape() {
        if(player.getPlayerCore() != null && (player.getPlayerCore().getCurrentState() == 0   || player.getPlayerCore().getCurrentState() == 10|| player.getPlayerCore().getCurrentState() == 11)){
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While locked, a reverse-landscape reading keeps a locked reverse side and
                // otherwise forces plain landscape.
                if (orientationLocked) {
                    if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //横屏
                    }
                } else {
                    int orientationBeforeLandscape = activity.getRequestedOrientation();
                    switch (orientationBeforeLandscape) {
                        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: {
                            //keep
                            break;
                        }
                        case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            break;
                        }
                        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE: {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            break;
                        }
                        default: {
                            if(isAutoRotateEnabled(player.getAppContext())) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                            break;
                        }
                    }
                }
            }
        }, delayMillis);
    }
    /**
     * Same guard and debounce, and no change is made while locked. Only an exact PORTRAIT flips to
     * the reverse side regardless of auto-rotate; other sides need auto-rotate on.
     */
    @Override
    public void requestReversePortrait() {
        if(player.getPlayerCore() != null && (player.getPlayerCore().getCurrentState() == 0   || player.getPlayerCore().getCurrentState() == 10|| player.getPlayerCore().getCurrentState() == 11)){
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!orientationLocked) {
                    if(activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        if( activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        }else if(isAutoRotateEnabled(player.getAppContext())) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        }
                    }
                }
            }
        }, delayMillis);
    }
    @Override
    public void onPortraitRestored() {
    }

    /**
     * Pins a side only when the configuration is already landscape: display rotation 0 or 90 gives
     * LANDSCAPE, and 180 or 270 gives REVERSE_LANDSCAPE. In portrait only the flag is set, and
     * later request callbacks honour it.
     */
    public void lockOrientation() {
        orientationLocked = true;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int phoneRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (phoneRotation == Surface.ROTATION_0 || phoneRotation == Surface.ROTATION_90) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
    }
    /**
     * A click hands the side back to the sensor through SENSOR_LANDSCAPE. Otherwise the requested
     * orientation is left alone and the helper is only told the device is in landscape, so the
     * next landscape reading makes no request.
     */
    public void unlockOrientation(boolean fromClick) {
        orientationLocked = false;
        if(fromClick){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else{
            orientationHelper.setCurrentOrientation(DeviceOrientation.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Called through the activity callback manager registered in the constructor.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        applyConfiguration(newConfig);
    }

    /**
     * Undoes the constructor's sensor, handler and content-observer registrations.
     */
    @Subscribe(eventType = {"kubus://activity/notification/on_activity_destroy"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityDestroy(Event event) {
        orientationHelper.disable();
        handler.removeCallbacksAndMessages(null);
        context.getContentResolver().unregisterContentObserver(accelerometerObserver);
    }

    public void disableOrientationSensor() {
        if (orientationHelper != null) {
            orientationHelper.disable();
        }
    }

    public void enableOrientationSensor() {
        if (orientationHelper != null) {
            orientationHelper.enable();
        }
    }

    @Subscribe(eventType = {"kubus://screen/notification/orientation_disable"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setOrientationDisable(Event event) {
        disableOrientationSensor();
    }

    @Subscribe(eventType = {"kubus://screen/notification/orientation_enable"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setOrientationEnable(Event event) {
        enableOrientationSensor();
    }

    /**
     * event.data must be a Boolean: true locks, and false unlocks as if clicked.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_screen_lock_state_changed"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenLockStateChange(Event event) {
        if ((Boolean) event.data) {
            lockOrientation();
        } else {
            unlockOrientation(true);
        }
    }

    /**
     * event.data carries the target mode (0 small, 1 full, 2 vertical full). Null or other values
     * are ignored, and a switch is skipped when ModeManager reports the player is already in that
     * mode.
     */
    @Subscribe(eventType = {"kubus://player/request/screen_mode_change"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        Integer screenMode = (Integer) event.data;
        if (screenMode != null) {
            switch (screenMode) {
                case 2 : {
                    if (!ModeManager.isVerticalFullScreen(player)) {
                        switchToVerticalFullScreen();
                    }
                    break;
                }
                case 1 : {
                    if (!ModeManager.isFullScreen(player)) {
                        switchToFullScreen();
                    }
                    break;
                }
                case 0:
                    if (!ModeManager.isSmallScreen(player)) {
                        switchToPortrait();
                    }
                    break;
            }
        }

    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Top edge of the visible display frame, or 0 without an activity.
     */
    private int getStatusBarTop() {
        Rect frame = new Rect();
        if (activity != null){
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            return frame.top;
        }else{
            return 0;
        }

    }

    /**
     * Reads the platform status_bar_height dimen; returns -1 when the resource is not found.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Multi-window exists from API 24; below that, or on any exception, this reports false.
     */
    public boolean isInMultiWindowMode() {
        try {
            if (Build.VERSION.SDK_INT >= 24 && activity != null &&activity.isInMultiWindowMode()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean isMultiWindowLandscape() {
        // False when there is no activity, resources or configuration to check.
        if (activity == null || activity.getResources() == null || activity.getResources().getConfiguration() == null) {
            return false;
        }
        return isInMultiWindowMode() && (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * True when the visible frame is within 100 px of the display width; for example, a 2340 px
     * display and a 2300 px frame differ by 40, which counts as full width. False without an
     * activity.
     */
    private boolean isSplitScreenWidth() {
        if(activity != null){
            WindowManager wm1 = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int width = wm1.getDefaultDisplay().getWidth();
            DebugLog.debug("SPLIT_SCREEN", "isEqsFrameWidth-width:" + width);
            if(width - getFrameWidth() < 100) {
                return true;
            }else{
                return false;
            }
        }else {
            return  false;
        }

    }
    private int getFrameWidth() {
        Rect frame = new Rect();
        int frameWidth = 0;
        if(activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            frameWidth = frame.width();
            DebugLog.debug("SPLIT_SCREEN", "getFrameWidth-width:" + frameWidth);
        }
        return frameWidth;
    }
    /**
     * Same 100 px test as isSplitScreenWidth, applied to height.
     */
    private boolean isSplitScreenHeight() {
        if(activity != null){
            WindowManager wm1 = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int height = wm1.getDefaultDisplay().getHeight();
            DebugLog.debug("SPLIT_SCREEN", "isEqsFrameheight-height:" + height);
            if(height - getFrameHeight() < 100) {
                return true;
            }else{
                return false;
            }
        }else {
            return  false;
        }

    }
    /**
     * 获取屏幕的可见高度
     */
    private int getFrameHeight() {
        Rect frame = new Rect();
        if(activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            return frame.height();
        }else{
            return 0;
        }
    }

    /**
     * ACCELEROMETER_ROTATION is 1 when auto-rotate is on; a missing setting defaults to 0, and any
     * exception reads as off.
     */
    public  boolean isAutoRotateEnabled(Context context) {
        try{
            return Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
