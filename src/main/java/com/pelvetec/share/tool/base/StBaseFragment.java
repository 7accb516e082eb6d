package com.pelvetec.share.tool.base;

import com.app.librock.base.RlBaseFragment;

/**
 * Fragment 基类
 */
public class StBaseFragment extends RlBaseFragment {
}
