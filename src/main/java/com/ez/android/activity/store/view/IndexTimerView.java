/*
 * Shows a countdown banner for the store home page: a name, a tappable image sized to a fixed
 * aspect ratio, and a text that counts down until the model's end time once per second through a
 * nested CountDownTimer. setData and onResume both compare the model's start and end against
 * System.currentTimeMillis: before the start the text reads "未开始", inside the window a timer runs,
 * and after the end the text is emptied. setData and onPause cancel and drop any running timer,
 * and onResume starts a new one only when none exists and a model has been set.
 */
package com.ez.android.activity.store.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.store.SmartOpenHelper;
import com.ez.android.model.store.StoreTimerModel;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;

/**
 * 倒计时模型
 */
public class IndexTimerView extends RelativeLayout {
    private static final String TAG = "IndexTimerView";
    private TextView mTvName;
    private TextView mTvTime;
    private ImageView mIvIcon;

    /**
     * Null whenever no countdown is running; onResume uses the null value as its sign that a timer
     * must be rebuilt.
     */
    private MyCountDownTimer mTimer;
    /**
     * Set by setData and read both by the image's click listener and by onResume.
     */
    private StoreTimerModel mModel;

    public IndexTimerView(Context context) {
        this(context, null);
    }

    public IndexTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public IndexTimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_store_index_timer, this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mIvIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mModel != null) {
                    SmartOpenHelper.goSmartPage(getContext(), mModel.getModel());
                }
            }
        });
        // Pads the view by 10 dp on each side and keeps the image at a 681.5 : 231.2 ratio of the
        // padded width. Example: if dpToPixel(10) gives 30 on a 1080 px screen, width is 1020 and
        // height 1020 * 231.2 / 681.5 = 346.04, cast to 346 px.
        int margin = (int) TDevice.dpToPixel(10);
        setPadding(margin, margin, margin, margin);
        double calWidth = TDevice.getScreenWidth() - margin * 2;
        double width = calWidth;
        double height = 231.2;
        double calHeight = width * height / 681.5;
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) calHeight);
        mIvIcon.setLayoutParams(params);
    }

    public void setData(StoreTimerModel model) {
        mModel = model;
        // The old timer is cancelled first so two timers never write into the same text view.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        //组建名字
        mTvName.setText(model.getModel().getName());

        //设置图片
        String imgUrl = model.getModel().getThumb();
        mIvIcon.setImageURI(Uri.parse(imgUrl));

        //设置剩余时间
        if (model.getModel().getStart() > System.currentTimeMillis()) {
            mTvTime.setText("未开始");
        } else {
            long lessTime = model.getModel().getEnd() - System.currentTimeMillis();
            if (lessTime > 0) {
                TLog.log(TAG, "剩余毫秒数:" + lessTime);
                // Remaining milliseconds with a 1000 ms interval, so onTick fires about once per
                // second.
                mTimer = new MyCountDownTimer(lessTime, 1000); // 最后一个参数是间隔
                mTimer.start();
            } else {
                mTvTime.setText("");
            }
        }
    }

    public void onResume() {
        // Rebuilds the timer from the stored model only after onPause (or an expired or
        // not-started model) has left mTimer null, so repeated onResume calls never stack timers.
        if (mTimer == null && mModel != null && mTvTime != null) {
            //设置剩余时间
            if (mModel.getModel().getStart() > System.currentTimeMillis()) {
                mTvTime.setText("未开始");
            } else {
                long lessTime = mModel.getModel().getEnd() - System.currentTimeMillis();
                TLog.log(TAG, "剩余毫秒数:" + lessTime);
                if (lessTime > 0) {
                    mTimer = new MyCountDownTimer(lessTime, 1000); // 最后一个参数是间隔
                    mTimer.start();
                } else {
                    mTvTime.setText("");
                }
            }
        }
    }

    public void onPause() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long time) {
            // Splits the remaining seconds into days, hours, minutes and seconds. Example:
            // 90061000 ms is 90061 s, giving day 1, hour 25 - 24 = 1, minute 1501 - 1440 - 60 = 1,
            // second 90061 - 86400 - 3600 - 60 = 1.
            long lessTime = time / 1000;
            Integer day = (int) (lessTime / (24 * 60 * 60));
            Integer hour = (int) (lessTime / (60 * 60) - day * 24);
            Integer minute = (int) (lessTime / (60) - day * 24 * 60 - hour * 60);
            Integer second = (int) (lessTime - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);

            // The four-value format string is used only when at least one full day remains;
            // otherwise the three-value one is used.
            if (day > 0) {
                mTvTime.setText(getResources().getString(R.string.format_less_time2, day, hour,
                        minute, second));
            } else {
                mTvTime.setText(getResources().getString(R.string.format_less_time, hour, minute,
                        second));
            }
            // When less than a second is left every part is 0, and the text is cleared instead of
            // showing zeros.
            if (day == 0 && hour == 0 && minute == 0 && second == 0) {
                mTvTime.setText("");
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
