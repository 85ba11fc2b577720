/*
 * Page with two sample buttons, each an image plus a text, that play a success or failure sound
 * and animate the matching DcrpView. Every click first stops both views, then starts only the one
 * whose sound SoundPlayer reports as started. It subscribes to EventBus, and an event with code
 * 2021 stops both views.
 */
package com.selrelor.eziclean.fragment;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.robot.common.util.SoundPlayer;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.view.DcrpView;

/**
 * 部署完成提示页面，可试听成功/失败提示音
 * 
 */
public class DcrpFragment2 extends TitledFragment implements View.OnClickListener {
	private DcrpView firstDcrpView,secondDcrpView;

	@Override
	protected void findViews() {
		firstDcrpView = findViewById(R.id.dcrp_view1);
		secondDcrpView = findViewById(R.id.dcrp_view2);
	}

	@Override
	protected View getViews() {
		return View.inflate(context,R.layout.f_dcrp2,null);
	}

	@Override
	protected void init() {
		((TextView)findViewById(R.id.dcrp_txt_hint)).setText(Html.fromHtml(getString(R.string.deployOver_hint4)));
		
		// Opaque ARGB colours (alpha 0xff) for the success and failure sample views.
		firstDcrpView.setColor(0xff55da59);
		secondDcrpView.setColor(0xfffe4824);
	}

	@Override
	protected void setListener() {
		
		findViewById(R.id.dcrp_img_btn1).setOnClickListener(this);
		findViewById(R.id.dcrp_txt_btn1).setOnClickListener(this);
		findViewById(R.id.dcrp_img_btn2).setOnClickListener(this);
		findViewById(R.id.dcrp_txt_btn2).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		firstDcrpView.stopPlaying();
		secondDcrpView.stopPlaying();
		switch (view.getId()) {
		case R.id.dcrp_img_btn1:
		case R.id.dcrp_txt_btn1:
			if (SoundPlayer.getInstance().play(context, R.raw.success)) {
				firstDcrpView.startPlaying();
			}
			break;
		case R.id.dcrp_img_btn2:
		case R.id.dcrp_txt_btn2:
			if (SoundPlayer.getInstance().play(context, R.raw.fail)) {
				secondDcrpView.startPlaying();
			}
			break;
		}
	}

	/**
	 * Delivered on the main thread by EventBus because useEventBus returns true; codes other than
	 * 2021 are ignored.
	 */
	public void onEventMainThread(EventBean eventBean) {
		switch (eventBean.getWhat()) {
		case 2021:
			firstDcrpView.stopPlaying();
			secondDcrpView.stopPlaying();
			break;
		}
	}

	@Override
	public void ServiceConnected() {
		
	}

	@Override
	public void ServiceDisconnected() {
		
	}

	@Override
	protected boolean useEventBus() {
		return true;
	}

}
