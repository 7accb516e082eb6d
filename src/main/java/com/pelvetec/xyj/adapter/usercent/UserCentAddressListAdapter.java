/*
 * Shows the user's saved addresses in a swipeable list and runs two server operations on a row:
 * making it the default and deleting it. convert fills each row and gives the delete button an
 * OnClickBtn with code 4 and the default button one with code 3. A click calls httpOpt, which
 * posts the operation with a "type,position" key. When the reply arrives, hcbAddressOptSFn splits
 * that key, updates mDatas and redraws. defaultPosition is shared between these steps: convert
 * records where the default row was last drawn, and the callback compares the requested position
 * against it.
 */
package com.pelvetec.xyj.adapter.usercent;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.librock.util.GetValueUtil;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.lists.utils.AdapterViewOnClick;
import com.app.librock.view.lists.utils.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbAddressOpt;
import com.pelvetec.xyj.http.model.ModelAddressObj;
import com.pelvetec.xyj.http.model.ModelAddressOpt;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.params.ParamsAddressOpt;

import java.util.List;

/**
 * 用户中心
 * 地址列表
 */
public class UserCentAddressListAdapter extends CommonAdapter<ModelAddressObj> implements HcbAddressOpt.HcbAddressOptSFL{

    /**
     * Set only by the two-argument constructor; the reply callback reads, updates and removes rows
     * of this list by index.
     */
    private List<ModelAddressObj> mDatas;
    /**
     * -1 means no default row has been drawn yet; convert sets it to the position of the last
     * drawn row whose isdefault is 1.
     */
    private int defaultPosition=-1;

    public UserCentAddressListAdapter(List<ModelAddressObj> mDatas, Context mContext,
                                      int itemLayoutId) {
        super(mDatas, mContext, itemLayoutId);
    }

    public UserCentAddressListAdapter(List<ModelAddressObj> mDatas, Context mContext) {
        this(mDatas, mContext, R.layout.item_user_cent_address_list);
        this.mDatas = mDatas;
    }

    @Override
    public void convert(ViewHolder holder, ModelAddressObj item, int position) {
        // The row root is cast to SwipeLayout, so the item layout must have one as its root;
        // closing it stops a reused view from showing the open buttons of an earlier row.
        SwipeLayout sl = (SwipeLayout)holder.getmConvertView();
        sl.close();
        TextView addrsTV = (TextView) holder.getView(R.id.addrsssDetailTv);
        holder.setText(R.id.addressNameTv, item.getName());
        holder.setText(R.id.addressMobileTv, item.getMobile());
        // Province, city, county and street text are joined with no separator between them.
        addrsTV.setText(item.getProvince_text()+item.getCity_text()+item.getCounty_text()+item.getAddress());
        int isdefault=item.getIsdefault();
        TextView defaultTv = (TextView) holder.getView(R.id.defaultTv);
        if(isdefault==1) {
            SetViewUtils.setViewVisible(defaultTv);
            defaultPosition=position;
        }else
            SetViewUtils.setViewInvisible(defaultTv);
        Button defaultBtn= (Button) holder.getView(R.id.defaultBtn);
        Button delBtn= (Button) holder.getView(R.id.addrs_item_btn_del);
        //删除
        OnClickBtn oic = null;
        // A listener is built only when setAdapterViewOnItemClick returns true; the new listener
        // is also stored as the button's tag.
        if(AdapterViewOnClick.setAdapterViewOnItemClick(delBtn,item,position)){
            oic= new OnClickBtn(item, position, 4);
            delBtn.setOnClickListener(oic);
            delBtn.setTag(oic);
        }
        if(AdapterViewOnClick.setAdapterViewOnItemClick(defaultBtn, item, position)){
            oic= new OnClickBtn(item, position, 3);
            defaultBtn.setOnClickListener(oic);
            defaultBtn.setTag(oic);
        }
    }

    /**
     * type is 3 for set-default or 4 for delete; the key sent along, e.g. "3,2" for making row 2
     * the default, is what the callback splits to know what to change.
     */
    private void httpOpt(long caId,int type,int position){
        ParamsAddressOpt mParams= new ParamsAddressOpt();
        mParams.setMidValue(mContext);
        mParams.setType(type);
        mParams.setCaId(caId);
        PostHttpData.postAddressOpt(mContext, this, mParams, type+","+position);
    }
    class OnClickBtn extends AdapterViewOnClick<ModelAddressObj>
    {
        private int type;
        /**
         * The two-argument constructor leaves type at 0; the buttons always use the three-argument
         * form.
         */
        public OnClickBtn(ModelAddressObj dataItem, int position) {
            super(dataItem, position);
        }
        public OnClickBtn(ModelAddressObj dataItem, int position,int type) {
            this(dataItem, position);
            this.type=type;
        }
        @Override
        public void onClickItem(View v, ModelAddressObj dataItem) {
            super.onClickItem(v, dataItem);
            // Sends the row's address id with this listener's code and the position it was built
            // with.
            httpOpt(dataItem.getId(), type, getPosition());
        }

    }


    @Override
    public void hcbAddressOptSFn(String getNameStr, Object valueObj, ModelAddressOpt objClass) {
        // Only a success reply changes the list; the key comes back as valueObj.
        if (ModelBase.isSuccessModel(objClass)) {
            String[] val= GetValueUtil.getStringSplitCommaArray(valueObj);
            // Integer.valueOf throws NumberFormatException if either part of the key is not a
            // number.
            int valueType=Integer.valueOf(val[0]);
            int valuePosition=Integer.valueOf(val[1]);
            if(valueType==3){
                // Asking for the row that is already default returns early, with no change and no
                // redraw.
                if(defaultPosition==valuePosition)
                    return;
                // The chosen row gets the flag and the loop clears it on every other row, so
                // afterwards exactly one row has isdefault 1.
                mDatas.get(valuePosition).setIsdefault(1);
                for(int i=0;i<mDatas.size();i++){
                    if(i!=valuePosition)
                        mDatas.get(i).setIsdefault(0);
                }
            }else if(valueType==4){
                // Deleting the default row resets the marker so no row counts as default until a
                // later bind sets it again.
                if(defaultPosition==valuePosition)
                    defaultPosition=-1;
                // Removing by index moves every later row up by one.
                mDatas.remove(valuePosition);
            }
            // Redrawing reruns convert for visible rows, which refreshes defaultPosition from the
            // updated flags.
            notifyDataSetChanged();
        }else if(ModelBase.isDataMsg(objClass)){
            Tshow.showShort(mContext, objClass.getDataMsgStr());
        }
    }
    /**
     * Request failures leave the list unchanged and show nothing.
     */
    @Override
    public void hcbAddressOptFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {

    }
}
