/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry serves: a small
 * working replacement with only the members the app calls. A long press on a row (in place of the
 * swipe) shows the row's menu; choosing an item reports it to the listener.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
