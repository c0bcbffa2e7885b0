/*
 * Fragment whose view is inflated from fragment_my01 using the Context given at construction, with
 * the drawable huan set as the background of its LinearLayout.
 */
package com.solneria.myfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solneria.biaodian.R;

/**
 * Lint's rule that fragments need a public no-argument constructor is suppressed, since the only
 * constructor here takes a Context.
 */
@SuppressLint("ValidFragment")
public class MyFragmenttwo extends Fragment {
	private Context ctx;
	public MyFragmenttwo(Context ctx){
		this.ctx=ctx;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=View.inflate(ctx,R.layout.fragment_my01, null);
		LinearLayout linearLayout=(LinearLayout) view.findViewById(R.id.Fragment01Linear);
		linearLayout.setBackgroundResource(R.drawable.huan);
		return view;
	}
}
