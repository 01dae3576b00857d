/*
 * Builds a bottom-anchored dialog with take-photo, import and cancel buttons, and wires the first
 * two to listeners the caller supplies. The constructor runs initDialog, findViews and
 * bindListeners in that order, because the view lookups need the content view that initDialog
 * sets. showDialog starts a slide-in and fade-in on summery_layout before showing the window. The
 * back key, the cancel button and the view with id others all go through dismissDia, which plays
 * the reverse animation and closes the window only once the slide-out ends.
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

public class ChooseBookListDialog {
	private TextView takePhotoButton, cancelButton, importButton;
	private Activity activity;
	private KeyDownDialog dialog;
	private View.OnClickListener takePhotoListener, importListener;
	private String tag = "ChoseBookListContentDialog";

	public ChooseBookListDialog(final Activity activity, View.OnClickListener takePhotoListener, View.OnClickListener importListener) {
		this.activity = activity;
		this.takePhotoListener = takePhotoListener;
		this.importListener = importListener;
		initDialog();
		findViews();
		bindListeners();
	}

	private void initDialog() {
		try {
			dialog = new KeyDownDialog(activity, R.style.half_transbac);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.setOnKeyDownListener(new KeyDownDialog.OnKeyDownListener() {
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					// Back is routed to the animated dismiss and returns true so the event counts
					// as handled. Every other key returns false.
					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							dismissDia();
							return true;
					
						default:
							break;
					}
					return false;
				}
			});
			dialog.setContentView(R.layout.dialogue_select_choose_book_list_content);
			dialog.setBg();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDialog() {
		playShowAnimation();
		dialog.show();
	}

	private void findViews() {
		cancelButton = (TextView) dialog.findViewById(R.id.btn_cancel);
		importButton = (TextView) dialog.findViewById(R.id.btn_import);
		takePhotoButton = (TextView) dialog.findViewById(R.id.btn_take_photo);
	}

	private void bindListeners() {
		dialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDia();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDia();
			}
		});
		// These two buttons get the caller's listeners exactly as passed and do not call
		// dismissDia here. Closing the dialog after a choice is left to those listeners, which can
		// call the public dismissDia.
		importButton.setOnClickListener(importListener);
		takePhotoButton.setOnClickListener(takePhotoListener);
	}

	private void playShowAnimation() {
		AlphaAnimation alphaAnimation = null;
		Animation translateAnimation = null;
		// 设置对话框的弹出渐现动画
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		translateAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.slide_in_from_bottom);

		alphaAnimation = new AlphaAnimation(0, 1);

		// Only the fade has an explicit duration of 500 ms; the slide's duration comes from the
		// animation resource.
		alphaAnimation.setDuration(500);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);

		dialog.findViewById(R.id.summery_layout).startAnimation(animationSet);
	}

	public void dismissDia() {
		Animation translateAnimation1 = AnimationUtils.loadAnimation(activity,
				R.anim.slide_out_to_bottom);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

		alphaAnimation.setDuration(500);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation1);
		animationSet.addAnimation(alphaAnimation);
		dialog.findViewById(R.id.summery_layout).startAnimation(animationSet);
		// dialog.dismiss runs from the slide-out's end callback, so the panel finishes sliding and
		// fading before the window goes away instead of vanishing at once.
		translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dialog.dismiss();
			}
		});
	}

}
