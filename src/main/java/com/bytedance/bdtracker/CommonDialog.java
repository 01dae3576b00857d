/*
 * Generic message dialog with a title, a message, confirm and cancel buttons and an optional
 * single confirm button, all looked up from the layout that getLayoutId returns. Setters return
 * the dialog itself, so a caller can chain text and listeners and then call show.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellara.app.R;

public class CommonDialog extends KeyDownDialog {


    private TextView messageView ;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleView ;
    private  TextView oneButton ;

    public CommonDialog(Activity context) {
        super(context, R.style.half_transbac);
        initViews();
    }
    /**
     * isShowOnlyOneButton only makes btn_confirm_one_btn visible, and nothing here changes the
     * other buttons. isCanUseBackKey goes to setCancelable, so false stops the back key from
     * closing the dialog.
     */
    public CommonDialog(Activity context , boolean isShowOnlyOneButton , boolean isCanUseBackKey) {
        super(context, R.style.half_transbac);
        initViews();
        if(isShowOnlyOneButton){
            oneButton.setVisibility(View.VISIBLE);
        }
        setCancelable(isCanUseBackKey);

    }

    /**
     * Runs from the constructors, so getLayoutId must already return a layout containing every id
     * looked up here. A missing id leaves a null field, and the later setText or
     * setOnClickListener calls throw.
     */
    protected void initViews() {
        setContentView(getLayoutId());
        messageView = (TextView) findViewById(R.id.dialog_info);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        titleView = (TextView) findViewById(R.id.dia_title);
         oneButton = (TextView)findViewById(R.id.btn_confirm_one_btn);
        initListeners();
        setBg();
    }

    private void initListeners(){
        // Default cancel behaviour. setOnCancelListener replaces it, so a replacement listener has
        // to dismiss the dialog itself.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public static CommonDialog getInstance(Activity context) {
        return new CommonDialog(context);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public   CommonDialog setMessage(String message){
        messageView.setText(message);
        return this ;
    }

    public  CommonDialog setTitle(String titile){
        titleView .setText(titile);
        return this ;
    }

    public  CommonDialog setConfirm(String content){
        confirmButton.setText(content);
        return this ;
    }

    public  CommonDialog setCancel(String content){
        cancelButton.setText(content);
        return this ;
    }

    public   CommonDialog setOnCinfirmListener(View.OnClickListener listener){
        confirmButton.setOnClickListener(listener);
        return this ;
    }
    public   CommonDialog setOnCancelListener(View.OnClickListener listener){
        cancelButton.setOnClickListener(listener);
        return this ;
    }
    public   CommonDialog setOnCinfirmListener4OnlyOneStyle(View.OnClickListener listener){
        oneButton.setOnClickListener(listener);
        return this ;
    }

    protected int getLayoutId(){
        return R.layout.dialog_common_dialog ;
    }



}
