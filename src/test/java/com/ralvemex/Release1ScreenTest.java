/*
 * Robolectric tests for the release-1 MainActivity in this package, signed in through the same
 * SignIn and Host helpers as the other screen tests. startScreen boots the stub and waits for the
 * session response. Tests then put WelcomeFragment, QrFragment or QuizFragment into R.id.container
 * by hand, with arguments naming an activity and the session, and check what each screen shows,
 * sends and leaves behind.
 */
package com.ralvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvemex.api.Api;
import com.ralvemex.fragments.QrFragment;
import com.ralvemex.fragments.QuizFragment;
import com.ralvemex.fragments.StartFragment;
import com.ralvemex.fragments.WelcomeFragment;
import com.ralvemex.host.Host;
import com.ralvemex.pojo.TypeAction;
import com.ralvemex.stub.StubServer;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/**
 * The release-1 screen (com.ralvemex.MainActivity): its start list and the task screens that its
 * welcome screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Release1ScreenTest {

    /**
     * Set by startScreen so a test can read, afterwards, the forms the stub received.
     */
    private StubServer server;

    /** Signs a new client in, as the launcher does, and opens the release-1 screen on its session. */
    private ActivityController<MainActivity> startScreen() {
        server = SignIn.boot();
        Api.saveClientId(server.addClient(SignIn.newPhone(), null, SignIn.PASSWORD));
        Host.launch(SignIn.launcher());
        // Takes the launcher's started intent off the queue so it does not linger for later
        // checks.
        Host.nextIntent();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the activity holds a session response, because args reads the session id
        // from it.
        Host.await(() -> screen.get().getSessionResponse() != null);
        return screen;
    }

    /**
     * Arguments the task fragments are given: the activity id under "active" and the open
     * session's id under "session".
     */
    private static Bundle args(MainActivity start, String active) {
        Bundle args = new Bundle();
        args.putString("active", active);
        args.putString("session", start.getSessionResponse().getSession());
        return args;
    }

    private static Fragment show(MainActivity start, Fragment fragment) {
        // Added to the back stack so popBackStackImmediate can remove it later.
        start.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        Host.await(() -> true);
        return fragment;
    }

    /** Opens the welcome screen of a task and taps its button; returns the screen shown then. */
    private static Fragment tapWelcome(MainActivity start, Bundle args) {
        WelcomeFragment welcome = WelcomeFragment.newInstance();
        welcome.setArguments(args);
        View button = show(start, welcome).getView().findViewById(R.id.btnActive);
        // The click waits for the button to become visible; the fragment then in the container is
        // whatever the click put in place of the welcome screen.
        Host.await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        Host.await(() -> true);
        return start.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String question(Fragment quiz) {
        return ((TextView) quiz.getView().findViewById(R.id.quiz_question)).getText().toString();
    }

    /**
     * Chooses the option at position 1 and presses next, twice.
     */
    private static void answerAll(Fragment quiz) {
        ListView list = (ListView) quiz.getView().findViewById(R.id.listVar);
        for (int i = 0; i < 2; i++) {
            list.performItemClick(null, 1, list.getAdapter().getItemId(1));
            quiz.getView().findViewById(R.id.quiz_next_btn).performClick();
            Host.await(() -> true);
        }
    }

    @Test
    public void qrTaskOpensTheScannerThatSurvivesRotationAndScansEachTimeItIsOpened() {
        ActivityController<MainActivity> screen = startScreen();
        Bundle args = args(screen.get(), "101");
        args.putSerializable(WelcomeFragment.TYPE_ACTION, TypeAction.QR_CODE);
        assertEquals(QrFragment.class, tapWelcome(screen.get(), args).getClass());

        // After the activity is recreated, two fresh readers are added in turn, and each must
        // remove itself once it reads a code.
        screen.recreate();
        Host.await(() -> true);
        for (int i = 0; i < 2; i++) {
            QrFragment reader = QrFragment.newInstance();
            reader.setArguments(args);
            screen.get().getSupportFragmentManager().beginTransaction().add(R.id.container, reader).commit();
            Host.await(() -> true);
            reader.onQRCodeRead("QR-2015", null);
            Host.await(() -> true);
            assertFalse(reader.isAdded());
        }
    }

    @Test
    public void interviewOpensItsQuizWhoseAnswersAreSentAndWhichStartsAfreshWhenReopened() {
        MainActivity start = startScreen().get();
        Bundle args = args(start, "201");
        args.putString("interview_id", "1");
        Fragment quiz = tapWelcome(start, args);
        assertEquals("Вам нравится наш магазин?", question(quiz));
        answerAll(quiz);
        assertEquals(View.VISIBLE, quiz.getView().findViewById(R.id.thanks).getVisibility());
        Host.await(() -> server.lastForm("/user/activityExecItem") != null);
        // The form posted to /user/activityExecItem must carry "Кофе;" as the answers entry for
        // question 12.
        assertEquals("Кофе;", server.lastForm("/user/activityExecItem").get("activityExecItem[questions][12][answers][]"));
        start.getSupportFragmentManager().popBackStackImmediate();

        // Reopening the quiz twice must start at the first question each time and allow answering
        // all the way through again.
        for (int i = 0; i < 2; i++) {
            QuizFragment again = QuizFragment.newInstance();
            again.setArguments(args);
            assertEquals("Вам нравится наш магазин?", question(show(start, again)));
            answerAll(again);
            start.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void startListIsFilledOnceWhenItsViewIsMadeAgainAndLetsGoOfEventsWithIt() {
        ActivityController<MainActivity> first = startScreen();
        Map<String, List<String>> groups = SignIn.shown((ExpandableListView) first.get().findViewById(R.id.list_start_fragment_elv));
        StartFragment gone = (StartFragment) first.get().getSupportFragmentManager().findFragmentByTag("start_fragment");
        first.pause().stop().destroy();
        // Once the first screen is destroyed, its start fragment's event handler must no longer be
        // registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(gone.onOpenSessionEvent));

        MainActivity start = Host.launch(new Intent(Host.app(), MainActivity.class));
        FragmentManager fm = start.getSupportFragmentManager();
        Fragment list = fm.findFragmentByTag("start_fragment");
        // Detaching and reattaching rebuilds the fragment's view. The list must then show the same
        // groups once, not added twice, and the gallery must still have three pages.
        fm.beginTransaction().detach(list).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(list).commit();
        Host.await(() -> true);
        assertEquals(groups, SignIn.shown((ExpandableListView) start.findViewById(R.id.list_start_fragment_elv)));
        assertEquals(3, ((ViewPager) start.findViewById(R.id.goodsGallery)).getAdapter().getCount());
    }
}
