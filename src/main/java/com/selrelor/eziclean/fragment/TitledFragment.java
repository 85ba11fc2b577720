/*
 * Abstract BaseFragment that adds only a title string, null until a subclass sets it.
 */
package com.selrelor.eziclean.fragment;

/**
 * 带标题页的fragment
 * 
 */
public abstract class TitledFragment extends BaseFragment {
	protected String title = null;// 标题

}
