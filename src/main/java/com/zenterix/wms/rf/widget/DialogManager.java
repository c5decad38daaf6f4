/*
 * Static factories for the app's choice dialogs and popup windows. Each inflates a layout, sizes
 * the window from the item count with a cap, wires a RecyclerView adapter and returns the window.
 * A pick reaches the caller's listener before the window is dismissed. showBottonDialog shows its
 * dialog itself, while every PopupWindow factory returns its window unshown, so the caller must
 * show it. The FinishPage variant of getChoosePopup shares a flag among its listeners, so
 * lis.finish runs once on cancel, Back or an unflagged dismissal, but not after a pick or an
 * outside touch.
 */
package com.zenterix.wms.rf.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.tools.UITool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.TypeDialogAdapter;
import com.zenterix.wms.rf.sortingcenter.bean.ShelfModel;

import java.util.ArrayList;
import java.util.List;

public class DialogManager
{

    /**
     * Opens a full-width dialog at the bottom of the screen and returns it already showing.
     * Tapping a row or cancel closes it, and so does touching outside.
     */
    public static Dialog showBottonDialog(Context context, @NonNull List<IBottom> dataList, AdapterView.OnItemClickListener linstener)
    {
        View dialogView = UITool.inflate(context, R.layout.max_dialog_bottom_ios, null);
        final Dialog dialog = new Dialog(context, R.style.transparentDialog);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // Each row takes 41dp and the rest of the dialog 48dp, and the height is capped at 60% of
        // the screen. For example, 5 items need 5*41+48 = 253dp, which is converted to pixels
        // before it is compared with the cap.
        int height = UITool.dipToPx(context, dataList.size() * 41 + 48);
        int screenHeight = (int) (UITool.getScreenHeight(context) * 0.6d);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.height = height >= screenHeight ? screenHeight : height;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);

        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_dialog_bottom_ios);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new BottomDialogAdapter(context, dataList, new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The caller's listener runs first, so it handles the pick while the dialog is
                // still open.
                linstener.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        }));

        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Builds a focusable popup exactly as wide as anchor, so anchor must already be laid out.
     * Height is 49dp plus 41dp per item, capped at 254dp: 3 items give 172dp, and 5 or more give
     * the cap.
     */
    public static PopupWindow getChoosePopup(Context context, View anchor, List<? extends IBottom> list, final AdapterView.OnItemClickListener linstener)
    {
        int height = UITool.dipToPx(context, 49 + list.size() * 41);
        int screenHeight = UITool.dipToPx(context, 254);
        height = height >= screenHeight ? screenHeight : height;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.max_layout_popup_choose, null);
        final PopupWindow popupWindow = new PopupWindow(dialogView, anchor.getWidth(), height, true);

        RecyclerView recycler = (RecyclerView) dialogView.findViewById(R.id.recycler_popup_choose_layout);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(new BottomDialogAdapter(context, list, new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                linstener.onItemClick(parent, view, position, id);
                popupWindow.dismiss();
            }
        }));
        // Unlike getChooseWHPopup and the FinishPage variant, this popup sets no background
        // drawable.
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * Receives the chosen item itself, not a position, because the list on screen may be a
     * filtered subset.
     */
    public interface OnWMChoosed {
        void choose(IBottom wmModel);
    }

    /**
     * Same sizing as getChoosePopup, plus a search box that narrows the rows as the user types.
     * The height stays as computed for the full list.
     */
    public static PopupWindow getChooseWHPopup(Context context, View anchor, List<? extends IBottom> list, final OnWMChoosed linstener)
    {
        int height = UITool.dipToPx(context, 49 + list.size() * 41);
        int screenHeight = UITool.dipToPx(context, 254);
        height = height >= screenHeight ? screenHeight : height;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_popup_choose_wh, null);
        final PopupWindow popupWindow = new PopupWindow(dialogView, anchor.getWidth(), height, true);
        // datas is a separate copy given to the adapter. Filtering rewrites it in place while list
        // stays the full source, so clearing the search brings back every item.
        final List<IBottom> datas = new ArrayList<>(list);
        RecyclerView recycler = (RecyclerView) dialogView.findViewById(R.id.recycler_popup_choose_layout);
        EditText editText = (EditText) dialogView.findViewById(R.id.et_search_popup_chose_layout);

        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(context));
        final BottomDialogAdapter adapter = new BottomDialogAdapter(context, datas, new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The item is looked up in the filtered datas, so the position matches the rows on
                // screen. If the search leaves one match, position 0 is that match.
                linstener.choose(datas.get(position));
                popupWindow.dismiss();
            }
        });
        recycler.setAdapter(adapter);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Clearing, refilling and notifying must happen together because the adapter reads
                // datas directly. Without the notify, the rows would be out of step with the list.
                datas.clear();
                datas.addAll(filterWMItems(s.toString()));
                adapter.notifyDataSetChanged();
            }

            // Keeps names that contain the keyword as a case-sensitive substring. An empty or null
            // keyword returns the full list unchanged.
            private List<? extends IBottom> filterWMItems(String keyWord) {
                if(TextUtils.isEmpty(keyWord))
                    return list;

                List<IBottom> result = new ArrayList<>();
                for (IBottom bottom : list) {
                    if(bottom.getName().contains(keyWord))
                        result.add(bottom);
                }
                return result;
            }
        });
        return popupWindow;
    }

    /**
     * Lists ShelfModel rows through TypeDialogAdapter at 41dp per row plus 88dp, capped at 336dp:
     * 6 rows give 334dp and 7 reach the cap. With single set, a row selection closes the popup.
     * Otherwise selections only update tvSelected until confirm is pressed.
     */
    public static PopupWindow showLocationPopup(Context context, View anchor, List<ShelfModel> data, final TypeDialogAdapter.Callback linstener, boolean single)
    {
        int height = UITool.dipToPx(context, 80 + 8 + data.size() * 41);
        int screenHeight = UITool.dipToPx(context, 336);
        height = height >= screenHeight ? screenHeight : height;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.max_layout_popup_location, null);
        final PopupWindow popupWindow = new PopupWindow(dialogView, anchor.getWidth(), height, true);
        TextView tvSelected = (TextView) dialogView.findViewById(R.id.tv_selected);
        RecyclerView recycler = (RecyclerView) dialogView.findViewById(R.id.recycler_popup_choose_layout);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        TypeDialogAdapter adapter = new TypeDialogAdapter(context, data, new TypeDialogAdapter.Callback()
        {
            @Override
            public void setSelected(String text, String type) {
                tvSelected.setText(text);
                if(single)
                    popupWindow.dismiss();
            }

            @Override
            public void all() {
                // The all choice reports the fixed label 全部 together with an empty type.
                linstener.setSelected("全部", "");
                popupWindow.dismiss();
            }

            @Override
            public void click(String text, String type) {
                linstener.setSelected(text, type);
                popupWindow.dismiss();
            }
        }, single);
        recycler.setAdapter(adapter);
        View cancel = dialogView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Confirm does nothing while the adapter's selection is empty, so the popup stays
                // open until a row is picked or cancel is pressed.
                String selected = adapter.getSelected();
                if(!TextUtils.isEmpty(selected)) {
                    linstener.setSelected(selected, adapter.getSelectedId());
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * Callback used only by the FinishPage overload of getChoosePopup.
     */
    public interface FinishPage {
        void finish();
    }

    /**
     * Same list and sizing as the first getChoosePopup, plus lis.finish on cancel, on Back, or on
     * any dismissal that was neither a pick nor an outside touch.
     */
    public static PopupWindow getChoosePopup(final Context context, View anchor, List<? extends IBottom> list, final AdapterView.OnItemClickListener linstener, final FinishPage lis)
    {
        int height = UITool.dipToPx(context, 49 + list.size() * 41);
        int screenHeight = UITool.dipToPx(context, 254);
        height = height >= screenHeight ? screenHeight : height;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.max_layout_popup_choose, null);
        final PopupWindow popupWindow = new PopupWindow(dialogView, anchor.getWidth(), height, true);
        // An empty background drawable is set so that the popup window itself handles outside
        // touches and Back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The one-element array lets the inner listeners share a flag that is never reset. Once it
        // is true, onDismiss skips finish, which stops a second finish after cancel or Back.
        final boolean[] handled = new boolean[1];
        RecyclerView recycler = (RecyclerView) dialogView.findViewById(R.id.recycler_popup_choose_layout);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handled[0] = true;
                popupWindow.dismiss();
                // finish runs after dismiss. The flag was set first, so onDismiss does not call
                // finish again.
                lis.finish();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(new BottomDialogAdapter(context, list, new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                linstener.onItemClick(parent, view, position, id);
                // A pick marks the dismissal as handled, so the page is not finished after an item
                // is chosen.
                handled[0] = true;
                popupWindow.dismiss();
            }
        }));
        popupWindow.setFocusable(true);//取得焦点
        popupWindow.setOutsideTouchable(true);
        // A touch outside only dismisses, as before.
        popupWindow.setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A touch counts as outside if it is ACTION_OUTSIDE, or a DOWN whose coordinates
                // fall outside the content bounds, such as y = -5 or x equal to the width.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE || (event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight())))
                    handled[0] = true;
                // Returning false passes the touch on to the popup window, which performs the
                // dismissal.
                return false;
            }
        });
        // The popup window itself takes Back and only dismisses, so that dismissal calls
        // lis.finish here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // The flag is never cleared. Once any flagged dismissal has happened, a later
                // showing of the same popup never finishes through this path.
                if (!handled[0])
                    lis.finish();
            }
        });
        // When the content view receives Back, it is dismissed and finished here and consumed by
        // returning true. Other keys pass through.
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event){
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    handled[0] = true;
                    popupWindow.dismiss();
                    lis.finish();
                    return true;
                }
                return false;
            }
        });
        return popupWindow;
    }

    /**
     * Full-screen, focusable popup whose close icon and finish button both only dismiss it. It is
     * returned unshown.
     */
    public static PopupWindow getForcePopup(Context context)
    {
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_popup_force, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        View.OnClickListener cancelListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        };
        popupView.findViewById(R.id.ibtn_close_force_item).setOnClickListener(cancelListener);
        popupView.findViewById(R.id.btn_finish_force_popup).setOnClickListener(cancelListener);
        return popupWindow;
    }

    /**
     * Same pattern as getForcePopup, using the remark layout with its own close and finish button
     * ids.
     */
    public static PopupWindow getRemarkPopup(Context context)
    {
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_popup_remark, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .MATCH_PARENT, true);
        View.OnClickListener cancelListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        };
        popupView.findViewById(R.id.ibtn_close_remark_item).setOnClickListener(cancelListener);
        popupView.findViewById(R.id.btn_finish_remark_popup).setOnClickListener(cancelListener);
        return popupWindow;
    }

    /**
     * Full-screen, focusable popup with no listeners wired, so any closing buttons in its layout
     * must be hooked up by the caller.
     */
    public static PopupWindow getWeightPopup(final Context context)
    {
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_popup_weight, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        return popupWindow;
    }
}
