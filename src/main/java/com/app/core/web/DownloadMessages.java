/*
 * A stateless Runnable kept as one shared INSTANCE; run shows the text as a short utilcode toast.
 */
package com.app.core.web;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Tells the user that an image could not be downloaded.
 */
public final class DownloadMessages implements Runnable {
    public static final DownloadMessages INSTANCE = new DownloadMessages();

    @Override
    public void run() {
        ToastUtils.showShort("图片下载失败");
    }
}
