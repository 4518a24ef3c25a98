/*
 * Base for player plugins: copies name, layer id, enable flag and two levels from a plugin config
 * at construction, and takes the app context from the player context. Attachment is reported from
 * a flag or from the holder view having a parent. Release drops the context, view and container
 * references, after which isActive returns false.
 */
package com.youku.oneplayer.plugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.youku.kubus.KeepClass;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.PlayerPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;

/**
 * 插件基类
 */
@KeepClass
public abstract class AbsPlugin implements PlayerPlugin {
    public PlayerContext mPlayerContext; //使用到PlayerContext
    protected Context mContext; //使用到Context

    protected String mName;
    protected String mLayerId;

    protected boolean mEnable;  // 插件 是否有效
    protected int mMinorLevel; // 插件 次要级别
    protected int mMajorLevel; // 主要级别

    protected boolean mAttachToParent; //View是否attach 到 parent
    protected View mHolderView;    //插件自身的View
    protected ViewGroup mLayerContainer; //插件所在的父容器

    /**
     * 构造函数
     */
    public AbsPlugin(PlayerContext playerContext, PluginConfig view) {
        mPlayerContext = playerContext;

        mName = view.getName();
        mLayerId = view.getLayer();
        mEnable = view.isEnable();
        mMinorLevel = view.getLevel();
        // The major level comes from the config's init level, while the minor level comes from its
        // plain level.
        mMajorLevel = view.getInitLevel();

        mContext = playerContext.getAppContext();
    }

    public boolean isActive() {
        // Release nulls both references, so a released plugin reports false here.
        if (mPlayerContext == null || mContext == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isAttached() {
        // && binds tighter than ||, so the flag alone suffices; otherwise the holder view must
        // exist and have a parent.
        return mAttachToParent || mHolderView != null && mHolderView.getParent() != null;
    }

    @Override
    public View getHolderView() {
        return mHolderView;
    }

    @Override
    public String getLayerId() {
        return mLayerId;
    }

    @Override
    public String getName() {
        return mName;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public int getMinorLevel() {
        return mMinorLevel;
    }

    public int getMajorLevel() {
        return mMajorLevel;
    }

    public PlayerContext getPlayerContext() {
        return mPlayerContext;
    }

    @Override
    public void onAvailabilityChanged(boolean availability, int reason) {
    }

    /**
     * Name, layer id, enable flag and levels are kept, so their getters still answer after
     * release.
     */
    @Override
    public void release() {
        mPlayerContext = null;
        mContext = null;
        mHolderView = null;
        mLayerContainer = null;
    }

    @Override
    public void setEnable(boolean enable) {
        mEnable = enable;
    }
}
