package com.youku.oneplayer.api;

import android.view.View;

/**
 * A player feature placed on a layer and toggled by availability.
 */
public interface PlayerPlugin {

    /**
     * 获取plugin的名字
     * @return plugin 名字
     */
    String getName();

    /**
     * 当plugin的可用状态变化时回调该方法
     * @param available true, 可用 false不可用
     * @param utType ut事件
     */
    void onAvailabilityChanged(boolean available, int utType);

    /**
     * Id of the layer the plugin's view belongs to.
     */
    String getLayerId();

    /**
     * plugin 是否被添加到布局中了
     * @return true -> 已经被添加到布局上 ， false -> 没有
     */
    boolean isAttached();

    /**
     * 返回布局引用
     */
    View getHolderView();

    void setEnable(boolean enable);

    void release();

}
