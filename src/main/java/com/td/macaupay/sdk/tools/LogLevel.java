package com.td.macaupay.sdk.tools;

/**
 * Hawk 的日志级别
 */
public enum LogLevel {
	NONE, FULL
}
