/*
 * A plain holder of a template's tid and display name, with setters so code can also build entries
 * itself.
 */
package com.pelvetec.xyj.http.model.configorder;

/**
 * One freight template of "getLogcTemplate" (tplist).
 */
public class GetLogcTemplateObj {
	private int tid;
	private String name;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
