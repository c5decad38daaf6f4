/*
 * Watches LoginPage's phone field. Only afterTextChanged acts, so the other two callbacks stay
 * empty.
 */
package com.priberix.outergopos.page;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The login phone field: its clear button shows while it holds text. */
class PhoneTextWatcher implements TextWatcher {
    private final LoginPage page;

    PhoneTextWatcher(LoginPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's space, so the field's layout does not
        // shift as text comes and goes.
        page.ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
