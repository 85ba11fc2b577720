/*
 * Lets the user pick one of three control modes, "inter", "outer" or "double", for the device
 * passed in the extras, and returns result 8114 with the "currentModel" extra. initialMode comes
 * from the "control_mode" extra and decides which of the three check icons is visible. Tapping a
 * row for a different mode stores that mode in pendingMode and sends it through sendControlMode,
 * with a loading dialog. Each status pushed for this device (event 8109) is passed to
 * checkModeApplied, and once the device reports the pending mode, finishWithResult runs.
 * onControlFail clears the wait when a send fails.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.robot.core.task.TaskExecutor;
import app.robot.util.AppDataManager;
import app.robot.util.LoadingDialog;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.view.TitleView;

import java.util.HashMap;

/**
 * 模式切换
 */
public class TemperaCtrlModelActivity extends BaseActivity implements View.OnClickListener {

    /**内感模式*/
    private RelativeLayout tempera_ctrl_rl1;
    private RelativeLayout tempera_ctrl_rl2;
    private RelativeLayout tempera_ctrl_rl3;


    private ImageView tempera_ctrl_iv1;
    private ImageView tempera_ctrl_iv2;
    private ImageView tempera_ctrl_iv3;

    /**标题栏*/
    private TitleView titleView;
    /**
     * Mode the screen opened with, or empty when the extra is missing. switchMode compares taps
     * against it, and updateModeIcons and finishWithResult read it.
     */
    String initialMode;
    private void switchMode(String newMode){
        // 只有变化时才下指令
        if(!initialMode.equals(newMode)){
            // Reached only for a mode other than initialMode. The map carries the single key
            // "control_mode".
            HashMap<String,Object> paraMap=new HashMap<>();
            paraMap.put("control_mode",newMode);
            // Set before sending so that a status arriving during the request can already be
            // matched.
            pendingMode=newMode;
            sendControlMode(paraMap,false);
        }
    }
    RobotInfo robotInfo;
    /**
     * Mode awaited from the device, or empty when none is. checkModeApplied and onControlFail both
     * reset it.
     */
    private String pendingMode="";

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_temper_ctrl;
    }

    private boolean loading=false;
    final void dismissLoading(){
        if(loading){
            LoadingDialog.dismiss();
            loading=false;
        }
    }
    private void checkModeApplied(){
        AwsRobotStatus awsRobotStatus = AppDataManager.getInstance().getAwsRobotStatus(robotInfo.getThing_Name());
        // The device's mode is trimmed before comparing. While nothing is pending the check is
        // skipped, so repeated status events after a match do nothing.
        if(!pendingMode.equals("")&&awsRobotStatus.getControl_mode().trim().equals(pendingMode)){
            pendingMode="";
            finishWithResult();
        }
    }
    /** A failed send leaves nothing awaited and closes the dialog; the mode stays as it was. */
    final void onControlFail(){
        pendingMode="";
        dismissLoading();
    }
    private void showLoading(){
        LoadingDialog.show(this, "", true, true);
        loading = true;
    }

    @Override
    protected void findViews() {
        titleView=(TitleView)findViewById(R.id.view_title);
        //内感模式
        tempera_ctrl_rl1=(RelativeLayout) findViewById(R.id.tempera_ctrl_rl1);
        tempera_ctrl_rl2=(RelativeLayout) findViewById(R.id.tempera_ctrl_rl2);
        tempera_ctrl_rl3=(RelativeLayout) findViewById(R.id.tempera_ctrl_rl3);

        tempera_ctrl_iv1=(ImageView) findViewById(R.id.tempera_ctrl_iv1);
        tempera_ctrl_iv2=(ImageView) findViewById(R.id.tempera_ctrl_iv2);
        tempera_ctrl_iv3=(ImageView) findViewById(R.id.tempera_ctrl_iv3);
    }
    private void updateModeIcons() {
        // Any other value, including the empty default, leaves all three icons as the layout set
        // them.
        switch (initialMode){
            case "inter":
                tempera_ctrl_iv1.setVisibility(View.VISIBLE);
                tempera_ctrl_iv2.setVisibility(View.INVISIBLE);
                tempera_ctrl_iv3.setVisibility(View.INVISIBLE);
                break;
            case "outer":
                tempera_ctrl_iv1.setVisibility(View.INVISIBLE);
                tempera_ctrl_iv2.setVisibility(View.VISIBLE);
                tempera_ctrl_iv3.setVisibility(View.INVISIBLE);
                break;
            case "double":
                tempera_ctrl_iv1.setVisibility(View.INVISIBLE);
                tempera_ctrl_iv2.setVisibility(View.INVISIBLE);
                tempera_ctrl_iv3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Does not close the screen. It only dismisses the dialog, redraws the icons and sets result
     * 8114.
     */
    private void finishWithResult(){
        dismissLoading();
        updateModeIcons();
        Intent intent=new Intent();
        intent.putExtra("currentModel", initialMode);
        TemperaCtrlModelActivity.this.setResult(8114, intent);
    }

    @Override
    protected void init() {
        pendingMode="";
        titleView.setTitle(getResources().getString(R.string.thermostat_model));
        titleView.setLeftImageBtn(R.drawable.img_title_back,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getExtras() supplies both the mode and the RobotInfo. The mode falls back to an empty
        // string when absent.
        Bundle bundle=getIntent().getExtras();
        initialMode=bundle.getString("control_mode","");
        robotInfo=bundle.getParcelable("intent_bean");

        updateModeIcons();

        Intent intent=new Intent().putExtra("currentModel", initialMode);
        // The result is set up front, so leaving without a change still returns 8114 with the
        // opening mode.
        TemperaCtrlModelActivity.this.setResult(8114,intent);

    }

    @Override
    protected void setListener() {
        tempera_ctrl_rl1.setOnClickListener(this);
        tempera_ctrl_rl2.setOnClickListener(this);
        tempera_ctrl_rl3.setOnClickListener(this);
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tempera_ctrl_rl1:
                switchMode("inter");
                break;
            case R.id.tempera_ctrl_rl2:
                switchMode("outer");
                break;
            case R.id.tempera_ctrl_rl3:
                switchMode("double");
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing so it does not outlive the screen.
        dismissLoading();
    }

    public void onEventMainThread(EventBean event){
        switch (event.getWhat()){
            case 8109:
                Logger.d("温控器的话题", "已接受");
                AwsRobotStatus awsRobotStatus = (AwsRobotStatus) event.getObj();
                if (RobotHelper.isThermostatDevice(awsRobotStatus.getThing_Name())) {
                    // Thing names are compared ignoring case, so only statuses for this device
                    // reach checkModeApplied.
                    if(robotInfo.getThing_Name().equalsIgnoreCase(awsRobotStatus.getThing_Name())){
                        checkModeApplied();
                    }
                }
                break;
            default:
                break;
        }
    }


    public void sendControlMode(HashMap<String,Object> paraMap,boolean closeLoad) {
        showLoading();
        // The request runs on TaskExecutor, off the caller's thread, and receives this activity
        // along with the closeLoad flag.
        TaskExecutor.execute(new CtrlModelRequest(this,paraMap, closeLoad));
    }
}
