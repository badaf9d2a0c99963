/*
 * Shows the "style" dictionary entries from SearchPF as a grid in which the user toggles styles on
 * and off, keeping the chosen ones in decostyles. findViews sizes the grid and installs MyAdapter
 * at construction, and setDecoStyle can later preload choices, change the limit and redraw. Each
 * click goes through MyAdapter.onSelect, which edits the shared decostyles list and passes it to
 * the listener from setListener, so setListener must be called before the first click.
 */
package com.cs.huidecoration.widget;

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
import com.cs.huidecoration.util.SearchPF;

import java.util.ArrayList;
import java.util.List;

public class DecoStyleLayout extends LinearLayout{

	private GridView gridView ;  //风格网格控件
	private MyAdapter myAdapter;  //适配器
	/**
	 * Shared by the outer class and MyAdapter: getView reads it to mark tiles, and onSelect adds
	 * and removes entries.
	 */
	private List<String> decostyles = new ArrayList<String>(); //已选风格
	private Context context;
	/**
	 * Upper bound on chosen styles, and also the items-per-row divisor for the grid height;
	 * findViews runs in the constructor with the default 2, so a later setDecoStyle changes the
	 * limit but not the height.
	 */
	private int selectNum = 2;
	private setDecoStyleListener decoStyleListener; 

	public DecoStyleLayout(Context context) {
		super(context);
		this.context = context;
		findViews();
	}
	public DecoStyleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}
	private void findViews(){
		LayoutInflater.from(context).inflate(R.layout.decostyle_layout, this);
		gridView = (GridView)findViewById(R.id.gv_decostyle);
		String[] str = SearchPF.getInstance().getDictionaryString("style");		
		int lenth = str.length;
		// chu is the number of full rows and yu the leftover items, with 40 px per row and 10 px
		// between rows. For 5 styles: chu=2, yu=1, height=3*40+2*10=140; for 4 styles: chu=2,
		// yu=0, height=2*40+1*10=90.
		int chu = lenth / selectNum;
		int yu = lenth % selectNum;
		int height;
		if (yu > 0) {
			height =  (chu+1) *40 + chu*10 ;
		}else {
			height = chu*40 + (chu-1)*10;
		}
		// The cast needs the grid's parent in decostyle_layout to be a LinearLayout.
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)gridView.getLayoutParams();
		p.height=height;
		gridView.setLayoutParams(p);
		myAdapter= new MyAdapter(context,str);
		gridView.setAdapter(myAdapter);
		
	}
	
	/**
	 * Appends to the current selection without clearing it, so repeated calls can add the same
	 * style twice; the notify redraws every tile with the new marks.
	 */
	public void setDecoStyle(List<String> decoStyleList,int selectNum){
		decostyles.addAll(decoStyleList);		
		this.selectNum=selectNum;
		myAdapter.notifyDataSetChanged();			
	}
	

	public void setListener(setDecoStyleListener listener){
		decoStyleListener = listener;		
	}

	public interface setDecoStyleListener{
		void getDecoStyle(List<String> decoStyles);
	}
	private void showToast(CharSequence text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	class MyAdapter extends BaseAdapter{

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
			View view = LayoutInflater.from(context).inflate(R.layout.decostyle_gridview_item, null);	
			final ImageView imageView = (ImageView) view.findViewById(R.id.iv_decostyle);
			TextView textView = (TextView)view.findViewById(R.id.tv_decostyle);
			final String decostyle = list[position];
			textView.setText(decostyle);
			// Only sets the selected background; unselected tiles keep whatever background the
			// item layout gives them.
			for (int i = 0; i < decostyles.size(); i++) {
				if (decostyles.get(i).equals(decostyle)) {
					imageView.setBackgroundResource(R.drawable.select_dec);
				}
			}
			// Tapping either the icon or the label toggles the same style.
			OnClickListener vo = new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.iv_decostyle:
						onSelect(imageView, decostyle);
                        break;
					case R.id.tv_decostyle:
						onSelect(imageView, decostyle);
                        break;
					default:
						break;
					}
    
				}
			};
			imageView.setOnClickListener(vo);
			textView.setOnClickListener(vo);
			return view;
		}
		/**
		 * An empty list takes the style. A style already chosen is removed (first equal entry) and
		 * reported. An unchosen style is added only while the list is under selectNum; otherwise a
		 * toast shows and the list stays unchanged. Every path passes the live decostyles list to
		 * the listener, not a copy.
		 */
		private void onSelect(ImageView imageView,String decostyle){
			if (decostyles.size() == 0 ) {
				imageView.setBackgroundResource(R.drawable.select_dec);
				decostyles.add(decostyle);
			}else {
                boolean isHas = false;
                for (int i = 0; i < decostyles.size(); i++) {
					if (decostyles.get(i).equals(decostyle)) {
						isHas = true;
						break;
					}
				}
                if (isHas) {
                	imageView.setBackgroundResource(R.drawable.unselect_dec);
    				decostyles.remove(decostyle);
    				decoStyleListener.getDecoStyle(decostyles);
					return;
				}else {
					if (decostyles.size() < selectNum ) {
						imageView.setBackgroundResource(R.drawable.select_dec);
						decostyles.add(decostyle);
					}else {
						showToast("最多选两个擅长风格");
					}
				}
			}
			decoStyleListener.getDecoStyle(decostyles);
		}

	}
	

}
