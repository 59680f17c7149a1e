/*
 * Checks two search helpers on their own. SearchUtils.parseSongIds pulls song ids out of a parsed
 * JSON reply, and SearchFragment.delayIfFirstPage decides whether a result stream is held back.
 * The timing test swaps the computation scheduler for a virtual clock through RxJavaHooks, then
 * resets the hooks in finally so later tests get real schedulers again.
 */
package com.dratanex.airoke.search;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import rx.Observable;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The rules the search tabs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @Test
    public void songIdsComeFromSongsAndFromTheirAuthorsLists() {
        // The expected set shows the rule. A SongModel gives its _self, and an AuthorModel gives
        // the entries of its Songs list. An author without Songs, a GenreModel and an entry
        // without _class give nothing. The repeated sng-42 becomes one set element.
        String reply = "[{\"_class\":\"SongModel\",\"_self\":\"sng-42\"},"
                + "{\"_class\":\"AuthorModel\",\"_self\":\"athr-7\",\"Songs\":[\"sng-43\",\"sng-42\"]},"
                + "{\"_class\":\"AuthorModel\",\"_self\":\"athr-8\"},{\"_class\":\"GenreModel\",\"_self\":\"g-1\"},{\"_self\":\"x\"}]";
        assertEquals(new HashSet<>(Arrays.asList("sng-42", "sng-43")), SearchUtils.parseSongIds(JsonParser.parseString(reply)));
    }

    @Test
    public void onlyATypedFirstPageWaitsTwoSeconds() {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            // Each row is the page, the typed flag and the number of values expected after 1999 ms
            // of virtual time. Only page 1 with the flag set expects 0 there. Every row must have
            // its one value once 2000 ms have passed.
            for (Object[] c : new Object[][] {{1, true, 0}, {1, false, 1}, {2, true, 1}}) {
                TestSubscriber<Object> results = new TestSubscriber<>();
                SearchFragment.delayIfFirstPage((int) c[0], (boolean) c[1], Observable.just("songs")).subscribe(results);
                clock.advanceTimeBy(1999, MILLISECONDS);
                assertEquals(c[2], results.getValueCount());
                clock.advanceTimeBy(1, MILLISECONDS);
                results.assertValueCount(1);
            }
        } finally {
            RxJavaHooks.reset();
        }
    }
}
