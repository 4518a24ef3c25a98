/*
 * Shows a popup list of question topics just below an anchor view and passes the tapped topic to a
 * delegate. The constructor inflates the layout and fills the list through the inner adapter. It
 * sizes the window height from the item count against the given window height, then sets up the
 * popup. show places the popup under the anchor. A row tap always closes the popup and then calls
 * the delegate, if one was given.
 */
package com.ez.android.activity.qa.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ez.android.R;
import com.ez.android.modeV2.QuestionTopic;
import com.ez.android.util.ImageDisplay;
import com.midatia.common.base.ListBaseAdapter;
import com.midatia.common.kit.utils.TDevice;

import java.util.List;

public class PopSearchTopicDialog {
    private View root;
    private PopupWindow mPopWindow;
    private ListView mListView;
    private ISearchTopicDelegate mDelegate;
    private TopicAdapter mAdapter;
    private int mPopWidth;

    public PopSearchTopicDialog(Context context,
                                ISearchTopicDelegate delegate,
                                int windowHeight, List<QuestionTopic> data) {
        mDelegate = delegate;
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_pop_search_topic, null);
        root = v.findViewById(R.id.root);
        ButterKnife.bind(this, v);

        mListView = (ListView) v.findViewById(R.id.list_view);
        mListView.setDividerHeight(1);
        mAdapter = new TopicAdapter(data);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the delegate runs, so it closes even when the delegate
                // is null or the item is null.
                dismiss();
                QuestionTopic student = (QuestionTopic) mAdapter.getItem(position);
                if(mDelegate != null&& student != null) {
                    mDelegate.onSelectTopic(student);
                }
            }
        });

        //列表过高时限制 pop 的高度
        float height = TDevice.dpToPixel(61) * data.size() + TDevice.dpToPixel(20);
        // Each row is estimated at 61dp, plus 20dp of padding, so 10 topics give 630dp worth of
        // pixels; if that exceeds windowHeight the popup is capped at windowHeight minus 20dp,
        // otherwise WRAP_CONTENT lets the list size itself. data must not be null, because its
        // size is read here.
        int mPopHeight = height > windowHeight ? (int) (windowHeight - TDevice.dpToPixel(20)) : WindowManager.LayoutParams.WRAP_CONTENT;
        // Measuring with UNSPECIFIED specs yields the content's natural width, which is stored in
        // mPopWidth; the window itself is created full width.
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mPopWidth = root.getMeasuredWidth();
        mPopWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, mPopHeight);
        // The popup is not focusable, so the field under it keeps focus and key input; outside
        // touches plus a background drawable let a tap outside close it.
        mPopWindow.setFocusable(false);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        mPopWindow.setAnimationStyle(R.style.Widget_PopWindow);
    }

    /**
     * getLocationInWindow gives window coordinates, and NO_GRAVITY treats x and y as the popup's
     * top-left corner; an anchor at (0,200) that is 48px tall puts the popup at (0,248).
     */
    public void show(View parentView, View editStudent) {
        //计算出window 的坐标
        int[] dArray = new int[2];
        editStudent.getLocationInWindow(dArray);
        mPopWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, dArray[0], dArray[1] + editStudent.getHeight());
    }

    public void dismiss() {
        mPopWindow.dismiss();
    }

    /**
     * Receives the topic from a tapped row; the popup is already dismissed when this is called.
     */
    public interface ISearchTopicDelegate {
        public void onSelectTopic(QuestionTopic student);
    }

    /**
     * Adapts the topic list to list_cell_topic rows: createViewHolder wraps a row view in a
     * ViewHolder, and bindViewHolder copies one topic into it.
     */
    class TopicAdapter extends ListBaseAdapter<QuestionTopic,TopicAdapter.ViewHolder> {
        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.tv_desc)
            TextView desc;
            @BindView(R.id.iv_icon)
            ImageView icon;
            @BindView(R.id.tv_name)
            TextView name;

            public ViewHolder(View convertView, int viewType) {
                super(convertView, viewType);
            }

        }

        public TopicAdapter(List<QuestionTopic> datas){
            setData(datas);
        }

        @Override
        public void bindViewHolder(int position, ViewHolder viewHolder, int viewType, QuestionTopic data) {
            // Loads the topic picture into the icon, and sets the title and the description text.
            ImageDisplay.display(viewHolder.icon,data.getTopic_pic());
            viewHolder.name.setText(data.getTopic_title());
            viewHolder.desc.setText(data.getTopic_description());
        }

        @Override
        public TopicAdapter.ViewHolder createViewHolder(int viewType, int position, ViewGroup parent) {
            View v = getConvertView(parent,R.layout.list_cell_topic);
            return new ViewHolder(v,viewType);
        }
    }
}
