/*
 * Robolectric tests of the private tab's pattern lock, driven through MainActivity as a user would
 * drive it. Each test resets the gallery, push and lock singletons, may seed the "security_sp"
 * preferences, and opens the private tab. It then draws patterns by dispatching touch events over
 * the lock view's three-by-three grid. Each test checks the lock's prompt, toasts, the overflow
 * entries and what ends up stored. Delayed behaviour, such as prompts that revert and the lockout
 * countdown, is driven by moving the main looper's clock forward.
 */
package com.belnovex.os11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.AppLockController;
import com.prisario.gallery.view.LockPattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The private tab's lock through the main screen: patterns drawn by touch on the lock
 * view, the security question, forgot and reset from the overflow menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1000dp")
public class AppLockTest {
    /**
     * Reuses the main screen test's helpers for view lookup, clicks, toasts and the process reset;
     * its activity field is set here when a test opens the app.
     */
    final MainScreenTest screen = new MainScreenTest();
    ActivityController<MainActivity> controller;

    @Before
    public void freshProcess() {
        screen.freshProcess();
        // The lock controller is a static singleton too, so without this a pattern or failure
        // count from an earlier test would carry over.
        ReflectionHelpers.setStaticField(AppLockController.class, "instance", null);
    }

    /**
     * Moves the paused main looper's clock forward and runs every task posted for that span, such
     * as a prompt that reverts after a delay.
     */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Drags a finger over the cells (0 to 8, row by row) of the lock view and lifts it. */
    void draw(String cells) {
        later(20);
        LockPattern lock = screen.view(R.id.safe_lock_lockview);
        // Each cell is a third of the view's width and is hit at its centre: for a 270 px view,
        // cell '5' is column 2, row 1, so x = 2 × 90 + 45 = 225 and y = 90 + 45 = 135.
        float size = lock.getWidth() / 3f;
        long now = SystemClock.uptimeMillis();
        // The first cell gets the down event and every later cell a move, all with one timestamp,
        // so the cells form one continuous stroke.
        int action = MotionEvent.ACTION_DOWN;
        float x = 0, y = 0;
        for (char c : cells.toCharArray()) {
            x = (c - '0') % 3 * size + size / 2;
            y = (c - '0') / 3 * size + size / 2;
            lock.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        // Lifting at the last cell ends the pattern; the idle then runs whatever the lock posted
        // in response.
        lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a new pattern, then another one to confirm (which starts over), then it twice. */
    void newPattern(String cells) {
        assertEquals("Draw a new unlock pattern", lockText());
        draw(cells);
        assertEquals("Draw the pattern again to confirm", lockText());
        // The reversed pattern must differ from the first, so cells must not read the same
        // backwards; this mismatch sends the lock back to its first step.
        draw(new StringBuilder(cells).reverse().toString());
        assertEquals("Patterns do not match", lockText());
        // The mismatch text stays for a short delay before the prompt returns.
        later(800);
        assertEquals("Draw a new unlock pattern", lockText());
        draw(cells);
        draw(cells);
        assertEquals("Pattern saved", screen.toast());
    }

    String lockText() {
        return screen.text(R.id.safe_lock_text);
    }

    boolean shown(int id) {
        return screen.view(id).getVisibility() == View.VISIBLE;
    }

    /** Opens the question list and picks its entry at index. */
    void pickQuestion(int index) {
        screen.click(R.id.applock_secrecy_more);
        // The question list is the content of the latest popup window, clicked by position with no
        // row view.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void answer(String question, String answer) {
        // Null leaves the question field as it is, for a question chosen from the list or fixed by
        // the forgot screen.
        if (question != null) {
            ((TextView) screen.view(R.id.applock_secrecy_edit1)).setText(question);
        }
        ((TextView) screen.view(R.id.applock_secrecy_edit2)).setText(answer);
        screen.click(R.id.applock_secrecy_button);
    }

    /** A lock as security_sp keeps it: pattern 01258, the six-digit preset answered 900101. */
    static void lockSet() {
        // Written before the activity starts, so the app finds a lock already set and asks to
        // unlock instead of asking to set a pattern.
        RuntimeEnvironment.getApplication().getSharedPreferences("security_sp", 0).edit().putString("password", "01258")
                .putString("question", "What is your birthday (YYMMDD)?").putString("answer", "900101").commit();
    }

    void openPrivateTab() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        screen.activity = controller.get();
        MainScreenTest.await(() -> MainScreenTest.manager().loaded);
        screen.tab(R.id.main_title_privacy);
        // The media load must finish first; the private tab has taken over once the grid switcher
        // is hidden behind the lock.
        MainScreenTest.await(() -> !shown(R.id.gridview_switcher));
    }

    /** The overflow menu's entry, after checking which lock entries it offers. */
    void overflow(int forgot, int resetPattern, int resetQuestion, int entry) {
        // The expected visibilities are View constants, and the entry is clicked only after all
        // three match.
        screen.click(R.id.title_overflow);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(forgot, menu.findViewById(R.id.popup_forgot_pwd).getVisibility());
        assertEquals(resetPattern, menu.findViewById(R.id.popup_reset_pwd).getVisibility());
        assertEquals(resetQuestion, menu.findViewById(R.id.popup_reset_question).getVisibility());
        MainScreenTest.popup(entry);
    }

    SharedPreferences securitySp() {
        return screen.activity.getSharedPreferences("security_sp", 0);
    }

    void assertListShown() {
        assertTrue(shown(R.id.gridview_switcher));
        assertFalse(shown(R.id.lock_password_view));
        assertFalse(shown(R.id.lock_answer_view));
    }

    @Test
    public void firstVisitSetsThePatternThenTheQuestionAndShowsTheList() throws Exception {
        openPrivateTab();
        assertFalse(shown(R.id.gridview_switcher));
        assertEquals("Draw a new unlock pattern", lockText());
        // Three dots are below the minimum, so this stroke is refused before the real pattern is
        // drawn.
        draw("012");
        assertEquals("Connect at least 4 dots", lockText());
        later(800);
        newPattern("03678");
        // A saved pattern leads straight to the security question while the list stays hidden.
        assertTrue(shown(R.id.lock_answer_view));

        // Index 4 is the birthday preset, which fills the question field and requires an answer of
        // six digits.
        pickQuestion(4);
        assertEquals("What is your birthday (YYMMDD)?", screen.text(R.id.applock_secrecy_edit1));
        assertEquals(1f, screen.view(R.id.lock_answer_view).getAlpha(), 0);
        // Five digits break the preset's rule; six are accepted, the question view closes and the
        // empty private list shows.
        answer(null, "90101");
        assertEquals("The answer must be 6 digits", screen.toast());
        answer(null, "900101");
        assertEquals("Security question saved", screen.toast());
        assertListShown();
        assertTrue(shown(R.id.detail_empty));
        assertEquals("03678", securitySp().getString("password", null));
        assertEquals("900101", securitySp().getString("answer", null));

        // A question of one's own, typed without the list, is not held to the preset's rule.
        overflow(View.GONE, View.VISIBLE, View.VISIBLE, R.id.popup_reset_question);
        answer("What colour is my car?", "blue");
        assertEquals("Security question saved", screen.toast());
    }

    @Test
    public void theRightPatternUnlocksAndFiveWrongOnesStopInputForThirtySeconds() throws Exception {
        lockSet();
        openPrivateTab();
        assertFalse(shown(R.id.gridview_switcher));
        assertEquals("Draw your pattern to unlock", lockText());
        // Attempts 1 to 4 count down: after the first wrong stroke 5 − 1 = 4 remain, and after the
        // fourth 1 remains.
        for (int wrong = 1; wrong < 5; wrong++) {
            draw("3456");
            assertEquals("Wrong pattern, " + (5 - wrong) + " attempts left", lockText());
            later(800);
            assertEquals("Draw your pattern to unlock", lockText());
        }
        // The fifth wrong stroke shows the mismatch text instead of a count, and the lockout
        // starts after it.
        draw("3456");
        assertEquals("Patterns do not match", lockText());
        later(1000);
        // Either number passes, since the countdown may tick just before or just after the clock
        // reaches this point.
        assertTrue(lockText(), lockText().matches("Try again in (29|30) seconds"));
        // During the lockout even the stored pattern leaves the list hidden.
        draw("01258");
        assertFalse(shown(R.id.gridview_switcher));
        later(10000);
        assertTrue(lockText(), lockText().matches("Try again in (19|20) seconds"));
        // Ten plus twenty seconds after the lockout began it ends, and the attempt counter is back
        // at four.
        later(20000);
        assertEquals("Draw your pattern to unlock", lockText());
        draw("3456");
        assertEquals("Wrong pattern, 4 attempts left", lockText());
        later(800);
        draw("01258");
        assertListShown();
    }

    @Test
    public void forgotAsksTheStoredQuestionAndTheRightAnswerLeadsToANewPattern() throws Exception {
        lockSet();
        openPrivateTab();
        // While the tab is locked, only the forgot entry is offered.
        overflow(View.VISIBLE, View.GONE, View.GONE, R.id.popup_forgot_pwd);
        assertEquals("Forgot pattern", screen.text(R.id.applock_secrecy_title));
        assertEquals("What is your birthday (YYMMDD)?", screen.text(R.id.applock_secrecy_edit1));
        // The forgot screen shows the stored question read-only.
        assertFalse(screen.view(R.id.applock_secrecy_edit1).isEnabled());
        // Leaving the app and coming back still asks for the stored answer.
        controller.pause().resume();
        // A wrong answer only toasts, and the list stays behind the lock.
        answer(null, "123456");
        assertEquals("Wrong answer", screen.toast());
        assertFalse(shown(R.id.gridview_switcher));
        // The right answer leads to setting a new pattern, which replaces the stored one.
        answer(null, "900101");
        newPattern("2468");
        assertListShown();
        assertEquals("2468", securitySp().getString("password", null));

        // The question screen afterwards is editable again, with its list.
        overflow(View.GONE, View.VISIBLE, View.VISIBLE, R.id.popup_reset_question);
        assertEquals("Security question", screen.text(R.id.applock_secrecy_title));
        assertTrue(screen.view(R.id.applock_secrecy_edit1).isEnabled());
        assertTrue(shown(R.id.applock_secrecy_more));
    }

    @Test
    public void unlockedTheOverflowResetsThePatternAndTheQuestion() throws Exception {
        lockSet();
        openPrivateTab();
        draw("01258");
        assertListShown();
        // Resetting the pattern while unlocked hides the list and starts the new-pattern step.
        overflow(View.GONE, View.VISIBLE, View.VISIBLE, R.id.popup_reset_pwd);
        assertFalse(shown(R.id.gridview_switcher));
        assertEquals("Draw a new unlock pattern", lockText());
        // Two dots are refused, and the prompt comes back after the delay.
        draw("87");
        later(800);
        assertEquals("Draw a new unlock pattern", lockText());
        // This path saves after one matching confirmation.
        draw("8765");
        draw("8765");
        assertListShown();
        assertEquals("8765", securitySp().getString("password", null));

        overflow(View.GONE, View.VISIBLE, View.VISIBLE, R.id.popup_reset_question);
        assertFalse(shown(R.id.gridview_switcher));
        assertEquals("", screen.text(R.id.applock_secrecy_edit1));
        // The entry at index 8 leaves the question field empty, and the question is then typed by
        // hand.
        pickQuestion(8);
        assertEquals("", screen.text(R.id.applock_secrecy_edit1));
        answer("What colour is my car?", "blue");
        assertEquals("Security question saved", screen.toast());
        assertListShown();
        assertEquals("What colour is my car?", securitySp().getString("question", null));
        assertEquals("blue", securitySp().getString("answer", null));
    }

    @Test
    public void theLockIsKeptAndHoldsAfterARestart() throws Exception {
        // With no lock stored, the first visit sets pattern 03678 and its question in one go.
        openPrivateTab();
        draw("03678");
        draw("03678");
        answer("Who took these?", "me");
        assertListShown();

        // The restart keeps files and preferences, and the lock singleton is cleared again, so
        // only stored state can lock the tab.
        MainScreenTest.restart();
        ReflectionHelpers.setStaticField(AppLockController.class, "instance", null);
        MainScreenTest.await(() -> MainScreenTest.manager().loaded);
        // The app comes back on the private tab it was left on, and that tab shows the lock.
        screen.start(null, 0);
        assertEquals("Private", screen.text(R.id.default_menu_text));
        assertTrue(shown(R.id.lock_password_view));
        assertEquals("Draw your pattern to unlock", lockText());
        draw("03678");
        assertListShown();
        assertEquals("Who took these?", securitySp().getString("question", null));
        assertEquals("me", securitySp().getString("answer", null));
    }
}
