package com.bralevel.comm;

/**
 * 默认的广播Action常量
 */
public final class DefaultAction {

    /** 更新请求广播Action*/
    public static final String FILE_UPDATE = "com.bralevel.update";

    // 更新请求广播参数
    /**启动Action Key*/
    public static final String FILE_ACTION_KEY = "action";
    /**打开类型 Key*/
    public static final String FILE_OPENTYPE_KEY = "openType";
    /**更新包路径 Key*/
    public static final String FILE_PATH_KEY = "path";
    /**类型 Key*/
    public static final String FILE_TYPE_KEY = "type";
    /**安装完成后是否设置为默认桌面 Key*/
    public static final String FILE_ISLAUNCHER_KEY = "isLauncher";
    /**如果要设置为默认桌面，需要指定当前程序的主Activity Key*/
    public static final String FILE_MAINACTIVITY_KEY = "mainActivity";

    // 更新结果广播
    /**更新结果广播Action*/
    public static final String FILE_UPDATE_BACK = FILE_UPDATE+".back";
    /**更新返回值 Key */
    public static final String FILE_BACK_KEY = "back";
    /**更新包是否有效 Key*/
    public static final String FILE_OPENSTATE_KEY = "openState";
    /**更新后是否设置为桌面 Key*/
    public static final String FILE_SETLAUNCHERSTATE_KEY = "setLauncherState";

    /**
     * Constants only, so instances are blocked. FILE_PATH_KEY is used by both the request and the
     * result broadcast, so renaming a key string breaks the other side.
     */
    private DefaultAction(){
    }
}
