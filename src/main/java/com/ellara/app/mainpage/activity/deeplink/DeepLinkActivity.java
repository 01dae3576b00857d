/*
 * Turns the link that launched this screen into navigation. initView hands the intent's URI to
 * handleDeepLink, which acts only when the scheme equals ELLARA. It takes the action from the
 * host, or the authority if the host is empty, and the parameters from the query via
 * getPathParmas. With a query, the comic, chapter and news screens open using the numeric "id"
 * parameter; without one, subscribe, index, mine_content, friend_share, classify and rank are
 * tried, three of them behind UserOnlineChecker. When AppConfig.isShowMain is false, many paths
 * first call toMainActivity with 1, and handleDeepLink finishes by calling closeOpration.
 */
package com.ellara.app.mainpage.activity.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.AppConfig;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.cartoon.MainRankingActivity;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkActivity extends StepActivity {
    /**
     * Scheme a URI must carry for handleDeepLink to route it; the other constants are action names
     * compared with the URI host using exact, case-sensitive equals, so "Comic" matches nothing
     * and takes a fallback.
     */
    public  final static String ELLARA ="yizhikanlight" ;
    public  final static String MAIN ="index" ;
    public  final static String COMIC ="comic" ;
    public  final static String CHAPTERID ="chapter" ;
    public  final static String NEWS ="news" ;
    public  final static String SUBSCRIBE ="subscribe" ;
    public  final static String MINE_CONTENT ="mine_content" ;
    public  final static String OPEN_WX ="open_wx" ;
    public  final static String  AD_VIDEO= "ad_video";
    public  final static String  AD_OTHER= "ad_other";
    public  final static String  H5_PAGE= "card_bonus";
    public  final static String  CARD_VIDEO= "card_video";
    public  final static String  TIXIAN_VIDEO= "tixian_video";
    //分享拉好友
    public  final static String  FRIEND_SHARE= "friend_share";
    //分类
    public  final static String  CLASSIFY= "classify";
    //排行
    public  final static String  RANKING= "rank";
    //H5弹窗
    public  final static String  H5_DIALOG= "h5_dialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // Any failure while reading or routing the link is caught and passed to CommonUtils.getException,
        // so a bad link does not throw out of initView.
        try {
            // The data URI the activity was launched with; when there is none, handleDeepLink is
            // not called, and neither is the closeOpration at its end.
            Uri uri = getIntent().getData();
            if (uri != null) {
                handleDeepLink(uri);
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    private void handleDeepLink(Uri uri) {
        if(uri!=null) {
            try {
                // Read once into a local so the anonymous callbacks below can capture it; they act
                // on the value as it was when routing began, not on any later change.
                boolean ishowmain = AppConfig.isShowMain;
                // A URI with another scheme skips all routing and goes straight to closeOpration;
                // a URI with no scheme makes getScheme return null, and the resulting exception is
                // caught at the end.
                if(uri.getScheme().equals(ELLARA)) {
                    Map<String,String> parmas=getPathParmas(uri.getQuery());
                    String action = uri.getHost();
                    if (TextUtils.isEmpty(action)) {
                        action = uri.getAuthority();
                    }
                    // With no action at all, the only step is the isShowMain-gated main screen
                    // call.
                    if (TextUtils.isEmpty(action)) {
                        if(!ishowmain) {
                            CommonUtils.toMainActivity(getActivity(), 1);
                        }
                    } else {
                        // Actions are split by whether a query exists: with one, only comic,
                        // chapter and news are recognised; without one, only the remaining actions
                        // are. So rank?x=1 carries a query and lands in the fallback below instead
                        // of opening the ranking screen.
                        if (parmas != null) {
                            if (action.equals(COMIC)) {
                                if(!ishowmain) {
                                    // The main screen call comes before the id is parsed, so with
                                    // isShowMain false the main screen still opens even when the
                                    // detail screen then fails to open.
                                    CommonUtils.toMainActivity(getActivity(), 1);
                                }
                                try {
                                    // A missing "id" makes parseInt receive null and throw, and a
                                    // value like "abc" throws too; either is caught here and no
                                    // detail screen opens. A parsed value is turned back into a
                                    // string, so id=007 is passed as "7".
                                    int id =Integer.parseInt(parmas.get("id"));
                                    CommonUtils.toCartoonDetailActivity(getActivity(), id+"", false);

                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }
                            }else if (action.equals(CHAPTERID)) {
                                if(!ishowmain){
                                    CommonUtils.toMainActivity(getActivity(), 1);
                                }
                                try {
                                    int id =Integer.parseInt(parmas.get("id"));
                                    CommonUtils.toReadingActivity(getActivity(), id+"","", false);
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }
                            }else if (action.equals(NEWS)) {
                                if(!ishowmain){
                                    CommonUtils.toMainActivity(getActivity(), 1);
                                }
                                try {
                                    int id =Integer.parseInt(parmas.get("id"));
                                    // Unlike the comic and chapter routes, the news detail call
                                    // passes true as its last argument.
                                    CommonUtils.toNewDetailsActivity(getActivity(), id+"", true);

                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }
                            }else{
                                if(!ishowmain){
                                    CommonUtils.toMainActivity(getActivity(), 1);
                                }
                            }
                        } else {

                            if (action.equals(SUBSCRIBE)) {
                                // When the user is online, the main screen opens with 3 whatever
                                // isShowMain holds; when offline, only the isShowMain-gated call
                                // with 1 is made.
                                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                                    @Override
                                    public String onUserOnline(LoginUserBean uc) {
                                        CommonUtils.toMainActivity(getActivity(), 3);
                                        return null;
                                    }

                                    @Override
                                    public void onUserOffline() {
                                        if(!ishowmain){
                                            CommonUtils.toMainActivity(getActivity(), 1);
                                        }
                                    }
                                });
                            } else if (action.equals(MAIN)) {
                                if(!ishowmain) {
                                    CommonUtils.toMainActivity(getActivity(), 1);
                                }
                            } else if (action.equals(MINE_CONTENT)) {
                                // The content settings screen opens only when the callback reports
                                // online with a non-null user; the offline callback does nothing
                                // here.
                                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                                    @Override
                                    public String onUserOnline(LoginUserBean uc) {
                                        if(uc!=null){
                                            CommonUtils.toSettingMineContentActivity(getActivity(),false);
                                        }
                                        return null;
                                    }

                                    @Override
                                    public void onUserOffline() {

                                    }
                                });

                            }  else if (action.equals(FRIEND_SHARE)) {
                                // The share screen opens under the same gate, for an online,
                                // non-null user only, and the offline callback does nothing.
                                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                                    @Override
                                    public String onUserOnline(LoginUserBean uc) {
                                        if(uc!=null){
                                            CommonUtils.toShareToFriendActivity(getActivity());
                                        }
                                        return null;
                                    }

                                    @Override
                                    public void onUserOffline() {
                                    }
                                });
                            }else if (action.equals(CLASSIFY)) {
                                // Opens with no login check and no isShowMain gate, passing 0 for
                                // both numeric arguments.
                                CommonUtils.toClassifyActivity(getActivity(),0,0);
                            }else if (action.equals(RANKING)) {
                                // Starts the ranking screen with a plain explicit intent that
                                // carries no extras.
                                Intent intent = new Intent(getActivity(), MainRankingActivity.class);
                                startActivity(intent);
                            } else {
                                if(!ishowmain){
                                    CommonUtils.toMainActivity(getActivity(), 1);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
        }
        // Runs after the try block on every route, including a wrong scheme and a caught
        // exception; this call does not wait for the online-check callbacks.
        closeOpration();
    }
    //查询串为空或解析失败时返回 null
    public static Map<String, String> getPathParmas(String url) {
        // Builds a key-to-value map from a raw query string by splitting first on "&" and then on
        // "=", storing each piece as given.
        Map<String, String> mapRequest = new HashMap<String, String>();
        try {
            if (url != null && !url.equals("")) {
                String strParam = url;
                String[] arrSplit = null;
                arrSplit=strParam.split("&");
                for (int i = 0;i<arrSplit.length;i++) {
                    String strSplit = arrSplit[i];
                    String[] arrSplitEqual = null;
                    arrSplitEqual= strSplit.split("=");
                    // "id=12&from=a" gives {id=12, from=a}; "flag" gives {flag=""}; "a=b=c" keeps
                    // only "b" for a; a repeated key keeps its last value. A piece that is just
                    // "=" splits into an empty array, so index 0 throws.
                    mapRequest.put(arrSplitEqual[0], arrSplitEqual.length > 1 ? arrSplitEqual[1] : "");
                }
                return mapRequest;
            } else{
                return null;
            }
        }catch(Exception e){
            // Any exception, such as one from that lone "=", drops the partly filled map and
            // returns null, which handleDeepLink treats the same as having no query.
            CommonUtils.getException(e);
        }
        return null;
    }

}
