/*
 * Shows one monthly VIP offer beside the current user's membership header, and routes the pay
 * button to either a payment dialog or login. initData reads a target id from the intent and sends
 * two MainPageManager requests tagged with TAG. Results come back as EventBus events on the main
 * thread: PayMonthResult fills payMonthList with one product, highlights it and selects it into
 * coinProduct, while VipBonusResult binds the user header and sets isVip. LoginUserEvent and
 * ChapterFlagResult only re-request the product list. Event delivery is bracketed by register in
 * onCreate and unregister in free, so the handlers run only between those two calls.
 */
package com.ellara.app.mainpage.activity.mine;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.PayMonthUserBean;
import com.bytedance.bdtracker.CoinProduct;
import com.bytedance.bdtracker.ChapterFlagResult;
import com.bytedance.bdtracker.PayMonthResult;
import com.bytedance.bdtracker.VipBonusResult;
import com.bytedance.bdtracker.OneSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.LoginUserEvent;
import com.bytedance.bdtracker.LoginResultEvent;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowMainPayOneMoneythActivity extends StepActivity {
    /**
     * Passed as the tag on every MainPageManager request this screen sends.
     */
    public static final String TAG = "ShowMainPayMonthActivity";

    ImageView ivHead;

    TextView tvNickname;

    TextView tvPayMonthContent;

    TextView tvToPay;

    TextView tvPayMonthDay;

    RelativeLayout llChooseOne;

    TextView tvChooseOneFour;
    TextView tvChooseOneOne;
    TextView tvChooseOneTwo;
    TextView tvChooseOneThree;

    /**
     * Holds at most one product, because PayMonthResult clears it before adding. Index 0 is the
     * only position the screen ever selects.
     */
    List<CoinProduct> payMonthList = new LinkedList<>();

    /**
     * The product handed to the payment dialog. It stays null until a PayMonthResult selects one,
     * and the pay button checks for that.
     */
    CoinProduct coinProduct;

    /**
     * Forwarded unchanged to the payment dialog. It is null when the intent lacks the extra.
     */
    String activityId ;

    /**
     * Becomes true whenever bindUserInfo gets non-null user data, whether or not that user is a
     * member. The pay button uses it to choose between paying and logging in.
     */
    boolean isVip  = false;

    ImageView ivStatusBg;

    ImageView iv_head_is_vip;

    RelativeLayout rl_iv_head;

    ImageView iv_head_bg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in free(); without it none of the @Subscribe handlers here
        // receive events. Registered before initData sends the requests they answer.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_show_pay_one_montyth);
    }

    @Override
    protected void initView() {
        iv_head_is_vip = (ImageView) generateFindViewById(R.id.iv_head_is_vip);

        tvToPay = (TextView) generateFindViewById(R.id.tv_to_pay);

        CommonUtils.setTextViewSize(tvToPay);

        ivStatusBg = (ImageView) generateFindViewById(R.id.iv_status_bg);
        tvNickname = (TextView) generateFindViewById(R.id.tv_pay_month_name);
        tvPayMonthContent = (TextView) generateFindViewById(R.id.tv_pay_month_content);
        tvPayMonthDay = (TextView) generateFindViewById(R.id.tv_pay_month_day);
        ivHead = (ImageView) generateFindViewById(R.id.iv_head);

        llChooseOne = (RelativeLayout) generateFindViewById(R.id.ll_choose_one);
        tvChooseOneOne = (TextView) generateFindViewById(R.id.tv_ll_choose_one_one);
        tvChooseOneTwo = (TextView) generateFindViewById(R.id.tv_ll_choose_one_two);
        tvChooseOneThree = (TextView) generateFindViewById(R.id.tv_ll_choose_one_three);
        tvChooseOneFour = (TextView) generateFindViewById(R.id.tv_ll_choose_one_four);

        CommonUtils.setTextViewSize(tvChooseOneFour);

        rl_iv_head = (RelativeLayout) generateFindViewById(R.id.rl_iv_head);

        iv_head_bg = (ImageView) generateFindViewById(R.id.iv_head_bg);


    }

    /**
     * A non-empty URL shrinks the avatar container to 63dp, centres it with no left margin, and
     * shows the frame image over it. An empty URL restores 67dp with an 11dp left margin, centres
     * it vertically, and clears and hides the frame.
     */
    private void loadVipWidget(String vip_widgeturl){

        if (!TextUtils.isEmpty ( vip_widgeturl)){
            if (rl_iv_head != null){
                int size = DensityUtils.dip2px (getActivity (),63.0F);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_iv_head.getLayoutParams ();
                if (layoutParams != null){
                    layoutParams.height = size;
                    layoutParams.width = size;
                    layoutParams.leftMargin = 0;
                    layoutParams.addRule ( RelativeLayout.CENTER_IN_PARENT);
                    rl_iv_head.setLayoutParams ( layoutParams );
                }

            }

            // The view tag records the last URL loaded, so repeated events with the same frame
            // skip the image request. The isEmpty check above guarantees the URL is non-null here.
            if ( vip_widgeturl.equals( iv_head_bg.getTag ( R.id.show_img_two ))){
                /**已经加载相同的加载**/
            }else {
                getBitmap(iv_head_bg,vip_widgeturl, 0);
                iv_head_bg.setTag(R.id.show_img_two,vip_widgeturl);
            }
            iv_head_bg.setVisibility(View.VISIBLE);
        }else {
            if (rl_iv_head != null){
                int size = DensityUtils.dip2px (getActivity (),67.0F);
                int margin = DensityUtils.dip2px (getActivity (),11.0F);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_iv_head.getLayoutParams ();
                if (layoutParams != null){
                    layoutParams.height = size;
                    layoutParams.width = size;
                    layoutParams.leftMargin = margin;
                    layoutParams.addRule ( RelativeLayout.CENTER_VERTICAL);
                    rl_iv_head.setLayoutParams ( layoutParams );
                }

            }
            if (iv_head_bg != null){
                iv_head_bg.setImageDrawable ( null );
                iv_head_bg.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent event) {
            // Loading is dismissed whatever the outcome. On success, only the frame is refreshed
            // from the login bean, not the nickname or avatar.
            dismissLoading();
            if(event != null){
                showMsg(event.getMessage());
                if(event != null && event.isSuccess()){
                    LoginUserBean loginUserBean = event.getLoginUserBean();
                    if (loginUserBean != null){
                        loadVipWidget(loginUserBean.getVip_widgeturl ());
                    }
                }
            }
    }

    /**设置当前选中**/
    private void updatePayChoice(int checkType) {
        if (checkType == 0) {
            setChooseSelected(true);
        } else if (checkType == 1) {
            setChooseSelected(false);
        } else {
            setChooseSelected(false);
        }

    }
    /**设置当前选中**/
    private void setChooseSelected(boolean isSelect) {
        // Background and all four label colours switch together. A missing resource is reported
        // through CommonUtils instead of crashing the screen.
        try {
            llChooseOne.setBackgroundResource(isSelect ? R.drawable.btn_choose_vip_bg_two : R.drawable.btn_choose_vip_bg_one);
            tvChooseOneOne.setTextColor(isSelect ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
            tvChooseOneTwo.setTextColor(isSelect ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
            tvChooseOneThree.setTextColor(isSelect ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
            tvChooseOneFour.setTextColor(isSelect ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initData() {
        activityId = getIntent().getStringExtra("to_pay_month_comicid");

        // Both answers arrive later as events, and nothing here fixes their order. The pay button
        // can therefore be pressed before either has landed.
        MainPageManager.getInstance().doGetPayMonthList(getActivity(), false, 0, TAG);
        MainPageManager.getInstance().doGetPayMonthChargeConfigOne(getActivity(), TAG);

        try {
            // A failed image load is reported and does not stop the screen from opening.
            ImageLoader.with ( getActivity() )
                    .load(Integer.valueOf(R.drawable.icon_title_zhuanxiang))
                    .into ( ivStatusBg);
        } catch ( Exception e ) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initListener() {

        tvToPay.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                // There are three outcomes. If no user data has been bound, the button opens
                // login. If user data and a product are present, it opens the payment dialog with
                // activityId. If user data exists but no product has been selected yet, it shows a
                // message instead.
                if (isVip) {
                    if(isVip && coinProduct != null){
                        CommonUtils.toPayingMonthDialogActivity(getActivity(),coinProduct,activityId,true,false,false);
                    }else{
                        showMsg("临时VIP只能购买一次哦");
                    }

                } else {
                    CommonUtils.toLoginActivity(getActivity());
                }
            }
        });
        // Re-highlights and reselects the only option. It has no effect on coinProduct while the
        // list is empty.
        llChooseOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePayChoice(0);
                selectPayMonthBean(0);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        // Stops event delivery started in onCreate, so no handler touches views after this.
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipBonusResult event) {
        // The server message is shown whether or not the call succeeded. A successful event
        // carrying null user data switches the header to the guest state through bindUserInfo.
        if (event != null){
            showMsg(event.getMessage());
            if(event != null && event.isSuccess()){

                PayMonthUserBean payMonthUserBean = event.getMainPayMonthUserBean();

                bindUserInfo(payMonthUserBean);

                if (payMonthUserBean != null) {
                    loadVipWidget(payMonthUserBean.getVip_widgeturl ());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayMonthResult event) {
        if (event != null){
            showMsg(event.getMessage());
            if(event != null && event.isSuccess()){

                // Clearing first keeps exactly one product across repeated refreshes from login or
                // chapter events. A null bean is still added; the bind then skips it and
                // coinProduct becomes null.
                payMonthList.clear();

                payMonthList.add(event.getPayMonthPostBean());

                // Highlight, fill the labels, then select, so coinProduct always points at the
                // product just shown.
                updatePayChoice(0);

                bindPayMonthBean();

                selectPayMonthBean(0);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterFlagResult event) {
        if(event != null){
            if(event != null && event.isSuccess()){
                // Only the product list is re-requested here; the user header is left as it is.
                MainPageManager.getInstance().doGetPayMonthList(getActivity(), false, 0, TAG);
            }
        }
    }

    /**
     * 绑定会员主界面信息
     **/
    private void bindUserInfo(PayMonthUserBean data) {
        try {
            // Any non-null data counts as logged in. The is_vip flag then picks between renewal
            // text with expiry and savings, and the open-membership text.
            if (data != null) {
                isVip = true;
                if (data.isIs_vip()) {
                    tvPayMonthDay.setText("（" + data.getVip_expired_at() + "到期）");
                    tvPayMonthContent.setText("已为您节省" + data.getVip_save() + "元" );
                    iv_head_is_vip.setVisibility(View.VISIBLE);
                    tvToPay.setText("立即续费");
                } else {
                    tvToPay.setText("立即开通");
                    iv_head_is_vip.setVisibility(View.GONE);
                    tvPayMonthDay.setText("");
                    tvPayMonthContent.setText("开通享超多VIP特权");
                }
                tvNickname.setText(data.getNickname());
                // Same tag-based guard as the frame image: the avatar is fetched only when its URL
                // differs from the one already loaded.
                if (!data.getAvatar ().equals( ivHead.getTag ( R.id.show_img ))){
                    getBitmap(ivHead, data.getAvatar(),60,
                            0,
                            0);
                    ivHead.setTag ( R.id.show_img ,data.getAvatar ());
                }

                loadVipWidget(data.getVip_widgeturl ());
            } else {
                // Guest state: a fixed avatar, guest wording, and isVip false, so the pay button
                // sends the user to login.
                tvToPay.setText("立即开通");
                isVip = false;
                iv_head_is_vip.setVisibility(View.GONE);
                tvPayMonthDay.setText("");
                tvPayMonthContent.setText("登录可享优惠开通");
                tvNickname.setText("您当前为游客");
                if (!"https://avatar.images.example/default.png-s60" .equals(ivHead.getTag ( R.id.show_img ))){
                    getBitmap(ivHead, "https://avatar.images.example/default.png-s60", 60,
                            0,
                            0);
                    ivHead.setTag ( R.id.show_img ,"https://avatar.images.example/default.png-s60");
                }

                // An empty URL takes the hide-frame branch of loadVipWidget.
                loadVipWidget("");
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**选择月度订阅**/
    private void selectPayMonthBean(int postion) {
        // An index beyond the list size throws, and the throw is caught, leaving the previous
        // coinProduct in place. An empty list also leaves it unchanged.
        try {
            if (payMonthList != null){
                if (payMonthList.size()>0){
                    coinProduct = payMonthList.get(postion);
                }
            }
        } catch (Exception e) {
           CommonUtils.getException(e);
        }
    }


    /**绑定vip月订阅**/
    private void bindPayMonthBean() {
        // Always reads the first product. For example, bonus 300 and price 30 produce the labels
        // "返300金币" and "¥ 30".
        try {
            if (payMonthList != null){
                if (payMonthList.size()>0){
                    CoinProduct coinProduct = payMonthList.get(0);
                    if (coinProduct != null){
                        tvChooseOneOne.setText(coinProduct.getTitle());
                        tvChooseOneFour.setText("返" + coinProduct.getBonus_coin()+"金币");
                        tvChooseOneTwo.setText("¥ "+coinProduct.getRmb());
                        // INVISIBLE keeps the hidden label's space, so the other labels do not
                        // shift.
                        tvChooseOneThree.setVisibility (View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent event) {
        if(event != null){
            if(event != null && event.isSuccess()){
                // After a successful login the product list is fetched again under the same tag.
                MainPageManager.getInstance().doGetPayMonthList(getActivity(), false, 0, TAG);
            }
        }
    }

}
