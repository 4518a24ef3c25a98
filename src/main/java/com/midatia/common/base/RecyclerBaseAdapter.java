/*
 * Base RecyclerView adapter that lays out one flat position range as header views, then data
 * items, then footer views, then an optional status row at the very end. Header and footer views
 * are stored in sparse arrays keyed by their view type, so getItemViewType, onCreateViewHolder and
 * the grid span lookup all decide a row's kind from that key alone. Whether the status row exists
 * depends on the state field, which is read at count, type and bind time. Subclasses supply
 * holders and binding for data rows through the two abstract methods.
 */
package com.midatia.common.base;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midatia.common.R;
import com.midatia.common.kit.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class RecyclerBaseAdapter<VH extends RecyclerBaseAdapter.BaseViewHolder, D>
		extends RecyclerView.Adapter<RecyclerBaseAdapter.BaseViewHolder> {
	private static final int DEFAULT_VIEW_TYPE = 0;
	/**
	 * Status values for the last row; getLoadMoreCount and onBindViewHolder decide, for each
	 * value, whether that row is counted and what it shows.
	 */
	public static final int STATE_EMPTY_ITEM = 0;
	public static final int STATE_LOAD_MORE = 1;
	public static final int STATE_NO_MORE = 2;
	public static final int STATE_NO_DATA = 3;
	public static final int STATE_LESS_ONE_PAGE = 4;
	public static final int STATE_NETWORK_ERROR = 5;

	/**
	 * Base keys for view types: headers count up from 100000, footers count up from 200000, and
	 * the status row uses 300000 alone.
	 */
	private static final int BASE_ITEM_TYPE_HEADER = 100000;
	private static final int BASE_ITEM_TYPE_FOOTER = 200000;
	private static final int BASE_ITEM_TYPE_LOADMORE = 300000;

	/**
	 * With this value getLoadMoreCount gives 0, so no status row exists until setState picks a
	 * value that shows one.
	 */
	protected int state = STATE_LESS_ONE_PAGE;// 默认不需要显示加载更多

	private LayoutInflater mInflater;
	private OnRecyclerViewItemClickListener mOnItemClickListener;
	private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
	private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
	/**
	 * Backing list for data rows; setData swaps in the caller's list object, and the add methods
	 * recreate the list if it is null.
	 */
	protected List<D> _data = new ArrayList<>();
	/**
	 * String resource ids shown by the status row in the load-more and no-more states.
	 */
	protected int _loadmoreText = R.string.midatia_loading;
	protected int _loadFinishText = R.string.midatia_loading_no_more;
	protected int mScreenWidth;

	public static interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener l) {
		mOnItemClickListener = l;
	}

	/**
	 * Does nothing for a null view. The position is fixed when this is called, so it has to be
	 * called on each bind to stay current, while the listener field is read at click time, so a
	 * listener set later still takes effect.
	 */
	protected void notifyItemClick(final View view, final int position) {
		if (view == null)
			return;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, position);
				}

			}
		});
	}

	protected LayoutInflater getLayoutInflater(ViewGroup viewGroup) {
		return getLayoutInflater(viewGroup.getContext());
	}

	/**
	 * Caches the inflater from the first context seen; later calls return that inflater whatever
	 * context they pass.
	 */
	protected LayoutInflater getLayoutInflater(Context context) {
		if (mInflater == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return mInflater;
	}

	/**
	 * Inflates with no root, so the new view is not attached to parent.
	 */
	protected View getConvertView(ViewGroup parent, int layoutId) {
		return getLayoutInflater(parent).inflate(layoutId, null);
	}

	public void setScreenWidth(int screenWidth) {
		mScreenWidth = screenWidth;
	}

	public int getDataSize() {
		return _data.size();
	}

	/**
	 * The index is into the data list, not the adapter position; an index out of range gives null
	 * rather than throwing.
	 */
	public Object getItem(int postion) {
		if (_data.size() > postion && postion >= 0)
			return _data.get(postion);
		else
			return null;
	}

	/**
	 * Keeps the caller's list object itself, so later changes the caller makes to that list show
	 * in the adapter.
	 */
	public void setData(ArrayList data) {
		_data = data;
		notifyDataSetChanged();
	}

	public List<D> getData() {
		if (_data == null) {
			_data = new ArrayList<>();
		}
		return _data;
	}

	public void addData(List<D> _d) {
		if (_data == null) {
			_data = new ArrayList<>();
		}
		_data.addAll(_d);

		notifyDataSetChanged();
	}

	public void addData(int position, List<D> data) {
		if (_data == null) {
			_data = new ArrayList<>();
		}
		_data.addAll(position, data);
		notifyDataSetChanged();
	}

	public void addItem(D item) {
		if (_data == null) {
			_data = new ArrayList<>();
		}
		_data.add(item);
		notifyDataSetChanged();
	}

	public void addItem(int position, D item) {
		if (_data == null) {
			_data = new ArrayList<>();
		}
		_data.add(position, item);
		notifyDataSetChanged();
	}

	/**
	 * Removes the first element equal to item, then redraws every row.
	 */
	public void removeItem(D item) {
		_data.remove(item);
		notifyDataSetChanged();
	}

	public void clear() {
		_data.clear();
		notifyDataSetChanged();
	}

	/**
	 * Example: 2 headers, 5 items, 1 footer and STATE_LOAD_MORE give 2 + 5 + 1 + 1 = 9 rows, with
	 * the status row at position 8.
	 */
	@Override
	public int getItemCount() {
		return getDataSize() + getHeadersCount() + getFootersCount()
				+ getLoadMoreCount();
	}

	/**
	 * One extra row for the states that show something at the end, and also for STATE_EMPTY_ITEM,
	 * whose row is counted but hidden; zero for the rest, including unknown values.
	 */
	private int getLoadMoreCount() {
		switch (getState()) {
		case STATE_LOAD_MORE:
		case STATE_EMPTY_ITEM:
		case STATE_NO_MORE:
		case STATE_NETWORK_ERROR:
			return 1;
		case STATE_LESS_ONE_PAGE:
		case STATE_NO_DATA:
		default:
			return 0;
		}
	}

	public int getState() {
		return state;
	}

	/**
	 * Only stores the value: the row count changes at once, but no notify is sent from here.
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * The status row is checked first because its position also passes isFooterViewPos. Headers
	 * use their key at that index. For footers the index is the position minus headers and data,
	 * so with 2 headers and 5 items, position 7 is footer 0. Data rows get their type from
	 * getDisplayItemViewType with a data index.
	 */
	@Override
	public int getItemViewType(int position) {
		//加载更多
		switch (getState()) {
		case STATE_LOAD_MORE:
		case STATE_EMPTY_ITEM:
		case STATE_NO_MORE:
		case STATE_NETWORK_ERROR:
			if (position == getItemCount() - 1) {
				return BASE_ITEM_TYPE_LOADMORE;
			}
			break;
		}
		if (isHeaderViewPos(position)) {
			return mHeaderViews.keyAt(position);
		} else if (isFooterViewPos(position)) {
			return mFootViews.keyAt(position - getHeadersCount()
					- getDataSize());
		}
		return getDisplayItemViewType(position - getHeadersCount());
	}

	/**
	 * Routes on the view type: first the status key, then header keys, then footer keys, and
	 * anything else goes to the subclass as a data type.
	 */
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder holder;
		if (viewType == BASE_ITEM_TYPE_LOADMORE) {
			holder = onCreateLoadMoreViewHolder(parent, viewType);
		} else if (mHeaderViews.get(viewType) != null) {
			holder = onCreateHeaderViewHolder(parent, mHeaderViews.get(viewType), viewType);
		} else if (mFootViews.get(viewType) != null) {
			holder = onCreateFooterViewHolder(parent, mFootViews.get(viewType), viewType);
		} else {
			holder = onCreateNormalViewHolder(parent, viewType);
		}
		return holder;
	}

	/**
	 * Builds the status row from the footer layout. An override of createSimpleLoadMoreView must
	 * give a view holding ids progressbar and text, which LoadMoreViewHolder looks up.
	 */
	protected LoadMoreViewHolder onCreateLoadMoreViewHolder(ViewGroup parent,
			int viewType) {
		LoadMoreViewHolder holder;
		holder = new LoadMoreViewHolder(viewType,
				createSimpleLoadMoreView(parent));
		return holder;
	}

	protected View createSimpleLoadMoreView(ViewGroup parent) {
		return getConvertView(parent, R.layout.midatia_list_cell_footer);
	}
	
	protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent,
			View footerView, int viewType) {
		BaseViewHolder holder;
		holder = new BaseViewHolder(viewType, footerView);
		return holder;
	}

	protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent,
			View Header, int viewType) {
		BaseViewHolder holder;
		holder = new BaseViewHolder(viewType, Header);
		return holder;
	}

	/**
	 * Receives the data index, not the adapter position. onCreateViewHolder checks header and
	 * footer keys first, so a returned type equal to one of those keys is treated as that header
	 * or footer.
	 */
	protected int getDisplayItemViewType(int position) {
		return DEFAULT_VIEW_TYPE;
	}

	protected abstract VH onCreateNormalViewHolder(ViewGroup parent,
			int viewType);

	/**
	 * The status row is drawn from the current state. Header, footer and status positions then
	 * return early, and only data rows reach the subclass, with the item at position minus the
	 * header count.
	 */
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (position == getItemCount() - 1
				&& holder instanceof LoadMoreViewHolder) {
			LoadMoreViewHolder vh = (RecyclerBaseAdapter.LoadMoreViewHolder) holder;
			int state = getState();
			switch (state) {
			case STATE_LOAD_MORE:
				vh.itemView.setVisibility(View.VISIBLE);
				vh.progress.setVisibility(View.VISIBLE);
				vh.text.setVisibility(View.VISIBLE);
				vh.text.setText(_loadmoreText);
				break;
			// The row stays counted but takes no visible space.
			case STATE_EMPTY_ITEM:
				vh.itemView.setVisibility(View.GONE);
				vh.progress.setVisibility(View.GONE);
				vh.text.setVisibility(View.GONE);
				break;
			case STATE_NETWORK_ERROR:
				vh.itemView.setVisibility(View.VISIBLE);
				vh.progress.setVisibility(View.GONE);
				vh.text.setVisibility(View.VISIBLE);
				// Picks one of two messages depending on whether TDevice reports a network
				// connection.
				if (TDevice.hasInternet()) {
					vh.text.setText("对不起,出错了");
				} else
					vh.text.setText("没有可用的网络");
				break;
			case STATE_NO_MORE:
				vh.itemView.setVisibility(View.VISIBLE);
				vh.progress.setVisibility(View.GONE);
				vh.text.setVisibility(View.VISIBLE);
				vh.text.setText(_loadFinishText);
				break;
			case STATE_LESS_ONE_PAGE:
			case STATE_NO_DATA:
			default:
				vh.itemView.setVisibility(View.GONE);
				vh.progress.setVisibility(View.GONE);
				vh.text.setVisibility(View.GONE);
				break;
			}
		}
		if (isHeaderViewPos(position)) {
			return;
		}
		if (isFooterViewPos(position)) {
			return;
		}
		// The cast holds only as long as data positions get holders from onCreateNormalViewHolder.
		onBindNormalViewHolder((VH) holder, position,
				_data.get(position - getHeadersCount()));

	}

	protected abstract void onBindNormalViewHolder(VH holder, int position,
			D data);

	private boolean isHeaderViewPos(int position) {
		return position < getHeadersCount();
	}

	/**
	 * This test is open-ended, so it also matches the status row that comes after the footers.
	 */
	private boolean isFooterViewPos(int position) {
		return position >= getHeadersCount() + getDataSize();
	}

	public int getHeadersCount() {
		return mHeaderViews.size();
	}

	public int getFootersCount() {
		return mFootViews.size();
	}

	/**
	 * The key is 100000 plus the current count, so the first header gets 100000, the second
	 * 100001, and header order follows insertion.
	 */
	public void addHeaderView(View view) {
		mHeaderViews
				.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
	}

	/**
	 * Uses one past the highest key, so keys 200000 and 200001 lead to 200002. The returned key,
	 * not a position, is what removeFootView takes.
	 */
	public int addFootView(View view) {
		int key = mFootViews.size() == 0 ? BASE_ITEM_TYPE_FOOTER
				: mFootViews.keyAt(mFootViews.size() - 1) + 1;
		mFootViews.put(key, view);
		return key;
	}

	public void removeFootView(int key) {
		// No notify is sent, so the list shows the change only on its next refresh.
		mFootViews.remove(key);
	}

	/**
	 * 这个就是适配本类了，当LayoutManager是GridLayoutManager两个Header需要对应使用GridLayoutManager中的SpanSizeLookup
	 * */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		// Only GridLayoutManager is handled here; staggered grids get full-span rows in
		// onViewAttachedToWindow.
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
			final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager
					.getSpanSizeLookup();
			// The grid's own lookup is kept and still used for data rows, while headers and
			// footers and the load-more row take the full span count.
			gridLayoutManager
					.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							int viewType = getItemViewType(position);
							if (viewType == BASE_ITEM_TYPE_LOADMORE
									|| mHeaderViews.get(viewType) != null) {
								return gridLayoutManager.getSpanCount();
							} else if (mFootViews.get(viewType) != null) {
								return gridLayoutManager.getSpanCount();
							}
							if (spanSizeLookup != null) {
								return spanSizeLookup.getSpanSize(position);
							}
							return 1;
						}
					});
			gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
		}
	}

	/**
	 * In a StaggeredGridLayoutManager, header, footer and status rows are set to span every column
	 * when they attach; other layout params are left alone.
	 */
	@Override
	public void onViewAttachedToWindow(BaseViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		int position = holder.getLayoutPosition();
		if (isHeaderViewPos(position) || isFooterViewPos(position)) {
			ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
			if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
				StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
				p.setFullSpan(true);
			}
		}
	}

	/**
	 * viewType records the type the holder was created for. ButterKnife binds any annotated fields
	 * of subclasses to itemView.
	 */
	public static class BaseViewHolder extends RecyclerView.ViewHolder {
		public int	viewType;

		public BaseViewHolder(int viewType, View itemView) {
			super(itemView);
			this.viewType = viewType;
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Looks up the progress bar and the text by id; onBindViewHolder then shows or hides them by
	 * state.
	 */
	public static class LoadMoreViewHolder extends BaseViewHolder {
		public ProgressBar	progress;
		public TextView		text;

		public LoadMoreViewHolder(int viewType, View itemView) {
			super(viewType, itemView);
			progress = (ProgressBar) itemView.findViewById(R.id.progressbar);
			text = (TextView) itemView.findViewById(R.id.text);
		}
	}
}
