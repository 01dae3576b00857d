/*
 * Shows and edits the signed-in user's profile: nickname, ID, avatar, VIP frame, gender, birthday,
 * signature, phone and linked QQ, Weibo and WeChat accounts. initData fetches the user through
 * UserOnlineChecker and draws it with showUserInfo and setHeadBackground. Each edit is posted
 * through LoginPageManager, and the updated user comes back as a LoginResultEvent that redraws the
 * same views. A photo change runs through a camera-then-storage permission chain,
 * SelectPhotoDialog, a crop activity and onActivityResult, which decodes the shared tmp.jpg before
 * uploading it. QQ and Weibo binding finish in handleMessage, WeChat binding in the
 * StatusMarkResult subscriber, and EventBus registration in onCreate is undone in free.
 */
package com.ellara.app.mainpage.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.StatusMarkResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.ChooseSexDialog;
import com.bytedance.bdtracker.WeiboToken;
import com.bytedance.bdtracker.QqToken;
import com.bytedance.bdtracker.WeiboLoginHelper;
import com.bytedance.bdtracker.QqLoginShareHelper;
import com.bytedance.bdtracker.WeChatLoginShareHelper;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.LoadingDialog;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.WheelDatePickerDialog;
import com.bytedance.bdtracker.OnDateSureListener;
import com.bytedance.bdtracker.DatePickerType;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.LoginResultEvent;
import com.bytedance.bdtracker.StorageUtils;
import com.bytedance.bdtracker.SelectPhotoDialog;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.app.mainpage.easypermissions.EasyPermissions;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */
public class SettingMineContentActivity extends StepActivity implements EasyPermissions.PermissionCallbacks {
        /**
         * Each row layout gets a click handler in setListeners, and each text view is filled by
         * showUserInfo; all are used without null checks once findViews has run.
         */
        private RelativeLayout weiboLayout, qqLayout, wechatLayout, mobileLayout, signatureLayout, sexLayout, ageLayout, nameLayout, photoLayout;
        private TextView weiboText, qqText, wechatText, mobileText, signatureText, sexText, ageText, nameText, idText;
        private ImageView photoImage;
        /**
         * Intent extra key read in initData; its value only decides whether showUserInfo shows the
         * VIP badge.
         */
        public static final String IS_VIP = "IS_VIP";
        /**
         * Stays false when the extra is absent, so the badge is hidden by default.
         */
        private boolean isVip = false;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Registering here lets both onEventMainThread subscribers receive results from
                // LoginPageManager and the WeChat login; free unregisters it.
                EventBusHelper.register(this);
        }

        @Override
        protected void initLayout() {
                setContentView(R.layout.activity_mine_setting_content);
                setTitle(getString(R.string.mine_setting_content));
        }

        @Override
        protected void findViews() {
                // findViews has to run before setListeners and showUserInfo, because those
                // dereference these fields directly and would throw if they were still null.
                weiboLayout = generateFindViewById(R.id.rl_setting_bind_wb);
                qqLayout = generateFindViewById(R.id.rl_setting_bind_qq);
                wechatLayout = generateFindViewById(R.id.rl_setting_bind_wx);
                mobileLayout = generateFindViewById(R.id.rl_setting_bind_mobile);
                signatureLayout = generateFindViewById(R.id.rl_mine_setting_personalized_signature);
                sexLayout = generateFindViewById(R.id.rl_mine_setting_sex);
                ageLayout = generateFindViewById(R.id.rl_mine_setting_age);
                nameLayout = generateFindViewById(R.id.rl_mine_setting_name);
                photoLayout = generateFindViewById(R.id.rl_mine_setting_photo);
                qqText = generateFindViewById(R.id.tv_setting_bind_qq);
                weiboText = generateFindViewById(R.id.tv_setting_bind_wb);
                wechatText = generateFindViewById(R.id.tv_setting_bind_wx);
                mobileText = generateFindViewById(R.id.tv_setting_bind_mobile);
                signatureText = generateFindViewById(R.id.tv_mine_setting_personalized_signature);
                sexText = generateFindViewById(R.id.tv_mine_setting_sex);
                ageText = generateFindViewById(R.id.tv_mine_setting_age);
                nameText = generateFindViewById(R.id.tv_mine_setting_name);
                idText = generateFindViewById(R.id.tv_mine_setting_id);
                photoImage = generateFindViewById(R.id.iv_mine_setting_photo);
                // The last three views are package-private fields declared just below;
                // setHeadBackground and showUserInfo use them for the VIP frame and badge.
                vipIcon = generateFindViewById(R.id.iv_head_is_vip);
                headLayout = generateFindViewById(R.id.rl_all_iv_head);
                headBg = generateFindViewById(R.id.iv_head_bg);
        }

        /**
         * vipIcon follows isVip; headLayout is the avatar container that setHeadBackground
         * resizes; headBg draws the VIP frame image over it.
         */
        ImageView vipIcon;
        RelativeLayout headLayout;
        ImageView headBg;

        /**
         * A non-empty frame URL enlarges the photo row to 84dp and makes the avatar container an
         * 84x84dp square before it loads the frame. A null or empty URL sets the row to 72dp and
         * the container to 50x50dp, then clears and hides the frame. The casts require photoLayout
         * to sit in a LinearLayout and headLayout in a RelativeLayout; any other parent raises
         * ClassCastException.
         */
        private void setHeadBackground(String vipImage) {
                if (!TextUtils.isEmpty(vipImage)) {
                        if (photoLayout != null) {
                                int height_ = DensityUtils.dip2px(getActivity(), 84.0F);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoLayout.getLayoutParams();
                                if (layoutParams != null) {
                                        layoutParams.height = height_;
                                        photoLayout.setLayoutParams(layoutParams);
                                }
                        }
                        if (headLayout != null) {
                                int height_ = DensityUtils.dip2px(getActivity(), 84.0F);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                                if (layoutParams != null) {
                                        layoutParams.height = height_;
                                        layoutParams.width = height_;
                                        headLayout.setLayoutParams(layoutParams);
                                }
                        }
                        // The URL stored under the show_img_two tag records what headBg already
                        // shows, so repeated events with the same frame URL skip another load.
                        if (!(vipImage.equals(headBg.getTag(R.id.show_img_two)))) {
                                getBitmap(headBg, vipImage, false);
                                headBg.setTag(R.id.show_img_two, vipImage);
                        }
                        headBg.setVisibility(View.VISIBLE);
                } else {
                        // The no-frame branch undoes the sizes set above, so a user who loses the
                        // frame goes back to the smaller layout without the screen being
                        // recreated.
                        if (photoLayout != null) {
                                int height_ = DensityUtils.dip2px(getActivity(), 72.0F);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoLayout.getLayoutParams();
                                if (layoutParams != null) {
                                        layoutParams.height = height_;
                                        photoLayout.setLayoutParams(layoutParams);
                                }
                        }
                        if (headLayout != null) {
                                int height_ = DensityUtils.dip2px(getActivity(), 50.0F);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                                if (layoutParams != null) {
                                        layoutParams.height = height_;
                                        layoutParams.width = height_;
                                        headLayout.setLayoutParams(layoutParams);
                                }
                        }
                        // Clearing the drawable as well as hiding the view keeps the old frame
                        // from briefly appearing if a new frame URL arrives later.
                        if (headBg != null) {
                                headBg.setImageDrawable(null);
                                headBg.setVisibility(View.GONE);
                        }
                }
        }

        @Override
        protected void initData() {
                // Read before the online check so that showUserInfo, called from the callback,
                // already sees the right badge state.
                isVip = getIntent().getBooleanExtra(IS_VIP, false);
                // When the user is online the callback draws the profile; a null bean leaves the
                // screen untouched, and when offline nothing is drawn. Any exception thrown while
                // drawing is passed to CommonUtils.getException instead of escaping the callback.
                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                        @Override
                        public String onUserOnline(LoginUserBean bean) {
                                try {
                                        if (bean != null) {
                                                showUserInfo(bean);
                                                setHeadBackground(bean.getVip_widgeturl());
                                        }
                                } catch (Exception e) {
                                        CommonUtils.getException(e);
                                }
                                return null;
                        }

                        @Override
                        public void onUserOffline() {
                        }
                });
                // Each helper receives the activity's default handler; handleMessage reacts to
                // codes 33 and 49 on that handler. The helpers exist only after initData, which is
                // why onActivityResult checks them for null.
                qqAuth = new QqLoginShareHelper(getActivity(), getDefaultHandler());
                weiboAuth = new WeiboLoginHelper(getActivity(), getDefaultHandler());
                wechatAuth = new WeChatLoginShareHelper(getActivity(), getDefaultHandler());
        }

        /**
         * Step one of the photo permission chain uses request code 0; onPermissionsGranted
         * continues from there.
         */
        private void requestCameraPermission() {
                String[] perms = {Manifest.permission.CAMERA};
                EasyPermissions.requestPermissions(getActivity(), "需要获取拍照权限"
                        , 0, perms);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // Forwarding the result lets EasyPermissions call back onPermissionsGranted or
                // onPermissionsDenied on this activity with the same request code.
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }

        @Override
        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                // Code 0 (camera granted) asks for storage read as code 1, and code 1 opens the
                // photo dialog. The dialog therefore appears only after both grants arrive in that
                // order, and denying the camera ends the chain.
                if (requestCode == 0) {
                        String[] perms_ = {Manifest.permission.READ_EXTERNAL_STORAGE};
                        EasyPermissions.requestPermissions(getActivity(), "需要获取读取权限"
                                , 1, perms_);
                } else if (requestCode == 1) {
                        // A new dialog is built on each grant, replacing any earlier one held in
                        // the field.
                        photoDialog = new SelectPhotoDialog(getActivity(), false, null);
                        photoDialog.showDialog();
                }
        }

        @Override
        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                try {
                        // Any exception raised while building the text or the dialog is logged by
                        // the catch below, so a denial never crashes the screen.
                        StringBuffer messageBuffer = new StringBuffer();
                        for (String permission : perms) {
                                messageBuffer.append(permission);
                                messageBuffer.append("\n");
                        }
                        messageBuffer.replace(messageBuffer.length() - 2, messageBuffer.length(), "");
                        // Only a permanent denial opens the dialog that points the user to the app
                        // settings screen; an ordinary denial shows nothing, and the user can tap
                        // the photo row again to be asked again.
                        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                                new AppSettingsDialog.Builder(this).setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
                                        .setTitle("必需权限")
                                        .setPositiveButton("好")
                                        .setNegativeButton("不行")
                                        .build()
                                        .show();
                        }
                } catch (Exception e) {
                        CommonUtils.getException(e);
                }
        }

        private void bindQq() {
                // The token is not used here; the helper reports through the default handler, and
                // handleMessage code 33 reads the stored QQ token.
                qqAuth.getAccessToken();
        }

        /**
         * The loading dialog is created once and reused on later taps, and the StatusMarkResult event dismisses
         * it. Without the client installed, only a message is shown.
         */
        private void bindWechat() {
                if (wechatAuth.isWeChatAppInstalled(getActivity())) {
                        if (loadingDialog == null) {
                                loadingDialog = LoadingDialog.getDector(getActivity(), LoadingDialog.Mode.NO_CLOSE_TXT);
                        }
                        loadingDialog.show();
                        // The result arrives as a StatusMarkResult event. Only a result with mark
                        // 0 and status 0 dismisses loadingDialog, so any other outcome leaves it
                        // showing.
                        wechatAuth.login();
                } else {
                        showMsg("请您先安装微信客户端");
                }
        }

        @Override
        protected void setListeners() {

                // The birthday is picked here and posted as the single "birth" field. The picker's
                // yyyy-MM-dd setting controls what it displays, while DateTimeUtils.dateToString
                // formats the value that is posted.
                ageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                WheelDatePickerDialog picker = new WheelDatePickerDialog(getActivity());
                                picker.setYearLimt(60);
                                picker.setTitle("选择时间");
                                picker.setType(DatePickerType.TYPE_YMD);
                                picker.setMessageFormat("yyyy-MM-dd");
                                picker.setOnChangeLisener(null);
                                picker.setOnSureLisener(new OnDateSureListener() {
                                        @Override
                                        public void onSure(Date date) {
                                                String birthday = DateTimeUtils.dateToString(date);
                                                // Every post in this class builds its fields in a
                                                // ConcurrentSkipListMap, so keys are always iterated
                                                // in sorted order.
                                                Map<String, String> map = new ConcurrentSkipListMap<String, String>();
                                                map.put("birth", birthday);
                                                // The loading indicator stays up until a
                                                // LoginResultEvent reaches onEventMainThread, which
                                                // calls hideLoading.
                                                showLoading("");
                                                LoginPageManager.getInstance().doPostMineUser(getActivity(), map);
                                        }
                                });
                                picker.show();
                        }
                });
                // The first listener posts gender "1" and the second posts "2", which showUserInfo
                // displays as 男 and 女. Both listeners dismiss the dialog before posting.
                sexLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // genderDialog is stored in a field so the inner listeners can
                                // dismiss it; each tap builds a new dialog and overwrites the
                                // field.
                                genderDialog = new ChooseSexDialog(getActivity(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (genderDialog != null) {
                                                        genderDialog.dismissDia();
                                                }
                                                Map<String, String> map = new ConcurrentSkipListMap<String, String>();
                                                map.put("gender", "1");
                                                showLoading("");
                                                LoginPageManager.getInstance().doPostMineUser(getActivity(), map);
                                        }
                                }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (genderDialog != null) {
                                                        genderDialog.dismissDia();
                                                }
                                                Map<String, String> map = new ConcurrentSkipListMap<String, String>();
                                                map.put("gender", "2");
                                                showLoading("");
                                                LoginPageManager.getInstance().doPostMineUser(getActivity(), map);
                                        }
                                });
                                genderDialog.showDialog();
                        }
                });

                // The photo flow starts with the camera permission, not the photo dialog; the
                // dialog opens only from onPermissionsGranted.
                photoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                requestCameraPermission();
                        }
                });
                nameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                CommonUtils.toSettingMineName(getActivity());
                        }
                });
                signatureLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                CommonUtils.toMineSettingIdiographActivity(getActivity());
                        }
                });
                mobileLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The bind screen opens only when a stored user exists and has no
                                // phone. A stored user with a phone, or no stored user at all,
                                // gets the message that the phone cannot be changed.
                                LoginUserBean bean = UserDao.queryUserOne();
                                if (bean != null && TextUtils.isEmpty(bean.getPhone())) {
                                        CommonUtils.toMIneSettingBingMobile(getActivity());
                                } else {
                                        showMsg("手机号暂不支持修改");
                                }
                        }
                });
                qqLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The online status is checked again on every tap. Binding starts
                                // only when the QQ field is empty, so tapping an already-bound row
                                // does nothing. A null bean throws inside the try and is only
                                // logged.
                                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                                        @Override
                                        public String onUserOnline(LoginUserBean bean) {
                                                try {
                                                        if (TextUtils.isEmpty(bean.getQq()))
                                                                bindQq();
                                                } catch (Exception e) {
                                                        CommonUtils.getException(e);
                                                }
                                                return null;
                                        }

                                        @Override
                                        public void onUserOffline() {
                                        }
                                });
                        }
                });
                // Same flow as the QQ row: it binds only when the Weibo field is empty, and the
                // result comes back as handler code 49.
                weiboLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                                        @Override
                                        public String onUserOnline(LoginUserBean bean) {
                                                try {
                                                        if (TextUtils.isEmpty(bean.getWeibo()))
                                                                bindWeibo();
                                                } catch (Exception e) {
                                                        CommonUtils.getException(e);
                                                }
                                                return null;
                                        }

                                        @Override
                                        public void onUserOffline() {
                                        }
                                });
                        }
                });
                // Same flow again: it binds only when the WeChat field is empty, and the result
                // comes back as a StatusMarkResult event.
                wechatLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                                        @Override
                                        public String onUserOnline(LoginUserBean bean) {
                                                try {
                                                        if (TextUtils.isEmpty(bean.getWechat()))
                                                                bindWechat();
                                                } catch (Exception e) {
                                                        CommonUtils.getException(e);
                                                }
                                                return null;
                                        }

                                        @Override
                                        public void onUserOffline() {
                                        }
                                });
                        }
                });
        }

        @Override
        public void onResume() {
                super.onResume();
        }

        @Override
        public void free() {
                // Counterpart to the register call in onCreate; without it the subscribers would
                // stay registered after the screen is gone.
                EventBusHelper.unregister(this);
        }

        @Override
        protected void handleMessage(Message msg) {
                // Codes 33 and 49 come from the auth helpers through the default handler; any
                // other code is ignored. Both paths read the token that the helper stored and post
                // it through bindQqAccount, with the boolean choosing which account is bound.
                switch (msg.what) {
                        case 33:
                                // readAccessToken is called once per value, so the token is read
                                // from storage twice for each message.
                                bindQqAccount(true, QqToken.readAccessToken(getActivity()).getOpenid(),
                                        QqToken.readAccessToken(getActivity()).getAccess_token());
                                break;
                        case 49:
                                bindQqAccount(false, WeiboToken.readAccessToken(getActivity()).getUid(),
                                        WeiboToken.readAccessToken(getActivity()).getToken());
                                break;
                }
        }

        /**
         * The three auth helpers are assigned in initData and stay null before it runs.
         */
        private QqLoginShareHelper qqAuth;
        private WeiboLoginHelper weiboAuth;
        private WeChatLoginShareHelper wechatAuth;
        /**
         * Created lazily by bindWechat and dismissed by the StatusMarkResult subscriber. It is
         * separate from showLoading and hideLoading, which the other posts use.
         */
        private LoadingDialog loadingDialog;

        private void bindWeibo() {
                weiboAuth.getAccessToken();
        }

        private SelectPhotoDialog photoDialog;
        private ChooseSexDialog genderDialog;

        /**
         * Request code for the crop that startCrop launches on the camera image; CROP_REQUEST_CODE
         * is used for the gallery crop. Both results fall through to the same decode and upload in
         * onActivityResult.
         */
        public static final int CROP_RETURN = 30;
        private static final int CROP_REQUEST_CODE = 31;

        /**
         * Holds the last decoded crop result; it is only checked for null before the upload, which
         * sends the file itself.
         */
        private Bitmap photoBitmap;

        private void startCrop() {
                try {
                        Intent intent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0以上
                                Uri inputUri = SelectPhotoDialog.getUriForFile(getActivity(), new File(StorageUtils.getPicDir() + "tmp.jpg"));
                                if (inputUri != null) {
                                        intent = new Intent("com.android.camera.action.CROP");
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                        intent.setDataAndType(inputUri, "image/*");
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.getPicDir() + "tmp.jpg")));
                                        // Both model branches request the same 1:1 aspect ratio.
                                        if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {
                                                intent.putExtra("aspectX", 1);
                                                intent.putExtra("aspectY", 1);
                                        } else {
                                                intent.putExtra("aspectX", 1);
                                                intent.putExtra("aspectY", 1);
                                        }
                                        intent.putExtra("outputX", 200);
                                        intent.putExtra("outputY", 200);
                                        intent.putExtra("scale", true);
                                        intent.putExtra("scaleUpIfNeeded", true);
                                        intent.putExtra("noFaceDetection", true);
                                        // Only this branch asks for JPEG output; the branch for
                                        // older versions sets no outputFormat.
                                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                        startActivityForResult(intent, CROP_RETURN);
                                }
                        } else {
                                // Below Android 7.0 the file URI is passed directly as both input
                                // and output.
                                intent = new Intent("com.android.camera.action.CROP");
                                intent.setDataAndType(Uri.fromFile(new File(StorageUtils.getPicDir() + "tmp.jpg")), "image/*");
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.getPicDir() + "tmp.jpg")));
                                if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {
                                        intent.putExtra("aspectX", 1);
                                        intent.putExtra("aspectY", 1);
                                } else {
                                        intent.putExtra("aspectX", 1);
                                        intent.putExtra("aspectY", 1);
                                }
                                intent.putExtra("outputX", 200);
                                intent.putExtra("outputY", 200);
                                intent.putExtra("scale", true);
                                intent.putExtra("scaleUpIfNeeded", true);
                                intent.putExtra("noFaceDetection", true);
                                startActivityForResult(intent, CROP_RETURN);
                        }
                } catch (ActivityNotFoundException activityNotFoundException) {
                        CommonUtils.getException(activityNotFoundException);
                } catch (Exception e) {
                        CommonUtils.getException(e);
                }
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Results that are not RESULT_OK skip all handling and go straight to super. Every
                // OK result is first offered to both auth helpers. After that, 100 starts the crop
                // of tmp.jpg, 101 crops the picked image, and any other OK result, including 30
                // and 31, ends in the decode and upload below.
                if (resultCode == Activity.RESULT_OK) {
                        try {
                                if (qqAuth != null) {
                                        qqAuth.onActivityResult(requestCode, resultCode, data);
                                }
                                if (weiboAuth != null) {
                                        weiboAuth.onActivityResult(requestCode, resultCode, data);
                                }
                                if (requestCode == 100) {
                                        startCrop();
                                        // The early returns for 100 and 101 also skip the super
                                        // call at the end of this method.
                                        return;
                                }
                                if (requestCode == 101) {
                                        // A null data intent throws here and is only logged, so no
                                        // crop is started.
                                        Uri uri = data.getData();
                                        Intent intent = new Intent("com.android.camera.action.CROP");
                                        intent.setDataAndType(uri, "image/*");
                                        // Matching model strings get a different aspect pair;
                                        // every other device gets 1:1.
                                        if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {
                                                intent.putExtra("aspectX", 9998);
                                                intent.putExtra("aspectY", 9999);
                                        } else {
                                                intent.putExtra("aspectX", 1);
                                                intent.putExtra("aspectY", 1);
                                        }
                                        intent.putExtra("outputX", 200);
                                        intent.putExtra("outputY", 200);
                                        intent.putExtra("scale", true);
                                        intent.putExtra("scaleUpIfNeeded", true);
                                        intent.putExtra("noFaceDetection", true);
                                        intent.putExtra("circleCrop", false);
                                        // With return-data false, the crop writes to the
                                        // EXTRA_OUTPUT file, tmp.jpg, instead of returning a
                                        // bitmap in the intent, so the decode below reads that
                                        // file.
                                        intent.putExtra("return-data", false);
                                        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.getPicDir() + "tmp.jpg")));
                                        startActivityForResult(intent, CROP_REQUEST_CODE);
                                        return;
                                }
                                // Both branches decode the same file with default options; the
                                // decoded bitmap only proves the file holds a readable image.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                if (requestCode == CROP_RETURN) {
                                        photoBitmap = BitmapFactory.decodeFile(StorageUtils.getPicDir() + "tmp.jpg", options);
                                } else {
                                        photoBitmap = BitmapFactory.decodeFile(StorageUtils.getPicDir() + "tmp.jpg", options);
                                }
                                // Nothing is uploaded when tmp.jpg is missing or cannot be
                                // decoded. Otherwise the file is posted, and the loading indicator
                                // waits for the next LoginResultEvent.
                                if (photoBitmap != null) {
                                        File file = photoBitmap == null ? null : new File(StorageUtils.getPicDir() + "tmp.jpg");
                                        showLoading("");
                                        LoginPageManager.getInstance().doPostPhoto(getActivity(), file, null);
                                }
                        } catch (Exception e) {
                                CommonUtils.getException(e);
                        }
                }
                super.onActivityResult(requestCode, resultCode, data);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(LoginResultEvent bean) {
                hideLoading();
                if (bean != null) {
                        showMsg(bean.getMessage());
                        if (bean != null && bean.isSuccess()) {
                                LoginUserBean userBean = bean.getLoginUserBean();
                                showUserInfo(userBean);
                                setHeadBackground(userBean.getVip_widgeturl());
                        }
                }
        }

        /**
         * A null user only hides the VIP badge. Gender 0, 1 and 2 map to 未设置, 男 and 女; any other
         * value leaves the previous text in place. Empty phone and social fields show the "立即绑定"
         * prompt instead.
         */
        private void showUserInfo(LoginUserBean user) {
                if (user != null) {
                        vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
                        nameText.setText(user.getNickname());
                        // Concatenating with "" turns the ID into a String, so it is shown as text
                        // instead of being passed to the setText(int) resource overload.
                        idText.setText("" + user.getId());
                        mobileText.setText(TextUtils.isEmpty(user.getPhone()) ? "立即绑定" : user.getPhone());
                        wechatText.setText(TextUtils.isEmpty(user.getWechat()) ? "立即绑定" : user.getWechat());
                        qqText.setText(TextUtils.isEmpty(user.getQq()) ? "立即绑定" : user.getQq());
                        weiboText.setText(TextUtils.isEmpty(user.getWeibo()) ? "立即绑定" : user.getWeibo());
                        signatureText.setText(TextUtils.isEmpty(user.getSignature()) ? "" : user.getSignature());
                        if (user.getGender() == 0) {
                                sexText.setText("未设置");
                        } else if (user.getGender() == 1) {
                                sexText.setText("男");
                        } else if (user.getGender() == 2) {
                                sexText.setText("女");
                        }
                        // An age of 0 shows 未设置; any other value is shown as its number, for
                        // example 25 becomes "25".
                        ageText.setText("" + (user.getAge() == 0 ? "未设置" : user.getAge()));
                        // The show_img tag remembers the avatar URL already loaded, so a redraw
                        // with an unchanged avatar skips reloading the image.
                        if (!user.getAvatar().equals(photoImage.getTag(R.id.show_img))) {
                                getBitmap(photoImage, user.getAvatar(), 60, 0, 0);
                                photoImage.setTag(R.id.show_img, user.getAvatar());
                        }
                } else {
                        vipIcon.setVisibility(View.GONE);
                }
        }

        /**
         * Used for both QQ and Weibo: isQQ is true for QQ (openid and access token) and false for
         * Weibo, whose uid and token go under the same "openid" and "accesstoken" keys.
         */
        private void bindQqAccount(boolean isQQ, String openid, String accissToken) {
                Map<String, String> map = new ConcurrentSkipListMap<String, String>();
                map.put("openid", openid);
                map.put("accesstoken", accissToken);
                LoginPageManager.getInstance().doPostMineQQ(isQQ, getActivity(), map);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(StatusMarkResult bean) {
                try {
                        if (bean != null) {
                                if (bean.getMark() == 0 && bean.getStatus() == 0) {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                                loadingDialog.dismiss();
                                        }
                                        String code = bean.getCode();
                                        Map<String, String> map = new ConcurrentSkipListMap<String, String>();
                                        map.put("code", code);
                                        LoginPageManager.getInstance().doPostMineWX(getActivity(), map);
                                }
                        }
                } catch (Exception e) {
                        CommonUtils.getException(e);
                }
        }

}
