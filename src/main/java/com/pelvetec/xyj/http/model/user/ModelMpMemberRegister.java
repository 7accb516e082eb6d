package com.pelvetec.xyj.http.model.user;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

/**
 * "mpMemberRegister" answer: state "1" means the account was bound; reMsg is the text to show.
 */
public class ModelMpMemberRegister extends ModelBase {
	private MpMemberRegisterData data = null;

	public MpMemberRegisterData getData() {
		return data;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	public class MpMemberRegisterData extends ModelBaseData {
		private String reMsg;

		public String getReMsg() {
			return reMsg;
		}
	}
}
