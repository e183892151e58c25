/*
 * One reply to a comment, holding text, times, a like count and state, source and author, and able
 * to nest another ReplyBean through reply.
 */
package com.letv.core.bean;

public class ReplyBean implements LetvBaseBean {
    public String _id;
    public String commentid;
    public String content;
    public String vtime;
    public long ctime;
    public String city;
    public int like;
    public boolean isLike;
    public int flag;
    public CommentBean.Source source;
    public ReplyBean reply;
    public CommentBean.User user;

    @Override
    public String toString() {
        // Labels itself "LetvUser" and prints only the scalar fields, so flag, source, user and
        // the nested reply chain are left out.
        return "LetvUser [_id=" + _id + ", commentid=" + commentid + ", content=" + content + ", vtime=" + vtime
                + ", ctime=" + ctime + ", city=" + city + ", like=" + like + ", " + "isLike=" + isLike + "]";
    }
}
