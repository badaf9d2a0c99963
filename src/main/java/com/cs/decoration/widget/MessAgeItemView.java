/*
 * Fills one row of the message list from one of two sources: a single instant-messaging message
 * through setServerDate, or a server tip record through setData. Both binders hand the row's click
 * listener to code that marks the item read and then opens a screen. For a tip, the screen is
 * picked from its dataType and actionType. In selection mode a click instead toggles the row's
 * checkbox and reports the tip id through the GetTips callback. InitView, SelectView and setTips
 * must be called before setData, because setData reads the flags when it binds and the click
 * handler calls getTips.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.cs.decoration.AppApplication;
import com.cs.decoration.AttentionDetailActivity;
import com.cs.decoration.CaseShowActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.GuideDetailActivity;
import com.cs.decoration.HelpDetailActivity;
import com.cs.decoration.MessageDetailActivity;
import com.cs.decoration.OwnerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.SupervisorDetailActivity;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.CommunityItemData;
import com.cs.decoration.data.TipsListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.DateUtil;
import com.talmevan.common.util.Md5Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Inflates its own layout in every constructor, so it can be built from code or from XML without a
 * separate setup call.
 */
public class MessAgeItemView extends LinearLayout {
    private ImageView clientImageView, coverImageView, selectImageView, davImageView;

    private TextView timeTextView, nameTextView, stateTextView, readTextView, replyTextView, infoTextView;

    private LinearLayout infoLinearLayout, messageLinearLayout;

    /**
     * The slide-in animation is played when a row is bound in selection mode. The slide-out
     * animation is loaded, but its listener does nothing.
     */
    private Animation inAnimation, outAnimation;

    /**
     * Holds the tip bound by the latest setData call. The click listener reads and changes this
     * object, not a copy.
     */
    private TipsListData tioTipsListData;

    /**
     * select is the row's checked state and isVisible is whether selection mode is on. Both are
     * read when setData binds, and read again live on each click.
     */
    private boolean select = false, isVisible = false, isread = false;

    /**
     * Receives add and remove calls for tip ids while in selection mode. It must be set through
     * setTips before any such click, because the handler calls it without a check.
     */
    private ClickListener.GetTips getTips;

    private Context context;
    private DisplayImageOptions headOptions,options;

    public MessAgeItemView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    public MessAgeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    /**
     * Passing this as the parent attaches the inflated layout to this LinearLayout, so
     * findViewById searches the row's own children. The image options are built once here and
     * reused on every bind.
     */
    private void findViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.message_all_item, this);

        clientImageView = (ImageView) findViewById(R.id.user_avator_img);
        coverImageView = (ImageView) findViewById(R.id.iv_dynal_img);
        davImageView = (ImageView) findViewById(R.id.user_dav_img);

        nameTextView = (TextView) findViewById(R.id.tv_dynal_name);
        stateTextView = (TextView) findViewById(R.id.tv_dynal_state);
        timeTextView = (TextView) findViewById(R.id.tv_dynal_time);
        readTextView = (TextView) findViewById(R.id.tv_dynal_read);
        replyTextView = (TextView) findViewById(R.id.tv_dynal_reply);
        infoTextView = (TextView) findViewById(R.id.tv_dynal_info);

        selectImageView = (ImageView) findViewById(R.id.iv_select);

        infoLinearLayout = (LinearLayout) findViewById(R.id.ll_dynal_info);
        messageLinearLayout = (LinearLayout) findViewById(R.id.ll_message_all);
        headOptions = Util.getAvatarImgOptions(0);
        options = Util.getDefaultImgOptions();

        inAnimation = AnimationUtils.loadAnimation(context, R.anim.select_animation_right_in);
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.select_animation_right_out);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * Binds a customer-service chat message: fixed name, the service avatar, a formatted time, the
     * read state and the message text. The state, reply and cover views are hidden because a chat
     * message carries none of them.
     */
    public void setServerDate(YWMessage ywMessage) {
        stateTextView.setVisibility(GONE);
        replyTextView.setVisibility(GONE);
        coverImageView.setVisibility(GONE);
        //设置头像
        ImageLoader.getInstance().displayImage(Util.getkefuImg(), clientImageView,
                headOptions);
        nameTextView.setText("绘装在线");
        // Turns the message's millisecond timestamp into year-month-day hour:minute text.
        String time = DateUtil.formatDateForMill(ywMessage.getTimeInMillisecond(), "yyyy-MM-dd HH:mm");
        timeTextView.setText(time);
        // A status of 0 shows the unread label in yellow. Any other status shows the read label in
        // the grey read colour.
        if (ywMessage.getMsgReadStatus() == 0) {
            readTextView.setText("未读");
            readTextView.setTextColor(context.getResources().getColor(R.color.aliwx_phase_yellow));
        } else {
            readTextView.setText("已读");
            readTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
        }
        infoTextView.setText(ywMessage.getContent());

        // Each bind replaces the listener, so the handler always acts on the message from the
        // latest call.
        messageLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label switches to read before the server is told. It stays read even if the
                // request fails, because every callback below is empty.
                readTextView.setText("已读");
                readTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
                AppApplication appApplication = (AppApplication) getContext().getApplicationContext();
                YWIMKit mIMKit = appApplication.GetYwimKit();
                YWIMCore imCore = mIMKit.getIMCore();
                // The conversation is looked up by this fixed service contact, so the read status
                // is sent for that conversation only.
                EServiceContact iywContact = new EServiceContact("绘装在线", 162828992);
                IYWConversationService conversationService = imCore.getConversationService();
                YWConversation conversation = conversationService.getConversation(iywContact);
                conversation.setMsgReadedStatusToServer(ywMessage, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {

                    }

                    @Override
                    public void onError(int code, String info) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
                // The service chat is opened right after the read request is sent. It does not
                // wait for the callback.
                Util.OpenService(context);
            }
        });
    }

    /**
     * setBackground(Drawable) exists only from API 16, which is why this method needs JELLY_BEAN.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setData(TipsListData data) {
        tioTipsListData = data;

        // Selection mode is read here at bind time. Rows bound while it is on show the checkbox
        // with the slide-in animation, and other rows hide it.
        if (isVisible) {
            selectImageView.setVisibility(VISIBLE);
            selectImageView.startAnimation(inAnimation);
        } else {
            selectImageView.setVisibility(GONE);
        }

        if (select) {
            selectImageView.setBackground(context.getResources().getDrawable(R.drawable.message_selected));
        } else {
            selectImageView.setBackground(context.getResources().getDrawable(R.drawable.message_select));
        }

        ImageLoader.getInstance().displayImage(
                Util.getUriOfAvatarImg(tioTipsListData.originAvatar, 0), clientImageView,
                headOptions);

        // A proveStatus of 0 shows the dav badge over the avatar, and any other value hides it.
        if(tioTipsListData.proveStatus==0){
            davImageView.setVisibility(View.VISIBLE);
        }else{
            davImageView.setVisibility(View.GONE);
        }
        nameTextView.setText(tioTipsListData.originUname);
        stateTextView.setText(tioTipsListData.originRole);
        // occurTime is shown as its raw string form, with no date formatting.
        timeTextView.setText(tioTipsListData.occurTime + "");
        ImageLoader.getInstance().displayImage(
                Util.getUriOfAvatarImg(tioTipsListData.originAvatar, 0), clientImageView,headOptions);
        nameTextView.setText(tioTipsListData.originUname);
        stateTextView.setText(tioTipsListData.originRole);
        timeTextView.setText(tioTipsListData.occurTime + "");


        // A readStatus of 0 shows the unread label. Any other value shows the read label in the
        // grey read colour.
        if (tioTipsListData.readStatus == 0) {
            readTextView.setText("未读");
        } else {
            readTextView.setText("已读");
            readTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
        }
        replyTextView.setText(tioTipsListData.actionTxt + "");



        // dataImg and dataTxt must not be null, since equals is called on them. An absent value is
        // expected to arrive as the four-letter text "null".
        if (tioTipsListData.dataImg.equals("null")) {
            coverImageView.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(
                    Util.getUriOfImg(tioTipsListData.dataImg), coverImageView, options);
        }

        if (tioTipsListData.dataTxt.equals("null")) {
            infoTextView.setVisibility(View.GONE);
        } else {
            infoTextView.setText(tioTipsListData.dataTxt);
        }

        // The whole info block is hidden only when both the image and the text are absent. If only
        // one is absent, just that child is hidden above.
        if (tioTipsListData.dataImg.equals("null") && tioTipsListData.dataTxt.equals("null")) {
            infoLinearLayout.setVisibility(View.GONE);
        }


        // Each bind installs a new listener, so clicks act on the tip just bound and on the
        // current flag values.
        messageLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a click only flips the checkbox. It then reports the tip id as
                // added or removed, and does not mark the tip read or open anything.
                if (isVisible) {
                    if (select) {
                        select = false;
                        selectImageView.setBackground(context.getResources().getDrawable(R.drawable.message_select));
                        getTips.removeTips(tioTipsListData.id);
                    } else {
                        select = true;
                        selectImageView.setBackground(context.getResources().getDrawable(R.drawable.message_selected));
                        getTips.addTips(tioTipsListData.id);
                    }
                } else {
                    // Setting readStatus to 1 locally means a later setData on this same object
                    // shows it as read, even before the server answers.
                    tioTipsListData.readStatus = 1;
                    readMessage(tioTipsListData, readTextView);
                    // dataType 1 is an interaction notice, and the actionType then picks the
                    // screen. For example, actionType 3 opens the message detail with uid 0 and a
                    // null name. Types 6 and 7 both open the follower detail. Any other action
                    // falls back to the message detail with the details title.
                    if (tioTipsListData.dataType == 1) {
                        switch (tioTipsListData.actionType) {
                            case 1://查看评论
                                MessageDetailActivity.show(context, tioTipsListData.dataId, tioTipsListData.originUid, tioTipsListData.originUname, "查看评论");
                                break;
                            case 2://查看详情
                                MessageDetailActivity.show(context, tioTipsListData.dataId, tioTipsListData.originUid, tioTipsListData.originUname, "查看详情");
                                break;
                            case 3://查看点赞
                                MessageDetailActivity.show(context, tioTipsListData.dataId, 0, null, "查看点赞");
                                break;
                            case 6://查看关注
                                AttentionDetailActivity.show(context, tioTipsListData.originUid,
                                        tioTipsListData.originAvatar,
                                        tioTipsListData.originUname,
                                        tioTipsListData.originRole,
                                        tioTipsListData.occurTime,
                                        tioTipsListData.actionTxt);
                                break;
                            case 7://查看关注
                                AttentionDetailActivity.show(context, tioTipsListData.originUid,
                                        tioTipsListData.originAvatar,
                                        tioTipsListData.originUname,
                                        tioTipsListData.originRole,
                                        tioTipsListData.occurTime,
                                        tioTipsListData.actionTxt);
                                break;
                            default:
                                MessageDetailActivity.show(context, tioTipsListData.dataId, 0, null, "查看详情");
                                break;
                        }
                    } else if (tioTipsListData.dataType == 2) {
                        CaseShowActivity.show(context, tioTipsListData.dataId, 8);
                    } else if (tioTipsListData.dataType == 3) {
                        GuideDetailActivity.show(context, tioTipsListData.dataId, 8);
                    } else if (tioTipsListData.dataType == 4) {
                        // dataType 4 first needs a network fetch to build the page, so the screen
                        // is opened inside getRequestInfo's success callback.
                        getRequestInfo(tioTipsListData.dataId);
                    } else if (tioTipsListData.dataType == 5) {
                        HelpDetailActivity.show(context, tioTipsListData.dataId);
                    } else if (tioTipsListData.dataType == 6) {
                        WebDetailActivity.show(context, "我的绘米", tioTipsListData.webUrl);
                    } else if (tioTipsListData.dataType == 10) {
                        OwnerDetailActivity.showOwnerid(context, tioTipsListData.dataId);
                    } else if (tioTipsListData.dataType == 11) {
                        DesignerDetailActivity.show(context, tioTipsListData.dataId, "");
                    } else if (tioTipsListData.dataType == 12) {
                        PMDetailActivity.show(context, tioTipsListData.dataId, "");
                    } else if (tioTipsListData.dataType == 15) {
                        ServiceDetailActivity.show(context, tioTipsListData.dataId, "");
                    } else if (tioTipsListData.dataType == 16) {
                        SupervisorDetailActivity.show(context, tioTipsListData.dataId);
                    } else if (tioTipsListData.dataType == 17) {
                        // Any dataType not listed here is still marked read, but no screen is
                        // opened.
                        WebDetailActivity.show(context, tioTipsListData.dataId);
                    }

                }
            }
        });
    }

    /**
     * Only changes the flag. Checkbox visibility updates on the next setData, while a click
     * honours the new value at once.
     */
    public void InitView(boolean value) {
        isVisible = value;
    }

    /**
     * Like InitView, this sets the checked state that setData draws. A click on the row toggles
     * the same field.
     */
    public void SelectView(boolean value) {
        select = value;
    }

    public void SelectRead(boolean value) {
        isread = value;
    }

    /**
     * Sends the user id and the tip id to the read-tips endpoint. Only on success is the given
     * label changed to read in grey. Start, failure and error are ignored, so the local readStatus
     * stays 1 either way.
     */
    private void readMessage(TipsListData tioTipsListData, final TextView textView) {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("uid", "" + SearchPF.getInstance().getUserID());
        infoMap.put("tipid", "" + tioTipsListData.id);
        HttpDataManager.getInstance().ReadTips(infoMap, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject resultObject) {
                textView.setText("已读");
                textView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
            }

            @Override
            public void failed(int errorcode) {

            }

            @Override
            public void error(String message, NetReponseErrorData reponseErrorData) {

            }
        });
    }
    /**
     * Fetches the community item by id and then opens it in the web detail screen. The title,
     * share link, digest and cover image are taken from the parsed response. The open URL is
     * passed through getUrl first, so it carries the user's sign-in parameters.
     */
    private void getRequestInfo(int id){
        HashMap<String, Object> infoMap = new HashMap<String, Object>();
        infoMap.put("id",id);
        final CommunityItemData communityItemData = new CommunityItemData();
        HttpDataManager.getInstance().getCommunityItem(infoMap, communityItemData,new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData responseData, JSONObject resultObject) {
                // The response is cast to CommunityItemData, so the endpoint is expected to fill
                // that type.
                CommunityItemData communityItemData = (CommunityItemData)responseData;
                String title = communityItemData.theme;
                String shareUrl = communityItemData.shareUrl;
                String shareInfo = communityItemData.digest;
                String shareImg = communityItemData.coverimg;
                String url = getUrl(communityItemData.openUrl);
                WebDetailActivity.showFromCommunity(context,title,url,shareUrl,shareInfo,shareImg,true,7);
            }

            @Override
            public void failed(int errorcode) {

            }

            @Override
            public void error(String message, NetReponseErrorData reponseErrorData) {

            }
        });
    }
    /**
     * Leaves outside pages unchanged. Other pages get uid, serialNo and authCode appended.
     * serialNo is the current time in milliseconds, and authCode is the MD5 of that same time text
     * followed by the user's security key. For example, at time T with key K, "page?a=1" becomes
     * "page?a=1&uid=…&serialNo=T&authCode=md5(TK)". A URL without "?" starts the query with "?"
     * instead of "&".
     */
    private String getUrl(String url){
        if (UrlScheme.isOutsidePage(url, null)) return url;
        int uid = SearchPF.getInstance().getUserID();
        long times = System.currentTimeMillis();
        String serialNo = times+"";
        String secret = times+ SearchPF.getInstance().getSecurityKey();
        String authCode = Md5Util.md5Encode(secret);
        return url.contains("?")?url+"&uid="+uid+"&serialNo="+serialNo+"&authCode="+authCode:url+"?uid="+uid+"&serialNo="+serialNo+"&authCode="+authCode;
    }
    /**
     * Must be set before selection-mode clicks, because the click handler calls addTips and
     * removeTips on it directly.
     */
    public void setTips(ClickListener.GetTips getTips) {
        this.getTips = getTips;
    }
}
