package com.app.core.web;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Tells the user that a downloaded image could not be saved.
 */
public final class SaveMessages implements Runnable {
    public static final SaveMessages INSTANCE = new SaveMessages();

    @Override
    public void run() {
        ToastUtils.showShort("图片保存到相册失败");
    }
}
