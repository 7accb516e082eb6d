/*
 * Builds a prompt popup on one shared layout in one of two modes: confirm mode, with content text
 * and confirm/cancel buttons, or list mode, which shows a string array as rows. Each constructor
 * stores its data and listener first. Then init finds the shared views, and initShowView shows the
 * list or the button area according to which listener is set. After that the mode-specific setup
 * wires the buttons or the list adapter. A confirm or list-item choice reports to its listener and
 * then dismisses the window.
 */
package com.app.librock.view.popwin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.librock.R;
import com.app.librock.util.GetViewUtils;

/**
 * 提示弹窗(没有自定义view的弹窗)
 * 
 */
public class AlertPopWin extends CommPopupWindow implements View.OnClickListener {

	private View btnLayout;
	private Button confirmBtn;
	private Button cancelBtn;
	private ListView mList;

	private PopWinOnClickConfirmListener mPopWinOnClickConfirmListener = null;
	private PopWinOnClickListListener mPopWinOnClickListListener = null;
	
	private String titleStr = "";
	private String contentStr = "";

	/**
	 * poptitle内容列表
	 */
	private String[] strArr;
	/**
	 * poptitle内容列表item的layout达到自定义的效果<br/>
	 * 注意：TextView id 必须为 titleTv ，TextView 也可以自定义，比如添加一个点击背景色效果
	 */
	private int listItemId = R.layout.rl_pop_win_alert_list_item;

	/**
	 * 有取消、确定的弹窗
	 * 
	 * @param mContext
	 * @param titleId
	 * @param contextId
	 */
	public AlertPopWin(Activity mContext, int titleId, int contextId, PopWinOnClickConfirmListener mPopWinOnClickConfirmListener) {
		super(mContext, R.layout.rl_pop_win_alert, R.style.animationDialogInAndOut);
		// A title id of 0 leaves titleStr empty, which makes init hide the whole title bar.
		if (titleId != 0) {
			titleStr = mContext.getString(titleId);
		}
		contentStr = mContext.getString(contextId);
		this.mPopWinOnClickConfirmListener = mPopWinOnClickConfirmListener;
		init();
		initConfirm();
	}

	/**
	 * listView加显示数据的popWin
	 */
	public AlertPopWin(Activity mContext, int listItemId, int titleId, String[] strArr, PopWinOnClickListListener mPopWinOnClickListListener) {
		super(mContext, R.layout.rl_pop_win_alert, R.style.animationDialogInAndOut);
		if (titleId != 0) {
			titleStr = mContext.getString(titleId);
		}
		this.strArr = strArr;
		this.mPopWinOnClickListListener = mPopWinOnClickListListener;
		// A listItemId of 0 keeps the default row layout.
		if (listItemId != 0) {
			this.listItemId = listItemId;
		}
		// strArr and the list listener must be set before init, because initShowView reads the
		// listener to decide whether the list is shown.
		init();
		initList();
	}

	private void initList() {
		mList.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				// strArr must be non-null here, and its length is the row count.
				return strArr.length;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each row is inflated fresh rather than reusing convertView, and its text comes
				// from strArr at the row's position.
				View viewItem = GetViewUtils.getInflaterView(getmContext(), listItemId, null);
				TextView tv = (TextView) viewItem.findViewById(R.id.titleTv);
				tv.setText(strArr[position]);
				return viewItem;
			}
		});

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener receives only the index into strArr, and the window closes whether
				// or not a listener is set.
				if (mPopWinOnClickListListener != null) {
					mPopWinOnClickListListener.popWinOnClickList(position);
				}
				dismissWin();
			}
		});
	}

	private void initConfirm() {
		confirmBtn = getViewObj(R.id.confirmBtn);
		confirmBtn.setOnClickListener(this);
		cancelBtn = getViewObj(R.id.cancelBtn);
		cancelBtn.setOnClickListener(this);
		// Content text is set only in confirm mode; the list constructor never sets it.
		setContent(contentStr);
	}

	private void init() {
		setDismissViewClick(R.id.backBtn);
		if (TextUtils.isEmpty(titleStr)) {
			((View) getViewObj(R.id.titleLayout)).setVisibility(View.GONE);
		} else {
			setTitle(titleStr);
		}
		mList = (ListView) getViewObj(R.id.mList);
		btnLayout = (View) getViewObj(R.id.btnLayout);
		// Must run after mList and btnLayout are found, since it sets their visibility.
		initShowView();
	}
	
	private void initShowView(){
		// Both areas start hidden. The list listener wins if both listeners are set, and with
		// neither set both areas stay hidden.
		mList.setVisibility(View.GONE);
		btnLayout.setVisibility(View.GONE);
		if (mPopWinOnClickListListener != null) {
			mList.setVisibility(View.VISIBLE);
		} else if (mPopWinOnClickConfirmListener != null) {
			btnLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public AlertPopWin setBtnValue(int confirmId, int cancelId){
		confirmBtn.setText(confirmId);
		cancelBtn.setText(cancelId);
		return this;
	}

	public AlertPopWin setTitle(int sId) {
		TextView titleTv = getViewObj(R.id.titleTv);
		titleTv.setText(sId);
		return this;
	}

	public AlertPopWin setTitle(String sId) {
		TextView titleTv = getViewObj(R.id.titleTv);
		titleTv.setText(sId);
		return this;
	}

	public AlertPopWin setContent(int sId) {
		TextView contentTv = getViewObj(R.id.contentTv);
		contentTv.setText(sId);
		return this;
	}

	public AlertPopWin setContent(String sId) {
		TextView contentTv = getViewObj(R.id.contentTv);
		contentTv.setText(sId);
		return this;
	}

	/**
	 * 添加事件
	 */
	@Override
	public void onClick(View v) {
		// Only the two buttons are routed here: cancel just closes, while confirm calls the
		// listener first and then closes.
		if (v.getId() == R.id.cancelBtn) {
			dismissWin();
		} else if (v.getId() == R.id.confirmBtn) {
			if (mPopWinOnClickConfirmListener != null) {
				mPopWinOnClickConfirmListener.popWinOnClickConfirm();
			}
			dismissWin();
		}
	}

	public interface PopWinOnClickListListener {
		void popWinOnClickList(int position);
	}

	public interface PopWinOnClickConfirmListener {
		void popWinOnClickConfirm();
	}
	
	public void setmPopWinOnClickConfirmListener(PopWinOnClickConfirmListener mPopWinOnClickConfirmListener) {
		// Re-running initShowView makes the button area appear when a confirm listener is added
		// after construction.
		this.mPopWinOnClickConfirmListener = mPopWinOnClickConfirmListener;
		initShowView();
	}

}
