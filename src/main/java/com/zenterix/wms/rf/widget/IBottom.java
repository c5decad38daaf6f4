/*
 * Items listed in the choice dialogs and popups, which show getName.
 */
package com.zenterix.wms.rf.widget;

public interface IBottom
{
    String getUrl();
    String getName();
}
