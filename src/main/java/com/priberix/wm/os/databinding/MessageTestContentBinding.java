/*
 * Binds the message_test_content layout, a LinearLayout root with one Button exposed as
 * testButton. Both inflate overloads end in bind, which finds the button by id and throws if it is
 * absent.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class MessageTestContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button testButton;

  private MessageTestContentBinding(@NonNull LinearLayout rootView,
      @NonNull Button testButton) {
    this.rootView = rootView;
    this.testButton = testButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTestContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageTestContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned for bind; the parent, if any,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.message_test_content, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageTestContentBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view the labelled block has one exit: a null test_button leads
    // straight to the NullPointerException naming test_button.
    missingId: {
      id = R.id.test_button;
      Button testButton = rootView.findViewById(id);
      if (testButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new MessageTestContentBinding((LinearLayout) rootView, testButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
