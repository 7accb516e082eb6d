package com.pelvetec.xyj.http.model.user;

import com.pelvetec.xyj.http.model.ModelCommState;

/**
 * "getRegisterMsg" answer: only the state is read, and "0001" means the code was sent.
 */
public class ModelGetRegisterMsg extends ModelCommState {

}
