package com.pelvetec.share.tool.base;

import com.pelvetec.xyj.base.BaseMainApp;

/**
 * 即 BaseMainApp (setSlidrBack 等)
 */
public class StBaseMainApp extends BaseMainApp {
}
