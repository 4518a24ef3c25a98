/*
 * Lists the forum-thread drafts stored on the device. It lets the user open one for editing,
 * delete one by long press, or clear them all. Loading, single deletes and the full clear each run
 * in an AsyncTask against ThreadDraftHelper. Each task ends by calling onRefresh(null) or by
 * feeding the inherited executeOnLoad callbacks. An EventBus subscription refreshes the list when
 * an EventDeleteDraft is posted; it is registered in initViews and unregistered in onDestroyView.
 */
package com.ez.android.activity.user.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.R;
import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.forum.PostNewThreadActivityV2;
import com.ez.android.activity.user.adapter.MyThreadDraftsAdapter;
import com.ez.android.base.Application;
import com.ez.android.content.ThreadDraftHelper;
import com.ez.android.event.EventDeleteDraft;
import com.ez.android.model.EZPublishEntity;
import com.telvitia.common.base.DialogHelper;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.ui.notify.PinterestDialog;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyThreadDraftsFragment extends BaseListArticleFragment {

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Registered once per view creation, which pairs it with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    /**
     * Asks for confirmation only when the adapter holds at least one draft; otherwise it just
     * shows a toast.
     */
    public void handleClear() {
        if(mAdapter.getCount() > 0) {
            handleClearDraft();
        }else{
            Application.showToastShort("当前没有草稿");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeleteDraft(EventDeleteDraft event) {
        // Skips the refresh when the fragment is no longer attached to its activity.
        if(isAdded()) {
            refresh();
        }
    }

    public void handleClearDraft() {
        PinterestDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
        dialog.setMessage("确定要清空草稿箱吗?");
        dialog.setNegativeButton(R.string.cancel, null);
        // Confirming shows a wait dialog and starts ClearDraftTask. Cancel only closes the dialog.
        dialog.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showWaitDialog(R.string.progress_submitting);
                        new ClearDraftTask().execute();
                    }
                });
        dialog.show();
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new MyThreadDraftsAdapter();
    }

    /**
     * Deletes every draft inside one transaction opened and closed on the helper.
     */
    class ClearDraftTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... params) {
            ThreadDraftHelper helper = new ThreadDraftHelper(getActivity());
            helper.initialize();
            helper.beginTransaction();
            helper.deleteAllDrafts();
            helper.setTransactionSuccessful();
            helper.endTransaction();
            return null;
        }

        @Override
        protected void onPostExecute(Void t) {
            hideWaitDialog();
            // Reloads the list with a null refresh view, since this reload does not come from a
            // pull gesture.
            MyThreadDraftsFragment.this.onRefresh(null);
            super.onPostExecute(t);
        }
        
    }
    
    /**
     * Deletes one draft by id on a background thread. The wait dialog opens in onPreExecute on the
     * UI thread.
     */
    class DeleteDraftTask extends AsyncTask<Long, Void, Void>{

        @Override
        protected void onPreExecute() {
            showWaitDialog(R.string.progress_deleteting);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Long... id) {
            try{
                // Only the first id is used. A null or empty argument array deletes nothing but
                // still triggers the refresh.
                if (id != null && id.length > 0) {
                    ThreadDraftHelper helper = new ThreadDraftHelper(getActivity());
                    helper.initialize();
                    helper.beginTransaction();
                    helper.deleteDraftById(id[0]);
                    helper.setTransactionSuccessful();
                    helper.endTransaction();
                }
            } catch (Exception e) {
                // Errors are only logged; onPostExecute still refreshes and hides the dialog.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void t) {
            super.onPostExecute(t);
            MyThreadDraftsFragment.this.onRefresh(null);
            hideWaitDialog();
        }
        
    }
    
    
    /**
     * Reads all drafts off the UI thread and reports through the inherited load callbacks.
     */
    class LoadDraftTask extends AsyncTask<Void, Void, ArrayList<EZPublishEntity>> {

        @Override
        protected ArrayList<EZPublishEntity> doInBackground(Void... arg0) {
            ArrayList<EZPublishEntity> items = null;
            try{
                ThreadDraftHelper helper = new ThreadDraftHelper(getActivity());
                helper.initialize();
                items = helper.queryDrafts();
            }catch (Exception e) {
                e.printStackTrace();
                // A null result marks failure. An empty list still counts as a successful load.
                items = null;
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<EZPublishEntity> list) {
            if(list == null) {
                // Failure is reported with an empty message and code -1. executeOnLoadFinish runs
                // in both branches.
                executeOnLoadDataError("", -1);
            } else {
                executeOnLoadDataSuccess(list);
            }
            executeOnLoadFinish();
            super.onPostExecute(list);
        }
        
    }

    /**
     * The one draft load that may be in flight.
     */
    private LoadDraftTask mTask;

    @Override
    protected void sendRequestData() {
        if(mTask != null) {
            // Cancelling with true stops the older task's onPostExecute from running, so stale
            // results cannot overwrite a newer load.
            mTask.cancel(true);
        }
        mTask = new LoadDraftTask();
        mTask.execute();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending load so its callbacks do not run after the fragment is destroyed.
        if(mTask != null) {
            mTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Subtracts one from the click position to get the adapter index.
        EZPublishEntity draft = (EZPublishEntity) mAdapter.getItem(position - 1);
        if(draft != null) {
            Intent intent = new Intent(getActivity(), PostNewThreadActivityV2.class);
            intent.putExtra("intent_key_draft", draft);
            IntentUtils.startPreviewActivity(getActivity(), intent, true);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Same one-row offset as onItemClick. The click is consumed (true) only when a draft
        // exists at that index.
        final EZPublishEntity pe = (EZPublishEntity) mAdapter.getItem(position - 1);
        if(pe != null) {
            PinterestDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
            dialog.setMessage("确定要删除这条草稿吗?");
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The captured draft's id is passed to DeleteDraftTask, which shows
                            // its own wait dialog.
                            new DeleteDraftTask().execute(pe.getId());
                        }
                    });
            dialog.show();
            return true;
        }
        return false;
    }
    
    /**
     * Page name for analytics timing, started in onResume and ended in onPause.
     */
    private static final String SCREEN_PAGE = "MY_THREAD_DRAFTS";
    
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(SCREEN_PAGE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(SCREEN_PAGE);
	}

}
