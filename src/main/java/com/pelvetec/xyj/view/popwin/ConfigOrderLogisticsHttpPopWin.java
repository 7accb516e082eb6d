/*
 * Shows a popup where the user picks how a cart order is delivered: way type 2 offers a wheel of
 * pickup addresses taken from the cart data, and way type 0 offers a wheel of logistics templates
 * fetched over HTTP. The constructor reads the allowed way types and the pickup addresses from the
 * cart object, and init wires the cancel and finish buttons and fills the type wheel. httpTemplate
 * posts a request, and its success or failure callback refills the template wheel and reports the
 * current choice to the listener. The chosen way type, template id and name, and pickup address
 * live in fields shared by the wheel listeners, the HTTP callbacks and setSelectLogistics, which
 * reports them again when Finish is pressed.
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
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.configorder.HcbGetLogcTemplate;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.cart.GetCartProductListObj;
import com.pelvetec.xyj.http.model.configorder.GetLogcTemplateObj;
import com.pelvetec.xyj.http.model.configorder.ModelGetLogcTemplate;
import com.pelvetec.xyj.http.params.configorder.ParamsGetLogcTemplate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ConfigOrderLogisticsHttpPopWin extends CommPopupWindow implements
		View.OnClickListener, HcbGetLogcTemplate.HcbGetLogcTemplateSFL,WheelScrollView.OnWheelScrollListener {
	private WheelView<LogisticsArrayDataModel> listTypeWv;
	private WheelView<GetLogcTemplateObj> listValueWv;
	private WheelScrollView takeWsv;
	private CommonAdapter takeListAdapter;

	/**
	 * Assigned in the constructor from the cart object's pickup addresses; for way type 2 the
	 * position in this list is what gets reported as the id.
	 */
	private List<String> takeDataList = new ArrayList<String>();
	private List<LogisticsArrayDataModel> mTypeData = new ArrayList<LogisticsArrayDataModel>();
	private List<GetLogcTemplateObj> mValueData = new ArrayList<GetLogcTemplateObj>();

	private GetCartProductListObj pDataList = null;
	private String logisticsType = "";
	private OnSelectLogisticsListener onSelectLogisticsListener = null;
	/**
	 * Template id and name reported for way type 0; first set from the first template of a
	 * successful response, then by the value wheel.
	 */
	private int selectTemplateValue0 = 0;
	private int selectTemplateValue2 = 0;
	/**
	 * Stays -1 until the constructor or httpTemplate sets it; only 0 (template) and 2 (pickup) are
	 * acted on, and any other value makes selectItem do nothing and setSelectLogistics report id 0
	 * with an empty string.
	 */
	private int selectWayType = -1;
	private String selectWayValue2 = "";
	private String selectWayValue0 = "";

	public ConfigOrderLogisticsHttpPopWin(Activity context,
			GetCartProductListObj _pDataList, int _selectWayType) {
		super(context, R.layout.pop_win_config_order_logistics,
				R.style.shopProductTypePopupWindowAnimation);
		pDataList = _pDataList;
		takeDataList = _pDataList.getTakeDeliveryAddressList();
		logisticsType = _pDataList.getLogisticsType();
		selectWayType = _selectWayType;
		// init must run after the fields above are set, because initTakeList and initTypeData read
		// takeDataList and logisticsType.
		init();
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
		// listTypeWv has to be assigned before initTypeData fills it; listValueWv stays empty
		// until the HTTP callback or the type wheel fills it.
		initTypeData();
		listValueWv = getViewObj(R.id.listValueWv);
		listValueWv.setOnWheelViewListener(new ValueWheelViewListener());
	}

	class TypeWheelViewListener implements
		WheelView.OnWheelViewListener<LogisticsArrayDataModel> {

		@Override
		public void onSelected(LogisticsArrayDataModel item) {
			// Switching way shows the matching wheel; for type 0 the template wheel is refilled
			// from mValueData, or given a placeholder if nothing has arrived, and for type 2 an
			// empty pickup list is replaced by a placeholder address.
			if (item != null) {
				selectWayType = item.getType();
				selectItem();

				if(item.getType() == 0){
					if(!mValueData.isEmpty()){
						listValueWv.setItems(mValueData);
					}else{
						setValueDataNull();
					}
				}else if(item.getType() == 2){
					if(ModelBase.isListEmpty(takeDataList)){
						setValueListDataNull();
					}
				}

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
		WheelView.OnWheelViewListener<GetLogcTemplateObj> {

		@Override
		public void onSelected(GetLogcTemplateObj item) {
			// Keeps the chosen template's id and name so Finish can report them without querying
			// the wheel.
			if (item != null) {
				selectTemplateValue0 = item.getTid();
				selectWayValue0 = item.getName();
			}
		}

		@Override
		public void onLayoutChildView(View itemView, GetLogcTemplateObj item) {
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
	 * Builds the type wheel from the digits in logisticsType: a '2' adds the pickup way first and
	 * a '0' adds the template way after it, so "0,2" gives [pickup, template]; selectItem's row
	 * positions 0 and 1 follow this order.
	 */
	private void initTypeData() {
		mTypeData.clear();


		if (logisticsType.contains("2")) {
			mTypeData.add(new LogisticsArrayDataModel(getmContext().getString(
					R.string.configOrderSelectWay2), 2));
		}
		if (logisticsType.contains("0")) {
			mTypeData.add(new LogisticsArrayDataModel(getmContext().getString(
					R.string.configOrderSelectWay0), 0));
		}
		listTypeWv.setItems(mTypeData);
	}

	/**
	 * Loads the pickup addresses into the scroll wheel at position 0 and takes the first one as
	 * the default; when ModelBase reports the list empty, the wheel gets no data and no scroll
	 * listener.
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
	 * Stores the way type, then asks for templates for the given address and the first cart
	 * product's id, so the cart list needs at least one product; the answer arrives in
	 * hcbGetLogcTemplateSFn or hcbGetLogcTemplateFFn.
	 */
	public void httpTemplate(long addressId,int wayType){
		selectWayType = wayType;
		//获取物流模版
		ParamsGetLogcTemplate mParams = new ParamsGetLogcTemplate();
		mParams.setMidValue(getmContext());
		mParams.setAddressId(addressId);
		mParams.setProductId(pDataList.getCartList().get(0).getpId());
		PostHttpData.postGetLogcTemplate(
				getmContext(), this, mParams,null);
	}

	@Override
	public void hcbGetLogcTemplateSFn(String getNameStr, Object valueObj,
			ModelGetLogcTemplate objClass) {
		// On success the first template becomes the default choice and the listener is told at
		// once; a non-success response only shows the placeholder and reports nothing.
		if(ModelBase.isSuccessListModel(objClass)){
			mValueData = objClass.getListData();
			selectTemplateValue0 = mValueData.get(0).getTid();
			selectWayValue0 = mValueData.get(0).getName();
			listValueWv.setItems(mValueData);
			setSelectLogistics();
		}else{
			setValueDataNull();
		}
	}

	@Override
	public void hcbGetLogcTemplateFFn(String keyStr, Object valueObj,
			int statusCode, String responseString, Throwable throwable) {
		// A failed request shows the placeholder and, unlike a non-success response, still reports
		// the current choice to the listener.
		setValueDataNull();
		setSelectLogistics();
	}

	/**
	 * Replaces the templates with a single entry of tid 0 named by the no-template string, so the
	 * wheel always has one row to show.
	 */
	private void setValueDataNull(){
		mValueData.clear();
		GetLogcTemplateObj obj = new GetLogcTemplateObj();
		obj.setTid(0);
		obj.setName(getmContext().getString(R.string.configOrderNoDataWay0));
		mValueData.add(obj);
		listValueWv.setItems(mValueData);
	}

	/**
	 * Puts a single no-address string into the pickup list and reruns initTakeList, so the scroll
	 * wheel and selectWayValue2 take it up.
	 */
	private void setValueListDataNull(){
		takeDataList.clear();
		takeDataList.add(getmContext().getString(R.string.configOrderNoDataWay2));
		initTakeList();
	}

	/**
	 * Shows only the current way's wheel and moves the type wheel to that way's row: 1 for
	 * templates, 0 for pickup.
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
		// Brings visibility in line with selectWayType before the window appears, so the way given
		// to the constructor or httpTemplate is the one shown.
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
	 * For type 2 the address and id are read from the scroll wheel's position at report time, so
	 * position 1 reports id 1 and takeDataList.get(1); for type 0 the stored template id and name
	 * are sent.
	 */
	private void setSelectLogistics() {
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
	 * One row of the type wheel: a display title and the way code, 0 or 2, which onSelected copies
	 * into selectWayType.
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
