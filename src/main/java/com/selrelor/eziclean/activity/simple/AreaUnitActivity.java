/*
 * Lets the user choose between square feet and square meters for area display. init reads the
 * stored unit from AppDataManager and passes it to setUnit to highlight the current row. A tap on
 * either row calls setUnit with 1 or 2, which highlights that row, stores the code and sets result
 * 8137 for the caller. Code 0 only highlights a row chosen from the language resource, and it
 * neither stores anything nor sets a result.
 */
package com.selrelor.eziclean.activity.simple;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;

import app.robot.util.AppDataManager;

public class AreaUnitActivity extends BaseActivity implements View.OnClickListener {

    private ImageView squareMetersIcon;
    private ImageView squareFeetIcon;
    private TextView squareMetersText;
    private TextView squareFeetText;
    /**
     * defaultColor is a literal ARGB value passed straight to setTextColor, while selectedColor
     * holds a resource id that must first go through getResources().getColor; using either one the
     * other way would paint the wrong color.
     */
    public int defaultColor = 0xFF636363;//默认的文字颜色
    public int selectedColor = R.color.main_color;//选中时的文字颜色

    @Override
    protected int getContentViewId() {
        return R.layout.a_area_unit;
    }

    @Override
    protected void findViews() {
        squareMetersText = (TextView) findViewById(R.id.tv_square_meters);
        squareMetersIcon = (ImageView) findViewById(R.id.iv_square_meters);
        squareFeetText = (TextView) findViewById(R.id.tv_square_feet);
        squareFeetIcon = (ImageView) findViewById(R.id.iv_square_feet);
    }

    @Override
    protected void init() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.area_unit);
        int unit = AppDataManager.getInstance().getAreaUnit();
        // The stored code goes through the same switch as a tap, so a value other than 0, 1 or 2
        // matches no case and leaves both rows as laid out.
        setUnit(unit);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.rl_square_meters).setOnClickListener(this);
        findViewById(R.id.rl_square_feet).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_square_meters:
                // The meters row maps to code 2 and the feet row to code 1, matching the cases in
                // setUnit.
                setUnit(2);
                break;
            case R.id.rl_square_feet:
                setUnit(1);
                break;
            default:
                break;
        }
    }

    //0:按语言默认，1:平方英尺，2:平方米
    private void setUnit(int unit) {
        // Each case first clears both rows so only one row ends up marked. Example: stored 0 with
        // a language string of "EN" matches case-insensitively and highlights feet, while any
        // other language string highlights meters.
        switch (unit) {
            case 0:
                resetSelection();
                if ("en".equalsIgnoreCase(getResources().getString(R.string.language))) {
                    squareFeetText.setTextColor(getResources().getColor(selectedColor));
                    squareFeetIcon.setVisibility(View.VISIBLE);
                } else {
                    squareMetersText.setTextColor(getResources().getColor(selectedColor));
                    squareMetersIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                resetSelection();
                squareFeetText.setTextColor(getResources().getColor(selectedColor));
                squareFeetIcon.setVisibility(View.VISIBLE);
                AppDataManager.getInstance().setAreaUnit(1);
                // Each tap overwrites the result, so the caller receives the last choice made,
                // under key "intent_type".
                setResult(8137, new Intent().putExtra("intent_type", 1));
                break;
            case 2:
                resetSelection();
                squareMetersText.setTextColor(getResources().getColor(selectedColor));
                squareMetersIcon.setVisibility(View.VISIBLE);
                AppDataManager.getInstance().setAreaUnit(2);
                setResult(8137, new Intent().putExtra("intent_type", 2));
                break;
        }
    }

    /**
     * Text colors return to defaultColor and both check icons become INVISIBLE, not GONE, so the
     * row layout does not shift when the selection changes.
     */
    private void resetSelection() {
        squareMetersText.setTextColor(defaultColor);
        squareFeetText.setTextColor(defaultColor);
        squareMetersIcon.setVisibility(View.INVISIBLE);
        squareFeetIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
