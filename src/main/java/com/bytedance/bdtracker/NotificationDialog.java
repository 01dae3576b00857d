/*
 * Dialog on the shared dialog_common_dialog layout whose cancel button is relabelled and, when
 * tapped, records a setting before closing. It can show a single confirm button and can block the
 * back key. All setters return the dialog for chaining before show.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellara.app.R;

public class NotificationDialog extends KeyDownDialog {


    private TextView messageView ;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleView ;
    private TextView oneButton ;

    public NotificationDialog(Activity context) {
        super(context, R.style.half_transbac);
        initViews();
    }
    /**
     * isShowOnlyOneButton only makes btn_confirm_one_btn visible. isCanUseBackKey goes to
     * setCancelable, so false stops back from closing the dialog.
     */
    public NotificationDialog(Activity context , boolean isShowOnlyOneButton , boolean isCanUseBackKey) {
        super(context, R.style.half_transbac);
        initViews();
        if(isShowOnlyOneButton){
            oneButton.setVisibility(View.VISIBLE);
        }
        setCancelable(isCanUseBackKey);
    }

    protected void initViews() {
        setContentView(getLayoutId());
        messageView = (TextView) findViewById(R.id.dialog_info);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        titleView = (TextView) findViewById(R.id.dia_title);
        oneButton = (TextView)findViewById(R.id.btn_confirm_one_btn);
        // This default label is set during construction, so setCancel called afterwards overwrites
        // it.
        cancelButton.setText("不再提示");
        bindListeners();
        setBg();
    }

    private void bindListeners(){
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores true under the key SETTING_MAIN_NOTIFICATION through SettingDbUtil, then
                // closes. If the store throws, dismiss is skipped, the dialog stays open and the
                // exception goes to CommonUtils.getException.
                try {
                    SettingDbUtil.setSettingBean("SETTING_MAIN_NOTIFICATION","", true);
                    dismiss();
                }catch (Exception e){
                   CommonUtils.getException(e);
                }
            }
        });
    }

    public static NotificationDialog getInstance(Activity context) {
        return new NotificationDialog(context);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public NotificationDialog setMessage(String message){
        messageView.setText(message);
        return this ;
    }

    public NotificationDialog setTitle(String titile){
        titleView .setText(titile);
        return this ;
    }

    public NotificationDialog setConfirm(String content){
        confirmButton.setText(content);
        return this ;
    }

    public NotificationDialog setCancel(String content){
        cancelButton.setText(content);
        return this ;
    }

    public NotificationDialog setOnCinfirmListener(View.OnClickListener listener){
        confirmButton.setOnClickListener(listener);
        return this ;
    }
    /**
     * Replacing this listener drops both the setting write and the dismiss.
     */
    public NotificationDialog setOnCancelListener(View.OnClickListener listener){
        cancelButton.setOnClickListener(listener);
        return this ;
    }
    /**
     * The single button has no default handler, so set one whenever the one-button constructor
     * flag is true.
     */
    public NotificationDialog setOnCinfirmListener4OnlyOneStyle(View.OnClickListener listener){
        oneButton.setOnClickListener(listener);
        return this ;
    }

    protected int getLayoutId(){
        return R.layout.dialog_common_dialog ;
    }



}
