package com.pelvetec.xyj.utils;

/**
 * dp 与 px 换算, 同 com.pelvetec.share.tool.utils.DensityUtils
 */
public class DensityUtils extends com.pelvetec.share.tool.utils.DensityUtils {
}
