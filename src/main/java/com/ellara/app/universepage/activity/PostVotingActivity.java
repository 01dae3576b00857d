/*
 * Builds and submits a vote post in one of two modes: a text-option vote with two to six options,
 * or a PK vote with two image options. A single items list, shared with
 * UniversePostChooseOrPkAdapter, holds the current rows. The adapter's listener callbacks add or
 * remove rows, and switchMode rebuilds the list when a tab is tapped. For a PK row, the image
 * request goes through a storage-permission check and the Matisse picker to another screen, and
 * the resulting URL comes back through a PullResultEvent and is stored on currentPkItem. onAction
 * checks the title and options, joins the option texts with commas and hands the fields and
 * compressed images to UniverseManager.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.AddItem;
import com.bytedance.bdtracker.ChooseItem;
import com.bytedance.bdtracker.PkItem;

import com.bytedance.bdtracker.CloseEvent;
import com.bytedance.bdtracker.PullResultEvent;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ImageCompressor;
import com.bytedance.bdtracker.ImageLoaderEngine;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.ellara.app.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.app.mainpage.easypermissions.EasyPermissions;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.adapter.UniversePostChooseOrPkAdapter;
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
 * description: 发起投票
 */
public class PostVotingActivity extends StepNoSlidingActivity implements EasyPermissions.PermissionCallbacks {
    TextView titleView;
    EditText contentEditText;
    EditText descriptionEditText;
    TextView addDescriptionButton;
    TextView delDescriptionButton;
    RecyclerView chooseRecyclerView;
    TextView pkTab;
    TextView chooseTab;
    TextView dateTab;
    Spinner daySpinner;
    UniversePostChooseOrPkAdapter optionAdapter;
    /**
     * Rows shown by optionAdapter. In choose mode it holds ChooseItem entries followed by the
     * shared addItem; in PK mode it holds two PkItem entries. Every change here is followed by
     * setDate and a notify call so the adapter sees it.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Request code passed to the picker and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    static final int DEFAULT_VALUE = 1;
    /**
     * Labels for the duration spinner; the selected index plus one becomes days.
     */
    public   List<String> timeBeans = new LinkedList<>();
    /**
     * PK row whose image button was tapped last. Both the picker result and the PullResultEvent
     * URL apply to this row, so it must stay set until the image comes back.
     */
    PkItem currentPkItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in free, so the two @Subscribe handlers receive events
        // only while the screen exists.
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_post_voting);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) generateFindViewById(R.id.tv_title);
        CommonUtils.setTextViewSize(titleView);
        contentEditText = (EditText) generateFindViewById(R.id.et_post_content);
        addDescriptionButton = (TextView) generateFindViewById(R.id.tv_add_description);
        delDescriptionButton = (TextView) generateFindViewById(R.id.tv_del_description);
        descriptionEditText = (EditText) generateFindViewById(R.id.et_description);
        chooseTab = (TextView) generateFindViewById(R.id.tv_choose);
        pkTab = (TextView) generateFindViewById(R.id.tv_pk);
        chooseRecyclerView = (RecyclerView) generateFindViewById(R.id.rv_choose);
        dateTab = (TextView) generateFindViewById(R.id.tv_date_tab);
        daySpinner = (Spinner) generateFindViewById(R.id.sp_spinner);

        // 关闭越界滚动效果
        chooseRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // 隐藏垂直滚动条
        chooseRecyclerView.setVerticalScrollBarEnabled(false);
        // Vertical linear list. The adapter is attached later in initData, which needs this view
        // to have been found already.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        chooseRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Fills timeBeans and binds them to the spinner. Each call appends three more labels, so it
     * runs once, from initData.
     */
    private void initDayOptions() {
        timeBeans.add("一天");
        timeBeans.add("两天");
        timeBeans.add("三天");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, timeBeans) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                // Each dropdown row is inflated from spinner_item and labelled with the matching
                // timeBeans entry.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.spinner_item, parent, false);
                TextView label = (TextView) view.findViewById(R.id.spinner_item_label);

                label.setText(timeBeans.get(position));
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_item);
        daySpinner.setAdapter(adapter);
        // Index 0 ("一天") matches the default days value of 1.
        daySpinner.setSelection(0);
    }

    @Override
    protected void initData() {
        // Relies on initViews having found daySpinner and chooseRecyclerView. The adapter is given
        // this same items object, so later edits show up after a notify call.
        initDayOptions();
        optionAdapter = new UniversePostChooseOrPkAdapter(getActivity(), getActivity(), items);
        optionAdapter.setItemListner(itemListener);
        chooseRecyclerView.setAdapter(optionAdapter);
        // Choose mode is the starting mode, which matches the initial true value of isChooseMode.
        initChooseItems();
        // When CommonUtils.saveTPStatus() returns false, the PK guidance screen is opened on top
        // of this one.
        if(!CommonUtils.saveTPStatus()){
            CommonUtils.toUniversePostPKGuidanceActivity(getActivity());
        }
    }

    /**
     * Inserts a blank option at the position the adapter reports for the add row, which pushes the
     * add row down by one. Starting from two options plus the add row (3 entries), the fourth
     * insertion gives 6 options plus the add row, or 7 entries. That exceeds 6, so the add row is
     * removed and at most six options remain. Exceptions from the list or adapter are swallowed.
     */
    private void addOptionAt(int position) {
        try {
            ChooseItem chooseItem = new ChooseItem();
            chooseItem.setAdd(false);
            chooseItem.setContent("");
            chooseItem.setTitle("");
            items.add(position, chooseItem);
            optionAdapter.setDate(items);
            optionAdapter.notifyItemInserted(position);
            // Rows after the insertion point change index, so they are rebound too.
            optionAdapter.notifyItemRangeChanged(position, items.size());
            if (items.size() > 6) {
                items.remove(addItem);
                optionAdapter.setDate(items);
                // After the insertion, the add row sits directly after the new option, hence
                // position + 1.
                optionAdapter.notifyItemRemoved(position + 1);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Appends two blank options and the add row; switchMode clears items before calling this.
     * addItem is created only once and the same instance is reused, so items.remove(addItem)
     * elsewhere finds it.
     */
    private void initChooseItems() {
        ChooseItem item = new ChooseItem();
        item.setAdd(false);
        item.setContent("");
        item.setTitle("");
        items.add(item);
        ChooseItem item2 = new ChooseItem();
        item2.setAdd(false);
        item2.setContent("");
        item2.setTitle("");
        items.add(item2);
        if (addItem == null) {
            addItem = new AddItem();
            addItem.setAdd(true);
        }
        items.add(addItem);
        optionAdapter.setDate(items);
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * Adds two PK rows with ids 1 and 2 and no image. The id is what onActivityResult later passes
     * on with the picked picture. No add row is added in this mode.
     */
    private void initPkItems() {
        PkItem pkItem = new PkItem();
        pkItem.setTitle("选项一");
        pkItem.setUrl("");
        pkItem.setId(1);
        items.add(pkItem);
        PkItem pkItem2 = new PkItem();
        pkItem2.setTitle("选项二");
        pkItem2.setUrl("");
        pkItem2.setId(2);
        items.add(pkItem2);
        optionAdapter.setDate(items);
        optionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        // Showing the description field hides the add button. The delete button reverses this and
        // clears the text, so a hidden description is sent as an empty content value.
        addDescriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDescriptionButton.setVisibility(View.VISIBLE);
                descriptionEditText.setVisibility(View.VISIBLE);
                addDescriptionButton.setVisibility(View.GONE);
            }
        });
        delDescriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDescriptionButton.setVisibility(View.GONE);
                descriptionEditText.setVisibility(View.GONE);
                addDescriptionButton.setVisibility(View.VISIBLE);
                descriptionEditText.setText("");
            }
        });
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 map to 1 to 3 days; for example "两天" at index 1 gives days = 2.
                days = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        chooseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode(true);
            }
        });

        pkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode(false);
            }
        });
    }

    /**
     * Drops every current row, including typed options or picked images, then rebuilds the
     * defaults for the chosen mode and swaps the highlighted tab background. isChooseMode decides
     * which rows onAction checks and which type it sends.
     */
    private void switchMode(boolean choose) {
        items.clear();
        if (choose) {
            chooseTab.setBackgroundResource(R.drawable.background_ffd611_10_top);
            pkTab.setBackgroundResource(R.drawable.background_eeeeee_10_top);
            initChooseItems();
            isChooseMode=true;
        } else {
            pkTab.setBackgroundResource(R.drawable.background_ffd611_10_top);
            chooseTab.setBackgroundResource(R.drawable.background_eeeeee_10_top);
            initPkItems();
            isChooseMode=false;
        }
    }

    /**
     * Callbacks from the adapter's rows; each receives the adapter position and the item object at
     * that position.
     */
    UniversePostChooseOrPkAdapter.OnItemActionListener itemListener = new UniversePostChooseOrPkAdapter.OnItemActionListener() {
        @Override
        public void onAddImg(View view, int position, PkItem pkItem) {
            // The target row is remembered before permission is requested, because the image
            // arrives later through separate callbacks.
            currentPkItem = pkItem;
            requestStoragePermission();
        }

        @Override
        public void onAddChoose(int position, AddItem add) {
            addOptionAt(position);
        }

        @Override
        public void onDelChoose(int position, ChooseItem chooseItem) {
            // Removal is by object; position is used only for the adapter notifications.
            if (chooseItem != null) {
                items.remove(chooseItem);
                optionAdapter.setDate(items);
                optionAdapter.notifyItemRemoved(position);
                optionAdapter.notifyItemRangeChanged(position, items.size());
                // Puts the add row back once a deletion drops below the limit. For example, six
                // options with no add row become five entries whose last is a ChooseItem, so
                // addItem is appended as the sixth entry. The instanceof check prevents a second
                // add row when one is already present.
                if (items.size() < 6 && !(items.get(items.size() - 1) instanceof AddItem)) {
                    items.add(addItem);
                    optionAdapter.setDate(items);
                    optionAdapter.notifyItemInserted(items.size() - 1);
                    optionAdapter.notifyItemRangeChanged(position + 1, items.size());
                }
            }
        }
    };

    /**
     * True for the choose tab and false for the PK tab; read by onAction.
     */
    boolean isChooseMode = true;

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * The single add row used by both list-editing paths; created lazily in initChooseItems.
     */
    AddItem addItem;
    @Override
    public void onAction(View view) {
        // Collects only options with text and PK rows with an image URL. Add rows and blank rows
        // are skipped, so they never reach the request or the option counts.
        List<ChooseItem> chooseItems = new LinkedList<>();
        List<PkItem> pkItems = new LinkedList<>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ChooseItem) {
                    ChooseItem chooseItem= (ChooseItem) items.get(i);
                    if(chooseItem!=null&&!TextUtils.isEmpty(chooseItem.getTitle())){
                    chooseItems.add(chooseItem);
                    }
                } else {
                    if (items.get(i) instanceof AddItem) {

                    } else {
                        if (items.get(i) instanceof PkItem) {
                            PkItem pkItem= (PkItem) items.get(i);
                            if(pkItem!=null&&!TextUtils.isEmpty(pkItem.getUrl())){
                            pkItems.add(pkItem);
                            }
                        }
                    }
                }
            }
        }


        String title = contentEditText.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showMsg("投票标题不能为空");
            return;
        }
        String description = descriptionEditText.getText().toString();

        // Type 0 is sent for choose mode and 1 for PK mode.
        int type = 0;
        if (!isChooseMode) {
            type = 1;
        }
        String optionstr = "";
        List<File> filePaths = new LinkedList<>();
        if (isChooseMode) {
            // Needs at least two filled options. Their titles are joined with commas, so "A", "B",
            // "C" becomes "A,B,C".
            if(chooseItems!=null&&chooseItems.size()>=2){
                for (int i = 0; i < chooseItems.size(); i++) {
                    if(i==chooseItems.size()-1){
                        optionstr = optionstr + chooseItems.get(i).getTitle();
                    }else{
                        optionstr = optionstr + chooseItems.get(i).getTitle()+",";

                    }
                }
            }else{
                showMsg("选项投票不能少于两个选项");
                return;
            }

        } else {
            // Fewer than two rows with images fails with the upload-image message. Each kept row
            // also needs its content text. The texts are comma-joined like the choose options, and
            // each image is compressed with its index j and added as a File.
            if (pkItems != null&&pkItems.size()>=2) {
                for (int j = 0; j < pkItems.size(); j++) {
                    String desc=pkItems.get(j).getContent();
                    if(TextUtils.isEmpty(desc)){
                        showMsg("PK投票选项不能为空");
                        return;
                    }
                    if(j==pkItems.size()-1){
                        optionstr = optionstr + desc;
                    }else{
                        optionstr = optionstr + desc + ",";

                    }
                    if(!TextUtils.isEmpty(pkItems.get(j).getUrl())){
                        filePaths.add(new File(ImageCompressor.compressImage(pkItems.get(j).getUrl(), j)));
                    }
                }
            }else{
                showMsg("PK投票必须上传图片");
                return;
            }
        }

        // All fields are sent as strings; days comes from the spinner listener.
        Map<String, String> datas = new HashMap();
        datas.put("type", type + "");
        datas.put("option_str", optionstr);
        datas.put("title", title);
        datas.put("content", description);
        datas.put("days", days + "");
        UniverseManager.getInstance().doPostCreateTPUnicerse(getActivity(), filePaths, datas);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed in both branches, so the base class never sees it. With the soft
        // keyboard open nothing further happens; otherwise closeOpration is called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isSoftShowing()) {
                closeOpration();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The keyboard counts as showing when the visible frame ends above two thirds of the decor
     * view height. For example, a height of 1800 gives a threshold of 1200, so a visible bottom of
     * 1000 counts as showing. Any exception yields false.
     */
    @Override
    public boolean isSoftShowing() {
        try {
            //获取当屏幕内容的高度
            int screenHeight = getWindow().getDecorView().getHeight();
            //获取View可见区域的bottom
            Rect rect = new Rect();
            //DecorView即为activity的顶级view
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //选取screenHeight*2/3进行判断
            return screenHeight * 2 / 3 > rect.bottom;
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CloseEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                closeOpration();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullResultEvent pullResultEvent) {
        if (pullResultEvent != null) {
            if (pullResultEvent.isSuccess()) {
                if(currentPkItem!=null&&!TextUtils.isEmpty(pullResultEvent.getMessage())){
                    currentPkItem.setUrl(pullResultEvent.getMessage());
                    optionAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * When permission is granted, EasyPermissions calls onPermissionsGranted, which opens the
     * picker.
     */
    private void requestStoragePermission() {
        EasyPermissions.requestPermissions(this,
                "需要获取读取权限",
                PERMISSION_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so EasyPermissions can dispatch to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        openImagePicker();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When the user has refused permanently, a dialog leading to the app settings screen is
        // shown. Otherwise nothing happens, and the image button can be tapped again.
        try {
            StringBuffer buffer = new StringBuffer();
            for (String s : perms) {
                buffer.append(s);
                buffer.append("\n");
            }
            buffer.replace(buffer.length() - 2, buffer.length(), "");
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，应用无法查看相册。打开应用设置屏幕以修改应用权限")
                        .setTitle("必需权限")
                        .setPositiveButton("好")
                        .setNegativeButton("不行")
                        .build().show();
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    /**
     * The picker allows a single image; onActivityResult uses only the first path.
     */
    int maxSelectable = 1;

    /**
     * 打开相册中图片
     */
    private void openImagePicker() {
        // Offers JPEG and PNG only, with camera capture saved through the given FileProvider
        // authority, portrait orientation and no original-image option.
        Matisse.from(getActivity())
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.ellara.app.ZhiHuProvider", "yzk"))
                .maxSelectable(maxSelectable)
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoaderEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Vote duration in days, from 1 to 3, updated by the spinner listener.
     */
    int days = 1;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker return is handled. The first chosen file becomes a Uri and is
        // passed, with the current PK row's id, to CommonUtils.toMineniversePKTailorBgActivity;
        // the row's URL is set later through PullResultEvent.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            try {
                // 图片路径 List<String> mSelectedPathList
                List<String> mSelectedPathList = Matisse.obtainPathResult(data);
                if (currentPkItem != null && mSelectedPathList != null && mSelectedPathList.size() > 0) {
                    Uri mSelectedUri = getUriForFile(getActivity(), new File(mSelectedPathList.get(0)));
                    CommonUtils.toMineniversePKTailorBgActivity(getActivity(), mSelectedUri, currentPkItem.getId());
                }
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }


        }
    }

    /**
     * Returns null for a null context or file. On Android N and later it returns a content Uri
     * from FileProvider with the "com.ellara.app.download" authority, and any failure leaves the
     * result null. Older versions get a plain file Uri.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, "com.ellara.app.download", file);
            } catch (NullPointerException ex) {
                CommonUtils.getException(ex);
            } catch (Exception ex) {
            }
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
