package com.letv.core.parser;

import android.text.TextUtils;

import com.letv.core.network.volley.exception.DataIsErrException;
import com.letv.core.network.volley.exception.DataIsNullException;
import com.letv.core.network.volley.exception.DataNoUpdateException;
import com.letv.core.network.volley.exception.JsonCanNotParseException;
import com.letv.core.network.volley.exception.ParseException;

/**
 * Base of the letv parsers: an answer's text is checked (canParse), its data part taken out
 * (getData) and turned into the bean (parse). T is the bean, D the data part's form.
 */
public abstract class LetvBaseParser<T, D> extends CommonParser {

    /** The bean class, for parsers that hand the data to fastjson. */
    protected Class<T> mClz;

    private int mErrCode;

    public LetvBaseParser(int errCode) {
        mErrCode = errCode;
    }

    /**
     * Runs the three steps on an answer's text. Empty text, text the parser refuses, an
     * unchanged answer (hasUpdate false), a data part that can't be read and a bean that can't
     * be made each end in their own exception.
     */
    public T initialParse(String content) throws DataIsNullException, JsonCanNotParseException,
            DataNoUpdateException, DataIsErrException, ParseException {
        if (TextUtils.isEmpty(content)) {
            throw new DataIsNullException();
        }
        if (!canParse(content)) {
            if (!hasUpdate()) {
                throw new DataNoUpdateException();
            }
            throw new JsonCanNotParseException("error code " + mErrCode);
        }
        D data;
        try {
            data = getData(content);
        } catch (Exception e) {
            throw new ParseException(e.getMessage());
        }
        if (data == null) {
            throw new DataIsErrException();
        }
        try {
            return parse(data);
        } catch (Exception e) {
            throw new ParseException(e.getMessage());
        }
    }

    protected abstract T parse(D data) throws Exception;

    protected abstract boolean canParse(String content);

    protected abstract D getData(String content) throws Exception;

    /** False when the server said the data has not changed. */
    public boolean hasUpdate() {
        return true;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public void setErrCode(int errCode) {
        mErrCode = errCode;
    }

    /** Set by a request that was given its bean class. */
    public void setClz(Class<T> clz) {
        mClz = clz;
    }
}
