/*
 * Works in two halves: requestPermissions asks the system, either directly or through a dialog,
 * and the activity must pass its own onRequestPermissionsResult call here with a receiver. The
 * result is split per permission, the callbacks run, and only a request that was granted in full
 * triggers the annotated methods.
 */
package com.zenterix.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: check, ask (after a rationale dialog where Android advises one), and route
 * the answer to the PermissionCallbacks of the receiver and, when all were granted, to its
 * methods marked {@link AfterPermissionGranted} with the request code.
 */
public class EasyPermissions {

    /**
     * Optional for the receiver; these run only if the receiver implements it, and each one gets a
     * non-empty list.
     */
    public interface PermissionCallbacks {
        void onPermissionsGranted(List<String> perms);

        void onPermissionsDenied(List<String> perms);
    }

    /**
     * True for an empty perms array; stops at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param negativeListener runs when the user declines in the rationale dialog
     * @param showRationale    show the rationale even where Android does not advise it
     */
    public static void requestPermissions(final Activity activity, String rationale, int positiveButton, int negativeButton,
                                          DialogInterface.OnClickListener negativeListener, final int requestCode,
                                          boolean showRationale, final String... perms) {
        // The dialog shows if the caller forces it or if Android advises it for any one of the
        // permissions.
        boolean advised = showRationale;
        for (String perm : perms) {
            advised |= activity.shouldShowRequestPermissionRationale(perm);
        }
        if (!advised) {
            activity.requestPermissions(perms, requestCode);
            return;
        }
        // The dialog can't be cancelled, so the user must press a button; only the positive button
        // goes on to the system request.
        new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.requestPermissions(perms, requestCode);
                    }
                })
                .setNegativeButton(negativeButton, negativeListener).show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults pairs with permissions by index; an empty permissions array leaves both
        // lists empty, so nothing is called.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (receiver instanceof PermissionCallbacks) {
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(denied);
            }
        }
        // Runs only when nothing was denied: two granted and none denied runs the methods, but one
        // of each runs none.
        if (denied.isEmpty() && !granted.isEmpty()) {
            // getDeclaredMethods sees only the receiver's own class and no inherited methods;
            // every matching method with no parameters is called.
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
                    try {
                        // Lets private annotated methods be called.
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // An exception thrown inside an annotated method comes back unchecked,
                        // wrapped in the InvocationTargetException.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
