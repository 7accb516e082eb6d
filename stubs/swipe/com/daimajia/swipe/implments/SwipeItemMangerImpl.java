// Stand-in for daimajia swipe's SwipeItemMangerImpl (the served one is abstract and takes a BaseAdapter):
// the open row positions of the adapter it serves. As in the library, rows register through bind(), which
// the app's adapter never calls, so no position counts as open and the adapter opens and closes its rows.
package com.daimajia.swipe.implments;

import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

import java.util.HashSet;
import java.util.Set;

public class SwipeItemMangerImpl {
    protected final SwipeAdapterInterface swipeAdapterInterface;
    protected final Set<Integer> mOpenPositions = new HashSet<Integer>();

    public SwipeItemMangerImpl(SwipeAdapterInterface swipeAdapterInterface) {
        this.swipeAdapterInterface = swipeAdapterInterface;
    }

    public boolean isOpen(int position) {
        return mOpenPositions.contains(position);
    }
}
