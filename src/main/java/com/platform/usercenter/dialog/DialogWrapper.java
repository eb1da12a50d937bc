/*
 * Returns a new BottomDialogType when DialogConfig reports BOTTOM, and a new CenterDialogType
 * otherwise.
 */
package com.platform.usercenter.dialog;

/**
 * 包装器，选择弹窗样式
 */
public class DialogWrapper {

    /**
     * 根据配置创建底部或中部弹窗
     *
     * @return IDialog {@link IDialog}
     */
    public static IDialog create() {
        if (DialogConfig.getBottomType() == DialogType.BOTTOM) {
            return new BottomDialogType();
        }
        return new CenterDialogType();
    }
}
