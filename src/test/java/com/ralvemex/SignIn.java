package com.ralvemex;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralvemex.adapters.StartListAdapter;
import com.ralvemex.api.Api;
import com.ralvemex.fragments.AuthFragment;
import com.ralvemex.fragments.RegisterFragment;
import com.ralvemex.host.Host;
import com.ralvemex.pojo.ChildItem;
import com.ralvemex.release2.ui.MainActivity;
import com.ralvemex.release2.ui.TutorialActivity;
import com.ralvemex.stub.StubServer;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test support: the stub server, a client of each test's own, the app started as the launcher
 * starts it, and what its screens show.
 */
final class SignIn {

    /**
     * Password given to every client the tests add to the stub, and typed back by tests that log
     * in.
     */
    static final String PASSWORD = "secret1";
    /**
     * Counts phones handed out in this JVM, so each test's client gets a number that no earlier
     * test used.
     */
    private static int sPhones;

    private SignIn() {
    }

    /**
     * Boots the host. Fragments that the app keeps in static fields outlive a test's activities,
     * which a device destroys before reusing them, so they are dropped here.
     */
    static StubServer boot() {
        try {
            // Only fields typed as the class itself are reset. setAccessible lets private ones be
            // written, and the null target means they must be static.
            for (Class<?> type : new Class<?>[]{AuthFragment.class, RegisterFragment.class}) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // A reflection failure fails the test at once instead of leaving an old fragment
            // behind.
            throw new AssertionError(e);
        }
        return Host.boot();
    }

    static String newPhone() {
        // The first call gives "+79110000001". Seven digits hold 9999999 calls before the number
        // grows longer.
        return String.format("+7911%07d", ++sPhones);
    }

    /**
     * Action, category and class match the home screen's start, so the app runs its full launch
     * path.
     */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(Host.app(), AuthActivity.class);
    }

    /**
     * A new client's id is stored, the app is started and opens the main screen; the tutorial that
     * the main screen starts the first time is left unopened.
     */
    static MainActivity mainScreen() {
        StubServer server = boot();
        Api.saveClientId(server.addClient(newPhone(), null, PASSWORD));
        Host.launch(launcher());
        MainActivity main = Host.next(MainActivity.class);
        // The tutorial must be the next started activity; any other start means the first-run path
        // changed.
        if (!Host.nextIntent().getComponent().getClassName().equals(TutorialActivity.class.getName())) {
            throw new AssertionError("no tutorial");
        }
        return main;
    }

    /**
     * Taps the list item with this title, as a person would.
     */
    static void tap(MainActivity main, String title) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.listActives);
        StartListAdapter adapter = (StartListAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // The first child with this title, in group order, wins; later duplicates are
                // never tapped.
                if (title.equals(adapter.getChild(g, c).getTitle())) {
                    // The packed group and child position becomes the list's flat row index, which
                    // performItemClick takes.
                    list.performItemClick(null, list.getFlatListPosition(
                            ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return;
                }
            }
        }
        // Reaching here means no group had an item with this title.
        throw new AssertionError("no item " + title);
    }

    /**
     * Each group's title with the titles of its items, sorted, as the list shows them.
     */
    static Map<String, List<String>> shown(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Insertion order keeps groups as the list shows them. A repeated group title keeps its
        // first place but takes the later items.
        Map<String, List<String>> groups = new LinkedHashMap<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            List<String> titles = new ArrayList<>();
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                titles.add(((ChildItem) adapter.getChild(g, c)).getTitle());
            }
            // Items are sorted so comparisons do not depend on the order in which the adapter
            // holds them.
            Collections.sort(titles);
            groups.put(((ActivityGroup) adapter.getGroup(g)).getTitle(), titles);
        }
        return groups;
    }

    static Map<String, List<String>> shown(MainActivity main) {
        return shown((ExpandableListView) main.findViewById(R.id.listActives));
    }

    /**
     * The message of the last message dialog (score_dialog), as shown.
     */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null both when no dialog was shown and when the latest one is already closed.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = (TextView) dialog.findViewById(R.id.tvMessage);
        // A dialog without tvMessage also yields null.
        return text == null ? null : text.getText().toString();
    }
}
