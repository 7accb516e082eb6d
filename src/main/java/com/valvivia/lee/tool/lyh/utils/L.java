package com.valvivia.lee.tool.lyh.utils;

/**
 * 日志, 同 com.app.librock.util.L
 */
public class L extends com.app.librock.util.L {
}
