package com.solneria.pulldown;

/**
 * 做这个类，是用来实现下拉控件的图片显示和状态， 实现对应的接口来进行不同的图片的显示设置
 */
public interface ILoadingLayout {

    /**
     * ILoadingLayout这个接口的状态
     *
     */
    public enum State {

        /**
         * 初始化状态
         */
        NONE,

        /**
         * 重新设置
         */
        RESET,

        /**
         * 下拉来刷新的状态
         */
        PULL_TO_REFRESH,

        /**
         * 放开来刷新的状态
         */
        RELEASE_TO_REFRESH,

        /**
         * 正在刷新的状态
         */
        REFRESHING,

        /**
         * 读数据的状态
         */
        @Deprecated
        LOADING,

        /**
         * 没用更多数据状态
         */
        NO_MORE_DATA
    }

    /**
     * 
     * 设置当前状态
     *
     * 这个State参数传进来
     */
    public void setState(State state);

    /**
     * 
     * 返回当前状态
     *
     * 这个State参数返回
     */
    public State getState();

    /**
     * 
     * 下拉操作
     *
     * 设置下拉过程中的图片显示  ;
     */
    public void onPull(float scaleOfLayout);

    /**
     * 
     * 得到这个下拉控件的内容的尺寸大小
     */
    public int getContentSize();
}
