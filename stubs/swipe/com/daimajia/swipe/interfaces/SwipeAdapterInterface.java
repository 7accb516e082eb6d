// Stand-in for daimajia swipe's SwipeAdapterInterface (the served 1.2.0 lacks notifyDatasetChanged):
// the two members the app's adapters implement.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();
}
