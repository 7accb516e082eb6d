/*
 * Shows a popup where the user picks how a cart order is delivered, using only data handed in by
 * the caller: a list of logistics entries for way type 0 and a list of pickup addresses for way
 * type 2. The constructor stores the lists and the listener, picks type 2 when isWayTake is true,
 * builds the wheels in init and then reports the default choice straight away. The wheel listeners
 * update the shared selection fields, and Finish reports them again through setSelectLogistics
 * before the window is dismissed.
 */
package com.pelvetec.xyj.view.popwin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.librock.util.GetViewUtils;
import com.app.librock.util.SetViewUtils;
import com.app.librock.view.edit.WheelScrollView;
import com.app.librock.view.edit.WheelView;
import com.app.librock.view.lists.utils.CommonAdapter;
import com.app.librock.view.popwin.CommPopupWindow;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.cart.LogisticsListObj;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ConfigOrderLogisticsPopWin extends CommPopupWindow implements
		View.OnClickListener,WheelScrollView.OnWheelScrollListener{

	private WheelView<LogisticsArrayDataModel> listTypeWv;
	private WheelView<LogisticsListObj> listValueWv;
	private WheelScrollView takeWsv;
	private CommonAdapter takeListAdapter;

	private List<String> takeDataList = new ArrayList<String>();
	private List<LogisticsListObj> commLogisticsList = new ArrayList<LogisticsListObj>();
	private List<LogisticsArrayDataModel> mTypeData = new ArrayList<LogisticsArrayDataModel>();


	private String logisticsType = "";
	private OnSelectLogisticsListener onSelectLogisticsListener = null;
	private int selectTemplateValue0 = 0;
	private int selectTemplateValue2 = 0;
	/**
	 * Defaults to 0 (logistics list); the constructor switches it to 2 (pickup) when isWayTake is
	 * true, and initTypeData reads it, so it must be set before init.
	 */
	private int selectWayType = 0;
	private String selectWayValue2 = "";
	private String selectWayValue0 = "";

	public ConfigOrderLogisticsPopWin(Activity context,
									  List<LogisticsListObj> commLogisticsList,
	                                  boolean isWayTake,List<String> takeDataList ,OnSelectLogisticsListener _onSelectLogisticsListener) {
		super(context, R.layout.pop_win_config_order_logistics,
				R.style.shopProductTypePopupWindowAnimation);
		this.takeDataList = takeDataList;
		this.commLogisticsList = commLogisticsList;
		onSelectLogisticsListener = _onSelectLogisticsListener;
		if(isWayTake){
			selectWayType = 2;
		}
		init();
		// Reports the default choice before the user touches the popup; with type 2 this reads
		// takeDataList at the scroll wheel's current position.
		setSelectLogistics();
	}

	private void init() {
		setDismissViewClick(R.id.backBtn);

		Button cancelBtn = getViewObj(R.id.cancelBtn);
		cancelBtn.setOnClickListener(this);

		Button finishBtn = getViewObj(R.id.finishBtn);
		finishBtn.setOnClickListener(this);

		initTakeList();
		listTypeWv = getViewObj(R.id.listTypeWv);
		listTypeWv.setOnWheelViewListener(new TypeWheelViewListener());
		initTypeData();

		listValueWv = getViewObj(R.id.listValueWv);
		listValueWv.setOnWheelViewListener(new ValueWheelViewListener());
		listValueWv.setItems(commLogisticsList);
		// The logistics wheel gets the caller's list as it is, and its first entry becomes the
		// default id and name; an empty list leaves them at 0 and an empty string.
		if(!commLogisticsList.isEmpty()){
			selectTemplateValue0 = commLogisticsList.get(0).getId();
			selectWayValue0 = commLogisticsList.get(0).getName();
		}
	}

	class TypeWheelViewListener implements
		WheelView.OnWheelViewListener<LogisticsArrayDataModel> {

		@Override
		public void onSelected(LogisticsArrayDataModel item) {
			// Only records the way and switches the visible wheel; the contents of both wheels
			// stay as built in init.
			if (item != null) {
				selectWayType = item.getType();
				selectItem();
			}
		}

		@Override
		public void onLayoutChildView(View itemView, LogisticsArrayDataModel item) {
			TextView titleTv = (TextView) itemView.findViewById(R.id.titleTv);
			titleTv.setText(item.getTitle());
		}

		@Override
		public void onSetSelectedColor(View itemView, int titleColor) {
			TextView titleTv = (TextView) itemView.findViewById(R.id.titleTv);
			titleTv.setTextColor(titleColor);
		}
	}

	class ValueWheelViewListener implements
		WheelView.OnWheelViewListener<LogisticsListObj> {

		@Override
		public void onSelected(LogisticsListObj item) {
			// Stores the chosen entry's id and name for the next report.
			if (item != null) {
				selectTemplateValue0 = item.getId();
				selectWayValue0 = item.getName();
			}
		}

		@Override
		public void onLayoutChildView(View itemView, LogisticsListObj item) {
			TextView titleTv = (TextView) itemView.findViewById(R.id.titleTv);
			titleTv.setText(item.getName());
		}

		@Override
		public void onSetSelectedColor(View itemView, int titleColor) {
			TextView titleTv = (TextView) itemView.findViewById(R.id.titleTv);
			titleTv.setTextColor(titleColor);
		}
	}

	/**
	 * Pickup is offered only when the popup opened in pickup mode, and it comes first; the
	 * logistics way follows whenever its list has entries. Opened with isWayTake false and an
	 * empty logistics list, the type wheel gets no rows.
	 */
	private void initTypeData() {
		mTypeData.clear();


		if (selectWayType ==2) {
			mTypeData.add(new LogisticsArrayDataModel(getmContext().getString(
					R.string.configOrderSelectWay2), 2));
		}
		if (commLogisticsList.size()>0) {
			mTypeData.add(new LogisticsArrayDataModel(getmContext().getString(
					R.string.configOrderSelectWay0), 0));
		}
		listTypeWv.setItems(mTypeData);
	}

	/**
	 * Loads the addresses into the scroll wheel at position 0 and makes the first one the default;
	 * when ModelBase reports the list empty, the wheel gets no data and no scroll listener.
	 */
	private void initTakeList(){
		takeWsv = (WheelScrollView) getViewObj(R.id.takeWsv);

		if(!ModelBase.isListEmpty(takeDataList)){
			takeWsv.setmOnWheelScrollListener(this);
			LinkedList<String> tdl=new LinkedList<String>();
			tdl.addAll(takeDataList);
			takeWsv.setData(tdl,0);
			selectWayValue2 = takeDataList.get(0);
		}
	}

	@Override
	public void convertWheel(LinearLayout contentView, LinkedList item) {
		for (int i = 0; i < item.size(); i++) {
			ViewGroup itemView = (ViewGroup) GetViewUtils.getInflaterView(
					getmContext(),
					R.layout.item_config_order_logistics_pop_win_take, null);
			TextView titleTv = (TextView) itemView.findViewById(R.id.titleTv);
			if (item.get(i) != null) {
				titleTv.setText((String) item.get(i));
			}
			contentView.addView(itemView);
		}
	}

	/**
	 * Shows the current way's wheel and moves the type wheel to row 1 for type 0 or row 0 for type
	 * 2.
	 */
	public void selectItem() {
		if (selectWayType == 0) {
			SetViewUtils.setViewVisible(listValueWv);
			SetViewUtils.setViewInvisible(takeWsv);
			listTypeWv.setSeletion(1);
		} else if (selectWayType == 2) {
			SetViewUtils.setViewVisible(takeWsv);
			SetViewUtils.setViewInvisible(listValueWv);
			listTypeWv.setSeletion(0);
		}
	}

	@Override
	public void shopWin(View win, int direction) {
		// Brings visibility in line with selectWayType before the window is shown.
		selectItem();
		super.shopWin(win, direction);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelBtn:
			dismissWin();
			break;
		case R.id.finishBtn:
			setSelectLogistics();
			dismissWin();
			break;
		}
	}

	/**
	 * Public so callers can push the current choice; type 0 sends the stored entry id and name,
	 * and type 2 sends the scroll position as the id with the address at that position, so
	 * position 0 gives id 0 and the first address.
	 */
	public void setSelectLogistics() {
		if (onSelectLogisticsListener != null) {
			int idValue = 0;
			String strValue = "";
			if (selectWayType == 0) {
				idValue = selectTemplateValue0;
				strValue = selectWayValue0;
			} else if (selectWayType == 2) {
				selectWayValue2 = takeDataList.get(takeWsv.getSelectPosition());
				selectTemplateValue2 = takeWsv.getSelectPosition();
				idValue = selectTemplateValue2;
				strValue = selectWayValue2;
			}
			onSelectLogisticsListener.onSelectLogistics(selectWayType, idValue,
					strValue);
		}
	}

	public void setOnSelectLogisticsListener(
			OnSelectLogisticsListener onSelectLogisticsListener) {
		this.onSelectLogisticsListener = onSelectLogisticsListener;
	}

	public interface OnSelectLogisticsListener {
		public void onSelectLogistics(int selectType, int idValue,
		                              String strValue);
	}

	/**
	 * A type-wheel row holding its title and way code, 0 or 2, which onSelected copies into
	 * selectWayType.
	 */
	public class LogisticsArrayDataModel {
		private String title;
		private int type;

		public LogisticsArrayDataModel(String _title, int _type) {
			title = _title;
			type = _type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

}
