/*
 * Starts the app as Android would, with Robolectric as its host and the stub server as its server:
 * the launcher intent opens AuthActivity, each screen the app reaches is built and its text
 * printed. With -Dlogin=... -Dpassword=... it signs in through the login form.
 * Run: mvn -q test-compile exec:java [-Dlogin=... -Dpassword=...]
 */
package com.ralvemex.host;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralvemex.AuthActivity;
import com.ralvemex.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Host.boot();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(Host.app(), AuthActivity.class);
        final Activity auth = Host.launch(launcher);
        Host.await(() -> ShadowDialog.getShownDialogs().isEmpty() || !ShadowDialog.getShownDialogs().get(0).isShowing());
        print(auth);
        String login = System.getProperty("login");
        if (login != null) {
            ((EditText) auth.findViewById(R.id.login_et)).setText(login);
            ((EditText) auth.findViewById(R.id.password_et)).setText(System.getProperty("password", ""));
            auth.findViewById(R.id.log_in_btn).performClick();
            try {
                while (true) {
                    print(Host.launch(Host.nextIntent()));
                }
            } catch (AssertionError noMoreScreens) {
                if (auth.isFinishing()) {
                    return;
                }
                print(auth);
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        System.out.print(Host.screenText(activity));
    }
}
