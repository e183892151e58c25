package app.listeners;

/**
 * 输入监听回调
 */
public interface InputCallback {

    /**
     * 是否可以进行输入
     * @return true 可以 false 不可以
     */
    boolean isReady();

    /**
     * 文本输入变化
     * @param input 文本内容
     */
    void onTextChanged(String input);

    /**
     * 索引变化
     * @param index 索引
     */
    void onIndexChanged(int index);
}
