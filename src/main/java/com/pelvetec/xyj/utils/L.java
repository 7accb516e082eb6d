package com.pelvetec.xyj.utils;

/**
 * 日志, 同 com.app.librock.util.L
 */
public class L extends com.app.librock.util.L {
}
