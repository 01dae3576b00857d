/*
 * Relays each delivered message to a MsgListener that is reachable only through a weak reference.
 * The caller must keep its own strong reference to the listener; once the listener is collected,
 * later messages are dropped.
 */
package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/*
    WeakHandler 通过弱引用持有MsgListener，收到消息后转发给它处理；如果创建WeakHandler时，没有指定Looper，那么就会使用当前线程的Looper
*/
public class WeakHandler extends Handler{
    private final WeakReference<MsgListener> listener;
    /**
     * 构造函数，创建新的WeakHandler,并使他关联到当前的线程的消息队列
     * @param listener
     */
    public WeakHandler(MsgListener listener) {
        // The no-argument Handler constructor needs a Looper on the calling thread and throws
        // otherwise.
        super();
        this.listener = new WeakReference<MsgListener>(listener);
    }

    public WeakHandler(Looper looper, MsgListener listener) {
        super(looper);     //使用父类的这个构造函数，并且指定handler的使用的线程；
        this.listener = new WeakReference<MsgListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {        //收到消息之后转发给listener处理
        final MsgListener _listener = listener.get();
        // Messages that arrive after the listener has been collected are discarded without any
        // signal.
        if(_listener != null && msg!= null){
            _listener.handleMsg(msg);           //这里面跳转到MsgListener里面的handleMsg方法
        }
    }

    public interface MsgListener{
        void handleMsg(Message msg);
    }
}
