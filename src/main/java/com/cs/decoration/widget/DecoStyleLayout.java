/*
 * Shows the style choices from the SearchPF dictionary entry "style" in a grid and lets the user
 * pick up to four. findViews inflates the layout, fixes the grid height from the item count and
 * binds MyAdapter to the style array. The picks live in decostyles: setDecoStyle adds preset
 * picks, getView marks them, and onSelect toggles one and passes the list to the
 * setDecoStyleListener. A listener must be set before the first tap, because onSelect calls it
 * without a check.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.util.SearchPF;

import java.util.ArrayList;
import java.util.List;

public class DecoStyleLayout extends LinearLayout {
    private Context context;
    private GridView gridView;
    private MyAdapter myAdapter;
    private List<String> decostyles = new ArrayList<String>();
    /**
     * Number of columns used by the height formula. findViews runs in the constructor, so the
     * value it uses is the default 2.
     */
    private int selectNum = 2;

    public DecoStyleLayout(Context context) {
        super(context);
        this.context=context;
        findViews();
    }

    public DecoStyleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        findViews();
    }

    private void findViews() {
        LayoutInflater.from(context).inflate(R.layout.decostyle_layout, this);
        gridView = (GridView) findViewById(R.id.gv_decostyle);
        String[] styles=SearchPF.getInstance().getDictionaryString("style");
        int length=styles.length;
        //控制gridview高度
        int itemWidth=10,itemHeight=40,height=0;
        int line=length/selectNum;
        height=itemWidth*(line-1)+itemHeight*line;
        int a=length%selectNum;
        if(a>0){
            height=itemWidth*line+itemHeight*(line+1);
        }
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        linearParams.height = height;
        gridView.setLayoutParams(linearParams);

        myAdapter = new MyAdapter(context,styles);
        gridView.setAdapter(myAdapter);
    }

    public void setDecoStyle(List<String> decoStyleList,int selectN) {
        // Adds to the current picks instead of replacing them, then redraws so the given styles
        // show as selected.
        decostyles.addAll(decoStyleList);
        this.selectNum = selectN;
        myAdapter.notifyDataSetChanged();
    }

    class MyAdapter extends BaseAdapter {
        private Context context;
        private String[] list;

        public MyAdapter(Context context,String[] list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated for each position. A style not found in decostyles keeps
            // the icon background from the layout, and matching is by string equality.
            View view = LayoutInflater.from(context).inflate(R.layout.decostyle_gridview_item, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.iv_decostyle);
            TextView textView = (TextView) view.findViewById(R.id.tv_decostyle);
            final String decostyle = list[position];
            textView.setText(decostyle);
            for (int i = 0; i < decostyles.size(); i++) {
                if (decostyles.get(i).equals(decostyle)) {
                    imageView.setBackgroundResource(R.drawable.select_dec);
                }
            }
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_decostyle:
                            onSelect(imageView, decostyle);
                            break;
                        case R.id.iv_decostyle:
                            onSelect(imageView, decostyle);
                            break;
                    }
                }
            };
            imageView.setOnClickListener(listener);
            textView.setOnClickListener(listener);
            return view;
        }
        /**
         * Toggles one style: a picked style is removed and its icon reset, and an unpicked one is
         * added while fewer than four are picked. With four picked, tapping a fifth only shows the
         * toast. The listener gets the live decostyles list after each tap, even when nothing
         * changed.
         */
        private void onSelect(ImageView imageView, String decostyle) {
            if (decostyles.size() != 0) {
                for (int i = 0; i < decostyles.size(); i++) {
                    if (decostyles.get(i).equals(decostyle)) {
                        imageView.setBackgroundResource(R.drawable.unselect_dec);
                        // Returns right after removing, so the loop does not continue over the
                        // shortened list.
                        decostyles.remove(decostyle);
                        decoStyleListener.getDecoStyle(decostyles);
                        return;
                    } 
                }
                if (decostyles.size() < 4) {
                    imageView.setBackgroundResource(R.drawable.select_dec);
                    decostyles.add(decostyle);
                } else {
                    showToast("最多选四个擅长风格");
                }
            } else {
                imageView.setBackgroundResource(R.drawable.select_dec);
                decostyles.add(decostyle);
            }
            decoStyleListener.getDecoStyle(decostyles);
        }
    }
    private setDecoStyleListener decoStyleListener;

    public interface setDecoStyleListener {
        public void getDecoStyle(List<String> dstyles);
    }

    public void setListener(setDecoStyleListener listener) {
        decoStyleListener = listener;
    }
    private  void showToast(CharSequence text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
