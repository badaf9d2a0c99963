/*
 * Paging base for DataListAdapter that keeps a URL, request parameters, a page size and an offset
 * equal to the number of loaded items, so appendData moves the offset forward and clearData sets
 * it back to 0.
 */
package com.talmevan.common.swipeRefresh;

import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页的DataListAdapter
 * @param <E>
 */
public abstract class LimitOffsetDataListAdapter<E> extends DataListAdapter<E> {
	private String mUrl;
	private HashMap<String, String> mParams;
	private int mOffset;
	private int mLimit;

	public LimitOffsetDataListAdapter(String url,
	        HashMap<String, String> params, int limit) {
		mUrl = url;
		mParams = params;
		mLimit = limit;
	}

	public void setParams(HashMap<String, String> params) {
		mParams = params;
	}

	public void setUrl(String url) {
		mUrl = url;
	}
	
	@Override
	public DataListResults<E> loadData(boolean reload) {
		return null;
	}

	/**
	 * 从结果jsonObject中获取总数count
	 * 
	 * @param jsonResult
	 * @return
	 * @throws JSONException
	 */
	protected int getListMaxCount(JSONObject jsonResult) throws JSONException {
		// optInt yields 0 when the key is missing or not numeric.
		return jsonResult.optInt("count");
	}

	protected Collection<E> getListDataFromResult(JSONObject jsonResult) {
		String listJsonStr = jsonResult.optString("list");
		if (!TextUtils.isEmpty(listJsonStr)) {
			// The cast holds only when the concrete class directly extends this one with a type
			// argument.
			Type superClass = getClass().getGenericSuperclass();
			Type t = ((ParameterizedType) superClass)
					.getActualTypeArguments()[0];
		}
		return null;
	}

	protected Collection<E> getHeaderDataFromResult(JSONObject jsonResult) {
		return null;
	}

	protected Collection<E> getFooterDataFromResult(JSONObject jsonResult) {
		return null;
	}

	@Override
	public void appendData(Collection<E> values) {
		super.appendData(values);
		// Example: 20 items, then a page of 20 more, gives an offset of 40.
		mOffset = getDataList().size();
	}

	@Override
	public void clearData() {
		super.clearData();
		mOffset = 0;
	}
}
