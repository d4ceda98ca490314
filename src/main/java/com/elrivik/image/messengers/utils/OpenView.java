/*
 * Callback that receives AdUtil's outcome code once an ad flow ends.
 */
package com.elrivik.image.messengers.utils;

public interface OpenView {
    public void open(int type);
}
