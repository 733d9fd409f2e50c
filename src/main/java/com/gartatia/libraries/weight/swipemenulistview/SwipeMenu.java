package com.gartatia.libraries.weight.swipemenulistview;

/**
 * The menu that a SwipeMenuCreator fills for a swiped list row. No caller adds items to it yet,
 * so it holds nothing.
 */
public class SwipeMenu {
}
