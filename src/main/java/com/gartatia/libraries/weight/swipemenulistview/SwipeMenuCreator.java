/*
 * Single callback that is handed a SwipeMenu to build up.
 */
package com.gartatia.libraries.weight.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
