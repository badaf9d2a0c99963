package com.cs.decoration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.data.UserHomeData;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.util.IntentUtil;

/**
 * Base of the "mine" tab pages of every identity (owner, designer, foreman, supervisor, merchant,
 * agent). It wires the rows these pages share: the setting button, message, attention, guide,
 * favorite, client, construction, loan, gift, feedback and the service phone. Each helper looks
 * its rows up in the layout, so a subclass calls them after setContentView.
 */
public class myIdentityActivity extends TabContentActivity {

	/**
	 * 设置
	 */
	protected void publicBtn() {
		// Each helper requires its row id in the subclass layout, or findViewById returns null and
		// this throws.
		findViewById(R.id.rl_me_setup).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SetUpActivity.show(myIdentityActivity.this);
			}
		});
	}

	/**
	 * 我的攻略
	 */
	protected void myGuide(final int uid) {
		findViewById(R.id.rl_my_guide).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The uid given at wiring time is used, and later changes are not seen.
				MyGuideActivity.show(myIdentityActivity.this, uid);
			}
		});
	}

	/**
	 * 我的关注; the attention page reads the user from SearchPF itself.
	 */
	protected void myAttention(int uid) {
		findViewById(R.id.rl_my_attention).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAttentionActivity.show(myIdentityActivity.this);
			}
		});
	}

	/**
	 * 我的客户
	 */
	protected void myClient(final int uid, final boolean isForeman) {
		findViewById(R.id.rl_my_client).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The opened page receives exactly these keys, so renaming one changes what it
				// reads.
				bundle.putInt("userID", uid);
				bundle.putBoolean("isForeman", isForeman);
				IntentUtil.redirect(myIdentityActivity.this, MyCleintActivity.class, false, bundle);
			}
		});
	}

	/**
	 * 我的工地
	 */
	protected void myConstruction(final int uid, final boolean isDesigner) {
		findViewById(R.id.rl_my_construction).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The same uid extra key as myClient, here paired with isDesigner.
				bundle.putInt("userID", uid);
				bundle.putBoolean("isDesigner", isDesigner);
				IntentUtil.redirect(myIdentityActivity.this, MyConstructionActivity.class, false, bundle);
			}
		});
	}

	/**
	 * 我的贷款: the row shows only when the loan status saved at login is not 0.
	 */
	protected void myLoan() {
		RelativeLayout loanRelativeLayout = (RelativeLayout) findViewById(R.id.rl_my_loan);
		// Any non-zero status shows the row, negative values included.
		if (SearchPF.getInstance().getUserLoanStatus() == 0) {
			loanRelativeLayout.setVisibility(View.GONE);
		} else {
			loanRelativeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 我的礼物
	 */
	protected void myGifts() {
		findViewById(R.id.rl_my_gifts).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyGiftsActivity.show(myIdentityActivity.this);
			}
		});
	}

	/**
	 * 意见反馈
	 */
	protected void feedBack() {
		findViewById(R.id.rl_my_feedback).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedBackActivity.show(myIdentityActivity.this);
			}
		});
	}

	/**
	 * 我的消息: shows the unread count, stores it for the tab dot and opens the message centre.
	 */
	protected void myMessage(UserHomeData userHomeData) {
		// Throws NumberFormatException on null, empty or non-numeric text, before anything is
		// stored or shown.
		int count = Integer.parseInt(userHomeData.getUnReadMsgCount());
		SearchPF.getInstance().setMsgCount(count);
		((TextView) findViewById(R.id.tv_message_number)).setText(userHomeData.getUnReadMsgCount());
		findViewById(R.id.rl_my_message).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MessAgeActivity.show(myIdentityActivity.this);
			}
		});
	}

	/**
	 * 我的收藏
	 */
	protected void myFavorite(int favCount) {
		((TextView) findViewById(R.id.tv_favorite_number)).setText(String.valueOf(favCount));
		findViewById(R.id.rl_my_favorite).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyFavoriteActivity.show(myIdentityActivity.this);
			}
		});
	}

	/**
	 * 客服电话: shows the number and opens the dialer with it.
	 */
	protected void cellPhone(final String servicePhone) {
		((TextView) findViewById(R.id.tv_user_phone)).setText(servicePhone);
		findViewById(R.id.rl_user_phone).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialer. The user still places the call, and no
				// call permission is used.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
				startActivity(intent);
			}
		});
	}
}
