package com.letv.core.bean;

/**
 * A comment on a video. ReplyBean, a reply to one, reuses its Source and User.
 */
public class CommentBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /** Where a comment was written from. */
    public static class Source implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
    }

    /** Who wrote a comment. */
    public static class User implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
    }
}
