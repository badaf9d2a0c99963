/*
 * Renders one help request with a point reward as a list row: setData fills avatar, name, a follow
 * toggle, HTML description that folds past ten lines, a photo grid or video, answer counts, reward
 * status and, for the poster, a delete action. The constructors inflate the layout through
 * findViews; setHelpGone must come before setData because it clears isHome, which setData reads.
 * Description links become NoLineClickSpan, which opens profile, topic or external screens behind
 * the onclick guard that regained window focus re-arms. Follow requests flip dydata.followStatus
 * on success, and deletion is only confirmed here and passed to the registered listener.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.HelpDetailActivity;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.OwnerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.PhotoBigActivity;
import com.cs.decoration.R;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.TopicDetailActivity;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.DynalItemData;
import com.cs.decoration.data.ExtraData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.data.ImageMutiData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Suppresses lint's API-level check for calls newer than the minimum SDK, such as
 * View.setBackground, which needs API 16.
 */
@SuppressLint("NewApi")
public class HHelpProjectView extends LinearLayout {

	/**
	 * Cached in the photo layout's tag so that rows and image views survive between setData calls
	 * on a recycled row; images are appended three per row, in row order.
	 */
	class ImageViewHolder {
		ArrayList<ImageView> mImageList;
		ArrayList<LinearLayout> mLayoutList;
	}

	private Context mContext;
	private DisplayImageOptions options;
	private DisplayImageOptions headoption;
	private LinearLayout mPhotoListLayout;
	/**
	 * Side length in pixels of one grid cell, a third of the screen width after 20 dp are taken
	 * off.
	 */
	private int mWidth;;
	private ImageView mAvatorImg;
	private ImageView davImageView;
	private FrameLayout mheadFrameLayout;
	private TextView mUserNameTv, topFillTextView;
	private TextView mUserStatusTv;
	private TextView mTimeTv;
	private TextView mDeleteTv;
	private EmojiconTextView mCaseDescTv;
	private TextView tipTextView;
	private TextView helpNumTextView;
	private TextView timeTextView;
	private TextView askTextView;
	private TextView formTextView;
	private TextView evaluateTextView;
	private Button followButton;
	private LinearLayout helpLinearLayout;
	/**
	 * Measured line count of the description, filled in only after layout by getLineNum.
	 */
	private int lineNum;
	/**
	 * Collapsed height limit; longer descriptions get the full-text toggle.
	 */
	int initLines = 10;//显示10行
	/**
	 * True while collapsed, when the toggle reads 全文 (full text); false while expanded, when it
	 * reads 收起 (collapse).
	 */
	boolean flag = true;//记录请求全文状态
	/**
	 * Guards description links against opening twice; onWindowFocusChanged sets it back to true.
	 */
	private boolean onclick = true;

	public HHelpProjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.options = Util.getDefaultImgOptions();
		this.headoption = Util.getAvatarImgOptions(0);
		findViews();
	}

	public HHelpProjectView(Context context) {
		super(context);
		mContext = context;
		this.options = Util.getDefaultImgOptions();
		this.headoption = Util.getAvatarImgOptions(0);
		findViews();
	}

	/**
	 * Casts the context to Activity, so a non-Activity context throws ClassCastException; the
	 * layout is inflated straight into this view.
	 */
	private void findViews() {
		((Activity) mContext).getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// Example: with a 1080 px screen and 20 dp converting to 60 px, each cell is (1080 - 60) /
		// 3 = 340 px.
		mWidth = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil
				.dip2px(mContext, 20)) / 3;
		LayoutInflater.from(mContext).inflate(
				R.layout.home_project_help_item, this);
		helpLinearLayout = (LinearLayout) findViewById(R.id.ll_help_info);
		topFillTextView = (TextView) findViewById(R.id.tv_top_fill);
		formTextView = (TextView) findViewById(R.id.user_form_tv);
		
		mheadFrameLayout = (FrameLayout) findViewById(R.id.avator_layout);
		evaluateTextView = (TextView) findViewById(R.id.case_desc_title_tv);
		followButton = (Button) findViewById(R.id.btn_followStatus);
		mAvatorImg = (ImageView) findViewById(R.id.user_avator_img);
		davImageView = (ImageView) findViewById(R.id.user_dav_img);
		mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
		mUserStatusTv = (TextView) findViewById(R.id.user_status_tv);

		mCaseDescTv = (EmojiconTextView) findViewById(R.id.case_desc_tv);

		mPhotoListLayout = (LinearLayout) findViewById(R.id.case_photo_list_layout);
		mTimeTv = (TextView) findViewById(R.id.case_time_tv);
		tipTextView = (TextView) findViewById(R.id.tipTextView);
		mDeleteTv = (TextView) findViewById(R.id.case_delete_tv);
		helpNumTextView = (TextView) findViewById(R.id.tv_help_man);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		askTextView = (TextView) findViewById(R.id.tv_ask);
		
		// 长按内容弹出复制选项
		mCaseDescTv.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Grey background marks the text as selected while the copy dialog is open; the
				// dismiss listener restores white.
				mCaseDescTv.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
				showCopyDialog();
				// Returning true consumes the long press so no ordinary click follows it.
				return true;
			}
		});
	}
	
	/**
	 * Builds a two-item list dialog over the description; any way of closing it restores the
	 * highlighted background.
	 */
	private void showCopyDialog() {
		final CommonDialog dialog = new CommonDialog(mContext, "选择方式", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView lv = dialog.getListView();
		String[] photoType = { "复制", "取消" }; 
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.textview_lv, photoType);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Position 0 copies; position 1 (cancel) only falls through to the dismiss.
				if (position == 0) {
					// 复制动作
					ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies the text as displayed, after Html.fromHtml, so markup tags are not
					// included.
					cmb.setText(mCaseDescTv.getText()); 
					Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
				} 
				dialog.dismiss();
			}
		});
		// Runs for item clicks and outside touches alike, because both end in a dismiss.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				mCaseDescTv.setBackgroundColor(mContext.getResources().getColor(R.color.vffffff));
			}
		});
	}

	/**
	 * Switches the row to a non-home layout; nothing shown sets isHome back to true, so it lasts
	 * for this view's life.
	 */
	public void setHelpGone() {
		topFillTextView.setVisibility(View.GONE);
		mheadFrameLayout.setVisibility(View.GONE);
		askTextView.setVisibility(View.GONE);
		formTextView.setText("来自");
		isHome = false;
	}

	public void setTopFillGone() {
		topFillTextView.setVisibility(View.GONE);
	}

	/**
	 * Regaining focus, for example on return from a screen a link opened, re-arms link clicks.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			onclick = true;
		}
	}

	/**
	 * True by default; setData uses it to pick the status suffix, to make the whole help area open
	 * the detail screen and to allow deletion.
	 */
	private boolean isHome = true;
	/**
	 * The current item; click listeners read it when clicked, and follow results write
	 * followStatus into it.
	 */
	private HomeDynalItemData dydata;

	/**
	 * 设置数据源
	 * @param datal
	 */
	public void setData(HomeDynalItemData datal) {
		dydata = datal;
		// Avatar options are rebuilt from each item's role ID, replacing the role-0 options from
		// the constructor.
		headoption = Util.getAvatarImgOptions(dydata.mRoleID);
		ImageLoader.getInstance().displayImage(
		Util.getUriOfAvatarImg(dydata.mAvatorUrl, dydata.mRoleID),
		mAvatorImg, headoption);
		// Both branches set visibility so a recycled row never keeps the previous item's badge
		// state.
		if (dydata.proveStatus == 0) {
			davImageView.setVisibility(View.VISIBLE);
		} else {
			davImageView.setVisibility(View.GONE);
		}
		OnClickListener vo = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Roles 0, 1, 2, 5 and 7 open different profile screens; role 0 uses the project
				// ID, role 7 uses merid, and any other role does nothing.
				switch (dydata.mRoleID) {
				case 0:
					OwnerDetailActivity.showProjid(mContext,
							dydata.mprojid);
					break;
				case 1:
					DesignerDetailActivity.show(mContext,
							dydata.mUID,
							dydata.mUserName);
					break;
				case 2:
					PMDetailActivity.show(mContext,
							dydata.mUID,
							dydata.mUserName);
					break;
				case 5:
					ServiceDetailActivity.show(mContext,
							dydata.mUID,
							dydata.mUserName);
					break;
				case 7:
					WebDetailActivity.show(mContext,
							dydata.merid);
					break;
				}
			}
		};
		mAvatorImg.setOnClickListener(vo);
		// A followStatus above 0 shows add_care_help and a click calls follow; 0 or below shows
		// add_care_helped and a click calls unFollow.
		if (dydata.followStatus > 0) {
			followButton.setBackground(getResources().getDrawable(R.drawable.add_care_help));
		} else {
			followButton.setBackground(getResources().getDrawable(R.drawable.add_care_helped));
		}
		// followStatus is read at click time, so after a successful request the next click takes
		// the other branch.
		followButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 加关注数据状态
				if (dydata.followStatus > 0) {
					follow(dydata.dataid, followButton);
				} else {
					unFollow(dydata.dataid, followButton);
				}
			}
		});
		mUserNameTv.setText(dydata.mUserName);
		mUserNameTv.setOnClickListener(vo);
		// Home rows show "/" plus the role name and open the detail screen on a tap anywhere in
		// the help area; other rows read 的求助 (someone's help request).
		if (isHome) {
			mUserStatusTv.setText("/" + dydata.mRoleName);
			helpLinearLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HelpDetailActivity.show(getContext(), dydata.dataid);
				}
			});
		} else {
			mUserStatusTv.setText("的求助");
		}
		
		// extraData must be non-null, since its fields are read without a check.
		final ExtraData extraData = dydata.extraData;
		evaluateTextView.setText("求助/悬赏绘米"+extraData.point);
		// Null or empty content hides the description; otherwise it is parsed as HTML and its
		// links are made clickable.
		if (dydata.mContent == null || dydata.mContent.equals("")){
			mCaseDescTv.setVisibility(View.GONE);
		} else {
			mCaseDescTv.setText(getClickableHtml(dydata.mContent));
			mCaseDescTv.setMovementMethod(LinkMovementMethod.getInstance());
			mCaseDescTv.setLinkTextColor(mContext.getResources()
					.getColor(R.color.green_hui));
			// Resets the toggle to collapsed before measuring, so a recycled row does not start in
			// the previous item's expanded state.
			initFlag();
			// The line count is read in a posted runnable because getLineCount is 0 until the text
			// has been laid out.
			getLineNum();
		}
		tipTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				tipTextViewOnClick();

			}
		});
		mTimeTv.setText(dydata.mTime);
		// Delete is offered only on home rows posted by the logged-in user.
		if (SearchPF.getInstance().getUserID() == dydata.mUID && isHome) {
			mDeleteTv.setVisibility(View.VISIBLE);
			mDeleteTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(dydata);
				}
			});
		} else {
			mDeleteTv.setVisibility(View.GONE);
		}
		// With no media the old rows are cleared; otherwise wrapImgView rebuilds them.
		if (dydata.mImages != null && dydata.mImages.size() > 0) {
			wrapImgView(mPhotoListLayout, dydata.mImages);
		} else {
			mPhotoListLayout.removeAllViews();
		}
		// Example: ansCount 3 and helpCount 5 give 3人回答 | 这条求助帮助5人, meaning 3 answered and this
		// request helped 5.
		helpNumTextView.setText(extraData.ansCount + "人回答 | 这条求助帮助"
				+ extraData.helpCount + "人");
		// aidStatus 0 means the reward is still open and shows its end time; any other value shows
		// it as ended.
		if (extraData.aidStatus == 0) {
			timeTextView.setText("悬赏结束时间" + extraData.endTime);
			askTextView.setText("回答");
		} else {
			timeTextView.setText("悬赏已结束");
			askTextView.setText("查看详情");
		}
		// Runs after the reward check, so an accepted answer (acceptStatus 0) overrides the time
		// and button text set above.
		if (extraData.acceptStatus == 0) {
			timeTextView.setText("已采纳答案");
			askTextView.setText("查看详情");
		}
		askTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpDetailActivity.show(getContext(), dydata.dataid);
			}
		});
	}
	/**
	 * A user ID of 0 or below counts as logged out: the login screen opens and false tells the
	 * caller to skip its request.
	 */
	private boolean checkLogin() {
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(mContext,
					LoginActivity.class, false, null);
			return false;
		} else {
			return true;
		}
	}
	/**
	 * pics must be non-empty, since get(0) is read first; if the first item has mediaType 1, only
	 * that item is shown, as a video.
	 */
	private void wrapImgView(LinearLayout picRootLayout,
			final ArrayList<ImageMutiData> pics) {
		int cCount = 0;
		boolean b = pics.get(0).mediaType == 1 ? true : false;
		if (b) {
			picRootLayout.removeAllViews();
			HVideoView hVideoView = new HVideoView(mContext);
			hVideoView.initView(pics.get(0).mImageUrl,
					pics.get(0).mDetailImageUrl);
			picRootLayout.addView(hVideoView);
		} else {
			cCount = picRootLayout.getChildCount();
			int picLength = pics.size();
			// Ceiling division into rows of three: 7 pictures give 1 + 2 = 3 rows, 6 give 0 + 2 =
			// 2.
			int picLines = (picLength % 3 > 0 ? 1 : 0) + picLength / 3;
			// The holder stays in the layout's tag, so rows and image views inflated for an
			// earlier item are reused.
			ImageViewHolder holder = (ImageViewHolder) picRootLayout.getTag();
			if (holder == null) {
				holder = new ImageViewHolder();
				picRootLayout.setTag(holder);
				holder.mImageList = new ArrayList<ImageView>();
				holder.mLayoutList = new ArrayList<LinearLayout>();
			}
			// Cached rows may still be children here; removing them first avoids adding a view
			// that already has a parent.
			picRootLayout.removeAllViews();
			createImageList(picLength, picLines, holder);
			for (int i = 0; i < holder.mLayoutList.size(); i++) {
				picRootLayout.addView(holder.mLayoutList.get(i));
			}
			setImageData(pics, holder);
		}
	}

	/**
	 * Hides every cached image first and uses INVISIBLE, not GONE, so empty cells in the last row
	 * keep their space.
	 */
	private void setImageData(ArrayList<ImageMutiData> pics,
			ImageViewHolder holder) {
		int i;
		for (i = 0; i < holder.mImageList.size(); i++) {
			holder.mImageList.get(i).setVisibility(View.INVISIBLE);
		}

		final ArrayList<String> urls = new ArrayList<String>();
		// Several pictures get square cells; a single picture gets a cell 1.7 times as wide.
		if (pics.size() > 1) {
			for (i = 0; i < pics.size(); i++) {
				holder.mImageList.get(i).setVisibility(View.VISIBLE);
				holder.mImageList.get(i).setLayoutParams(getMutiImgsLP());
				urls.add(pics.get(i).mDetailImageUrl);
				ImageLoader.getInstance().displayImage(
						Util.getUriOfImg(pics.get(i).mImageUrl),
						holder.mImageList.get(i), options);
				// Each listener needs its own index; urls is complete before any click, so every
				// listener opens the full set at its position.
				final int position = i;
				holder.mImageList.get(i).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								PhotoBigActivity
										.show(mContext, urls, position);
							}
						});
			}
		} else {
			holder.mImageList.get(0).setVisibility(View.VISIBLE);
			holder.mImageList.get(0).setLayoutParams(getSingleImgLp());
			urls.add(pics.get(0).mDetailImageUrl);
			ImageLoader.getInstance().displayImage(
					Util.getUriOfImg(pics.get(0).mImageUrl),
					holder.mImageList.get(0), options);
			holder.mImageList.get(0).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					PhotoBigActivity.show(mContext, urls, 0);
				}
			});
		}
	}

	/**
	 * Square cell of mWidth, for example 340 x 340 px.
	 */
	private LinearLayout.LayoutParams getMutiImgsLP() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth,
				mWidth);
		return lp;
	}

	/**
	 * Integer math: with mWidth 340 the side is 340 * 17 / 10 = 578 px.
	 */
	private LinearLayout.LayoutParams getSingleImgLp() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				mWidth * 17 / 10, mWidth * 17 / 10);
		return lp;
	}

	/**
	 * Makes the row list exactly linesCount long; equal counts change nothing.
	 */
	private void createImageList(int picCount, int linesCount,
			ImageViewHolder holder) {
		int i, layoutCount = holder.mLayoutList.size();
		// Example: 2 cached rows and 3 needed inflate one more row, adding three images to
		// mImageList.
		if (linesCount > layoutCount) {
			for (i = 0; i < linesCount - layoutCount; i++) {
				holder.mLayoutList.add(onlyCreateOneLineView(holder.mImageList));
			}

		} else if (linesCount < layoutCount) {
			// Shrinking keeps the first linesCount rows in a new list.
			ArrayList<LinearLayout> list = new ArrayList<LinearLayout>();
			for (i = 0; i < linesCount; i++) {
				list.add(holder.mLayoutList.get(i));
			}
			holder.mLayoutList = list;
		}
	}

	/**
	 * Inflated with no parent; wrapImgView attaches the row, and the three images are appended in
	 * left-to-right order.
	 */
	private LinearLayout onlyCreateOneLineView(ArrayList<ImageView> list) {
		LinearLayout root = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.life_oneline_img, null);
		ImageView imgOne = (ImageView) root.findViewById(R.id.img_1);
		ImageView imgTwo = (ImageView) root.findViewById(R.id.img_2);
		ImageView imgThree = (ImageView) root.findViewById(R.id.img_3);
		list.add(imgOne);
		list.add(imgTwo);
		list.add(imgThree);
		return root;
	}

	/**
	 * Hides the avatar, name and status for rows shown without a header.
	 */
	public void setHeadGone() {
		mheadFrameLayout.setVisibility(View.GONE);
		mUserNameTv.setVisibility(View.GONE);
		mUserStatusTv.setVisibility(View.GONE);
	}

	public void getFromCase(DynalItemData data) {
		if (data.mprojid > 0) {
		}
	}

	/**
	 * 取消关注
	 * @param aid
	 * @param followButton
	 */
	private void unFollow(final int aid,final Button followButton) {
		// Sends uid and aid; on success the button shows add_care_help and followStatus becomes 1,
		// so the next click calls follow.
		if (checkLogin()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid",  "" + SearchPF.getInstance().getUserID());
			params.put("aid", "" + aid);
			// The failed and error callbacks do nothing, so on failure the button and followStatus
			// stay unchanged.
			HttpDataManager.getInstance().unFollowAid(params, new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject response) {
						followButton.setBackground(getResources().getDrawable(R.drawable.add_care_help));
						dydata.followStatus = 1;
					}
					
					@Override
					public void start() {
						
					}
					
					@Override
					public void failed(int statusCode) {
						
					}
					
					@Override
					public void error(String errorCode, NetReponseErrorData data) {
					}
			});
		}
	}
	
	/**
	 * 加关注
	 * @param aid
	 * @param followButton
	 */
	private void follow(final int aid,final Button followButton) {
		// Sends uid and aid; on success the button shows add_care_helped and followStatus becomes
		// 0, so the next click calls unFollow.
		if (checkLogin()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid",  "" + SearchPF.getInstance().getUserID());
			params.put("aid", "" + aid);
			HttpDataManager.getInstance().FollowAid(params, new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject response) {
						followButton.setBackground(getResources().getDrawable(R.drawable.add_care_helped));
						dydata.followStatus = 0;
					}
					
					@Override
					public void start() {
						
					}
					
					@Override
					public void failed(int statusCode) {
						
					}
					
					@Override
					public void error(String errorCode, NetReponseErrorData data) {
					}
			});
		}
	}

	/**
	 * 把默认显示状态 设置 为 全文、flag为 true
	 */
	private void initFlag() {
		// Acts only when the label isn't already 全文 (full text), then marks the text collapsed.
		String content = tipTextView.getText().toString();
		if (!"全文".equals(content)) {
			tipTextView.setText("全文");
			flag = true;
		}
	}

	/**
	 * Does nothing for text of 10 lines or fewer; otherwise toggles between lineNum lines and 10,
	 * switching the label.
	 */
	private void tipTextViewOnClick() {
		if (lineNum <= initLines) {
			return;//直接返回
		} else if (lineNum > initLines) {
			// Example: with 14 lines and flag true, a click shows all 14 lines and the label
			// becomes 收起 (collapse).
			if (flag) {
				tipTextView.setText("收起");
				flag = false;
				mCaseDescTv.setMaxLines(lineNum);
			} else if (!flag) {
				tipTextView.setText("全文");
				flag = true;
				mCaseDescTv.setMaxLines(initLines);
			}
		}
	}

	/**
	 * 得到 TextView 总共多少行
	 */
	private void getLineNum() {
		mCaseDescTv.post(new Runnable() {
			@Override
			public void run() {
				lineNum = mCaseDescTv.getLineCount();
				initMyTextView();
			}
		});
	}

	/**
	 * 判断进来进行初显示的行数
	 */
	private void initMyTextView() {

		// Example: 14 lines show the toggle and cap the text at 10; 8 lines hide the toggle with
		// no cap.
		if (lineNum > initLines) {
			// 如果 TextView的行数大于初始化顯示的行数時候 進行顯示tipTextView
			if (tipTextView.getVisibility() != View.VISIBLE) {
				tipTextView.setVisibility(View.VISIBLE);
			}
			mCaseDescTv.setMaxLines(initLines);
		} else if (lineNum <= initLines) {
			if (tipTextView.getVisibility() != View.GONE) {
				tipTextView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 解析 评论内容 实现点击事件
	 * 
	 * @param html
	 * @return
	 */
	private CharSequence getClickableHtml(String html) {
		// Html.fromHtml turns anchors into URLSpans; the builder copy lets new spans be set on
		// their ranges.
		Spanned spannedHtml = Html.fromHtml(html);

		SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(
				spannedHtml);
		URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(),
				URLSpan.class);
		for (final URLSpan span : urls) {
			setLinkClickable(clickableHtmlBuilder, span);
		}
		return clickableHtmlBuilder;
	}

	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
			final URLSpan urlSpan) {
		int start = clickableHtmlBuilder.getSpanStart(urlSpan);
		int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
		int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
		ClickableSpan clickableSpan = new NoLineClickSpan(urlSpan);
		// The new span takes the URLSpan's range and flags; the original URLSpan is left in place.
		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	/**
	 * 去掉内链下划线并处理内链点击的 ClickableSpan
	 */
	private class NoLineClickSpan extends ClickableSpan {
		/**
		 * Kept to read the link's URL on click.
		 */
		URLSpan urlSpan;

		public NoLineClickSpan(URLSpan urlSpan) {
			super();
			this.urlSpan = urlSpan;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// 去掉下划线
			super.updateDrawState(ds);
			// After the default link styling, the colour is set to green_hui and the underline
			// removed.
			ds.setColor(mContext.getResources().getColor(R.color.green_hui));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {

			String url = urlSpan.getURL();
			if (url.contains("mividor://user")) {
				// The first click navigates and clears onclick; it is set again when the window
				// regains focus.
				if (onclick) { //防止同时点击
					onclick = false;
					int uid = Integer.parseInt(url.substring(
							url.indexOf("user/") + 5, url.lastIndexOf("/")));
					int roleId = Integer.parseInt(url
							.substring(url.lastIndexOf("/") + 1, url.length()));
					switch (roleId) {
					case 0:
						// 业主详情
						OwnerDetailActivity.showOwnerid(mContext, uid);
						break;
					case 1:
						// 设计师详情
						DesignerDetailActivity.show(mContext, uid, "");
						break;
					case 2:
						// 工长（装修公司）/项目经理人详情
						PMDetailActivity.show(mContext, uid, "");
						break;
					case 5:
						// 服务商详情
						ServiceDetailActivity.show(mContext, uid, "");
						break;
					case 7:
						WebDetailActivity.show(mContext, uid);
						break;
					}
				} else {
					// A click while the guard is down only re-arms it, so the next click goes
					// through.
					onclick = true;
				}
			} else if (url.contains("mividor://subject")) {
				if (onclick) { //防止同时点击

					onclick = false;

					int subId = Integer.parseInt(url.substring(
							url.indexOf("subject/") + 8, url.length()));

					TopicDetailActivity.show(mContext, subId);
				} else {
					onclick = true;
				}
			} else { //系统链接跳转
				// Opens the URL with ACTION_VIEW; if no app handles it, startActivity throws
				// ActivityNotFoundException.
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				getContext().startActivity(intent);
			}
		}
	}

	/**
	 * @param listener the mListener to set
	 */
	public void setCommentListener(ClickListener.CommentClickListener listener) {
		// The listener gets delete confirmations; with none set, confirming only closes the
		// dialog.
		this.mListener = listener;
	}

	private ClickListener.CommentClickListener mListener;

	/**
	 * This row's list position, passed with the item on delete.
	 */
	private int currentItem;

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}
	
	/**
	 * Warns that the reward points are not refunded after deletion; OK passes the item and
	 * position to the listener, and deletion itself happens there.
	 */
	private void showDeleteDialog(final HomeDynalItemData data) {
		final CommonDialog dialog = new CommonDialog(mContext, "提示", 2);
		dialog.show();
		dialog.getContentTv().setText("删除后悬赏绘米不退回，确认删除吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.deleteClick(data, currentItem);
				}
				dialog.dismiss();
			}
		});
		dialog.getCancelBtn().setText("取消");
		dialog.getCancelBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
