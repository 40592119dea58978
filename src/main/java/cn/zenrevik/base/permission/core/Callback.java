package cn.zenrevik.base.permission.core;

/**
 * 权限申请结果。
 */
public interface Callback {

    /**
     * 申请的权限全部获得。
     */
    void onSuccess(int requestCode);

    /**
     * 有权限被拒绝；permissions 与 grantResults 一一对应。
     */
    void onFail(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 申请被中断（系统没有返回结果）。
     */
    void onCancel(int requestCode);
}
