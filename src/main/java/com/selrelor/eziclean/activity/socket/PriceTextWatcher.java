package com.selrelor.eziclean.activity.socket;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the Save button of the price screen while the price field holds text.
 */
class PriceTextWatcher implements TextWatcher {
    final SetPowerPriceActivity activity;

    PriceTextWatcher(SetPowerPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.titleView.setMyRightBtnEnable(!TextUtils.isEmpty(s));
    }
}
