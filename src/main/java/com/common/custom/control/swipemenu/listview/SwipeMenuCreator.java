/*
 * Callback interface that is handed a SwipeMenu to fill through create.
 */
package com.common.custom.control.swipemenu.listview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
