package com.bralevel.comm;

/**
 * Requests are sent without waiting for an answer. Results arrive later through IUpdateListener,
 * and only one listener is held at a time, so registering a new one replaces the old one.
 */
public interface IUpdateManage {

    /**
     * 开启更新服务，建议放在程序启动时调用
     */
    public void startUpateService();

    /**
     * 更新文件并且设置为默认桌面应用
     *
     * @param forPath      更新包路径
     * @param isLauncher   是否设置为默认桌面
     * @param mainActivity 当前程序的主Activity
     */
    public void requestUpate(String forPath, boolean isLauncher, String mainActivity);

    /**
     * 启动指定文件
     *
     * @param forPath    文件路径
     * @param forType    打开类型
     * @param actionName 启动Action
     */
    public void requestUpate(String forPath, int forType, String actionName);

    /**
     * 进行安装指定文件
     *
     * @param forPath 文件路径
     */
    public void requestUpate(String forPath);

    /**
     * 注册一个更新返回值监听事件
     *
     * @param listener 监听器
     */
    public void registerUpdateListener(IUpdateManage.IUpdateListener listener);

    /**
     * 取消注册一个更新返回值监听
     */
    public void unRegisterUpdateListener();

    /**
     * 更新返回值的监听器
     */
    public interface IUpdateListener {
        /**
         * @param back           更新返回值
         * @param path           安装或更新指定文件路径
         * @param openState      更新包是否有效
         * @param setLauncherState 是否设置为默认桌面
         */
        public void onUpdateState(int back, String path, boolean openState, boolean setLauncherState);
    }
}
