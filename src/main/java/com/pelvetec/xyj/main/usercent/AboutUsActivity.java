/*
 * Shows the About screen. It has a title bar whose back button finishes the activity and a line
 * with the app's version name. Three handlers each open ArgeementsActivity with a type extra of 1,
 * 2 or 3.
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.valvivia.lee.tool.lyh.utils.DetectTool;

public class AboutUsActivity extends BaseActivity {

	public static final String TAG = AboutUsActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_aboutus);

		initView();
	}

	private void initView() {
		initTitle();
	}
	
	private void initTitle() {
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);

		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.setting_aboutus));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutUsActivity.this.finish();
			}
		});
		
		// The version name is read through the library DetectTool, not the app's utils class, and
		// shown as the aboutus_version label, a colon, then the name.
		TextView versionNameTv = (TextView) this.findViewById(R.id.versionNameTv);
		String versionCodeName = DetectTool.getVersionCodeName(this);
		versionNameTv.setText(getString(R.string.aboutus_version) + " : " + versionCodeName);
	}
	
	/**
	 * Each handler ignores its View and passes a fixed type to jump.
	 */
	public void copyright(View v){
		jump(1);
	}
	
	public void agreement(View v){
		jump(2);
	}
	
	public void explain(View v){
		jump(3);
	}
	
	/**
	 * @param type 1 copyright 2 agreement  3 explain 
	 */
	private void jump(int type){
		Intent i = new Intent(this,ArgeementsActivity.class);
		// Stored under the key "type"; only the values 1 to 3 are sent from this screen.
		i.putExtra("type", type);
		startActivity(i);
	}
	

}
