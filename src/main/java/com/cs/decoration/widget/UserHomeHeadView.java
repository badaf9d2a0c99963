/*
 * Builds the header at the top of a user's home page and keeps it in step with the user's taps. It
 * shows a banner, avatar, name, follow counts, an info area and a row of up to five tabs, arranged
 * for the role chosen by the caller. One of the set...Visble methods picks which widgets and which
 * default tab are shown. The matching set...Data method fills in text, images and count badges and
 * wires the click handlers. Tab taps are tracked in onkey, restyled through InitValue and reported
 * to the OnHeadClick receiver, which must be set before any tap. The info area under the tabs is
 * swapped by setProjectData, setDyncData, setAssessData and the setBillData pair, and the follow
 * button sends requests through HttpDataManager.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.CellDetailActivity;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.R;
import com.cs.decoration.WeThingActivity;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.creatconstruction.InviteActivity;
import com.cs.decoration.data.BillSummaryData;
import com.cs.decoration.data.DesignerHeadData;
import com.cs.decoration.data.MasterDetailData;
import com.cs.decoration.data.OwnerDetailData;
import com.cs.decoration.data.ServiceHeadData;
import com.cs.decoration.data.SupervisorHeadData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Inflates user_home_head into itself and caches each widget once in findViews. All setters share
 * these references, so a view hidden by one setter stays hidden for the next unless some setter
 * makes it VISIBLE again.
 */
public class UserHomeHeadView extends LinearLayout {

    private Context context;
    private TextView yearTextView;
    private TextView priceTextView;
    private TextView thingTextView;
    private TextView cellTextView;
    private TextView nameRoleTextView;

    private TextView nameTextView;
    private TextView roleTextView;
    private LinearLayout workLinearLayout;
    private TextView integralDivideTextView;

    private TextView attentionTextView;
    private TextView projectTextView;
    private TextView liveTextView;
    private TextView essenceTextView;
    private TextView billTextView;
    private TextView projectLineTextView;
    private TextView liveLineTextView;
    private TextView essenceLineTextView;
    private TextView billLineTextView;
    private TextView projectNumTextView;
    private TextView liveNumTextView;
    private TextView essenceNumTextView;
    private TextView billNumTextView;
    private RelativeLayout liveRelativeLayout;
    private RelativeLayout essenceRelativeLayout;
    private RelativeLayout billRelativeLayout;
    private RelativeLayout projectRelativeLayout;
    private LinearLayout infoLinearLayout;
    private LinearLayout integralLinearLayout;
    private ImageView davImageView;
    private TextView davTextView;
    private UserheadProjectView userheadProjectView;
    private UserheadBillView userheadBillView;

    private ImageView homeImageview;
    private CircleImageview headImageView;
    private HDRatingBar hdRatingBar;

    /**
     * Index of the highlighted tab: 0 project, 1 live, 2 essence, 3 bill, 4 evaluate. Every tab
     * listener ignores a tap on the tab already at this index. Each set...Visble method overwrites
     * it with that role's default tab without notifying onHeadClick.
     */
    private int onkey = 0;
    /**
     * Only the record passed to the latest matching setter is kept here. The click listeners
     * capture it, so later taps read its current followStatus and ids.
     */
    private DesignerHeadData designerHeadData;
    private OwnerDetailData ownerDetailData;
    private MasterDetailData masterDetailData;
    private ServiceHeadData serviceHeadData;
    private SupervisorHeadData supervisorHeadData;
    /**
     * Receives tab, invite and project-info events. It is set through setHeadOnClick and called
     * with no null check, so it must be set before any tab, invite button or project view can
     * fire.
     */
    private ClickListener.OnHeadClick onHeadClick;
    /**
     * Filter for the dynamic list: -1 for all, or 1 or 3 when chosen from the popup in
     * setDyncData. It is sent together with asc on every LiveClick, including calls from the tab
     * rows, so a chosen filter persists across tab switches.
     */
    private int datatype = -1;
    /**
     * Time order for the dynamic list. It starts at 0 and the sort label in setDyncData flips it
     * between 0 and 1.
     */
    private int asc = 0;

    private TextView integralTextView;
    private TextView attentionnumTextView;
    private TextView attentionednumTextView;
    /**
     * Shared by both popup choosers. Each tap on a chooser replaces it with a new popup, and the
     * choice callback dismisses whichever popup the field holds at that moment.
     */
    private GuidePopup guidePopup;

    private TextView evaluateNumTextView;
    private TextView evaluateLineTextView;
    private RelativeLayout evaluateRelativeLayout;
    private TextView evaluateTextView;

    private TextView invitePMTextView;
    private TextView inviteDesignerTextView;

    /**
     * Role filter for evaluations, -1 for all. It is set from the popup in setAssessData and sent
     * with assessasc on every EvaluateClick, including the one from the owner's evaluate tab.
     */
    private int targetRoleid = -1;
    /**
     * Order flag for evaluations. It flips between 0 and 1 separately from asc, so the dynamic and
     * evaluation lists keep their own order.
     */
    private int assessasc = 0;

    public UserHomeHeadView(Context context) {
        super(context);
        // Stored before findViews runs, because findViews inflates the layout and builds child
        // views from this context.
        this.context = context;
        findViews();
    }

    public UserHomeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same setup as the one-argument constructor; the attributes only reach the LinearLayout
        // superclass.
        this.context = context;
        findViews();
    }

    /**
     * Inflates the header into this view with this as parent, looks up every widget, and builds
     * the two info views that the setters later place into infoLinearLayout.
     */
    private void findViews() {
        LayoutInflater.from(context).inflate(R.layout.user_home_head, this);

        homeImageview = (ImageView) findViewById(R.id.iv_head);
        davImageView = (ImageView) findViewById(R.id.user_dav_img);
        davTextView = (TextView) findViewById(R.id.tv_dav);
        headImageView = (CircleImageview) findViewById(R.id.iv_user);
        hdRatingBar = (HDRatingBar) findViewById(R.id.star_bar);
        yearTextView = (TextView) findViewById(R.id.tv_year);
        priceTextView = (TextView) findViewById(R.id.tv_price);
        thingTextView = (TextView) findViewById(R.id.tv_thing);
        cellTextView = (TextView) findViewById(R.id.btn_cell);
        nameRoleTextView = (TextView) findViewById(R.id.tv_username_role);
        workLinearLayout = (LinearLayout) findViewById(R.id.rl_work_info);
        integralLinearLayout = (LinearLayout) findViewById(R.id.ll_integral_info);
        integralDivideTextView = (TextView) findViewById(R.id.tv_integral_divide);
        integralTextView = (TextView) findViewById(R.id.tv_integral_num);
        attentionnumTextView = (TextView) findViewById(R.id.tv_attention_num);
        attentionednumTextView = (TextView) findViewById(R.id.tv_attentioned_num);

        nameTextView = (TextView) findViewById(R.id.tv_user_name);
        roleTextView = (TextView) findViewById(R.id.tv_user_role);
        attentionTextView = (TextView) findViewById(R.id.btn_attention);
        projectTextView = (TextView) findViewById(R.id.tv_project);
        liveTextView = (TextView) findViewById(R.id.tv_live);
        essenceTextView = (TextView) findViewById(R.id.tv_essence);
        billTextView = (TextView) findViewById(R.id.tv_bill);
        projectNumTextView = (TextView) findViewById(R.id.tv_project_num);
        liveNumTextView = (TextView) findViewById(R.id.tv_live_num);
        essenceNumTextView = (TextView) findViewById(R.id.tv_essence_num);
        billNumTextView = (TextView) findViewById(R.id.tv_bill_num);
        evaluateNumTextView = (TextView) findViewById(R.id.tv_evaluate_num);
        evaluateTextView = (TextView) findViewById(R.id.tv_evaluate);
        projectLineTextView = (TextView) findViewById(R.id.tv_project_line);
        liveLineTextView = (TextView) findViewById(R.id.tv_live_line);
        essenceLineTextView = (TextView) findViewById(R.id.tv_essence_line);
        billLineTextView = (TextView) findViewById(R.id.tv_bill_line);
        evaluateLineTextView = (TextView) findViewById(R.id.tv_evaluate_line);

        projectRelativeLayout = (RelativeLayout) findViewById(R.id.rl_project);
        liveRelativeLayout = (RelativeLayout) findViewById(R.id.rl_live);
        essenceRelativeLayout = (RelativeLayout) findViewById(R.id.rl_essence);
        billRelativeLayout = (RelativeLayout) findViewById(R.id.rl_bill);
        evaluateRelativeLayout = (RelativeLayout) findViewById(R.id.rl_evaluate);

        invitePMTextView = (TextView) findViewById(R.id.tv_invite_pm);
        inviteDesignerTextView = (TextView) findViewById(R.id.tv_invite_designer);

        infoLinearLayout = (LinearLayout) findViewById(R.id.ll_info);
        // Created once and reused: setOwnerData and setProjectData add this same instance after
        // clearing the container. ownerProjectData is already non-null here, because field
        // initializers run before the constructor body calls findViews.
        userheadProjectView = new UserheadProjectView(context);
        userheadProjectView.setOwnerProjectData(ownerProjectData);
        // Goes on screen only through setBillData(BillSummaryData), and only when the total fee is
        // positive.
        userheadBillView = new UserheadBillView(context);
    }

    /**
     * Fills the header for an owner and wires the owner tab row, which includes the evaluate tab
     * and the dav label, plus the follow and invite buttons. ownerData must not be null. Unlike
     * the other role setters, it also puts the project info view into the info area.
     */
    public void setOwnerData(OwnerDetailData ownerData) {
        this.ownerDetailData = ownerData;

        // When canInvite is 1, the follow button is hidden and the invite buttons take its place.
        // Each invite button shows only while its id is 0 or less. For example, designerid 0 and
        // pmid 12 show only the designer invite.
        if (ownerDetailData.canInvite == 1) {
            attentionTextView.setVisibility(GONE);
            if (ownerDetailData.designerid <= 0)
                inviteDesignerTextView.setVisibility(VISIBLE);
            else
                inviteDesignerTextView.setVisibility(GONE);
            if (ownerDetailData.pmid <= 0)
                invitePMTextView.setVisibility(VISIBLE);
            else
                invitePMTextView.setVisibility(GONE);
        } else {
            attentionTextView.setVisibility(VISIBLE);
            invitePMTextView.setVisibility(GONE);
            inviteDesignerTextView.setVisibility(GONE);
        }

        // The dav image and label appear only when proveStatus is 0. A tap on the label opens
        // bigVNameUrl through the tab listener below.
        if (ownerDetailData.proveStatus == 0) {
            davImageView.setVisibility(VISIBLE);
            davTextView.setVisibility(VISIBLE);
        } else {
            davImageView.setVisibility(GONE);
            davTextView.setVisibility(GONE);
        }
        // Badge rule shared by every count here and in the other role setters. A value from 1 to
        // 99 shows the number, anything above 99 shows "99+" (150 gives "99+", 42 gives "42"). A
        // value of 0 or less leaves the badge as it was, including any text and visibility from an
        // earlier call.
        if (ownerDetailData.pdCount > 0) {
            if (ownerDetailData.pdCount <= 99) {
                liveNumTextView.setText(ownerDetailData.pdCount + "");
            } else {
                liveNumTextView.setText("99+");
            }
            liveNumTextView.setVisibility(VISIBLE);
        }
        if (ownerDetailData.eliteCount > 0) {
            if (ownerDetailData.eliteCount <= 99) {
                essenceNumTextView.setText(ownerDetailData.eliteCount + "");
            } else {
                essenceNumTextView.setText("99+");
            }
            essenceNumTextView.setVisibility(VISIBLE);
        }
        // For owners, the bill tab badge shows billCount. The designer setter fills this same
        // badge with pdCount instead.
        if (ownerDetailData.billCount > 0) {
            if (ownerDetailData.billCount <= 99) {
                billNumTextView.setText(ownerDetailData.billCount + "");
            } else {
                billNumTextView.setText("99+");
            }
            billNumTextView.setVisibility(VISIBLE);
        }
        // accesscount feeds the evaluate badge, which only this owner setter fills.
        if (ownerDetailData.accesscount > 0) {
            if (ownerDetailData.accesscount <= 99) {
                evaluateNumTextView.setText(ownerDetailData.accesscount + "");
            } else {
                evaluateNumTextView.setText("99+");
            }
            evaluateNumTextView.setVisibility(VISIBLE);
        }
        // The banner comes from bannerImg here, while the other role setters use mAvatar.
        ImageLoader.getInstance().displayImage(Util.getHeadOfImg(ownerDetailData.bannerImg), homeImageview, Util.getHeadImgOptions());
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(ownerDetailData.owneravatar, 0), headImageView, Util.getAvatarImgOptions(0));
        nameTextView.setText(ownerDetailData.ownerName);
        // huimiCount fills the integral block, which every non-owner visibility method hides.
        integralTextView.setText("" + ownerDetailData.huimiCount);

        attentionnumTextView.setText("" + ownerDetailData.followCount);
        attentionednumTextView.setText("" + ownerDetailData.followedCount);

        roleTextView.setText("业主");
        // followStatus 0 means already followed and shows "已关注". Any other value shows "+ 关注". All
        // five role setters read it this way, and the follow and unfollow paths write it back the
        // same way.
        if (ownerDetailData.followStatus == 0) {
            attentionTextView.setText("已关注");

        } else {
            attentionTextView.setText("+ 关注");
        }
        // Clears any info view left by an earlier call, then shows the shared project view filled
        // with this owner's data.
        infoLinearLayout.removeAllViews();
        infoLinearLayout.addView(userheadProjectView);
        userheadProjectView.setData(ownerDetailData);

        // Built anew on each call and set on every tab container, so the listener from the latest
        // call wins. Each case records the new index, resets all tabs with InitValue, highlights
        // the tapped tab and then tells onHeadClick. The reset must come before the highlight, or
        // the highlight would be wiped.
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_dav:
                        // The dav label shares the tab listener but does not change onkey or the
                        // highlight; it only opens the detail page.
                        WebDetailActivity.show(context, "详情", ownerDetailData.bigVNameUrl);
                        break;
                    case R.id.rl_project:
                        if (onkey != 0) {
                            onkey = 0;
                            InitValue();
                            projectTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            projectLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.ProjectClick();
                        }
                        break;
                    case R.id.rl_live:
                        if (onkey != 1) {
                            onkey = 1;
                            InitValue();
                            liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            liveLineTextView.setVisibility(View.VISIBLE);
                            // Sends the filter and order last chosen in setDyncData, so returning
                            // to this tab reuses them.
                            onHeadClick.LiveClick(datatype, asc);
                        }
                        break;
                    case R.id.rl_essence:
                        if (onkey != 2) {
                            onkey = 2;
                            InitValue();
                            essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            essenceLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.EssenceClick();
                        }
                        break;
                    case R.id.rl_bill:
                        if (onkey != 3) {
                            onkey = 3;
                            InitValue();
                            billTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            billLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.BillClick();
                        }
                        break;
                    case R.id.rl_evaluate:
                        if (onkey != 4) {
                            onkey = 4;
                            InitValue();
                            evaluateTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            evaluateLineTextView.setVisibility(View.VISIBLE);
                            // Also sends the evaluation filter and order last chosen in
                            // setAssessData.
                            onHeadClick.EvaluateClick(targetRoleid, assessasc);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        projectRelativeLayout.setOnClickListener(tabClickListener);
        liveRelativeLayout.setOnClickListener(tabClickListener);
        essenceRelativeLayout.setOnClickListener(tabClickListener);
        billRelativeLayout.setOnClickListener(tabClickListener);
        evaluateRelativeLayout.setOnClickListener(tabClickListener);
        davTextView.setOnClickListener(tabClickListener);

        // Handles the follow button and the two invite buttons. A follow tap goes to the
        // no-argument project variants, which check login themselves and send projid rather than a
        // user id.
        View.OnClickListener ActionClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_attention:
                        // Reads followStatus at tap time. For owners, only the success callbacks
                        // of follow() and unFollow() change it.
                        if (ownerDetailData.followStatus == 0)
                            unFollow();
                        else
                            follow();
                        break;
                    case R.id.tv_invite_pm:
                        // Notifies the host first, then opens the invite screen. The last argument
                        // is 2 for the PM button and 1 for the designer button.
                        onHeadClick.getProjectInfo();
                        InviteActivity.show(getContext(), ownerDetailData.projname, ownerDetailData.projid, 2);
                        break;
                    case R.id.tv_invite_designer:
                        onHeadClick.getProjectInfo();
                        InviteActivity.show(getContext(), ownerDetailData.projname, ownerDetailData.projid, 1);
                        break;
                }
            }
        };
        attentionTextView.setOnClickListener(ActionClickListener);
        invitePMTextView.setOnClickListener(ActionClickListener);
        inviteDesignerTextView.setOnClickListener(ActionClickListener);
    }

    /**
     * Fills the header for a designer: four badges, the rank after the name, the cell link,
     * rating, experience, fee range, and handlers for follow, story and tabs 0 to 3. There is no
     * evaluate case, since setDesignerVisble hides that tab.
     */
    public void setDesignerData(final DesignerHeadData designerHeadData) {
        this.designerHeadData = designerHeadData;
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(designerHeadData.avatar, 0), headImageView, Util.getAvatarImgOptions(0));
        ImageLoader.getInstance().displayImage(Util.getHeadOfImg(designerHeadData.mAvatar), homeImageview, Util.getHeadImgOptions());

        // setDesignerVisble relabels the tabs, so accessCount goes to the first tab's badge,
        // projCount to the second, worksCount to the third and pdCount to the fourth.
        if (designerHeadData.accessCount > 0) {
            if (designerHeadData.accessCount <= 99) {
                projectNumTextView.setText(designerHeadData.accessCount + "");
            } else {
                projectNumTextView.setText("99+");
            }
            projectNumTextView.setVisibility(VISIBLE);
        }
        if (designerHeadData.projCount > 0) {
            if (designerHeadData.projCount <= 99) {
                liveNumTextView.setText(designerHeadData.projCount + "");
            } else {
                liveNumTextView.setText("99+");
            }
            liveNumTextView.setVisibility(VISIBLE);
        }
        if (designerHeadData.worksCount > 0) {
            if (designerHeadData.worksCount <= 99) {
                essenceNumTextView.setText(designerHeadData.worksCount + "");
            } else {
                essenceNumTextView.setText("99+");
            }
            essenceNumTextView.setVisibility(VISIBLE);
        }
        if (designerHeadData.pdCount > 0) {
            if (designerHeadData.pdCount <= 99) {
                billNumTextView.setText(designerHeadData.pdCount + "");
            } else {
                billNumTextView.setText("99+");
            }
            billNumTextView.setVisibility(VISIBLE);
        }

        nameTextView.setText(designerHeadData.designerName);
        nameRoleTextView.setText("/" + designerHeadData.rank);
        // With no cell (cellId 0 or less), the label is hidden. setDesignerVisble makes it
        // VISIBLE, so the hide only holds if that method runs before this one.
        if (designerHeadData.cellId > 0)
            cellTextView.setText(designerHeadData.cellName);
        else
            cellTextView.setVisibility(View.GONE);

        attentionnumTextView.setText("" + designerHeadData.followCount);
        attentionednumTextView.setText("" + designerHeadData.followedCount);

        // The total score is handed to the rating bar together with the fixed 5.
        hdRatingBar.setPartNum(5, designerHeadData.totalScore);
        yearTextView.setText("从业经验" + designerHeadData.expYear + "年");
        // Builds the fee text from the two bounds. For example, feeLow 80 and feeHigh 120 give
        // "80-120", feeLow 0 and feeHigh 120 give "120", and both at 0 give "0". The unit suffix
        // is added afterwards.
        String price;
        if (designerHeadData.feeLow > 0) {
            price = designerHeadData.feeLow + "";
            if (designerHeadData.feeHigh > 0)
                price = price + "-" + designerHeadData.feeHigh;
        } else if (designerHeadData.feeHigh > 0) {
            price = designerHeadData.feeHigh + "";
        } else {
            price = "0";
        }
        priceTextView.setText(price + "元/m²");
        if (designerHeadData.followStatus == 0) {
            attentionTextView.setText("已关注");

        } else {
            attentionTextView.setText("+ 关注");
        }

        // If no one is logged in (user id -1), opens login. Tapping your own profile shows a
        // toast. Otherwise sends unfollow or follow for designerid. The local followStatus flips
        // as soon as the request is sent, before any result arrives, while the label changes only
        // in the success callback.
        attentionTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SearchPF.getInstance().getUserID() == -1) {
                    IntentUtil.redirect(context, LoginActivity.class, false, null);
                } else if (SearchPF.getInstance().getUserID() == designerHeadData.designerid) {
                    Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
                } else if (designerHeadData.followStatus == 0) {
                    unFollow(designerHeadData.designerid);
                    designerHeadData.followStatus = 1;
                } else {
                    follow(designerHeadData.designerid);
                    designerHeadData.followStatus = 0;
                }
            }
        });
        // Opens the story screen, titled with the name plus "的故事". The designer id goes in the
        // next-to-last argument and 0 in the last, the reverse of the PM and service setters,
        // which pass 0 then uid.
        thingTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WeThingActivity.showFromCommunity(context,
                        designerHeadData.designerName + "的故事",
                        designerHeadData.resume,
                        designerHeadData.shareUrl,
                        designerHeadData.shareDigest,
                        designerHeadData.shareImage,
                        designerHeadData.designermobile,
                        designerHeadData.designerid, 0);
            }
        });
        // Same tab behaviour as the owner listener, limited to tabs 0 to 3, plus the cell label.
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_project:
                        if (onkey != 0) {
                            onkey = 0;
                            InitValue();
                            projectTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            projectLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.ProjectClick();
                        }
                        break;
                    case R.id.rl_live:
                        if (onkey != 1) {
                            onkey = 1;
                            InitValue();
                            liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            liveLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.LiveClick(datatype, asc);
                        }
                        break;
                    case R.id.rl_essence:
                        if (onkey != 2) {
                            onkey = 2;
                            InitValue();
                            essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            essenceLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.EssenceClick();
                        }
                        break;
                    case R.id.rl_bill:
                        if (onkey != 3) {
                            onkey = 3;
                            InitValue();
                            billTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            billLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.BillClick();
                        }
                        break;
                    case R.id.btn_cell:
                        // The cell label shares this listener and opens the cell page by cellId.
                        // It can only be tapped while the label is visible, which needs cellId
                        // above 0 if the visibility setter ran first.
                        CellDetailActivity.show(context, designerHeadData.cellId);
                        break;
                    default:
                        break;
                }
            }
        };
        projectRelativeLayout.setOnClickListener(tabClickListener);
        liveRelativeLayout.setOnClickListener(tabClickListener);
        essenceRelativeLayout.setOnClickListener(tabClickListener);
        billRelativeLayout.setOnClickListener(tabClickListener);
        cellTextView.setOnClickListener(tabClickListener);
    }

    /**
     * Fills the header for the PM role. It works like the designer setter but has no fee text and
     * no fourth tab: badges go on tabs 0 to 2, and all user ids come from uid.
     */
    public void setPMData(final MasterDetailData masterDetailData) {

        this.masterDetailData = masterDetailData;
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(masterDetailData.avatar, 0), headImageView, Util.getAvatarImgOptions(0));
        ImageLoader.getInstance().displayImage(Util.getHeadOfImg(masterDetailData.mAvatar), homeImageview, Util.getHeadImgOptions());

        if (masterDetailData.accessCount > 0) {
            if (masterDetailData.accessCount <= 99) {
                projectNumTextView.setText(masterDetailData.accessCount + "");
            } else {
                projectNumTextView.setText("99+");
            }
            projectNumTextView.setVisibility(VISIBLE);
        }
        if (masterDetailData.projCount > 0) {
            if (masterDetailData.projCount <= 99) {
                liveNumTextView.setText(masterDetailData.projCount + "");
            } else {
                liveNumTextView.setText("99+");
            }
            liveNumTextView.setVisibility(VISIBLE);
        }
        // pdCount lands on the third tab, which setPMVisble labels "直播".
        if (masterDetailData.pdCount > 0) {
            if (masterDetailData.pdCount <= 99) {
                essenceNumTextView.setText(masterDetailData.pdCount + "");
            } else {
                essenceNumTextView.setText("99+");
            }
            essenceNumTextView.setVisibility(VISIBLE);
        }
        nameTextView.setText(masterDetailData.username);
        nameRoleTextView.setText("/" + masterDetailData.rank);
        // Same cell rule as the designer setter: the hide only holds if setPMVisble ran first.
        if (masterDetailData.cellId > 0)
            cellTextView.setText(masterDetailData.cellName);
        else
            cellTextView.setVisibility(View.GONE);

        attentionnumTextView.setText("" + masterDetailData.followCount);
        attentionednumTextView.setText("" + masterDetailData.followedCount);

        hdRatingBar.setPartNum(5, masterDetailData.totalScore);
        yearTextView.setText("从业经验" + masterDetailData.expYear + "年");
        if (masterDetailData.followStatus == 0) {
            attentionTextView.setText("已关注");

        } else {
            attentionTextView.setText("+ 关注");
        }

        // Same login, self and toggle rules as the designer follow handler, keyed by uid.
        // followStatus flips when the request is sent, regardless of its outcome.
        attentionTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SearchPF.getInstance().getUserID() == -1) {
                    IntentUtil.redirect(context, LoginActivity.class, false, null);
                } else if (SearchPF.getInstance().getUserID() == masterDetailData.uid) {
                    Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
                } else if (masterDetailData.followStatus == 0) {
                    unFollow(masterDetailData.uid);
                    masterDetailData.followStatus = 1;
                } else {
                    follow(masterDetailData.uid);
                    masterDetailData.followStatus = 0;
                }
            }
        });
        // Passes 0 in the next-to-last slot and uid in the last; the designer setter does the
        // opposite.
        thingTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WeThingActivity.showFromCommunity(context,
                        masterDetailData.username + "的故事",
                        masterDetailData.resume,
                        masterDetailData.shareUrl,
                        masterDetailData.shareDigest,
                        masterDetailData.shareImage,
                        masterDetailData.mobile,
                        0, masterDetailData.uid);
            }
        });
        // Has three tab cases plus the cell label, matching setPMVisble hiding the bill tab.
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_project:
                        if (onkey != 0) {
                            onkey = 0;
                            InitValue();
                            projectTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            projectLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.ProjectClick();
                        }
                        break;
                    case R.id.rl_live:
                        if (onkey != 1) {
                            onkey = 1;
                            InitValue();
                            liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            liveLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.LiveClick(datatype, asc);
                        }
                        break;
                    case R.id.rl_essence:
                        if (onkey != 2) {
                            onkey = 2;
                            InitValue();
                            essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            essenceLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.EssenceClick();
                        }
                        break;
                    case R.id.btn_cell:
                        CellDetailActivity.show(context, masterDetailData.cellId);
                        break;
                    default:
                        break;
                }
            }
        };
        projectRelativeLayout.setOnClickListener(tabClickListener);
        liveRelativeLayout.setOnClickListener(tabClickListener);
        essenceRelativeLayout.setOnClickListener(tabClickListener);
        cellTextView.setOnClickListener(tabClickListener);
    }

    /**
     * Fills the header for the service role, with the same shape as setPMData. It also makes the
     * rating bar visible here, because setServiceVisble leaves the bar's visibility alone.
     */
    public void setServiceData(final ServiceHeadData serviceHeadData) {
        this.serviceHeadData = serviceHeadData;
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(serviceHeadData.avatar, 0), headImageView, Util.getAvatarImgOptions(0));
        ImageLoader.getInstance().displayImage(Util.getHeadOfImg(serviceHeadData.mAvatar), homeImageview, Util.getHeadImgOptions());

        hdRatingBar.setPartNum(5, serviceHeadData.totalScore);
        hdRatingBar.setVisibility(VISIBLE);
        if (serviceHeadData.accessCount > 0) {
            if (serviceHeadData.accessCount <= 99) {
                projectNumTextView.setText(serviceHeadData.accessCount + "");
            } else {
                projectNumTextView.setText("99+");
            }
            projectNumTextView.setVisibility(VISIBLE);
        }
        if (serviceHeadData.projCount > 0) {
            if (serviceHeadData.projCount <= 99) {
                liveNumTextView.setText(serviceHeadData.projCount + "");
            } else {
                liveNumTextView.setText("99+");
            }
            liveNumTextView.setVisibility(VISIBLE);
        }
        if (serviceHeadData.pdCount > 0) {
            if (serviceHeadData.pdCount <= 99) {
                essenceNumTextView.setText(serviceHeadData.pdCount + "");
            } else {
                essenceNumTextView.setText("99+");
            }
            essenceNumTextView.setVisibility(VISIBLE);
        }
        nameTextView.setText(serviceHeadData.username);
        nameRoleTextView.setText("/" + serviceHeadData.rank);
        // Same cell rule as the other setters: the later VISIBLE call in setServiceVisble would
        // undo this hide.
        if (serviceHeadData.cellId > 0)
            cellTextView.setText(serviceHeadData.cellName);
        else
            cellTextView.setVisibility(View.GONE);

        attentionnumTextView.setText("" + serviceHeadData.followCount);
        attentionednumTextView.setText("" + serviceHeadData.followedCount);
        yearTextView.setText("从业经验" + serviceHeadData.expYear + "年");
        if (serviceHeadData.followStatus == 0) {
            attentionTextView.setText("已关注");

        } else {
            attentionTextView.setText("+ 关注");
        }

        // Same follow rules as the PM handler, keyed by serviceHeadData.uid.
        attentionTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SearchPF.getInstance().getUserID() == -1) {
                    IntentUtil.redirect(context, LoginActivity.class, false, null);
                } else if (SearchPF.getInstance().getUserID() == serviceHeadData.uid) {
                    Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
                } else if (serviceHeadData.followStatus == 0) {
                    unFollow(serviceHeadData.uid);
                    serviceHeadData.followStatus = 1;
                } else {
                    follow(serviceHeadData.uid);
                    serviceHeadData.followStatus = 0;
                }
            }
        });
        // Same argument order as the PM story call: 0 first, then uid.
        thingTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WeThingActivity.showFromCommunity(context,
                        serviceHeadData.username + "的故事",
                        serviceHeadData.resume,
                        serviceHeadData.shareUrl,
                        serviceHeadData.shareDigest,
                        serviceHeadData.shareImage,
                        serviceHeadData.mobile,
                        0, serviceHeadData.uid);
            }
        });
        // Three tabs plus the cell label, the same as the PM listener.
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_project:
                        if (onkey != 0) {
                            onkey = 0;
                            InitValue();
                            projectTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            projectLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.ProjectClick();
                        }
                        break;
                    case R.id.rl_live:
                        if (onkey != 1) {
                            onkey = 1;
                            InitValue();
                            liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            liveLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.LiveClick(datatype, asc);
                        }
                        break;
                    case R.id.rl_essence:
                        if (onkey != 2) {
                            onkey = 2;
                            InitValue();
                            essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            essenceLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.EssenceClick();
                        }
                        break;
                    case R.id.btn_cell:
                        CellDetailActivity.show(context, serviceHeadData.cellId);
                        break;
                    default:
                        break;
                }
            }
        };
        projectRelativeLayout.setOnClickListener(tabClickListener);
        liveRelativeLayout.setOnClickListener(tabClickListener);
        essenceRelativeLayout.setOnClickListener(tabClickListener);
        cellTextView.setOnClickListener(tabClickListener);
    }

    /**
     * Fills the header for a supervisor. It is like setServiceData, but the rank goes into
     * roleTextView rather than after the name, and it sets no cell link, story handler, experience
     * text or fee.
     */
    public void setSupervisorData(final SupervisorHeadData supervisorHeadData) {
        this.supervisorHeadData = supervisorHeadData;
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(supervisorHeadData.avatar, 0), headImageView, Util.getAvatarImgOptions(0));
        ImageLoader.getInstance().displayImage(Util.getHeadOfImg(supervisorHeadData.mAvatar), homeImageview, Util.getHeadImgOptions());

        hdRatingBar.setPartNum(5, supervisorHeadData.totalScore);
        hdRatingBar.setVisibility(VISIBLE);
        if (supervisorHeadData.accessCount > 0) {
            if (supervisorHeadData.accessCount <= 99) {
                projectNumTextView.setText(supervisorHeadData.accessCount + "");
            } else {
                projectNumTextView.setText("99+");
            }
            projectNumTextView.setVisibility(VISIBLE);
        }
        if (supervisorHeadData.projCount > 0) {
            if (supervisorHeadData.projCount <= 99) {
                liveNumTextView.setText(supervisorHeadData.projCount + "");
            } else {
                liveNumTextView.setText("99+");
            }
            liveNumTextView.setVisibility(VISIBLE);
        }
        if (supervisorHeadData.pdCount > 0) {
            if (supervisorHeadData.pdCount <= 99) {
                essenceNumTextView.setText(supervisorHeadData.pdCount + "");
            } else {
                essenceNumTextView.setText("99+");
            }
            essenceNumTextView.setVisibility(VISIBLE);
        }
        nameTextView.setText(supervisorHeadData.username);
        // The rank replaces the role label text. setSupervisorVisble never toggles roleTextView,
        // so the label shows only if the layout leaves it visible.
        roleTextView.setText(supervisorHeadData.rank);

        attentionnumTextView.setText("" + supervisorHeadData.followCount);
        attentionednumTextView.setText("" + supervisorHeadData.followedCount);

        if (supervisorHeadData.followStatus == 0) {
            attentionTextView.setText("已关注");

        } else {
            attentionTextView.setText("+ 关注");
        }

        // Same follow rules as the other user-id handlers, keyed by supervisorHeadData.uid.
        attentionTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SearchPF.getInstance().getUserID() == -1) {
                    IntentUtil.redirect(context, LoginActivity.class, false, null);
                } else if (SearchPF.getInstance().getUserID() == supervisorHeadData.uid) {
                    Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
                } else if (supervisorHeadData.followStatus == 0) {
                    unFollow(supervisorHeadData.uid);
                    supervisorHeadData.followStatus = 1;
                } else {
                    follow(supervisorHeadData.uid);
                    supervisorHeadData.followStatus = 0;
                }
            }
        });
        // Only tabs 0 to 2 respond here; no cell case is wired for this role.
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_project:
                        if (onkey != 0) {
                            onkey = 0;
                            InitValue();
                            projectTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            projectLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.ProjectClick();
                        }
                        break;
                    case R.id.rl_live:
                        if (onkey != 1) {
                            onkey = 1;
                            InitValue();
                            liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            liveLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.LiveClick(datatype, asc);
                        }
                        break;
                    case R.id.rl_essence:
                        if (onkey != 2) {
                            onkey = 2;
                            InitValue();
                            essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                            essenceLineTextView.setVisibility(View.VISIBLE);
                            onHeadClick.EssenceClick();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        projectRelativeLayout.setOnClickListener(tabClickListener);
        liveRelativeLayout.setOnClickListener(tabClickListener);
        essenceRelativeLayout.setOnClickListener(tabClickListener);
    }

    /**
     * Layout for a designer: shows the work info, story link, rating and cell label, hides the
     * integral block and the evaluate tab, and relabels the four tabs.
     */
    public void setDesignerVisble() {
        workLinearLayout.setVisibility(VISIBLE);
        thingTextView.setVisibility(VISIBLE);
        hdRatingBar.setVisibility(VISIBLE);
        integralLinearLayout.setVisibility(GONE);
        integralDivideTextView.setVisibility(GONE);

        evaluateRelativeLayout.setVisibility(GONE);

        projectTextView.setText("口碑");
        liveTextView.setText("工地");
        essenceTextView.setText("作品");
        billTextView.setText("直播");

        nameRoleTextView.setVisibility(VISIBLE);
        roleTextView.setVisibility(GONE);
        cellTextView.setVisibility(VISIBLE);
        // Setting onkey to the default tab before the highlight makes a later tap on the same tab
        // do nothing, so selecting the default never reaches onHeadClick.
        onkey = 2;
        InitValue();
        essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
        essenceLineTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Layout for the PM role: like the designer layout, but it also hides the bill tab, its badge
     * and the price, labels three tabs, and defaults to tab 1.
     */
    public void setPMVisble() {
        workLinearLayout.setVisibility(VISIBLE);
        thingTextView.setVisibility(VISIBLE);
        hdRatingBar.setVisibility(VISIBLE);
        integralLinearLayout.setVisibility(GONE);
        integralDivideTextView.setVisibility(GONE);

        evaluateRelativeLayout.setVisibility(GONE);
        billRelativeLayout.setVisibility(GONE);
        priceTextView.setVisibility(GONE);
        billNumTextView.setVisibility(GONE);

        projectTextView.setText("口碑");
        liveTextView.setText("工地");
        essenceTextView.setText("直播");
        nameRoleTextView.setVisibility(VISIBLE);
        roleTextView.setVisibility(GONE);
        cellTextView.setVisibility(VISIBLE);
        onkey = 1;
        InitValue();
        liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
        liveLineTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Layout for the service role: the same as setPMVisble except that it leaves the rating bar's
     * visibility unchanged; setServiceData shows the bar instead.
     */
    public void setServiceVisble() {
        workLinearLayout.setVisibility(VISIBLE);
        thingTextView.setVisibility(VISIBLE);
        integralLinearLayout.setVisibility(GONE);
        integralDivideTextView.setVisibility(GONE);

        evaluateRelativeLayout.setVisibility(GONE);
        billRelativeLayout.setVisibility(GONE);
        priceTextView.setVisibility(GONE);
        billNumTextView.setVisibility(GONE);

        projectTextView.setText("口碑");
        liveTextView.setText("工地");
        essenceTextView.setText("直播");
        nameRoleTextView.setVisibility(VISIBLE);
        roleTextView.setVisibility(GONE);
        cellTextView.setVisibility(VISIBLE);
        onkey = 1;
        InitValue();
        liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
        liveLineTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Layout for a supervisor. It hides only the integral block, the evaluate and bill tabs, the
     * price and the bill badge. The work info, story link, rating, cell label and name/role labels
     * keep whatever visibility they already had.
     */
    public void setSupervisorVisble() {

        integralLinearLayout.setVisibility(GONE);
        integralDivideTextView.setVisibility(GONE);

        evaluateRelativeLayout.setVisibility(GONE);
        billRelativeLayout.setVisibility(GONE);
        priceTextView.setVisibility(GONE);
        billNumTextView.setVisibility(GONE);

        projectTextView.setText("口碑");
        liveTextView.setText("工地");
        essenceTextView.setText("直播");
        onkey = 1;
        InitValue();
        liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
        liveLineTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Given to the project view in findViews. It forwards the view's getProjectData request to
     * onHeadClick, which is read at call time, so setting it later still works.
     */
    private ClickListener.GetOwnerProjectData ownerProjectData = new ClickListener.GetOwnerProjectData() {

        @Override
        public void getProjectData() {
            onHeadClick.getProjectInfo();
        }
    };

    /**
     * Shows the shared project view again. removeAllViews first detaches it, so adding it back
     * does not hit the already-has-a-parent error.
     */
    public void setProjectData() {
        infoLinearLayout.removeAllViews();
        infoLinearLayout.addView(userheadProjectView);
    }

    /**
     * Leaves the info area empty for the essence tab.
     */
    public void setEliteData() {
        infoLinearLayout.removeAllViews();
    }

    /**
     * Replaces the info area with a new copy of user_live_head on each call. Its chooser label
     * sets datatype and its sort label flips asc, and every change calls LiveClick right away. The
     * labels start from the layout's defaults, while datatype and asc keep their previous values.
     */
    public void setDyncData() {
        infoLinearLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View liveView = inflater.inflate(R.layout.user_live_head, null);
        infoLinearLayout.addView(liveView);

        final TextView typeTextView = (TextView) liveView.findViewById(R.id.tv_choose);
        final TextView timeTextView = (TextView) liveView.findViewById(R.id.tv_time_sort);

        View.OnClickListener sortClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_choose:
                        // The option list is rebuilt on every tap.
                        List<String> guideList = new ArrayList<>();
                        guideList.add("全部");
                        guideList.add("求助");
                        guideList.add("话题");
                        guidePopup = new GuidePopup(context, guideList);
                        guidePopup.showView(typeTextView);
                        // The choice is matched by exact text: "全部" gives -1, "求助" gives 1, "话题"
                        // gives 3. Any other text keeps the old datatype but still calls
                        // LiveClick.
                        guidePopup.SetOnclickListener(new ClickListener.GetGuideChoose() {

                            @Override
                            public void getChooseData(String data) {
                                typeTextView.setText(data);
                                if (data.equals("全部")) {
                                    datatype = -1;
                                } else if (data.equals("求助")) {
                                    datatype = 1;
                                } else if (data.equals("话题")) {
                                    datatype = 3;
                                }
                                onHeadClick.LiveClick(datatype, asc);
                                guidePopup.dismiss();
                            }
                        });
                        break;
                    case R.id.tv_time_sort:
                        // From the initial 0, the first tap sets asc to 1 and shows dynal_up, and
                        // the next sets 0 and shows dynal_down. setBounds is needed because
                        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with
                        // the drawable's existing bounds.
                        if (asc == 1) {
                            asc = 0;
                            Drawable drawable = context.getResources().getDrawable(R.drawable.dynal_down);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            timeTextView.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            asc = 1;
                            Drawable drawable = context.getResources().getDrawable(R.drawable.dynal_up);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            timeTextView.setCompoundDrawables(null, null, drawable, null);
                        }
                        onHeadClick.LiveClick(datatype, asc);
                        break;
                    default:
                        break;
                }
            }
        };
        typeTextView.setOnClickListener(sortClickListener);
        timeTextView.setOnClickListener(sortClickListener);
    }

    /**
     * Appends the bill summary view without clearing the container first. The view must not
     * already be in infoLinearLayout, because adding a view that has a parent throws
     * IllegalStateException; setBillData() or another info setter detaches it. A totalFee of 0 or
     * less adds nothing.
     */
    public void setBillData(BillSummaryData billSummaryData) {
        if (billSummaryData.totalFee > 0) {
            infoLinearLayout.addView(userheadBillView);
            userheadBillView.setData(billSummaryData);
        }
    }

    /**
     * Clears the info area, which also detaches the bill view so the overload above can add it
     * again.
     */
    public void setBillData() {
        infoLinearLayout.removeAllViews();
    }

    /**
     * Replaces the info area with a new user_live_head copy for evaluations. It works like
     * setDyncData but sets targetRoleid and assessasc and reports through EvaluateClick.
     */
    public void setAssessData() {

        infoLinearLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View AssessView = inflater.inflate(R.layout.user_live_head, null);
        infoLinearLayout.addView(AssessView);

        final TextView AssesstypeTextView = (TextView) AssessView.findViewById(R.id.tv_choose);
        final TextView AssesstimeTextView = (TextView) AssessView.findViewById(R.id.tv_time_sort);

        View.OnClickListener sortClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_choose:
                        // Rebuilt on each tap. The choice is matched by exact text: "全部" -1, "设计师"
                        // 1, "工长" 2, "客服" 5, "监理" 6, "商家" 7. Unmatched text keeps targetRoleid but
                        // still calls EvaluateClick.
                        List<String> guideList = new ArrayList<>();
                        guideList.add("全部");
                        guideList.add("设计师");
                        guideList.add("工长");
                        guideList.add("客服");
                        guideList.add("监理");
                        guideList.add("商家");
                        guidePopup = new GuidePopup(context, guideList);
                        guidePopup.showView(AssesstypeTextView);
                        guidePopup.SetOnclickListener(new ClickListener.GetGuideChoose() {

                            @Override
                            public void getChooseData(String data) {
                                AssesstypeTextView.setText(data);
                                if (data.equals("全部")) {
                                    targetRoleid = -1;
                                } else if (data.equals("设计师")) {
                                    targetRoleid = 1;
                                } else if (data.equals("工长")) {
                                    targetRoleid = 2;
                                } else if (data.equals("客服")) {
                                    targetRoleid = 5;
                                } else if (data.equals("监理")) {
                                    targetRoleid = 6;
                                } else if (data.equals("商家")) {
                                    targetRoleid = 7;
                                }
                                onHeadClick.EvaluateClick(targetRoleid, assessasc);
                                guidePopup.dismiss();
                            }
                        });
                        break;
                    case R.id.tv_time_sort:
                        // Flips assessasc the same way the dynamic sort flips asc, with the same
                        // icons and the same need for setBounds before setCompoundDrawables.
                        if (assessasc == 1) {
                            assessasc = 0;
                            Drawable drawable = context.getResources().getDrawable(R.drawable.dynal_down);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            AssesstimeTextView.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            assessasc = 1;
                            Drawable drawable = context.getResources().getDrawable(R.drawable.dynal_up);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            AssesstimeTextView.setCompoundDrawables(null, null, drawable, null);
                        }
                        onHeadClick.EvaluateClick(targetRoleid, assessasc);
                        break;
                    default:
                        break;
                }
            }
        };
        AssesstypeTextView.setOnClickListener(sortClickListener);
        AssesstimeTextView.setOnClickListener(sortClickListener);
    }

    /**
     * Sets all five tab labels to the unselected colour and hides all five underlines, including
     * tabs the current role hides. Callers then highlight exactly one tab.
     */
    private void InitValue() {
        projectTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
        liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
        essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
        billTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
        evaluateTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
        projectLineTextView.setVisibility(View.GONE);
        liveLineTextView.setVisibility(View.GONE);
        essenceLineTextView.setVisibility(View.GONE);
        billLineTextView.setVisibility(View.GONE);
        evaluateLineTextView.setVisibility(View.GONE);
    }

    /**
     * Must be called before any tab, invite or project-data event, since none of them check for
     * null.
     */
    public void setHeadOnClick(ClickListener.OnHeadClick onHeadClick) {
        this.onHeadClick = onHeadClick;
    }

    /**
     * Unfollows the owner's project: requires checkLogin, then sends uid and projid. On success it
     * sets followStatus to 1 and the label to "+ 关注". The failure and error callbacks do nothing,
     * so status and label stay as they were.
     */
    private void unFollow() {
        if (checkLogin()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", SearchPF.getInstance().getUserID() + "");
            params.put("projid", ownerDetailData.projid + "");
            HttpDataManager.getInstance().unFollowProj(params, new NetDataResult() {
                @Override
                public void success(NetReponseData successData, JSONObject data) {
                    Toast.makeText(getContext(), "操作成功", Toast.LENGTH_SHORT).show();
                    ownerDetailData.followStatus = 1;
                    attentionTextView.setText("+ 关注");

                }

                @Override
                public void start() {
                }

                @Override
                public void failed(int eNum) {
                }

                @Override
                public void error(String errorMsg, NetReponseErrorData netReponseErrorData) {
                }
            });
        }

    }

    /**
     * Follows the owner's project with the same login check and parameters. On success it sets
     * followStatus to 0 and the label to "已关注"; a failed request changes nothing.
     */
    private void follow() {
        if (checkLogin()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", SearchPF.getInstance().getUserID() + "");
            params.put("projid", ownerDetailData.projid + "");
            HttpDataManager.getInstance().FollowProj(params, new NetDataResult() {
                @Override
                public void success(NetReponseData successData, JSONObject data) {
                    Toast.makeText(getContext(), "操作成功", Toast.LENGTH_SHORT).show();
                    ownerDetailData.followStatus = 0;
                    attentionTextView.setText("已关注");

                }

                @Override
                public void start() {
                }

                @Override
                public void failed(int eNum) {
                }

                @Override
                public void error(String errorMsg, NetReponseErrorData netReponseErrorData) {
                }
            });
        }
    }

    /**
     * Follows a user by id. The button stays disabled until success, failed or error re-enables
     * it, which blocks repeat taps while the request runs. Only success changes the label; the
     * caller flips its record's followStatus itself.
     */
    private void follow(int uid) {
        attentionTextView.setEnabled(false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("targetUid", uid + "");
        HttpDataManager.getInstance().follow(params, new NetDataResult() {
            @Override
            public void success(NetReponseData successData, JSONObject data) {
                attentionTextView.setEnabled(true);
                attentionTextView.setText("已关注");
                Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int eNum) {
                attentionTextView.setEnabled(true);
            }

            @Override
            public void error(String errorMsg, NetReponseErrorData netReponseErrorData) {
                attentionTextView.setEnabled(true);
            }
        });
    }

    /**
     * Mirror of follow(int) using the unfollow endpoint. Success sets "+ 关注" and shows a cancel
     * toast; failed and error only re-enable the button.
     */
    private void unFollow(int uid) {
        attentionTextView.setEnabled(false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("targetUid", uid + "");
        HttpDataManager.getInstance().unFollow(params, new NetDataResult() {
            @Override
            public void success(NetReponseData successData, JSONObject data) {
                attentionTextView.setEnabled(true);
                attentionTextView.setText("+ 关注");
                Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int eNum) {
                attentionTextView.setEnabled(true);
            }

            @Override
            public void error(String errorMsg, NetReponseErrorData netReponseErrorData) {
                attentionTextView.setEnabled(true);
            }
        });
    }

    /**
     * Treats any user id of 0 or less as logged out, opening the login screen and returning false.
     * Only the owner project paths use it; the user-id handlers check for -1 directly.
     */
    private boolean checkLogin() {
        if (SearchPF.getInstance().getUserID() <= 0) {
            IntentUtil.redirect(getContext(), LoginActivity.class, false, null);
            return false;
        } else {
            return true;
        }
    }
}
