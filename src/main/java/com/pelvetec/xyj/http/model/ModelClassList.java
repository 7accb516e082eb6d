/*
 * Response model for the category list: data holds group categories, each with its child
 * categories, and getGroupList splits the groups into DataTypeMenuList rows of at most three for
 * display.
 */
package com.pelvetec.xyj.http.model;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.data.DataTypeMenuList;

import java.util.ArrayList;
import java.util.List;

public class ModelClassList extends ModelBase{
	
	private ClassListData data=null;

	public ClassListData getData() {
		return data;
	}

	public void setData(ClassListData data) {
		this.data = data;
	}

	@Override
	public List getListData() {
		// Needs data to be non-null; returns the group list as a raw List.
		return data.getClassList();
	}

	private DataTypeMenuList getDataTypeMenuList(){
		// Each new row starts with an empty group list and the item_type_menu_group layout id.
		DataTypeMenuList dtml=new DataTypeMenuList();
		List<GroupClassListObj> listObj=new ArrayList<GroupClassListObj>();
		dtml.setGroupList(listObj);
		dtml.setLayoutType(R.layout.item_type_menu_group);
		return dtml;
	}

	public List<DataTypeMenuList> getGroupList() {
		// Row width; for example 7 groups give rows of 3, 3 and 1.
		int listcount=3;
		List<DataTypeMenuList> mList=new ArrayList<DataTypeMenuList>();
		// A first row is added before the loop, so an empty classList still yields one empty row.
		mList.add(getDataTypeMenuList());
		for(int i=0;i<data.getClassList().size();i++){
			GroupClassListObj obj = data.getClassList().get(i);
			// A new row opens only when the last one already holds listcount items, so only the
			// last row can be short.
			if(mList.get(mList.size()-1).getGroupList().size()>=listcount){
				mList.add(getDataTypeMenuList());
			}
			mList.get(mList.size()-1).getGroupList().add(obj);
		}
		return mList;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	public class ClassListData extends ModelBaseData{
		private List<GroupClassListObj> classList=null;
		
		public List<GroupClassListObj> getClassList() {
			return classList;
		}
		public void setClassList(List<GroupClassListObj> classList) {
			this.classList = classList;
		}
	}
	
	public class GroupClassListObj {
		private long id;
		private String name;
		private String description;
		private String imgUrl;
		/**
		 * Child categories of this group, null until set.
		 */
		private List<ChildClassListObj> classList=null;
		
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public List<ChildClassListObj> getClassList() {
			return classList;
		}
		public void setClassList(List<ChildClassListObj> classList) {
			this.classList = classList;
		}
		
	}
	
	public class ChildClassListObj {
		private long id;
		private String name;
		private String imgUrl;


		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}

}
