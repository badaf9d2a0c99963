/*
 * Shows one answer in a help thread: the author's avatar, name and role, the message, its time,
 * reward and "useful" counts, and a line naming everyone who rewarded it. The constructors inflate
 * the layout and bind the child views. setData then fills them from an AcceptAnswerData and wires
 * the clicks. Accept, reward and useful clicks first pass checkLogin. Accept goes to the
 * HelpClickListener given to setHelpListener, reward opens a RewardDialogWindow, and useful posts
 * through HttpDataManager. Reward names become clickable spans that open a profile screen chosen
 * by role id, and a long press on the message offers a copy to the clipboard.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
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

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.data.AcceptAnswerData;
import com.cs.decoration.data.GiftData;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 求助详情
 */
@SuppressLint("NewApi")
public class HelpInfoView extends LinearLayout
{
    
    /**
     * Kept for toasts, dialogs and screen launches. FindViews and daShang cast it to Activity, so
     * the view must be created with an Activity context or those casts throw ClassCastException.
     */
    private Context context;
    
    private FrameLayout headFrameLayout;
    
    private ImageView avatorImg;
    
    private TextView userNameTv;
    
    private TextView userStatusTv;
    
    private EmojiconTextView caseDescTv;
    
    private TextView timeTv;
    
    private DisplayImageOptions options;
    
    /**
     * Starts as the options for role 0, and setData replaces it with options for the answer
     * author's role before the avatar loads.
     */
    private DisplayImageOptions headoption;
    
    /**
     * The accept, reward and useful buttons. setData gives all three one shared listener that
     * tells them apart by view id.
     */
    private RelativeLayout cainaRelativeLayout, dashangRelativeLayout,
            youyongRelativeLayout;
    
    private ImageView cainaiImageView;
    
    private TextView daNumTextView, youNumTextView, shaninfoTextView;
    
    private LinearLayout shaninfoLinearLayout;
    
    /**
     * Inflation constructor used when the view is declared in XML. It shares its setup with the
     * one-argument constructor, and both must set context before FindViews because FindViews reads
     * it.
     */
    public HelpInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        options = Util.getDefaultImgOptions();
        headoption = Util.getAvatarImgOptions(0);
        FindViews();
    }
    
    public HelpInfoView(Context context)
    {
        super(context);
        this.context = context;
        options = Util.getDefaultImgOptions();
        headoption = Util.getAvatarImgOptions(0);
        FindViews();
    }
    
    /**
     * Inflates help_info_item with this view as the root, so the findViewById calls below search
     * this view's own children. The host Activity's window format is switched to translucent as a
     * side effect.
     */
    private void FindViews()
    {
        ((Activity)context).getWindow().setFormat(PixelFormat.TRANSLUCENT);
        LayoutInflater.from(context).inflate(R.layout.help_info_item, this);
        cainaiImageView = (ImageView)findViewById(R.id.iv_cainai);
        headFrameLayout = (FrameLayout)findViewById(R.id.avator_layout);
        avatorImg = (ImageView)findViewById(R.id.user_avator_img);
        userNameTv = (TextView)findViewById(R.id.user_name_tv);
        userStatusTv = (TextView)findViewById(R.id.user_status_tv);
        caseDescTv = (EmojiconTextView)findViewById(R.id.case_desc_tv);
        timeTv = (TextView)findViewById(R.id.case_time_tv);
        cainaRelativeLayout = (RelativeLayout)findViewById(R.id.rl_help_caina);
        dashangRelativeLayout = (RelativeLayout)findViewById(R.id.rl_help_dashang);
        youyongRelativeLayout = (RelativeLayout)findViewById(R.id.rl_help_youyong);
        daNumTextView = (TextView)findViewById(R.id.tv_dashang_num);
        youNumTextView = (TextView)findViewById(R.id.tv_youyong_num);
        shaninfoTextView = (TextView)findViewById(R.id.tv_shang_info);
        shaninfoLinearLayout = (LinearLayout)findViewById(R.id.ll_shang_info);
        // A long press greys the message background as a highlight. Returning true consumes the
        // event so no ordinary click follows. The dismiss listener in showCopyDialog restores the
        // background.
        caseDescTv.setOnLongClickListener(new OnLongClickListener()
        {
            
            @Override
            public boolean onLongClick(View v)
            {
                caseDescTv.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
                showCopyDialog();
                return true;
            }
        });
    }
    
    /**
     * Builds a two-row choice dialog. Row 0 copies the message text to the system clipboard and
     * confirms with a toast, and row 1 only closes the dialog.
     */
    private void showCopyDialog()
    {
        final CommonDialog dialog = new CommonDialog(context, "选择方式", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView lv = dialog.getListView();
        String[] photoType = {
                "复制", "取消"
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.textview_lv, photoType);
        // The adapter is attached after show(), on the list view the dialog returns.
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                if (position == 0)
                {
                    ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(caseDescTv.getText());
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                }
                // Both rows dismiss the dialog, so the dismiss listener below always runs after a
                // choice.
                dialog.dismiss();
            }
        });
        
        // Runs on every dismissal, including a touch outside the dialog, so the grey highlight
        // from the long press never stays behind.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                caseDescTv.setBackgroundColor(context.getResources().getColor(R.color.vffffff));
            }
        });
    }
    
    /**
     * Reveals the accepted-answer marker. Nothing in this class hides it again, so a recycled view
     * keeps it visible.
     */
    public void setCaiNai()
    {
        cainaiImageView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the accept button only when the caller allows accepting answers.
     */
    public void setAcceptAid(boolean isSetAcceptAid)
    {
        if (isSetAcceptAid)
        {
            cainaRelativeLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            cainaRelativeLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * The answer last bound by setData, read later by youyong for its id and help count.
     */
    private AcceptAnswerData answerData;
    
    /**
     * Must run before any of the action buttons are used, because it installs their click
     * listeners and stores the data they act on.
     */
    public void setData(final AcceptAnswerData answerData)
    {
        this.answerData = answerData;
        headoption = Util.getAvatarImgOptions(answerData.fromRoleid);
        ImageLoader.getInstance().displayImage(
                Util.getUriOfAvatarImg(answerData.fromAvatar,
                        answerData.fromRoleid), avatorImg, headoption);
        avatorImg.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Picks the profile screen from the author's role id: 0 opens a diary, 1 a
                // designer, 2 a PM, 5 a service page and 7 a web detail page. Any other role does
                // nothing.
                switch (answerData.fromRoleid)
                {
                    case 0:
                        MyDiaryActivity.show(context, answerData.fromUid);
                        break;
                    case 1:
                        DesignerDetailActivity.show(context,
                                answerData.fromUid, answerData.fromUsername);
                        break;
                    case 2:
                        PMDetailActivity.show(context, answerData.fromUid,
                                answerData.fromUsername);
                        break;
                    case 5:
                        ServiceDetailActivity.show(context,
                                answerData.fromUid, answerData.fromUsername);
                        break;
                    case 7:
                        WebDetailActivity.show(context, answerData.fromUid);
                        break;
                    default:
                        break;
                }
            }
        });
        caseDescTv.setText(answerData.msgtxt);
        userNameTv.setText(answerData.fromUsername);
        userStatusTv.setText("/" + answerData.roleName);
        timeTv.setText(answerData.occurTime);
        // Appending "" turns the counts into strings. Passing an int to setText would look it up
        // as a string resource id.
        daNumTextView.setText(answerData.bonusCount + "");
        youNumTextView.setText(answerData.helpCount + "");
        OnClickListener clickListener = new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Nothing happens until the user is logged in. Otherwise checkLogin sends them to
                // the login screen and the click is dropped.
                if (checkLogin())
                {
                    switch (v.getId())
                    {
                        case R.id.rl_help_caina:
                            helpListener.caiNaClick(answerData.id);
                            break;
                        case R.id.rl_help_dashang:
                            daShang(answerData);
                            break;
                        case R.id.rl_help_youyong:
                            youyong();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        dashangRelativeLayout.setOnClickListener(clickListener);
        youyongRelativeLayout.setOnClickListener(clickListener);
        cainaRelativeLayout.setOnClickListener(clickListener);
        
        // Names are joined with a trailing ';', so gifts from A and B give "A;B;".
        // addClickableGift turns that text back into one span per name.
        if (answerData.giftList != null && answerData.giftList.size() > 0)
        {
            shaninfoLinearLayout.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < answerData.giftList.size(); i++)
            {
                GiftData giftData = answerData.giftList.get(i);
                sb.append(giftData.username + ";");
            }
            shaninfoTextView.setMovementMethod(LinkMovementMethod.getInstance());
            shaninfoTextView.setText(
                    addClickableGift(sb.toString(), answerData.giftList),
                    TextView.BufferType.SPANNABLE);
        }
        else
        {
            shaninfoLinearLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Splits str on ';' and puts a ClickableSpan over each name. The i-th name is tied to
     * giftDatas.get(i), so str must list the names in the same order as the list, as setData and
     * daShang build it. Because split drops the trailing empty piece, "A;B;" yields two spans,
     * covering characters 0–1 and 2–3.
     */
    private SpannableStringBuilder addClickableGift(String str,
            final ArrayList<GiftData> giftDatas)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(str);
        final String[] likeUsers = str.split(";");
        if (likeUsers.length > 0)
        {
            for (int i = 0; i < likeUsers.length; i++)
            {
                String name = likeUsers[i];
                // The span starts where the name first appears in str and runs for the name's
                // length.
                int start = str.indexOf(name);
                final int position = i;
                ssb.setSpan(new ClickableSpan()
                {
                    @Override
                    public void onClick(View widget)
                    {
                        GiftData data = giftDatas.get(position);
                        // Uses the same role-to-screen mapping as the avatar click, except that
                        // role 7 opens the page for merid rather than uid.
                        switch (data.roleId)
                        {
                            case 0:
                                MyDiaryActivity.show(context, data.uid);
                                break;
                            case 1:
                                DesignerDetailActivity.show(context, data.uid,
                                        data.username);
                                break;
                            case 2:
                                PMDetailActivity.show(context, data.uid,
                                        data.username);
                                break;
                            case 5:
                                ServiceDetailActivity.show(context, data.uid,
                                        data.username);
                                break;
                            case 7:
                                WebDetailActivity.show(context, data.merid);
                                break;
                            default:
                                break;
                        }
                    }
                    
                    @Override
                    public void updateDrawState(TextPaint ds)
                    {
                        // Keeps the default link styling, then recolours the name green and
                        // removes the underline.
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(
                                R.color.green_hui));
                        ds.setUnderlineText(false);
                    }
                }, start, (start + name.length()), 0);
            }
        }
        return ssb;
    }
    
    /**
     * Receives accept clicks. It is only used inside the click listener from setData.
     */
    private HelpClickListener helpListener;
    
    public void setHelpListener(HelpClickListener listener)
    {
        this.helpListener = listener;
    }
    
    private int currentItem;
    
    public void setCurrentItem(int currentItem)
    {
        this.currentItem = currentItem;
    }
    
    /**
     * A stored user id of zero or less counts as logged out. In that case the user is redirected
     * to LoginActivity and false is returned.
     */
    private boolean checkLogin()
    {
        if (SearchPF.getInstance().getUserID() <= 0)
        {
            IntentUtil.redirect(context, LoginActivity.class, false, null);
        }
        else
        {
            return true;
        }
        return false;
    }
    
    /**
     * 有用
     */
    private void youyong()
    {
        // Sends the current user's id and the answer id as strings to mark the answer useful.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("answerid", answerData.id + "");
        HttpDataManager.getInstance().agreeHelp(params, new NetDataResult()
        {
            
            @Override
            public void success(NetReponseData data, JSONObject jobject)
            {
                // The count shown is answerData.helpCount + 1, and the stored helpCount itself is
                // left unchanged.
                int num = answerData.helpCount + 1;
                youNumTextView.setText(num + "");
                Toast.makeText(context, "有用成功", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void start()
            {
                
            }
            
            @Override
            public void failed(int requestType)
            {
                Toast.makeText(context, context.getString(R.string.net_error),
                        Toast.LENGTH_SHORT).show();
            }
            
            // Shows the server's own error text. A transport failure in failed() shows the generic
            // network error string instead.
            @Override
            public void error(String requestType, NetReponseErrorData erroData)
            {
                Toast.makeText(context, erroData.mContent, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }
    
    /**
     * 打赏
     */
    private void daShang(final AcceptAnswerData answerData)
    {
        
        // Authors cannot reward their own answer, which is checked by comparing the answer's
        // author id with the logged-in user id.
        if (answerData.fromUid == SearchPF.getInstance().getUserID())
        {
            Toast.makeText(context, "不能对自己打赏", Toast.LENGTH_SHORT).show();
        }
        else
        {
            RewardDialogWindow dialog = new RewardDialogWindow(context,
                    R.style.Dialog, (Activity)context, answerData.fromAvatar,
                    answerData.fromUsername);
            // Passes the answer id so the dialog knows which answer the reward is for.
            dialog.SetData(answerData.id, "a");
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setReWardListener(new RewardDialogWindow.PointReward()
            {
                // 打赏成功回调
                @Override
                public void Reward()
                {
                    Toast.makeText(context, "打赏成功", Toast.LENGTH_SHORT).show();
                    // Updates only the shown count, to bonusCount + 1. The stored bonusCount is
                    // not changed.
                    daNumTextView.setText((answerData.bonusCount + 1) + "");
                    shaninfoLinearLayout.setVisibility(View.VISIBLE);
                    StringBuffer sb = new StringBuffer();
                    // A GiftData for the current user is built from the stored login values and
                    // appended to the answer's gift list. merid is set to the user id, so a role-7
                    // click on the new name opens this user's page.
                    GiftData data = new GiftData();
                    data.roleId = SearchPF.getInstance().getLoginUserStatus();
                    data.uid = SearchPF.getInstance().getUserID();
                    data.username = SearchPF.getInstance().getLoginUserName();
                    data.merid = SearchPF.getInstance().getUserID();
                    answerData.giftList.add(data);
                    
                    // Rebuilds the whole name line from the updated list, so the span indexes in
                    // addClickableGift still match the list positions.
                    for (int i = 0; i < answerData.giftList.size(); i++)
                    {
                        GiftData giftData = answerData.giftList.get(i);
                        sb.append(giftData.username + ";");
                    }
                    shaninfoTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    shaninfoTextView.setText(addClickableGift(sb.toString(),
                            answerData.giftList), TextView.BufferType.SPANNABLE);
                }
            });
        }
    }
    
    /**
     * Callback for the accept button. It receives the id of the answer being accepted.
     */
    public interface HelpClickListener
    {
        void caiNaClick(int answerId);
    }
    
}
