/*
 * Gives fragments a cached root view and init hooks that run once per fragment instance. The first
 * onCreateView inflates the layout, binds views, and calls the restore, widget and data hooks.
 * Later calls return the same root after detaching it from any old parent. Arguments are held in
 * mBundle from onCreate until onDestroy.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment {
	protected Bundle mBundle;
	protected View mRoot;
	protected Context mContext;
	protected LayoutInflater mInflater;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mContext = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBundle = getArguments();
		initBundle(mBundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Init runs only while mRoot is null. When the fragment's view is requested again, the
		// built view is reused with its state, and initData is not run again.
		if (mRoot == null) {
			mRoot = inflater.inflate(getLayoutId(), container, false);
			mInflater = inflater;
            onBindViewBefore(mRoot);
			ButterKnife.bind(this, mRoot);

			if(savedInstanceState!=null){
				onRestartInstance(savedInstanceState);
			}
			
			initWidget(mRoot);
			initData();
		} else {
			// A view can have only one parent, so the cached root must leave its old container
			// before it is returned to be added again.
			ViewGroup parent = (ViewGroup) mRoot.getParent();
			if (parent != null) {
				parent.removeView(mRoot);
			}
		}
		return mRoot;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBundle = null;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) mRoot.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Serializable> T getBundleSerializable(
			final String name) {
		// Returns null before onCreate, after onDestroy, or when the fragment was given no
		// arguments.
		if (mBundle == null)
			return null;

		return (T) mBundle.getSerializable(name);
	}

	protected void initBundle(Bundle bundle) {
	}

	protected void onBindViewBefore(View root) {
	}

	protected void initData() {
	}

	protected void initWidget(View root) {
	}

	protected abstract int getLayoutId();

	protected void onRestartInstance(Bundle bundle){

    }
}
