/*
 * Dialog tied to the Activity that created it. A caller can take over key handling, and show()
 * stretches the window to the display width and full height. When an OnKeyDownListener is
 * installed it decides every key press; without one, the stock Dialog key handling applies.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ellara.app.R;

public class KeyDownDialog extends  Dialog {

    /**
     * Set by each constructor. show() reads its window manager to get the display width.
     */
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public interface OnKeyDownListener{

        /**
         * The return value is passed straight back from the dialog's onKeyDown, so true means the
         * key was consumed.
         */
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    private OnKeyDownListener listener;

    public void setOnKeyDownListener(OnKeyDownListener listener){

        this.listener = listener;

    }
    public KeyDownDialog(Activity context, int themeResId) {

        super(context, themeResId);
        setActivity(context);
    }

    protected KeyDownDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

        super(context, cancelable, cancelListener);
        setActivity(context);
    }

    public KeyDownDialog(Activity context) {
        super(context);
        setActivity(context);
    }
    private void setActivity(Activity context){

        this.activity = context;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a listener set, super is never called, so the listener must handle Back itself if
        // Back should close the dialog.
        if(listener != null){
            return listener.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();

        getWindow().setLayout(activity.getWindowManager().getDefaultDisplay().getWidth(), WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows the dialog without the resize done in show(), so the window keeps the size from its
     * theme and layout.
     */
    public void showDialog(){
        super.show();
    }
    /**
     * Hides rl_save_bg when CommonUtils.isNightOrDay(false, null) is true and shows it otherwise.
     * Does nothing if the layout has no such view.
     */
    public  void  setBg(){
        try{
            RelativeLayout bg= (RelativeLayout)findViewById(R.id.rl_save_bg);
            if(bg!= null){
                if(CommonUtils.isNightOrDay(false, null)){
                    bg.setVisibility(View.GONE);
                } else {
                    bg.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
