/*
 * Checks runtime permissions, asks for missing ones through PermissionRequester, and turns the
 * system's answer into lists of granted and denied permissions. A host forwards its
 * onRequestPermissionsResult here, passing itself as a receiver. Receivers that implement
 * PermissionCallbacks hear both lists. When the whole request was granted, any receiver's methods
 * tagged with the request code run by reflection. A request whose permissions are already held
 * skips the system and goes straight down the same result path.
 */
package com.ellara.app.mainpage.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.bytedance.bdtracker.PermissionRequestCode;
import com.bytedance.bdtracker.PermissionRequester;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: check, request (with a rationale dialog when the system asks for one) and
 * hand the result to the callbacks and to the methods annotated with its request code.
 */
public class EasyPermissions {

    private static final String TAG = "EasyPermissions";

    /**
     * Extends the framework result callback, so a host implementing it already has the
     * onRequestPermissionsResult it forwards from.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public interface RationaleCallback {

        void onRationaleAccepted(int requestCode);

        void onRationaleDenied(int requestCode);
    }

    public static boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        // Before M every permission is granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Checked only on M and above; below that the result is true even for a null context.
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        // Stops at the first missing permission. With no permissions at all, the result is true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(@NonNull Activity host, @NonNull String rationale, int requestCode, @NonNull String... perms) {
        if (hasPermissions(host, perms)) {
            // The host gets the same callbacks and annotated-method runs as after a real grant,
            // synchronously inside this call.
            notifyAlreadyHasPermissions(host, requestCode, perms);
            return;
        }
        // Otherwise the request goes to PermissionRequester, with the rationale and the OK and
        // Cancel labels.
        PermissionRequester.newInstance(host).requestPermissions(rationale, host.getString(android.R.string.ok),
                host.getString(android.R.string.cancel), -1, requestCode, perms);
    }

    /**
     * Splits the result into granted and denied, reports both to every PermissionCallbacks
     * receiver and, when all were granted, runs the receivers' methods annotated with requestCode.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults,
                                                  @NonNull Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            // A permission without a matching result counts as denied. For example, permissions
            // [CAMERA, RECORD_AUDIO] with results [GRANTED] give granted [CAMERA] and denied
            // [RECORD_AUDIO].
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }
        // An empty result, with both lists empty, calls nothing. A receiver that is not
        // PermissionCallbacks can still have its annotated methods run.
        for (Object object : receivers) {
            if (object instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
                }
            }
            // Annotated methods need every requested permission granted, so in the example above
            // they do not run.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(object, requestCode);
            }
        }
    }

    /**
     * Both overloads differ only in how PermissionRequester is built for the host.
     */
    public static boolean somePermissionPermanentlyDenied(@NonNull Activity host, @NonNull List<String> deniedPermissions) {
        return PermissionRequester.newInstance(host).somePermissionPermanentlyDenied(deniedPermissions);
    }

    public static boolean somePermissionPermanentlyDenied(@NonNull Fragment host, @NonNull List<String> deniedPermissions) {
        return PermissionRequester.newInstance(host).somePermissionPermanentlyDenied(deniedPermissions);
    }

    private static void notifyAlreadyHasPermissions(Object object, int requestCode, String[] perms) {
        // Builds an all-granted result the same length as perms and replays it through
        // onRequestPermissionsResult.
        int[] grantResults = new int[perms.length];
        for (int i = 0; i < perms.length; i++) {
            grantResults[i] = PackageManager.PERMISSION_GRANTED;
        }
        onRequestPermissionsResult(requestCode, perms, grantResults, object);
    }

    /**
     * Runs the no-argument methods of the receiver (and of its own superclasses) annotated with
     * AfterPermissionGranted or PermissionRequestCode for this request code.
     */
    private static void runAnnotatedMethods(@NonNull Object object, int requestCode) {
        Class<?> clazz = object.getClass();
        // Walks from the receiver's class up through its superclasses and stops at the first
        // framework class, so methods declared on the app's own base classes run too.
        while (clazz != null && !isFrameworkClass(clazz)) {
            for (Method method : clazz.getDeclaredMethods()) {
                Integer code = null;
                // AfterPermissionGranted wins when a method carries both annotations.
                AfterPermissionGranted granted = method.getAnnotation(AfterPermissionGranted.class);
                if (granted != null) {
                    code = granted.value();
                } else {
                    PermissionRequestCode requestCodeTag = method.getAnnotation(PermissionRequestCode.class);
                    if (requestCodeTag != null) {
                        code = requestCodeTag.value();
                    }
                }
                if (code == null || code != requestCode) {
                    continue;
                }
                // A matching method with parameters aborts the walk with an exception, since it
                // cannot be invoked without arguments.
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("Cannot execute method " + method.getName() + " because it is non-void method and/or has input parameters.");
                }
                try {
                    // getDeclaredMethods includes private methods, so access is opened before
                    // invoking.
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                    method.invoke(object);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "runDefaultMethod:IllegalAccessException", e);
                } catch (InvocationTargetException e) {
                    // An exception thrown by the method itself is logged, not rethrown, and the
                    // walk goes on with the next method.
                    Log.e(TAG, "runDefaultMethod:InvocationTargetException", e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        // Tests the class name's prefix. Support-library classes are also under android., so an
        // AppCompatActivity subclass stops the walk at AppCompatActivity.
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}
