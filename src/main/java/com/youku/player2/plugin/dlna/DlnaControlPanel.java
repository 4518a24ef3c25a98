/*
 * Hosts a projection-control fragment inside a lazily inflated player layer for as long as the
 * layer is shown. show() inflates and shows the layer, then creates a PlayerProjCtrlFragment2 that
 * is wired to a plugin adapter and placed into the layer's container. hide() hides the layer only
 * if it was inflated, then removes the fragment and drops it together with the definitions popup
 * reference. Volume and dismiss requests are passed on only while a fragment or popup reference
 * exists, so they do nothing while the panel is hidden.
 */
package com.youku.player2.plugin.dlna;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;
import com.yunos.tvhelper.ui.bridge.definition.ProjDefinitionsPopup;
import com.yunos.tvhelper.ui.bridge.playerprojctrl.PlayerProjCtrlFragment2;

public class DlnaControlPanel extends LazyInflatedView implements PlaybackView {
    private GesturePresenter presenter;
    private FragmentActivity activity;
    private PlayerContext playerContext;
    private ProjDefinitionsPopup definitionsPopup;
    private PlayerProjCtrlFragment2 projCtrlFragment;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast means setPresenter only accepts a GesturePresenter; any other BasePresenter
        // type throws ClassCastException here.
        bindPresenter((GesturePresenter) presenter);
    }

    public DlnaControlPanel(PlayerContext playerContext, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(playerContext.getActivity(), layerManager, layerId, R.layout.dlna_control_panel_container);
        // The activity must be a FragmentActivity, because updateFragment needs its support
        // fragment manager.
        activity = (FragmentActivity) playerContext.getActivity();
        this.playerContext = playerContext;
    }

    public void bindPresenter(GesturePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Field initializers run right after the superclass constructor and before the rest of the
     * constructor body, so the adapter is built before activity and playerContext are assigned.
     */
    private UiBridgeDef.IPlayerProjPlugin2 projPlugin = new PlayerProjPluginAdapter(this);

    private void initViews(View view) {

    }

    @Override
    protected void onInflate(View view) {
        initViews(view);
    }

    @Override
    public void show() {
        super.show();
        updateFragment(true);
    }

    @Override
    public void hide() {
        // hide() can be called before the layer was ever inflated, so super.hide() is guarded, but
        // the fragment teardown below still runs.
        if (isInflated) {
            super.hide();
        }
        updateFragment(false);
    }

    private void updateFragment(boolean show) {
        // No fragment transaction is attempted on a finishing or destroyed activity; isDestroyed()
        // exists only from API 17, so older devices check isFinishing() alone.
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return;
        }
        if (show) {
            // A non-null fragment means one is already in place, so repeated show() calls do not
            // stack duplicate fragments.
            if (projCtrlFragment == null) {
                projCtrlFragment = PlayerProjCtrlFragment2.create(false);
                projCtrlFragment.setPlugin(projPlugin);
                // commitAllowingStateLoss lets the replace go through even after the activity has
                // saved its instance state, where a plain commit would throw.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.dlna_control_panel_container, projCtrlFragment).commitAllowingStateLoss();
            }
        } else {
            if (projCtrlFragment != null) {
                // The fragment's view is set to GONE before removal, but only when the fragment
                // actually has a view.
                if (projCtrlFragment.stat().haveView()) {
                    projCtrlFragment.view().setVisibility(View.GONE);
                }
                activity.getSupportFragmentManager().beginTransaction().remove(projCtrlFragment).commitAllowingStateLoss();
                projCtrlFragment = null;
                // Clearing the popup with the fragment turns dismissDefinitions into a no-op until
                // a popup reference is set again.
                definitionsPopup = null;
            }
        }
    }


    private UiBridgeDef.IProjDefinitionsPickerListener definitionsListener = new DefinitionsPickerAdapter(this);


    /**
     * Does nothing unless show() has created a fragment that hide() has not yet removed.
     */
    public void volumeUp() {
        if (projCtrlFragment != null) {
            projCtrlFragment.volumeUp(true);
        }
    }

    public void volumeDown() {
        if (projCtrlFragment != null) {
            projCtrlFragment.volumeDown(true);
        }
    }

    public void dismissDefinitions() {
        if (definitionsPopup != null) {
            definitionsPopup.dismissIf();
        }
    }
}
