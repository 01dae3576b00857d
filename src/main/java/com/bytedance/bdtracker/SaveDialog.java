/*
 * Two-button dialog on dialog_save_dialog with a title and a message. Its text and click handlers
 * come only from the chainable setters, and show applies the dialogWindowAnim window animation
 * once the window is up.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellara.app.R;

public class SaveDialog extends KeyDownDialog {


    private TextView messageView ;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleView ;

    public SaveDialog(Activity context) {
        super(context, R.style.half_transbac);
        initViews();
    }

    /**
     * Called from the constructor. An exception here is printed and swallowed, so the constructor
     * still returns an instance.
     */
    protected void initViews() {
        try {
            setContentView(getLayoutId());
            messageView = (TextView) findViewById(R.id.dialog_info);
            confirmButton = (TextView) findViewById(R.id.btn_confirm);
            cancelButton = (TextView) findViewById(R.id.btn_cancel);
            titleView = (TextView) findViewById(R.id.dia_title);
           initListeners();
            setBg();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public static SaveDialog getInstance(Activity context) {
        return new SaveDialog(context);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public   SaveDialog setMessage(String message){
        messageView.setText(message);
        return this ;
    }

    public  SaveDialog setTitle(String titile){
        titleView .setText(titile);
        return this ;
    }

    public  SaveDialog setConfirm(String content){
        confirmButton.setText(content);
        return this ;
    }

    public  SaveDialog setCancel(String content){
        cancelButton.setText(content);
        return this ;
    }

    /**
     * Confirm and cancel get handlers only through these two setters. Nothing in this class closes
     * the dialog on a tap, so the listeners should call dismiss when the dialog needs to close.
     */
    public   SaveDialog setOnCinfirmListener(View.OnClickListener listener){
        confirmButton.setOnClickListener(listener);
        return this ;
    }
    public   SaveDialog setOnCancelListener(View.OnClickListener listener){
        cancelButton.setOnClickListener(listener);
        return this ;
    }

    private void initListeners(){

    }

    protected int getLayoutId(){
        return R.layout.dialog_save_dialog ;
    }



}
