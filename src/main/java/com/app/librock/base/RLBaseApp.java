package com.app.librock.base;

import com.pelvetec.xyj.base.BaseMainApp;

/**
 * @description . Activity 栈管理, 即 BaseMainApp (getInstance/addActivity/removeActivity)
 */
public class RLBaseApp extends BaseMainApp {
}
