/*
 * Lets the user edit four numeric thermostat calibration values and three on/off settings for the
 * device passed in the "intent_bean" extra. init copies the values from that device's RobotStatus
 * into fields, and bindSwitches pushes them to the switches and text views through updateViews,
 * which clamps each number to its range. A stepper click changes one field in onClick and then
 * calls updateViews(true), which also writes the four numbers back into the RobotStatus and sets
 * result 8116. A switch change goes out through sendCommand as a background task, with a loading
 * dialog shown first. Each status pushed for this device (event 8109) is compared with the pending
 * lastKey/lastValue pair, which closes the dialog once the device reports that value. The switches
 * are bound again 2.5 s after the last such event.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.robot.core.task.TaskExecutor;
import app.robot.util.AppDataManager;
import app.robot.util.LoadingDialog;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.view.QwSwitchBtn;
import com.selrelor.eziclean.view.TitleView;

/**
 * Listens to its own three switches and eight stepper buttons; onCheckedChanged and onClick both
 * dispatch on the view id.
 */
public class TctSysSettingActivity extends BaseActivity implements QwSwitchBtn.CheckedChangeListener,View.OnClickListener {
	
	/**命令类型*/
	private final int TYPE_ZERO					=	1;
	/**
	 * Together with TYPE_ZERO, these are the command types sent for each switch: 1 for freeze
	 * protection (btn1), 2 for bgl (btn2) and 3 for the power-on state (btn3).
	 */
	private final int TYPE_ONE					=	2;
	private final int TYPE_TWO					=	3;
	/**标题栏*/
	private TitleView titleView;
	private LongClickButton tct_sys_ib1_add,tct_sys_ib2_add,tct_sys_ib3_add,tct_sys_ib1_minu,tct_sys_ib2_minu,tct_sys_ib3_minu;
	private TextView tct_sys_tv8,tct_sys_tv9,tct_sys_tv7;
	private QwSwitchBtn tct_sys_tv1_btn1,tct_sys_tv1_btn2,tct_sys_tv1_btn3;
	
	private String controlMode;
	
	private LongClickButton mgibA,mgibM;
	private TextView mtvCorrectionV;
	
	// 是否正在加载
	private boolean loading=false;
	
	/** 开机时设置 */
	private final String POWERON_STATE = "poweron_state";
	/** 冰冻保护状态 */
	private final String FREEZE_PROTECT = "freeze_protect";
	/** on，auto */
	private final String BGL="bgl";
	
	RobotInfo robotInfo;
	String freezeProtect;
	/**
	 * Working copies of the calibration values. onClick changes them and updateViews clamps them,
	 * and they reach the RobotStatus only when saveStatus runs.
	 */
	double outerSenTop,interSenCal,outerSenCal;
	double tempCal;
	String bgl;
	//开机时状态
	String powerOnState;
	
	/**
	 * Bounds for outerSenTop. Unlike the other limits they are not final, and setMaxOuterTop and
	 * setMinOuterTop can change them.
	 */
	double maxOuterTop=80;
	double minOuterTop=25;
	
	/**
	 * interSenCal is kept in 0.5..4 and outerSenCal in 0.5..5, both moving in steps of 0.5.
	 * outerSenTop moves in steps of 1.
	 */
	private final double maxInterSen=4,minInterSen=0.5,maxOuterSen=5,minOuterSen=0.5,halfStep=0.5,oneStep=1;
	/**
	 * tempCal is kept in -5..5 and moves by correctionStep.
	 */
	double maxCorrection=5,minCorrection=-5;
	private final double correctionStep=0.5;


	@Override
	protected boolean useEventBus() {
		return true;
	}

	@Override
	protected int getContentViewId() {
		// finish() only schedules the close, so the layout id is still returned when the extra is
		// missing.
		if(getIntent()!=null&&getIntent().getParcelableExtra("intent_bean")!=null){
			robotInfo=getIntent().getParcelableExtra("intent_bean");
		}else{
			finish();
		}
		return R.layout.activity_tct_sys_setting;
	}

	@Override
	protected void findViews() {
		titleView=(TitleView)findViewById(R.id.view_title);
		tct_sys_tv1_btn1=(QwSwitchBtn) findViewById(R.id.tct_sys_tv1_btn1);
		tct_sys_tv7=(TextView)findViewById(R.id.tct_sys_tv7);
        tct_sys_tv8=(TextView)findViewById(R.id.tct_sys_tv8);
        tct_sys_tv9=(TextView)findViewById(R.id.tct_sys_tv9);
        tct_sys_tv1_btn2=(QwSwitchBtn)findViewById(R.id.tct_sys_tv1_btn2);
        tct_sys_tv1_btn3=(QwSwitchBtn)findViewById(R.id.tct_sys_tv1_btn3);
        tct_sys_ib1_add=(LongClickButton)findViewById(R.id.tct_sys_ib1_add);
        tct_sys_ib2_add=(LongClickButton)findViewById(R.id.tct_sys_ib2_add);
        tct_sys_ib3_add=(LongClickButton)findViewById(R.id.tct_sys_ib3_add);
        
        mgibA = (LongClickButton) findViewById(R.id.long_btn_correction_a);
        
        tct_sys_ib1_minu=(LongClickButton)findViewById(R.id.tct_sys_ib1_minu);
        tct_sys_ib2_minu=(LongClickButton)findViewById(R.id.tct_sys_ib2_minu);
        tct_sys_ib3_minu=(LongClickButton)findViewById(R.id.tct_sys_ib3_minu);
        
        mgibM = (LongClickButton) findViewById(R.id.long_btn_correction_m);
        
        mtvCorrectionV = (TextView) findViewById(R.id.tv_correction_v);
	}

	private void showLoading(){
	    // The flag lets dismissLoading call LoadingDialog.dismiss only when this screen showed the
	    // dialog.
	    LoadingDialog.show(this, "", true, true);
	    loading = true;
	}
	private void cancelLoading(){
	    dismissLoading();
	}
	
	@Override
	protected void init() {
		// An empty key means no switch change is awaited. refreshStatus calls equals on these
		// fields, so they must be non-null before the first status event.
		lastKey="";
		lastValue="";
		titleView.setTitle(R.string.thermostat_system_menu);
		titleView.setLeftImageBtn(R.drawable.thermostat_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// robotInfo was set in getContentViewId. A missing status closes the screen before any
		// field is read.
		RobotStatus robotStatus=robotInfo.getmRobotStatus();
		if(robotStatus==null){
			finish();
			return;
		}
		freezeProtect=robotStatus.getFreeze_protect();

		outerSenTop=robotStatus.getOuter_sen_top();
		interSenCal=robotStatus.getInter_sen_cal();
		outerSenCal=robotStatus.getOuter_sen_cal();
		tempCal=robotStatus.getTem_cal();
		bgl=robotStatus.getBgl();
		powerOnState=robotStatus.getPoweron_state();
		controlMode = robotStatus.getControl_mode();
		
		// false binds the values without writing a result.
		bindSwitches(false);
	}


	@Override
	protected void setListener() {
		tct_sys_tv1_btn1.setOnCheckedChangeListener(this);
		tct_sys_tv1_btn2.setOnCheckedChangeListener(this);
		tct_sys_tv1_btn3.setOnCheckedChangeListener(this);
		tct_sys_ib1_add.setOnClickListener(this);
		tct_sys_ib2_add.setOnClickListener(this);
		tct_sys_ib3_add.setOnClickListener(this);
		tct_sys_ib1_minu.setOnClickListener(this);
		tct_sys_ib2_minu.setOnClickListener(this);
		tct_sys_ib3_minu.setOnClickListener(this);
		
		mgibA.setOnClickListener(this);
		mgibM.setOnClickListener(this);
		
		// Each stepper gets a repeat listener with a 50 ms interval in addition to its click
		// listener. The step logic for a single tap is in onClick.
		mgibA.setRepeatListener(new IncrementTempCalListener(this), 50L);
		mgibM.setRepeatListener(new DecrementTempCalListener(this), 50L);
		
		tct_sys_ib1_add.setRepeatListener(new IncrementOuterSenTopListener(this), 50L);
		tct_sys_ib2_add.setRepeatListener(new IncrementInterSenCalListener(this), 50L);
		tct_sys_ib3_add.setRepeatListener(new OuterCalAddCallback(this), 50L);
		tct_sys_ib1_minu.setRepeatListener(new StepDownListener(this), 50L);
		tct_sys_ib2_minu.setRepeatListener(new HalfStepDownListener(this), 50L);
		tct_sys_ib3_minu.setRepeatListener(new DecrementOuterSenCalListener(this), 50L);
	}
	
	private void dismissLoading(){
	    if(loading){
	        LoadingDialog.dismiss();
	        loading=false;
	    }
	}

	/**
	 * Key and value of the switch setting last sent, or empty when nothing is awaited. The key is
	 * compared against FREEZE_PROTECT, BGL and POWERON_STATE.
	 */
	String lastKey,lastValue;

	private void resetPending() {
		  // Closes the dialog and clears the awaited pair, so later status events compare nothing.
		  cancelLoading();
		  lastKey = "";
		  lastValue = "";
	}

	private void refreshStatus() {

		// Reads the cached status for this device and overwrites every field, so any local edits
		// are replaced by the device's values.
		AwsRobotStatus awsRobotStatus = AppDataManager.getInstance().getAwsRobotStatus(robotInfo.getThing_Name());

		freezeProtect = awsRobotStatus.getFreeze_protect();

		outerSenTop = awsRobotStatus.getOuter_sen_top();
		interSenCal = awsRobotStatus.getInter_sen_cal();
		outerSenCal = awsRobotStatus.getOuter_sen_cal();
		tempCal = awsRobotStatus.getTem_cal();
		bgl = awsRobotStatus.getBgl();
		//开机状态
		powerOnState=awsRobotStatus.getPoweron_state();
		controlMode = awsRobotStatus.getControl_mode();
		// Only the awaited setting is compared. For example, with lastKey "bgl" and lastValue
		// "auto", a status with bgl "auto" closes the dialog, and one with "on" leaves it open.
		if (!lastKey.equals("")) {
			switch (lastKey) {
				case FREEZE_PROTECT:
					if (lastValue.equals(freezeProtect)) {
						resetPending();
					}
					break;
				case BGL:
					if (lastValue.equals(bgl)) {
						resetPending();
					}
					break;
				case POWERON_STATE:
					if (lastValue.equals(powerOnState)) {
						resetPending();
					}
					break;
			}
		}
	}

	private void saveStatus() {
		Intent intent = new Intent();
		// Writes into the RobotStatus held by robotInfo and returns that RobotInfo with code 8116.
		// The three switch settings are not written here.
		RobotStatus status = robotInfo.getmRobotStatus();

		status.setOuter_sen_top(outerSenTop);
		status.setInter_sen_cal(interSenCal);
		status.setOuter_sen_cal(outerSenCal);
		status.setTem_cal(tempCal);

		intent.putExtra("intent_bean2", robotInfo);
		TctSysSettingActivity.this.setResult(8116, intent);
	}

	final void updateViews(boolean rst) {
		// Clamps before display and save. For example, an outerSenTop of 90 from the device is
		// shown and saved as 80.
		if(outerSenTop>maxOuterTop){
			outerSenTop=maxOuterTop;
		}
		if(outerSenTop<minOuterTop){
			outerSenTop=minOuterTop;
		}		
		if(interSenCal>maxInterSen){
			interSenCal=maxInterSen;
		}
		if(interSenCal<minInterSen){
			interSenCal=minInterSen;
		}		
		if(outerSenCal>maxOuterSen){
			outerSenCal=maxOuterSen;
		}
		if(outerSenCal<minOuterSen){
			outerSenCal=minOuterSen;
		}		
		if(tempCal<minCorrection){
			tempCal=minCorrection;
		}
		if(tempCal>maxCorrection){
			tempCal=maxCorrection;
		}	
		tct_sys_tv7.setText(String.valueOf(outerSenTop));
		tct_sys_tv8.setText(String.valueOf(interSenCal));
		tct_sys_tv9.setText(String.valueOf(outerSenCal));
		mtvCorrectionV.setText(String.valueOf(tempCal));
		// rst is true only on the click path, so the initial and delayed bindings only redraw.
		if(rst)
			saveStatus();
	}

	final void bindSwitches(boolean rst) {
		// The switches are on when freezeProtect is "on", when bgl is anything other than "auto",
		// and when powerOnState is "keep".
		boolean fpOn = freezeProtect.equals("on");

		final boolean bWu = !bgl.equals("auto");
		boolean poweron_state = powerOnState.equals("keep");
		tct_sys_tv1_btn1.setChecked(fpOn);
        tct_sys_tv1_btn2.setChecked(bWu);
        tct_sys_tv1_btn3.setChecked(poweron_state);
		updateViews(rst);
		Logger.print("look-here",freezeProtect+"--"+bgl+"--"+powerOnState);
	}
	    
	private void setMaxOuterTop(final double nMaxOuterTop){
		 maxOuterTop=nMaxOuterTop;
	}
	
	private void setMinOuterTop(final double nMinOuterTop){
		 minOuterTop=nMinOuterTop;
	}
	
	@Override
	public void onClick(View v) {
		// Each step is checked against its limit and then rounded to one decimal to keep
		// floating-point drift out. For example, tempCal 4.5 + 0.5 gives 5.0; a further tap is
		// ignored because 5.0 is not below maxCorrection.
		switch(v.getId()){
		
		case R.id.long_btn_correction_a:
			if (tempCal < maxCorrection) {
                tempCal = Math.round((tempCal + correctionStep) * 10) / 10.0;
            }			
			break;
		case R.id.long_btn_correction_m:
			if (tempCal > minCorrection) {
                tempCal = Math.round((tempCal - correctionStep) * 10) / 10.0;
            }			
			break;
		
		case R.id.tct_sys_ib1_add:
			if (outerSenTop < maxOuterTop) {
                outerSenTop = Math.round((outerSenTop + oneStep) * 10) / 10.0;
            }
			break;
	
		case R.id.tct_sys_ib2_add:	
			if (interSenCal < maxInterSen) {
                interSenCal = Math.round((interSenCal + halfStep) * 10) / 10.0;
            }
			break;
		case R.id.tct_sys_ib3_add:
			if (outerSenCal < maxOuterSen) {
                outerSenCal = Math.round((outerSenCal + halfStep) * 10) / 10.0;
            }
			break;	
		case R.id.tct_sys_ib1_minu:
			if (outerSenTop > minOuterTop) {
                outerSenTop = Math.round((outerSenTop - oneStep) * 10) / 10.0;
            }
			break;
		case R.id.tct_sys_ib2_minu:
			if (interSenCal > minInterSen) {
                interSenCal = Math.round((interSenCal - halfStep) * 10) / 10.0;
            }
			break;
		case R.id.tct_sys_ib3_minu:
			if (outerSenCal > minOuterSen){
                outerSenCal = Math.round((outerSenCal - halfStep) * 10) / 10.0;
            }
			break;
		}
		// Runs for every click, including ignored steps, so the values are clamped, redrawn and
		// saved each time.
		updateViews(true);
	}

	//控制命令

	@Override
	public void onCheckedChanged(QwSwitchBtn switchBtn, boolean isChecked) {
		// Each command carries only its own setting, with empty strings for the other two. For
		// example, turning btn2 off sends type 2 with bgl "auto".
		switch (switchBtn.getId()) {
			case R.id.tct_sys_tv1_btn1:
				sendCommand(TYPE_ZERO, isChecked ? "on" : "off", "", "", false);
				break;
			case R.id.tct_sys_tv1_btn2:
				sendCommand(TYPE_ONE, "", !isChecked ? "auto"
						: "on", "", false);
				break;
			case R.id.tct_sys_tv1_btn3:
				sendCommand(TYPE_TWO, "", "", isChecked ? "keep"
						: "off", false);
				break;
		}
	}

	public void sendCommand(int type, String freezeProtect, String bgl,
							String powerOnState, boolean stopBg) {
		// The dialog is shown before the task starts and stays up until resetPending or
		// dismissLoading closes it.
		showLoading();
		TaskExecutor.execute(new SettingRequest(this,type, freezeProtect, bgl,
				powerOnState, stopBg));
	}

	@Override
	public void ServiceConnected() {

	}

	@Override
	public void ServiceDisconnected() {

	}

	public void onEventMainThread(EventBean event){
		switch (event.getWhat()){
			case 8109:
				Logger.d("温控器的话题", "已接受");
				AwsRobotStatus awsRobotStatus = (AwsRobotStatus) event.getObj();
				if (RobotHelper.isThermostatDevice(awsRobotStatus.getThing_Name())) {
					if(robotInfo.getThing_Name().equalsIgnoreCase(awsRobotStatus.getThing_Name())){
						refreshStatus();
						// Clearing earlier callbacks means the switches are bound again only 2.5 s
						// after the last status for this device, while refreshStatus runs for
						// every status.
						handler.removeCallbacksAndMessages(null);
						handler.postDelayed(refreshRunnable, 2500L);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Created while the activity is built on the main thread, so refreshRunnable runs on the main
	 * thread.
	 */
	private Handler handler = new Handler();

	private Runnable refreshRunnable=new Runnable() {
		
		@Override
		public void run() {
			// Binds without saving, so this delayed redraw does not change the activity result.
			bindSwitches(false);
		}
	};
}
