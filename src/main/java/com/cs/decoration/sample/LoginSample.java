/*
 * Provides standalone IM SDK helpers: initialising the SDK, logging out, and registering a contact
 * profile callback. The callback maps IM user ids to app screens, and to avatars and nicknames
 * fetched over HTTP. User ids are expected as a numeric app user id and a numeric role joined by
 * '@'. The role picks the profile activity, and the id is passed both to that activity and to the
 * avatar lookup. The single instance is created eagerly and holds no state.
 */
package com.cs.decoration.sample;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.YWContactManager;
import com.cs.decoration.CustomerHomeActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.http.HttpDataManager;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSample {

    private final static String APP_KEY = "YOUR_APP_KEY";
    private static LoginSample loginSample = new LoginSample();

    public static LoginSample getInstance() {
        return loginSample;
    }

    /**
     * 初始化SDK
     *
     * @param application
     * @return
     */
    public YWIMKit initSDKSample(Application application) {
        YWAPI.init(application, APP_KEY);
        //通过getIMKitInstance()方法获取IMKit对象
        YWIMKit mIMKit = YWAPI.getIMKitInstance();

        return mIMKit;
    }

    /**
     * 配置联系人信息及联系人点击事件的回调
     */
    public static void initProfileCallback(final Context context,YWIMKit mIMKit) {
        //从IMKit对象中获取联系人服务接口
        YWContactManager contactManager = mIMKit.getAccount().getContactManager();
        //设置获取联系人信息及联系人点击事件回调
        contactManager.setContactProfileCallback(new IYWContactProfileCallback() {

            /*
             * 根据给定的userID返回一个Activity
             */
            @Override
            public Intent onShowProfileActivity(final String userId) {
                // Example: "42@1" gives idstr "42" and roidstr "1", so the intent targets
                // DesignerDetailActivity with uid 42. A non-numeric part makes parseInt throw
                // NumberFormatException.
                String idstr = userId.substring(0, userId.indexOf("@"));
                String roidstr = userId.substring(userId.indexOf("@") + 1, userId.length());
                int roid = Integer.parseInt(roidstr);
                int id = Integer.parseInt(idstr);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("uid", id);
                // userName is always sent empty, so the target screen receives only the uid.
                bundle.putString("userName", "");
                intent.putExtras(bundle);

                // Only roles 0, 1 and 2 map to a profile activity. Roles 5 to 8 and every other
                // value return null instead of an intent.
                switch (roid) {
                    case 0:
                        intent.setClass(context, CustomerHomeActivity.class);
                        break;
                    case 1:
                        intent.setClass(context, DesignerDetailActivity.class);
                        break;
                    case 2:
                        intent.setClass(context, PMDetailActivity.class);
                        break;
                    case 5:
                        return null;
                    case 6:
                        return null;
                    case 7:
                        return null;
                    case 8:
                        return null;
                    default:
                        return null;
                }
                return intent;
            }

            /*
             * 根据给定的userID获取一个IYWContact对象，该对象包括头像和昵称
             */
            @Override
            public IYWContact onFetchContactInfo(String userId) {
                UserInfo userInfo = null;
                // Ids without '@' yield null. Otherwise only the part before '@' is used, so the
                // role does not affect the contact lookup.
                if (userId.contains("@")) {
                    String idstr = userId.substring(0, userId.indexOf("@"));
                    int id = Integer.parseInt(idstr);
                    // getHead performs a blocking HTTP request before the contact is returned.
                    userInfo = getHead(id);
                }
                return userInfo;
            }
        });
    }

    /**
     * Fetches avatar path and nickname for a user id with a blocking GET and never returns null.
     * If the status is not 200, respCode is not "00", or an exception is caught, the fields not
     * yet reached stay unset. For example, a missing acctname leaves only the avatar filled.
     */
    public static UserInfo getHead(int id) {
        UserInfo userInfo = new UserInfo();
        HttpClient httpclient = new DefaultHttpClient();
        String uri = HttpDataManager.getInstance().getHeadUrl(id);
        HttpGet httpRequest = new HttpGet(uri);
        try {
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The body is decoded as UTF-8 whatever charset the response declares.
                String rev = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                JSONObject jsObject = new JSONObject(rev);
                if (jsObject.optString("respCode").equals("00")) {
                    JSONObject body = jsObject.getJSONObject("body");
                    userInfo.setmAvatarPath(body.getString("avatar"));
                    userInfo.setmUserNick(body.getString("acctname"));
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;

    }

    /**
     * 登出
     */
    public void loginOutSample(YWIMKit mIMKit) {
        IYWLoginService mLoginService = mIMKit.getLoginService();
        // The logout outcome is not acted on; all three callbacks are empty.
        mLoginService.logout(new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int arg0, String arg1) {
            }
        });
    }
}
