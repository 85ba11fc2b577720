/*
 * Price entry screen opened by PowerStatisticActivity for a result. It pre-fills the stored price,
 * and its title-bar save button hands the entered text back through SavePriceClickListener.
 */
package com.selrelor.eziclean.activity.socket;

import android.widget.EditText;

import app.robot.util.AppDataManager;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;

public class SetPowerPriceActivity extends BaseActivity {

    EditText priceInput;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_power;
    }

    @Override
    protected void findViews() {
        priceInput = findViewById(R.id.power_price);
    }

    @Override
    protected void init() {
        initTitleBar();
        String savedPrice = AppDataManager.getInstance().getPowerPrice();
        // A stored "0" counts as no price, so the field is left empty.
        if (!savedPrice.equalsIgnoreCase("0")) {
            priceInput.setText(savedPrice);
        }
    }

    @Override
    protected void setListener() {
        priceInput.addTextChangedListener(new PriceTextWatcher(this));
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    private void initTitleBar() {
        titleView.setTitle(getString(R.string.set_local_power_price));

        titleView.setBackBtnImg(R.drawable.img_title_back_2);
        titleView.setBackBtn(null);
        titleView.setRightTextBtn(getString(R.string.save), new SavePriceClickListener(this));
        // Save starts disabled; PriceTextWatcher is attached to the input in setListener.
        titleView.setMyRightBtnEnable(false);

    }

}
