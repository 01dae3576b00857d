/*
 * Two-button dialog on dialog_night_dialog whose buttons start with fixed labels. Callers set the
 * title, message and listeners through chainable setters and then show it. Cancel only closes the
 * dialog unless setOnCancelListener replaces that.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellara.app.R;

public class NightDialog extends KeyDownDialog {


    private TextView messageView ;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleView ;

    public NightDialog(Activity context) {
        super(context, R.style.half_transbac);
        initViews();
    }

    protected void initViews() {
        setContentView(getLayoutId());
        messageView = (TextView) findViewById(R.id.dialog_info);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        titleView = (TextView) findViewById(R.id.dia_title);
        bindListeners();
        // These defaults are set inside the constructor, so setConfirm and setCancel called after
        // construction still overwrite them.
        confirmButton.setText("一键切换");
        cancelButton.setText("暂不切换");
    }

    private void bindListeners(){
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from dismiss is passed to CommonUtils.getException instead of
                // propagating out of the click handler.
                try {
                    dismiss();
                }catch (Exception e){
                   CommonUtils.getException(e);
                }
            }
        });
    }

    public static NightDialog getInstance(Activity context) {
        return new NightDialog(context);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public NightDialog setMessage(String message){
        messageView.setText(message);
        return this ;
    }

    public NightDialog setTitle(String titile){
        titleView .setText(titile);
        return this ;
    }

    public NightDialog setConfirm(String content){
        confirmButton.setText(content);
        return this ;
    }

    public NightDialog setCancel(String content){
        cancelButton.setText(content);
        return this ;
    }

    /**
     * Confirm has no default handler, so without this call tapping it does nothing in this class.
     */
    public NightDialog setOnCinfirmListener(View.OnClickListener listener){
        confirmButton.setOnClickListener(listener);
        return this ;
    }
    public NightDialog setOnCancelListener(View.OnClickListener listener){
        cancelButton.setOnClickListener(listener);
        return this ;
    }

    protected int getLayoutId(){
        return R.layout.dialog_night_dialog ;
    }



}
