/*
 * Static page that only inflates layout f_dcrp1; every other hook is left empty, so it has no
 * lookups, listeners or service handling.
 */
package com.selrelor.eziclean.fragment;

import android.view.View;

import com.selrelor.eziclean.R;

/**
 * 部署完成提示页面
 * 
 */
public class DcrpFragment1 extends TitledFragment {

	@Override
	protected void findViews() {
	}

	@Override
	protected View getViews() {
		return View.inflate(context,R.layout.f_dcrp1,null);
	}

	@Override
	protected void init() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void ServiceConnected() {
		
	}

	@Override
	public void ServiceDisconnected() {
		
	}

}
