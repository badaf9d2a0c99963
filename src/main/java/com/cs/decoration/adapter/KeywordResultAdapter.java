/*
 * Base adapter for one kind of keyword search result, paged. It keeps its own row list, filled at
 * construction and changed only by SetData, which appends a page, and ClearData. Subclasses supply
 * getView and read searchValue.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results of one kind, page by page; each subclass builds its rows with the keyword coloured.
 */
public abstract class KeywordResultAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final String searchValue;
    protected final List<T> list = new ArrayList<T>();

    protected KeywordResultAdapter(Context context, List<T> list, String searchValue) {
        this.context = context;
        this.searchValue = searchValue;
        if (list != null) {
            // The rows are copied into this adapter's own list, so later changes to the caller's
            // list do not reach the view; a null list starts it empty.
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable once rows are cleared.
        return position;
    }

    /**
     * Appends one page of results.
     */
    public void SetData(List<T> list) {
        // Unlike the constructor, this does not accept null: addAll throws on a null list.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the rows and notifies the view, so it never lays out rows that are gone.
     */
    public void ClearData() {
        list.clear();
        notifyDataSetChanged();
    }
}
