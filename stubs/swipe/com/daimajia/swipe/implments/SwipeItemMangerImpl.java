// Stand-in for daimajia swipe's SwipeItemMangerImpl (the served one is abstract and takes a BaseAdapter):
// keeps the positions of the rows that are open for the adapter it serves.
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
