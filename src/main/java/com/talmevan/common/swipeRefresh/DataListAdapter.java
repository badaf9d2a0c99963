/*
 * Keeps a list of loaded items and exposes it to an AbsListView through an inner BaseAdapter,
 * which also implements SectionIndexer by delegating to overridable hooks. Unless
 * setNoMoreItem(true) was called, a non-empty list gets one extra trailing row of type -1 that
 * shows the more-items hint instead of data. DataListLayout drives it: loadData runs on a worker
 * thread, then postLoadData, clearData, setNoMoreItem, appendData and notifyDataSetChanged run on
 * the UI thread.
 */
package com.talmevan.common.swipeRefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import com.talmevan.common.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class DataListAdapter<E> {
	
	private ArrayList<E> mDataList = new ArrayList<E>();
	private boolean mNoMoreItem;
	private BaseAdapter mAdapter = new MyAdapter();
	
	/**
	 * Hook called on the UI thread with the raw result, possibly null, before DataListLayout
	 * applies it; reload tells whether the list is about to be replaced.
	 */
	public void postLoadData(DataListResults<E> result, boolean reload) {
		//Empty
	} 
	
	/**
	 * Called from a background task, so it must not touch views; reload is true for a first load
	 * or pull-to-refresh and false for the next page.
	 */
	public abstract DataListResults<E> loadData(boolean reload);
	
	public abstract void showData(View view, E data, int position, boolean isListViewScrolling);
	
	public abstract View createDataView(ViewGroup parent, int viewType);
	
	public void clearData() {
		mDataList.clear();
		// Resetting the flag brings the hint row back once new data is appended.
		mNoMoreItem = false;
	}
	
	public void appendData(Collection<E> values) {
		mDataList.addAll(values);
	}
	
	/**
	 * Types returned here and by subclasses must lie between 0 and getDataViewTypeCount() minus
	 * one; -1 is taken by the hint row.
	 */
	public int getDataViewType(int position) {
		return 0;
	}
	
	public int getDataViewTypeCount() {
		return 1;
	}
	
	public Object[] getDataSections() {
		return new Object[0];
	}

	public int getDataPositionForSection(int sectionIndex) {
		return 0;
	}
	
	public int getDataSectionForPosition(int position) {
		return 0;
	}
	
	public void setNoMoreItem(boolean noMoreItem) {
		mNoMoreItem = noMoreItem;
	}
	
	protected View createMoreItemHintView(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_more_item, parent, false);
		return view;
	}
	
	public List<E> getDataList() {
		return mDataList;
	}
	
	public final ListAdapter getListAdapter() {
		return mAdapter;
	}
	
	public final void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}
	
	
	public final void notifyDataSetInvalidated() {
		mAdapter.notifyDataSetInvalidated();
	}
	
	private class MyAdapter extends BaseAdapter implements SectionIndexer {
		
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			View view = null;
        	// The hint row is always built fresh rather than reused from convertView.
        	if(convertView == null || viewType == -1) {
        		view = createItemView(parent, viewType);
        	} else {
        		view = convertView;
        	}  
	        fillInfo(parent, view, position);
	        return view;
        }
		
		private void fillInfo(ViewGroup parent, View view, int position) {
	        int viewType = getItemViewType(position);
	        if (viewType != -1) {
                E data = getItem(position);
                // The scrolling flag is the tag DataListLayout sets on the list during a fling.
                showData(view, data, position, parent.getTag(R.id.list_scrolling) != null);
	        }
        }
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public int getCount() {
			// Example: five items with more expected give six rows, the last being the hint; an
			// empty list gives zero rows, so no hint shows.
			int count = mDataList.size();
			if (count == 0) {
				return 0;
			} else if (!mNoMoreItem) {
				return count + 1;
			}
			return count;
		}
		
		@Override
		public E getItem(int position) {
			if (mNoMoreItem || position + 1 != getCount()) {
	            return mDataList.get(position);
            } else {
	            return null;
            }
		}
		
		@Override
		public int getItemViewType(int position) {
			if (mNoMoreItem || position + 1 != getCount()) {
				return getDataViewType(position);
            } else {
            	return -1;
            }
		}
		
		@Override
		public int getViewTypeCount() {
			return getDataViewTypeCount();
		} 
		
		private View createItemView(ViewGroup parent, int viewType) {
			return viewType == -1 ? createMoreItemHintView(parent) : createDataView(parent, viewType);
		}
		
		
		@Override
        public Object[] getSections() {
	        return getDataSections();
        }

		
		@Override
        public int getPositionForSection(int sectionIndex) {
	        return getDataPositionForSection(sectionIndex);
        }

		
		@Override
        public int getSectionForPosition(int position) {
	        return getDataSectionForPosition(position);
        }
		
		
	}
}
