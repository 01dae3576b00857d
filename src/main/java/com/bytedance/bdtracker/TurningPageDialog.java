/*
 * Bottom sheet with up to three labelled rows plus a cancel button, built on a KeyDownDialog held
 * as a field. The constructor stores the listeners and labels, then creates the dialog, then finds
 * the views and applies the labels, then attaches listeners. That order is required because each
 * step reads what the previous one set. Showing plays a slide-in with a fade on summery_layout.
 * The back key, cancel and the others view all close through dismissDia, which dismisses only
 * after the slide-out animation ends.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ellara.app.R;

public class TurningPageDialog {
    private KeyDownDialog dialog;
    private Activity activity ;
    /**
     * The three row views and the cancel button, found in bindViews and used by every later
     * method.
     */
    private TextView cancelButton,upTextView,centreTextView,downTextView;
    private View.OnClickListener upListener ;
    private View.OnClickListener centreListener ;
    private View.OnClickListener downListener ;
    /**
     * The row labels are read only by bindViews, which decides each row's visibility from them.
     */
    private String up,centre,down ;
    /**
     * Any listener may be null, which leaves its row without a click handler. Row listeners do not
     * close the sheet, so callers call dismissDia themselves when a choice should close it.
     */
    public TurningPageDialog(Activity activity , View.OnClickListener upListener ,
                             View.OnClickListener centreListener ,
                             View.OnClickListener downListener,String up,String centre,String down
    ){
        this.activity = activity ;
        this.upListener = upListener ;
        this.centreListener = centreListener ;
        this.downListener = downListener ;
        this.up = up ;
        this.centre = centre ;
        this.down = down ;
        createDialog();
        bindViews();
        bindListeners();
    }
    private void createDialog() {
        try {
            dialog = new KeyDownDialog(activity, R.style.half_transbac);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // Back is consumed and turned into the animated close; other keys return false and
            // keep their default handling.
            dialog.setOnKeyDownListener(new KeyDownDialog.OnKeyDownListener() {
                @Override
                public boolean onKeyDown(int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissDia();
                        return true;
                    }
                    return false;
                }
            });
            dialog.setContentView(R.layout.dialogue_turning_page);

             dialog.setBg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The animation is started on the content view before show, so it is already running as the
     * window appears.
     */
    public void showDialog() {
          playShowAnimation();
         dialog.show();
    }

    public void showDialog(int h, int w) {
          playShowAnimation();
         dialog.show();
    }

    private void bindViews() {

        cancelButton = (TextView)dialog.findViewById(R.id.btn_cancel);
        upTextView = (TextView)dialog.findViewById(R.id.tv_cartoon_up);
        centreTextView = (TextView)dialog.findViewById(R.id.tv_cartoon_centre);
        downTextView = (TextView)dialog.findViewById(R.id.tv_cartoon_down);
        // A non-null label shows the row with that text; null hides it with GONE, so it takes no
        // space. The bottom row is hidden for an empty label too.
        if(up != null){
            upTextView.setVisibility(View.VISIBLE);
            upTextView.setText(up);
        }else{
            upTextView.setVisibility(View.GONE);
        }
        // Example: with up = "A", centre = "" and down = "", the up row shows A, the centre row
        // stays visible with empty text, and the down row is gone.
        if(centre != null){
            centreTextView.setVisibility(View.VISIBLE);
            centreTextView.setText(centre);
        }else{
            centreTextView.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(down)){
            downTextView.setVisibility(View.VISIBLE);
            downTextView.setText(down);
        }else{
            downTextView.setVisibility(View.GONE);
        }

    }

    private void bindListeners() {
        dialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDia();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDia();
            }
        });
        // Listeners are attached even to rows that bindViews hid. A GONE row cannot be tapped, so
        // those listeners fire only if the row is later made visible.
        if (this.upListener != null) {
            upTextView.setOnClickListener(this.upListener);
        }
        if (this.centreListener != null) {
            centreTextView.setOnClickListener(this.centreListener);
        }
        if (this.downListener != null) {
            downTextView.setOnClickListener(this.downListener);
        }

    }
    private void playShowAnimation(){
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        Animation animationSet = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(500);
        // Passing true makes the slide and the 500 ms fade share one interpolator, and both play
        // together.
        AnimationSet animationSet1 = new AnimationSet(true);
        animationSet1.addAnimation(animationSet);
        animationSet1.addAnimation(alpha);
        dialog.findViewById(R.id.summery_layout).startAnimation(animationSet1);
    }

    public   void  dismissDia(){
        try {
            final Animation animationSet = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom);
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(500);
            AnimationSet animationSet1 = new AnimationSet(true);
            animationSet1.addAnimation(animationSet);
            animationSet1.addAnimation(alpha);
            dialog.findViewById(R.id.summery_layout).startAnimation(animationSet1);
            // The listener is on the slide animation alone, so dialog.dismiss waits for the slide
            // length from slide_out_to_bottom rather than for the fade.
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    dialog.dismiss();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }catch (Exception e){
          // If loading or starting the animation fails, the exception goes to
          // CommonUtils.getException and the dialog stays showing.
          CommonUtils.getException(e);
        }
    }

}
