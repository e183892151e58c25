/*
 * Numeric result codes the server sends back in responses.
 */
package api;

public interface ResultCodes {
    /**
     * Server返回的代表操作成功的Code
     */
    int CODE_SUCCESS = 0;
    int CODE_AUTH_EXPIRED = 2;
}
