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
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Lets the main looper's clock run on (delayed steps such as the launch page's logo). */
    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The page in front in the root navigator. */
    public static View topPage() {
        ShadowLooper.idleMainLooper();
        return GANavigator.rootNavigator == null ? null : GANavigator.rootNavigator.getTopPage();
    }

}
