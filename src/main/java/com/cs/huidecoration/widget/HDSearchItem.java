/*
 * Shows a grid of text buttons from which the user can pick several options. initLayout sizes the
 * grid to its row count and binds labels through the inner adapter. Each button is paired by
 * position with a code from a parallel list. A tap toggles that code in a selection list shared by
 * all buttons and recolors the button. After each toggle the whole selection goes to the listener
 * set with setListener.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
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

	private GridView gridView;
	private Context context;
	private MyAdapter myAdapter;
	private setSearchListener searchListener;
    /**
     * codeResult is the running selection. initLayout does not clear it, and the listener receives
     * this same list object each time.
     */
    private List<String> codeList = new ArrayList<String>();
    private List<String> codeResult = new ArrayList<String>();
	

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
		LayoutInflater.from(context).inflate(R.layout.decostyle_layout, this);
		gridView = (GridView) findViewById(R.id.gv_decostyle);
		gridView.setBackgroundColor(getResources().getColor(com.talmevan.common.R.color.vffffff));
	}


	/**
	 * iColumn must be positive, since zero throws ArithmeticException. The height in pixels allows
	 * 45 per row plus 15 between rows. For example, 7 items in 3 columns gives i 2 and j 1, so
	 * 3*45 + 2*15 = 165; 6 items give 2*45 + 15 = 105. An empty list gives -15.
	 */
	public void initLayout(int iColumn, List<String> list ,List<String> codelist) {
	    this.codeList = codelist;
		int count = list.size();
		int i = count / iColumn;
		int j = count % iColumn;
		int size = 0;
		if (j > 0) {
			size = (i + 1) * 45 + (i * 15);
		} else {
			size = i * 45 + ((i - 1) * 15);
		}

		// The cast requires the grid's parent in the inflated layout to be a LinearLayout.
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) gridView
				.getLayoutParams();
		p.height = size;
		gridView.setLayoutParams(p);
		gridView.setNumColumns(iColumn);
		myAdapter = new MyAdapter(context, list);
		gridView.setAdapter(myAdapter);

	}

	class MyAdapter extends BaseAdapter {
		private List<String> list;
		private Context context;

		public MyAdapter(Context context, List<String> list) {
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

		@SuppressWarnings("deprecation")
        @Override
		public View getView(int position, View convertView, ViewGroup parent) {

		    // Every call inflates a new item and ignores convertView, so each button starts with
		    // the layout's text color, whatever codeResult holds.
		    final View view = LayoutInflater.from(context).inflate(
                    R.layout.search_item, null);
		    final Button button = (Button) view.findViewById(R.id.btn_search_item);
		    
		    String text = list.get(position);
            // Reads the code at the same position as the label, so codelist needs at least as many
            // entries as the label list.
            final String code = codeList.get(position);
            button.setText(text);
		    
		    OnClickListener vo = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                    case R.id.btn_search_item:
                        onSelect(button,code);
                        break;

                    default:
                        break;
                    }

                }

            };
            button.setOnClickListener(vo);
		   
		    return view;
		}

		/**
		 * Toggles the code. If it is already selected, the button turns gray, the code is removed
		 * and the listener is told; otherwise the button turns green, the code is added and the
		 * listener is told. setListener must be called before any tap, because searchListener is
		 * used without a null check.
		 */
		private void onSelect(Button button,String code) {
		    
		    if(codeResult.size()!=0){
		        for(int i=0;i<codeResult.size();i++){
		            if(codeResult.get(i).equals(code)){
		                button.setTextColor(getResources().getColor(com.talmevan.common.R.color.gray_1));
		                // remove(Object) drops only the first equal entry. The return that follows
		                // keeps the add branch from running.
		                codeResult.remove(code);
		                searchListener.getSearchList(codeResult);
		                return;	
		            }
		        }     
		      }
		    
		   button.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
           codeResult.add(code);
           searchListener.getSearchList(codeResult);
            
        }

	}
	/**
	 * The listener receives the whole current selection after every toggle, not just the changed
	 * code.
	 */
	public interface setSearchListener{
	    
	    public void getSearchList(List<String> codes);
	    
	}
	public void setListener(setSearchListener searchListener){
	    this.searchListener = searchListener;
	}

	
	private void showToast(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
