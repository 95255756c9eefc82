/*
 * Robolectric tests that sign a client in against the stub server through the SignIn and Host
 * helpers, then drive the release-2 main screen and the screens it opens. Most tests start from
 * SignIn.mainScreen, tap a listed item by its title, and pick up the activity or intent it started
 * with Host.next or Host.nextIntent. The assertions then check shown text, started intents and the
 * forms the stub server received. Several tests compare what is shown against sessionGroups.
 */
package com.ralvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvemex.api.Api;
import com.ralvemex.host.Host;
import com.ralvemex.pojo.Active;
import com.ralvemex.release2.ui.InfoActivity;
import com.ralvemex.release2.ui.InvationActivity;
import com.ralvemex.release2.ui.MainActivity;
import com.ralvemex.release2.ui.NewsActivity;
import com.ralvemex.release2.ui.PromoActivity;
import com.ralvemex.release2.ui.QRActivity;
import com.ralvemex.release2.ui.WebStarter;
import com.ralvemex.stub.StubServer;
import com.ralvemex.utils.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Main screen jobs against the stub server: groups, gallery, score and its history, the info page,
 * refresh, the tutorial, each kind of item, and the release-1 start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The info page address the stub session is expected to hand out; the test checks it both as
     * the intent extra and as the WebView's loaded URL.
     */
    private static final String INFO_URL = "http://shop.example/info?internal=1";

    /**
     * Expected groups and item titles as the stub session lists them. Map equality ignores group
     * order, but each title list must match in order.
     */
    private static Map<String, List<String>> sessionGroups() {
        Map<String, List<String>> groups = new LinkedHashMap<>();
        groups.put("Задания", Arrays.asList("Вступите в нашу группу", "Отсканируйте QR-код на кассе",
                "Поставьте лайк нашей записи", "Сделайте репост"));
        groups.put("Спецпредложения", Arrays.asList("Акция на сайте магазина", "Пригласи друзей",
                "Промокод дня", "Скидки недели"));
        groups.put("Новости", Collections.singletonList("Новое осеннее меню"));
        groups.put("Опросы", Collections.singletonList("Опрос о предпочтениях"));
        return groups;
    }

    /**
     * Reads a TextView's current text by id; the cast fails if the id names some other kind of
     * view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins the text each span covers, in the order of the spans array; for example, one span over
     * positions 0 to 4 of "Баллы: 0" gives "Балл".
     */
    private static String spanned(Spanned text, Object[] spans) {
        StringBuilder covered = new StringBuilder();
        for (Object span : spans) {
            covered.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
        }
        return covered.toString();
    }

    private static void clickScore(MainActivity main) {
        main.findViewById(R.id.toolbar_num_scores_tv).performClick();
    }

    private static String awaitCode(PromoActivity promo) {
        TextView code = (TextView) promo.findViewById(R.id.share_promocode_tv);
        // The code is filled in after the activity starts, so the test waits until the TextView
        // holds any text before reading it.
        Host.await(() -> code.length() > 0);
        return code.getText().toString();
    }

    @Test
    public void mainScreenShowsSessionGroupsGoodsAndScoreLabel() {
        MainActivity main = SignIn.mainScreen();

        assertEquals(sessionGroups(), SignIn.shown(main));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.goodsGallery)).getAdapter().getCount());
        TextView score = (TextView) main.findViewById(R.id.toolbar_num_scores_tv);
        assertEquals("Баллы: 0", score.getText().toString());
        Spanned label = (Spanned) score.getText();
        // The expected underlined text is everything before the character ahead of the colon:
        // indexOf(':') is 5, minus 1 gives 4, and substring(0, 4) is "Балл", so the underline
        // spans together must cover exactly those four letters.
        assertEquals("Баллы: 0".substring(0, "Баллы: 0".indexOf(':') - 1),
                spanned(label, label.getSpans(0, label.length(), UnderlineSpan.class)));
        StyleSpan[] styles = label.getSpans(0, label.length(), StyleSpan.class);
        assertEquals(1, styles.length);
        assertEquals(Typeface.BOLD, styles[0].getStyle());
        // There must be exactly one bold span, and after trimming it covers only the number, so
        // the bold part may take in the space before it.
        assertEquals("0", spanned(label, styles).trim());
    }

    @Test
    public void tutorialIsStartedOnlyByTheFirstMainScreen() {
        MainActivity first = SignIn.mainScreen();
        Map<String, List<String>> groups = SignIn.shown(first);

        // A second main screen is launched; once its list adapter appears, no further activity may
        // have been started, and it must show the same groups as the first.
        MainActivity again = Host.launch(new Intent(Host.app(), MainActivity.class));
        ExpandableListView list = (ExpandableListView) again.findViewById(R.id.listActives);
        Host.await(() -> list.getExpandableListAdapter() != null);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertEquals(groups, SignIn.shown(again));
    }

    @Test
    public void pullToRefreshOpensANewSession() throws Exception {
        MainActivity main = SignIn.mainScreen();
        String session = Api.getSessionId();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_container);
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener, which is
        // read by reflection to check that the activity registered itself and to fire onRefresh as
        // a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        assertSame(main, listener.get(swipe));

        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh must open a new session: the test waits until the stored session id changes,
        // then expects the spinner stopped and the same groups shown again.
        Host.await(() -> !session.equals(Api.getSessionId()));
        assertNotNull(Api.getSessionId());
        assertFalse(swipe.isRefreshing());
        assertEquals(sessionGroups(), SignIn.shown(main));
    }

    @Test
    public void infoIconOpensTheSessionsInfoPage() {
        MainActivity main = SignIn.mainScreen();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar_main_layout);
        // Clicks the first ImageButton among the toolbar's direct children, taken here to be the
        // info icon; the loop stops after one click.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                break;
            }
        }

        InfoActivity info = Host.next(InfoActivity.class);
        assertEquals(INFO_URL, info.getIntent().getStringExtra("url"));
        assertEquals(INFO_URL, shadowOf((WebView) info.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void scoreTapWithoutCreditsShowsTheServersMessage() {
        MainActivity main = SignIn.mainScreen();
        clickScore(main);

        // With no credits, the server's message is shown and no fragment is added under the tag
        // "history dialog".
        Host.await(() -> "Начислений пока нет".equals(SignIn.message()));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("history dialog"));
    }

    @Test
    public void scoreTapListsTheCreditOfAScannedQrCode() {
        MainActivity main = SignIn.mainScreen();
        SignIn.tap(main, "Отсканируйте QR-код на кассе");
        InvationActivity invitation = Host.next(InvationActivity.class);
        invitation.findViewById(R.id.btnActive).performClick();
        QRActivity scanner = Host.next(QRActivity.class);
        // Feeds the scanner a code directly, then hands each result back up the chain in order,
        // scanner to invitation and invitation to main, before the credit message appears.
        scanner.onQRCodeRead("QR-2015", null);
        Host.returnResult(invitation, scanner);
        Host.returnResult(main, invitation);
        Host.await(() -> "Начислено 10 баллов".equals(SignIn.message()));

        clickScore(main);
        Host.await(() -> main.getSupportFragmentManager().findFragmentByTag("history dialog") != null);
        DialogFragment history = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("history dialog");
        ListView rows = (ListView) history.getDialog().findViewById(R.id.lvHistory);
        // After the scan the history holds one row with the change +10, and the toolbar label now
        // reads 10.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("+10", ((TextView) row.findViewById(R.id.change)).getText().toString());
        assertEquals("Баллы: 10", text(main, R.id.toolbar_num_scores_tv));
    }

    @Test
    public void infoItemOpensItsNews() {
        MainActivity main = SignIn.mainScreen();
        SignIn.tap(main, "Новое осеннее меню");

        NewsActivity news = Host.next(NewsActivity.class);
        assertEquals("Новое осеннее меню", text(news, R.id.newsTitle));
        assertEquals("С 1 октября в меню появились тыквенный латте и пироги с яблоками. Приходите попробовать!",
                text(news, R.id.news_desc));
    }

    @Test
    public void internalWebItemOpensItsPageWhoseLinksCloseAndMailAreHandled() {
        MainActivity main = SignIn.mainScreen();
        SignIn.tap(main, "Скидки недели");

        // The tapped item starts InfoActivity with the Active as a parcelable extra; the intent is
        // launched by hand so its WebView can be inspected.
        Intent intent = Host.nextIntent();
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("107", ((Active) intent.getParcelableExtra("active")).getId());
        InfoActivity info = Host.launch(intent);
        WebView web = (WebView) info.findViewById(R.id.webView);
        assertEquals("http://shop.example/page?internal=1", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "http://shop.example/page/2"));
        assertEquals("http://shop.example/page/2", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "mailto:club@shop.example");
        Intent mail = Host.nextIntent();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:club@shop.example", mail.getDataString());
        assertFalse(info.isFinishing());
        client.shouldOverrideUrlLoading(web, "http://close/");
        assertTrue(info.isFinishing());
    }

    @Test
    public void externalWebItemOpensTheBrowserWithParametersFilledIn() {
        MainActivity main = SignIn.mainScreen();
        SignIn.tap(main, "Акция на сайте магазина");

        Intent browser = Host.nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser is opened with ACTION_VIEW on the item's URL, with the client id filled in
        // as the user parameter.
        assertEquals("http://shop.example/promo?os=android&user=" + Api.getClientId(), browser.getDataString());
    }

    @Test
    public void promoItemShowsTheClientsCode() {
        MainActivity main = SignIn.mainScreen();
        SignIn.tap(main, "Пригласи друзей");
        InvationActivity invitation = Host.next(InvationActivity.class);
        assertEquals("Получить код", text(invitation, R.id.btnActive));
        invitation.findViewById(R.id.btnActive).performClick();

        PromoActivity promo = Host.next(PromoActivity.class);
        // The code is six characters drawn from capital letters and the digits 2 to 9; the digits
        // 0 and 1 are not in the class.
        assertTrue(awaitCode(promo).matches("[A-Z2-9]{6}"));
        // The last form posted to /user/activityExec must name item 102, the current session, and
        // the client id as the value.
        Map<String, String> form = StubServer.start().lastForm("/user/activityExec");
        assertEquals("102", form.get("activityExec[activityId]"));
        assertEquals(Api.getSessionId(), form.get("activityExec[sessionId]"));
        assertEquals(Api.getClientId(), form.get("activityExec[value]"));
        assertEquals(View.GONE, promo.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Покажите код на кассе", text(promo, R.id.share_desc_tv));
    }

    @Test
    public void autoCaptionOpensTheCodeWithoutAClick() {
        MainActivity main = SignIn.mainScreen();
        SignIn.tap(main, "Промокод дня");
        // The invitation screen is opened but its button is never clicked; the promo screen must
        // still follow.
        Host.next(InvationActivity.class);

        PromoActivity promo = Host.next(PromoActivity.class);
        assertTrue(awaitCode(promo).matches("[A-Z2-9]{6}"));
        assertEquals("109", StubServer.start().lastForm("/user/activityExec").get("activityExec[activityId]"));
    }

    @Test
    public void release1StartScreenShowsTheLoadedSessionAndBalance() {
        // Boots the stub, registers a fresh client, stores a score setting of 7 and runs the
        // launcher, whose next intent must be the release-2 MainActivity.
        StubServer server = SignIn.boot();
        Api.saveClientId(server.addClient(SignIn.newPhone(), null, SignIn.PASSWORD));
        SettingsHelper.setString(Host.app(), "score", "7");
        Host.launch(SignIn.launcher());
        assertEquals(MainActivity.class.getName(), Host.nextIntent().getComponent().getClassName());

        com.ralvemex.MainActivity start = Host.launch(new Intent(Host.app(), com.ralvemex.MainActivity.class));
        ExpandableListView list = (ExpandableListView) start.findViewById(R.id.list_start_fragment_elv);
        Host.await(() -> list.getExpandableListAdapter() != null);
        Map<String, List<String>> groups = SignIn.shown(list);
        // The release-1 list may show empty groups, so those are dropped before the comparison.
        groups.values().removeIf(List::isEmpty);
        assertEquals(sessionGroups(), groups);
        // The test expects 0, not the stored 7, so the balance shown here comes from the loaded
        // session.
        assertEquals("0", text(start, R.id.toolbar_num_scores_tv));
    }

    @Test
    public void webStarterFallsBackToTheInfoAndOpensNothingForAnInvalidUrl() {
        MainActivity main = SignIn.mainScreen();
        String html = "<p>Скидки для участников</p>";
        // Both a null value and the string "null" make openWeb fall back to InfoActivity, which
        // loads the item's info as HTML data.
        for (String value : new String[]{null, "null"}) {
            Active active = new Active();
            active.setValue(value);
            active.setInfo(html);
            WebStarter.openWeb(main, active);
            Intent intent = Host.nextIntent();
            assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
            InfoActivity info = Host.launch(intent);
            assertEquals(html, shadowOf((WebView) info.findViewById(R.id.webView)).getLastLoadData().data);
        }
        // Cases where nothing should open: a value that is not a URL, and both fields set to
        // "null" or to null. After queued work gets a turn, no activity may have started.
        for (String[] valueAndInfo : new String[][]{{"shop example page", html}, {"null", "null"}, {null, null}}) {
            Active active = new Active();
            active.setValue(valueAndInfo[0]);
            active.setInfo(valueAndInfo[1]);
            WebStarter.openWeb(main, active);
        }
        Host.await(() -> true);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }
}
