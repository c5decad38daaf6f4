/*
 * Sets up a toolbar found inside a given parent view. It gets a minimum height from
 * UITool.dipToPx(activity, 50), a navigation button that calls the activity's onBackPressed, and
 * text in the menu_item text view. The two-argument init puts tbTitle into the menu text and
 * leaves the toolbar title alone. The three-argument init also sets the toolbar title and takes
 * the menu text separately.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zenterix.tools.UITool;
import com.zenterix.wms.rf.R;

public class ToolbarHolder {

    private View parent;

    public ToolbarHolder(View v) {
        this.parent = v;
    }

    public void init(final Activity activity, String tbTitle) {
        // The parent view must contain views with ids toolbar and menu_item; otherwise
        // findViewById returns null and the calls below would fail.
        Toolbar toolbar = parent.findViewById(R.id.toolbar);
        toolbar.setMinimumHeight(UITool.dipToPx(activity, 50));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is captured by the listener, so the back action always targets the
                // activity passed to this call.
                activity.onBackPressed();
            }
        });
        TextView tvMenu = parent.findViewById(R.id.menu_item);
        tvMenu.setText(tbTitle);
    }

    /**
     * @param activity
     * @param tbTitle toolbar 标题
     * @param title menu_item 文字
     */
    public void init(final Activity activity, String tbTitle, String title) {
        // The same parent-view requirement applies here: both the toolbar and menu_item ids must
        // exist.
        Toolbar toolbar = parent.findViewById(R.id.toolbar);
        toolbar.setTitle(tbTitle);
        toolbar.setMinimumHeight(UITool.dipToPx(activity, 50));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        TextView tvMenu = parent.findViewById(R.id.menu_item);
        tvMenu.setText(title);
    }
}
