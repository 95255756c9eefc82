/*
 * Task tests run the main screen's tasks against the stub server. Each starts from
 * SignIn.mainScreen, taps a list item to open its task screen (InvationActivity) and presses its
 * action button. Results go back along the activity chain through Host.returnResult, in order from
 * the innermost screen out. Outcomes are checked in three places: the stub's last form, the
 * toolbar score text and whether the item is still listed. Further tests cover push broadcasts
 * that restart the app, the offline state set through the shadow ConnectivityManager, and a
 * QuizActivity launched directly with an interview built in the test.
 */
package com.ralvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvemex.api.Api;
import com.ralvemex.api.parsers.ActiveExecItemParser;
import com.ralvemex.dialogs.InputVariantDialog;
import com.ralvemex.host.Host;
import com.ralvemex.pojo.Interview;
import com.ralvemex.pojo.InterviewQuestion;
import com.ralvemex.release2.ui.InvationActivity;
import com.ralvemex.release2.ui.MainActivity;
import com.ralvemex.release2.ui.NewsActivity;
import com.ralvemex.release2.ui.Push;
import com.ralvemex.release2.ui.QRActivity;
import com.ralvemex.release2.ui.QuizActivity;
import com.ralvemex.release2.ui.WebViewActivity;
import com.ralvemex.stub.StubServer;
import com.vk.sdk.VKSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Task jobs of the main screen: QR code, VK tasks, the interview, pushes, offline.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * Titles of the list items for the QR task and the interview task, as the stub serves them.
     */
    private static final String QR = "Отсканируйте QR-код на кассе";
    private static final String QUIZ = "Опрос о предпочтениях";

    /**
     * All item titles across groups, in group order and sorted within each group; callers only
     * test membership.
     */
    private static List<String> items(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (List<String> group : SignIn.shown(main).values()) {
            titles.addAll(group);
        }
        return titles;
    }

    /**
     * Toolbar score text, e.g. "Баллы: 10" after one credited QR code.
     */
    private static String score(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_num_scores_tv)).getText().toString();
    }

    /**
     * Tapping an item opens its task screen, returned here for pressing its button.
     */
    private static InvationActivity open(MainActivity main, String title) {
        SignIn.tap(main, title);
        return Host.next(InvationActivity.class);
    }

    private static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.await(() -> true);
    }

    /** Reads a code in the QR screen opened from the QR task; returns the task screen and the reader. */
    private static Activity[] scan(MainActivity main, String code) {
        // Pressing the task's action button opens the QR reader; the reader finishes as soon as a
        // code is read.
        InvationActivity invation = open(main, QR);
        press(invation, R.id.btnActive);
        QRActivity reader = Host.next(QRActivity.class);
        reader.onQRCodeRead(code, null);
        assertTrue(reader.isFinishing());
        return new Activity[]{invation, reader};
    }

    /**
     * The reader's result goes to the task screen first, which then finishes; its result is then
     * passed to the main screen, which sends the code. Reversing the order would leave the task
     * screen unfinished.
     */
    private static void handBack(MainActivity main, Activity[] chain) {
        Host.returnResult(chain[0], chain[1]);
        assertTrue(chain[0].isFinishing());
        Host.returnResult(main, chain[0]);
    }

    @Test
    public void qrCodeIsSentWrongOneToldAndKeptRightOneCreditedAndRemoved() {
        StubServer server = SignIn.boot();
        MainActivity main = SignIn.mainScreen();
        handBack(main, scan(main, "QR-0000"));
        Host.await(() -> "Неверный код".equals(SignIn.message()));
        assertEquals("QR-0000", server.lastForm("/user/activityExec").get("activityExec[value]"));
        assertTrue(items(main).contains(QR));
        assertEquals("Баллы: 0", score(main));

        handBack(main, scan(main, "QR-2015"));
        Host.await(() -> "Баллы: 10".equals(score(main)));
        Map<String, String> form = server.lastForm("/user/activityExec");
        // 101 is the stub's activity id for the QR task; the form also carries the current session
        // id.
        assertEquals("101", form.get("activityExec[activityId]"));
        assertEquals("QR-2015", form.get("activityExec[value]"));
        assertEquals(Api.getSessionId(), form.get("activityExec[sessionId]"));
        assertEquals("Начислено 10 баллов", SignIn.message());
        assertFalse(items(main).contains(QR));
    }

    @Test
    public void vkTasksLogInRunTheirRequestThenReportDoneAndLeaveTheList() {
        StubServer server = SignIn.boot();
        MainActivity main = SignIn.mainScreen();
        // Rows are item title, activity id, the VK request logged and the score expected after it;
        // scores add up on one main screen, 5, then +15 to 20, then +10 to 30.
        String[][] cases = {
                {"Поставьте лайк нашей записи", "103", "likes.add {type=post, owner_id=-123, item_id=45}", "Баллы: 5"},
                {"Вступите в нашу группу", "104", "groups.join {group_id=77}", "Баллы: 20"},
                {"Сделайте репост", "105", "wall.repost {object=wall-123_46}", "Баллы: 30"},
        };
        for (String[] c : cases) {
            InvationActivity invation = open(main, c[0]);
            press(invation, R.id.btnActive);
            assertTrue(invation.isFinishing());
            Host.returnResult(main, invation);
            // The main screen asks for a VK login next; its result is fed back below as if login
            // succeeded.
            Intent login = Host.nextIntent();
            assertEquals(VKSdk.ACTION_LOGIN, login.getAction());
            // The VKRequest log count before the login result; exactly one new entry at this index
            // must follow.
            int logged = ShadowLog.getLogsForTag("VKRequest").size();
            shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent());
            Host.await(() -> c[3].equals(score(main)));
            List<ShadowLog.LogItem> vk = ShadowLog.getLogsForTag("VKRequest");
            assertEquals(logged + 1, vk.size());
            assertEquals(c[2], vk.get(logged).msg);
            Map<String, String> form = server.lastForm("/user/activityExec");
            assertEquals(c[1], form.get("activityExec[activityId]"));
            // VK tasks report "1" as their value to the stub.
            assertEquals("1", form.get("activityExec[value]"));
            assertFalse(items(main).contains(c[0]));
        }
    }

    /**
     * Adapter positions count variants from 1: position 4 of four variants is the fourth, "Нет".
     */
    private static void choose(QuizActivity quiz, int position) {
        ListView list = (ListView) quiz.findViewById(R.id.listVar);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        Host.await(() -> true);
    }

    /**
     * Fails unless the latest dialog is a showing InputVariantDialog.
     */
    private static InputVariantDialog variantDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputVariantDialog && dialog.isShowing());
        return (InputVariantDialog) dialog;
    }

    private static void enterVariant(String text) {
        InputVariantDialog dialog = variantDialog();
        ((EditText) dialog.findViewById(R.id.variant_et)).setText(text);
        dialog.findViewById(R.id.btnOk).performClick();
        Host.await(() -> true);
    }

    /**
     * Next with nothing chosen shows select_answer; after OK no message dialog is showing, so
     * SignIn.message returns null.
     */
    private static void nextWithNothingChosen(QuizActivity quiz) {
        press(quiz, R.id.quiz_next_btn);
        assertEquals(quiz.getString(R.string.select_answer), SignIn.message());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertNull(SignIn.message());
    }

    @Test
    public void interviewAnswersAreSentAndCreditedThroughTheTaskScreen() {
        StubServer server = SignIn.boot();
        MainActivity main = SignIn.mainScreen();
        InvationActivity invation = open(main, QUIZ);
        press(invation, R.id.btnActive);
        QuizActivity quiz = Host.next(QuizActivity.class);
        ListView list = (ListView) quiz.findViewById(R.id.listVar);
        Map<String, String> before = server.lastForm("/user/activityExecItem");

        nextWithNothingChosen(quiz);
        choose(quiz, 1);
        press(quiz, R.id.quiz_next_btn);

        nextWithNothingChosen(quiz);
        choose(quiz, 1);
        // Position 3 carries an input tag, so choosing it opens the variant dialog; the typed text
        // keeps the tag, giving "Сок<STRING>".
        choose(quiz, 3);
        enterVariant("Сок");
        assertEquals("Сок<STRING>", list.getAdapter().getItem(3));
        // No answers are sent before the last question is done.
        assertSame(before, server.lastForm("/user/activityExecItem"));
        press(quiz, R.id.quiz_next_btn);

        Host.await(quiz::isFinishing);
        Map<String, String> form = server.lastForm("/user/activityExecItem");
        assertEquals("201", form.get("activityExecItem[activityId]"));
        assertEquals(Api.getSessionId(), form.get("activityExecItem[sessionId]"));
        // 11 and 12 are the question ids the stub's interview uses.
        assertEquals("Да;", form.get("activityExecItem[questions][11][answers][]"));
        assertEquals("Кофе;Сок<STRING>;", form.get("activityExecItem[questions][12][answers][]"));
        // The quiz result goes to the task screen, which finishes and passes it on; the main
        // screen credits 20 points and drops the item.
        Host.returnResult(invation, quiz);
        assertTrue(invation.isFinishing());
        Host.returnResult(main, invation);
        assertEquals("Баллы: 20", score(main));
        assertEquals("Спасибо за ответы! Начислено 20 баллов", SignIn.message());
        assertFalse(items(main).contains(QUIZ));
    }

    /**
     * Broadcasts a push with a title and optional JSON userdata; the app restarts from
     * AuthActivity, which finishes once MainActivity opens.
     */
    private static MainActivity push(String title, String userdata) {
        Intent intent = new Intent("com.ralvemex.MESSAGE").putExtra("title", title);
        if (userdata != null) {
            intent.putExtra("userdata", userdata);
        }
        Host.app().sendBroadcast(intent);
        AuthActivity auth = Host.next(AuthActivity.class);
        MainActivity main = Host.next(MainActivity.class);
        assertTrue(auth.isFinishing());
        return main;
    }

    @Test
    public void pushRestartsTheAppThenOpensItsUrlItsActivityOrShowsItsMessage() {
        StubServer server = SignIn.boot();
        SignIn.mainScreen();
        // Built from the stub's own host and port so the stat query reaches the stub; {OS} and
        // {UserID} are filled as "android" and the client id.
        URI api = URI.create(System.getProperty("api.url"));
        String query = "http://" + api.getHost() + ":" + api.getPort() + "/stat?os={OS}&user={UserID}";

        MainActivity main = push("Осенняя акция", "{\"URL\":\"http://shop.example/autumn\",\"QUERY\":\"" + query + "\"}");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Осенняя акция" + main.getString(R.string.question_open), shadowOf(confirm).getMessage());
        Host.await(() -> server.queries().contains("/stat?os=android&user=" + Api.getClientId()));
        // Confirming opens the push URL in WebViewActivity.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent web = Host.nextIntent();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://shop.example/autumn", web.getStringExtra("url"));
        String session = Api.getSessionId();
        // A refresh that gets a new session must start no screen: the handled push is not run
        // again.
        main.onRefresh();
        Host.await(() -> !session.equals(Api.getSessionId()));
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());

        // Activity_id 106 opens the news screen for that item, showing its title.
        push("Новое меню", "{\"Activity_id\":\"106\"}");
        NewsActivity news = Host.next(NewsActivity.class);
        assertEquals("Новое осеннее меню", ((TextView) news.findViewById(R.id.newsTitle)).getText().toString());

        // A message-only push shows a new_message dialog, leaves no stored push and starts no
        // screen.
        main = push("Скидка 10% по субботам", null);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message.isShowing());
        assertEquals(main.getString(R.string.new_message), shadowOf(message).getTitle());
        assertEquals("Скидка 10% по субботам", shadowOf(message).getMessage());
        assertNull(Push.getPush(main));
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
    }

    /**
     * A null active network is the offline state the app checks.
     */
    private static void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void offlineStartShowsTheOfflineDialogThatClosesTheApp() {
        SignIn.boot();
        network(null);
        AuthActivity auth = Host.launch(SignIn.launcher());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(auth.getString(R.string.no_connection), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // On start, the offline dialog's positive button finishes the app and starts nothing.
        Host.await(auth::isFinishing);
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
    }

    @Test
    public void activityExecWhileOfflineShowsAnOfflineDialogInsteadOfSending() {
        StubServer server = SignIn.boot();
        MainActivity main = SignIn.mainScreen();
        NetworkInfo online = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        Map<String, String> before = server.lastForm("/user/activityExec");
        Activity[] chain = scan(main, "QR-2015");
        network(null);
        handBack(main, chain);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.connection_error), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> !dialog.isShowing());
        assertFalse(main.isFinishing());

        // Online again to open the VK task, then offline before the login result: the send is
        // refused with no_connection.
        network(online);
        InvationActivity invation = open(main, "Поставьте лайк нашей записи");
        press(invation, R.id.btnActive);
        Host.returnResult(main, invation);
        Intent login = Host.nextIntent();
        network(null);
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent());
        Host.await(() -> main.getString(R.string.no_connection).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Neither case sent a form, and both items are still listed.
        assertSame(before, server.lastForm("/user/activityExec"));
        assertTrue(items(main).containsAll(Arrays.asList(QR, "Поставьте лайк нашей записи")));
    }

    @Test
    public void execResponseOpensALinkMessageAndRemovesTheItemOnlyOnResultOne() {
        SignIn.boot();
        MainActivity main = SignIn.mainScreen();
        InvationActivity invation = open(main, QUIZ);
        // Rows are the raw response, the link expected to open, and whether the quiz item stays;
        // only Result "1" removes it.
        String[][] cases = {
                {"{\"body\":{\"Result\":\"0\",\"Message\":\"http://shop.example/bonus\"}}", "http://shop.example/bonus", "kept"},
                {"{\"body\":{\"Result\":\"2\"}}", null, "kept"},
                {"{\"body\":{\"Result\":\"1\"}}", null, "removed"},
        };
        for (String[] c : cases) {
            Dialog last = ShadowDialog.getLatestDialog();
            // Carries the task's interview and the parsed response, as the task screen hands them
            // back.
            Intent result = new Intent().putExtra("interview", (Interview) invation.getIntent().getParcelableExtra("interview"))
                    .putExtra("quiz", new ActiveExecItemParser().onParse(c[0]));
            shadowOf(main).receiveResult(invation.getIntent(), Activity.RESULT_OK, result);
            Host.await(() -> true);
            if (c[1] != null) {
                Intent web = Host.nextIntent();
                assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
                assertEquals(c[1], web.getStringExtra("url"));
            }
            // No case may show a new dialog.
            assertSame(last, ShadowDialog.getLatestDialog());
            assertEquals(c[2].equals("kept"), items(main).contains(QUIZ));
        }
    }

    /**
     * Each variant string becomes one checkbox question, with ids and titles numbered from 1, in
     * interview "900"; the quiz is launched directly, not from a task.
     */
    private static QuizActivity quiz(String... variants) {
        List<InterviewQuestion> questions = new ArrayList<>();
        for (int i = 0; i < variants.length; i++) {
            InterviewQuestion question = new InterviewQuestion();
            question.setQuestionId(String.valueOf(i + 1));
            question.setTitle("Вопрос " + (i + 1));
            question.setQuestionType("checkbox");
            question.setAnsVariant(variants[i]);
            questions.add(question);
        }
        Interview interview = new Interview();
        interview.setId("900");
        interview.setListQuestion(questions);
        return Host.launch(new Intent(Host.app(), QuizActivity.class).putExtra("interview", interview));
    }

    @Test
    public void quizAsksForAnAnswerAfterACheckboxQuestionToo() {
        StubServer server = SignIn.boot();
        QuizActivity quiz = quiz("Кофе;Чай", "Да;Нет");
        choose(quiz, 2);
        press(quiz, R.id.quiz_next_btn);
        Map<String, String> before = server.lastForm("/user/activityExecItem");
        nextWithNothingChosen(quiz);
        assertSame(before, server.lastForm("/user/activityExecItem"));
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void quizVariantTagsPickTheKeyboardAndTheLastTagIsKept() {
        SignIn.boot();
        QuizActivity quiz = quiz("Возраст<NUMBER><DATE>;Когда<DATE><STRING>;Другое<STRING>;Нет");
        ListView list = (ListView) quiz.findViewById(R.id.listVar);
        // Rows are position, expected input type, typed text and the item shown after, e.g.
        // "Возраст<NUMBER><DATE>" gives a number keyboard and "30" becomes "30<DATE>".
        Object[][] cases = {
                {1, InputType.TYPE_CLASS_NUMBER, "30", "30<DATE>"},
                {2, InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, "01.10", "01.10<STRING>"},
                {3, InputType.TYPE_CLASS_TEXT, "Сок", "Сок<STRING>"},
        };
        for (Object[] c : cases) {
            choose(quiz, (Integer) c[0]);
            assertEquals(c[1], ((EditText) variantDialog().findViewById(R.id.variant_et)).getInputType());
            enterVariant((String) c[2]);
            assertEquals(c[3], list.getAdapter().getItem((Integer) c[0]));
        }
        Dialog last = ShadowDialog.getLatestDialog();
        choose(quiz, 4);
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals("Нет", list.getAdapter().getItem(4));
    }

    @Test
    public void pushIsStoredOnlyWithATitleUserdataFieldsSurviveAMessageOnlyPushAndNullResets() {
        SignIn.boot();
        Context context = Host.app();
        Push.setPush(context, "{\"userdata\":{\"URL\":\"http://a.example\"}}");
        assertNull(Push.getPush(context));

        Push.setPush(context, "{\"title\":\"A\",\"userdata\":{\"URL\":\"http://a.example\",\"QUERY\":\"http://q.example\",\"Activity_id\":\"106\",\"UpdateSession\":\"1\"}}");
        Push.setPush(context, "{\"title\":\"B\"}");
        Push push = Push.getPush(context);
        assertEquals("B", push.getMessage());
        assertEquals("http://a.example", push.getUrl());
        assertEquals("http://q.example", push.getQuery());
        assertEquals("106", push.getActivityId());
        assertEquals("1", push.getUpdateSession());

        Push.setPush(context, "{\"title\":\"C\",\"userdata\":{}}");
        assertEquals("", Push.getPush(context).getUrl());

        Push.setPush(context, null);
        assertNull(Push.getPush(context));
    }
}
