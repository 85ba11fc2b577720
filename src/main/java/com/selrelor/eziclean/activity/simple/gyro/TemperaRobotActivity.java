/*
 * Shows a thermostat's current and target temperature and its power switch, and lets the user edit
 * the target. init reads the air temperature, target and on/off state from the RobotStatus in the
 * "intent_bean" extra. Tapping the current or target temperature swaps in an edit panel and the
 * second title bar, where +/- change setTemp by 0.5. Cancel restores lastSetTemp, and Complete
 * calls sendTemp only when the value differs. Switch taps go out through sendSwitch; both kinds of
 * request run on TaskExecutor. Each status pushed for this device (event 8109) restarts a 3 s
 * delay before refreshRunnable runs on handler.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.robot.core.task.TaskExecutor;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.view.TitleView;

/**
 * 温控器
 *
 */
public class TemperaRobotActivity extends BaseActivity implements View.OnClickListener{

    /**当前温度*/
    private TextView temper_current;
    /**
     * Second copy of the current temperature, visible only while the edit panel is open.
     */
    private TextView temper_current_2;

    /**期望温度*/
    TextView temper_adjust;

    /**期望温度增加*/
    private TextView temper_adjust_add;
    /**期望温度减少*/
    private TextView temper_adjust_subtract;

    /**期望温度*/
    TextView temper_desire;

    /** The target-temperature texts under the names the helpers of this screen use. */
    TextView desireText, adjustText;

    private RelativeLayout temper_adjust_rl;
    private RelativeLayout temper_switch;
    /**开关图标*/
    private TextView temper_switch_text;
    /**标题栏2*/
    private TitleView titleView2;

    RobotInfo robotInfo;
    /**
     * Mirrors the power state. updateSwitch sets it together with the switch icon's selection.
     */
    private boolean isOn=false;


    @Override
    protected int getContentViewId() {
        // finish() only schedules the close, so the same layout id is returned on both paths.
        if(getIntent()!=null&&getIntent().getParcelableExtra("intent_bean")!=null){
            return  R.layout.activity_tempera_robot;
        }
        finish();
        return  R.layout.activity_tempera_robot;
    }

    @Override
    protected void findViews() {

        temper_current=(TextView) findViewById(R.id.temper_current);
        temper_current_2=(TextView) findViewById(R.id.temper_current_2);
        temper_adjust=(TextView) findViewById(R.id.temper_adjust);
        temper_adjust_add=(TextView) findViewById(R.id.temper_adjust_add);
        temper_adjust_subtract=(TextView) findViewById(R.id.temper_adjust_subtract);
        temper_desire=(TextView) findViewById(R.id.temper_desire);
        temper_adjust_rl=(RelativeLayout) findViewById(R.id.temper_adjust_rl);
        temper_switch=(RelativeLayout) findViewById(R.id.temper_switch);
        temper_switch_text=(TextView) findViewById(R.id.temper_switch_text);

        titleView2 = (TitleView) findViewById(R.id.view_title_2);
        // These aliases point to the same views as temper_desire and temper_adjust.
        desireText = temper_desire;
        adjustText = temper_adjust;

    }

    /**
     * Both are built with this activity. onEventMainThread posts refreshRunnable on handler.
     */
    private Handler handler = new MessageHandler(this);
    private Runnable refreshRunnable=new RobotStatusUpdater(this);
    @Override
    protected void init() {
        initTitleBars();
        robotInfo=getIntent().getParcelableExtra("intent_bean");
        RobotStatus robotStatus=robotInfo.getmRobotStatus();
        double temp=robotStatus.getAir_tem();
        double setTem=robotStatus.getSet_tem();
        boolean onOff=robotStatus.isOn_off();
        // The edit panel starts hidden, and setVisibilities toggles it later.
        temper_adjust_rl.setVisibility(View.GONE);
        isOn=onOff;
        this.setTemp=setTem;
        // lastSetTemp is the baseline that Cancel restores and Complete compares against.
        lastSetTemp=setTemp;
        // When the device is off, the main target shows "OFF", but the edit text still holds the
        // real target so editing starts from it.
        if(isOn) {
            showTemp(temper_desire, setTem);
            showTemp(temper_adjust, setTem);
        }else{
            temper_desire.setText("OFF");
            showTemp(temper_adjust,setTem);
        }
        showCurrentTemp(temp);
        updateSwitch(isOn);
    }

    double lastSetTemp;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.temper_switch:
                // Sends the opposite of isOn. The flag itself changes only through updateSwitch,
                // not here.
                if(isOn){
                    sendSwitch("off",true);
                }else{
                    sendSwitch("on", true);
                }
                break;
            case R.id.temper_desire:
            // Opens the edit panel showing the current working target, not the device value.
            case R.id.temper_current:
                setTitleMode(false);
                showTemp(temper_adjust,setTemp);
                setVisibilities(View.GONE, View.VISIBLE);
                break;
            case R.id.temper_adjust_add:
                // For example, 21.5 becomes 22.0, which showTemp displays with temper_num as "22".
                setTemp=setTemp+0.5;
                showTemp(temper_adjust,setTemp);
                break;
            case R.id.temper_adjust_subtract:
                setTemp=setTemp-0.5;
                showTemp(temper_adjust,setTemp);
                break;
        }
    }

    public void onEventMainThread(EventBean event){
        switch (event.getWhat()){
            case 8109:
                Logger.d("温控器的话题", "已接受");
                AwsRobotStatus awsRobotStatus = (AwsRobotStatus) event.getObj();
                if (RobotHelper.isThermostatDevice(awsRobotStatus.getThing_Name())) {
                    if(robotInfo.getThing_Name().equalsIgnoreCase(awsRobotStatus.getThing_Name())){
                        // Clearing earlier callbacks means refreshRunnable runs only 3 s after the
                        // last status for this device.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(refreshRunnable, 3000L);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        temper_switch.setOnClickListener(this);
        temper_desire.setOnClickListener(this);
        temper_current.setOnClickListener(this);
        temper_adjust_add.setOnClickListener(this);
        temper_adjust_subtract.setOnClickListener(this);
    }

    final void updateSwitch(final boolean b) {
        temper_switch_text.setSelected(b);
        isOn=b;
    }


    double setTemp=0.0;


    /*
   * Title按钮监听
   */
    private View.OnClickListener titleRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops the edited value: setTemp returns to lastSetTemp before the main view comes
            // back.
            setTemp=lastSetTemp;
            showTemp(temper_adjust,lastSetTemp);
            setTitleMode(true);
            setVisibilities(View.VISIBLE, View.GONE);
        }
    };

    /*
    * Title按钮监听
    */
    private View.OnClickListener titleMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * true shows only the main title bar; false shows only the edit title bar.
     */
    final void setTitleMode(boolean bMainTitle){
        if(bMainTitle){
            titleView.setVisibility(View.VISIBLE);
            titleView2.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.GONE);
            titleView2.setVisibility(View.VISIBLE);
        }
    }
    //确定
    private View.OnClickListener titleCompleteListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns to the main view before deciding whether to send.
            setTitleMode(true);
            setVisibilities(View.VISIBLE, View.GONE);
            // Sends only when the chosen target differs from the last set temperature.
            if(lastSetTemp!=setTemp){
                sendTemp(setTemp,true);
            }
        }
    };

    //标题
    private void initTitleBars() {

        //设置标题栏
        titleView.setTitleBackground(R.color.white, false);
        titleView.setTitle(getString(R.string.tempera_controller));
        titleView.setTitleColor(R.color.black);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back_2);
        titleView.setRightImageBtn(R.drawable.select_robot_more, titleMoreListener);


        //设置标题栏2
        titleView2.setTitleColor(R.color.black);
        titleView2.setTitleBackground(R.color.white, false);
        titleView2.setTitle(getString(R.string.tempera_controller));
        titleView2.setLeftText(getString(R.string.cancel), titleRightListener);
        titleView2.setLeftTxtColor(getResources().getColor(R.color.black));
        titleView2.setRightText(getString(R.string.complete), titleCompleteListener, getResources().getColor(R.color.black));

        setTitleMode(true);

    }


    final void showCurrentTemp(double temp) {
        // temp+"" puts the full decimal text into temper_num; for example, 21.5 gives "21.5".
        temper_current.setText(String.format(context.getResources().getString(R.string.temper_num),temp+""));
        temper_current_2.setText(String.format(context.getResources().getString(R.string.temper_num),temp+""));
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    void sendTemp(double temp,boolean isClick) {
        TaskExecutor.execute(new TemperatureControlRequest(this,temp, isClick));
    }
    // 显示温度
    private void showTemp(TextView tvTarget, double temp){
        // Splits the decimal text at the point and keeps only the whole part. For example, 21.5
        // gives "21" and "5", so temper_point is used; 22.0 gives "22" and "0", so temper_num is
        // used.
        String[] split = String.valueOf(temp).split("\\.");
        String tempur = split[0];
        String temper = split[1];
        if(tempur!=null) {
            if (temper != null && temper.startsWith("5")) {
                tvTarget.setText(String.format(context.getResources().getString(R.string.temper_point), tempur));
            } else {
                tvTarget.setText(String.format(context.getResources().getString(R.string.temper_num), tempur));
            }
        }else{
            tvTarget.setText("0");
        }
    }

    // 发送开关机指令
    private void sendSwitch(String cmdType, boolean flag) {
        // Runs on TaskExecutor with this activity, the "on"/"off" command and the flag.
        TaskExecutor.execute(new WorkingStatusRequest(this,cmdType, flag));
    }



    /**
     * Shows either the main group (target, current, switch) or the edit group (panel and second
     * current text), using the two given visibilities.
     */
    void setVisibilities(int mainVisibility, int adjustVisibility) {
        temper_desire.setVisibility(mainVisibility);
        temper_current.setVisibility(mainVisibility);
        temper_switch.setVisibility(mainVisibility);
        temper_adjust_rl.setVisibility(adjustVisibility);
        temper_current_2.setVisibility(adjustVisibility);
    }

    // Called by the request and status helpers of this screen.
    final void setTemperatureText(TextView tvTarget, double temp) {
        // Gives the helpers of this screen access to the private showTemp formatting.
        showTemp(tvTarget, temp);
    }

}
