/*
 * Fragment that inflates the shop info layout once and logs every lifecycle callback together with
 * its tag. This traces when a host such as a pager attaches, shows, hides and destroys each
 * instance. The tag comes from the arguments set in newInstance.
 */
package com.pelvetec.xyj.main.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.utils.L;

public class AaTestFrag extends BaseFragment {
	/**
	 * Stays 0 until onCreateView reads the arguments. Because onAttach and onCreate run before
	 * onCreateView, their first logs show 0.
	 */
	private int tag = 0;
	private View view = null;

	public static final Fragment newInstance(int tag) {
		Fragment fragment = new AaTestFrag();
		Bundle bundle = new Bundle();
		bundle.putInt("tag", tag);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in a field across onDestroyView, so a later onCreateView
		// returns the same tree and logs only the first inflation.
		if(view == null)
		{
			view = inflater.inflate(R.layout.frag_shop_info, container, false);
			L.e("lyh", "onCreateView" + tag);
		}

		// 每次都重新获取一次 tag参数
		tag = this.getArguments().getInt("tag");

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		L.e("lyh", "onAttach" + tag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.e("lyh", "onCreate" + tag);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		L.e("lyh", "onActivityCreated" + tag);
	}

	@Override
	public void onStart() {
		super.onStart();
		L.e("lyh", "onStart" + tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		L.e("lyh", "onResume" + tag);
	}

	@Override
	public void onPause() {
		super.onPause();
		L.e("lyh", "onPause" + tag);
	}

	@Override
	public void onStop() {
		super.onStop();
		L.e("lyh", "onStop" + tag);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		L.e("lyh", "onDestroyView" + tag);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.e("lyh", "onDestroy" + tag);
	}
}
