/*
 * Shows the user's forum visit history in a pinned-header list with a single section, under a
 * header row that opens region and theme drawers. History is read from ForumHistoryHelper by a
 * background LoadHistoryTask on every onResume and after clearing, and the result is pushed into
 * VisitHistoryAdapter. The helper is created in initViews, so the queries depend on onCreateView
 * having run before onResume. Both drawers are built on first tap, reused afterwards and closed in
 * onPause. Taps in the list or in either drawer open that forum's thread list.
 */
package com.ez.android.activity.forum.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.equipment.MySectionIndexer;
import com.ez.android.activity.forum.adapter.VisitHistoryAdapter;
import com.ez.android.activity.forum.view.LocationDrawer;
import com.ez.android.activity.forum.view.ThemeDrawer;
import com.ez.android.activity.widget.pinnedlistview.PinnedHeaderListView;
import com.ez.android.content.ForumHistoryHelper;
import com.ez.android.model.Forum;
import com.telvitia.common.base.DialogHelper;
import com.telvitia.common.kit.activity.PFragment;
import com.telvitia.common.ui.notify.PinterestDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OftenVisitForumFragment extends PFragment implements AdapterView.OnItemClickListener,
        VisitHistoryAdapter.OnClearListener {
    /**
     * One section title; counts runs parallel to it, one entry per section.
     */
    private String[] sections = new String[] {
        "常用论坛"
    };
    private int[] counts = new int[sections.length];
    private MySectionIndexer mIndexer;
    private ForumHistoryHelper mHelper;
    private PinnedHeaderListView mListView;
    private VisitHistoryAdapter mAdapter;
    private ThemeDrawer mThemeDrawer;
    private LocationDrawer mLocationDrawer;
    private static final String SCREEN_PAGE = "OFTEN_VISIT_FORUM";

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_often_visit_forum, container, false);
        initViews(view);
        return view;
    }

    @SuppressLint("InflateParams")
    private void initViews(View view) {
        // The section's count is set before MySectionIndexer is built from these arrays.
        counts[0] = 1;
        // Inflated with no parent because the list supplies the header's layout params; the lint
        // warning about this is suppressed on the method.
        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_header_fourm_often_visit, null);
        // series_header gets this listener, but onClick only acts on the area and theme ids, so
        // tapping it does nothing.
        headerView.findViewById(R.id.series_header).setOnClickListener(this);
        headerView.findViewById(R.id.area_header).setOnClickListener(this);
        headerView.findViewById(R.id.theme_header).setOnClickListener(this);
        mListView = (PinnedHeaderListView) view.findViewById(R.id.listview);
        mListView.addHeaderView(headerView);
        mIndexer = new MySectionIndexer(sections, counts);
        mAdapter = new VisitHistoryAdapter(mIndexer, getActivity());
        mAdapter.setOnClearListener(this);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // The application context lets the helper avoid holding a reference to the activity.
        mHelper = new ForumHistoryHelper(getActivity().getApplicationContext());
        mHelper.initialize();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by the list header
        Object item = mAdapter.getItem(position - 1);
        if (item != null) {
            goToThreadsActivity((Forum) item);
        }
    }

    private void goToThreadsActivity(Forum forum) {
        ActivityHelper.goForumThreadsList(this, forum);
    }

    @Override
    public void onResume() {
        // History is reloaded every time the fragment becomes visible, so the list reflects the
        // latest stored visits.
        new LoadHistoryTask().execute();
        MobclickAgent.onPageStart(SCREEN_PAGE);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Drawers are closed on pause so they are not still open when the user comes back.
        if (mThemeDrawer != null) {
            mThemeDrawer.closeDrawer();
        }
        if (mLocationDrawer != null) {
            mLocationDrawer.closeDrawer();
        }
        MobclickAgent.onPageEnd(SCREEN_PAGE);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.area_header) {
            if (mLocationDrawer == null) {
                // The location drawer is given the fragment's root view; the theme drawer needs
                // only the activity.
                mLocationDrawer = new LocationDrawer(getActivity(), getView());
                mLocationDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Forum forum = mLocationDrawer.getForum(position);
                        if (forum != null) {
                            // Forums picked here are marked as city forums; forums from the theme
                            // drawer are marked false.
                            forum.setCity(true);
                        }
                        goToThreadsActivity(forum);
                    }
                });
            }
            mLocationDrawer.openDrawer();
        } else if (id == R.id.theme_header) {
            if (mThemeDrawer == null) {
                mThemeDrawer = new ThemeDrawer(getActivity());
                mThemeDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Forum forum = mThemeDrawer.getForum(position);
                        if (forum != null) {
                            forum.setCity(false);
                        }
                        goToThreadsActivity(forum);
                    }
                });
            }
            mThemeDrawer.openDrawer();
        }
    }

    @Override
    public void onClearHistory(Forum forum) {
        // The forum argument is not used; confirming deletes every history row.
        PinterestDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
        dialog.setMessage("确定要清除浏览历史吗?");
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete runs in a transaction that is marked successful before it ends so it
                // commits, and then the list is reloaded to show it empty.
                mHelper.beginTransaction();
                mHelper.deleteAllHistory();
                mHelper.setTransactionSuccessful();
                mHelper.endTransaction();
                new LoadHistoryTask().execute();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    class LoadHistoryTask extends AsyncTask<Void, Void, ArrayList<Forum>> {

        @Override
        protected ArrayList<Forum> doInBackground(Void... params) {
            // Runs off the main thread; onPostExecute then applies the result on the main thread.
            return mHelper.queryHistories();
        }

        @Override
        protected void onPostExecute(ArrayList<Forum> result) {
            // A null result leaves the current list unchanged.
            if (result != null) {
                mAdapter.setData(result);
                mAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }
}
