/*
 * Builds the header panel of a profile page for three kinds of person, designer, master and
 * service, each filled by its own setData overload. Each overload copies profile fields into the
 * views, loads two images through ImageLoader, and installs click listeners for the follow button,
 * the story text and four tabs. The follow button calls follow or unFollow, which send requests
 * through HttpDataManager and change the button label only when a request succeeds. Tab clicks
 * reset every tab with InitValue, highlight the tapped one and pass the event to the OnHeadClick
 * given to setHeadOnClick, so that listener must be set before any tab is tapped.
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

import com.cs.decoration.LoginActivity;
import com.cs.decoration.R;
import com.cs.decoration.WeThingActivity;
import com.cs.decoration.data.DesignerHeadData;
import com.cs.decoration.data.MasterDetailData;
import com.cs.decoration.data.ServiceHeadData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The view inflates its layout into itself, so it is the root of the header. Callers pick the
 * person type by which setData they call. For master or service pages they can also call
 * InitMaster or InitService to hide the case tab and preselect the where tab.
 */
public class DesignerHomeHeadView extends LinearLayout {

    /**
     * Kept from the constructor and used for resources, toasts and starting activities from the
     * click listeners.
     */
    private Context context;

    //头像
    private ImageView homeImageview;
    private CircleImageview headImageView;
    private LinearLayout caseLinearLayout;

    //个人信息
    private TextView nameTextView, roleTextView, loveTextView;//姓名，角色，粉丝
    /**
     * Drawn from totalScore with a part count of 5 in each setData overload.
     */
    private HDRatingBar hdRatingBar;//星星
    private LinearLayout lickLinearLayout;//喜欢
    /**
     * Only InitService hides this row; the other paths leave it visible.
     */
    private LinearLayout workinfoLayout;//工作信息
    private TextView scoreTextView, yearTextView, priceTextView, lickTextView;//评分,经验值,报价

    private TextView thingTextView;//故事

    //导航栏
    private RelativeLayout spackRelativeLayout, whereRelativeLayout, caseRelativeLayout, dynalRelativeLayout;//方案，现场，作品
    private TextView spackTextView, whereTextView, caseTextView, dynalTextView;//方案，现场，作品
    /**
     * After a tab click exactly one of these underlines is VISIBLE, because InitValue hides all
     * four before the tapped tab's line is shown.
     */
    private TextView spackLineTextView, whereLineTextView, caseLineTextView, dynalLineTextView;//底下的线
    /**
     * Count badges for the where and case tabs. Their background switches between a green circle
     * (selected) and a gray circle (not selected). Only the designer overload fills the case
     * count.
     */
    private TextView whereNumTextView, caseNumTextView;//数量

    /**
     * Held so the listeners installed by setData(DesignerHeadData) read the current record at
     * click time and can flip its followStatus.
     */
    private DesignerHeadData designerHeadData;

    /**
     * Read by the listeners of the master overload, which also flip its followStatus.
     */
    private MasterDetailData masterDetailData;

    /**
     * Read by the listeners of the service overload, which also flip its followStatus.
     */
    private ServiceHeadData serviceHeadData;

    /**
     * Used when the view is declared in XML. Both constructors run findViews, so every view field
     * is bound before any setData call.
     */
    public DesignerHomeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }


    /**
     * Used when the view is created in code rather than from XML.
     */
    public DesignerHomeHeadView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    /**
     * Inflating with this as the parent attaches the layout's children to this LinearLayout, which
     * is why the findViewById calls below can find them. Each lookup must come after the inflate
     * call or it would return null.
     */
    private void findViews() {
        LayoutInflater.from(context)
                .inflate(R.layout.designer_home_head, this);
        homeImageview = (ImageView) findViewById(R.id.iv_head);
        headImageView = (CircleImageview) findViewById(R.id.iv_designer);
        caseLinearLayout = (LinearLayout) findViewById(R.id.ll_case);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        roleTextView = (TextView) findViewById(R.id.tv_role);
        loveTextView = (TextView) findViewById(R.id.tv_love);
        hdRatingBar = (HDRatingBar) findViewById(R.id.star_bar);
        lickLinearLayout = (LinearLayout) findViewById(R.id.ll_lick);
        workinfoLayout = (LinearLayout) findViewById(R.id.ll_work_info);
        scoreTextView = (TextView) findViewById(R.id.tv_score);
        yearTextView = (TextView) findViewById(R.id.tv_year);
        priceTextView = (TextView) findViewById(R.id.tv_price);
        lickTextView = (TextView) findViewById(R.id.tv_lick);
        thingTextView = (TextView) findViewById(R.id.tv_thing);
        spackRelativeLayout = (RelativeLayout) findViewById(R.id.rl_spack);
        whereRelativeLayout = (RelativeLayout) findViewById(R.id.rl_where);
        caseRelativeLayout = (RelativeLayout) findViewById(R.id.rl_case);
        dynalRelativeLayout = (RelativeLayout) findViewById(R.id.rl_dynal);
        spackTextView = (TextView) findViewById(R.id.tv_spack);
        whereTextView = (TextView) findViewById(R.id.tv_where);
        caseTextView = (TextView) findViewById(R.id.tv_case);
        dynalTextView = (TextView) findViewById(R.id.tv_dynal);
        spackLineTextView = (TextView) findViewById(R.id.tv_spack_line);
        whereLineTextView = (TextView) findViewById(R.id.tv_where_line);
        caseLineTextView = (TextView) findViewById(R.id.tv_case_line);
        dynalLineTextView = (TextView) findViewById(R.id.tv_dynal_line);
        whereNumTextView = (TextView) findViewById(R.id.tv_where_num);
        caseNumTextView = (TextView) findViewById(R.id.tv_case_num);
    }

    /**
     * Fills the header for a designer and installs all click listeners. Calling it again replaces
     * those listeners. Because they read the designerHeadData field at click time, they always act
     * on the newest record.
     */
    public void setData(DesignerHeadData data) {
        designerHeadData = data;

        //加载头像
        ImageLoader.getInstance()
                .displayImage(Util.getUriOfAvatarImg(designerHeadData.avatar, 0), headImageView,
                        Util.getAvatarImgOptions(0));
        // The large head image uses mAvatar with its own URI helper and display options, separate
        // from the circular avatar loaded just above.
        ImageLoader.getInstance()
                .displayImage(Util.getHeadOfImg(designerHeadData.mAvatar), homeImageview,
                        Util.getHeadImgOptions());

        //姓名，角色，粉丝
        nameTextView.setText(designerHeadData.designerName);
        roleTextView.setText(designerHeadData.rank);
        loveTextView.setText("粉丝" + designerHeadData.fansCount);

        //评分
        scoreTextView.setText(designerHeadData.totalScore + "");
        // The score is shown twice: as text, and on the star bar, which is given 5 parts.
        hdRatingBar.setPartNum(5, designerHeadData.totalScore);
        //经验值
        yearTextView.setText("经验值" + designerHeadData.expYear + "年");
        //数量
        whereNumTextView.setText(designerHeadData.caseCount + "");
        // Only this overload fills the case count; the master and service overloads leave it as
        // the layout set it.
        caseNumTextView.setText(designerHeadData.worksCount + "");

        //报价
        String price = "";
        // Builds the price from the fee range, using only positive bounds. feeLow 200 and feeHigh
        // 500 give "200-500元/m²". feeLow 200 and feeHigh 0 give "200元/m²". feeLow 0 and feeHigh
        // 300 give "300元/m²". If neither bound is positive the result is "0元/m²".
        if (designerHeadData.feeLow > 0) {
            price += designerHeadData.feeLow + "";
            if (designerHeadData.feeHigh > 0) {
                price += "-" + designerHeadData.feeHigh;
            }
        } else if (designerHeadData.feeHigh > 0) {
            price += designerHeadData.feeHigh + "";
        } else {
            price += "0";
        }
        priceTextView.setText(price + "元/m²");

        //喜欢
        if (designerHeadData.followStatus == 0) {
            // A followStatus of 0 means the user already follows this person, so the button shows
            // the followed label and finish icon; any other value shows the follow label and add
            // icon. setBounds is needed because setCompoundDrawables uses the drawable's bounds as
            // they are and does not size it.
            lickTextView.setText("已关注");
            Drawable drawable = getResources().getDrawable(R.drawable.designer_home_finish);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            lickTextView.setCompoundDrawables(drawable, null, null, null);
        } else {
            lickTextView.setText("关注");
            Drawable drawable = getResources().getDrawable(R.drawable.designer_home_add);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            lickTextView.setCompoundDrawables(drawable, null, null, null);
        }

        // A tap on follow does nothing without a login and refuses the user's own profile;
        // otherwise it toggles the follow state.
        lickLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of -1 stands for no logged-in user, so the tap opens LoginActivity
                // instead of sending a request.
                if (SearchPF.getInstance().getUserID() == -1) {
                    IntentUtil.redirect(context, LoginActivity.class, false, null);
                } else {
                    // Compares the logged-in id with designerid so users cannot follow themselves;
                    // a toast explains the refusal.
                    if (SearchPF.getInstance().getUserID() == designerHeadData.designerid) {
                        Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
                    } else {
                        // Status 0 (followed) sends an unfollow request, and any other value sends
                        // a follow request. The local status flips as soon as the request is sent,
                        // while the label and icon change only in the success callback of follow
                        // or unFollow.
                        if (designerHeadData.followStatus == 0) {
                            unFollow(designerHeadData.designerid);
                            designerHeadData.followStatus = 1;
                        } else {
                            follow(designerHeadData.designerid);
                            designerHeadData.followStatus = 0;
                        }
                    }
                }
            }
        });

        thingTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the story page titled with the name plus "的故事", passing the resume and
                // share fields. This overload passes designerid as the second-to-last argument and
                // 0 as the last, the reverse of the master and service overloads.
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

        // One listener serves all four tabs and tells them apart by view id. Each setData call
        // installs a fresh copy.
        OnClickListener vo = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resetting every tab first removes the color, underline and green badge of the
                // previously selected tab before the tapped one is highlighted. Without this, two
                // tabs could look selected at once.
                InitValue();
                switch (v.getId()) {
                    case R.id.rl_where:
                        whereTextView.setTextColor(context.getResources()
                                .getColor(R.color.aliwx_deep_black));
                        whereLineTextView.setVisibility(VISIBLE);
                        // onHeadClick is set only through setHeadOnClick; if that was never
                        // called, this call throws NullPointerException.
                        onHeadClick.WhereClick();
                        whereNumTextView.setBackground(context.getResources()
                                .getDrawable(R.drawable.btn_de_circle_green));
                        break;
                    case R.id.rl_case:
                        caseTextView.setTextColor(context.getResources()
                                .getColor(R.color.aliwx_deep_black));
                        caseLineTextView.setVisibility(VISIBLE);
                        onHeadClick.CaseClick();
                        caseNumTextView.setBackground(context.getResources()
                                .getDrawable(R.drawable.btn_de_circle_green));
                        break;
                    case R.id.rl_spack:
                        spackTextView.setTextColor(context.getResources()
                                .getColor(R.color.aliwx_deep_black));
                        spackLineTextView.setVisibility(VISIBLE);
                        onHeadClick.SpackClick();
                        break;
                    case R.id.rl_dynal:
                        dynalTextView.setTextColor(context.getResources()
                                .getColor(R.color.aliwx_deep_black));
                        dynalLineTextView.setVisibility(VISIBLE);
                        onHeadClick.DynalClick();
                        break;
                    default:
                        break;
                }
            }
        };
        spackRelativeLayout.setOnClickListener(vo);
        whereRelativeLayout.setOnClickListener(vo);
        caseRelativeLayout.setOnClickListener(vo);
        dynalRelativeLayout.setOnClickListener(vo);
    }

    /**
     * Fills the header for a master, with the same steps as the designer overload but no price and
     * no case count. The follow and story actions use uid as the target. InitMaster empties the
     * price text and hides the case tab for this kind of page.
     */
    public void setData(MasterDetailData data) {
        masterDetailData = data;

        //加载头像
        ImageLoader.getInstance()
                .displayImage(Util.getUriOfAvatarImg(masterDetailData.avatar, 0), headImageView,
                        Util.getAvatarImgOptions(0));
        ImageLoader.getInstance()
                .displayImage(Util.getHeadOfImg(masterDetailData.mAvatar), homeImageview,
                        Util.getHeadImgOptions());

        //姓名，角色，粉丝
        nameTextView.setText(masterDetailData.username);
        roleTextView.setText(masterDetailData.rank);
        loveTextView.setText("粉丝" + masterDetailData.fansCount);

        //评分
        scoreTextView.setText(masterDetailData.totalScore + "");
        hdRatingBar.setPartNum(5, masterDetailData.totalScore);
        //经验值
        yearTextView.setText("经验值" + masterDetailData.expYear + "年");
        //数量
        whereNumTextView.setText(masterDetailData.caseCount + "");

        //喜欢
        if (masterDetailData.followStatus == 0) {
            lickTextView.setText("已关注");
            Drawable drawable = getResources().getDrawable(R.drawable.designer_home_finish);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            lickTextView.setCompoundDrawables(drawable, null, null, null);
        } else {
            lickTextView.setText("关注");
            Drawable drawable = getResources().getDrawable(R.drawable.designer_home_add);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            lickTextView.setCompoundDrawables(drawable, null, null, null);
        }

        // Same follow rules as the designer overload, but the self check and the request target
        // use uid.
        lickLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchPF.getInstance().getUserID() == -1) {
                    IntentUtil.redirect(context, LoginActivity.class, false, null);
                } else {
                    if (SearchPF.getInstance().getUserID() == masterDetailData.uid) {
                        Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
                    } else {
                        if (masterDetailData.followStatus == 0) {
                            unFollow(masterDetailData.uid);
                            masterDetailData.followStatus = 1;
                        } else {
                            follow(masterDetailData.uid);
                            masterDetailData.followStatus = 0;
                        }
                    }
                }
            }
        });

        thingTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 0 as the second-to-last argument and uid as the last, the reverse order
                // of the designer overload.
                WeThingActivity.showFromCommunity(context,
                        masterDetailData.username + "的故事",
                        masterDetailData.resume,
                        masterDetailData.shareUrl,
                        masterDetailData.shareDigest,
                        masterDetailData.shareImage,
                        masterDetailData.mobile,
                        0,
                        masterDetailData.uid);
            }
        });

        // Identical tab handling to the designer overload. It reads no data field, so it behaves
        // the same whichever record is shown.
        OnClickListener vo = new OnClickListener() {

            @Override
            public void onClick(View v) {
                InitValue();
                switch (v.getId()) {
                    case R.id.rl_where:
                        whereTextView.setTextColor(context.getResources()
                                .getColor(R.color.aliwx_deep_black));
                        whereLineTextView.setVisibility(VISIBLE);
                        onHeadClick.WhereClick();
                        whereNumTextView.setBackground(context.getResources()
                                .getDrawable(R.drawable.btn_de_circle_green));
                        break;
                    case R.id.rl_case:
                        caseTextView.setTextColor(context.getResources()
                                .getColor(R.color.aliwx_deep_black));
                        caseLineTextView.setVisibility(VISIBLE);
                        onHeadClick.CaseClick();
                        caseNumTextView.setBackground(context.getResources()
                                .getDrawable(R.drawable.btn_de_circle_green));
                        break;
                    case R.id.rl_spack:
                        spackTextView.setTextColor(context.getResources()
                                .getColor(R.color.aliwx_deep_black));
                        spackLineTextView.setVisibility(VISIBLE);
                        onHeadClick.SpackClick();
                        break;
                    case R.id.rl_dynal:
                        dynalTextView.setTextColor(context.getResources()
                                .getColor(R.color.aliwx_deep_black));
                        dynalLineTextView.setVisibility(VISIBLE);
                        onHeadClick.DynalClick();
                        break;
                    default:
                        break;
                }
            }
        };
        spackRelativeLayout.setOnClickListener(vo);
        whereRelativeLayout.setOnClickListener(vo);
        caseRelativeLayout.setOnClickListener(vo);
        dynalRelativeLayout.setOnClickListener(vo);
    }

    /**
     * Fills the header for a service record, with the same steps as the master overload but
     * reading ServiceHeadData. InitService hides the work-info row and the case tab for this kind
     * of page.
     */
    public void setData(ServiceHeadData data) {
        serviceHeadData = data;

        //加载头像
        ImageLoader.getInstance()
                .displayImage(Util.getUriOfAvatarImg(serviceHeadData.avatar, 0), headImageView,
                        Util.getAvatarImgOptions(0));
        ImageLoader.getInstance()
                .displayImage(Util.getHeadOfImg(serviceHeadData.mAvatar), homeImageview,
                        Util.getHeadImgOptions());

        //姓名，角色，粉丝
        nameTextView.setText(serviceHeadData.username);
        roleTextView.setText(serviceHeadData.rank);
        loveTextView.setText("粉丝" + serviceHeadData.fansCount);

        //评分
        scoreTextView.setText(serviceHeadData.totalScore + "");
        hdRatingBar.setPartNum(5, serviceHeadData.totalScore);
        //经验值
        yearTextView.setText("经验值" + serviceHeadData.expYear + "年");
        //数量
        whereNumTextView.setText(serviceHeadData.caseCount + "");

        //喜欢
        if (serviceHeadData.followStatus == 0) {
            lickTextView.setText("已关注");
            Drawable drawable = getResources().getDrawable(R.drawable.designer_home_finish);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            lickTextView.setCompoundDrawables(drawable, null, null, null);
        } else {
            lickTextView.setText("关注");
            Drawable drawable = getResources().getDrawable(R.drawable.designer_home_add);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            lickTextView.setCompoundDrawables(drawable, null, null, null);
        }

        // Same login, self and toggle rules as the other overloads, with uid of the service record
        // as the target.
        lickLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchPF.getInstance().getUserID() == -1) {
                    IntentUtil.redirect(context, LoginActivity.class, false, null);
                } else {
                    if (SearchPF.getInstance().getUserID() == serviceHeadData.uid) {
                        Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
                    } else {
                        if (serviceHeadData.followStatus == 0) {
                            unFollow(serviceHeadData.uid);
                            serviceHeadData.followStatus = 1;
                        } else {
                            follow(serviceHeadData.uid);
                            serviceHeadData.followStatus = 0;
                        }
                    }
                }
            }
        });

        // Same argument order as the master overload: 0, then uid.
        thingTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WeThingActivity.showFromCommunity(context,
                        serviceHeadData.username + "的故事",
                        serviceHeadData.resume,
                        serviceHeadData.shareUrl,
                        serviceHeadData.shareDigest,
                        serviceHeadData.shareImage,
                        serviceHeadData.mobile,
                        0,
                        serviceHeadData.uid);
            }
        });

        OnClickListener vo = new OnClickListener() {

            @Override
            public void onClick(View v) {
                InitValue();
                switch (v.getId()) {
                    case R.id.rl_where:
                        whereTextView.setTextColor(context.getResources()
                                .getColor(R.color.aliwx_deep_black));
                        whereLineTextView.setVisibility(VISIBLE);
                        onHeadClick.WhereClick();
                        whereNumTextView.setBackground(context.getResources()
                                .getDrawable(R.drawable.btn_de_circle_green));
                        break;
                    case R.id.rl_case:
                        caseTextView.setTextColor(context.getResources()
                                .getColor(R.color.aliwx_deep_black));
                        caseLineTextView.setVisibility(VISIBLE);
                        onHeadClick.CaseClick();
                        caseNumTextView.setBackground(context.getResources()
                                .getDrawable(R.drawable.btn_de_circle_green));
                        break;
                    case R.id.rl_spack:
                        spackTextView.setTextColor(context.getResources()
                                .getColor(R.color.aliwx_deep_black));
                        spackLineTextView.setVisibility(VISIBLE);
                        onHeadClick.SpackClick();
                        break;
                    case R.id.rl_dynal:
                        dynalTextView.setTextColor(context.getResources()
                                .getColor(R.color.aliwx_deep_black));
                        dynalLineTextView.setVisibility(VISIBLE);
                        onHeadClick.DynalClick();
                        break;
                    default:
                        break;
                }
            }
        };
        spackRelativeLayout.setOnClickListener(vo);
        whereRelativeLayout.setOnClickListener(vo);
        caseRelativeLayout.setOnClickListener(vo);
        dynalRelativeLayout.setOnClickListener(vo);
    }

    /**
     * Prepares a master page: empties the price text and removes its icon, hides the case tab, and
     * marks the where tab selected. It sets the look directly without calling onHeadClick, so the
     * initial selection fires no callback.
     */
    public void InitMaster() {
        priceTextView.setText("");
        priceTextView.setCompoundDrawables(null, null, null, null);
        caseRelativeLayout.setVisibility(GONE);
        whereTextView.setTextColor(context.getResources()
                .getColor(R.color.aliwx_deep_black));
        whereLineTextView.setVisibility(VISIBLE);
        whereNumTextView.setBackground(context.getResources()
                .getDrawable(R.drawable.btn_de_circle_green));
    }

    /**
     * Prepares a service page: hides the whole work-info row and the case tab, then selects the
     * where tab the same way InitMaster does, again without a callback. Unlike InitMaster, it
     * leaves the price text unchanged.
     */
    public void InitService() {
        workinfoLayout.setVisibility(GONE);
        caseRelativeLayout.setVisibility(GONE);
        whereTextView.setTextColor(context.getResources()
                .getColor(R.color.aliwx_deep_black));
        whereLineTextView.setVisibility(VISIBLE);
        whereNumTextView.setBackground(context.getResources()
                .getDrawable(R.drawable.btn_de_circle_green));
    }

    /**
     * Puts all four tabs in the unselected state: gray text, gray count badges and hidden
     * underlines. Only the where and case tabs have badges, so only those two are reset here.
     */
    private void InitValue() {
        spackTextView.setTextColor(context.getResources()
                .getColor(R.color.aliwx_evalue_font));
        whereTextView.setTextColor(context.getResources()
                .getColor(R.color.aliwx_evalue_font));
        caseTextView.setTextColor(context.getResources()
                .getColor(R.color.aliwx_evalue_font));
        dynalTextView.setTextColor(context.getResources()
                .getColor(R.color.aliwx_evalue_font));

        // These gray backgrounds are what the green badge of the previous selection is turned back
        // into.
        whereNumTextView.setBackground(context.getResources()
                .getDrawable(R.drawable.btn_de_circle_gray));
        caseNumTextView.setBackground(context.getResources()
                .getDrawable(R.drawable.btn_de_circle_gray));

        spackLineTextView.setVisibility(GONE);
        whereLineTextView.setVisibility(GONE);
        caseLineTextView.setVisibility(GONE);
        dynalLineTextView.setVisibility(GONE);
    }

    //inteface
    public interface OnHeadClick {
        /**
         * One method per tab. Each is called from the tab listener after that tab's text color and
         * underline have been updated.
         */
        public void WhereClick();

        public void CaseClick();

        public void SpackClick();

        public void DynalClick();
    }

    /**
     * Null until setHeadOnClick is called; the tab listeners use it without a null check.
     */
    private OnHeadClick onHeadClick;

    /**
     * Replaces any earlier listener. Call it before the user can tap a tab.
     */
    public void setHeadOnClick(OnHeadClick onHeadClick) {
        this.onHeadClick = onHeadClick;
    }

    /**
     * Sends a follow request from the logged-in user to the given id. The button is disabled until
     * the success, failed or error callback runs, so repeated taps cannot start a second request;
     * all three callbacks re-enable it.
     */
    private void follow(int id) {
        lickLinearLayout.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        // Both ids are sent as decimal strings; for example, user 12 following 34 sends uid "12"
        // and targetUid "34".
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("targetUid", id + "");
        HttpDataManager.getInstance()
                .follow(params, new NetDataResult() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData data, JSONObject jsonObject) {
                        // Only success changes the label to the followed state and shows a toast;
                        // failed and error just re-enable the button and leave the label as it
                        // was.
                        lickLinearLayout.setEnabled(true);
                        lickTextView.setText("已关注");
                        Drawable drawable = getResources().getDrawable(R.drawable.designer_home_finish);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        lickTextView.setCompoundDrawables(drawable, null, null, null);
                        Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failed(int status) {
                        lickLinearLayout.setEnabled(true);
                    }

                    @Override
                    public void error(String status, NetReponseErrorData errorData) {
                        lickLinearLayout.setEnabled(true);
                    }
                });
    }

    /**
     * Mirror of follow for the unfollow request: it disables the button, sends the same two ids,
     * and on success shows the unfollowed label and icon.
     */
    private void unFollow(int id) {
        lickLinearLayout.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("targetUid", id + "");
        HttpDataManager.getInstance()
                .unFollow(params, new NetDataResult() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData data, JSONObject jsonObject) {
                        // Success restores the "关注" label and add icon, the same state setData
                        // shows for a non-zero followStatus.
                        lickLinearLayout.setEnabled(true);
                        lickTextView.setText("关注");
                        Drawable drawable = getResources().getDrawable(R.drawable.designer_home_add);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        lickTextView.setCompoundDrawables(drawable, null, null, null);
                        Toast.makeText(context,"取消关注成功",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failed(int status) {
                        // As in follow, a failed request only re-enables the button; the label
                        // keeps its previous state.
                        lickLinearLayout.setEnabled(true);
                    }

                    @Override
                    public void error(String status, NetReponseErrorData errorData) {
                        lickLinearLayout.setEnabled(true);
                    }
                });
    }
}
