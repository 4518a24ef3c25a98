/*
 * Lazily inflated overlay that shows the seek time as mm:ss, either with a progress bar in
 * windowed mode or as text alone in full screen. setSeekData picks the layout, and in full screen
 * it stores the video info that onSeekPreview requires before it does anything. The child views
 * are bound in onInflate, so every setter here depends on inflation having happened first.
 */
package com.youku.player2.plugin.seekpreview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.player2.videoinfo.VideoUrlInfo;

public class SeekThumbnailView extends LazyInflatedView implements SeekPreviewContract {

    private static final String TAG = "int";

    private TextView thumbnailText;
    private ProgressBar progressBar;
    private TextView thumbnailTime;
    /**
     * Set only by a full-screen setSeekData call; while it is null, onSeekPreview returns at once.
     */
    private VideoUrlInfo seekInfo;

    @Override
    public void setPresenter(BasePresenter presenter) {
        attachPresenter((SeekPreviewPresenter) presenter);
    }

    public SeekThumbnailView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        // Passes the layout resource from which onInflate later binds the child views.
        super(context, layerManager, layerId, R.layout.fullscreen_thumbnail_view);
    }

    public void setSeekData(VideoUrlInfo data, int currentMode) {
        if (currentMode == 0) { //小
            progressBar.setVisibility(View.VISIBLE);
            thumbnailText.setVisibility(View.GONE);
            // Dividing the duration by 1000 makes the bar's unit the same seconds that
            // setPreviewPosition receives; for example, 5400000 gives a max of 5400.
            progressBar.setMax(data.getPlayerInfo().getDuration() / 1000);
        } else { //大
            progressBar.setVisibility(View.GONE);
            // Storing the info lets later onSeekPreview calls pass their null check; thumbnailText
            // visibility is left untouched in this branch.
            seekInfo = data;
        }
    }

    public void onSeekPreview(int posUnit, int currentPosUnit, int videoTotalTimeSec, boolean isAd) {
        // nothing to show until seek data was set for full screen
        if (seekInfo == null) {
            return;
        }
        updateTimeText(posUnit);
    }

    /**
     * pos is in seconds and drives both the time text and the bar position; the progress drawable
     * is loaded from resources again on each call.
     */
    public void setPreviewPosition(int pos) {
        updateTimeText(pos);
        progressBar.setProgress(pos);
        Resources res = mContext.getResources();
        Drawable seekProgress = res.getDrawable(R.drawable.plugin_seek_time_progressbar);
        progressBar.setProgressDrawable(seekProgress);
    }

    /**
     * Formats whole seconds as two-digit minutes and seconds without rolling minutes into hours,
     * so 3725 shows as 62:05 and 3 shows as 00:03.
     */
    private void updateTimeText(int posunit) {
        String min_str;
        int min = posunit / 60;
        if (min < 10) {
            min_str = "0" + min;
        } else {
            min_str = "" + min;
        }
        String second_str;
        int second = posunit % 60;
        if (second < 10) {
            second_str = "0" + second;
        } else {
            second_str = "" + second;
        }
        String thumb = min_str + ":" + second_str;
        thumbnailTime.setVisibility(View.VISIBLE);
        thumbnailTime.setText(thumb);
    }

    @Override
    protected void onInflate(View inflatedView) {
        // Gives a semi-transparent black backing behind the time and bar; the three child views
        // are looked up once here.
        inflatedView.setBackgroundColor(Color.parseColor("#80000000"));
        thumbnailTime = (TextView) inflatedView.findViewById(R.id.thumbnailtime);
        thumbnailText = (TextView) inflatedView.findViewById(R.id.thumbnailtext);
        progressBar = (ProgressBar) inflatedView.findViewById(R.id.progress);
    }

    public void reset() {
    }

    public void attachPresenter(SeekPreviewPresenter presenter) {
    }

}
