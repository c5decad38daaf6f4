/*
 * Helpers that start the app as a launcher tap would and that read the platform's page stack for
 * the tests. launch takes the manifest's launch intent and builds that activity. launchSignedIn
 * first grants permissions, adds session t1 to the server's account state and stores privacy
 * consent and a user, then launches and waits for the home page to show its user avatar. topPage
 * and find let a test locate a view by its exact text on the page in front.
 */
package robo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priberix.garouter.navigator.GANavigator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** Starts the manifest's launcher activity under Robolectric, for the tests. */
public final class AppLaunch {
    private AppLaunch() {
    }

    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded from the launch intent's component, so the test follows whatever the
        // manifest declares as the launcher.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        // Drains work posted during creation before returning.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Lets the main looper's clock run on (delayed steps such as the launch page's logo). */
    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The view under v (v itself included) that shows exactly this text, or null. */
    public static View find(View v, String text) {
        // Only TextViews, including subclasses such as Button, can match, and only on exact text;
        // ViewGroups are searched depth-first and the first match wins.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page in front in the root navigator. */
    public static View topPage() {
        ShadowLooper.idleMainLooper();
        // Returns null until the root navigator exists, so callers must allow for null.
        return GANavigator.rootNavigator == null ? null : GANavigator.rootNavigator.getTopPage();
    }

    /** The start of a signed-in user (the stand-in's zhangsan, session "t1") who agreed before: on to the home page. */
    public static Activity launchSignedIn() throws ClassNotFoundException {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        StandIn.ensureStarted();
        // The check for the sessions map and its addition run under the StandInServer class
        // monitor.
        synchronized (standin.StandInServer.class) {
            com.google.gson.JsonObject account = standin.StandInServer.state("account");
            if (!account.has("sessions")) account.add("sessions", new com.google.gson.JsonObject());
            // Session t1 maps to userId 10001, which matches the token and user id in the stored
            // user below.
            account.getAsJsonObject("sessions").add("t1", com.google.gson.JsonParser.parseString("{\"userId\":10001,\"venderId\":1}"));
        }
        // Both values are stored before launch, so the start finds consent given and a user
        // holding token t1.
        com.priberix.gastorage.GAStorage.getInstance().set("app.privacy.agree.status", "agree");
        com.priberix.gastorage.GAStorage.getInstance().set("user", "{\"token\":\"t1\",\"userInfo\":{\"userId\":\"10001\",\"userName\":\"Zhang San\",\"venderId\":\"1\"}}");
        Activity activity = launch();
        // Lets three seconds of looper time pass so the launch page's delayed steps run.
        idleFor(3000);
        // Polls up to 100 rounds, each with 50 ms of looper time and 20 ms of real time, until the
        // top page is an OSHomePage that has its iv_user_head view.
        for (int i = 0; i < 100 && (!(topPage() instanceof com.priberix.partner.platform.page.home.OSHomePage)
                || topPage().findViewById(com.priberix.wm.os.R.id.iv_user_head) == null); i++) {
            idleFor(50);
            try {
                Thread.sleep(20); // the home page and its screen wait on the stand-in's answers
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return activity;
    }
}
