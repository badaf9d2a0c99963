/*
 * Runs a search screen: on launch it reads an optional category, asks the server for hot search
 * words, and fills three grids with saved history, hot words and selectable type filters. A search
 * can start from the search icon, the Enter key, or a tap on a history or hot word. Each one calls
 * getSearchData with the keyword and the selected types. The result is split into six sections;
 * each shows at most three items and, when its count passes three, a "more" row that opens a
 * dedicated result screen for that section. The searchValue, typeList and cate fields are shared
 * by the listeners, the adapters and both requests.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.ActListData;
import com.cs.decoration.data.DynamicListData;
import com.cs.decoration.data.GlobalData;
import com.cs.decoration.data.GuideListData;
import com.cs.decoration.data.HotListData;
import com.cs.decoration.data.HotSearchData;
import com.cs.decoration.data.PicListData;
import com.cs.decoration.data.PromListData;
import com.cs.decoration.data.SearchTypesData;
import com.cs.decoration.data.UserListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.GrideViewForScrollView;
import com.cs.decoration.widget.HDynamicItemView;
import com.cs.decoration.widget.HGuideItemView;
import com.cs.decoration.widget.HPicItemView;
import com.cs.decoration.widget.HUserItemView;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchLiveActivity extends RootActivity {
	/**
	 * Opens the screen with no extras, so initViews leaves cate at its default "proj".
	 */
	public static void show(Context context) {
		IntentUtil.redirect(context, SearchLiveActivity.class, false, null);
	}
	
	/**
	 * Stores initValue under the "cate" key. initViews reads it back, and getNetData sends it to
	 * the hot-search request.
	 */
	public static void show(Context context, String initValue) {
		Bundle bundle = new Bundle();
		bundle.putString("cate", initValue);
		IntentUtil.redirect(context, SearchLiveActivity.class, false, bundle);
	}
	
	private ImageView backImageView;
	private ImageView searchImageView;
	private EditText inputEditText;
	private TextView moreUserTextView;
	private TextView moreStrategyTextView;
	private TextView moreInspirationTextView;
	private TextView moreMallTextView;
	private TextView moreActTextView;
	private TextView moreDynamicTextView;
	private RelativeLayout moreUserRelativeLayout;
	private RelativeLayout moreDynamicRelativeLayout;
	private RelativeLayout moreStrategyRelativeLayout;
	private RelativeLayout moreInspirationRelativeLayout;
	private RelativeLayout moreMallRelativeLayout;
	private RelativeLayout moreActRelativeLayout;
	private LinearLayout searchStrategyLayout;
	private LinearLayout searchInspirationLayout;
	private LinearLayout searchMallLinearLayout;
	private LinearLayout searchActLinearLayout;
	private LinearLayout searchUserLayout;
	private LinearLayout searchDynamicLayout;
	private LinearLayout dynamicListLayout;
	private LinearLayout strategyListLayout;
	private LinearLayout inspirationListLayout;
	private LinearLayout mallLinearLayout;
	private LinearLayout actListLayout;
	private LinearLayout userListLayout;
	private LinearLayout searchHotLayout;
	private LinearLayout noMessageLayout;
	private LinearLayout noMoreLayout;
	private GrideViewForScrollView gridView;
	private GrideViewForScrollView recordScrollView;
	private GrideViewForScrollView typeScrollView;
	private TextView recordTextView;
	private TextView typeTextView;
	/**
	 * Holds the last submitted keyword, set by the search icon, the Enter key or a tapped word.
	 * The "more" rows pass it to the next screen, and it is null until the first search.
	 */
	private String searchValue;
	/**
	 * Default category for the hot-search request; initViews replaces it whenever the launching
	 * intent carries any extras.
	 */
	private String cate = "proj";
	/**
	 * The order matters: findViews must fill the fields before initViews and addListeners use
	 * them. getNetData runs last, so the request sees the final cate value.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_live);
		findViews();
		initViews();
		addListeners();
		getNetData();
	}
	/**
	 * Keys of the type chips the user has selected, in the order they were selected. TypeAdapter
	 * toggles them, and getSearchData joins them with commas, sending "all" when the list is
	 * empty.
	 */
	private List<String> typeList = new ArrayList<String>();
	/**
	 * Binds every view field once; all other methods assume these references are non-null.
	 */
	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		searchImageView = (ImageView) findViewById(R.id.iv_search);
		inputEditText = (EditText) findViewById(R.id.et_search_input);
		moreUserTextView = (TextView) findViewById(R.id.tv_more_user);
		moreStrategyTextView = (TextView) findViewById(R.id.tv_strategy_more);
		moreInspirationTextView = (TextView) findViewById(R.id.tv_inspiration_more);
		moreMallTextView = (TextView) findViewById(R.id.tv_mall_more);
		moreActTextView = (TextView) findViewById(R.id.tv_act_more);
		recordTextView = (TextView) findViewById(R.id.tv_record);
		typeTextView = (TextView) findViewById(R.id.tv_type);
		moreUserRelativeLayout = (RelativeLayout) findViewById(R.id.rl_more_user);
		moreDynamicRelativeLayout = (RelativeLayout) findViewById(R.id.rl_dynamic_more);
		moreStrategyRelativeLayout = (RelativeLayout) findViewById(R.id.rl_strategy_more);
		moreInspirationRelativeLayout = (RelativeLayout) findViewById(R.id.rl_inspiration_more);
		moreMallRelativeLayout = (RelativeLayout) findViewById(R.id.rl_mall_more);
		moreActRelativeLayout = (RelativeLayout) findViewById(R.id.rl_act_more);
		searchStrategyLayout = (LinearLayout) findViewById(R.id.ll_strategy_search);
		searchInspirationLayout = (LinearLayout) findViewById(R.id.ll_inspiration_search);
		searchMallLinearLayout = (LinearLayout) findViewById(R.id.ll_mall_search);
		searchActLinearLayout = (LinearLayout) findViewById(R.id.ll_act_search);
		searchHotLayout = (LinearLayout) findViewById(R.id.ll_hot_search);
		searchUserLayout = (LinearLayout) findViewById(R.id.ll_search_user);
		gridView = (GrideViewForScrollView) findViewById(R.id.gv_decostyle);
		recordScrollView = (GrideViewForScrollView) findViewById(R.id.gv_record);
		typeScrollView = (GrideViewForScrollView) findViewById(R.id.gv_type);
		gridView.setBackgroundColor(getResources().getColor(R.color.vffffff));
		moreDynamicTextView = (TextView) findViewById(R.id.tv_dynamic_more);
		searchDynamicLayout = (LinearLayout) findViewById(R.id.ll_dynamic_search);
		userListLayout = (LinearLayout) findViewById(R.id.ll_user_list);
		dynamicListLayout = (LinearLayout) findViewById(R.id.ll_dynamic_list);
		strategyListLayout = (LinearLayout) findViewById(R.id.ll_strategy_list);
		actListLayout = (LinearLayout) findViewById(R.id.ll_act_list);
		inspirationListLayout = (LinearLayout) findViewById(R.id.ll_inspiration_list);
		mallLinearLayout = (LinearLayout) findViewById(R.id.ll_mall_list);
		noMessageLayout = (LinearLayout) findViewById(R.id.ll_message_no);
		noMoreLayout = (LinearLayout) findViewById(R.id.ll_no_more);
	}

	/**
	 * Reads cate only when the intent has an extras bundle. A "guide" category also changes the
	 * input hint.
	 */
	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			cate = getIntent().getStringExtra("cate");
		}
		if(cate.equals("guide")) {
			inputEditText.setHint("搜索攻略");
		}
	}
	/**
	 * One click listener serves the back button, the search icon and all six "more" rows, and
	 * dispatches on the view id.
	 */
	private void addListeners() {
		OnClickListener clickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				// The trimmed input is saved to the search history before the keyboard closes and
				// the search runs. Empty input is ignored silently here, while the Enter key shows
				// a toast.
				case R.id.iv_search:
					searchValue = inputEditText.getText().toString().trim();
					if(!searchValue.equals("")) {
						SearchPF.getInstance().setSearchData(searchValue);
						SoftInputUtil.closeSoftInput(SearchLiveActivity.this);
						getSearchData(searchValue);
					}
					break;
				// Each "more" row opens the full result screen for its own section with the
				// current searchValue.
				case R.id.rl_dynamic_more:
					SearchDynamicResultActivity.show(SearchLiveActivity.this, searchValue);
					break;
				case R.id.rl_inspiration_more:
					SearchPicResultActivity.show(SearchLiveActivity.this, searchValue);
					break;
				case R.id.rl_mall_more:
					SearchPromResultActivity.show(SearchLiveActivity.this, searchValue);
					break;
				case R.id.rl_act_more:
					SearchActResultActivity.show(SearchLiveActivity.this, searchValue);
					break;
				case R.id.rl_strategy_more:
					SearchGuideResultActivity.show(SearchLiveActivity.this, searchValue);
					break;
				case R.id.rl_more_user:
					SearchUserResultActivity.show(SearchLiveActivity.this, searchValue);
					break;
				}
			}
		};
		backImageView.setOnClickListener(clickListener);
		searchImageView.setOnClickListener(clickListener);
		moreUserRelativeLayout.setOnClickListener(clickListener);
		moreDynamicRelativeLayout.setOnClickListener(clickListener);
		moreStrategyRelativeLayout.setOnClickListener(clickListener);
		moreInspirationRelativeLayout.setOnClickListener(clickListener);
		moreMallRelativeLayout.setOnClickListener(clickListener);
		moreActRelativeLayout.setOnClickListener(clickListener);
		// Only clearing the input reacts here; typing text does not start a search.
		inputEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String value = inputEditText.getText().toString().trim();
				if(value.equals("")){
					searchHotLayout.setVisibility(View.VISIBLE);
					searchUserLayout.setVisibility(View.GONE);
					searchDynamicLayout.setVisibility(View.GONE);
					searchStrategyLayout.setVisibility(View.GONE);
					searchInspirationLayout.setVisibility(View.GONE);
					searchMallLinearLayout.setVisibility(View.GONE);
					searchActLinearLayout.setVisibility(View.GONE);
					noMoreLayout.setVisibility(View.GONE);
					noMessageLayout.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Handles the Enter key on the input with the same steps as the search icon. Unlike the
		// icon, empty input shows a toast.
		inputEditText.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					searchValue = inputEditText.getText().toString().trim();
					if(!searchValue.equals("")) {
					SoftInputUtil.closeSoftInput(SearchLiveActivity.this);
					SearchPF.getInstance().setSearchData(searchValue);
					getSearchData(searchValue);
					}else {
						showToast("搜索的内容不能为空");
					}
				}
				// Returning false leaves the key event unconsumed, so the EditText still gets its
				// default handling.
				return false;
			}
		});
	}

	/**
	 * Requests hot searches for cate. On success it fills the history grid, the hot-word grid and
	 * the type grid; on failure it only shows a toast.
	 */
	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("cate", cate);
		
		HttpDataManager.getInstance().getHotSearch(params, new HotSearchData(), new NetDataResult() {
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void success(NetReponseData data, JSONObject response) {
				// History is read from SearchPF when the response arrives. If there are no
				// entries, the history label and grid are hidden.
				if(SearchPF.getInstance().getSearchData().size() > 0) {
					MyAdapter recordAdapter = new MyAdapter(SearchLiveActivity.this, SearchPF.getInstance().getSearchData());
					recordScrollView.setAdapter(recordAdapter);
					recordTextView.setVisibility(View.VISIBLE);
					recordScrollView.setVisibility(View.VISIBLE);
				}else {
					recordTextView.setVisibility(View.GONE);
					recordScrollView.setVisibility(View.GONE);
				}
				// The cast holds because the request was made with a new HotSearchData as its
				// result holder.
				HotSearchData hotSearchData = (HotSearchData) data;
				// Only the searchWord of each hot entry is kept, so MyAdapter can show plain
				// strings.
				List<String> list = new ArrayList<String>();
				List<HotListData> hotListDatas = hotSearchData.hotListDatas;
				for(int i = 0; i < hotListDatas.size(); i++) {
					list.add(hotListDatas.get(i).searchWord);
				}
				MyAdapter myAdapter = new MyAdapter(SearchLiveActivity.this, list);
				gridView.setAdapter(myAdapter);
				// The type label and grid appear only when the server returns at least one type,
				// so an empty list hides both.
				if(hotSearchData.searchTypesDatas.size() > 0) {
					TypeAdapter typeAdapter = new TypeAdapter(SearchLiveActivity.this, hotSearchData.searchTypesDatas);
					typeScrollView.setAdapter(typeAdapter);
					typeTextView.setVisibility(View.VISIBLE);
					typeScrollView.setVisibility(View.VISIBLE);
				}else {
					typeTextView.setVisibility(View.GONE);
					typeScrollView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void failed(int startCode) {
				// A failed request only shows a toast; the grids keep whatever they had before.
				showToast(getString(R.string.net_error));
			}
			
			@Override
			public void error(String errorCode, NetReponseErrorData data) {
				// Shows the server's error message, taken from the mContent field of the error
				// data.
				showToast(data.mContent);
			}
		});
	}
	
	/**
	 * Short toast shown with this activity as the context.
	 */
	private void showToast(CharSequence value) {
		Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Public, and the parameter shadows the searchValue field, so the request uses the argument.
	 * Type example: typeList holding "k1" and "k2" gives type "k1,k2"; an empty typeList gives
	 * "all".
	 */
	public void getSearchData(String searchValue) {
		String type;
		if(typeList.size() == 0){
			type = "all";
		}else {
			type = typeList.get(0);
			for(int i = 1; i < typeList.size(); i++) {
				type = type + "," + typeList.get(i);
			}
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("keyword", searchValue);
		params.put("type", type);
		
		// Sends the keyword and the type to the global search request. Success rebuilds every
		// result section from the returned counts and lists.
		HttpDataManager.getInstance().getGlobal(params, new GlobalData(), new NetDataResult() {
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void success(NetReponseData data, JSONObject response) {
				// The hot-word area is hidden only once results arrive, so a failed search leaves
				// it in place.
				searchHotLayout.setVisibility(View.GONE);
				GlobalData globalData = (GlobalData) data;
				// All six lists are cleared first, so a repeated search replaces the earlier
				// results instead of adding to them.
				dynamicListLayout.removeAllViews();
				strategyListLayout.removeAllViews();
				userListLayout.removeAllViews();
				inspirationListLayout.removeAllViews();
				mallLinearLayout.removeAllViews();
				actListLayout.removeAllViews();
				// Each section follows the same rule. A count above zero shows the section, and a
				// count above three also shows the "more" row with that count. Example:
				// dynamicCount 10 with 5 list entries gives the text 约10条 and three item views. A
				// count of 2 hides the "more" row and shows up to two items.
				if(globalData.dynamicCount > 0) {
					if(globalData.dynamicCount > 3) {
						moreDynamicTextView.setText("约"+globalData.dynamicCount+"条");
						moreDynamicRelativeLayout.setVisibility(View.VISIBLE);
					}else {
						moreDynamicRelativeLayout.setVisibility(View.GONE);
					}
					// The number of items drawn is the list size capped at three, not the count.
					// With a count of 10 but only 2 entries, just two views are added.
					int size = globalData.dynamicListDatas.size();
					if(size > 3) {
						size = 3;
					}
					for(int i = 0; i < size; i++) {
						HDynamicItemView hDynamicItemView = new HDynamicItemView(SearchLiveActivity.this);
						DynamicListData dynamicListData = globalData.dynamicListDatas.get(i);
						hDynamicItemView.SetData(dynamicListData, searchValue);
						dynamicListLayout.addView(hDynamicItemView);
					}
					searchDynamicLayout.setVisibility(View.VISIBLE);
				}else {
					searchDynamicLayout.setVisibility(View.GONE);
				}
				// Picture section, drawn with HPicItemView under the same three-item limit.
				if(globalData.picCount > 0) {
					if(globalData.picCount > 3) {
						moreInspirationTextView.setText("约"+globalData.picCount+"条");
						moreInspirationRelativeLayout.setVisibility(View.VISIBLE);
					}else {
						moreInspirationRelativeLayout.setVisibility(View.GONE);
					}
					int size = globalData.PicListDatas.size();
					if(size > 3) {
						size = 3;
					}
					for(int i = 0; i < size; i++) {
						HPicItemView hPicItemView = new HPicItemView(SearchLiveActivity.this);
						PicListData picListData = globalData.PicListDatas.get(i);
						hPicItemView.SetData(picListData, searchValue);
						inspirationListLayout.addView(hPicItemView);
					}
					searchInspirationLayout.setVisibility(View.VISIBLE);
				}else {
					searchInspirationLayout.setVisibility(View.GONE);
				}
				// The promotion section reuses HDynamicItemView, passing PromListData to SetData.
				if(globalData.promCount > 0) {
					if(globalData.promCount > 3) {
						moreMallTextView.setText("约"+globalData.promCount+"条");
						moreMallRelativeLayout.setVisibility(View.VISIBLE);
					}else {
						moreMallRelativeLayout.setVisibility(View.GONE);
					}
					int size = globalData.promListDatas.size();
					if(size > 3) {
						size = 3;
					}
					for(int i = 0; i < size; i++) {
						HDynamicItemView hDynamicItemView = new HDynamicItemView(SearchLiveActivity.this);
						PromListData promlistData = globalData.promListDatas.get(i);
						hDynamicItemView.SetData(promlistData, searchValue);
						mallLinearLayout.addView(hDynamicItemView);
					}
					searchMallLinearLayout.setVisibility(View.VISIBLE);
				}else {
					searchMallLinearLayout.setVisibility(View.GONE);
				}
				// The activity section also uses HDynamicItemView, passing ActListData.
				if(globalData.actCount > 0) {
					if(globalData.actCount > 3) {
						moreActTextView.setText("约"+globalData.actCount+"条");
						moreActRelativeLayout.setVisibility(View.VISIBLE);
					}else {
						moreActRelativeLayout.setVisibility(View.GONE);
					}
					int size = globalData.actListDatas.size();
					if(size > 3) {
						size = 3;
					}
					for(int i = 0; i < size; i++) {
						HDynamicItemView hActItemView = new HDynamicItemView(SearchLiveActivity.this);
						ActListData actListData = globalData.actListDatas.get(i);
						hActItemView.SetData(actListData, searchValue);
						actListLayout.addView(hActItemView);
					}
					searchActLinearLayout.setVisibility(View.VISIBLE);
				}else {
					searchActLinearLayout.setVisibility(View.GONE);
				}
				// The guide section is drawn with HGuideItemView and fills the strategy layout.
				if(globalData.guideCount > 0) {
					if(globalData.guideCount > 3) {
						moreStrategyTextView.setText("约"+globalData.guideCount+"条");
						moreStrategyRelativeLayout.setVisibility(View.VISIBLE);
					}else {
						moreStrategyRelativeLayout.setVisibility(View.GONE);
					}
					int size = globalData.GuideListDatas.size();
					if(size > 3) {
						size = 3;
					}
					for(int i = 0; i < size; i++) {
						HGuideItemView hGuideItemView = new HGuideItemView(SearchLiveActivity.this);
						GuideListData guideListData = globalData.GuideListDatas.get(i);
						hGuideItemView.SetData(guideListData, searchValue);
						strategyListLayout.addView(hGuideItemView);
					}
					searchStrategyLayout.setVisibility(View.VISIBLE);
				}else {
					searchStrategyLayout.setVisibility(View.GONE);
				}
				// The user section calls SetData without the keyword, unlike the other five
				// sections.
				if(globalData.userCount > 0) {
					if(globalData.userCount > 3) {
						moreUserTextView.setText("约"+globalData.userCount+"条");
						moreUserRelativeLayout.setVisibility(View.VISIBLE);
					}else {
						moreUserRelativeLayout.setVisibility(View.GONE);
					}
					int size = globalData.userListDatas.size();
					if(size > 3) {
						size = 3;
					}
					for(int i = 0; i < size; i++) {
						HUserItemView hUserItemView = new HUserItemView(SearchLiveActivity.this);
						UserListData userListData = globalData.userListDatas.get(i);
						hUserItemView.SetData(userListData);
						userListLayout.addView(hUserItemView);
					}
					searchUserLayout.setVisibility(View.VISIBLE);
				}else {
					searchUserLayout.setVisibility(View.GONE);
				}
				// When all six counts are zero, the no-result layout is shown. Otherwise the end
				// footer is shown, so exactly one of the two is visible after each successful
				// search.
				if(globalData.userCount == 0 && globalData.dynamicCount == 0 && globalData.guideCount == 0 && globalData.picCount == 0 && globalData.promCount == 0 && globalData.actCount == 0) {
					noMoreLayout.setVisibility(View.GONE);
					noMessageLayout.setVisibility(View.VISIBLE);
				}else {
					noMoreLayout.setVisibility(View.VISIBLE);
					noMessageLayout.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void failed(int startCode) {
				showToast(getString(R.string.net_error));
			}
			
			@Override
			public void error(String errorCode, NetReponseErrorData data) {
				showToast(data.mContent);
			}
		});
	}
	
	/**
	 * Adapter for plain strings, used for both the history grid and the hot-word grid. getView
	 * ignores convertView and inflates a new item view on every call.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;
		private List<String> list;
		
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.search_gridview_item, null);
			LinearLayout searchLinearLayout = (LinearLayout) view.findViewById(R.id.ll_search_item);
			TextView searchTextView = (TextView) view.findViewById(R.id.tv_search_item);
			// final so the click listener below can capture this position's word.
			final String value = list.get(position);
			searchTextView.setText(value);
			OnClickListener clickListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Setting the text fires onTextChanged above. Unlike the icon and the Enter
					// key, a tap does not add the word to the search history.
					inputEditText.setText(value);
					searchValue = value;
					getSearchData(searchValue);
				}
			};
			searchLinearLayout.setOnClickListener(clickListener);
			return view;
		}
	}
	
	/**
	 * Adapter for the type chips. The selection lives in the activity's typeList, so it stays
	 * after the chips are redrawn, and only the text color marks a selected chip.
	 */
	class TypeAdapter extends BaseAdapter {
		private Context context;
		private List<SearchTypesData> list;
		
		public TypeAdapter(Context context, List<SearchTypesData> searchTypesDatas) {
			this.context = context;
			list = searchTypesDatas;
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

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.search_typle_item, null);
			LinearLayout searchLinearLayout = (LinearLayout) view.findViewById(R.id.ll_type_item);
			final TextView searchTextView = (TextView) view.findViewById(R.id.tv_type_item);
			final SearchTypesData searchTypesData = list.get(position);
			searchTextView.setText(searchTypesData.value);
			// Toggles the type filter used by the next search
			OnClickListener clickListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The key is removed if present and its chip turns back to deep black;
					// otherwise it is appended and the chip turns green. Toggling does not run a
					// search, so the change first takes effect on the next search.
					if(typeList.contains(searchTypesData.key)) {
						typeList.remove(searchTypesData.key);
						searchTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
					}else {
						typeList.add(searchTypesData.key);
						searchTextView.setTextColor(context.getResources().getColor(R.color.green_hui));
					}
				}
			};
			searchLinearLayout.setOnClickListener(clickListener);
			return view;
		}
	}
}
