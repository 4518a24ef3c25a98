/*
 * Overlay view for the quality RecyclerView, built lazily in onInflate. Item taps are mapped back
 * to a PlayerVideoInfo through the adapter and handed to the plugin set by setPlugin. A touch that
 * reaches the root hides the view through QualityViewTouchListener.
 */
package com.youku.player2.plugin.changequality;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.player2.videoinfo.PlayerVideoInfo;

import java.util.List;

/**
 * 清晰度列表，切换清晰度
 *
 */
public class QualityListView extends LazyInflatedView implements QualityAdapter.OnRecyclerViewItemClickListener {
    ChangeQualityPlugin plugin;
    public QualityAdapter adapter;
    private RecyclerView recyclerView;

    public QualityListView(Context context, ILMLayerManager<ViewGroup> layerManager,
               String layerId) {
        super(context, layerManager, layerId, R.layout.player2_change_quality_view);
    }

    @Override
    protected void onInflate(View root) {
        recyclerView = root.findViewById(R.id.recyclerview);
        // The touch listener returns true, so any touch reaching the root is consumed and closes
        // the view.
        root.setOnTouchListener(new QualityViewTouchListener(this));
        adapter = new QualityAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext)); // set layout manager
        // VERTICAL matches the default orientation of the LinearLayoutManager set just above.
        recyclerView.addItemDecoration(new ListDividerDecoration(mContext, LinearLayoutManager.VERTICAL)); // line

        recyclerView.setAdapter(adapter);

        // item click listener
        adapter.setOnItemClickListener(this);
    }

    public void setPlugin(ChangeQualityPlugin plugin) { this.plugin = plugin; }

    @Override
    public void onItemClick(View view, int position) {
        PlayerVideoInfo info = adapter.getItem(position);
        plugin.onQualitySelected(info);
    }

    @Override
    public void show() {
        isShow();

        super.show();
    }

    @Override
    public void hide() {
        // Before inflation hide does nothing.
        if (isInflated) {
            mInflatedView.getVisibility();
            super.hide();
        }
    }

    public void setQualities(List<PlayerVideoInfo> qualityList) {
        // adapter exists only after onInflate, so this must follow inflation; ChangeQualityPlugin
        // calls it after show.
        adapter.setData(qualityList);
        adapter.notifyDataSetChanged();
    }
}
