/*
 * Renders a mixed list of poll entries in a RecyclerView. The runtime class of each list element
 * picks one of three row layouts through getItemViewType, and onCreateViewHolder inflates the
 * matching holder. Editable rows write typed text straight back into their list element through a
 * TextWatcher, so the caller reads the final values from getDaList() rather than from the views.
 * Add, delete and image taps go to the OnItemActionListener together with the bound position.
 * Because holders are recycled, each bind first detaches the watcher left over from the previous
 * element and only then attaches a new one.
 */
package com.ellara.app.universepage.adapter;

import com.bytedance.bdtracker.AddItem;
import com.bytedance.bdtracker.ChooseItem;
import com.bytedance.bdtracker.PkItem;
import com.bytedance.bdtracker.UniverseListBean;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ellara.app.R;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserDao;

import java.util.List;

public class UniversePostChooseOrPkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct from each other.
     */
    private final static int TYPE_CHOOSE = 0;
    private final static int TYPE_PK = 1;
    private final static int TYPE_ADD = 2;
    /**
     * Holds ChooseItem, AddItem and PkItem elements, and UniverseListBean after updataView. The
     * caller's list object itself is stored, so the caller's changes and the watchers' writes land
     * in the same list.
     */
    private List<Object> dataList;
    Activity activity;
    /**
     * Only swaps the reference and calls no notify method, so the caller must trigger the redraw
     * itself.
     */
    public void setDate(List<Object> dataList) {
        this.dataList = dataList;
    }

    public List<Object> getDaList() {
        return dataList;
    }


    private OnItemActionListener listener;

    public void setItemListner(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter never changes the list in response to these callbacks; inserting, removing or
     * attaching an image is up to the implementation.
     */
    public interface OnItemActionListener {


       void onAddChoose(int position, AddItem addItem);

       void onDelChoose(int position, ChooseItem chooseItem);

       void onAddImg(View showImg,int position, PkItem pkItem);

    }
    /**
     * Stays null until refreshLogUserBean reloads it from UserDao.queryUserOne.
     */
    LoginUserBean loginUser;
    public void refreshLogUserBean(){
        loginUser = UserDao.queryUserOne();
    }

    /**
     * The context argument is not stored; images are later loaded with the activity.
     */
    public UniversePostChooseOrPkAdapter(Context context, Activity activity , List<Object> dataList) {
       try {
           this.activity = activity;
           this.dataList = dataList;
       }catch (Exception e){
           CommonUtils.getException(e);
       }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each type code maps to its own layout: an option row, the add-option row or a PK row.
        switch (viewType) {
            case TYPE_CHOOSE:
                return new ChooseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_universe_post_choose, viewGroup, false));
            case TYPE_ADD:
                return new AddViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_universe_post_choose_add, viewGroup, false));
            case TYPE_PK:
                return new PkViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_universe_post_pk, viewGroup, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        try {
            // The holder class, which follows from getItemViewType, decides which cast is tried on
            // this element.
            Object object = getDaList().get(i);
            if  (viewHolder instanceof ChooseViewHolder) {
try {
    ChooseViewHolder holder = (ChooseViewHolder) viewHolder;
    // Detaching before setText matters: otherwise the setText below would fire the old watcher and
    // copy this row's title into the ChooseItem the holder showed before, and watchers would pile
    // up on the EditText.
    if (holder.nameWatcher != null) {
        holder.nameEdit.removeTextChangedListener(holder.nameWatcher);
    }
    final ChooseItem chooseItem = (ChooseItem) object;
if (chooseItem == null){
    return;
}
  // A null or empty title clears the field explicitly, so a recycled EditText does not keep the
  // previous row's text.
  if  (!TextUtils.isEmpty(chooseItem.getTitle())){
      holder.nameEdit.setText(chooseItem.getTitle());
  }else {
      holder.nameEdit.setText("");
  }
    // Options are numbered from 1 in the hint: position 0 shows 投票选项1 and position 2 shows 投票选项3.
    holder.nameEdit.setHint("投票选项" + (i + 1)+ "  " + "最多20个字");
    // The first two options cannot be deleted
    if (i > 1){
        holder.deleteLayout.setVisibility(View.VISIBLE);
    }else {
        holder.deleteLayout.setVisibility(View.GONE);
    }


   final    ChooseViewHolder finalHolder = holder;
    // The watcher is attached after setText, so the initial fill writes nothing back. Each later
    // edit copies the whole current text into the title. The reference is kept in nameWatcher so
    // the next bind can remove it.
    holder.nameEdit.addTextChangedListener(holder.nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if  (s == null){
                return;
            }
            chooseItem.setTitle(finalHolder.nameEdit.getText().toString());
        }
    });

    // Passes the position and item captured at bind time; removal itself is up to the listener.
    holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if  (listener != null){
                listener.onDelChoose(i,chooseItem);
            }
        }
    });
}catch (Exception e){
    CommonUtils.getException(e);
}

            }else           if (viewHolder instanceof AddViewHolder) {
                try {
                    AddViewHolder holder = (AddViewHolder) viewHolder;
                    // When isAdd() is false, the add control is hidden. A null element leaves the
                    // visibility as the recycled view last had it.
                    AddItem addItem = (AddItem) object;
                    if (addItem != null) {
                        holder.addView.setVisibility(addItem.isAdd() ? View.VISIBLE : View.GONE);
                    }

                    holder.addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if  (listener != null){
                                listener.onAddChoose(i,addItem);
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else        if (viewHolder instanceof PkViewHolder) {
                try {
                    PkViewHolder holder = (PkViewHolder) viewHolder;
                    // Same detach-before-setText step as the option row, applied to the content
                    // field.
                    if (holder.contentWatcher != null) {
                        holder.contentView.removeTextChangedListener(holder.contentWatcher);
                    }
                    final   PkItem pkItem = (PkItem) object;
                    if  (pkItem == null){

                        return;
                    }

                    // Both the title and the subtitle show the PkItem title; only the content
                    // field is editable.
                    CommonUtils.setTextViewSize(holder.titleView);
                    holder.titleView.setText(pkItem.getTitle());
                    holder.subtitleView.setText(pkItem.getTitle());
                    if  (!TextUtils.isEmpty(pkItem.getContent())){
                        holder.contentView.setText(pkItem.getContent());
                    }else {
                        holder.contentView.setText("");
                    }
                    // Uses the same numbered hint format as the option rows.
                    holder.contentView.setHint("投票选项" + (i + 1)+ "  " + "最多20个字");

                    final    PkViewHolder finalHolder = holder;
                    // Copies each edit of the content field into pkItem's content; the reference
                    // is kept in contentWatcher for removal on the next bind.
                    holder.contentView.addTextChangedListener(holder.contentWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if  (s == null){
                                return;
                            }
                            pkItem.setContent(finalHolder.contentView.getText().toString());
                        }
                    });

                    // The tapped ImageView is passed along so the listener can show the picked
                    // image in it.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if  (listener != null){
                                listener.onAddImg(v,i,pkItem);
                            }
                        }
                    });
                    // A load starts only when the item has a URL.
                    if  (!TextUtils.isEmpty(pkItem.getUrl())){
                        getUniversBitmap(activity,holder.imageView,pkItem.getUrl(),0);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){

        }
    }




    /**
     * Checks ChooseItem, then AddItem, then PkItem. Any other class, such as a UniverseListBean
     * placed by updataView, maps to TYPE_CHOOSE.
     */
    @Override
    public int getItemViewType(int position) {
        if (getDaList().get(position) instanceof ChooseItem) {
            return TYPE_CHOOSE;
        } else if (getDaList().get(position) instanceof AddItem) {
            return TYPE_ADD;
        } else if (getDaList().get(position) instanceof PkItem) {
            return TYPE_PK;
        }
        return TYPE_CHOOSE;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return getDaList() == null ? 0 : getDaList().size();
    }

    /**
     * The payload is 0 when isVisible is set; otherwise it is 1 when isPraise is set and 2 when it
     * is not. For example, isVisible=false with isPraise=true gives payload 1.
     */
    public void updataView(int currentItem, RecyclerView listView, UniverseListBean bean, boolean isVisible, boolean isPraise) {
        try {
            if  (activity == null){
                return;
            }
            // notifyItemChanged only schedules a rebind, so the element replaced on the next line
            // is already in place when the rebind runs. Only the two-argument onBindViewHolder is
            // overridden, so the row is fully rebound whatever the payload.
            notifyItemChanged(currentItem, isVisible ? 0 : (isPraise ? 1 : 2));
            getDaList().set(currentItem,bean);

        } catch (Exception e) {
            try {
                CommonUtils.getException(e);
            }catch (Exception ex){
                CommonUtils.getException(ex);
            }
        }

    }




    /**
     * Holder for an editable option row. It keeps its current watcher so that a rebind can detach
     * it.
     */
    private class ChooseViewHolder extends RecyclerView.ViewHolder {
        LinearLayout deleteLayout;
        EditText nameEdit;
        TextWatcher nameWatcher;


        public ChooseViewHolder(View view) {
            super(view);
            try {
                deleteLayout = (LinearLayout) view.findViewById(R.id.ll_del);
                nameEdit = (EditText) view.findViewById(R.id.et_name);
                view.setTag(R.id.Tag_RECOMMEND, view);


            } catch (Exception e) {
               CommonUtils.getException(e);
            }
        }

    }

    private class AddViewHolder extends RecyclerView.ViewHolder {
        TextView addView;

        public AddViewHolder(View view) {
            super(view);
            addView = (TextView) view.findViewById(R.id.tv_add);
            view.setTag(R.id.Tag_AD, view) ;
        }
    }

    private class PkViewHolder extends RecyclerView.ViewHolder {
        TextView titleView,subtitleView;
        EditText contentView;
        TextWatcher contentWatcher;
        ImageView imageView;
        public PkViewHolder(View view) {
            super(view);
            titleView=(TextView) view.findViewById(R.id.tv_one);
            contentView=(EditText) view.findViewById(R.id.et_content);
            subtitleView=(TextView) view.findViewById(R.id.tv_two);
            imageView=(ImageView) view.findViewById(R.id.iv_show);

            view.setTag(R.id.Tag_AD2, view) ;
        }
    }






    /**
     * Loads the image into the view center-cropped and decoded as RGB_565, which uses 2 bytes per
     * pixel instead of 4. It caches the transformed resource on disk and fades it in with
     * anim_img_show_in. If an OutOfMemoryError occurs while the request is set up, it is swallowed
     * and the view stays as it was.
     */
    public  static void getUniversBitmap(Context activity, ImageView imageView, String url,int placeHolder){
        try {
            ImageLoader.with(activity).asDrawable()
                    .load(url)
                    .transform(new CenterCrop()).format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.RESOURCE)  .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in)).into(imageView);
        }catch (Exception e){
            CommonUtils.getException(e);
        }catch (OutOfMemoryError e){

        }
    }



}
