/*
 * Power statistics screen for a socket. It reads the robot passed under "intent_bean", charts its
 * per-day usage, shows the current draw and turns saved watt-hours into money using a locally
 * stored price. Status events with code 8109 for the same thing name refresh the chart, power and
 * savings. The price is edited in SetPowerPriceActivity, started for result with code 8117. A
 * result of 8118 carrying "power_price" is stored, shown and applied to the savings.
 */
package com.selrelor.eziclean.activity.socket;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.robot.util.AppDataManager;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PowerStatisticActivity extends BaseActivity implements View.OnClickListener {

    private TextView currentPowerView;
    private TextView localPowerPriceView;
    private TextView setPowerPriceView;
    private LineChartView chartView;
    private TextView todaySaveMoneyView;
    private TextView totalSaveMoneyView;

    private RobotInfo robotInfo;

    /**
     * Chart series rebuilt by loadEnergyInfo; index i of dates pairs with index i of usages.
     */
    List<String> dates = new ArrayList<>();
    List<Integer> usages = new ArrayList<>();
    /**
     * Saved watt-hours from the latest status, which refreshSavings combines with price.
     */
    private int totalSaveWh;
    private int todaySaveWh;
    /**
     * Parsed from the stored price text. It stays 0.0 until setLocalPrice succeeds, which makes
     * both savings zero.
     */
    private double price = 0.0;

    private void showCurrentPower(int power) {
        currentPowerView.setText(power + "W");
    }

    /**
     * Expects a JSON array of objects such as {"date":"a_b","use_W_h":12}. Each underscore in the
     * date becomes a dot, so the label here is "a.b". Missing keys give "" and 0 through optString
     * and optInt.
     */
    private void loadEnergyInfo(String energy_info) {
        // Clearing first keeps a new status from appending to the previous series.
        dates.clear();
        usages.clear();
        try {
            JSONArray jsonArray = new JSONArray(energy_info);

            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject item = jsonArray.getJSONObject(i);
                String date = item.optString("date");
                int use_W_h = item.optInt("use_W_h");
                item.optInt("save_W_h");

                date = date.replace("_", ".");
                dates.add(date);
                usages.add(use_W_h);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        chartView.setData(dates, usages);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_power_statistic;
    }

    @Override
    protected void findViews() {
        currentPowerView = findViewById(R.id.current_power_w);
        localPowerPriceView = findViewById(R.id.local_power_price);
        setPowerPriceView = findViewById(R.id.set_local_power_price);
        chartView = findViewById(R.id.chartView);
        todaySaveMoneyView = findViewById(R.id.today_save_money);
        totalSaveMoneyView = findViewById(R.id.total_save_money);
    }

    @Override
    protected void init() {
        initTitle();
        robotInfo = getIntent().getParcelableExtra("intent_bean");
        RobotStatus robotStatus = robotInfo.getmRobotStatus();
        int total_save_W_h = robotStatus.getTotal_save_W_h();
        int today_save_W_h = robotStatus.getToday_save_W_h();
        int power_W = robotStatus.getPower_W();
        String energy_info = robotStatus.getEnergy_info();

        // chartView must already be set by findViews before this runs.
        loadEnergyInfo(energy_info);

        // The savings fields and the price must both be set before refreshSavings, which reads all
        // three.
        todaySaveWh = today_save_W_h;
        totalSaveWh = total_save_W_h;
        String savedPrice = AppDataManager.getInstance().getPowerPrice();
        setLocalPrice(savedPrice);
        refreshSavings();
        showCurrentPower(power_W);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These codes match the request code used in onClick and the result code set by
        // SavePriceClickListener.
        if (requestCode == 8117) {
            if (resultCode == 8118) {
                String power_price = data.getStringExtra("power_price");
                if (power_price != null && !TextUtils.isEmpty(power_price)) {
                    // Stored before display, so SetPowerPriceActivity pre-fills this value next
                    // time it opens.
                    AppDataManager.getInstance().savePowerPrice(power_price);
                    setLocalPrice(power_price);
                    refreshSavings();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_local_power_price: {
                Intent intent = new Intent(this, SetPowerPriceActivity.class);
                startActivityForResult(intent, 8117);
            }
            break;
        }
    }

    public void onEventMainThread(EventBean event) {
        if (8109 == event.getWhat()) {
            AwsRobotStatus robotStatus = (AwsRobotStatus) event.getObj();
            // Events for other devices are ignored; thing names are compared case-insensitively.
            if (!robotInfo.getThing_Name().equalsIgnoreCase(robotStatus.getThing_Name())) {
                return;
            }
            String energy_info = robotStatus.getEnergy_info();
            loadEnergyInfo(energy_info);
            showCurrentPower(robotStatus.getPower_W());
            todaySaveWh = robotStatus.getToday_save_W_h();
            totalSaveWh = robotStatus.getTotal_save_W_h();
            refreshSavings();
        }
    }

    @Override
    protected void setListener() {
        setPowerPriceView.setOnClickListener(this);
    }

    private void setLocalPrice(String savedPrice) {
        // savedPrice must parse as a double; otherwise Double.valueOf throws NumberFormatException
        // before the label changes.
        price = Double.valueOf(savedPrice);
        localPowerPriceView.setText(String.format(getString(R.string.format_local_price), savedPrice));
    }

    private void refreshSavings() {
        // saved Wh times price per kWh, converted to money
        double floor = Math.floor(todaySaveWh * price) / 1000;
        // Example: 1234 Wh at a price of 0.3 gives 370.2, floored to 370, then 0.37. Flooring
        // before dividing truncates the result to three decimals.
        double floor2 = Math.floor(totalSaveWh * price) / 1000;
        double get = floor;
        double get2 = floor2;
        todaySaveMoneyView.setText(String.format(getString(R.string.save_money), get));
        totalSaveMoneyView.setText(String.format(getString(R.string.save_money), get2));
    }


    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    private void initTitle() {
        titleView.setLeftBtn(R.drawable.img_title_back_2,
                new PowerStatisticBackListener(this));
        titleView.setTitle(getResources().getString(R.string.power_statistic));
    }
}
