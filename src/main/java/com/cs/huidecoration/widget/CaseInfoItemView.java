/*
 * Builds one case card: the constructors inflate a fixed layout and cache its child views, and
 * setData then fills them from a CaseInfoData, hides parts that have no value and wires the click
 * handlers. The ishome flag decides whether the designer block is hidden, whether taps on the
 * avatar and designer name open the designer page, and whether a case tap also sends a click
 * event. Tapping the case area or title opens the case page, and tapping the progress label opens
 * the project diary.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.CaseShowActivity;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.creatconstruction.MyDiaryActivity;
import com.cs.huidecoration.data.CaseInfoData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.AgentUtil;

import java.util.HashMap;

/***
 * 案例
 * 
 */
public class CaseInfoItemView extends LinearLayout {
	private Context context;//上下文
	private CaseInfoData caseInfoData;//案例
	private CircleImageview headImageView;//头像
	private RelativeLayout designerLayout;//设计师布局
	private LinearLayout caseLinearLayout;//案例布局
	private ImageView case1ImageView;//照片1
	private ImageView case2ImageView;//照片2
	private ImageView case3ImageView;//照片3
	private TextView nameTextView;//设计师名字
	private TextView caseTextView;//案例名字
	private TextView proTextView;//进度
	private TextView houseTextView;//房子
	private TextView photoNumTextView;//图片数量
	private TextView decostyleTextView;//装修风格
	private TextView areaTextView;//面积
	private TextView priceTextView;//价格
	private TextView priceLineTextView;//价格横线
	private TextView areaLineTextView;//面积横线

	private TextView watchTextView;//点评数量
	private TextView seeTextView;//查看数量
	private TextView shareTextView;//分享数量
	private TextView commentTextView;//评论数量
	/**
	 * Looked up with the same id as nameTextView, so both fields refer to one view.
	 */
	private TextView designerTextView;//设计师名字

	public CaseInfoItemView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	public CaseInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	/**
	 * 实例化
	 */
	private void findViews() {
		// Inflating with this as the root attaches the layout's children to this view, so the
		// findViewById calls below only find them after this call.
		LayoutInflater.from(context).inflate(R.layout.case_info_item_view, this);
		headImageView = (CircleImageview) findViewById(R.id.iv_designer);
		caseLinearLayout = (LinearLayout) findViewById(R.id.ll_case);
		designerLayout = (RelativeLayout)findViewById(R.id.rl_designer);
		designerTextView = (TextView)findViewById(R.id.tv_designer_name);
		case1ImageView = (ImageView) findViewById(R.id.iv_case1);
		case2ImageView = (ImageView) findViewById(R.id.iv_case2);
		case3ImageView = (ImageView) findViewById(R.id.iv_case3);
		nameTextView = (TextView) findViewById(R.id.tv_designer_name);
		caseTextView = (TextView) findViewById(R.id.tv_case_name);
		proTextView = (TextView) findViewById(R.id.tv_project);
		photoNumTextView = (TextView) findViewById(R.id.tv_photo_num);
		houseTextView = (TextView) findViewById(R.id.tv_house);
		decostyleTextView = (TextView) findViewById(R.id.tv_decostyle);
		areaTextView = (TextView) findViewById(R.id.tv_area);
		priceTextView = (TextView) findViewById(R.id.tv_price);
		priceLineTextView = (TextView)findViewById(R.id.tv_price_line);
		areaLineTextView = (TextView)findViewById(R.id.tv_area_line);
		seeTextView = (TextView) findViewById(R.id.tv_see_num);
		shareTextView = (TextView) findViewById(R.id.tv_share_num);
		watchTextView = (TextView) findViewById(R.id.tv_watch_num);
		commentTextView = (TextView) findViewById(R.id.tv_comment_num);
	}

	/***
	 * 为控件赋值
	 * @param caseInfoData 为案例赋值
	 * @param ishome 是否为家居页面
	 */
	public void setData(CaseInfoData caseInfoData,boolean ishome) {
		if(!ishome){
			designerLayout.setVisibility(View.GONE);
			designerTextView.setVisibility(View.GONE);
		}
		this.caseInfoData = caseInfoData;
		final int width = case1ImageView.getWidth();
		int height =  width / 13 * 10;
		final int h = case2ImageView.getMeasuredWidth();
		int h2 = (height - 2) / 2;
		// The cases fall through without break, so each size loads its own slot and every lower
		// one: size 3 fills slots 3, 2 and 1, size 2 fills slots 2 and 1, and size 1 fills only
		// the first; an empty list or more than three images loads none. The first slot uses the
		// big image variant, the others the small one.
		switch (this.caseInfoData.images.size()) {
		case 3:
			ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(this.caseInfoData.images.get(2)), case3ImageView,
					Util.getCaseSmallImgOptions());
		case 2:
			ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(this.caseInfoData.images.get(1)), case2ImageView,
					Util.getCaseSmallImgOptions());
		case 1:
			ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(this.caseInfoData.images.get(0)), case1ImageView,
					Util.getCaseBigImgOptions());
		}
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(this.caseInfoData.designerAvatar, 0), headImageView,
				Util.getAvatarImgOptions(0));
		nameTextView.setText(this.caseInfoData.designerName);
		caseTextView.setText(this.caseInfoData.workname);
		houseTextView.setText(this.caseInfoData.houseType);
		// houseArea must not be null, since equals is called on it. An empty value or any text
		// starting with "0", such as "0" or "0.0", hides the area and its separator; "95" is shown
		// as is.
		if(this.caseInfoData.houseArea.equals("")||this.caseInfoData.houseArea.startsWith("0")){
			areaLineTextView.setVisibility(View.GONE);
			areaTextView.setVisibility(View.GONE);
		}else{
			areaTextView.setText(this.caseInfoData.houseArea);
		}
		decostyleTextView.setText(this.caseInfoData.decoStyle);
		// A fee of 300 shows "300元/m²"; a fee of zero or below hides the price and its separator
		// instead.
		if(this.caseInfoData.fee > 0){
			priceTextView.setText(this.caseInfoData.fee + "元/m²");
		}else{
			priceTextView.setVisibility(View.GONE);
			priceLineTextView.setVisibility(View.GONE);
		}
		// Concatenating with an empty string turns each count into text, so a count of 0 shows "0"
		// instead of being read as a resource id by setText(int).
		commentTextView.setText(this.caseInfoData.commentCount + "");
		seeTextView.setText(this.caseInfoData.clickCount + "");
		shareTextView.setText(this.caseInfoData.shareCount + "");
		watchTextView.setText(this.caseInfoData.appraiseCount + "");
		// A picCount of 12 appears as "+ 12".
		photoNumTextView.setText("+ " +this.caseInfoData.picCount);
		// Only a positive projid shows the progress label, whose handler below passes that projid
		// to MyDiaryActivity.
		if(this.caseInfoData.projid > 0){
			proTextView.setVisibility(View.VISIBLE);
		}else{
			proTextView.setVisibility(View.GONE);
		}
		// The listeners are replaced on every setData call, so a reused card acts on the latest
		// data. The avatar and name open the designer page only when ishome is true; otherwise a
		// tap does nothing.
		headImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(ishome)
				DesignerDetailActivity.show(context,caseInfoData.designerid,caseInfoData.designerName);
			}
		});
		nameTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ishome)
				DesignerDetailActivity.show(context,caseInfoData.designerid,caseInfoData.designerName);
			}
		});
		// One handler is shared by the case image block and the title. When ishome is true it
		// first records a click event tagged "work" with the case name and id, and in both cases
		// it then opens the case page for this id.
		OnClickListener vo = new OnClickListener() {
			public void onClick(View v) {
				if(ishome){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("pos", "找装修");
					map.put("name", caseInfoData.workname);
					map.put("dataid", caseInfoData.id+"");
					AgentUtil.ModclickAgent(context, map, "work");
				}
				CaseShowActivity.show(context, caseInfoData.id,
						8);
			}
		};
		caseLinearLayout.setOnClickListener(vo);
		caseTextView.setOnClickListener(vo);
		proTextView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MyDiaryActivity.show(context, caseInfoData.projid, "详情");
			}
		});
	}
}
