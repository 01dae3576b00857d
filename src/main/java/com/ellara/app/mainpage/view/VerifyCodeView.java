/*
 * Verification-code entry: an EditText with a hidden cursor takes the typed text, and a
 * TextWatcher copies it character by character into four TextViews with matching underlines. After
 * every edit the listener, if one is set, hears inputComplete once the text reaches four
 * characters and invalidContent otherwise. It is therefore called on every keystroke, not only
 * when the state changes. refresh sets the text in code and goes through the same watcher.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

public class VerifyCodeView extends RelativeLayout{
    /**
     * Sizes both arrays, but the constructor fills exactly four slots by id, so it must stay 4
     * unless the layout and the lookups change with it.
     */
    private static int codeLength = 4;

    private TextView[] textViews;
    private View[] underlines;
    private EditText editText;
    private OnInputCompleteListener listener;
    /**
     * Null until the first text change; after that it holds the full text, including any
     * characters past the fourth.
     */
    private String content;

    public VerifyCodeView(Context context) {
        this(context,null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_verify_code,this);
        textViews = new TextView[codeLength];
        textViews[0] = findViewById(R.id.tv_0);
        textViews[1] = findViewById(R.id.tv_1);
        textViews[2] = findViewById(R.id.tv_2);
        textViews[3] = findViewById(R.id.tv_3);
        underlines = new View[codeLength];
        underlines[0] = findViewById(R.id.v_one);
        underlines[1] = findViewById(R.id.v_two);
        underlines[2] = findViewById(R.id.v_three);
        underlines[3] = findViewById(R.id.v_four);
        editText = findViewById(R.id.edit_text_view);
         editText.setCursorVisible(false);
        watchInput();

    }

    private void watchInput() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = editText.getText().toString();
                if (listener != null){
                    // Text longer than four characters still counts as complete.
                    if (content.length() >= codeLength){
                        listener.inputComplete();
                    }else {
                        listener.invalidContent();
                    }
                }

                for (int i = 0; i < codeLength; i++) {
                    // Example: "12" puts 1 and 2 in the first two boxes with their underlines
                    // hidden, and leaves the last two empty with underlines shown.
                    if (i < content.length()){
                        textViews[i].setText(String.valueOf(content.charAt(i)));
                        underlines[i].setVisibility(INVISIBLE);
                    }else {
                        textViews[i].setText("");
                        underlines[i].setVisibility(VISIBLE);
                    }
                }
            }
        });

    }

    public void setInputCompleteListener(OnInputCompleteListener listener){
        this.listener = listener;
    }

    public String getEditContent() {
        return content;
    }

    public void refresh(String code) {
        // Setting the text fires afterTextChanged, so the boxes, content and listener all update
        // as if the code had been typed.
        editText.setText(code);
    }

    public interface OnInputCompleteListener{
        void inputComplete();

        void invalidContent();
    }
}
