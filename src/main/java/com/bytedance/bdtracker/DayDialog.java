/*
 * Builds a two-button dialog from dialog_day_dialog and passes its title view to
 * CommonUtils.setTextViewSize during setup. Callers construct it or use getInstance, set text and
 * listeners through the chainable setters, then call show.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellara.app.R;

/**
 * Two-button dialog whose cancel button also calls CommonUtils.isNightOrDayStatus(false) before
 * closing.
 */
public class DayDialog extends KeyDownDialog {


    private TextView messageView ;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleView ;

    public DayDialog(Activity context) {
        super(context, R.style.half_transbac);
        initViews();
    }

    /**
     * Called from the constructor. The views must be looked up before setTextViewSize and
     * bindListeners use them.
     */
    protected void initViews() {
        setContentView(getLayoutId());
        messageView = (TextView) findViewById(R.id.dialog_info);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        titleView = (TextView) findViewById(R.id.dia_title);
        CommonUtils.setTextViewSize(titleView);
        bindListeners();
    }

    private void bindListeners(){
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If isNightOrDayStatus throws, dismiss is skipped and the dialog stays open; the
                // exception goes to CommonUtils.getException.
                try {
                    CommonUtils.isNightOrDayStatus(false);
                    dismiss();
                }catch (Exception e){
                   CommonUtils.getException(e);
                }
            }
        });
    }

    public static DayDialog getInstance(Activity context) {
        return new DayDialog(context);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public DayDialog setMessage(String message){
        messageView.setText(message);
        return this ;
    }

    public DayDialog setTitle(String titile){
        titleView .setText(titile);
        return this ;
    }

    public DayDialog setConfirm(String content){
        confirmButton.setText(content);
        return this ;
    }

    public DayDialog setCancel(String content){
        cancelButton.setText(content);
        return this ;
    }

    public DayDialog setOnCinfirmListener(View.OnClickListener listener){
        confirmButton.setOnClickListener(listener);
        return this ;
    }
    /**
     * Replaces the default cancel handler, which drops both the isNightOrDayStatus(false) call and
     * the dismiss. The caller's listener must do whichever of those it still needs.
     */
    public DayDialog setOnCancelListener(View.OnClickListener listener){
        cancelButton.setOnClickListener(listener);
        return this ;
    }

    protected int getLayoutId(){
        return R.layout.dialog_day_dialog ;
    }



}
