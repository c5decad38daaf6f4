/*
 * Async bridge call that opens the system content picker for images and answers later. pick keeps
 * the caller's result. onActivityResult resolves it with the URI string or the shared error once
 * the activity result reaches it.
 */
package com.priberix.partner.framework.page.web.dmweb.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priberix.bridge.IBridgeCallback;
import com.priberix.bridge.injector.BridgeClass;
import com.priberix.bridge.injector.BridgeMethod;

/** imagePicker.pick: the user picks an image from the album; the answer is its content URI. */
@BridgeClass(name = "imagePicker")
public class ImagePickerModel extends AuthInjectModel {
    public static final int REQUEST_PICK_IMAGE = 0x1E1;
    private final transient Context context;
    /**
     * Holds only the latest pick's result; a second pick before an answer replaces the first.
     */
    private transient IBridgeCallback.IResult pending;

    public ImagePickerModel(Context context) {
        this.context = context;
    }

    @BridgeMethod(isAsync = true)
    public void pick(String data, IBridgeCallback.IResult result) {
        // startActivityForResult needs an Activity, so any other context fails the call at once.
        if (!(context instanceof Activity)) {
            failed(result, AuthConstants.RESULT_ERROR_CODE, AuthConstants.RESULT_ERROR_MESSAGE);
            return;
        }
        pending = result;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || pending == null) {
            return;
        }
        // Cleared before answering, so a repeated or late result for this request code is ignored.
        IBridgeCallback.IResult result = pending;
        pending = null;
        // A cancelled pick, or one with no URI, answers with the error code rather than an empty
        // success.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            success(result, data.getData().toString());
        } else {
            failed(result, AuthConstants.RESULT_ERROR_CODE, AuthConstants.RESULT_ERROR_MESSAGE);
        }
    }
}
