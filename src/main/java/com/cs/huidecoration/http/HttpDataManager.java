package com.cs.huidecoration.http;

import android.content.Context;

import com.cs.huidecoration.data.AddProductionInfoData;
import com.cs.huidecoration.data.AnswerListInfoData;
import com.cs.huidecoration.data.AskListData;
import com.cs.huidecoration.data.AttentionConstructionData;
import com.cs.huidecoration.data.BuyGiftsData;
import com.cs.huidecoration.data.CaseCommentData;
import com.cs.huidecoration.data.CaseDetailData;
import com.cs.huidecoration.data.CaseListData;
import com.cs.huidecoration.data.ConstructionData;
import com.cs.huidecoration.data.CustomerData;
import com.cs.huidecoration.data.DesignDetailData;
import com.cs.huidecoration.data.DictionaryData;
import com.cs.huidecoration.data.DynalListData;
import com.cs.huidecoration.data.ImageListData;
import com.cs.huidecoration.data.IndexData;
import com.cs.huidecoration.data.InviteCodeData;
import com.cs.huidecoration.data.KoubeiCommentDetailData;
import com.cs.huidecoration.data.LoginResponseData;
import com.cs.huidecoration.data.MsgDialogListData;
import com.cs.huidecoration.data.MyAttentionstyforeData;
import com.cs.huidecoration.data.MyClientData;
import com.cs.huidecoration.data.MyGiftsData;
import com.cs.huidecoration.data.MyMessageData;
import com.cs.huidecoration.data.MyProductionInfoData;
import com.cs.huidecoration.data.MyProductionListData;
import com.cs.huidecoration.data.MyProductionPhotoListData;
import com.cs.huidecoration.data.MyReserveData;
import com.cs.huidecoration.data.MyWaitDoData;
import com.cs.huidecoration.data.OwnerIndexData;
import com.cs.huidecoration.data.PMCaseListData;
import com.cs.huidecoration.data.PMDetailData;
import com.cs.huidecoration.data.PayConfirmData;
import com.cs.huidecoration.data.PhotoDetailData;
import com.cs.huidecoration.data.ProductionDetailData;
import com.cs.huidecoration.data.ProjectDetailData;
import com.cs.huidecoration.data.ProjectHomeData;
import com.cs.huidecoration.data.ProjectListData;
import com.cs.huidecoration.data.ProjectUpdataData;
import com.cs.huidecoration.data.QuestionAllListData;
import com.cs.huidecoration.data.QuestionEllteListData;
import com.cs.huidecoration.data.SignLaunchData;
import com.cs.huidecoration.data.StartData;
import com.cs.huidecoration.data.SubScribeData;
import com.cs.huidecoration.data.SubsApplyData;
import com.cs.huidecoration.data.TaobaoImVisitorData;
import com.cs.huidecoration.data.TipsData;
import com.cs.huidecoration.data.UploadFileResponseData;
import com.cs.huidecoration.data.UserHomeData;
import com.cs.huidecoration.data.UserInfoListData;
import com.cs.huidecoration.data.UserSelfInfoData;
import com.cs.huidecoration.data.WxPayResultData;
import com.cs.huidecoration.data.quoteData;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.UserNetDataResult;
import com.talmevan.common.CommonApplication;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataManager;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.task.HttpRequestTask;
import com.talmevan.common.util.C;
import com.talmevan.common.util.Md5Util;
import com.talmevan.common.util.NetUtil;
import com.talmevan.common.util.TaskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDataManager {

    private static HttpDataManager mNetDataManager = new HttpDataManager();
    private String URL = "http://homeservice.example:8080/homeapp/api/{method}?";
    private String CommunityUrl = "http://homeservice.example:8080/homeapp/community/picture/index?uid=";

    private HttpDataManager() {
    }

    public static synchronized HttpDataManager getInstance() {
        return mNetDataManager;
    }

    public String CommunityUrl(int uid) {
        String url;
        long timeStamp = System.currentTimeMillis();
        String serialNo = new StringBuilder().append(timeStamp).toString();
        String authCode = Md5Util.md5Encode(new StringBuilder().append(timeStamp)
                .append(SearchPF.getInstance().getSecurityKey()).toString());
        url = CommunityUrl + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
        return url;
    }

    public String controlUrl(int uid, String controlUrl) {
        String url;
        long timeStamp = System.currentTimeMillis();
        String serialNo = new StringBuilder().append(timeStamp).toString();
        String authCode = Md5Util.md5Encode(new StringBuilder().append(timeStamp)
                .append(SearchPF.getInstance().getSecurityKey()).toString());
        url = controlUrl + "?uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
        return url;
    }

    public String getPayUrl() {
        String url = getUrl("order/commit");
        return url;
    }

    public String getHeadUrl(int id) {
        String url = getUrl("user/querybyid");
        url += "id=" + id;
        return url;
    }

    private String getHash(Context context) {
        String packet = context.getPackageName();
        String hashCode = Md5Util.md5Encode(packet);
        return hashCode;
    }

    // Signs the request: authCode is the MD5 of the timestamp followed by the stored security key.
    private void setAuthParams(HashMap<String, String> params) {
        long timeStamp = System.currentTimeMillis();
        params.put("serialNo", new StringBuilder().append(timeStamp).toString());
        String authCode = Md5Util.md5Encode(new StringBuilder().append(timeStamp).append(SearchPF.getInstance().getSecurityKey()).toString());
        params.put("authCode", authCode);
    }

    private String getUrl(String method) {
        String url = URL.replace("{method}", method);
        C.Log("url = " + url);
        return url;
    }

    public void init(HashMap<String, Object> indata, StartData outData, NetDataResult outListener) {
        String url = getUrl("home/init4droid");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void initDictionary(DictionaryData outData, NetDataResult outListener) {
        String url = getUrl("dict/init");
        this.fetchData(0, outListener, url, outData, new HashMap<String, Object>());
    }

    public void getTips(HashMap<String, Object> indata, TipsData outData, NetDataResult outListener) {
        String url = getUrl("user/tips");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getQuote(quoteData outData, NetDataResult outListener) {
        String url = getUrl("home/quote");
        this.fetchData(0, outListener, url, outData, new HashMap<String, Object>());
    }

    public void requestQuote(HashMap<String, String> indata, NetDataResult outListener) {
        String url = getUrl("home/quote");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void getProjectDynamic(HashMap<String, Object> indata, DynalListData outData, NetDataResult outListener) {
        String url = getUrl("project/detail/dynamic");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getbuyGifts(HashMap<String, Object> indata, BuyGiftsData outData, NetDataResult outListener) {
        String url = getUrl("transaction/buyGifts");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getProjectDetail(HashMap<String, Object> indata, ProjectDetailData outData, NetDataResult outListener) {
        String url = getUrl("project/detail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getOwerProject(HashMap<String, Object> indata, ProjectHomeData outData, NetDataResult outListener) {
        String url = getUrl("user/ownerProjList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getReceivedGifts(HashMap<String, Object> indata, MyGiftsData outData, NetDataResult outListener) {
        String url = getUrl("transaction/receivedGifts");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getSentGifts(HashMap<String, Object> indata, MyGiftsData outData, NetDataResult outListener) {
        String url = getUrl("transaction/sentGifts");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getSubsribeDetail(HashMap<String, Object> indata, SubScribeData outData, NetDataResult outListener) {
        String url = getUrl("user/reserve");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void deleteDynal(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/delissue");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void openTribe(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/syncImTribe");
        this.setAuthParams(indata);
        this.fetchMsgData(1, outListener, url, null, indata);

    }

    public void shareStatis(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/share");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void callPhoneStatis(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/phonerecord");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void projectProgressOpen(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/open");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void privateLetter(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/sendmsg");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void projectProgressDone(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/done");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void projectUpdate(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/update");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void projectOpen(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/kickoff");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void askQuestion(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("question/ask");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void publishDynal(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/issue");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void feedBack(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/feedback");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void designerIssue(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("designer/issue");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void commentDesigner(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/commentDynamic");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void commentCaseDetail(HashMap<String, String> indata, Boolean iswork, NetDataResult outListener) {
        String url;
        if (iswork) {
            url = this.getUrl("work/comment");
        } else {
            url = this.getUrl("work/commentDetail");
        }
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }


    public void commentPhotoDetail(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/commentDetail");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void appraiseCaseDetail(HashMap<String, String> indata, Boolean iswork, NetDataResult outListener) {
        String url;
        if (iswork) {
            url = this.getUrl("work/appraise");
        } else {
            url = this.getUrl("work/appraiseDetail");
        }
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void commentProject(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/commentDynamic");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void appraiseDesignerDynamic(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/appraiseDynamic");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void appraiseProjectDynamic(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/appraiseDynamic");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void deleteComment(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/deleteComment");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void deleteWorkComment(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/deleteComment");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void reserve(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/reserve");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void getDesignerList(HashMap<String, Object> indata, UserInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/index2");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getQuestionEllteList(HashMap<String, Object> indata, QuestionEllteListData outData, NetDataResult outListener) {
        String url = this.getUrl("question/hot");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getQuestionAllList(HashMap<String, Object> indata, QuestionAllListData outData, NetDataResult outListener) {
        String url = this.getUrl("question/all");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getIndexPMList(HashMap<String, Object> indata, UserInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/index2");
        this.fetchData(0, outListener, url, outData, indata);
    }


    public void getImageList(HashMap<String, Object> indata, ImageListData outData, NetDataResult outListener) {
        String url = this.getUrl("work/detailList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getDesignerDetail(HashMap<String, Object> indata, DesignDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/detail2");
        this.fetchData(0, outListener, url, outData, indata);
    }


    public void getPMDetail(HashMap<String, Object> indata, PMDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/detail2");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getPhotoDetail(HashMap<String, Object> indata, PhotoDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("work/detail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void updataImageDescription(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/imageDescription");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void getWorkDetail(HashMap<String, Object> indata, CaseDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("work/workinfo");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getWorkDetail2(HashMap<String, Object> indata, ProductionDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("work/workinfo2");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getWorkComment(HashMap<String, Object> indata, CaseCommentData outData, NetDataResult outListener) {
        String url = this.getUrl("work/WorkdetailComments");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getDesignerComments(HashMap<String, Object> indata, KoubeiCommentDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/detail/assess");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getPMComments(HashMap<String, Object> indata, KoubeiCommentDetailData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/detail/assess");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getDesignerWorks(HashMap<String, Object> indata, CaseListData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/detail/work");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getDesignerDynals(HashMap<String, Object> indata, DynalListData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/detail/dynamic");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getPMDynals(HashMap<String, Object> indata, DynalListData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/detail/dynamic");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getPMProjects(HashMap<String, Object> indata, PMCaseListData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/detail/proj");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getCaseList(HashMap<String, Object> indata, CaseListData outData, NetDataResult outListener) {
        String url = this.getUrl("work");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getProjectList(HashMap<String, Object> indata, ProjectListData outData, NetDataResult outListener) {
        String url = this.getUrl("project");
        this.fetchData(0, outListener, url, outData, indata);
    }


    public void getVerifyCode(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/genverifycode");
        this.fetchData(1, outListener, url, null, indata);

    }

    public void login(HashMap<String, String> indata, LoginResponseData outData, NetDataResult outListener) {
        String url = this.getUrl("user/login");
        this.fetchData(1, outListener, url, outData, indata);

    }

    public void follow(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/follow");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void like(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/appraiseDetail");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void unFollow(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/unfollow");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);

    }

    public void register(HashMap<String, String> indata, LoginResponseData outData, NetDataResult outListener) {
        String url = this.getUrl("user/register");
        this.fetchData(1, outListener, url, outData, indata);

    }

    public void checkVerifyCode(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/chkverifycode");
        this.fetchData(1, outListener, url, null, indata);

    }

    public void getHomeList(IndexData outData, NetDataResult outListener) {
        String url = this.getUrl("home/index2");
        this.fetchData(0, outListener, url, outData, new HashMap<String, Object>());
    }

    public void createTaobaoImVisitor(TaobaoImVisitorData outData, NetDataResult outListener) {
        String url = this.getUrl("user/createTaobaoImVisitor");
        this.fetchData(0, outListener, url, outData, new HashMap<String, Object>());
    }

    public void getHomeList2(IndexData outData, NetDataResult outListener) {
        String url = this.getUrl("home/index");
        this.fetchData(0, outListener, url, outData, new HashMap<String, Object>());
    }

    public void getUserHome(HashMap<String, Object> indata, UserHomeData outData, NetDataResult outListener) {
        String url = this.getUrl("user/profileIndex");
        this.fetchData(0, outListener, url, outData, indata);
    }


    public void getRequestCode(HashMap<String, Object> indata, InviteCodeData outData, NetDataResult outListener) {
        String url = this.getUrl("user/queryInviteCode");
        this.fetchData(0, outListener, url, outData, indata);
    }


    public void getUserHeadInfo(HashMap<String, Object> indata, UserSelfInfoData outData, UserNetDataResult outListener) {
        String url = this.getUrl("user/querybyid");
        this.fetchUserData(0, outListener, url, outData, indata);
    }

    public void getUserSelfInfo(HashMap<String, Object> indata, UserSelfInfoData outData, NetDataResult outListener) {
        String url = this.getUrl("user/querybyid");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void changUserSelfInfo(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/update");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void getMyClientInfo(HashMap<String, Object> indata, MyClientData outData, Boolean isForeman, NetDataResult outListener) {
        String url;
        if (isForeman) {
            url = this.getUrl("pm/myCustomerList");
        } else {
            url = this.getUrl("designer/myCustomerList");
        }

        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getMyWaitDoInfo(HashMap<String, Object> indata, MyWaitDoData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/todotask");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getMyWaitCompleteInfo(HashMap<String, Object> indata, MyWaitDoData outData, NetDataResult outListener) {
        String url = this.getUrl("pm/donetask");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void evaluationRelease(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("pm/assess");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void deleteMyWaitCompleteInfo(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("pm/delassess");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void getMyMessageList(HashMap<String, Object> indata, MyMessageData outData, NetDataResult outListener) {
        String url = this.getUrl("user/msgSenderList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getMsgDialogList(HashMap<String, String> indata, MsgDialogListData outData, NetDataResult outListener) {
        String url = this.getUrl("user/msgDialogList");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    public void sendDialog(HashMap<String, String> indata, MsgDialogListData outData, NetDataResult outListener) {
        String url = this.getUrl("user/sendDialog");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    public void getMyProductionList(HashMap<String, Object> indata, MyProductionListData outData, NetDataResult outListener) {
        String url = this.getUrl("designer/myWorkList");
        this.fetchData(0, outListener, url, outData, indata);
    }


    public void addProductionInfo(HashMap<String, String> indata, AddProductionInfoData outData, NetDataResult outListener) {
        String url = this.getUrl("work/add");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, outData, indata);
    }

    public void addProductionPhoto(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/addimg");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void deteleProduction(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/delete");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void getMyProductionInfo(HashMap<String, Object> indata, MyProductionInfoData outData, NetDataResult outListener) {
        String url = this.getUrl("work/update");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void updataMyProductionInfo(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/update");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void getProudctionphotoList(HashMap<String, Object> indata, MyProductionPhotoListData outData, NetDataResult outListener) {
        String url = this.getUrl("work/detailList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void deteleMyProductionPhoto(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/delimg");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void setMyProductionPhoto(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("work/coverimg");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void getMyAttentionList(HashMap<String, Object> indata, MyAttentionstyforeData outData, NetDataResult outListener) {
        String url = this.getUrl("user/followList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getMyAttentionconList(HashMap<String, Object> indata, AttentionConstructionData outData, NetDataResult outListener) {
        String url = this.getUrl("user/followList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void removeAttentionPeople(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/unfollow");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void unFollowProj(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/unfollowProj");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }


    public void FollowProj(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/followProj");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void getReservedList(HashMap<String, Object> indata, MyReserveData outData, NetDataResult outListener) {
        String url = this.getUrl("user/reservedList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void BindChatId(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/bindChatid");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void getMyProjList(HashMap<String, Object> indata, ConstructionData outData, Boolean isDesigner, NetDataResult outListener) {
        String url;
        if (isDesigner) {
            url = this.getUrl("designer/myProjList");
        } else {
            url = this.getUrl("pm/myProjList");
        }

        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getManageProjList(HashMap<String, Object> indata, ProjectListData outData, NetDataResult outListener) {
        String url = this.getUrl("user/managedProjList");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getSearchDesignerList(HashMap<String, Object> indata, UserInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("search/designer");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getSearchWorkList(HashMap<String, Object> indata, CaseListData outData, NetDataResult outListener) {
        String url = this.getUrl("search/work");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getSearchPMList(HashMap<String, Object> indata, UserInfoListData outData, NetDataResult outListener) {
        String url = this.getUrl("search/pm");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getSearchProjList(HashMap<String, Object> indata, ProjectListData outData, NetDataResult outListener) {
        String url = this.getUrl("search/proj");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getQuestionAskList(HashMap<String, Object> indata, AskListData outData, NetDataResult outListener) {
        String url = this.getUrl("question/myquestion");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getQuestionAnswerList(HashMap<String, Object> indata, AskListData outData, NetDataResult outListener) {
        String url = this.getUrl("question/myreply");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void getAnswerListInfo(HashMap<String, Object> indata, AnswerListInfoData outData, NetDataResult outListener) {
        String url = this.getUrl("question/detail");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void setQuestionStick(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("question/stick");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }


    public void answerQuestion(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("question/reply");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void uploadFile(HashMap<String, String> indata, UploadFileResponseData outData, NetDataResult outListener, ArrayList<String> filesPath) {
        String url = this.getUrl("file/upload");
        this.setAuthParams(indata);
        Map<String, String> files = new HashMap<String, String>();
        files.put("file", filesPath.get(0));
        this.fetchData(1, outListener, url, outData, indata, files);

    }

    public void unReserve(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("user/unReserve");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void createProject(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/create");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void getProjectInfo(HashMap<String, Object> indata, ProjectUpdataData outData, NetDataResult outListener) {
        String url = this.getUrl("project/update");
        this.fetchData(0, outListener, url, outData, indata);
    }

    public void updataProjectInfo(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/update");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void deleteProject(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/delete");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void projectCoverimg(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/coverimg");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void queryByMobile(HashMap<String, Object> indata, UserSelfInfoData outData, NetDataResult outListener) {
        String url = this.getUrl("user/querybymobile");
        this.queryData(0, outListener, url, outData, indata);
    }

    public void queryByWxPay(HashMap<String, String> indata, WxPayResultData outData, NetDataResult outListener) {
        String url = this.getUrl("order/querypay");
        this.setAuthParams(indata);
        this.queryData(0, outListener, url, outData, indata);
    }

    public void getCustomerTransaction(HashMap<String, String> indata, CustomerData outData, NetDataResult outListener) {
        String url = this.getUrl("transaction/customerindex");
        this.setAuthParams(indata);
        this.queryData(0, outListener, url, outData, indata);
    }

    public void querySubsApply(HashMap<String, String> indata, SubsApplyData outData, NetDataResult outListener) {
        String url = this.getUrl("transaction/querySubsApply");
        this.setAuthParams(indata);
        this.queryData(0, outListener, url, outData, indata);
    }

    public void getSignLaunch(HashMap<String, String> indata, SignLaunchData outData, int role, NetDataResult outListener) {
        String url;
        if (role == 0) {
            url = this.getUrl("transaction/signconfirm");
        } else {
            url = this.getUrl("transaction/signlaunch");
        }
        this.setAuthParams(indata);
        this.queryData(0, outListener, url, outData, indata);
    }


    public void getPayConfirm(HashMap<String, String> indata, PayConfirmData outData, NetDataResult outListener) {
        String url = this.getUrl("transaction/payConfirm");
        this.setAuthParams(indata);
        this.queryData(0, outListener, url, outData, indata);
    }


    public void agreePayConfirm(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("transaction/payConfirm");
        this.setAuthParams(indata);
        this.queryData(1, outListener, url, null, indata);
    }

    public void sendSignLaunch(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("transaction/signlaunch");
        this.setAuthParams(indata);
        this.queryData(1, outListener, url, null, indata);
    }

    public void agreeSignLaunch(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("transaction/signconfirm");
        this.setAuthParams(indata);
        this.queryData(1, outListener, url, null, indata);
    }

    public void sendApplySubs(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("transaction/applySubs");
        this.setAuthParams(indata);
        this.queryData(1, outListener, url, null, indata);
    }


    public void getOwnerIndex(HashMap<String, String> indata, OwnerIndexData outData, NetDataResult outListener) {
        String url = this.getUrl("transaction/ownerindex");
        this.setAuthParams(indata);
        this.queryData(0, outListener, url, outData, indata);
    }

    public void sendApplyPay(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("transaction/applyPay");
        this.setAuthParams(indata);
        this.queryData(1, outListener, url, null, indata);
    }

    public void projectInvite(HashMap<String, String> indata, NetDataResult outListener) {
        String url = this.getUrl("project/invite");
        this.setAuthParams(indata);
        this.fetchData(1, outListener, url, null, indata);
    }

    public void uploadFileByMobile(HashMap<String, String> indata, UploadFileResponseData outData, NetDataResult outListener, ArrayList<String> filesPath) {
        String url = this.getUrl("file/uploadbymobile");
        this.setAuthParams(indata);
        Map<String, String> files = new HashMap<String, String>();
        files.put("file", filesPath.get(0));
        this.fetchData(1, outListener, url, outData, indata, files);
    }

    public void uploadVideo(HashMap<String, String> indata, UploadFileResponseData outData, NetDataResult outListener, String thumbFile, String videoFile) {
        String url = this.getUrl("video/upload");
        this.setAuthParams(indata);
        Map<String, String> files = new HashMap<String, String>();
        files.put("thumb", thumbFile);
        files.put("video", videoFile);
        this.fetchData(1, outListener, url, outData, indata, files);
    }

    // httpduntype 0 sends a GET with the first parameter map appended to the url; 1 posts the parameters.
    private void fetchData(int httpduntype, final NetDataResult resultinterface,
                           String url, final NetReponseData outdata,
                           Object... inparams) {
        if (url == null || url.length() == 0) {
            return;
        }
        if (!NetUtil.enable(CommonApplication.getApplication()
                .getApplicationContext()) && resultinterface != null) {
            resultinterface.failed(-1);
            return;
        }
        HttpRequestTask task = new HttpRequestTask() {


            @Override
            public void failed() {
                if (resultinterface != null) {
                    resultinterface.failed(-1);
                }
            }

            @Override
            public void start() {
                if (resultinterface != null) {
                    resultinterface.start();
                }
            }

            @Override
            public void success(Object result) {
                HttpResponseParser response =
                        new HttpResponseParser();
                response.parse(result);
                String status = response.getStatus();
                JSONObject jsonResult = response.getResult();
                if (status.equals("00")) {
                    if (resultinterface != null) {
                        try {
                            if (outdata != null && jsonResult != null) {
                                outdata.convertData(jsonResult);
                            }
                            resultinterface.success(outdata, jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultinterface.failed(-1);
                        }
                    }

                } else {
                    if (resultinterface != null) {
                        try {
                            NetReponseErrorData error = new NetReponseErrorData();
                            error.mContent = response.getRespMsg();
                            resultinterface.error(status, error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        task.setFunchionType(httpduntype);
        if (httpduntype == 0 && inparams != null) {
            C.Log("params length = " + inparams.length);
            if (inparams.length > 0) {
                url = NetDataManager.getGetUrl(url, (HashMap) inparams[0]);
            }
        }
        if (inparams != null) {
            if (inparams.length == 1) {
                TaskUtil.startTask(task, url, inparams[0]);
            } else if (inparams.length >= 2) {
                TaskUtil.startTask(task, url, inparams[0], inparams[1]);
            }
        } else {
            TaskUtil.startTask(task, url, null);
        }
    }


    private void fetchUserData(int httpduntype, final UserNetDataResult resultinterface,
                               String url, final NetReponseData outdata,
                               Object... inparams) {
        if (url == null || url.length() == 0) {
            return;
        }
        if (!NetUtil.enable(CommonApplication.getApplication()
                .getApplicationContext()) && resultinterface != null) {
            resultinterface.failed(-1);
            return;
        }
        HttpRequestTask task = new HttpRequestTask() {


            @Override
            public void failed() {
                if (resultinterface != null) {
                    resultinterface.failed(-1);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void success(Object result) {
                HttpResponseParser response =
                        new HttpResponseParser();
                response.parse(result);
                String status = response.getStatus();
                JSONObject jsonResult = response.getResult();
                if (status.equals("00")) {
                    if (resultinterface != null) {
                        try {
                            if (outdata != null && jsonResult != null) {
                                outdata.convertData(jsonResult);
                            }
                            resultinterface.success(outdata, jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultinterface.failed(-1);
                        }
                    }

                } else {
                    if (resultinterface != null) {
                        try {
                            NetReponseErrorData error = new NetReponseErrorData();
                            error.mContent = response.getRespMsg();
                            resultinterface.error(status, error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        task.setFunchionType(httpduntype);
        if (httpduntype == 0 && inparams != null) {
            C.Log("params length = " + inparams.length);
            if (inparams.length > 0) {
                url = NetDataManager.getGetUrl(url, (HashMap) inparams[0]);
            }
        }
        if (inparams != null) {
            if (inparams.length == 1) {
                TaskUtil.startTask(task, url, inparams[0]);
            } else if (inparams.length >= 2) {
                TaskUtil.startTask(task, url, inparams[0], inparams[1]);
            }
        } else {
            TaskUtil.startTask(task, url, null);
        }
    }

    // Like fetchData, but status "01" is also treated as success.
    private void queryData(int httpduntype, final NetDataResult resultinterface,
                           String url, final NetReponseData outdata,
                           Object... inparams) {
        if (url == null || url.length() == 0) {
            return;
        }
        if (!NetUtil.enable(CommonApplication.getApplication()
                .getApplicationContext()) && resultinterface != null) {
            resultinterface.failed(-1);
            return;
        }
        HttpRequestTask task = new HttpRequestTask() {


            @Override
            public void failed() {
                if (resultinterface != null) {
                    resultinterface.failed(-1);
                }
            }

            @Override
            public void start() {
                if (resultinterface != null) {
                    resultinterface.start();
                }
            }

            @Override
            public void success(Object result) {
                HttpResponseParser response =
                        new HttpResponseParser();
                response.parse(result);
                String status = response.getStatus();
                JSONObject jsonResult = response.getResult();
                if (!status.equals("00") && !status.equals("01")) {
                    if (resultinterface != null) {
                        try {
                            NetReponseErrorData error = new NetReponseErrorData();
                            error.mContent = response.getRespMsg();
                            resultinterface.error(status, error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (resultinterface != null) {
                        try {
                            if (outdata != null && jsonResult != null) {
                                outdata.convertData(jsonResult);
                            }
                            resultinterface.success(outdata, jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultinterface.failed(-1);
                        }
                    }
                }
            }
        };
        task.setFunchionType(httpduntype);
        if (httpduntype == 0 && inparams != null) {
            C.Log("params length = " + inparams.length);
            if (inparams.length > 0) {
                url = NetDataManager.getGetUrl(url, (HashMap) inparams[0]);
            }
        }
        if (inparams != null) {
            if (inparams.length == 1) {
                TaskUtil.startTask(task, url, inparams[0]);
            } else if (inparams.length >= 2) {
                TaskUtil.startTask(task, url, inparams[0], inparams[1]);
            }
        } else {
            TaskUtil.startTask(task, url, null);
        }
    }


    // Like fetchData, but hands the whole raw response to the listener instead of its result part.
    private void fetchMsgData(int httpduntype, final NetDataResult resultinterface,
                              String url, final NetReponseData outdata,
                              Object... inparams) {
        if (url == null || url.length() == 0) {
            return;
        }
        if (!NetUtil.enable(CommonApplication.getApplication()
                .getApplicationContext()) && resultinterface != null) {
            resultinterface.failed(-1);
            return;
        }
        HttpRequestTask task = new HttpRequestTask() {


            @Override
            public void failed() {
                if (resultinterface != null) {
                    resultinterface.failed(-1);
                }
            }

            @Override
            public void start() {
                if (resultinterface != null) {
                    resultinterface.start();
                }
            }

            @Override
            public void success(Object result) {
                HttpResponseParser response =
                        new HttpResponseParser();
                response.parse(result);
                String status = response.getStatus();
                JSONObject jsonResult = null;
                try {
                    jsonResult = new JSONObject(result.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (status.equals("00")) {
                    if (resultinterface != null) {
                        try {
                            if (outdata != null && jsonResult != null) {
                                outdata.convertData(jsonResult);
                            }
                            resultinterface.success(outdata, jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultinterface.failed(-1);
                        }
                    }

                } else {
                    if (resultinterface != null) {
                        try {
                            NetReponseErrorData error = new NetReponseErrorData();
                            error.mContent = response.getRespMsg();
                            resultinterface.error(status, error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        task.setFunchionType(httpduntype);
        if (httpduntype == 0 && inparams != null) {
            C.Log("params length = " + inparams.length);
            if (inparams.length > 0) {
                url = NetDataManager.getGetUrl(url, (HashMap) inparams[0]);
            }
        }
        if (inparams != null) {
            if (inparams.length == 1) {
                TaskUtil.startTask(task, url, inparams[0]);
            } else if (inparams.length >= 2) {
                TaskUtil.startTask(task, url, inparams[0], inparams[1]);
            }
        } else {
            TaskUtil.startTask(task, url, null);
        }
    }

}
