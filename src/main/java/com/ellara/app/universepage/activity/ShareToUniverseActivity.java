/*
 * Lets the user write a text post for a shared item passed in the launching intent, then sends it
 * through UniverseManager. initView sizes the cover image, and initData fills the item card from
 * the ShareBean extra. initListener wires the notice link and a watcher that updates the counter
 * and caps the text at maxContentLength. onAction builds the request map from the text and the ids
 * of the shareBean stored by initData. The result comes back as a ShareResultEvent over EventBus,
 * which is registered in onCreate and unregistered in free.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.LayoutScaleUtils;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.ShareBean;

import com.bytedance.bdtracker.ShareResultEvent;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @文件名: ShareToUniverseActivity
 * @功能描述: 分享
 */
public class ShareToUniverseActivity extends StepNoSlidingActivity {
    /**
     * Intent extra key under which the launcher puts a Serializable ShareBean, which initData
     * reads back with getSerializableExtra.
     */
    public static final String SHARE_BEAN = "share_bean";
    private static final int MAX_TITLE_LENGTH = 23;
    //分享实体
    ShareBean shareBean;
    //标题
    TextView titleView;
    //输入
    EditText contentEdit;
    //跳转公告H5
    TextView h5LinkView;
    //输入框数量
    TextView numberView;
    //中间分享内容
    LinearLayout bookLayout;
    //漫画图片
    ImageView bookImage;
    //剧情来源
    TextView bookFromView;
    //漫画类型
    TextView bookTypeView;
    //漫画名称
    TextView bookNameView;
    //分享按钮
    LinearLayout actionLayout;
    //分享按钮文字
    TextView actionAllView;
    private int minCount = 9;
    List<String> pendingImages = new ArrayList<>();
    //编辑文字的最大长度；
    private int maxContentLength = 3000;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_share_universe);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes this activity to ShareResultEvent, and free unregisters it, so the two calls
        // stay paired.
        EventBusHelper.register(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        bookLayout = generateFindViewById(R.id.ll_book);
        bookImage = generateFindViewById(R.id.iv_book_img);
        bookFromView = generateFindViewById(R.id.tv_book_from);
        bookTypeView = generateFindViewById(R.id.tv_book_type);
        bookNameView = generateFindViewById(R.id.tv_book_name);
        numberView = generateFindViewById(R.id.tv_show_number);
        h5LinkView = generateFindViewById(R.id.tv_to_h5);
        contentEdit = generateFindViewById(R.id.et_post_content);
        titleView = generateFindViewById(R.id.tv_title);
        CommonUtils.setTextViewSize(titleView);
        CommonUtils.setTextViewSize(bookNameView);
        actionLayout = generateFindViewById(R.id.layout_action);
        actionAllView = generateFindViewById(R.id.action_all);
        try {
            // The width is 73dp in pixels. The height comes from LayoutScaleUtils.getAnoHeigh with
            // the pair 630 and 840, and if either result is 0 the layout params are left
            // unchanged.
            int showImgWidth = DensityUtils.dip2px(getActivity(), 73);
            int showImgHeight = LayoutScaleUtils.getAnoHeigh(630, 840, showImgWidth);
            if (showImgWidth != 0 && showImgHeight != 0) {
                // The cast requires bookImage to sit in a LinearLayout. Any other parent throws
                // ClassCastException, which the catch below hands to CommonUtils.getException.
                LinearLayout.LayoutParams imageSizeParams = (LinearLayout.LayoutParams) bookImage
                        .getLayoutParams();
                if (imageSizeParams != null) {

                    imageSizeParams.height = showImgHeight;
                    imageSizeParams.width = showImgWidth;

                    bookImage.setLayoutParams(imageSizeParams);
                }
            }
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    @Override
    protected void initData() {
        try {
            // A missing extra leaves shareBean null, so the card stays empty while the counter is
            // still set to 0/3000.
            shareBean = (ShareBean) getIntent().getSerializableExtra(SHARE_BEAN);
            numberView.setText("0/" + maxContentLength);
            if (shareBean != null) {
                bookNameView.setText(shareBean.getName());
                bookFromView.setText(shareBean.getOther_content());
                bookTypeView.setText(shareBean.getContent());
                // The image URL is kept as a tag under R.id.show_img_two, so a repeated bind with
                // the same URL skips the reload.
                if (!shareBean.getImg().equals(bookImage.getTag(R.id.show_img_two))) {
                    getBitmap(bookImage, shareBean.getImg(), 0, 0, 0);
                    bookImage.setTag(R.id.show_img_two, shareBean.getImg());
                }
            }


        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }


    @Override
    protected void initListener() {
        h5LinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.toMineBarH5Activity(getActivity(), "", "https://static.comicimages.example/shequgonggao.html", true);
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            // Holds the text as it is after the latest change, and afterTextChanged compares its
            // length with the limit.
            private CharSequence lastText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                lastText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    int number = editable.length();
                    // The counter shows the current length over the limit, for example 120/3000.
                    numberView.setText(number + "/" + maxContentLength);
                    selectionStart = contentEdit.getSelectionStart();
                    selectionEnd = contentEdit.getSelectionEnd();
                    // Over 3000, the characters over the limit just before the cursor are removed,
                    // e.g. typing the 3001st at the end removes it. With the cursor nearer the
                    // start than that, the delete range starts below 0 and throws. That is caught
                    // and printed.
                    if (lastText.length() > maxContentLength) {
                        int excess = editable.length() - maxContentLength;
                        // Pasting 10 characters into 2995 with the cursor ending at 2010 gives
                        // excess 5, so characters 2005 to 2010 are deleted and the cursor is
                        // placed at 2005.
                        editable.delete(selectionStart - excess, selectionEnd);
                        int tempSelection = selectionStart - excess;
                        // setText runs this watcher again with the shortened text, which is
                        // within the limit.
                        contentEdit.setText(editable);
                        contentEdit.setSelection(tempSelection);
                    }
                } catch (StackOverflowError stackerror) {
                    stackerror.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void free() {
        // Counterpart of the registration in onCreate.
        EventBusHelper.unregister(this);
    }

    /**
     * 功能描述:标题右侧按钮点击
     */
    @Override
    public void onAction(View v) {
        String contentBody = contentEdit.getText().toString();
        // Only the length is checked, so whitespace-only text passes, while empty text stops here
        // with a message from showMsg before any request is built.
        if (contentBody.length() < 1) {
            showMsg("文字描述不能少于1个字");
            return;
        }
        // Ids are turned into strings by concatenating them with an empty string, and the map is
        // passed as the request data to UniverseManager.
        Map<String, String> datas = new HashMap<>();
        datas.put("content", contentBody);
        datas.put("comicid", "" + shareBean.getComic_id());
        datas.put("chapterid", "" + shareBean.getChapter_id());
        datas.put("albumid", "" + shareBean.getCreate_book_id());
        // The action controls are changed with setEnabled before the request is sent. A failed
        // ShareResultEvent later calls setEnabled on the same two views with false.
        setEnabled(actionLayout, true);
        setEnabled(actionAllView, true);
        UniverseManager.getInstance().doPostShareUnicerse(getActivity(), null, datas);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key-up is always consumed by returning true, so the base class never sees it, and
        // the page closes only when isSoftShowing reports no keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键：软键盘未弹出时关闭页面
            if (!isSoftShowing()) {
                closeOpration();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean isSoftShowing() {
        boolean visibility = false;
        try {
            //获取当屏幕内容的高度
            int screenHeight = getWindow().getDecorView().getHeight();
            //获取View可见区域的bottom
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            // The keyboard counts as shown when the visible frame ends above two thirds of the
            // decor height. With a decor of 1800 px, a bottom of 1000 (below 1200) gives true, and
            // a bottom of 1800 gives false.
            if (screenHeight * 2 / 3 > rect.bottom) {
                visibility = true;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return visibility;
    }


    /**
     * 功能描述:分享结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareResultEvent shareResultEvent) {
        // On success the page calls clearGlide and then closes. On failure it stays open and
        // resets the action controls.
        if (shareResultEvent != null) {
            if (shareResultEvent.isSuccess()) {
                clearGlide();
                closeOpration();
            } else {
                setEnabled(actionLayout, false);
                setEnabled(actionAllView, false);
            }
        }
    }


}
