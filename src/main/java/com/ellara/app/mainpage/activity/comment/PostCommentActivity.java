/*
 * Lets the user write a comment of up to maxLength characters and post it for the comic and
 * chapter ids passed in the launching Intent. The initLayout, initView, initData and initListener
 * overrides set the layout, find the input and counter, read the extras and attach a watcher that
 * keeps the counter current and trims overflow. The action button calls sendComment, which rejects
 * empty text or no network and then hands the post to AllCommentManager tagged with NAMESTR. The
 * outcome comes back as a StatusCodeResult event on the main thread. A success carrying this
 * page's tag hides the keyboard and closes the page through closeOpration, which unregisters via
 * free.
 */
package com.ellara.app.mainpage.activity.comment;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.StatusCodeResult;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NetworkUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.manager.AllCommentManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 发布评论的页面
 */
public class PostCommentActivity extends StepActivity {

    /**
     * Sent as the request tag and compared with StatusCodeResult.getNameStr, so only results for
     * this page's own post can close it.
     */
    public static final String NAMESTR = "PostCommentActivity";
    private EditText commentInput;
    private TextView numberText;
    /**
     * One limit drives both the counter text and the trimming in afterTextChanged.
     */
    private int maxLength = 512;
    public static final String COMIC_ID = "comic_id";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String ISREPLY = "isReply";
    /**
     * Both ids default to 0 when the Intent lacks the extra, and are passed to doPostComment
     * unchanged.
     */
    int comicId;
    int chapterId;
    boolean isReply = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_post_comment);
        setTitle(R.string.post_comment_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with EventBusHelper.unregister in free(). The @Subscribe handler below only
        // gets results between those two calls.
        EventBusHelper.register(this);
    }

    @Override
    protected void initView() {
        showActionButton();
        commentInput = generateFindViewById(R.id.et_push_comment);
        numberText = generateFindViewById(R.id.tv_show_number);
        // The counter starts at "0/512" before any typing; afterTextChanged rewrites it on every
        // edit.
        numberText.setText("0/" + maxLength);
    }


    @Override
    protected void initData() {
        comicId = getIntent().getIntExtra(COMIC_ID, 0);
        chapterId = getIntent().getIntExtra(CHAPTER_ID, 0);
        isReply = getIntent().getBooleanExtra(ISREPLY, false);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initListener() {
        commentInput.addTextChangedListener(new TextWatcher() {
            // Set in onTextChanged and read in afterTextChanged, whose length check decides
            // whether trimming runs.
            private CharSequence lastText;
            private int selectionStart;
            private int selectionEnd;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int number = s.length();
                    // During an overflow the counter briefly reads "513/512"; the re-entered
                    // watcher then rewrites it to "512/512".
                    numberText.setText(number + "/" + maxLength);
                    selectionStart = commentInput.getSelectionStart();
                    selectionEnd = commentInput.getSelectionEnd();
                    // 超出字数上限时删掉多出的字符
                    if (lastText.length() > maxLength) {
                        // This removes the characters over maxLength before the cursor. With 513
                        // characters and the cursor at 513, delete(512, 513) leaves 512. setText
                        // re-enters this watcher, which then finds the length within maxLength.
                        int excess = s.length() - maxLength;
                        s.delete(selectionStart - excess, selectionEnd);
                        int tempSelection = selectionStart - excess;
                        commentInput.setText(s);
                        // The cursor goes back to where the removed run began, so typing resumes
                        // at the same spot.
                        commentInput.setSelection(tempSelection);
                    }
                } catch (StackOverflowError es) {
                    es.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void free() {
        // Also reached from closeOpration; once unregistered, no further results reach this page.
        EventBusHelper.unregister(this);
        try {
            if (commentInput != null)
                AndroidUtils.hiddenInputMethod(getActivity() != null ? getActivity() : this, commentInput);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onAction(View v) {
        sendComment();
    }

    private void sendComment() {

        // Because of the trim, input made only of spaces counts as empty and is refused with a
        // message.
        String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showMsg("请输入话题内容！");
            return;
        }
        if (NetworkUtils.getNetworkTypeName(this) == "none") {
            showMsg("没有网络！");
            return;
        }
        // The indicator stays up until onEventMainThread calls hideLoading for the next
        // StatusCodeResult.
        showLoading("");
        AllCommentManager.getInstance().doPostComment(getActivity(), isReply, comicId, chapterId, content, NAMESTR);

    }

    @Override
    public void closeOpration() {
        try {
            free();
            // free runs before finish, so the subscription and keyboard are gone before the
            // slide_right_out exit animation.
            getActivity().finish();
            overridePendingTransition(0, R.anim.slide_right_out);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory closes the page, and any text typed so far is lost.
        closeOpration();
    }

    /************************
     * 后台请求返回
     ***********************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusCodeResult result) {
        // hideLoading and showMsg run for every StatusCodeResult, including results carrying other
        // tags, because they come before the tag check.
        hideLoading();
        if (result == null) return;
        showMsg(result.getMessage());
        if (!NAMESTR.equals(result.getNameStr()))
            return;
        // Success closes the page. A 401 failure returns, and any other failure also leaves the
        // page open with the message already shown.
        if (result.isSuccess()) {
            AndroidUtils.hiddenInputMethod(getActivity(), commentInput);
            closeOpration();
        } else if (!result.isSuccess() && 401 == result.getCode()) {
            return;
        }
    }


}
