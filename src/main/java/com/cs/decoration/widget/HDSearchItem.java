/*
 * Multi-select grid of option buttons. initLayout sizes a GridView to fit all rows and fills it
 * through an inner adapter that shows the label list and ties each position to the code at the
 * same position of a parallel code list. Tapping a button toggles its code in codeResult and hands
 * that list to the listener. initSelect supplies a string of preselected codes, which are folded
 * into codeResult as their buttons are drawn. CancelSelect clears the selection and redraws, and
 * it needs initLayout to have run first, since the adapter is created there.
 */
package com.cs.decoration.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cs.decoration.R;

import java.util.ArrayList;
import java.util.List;

public class HDSearchItem extends LinearLayout {
    private Context context;
    /**
     * Parallel to the labels; it must hold an entry for every label position.
     */
    private List<String> codeList = new ArrayList<String>();
    /**
     * Selected codes in the order they were added; the listener receives this same list instance
     * each time.
     */
    private List<String> codeResult = new ArrayList<String>();
    private GridView gridView;
    private MyAdapter myAdapter;
    /**
     * A code counts as preselected when it occurs anywhere inside this string as a substring.
     */
    private String selectCode;
    /**
     * Codes already folded in from selectCode, so each one is added at most once while getView
     * runs repeatedly; a preset code deselected by a tap is not added back on redraw.
     */
    private List<String> presetCodes = new ArrayList<String>();
    private setSearchListener searchListener;

    public HDSearchItem(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    public HDSearchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    private void findViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.decostyle_layout, this);
        gridView = (GridView) findViewById(R.id.gv_decostyle);
        gridView.setBackgroundColor(getResources().getColor(R.color.vffffff));
    }

    public void initLayout(int columns, List<String> selectValue, List<String> code) {

        this.codeList = code;
        int lenth = selectValue.size();
        // With density 2, div is 22 and pix is 60. Seven labels in 3 columns give chu 2 and yu 1,
        // so height = 120+44+60 = 224, which is three rows and two gaps. Six labels give chu 2 and
        // yu 0, so height = 120+22 = 142.
        int chu = lenth / columns;
        int yu = lenth % columns;
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel.
        int div = (int) (11.0f * scale + 0.5f);// 行间距
        int pix = (int) (30.0f * scale + 0.5f); // 行高
        int pixh;
        if (yu > 0) {
            pixh = chu * pix + (chu) * div + pix;
        } else {
            pixh = chu * pix + (chu - 1) * div;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView
                .getLayoutParams();
        params.height = pixh;
        gridView.setLayoutParams(params);
        gridView.setNumColumns(columns);
        myAdapter = new MyAdapter(context, selectValue);
        gridView.setAdapter(myAdapter);
    }

    public void initSelect(String select) {
        selectCode = select;
        // Clearing presetCodes lets codes from the new string be picked up again; codeResult is
        // kept, so earlier taps stay selected.
        presetCodes.clear();
    }

    public void CancelSelect() {
        selectCode = null;
        presetCodes.clear();
        codeResult.clear();
        // The redraw rebuilds every button in its default style, so codes that are no longer
        // selected lose their highlight.
        myAdapter.notifyDataSetChanged();
    }

    public void setListener(setSearchListener setsearchlistener) {
        searchListener = setsearchlistener;
    }

    public interface setSearchListener {
        public void getSearchList(List<String> searchList);
    }

    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;

        public MyAdapter(Context context, List<String> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh layout is inflated on every call instead of reusing convertView, so each
            // button starts in the default style and only selected codes are recolored.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_item, null);
            final Button button = (Button) convertView.findViewById(R.id.btn_search_item);
            final String str = list.get(position);
            final String code = codeList.get(position);
            button.setText(str);

            View.OnClickListener vo = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btn_search_item:
                            onSelect(button, code);
                            break;
                    }
                }
            };
            button.setOnClickListener(vo);

            if (selectCode != null && selectCode.contains(code) && !presetCodes.contains(code)) {
                presetCodes.add(code);
                // Preselected codes enter codeResult lazily, only as their buttons are first drawn.
                if (!codeResult.contains(code)) {
                    codeResult.add(code);
                }
            }
            if (codeResult.contains(code)) {
                button.setTextColor(getResources().getColor(R.color.vffffff));
                button.setBackground(context.getResources().getDrawable(R.drawable.btn_search_green));
            }
            return convertView;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        private void onSelect(Button button, String code) {
            // If the code is already selected, it is greyed, removed and reported. Otherwise it
            // turns green, is appended and reported. searchListener must be set before the first
            // tap.
            if (codeResult.size() != 0) {
                for (int i = 0; i < codeResult.size(); i++) {
                    if (codeResult.get(i).equals(code)) {
                        button.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
                        button.setBackground(context.getResources().getDrawable(R.drawable.btn_search_gray));
                        // Removes by value, the first equal string, not by index.
                        codeResult.remove(code);
                        searchListener.getSearchList(codeResult);
                        return;
                    }
                }
            }
            button.setTextColor(getResources().getColor(R.color.vffffff));
            button.setBackground(context.getResources().getDrawable(R.drawable.btn_search_green));
            codeResult.add(code);
            searchListener.getSearchList(codeResult);
        }
    }

    private void showToast(CharSequence toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
}
