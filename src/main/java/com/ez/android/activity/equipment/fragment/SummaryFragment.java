/*
 * Shows the details of one equipment item, chosen by a goods id from the arguments. A list header
 * holds the image, name, picture counter and like/want/have counters, and an attribute adapter
 * fills the list below it. initViews either requests the detail through EquipmentApi or, when the
 * goods are already loaded, refills the UI directly. mHandler turns the reply into mGoods and
 * calls fillUI, while a failure shows an error layout that retries on click. Tapping a counter
 * requires login and sends an operation; the count returned updates both mGoods and the label.
 */
package com.ez.android.activity.equipment.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.activity.BaseFragment;
import com.ez.android.activity.equipment.adapter.AttributeAdatper;
import com.ez.android.activity.image.ImagePreviewActivity;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.OperationApiResponseHandler;
import com.ez.android.api.remote.EquipmentApi;
import com.ez.android.base.Application;
import com.ez.android.model.Goods;
import com.ez.android.model.Photo;
import com.ez.android.model.PlatformPrice;
import com.ez.android.skin.SkinsUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.log.TLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SummaryFragment extends BaseFragment {

    private static final String SCREEN_PAGE = "EQUIPMENT_SUMMARY";

    /**
     * The id must be stored under this key before onCreate runs, normally through
     * setArguments(int).
     */
    private static final String BUNDLE_KEY_GOODSID = "BUNDLE_KEY_GOODSID";
    private int mGoodsId;

    private ListView mListView;
    private AHErrorLayout mErrorLayout;
    private ImageView mIvPriview;
    private TextView mTvName, mTvLikeIt, mTvWantIt, mTvHaveIt, mTvPictureCount;

    private AttributeAdatper mAdatper;

    private Goods mGoods;

    private View mLyName, mLyOpt, line, splitLine;

    public SummaryFragment() {
    }

    /**
     * Wraps the id in a new Bundle; call this before the fragment is added, because onCreate reads
     * it.
     */
    public void setArguments(int goodsId) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_GOODSID, goodsId);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent.
        mGoodsId = getArguments().getInt(BUNDLE_KEY_GOODSID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_summary, container, false);
        initViews(rootView);
        return rootView;
    }

    @SuppressLint("InflateParams")
    private void initViews(View rootView) {
        mErrorLayout = (AHErrorLayout) rootView.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the error layout repeats the detail request.
                sendRequestData();
            }
        });
        mListView = (ListView) rootView.findViewById(R.id.listview);

        // The header is inflated without a parent, which is why the lint warning is suppressed;
        // once added it becomes list position 0.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_summary_equipment, null);
        mIvPriview = (ImageView) headView.findViewById(R.id.iv_img);
        // This fragment is the click listener for the image and the three counters, and onClick
        // tells them apart by view id.
        mIvPriview.setOnClickListener(this);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Keeps a 4:3 image at full screen width: a width of 1080 gives a height of 810.
        int height = width * 3 / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        mIvPriview.setLayoutParams(params);

        mTvName = (TextView) headView.findViewById(R.id.tv_name);
        mTvPictureCount = (TextView) headView.findViewById(R.id.tv_picture_count);

        mLyName = headView.findViewById(R.id.ly_name);
        mLyOpt = headView.findViewById(R.id.ly_opt);
        line = headView.findViewById(R.id.line);
        splitLine = headView.findViewById(R.id.split_line);

        mTvLikeIt = (TextView) headView.findViewById(R.id.tv_like_it);
        mTvLikeIt.setOnClickListener(this);
        mTvWantIt = (TextView) headView.findViewById(R.id.tv_want_it);
        mTvWantIt.setOnClickListener(this);
        mTvHaveIt = (TextView) headView.findViewById(R.id.tv_have_it);
        mTvHaveIt.setOnClickListener(this);
        mListView.addHeaderView(headView);

        // The fields survive when only the view is rebuilt. If the goods were already loaded, the
        // existing adapter is reused and the UI refilled with no network call; otherwise a new
        // adapter is created and a request is sent.
        if (mAdatper == null || mGoods == null) {
            mAdatper = new AttributeAdatper();
            mListView.setAdapter(mAdatper);
            sendRequestData();
        } else {
            mListView.setAdapter(mAdatper);
            fillUI();
        }

        onSkinChangedFragment();
    }

    /**
     * Requires mGoods to be loaded; it is called only from the success handler or when goods
     * already exist.
     */
    private void fillUI() {
        // 图片
        Glide.with(mIvPriview.getContext())
                .load(((Photo) mGoods.getPhotos().get(0)).getUrl())
                .into(mIvPriview);

        mTvName.setText(mGoods.getName()); // 名称

        mTvHaveIt.setText(getString(R.string.have_it_count, mGoods.getHaveCount()));
        mTvLikeIt.setText(getString(R.string.like_it_count, mGoods.getLikeCount()));
        mTvWantIt.setText(getString(R.string.want_it_count, mGoods.getWantCount()));
        // Passes 1 and the total photo count to the format, so five photos give the arguments 1
        // and 5.
        mTvPictureCount.setText(getString(R.string.picture_count, 1, mGoods.getPhotos().size()));

        // Hands the goods to the adapter so the attribute rows reflect this item.
        mAdatper.setGoods(mGoods);

        // 4: hide the error layout
        mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
    }

    private void sendRequestData() {
        // 2: show loading
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        // The reply arrives asynchronously in mHandler, which either fills the UI or shows the
        // error state.
        EquipmentApi.getEquipmentDetail(mGoodsId, mHandler);
    }

    /**
     * One handler serves both the first request and every retry from the error layout.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {

            TLog.log(response + "");
            JSONObject object = (JSONObject) response.getData();
            // Kept in a field so a rebuilt view can call fillUI without requesting again.
            mGoods = Goods.make(object);
            fillUI();
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            error.printStackTrace();
            TLog.log(response + "");
            // 1: show network error
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
            // The server's message and error code replace the default error text only when the
            // message is non-empty.
            if (!TextUtils.isEmpty(response.getMessage())) {
                mErrorLayout.setErrorMessage(response.getMessage(), response.getErrorCode());
            }
        }
    };

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_img) {
            Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
            // The full photo list is sent so the preview can page through every image.
            intent.putExtra("bundle_key_photos", mGoods.getPhotos());
            startActivity(intent);

        } else {
            // Counter taps need a logged-in user; otherwise the login screen opens and no request
            // is sent.
            if (!Application.hasLogin()) {
                LoginActivity.goLogin(getActivity(), true);
                return;
            }

            // operation codes: 1 like, 3 want, 2 have
            int operation = 0;
            if (i == R.id.tv_like_it) {
                operation = 1;
            } else if (i == R.id.tv_want_it) {
                operation = 3;
            } else if (i == R.id.tv_have_it) {
                operation = 2;
            }

            // The operation code is passed to the handler's constructor so that the reply knows
            // which counter to update.
            EquipmentApi.equipmentOperation(operation, mGoodsId, new EquOptHandler(operation));
        }
    }

    /**
     * Holds the constructor arguments and hands them back as params when the operation completes.
     */
    class EquOptHandler extends OperationApiResponseHandler {

        public EquOptHandler(Object... args) {
            super(args);
        }

        @Override
        public void onRealSuccess(ApiResponse response, Object... params) throws Exception {
            TLog.log("EquOptHandler->" + response);

            // params[0] is the operation code that onClick passed to the constructor.
            int operation = (int) params[0];

            // The reply data is the new count as a string; for example, "12" after a want tap sets
            // the want count and label to 12.
            int count = Integer.parseInt((String) response.getData());
            switch (operation) {
                case 3:
                    // The label is updated even when mGoods is null; only the model update is
                    // skipped.
                    if (mGoods != null) mGoods.setWantCount(count);
                    mTvWantIt.setText(getString(R.string.want_it_count, count));
                    break;
                case 2:
                    if (mGoods != null) mGoods.setHaveCount(count);
                    mTvHaveIt.setText(getString(R.string.have_it_count, count));
                    break;
                case 1:
                    if (mGoods != null) mGoods.setLikeCount(count);
                    mTvLikeIt.setText(getString(R.string.like_it_count, count));
                    break;
            }
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response, Object... params) {
            // Shows the server message, or a fixed fallback text when the message is empty.
            Application.showToastShort(TextUtils.isEmpty(response.getMessage()) ? "无法完成操作" : response.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SCREEN_PAGE); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }

    @Override
    public void onSkinChangedFragment() {
        mTvName.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mLyName.setBackgroundColor(SkinsUtil.getColor(getActivity(), "list_item_background_normal"));
        mLyOpt.setBackgroundColor(SkinsUtil.getColor(getActivity(), "list_item_background_normal"));
        line.setBackgroundColor(SkinsUtil.getColor(getActivity(), "list_divider_color"));
        splitLine.setBackgroundColor(SkinsUtil.getColor(getActivity(), "filter_top_bg"));
        mListView.setDivider(new ColorDrawable(SkinsUtil.getColor(getActivity(), "list_divider_color")));
    }

    /**
     * Renders one row per platform price, showing the platform name and the formatted price;
     * setData replaces the list reference.
     */
    static class PriceAdapter extends BaseAdapter {

        List<PlatformPrice> list = new ArrayList<>();

        public void setData(List<PlatformPrice> platformPrices) {
            list = platformPrices;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and its holder only when no recycled view is given; otherwise it
            // reads the holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_other_platform_price, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PlatformPrice price = list.get(position);
            holder.platform.setText(price.getName());
            // The price is turned into a string and inserted into the price_number format.
            holder.price.setText(Application.string(R.string.price_number, price.getPrice().toString()));

            return convertView;
        }

        /**
         * Caches the two text views so a recycled row skips the findViewById lookups.
         */
        static class ViewHolder {
            TextView platform, price;

            ViewHolder(View rootView) {
                platform = (TextView) rootView.findViewById(R.id.tv_platform);
                price = (TextView) rootView.findViewById(R.id.tv_price);
            }
        }
    }

}
