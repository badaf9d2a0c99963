/*
 * Full-screen popup for picking one of ten fixed renovation phases, with a check mark on the
 * current one. The constructor fills a list with the phase names in a fixed order, so each name's
 * index is its position. A tap on a row dismisses the popup and passes the name and index to the
 * listener set with setPhaseOnClick; the back button only dismisses.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cs.decoration.R;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgressPopupWindow extends PopupWindow {
    private ImageView backImageView;
    private ListView listView;
    private View menuView;
    private Context context;
    
    /**
     * Receives the chosen phase name and its index in the fixed list, 0 to 9.
     */
    public interface SelectPhase {
        public void currentPhase(String phase,int position);
    }
    private SelectPhase selectPhase;

    @SuppressLint("WrongConstant")
    public ProgressPopupWindow(Activity acontext,int currentPhase) {
        super(acontext);
        LayoutInflater inflater = (LayoutInflater) acontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.popupwindow_progress_view, null);
        context = acontext;
        menuView.setBackgroundColor(context.getResources().getColor(
                R.color.vffffff));
        backImageView = (ImageView) menuView.findViewById(R.id.btn_back);
        listView = (ListView) menuView.findViewById(R.id.listview);
        // Order sets the index reported for each phase, from 0 for "前期" to 9 for "入住".
        List<String> list = new ArrayList<String>();
        list.add("前期");
        list.add("设计");
        list.add("拆改");
        list.add("水电");
        list.add("泥工");
        list.add("木工");
        list.add("油漆");
        list.add("完工");
        list.add("软装");
        list.add("入住");
        ProgressAdapter progressAdapter = new ProgressAdapter(acontext,list,currentPhase);
        listView.setAdapter(progressAdapter);

        backImageView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setViewGone();
            }
        });

        this.setContentView(menuView);
        // Fills the screen and takes focus, so keys and touches go to the popup while it is
        // showing.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.setAnimationStyle(R.style.AnimBottom);
        // ARGB colour: black at low alpha, a faint dark tint behind the content.
        ColorDrawable dw = new ColorDrawable(0x20000000);
        this.setBackgroundDrawable(dw);

    }
    /**
     * Adapter over the phase names; selectItem is the index that gets the check mark.
     */
    class ProgressAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;
        private int selectItem;
        
        public ProgressAdapter(Context context,List<String> list,int selectItem){
            this.context = context;
            this.list = list;
            this.selectItem = selectItem;
        }
        
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView; with ten rows the cost
            // stays small.
            View view = LayoutInflater.from(context).inflate(R.layout.popup_progress_view, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_select);
            TextView textView = (TextView) view.findViewById(R.id.tv_select);
            textView.setText(list.get(position));
            if(position == selectItem){
               imageView.setVisibility(View.VISIBLE); 
            }else{
                imageView.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling the listener, so the popup is already closing when
                    // the choice is handled.
                    setViewGone();
                        if(selectPhase != null){
                            selectPhase.currentPhase(list.get(position),position);
                        }
                }
            });
            return view;
        }

    }
    /**
     * Closes the soft keyboard before dismissing, so it does not stay open over the screen below.
     */
    public void setViewGone() {
        SoftInputUtil.closeSoftInput(context);
        dismiss();
    }

    /**
     * A null listener is allowed; row taps then only dismiss.
     */
    public void setPhaseOnClick(SelectPhase l) {
        selectPhase = l;
    }
}
