/*
 * Shows the total price of the chapters in a passed-in list that are still locked and unpaid, the
 * user's coin and diamond balances, and a buy button that opens recharge. initData reads the
 * chapter list and VIP flags from the intent, and once the user is found online it requests the
 * user's content and computes the price text. EventBus handlers fill in the balances from a
 * LoginResult and close the screen after a matching NextChapterResult. The bus registration made
 * in onCreate is undone in free.
 */
package com.ellara.app.mainpage.activity.cartoon.down;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.NextChapterResult;
import com.bytedance.bdtracker.BuyDownChooseResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.LoginResult;
import com.bytedance.bdtracker.ChapterInfo;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyChooseCartoonChapterDownActivity extends StepActivity  {
    TextView tv_jb;
    TextView tv_zs;
    TextView tv_number;
    TextView btn_buy;
    TextView tv_content;
    public static final String TO_CARTOON_LIST = "to_cartoon_list";
    /**
     * Deserialized from the intent in initData; when null or empty, no price is computed.
     */
    List<ChapterInfo>  chapterList ;
    boolean belongVip = false;
    boolean isVip = false;
    /**
     * Discount in tenths: 10 leaves the total unchanged, 8 charges 80 percent, and it is applied
     * only when isVip is true.
     */
    int vipDiscount =10;
    public static final String TO_CARTOON_ISVIP = "to_cartoon_isVip";
    public static final String TO_CARTOON_SORT = "to_cartoon_is_belong_vip";
    public static final String TO_CARTOON_VIP_DISCOUNT = "to_cartoon_vip_discount";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the three @Subscribe handlers receive events; the matching unregister is in
        // free.
        EventBusHelper.register(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.fragment_buy_choose_cartoon_chapter_down);
        setTitle("解锁章节购买");
        tv_jb = (TextView) generateFindViewById(R.id.tv_jb);
        tv_zs = (TextView) generateFindViewById(R.id.tv_zs);
        tv_number = (TextView) generateFindViewById(R.id.tv_number);
        btn_buy = (TextView) generateFindViewById(R.id.btn_buy);
        tv_content = (TextView) generateFindViewById(R.id.tv_content);
    }

    @Override
    protected void bindListeners() {
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.toRechargeActivity(getActivity(),1);

            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BuyDownChooseResult dres) {
        if (dres == null){
            return;
        }
        try {
            // Ignores results whose name string differs from StepActivity's simple name; a 401
            // code returns early.
            if (!StepActivity.class.getSimpleName().equals(dres.getNameStr())){
                return;
            }
            if (!dres.isSuccess()){
                if (dres != null && !dres.isSuccess()){
                    if(dres.getCode() == 401){//请求数据时，授权过期
                        return;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    @Override
    protected void initData() {
        // Missing extras default to not VIP, not a VIP chapter set, and a discount of 10.
        isVip = getIntent().getBooleanExtra(TO_CARTOON_ISVIP,false);
        belongVip = getIntent().getBooleanExtra(TO_CARTOON_SORT,false);
        vipDiscount = getIntent().getIntExtra(TO_CARTOON_VIP_DISCOUNT,10);
        chapterList = (List<ChapterInfo>) getIntent().getSerializableExtra(TO_CARTOON_LIST);
        // With no chapters the online check is skipped, so neither the price nor the balances get
        // requested.
        if(chapterList == null || chapterList.size() == 0){
            return;
        }
        UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public void onUserOffline() {
            }

            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                if (loginUserBean != null){
                    try {
                        LoginPageManager.getInstance().doGetMineContent(getActivity());
                        // Runs straight after the content request is issued, not after its result
                        // arrives, and only when a user bean is supplied.
                        updatePriceText();
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
                return null;
            }
        });
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void handleMessage(Message msg) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResult dres) {
        if (dres != null && dres.isSuccess()){
            LoginUserBean loginUserBean = dres.getLoginUserBean();
            if (loginUserBean != null){

                // Balances come only from a successful LoginResult with a user bean; otherwise the
                // labels keep their layout text.
                tv_jb.setText(loginUserBean.getCoin() + "金币");
                tv_zs.setText(loginUserBean.getDiamond() + "钻石");

            }

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NextChapterResult dres) {
        if (dres == null){
            return;
        }
        // Only results tagged with this message string close the screen, and only when successful.
        if (!"PayingDialogActivity".equals(dres.getMessage())){
            return;
        }
        if (dres.isSuccess() ){
            closeOpration();
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    /**
     * A chapter is counted when it is locked and not treated as paid; the summed prices go to
     * tv_number, and the same sum divided by 100 goes to tv_content as a yuan amount.
     */
    private void updatePriceText(){
        try {
            // Without network nothing is updated.
            if (isHasNet()){
                List<String> cartoonIdList = new LinkedList<>();
                int total_coun = 0;

                for (int i = 0; i < chapterList.size(); i++) {
                    ChapterInfo chapterInfo = chapterList.get(i);
                    // Free chapters start as paid; a purchased priced chapter is also paid.
                    boolean ispay = chapterInfo.getPrice() <=0;
                    if(chapterInfo.getPrice() > 0
                            && chapterInfo.getPurchased() != 1){
                        // An unpurchased priced chapter counts as paid only when the chapter set
                        // belongs to VIP and the user is VIP.
                        if( !(belongVip && isVip)){
                            ispay = false;
                        }else {
                            ispay = true;
                        }
                    }else if(chapterInfo.getPrice() > 0
                            && chapterInfo.getPurchased() == 1){
                        ispay = true;
                    }
                    // Locked chapters with status 4 or 2 count as paid whatever their price or
                    // purchase flag.
                    if(chapterInfo.isLocked()                                          ){
                        if(chapterInfo.getStatus() == 4){
                            ispay = true;
                        }else if(chapterInfo.getStatus() == 2){
                            ispay = true;
                        }
                    }
                    // only locked chapters that still need payment are counted
                    if(ispay || !chapterInfo.isLocked()){
                        // Unlocked chapters are skipped even when their price is unpaid.
                        continue;
                    }

                    cartoonIdList.add(chapterList.get(i).getId()+"");
                    // Prices are summed as integers, so a very large list could overflow int.
                    total_coun = total_coun + chapterInfo.getPrice();
                }

                // If no chapter qualifies, the price labels keep their previous text.
                if (cartoonIdList.size() > 0) {
                    if(isVip){
                        // Integer arithmetic truncates: a total of 255 with discount 8 gives 2040
                        // / 10 = 204.
                        total_coun = total_coun*vipDiscount/10;
                        tv_number.setText(total_coun+"  钻石/金币");
                        // A total of 200 becomes 2.00 in BigDecimal, but doubleValue prints as
                        // "2.0"; a total of 199 prints as "1.99".
                        BigDecimal bsb =new BigDecimal(total_coun/100f).setScale(2, BigDecimal.ROUND_HALF_UP);
                        double showCHarge = bsb.doubleValue();
                        tv_content.setText("只需支付 " + showCHarge + "元");
                    }else {
                        tv_number.setText(total_coun+"  钻石/金币");
                        // Same text as the VIP branch, but without the discount.
                        BigDecimal bsb =new BigDecimal(total_coun/100f).setScale(2, BigDecimal.ROUND_HALF_UP);

                        double showCHarge = bsb.doubleValue();
                        tv_content.setText("只需支付 " + showCHarge + "元");
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
}
