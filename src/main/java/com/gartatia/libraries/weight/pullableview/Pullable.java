package com.gartatia.libraries.weight.pullableview;

/**
 * 当View不能滑动（该View没有内容或内容充满整个View时），检查是否能拉动
 */
public interface Pullable {
    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false
     * 
     * @return true如果可以下拉否则返回false
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉，如果不需要上拉功能可以直接return false
     * 
     * @return true如果可以上拉否则返回false
     */
    boolean canPullUp();
}
