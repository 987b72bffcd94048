package com.valrelix.story;

/**
 * 故事Fragment的V层
 */

public interface StoryFragmentView {

    /**
     * 更新标题栏中标签的选中样式
     *
     * @param selectedIndex 故事Fragment的ViewPager的当前选中位置
     */
    void updateTabStyle(int selectedIndex);

    /**
     * 显示故事Fragment的ViewPager指定位置的页面
     *
     * @param index 故事Fragment的ViewPager的当前选中位置
     */
    void showPage(int index);

    /**
     * 刷新当前处于显示状态的故事Fragment的ViewPager的页面
     */
    void refreshPage();

    /**
     * 返回故事Fragment的ViewPager的当前选中位置
     *
     * @return 故事Fragment的ViewPager的当前选中位置
     */
    int getCurrentIndex();

}
