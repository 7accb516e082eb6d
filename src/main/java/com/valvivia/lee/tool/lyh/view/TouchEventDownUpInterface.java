/*
 * Callback interface whose one method receives an int action value.
 */
package com.valvivia.lee.tool.lyh.view;

public interface TouchEventDownUpInterface {
    void touchEventAction(final int action);
}
