/*
 * Reply model for submitting logistics details; it adds nothing to ModelCommState.
 */
package com.pelvetec.xyj.http.model.order;

import com.pelvetec.xyj.http.model.ModelCommState;

public class ModelWriteLogisticsInformation extends ModelCommState {

}
