/*
 * Exercises the local database layer through the beans' save() and the query and delete builders,
 * on a plain Application under Robolectric. The cases cover ordering with a limit, saving a row
 * whose key already exists, which must replace it, and a where-clause delete that must leave other
 * rows and their nested picture intact.
 */
package com.syrenix.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.syrenix.bean.SearchRecordBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.SyrenixPicBean;
import com.syrenix.db.query.DeleteBuilder;
import com.syrenix.db.query.QueryBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalStoreTest {

    /**
     * Saves one search record. The keyword acts as the row's key, and the upsert test depends on
     * that.
     */
    private static void record(String keyword, long time) {
        SearchRecordBean record = new SearchRecordBean();
        record.keyword = keyword;
        record.time = time;
        record.save();
    }

    @Test
    public void queryOrdersAndLimits() {
        record("a", 1);
        record("c", 3);
        record("b", 2);

        // Rows were saved out of time order. Sorting by time descending and keeping two must give
        // c (3) then b (2) and drop a (1).
        List<SearchRecordBean> records = new QueryBuilder().from(SearchRecordBean.class).orderBy("time DESC").limit(2).execute();

        assertEquals(2, records.size());
        assertEquals("c", records.get(0).keyword);
        assertEquals("b", records.get(1).keyword);
    }

    @Test
    public void savingTheSameKeyTwiceUpserts() {
        record("a", 1);
        // Same keyword with a newer time: the store must update the existing row, leaving one
        // record whose time is 5.
        record("a", 5);

        List<SearchRecordBean> records = new QueryBuilder().from(SearchRecordBean.class).execute();

        assertEquals(1, records.size());
        assertEquals(5, records.get(0).time);
    }

    @Test
    public void deleteWithWhereRemovesOnlyMatchingRows() {
        for (String submedia : new String[]{"s1", "s2"}) {
            SyrenixChoiceCardBean card = new SyrenixChoiceCardBean();
            card.media = "m-" + submedia;
            card.submedia = submedia;
            // Each card carries a nested picture bean, so the thumb check after the delete also
            // proves the nested value is stored and read back.
            card.photo = new SyrenixPicBean();
            card.photo.thumb = "thumb-" + submedia;
            card.save();
        }

        // The where clause binds s1 to the placeholder, so only that one row may be removed.
        new DeleteBuilder().from(SyrenixChoiceCardBean.class).where("submedia = ?", "s1").execute();

        List<SyrenixChoiceCardBean> cards = new QueryBuilder().from(SyrenixChoiceCardBean.class).execute();
        assertEquals(1, cards.size());
        assertEquals("s2", cards.get(0).submedia);
        assertEquals("thumb-s2", cards.get(0).photo.thumb);
    }
}
