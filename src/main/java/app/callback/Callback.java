package app.callback;

/**
 * 回调
 */
public interface Callback {
    /**
     * 获得返回结果后自定义处理
     *
     * @param message 返回结果
     */
    void onMessage(String message);
}
