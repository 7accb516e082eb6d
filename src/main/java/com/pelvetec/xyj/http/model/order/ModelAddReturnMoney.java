/*
 * Reply model for adding a refund; it adds nothing to ModelCommState.
 */
package com.pelvetec.xyj.http.model.order;

import com.pelvetec.xyj.http.model.ModelCommState;

public class ModelAddReturnMoney extends ModelCommState {
}
