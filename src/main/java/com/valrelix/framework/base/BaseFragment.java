/*
 * Base fragment that loads data lazily: onLazyLoad fires once the activity is created and the
 * fragment has been marked visible, in either order. On creation it removes leftover child
 * fragments on Android O and later, and it turns on uncaught exception capture in MobclickAgent.
 * It reports page start and end to PageStatistics on resume and pause.
 */
package com.valrelix.framework.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.utils.PageStatistics;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

	protected boolean userVisible;
	protected boolean viewCreated;

	protected SettingsManager userManager;

	private void clearChildFragments() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			FragmentManager childFragmentManager = getChildFragmentManager();
			childFragmentManager.getFragments();
			// All current children are queued for removal in one transaction, so the fragment
			// starts with no child fragments left over.
			if (childFragmentManager.getFragments().size() > 0) {
				FragmentTransaction ft = childFragmentManager.beginTransaction();
				for (Fragment childFragment : childFragmentManager.getFragments()) {
					ft.remove(childFragment);
				}
				ft.commit();
			}

		}

	}

	/**
	 * viewCreated is cleared before onLazyLoad, so each onActivityCreated leads to at most one
	 * load. For example, setUserVisibleHint(true) arriving first finds viewCreated false, and
	 * onActivityCreated then sets it and loads.
	 */
	private void loadDataIfReady() {
		if (userVisible && viewCreated) {
			viewCreated = false;
			onLazyLoad();
		}
	}

	/**
	 * Inflates R.layout.test_activity without a parent view.
	 */
	public View createView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.test_activity,null);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewCreated = true;
		loadDataIfReady();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clearChildFragments();
		MobclickAgent.setCatchUncaughtExceptions(true);
		userManager = SettingsManager.getInstance(getContext());


	}

	@Override
	public void onPause() {

		PageStatistics.pageEnd(getActivity());
		super.onPause();

	}

	@Override
	public void onResume() {

		super.onResume();
		PageStatistics.pageStart(getActivity());

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads back the hint that super just stored instead of using the argument.
		if (getUserVisibleHint()) {
			userVisible = true;
			onUserVisible();
		} else {
			userVisible = false;
		}
	}

	/**
	 * Overrides must call super, or becoming visible no longer triggers the lazy load.
	 */
	protected void onUserVisible() {
		loadDataIfReady();
	}


	/**
	 * Empty hook; subclasses put their first data load here.
	 */
	protected void onLazyLoad() {
	}


}
