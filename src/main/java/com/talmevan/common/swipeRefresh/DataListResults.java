/*
 * Plain result holder that loadData returns and DataListLayout reads.
 */
package com.talmevan.common.swipeRefresh;

import java.util.Collection;

public class DataListResults<E> {
	public Collection<E> values;
	public int statusCode;
	public int count;
	public boolean noMoreItem;
	public String errorMsg;
}
