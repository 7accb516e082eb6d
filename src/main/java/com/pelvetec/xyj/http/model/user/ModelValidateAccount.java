/*
 * Declares no members, so it carries only what it inherits from ModelCommState.
 */
package com.pelvetec.xyj.http.model.user;

import com.pelvetec.xyj.http.model.ModelCommState;

public class ModelValidateAccount extends ModelCommState {

}
