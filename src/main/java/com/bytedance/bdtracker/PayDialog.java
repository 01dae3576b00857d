/*
 * Dialog built from app_two_dialog that shows a title and content text, with a close button that
 * dismisses it. Text is set through chainable setters before show.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellara.app.R;

public class PayDialog extends KeyDownDialog {


    private TextView contentView ;
    private TextView closeButton;
    private TextView titleView ;

    public PayDialog(Activity context) {
        super(context, R.style.half_transbac);
        initViews();
    }

    /**
     * Runs from the constructor. An OutOfMemoryError during setup is caught with no action, so
     * construction still returns a dialog.
     */
    protected void initViews() {
        try {
            setContentView(getLayoutId());
            contentView = (TextView) findViewById(R.id.tv_pay_content);
            titleView = (TextView) findViewById(R.id.tv_pay_title);
            closeButton = (TextView) findViewById(R.id.tv_pay_close);
           closeButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   dismiss();
               }
           });
            setBg();
        } catch (OutOfMemoryError e) {

        } catch (Exception e){
            // Any other exception goes to CommonUtils.getException; the setters then hit null fields.
            CommonUtils.getException(e);
        }
    }



    public static PayDialog getInstance(Activity context) {
        return new PayDialog(context);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * Writes to the tv_pay_content view, which is the body text under the title.
     */
    public   PayDialog setMessage(String message){
        contentView.setText(message);
        return this ;
    }

    public  PayDialog setTitle(String titile){
        titleView .setText(titile);
        return this ;
    }



    protected int getLayoutId(){
        return R.layout.app_two_dialog ;
    }



}
