/*
 * Base fragment whose Handler passes every message to the subclass's handleMessage3, and which
 * clears Glide's memory cache through the host activity when the system reports low memory.
 */
package com.ellara.app.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.CommonUtils;

public abstract class BaseFragment extends Fragment {
    private Handler defaultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMessage3(msg);
        }
    };
    protected abstract void  handleMessage3(Message msg);

    public Handler getDefaultHandler() {
        return defaultHandler;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            Glide.get(getActivity()).clearMemory();
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
}
