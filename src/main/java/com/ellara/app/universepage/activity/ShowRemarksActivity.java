/*
 * Shows another user's profile with avatar, optional VIP widget, name, nickname, id, age, gender
 * and up to three images, and links to edit the remark, open the user's home page or send a
 * message. initData reads the user id from the intent and asks UniverseManager for the user. A
 * successful MessageUserEvent stores userBean, then bindUser fills the views and loadImages fills
 * the image slots. An AdapterRefreshEvent only reruns bindUser on the stored userBean. EventBus
 * registration happens in onCreate and is removed in free.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.AdapterRefreshEvent;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.MessageUserEvent;
import com.bytedance.bdtracker.UserDao;

/**
 * @文件名: ShowRemarksActivity
 * @功能描述: 展示用户资料与备注
 */
public class ShowRemarksActivity extends StepActivity {
    /**
     * Intent extra key for the user id string that initData reads.
     */
    public static String ID = "id";

    public final static String TAG = "SetRemarksActivity";

    //用户id
    String userId;

    //发送消息按钮文字
    TextView postMessageView;
    //备注的整体布局；
    RelativeLayout nameLayout;
    //头像的布局；
    RelativeLayout headLayout;
    //头像；
    ImageView headImage;
    //头像挂件背景图；
    ImageView headBgImage;
    //vip标识的；
    ImageView vipIcon;
    //备注名称的；
    TextView remarkNameView;
    //昵称的；
    TextView nicknameView;
    //用户id的；
    TextView userIdView;
    //年龄的；
    TextView ageView;
    //图片的一；
    ImageView imageOne;
    //图片的2；
    ImageView imageTwo;
    //图片的3；
    ImageView imageThree;

    RelativeLayout universeLayout;

    ImageView genderIcon;

    TextView lineTwoView;

    TextView lineThreeView;

    LinearLayout postMessageLayout;

    /**
     * Set only by a successful MessageUserEvent and null until then, which is why every click
     * listener and bindUser check it first.
     */
    LoginUserBean userBean;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_show_remarks);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before calling super.onCreate, and free removes the registration.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        postMessageLayout = generateFindViewById(R.id.rl_post_message);
        lineTwoView = generateFindViewById(R.id.tv_line_two);
        lineThreeView = generateFindViewById(R.id.tv_line_three);
        genderIcon = generateFindViewById(R.id.iv_gender);
        universeLayout = generateFindViewById(R.id.rl_universe);
        imageOne = generateFindViewById(R.id.iv_one);
        imageTwo = generateFindViewById(R.id.iv_two);
        imageThree = generateFindViewById(R.id.iv_three);
        ageView = generateFindViewById(R.id.tv_age);
        userIdView = generateFindViewById(R.id.tv_id);
        nicknameView = generateFindViewById(R.id.tv_name);
        remarkNameView = generateFindViewById(R.id.tv_remark_name);
        vipIcon = generateFindViewById(R.id.iv_head_is_vip);
        headBgImage = generateFindViewById(R.id.iv_head_bg);
        headImage = generateFindViewById(R.id.iv_head);
        headLayout = generateFindViewById(R.id.rl_iv_head);
        nameLayout = generateFindViewById(R.id.rl_name);
        postMessageView = generateFindViewById(R.id.tv_post_message);
        CommonUtils.setTextViewSize(postMessageView);
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra(ID);
        // The answer is handled by the MessageUserEvent subscriber below. A missing extra passes a
        // null id on unchanged.
        UniverseManager.getInstance().doGetSocialUser(getActivity(), userId);
    }


    @Override
    protected void initListener() {
        // Opens remark editing for this user. bindUser hides this row when the profile is the
        // logged-in user's own.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //修改备注传递用户ID
                if (userBean != null) {
                    CommonUtils.toSetRemarksActivity(getActivity(), userBean.getId(), userBean.getNickname());
                }
            }
        });

        universeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userBean != null) {
                    // Opens the user's home page with the id as a string and the other two
                    // arguments empty.
                    CommonUtils.toMimeOrOtherHomePageActivity(getActivity(), userBean != null ? "" + userBean.getId() : "", "", "");
                }
            }
        });

        postMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userBean != null) {
                    // Hands the whole LoginUserBean to the message reply screen.
                    CommonUtils.toMessageReplyActvity(getActivity(), userBean);
                }
            }
        });
    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        // Any non-null refresh event rebinds from the stored userBean without a new request.
        // Before a user has arrived, bindUser does nothing.
        if (event != null) {
            bindUser();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageUserEvent messageUserEvent) {
        if (messageUserEvent != null) {
            if (messageUserEvent.isSuccess()) {
                // A failed event leaves earlier data in place. A successful one is read without
                // null checks, so it must carry both the message user bean and its touser.
                userBean = messageUserEvent.getMessageUserBean().getTouser();
                bindUser();
                loadImages(messageUserEvent.getMessageUserBean().getImages());
            }
        }
    }

    /**
     * Index 0, 1 and 2 fill imageOne, imageTwo and imageThree, and entries past the third are
     * ignored. Each slot keeps its URL as a tag under its own id, so a repeated event with the
     * same URL does not reload it. Empty entries leave their slot as it was, so ["a", "", "c"]
     * loads only a and c. A null or empty list changes nothing.
     */
    private void loadImages(List<String> images) {
        if (images != null) {
            if (images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    if (!TextUtils.isEmpty(images.get(i))) {
                        if (i == 0) {
                            if (!images.get(i).equals(imageOne.getTag(R.id.show_img))) {
                                CommonUtils.getUniversBitmap(getActivity(), imageOne, images.get(i), 2, true);
                                imageOne.setTag(R.id.show_img, images.get(i));
                            }

                        } else if (i == 1) {
                            if (!images.get(i).equals(imageTwo.getTag(R.id.show_img_two))) {
                                CommonUtils.getUniversBitmap(getActivity(), imageTwo, images.get(i), 2, true);
                                imageTwo.setTag(R.id.show_img_two, images.get(i));
                            }

                        } else if (i == 2) {
                            if (!images.get(i).equals(imageThree.getTag(R.id.show_img_three))) {
                                CommonUtils.getUniversBitmap(getActivity(), imageThree, images.get(i), 2, true);
                                imageThree.setTag(R.id.show_img_three, images.get(i));
                            }
                        }

                    }
                }
            }
        }

    }

    /**
     * 功能描述:绑定数据
     */
    private void bindUser() {
        try {
            if (userBean != null) {
                boolean isVip = false;
                // Any is_vip value other than the exact string "false", including null, counts as
                // VIP.
                isVip = !"false".equals(userBean.getIs_vip());
                // The reload is skipped when the tag already holds this avatar URL. Any exception
                // in binding, such as a null avatar, goes to the empty catch at the end and leaves
                // the remaining fields unbound.
                if (!userBean.getAvatar().equals(headImage.getTag(R.id.show_img_two))) {
                    getBitmap(headImage, userBean.getAvatar(), 60, 0, 0);
                    headImage.setTag(R.id.show_img_two, userBean.getAvatar());
                }
                vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
                bindVipWidget(userBean.getVip_widgeturl());
                String showName = CommonUtils.getName(userBean.getId(), userBean.getNickname());
                remarkNameView.setText(showName);
                remarkNameView.setTextColor(getActivity().getResources().getColor(isVip ? R.color.bg_e89b00 : R.color.bg_333333));
                // The nickname line shows only when the name from CommonUtils.getName differs from
                // the nickname.
                if ((userBean.getNickname()).equals(showName)) {
                    nicknameView.setVisibility(View.GONE);
                } else {
                    nicknameView.setVisibility(View.VISIBLE);
                    nicknameView.setText("昵称：" + userBean.getNickname());
                }
                userIdView.setText("用户ID：" + userBean.getId());
                ageView.setText("年龄：" + userBean.getAge());
                // The age text is always set, but ages of 0 or below hide the view.
                ageView.setVisibility(userBean.getAge() > 0 ? View.VISIBLE : View.GONE);
                //性别为0不显示，1是男的，2是女的
                if (userBean.getGender() == 0) {
                    // Gender values other than 0, 1 and 2 match no branch and leave the icon's
                    // visibility and image as they were.
                    genderIcon.setVisibility(View.GONE);
                } else if (userBean.getGender() == 1) {
                    genderIcon.setVisibility(View.VISIBLE);
                    ImageLoader.with(getActivity()).load(R.drawable.ico_boy).into(genderIcon);
                } else if (userBean.getGender() == 2) {
                    genderIcon.setVisibility(View.VISIBLE);
                    ImageLoader.with(getActivity()).load(R.drawable.ico_girl).into(genderIcon);
                }
                // For the logged-in user from UserDao, the remark row and lineTwoView and
                // lineThreeView are hidden. No code in this activity shows them again.
                if ((UserDao.queryUserOne().getId()).equals(userBean.getId())) {
                    nameLayout.setVisibility(View.GONE);
                    lineTwoView.setVisibility(View.GONE);
                    lineThreeView.setVisibility(View.GONE);
                }


            }
        } catch (Exception e) {
        }

    }

    /**
     * With a widget URL, the avatar container becomes 50dp, loses its left margin and is centred
     * in its parent, and the widget is loaded into headBgImage. Without one, the container is 69dp
     * with a 7.5dp left margin and is centred vertically, and headBgImage is cleared with resource
     * 0.
     */
    private void bindVipWidget(String vipWidget) {
        try {
            if (!TextUtils.isEmpty(vipWidget)) {
                if (headLayout != null) {
                    int size = DensityUtils.dip2px(getActivity(), 50);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = size;
                        layoutParams.width = size;
                        layoutParams.leftMargin = 0;
                        // addRule only adds rules, so after both branches have run at some point,
                        // CENTER_IN_PARENT and CENTER_VERTICAL are both set on the same params.
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        headLayout.setLayoutParams(layoutParams);
                    }
                }
                getBitmap(headBgImage, vipWidget, false);

            } else {
                if (headLayout != null) {
                    int size = DensityUtils.dip2px(getActivity(), 69f);
                    int leftMargin = DensityUtils.dip2px(getActivity(), 7.5f);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = size;
                        layoutParams.width = size;
                        layoutParams.leftMargin = leftMargin;
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        headLayout.setLayoutParams(layoutParams);
                    }
                }
                if (headBgImage != null) {
                    headBgImage.setImageResource(0);
                }

            }
        } catch (Exception e) {
        }

    }
}
