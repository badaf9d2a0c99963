/*
 * Draws each project as a ProjectInfoItemView, reusing the recycled view when the list passes one.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.ProjectInfoData;
import com.cs.decoration.widget.ProjectInfoItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class UiProjectListAdapter extends SunnyListBaseAdapter {

    public UiProjectListAdapter(final Context context, final List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View listView, final ViewGroup parent) {
        // A recycled view must be a ProjectInfoItemView, and every list element a ProjectInfoData,
        // or the casts fail.
        if (listView == null) {
            listView = new ProjectInfoItemView(mContext);
        }
        final ProjectInfoData projectInfoData = (ProjectInfoData) mList.get(position);
        ((ProjectInfoItemView) listView).setData(projectInfoData);

        return listView;
    }
}
