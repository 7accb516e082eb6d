/*
 * Binds a shopping cart shown as an expandable list, where each group is a shop object with a
 * checked flag and each child is a cart product in a swipe row that holds delete and collect
 * buttons. Checking products adds their sku ids to mSelectId, and groupSelectPosition keeps the
 * selection inside one group, so checking in a different group first clears the old one through
 * clearAllGroupSelect. Per-group edit toggles are kept in editGroupPosition and open that group's
 * swipe rows. Count, delete and collect buttons post requests through PostHttpData, and when the
 * user is not logged in, deletes and count changes are written to the local LitePal cart store.
 * Selection, count and delete changes call priceChangedData so the owner can recompute totals.
 */
package com.pelvetec.xyj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.librock.util.GetViewUtils;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.lists.RlIphoneTreeView;
import com.app.librock.view.lists.adapter.CommExpandableListAdapter;
import com.app.librock.view.lists.model.ExpandableListModel;
import com.app.librock.view.lists.utils.AdapterViewOnClick;
import com.app.librock.view.lists.utils.ViewHolder;
import com.app.librock.view.popwin.AlertPopWin;
import com.app.librock.view.pull.lvs.PullRlIphoneTreeView;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbCollect;
import com.pelvetec.xyj.http.callback.cart.HcbProductCart;
import com.pelvetec.xyj.http.litepal.LitepalShopCart;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.model.cart.GetCartProductListObj;
import com.pelvetec.xyj.http.model.cart.GetCartProductObj;
import com.pelvetec.xyj.http.model.cart.ModelProductCart;
import com.pelvetec.xyj.http.params.ParamsCollect;
import com.pelvetec.xyj.http.params.cart.ParamsProductCartCount;
import com.pelvetec.xyj.http.params.cart.ParamsProductCartDel;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.utils.SpUser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopCartListAdapter extends CommExpandableListAdapter implements SwipeAdapterInterface,RlIphoneTreeView.RlIphoneTreeHeaderAdapter
{
	private Context mContext;
	/**
	 * Optional owner callback; priceChangedData does nothing while it is null.
	 */
	private PriceChangedInterface priceChangedInterface=null;
	/**
	 * Sku ids of the checked children across all groups; a child row shows as checked only if its
	 * own flag is set and its sku id is in this set.
	 */
	private Set<Long> mSelectId = new HashSet<Long>();
	/**
	 * Must be set before headers are drawn or data is refreshed, since getTreeHeaderState and
	 * notifyDataSetChanged both use it.
	 */
	private PullRlIphoneTreeView iphoneTreeView;
	/**
	 * Anchor and size reference for the delete confirmation popup, so it must be set before a
	 * delete button is clicked.
	 */
	private View rootViewLayout;
	
	/**
	 * Its open state is queried by child position alone, so rows with the same child index in
	 * different groups share an entry.
	 */
	protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);
	
	/**
	 * Indices of groups whose edit toggle is on; delView shifts them when a whole group is
	 * removed.
	 */
	private HashSet<Integer> editGroupPosition=new HashSet<Integer>();
	/**
	 * Index of the group that holds the current selection, or -1 when nothing is selected.
	 */
	private int groupSelectPosition=-1;

	public ShopCartListAdapter(Context context, List<ExpandableListModel> data, int groupLayoutId, int childLayoutId)
	{
		super(context, data, groupLayoutId, childLayoutId);
		this.mContext = context;
	}

	/**
	 * Leaves every group out of edit mode; selection state is not touched.
	 */
	public void initValue()
	{
		editGroupPosition.clear();
	}

	public void setRootViewLayout(View rootViewLayout)
	{
		this.rootViewLayout = rootViewLayout;
	}

	@Override
	public <T> void convertGroup(final ViewHolder helper, T item, int groupPosition, boolean isExpanded)
	{
		ExpandableListModel elm = (ExpandableListModel) item;
		setGroupView(helper.getmConvertView(), elm, groupPosition);
	}

	/**
	 * Also used by configureTreeHeader, so the pinned header and the group row get the same name,
	 * edit toggle and select-all button with the same listeners.
	 */
	public void setGroupView(View gView, ExpandableListModel elm, int groupPosition)
	{
		TextView shopNameTv = (TextView) GetViewUtils.getView(gView, R.id.shopNameTv);

		SetViewUtils.setTextValue(shopNameTv, elm.getName());

		Button allCheckBoxBtn = (Button) GetViewUtils.getView(gView, R.id.allCheckBoxBtn);
		ToggleButton editTb = (ToggleButton) GetViewUtils.getView(gView, R.id.editTb);

		GetCartProductListObj jb = getGroupObj(groupPosition);

		// The listener is attached before setChecked, so restoring a recycled toggle also runs it;
		// because the state comes from editGroupPosition, the add or remove leaves the set as it
		// was.
		editTb.setOnCheckedChangeListener(new TbEditOnChecked(groupPosition));
		if (editGroupPosition.contains(groupPosition))
		{
			editTb.setChecked(true);
		}
		else
		{
			editTb.setChecked(false);
		}

		boolean isChecked = jb.isChecked();

		// When this returns true, a new listener is created and kept in the view's tag; otherwise
		// the listener already in the tag is rebound to this group, so each button keeps one
		// listener object across rebinds.
		if (AdapterViewOnClick.setAdapterViewOnItemClick(allCheckBoxBtn, jb, groupPosition))
		{
			AllOnClick aoc = new AllOnClick(jb, groupPosition, isChecked);
			allCheckBoxBtn.setOnClickListener(aoc);
			allCheckBoxBtn.setTag(aoc);
		}
		else
		{
			AllOnClick aoc = (AllOnClick) allCheckBoxBtn.getTag();
			aoc.setPositionData(jb, groupPosition, isChecked);
		}
		allCheckBoxBtn.setSelected(isChecked);
	}

	@SuppressWarnings("unchecked")
	public GetCartProductListObj getGroupObj(int pos)
	{
		// The group data is cast to the shop type, so each group model must hold a
		// GetCartProductListObj.
		return (GetCartProductListObj) getmData().get(pos).getmGroupData();
	}

	@SuppressWarnings("unchecked")
	public List<GetCartProductObj> getChildListObj(int gPos)
	{
		return (List<GetCartProductObj>) getmData().get(gPos).getmChildData();
	}

	/**
	 * Adds the sku id when checked and removes it otherwise; since it is a set, checking the same
	 * sku twice keeps one entry.
	 */
	private void editMSelectPid(boolean isChecked, GetCartProductObj dataItem)
	{
		long skuId = dataItem.getSkuId();
		if (isChecked)
		{
			mSelectId.add(skuId);
		}
		else
		{
			if (mSelectId.contains(skuId))
			{
				mSelectId.remove(skuId);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public GetCartProductObj getChildObj(int gPos, int cPos)
	{
		return (GetCartProductObj) getmData().get(gPos).getmChildData().get(cPos);
	}

	/**
	 * Unchecks the old group and each of its children, drops their sku ids, and hands the
	 * selection to newGroupPosition (-1 for none). It does not redraw; callers refresh the list
	 * afterwards.
	 */
	public void clearAllGroupSelect(int groupPosition, int newGroupPosition)
	{
		getGroupObj(groupPosition).setChecked(false);
		for (int i = 0; i < getChildListObj(groupPosition).size(); i++)
		{
			GetCartProductObj cJb = getChildObj(groupPosition, i);
			cJb.setChecked(false);
			editMSelectPid(false, cJb);
		}
		groupSelectPosition = newGroupPosition;
	}

	public void priceChangedData()
	{
		if (priceChangedInterface!=null)
		{
			priceChangedInterface.priceChanged();
		}
	}

	@Override
	public <T> void convertChild(final ViewHolder helper, T item, final int groupPosition, final int childPosition, boolean isLastChild)
	{
		SwipeLayout sl=(SwipeLayout)helper.getmConvertView();

		// Rows of a group in edit mode are opened to show their swipe buttons, and an open one stays
		// open; all other rows are closed, since recycled rows keep their last swipe state.
		if (editGroupPosition.contains(groupPosition))
		{
			if (!mItemManger.isOpen(childPosition)) sl.open(true);
		}
		else
		{
			sl.close(true);
		}

		GetCartProductObj jb = (GetCartProductObj) item;

		ImageView imgIv = (ImageView) helper.getView(R.id.imgIv);

		String imgUrl = jb.getImgUrl();
		BaseApplication.imageLoader.displayImage(imgUrl, imgIv, BaseApplication.productListOptions);

		helper.setText(R.id.nameTv, jb.getpName());
		helper.setText(R.id.priceTv, jb.getSkuPriceStr());
		helper.setText(R.id.numTv, jb.getpCount() + "");

		TextView propertyTv = (TextView) helper.getView(R.id.propertyTv);
		BasicTool.setReplaceTypeStr(propertyTv, jb.getProperty());

		helper.setText(R.id.countTv, "x " + jb.getpCount());

		boolean isChecked;
		// Both the item flag and mSelectId must agree, so a product whose sku id was dropped from
		// the set shows unchecked even if its flag is still set.
		if (jb.isChecked() && mSelectId.contains(jb.getSkuId()))
		{
			isChecked = true;
		}
		else
		{
			isChecked = false;
		}

		Button checkBoxBtn = (Button) helper.getView(R.id.checkBoxBtn);

		if (AdapterViewOnClick.setAdapterViewOnItemClick(checkBoxBtn, jb, childPosition))
		{
			TbOnClick toc = new TbOnClick(jb, childPosition, groupPosition, isChecked);
			checkBoxBtn.setOnClickListener(toc);
			checkBoxBtn.setTag(toc);
		}
		else
		{
			TbOnClick toc = (TbOnClick) checkBoxBtn.getTag();
			toc.setPositionData(jb, childPosition, groupPosition, isChecked);
		}
		checkBoxBtn.setSelected(isChecked);
		// Binding a checked row records its group as the selecting one, and an empty selection set
		// resets it to -1.
		if (isChecked)
		{
			groupSelectPosition = groupPosition;
		}

		if (mSelectId.isEmpty())
		{
			groupSelectPosition = -1;
		}

		TextView numTv = (TextView) helper.getView(R.id.numTv);
		TextView countTv = (TextView) helper.getView(R.id.countTv);
		Button minusIb = (Button) helper.getView(R.id.minusIb);
		// Type 0 decreases and type 1 increases the count; both listeners write into the same
		// count and number labels of this row.
		minusIb.setOnClickListener(new IbOnclick(jb, 0,countTv,numTv));
		Button plusIb = (Button) helper.getView(R.id.plusIb);
		plusIb.setOnClickListener(new IbOnclick(jb, 1,countTv,numTv));

		String ltStr = jb.getLogisticsType();
		TextView way0 = (TextView) helper.getView(R.id.way0);
		TextView way2 = (TextView) helper.getView(R.id.way2);
		way0.setVisibility(View.GONE);
		way2.setVisibility(View.GONE);
		// The logistics type is matched by substring, so a value containing both "0" and "2" shows
		// both labels. For "0", the names of entries with a non-zero id are joined by " , ", e.g.
		// ids 0, 3, 5 named A, B, C give "B , C"; an empty list falls back to getLogisticsStr.
		if (ltStr.contains("0"))
		{
			way0.setVisibility(View.VISIBLE);
			String wayStr0="";
			if (!ModelBase.isListEmpty(jb.getLogisticsList()))
			{
				for (int i = 0; i < jb.getLogisticsList().size(); i++)
				{
					if (jb.getLogisticsList().get(i).getId()!=0)
					{
						if (!wayStr0.equals(""))
						{
							wayStr0+=" , ";
						}
						wayStr0 += jb.getLogisticsList().get(i).getName();
					}
				}
			}else
			{
				wayStr0=jb.getLogisticsStr();
			}
			
			
			SetViewUtils.setTextValue(way0, wayStr0);
		}
		if (ltStr.contains("2"))
		{
			way2.setVisibility(View.VISIBLE);
		}

		Button delbtn = (Button) helper.getView(R.id.delbtn);
		// The listeners hold positions rather than the item and look the product up again when
		// clicked.
		delbtn.setOnClickListener(new BtnOnDelAndCollectListener(groupPosition, childPosition, BtnOnDelAndCollectListener.DEL_BTN_TYPE));
		Button addCollectBtn = (Button) helper.getView(R.id.addCollectBtn);
		addCollectBtn.setOnClickListener(new BtnOnDelAndCollectListener(groupPosition, childPosition, BtnOnDelAndCollectListener.COLLECT_BTN_TYPE));
	}

	/**
	 * Handles one row's delete or collect button, chosen by btnType, and also receives the
	 * confirmation popup and both request callbacks for that row.
	 */
	class BtnOnDelAndCollectListener implements android.view.View.OnClickListener, HcbCollect.HcbCollectSFL, HcbProductCart.HcbProductCartSFL, AlertPopWin.PopWinOnClickConfirmListener
	{
		private int groupPosition;
		private int childPosition;
		private int btnType;

		public static final int DEL_BTN_TYPE = 1;
		public static final int COLLECT_BTN_TYPE = 2;

		public BtnOnDelAndCollectListener(int groupPosition, int childPosition, int btnType)
		{
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.btnType = btnType;
		}

		/**
		 * Removes the row from the adapter data after a confirmed delete. If it is the group's
		 * only child the whole group is removed and higher edit-group indices move down by one,
		 * e.g. edit groups {1, 3, 4} with group 3 removed become {1, 3}; otherwise only the child
		 * is removed. The stored cart count is then lowered by one.
		 */
		private void delView()
		{
			GetCartProductObj item = getChildObj(groupPosition, childPosition);
			if (mSelectId.contains(item.getSkuId()))
			{
				mSelectId.remove(item.getSkuId());
			}
			if (getmData().get(groupPosition).getmChildData().size() == 1)
			{
				getmData().remove(groupPosition);
				HashSet<Integer> shifted = new HashSet<Integer>();
				for (Integer p : editGroupPosition)
				{
					if (p < groupPosition)
					{
						shifted.add(p);
					}
					else if (p > groupPosition)
					{
						shifted.add(p - 1);
					}
				}
				editGroupPosition.clear();
				editGroupPosition.addAll(shifted);
			}
			else
			{
				getmData().get(groupPosition).getmChildData().remove(childPosition);
			}

			SpUser.setCartCount(mContext, SpUser.getCartCount(mContext) - 1);

			notifyDataSetChanged();
		}

		@Override
		public void onClick(View v)
		{
			GetCartProductObj item = getChildObj(groupPosition, childPosition);

			if (btnType == DEL_BTN_TYPE)
			{
				// Delete only opens a confirmation popup; the actual removal happens in
				// popWinOnClickConfirm.
				AlertPopWin alertPw = new AlertPopWin((Activity) mContext, 0, R.string.shopCartDelProductTitle, null);
				alertPw.setmPopWinOnClickConfirmListener(this);
				alertPw.setFullSize(rootViewLayout);
				alertPw.setBtnValue(R.string.shopCartDelProductYesBtn, R.string.shopCartDelProductNoBtn);
				alertPw.shopWin(rootViewLayout, Gravity.CENTER);
				return;
			}
			else if (btnType == COLLECT_BTN_TYPE)
			{
				// The collect request, with collect type 1 and type 1, is posted only when
				// isLoginGoActivity returns false.
				if (!LoginActivity.isLoginGoActivity(mContext))
				{
					ParamsCollect mParamsCollect = new ParamsCollect();
					mParamsCollect.setMidValue(mContext);
					mParamsCollect.setpId(item.getpId());
					mParamsCollect.setCollectType(1);
					mParamsCollect.setType(1);
					PostHttpData.postCollect(mContext, this, mParamsCollect, null);
				}
			}
		}

		@Override
		public void popWinOnClickConfirm()
		{
			GetCartProductObj item = getChildObj(groupPosition, childPosition);

			// A logged-in user's delete is sent to the server with the cart id and the row is
			// removed only after a successful reply; otherwise the sku is deleted from the local
			// store and the row removed at once.
			if (SpUser.isLogin(mContext))
			{
				ParamsProductCartDel mParamsDel = new ParamsProductCartDel();
				mParamsDel.setMidValue(mContext);
				mParamsDel.setCartId(item.getId());
				PostHttpData.postProductCart(mContext, this, mParamsDel, null);
			}
			else
			{
				LitepalShopCart.delSkuId(item.getSkuId());
				delView();
				priceChangedData();
			}
		}

		@Override
		public void hcbCollectSFn(String getNameStr, Object valueObj, ModelCommState objClass)
		{
			if (ModelBase.isSuccessModel(objClass))
			{
				Tshow.showShort(mContext, R.string.shopCartAddCollectFinish);
			}
		}

		@Override
		public void hcbCollectFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable)
		{
			
		}

		@Override
		public void hcbProductCartSFn(String getNameStr, Object valueObj, ModelProductCart objClass)
		{
			// Prices are refreshed whether or not the delete succeeded; on failure the row stays.
			if (ModelBase.isSuccessModel(objClass))
			{
				delView();
			}
			priceChangedData();
		}

		@Override
		public void hcbProductCartFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable)
		{
			priceChangedData();
		}

	}

	/**
	 * One listener per count button; it holds the product object itself, so count changes land
	 * directly in the adapter data.
	 */
	class IbOnclick implements View.OnClickListener, HcbProductCart.HcbProductCartSFL
	{
		private GetCartProductObj jb;
		private int type = 1;
		private int oldCount;

		private TextView countTv, sumTv;

		public IbOnclick(GetCartProductObj jb, int type, TextView countTv, TextView sumTv)
		{
			this.jb = jb;
			this.type = type;
			this.countTv = countTv;
			this.sumTv = sumTv;
		}

		@Override
		public void onClick(View v)
		{
			int count = jb.getpCount();
			if (type == 0)
			{
				// Decreasing stops at 1, e.g. a count of 1 shows a toast and sends nothing.
				if (count <= 1)
				{
					Tshow.showShort(mContext, R.string.shopCartJustOneInfo);
					return;
				}

				count -= 1;
			}
			else if (type == 1)
			{
				int skuStock = jb.getSkuStock();
				// Increasing stops at the stock, e.g. stock 5 with count 5 is refused, while count
				// 4 becomes 5.
				if (skuStock <= count)
				{
					Tshow.showShort(mContext, R.string.shopCartOutOfStockInfo);
					return;
				}

				count += 1;
			}

			// The count is changed locally before the request; the text stays blank until either
			// callback fills it back in from jb, which holds the new count unless a logged-in
			// request did not succeed, in which case the earlier count is restored.
			oldCount = jb.getpCount();
			jb.setpCount(count);
			setTextValue(false);

			ParamsProductCartCount mParams = new ParamsProductCartCount();
			mParams.setMidValue(mContext);

			mParams.setCartId(jb.getId());
			mParams.setpCount(count);

			// The last argument is the string "2," followed by the type, e.g. "2,1" for an
			// increase.
			PostHttpData.postProductCart(mContext, this, mParams, 2+","+type);

		}

		@Override
		public void hcbProductCartSFn(String getNameStr, Object valueObj, ModelProductCart objClass)
		{
			// When not logged in, the new count is kept whatever the reply and is saved to the
			// local store by setTextValue.
			if (SpUser.isLogin(mContext) && !ModelBase.isSuccessModel(objClass))
			{
				jb.setpCount(oldCount);
			}
			setTextValue(true);
		}

		@Override
		public void hcbProductCartFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable)
		{
			if (SpUser.isLogin(mContext))
			{
				jb.setpCount(oldCount);
			}
			setTextValue(true);
		}

		/**
		 * With true it shows the count from jb in both labels, saves it locally for a logged-out
		 * user and refreshes prices; with false it blanks both labels while a request is pending.
		 */
		private void setTextValue(boolean isValue)
		{
			if (isValue)
			{
				int count = jb.getpCount();
				
				if (!SpUser.isLogin(mContext))
				{
					LitepalShopCart.upDateShopProductCount(count, jb.getSkuId());
				}
				
				SetViewUtils.setTextValue(mContext, countTv, R.string.shopCartCountTextValue, count);
				SetViewUtils.setTextValue(sumTv, count + "");
				
				priceChangedData();
			}
			else
			{
				SetViewUtils.setTextValue(countTv, "");
				SetViewUtils.setTextValue(sumTv, "");
			}
		}
	}

	/**
	 * Toggles one product's checkbox; isChecked mirrors what the row showed when bound and is
	 * flipped on each click.
	 */
	class TbOnClick extends AdapterViewOnClick<GetCartProductObj>
	{
		private int groupPosition;
		private boolean isChecked = false;

		public TbOnClick(GetCartProductObj dataItem, int position, int groupPosition, boolean isChecked)
		{
			super(dataItem, position);
			this.groupPosition = groupPosition;
			this.isChecked = isChecked;
		}

		@Override
		public void onClickItem(View v, GetCartProductObj dataItem)
		{
			isChecked = !isChecked;

			v.setSelected(isChecked);
			dataItem.setChecked(isChecked);

			editMSelectPid(isChecked, dataItem);

			boolean isClearAllGroupSelect = false;

			// Checking or unchecking in a group other than the one holding the selection first
			// clears that other group and moves the selection here.
			if (groupSelectPosition != groupPosition && groupSelectPosition != -1)
			{
				clearAllGroupSelect(groupSelectPosition, groupPosition);
				isClearAllGroupSelect = true;
			}

			if (isChecked)
			{
				groupSelectPosition = groupPosition;
			}
			else
			{
				if (mSelectId.isEmpty())
				{
					groupSelectPosition = -1;
				}
			}

			// Stops at the first unchecked child; e.g. a group of 3 with 2 checked becomes
			// all-checked when the third is checked, so the group flag is switched on.
			boolean isAll = true;

			for (int i = 0; i < getChildListObj(groupPosition).size(); i++)
			{

				GetCartProductObj cJb = getChildObj(groupPosition, i);
				if (!cJb.isChecked())
				{
					isAll = false;
					break;
				}
			}

			GetCartProductListObj gJb = getGroupObj(groupPosition);
			// The list is refreshed only when the group's select-all state changes or another
			// group was cleared, since only then do other rows need redrawing.
			if ((gJb.isChecked() && !isAll) || (!gJb.isChecked() && isAll))
			{
				gJb.setChecked(isAll);
				priceChangedData();
				notifyDataSetChanged();
			}
			else
			{
				if (isClearAllGroupSelect)
				{
					notifyDataSetChanged();
					priceChangedData();
				}
				priceChangedData();
			}
		}

		public void setPositionData(GetCartProductObj dataItem, int position, int groupPosition, boolean isChecked)
		{
			setDataItem(dataItem);
			setPosition(position);
			this.groupPosition = groupPosition;
			this.isChecked = isChecked;
		}

	}

	/**
	 * Select-all for one group: applies the toggled state to every child of the group at
	 * getPosition() and to the group itself.
	 */
	class AllOnClick extends AdapterViewOnClick<GetCartProductListObj>
	{
		private boolean isChecked = false;

		public AllOnClick(GetCartProductListObj dataItem, int position, boolean isChecked)
		{
			super(dataItem, position);
			this.isChecked = isChecked;
		}

		@Override
		public void onClickItem(View v, GetCartProductListObj dataItem)
		{
			isChecked = !isChecked;

			for (int i = 0; i < getChildListObj(getPosition()).size(); i++)
			{
				GetCartProductObj cJb = getChildObj(getPosition(), i);
				cJb.setChecked(isChecked);

				editMSelectPid(isChecked, cJb);

			}

			v.setSelected(isChecked);
			dataItem.setChecked(isChecked);

			// When none was selected before, groupSelectPosition is not set here; convertChild
			// sets it when it binds a checked row after the refresh.
			if (isChecked && groupSelectPosition != -1 && groupSelectPosition != getPosition())
			{
				clearAllGroupSelect(groupSelectPosition, getPosition());
			}

			// Unchecking the group that holds the selection resets it to -1; the children are
			// already unchecked by the loop above.
			if (!isChecked && groupSelectPosition == getPosition())
			{
				clearAllGroupSelect(groupSelectPosition, -1);
			}

			notifyDataSetChanged();
			priceChangedData();
		}

		public void setPositionData(GetCartProductListObj dataItem, int position, boolean isChecked)
		{
			setDataItem(dataItem);
			setPosition(position);
			this.isChecked = isChecked;
		}

	}

	class TbEditOnChecked implements CompoundButton.OnCheckedChangeListener
	{
		private int groupPosition;

		public TbEditOnChecked(int groupPosition)
		{
			this.groupPosition = groupPosition;
		}

		/**
		 * Adds or removes this group in the edit set and redraws so convertChild opens or closes
		 * the group's swipe rows.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if (isChecked)
			{
				if (!editGroupPosition.contains(groupPosition))
				{
					editGroupPosition.add(groupPosition);
				}
			}
			if (!isChecked)
			{
				if (editGroupPosition.contains(groupPosition))
				{
					editGroupPosition.remove(groupPosition);
				}
			}
			// This variant refreshes without calling showAll.
			notifyDatasetChanged();
		}

	}

	@Override
	public int getSwipeLayoutResourceId(int position)
	{
		return R.id.swipe;
	}

	@Override
	public void notifyDatasetChanged()
	{
		super.notifyDataSetChanged();
	}
	
	public void setIphoneTreeView(PullRlIphoneTreeView iphoneTreeView)
	{
		this.iphoneTreeView= iphoneTreeView;
	}

	// State of the pinned group header for the given list position
	@Override
	public int getTreeHeaderState(int groupPosition, int childPosition)
	{
		// Returns 2 when the position is the group's last child and 0 for the row of a collapsed
		// group; all other positions give 1.
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1)
		{
			return 2;
		}
		else if (childPosition == -1 && !iphoneTreeView.isGroupExpanded(groupPosition))
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}

	@Override
	public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha)
	{
		// Fills the pinned header with the group at groupPosition; childPosition and alpha are not
		// used.
		ExpandableListModel elm = getmData().get(groupPosition);
		setGroupView(header, elm, groupPosition);
	}

	@Override
	public void onClickHeader(int groupPosition)
	{
	}
	
	public void setmSelectId(Set<Long> mSelectId)
	{
		this.mSelectId = mSelectId;
	}

	/**
	 * Returns the set itself, so changes made by the caller affect which rows show as checked.
	 */
	public Set<Long> getmSelectId()
	{
		return mSelectId;
	}

	public interface PriceChangedInterface
	{
		public void priceChanged();
	}

	@Override
	public void  notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		showAll(iphoneTreeView);
	}
	
	public void setPriceChangedInterface(PriceChangedInterface priceChangedInterface)
	{
		this.priceChangedInterface = priceChangedInterface;
	}
}
