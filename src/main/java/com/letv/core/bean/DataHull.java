package com.letv.core.bean;

/**
 * What a request brought back besides the parsed bean: the raw text, the result type
 * (259 = parsed, 256/257/263/264/265/272 = the failures NetworkRequestData sets), the server's
 * message and mark id, and the error info slots (0 = url, 2 = milliseconds taken).
 */
public class DataHull {

    private int dataType;
    private String sourceData;
    private String message;
    private String markId;
    private int errMsg;
    private final String[] errorInfo = {"", "", "", ""};

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public int getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(int errMsg) {
        this.errMsg = errMsg;
    }

    public void addErrorInfo(int index, String info) {
        errorInfo[index] = info;
    }

    public String[] getErrorInfo() {
        return errorInfo;
    }
}
