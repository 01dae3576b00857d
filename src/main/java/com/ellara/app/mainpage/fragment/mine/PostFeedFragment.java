/*
 * Collects feedback text, caps it at maxLength characters with a live counter, and submits it. The
 * post button runs shouldSkipMemoryCache, which trims the text, rejects empty input, hides the
 * keyboard and checks the network. It then shows a progress dialog and hands the text to
 * AllCommentManager.doPostFeed tagged with TAG. A BasicCodeResult event on the main thread closes
 * that dialog, and free unregisters from the event bus registered in onCreate.
 */
package com.ellara.app.mainpage.fragment.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.BasicCodeResult;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NetworkUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingFragment;
import com.ellara.app.mainpage.manager.AllCommentManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布反馈
 */
public class PostFeedFragment extends StepNoSlidingFragment {

    View rootView;
    private EditText inputEditText;
    private TextView countTextView, postButton;
    /**
     * Character limit used both for the counter text and for trimming input in afterTextChanged.
     */
    private int maxLength = 512;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }


    public static final String TAG = "PostFeedFragment";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_feed_back, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {


        inputEditText = (EditText) rootView.findViewById(R.id.et_push_feed);
        countTextView = (TextView) rootView.findViewById(R.id.tv_show_number);
        postButton = (TextView) rootView.findViewById(R.id.btn_post_feed);

        // The counter reads "0/512" before any typing.
        countTextView.setText("0/" + maxLength);
        CommonUtils.setTextViewSize(postButton);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the new text so that afterTextChanged can check its length.
                temp = s;
            }

            public void afterTextChanged(Editable s) {
                int number = s.length();
                countTextView.setText(number + "/" + maxLength);
                editStart = inputEditText.getSelectionStart();
                editEnd = inputEditText.getSelectionEnd();
                // When the text exceeds the limit, the character just before the cursor is
                // removed; for example, typing the 513th character at the end gives a selection of
                // 513, so the range 512 to 513 is deleted and the text is back to 512 characters.
                if (temp.length() > maxLength) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editEnd;
                    // setText fires this watcher again; that pass sees at most maxLength
                    // characters and only updates the counter.
                    inputEditText.setText(s);
                    inputEditText.setSelection(tempSelection);
                }
            }
        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldSkipMemoryCache();
            }
        });
    }

    /**
     * Besides unregistering, this hides the keyboard and finishes the host activity. Failures are
     * passed to CommonUtils.getException.
     */
    @Override
    public void free() {
        EventBusHelper.unregister(this);

        try {
            if (inputEditText != null) {
                AndroidUtils.hiddenInputMethod(getActivity(), inputEditText);
            }
            getActivity().finish();
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }


    private void shouldSkipMemoryCache() {
        // The text is trimmed first, so input of only spaces counts as empty.
        String stringBuilder = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(stringBuilder)) {
            showMsg("请输入反馈内容！");
            return;
        }
        AndroidUtils.hiddenInputMethod(getActivity(), inputEditText);
        if (NetworkUtils.getNetworkTypeName(getActivity()) == "none") {
            showMsg("没有网络！");
            return;
        }
        // The dialog stays up until onEventMainThread cancels it when a BasicCodeResult arrives.
        showOprationDialogFragment("");
        AllCommentManager.getInstance().doPostFeed(getActivity(), stringBuilder, TAG);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BasicCodeResult result) {
        // The dialog is cancelled before the null check, for every BasicCodeResult delivered to
        // this fragment.
        cancelOprationDialogFragment();

        if (result == null) {
            return;
        }


        if (result.isSuccess() || result.isSuccess() || result.getCode() != 401) {
            return;
        }
    }

    @Override
    protected void handleMessage3(Message msg) {

    }

}
