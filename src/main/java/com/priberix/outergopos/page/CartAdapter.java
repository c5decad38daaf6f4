/*
 * Binds each cart row's name, count and total to the list and wires + and - to that row. A press
 * changes the Ware in place, removes it when its count reaches zero, and asks the cart page to
 * check out again, whose answer rebuilds the rows and refreshes the list.
 */
package com.priberix.outergopos.page;

import android.widget.TextView;

import com.priberix.outergopos.R;
import com.priberix.outergopos.adapter.QuickAdapter;
import com.priberix.outergopos.bean.pay.Ware;
import com.priberix.outergopos.view.MoneyView;

import java.util.List;

/** The cart's rows: name, count and row total; + and - change the count and ask the cart service again. */
class CartAdapter extends QuickAdapter<Ware> {
    private final CartPage page;

    CartAdapter(CartPage page, List<Ware> wares) {
        super(R.layout.item_outergo_cart_ware, wares);
        this.page = page;
    }

    @Override
    public void convert(VH holder, Ware ware, int position) {
        ((TextView) holder.getView(R.id.tv_cart_ware_name)).setText(ware.getWareName());
        ((TextView) holder.getView(R.id.tv_cart_ware_count)).setText(String.valueOf(ware.getCount()));
        ((MoneyView) holder.getView(R.id.tv_cart_ware_price)).setPrice(ware.getPrice());
        // Each lambda captures this row's Ware, so a press changes that object even if positions
        // have shifted since binding.
        holder.getView(R.id.tv_cart_ware_add).setOnClickListener(v -> changeCount(ware, 1));
        holder.getView(R.id.tv_cart_ware_reduce).setOnClickListener(v -> changeCount(ware, -1));
    }

    /**
     * Does not refresh the list itself; the refresh comes when the checkout answer calls
     * cartAdapterNotify, so until then the list shows the old count.
     */
    private void changeCount(Ware ware, int by) {
        ware.setCount(ware.getCount() + by);
        // Zero or below removes the row, e.g. count 1 minus 1 gives 0 and the row leaves the
        // adapter's data before the request is sent.
        if (ware.getCount() <= 0) {
            data.remove(ware);
        }
        page.checkOut();
    }
}
