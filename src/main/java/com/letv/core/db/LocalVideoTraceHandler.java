/*
 * Stores local video files and their playback positions as rows behind a content provider URI.
 * Adding a video is keyed by title: addLocalVideo asks hasLocalVideo whether a row with that title
 * exists, then either updates those rows or inserts a new one. Position reads, position writes and
 * deletes are keyed by path instead. The batch methods just loop over the single-item ones. The
 * two list readers rebuild beans from the same eight columns, and every query closes its cursor in
 * a finally block.
 */
package com.letv.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.letv.core.bean.DownloadLocalVideoItemBean;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.LogInfo;

import java.util.ArrayList;

/**
 * @desc 本地视频操作类
 * 
 */
public class LocalVideoTraceHandler {

    /**
     * Used only to reach the ContentResolver, which every read and write goes through.
     */
    private Context mContext;

    public LocalVideoTraceHandler(Context context) {
        this.mContext = context;
    }

    /**
     * 从数据库中按路径获取播放记录
     * @return 播放记录，无记录时返回-1
     */
    public long getPlayPosition(String path) {
        Cursor cursor = null;
        try {
            // Only c_position is projected, and the path is bound through the ? placeholder rather
            // than pasted into the selection.
            cursor = mContext.getContentResolver().query(LetvContentProvider.URI_LOCALVIDEOTRACE, new String[] { "c_position" },
                    "c_path= ?", new String[] { path }, null);
            // If several rows share the path, only the first row's position is returned. An empty
            // or null cursor falls through to -1.
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndex("c_position"));
            }
            // -1 is the no-row result, so a caller cannot tell it apart from a row that actually
            // stores -1.
            return -1;
        } finally {
            LetvTools.closeCursor(cursor);
        }
    }

    /**
     * 添加本地视频
     * 
     * @param localBean
     *            本地视频项
     */
    public void addLocalVideo(DownloadLocalVideoItemBean localBean) {
        // Existence is decided by title, not path. If two files share a title, adding the second
        // rewrites the first row's path and position instead of adding a row.
        if (hasLocalVideo(localBean)) { // 有本地视频记录则按标题更新.
            LogInfo.log("pathToTitle", "updateByTitle = " + localBean.toString());
            updateByTitle(localBean);
        } else { // 没有则新添加一条记录.
            LogInfo.log("pathToTitle", "insert = " + localBean.toString());
            // These eight columns are the same ones the list readers read back. A column added
            // here must also be read there to round-trip.
            ContentValues cv = new ContentValues();
            cv.put("c_title", localBean.getTitle());
            cv.put("c_path", localBean.getPath());
            cv.put("c_position", localBean.getPosition());
            cv.put("c_createtime", localBean.getFileDate());
            cv.put("c_filesize", localBean.getFileSize());
            cv.put("c_timelength", localBean.getFileDuration());
            cv.put("c_video_w_h", localBean.getVideo_W_H());
            cv.put("c_video_type", localBean.getVideoType());
            mContext.getContentResolver().insert(LetvContentProvider.URI_LOCALVIDEOTRACE, cv);
        }
    }

    /**
     * Returns false for a null bean or any exception, and true otherwise, even when no row
     * matched, because the update count is ignored. addLocalVideo discards the result.
     */
    private boolean updateByTitle(DownloadLocalVideoItemBean localBean) {
        boolean retVal = true;
        try {
            if (localBean != null) {
                ContentValues cv = new ContentValues();
                cv.put("c_title", localBean.getTitle());
                cv.put("c_path", localBean.getPath());
                cv.put("c_position", localBean.getPosition());
                cv.put("c_createtime", localBean.getFileDate());
                cv.put("c_filesize", localBean.getFileSize());
                cv.put("c_timelength", localBean.getFileDuration());
                cv.put("c_video_w_h", localBean.getVideo_W_H());
                cv.put("c_video_type", localBean.getVideoType());
                // Every row with this title is overwritten, including c_path. Later path-keyed
                // lookups then find the new path, not the old one.
                mContext.getContentResolver().update(LetvContentProvider.URI_LOCALVIDEOTRACE, cv, "c_title=?",
                        new String[] { localBean.getTitle() });
            } else {
                retVal = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            retVal = false;
        }
        return retVal;
    }

    /**
     * 获取本地是否已经有该视频，用标题判断是否已经存在
     * 
     * @param localBean 本地视频项
     * @return 是否存在标志
     */
    public boolean hasLocalVideo(DownloadLocalVideoItemBean localBean) {
        // A null bean returns false without querying.
        boolean hasItem = false;
        if (localBean != null) {
            Cursor cursor = null;
            try {
                cursor = mContext.getContentResolver().query(LetvContentProvider.URI_LOCALVIDEOTRACE, null, "c_title=?",
                        new String[] { localBean.getTitle() }, null);
                // All columns are fetched but only the row count is used. One or more matches
                // means present, and a null cursor counts as absent.
                hasItem = cursor != null && cursor.getCount() > 0;
            } finally {
                LetvTools.closeCursor(cursor);
            }
        }
        return hasItem;
    }

    /**
     * 添加本地视频-批量
     * 
     * @param localBeanList 本地视频列表
     */
    public void addLocalVideo(ArrayList<DownloadLocalVideoItemBean> localBeanList) {
        // Each item costs its own query plus an insert or update, with no surrounding transaction.
        // An exception partway leaves the earlier items written.
        for (int i = 0; i < localBeanList.size(); i++) {
            // 判读是否已经存在，无则再进行添加，有则更新
            addLocalVideo(localBeanList.get(i));
        }
    }

    /**
     * 更新本地视频播放记录
     * @param path 本地视频路径
     * @param nPositon 播放位置
     */
    public void updateVideoPosition(String path, long nPositon) {
                // Only c_position changes. If no row has this path, nothing is written and no row
                // is created, so the video must be added first.
                ContentValues cv = new ContentValues();
                cv.put("c_position", nPositon);
                mContext.getContentResolver().update(LetvContentProvider.URI_LOCALVIDEOTRACE, cv, "c_path=?", new String[] { path });
    }

    /**
     * 更新本地视频播放记录--批量
     * @param localBeanList 本地视频列表
     */
    public void updateVideoPosition(ArrayList<DownloadLocalVideoItemBean> localBeanList) {
        // The position is taken from each bean. A null list or a null element throws.
        for (int i = 0; i < localBeanList.size(); i++) {
            updateVideoPosition(localBeanList.get(i).getPath(), localBeanList.get(i).getPosition());
        }
    }

    /**
     * 获取有播放记录的本地视频item 即继续播放列表
     * 
     * @return 本地视频列表
     */
    public ArrayList<DownloadLocalVideoItemBean> getLocalVideoHasPosition() {
        ArrayList<DownloadLocalVideoItemBean> list = new ArrayList<DownloadLocalVideoItemBean>();
        Cursor cursor = null;
        try {
            // Rows whose position is -1000 or 0 count as having no resume point and are skipped.
            // For example, a row at 0 is left out, while one at 35000 is returned.
            cursor = mContext.getContentResolver().query(LetvContentProvider.URI_LOCALVIDEOTRACE, null, "c_position not in(?,?)", new String[] { "-1000", "0" }, null);
            if (cursor != null) {
                // moveToNext starts before the first row, so every row is visited. An empty or
                // null cursor yields an empty list, never null.
                while (cursor.moveToNext()) {
                    DownloadLocalVideoItemBean item = new DownloadLocalVideoItemBean();
                    item.setFileDate(cursor.getLong(cursor.getColumnIndex("c_createtime")));
                    item.setFileDuration(cursor.getLong(cursor.getColumnIndex("c_timelength")));
                    item.setFileSize(cursor.getLong(cursor.getColumnIndex("c_filesize")));
                    item.setPath(cursor.getString(cursor.getColumnIndex("c_path")));
                    item.setPosition(cursor.getLong(cursor.getColumnIndex("c_position")));
                    item.setTitle(cursor.getString(cursor.getColumnIndex("c_title")));
                    item.setVideo_W_H(cursor.getString(cursor.getColumnIndex("c_video_w_h")));
                    item.setVideoType(cursor.getString(cursor.getColumnIndex("c_video_type")));
                    list.add(item);
                }
            }
        } finally {
            LetvTools.closeCursor(cursor);
        }
        return list;
    }

    /**
     * 获取所有的本地视频item
     * 
     * @return 本地视频列表
     */
    public ArrayList<DownloadLocalVideoItemBean> getLocalVideoList() {
        ArrayList<DownloadLocalVideoItemBean> list = new ArrayList<DownloadLocalVideoItemBean>();
        Cursor cursor = null;
        try {
            // No selection or sort order is given, so every row comes back in the provider's
            // default order.
            cursor = mContext.getContentResolver().query(LetvContentProvider.URI_LOCALVIDEOTRACE, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DownloadLocalVideoItemBean item = new DownloadLocalVideoItemBean();
                    item.setFileDate(cursor.getLong(cursor.getColumnIndex("c_createtime")));
                    item.setFileDuration(cursor.getLong(cursor.getColumnIndex("c_timelength")));
                    item.setFileSize(cursor.getLong(cursor.getColumnIndex("c_filesize")));
                    item.setPath(cursor.getString(cursor.getColumnIndex("c_path")));
                    item.setPosition(cursor.getLong(cursor.getColumnIndex("c_position")));
                    item.setTitle(cursor.getString(cursor.getColumnIndex("c_title")));
                    item.setVideo_W_H(cursor.getString(cursor.getColumnIndex("c_video_w_h")));
                    item.setVideoType(cursor.getString(cursor.getColumnIndex("c_video_type")));
                    list.add(item);
                }
            }
        } finally {
            LetvTools.closeCursor(cursor);
        }
        return list;
    }

    /** ************************************************删除数据库列表部分^***********************************************************************/
    /**
     * 删除项--批量
     * 
     * @param localBeanList 本地视频列表
     */
    public void delLocalVideoItem(ArrayList<DownloadLocalVideoItemBean> localBeanList) {
        // Deletes one path at a time. Beans that share a path cause repeat deletes that simply
        // match nothing.
        for (int i = 0; i < localBeanList.size(); i++) {
            delLocalVideoItem(localBeanList.get(i));
        }
    }

    /**
     * 删除项--某条
     * 
     * @param localBean 某条本地视频项
     */
    public void delLocalVideoItem(DownloadLocalVideoItemBean localBean) {
        // Deletion is keyed by path, while adding is keyed by title. A bean whose title row was
        // rewritten to another path is removed through that new path.
        delLocalVideoItem(localBean.getPath());
    }

    /**
     * 删除项--某条
     * 
     * @param path 某条本地视频项的路径
     */
    public void delLocalVideoItem(String path) {
        // Removes every row with this path, not just the first.
        mContext.getContentResolver().delete(LetvContentProvider.URI_LOCALVIDEOTRACE, "c_path=?", new String[] { path });
    }

    /**
     * A null selection matches all rows, so this clears every stored video and position.
     */
    public void delLocalVideoAll() {
        mContext.getContentResolver().delete(LetvContentProvider.URI_LOCALVIDEOTRACE, null, null);
    }

}
