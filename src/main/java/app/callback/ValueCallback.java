package app.callback;

/**
 * 数据回调
 */
public interface ValueCallback<T> {
    /**
     * 获得返回结果后自定义处理
     *
     * @param value 返回结果
     */
    void onValue(T value);
}
