/*
 * Shows one answer item and wires its actions. setData fills the inflated help_info_item layout
 * from an AcceptAnswerData and attaches every click handler. The answer is kept in a field that
 * youyong reads later, so setData must run before the buttons are used. The accept, reward and
 * "useful" buttons first pass checkLogin. Accept goes to the HelpClickListener from
 * setHelpListener. "Useful" posts through HttpDataManager, and reward opens a RewardDialogWindow.
 * Role ids 0, 1, 2, 5 and 7 open a matching detail screen, both for the author's avatar and for
 * each gift giver's name.
 */
package com.cs.huidecoration.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.AgentDetailActivity;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.ServiceDetailActivity;
import com.cs.huidecoration.creatconstruction.MyDiaryActivity;
import com.cs.huidecoration.data.AcceptAnswerData;
import com.cs.huidecoration.data.GiftData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class HelpInfoView extends LinearLayout {
	/**
	 * Must be an Activity, because findViews and daShang cast it; it is also used for resources,
	 * toasts, dialogs and launching detail screens.
	 */
	private Context context;
	private ImageView cainaiImageView;
	private FrameLayout headFrameLayout;
	private ImageView avatorImg;
	private DisplayImageOptions options, headoption;
	private TextView userNameTv, userStatusTv;
	private EmojiconTextView caseDescTv;
	private TextView timeTv;
	private int currentItem;
	private HelpClickListener helpListener;
	private RelativeLayout cainaRelativeLayout, dashangRelativeLayout,
			youyongRelativeLayout;
	private TextView daNumTextView, youNumTextView, shaninfoTextView;
	private LinearLayout shaninfoLinearLayout;
	/**
	 * Stored by setData and read by youyong; daShang gets the answer as a parameter instead.
	 */
	private AcceptAnswerData answerData;

	/**
	 * Avatar options start with role 0 and are replaced by the author's role in setData.
	 */
	public HelpInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		options = Util.getDefaultImgOptions();
		headoption = Util.getAvatarImgOptions(0);
		findViews();
	}

	public HelpInfoView(Context context) {
		super(context);
		this.context = context;
		options = Util.getDefaultImgOptions();
		headoption = Util.getAvatarImgOptions(0);
		findViews();
	}

	/**
	 * Casts the context to Activity and switches its whole window to a translucent format before
	 * inflating, so a non-Activity context throws ClassCastException here.
	 */
	private void findViews() {
		((Activity) context).getWindow().setFormat(android.graphics.PixelFormat.TRANSLUCENT);
		// Inflating with this view as root attaches the layout's children directly, so the
		// findViewById calls below resolve inside this item.
		LayoutInflater.from(context).inflate(
				R.layout.help_info_item, this);
		cainaiImageView = (ImageView) findViewById(R.id.iv_cainai);
		headFrameLayout = (FrameLayout) findViewById(R.id.avator_layout);
		avatorImg = (ImageView) findViewById(R.id.user_avator_img);
		userNameTv = (TextView) findViewById(R.id.user_name_tv);
		userStatusTv = (TextView) findViewById(R.id.user_status_tv);
		caseDescTv = (EmojiconTextView) findViewById(R.id.case_desc_tv);
		timeTv = (TextView) findViewById(R.id.case_time_tv);
		cainaRelativeLayout = (RelativeLayout) findViewById(R.id.rl_help_caina);
		dashangRelativeLayout = (RelativeLayout) findViewById(R.id.rl_help_dashang);
		youyongRelativeLayout = (RelativeLayout) findViewById(R.id.rl_help_youyong);
		daNumTextView = (TextView) findViewById(R.id.tv_dashang_num);
		youNumTextView = (TextView) findViewById(R.id.tv_youyong_num);
		shaninfoTextView = (TextView) findViewById(R.id.tv_shang_info);
		shaninfoLinearLayout = (LinearLayout) findViewById(R.id.ll_shang_info);

		// A long press tints the text gray and opens the copy dialog; returning true consumes the
		// event so no normal click follows.
		caseDescTv.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				caseDescTv
				.setBackgroundColor(context.getResources().getColor(
						com.talmevan.common.R.color.gray_bg));
				showCopyDialog();
				return true;
			}
		});
		
	}

	/**
	 * Offers copy or cancel; whichever way the dialog closes, the dismiss listener restores the
	 * text background that the long press turned gray.
	 */
	private void showCopyDialog() {
		final CommonDialog dialog = new CommonDialog(context, "选择方式", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		final String[] photoType = { "复制", "取消" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.textview_lv, photoType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the copy entry; any other position only closes the dialog.
				if (position == 0) {
					ClipboardManager cmb = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(caseDescTv.getText());
					Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
				}
				// Dismissing runs the OnDismissListener below; touching outside cancels the
				// dialog, which also dismisses it.
				dialog.dismiss();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				caseDescTv.setBackgroundColor(context.getResources().getColor(
						com.talmevan.common.R.color.vffffff));
			}
		});
	}

	public void setCaiNai() {
		cainaiImageView.setVisibility(VISIBLE);
	}

	/**
	 * GONE removes the accept button from the layout instead of leaving an empty gap.
	 */
	public void setAcceptAid(boolean isAccept) {
		if (isAccept) {
			cainaRelativeLayout.setVisibility(VISIBLE);
		} else {
			cainaRelativeLayout.setVisibility(GONE);
		}
	}

	public void setData(final AcceptAnswerData answerData) {
		this.answerData = answerData;
		// Avatar options are rebuilt for the author's role before loading, so the image request
		// uses that role's options.
		headoption=Util.getAvatarImgOptions(answerData.fromRoleid);
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(answerData.fromAvatar, answerData.fromRoleid),
				avatorImg, headoption);
		
		avatorImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Any role id other than 0, 1, 2, 5 or 7 leaves the avatar tap doing nothing.
				switch (answerData.fromRoleid) {
				case 0:
					MyDiaryActivity.show(context, answerData.fromUid);
					break;
				case 1:
					DesignerDetailActivity.show(context,answerData.fromUid,answerData.fromUsername);
					break;
				case 2:
					PMDetailActivity.show(context,answerData.fromUid,answerData.fromUsername);
					break;
				case 5:
					ServiceDetailActivity.show(context, answerData.fromUid,answerData.fromUsername);
					break;
				case 7:
					AgentDetailActivity.show(context, answerData.fromUid);
					break;
				default:
					break;
				}
			}
		});
		
		
		caseDescTv.setText(answerData.msgtxt);
		userNameTv.setText(answerData.fromUsername);
		userStatusTv.setText("/"+answerData.roleName);
		timeTv.setText(answerData.occurTime);
		daNumTextView.setText(answerData.bonusCount+"");
		youNumTextView.setText(answerData.helpCount+"");
		// One listener serves all three buttons and dispatches on the view id; a user who is not
		// logged in is sent to login and no action runs.
		OnClickListener vo = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkLogin()) {
					return;
				}
				switch (v.getId()) {
				case R.id.rl_help_caina:
					// helpListener must already be set through setHelpListener; it receives the
					// answer's id.
					helpListener.caiNaClick(answerData.id);
					break;
				case R.id.rl_help_dashang:
					daShang(answerData);
					break;
				case R.id.rl_help_youyong:
					youyong();
					break;
				}
			}
		};
		dashangRelativeLayout.setOnClickListener(vo);
		youyongRelativeLayout.setOnClickListener(vo);
		cainaRelativeLayout.setOnClickListener(vo);

		// A null or empty gift list hides the giver row entirely.
		if (answerData.giftList!=null&&answerData.giftList.size()>0) {
			shaninfoLinearLayout.setVisibility(VISIBLE);
			// Names are joined with a trailing separator, e.g. givers A and B give "A;B;", which
			// addClickableGift splits back into two names.
			final StringBuffer sb=new StringBuffer();
			for (int i = 0; i < answerData.giftList.size(); i++) {
				GiftData giftData=answerData.giftList.get(i);
				sb.append(giftData.username+";");
			}
			// Without LinkMovementMethod, the ClickableSpans would draw but never receive taps.
			shaninfoTextView.setMovementMethod(LinkMovementMethod.getInstance());
			shaninfoTextView.setText(addClickableGift(sb.toString(),answerData.giftList), TextView.BufferType.SPANNABLE);
		}else {
			shaninfoLinearLayout.setVisibility(GONE);
		}
	
	}

	/**
	 * Makes each name in str tappable, in giftDatas order. split drops the trailing empty piece,
	 * so the i-th name lines up with giftDatas element i.
	 */
	private SpannableStringBuilder addClickableGift(String str, final ArrayList<GiftData> giftDatas) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(str);
		String[] likeUsers = str.split(";");
		if (likeUsers.length > 0) {
			for (int i = 0; i < likeUsers.length; i++) {
				final String name = likeUsers[i];
				// The span starts at the first occurrence of the name in str and covers its
				// length.
				int start = str.indexOf(name);
				final int position=i;
				ssb.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						// Tapping looks the giver up by index, not by name.
						GiftData data=giftDatas.get(position);
						 switch (data.roleId) {
						case 0:
							MyDiaryActivity.show(context, data.uid);
							break;
						case 1:
							DesignerDetailActivity.show(context,data.uid,data.username);
							break;
						case 2:
							PMDetailActivity.show(context,data.uid,data.username);
							break;
						case 5:
							ServiceDetailActivity.show(context, data.uid,data.username);
							break;
						case 7:
							// Role 7 opens the agent screen with merid rather than uid.
							AgentDetailActivity.show(context, data.merid);
							break;
						default:
							break;
						}
					}

					// Draws the names in green_hui without the default link underline.
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(context.getResources().getColor(
								com.talmevan.common.R.color.green_hui));
						ds.setUnderlineText(false);
					}
				}, start, start + name.length(), 0);
			}
			return ssb;
		}
		return ssb;
	}

	public void setHelpListener(HelpClickListener helpListener) {
		this.helpListener = helpListener;
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	/**
	 * A stored user ID of zero or below counts as logged out and opens LoginActivity.
	 */
	private boolean checkLogin() {
		int userId = SearchPF.getInstance().getUserID();
		if (userId <= 0) {
			IntentUtil.redirect(context, LoginActivity.class, false, null);
			return false;
		}
		return true;
	}

	/**
	 * Sends the current user ID and the answer id as strings to agreeHelp.
	 */
	private void youyong() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		params.put("answerid", answerData.id+"");
		HttpDataManager.getInstance().agreeHelp(params, new NetDataResult() {
			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData data, JSONObject object) {
				// The count shown is answerData.helpCount plus one; the field itself is left
				// unchanged, so a count of 4 displays 5.
				int num = answerData.helpCount + 1;
				youNumTextView.setText(num+"");
				Toast.makeText(context, "有用成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void failed(int status) {
				Toast.makeText(context, context.getString(com.talmevan.common.R.string.net_error),Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				// Server-side errors show the message carried in the response.
				Toast.makeText(context, data.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Rewarding is refused when the answer's author is the logged-in user.
	 */
	private void daShang(final AcceptAnswerData answerData) {
		if (answerData.fromUid==SearchPF.getInstance().getUserID()) {
			Toast.makeText(context, "不能对自己打赏", Toast.LENGTH_SHORT).show();
		}else {
			RewardDialogWindow dialog=new RewardDialogWindow(context, R.style.Dialog, (Activity) context,answerData.fromAvatar,answerData.fromUsername);
			dialog.SetData(answerData.id, "a");
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			dialog.setReWardListener(new RewardDialogWindow.PointReward() {
				
				@Override
				public void Reward() {
					 Toast.makeText(context, "打赏成功", Toast.LENGTH_SHORT).show();
					 // The shown count is bonusCount plus one, and bonusCount itself is left
					 // unchanged.
					 daNumTextView.setText((answerData.bonusCount+1)+"");
					 shaninfoLinearLayout.setVisibility(VISIBLE);
					 StringBuffer sb=new StringBuffer();
					 // Builds a giver entry for the current user; merid is set to the user ID as
					 // well.
					 GiftData data=new GiftData();
					 data.roleId=SearchPF.getInstance().getLoginUserStatus();
					 data.uid=SearchPF.getInstance().getUserID();
					 data.username=SearchPF.getInstance().getLoginUserName();
					 data.merid=SearchPF.getInstance().getUserID();
					 answerData.giftList.add(data);
					 // The full name string is rebuilt from the updated list so the span indices
					 // stay aligned with giftList.
					 for (int i = 0; i < answerData.giftList.size(); i++) {
							GiftData giftData=answerData.giftList.get(i);
							sb.append(giftData.username+";");
						}
					 shaninfoTextView.setMovementMethod(LinkMovementMethod.getInstance());
					 shaninfoTextView.setText(addClickableGift(sb.toString(),answerData.giftList), TextView.BufferType.SPANNABLE);
				}
			});
		}
	}

	/**
	 * caiNaClick receives the answer's id from the accept button.
	 */
	public interface HelpClickListener {
		void caiNaClick(int currentItem);

	}
}
