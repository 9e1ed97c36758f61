package com.belvaren.utils;

import static org.junit.Assert.assertEquals;

import com.belvaren.utils.db.SearchRecordDbTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

    @Test
    public void searchHistoryKeepsEachKeywordOnceAndMovesARepeatToTheEnd() {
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
        assertEquals("刚刚", CalendarUtil.friendlyTime(String.valueOf(now / 1000)));
        assertEquals("5分钟前", CalendarUtil.friendlyTime(String.valueOf(now - 5 * 60000 - 1000)));
        String t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now - 3 * 3600000L - 1000));
        assertEquals("3小时前", CalendarUtil.friendlyTime(t));
        assertEquals("2天前", CalendarUtil.friendlyTime(String.valueOf((now - 2 * 86400000L - 1000) / 1000)));
        assertEquals("2020-01-02", CalendarUtil.friendlyTime("2020-01-02 08:00"));
        assertEquals("昨天", CalendarUtil.friendlyTime("昨天"));
    }
}
