/*
 * Shows a bottom sheet that lets the user pick a gallery image or capture a photo into the temp
 * file tmp1.jpg, and starts either through the host Activity's startActivityForResult. The
 * constructor builds the dialog, then looks up views and binds clicks, because the lookups need
 * the content view set in initDialog. The request code depends on whether source equals "phone1":
 * a match gives 104/105, anything else gives 100/101. Apart from this key and the temp name, the
 * flow matches SelectPhotoDialog.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.io.File;

public class SelectPhotoAltDialog {
	public static final String TEMP_IMG = "tmp1.jpg";
	/**
	 * Both dialog classes use the same codes 100, 101, 104 and 105, so a result handler cannot
	 * tell the two classes apart by code alone.
	 */
	public static final int RCODE_FROM_CAMERA = 100;
	public static final int RCODE_FROM_ALBUME = 101;

	public static final int PHONE_RCODE_FROM_CAMERA = 104;
	public static final int PHONE_RCODE_FROM_ALBUME = 105;
	/**
	 * The comparison is called on this constant, so a null source simply selects the 100/101
	 * codes.
	 */
	private String phoneSource = "phone1";
	private String source;

	private int cropWidth, cropHeight;

	private File tempFile;
	private TextView takePhotoButton, cancelButton, importButton;
	private RelativeLayout takePhotoLayout;
	private RelativeLayout importLayout;
	private Activity activity;
	private KeyDownDialog dialog;

	public SelectPhotoAltDialog(final Activity activity, boolean noRequestFocus, String source) {
		super();
		this.activity = activity;
		this.source = source;
		initDialog();
		findViews();
		bindListeners();
	}

	private void initDialog() {
		try {
			// The file name is appended straight to the directory string returned by getPicDir,
			// with no separator added here.
			tempFile = new File(StorageUtils.getPicDir() + TEMP_IMG);
			dialog = new KeyDownDialog(activity, R.style.half_transbac);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.setOnKeyDownListener(new KeyDownDialog.OnKeyDownListener() {
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							dismissDialog();
							return true;
						default:
							break;
					}
					return false;
				}
			});
			dialog.setContentView(R.layout.dialogue_select_photo);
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
		importLayout = (RelativeLayout) dialog.findViewById(R.id.rl_import);
		takePhotoLayout = (RelativeLayout) dialog.findViewById(R.id.rl_take_photo);
		cancelButton = (TextView) dialog.findViewById(R.id.btn_cancel);
		importButton = (TextView) dialog.findViewById(R.id.btn_import);
		takePhotoButton = (TextView) dialog.findViewById(R.id.btn_take_photo);
	}

	private void bindListeners() {
		dialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		importButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no Activity the click returns before dismissDialog, so the sheet stays
				// open. Otherwise the sheet is dismissed whether or not the picker started.
				if (activity == null) {
					return;
				}
				// Any earlier capture is deleted first, so tmp1.jpg holds no stale photo after a
				// gallery pick.
				deleteTempFile();
				try {
					// 设置打开相册
					Intent intentFromLocation = new Intent(Intent.ACTION_PICK, null);
					intentFromLocation.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					if (phoneSource.equals(source)) {
						activity.startActivityForResult(intentFromLocation, PHONE_RCODE_FROM_ALBUME);
					} else {
						activity.startActivityForResult(intentFromLocation, RCODE_FROM_ALBUME);
					}
				} catch (Exception e) {
					CommonUtils.getException(e);
				}
				dismissDialog();
			}
		});
		importLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity == null) {
					return;
				}
				deleteTempFile();
				try {
					Intent intentFromLocation = new Intent(Intent.ACTION_PICK, null);
					intentFromLocation.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					if (phoneSource.equals(source)) {
						activity.startActivityForResult(intentFromLocation, PHONE_RCODE_FROM_ALBUME);
					} else {
						activity.startActivityForResult(intentFromLocation, RCODE_FROM_ALBUME);
					}
				} catch (Exception e) {
					CommonUtils.getException(e);
				}
				dismissDialog();
			}
		});
		takePhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// If no URI can be built, no camera starts, but the sheet is still dismissed
					// below.
					Uri tempUri = getUriForFile(activity, tempFile);
					if (tempUri != null) {
						deleteTempFile();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// Right after the delete the file is normally absent, so this usually runs
						// and makes sure the parent directory exists before the camera writes
						// there.
						if (!tempFile.exists()) {
							tempFile.getParentFile().mkdirs();
						}
						// From API 24 the URI is a FileProvider content URI, so the receiving app
						// needs access granted through intent flags.
						if (Build.VERSION.SDK_INT >= 24) {
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						}
						// EXTRA_OUTPUT asks the camera to write the full image to tempUri rather
						// than return a thumbnail in the result.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
						if (phoneSource.equals(source)) {
							activity.startActivityForResult(intent, PHONE_RCODE_FROM_CAMERA);
						} else {
							activity.startActivityForResult(intent, RCODE_FROM_CAMERA);
						}

					}
				} catch (ActivityNotFoundException e) {
					CommonUtils.getException(e);
				} catch (Exception e) {
					CommonUtils.getException(e);
				}
				dismissDialog();
			}
		});
		takePhotoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Uri tempUri = getUriForFile(activity, tempFile);
					if (tempUri != null) {
						deleteTempFile();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						if (!tempFile.exists()){
							tempFile.getParentFile().mkdirs();
						}
						if (Build.VERSION.SDK_INT >= 24) {
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
						if (phoneSource.equals(source)) {
							activity.startActivityForResult(intent, PHONE_RCODE_FROM_CAMERA);
						} else {
							activity.startActivityForResult(intent, RCODE_FROM_CAMERA);
						}
					}
				} catch (ActivityNotFoundException e) {
					CommonUtils.getException(e);
				} catch (Exception e) {
					CommonUtils.getException(e);
				}
				dismissDialog();
			}
		});
	}

	public static Uri getUriForFile(Context context, File file) {
		if (context == null || file == null) {
			return null;
		}
		Uri uri = null;
		try {
			if (Build.VERSION.SDK_INT >= 24) {
				uri = FileProvider.getUriForFile(context, "com.ellara.app.download", file);
			} else {
				uri = Uri.fromFile(file);
			}
		} catch (NullPointerException e) {
			CommonUtils.getException(e);
		} catch (Exception e) {
		}
		if (uri == null) {
			return null;
		}
		return uri;
	}

	private void deleteTempFile() {
		if (tempFile.exists()) {
			tempFile.delete();
		}
	}

	/**
	 * Runs before dialog.show(). It sets the window animation style and also slides and fades in
	 * summery_layout.
	 */
	private void playShowAnimation() {
		AlphaAnimation alphaAnimation = null;
		Animation translateAnimation = null;
		// 设置对话框的弹出渐现动画
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		translateAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.slide_in_from_bottom);

		alphaAnimation = new AlphaAnimation(0, 1);

		alphaAnimation.setDuration(500);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);

		dialog.findViewById(R.id.summery_layout).startAnimation(animationSet);
	}

	private void dismissDialog() {
		Animation translateAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.slide_out_to_bottom);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

		alphaAnimation.setDuration(500);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);

		dialog.findViewById(R.id.summery_layout).startAnimation(animationSet);
		// The window is dismissed from the slide-out's end callback, so the sheet stays visible
		// until that animation completes.
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
