/*
 * Fragment base for this app that only delegates to StBaseFragment.
 */
package com.pelvetec.xyj.base;

import com.pelvetec.share.tool.base.StBaseFragment;

public class BaseFragment extends StBaseFragment {
    public BaseFragment() {
        super();
    }

}
