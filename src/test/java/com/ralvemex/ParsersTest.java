/*
 * Unit tests for the three response parsers and for the parcelable data classes, run under
 * Robolectric. Each test feeds a hand-written JSON string, mostly with single-quoted keys, to a
 * parser and checks the resulting objects. The last test reuses SESSION, writes several objects
 * into one Parcel in order and reads them back in that same order.
 */
package com.ralvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import com.ralvemex.api.Api;
import com.ralvemex.api.parsers.ClientHistoryParser;
import com.ralvemex.api.parsers.OpenSessionParser;
import com.ralvemex.api.parsers.UpdateSessionParser;
import com.ralvemex.pojo.Active;
import com.ralvemex.pojo.ActiveExecResponse;
import com.ralvemex.pojo.Balance;
import com.ralvemex.pojo.ClientHistoryResponse;
import com.ralvemex.pojo.Good;
import com.ralvemex.pojo.Interview;
import com.ralvemex.pojo.OpenSessionResponse;
import com.ralvemex.pojo.TypeAction;
import com.ralvemex.pojo.UpdateSessionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The rules by which the server's answers become the app's data.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * A compact open-session answer: one good, two activities with only the first filled in fully,
     * two interviews, three questions of which two belong to 201 with the one for 202 between
     * them, one info URL and one group.
     */
    private static final String SESSION = "{'body':{'sessionId':'s1',"
            + "'BALANCE':{'Balance_available':'120','Balance_total':'150','Label':'Баллы: 120'},"
            + "'GOODLIST':[{'Photo':'40','URL':'http://shop.example/40'}],"
            + "'ACTIVITYLIST':[{'ActivityID':'101','Title':'QR','Orderby':'x','Photo':'17','ViewSection':'Task',"
            + "'TypeAction':'QRCode','Value':'','ButtonCaption':'auto'},{'ActivityID':'107','TypeAction':'WebView'}],"
            + "'INTERVIEWLIST':[{'ActivityID':'201','Title':'Q1','Photo':'30','ViewSection':'Interview'},{'ActivityID':'202'}],"
            + "'INTERVIEWQUESTIONLIST':[{'ActivityID':'201','QuestionID':'11','Photo':'31','QuestionType':'radio','AnsVariant':'Да;Нет'},"
            + "{'ActivityID':'202','QuestionID':'21'},{'ActivityID':'201','QuestionID':'12'}],"
            + "'INFO':[{'Info':'http://shop.example/info'}],"
            + "'ACTIVITYGROUPS':[{'ViewSection':'Task','Title':'Задания'}]}}";

    @Test
    public void openSessionAttachesQuestionsToTheirInterviewsAndBuildsPhotoUrls() {
        OpenSessionResponse response = new OpenSessionParser().onParse(SESSION);

        assertEquals("s1", response.getSession());
        assertEquals("Баллы: 120", response.getBalance().getLabel());
        // Photo ids become URLs on the image base: good 40 gives 40.jpg, activity 17 gives
        // 17_1.png as its photo and 17_2.jpg as its second photo, and question 31 gives 31_2.jpg.
        assertEquals("https://api.example/images/40.jpg", response.getGoodList().get(0).getImage());
        Active qr = response.getListActive().get(0);
        assertEquals("https://api.example/images/17_1.png", qr.getPhoto());
        assertEquals("https://api.example/images/17_2.jpg", qr.getPhoto2());
        assertSame(TypeAction.QR_CODE, qr.getTypeAction());
        assertSame(TypeAction.WEB_VIEW, response.getListActive().get(1).getTypeAction());
        // Questions are attached to the interview with the same ActivityID in list order, so 201
        // gets 11 then 12 and 202 gets 21, while the flat list keeps all three.
        Interview first = response.getInterview("201");
        assertEquals("11", first.getListQuestion().get(0).getQuestionId());
        assertEquals("12", first.getListQuestion().get(1).getQuestionId());
        assertEquals(1, response.getInterview("202").getListQuestion().size());
        assertEquals(3, response.getListQuestion().size());
        assertEquals("https://api.example/images/31_2.jpg", first.getListQuestion().get(0).getPhoto2());
        assertEquals("http://shop.example/info", response.getInfoUrl());
        assertEquals("Задания", response.getListActivityGroup().get(0).getTitle());
    }

    @Test
    public void errorCode2ForgetsTheStoredIds() {
        Api.saveToken("t");
        Api.saveClientId("c");
        Api.saveSessionId("s");
        assertNull(new OpenSessionParser().onParse("{\"errorCode\":2}"));
        assertNull(Api.getClientId());
        assertNull(Api.getSessionId());

        Api.saveToken("t");
        Api.saveClientId("c");
        assertNull(new OpenSessionParser().onParse("{\"errorCode\":2,"));
        assertEquals("c", Api.getClientId());
    }

    @Test
    public void clientHistoryTellsAMessageFromAHistory() {
        // A single history row with an empty Date is read as a message, not as a history list; a
        // dated row is read as history with no message.
        ClientHistoryResponse message = new ClientHistoryParser().onParse(
                "{'body':{'BALANCE_HISTORY':[{'Date':'','Change':'Начислений пока нет'}],'BALANCE':[{'Label':'Баллы: 0'}]}}");
        assertEquals("Начислений пока нет", message.getMessage());
        assertNull(message.getmHistoryItems());
        assertEquals("Баллы: 0", message.getBalance());

        ClientHistoryResponse history = new ClientHistoryParser().onParse(
                "{'body':{'BALANCE_HISTORY':[{'Date':'01.12.2026','Change':'+10'}],'BALANCE':[{'Label':'Баллы: 10'}]}}");
        assertNull(history.getMessage());
        assertEquals("+10", history.getmHistoryItems().get(0).getmChange());
        assertEquals("01.12.2026", history.getmHistoryItems().get(0).getmDate());
        assertEquals("Баллы: 10", history.getBalance());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void updateSessionKeepsActivityPhotosAsSent() throws Exception {
        // The update parser builds good images on a different base than the open-session parser,
        // keeps activity photos as the raw id, and stores the whole JSON text in its session
        // field.
        String json = "{'body':{'GOODLIST':[{'Photo':'40'}],'BALANCE':{'Balance_available':'5'},"
                + "'ACTIVITYLIST':[{'ActivityID':'101','Photo':'17','Orderby':'2'}]}}";
        UpdateSessionResponse response = new UpdateSessionParser().onParse(json);
        assertEquals("https://mobapi.shop.example/app/images/40.jpg", ((List<Good>) field(response, "goodList")).get(0).getImage());
        assertEquals("17", ((List<Active>) field(response, "listActive")).get(0).getPhoto());
        assertEquals("5", ((Balance) field(response, "balance")).getAvailaible());
        assertEquals(json, field(response, "session"));
    }

    /**
     * Reads a private field by name through reflection, because these response fields are checked
     * without getters. getDeclaredField finds only fields declared on the object's own class.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void answersTravelBetweenScreensIntact() {
        OpenSessionResponse session = new OpenSessionParser().onParse(SESSION);
        Interview interview = session.getInterview("201");
        // The answer set before writing must survive the trip, along with the question type.
        interview.getListQuestion().get(0).setAnswer("Да;");
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(session.getListActive().get(0), 0);
        parcel.writeParcelable(session.getListActive().get(1), 0);
        parcel.writeParcelable(interview, 0);
        ActiveExecResponse result = new ActiveExecResponse();
        result.setJson("{}");
        result.setResult("1");
        result.setBalanceLabel("Баллы: 20");
        parcel.writeParcelable(result, 0);
        // Rewinds to the start so the reads below follow the same order as the writes; reading in
        // any other order would misread the data.
        parcel.setDataPosition(0);

        Active qr = parcel.readParcelable(Active.class.getClassLoader());
        assertEquals("auto", qr.getButtonCaption());
        assertSame(TypeAction.QR_CODE, qr.getTypeAction());
        assertEquals("https://api.example/images/17_2.jpg", qr.getPhoto2());
        assertSame(TypeAction.WEB_VIEW, ((Active) parcel.readParcelable(Active.class.getClassLoader())).getTypeAction());
        Interview back = parcel.readParcelable(Interview.class.getClassLoader());
        assertEquals("Да;", back.getListQuestion().get(0).getAnswer());
        assertEquals("radio", back.getListQuestion().get(0).getQuestionType());
        ActiveExecResponse resultBack = parcel.readParcelable(ActiveExecResponse.class.getClassLoader());
        assertEquals("{}", resultBack.getJson());
        assertEquals("1", resultBack.getResult());
        assertEquals("Баллы: 20", resultBack.getBalanceLabel());
    }
}
