/*
 * Tests the screen where three video tasks, done in order, earn free plays, and where giving up
 * early earns the configured consolation plays. step counts tasks done and advances only for the
 * next task in order.
 */
package com.pellalor.h07y.hhiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class GetCountForAdActivityTest extends AppTest {

    private GetCountForAdActivity open() {
        return Robolectric.buildActivity(GetCountForAdActivity.class).setup().get();
    }

    @Test
    public void threeVideosInOrderThenSureAddsPlays() {
        PreferenceUtil.put("freePlayTimes", 5);
        GetCountForAdActivity a = open();
        tap(a.tv_third_task);
        // Tapping the third task first is ignored, so step stays 0.
        assertEquals(0, a.step);
        tap(a.tv_first_task);
        assertEquals(1, a.step);
        tap(a.tv_sure);
        // Sure with only one task done adds nothing.
        assertEquals(5, PreferenceUtil.getInt("freePlayTimes", 0));
        tap(a.tv_third_task);
        assertEquals(1, a.step);
        tap(a.tv_second_task);
        assertEquals(2, a.step);
        tap(a.tv_third_task);
        assertEquals(3, a.step);

        tap(a.tv_sure);
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        int added = PreferenceUtil.getInt("freePlayTimes", 0) - 5;
        // Finishing all three adds at least 8 plays, and the success dialog shows the exact
        // amount; its button then resets step to 0.
        assertTrue(added >= 8);
        assertEquals("恭喜完成任务·领取" + added + "次", ((TextView) success.findViewById(R.id.tv_fail_times)).getText().toString());
        tap(success.findViewById(R.id.tvWellReceived));
        assertEquals(0, a.step);
    }

    @Test
    public void leavingEarlyAsksThenGivingUpAddsFailPlays() {
        BFYConfig.store().put("taskFailTimes", "3");
        PreferenceUtil.put("freePlayTimes", 1);
        GetCountForAdActivity a = open();
        tap(a.tv_first_task);
        // A full back press, down then up, during a task asks for confirmation instead of leaving.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(a.isFinishing());
        Dialog back = ShadowDialog.getLatestDialog();
        assertTrue(back.isShowing());
        tap(back.findViewById(R.id.tvComplaints));
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail.isShowing());
        // Giving up adds the configured taskFailTimes, so 1 + 3 = 4, and the second dialog's
        // button finishes the screen.
        assertEquals(4, PreferenceUtil.getInt("freePlayTimes", 0));
        assertEquals("谢谢参与·赠送3次", ((TextView) fail.findViewById(R.id.tv_fail_times)).getText().toString());
        tap(fail.findViewById(R.id.tvComplaints));
        assertTrue(a.isFinishing());
    }
}
