/*
 * Save handler for the price screen. Non-empty input is returned under "power_price" with result
 * code 8118 and the screen closes. Empty input leaves the screen open.
 */
package com.selrelor.eziclean.activity.socket;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class SavePriceClickListener implements View.OnClickListener {
    final SetPowerPriceActivity activity;

    SavePriceClickListener(SetPowerPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String price = activity.priceInput.getText().toString();
        if (price != null && !TextUtils.isEmpty(price)) {
            Intent intent = new Intent();
            intent.putExtra("power_price", price);
            activity.setResult(8118, intent);
            activity.finish();
        }
    }
}
