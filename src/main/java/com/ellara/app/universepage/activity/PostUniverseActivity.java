/*
 * Runs a screen for composing a community post: up to 3000 characters of text plus up to nine JPEG
 * or PNG images picked with Matisse after a storage permission request. Picked paths build up in
 * selectedPaths, which is handed to NineGridAdapter and may end with an empty-string entry that
 * acts as the add-picture slot; openAlbum, onActivityResult and the adapter's remove callback
 * together keep that slot in place. onAction compresses every non-empty path, puts the text,
 * status and original flag into a form map and passes them to UniverseManager. The EventBus
 * registration made in onCreate and dropped in free delivers the PostResultEvent handled by
 * onEventMainThread.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.EventBusHelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ImageCompressor;

import com.bytedance.bdtracker.ImageLoaderEngine;

import com.bytedance.bdtracker.PostResultEvent;

import com.bytedance.bdtracker.ImageSizeFilter;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.app.mainpage.easypermissions.EasyPermissions;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.adapter.NineGridAdapter;
import com.ellara.app.universepage.adapter.OnAddPicturesListener;
import com.ellara.app.universepage.manager.UniverseManager;
import com.ellara.app.universepage.zhihu.matisse.Matisse;
import com.ellara.app.universepage.zhihu.matisse.MimeType;
import com.ellara.app.universepage.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发帖界面
 */
public class PostUniverseActivity extends StepNoSlidingActivity implements EasyPermissions.PermissionCallbacks {

    RecyclerView recyclerView;
    NineGridAdapter adapter;

    TextView titleView;

    EditText contentEdit;

    TextView h5LinkView;
    TextView numberView;

    LinearLayout actionLayout;
    TextView allButton;
    ImageView chooseImage;
    LinearLayout mineLookLayout;
    TextView originalView;
    private int maxPictures=MAX_PICTURES;
    /**
     * Image paths in display order, handed to the adapter at construction; an empty string marks
     * the add-picture slot that onActivityResult and onRm append at the end.
     */
    List<String> selectedPaths = new ArrayList<>();
    private int maxTextLength = 3000;
    /**
     * Sent as the status form field; toggleOriginal flips it between 0 and 4.
     */
    int postStatus =0;
    /**
     * Sent as the yuanchuang field, "1" when true; flipped by tapping originalView.
     */
    boolean original =false;
    static final int MAX_PICTURES = 9;
    private static final int REQUEST_CODE_CHOOSE = 23;
    private static final int DEFAULT_COUNT  = 2;
    /**
     * Picker limit that openAlbum recomputes from the adapter data; it starts at nine and keeps
     * its last value when that data is empty.
     */
    int maxSelectable =MAX_PICTURES;

    /**
     * Set by checkImageResults when a picked image's flag is not "true"; while it is set,
     * onActivityResult appends no placeholder. Only onRm clears it, at the moment it re-adds the
     * slot.
     */
    boolean pendingPlaceholder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive PostResultEvent; free undoes it.
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_post_universe);
    }

    @Override
    protected void bindViews() {
        // Every later setup step dereferences these fields without null checks, so binding must
        // finish before initAdapter and setListeners run.
        originalView = (TextView) generateFindViewById(R.id.tv_original);
        numberView = (TextView) generateFindViewById(R.id.tv_show_number);
        h5LinkView = (TextView) generateFindViewById(R.id.tv_to_h5);
        contentEdit = (EditText) generateFindViewById(R.id.et_post_content);
        recyclerView = (RecyclerView) generateFindViewById(R.id.rv_images);
        titleView = (TextView) generateFindViewById(R.id.tv_title);
        actionLayout = (LinearLayout) generateFindViewById(R.id.layout_action);
        allButton = (TextView) generateFindViewById(R.id.action_all);
        chooseImage = (ImageView) generateFindViewById(R.id.iv_choose);
        mineLookLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_look);
        CommonUtils.setTextViewSize(titleView);
        CommonUtils.setTextViewSize(originalView);
    }

    /**
     * 更新原创
     */
    private void updateOriginalView() {
        if (originalView != null){
            // Highlighted colour and background when original is true, grey ones otherwise.
            originalView.setTextColor(getActivity().getResources().getColor(original?R.color.bg_e89b00:R.color.bg_333333));
            originalView.setBackgroundResource(original?R.drawable.shape_fff7d1_15_bg:R.drawable.shape_999999_15_bg);
        }
    }

    @Override
    protected void initAdapter() {

        // Counter starts at 0/3000; afterTextChanged keeps it current.
        numberView.setText("0/" + maxTextLength);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new NineGridAdapter(getActivity(), selectedPaths, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnAddPicturesListener(new OnAddPicturesListener() {
            @Override
            public void onAdd() {
                // Adding a picture first asks for storage permission; the album opens only from
                // onPermissionsGranted.
                requestStoragePermission();
            }

            @Override
            public void onRm(int postion, int outtype, View view) {
                try {
                    if(adapter!=null){
                        adapter.getDatas().remove(postion);
                        // If the removal leaves the list empty or ending in a real path, a
                        // placeholder is appended so the add slot comes back; e.g. removing one of
                        // nine images (no slot) leaves eight images plus the slot.
                        if(adapter.getDatas()==null||adapter.getDatas().size()==0
                                ||!adapter.getDatas().get(adapter.getDatas().size()-1).equals("")){
                            adapter.getDatas().add("");
                            // Clearing the flag lets later picks append the slot again.
                            pendingPlaceholder = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
    }

    private  void requestStoragePermission() {
        // Request code 0; the outcome comes back through onRequestPermissionsResult to the granted
        // or denied callback.
        EasyPermissions.requestPermissions(this, "需要获取读取权限",0, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void openAlbum() {
        // Scans for the empty slot because a placeholder entry takes a cell without being an
        // image.
        if (adapter!=null&&adapter.getDatas() != null &&adapter.getDatas().size() > 0) {
            boolean isEpmty = false;
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (TextUtils.isEmpty(adapter.getDatas().get(i))) {
                    isEpmty = true;
                    break;
                }

            }
            if (isEpmty) {
                // E.g. three images plus the slot give size 4, so 9 - 4 + 1 = 6 more may be
                // picked; nine images without a slot give 0.
                maxSelectable = MAX_PICTURES - adapter.getDatas().size() + 1;
            } else {
                maxSelectable = MAX_PICTURES - adapter.getDatas().size();
            }
        }
        // Only JPEG and PNG, with camera capture through the named file provider; results return
        // to onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(getActivity())
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.ellara.app.ZhiHuProvider","photos"))
                .maxSelectable(maxSelectable)
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoaderEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the list untouched.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            try {
                if (adapter != null) {
                    List<String> mSelected = Matisse.obtainPathResult(data);
                    // New paths go after the existing entries, so any old placeholder now sits
                    // between images.
                    selectedPaths.addAll(mSelected);
                    if (selectedPaths != null && selectedPaths.size() > 0) {//过滤空数据
                        // Drops empty entries such as that old placeholder, so a fresh one can be
                        // appended at the end below.
                        for (int i = 0; i < selectedPaths.size(); i++) {
                            if (TextUtils.isEmpty(selectedPaths.get(i))) {
                                selectedPaths.remove(selectedPaths.get(i));
                            }
                        }
                    }
                    List<String> mEnabled = Matisse.isImgsList(data);
                    // Inspects the picker's per-image flags; any flag other than "true" suppresses
                    // the placeholder.
                    checkImageResults(mEnabled);
                    // E.g. three earlier images plus six new ones give nine, so no slot is added.
                    if (!pendingPlaceholder && selectedPaths != null && selectedPaths.size() < MAX_PICTURES) {
                        selectedPaths.add("");
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * 检查所选图片的标记，有不为 "true" 的就不再追加添加图片的占位项
     *
     * @param mEnabled
     */
    private void checkImageResults(List<String> mEnabled) {
        // A null flag entry throws and is swallowed here, keeping whatever the flags before it
        // set.
        try {
            if (mEnabled != null && mEnabled.size() > 0) {
                for (int i = 0; i < mEnabled.size(); i++) {
                    if (!mEnabled.get(i).equals("true")) {
                        // One non-"true" flag is enough; the flag is never reset in this method.
                        pendingPlaceholder = true;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void setListeners() {
        originalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                original=!original;
                updateOriginalView();
            }
        });
        mineLookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tap changes postStatus and the chooseImage icon, not the original flag.
                toggleOriginal();
            }
        });
        h5LinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.toMineBarH5Activity(getActivity(),"","https://static.comic-images.example/shequgonggao.html",true);
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;//记录输入的文字
            private int selectionStart; //光标开始位置
            private int selectionEnd; //光标结束位置


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the full text after the change; afterTextChanged tests its length against
                // the limit.
                wordNum = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                //TextView显示已输入字数
                try {

                    int number = s.length();
                    numberView.setText(number + "/" + maxTextLength);
                    //获取选择框的游标位置,一般情况下start的位置会在字数后面
                    selectionStart = contentEdit.getSelectionStart();
                    //结束位置
                    selectionEnd = contentEdit.getSelectionEnd();
                    // When the text goes over 3000 characters, this deletes the characters over
                    // the limit before the cursor up to the selection end. For example, typing one
                    // character at the end of 3000 deletes just that character.
                    if (wordNum.length() > maxTextLength) { //超出最大最大范围
                        // E.g. pasting 10 characters at the end of 2995 gives 3005, so excess is 5
                        // and delete(3000, 3005) removes the last five pasted characters.
                        int excess = s.length() - maxTextLength;
                        //删除已经输入的文字
                        s.delete(selectionStart - excess, selectionEnd);
                        int tempSelectionEnd = selectionStart - excess;
                        // setText fires this watcher again, but that pass sees exactly 3000
                        // characters and skips trimming, which ends the recursion.
                        contentEdit.setText(s);
                        //新的光标所在位置
                        contentEdit.setSelection(tempSelectionEnd);
                    }

                } catch (StackOverflowError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void free() {
        // Matches the register call in onCreate.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onAction(View view) {
        // An exception before closeOpration, for example from compression, is swallowed: no
        // message is shown and the screen stays open.
        try {
            String content = contentEdit.getText().toString();
            List<File> imgs = new LinkedList<>();
            Map<String, String> map = new HashMap<>();
            map.put("content", content);
            map.put("status", postStatus +"");
            map.put("yuanchuang", original?"1":"0");
            // The loop index is passed to compressImage alongside each path; placeholder entries
            // are skipped.
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (!TextUtils.isEmpty(selectedPaths.get(i))) {
                    File file = new File(ImageCompressor.compressImage(selectedPaths.get(i), i));
                    imgs.add(file);
                }
            }
            // A post with no images needs at least 10 characters.
            if (imgs.size() == 0 && content.length()<10) {
                showMsg("单独发布文字不能少于10个字");
                return;
            }
            // The failure branch of onEventMainThread calls setEnabled on these same views with
            // false.
            setEnabled(actionLayout,true);
            setEnabled(allButton,true);
            UniverseManager.getInstance().doPostCreateUnicerse(getActivity(),imgs, map);
            showMsg("正在发帖,请稍后查看...");
            closeOpration();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed; the screen closes only when the keyboard is hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击的是返回键
            if (!isSoftShowing()){
                closeOpration();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 检测键盘是否弹起
     */
    @Override
    public boolean isSoftShowing() {
        //获取当屏幕内容的高度
        boolean isVisiable = false;
        try {
            int screenHeight = getWindow().getDecorView().getHeight();
            //获取View可见区域的bottom
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // E.g. a decor height of 1920 with a visible bottom of 1100 is below 1280, so the
            // keyboard counts as shown.
            if (screenHeight * 2 / 3 > rect.bottom) {
                isVisiable = true;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return isVisiable;
    }
    private void toggleOriginal() {
        // Status alternates 0 and 4; the icon shows the chosen state for 4.
        postStatus = postStatus == 0 ? 4 : 0;
        int resId = postStatus == 0 ? R.drawable.ico_mine_no_choose : R.drawable.ico_mine_choose;

        ImageLoader.with(getActivity()).
                load(resId)
                .into(chooseImage);
    }
    /**
     * 添加完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostResultEvent event) {
        // Success clears image caches and closes; failure calls setEnabled with false on the
        // action views and asks the user to resend.
        if (event != null) {
            dismissLoading();
            if (event.isSuccess()) {
                clearGlide();
                closeOpration();
            } else {
                setEnabled(actionLayout,false);
                setEnabled(allButton,false);
                showMsg("发帖失败，请重新发送");

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode,@NonNull List<String> perms) {
        // The album opens only after the read permission is granted.
        openAlbum();
    }

    @Override
    public void onPermissionsDenied(int requestCode,@NonNull List<String> perms) {
        try {
            StringBuffer sb = new StringBuffer();
            for (String str : perms) {
                sb.append(str);
                sb.append("\n");
            }
            sb.replace(sb.length() - 2, sb.length(), "");

            //用户选择了拒绝并不在提示
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

                // The settings dialog appears only when the permission is permanently denied; an
                // ordinary denial shows nothing and the album stays closed.
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，应用无法查看相册。打开应用设置屏幕以修改应用权限")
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

}
