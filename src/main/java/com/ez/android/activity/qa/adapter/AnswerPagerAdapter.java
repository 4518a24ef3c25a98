/*
 * Feeds a pager of AnswerWebViewFragment pages from an ordered list of answers, with each page
 * tied to an answer id. getItemId and getItemPosition both use that id, so pages follow their
 * answers when the list is reordered or added to at either end. getItem builds a fragment with the
 * current scroll offset and stores it by answer id for getItemAt. None of the list methods calls
 * notifyDataSetChanged itself, so the pager only sees a change after the caller does.
 */
package com.ez.android.activity.qa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.ez.android.activity.qa.fragment.AnswerWebViewFragment;
import com.ez.android.activity.qa.fragment.UpdatableFragmentPagerAdapter;
import com.ez.android.modeV2.Answer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerPagerAdapter extends UpdatableFragmentPagerAdapter {

    /**
     * Holds the answers in page order; clear, addAll and addPre change it in place.
     */
    private List<Answer> data = new ArrayList<>();

    public AnswerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Holds the last fragment created for each answer id; clear leaves it untouched, so an entry
     * can outlive its answer in the list.
     */
    private Map<Integer,AnswerWebViewFragment> fragments = new HashMap<>();

    @Override
    public long getItemId(int position) {
        // Uses the answer id rather than the position, so a fragment stays with its answer when
        // earlier pages are added in front.
        return data.get(position).getAnswer_id();
    }

    @Override
    public int getItemPosition(Object object) {
        int id = ((AnswerWebViewFragment) object).getIdentifier();
        // -2 is PagerAdapter.POSITION_NONE, which tells the pager to remove the page; with ids [7,
        // 9], a fragment with id 9 returns 1 and one with id 5 returns -2.
        int position = -2;
        int size = data.size();
        for(int i = 0; i < size; i++) {
            Answer answer = data.get(i);
            if(answer.getAnswer_id() == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public Fragment getItem(int position) {
        for(Answer answer : data) {
            Log.e("QuestionsAnswer","all:"+answer.getAnswer_id());
        }
        Log.e("QuestionsAnswer","createItem:"+position+" content:"+data.get(position).getAnswer_content()+" id:"+data.get(position).getAnswer_id());
        AnswerWebViewFragment fragment = new AnswerWebViewFragment();
        // The scroll offset is copied when the fragment is made, so setScrollY affects only pages
        // created after it is called.
        fragment.setArguments(mScrollY,data.get(position));
        // A newer fragment for the same answer id replaces the older entry.
        fragments.put(data.get(position).getAnswer_id(),fragment);
        return fragment;
    }

    private int mScrollY;
    public void setScrollY(int scrollY) {
        mScrollY = scrollY;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public void clear() {
        data.clear();
    }

    public void addAll(List<Answer> all) {
        data.addAll(all);
    }

    public void addPre(List<Answer> all) {
        // Puts answers at the front, which shifts the position of every existing page; their item
        // ids stay the same.
        data.addAll(0,all);
    }

    /**
     * Finds the index of an answer by id; with ids [7, 9, 12], id 12 gives 2, while an unknown id
     * gives 0, the same as the first page.
     */
    public int getPosition(int id) {
        int position = 0;
        for(Answer answer : data) {
            if(answer.getAnswer_id() == id) {
                return position;
            }
            position++;
        }
        return 0;
    }

    /**
     * 更新产品单品数据
     *
     */
    public int updateProduct(Answer product) {
        // Merges the new data into the first answer with the same id and returns its index from
        // indexOf, or -1 when no answer matches.
        for (Answer data2 : data) {
            if (data2.getAnswer_id()==product.getAnswer_id()) {
                int index = data.indexOf(data2);
                data2.update(product);
                return index;
            }
        }
        return -1;
    }

    /**
     * 返回指定位置的数据，越界时返回 null
     */
    public Answer getItemData(int location) {
        // Returns null for an empty list or an index out of range; with three answers, 3 and -1
        // both give null.
        if (data != null && data.size() > 0) {
            if (location >= 0 && location <= data.size()-1) {
                return data.get(location);
            }
        }
        return null;
    }

    public Fragment getItemAt(int page) {
        // Looks up the fragment by the answer id at that page; it is null if no fragment was
        // created for that id, and an out-of-range page throws.
        return fragments.get(data.get(page).getAnswer_id());
    }
}
