/*
 * Robolectric tests for three storage and formatting rules: search keyword history,
 * CalendarUtil.friendlyTime across its input forms, and the read flag of a news item. The
 * read-flag check goes through the callback-based NewsListDbTask.isRead. The isRead helper turns
 * that callback into a return value by queuing the answer and pumping the main looper until it
 * arrives.
 */
package com.belvaren.utils;

import static org.junit.Assert.assertEquals;

import com.belvaren.modle.db.NewsBeanDB;
import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.utils.db.NewsListDbTask;
import com.belvaren.utils.db.SearchRecordDbTask;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

    @Test
    public void searchHistoryKeepsEachKeywordOnceAndMovesARepeatToTheEnd() {
        // Adding "福田" a second time removes its earlier entry and appends it, so three adds leave
        // two entries in the order ["天气", "福田"].
        SearchRecordDbTask task = new SearchRecordDbTask(RuntimeEnvironment.getApplication());
        task.addKeyword("福田");
        task.addKeyword("天气");
        task.addKeyword("福田");
        assertEquals(Arrays.asList("天气", "福田"), task.findALL());
        task.deleteAll();
        assertEquals(0, task.findALL().size());
    }

    @Test
    public void friendlyTimeBySpan() {
        long now = System.currentTimeMillis();
        // friendlyTime takes a seconds-since-epoch string here, a milliseconds string next, then
        // formatted dates; each span is set one second past a whole count of units so the expected
        // count holds.
        assertEquals("刚刚", CalendarUtil.friendlyTime(String.valueOf(now / 1000)));
        assertEquals("5分钟前", CalendarUtil.friendlyTime(String.valueOf(now - 5 * 60000 - 1000)));
        // A full "yyyy-MM-dd HH:mm:ss" string three hours and a second back is also read as a
        // span.
        String t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now - 3 * 3600000L - 1000));
        assertEquals("3小时前", CalendarUtil.friendlyTime(t));
        assertEquals("2天前", CalendarUtil.friendlyTime(String.valueOf((now - 2 * 86400000L - 1000) / 1000)));
        // A "yyyy-MM-dd HH:mm" string this far back comes back as its date part only.
        assertEquals("2020-01-02", CalendarUtil.friendlyTime("2020-01-02 08:00"));
        // Text that matches none of the accepted forms is returned unchanged.
        assertEquals("昨天", CalendarUtil.friendlyTime("昨天"));
    }

    @Test
    public void aNewsItemMarkedReadAsTheAdapterDoesIsReadAfterwards() throws Exception {
        NewsListDbTask task = new NewsListDbTask(RuntimeEnvironment.getApplication());
        assertEquals(false, isRead(task, "42"));
        NewsBeanDB nbdb = new NewsBeanDB();
        nbdb.setNid(42);
        nbdb.setIsreaded(1);
        // The column array limits the update to isreaded, and the WhereBuilder matches the row by
        // nid 42.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).getNewsListDbUtils()
                .update(nbdb, WhereBuilder.b("nid", "=", "42"), new String[]{"isreaded"});
        assertEquals(true, isRead(task, "42"));
        // nid 43 stays unread, so the flag is kept per nid.
        assertEquals(false, isRead(task, "43"));
    }

    /**
     * Waits up to 200 rounds of 10 ms, idling the main looper each round so a posted callback can
     * run, then waits one more second on the queue. It returns null if no answer came.
     */
    private static Boolean isRead(NewsListDbTask task, String nid) throws InterruptedException {
        final BlockingQueue<Boolean> answer = new LinkedBlockingQueue<Boolean>();
        task.isRead(nid, new I_Result() {
            @Override
            public void setResult(Boolean flag) {
                answer.add(flag);
            }
        });
        for (int i = 0; i < 200 && answer.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return answer.poll(1, TimeUnit.SECONDS);
    }
}
