/*
 * Binds each order to an item_order_list row and turns the order's numeric status fields into a
 * status label, a status color and a set of visible action views. onBindViewHolder fills in the
 * shop name and order code. setState then hides every action view, labels the row through
 * setStateText, reveals the views chosen by setStateBtn and the logistics rule, and attaches a
 * handler to each action view. The nested click classes either open another screen for the row's
 * order or post a request, and on success ask the host activity to reload through changeState.
 * Behaviour also depends on shared context: the adapter's context type (order list or refund-cargo
 * list activity), the tabType given at construction, and the owning fragment.
 */
package com.pelvetec.xyj.adapter.order;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.librock.util.GetValueUtil;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.lists.utils.AdapterViewOnClick;
import com.app.librock.view.popwin.AlertPopWin;
import com.app.librock.view.recycle.BaseRecyclerViewAdapter;
import com.app.librock.view.recycle.MyViewHolder;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.frag.usercent.UserCentOrderListFrag;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.order.HcbAddReturnMoney;
import com.pelvetec.xyj.http.callback.order.HcbCancelReturnGoodsRecord;
import com.pelvetec.xyj.http.callback.order.HcbUpdateOrder;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.model.configorder.OrderBuyData;
import com.pelvetec.xyj.http.model.order.ModelAddReturnMoney;
import com.pelvetec.xyj.http.model.order.ModelOrderList;
import com.pelvetec.xyj.http.model.order.ModelOrderListProductListObj;
import com.pelvetec.xyj.http.model.order.OrderDetailObj;
import com.pelvetec.xyj.http.model.order.OrderStatusObj;
import com.pelvetec.xyj.http.params.order.ParamsAddReturnMoney;
import com.pelvetec.xyj.http.params.order.ParamsCancelReturnGoodsRecord;
import com.pelvetec.xyj.http.params.order.ParamsUpdateOrder;
import com.pelvetec.xyj.main.order.OrderCommentListActivity;
import com.pelvetec.xyj.main.order.OrderDetailActivity;
import com.pelvetec.xyj.main.order.OrderListActivity;
import com.pelvetec.xyj.main.order.OrderRefundCargoDetailActivity;
import com.pelvetec.xyj.main.order.OrderRefundCargoListActivity;
import com.pelvetec.xyj.main.order.OrderSubmitCommentActivity;
import com.pelvetec.xyj.main.order.OrderSubmitRefundCargoActivity;
import com.pelvetec.xyj.main.order.PayActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;
import com.pelvetec.xyj.utils.SpUser;

import java.util.List;

/**
 * Registers itself as its own row click listener, so a tap on the row body, or on any product
 * inside it, ends in onClickItem and opens the order detail screen.
 */
public class OrderListAdapter extends BaseRecyclerViewAdapter<ModelOrderList.OrderListObj> implements BaseRecyclerViewAdapter.OnClickRecyclerItemListener<ModelOrderList.OrderListObj> {
    /**
     * Order status codes compared against getOrderStatus(). Values 0 to 7 and 100 each have a
     * branch. Any other code leaves the label empty and matches no case in setStateBtn.
     */
    public static final int ORDER_STATE_NO_PAY = 0;//订单状态
    public static final int ORDER_STATE_PAY_FINISH_NO_SEND = 1;
    public static final int ORDER_STATE_PAY_FINISH_SEND = 2;
    public static final int ORDER_STATE_FINISH_END = 3;
    public static final int ORDER_STATE_END = 4;
    public static final int ORDER_STATE_CANCEL = 100;
    public static final int ORDER_STATE_REFUND_CARGO = 5;//退货申请中
    public static final int ORDER_STATE_REFUND_CARGO_IN_PROGRESS = 6;//退货进行中
    public static final int ORDER_STATE_REFUND_CARGO_END = 7;//退货结束

    /**
     * Reject sub-status codes, read from getRejectStatus(), or from getStatus() on tab type 20.
     * DEFAULT (5) is the value setStateBtn requires before it offers the return button on a state
     * 3 order.
     */
    public static final int REJECT_STATES_DEFAULT = 5;
    public static final int REJECT_STATES_CHECK_PANDING = 0; //未审核
    public static final int REJECT_STATES_AUDITED = 1;  //已审核
    public static final int REJECT_STATES_CANCEL = 2;
    public static final int REJECT_STATES_UNAPPROVE = 3;
    public static final int REJECT_STATES_DONE = 4;

    /**
     * Refund sub-status codes read from getRefundStatus(). This set has no code 2, unlike the
     * reject set, where 2 is cancel.
     */
    public static final int REFUND_STATES_CHECK_PANDING = 0; //未审核
    public static final int REFUND_STATES_AUDITED = 1;  //已审核
    public static final int REFUND_STATES_UNAPPROVE = 3;
    public static final int REFUND_STATES_DONE = 4;
    public static final int REFUND_STATES_DEFAULT = 5;

    /**
     * Per-product evaluation flags. setState folds the flags of all products into one value for
     * the whole order.
     */
    public static final int EVALUATE_NO_VALUE = 0;
    public static final int EVALUATE_YES_VALUE = 1;
    /**
     * Page type given by the owner. Value 20 makes setStateText read the reject status from
     * getStatus(), and it lets setShowTextOrBtn show lookProgressBtn.
     */
    private int tabType;

    /**
     * Owning fragment. Its layout view sizes and anchors the confirmation popups, and it starts
     * the comment screen, so it must be non-null before those buttons are tapped.
     */
    public UserCentOrderListFrag mFrag;

    /**
     * tabType is stored as given and consulted on every bind, so one adapter instance serves a
     * single tab type.
     */
    public OrderListAdapter(Context mContext, UserCentOrderListFrag owner, int tabType) {
        super(mContext, R.layout.item_order_list);
        setOnClickItemListener(this);
        mFrag = owner;
        this.tabType=tabType;//列表页类型
    }

    /**
     * Binding order: texts first, then setState, which resets all action views before showing
     * some, then the nested product list, the shop link and finally the row click.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ModelOrderList.OrderListObj mObj = getModelObj(position);
        holder.setTextValue(R.id.shopNameTv, mObj.getShopName());
        holder.setTextValue(R.id.orderNumTv, mObj.getOrderCode());
        setState(mObj, holder);
        ListView productLv = holder.getView(R.id.productLv);
        // A fresh product adapter is built on every bind. The row position is passed along so that
        // a product tap can look up its enclosing order.
        initList(productLv, mObj.getProductList(), position);
        View goShopLayout = holder.getView(R.id.goShopLayout);
        // A new listener is built and attached only when setAdapterViewOnItemClick returns true
        // for this view, item and position. The same guard wraps every action view in setState.
        if (AdapterViewOnClick.setAdapterViewOnItemClick(goShopLayout, mObj, position)) {
            OnClickGoShop oic = new OnClickGoShop(mObj, position);
            initClickListener(goShopLayout, oic);
        }

        initClickItemListener(holder.getRootView(), mObj, position);
    }

    /**
     * Static, so other screens can label an OrderStatusObj the same way. isTextColor chooses
     * whether the status color tints the text or fills the background. States 1 and 2 share a
     * label and color, and so do states 3 and 4.
     */
    public static void setStateText(Context mContext, OrderStatusObj model, TextView stateTv, boolean isTextColor, int tabType) {
        int state = model.getOrderStatus();
        int refundStatus = model.getRefundStatus();
        int rejectStatus = model.getRejectStatus();
        // Only tab type 20 replaces the reject status with getStatus(). refundStatus is read
        // unchanged on every tab.
        if( tabType==20)
        { //退货列表用status 来判断
            rejectStatus=model.getStatus();

        }
        // Zero means no resource was chosen. A state outside the branches below keeps both at 0,
        // so the text is cleared and the view's color is left as it was, which on a recycled row
        // can be the previous order's color.
        int strId = 0, colorId = 0;
        if (state == ORDER_STATE_NO_PAY) {
            strId = R.string.orderListStateNoPay;
            colorId = R.color.orderStateNoPayBg;
        } else if (state == ORDER_STATE_PAY_FINISH_NO_SEND) {
            strId = R.string.orderListStatePayFinish;
            colorId = R.color.orderStatePayBg;
        } else if (state == ORDER_STATE_PAY_FINISH_SEND) {
            strId = R.string.orderListStatePayFinish;
            colorId = R.color.orderStatePayBg;
        } else if (state == ORDER_STATE_FINISH_END) {
            strId = R.string.orderListStateFinishEnd;
            colorId = R.color.orderStateEndBg;
        } else if (state == ORDER_STATE_END) {
            strId = R.string.orderListStateFinishEnd;
            colorId = R.color.orderStateEndBg;
        } else if (state == ORDER_STATE_CANCEL) {
            strId = R.string.orderListStateCancel;
            colorId = R.color.orderStateCancelBg;
        } else if (state == ORDER_STATE_REFUND_CARGO) {//退货中
            // In state 5 only reject codes 0 and 1 give a label. For example, rejectStatus 3
            // leaves strId at 0, so the text goes blank while the refund color is still applied.
            if (rejectStatus == OrderListAdapter.REJECT_STATES_CHECK_PANDING) {//未审核
                strId = R.string.orderListStateRefundCheckPanding;
            } else if (rejectStatus == OrderListAdapter.REJECT_STATES_AUDITED) {//已审核
                strId = R.string.orderListStateRefundAudied;
            }
            colorId = R.color.orderStateRefundCargo;
        } else if (state == ORDER_STATE_REFUND_CARGO_IN_PROGRESS) {//退货进行中(退款)
            // Reject status is tested before refund status. For example, rejectStatus 3 with
            // refundStatus 0 fails the first test and passes the second, giving the refund-money
            // label. The final else gives the same label, so every pair except reject 0 or 1 ends
            // on that string.
            if (rejectStatus == OrderListAdapter.REJECT_STATES_AUDITED || rejectStatus == OrderListAdapter.REJECT_STATES_CHECK_PANDING) {
                strId = R.string.orderListStateRefundInProgress;
            } else if (refundStatus == OrderListAdapter.REFUND_STATES_AUDITED || refundStatus == OrderListAdapter.REFUND_STATES_CHECK_PANDING) {//退款申请中
                strId = R.string.orderListStateRefundMoneyInProgress;
            } else
                strId = R.string.orderListStateRefundMoneyInProgress;
            colorId = R.color.orderStateRefundCargo;
        } else if (state == ORDER_STATE_REFUND_CARGO_END) {//退款结束
            strId = R.string.orderListStateRefundEnd;
            colorId = R.color.orderStateCancelBg;
        }

        // Cleared first, so a row with no label never keeps the text of the order it was
        // previously bound to.
        stateTv.setText("");
        if (0 != strId) {
            stateTv.setText(strId);
        }
        if (0 != colorId) {
            if (isTextColor) {
                stateTv.setTextColor(GetValueUtil.getColorRes(mContext, colorId));
            } else {
                stateTv.setBackgroundColor(GetValueUtil.getColorRes(mContext, colorId));
            }
        }
    }

    /**
     * Reveals at most one status text view plus the buttons that fit the order state. isEvaluate
     * is the combined flag computed in setState, and several cases also depend on which activity
     * hosts the adapter.
     */
    public void setStateBtn(OrderStatusObj model, int isEvaluate, MyViewHolder holder) {
        int state = model.getOrderStatus();
        int refundStatus = model.getRefundStatus();
        int rejectStatus = model.getRejectStatus();
        // Everything is hidden first because the cases below only ever make views visible. Without
        // this step, a recycled row would keep buttons from the order it showed before.
        setBtnViewGone(holder);
        int textViewId = 0;
        switch (state) {
            case ORDER_STATE_NO_PAY://未支付
                holder.setVisibilityVisible(R.id.cancelBtn);
                holder.setVisibilityVisible(R.id.goPayBtn);
                break;
            case ORDER_STATE_PAY_FINISH_NO_SEND://支付完成待发货
                if (refundStatus == OrderListAdapter.REFUND_STATES_UNAPPROVE) {
                    textViewId = R.id.refundCloseTv;
                }
                break;
            case ORDER_STATE_PAY_FINISH_SEND://支付完成已发货
                holder.setVisibilityVisible(R.id.confirmReceiptBtn);
                break;
            case ORDER_STATE_FINISH_END://交易完成待结束
                // Example: in the refund-cargo list with rejectStatus 5, the return button shows.
                // Because 5 is not 3, setisEvaluate also runs, but it does nothing outside
                // OrderListActivity. rejectStatus 3 instead shows the closed-return text and skips
                // evaluation.
                if (rejectStatus == OrderListAdapter.REJECT_STATES_DEFAULT && getmContext() instanceof OrderRefundCargoListActivity) {//退货
                    holder.setVisibilityVisible(R.id.refundCargoBtn);
                }
                if (rejectStatus == OrderListAdapter.REJECT_STATES_UNAPPROVE){
                    textViewId = R.id.refundCargoCloseTv;
                }else {
                    setisEvaluate(isEvaluate, holder);
                }
                break;

            case ORDER_STATE_END://达成交易(确认收货)
                setisEvaluate(isEvaluate, holder);
                break;

            case ORDER_STATE_REFUND_CARGO://退货申请
                if (rejectStatus == OrderListAdapter.REJECT_STATES_CHECK_PANDING) {
                    holder.setVisibilityVisible(R.id.cancelRefundBtn);
                }
                break;
            case ORDER_STATE_REFUND_CARGO_IN_PROGRESS://退货中
                // In the refund-cargo list, state 6 reveals nothing here. setShowTextOrBtn may
                // still reveal lookProgressBtn there on tab 20.
                if (!isRefundCargo()) {
                    holder.setVisibilityVisible(R.id.lookOrderProgressBtn);
                }
                break;
            case ORDER_STATE_REFUND_CARGO_END://退货结束
                // In the refund-cargo list the refund-money text is always used. Elsewhere,
                // refundStatus 4 is tested before rejectStatus 4, and if neither is 4 no text is
                // shown.
                if (isRefundCargo()) {
                    textViewId = R.id.refundMoneySucceedTv;
                } else {
                    if (refundStatus == REFUND_STATES_DONE) {
                        textViewId = R.id.refundMoneySucceedTv;
                    } else if (rejectStatus == REJECT_STATES_DONE) {
                        textViewId = R.id.refundSucceedTv;
                    }
                }
                break;
            case ORDER_STATE_CANCEL:
                holder.setVisibilityVisible(R.id.delBtn);
                break;
        }
        // Runs after the switch, so textViewId, still 0 when no case chose a text, can decide
        // whether the progress button appears instead.
        setShowTextOrBtn(holder, textViewId);
    }

    /**
     * Shows lookProgressBtn only when all three conditions hold: refund-cargo list, no status text
     * chosen, and tab type 20. It can therefore appear alongside switch buttons, for example next
     * to cancelRefundBtn for state 5 with rejectStatus 0.
     */
    private void setShowTextOrBtn(MyViewHolder holder, int viewId) {
        if (isRefundCargo() && viewId == 0 &&  tabType == 20) {
            holder.setVisibilityVisible(R.id.lookProgressBtn);
        }
        if (0 != viewId) {
            holder.setVisibilityVisible(viewId);
        }
    }

    /**
     * True only when the adapter's context is an OrderRefundCargoListActivity. This check switches
     * behaviour during both binding and clicks.
     */
    private boolean isRefundCargo() {
        return getmContext() instanceof OrderRefundCargoListActivity;
    }

    /**
     * Only OrderListActivity offers comment actions. A flag of 1 shows look-comment, 0 shows
     * comment, and any other value shows neither.
     */
    private void setisEvaluate(int isEvaluate, MyViewHolder holder) {
        if (getmContext() instanceof OrderListActivity) {
            if (isEvaluate == EVALUATE_YES_VALUE) {
                holder.setVisibilityVisible(R.id.lookCommentBtn);
            } else if (isEvaluate == EVALUATE_NO_VALUE) {
                holder.setVisibilityVisible(R.id.commentBtn);
            }
        }
    }

    /**
     * Holds every view that setStateBtn, setShowTextOrBtn and the logistics rule can make visible.
     * Those paths only set views to VISIBLE, so a view missing here would stay visible from an
     * earlier bind.
     */
    private void setBtnViewGone(MyViewHolder holder) {
        holder.setVisibilityGone(R.id.logisticsBtn);
        holder.setVisibilityGone(R.id.takeLogisticsBtn);
        holder.setVisibilityGone(R.id.delBtn);
        holder.setVisibilityGone(R.id.commentBtn);
        holder.setVisibilityGone(R.id.lookCommentBtn);
        holder.setVisibilityGone(R.id.cancelBtn);
        holder.setVisibilityGone(R.id.goPayBtn);
        holder.setVisibilityGone(R.id.confirmReceiptBtn);
        holder.setVisibilityGone(R.id.refundCargoBtn);
        holder.setVisibilityGone(R.id.lookProgressBtn);
        holder.setVisibilityGone(R.id.cancelRefundBtn);
        holder.setVisibilityGone(R.id.refundSucceedTv);
        holder.setVisibilityGone(R.id.orderRefundBtn);
        holder.setVisibilityGone(R.id.refundMoneySucceedTv);
        holder.setVisibilityGone(R.id.refundCloseTv);
        holder.setVisibilityGone(R.id.refundCargoCloseTv);
        holder.setVisibilityGone(R.id.lookOrderProgressBtn);
    }

    /**
     * For each bound row, looks up all action views, sets the label, picks the visible views,
     * applies the logistics rule, and then wires a handler to every action view, whether it is
     * visible or not.
     */
    public void setState(ModelOrderList.OrderListObj model, MyViewHolder holder) {
        TextView stateTv = holder.getView(R.id.stateTv);
        Button logisticsBtn = holder.getView(R.id.logisticsBtn);
        Button takeLogisticsBtn = holder.getView(R.id.takeLogisticsBtn);
        Button delBtn = holder.getView(R.id.delBtn);
        Button commentBtn = holder.getView(R.id.commentBtn);
        Button cancelBtn = holder.getView(R.id.cancelBtn);
        Button goPayBtn = holder.getView(R.id.goPayBtn);
        Button lookCommentBtn = holder.getView(R.id.lookCommentBtn);
        Button confirmReceiptBtn = holder.getView(R.id.confirmReceiptBtn);
        Button lookProgressBtn = holder.getView(R.id.lookProgressBtn);
        Button refundCargoBtn = holder.getView(R.id.refundCargoBtn);
        Button cancelRefundBtn = holder.getView(R.id.cancelRefundBtn);
        Button orderRefundBtn = holder.getView(R.id.orderRefundBtn);
        Button lookOrderProgressBtn = holder.getView(R.id.lookOrderProgressBtn);
        // The status texts are fetched into Button variables, so the layout must declare those ids
        // as Button or a subclass.
        Button refundSucceedTv = holder.getView(R.id.refundSucceedTv);
        Button refundMoneySucceedTv = holder.getView(R.id.refundMoneySucceedTv);
        Button refundCloseTv = holder.getView(R.id.refundCloseTv);
        Button refundCargoCloseTv = holder.getView(R.id.refundCargoCloseTv);
        // Outside the refund-cargo list the four status texts get a transparent background. Inside
        // it the layout's own background is kept, and only there do their taps open the return
        // detail.
        if (!isRefundCargo()) {
            refundSucceedTv.setBackgroundResource(R.drawable.bg_transparent);
            refundMoneySucceedTv.setBackgroundResource(R.drawable.bg_transparent);
            refundCloseTv.setBackgroundResource(R.drawable.bg_transparent);
            refundCargoCloseTv.setBackgroundResource(R.drawable.bg_transparent);
        }
        int state = model.getOrderStatus();
        setStateText(getmContext(), model, stateTv, false ,tabType);
        // Starts at 1 and drops to 0 at the first unevaluated product. It is computed only for
        // states 3 and 4, where the product list must be non-null. Example: flags 1, 0, 1 give 0,
        // so commentBtn shows in OrderListActivity. An empty list keeps 1, so lookCommentBtn
        // shows.
        int isAllEvaluate = EVALUATE_YES_VALUE;
        if (state == OrderListAdapter.ORDER_STATE_FINISH_END || state == OrderListAdapter.ORDER_STATE_END) {
            for (ModelOrderListProductListObj pObj : model.getProductList()) {
                if (pObj.getIsEvaluate() == OrderListAdapter.EVALUATE_NO_VALUE) {
                    isAllEvaluate = 0;
                    break;
                }
            }
        }
        setStateBtn(model, isAllEvaluate, holder);
        int refundStatus = model.getRefundStatus();
        int rejectStatus = model.getRejectStatus();
        // && binds tighter than ||, so this reads as (state 1 and refund not 3) or (state 2 and
        // reject not 3). Logistics type 0 shows logisticsBtn, 2 shows takeLogisticsBtn, and any
        // other type shows neither. This runs after setStateBtn, so its hide-all does not undo it.
        if (state == ORDER_STATE_PAY_FINISH_NO_SEND && refundStatus != REFUND_STATES_UNAPPROVE || state == ORDER_STATE_PAY_FINISH_SEND && rejectStatus != REJECT_STATES_UNAPPROVE) {
            if (model.getLogisticsType() == 0) {
                SetViewUtils.setViewVisible(logisticsBtn);
            } else if (model.getLogisticsType() == 2) {
                SetViewUtils.setViewVisible(takeLogisticsBtn);
            }
        }
        // The layout position is read once here and stored, together with the model, in each
        // handler built below.
        int position = holder.getLayoutPosition();
        // Handlers are built anew on each bind with the current model. Both logistics buttons
        // share one handler type. The three update buttons differ only by type code 11, 1 or 3,
        // which picks the popup title and is sent with the request.
        if (AdapterViewOnClick.setAdapterViewOnItemClick(goPayBtn, model, position)) {
            OnClickGoPay onclick = new OnClickGoPay(model, position);
            initClickListener(goPayBtn, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(logisticsBtn, model, position)) {
            OnClickGotLogistics onclick = new OnClickGotLogistics(model, position);
            initClickListener(logisticsBtn, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(takeLogisticsBtn, model, position)) {
            OnClickGotLogistics onclick = new OnClickGotLogistics(model, position);
            initClickListener(takeLogisticsBtn, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(delBtn, model, position)) {
            OnClickUpdateOrder onclick = new OnClickUpdateOrder(model, position, 11);
            initClickListener(delBtn, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(cancelBtn, model, position)) {
            OnClickUpdateOrder onclick = new OnClickUpdateOrder(model, position, 1);
            initClickListener(cancelBtn, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(confirmReceiptBtn, model, position)) {
            OnClickUpdateOrder onclick = new OnClickUpdateOrder(model, position, 3);
            initClickListener(confirmReceiptBtn, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(lookCommentBtn, model, position)) {
            OnClickCommentList onclick = new OnClickCommentList(model, position);
            initClickListener(lookCommentBtn, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(commentBtn, model, position)) {
            OnClickSubmitComment onclick = new OnClickSubmitComment(model, position);
            initClickListener(commentBtn, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(lookProgressBtn, model, position)) {
            OnClickLookProgress onclick = new OnClickLookProgress(model, position);
            initClickListener(lookProgressBtn, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(lookOrderProgressBtn, model, position)) {
            OnClickLookOrderProgress onclick = new OnClickLookOrderProgress(model, position);
            initClickListener(lookOrderProgressBtn, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(refundCargoBtn, model, position)) {
            OnClickNowApplayFor onclick = new OnClickNowApplayFor(model, position);
            initClickListener(refundCargoBtn, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(cancelRefundBtn, model, position)) {
            OnClickCancelRefund onclick = new OnClickCancelRefund(model, position);
            initClickListener(cancelRefundBtn, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(orderRefundBtn, model, position)) {
            OnClickBackMoney onclick = new OnClickBackMoney(model, position);
            initClickListener(orderRefundBtn, onclick);
        }
        // All four status texts share OnClickLookProgressTv, which reacts only in the refund-cargo
        // list.
        if (AdapterViewOnClick.setAdapterViewOnItemClick(refundSucceedTv, model, position)) {
            OnClickLookProgressTv onclick = new OnClickLookProgressTv(model, position);
            initClickListener(refundSucceedTv, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(refundMoneySucceedTv, model, position)) {
            OnClickLookProgressTv onclick = new OnClickLookProgressTv(model, position);
            initClickListener(refundMoneySucceedTv, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(refundCloseTv, model, position)) {
            OnClickLookProgressTv onclick = new OnClickLookProgressTv(model, position);
            initClickListener(refundCloseTv, onclick);
        }
        if (AdapterViewOnClick.setAdapterViewOnItemClick(refundCargoCloseTv, model, position)) {
            OnClickLookProgressTv onclick = new OnClickLookProgressTv(model, position);
            initClickListener(refundCargoCloseTv, onclick);
        }
    }

    /**
     * The product adapter is replaced on every bind. A tap on any product ignores which product
     * was hit and opens the enclosing order. That order is fetched by getModelObj with the
     * captured row position at tap time, so it reflects the list contents at that moment.
     */
    public void initList(ListView productLv, List<ModelOrderListProductListObj> productList, final int gPosition) {
        OrderListProductListAdapter mProductAdapter = new OrderListProductListAdapter(productList, getmContext());
        productLv.setAdapter(mProductAdapter);
        productLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null view and position 0 are passed because onClickItem only uses the item.
                onClickItem(null, getModelObj(gPosition), 0);
            }
        });
    }

    /**
     * Opens the detail screen with the order id and rejected id. The third argument is always
     * false from this adapter.
     */
    public void goOrderDetail(ModelOrderList.OrderListObj dataItem) {
        OrderDetailActivity.goActivity(getmContext(), dataItem.getoId(), false,dataItem.getRejectedId());
    }

    /**
     * Target of the row listener registered in the constructor and of product taps. The view and
     * position are not used.
     */
    @Override
    public void onClickItem(View v, ModelOrderList.OrderListObj dataItem, int position) {
        goOrderDetail(dataItem);
    }

    /**
     * Static refresh hook used after a successful request. OrderListActivity receives the type
     * code, for example 90001 after a refund request or the update type.
     * OrderRefundCargoListActivity reloads without it, and any other context gets no refresh.
     */
    public static void changeState(Context mContext, int type) {
        if (mContext instanceof OrderListActivity) {
            OrderListActivity ola = (OrderListActivity) mContext;
            ola.refreshDataFrag(type);
        } else if (mContext instanceof OrderRefundCargoListActivity) {
            OrderRefundCargoListActivity orcla = (OrderRefundCargoListActivity) mContext;
            orcla.refreshDataFrag();
        }
    }

    /**
     * Shared by the delete, cancel and confirm-receipt buttons. A tap shows a confirm popup,
     * confirming posts the update with the stored type, and success refreshes the host and redraws
     * the list.
     */
    class OnClickUpdateOrder extends AdapterViewOnClick<ModelOrderList.OrderListObj> implements HcbUpdateOrder.HcbUpdateOrderSFL, AlertPopWin.PopWinOnClickConfirmListener {
        private int type;
        /**
         * Set on tap and read when the popup is confirmed, so the request targets the row last
         * tapped through this handler.
         */
        ModelOrderList.OrderListObj dataItem;

        public OnClickUpdateOrder(ModelOrderList.OrderListObj dataItem, int position, int type) {
            super(dataItem, position);
            this.type = type;
        }

        @Override
        public void onClickItem(View v, ModelOrderList.OrderListObj dataItem) {
            super.onClickItem(v, dataItem);
            this.dataItem = dataItem;
            // Type codes other than 11, 1 and 3 leave titleId at 0. The context is cast to
            // Activity and mFrag's layout view both sizes and anchors the popup, so this needs an
            // activity context and a set fragment.
            int titleId = 0;
            switch (type) {
                case 11:
                    titleId = R.string.orderDelTitle;
                    break;
                case 1:
                    titleId = R.string.orderCancelTitle;
                    break;
                case 3:
                    titleId = R.string.orderConfirmReceiptTitle;
                    break;
            }
            AlertPopWin alertPw = new AlertPopWin((Activity) getmContext(), 0, titleId, null);
            alertPw.setmPopWinOnClickConfirmListener(this);
            alertPw.setFullSize(mFrag.getLayoutView());
            alertPw.setBtnValue(R.string.alertSureBtn, R.string.alertNoSureBtn);
            alertPw.shopWin(mFrag.getLayoutView(), Gravity.CENTER);
        }

        @Override
        public void popWinOnClickConfirm() {
            httpUpdateOrder(type, dataItem);
        }

        private void httpUpdateOrder(int type, ModelOrderList.OrderListObj dataItem) {
            ParamsUpdateOrder mParams = new ParamsUpdateOrder();
            mParams.setType(type);
            mParams.setMidValue(getmContext());
            mParams.setoId(dataItem.getoId());
            // The type is also passed as the last argument. The success callback reads valueObj as
            // an Integer and forwards it to changeState.
            PostHttpData.postUpdateOrder(getmContext(), this, mParams, type);
        }

        @Override
        public void hcbUpdateOrderSFn(String getNameStr, Object valueObj, ModelCommState objClass) {
            // The server message is toasted whether or not the result is a success. The host
            // refresh and notifyDataSetChanged happen only on success.
            if (ModelBase.isSuccessModel(objClass)) {
                int typeValue = (Integer) valueObj;
                changeState(getmContext(), typeValue);
                notifyDataSetChanged();
            }
            Tshow.showShort(getmContext(), objClass.getMsgStr(getmContext()));
        }

        @Override
        public void hcbUpdateOrderFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
            // When the request fails, responseString is toasted as received.
            Tshow.showShort(getmContext(), responseString);
        }
    }

    /**
     * Copies the id, code, shop name and total amount into a new OrderBuyData and opens payment
     * with it. No request is sent from here.
     */
    class OnClickGoPay extends AdapterViewOnClick<ModelOrderList.OrderListObj> {
        public OnClickGoPay(ModelOrderList.OrderListObj dataItem, int position) {
            super(dataItem, position);
        }

        @Override
        public void onClickItem(View v, ModelOrderList.OrderListObj dataItem) {
            super.onClickItem(v, dataItem);
            OrderBuyData obd = new OrderBuyData();
            obd.setoId(dataItem.getoId());
            obd.setOrderCode(dataItem.getOrderCode());
            obd.setShopName(dataItem.getShopName());
            obd.setActPay(dataItem.getSumAmout());
            PayActivity.goActivity(getmContext(), obd);
        }
    }

    /**
     * Both logistics buttons lead to the same order detail screen as a row tap.
     */
    class OnClickGotLogistics extends AdapterViewOnClick<ModelOrderList.OrderListObj> {
        public OnClickGotLogistics(ModelOrderList.OrderListObj dataItem, int position) {
            super(dataItem, position);
        }

        @Override
        public void onClickItem(View v, ModelOrderList.OrderListObj dataItem) {
            super.onClickItem(v, dataItem);
            goOrderDetail(dataItem);
        }
    }

    /**
     * Opens the shop page for the order's shop id.
     */
    class OnClickGoShop extends AdapterViewOnClick<ModelOrderList.OrderListObj> {
        public OnClickGoShop(ModelOrderList.OrderListObj dataItem, int position) {
            super(dataItem, position);
        }

        @Override
        public void onClickItem(View v, ModelOrderList.OrderListObj dataItem) {
            super.onClickItem(v, dataItem);
            ShopActivity.goActivity(getmContext(), dataItem.getShopId());
        }
    }

    /**
     * Starts through mFrag rather than the context, unlike the other screens opened from this
     * adapter.
     */
    class OnClickSubmitComment extends AdapterViewOnClick<ModelOrderList.OrderListObj> {
        public OnClickSubmitComment(ModelOrderList.OrderListObj dataItem, int position) {
            super(dataItem, position);
        }

        @Override
        public void onClickItem(View v, ModelOrderList.OrderListObj dataItem) {
            super.onClickItem(v, dataItem);
            OrderSubmitCommentActivity.goActivity(mFrag, dataItem.getoId());
        }
    }

    /**
     * Opens the comment list for the order id.
     */
    class OnClickCommentList extends AdapterViewOnClick<ModelOrderList.OrderListObj> {
        public OnClickCommentList(ModelOrderList.OrderListObj dataItem, int position) {
            super(dataItem, position);
        }

        @Override
        public void onClickItem(View v, ModelOrderList.OrderListObj dataItem) {
            super.onClickItem(v, dataItem);
            OrderCommentListActivity.goActivity(getmContext(), dataItem.getoId());
        }
    }

    /**
     * Opens the plain order detail, the same screen as a row tap.
     */
    class OnClickLookOrderProgress extends AdapterViewOnClick<ModelOrderList.OrderListObj> {
        public OnClickLookOrderProgress(ModelOrderList.OrderListObj dataItem, int position) {
            super(dataItem, position);
        }

        @Override
        public void onClickItem(View v, ModelOrderList.OrderListObj dataItem) {
            super.onClickItem(v, dataItem);
            goOrderDetail(dataItem);
        }
    }

    /**
     * Only the refund-cargo list reacts to this tap. Elsewhere the tap does nothing beyond the
     * base handling. The context is cast to Activity.
     */
    class OnClickLookProgressTv extends AdapterViewOnClick<ModelOrderList.OrderListObj> {
        public OnClickLookProgressTv(ModelOrderList.OrderListObj dataItem, int position) {
            super(dataItem, position);
        }

        @Override
        public void onClickItem(View v, ModelOrderList.OrderListObj dataItem) {
            super.onClickItem(v, dataItem);
            if (isRefundCargo()) {
                OrderRefundCargoDetailActivity.goActivity((Activity) getmContext(), dataItem.getRejectedId());
            }
        }
    }

    /**
     * Opens the return detail by rejected id in any context. The context must be an Activity for
     * the cast.
     */
    class OnClickLookProgress extends AdapterViewOnClick<ModelOrderList.OrderListObj> {
        public OnClickLookProgress(ModelOrderList.OrderListObj dataItem, int position) {
            super(dataItem, position);
        }

        @Override
        public void onClickItem(View v, ModelOrderList.OrderListObj dataItem) {
            super.onClickItem(v, dataItem);
            OrderRefundCargoDetailActivity.goActivity((Activity) getmContext(), dataItem.getRejectedId());
        }
    }

    /**
     * Only the order id and product list are set on the new OrderDetailObj handed to the return
     * form. Its other fields stay unset.
     */
    class OnClickNowApplayFor extends AdapterViewOnClick<ModelOrderList.OrderListObj> {
        public OnClickNowApplayFor(ModelOrderList.OrderListObj dataItem, int position) {
            super(dataItem, position);
        }

        @Override
        public void onClickItem(View v, ModelOrderList.OrderListObj dataItem) {
            super.onClickItem(v, dataItem);
            OrderDetailObj odo = new OrderDetailObj();
            odo.setoId(dataItem.getoId());
            odo.setProductList(dataItem.getProductList());
            OrderSubmitRefundCargoActivity.goActivity((Activity) getmContext(), odo);
        }
    }

    /**
     * Posts the cancellation directly on tap, with no confirm popup, keyed by the order's rejected
     * id.
     */
    class OnClickCancelRefund extends AdapterViewOnClick<ModelOrderList.OrderListObj> implements HcbCancelReturnGoodsRecord.HcbCancelReturnGoodsRecordSFL {

        public OnClickCancelRefund(ModelOrderList.OrderListObj dataItem, int position) {
            super(dataItem, position);
        }

        @Override
        public void onClickItem(View v, ModelOrderList.OrderListObj dataItem) {
            super.onClickItem(v, dataItem);
            ParamsCancelReturnGoodsRecord mParams = new ParamsCancelReturnGoodsRecord();
            mParams.setMidValue(getmContext());
            mParams.setRejectedId(dataItem.getRejectedId());
            PostHttpData.postCancelReturnGoodsRecord(getmContext(), this, mParams, null);
        }

        @Override
        public void hcbCancelReturnGoodsRecordSFn(String getNameStr, Object valueObj, ModelCommState objClass) {
            // Success refreshes the host with type 0 but does not call notifyDataSetChanged
            // itself, so the redraw relies on the host's reload.
            if (ModelBase.isSuccessModel(objClass)) {
                Tshow.showShort(getmContext(), R.string.orderRefuncCancelSucceed);
                changeState(getmContext(), 0);
            } else {
                Tshow.showShort(getmContext(), objClass.getMsgStr(getmContext()));
            }
        }

        @Override
        public void hcbCancelReturnGoodsRecordFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
            Tshow.showShort(getmContext(), R.string.orderRefuncCancelError);
        }
    }

    /**
     * Shows a confirm popup first and sends the refund request on confirmation. The outcome is
     * reported with fixed string resources.
     */
    class OnClickBackMoney extends AdapterViewOnClick<ModelOrderList.OrderListObj> implements AlertPopWin.PopWinOnClickConfirmListener, HcbAddReturnMoney.HcbAddReturnMoneySFL {
        public OnClickBackMoney(ModelOrderList.OrderListObj dataItem, int position) {
            super(dataItem, position);
        }

        @Override
        public void onClickItem(View v, ModelOrderList.OrderListObj dataItem) {
            super.onClickItem(v, dataItem);
            AlertPopWin alertPw = new AlertPopWin((Activity) getmContext(), R.string.orderReturnkMoneyAlertTitle, R.string.orderReturnMoneyAlertContent, this);
            alertPw.setFullSize(mFrag.getLayoutView());
            alertPw.shopWin(mFrag.getLayoutView(), Gravity.CENTER);
        }

        @Override
        public void popWinOnClickConfirm() {
            // Reads the item kept by the base class, since this handler has no field of its own.
            ModelOrderList.OrderListObj dataItem = getDataItem();
            ParamsAddReturnMoney mParams = new ParamsAddReturnMoney();
            // The member id comes from SpUser. 90001 is passed with the request and passed again
            // to changeState on success.
            mParams.setMeberId(SpUser.getMid(getmContext()));
            mParams.setOrderCode(dataItem.getOrderCode());
            mParams.setOrderId(dataItem.getoId());
            PostHttpData.postAddReturnMoney(getmContext(), this, mParams, 90001);
        }

        @Override
        public void hcbAddReturnMoneySFn(String getNameStr, Object valueObj, ModelAddReturnMoney objClass) {
            // A failed result and a failed request show the same error toast.
            if (ModelBase.isSuccessModel(objClass)) {
                Tshow.showShort(getmContext(), R.string.orderReturnMoneySucceed);
                changeState(getmContext(), 90001);
            } else {
                Tshow.showShort(getmContext(), R.string.orderReturnMoneyError);
            }
        }

        @Override
        public void hcbAddReturnMoneyFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
            Tshow.showShort(getmContext(), R.string.orderReturnMoneyError);
        }
    }
}
