/*
 * Presents a locked comic chapter as a purchase dialog over a preview of its images, offering a
 * diamond unlock, a rewarded video or membership. initData reads a ChapterDetail and a read status
 * from the Intent, fills the views, and then updateBuyView picks which of the two panels, buyAll
 * or buyAllTwo, is visible. Outcomes arrive either through the doBuy HTTP callback or through
 * EventBus events, received between registration in onCreate and unregistration in free. Each
 * success path either posts IdChapterResult.pullSuccess or sets result code 30 with RESULT and
 * ISNEXTCHAPTER extras, and then closes through closeOpration, which also clears Glide.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.MessageResult;
import com.bytedance.bdtracker.IdChapterResult;
import com.bytedance.bdtracker.ChapterFlagResult;
import com.bytedance.bdtracker.ChapterFlagOutcomeResult;
import com.bytedance.bdtracker.SimpleResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.NotchUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.LoginUserEvent;
import com.bytedance.bdtracker.ChapterImageAdapter;
import com.bytedance.bdtracker.CommentBean2;
import com.bytedance.bdtracker.ChapterDetail;
import com.bytedance.bdtracker.ChapterImage;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.manager.CartoonReadManager;
import com.ellara.app.mainpage.view.ZoomListView;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CartoonBuyDialogActivity extends StepNoSetBarBgActivity {
    public static final String TAG = "CartoonBuyDialogActivity";
    /**
     * Intent extra key for the Serializable ChapterDetail that initData reads into bean.
     */
    public static final String CARTOONREADBEAN = "CartoonReadBean";
    /**
     * Intent extra key for the int read status that initData copies into readStatus.
     */
    public static final String CARTOONREADBEAN_STATUS = "CartoonReadBeanStatus";

    /**
     * Scrolling preview of the chapter's images shown behind the purchase panels.
     */
    protected ZoomListView listView;
    TextView toVip;
    TextView lookBtnText;
    LinearLayout lookBtn;
    RelativeLayout diaAll;
    /**
     * First panel; updateBuyView, the toVip handler and onBackTwo always set it to the visibility
     * opposite to buyAllTwo.
     */
    RelativeLayout buyAll;

    /**
     * Second panel, the one the diamond-unlock paths switch to; it is never visible at the same
     * time as buyAll.
     */
    RelativeLayout buyAllTwo;

    TextView twoName;
    TextView twoNumber;
    TextView twoToNumber;
    TextView twoToNumberNumber;
    TextView twoToNumberLocked;
    TextView toBuyNumber;

    TextView twoLockedStat;
    TextView twoBack;
    TextView titleText;
    TextView line;

    ImageView tipBg;


    /**
     * Chapter being unlocked, set once in initData. updateBuyView and most click and event
     * handlers read it without a null check, so they rely on the CARTOONREADBEAN extra being
     * present.
     */
    ChapterDetail bean;

    ChapterImageAdapter adapter;

    /**
     * This default matches the getIntExtra fallback. The value is returned as ISNEXTCHAPTER and
     * passed to IdChapterResult.pullSuccess.
     */
    int readStatus = 1;
    /**
     * Seeded from bean.isAutobuy() in initData and flipped by the twoLockedStat toggle. doBuy
     * sends it to the server as 1 or 0.
     */
    boolean autoBuy = true;

    boolean pending = false;


    /**
     * Every callback is empty, so taps and actions inside the image preview have no effect in this
     * dialog.
     */
    ChapterImageAdapter.ItemActionListener itemListener = new ChapterImageAdapter.ItemActionListener() {
        @Override
        public void Click(View view, int position, int innerPosition, long id, ChapterImage bean) {

        }

        @Override
        public void CommentZan(TextView view, int type, CommentBean2 bean) {

        }

        @Override
        public void Content(View view, int type, ChapterDetail bean) {

        }

        @Override
        public void PostComment(ChapterDetail bean) {

        }

        @Override
        public void Share(View view, int type, ChapterDetail bean) {

        }

        @Override
        public void ShowAllComment(ChapterDetail bean) {

        }

        @Override
        public void Zan(View view, int isHot, ChapterDetail bean) {

        }

        @Override
        public void toToAllCommentList(ChapterDetail bean, CommentBean2 bean2) {

        }
    };


    @Override
    public void noShiPei() {
        super.noShiPei();
        // setShiPei(false) is called only when CommonUtils.savewOrhStatus(false) returns true.
        boolean isUseShiPei = CommonUtils.savewOrhStatus(false);
        if (isUseShiPei) {
            setShiPei(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with EventBusHelper.unregister in free(), which keeps the @Subscribe handlers below
        // active for the dialog's lifetime.
        EventBusHelper.register(this);
        //隐藏系统栏
        try {
            // The FULLSCREEN flag is added only when neither notch check reports a notch, but
            // fullScreen runs either way. Any exception is only logged, so a failure leaves the
            // window as it was.
            boolean result =
                    NotchUtils.hasNotchXMScreen(this) ||
                            NotchUtils.hasNotchInScreen(this);
            if (!result) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            fullScreen(getActivity());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initLayout() {
        // The layout must define every id that findViews looks up.
        setContentView(R.layout.dialog_cartoon_pay);

    }

    @Override
    protected void findViews() {
        titleText = generateFindViewById(R.id.tv_dialog_cartoon_pay_title);
        twoBack = generateFindViewById(R.id.tv_two_back);
        line = generateFindViewById(R.id.tv_line);
        toVip = generateFindViewById(R.id.tv_to_vip);
        CommonUtils.setTextViewSize(toVip);
        tipBg = generateFindViewById(R.id.iv_buy_tishi_bg);
        lookBtn = generateFindViewById(R.id.ll_cartoon_look_btn);
        lookBtnText = generateFindViewById(R.id.tv_cartoon_look_btn);
        diaAll = generateFindViewById(R.id.dia_all);
        buyAll = generateFindViewById(R.id.rl_buy_all);
        CommonUtils.setTextViewSize(lookBtnText);
        listView = generateFindViewById(R.id.v_listview);
        // Turns off the overscroll effect on the preview list.
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        buyAllTwo = generateFindViewById(R.id.rl_buy_all_two);
        twoName = generateFindViewById(R.id.tv_two_name);
        twoNumber = generateFindViewById(R.id.tv_two_number);
        twoToNumber = generateFindViewById(R.id.tv_two_to_number);
        twoToNumberNumber = generateFindViewById(R.id.tv_two_to_number_number);
        twoToNumberLocked = generateFindViewById(R.id.tv_two_to_number_locked);
        toBuyNumber = generateFindViewById(R.id.tv_to_buy_number);
        twoLockedStat = generateFindViewById(R.id.tv_two_locked_stat);

        CommonUtils.setTextViewSize(twoToNumberLocked);
        CommonUtils.setTextViewSize(twoToNumberNumber);
        CommonUtils.setTextViewSize(twoToNumber);
        CommonUtils.setTextViewSize(twoName);
        CommonUtils.setTextViewSize(toBuyNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs after findViews, because it writes into the views that method assigned.
     */
    @Override
    protected void initData() {
        setEnabledefault_keyevent(false);
        bean = (ChapterDetail) getIntent().getSerializableExtra(CARTOONREADBEAN);
        readStatus = getIntent().getIntExtra(CARTOONREADBEAN_STATUS, 1);
        try {
            if (bean != null) {

                setTitle(bean.getName());

                if (bean != null && bean.getImages() != null && bean.getImages().size() > 0) {
                    // The adapter is created only when the chapter has at least one image; with
                    // none, the preview list gets no adapter and stays empty.
                    adapter = new ChapterImageAdapter(getActivity(), true, null, null, getActivity(), null);
                    adapter.setItemListner(itemListener);
                    listView.setAdapter(adapter);
                    adapter.reLoad(bean.getImages());
                    adapter.getNotifyDataSetChanged();
                }

                // A server-supplied tip image goes through the overridden getBitmap, which uses a
                // fixed size and no caching. Without one, the bundled drawable is used.
                if (!TextUtils.isEmpty(bean.getVip_pic_tip())) {
                    getBitmap(tipBg, bean.getVip_pic_tip(), 0, 0, 0);
                } else {
                    ImageLoader.with(getActivity())
                            .load(R.drawable.bg_cartoon_vip_message)
                            .into(tipBg);
                }


                // Shows the sequence and name separated by a space, e.g. sequence "12" and name
                // "Title" give "12 Title".
                twoName.setText(bean.getSequence() + " " + bean.getName());
                twoNumber.setText(bean.getPrice() + "钻石");
                autoBuy = bean.isAutobuy();
                twoLockedStat.setBackgroundResource(autoBuy ? R.drawable.bg_rectangle_other : R.drawable.bg_btn0ff);

                // The balance stays 0 when assets are missing, so any positive price then counts
                // as unaffordable.
                int l = 0;
                if (bean.getAssets() != null) {
                    l = bean.getAssets().getDiamond();
                }

                // For example, 30 diamonds against a price of 50 gives "充值并解锁", which leads to
                // recharge; 50 against 50 gives "解锁", because the comparison is strictly
                // less-than.
                if (l < bean.getPrice()) {
                    toBuyNumber.setText("充值并解锁");
                } else {
                    toBuyNumber.setText("解锁");
                }

                twoToNumberNumber.setText(l + "钻石");
                // The remaining video count is written here, but updateBuyView hides this view
                // unless force_diamond is set.
                line.setText("今日剩" + bean.getVideo_remain_cnt() + "次");


            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        // Runs outside the try block and after the views are filled, so the panel choice is made
        // even if filling threw partway.
        updateBuyView();

        // With no stored user, the look button becomes a login prompt and loses its compound
        // drawables.
        if (UserDao.queryUserOne() == null) {
            lookBtnText.setText("登录免费看漫画");
            lookBtnText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }
    }

    /**
     * Picks one of three cases. force_diamond with videos left (e.g. 2) shows buyAll with "单张解锁"
     * and a watch-video title. force_diamond with 0 left shows buyAllTwo with "开通会员". Otherwise
     * buyAll is shown and the texts keep their layout values. The MessageResult handler calls it
     * again to restore this choice.
     */
    private void updateBuyView() {

        boolean forceDiamond = bean.isForce_diamond();
        if (forceDiamond) {
            if (bean.getVideo_remain_cnt() > 0) {
                buyAll.setVisibility(View.VISIBLE);
                buyAllTwo.setVisibility(View.GONE);
                toVip.setText("单张解锁");
                titleText.setText("亲，需观看视频解锁本话");
            } else {
                buyAll.setVisibility(View.GONE);
                buyAllTwo.setVisibility(View.VISIBLE);

                toVip.setText("开通会员");
                titleText.setText("亲，需观看视频免费获取更多金币哦");
            }

        } else {
            buyAll.setVisibility(View.VISIBLE);
            buyAllTwo.setVisibility(View.GONE);
        }

        line.setVisibility(forceDiamond ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void initListeners() {

        // Only the local flag and the toggle's background change here; the server learns the
        // choice only when doBuy sends it.
        twoLockedStat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoBuy) {
                    autoBuy = false;
                } else {
                    autoBuy = true;
                }
                twoLockedStat.setBackgroundResource(autoBuy ? R.drawable.bg_rectangle_other : R.drawable.bg_btn0ff);
            }
        });

        // Recomputes the balance from bean at click time, using the same rule as initData. If the
        // balance is short, the recharge list opens with readStatus; otherwise the purchase
        // request goes out directly.
        toBuyNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int l = 0;
                if (bean.getAssets() != null) {
                    l = bean.getAssets().getDiamond();
                }
                if (l < bean.getPrice()) {
                    CommonUtils.toCartoonBuyListDialogActivity(getActivity(), bean, readStatus);
                } else {
                    doBuy();
                }


            }
        });

        // In the force_diamond case with videos left, the button reads "单张解锁" and switches to the
        // second panel instead of leaving the dialog. In every other case it opens the pay dialog.
        toVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isForce_diamond() && bean.getVideo_remain_cnt() > 0) {
                    buyAll.setVisibility(View.GONE);
                    buyAllTwo.setVisibility(View.VISIBLE);

                } else {
                    CommonUtils.toPayDialogActivity(getActivity());
                }


            }
        });


        lookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops before the login check, because the callback below needs the chapter id.
                if (bean == null) {
                    return;
                }

                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean bean) {
                        // The callback parameter named bean shadows the field, so the chapter is
                        // reached through CartoonBuyDialogActivity.this.bean. Its id, TAG as the
                        // source, the reward coin and the force_diamond flag go to the rewarded
                        // video.
                        CommonUtils.toADVideo(getActivity(),
                                CartoonBuyDialogActivity.this.bean.getId(),
                                TAG,
                                CartoonBuyDialogActivity.this.bean != null ? CartoonBuyDialogActivity.this.bean.getJilishipin_coin() : 0, false
                                , CartoonBuyDialogActivity.this.bean.isForce_diamond());
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        CommonUtils.toLoginActivity(getActivity());
                    }
                });
            }
        });

    }

    /**
     * Sends the chapter id as a string together with the auto-buy flag. Only the success callback
     * acts; both failure callbacks are empty, so a network error leaves the dialog open without
     * any message.
     */
    private void doBuy() {
        CartoonReadManager.getInstance().doPostBuy(getActivity(), bean.getId() + "", autoBuy ? 1 : 0, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    // The response body can be read only once, so it is kept as a string before
                    // parsing.
                    String jsonRet = response.body().string();
                    JSONObject beanjson = new JSONObject(jsonRet);
                    // A missing code defaults to -1 and is treated as a failure.
                    int codeJson = beanjson.optInt("code", -1);
                    boolean showMsg = beanjson.optBoolean("showMsg", false);
                    String msg = beanjson.optString("msg");
                    // A purchase counts only when code is 0 and data is true. Then IdChapterResult.pullSuccess
                    // carries the server msg and the dialog closes. Otherwise the dialog stays
                    // open, and msg is shown only when the server sets showMsg.
                    if (codeJson == 0) {
                        boolean isSuc = beanjson.optBoolean("data", false);
                        if (isSuc) {
                            EventBusHelper.post(IdChapterResult.pullSuccess(bean.getId(), readStatus, true, msg));
                            closeOpration();

                        } else {
                            if (showMsg) {
                                showMsg(msg);
                            }
                        }
                    } else {
                        if (showMsg) {
                            showMsg(msg);
                        }

                    }
                } catch (IOException e) {
                    CommonUtils.getException(e);
                } catch (JSONException e) {
                    CommonUtils.getException(e);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }

            }

            @Override
            public void failed(Call call, IOException e) {

            }

            @Override
            public void onFailed(Call call, int errType) throws IOException {

            }
        });
    }

    @Override
    public void free() {
        // Must run so that this closed dialog stops receiving the events below.
        EventBusHelper.unregister(this);
    }

    /**
     * Priority 4 makes EventBus deliver this event here before lower-priority subscribers on the
     * same thread mode. Success returns RESULT 1 with ISNEXTCHAPTER; failure returns RESULT 0
     * without it. The dialog closes in both cases.
     */
    @Subscribe(priority = 4, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterFlagOutcomeResult event) {
        if (event != null) {
            if (event.isSuccess()) {
                Intent intent = new Intent(this, CartoonReadActivity.class);
                intent.putExtra("RESULT", 1);
                intent.putExtra("ISNEXTCHAPTER", readStatus);
                setResult(30, intent);
                closeOpration();
            } else {
                Intent intent = new Intent(this, CartoonReadActivity.class);
                intent.putExtra("RESULT", 0);
                setResult(30, intent);
                closeOpration();
            }

        }
    }

    @Subscribe(priority = 4, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent event) {
        if (event != null && event.isSuccess()) {
            Intent intent = new Intent(this, CartoonReadActivity.class);
            intent.putExtra("RESULT", 1);
            intent.putExtra("ISNEXTCHAPTER", readStatus);
            setResult(30, intent);
            closeOpration();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterFlagResult event) {
        if (event != null && event.isSuccess()) {
            Intent intent = new Intent(this, CartoonReadActivity.class);
            intent.putExtra("RESULT", 2);
            intent.putExtra("ISNEXTCHAPTER", readStatus);
            setResult(30, intent);
            closeOpration();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageResult event) {

        if (event != null) {
            pending = false;
            if (event.isSuccess()) {
                EventBusHelper.post(IdChapterResult.pullSuccess(bean.getId(), readStatus, true, ""));
                closeOpration();
            } else {
                updateBuyView();
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SimpleResult event) {
        if (event != null && event.isSuccess()) {
            if (!bean.isForce_diamond()) {
                CommonUtils.toADInAnimActivity(getActivity(), bean != null ? bean.getJilishipin_coin() : 0,
                        "底层页解锁", false, 0);
            }
            EventBusHelper.post(IdChapterResult.pullSuccess(bean.getId(), readStatus, true, "广告"));
            closeOpration();
        }
    }


    @Override
    public void closeOpration() {
        super.closeOpration();
        clearGlide();
    }

    @Override
    public void onBack(View view) {
        Intent intent = new Intent(this, CartoonReadActivity.class);
        intent.putExtra("RESULT", 0);
        setResult(30, intent);
        closeOpration();
    }

    /**
     * With videos left, goes back from the second panel to the first instead of closing. With none
     * left, it cancels in the same way as onBack.
     */
    public void onBackTwo(View view) {
        if (bean.getVideo_remain_cnt() > 0) {
            buyAll.setVisibility(View.VISIBLE);
            buyAllTwo.setVisibility(View.GONE);
        } else {
            Intent intent = new Intent(this, CartoonReadActivity.class);
            intent.putExtra("RESULT", 0);
            setResult(30, intent);
            closeOpration();
        }


    }

    /**
     * The back key is handled on key up: it returns the same RESULT 0 result as onBack and returns
     * true to consume the event.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent(this, CartoonReadActivity.class);
            intent.putExtra("RESULT", 0);
            setResult(30, intent);
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onToVipList(View view) {
        // The comic id goes as a string, or as an empty string when bean is null.
        CommonUtils.toToPayMonthListActivity(getActivity(), bean != null ? bean.getComicid() + "" : "");
    }

    @Override
    public void getBitmap(ImageView iv, String imgUrl, int defaultImg, int errImage, int rids) {
        try {
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(DensityUtils.dip2px(getActivity(), 338.0F), DensityUtils.dip2px(getActivity(), 423.0F))
                    .fitCenter()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            getBitmap(iv, imgUrl, options);
        } catch (OutOfMemoryError e) {
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }
}
