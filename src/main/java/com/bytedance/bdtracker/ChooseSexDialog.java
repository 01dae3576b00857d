/*
 * Shows a bottom-anchored choice sheet with two option buttons and a cancel button. It is built on
 * a KeyDownDialog that this class holds rather than extends. The constructor creates the dialog,
 * then looks up its views, then attaches listeners, and each step needs the one before it. Showing
 * starts a slide-in plus fade on the summery_layout view. The back key, cancel and the others view
 * all close through dismissDia, which plays the reverse animation and dismisses only when it ends.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ellara.app.R;

public class ChooseSexDialog {
    /**
     * The wrapped window. Every method below reaches its views through findViewById on it, so its
     * content view must be set before bindViews or the animation methods run.
     */
    private KeyDownDialog dialog;
    private Activity activity ;
    private TextView manButton ,woButton , cancelButton;
    private View.OnClickListener manListener ;
    private View.OnClickListener woListener ;

    /**
     * Either listener may be null, and the matching button is then left without a click handler.
     * The given listeners do not close the sheet, so a caller that wants it closed after a choice
     * calls dismissDia itself.
     */
    public ChooseSexDialog(Activity activity , View.OnClickListener manListener , View.OnClickListener woListener){
        this.activity = activity ;
        this.manListener = manListener ;
        this.woListener = woListener ;
        createDialog();
        bindViews();
        bindListeners();
    }
    private void createDialog() {
        try {
            dialog = new KeyDownDialog(activity, R.style.half_transbac);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // Back is consumed by returning true, so it runs the animated close instead of an
            // immediate dismiss; other keys return false and keep their default handling.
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
            dialog.setContentView(R.layout.dialogue_choose_sex_page);
             dialog.setBg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The animation is started on the content view before show(), so it is already running as the
     * window appears.
     */
    public void showDialog() {
          playShowAnimation();
         dialog.show();
    }

    public void showDialog(int height , int width) {
          playShowAnimation();
         dialog.show();
    }

    private void bindViews() {

        manButton = (TextView)dialog.findViewById(R.id.btn_man);
        woButton = (TextView)dialog.findViewById(R.id.btn_wo);
        cancelButton = (TextView)dialog.findViewById(R.id.btn_cancel);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDia();
            }
        });
        // Taps on the others view close the sheet the same animated way as the cancel button.
        dialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDia();
            }
        });
        if (this.manListener != null) {
            manButton.setOnClickListener(this.manListener);
        }
        if (this.woListener != null) {
            woButton.setOnClickListener(this.woListener);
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
            // The listener is on the slide animation loaded from slide_out_to_bottom, not on the
            // set, so the dialog closes when that slide ends, whatever its length; the fade is not
            // waited on separately.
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
