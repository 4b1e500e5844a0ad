/*
 * Drives a lock screen with two panels: a pattern panel where the user draws a lock pattern, and a
 * secrecy panel for a security question and answer, both stored in the "security_sp" preferences.
 * The one shared instance needs setup() before bindViews(), because bindViews reads the question
 * list through the context. The int mode decides what a drawing or button press means: 0 checks
 * the saved pattern, 1→2 and 5→6 draw and confirm a new one, 3 and 7 collect a question and
 * answer, and 4 checks the stored answer. On success it sets unlocked and calls the listener's
 * onDataChanged. The Runnable and listener classes in this package read and write its
 * package-private fields.
 */
package com.prisario.applock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belnovex.photo.os11.album.R;
import com.prisario.gallery.media.SelectionListener;
import com.prisario.gallery.core.helper.CountdownManager;
import com.prisario.gallery.core.helper.TimerListener;
import com.lb.library.ToastUtils;
import com.prisario.gallery.view.LockPattern;
import com.prisario.gallery.view.LockPatternListener;

import java.util.regex.Pattern;

public final class AppLockController implements View.OnClickListener, TimerListener, LockPatternListener {
    /**
     * Created on first getInstance() and kept in a static field, so the context, views and mode
     * carry over between screens until setup and bindViews replace them.
     */
    private static AppLockController instance;
    private Context context;
    private SelectionListener unlockCallback;
    private LinearLayout patternContainer;
    private RelativeLayout secrecyContainer;
    private ViewFlipper viewFlipper;
    /**
     * Pattern read from prefs in setup(). Mode 0 compares against this copy, so a pattern saved
     * later in this session is not seen here until setup runs again.
     */
    private String savedPassword;
    LockPattern lockPattern;
    TextView messageText;
    /**
     * The first drawing in modes 1 and 5, compared against the second drawing in modes 2 and 6.
     */
    private String firstPattern;
    int mode;
    /**
     * Counts wrong drawings in mode 0. Only onFinish resets it to zero, when the lockout countdown
     * ends; a correct drawing leaves it as it is.
     */
    int errorCount;
    private TextView secrecyTitle;
    private TextView secrecyMessage;
    EditText questionEdit;
    private EditText answerEdit;
    private ImageView moreButton;
    PopupWindow questionPopup;
    ArrayAdapter questionAdapter;
    private String[] questionArray;
    private TextView secrecyButton;
    private final String pendingQuestion = "";
    private final String pendingAnswer = "";
    /**
     * Attempts allowed before RetryTask disables input and starts the countdown; for example,
     * after 3 misses the message says 2 tries are left.
     */
    int maxErrors = 5;
    /**
     * Set by a correct pattern, a confirmed reset or a saved question; once it is set, setMode(0)
     * shows the view flipper instead of the pattern panel.
     */
    private boolean unlocked = false;
    /**
     * Popup row chosen through QuestionItemClickListener. -1 means nothing was picked, and the
     * last row (count - 1) means a question the user typed.
     */
    int selectedQuestion = -1;

    private AppLockController() {
    }

    /**
     * synchronized so that two threads making the first call at the same time cannot create two
     * instances.
     */
    public static synchronized AppLockController getInstance() {
        if (instance == null) {
            instance = new AppLockController();
        }
        return instance;
    }

    /**
     * Builds the result one character at a time, keeping each character contained in the literal
     * set. onClick treats a non-empty result as an error and shows those characters in the toast.
     */
    private static String findInvalidChars(String input) {
        String result = "";
        int i = 0;
        while (i < input.length()) {
            String c = input.substring(i, i + 1);
            if ("".contains(c)) {
                result = result + c;
            }
            i++;
        }
        return result;
    }

    /**
     * Same scan as findInvalidChars, applied to the answer and reported with its own error string.
     */
    private static String findInvalidAnswerChars(String input) {
        String result = "";
        int i = 0;
        while (i < input.length()) {
            String c = input.substring(i, i + 1);
            if ("".contains(c)) {
                result = result + c;
            }
            i++;
        }
        return result;
    }

    /**
     * matches() requires the whole answer to fit the pattern, not just a part of it.
     */
    private static boolean matchesPattern(String input) {
        return Pattern.compile("").matcher(input).matches();
    }

    /**
     * Returns true for an empty string because the loop never runs; for question 4, the length
     * check that follows catches that case.
     */
    private static boolean isAllDigits(String input) {
        int i = 0;
        while (i < input.length()) {
            if (!Character.isDigit(input.charAt(i))) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Dims the secrecy panel while the question popup is open; PopupDismissListener sets it back
     * to 1.0.
     */
    public final void setSecrecyAlpha(float alpha) {
        secrecyContainer.setAlpha(alpha);
    }

    // Switches between the pattern screen and the secrecy question screen for the given mode.
    public final void setMode(int newMode) {
        this.mode = newMode;
        switch (newMode) {
            // Mode 0 shows the pattern panel until unlocked, and after that swaps it for the view
            // flipper.
            case 0:
                this.secrecyContainer.setVisibility(View.GONE);
                if (!this.unlocked) {
                    this.patternContainer.setVisibility(View.VISIBLE);
                    return;
                } else {
                    this.patternContainer.setVisibility(View.GONE);
                    this.viewFlipper.setVisibility(View.VISIBLE);
                    return;
                }
            case 1:
                this.secrecyContainer.setVisibility(View.GONE);
                this.patternContainer.setVisibility(View.VISIBLE);
                this.messageText.setText(context.getString(R.string.lock_message_01));
                return;
            // Mode 3 is reached after a first pattern is saved in mode 2; it clears both fields so
            // a new question and answer can be entered.
            case 3:
                this.questionEdit.setText("");
                this.answerEdit.setText("");
                this.secrecyContainer.setVisibility(View.VISIBLE);
                this.patternContainer.setVisibility(View.GONE);
                return;
            // Mode 4 shows the stored question read-only and hides the picker button, so only the
            // answer can be typed.
            case 4:
                this.secrecyContainer.setVisibility(View.VISIBLE);
                this.patternContainer.setVisibility(View.GONE);
                this.secrecyTitle.setText(R.string.secrecy_title_1);
                this.secrecyMessage.setText(R.string.secrecy_message_1);
                questionEdit.setText(context.getSharedPreferences("security_sp", Context.MODE_PRIVATE).getString("question", null));
                questionEdit.setEnabled(false);
                questionEdit.setFocusable(false);
                this.moreButton.setVisibility(View.GONE);
                return;
            // Mode 5 begins drawing a replacement pattern after the stored answer matched in mode
            // 4.
            case 5:
                this.viewFlipper.setVisibility(View.GONE);
                this.secrecyContainer.setVisibility(View.GONE);
                this.patternContainer.setVisibility(View.VISIBLE);
                this.messageText.setText(R.string.lock_message_01);
                return;
            // Mode 7 reopens question entry. It re-enables the question field that mode 4 locked
            // and clears any earlier popup choice.
            case 7:
                this.viewFlipper.setVisibility(View.GONE);
                this.secrecyContainer.setVisibility(View.VISIBLE);
                this.patternContainer.setVisibility(View.GONE);
                this.questionEdit.setText("");
                this.answerEdit.setText("");
                this.secrecyTitle.setText(R.string.gallery_secrecy_title);
                this.secrecyMessage.setText(R.string.gallery_secrecy_message);
                questionEdit.setEnabled(true);
                questionEdit.setFocusableInTouchMode(true);
                this.moreButton.setVisibility(View.VISIBLE);
                this.selectedQuestion = -1;
                return;
            default:
                return;
        }
    }

    /**
     * Called by CountdownManager during lockout. For example, 29500 ms left shows 29, because
     * integer division drops the fraction.
     */
    @Override
    public final void onTick(long millisUntilFinished) {
        try {
            if (messageText != null) {
                messageText.setText(context.getString(R.string.retry_second, "" + millisUntilFinished / 1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the saved pattern. When nothing is stored the cached value is null, and no drawing
     * can match in mode 0 because equals(null) is false.
     */
    public final void setup(Context ctx, SelectionListener cb) {
        this.context = ctx;
        this.unlockCallback = cb;
        this.savedPassword = SecurityPrefs.getPassword(this.context);
    }

    /**
     * Finds the child views by id inside the two containers and registers this object as the
     * pattern, countdown and click listener. It also asks CountdownManager to create its timer
     * before listening to it.
     */
    public final void bindViews(LinearLayout pattern_layout, RelativeLayout secrecy_layout, ViewFlipper viewflipper) {
        this.patternContainer = pattern_layout;
        this.secrecyContainer = secrecy_layout;
        this.viewFlipper = viewflipper;
        this.lockPattern = (LockPattern) this.patternContainer.findViewById(R.id.safe_lock_lockview);
        this.lockPattern.setOnPatternListener(this);
        this.messageText = (TextView) this.patternContainer.findViewById(R.id.safe_lock_text);
        CountdownManager.getInstance().createTimer();
        CountdownManager.getInstance().setListener(this);
        this.secrecyTitle = (TextView) this.secrecyContainer.findViewById(R.id.applock_secrecy_title);
        this.secrecyMessage = (TextView) this.secrecyContainer.findViewById(R.id.applock_secrecy_message);
        this.questionEdit = (EditText) this.secrecyContainer.findViewById(R.id.applock_secrecy_edit1);
        this.answerEdit = (EditText) this.secrecyContainer.findViewById(R.id.applock_secrecy_edit2);
        this.moreButton = (ImageView) this.secrecyContainer.findViewById(R.id.applock_secrecy_more);
        this.secrecyButton = (TextView) this.secrecyContainer.findViewById(R.id.applock_secrecy_button);
        this.moreButton.setOnClickListener(this);
        this.secrecyButton.setOnClickListener(this);
        this.questionArray = context.getResources().getStringArray(R.array.secrecy_question_array);
    }

    /**
     * What a finished drawing means depends on mode; mode 3 and any mode not listed ignore it.
     */
    @Override
    public final void onPatternComplete(String pattern) {
        switch (this.mode) {
            case 0:
                // Correct pattern: clears the drawing, marks unlocked and notifies the listener.
                // errorCount keeps its value.
                if (pattern.equals(this.savedPassword)) {
                    this.lockPattern.clearPattern();
                    this.unlocked = true;
                    this.unlockCallback.onDataChanged();
                    return;
                }
                this.lockPattern.showError();
                this.errorCount++;
                // With maxErrors 5 and errorCount 2, the message shows 3 attempts left; at 5 the
                // plain mismatch text is shown instead.
                if (this.errorCount < this.maxErrors) {
                    this.messageText.setText(context.getString(R.string.pwd_not_match_02, "" + (this.maxErrors - this.errorCount)));
                } else {
                    this.messageText.setText(R.string.pwd_not_match_01);
                }
                // After 800 ms, RetryTask clears the drawing. Once the limit is reached, it also
                // locks input and starts the countdown.
                this.messageText.postDelayed(new RetryTask(this), 800);
                return;
            case 1:
            case 5:
                // First drawing: remember it and move from 1 to 2 or from 5 to 6, so the next
                // drawing is treated as the confirmation.
                this.firstPattern = pattern;
                this.lockPattern.clearPattern();
                if (this.mode == 1) {
                    this.mode = 2;
                } else if (this.mode == 5) {
                    this.mode = 6;
                }
                this.messageText.setText(R.string.lock_message_02);
                return;
            case 2:
            case 6:
                // A mismatch sends mode back to 1 or 5 so the user redraws from the first step;
                // ResetPatternTask clears the view after 800 ms.
                if (!this.firstPattern.equals(pattern)) {
                    this.lockPattern.showError();
                    this.mode = this.mode == 6 ? 5 : 1;
                    this.messageText.setText(R.string.pwd_not_match_01);
                    this.messageText.postDelayed(new ResetPatternTask(this), 800);
                    return;
                }
                this.lockPattern.clearPattern();
                ToastUtils.showToast(this.context, R.string.pwd_save_success);
                // commit() writes synchronously, so the new pattern is in prefs before anything
                // reads them next.
                SharedPreferences.Editor editor = this.context.getSharedPreferences("security_sp", Context.MODE_PRIVATE).edit();
                editor.putString("password", pattern);
                editor.commit();
                // Mode 2 (first setup) moves on to question entry. Mode 6 came from a reset after
                // the answer check, so it unlocks and goes back to mode 0.
                if (this.mode == 2) {
                    setMode(3);
                    return;
                } else if (this.mode == 6) {
                    this.unlocked = true;
                    this.mode = 0;
                    this.unlockCallback.onDataChanged();
                    return;
                } else {
                    return;
                }
            case 3:
            default:
                return;
        }
    }

    @Override
    public final void onPatternTooShort(int length) {
        if (length < 4) {
            this.lockPattern.showError();
            this.messageText.setText(R.string.least_draw_four_point);
            this.messageText.postDelayed(new HintTask(this), 800);
        }
    }

    /**
     * True only when both a pattern and an answer are stored; empty strings count as missing.
     */
    public final boolean isSecrecySet() {
        String password = SecurityPrefs.getPassword(this.context);
        String answer = SecurityPrefs.getAnswer(this.context);
        return (TextUtils.isEmpty(password) || TextUtils.isEmpty(answer)) ? false : true;
    }

    public final boolean hasAnswer() {
        return !TextUtils.isEmpty(SecurityPrefs.getAnswer(this.context));
    }

    public final int getMode() {
        return this.mode;
    }

    public final boolean isUnlocked() {
        return this.unlocked;
    }

    /**
     * End of the countdown: resets errorCount so the user gets maxErrors new attempts, turns
     * drawing back on and stops the timer.
     */
    @Override
    public final void onFinish() {
        this.errorCount = 0;
        this.lockPattern.clearPattern();
        this.lockPattern.setInputEnabled(true);
        this.messageText.setText(R.string.lock_message_03);
        CountdownManager.getInstance().stop();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard first. The popup is built on the first tap only and reused after
            // that, and its width is the question field's measured width at that time.
            case R.id.applock_secrecy_more:
                ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.questionEdit.getWindowToken(), 0);
                if (this.questionPopup == null) {
                    ListView listView = new ListView(this.context.getApplicationContext());
                    this.questionAdapter = new ArrayAdapter(this.context, R.layout.fragment_imagelock_secrecy_item, this.questionArray);
                    listView.setAdapter(this.questionAdapter);
                    // The focusable flag, together with setOutsideTouchable, lets the popup take
                    // touches and close when the user taps outside it.
                    this.questionPopup = new PopupWindow(listView, this.questionEdit.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    this.questionPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    this.questionPopup.setTouchable(true);
                    this.questionPopup.setOutsideTouchable(true);
                    this.questionPopup.setOnDismissListener(new PopupDismissListener(this));
                    listView.setOnItemClickListener(new QuestionItemClickListener(this));
                }
                setSecrecyAlpha(0.8f);
                this.questionPopup.showAsDropDown(this.questionEdit);
                return;
            case R.id.applock_secrecy_button:
                String question = this.questionEdit.getText().toString();
                String answer = this.answerEdit.getText().toString();
                // Mode 4 only compares the typed answer with the stored one; the question field is
                // not read for the check.
                if (this.mode == 4) {
                    String savedAnswer = SecurityPrefs.getAnswer(this.context);
                    if (TextUtils.isEmpty(answer)) {
                        ToastUtils.showToast(this.context, R.string.secrecy_input_null);
                        return;
                    } else if (answer.equals(savedAnswer)) {
                        setMode(5);
                        return;
                    } else {
                        ToastUtils.showToast(this.context, R.string.secrecy_failed);
                        return;
                    }
                } else if (this.selectedQuestion == -1 || this.selectedQuestion == this.questionAdapter.getCount() - 1) {
                    if (TextUtils.isEmpty(question)) {
                        ToastUtils.showToast(this.context, R.string.secrecy_input_null);
                        return;
                    }
                    String invalidChars = findInvalidChars(question);
                    if (invalidChars != null && !"".equals(invalidChars)) {
                        ToastUtils.showToast(this.context, this.context.getString(R.string.secrecy_input_error_01) + "" + invalidChars + "");
                        return;
                    }
                    if (TextUtils.isEmpty(answer)) {
                        ToastUtils.showToast(this.context, R.string.secrecy_input_null);
                        return;
                    }
                    String invalidAnswerChars = findInvalidAnswerChars(answer);
                    if (invalidAnswerChars != null && !"".equals(invalidAnswerChars)) {
                        ToastUtils.showToast(this.context, this.context.getString(R.string.secrecy_input_error_02) + "" + invalidAnswerChars + "");
                        return;
                    }
                } else if (this.selectedQuestion == 0) {
                    if (!matchesPattern(answer)) {
                        ToastUtils.showToast(this.context, R.string.secrecy_input_error_03);
                        return;
                    }
                } else if (this.selectedQuestion == 1) {
                    if (!matchesPattern(answer)) {
                        ToastUtils.showToast(this.context, R.string.secrecy_input_error_03);
                        return;
                    }
                } else if (this.selectedQuestion == 2) {
                    if (!matchesPattern(answer)) {
                        ToastUtils.showToast(this.context, R.string.secrecy_input_error_03);
                        return;
                    }
                } else if (this.selectedQuestion == 3) {
                    if (answer.length() < 5 || answer.length() > 5) {
                        ToastUtils.showToast(this.context, R.string.secrecy_input_error_05);
                        return;
                    } else if (!Pattern.compile("").matcher(answer).matches()) {
                        ToastUtils.showToast(this.context, R.string.secrecy_input_error_04);
                        return;
                    }
                } else if (this.selectedQuestion == 4) {
                    if (!isAllDigits(answer)) {
                        ToastUtils.showToast(this.context, R.string.secrecy_input_error_07);
                        return;
                    } else if (answer.length() < 6 || answer.length() > 6) {
                        ToastUtils.showToast(this.context, R.string.secrecy_input_error_06);
                        return;
                    }
                } else if (this.selectedQuestion == 5) {
                    if (!matchesPattern(answer)) {
                        ToastUtils.showToast(this.context, R.string.secrecy_input_error_03);
                        return;
                    }
                } else if (this.selectedQuestion == 6) {
                    if (!matchesPattern(answer)) {
                        ToastUtils.showToast(this.context, R.string.secrecy_input_error_03);
                        return;
                    }
                } else if (this.selectedQuestion == 7 && !matchesPattern(answer)) {
                    ToastUtils.showToast(this.context, R.string.secrecy_input_error_03);
                    return;
                }
                // All checks passed: question and answer are saved with two separate commits, then
                // the lock is marked unlocked.
                ToastUtils.showToast(this.context, R.string.secrecy_successed);
                SharedPreferences.Editor editor = this.context.getSharedPreferences("security_sp", Context.MODE_PRIVATE).edit();
                editor.putString("question", question);
                editor.commit();
                editor = this.context.getSharedPreferences("security_sp", Context.MODE_PRIVATE).edit();
                editor.putString("answer", answer);
                editor.commit();
                this.unlocked = true;
                // Mode 7 goes back to 0 so that a later setMode(0) shows the unlocked view; mode 3
                // keeps its value here.
                if (this.mode == 7) {
                    this.mode = 0;
                }
                this.unlockCallback.onDataChanged();
                return;
            default:
                return;
        }
    }
}
