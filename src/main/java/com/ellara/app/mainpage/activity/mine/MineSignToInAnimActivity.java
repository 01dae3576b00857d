/*
 * Plays a coin-award animation after a sign-in, then calls CommonUtils.toADInAnimActivity.
 * setupData reads the coin count from the intent. Only when the count is positive does it wait 500
 * ms, read the coin icon's window position and call playAnimation. playAnimation adds a coin image
 * to the window's decor view and moves it along a curve toward showAnimImage. As it moves, the
 * image shrinks and signAnimLayout fades. When the animators finish, the image is removed and
 * closeOpration runs the base close and passes the same coin count on.
 */
package com.ellara.app.mainpage.activity.mine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.BezierPointEvaluator;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.mainpage.view.TestMatrixImageView;

import java.text.DecimalFormat;

/**
 * 签到动画
 */
public class MineSignToInAnimActivity extends StepNoSetBarBgActivity {
    /**
     * Coin count taken from the COIN extra in setupData(). It is 0 when the extra is missing, and every
     * closeOpration call passes it on.
     */
    ImageView coinIcon,showAnimImage;
    TextView coinText;
    LinearLayout  showAnimLayout;
    RelativeLayout singAnimLayout,signAnimLayout;
    int coin=0;
    public static final String COIN="to_coin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.dialog_mine_sing_zoom);
    }

    @Override
    protected void setupViews() {
        showAnimLayout=(LinearLayout)generateFindViewById(R.id.ll_show_anim);
        showAnimImage=(ImageView)generateFindViewById(R.id.tv_show_anim);
        signAnimLayout=(RelativeLayout)generateFindViewById(R.id.rl_mine_sign_anim);
        singAnimLayout=(RelativeLayout)generateFindViewById(R.id.ll_sing_anim);
        coinIcon=(ImageView)generateFindViewById(R.id.iv_sing_anim);
        coinText=(TextView)generateFindViewById(R.id.tv_sing_anim_coin);
    }

    @Override
    protected void setupData() {
        try{
            coin=getIntent().getIntExtra(COIN,0);
            coinText.setText("金币+"+coin);
            CommonUtils.setTextViewSize(coinText);


            // With a count of 0 or less no animation starts, so nothing in this method leads to
            // closeOpration. The text above is still set, for example "金币+0".
            if (coin>0){
                // A single 500 ms interval, so onTick has nothing to do. Reading the position in
                // onFinish gives layout time to run first; before layout, getLocationInWindow and
                // getWidth return 0.
                CountDownTimer countDownTimer = new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {


                    }

                    @Override
                    public void onFinish() {
                        int[] location = new int[2];
                        coinIcon.getLocationInWindow(location);
                        playAnimation(location);
                    }
                };
                countDownTimer.start();
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }
    @Override
    public void free() {
        try {
            clearGlide();
            if (singAnimLayout!=null){
                singAnimLayout.setBackgroundResource(0);
            }

        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
    /**
     * location must be coinIcon's window position, as setupData passes it. The coin view is added
     * to the decor view, which spans the window, so window coordinates serve directly as its x and
     * y. Three animators run together: a curved move, a shrink and a fade. Both the end listener
     * and the per-frame check remove the view and call closeOpration.
     */
    public void playAnimation(final int[] location) {
        try{

            final TestMatrixImageView flyingView = new TestMatrixImageView(this);
            flyingView.setImageResource(R.drawable.coin_sing_money);
            // MATRIX is the scale type under which the Matrix set by scaleImage is used for
            // drawing.
            flyingView.setScaleType(ImageView.ScaleType.MATRIX);

            int width = coinIcon.getWidth()/2;
            flyingView.setX(location[0]+width);
            flyingView.setY(location[1]);

            scaleImage(flyingView, 0.5f);

            final ViewGroup decor = (ViewGroup) getWindow().getDecorView();

            decor.addView(flyingView);

            final int[] targetLoc = new int[2];
            showAnimImage.getLocationInWindow(targetLoc);
            Point startP = new Point(location[0]+width, location[1]);
            Point endP = new Point(targetLoc[0] +showAnimImage.getWidth()/2, targetLoc[1]);
            // Example: an icon at (100, 800) with width 100 gives width 50 and startP (150, 800).
            // A target at (350, 120) with width 100 gives endP (400, 120). Then centX = (150 + 50
            // + 400) / 2 = 300 and lastY = 800 - 700 = 100, so the control point (300, 100) sits
            // 700 px above the start.
            int centX = (startP.x + width+endP.x) / 2;
            final int lastY=startP.y - 700;
            Point controlP = new Point(centX, lastY);
            // BezierPointEvaluator is built around controlP and yields each frame's Point between
            // startP and endP.
            final ValueAnimator animator = ValueAnimator.ofObject(new BezierPointEvaluator(controlP), startP, endP);
            animator.setDuration(1500);
            animator.setInterpolator(new AccelerateInterpolator());


            final int  hw=coinIcon.getHeight();
            final ValueAnimator animButton = ValueAnimator.ofInt(0, hw);
            animButton.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try{
                        int xy=Integer.valueOf("" + animation.getAnimatedValue());
                        if (hw>0){
                            xy=hw-xy;
                        }
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0

                        // A zero icon height would divide by zero below, so the coin is held at
                        // 0.15 scale instead.
                        if (hw==0){
                            scaleImage(flyingView, 0.15f);
                        }else{
                            // The animated value runs 0 to hw, so xy runs hw down to 0, and xy/2
                            // is integer division. Example with hw 80: xy 80 gives 40/80 = 0.5, xy
                            // 40 gives 0.25, and xy 10 gives 5/80 = 0.0625, clamped to 0.1. The
                            // scale thus falls from 0.5 to 0.1.
                            float kk= (float) (xy/2) /hw;
                            if (kk>0.5){
                                kk=0.5f;
                            }
                            if (kk<0.1f){
                                kk=0.1f;
                            }
                            scaleImage(flyingView, kk);
                        }
                    }catch (Exception e){
                        CommonUtils.getException(e);
                    }

                }
            });
            animButton.setTarget(flyingView);
            animButton.setDuration(3000);



            coinIcon.setVisibility(View.GONE);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(signAnimLayout, "alpha", 1f, 0f);
            alpha.setDuration(2000);
            alpha.setRepeatCount(0);
            alpha.setInterpolator(new LinearInterpolator());




            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator, animButton,alpha);
            // AnimatorSet.setDuration applies to every child, so all three animators run 1500 ms.
            // Likewise setInterpolator gives each child the DecelerateInterpolator, replacing the
            // durations and interpolators set on them above.
            animatorSet.setDuration(1500);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.start();

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try{
                        Point mPoint = (Point) animation.getAnimatedValue();

                        // None of the compared values changes during the run, so every frame takes
                        // the same branch. On equality the coin view is removed and closeOpration
                        // is called; otherwise the view is moved to the evaluated point.
                        if (targetLoc[1]-showAnimImage.getHeight()==lastY){
                            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(flyingView);
                            closeOpration();
                        }else{
                            flyingView.setX(mPoint.x);
                            flyingView.setY(mPoint.y);

                        }
                    }catch (Exception e){
                        CommonUtils.getException(e);
                    }
                }
            });
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        super.onAnimationEnd(animation);
                        ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(flyingView);
                        closeOpration();
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }

                }
            });
        }catch (Exception e){
            CommonUtils.getException(e);
        }


    }

    /**
     * Sets a uniform scale of wide on both axes about the top-left corner. For example, 0.5 draws
     * the image at half its width and height.
     */
    private void scaleImage(ImageView imageView, float wide) {
      try{
          Matrix matrix = new Matrix();
          matrix.setScale(wide, wide);
          imageView.setImageMatrix(matrix);
      }catch (Exception e){
          CommonUtils.getException(e);
      }


    }


    @Override
    public void closeOpration() {
        super.closeOpration();
        // Passes false as the fourth argument, where MineSignToInDialogActivity passes the
        // server's is_double value, and 0 as the last.
        CommonUtils.toADInAnimActivity(getActivity(),coin,"签到成功",false,0);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void onHandlerMessage(Message msg) {

    }
}
