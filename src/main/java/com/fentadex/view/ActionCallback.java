/*
 * Defines a confirm callback that comes in two forms, a plain one and one carrying one extra
 * string value.
 */
package com.fentadex.view;

public interface ActionCallback {
    /**
     * 回调处理确认操作
     */
    public void onConfirm();

    /**
     * 回调处理确认操作，并带有一个特定参数
     *
     * @param extra 额外参数
     */
    public void onConfirmWith(String extra);
}
