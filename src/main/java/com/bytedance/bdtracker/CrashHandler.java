/*
 * Installs itself as the process-wide default uncaught-exception handler and decides for each
 * crash whether to hand it on or to close the shown screen and end the process itself. init saves
 * whatever handler was installed before replacing it. That saved handler receives every crash the
 * ignore list does not match. Objects come only from instance(), because the constructor is
 * private.
 */
package com.bytedance.bdtracker;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.os.TransactionTooLargeException;

import com.ellara.app.BaseYZKApplication;

import java.net.SocketTimeoutException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler sInstance;

    /**
     * Handler that was in place when init ran. If it is null, every crash takes the
     * finish-and-exit path rather than being delegated.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Application application;

    private CrashHandler() {
    }

    /**
     * The previous default is read before this object replaces it. Swapping the two lines would
     * store this object as its own delegate, so delegation would call back into itself.
     */
    public void init(Application application) {
        this.application = application;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashHandler instance() {
        if (null == sInstance) sInstance = new CrashHandler();
        return sInstance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Ignorable crashes, or any crash when no earlier handler exists, finish the shown
            // activity and open another screen instead. With no shown activity, or when the crash
            // happened on the main thread (whose looper has stopped), the process exits with status 0.
            if (isIgnorableException(ex) || null == defaultHandler) {
                if (null != BaseYZKApplication.getInstance().getShowActivity()) {
                    BaseYZKApplication.getInstance().getShowActivity().finish();
                    CommonUtils.toSpActivityActivity(BaseYZKApplication.getInstance().getShowActivity(), false);
                    if (thread == Looper.getMainLooper().getThread()) {
                        System.exit(0);
                    }
                }else{
                    System.exit(0);
                }
            } else {
                // Crashes the list does not match go to the saved handler, which keeps its
                // reporting and termination behavior.
                defaultHandler.uncaughtException(thread, ex);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Matches by type with instanceof, so subclasses also count, and by substrings of toString(),
     * which includes the class name and message. On API 23 and below the list is wider and
     * includes any IllegalStateException or IllegalArgumentException. Above API 23, only
     * out-of-memory errors, oversized binder transactions and a few message fragments match. A
     * null throwable is never ignorable.
     */
    private boolean isIgnorableException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT <= 23) {
            return (ex instanceof SocketTimeoutException
                    || ex instanceof OutOfMemoryError
                    || ex instanceof TransactionTooLargeException
                    || ex instanceof IllegalStateException
                    || ex instanceof ClassNotFoundException
                    || ex instanceof UnsatisfiedLinkError
                    || ex instanceof IllegalArgumentException
                    || ex.toString().contains("Could not read input channel file descriptors from parcel")
                    || ex.toString().contains("MeizuTestReceiver")
                    || ex.toString().contains("TransactionTooLargeException")
                    || ex.toString().contains("com.bumptech.glide.load")
                    || ex.toString().contains("ssl_session == null")
                    || ex.toString().contains("Adding window failed")
                    || ex.toString().contains("createWindowSurface failed EGL_BAD_ALLOC")
                    || ex.toString().contains("ViewPostImeInputStage.processPointerEven")
                    || ex.toString().contains("android.view.ViewRootImpl$ViewPostImeInputStage.onProcess")
                    || ex.toString().contains("Surface was already locked"));
        } else {
            return (ex instanceof OutOfMemoryError
                    || ex.toString().contains("ViewPostImeInputStage.processPointerEven")
                    || ex.toString().contains("ssl_session == null")
                    || ex.toString().contains("com.bumptech.glide.load")
                    || ex.toString().contains("android.view.ViewRootImpl$ViewPostImeInputStage.onProcess")
                    || ex instanceof TransactionTooLargeException);
        }
    }
}
