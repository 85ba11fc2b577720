/*
 * Base for the app's fragments: onCreate builds the view once through getViews, looks up the
 * shared title bar, content container and optional loading view, then calls findViews, init and
 * setListener in that order, registering with EventBus when useEventBus returns true. The final
 * lifecycle hooks route resume and re-show to onResumeM, and stop and hide to onStopM.
 */
package com.selrelor.eziclean.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.view.TitleView;

import de.greenrobot.event.EventBus;

/**
 * Fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment {
	protected Context context;// 上下文
	protected ViewGroup contentView;// 内容
	protected TitleView titleView; // 标题栏
	private boolean isHidden = false;// 是否已经被隐藏了
	protected View view_Parent;

	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id) {
		if (view_Parent != null) {
			return (T) view_Parent.findViewById(id);
		}
		return null;
	}

	protected abstract void findViews();
	protected abstract View getViews();
	protected abstract void init();
	protected abstract void setListener();

	public abstract void ServiceConnected();
	public abstract void ServiceDisconnected();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		view_Parent = getViews();
		titleView = findViewById(R.id.view_title);
		contentView = findViewById(R.id.contentView);
		if(findViewById(R.id.all_view_loading)!=null)findViewById(R.id.all_view_loading).setVisibility(View.VISIBLE);
		findViews();
		init();
		setListener();
		if (useEventBus()) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same view is returned every time, so it is detached from an earlier parent first,
		// since adding a view that has a parent throws.
		if (view_Parent.getParent() != null) {
			ViewGroup parent = (ViewGroup) view_Parent.getParent();
			parent.removeView(view_Parent);
		}
		return view_Parent;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(useEventBus()){
			EventBus.getDefault().unregister(this);
		}
	}

	protected boolean useEventBus(){
		return false;
	}
	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		isHidden = hidden;
		// Hiding maps to onStopM(false) and showing to onResumeM(false); true marks a real
		// lifecycle call.
		if (hidden) {
			onStopM(false);
		} else {
			onResumeM(false);
		}
	}

	// onStop或被隐藏时调用
	protected void onStopM(boolean state) {
	}

	@Override
	public final void onResume() {
		super.onResume();
		onResumeM(true);
	}

	// onResume或重新显示时调用
	protected void onResumeM(boolean state) {
	}

	@Override
	public final void onStop() {
		super.onStop();
		onStopM(true);
	}
}
