/*
 * Hosts three radio-button tabs whose labels and fragments depend on the "type" extra. "caidan"
 * gives the class, brand and shop classification fragments, and "search" gives three
 * SearchCommonFrag instances built with 0, 1 and 2. Each check change maps the button and type to
 * a tag from 1 to 6 for setFragByTag. That method hides the visible fragment, then shows an
 * existing one or creates and adds a new one under a fixed tag. Fragments are therefore built
 * lazily on first selection and kept alive while hidden. cacheFrag records which one is showing.
 */
package com.pelvetec.xyj.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.main.frag.ClassifyBrandFrag;
import com.pelvetec.xyj.main.frag.ClassifyClassFrag;
import com.pelvetec.xyj.main.frag.ClassifyShopFrag;
import com.pelvetec.xyj.main.frag.SearchCommonFrag;

public class ThreeSelectActivity extends BaseFragmentActivity {
	
	public static final String TAG = ThreeSelectActivity.class.getSimpleName();
	//类型  首页“菜单”得到的、“搜索”按钮进来的
	private String type;
	public static final String CAIDAN_TYPE_STR = "caidan";
	public static final String SEARCH_TYPE_STR = "search";
	
	private FragmentManager fragmentManager;
	/**
	 * The fragment currently shown; it is hidden on the next tab switch.
	 */
	public Fragment cacheFrag = null;
	
	//菜单进来
	private ClassifyClassFrag classifyClassFrag;
	private ClassifyBrandFrag classifyBrandFrag;
	private ClassifyShopFrag classifyShopFrag;
	//搜索进来的
	private SearchCommonFrag searchGoodsFrag;
	private SearchCommonFrag searchBrandFrag;
	private SearchCommonFrag searchShopFrag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_three_select);
		
		initView();
	}
	
	private void initView() {
		type = this.getIntent().getStringExtra("type");
		
		fragmentManager = this.getSupportFragmentManager();
		
		RadioGroup mGroup = (RadioGroup) this.findViewById(R.id.three_select_group);
		RadioButton mButton1 = (RadioButton) this.findViewById(R.id.three_select_btn1);
		RadioButton mButton2 = (RadioButton) this.findViewById(R.id.three_select_btn2);
		RadioButton mButton3 = (RadioButton) this.findViewById(R.id.three_select_btn3);
		
		// With any other type the buttons keep their layout labels, and setTabSelected picks no
		// fragment.
		if(type.equals(CAIDAN_TYPE_STR)) {//菜单进来
			mButton1.setText(getString(R.string.classify_class));
			mButton2.setText(getString(R.string.classify_brand));
			mButton3.setText(getString(R.string.classify_shop));
		} else if(type.equals(SEARCH_TYPE_STR)) {//搜索进来
			mButton1.setText(getString(R.string.search_goods));
			mButton2.setText(getString(R.string.search_brand));
			mButton3.setText(getString(R.string.search_shop));
		}
		
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setTabSelected(checkedId);
			}
		});
		
		// Checking the first button fires the listener, so the first tab is shown on open.
		mGroup.check(R.id.three_select_btn1);
	}
	
	/**
	 * Menu entry maps to odd tags 1, 3, 5 and search to even tags 2, 4, 6, one per button.
	 */
	private void setTabSelected(int checkedId) {
		switch (checkedId) {
		case R.id.three_select_btn1:
			if(type.equals(CAIDAN_TYPE_STR)) {
				setFragByTag(1, classifyClassFrag, "classifyClassFrag");
			} else if(type.equals(SEARCH_TYPE_STR)) {
				setFragByTag(2, searchGoodsFrag, "searchGoodsFrag");
			}
			break;
		case R.id.three_select_btn2:
			if(type.equals(CAIDAN_TYPE_STR)) {
				setFragByTag(3, classifyBrandFrag, "classifyBrandFrag");
			} else if(type.equals(SEARCH_TYPE_STR)) {
				setFragByTag(4, searchBrandFrag, "searchBrandFrag");
			}
			break;
		case R.id.three_select_btn3:
			if(type.equals(CAIDAN_TYPE_STR)) {
				setFragByTag(5, classifyShopFrag, "classifyShopFrag");
			} else if(type.equals(SEARCH_TYPE_STR)) {
				setFragByTag(6, searchShopFrag, "searchShopFrag");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the fragment for tag, creating it when neither the field nor the fragment manager
	 * holds one. It then records it in cacheFrag and commits.
	 */
	public void setFragByTag(int tag, Fragment fragment, String fragtag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		if (cacheFrag != null) {
			transaction.hide(cacheFrag);
		} else {
			// After recreation the fragment manager may have restored the fragments already.
			for (String t : new String[] {"classifyClassFrag", "searchGoodsFrag", "classifyBrandFrag",
					"searchBrandFrag", "classifyShopFrag", "searchShopFrag"}) {
				Fragment restored = fragmentManager.findFragmentByTag(t);
				if (restored != null) {
					transaction.hide(restored);
				}
			}
		}
		// After recreation the fields start null while the manager may still hold the fragment, so
		// it is looked up by fragtag before building a new one.
		if (fragment == null) {
			fragment = fragmentManager.findFragmentByTag(fragtag);
		}
		if (fragment == null) {
			Bundle bundle = new Bundle();
			// Every fragment created here gets "from" = "home" added to its arguments.
			bundle.putString("from", "home");
			if(tag == 1) {
				fragment = new ClassifyClassFrag();
				classifyClassFrag = (ClassifyClassFrag) fragment;
			} else if(tag == 2) {
				fragment = SearchCommonFrag.newInstance(0);
				searchGoodsFrag = (SearchCommonFrag) fragment;
			} else if(tag == 3) {
				fragment = new ClassifyBrandFrag();
				classifyBrandFrag = (ClassifyBrandFrag) fragment;
			} else if(tag == 4) {
				fragment = SearchCommonFrag.newInstance(1);
				searchBrandFrag = (SearchCommonFrag) fragment;
			} else if(tag == 5) {
				fragment = new ClassifyShopFrag();
				classifyShopFrag = (ClassifyShopFrag) fragment;
			} else if(tag == 6) {
				fragment = SearchCommonFrag.newInstance(2);
				searchShopFrag = (SearchCommonFrag) fragment;
			}
			// Reached with a null fragment only when tag is 1–6. Any other tag would leave
			// fragment null here.
			// The search tabs keep the type their newInstance set.
			if (fragment.getArguments() != null) {
				// The fragment's own arguments are copied in after "from", so on a shared key its
				// value replaces the one put here.
				bundle.putAll(fragment.getArguments());
			}
			fragment.setArguments(bundle);
			// Added under fragtag so later lookups by the same string find it.
			transaction.add(R.id.three_select_content, fragment, fragtag);
		} else {
			transaction.show(fragment);
		}
		
		cacheFrag = fragment;
		transaction.commit();
	}
	
	/**
	 * Starts this screen with the given type and "from" set to "home".
	 */
	public static void goActivity(Context context, String typeStr) {
		Intent intent=new Intent();
		intent.putExtra("type", typeStr);
		intent.putExtra("from", "home");
		goActivity(context, ThreeSelectActivity.class, intent);
	}
}
