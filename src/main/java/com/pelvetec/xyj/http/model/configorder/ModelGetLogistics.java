/*
 * Wraps the freight quote reply. GetLogisticsData holds the total freight, the total tariff and a
 * list of TotalodInfoObj entries, each carrying one lgprice. getLgprice reads only the first entry
 * of that list.
 */
package com.pelvetec.xyj.http.model.configorder;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

import java.util.List;

public class ModelGetLogistics extends ModelBase{
	private GetLogisticsData  data;
	
	public GetLogisticsData getData(){
		return data;
	}

	
	/**
	 * This is a non-static inner class, so it can only be created with an enclosing
	 * ModelGetLogistics instance.
	 */
	public class TotalodInfoObj{
		private float lgprice;
		
		public float getLgprice() {
			return lgprice;
		}

		public void setLgprice(float lgprice) {
			this.lgprice = lgprice;
		}
	}
	
	public class  GetLogisticsData extends ModelBaseData{
		private float totallogc;   //运费合计价格
		private float totaltffi;   //关税合计
		private List<TotalodInfoObj> totalodInfo;
		
		
		//运费最后值
		public float getLgprice() {
			// Only index 0 counts: a list with lgprice 12.5 then 8.0 returns 12.5. A null or empty
			// list gives 0, which looks the same as a real zero price.
			if(totalodInfo != null && totalodInfo.size()>0){
				return totalodInfo.get(0).getLgprice();
			}
			return 0;
		}

		public float getTotallogc() {
			return totallogc;
		}

		public void setTotallogc(float totallogc) {
			this.totallogc = totallogc;
		}

		public float getTotaltffi() {
			return totaltffi;
		}

		public void setTotaltffi(float totaltffi) {
			this.totaltffi = totaltffi;
		}

		public List<TotalodInfoObj> getTotalodInfo() {
			return totalodInfo;
		}

		public void setTotalodInfo(List<TotalodInfoObj> totalodInfo) {
			this.totalodInfo = totalodInfo;
		}

	}

	public void setData(GetLogisticsData data) {
		this.data = data;
	}

	public ModelGetLogistics() {
		super();
		this.data = null;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}
	
	
}
