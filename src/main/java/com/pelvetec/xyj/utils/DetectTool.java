package com.pelvetec.xyj.utils;

/**
 * 设备与应用信息, 同 com.pelvetec.share.tool.utils.DetectTool
 */
public class DetectTool extends com.pelvetec.share.tool.utils.DetectTool {
}
