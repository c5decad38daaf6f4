/*
 * Runs NPSEngine's survey flow against the survey and answer records in StandInServer's "tools"
 * state. setUp empties the issued surveys and stored answers, builds a FragmentActivity and
 * configures the engine the way the app does. triggerSurvey is expected to fetch a survey and show
 * it as a DialogFragment tagged "NPSDialog". The tests tap choices found by text prefix, submit,
 * and wait for the listener's onFinish, which finished counts.
 */
package com.priberix.nps;

import static robo.AppLaunch.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priberix.nps.constant.NPSClientEnum;
import com.priberix.nps.constant.OSTriggerEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import robo.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NPSEngineTest {
    private FragmentActivity activity;
    /**
     * A one-element array so that the anonymous listeners can increment it; each test gets a fresh
     * instance.
     */
    private final int[] finished = new int[1];

    @Before
    public void setUp() {
        StandIn.ensureStarted();
        synchronized (StandInServer.class) {
            // An empty "issued" object means the server starts with no issued survey. The
            // refused-submit test empties it again mid-way so that the answer is turned down.
            StandInServer.state("tools").getAsJsonObject("nps").add("issued", new JsonObject());
            StandInServer.state("tools").add("answers", new JsonArray());
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as SuperApplication.initNPS sets it up
        NPSEngine.Companion.init().setHeader(new HashMap<>()).setSys("OS")
            .setPartnerClient(NPSClientEnum.OS_APP.ordinal()).setOpenEnv("https://open.platform.example/app/proxy/")
            .setUserId(7L);
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /** As OSAppAllPage.triggerSurvey does on coming back from a module; answers score 9, a tag and a text. */
    private DialogFragment triggerAndAnswer() throws InterruptedException {
        NPSEngine engine = NPSEngine.Companion.getInstance();
        assertNotNull(engine);
        engine.triggerSurvey(activity, OSTriggerEnum.APP_OUT.ordinal(), "拣货", new SurveySubmitListener() {
            @Override
            public void onFinish() {
                finished[0]++;
            }

            @Override
            public void onSubmit() {
            }
        });
        // Waits for both the fragment and its view, since the fragment can be found before its
        // view is created.
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("NPSDialog") != null
            && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NPSDialog")).getView() != null));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NPSDialog");
        View root = dialog.getView();
        assertNotNull(find(root, "满意度调研"));
        // Tapping a score changes the tag choices; the looper is idled so the tags for 9 are in
        // place before the check.
        find(root, "9").performClick();
        ShadowLooper.idleMainLooper();
        assertNull("tags follow the score", find(root, "加载慢"));
        find(root, "简单好用").performClick();
        ((EditText) root.findViewById(R.id.et_input)).setText("扫码再快一点");
        root.findViewById(R.id.tv_submit).performClick();
        return dialog;
    }

    @Test
    public void theSurveyShowsOnReturnAndItsAnswersReachTheServer() throws Exception {
        DialogFragment dialog = triggerAndAnswer();
        assertTrue(waitFor(() -> finished[0] == 1));
        JsonArray answers = StandInServer.state("tools").getAsJsonArray("answers");
        assertEquals(1, answers.size());
        JsonObject a = answers.get(0).getAsJsonObject();
        // 31 and the option ids come from the survey the server issues; 9 is the score tapped, and
        // 204 is expected for the chosen tag.
        assertEquals(31, a.get("surveyId").getAsInt());
        String details = a.get("answerDetailDTO").toString();
        assertTrue(details, details.contains("\"answerChooseOptionId\":9"));
        assertTrue(details, details.contains("\"answerChooseOptionId\":204"));
        assertTrue(details, details.contains("扫码再快一点"));
        // Submitting also dismisses the dialog.
        assertFalse(dialog.isAdded());

        // answered: the next return brings none
        NPSEngine.Companion.getInstance().triggerSurvey(activity, OSTriggerEnum.APP_OUT.ordinal(), "拣货", null);
        // A fixed 5-second settle during which no dialog should appear.
        waitFor(() -> false);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NPSDialog"));
    }

    @Test
    public void aRefusedSubmitClosesTheSurveyWithoutSavingIt() throws Exception {
        NPSEngine.Companion.getInstance().triggerSurvey(activity, OSTriggerEnum.APP_OUT.ordinal(), "拣货",
            new SurveySubmitListener() {
                @Override
                public void onFinish() {
                    finished[0]++;
                }

                @Override
                public void onSubmit() {
                }
            });
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("NPSDialog") != null
            && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NPSDialog")).getView() != null));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NPSDialog");
        // A score alone is enough to submit; the tag and the text are left empty.
        find(dialog.getView(), "3").performClick();
        synchronized (StandInServer.class) {
            // the server no longer knows the survey it gave: the answer is refused
            StandInServer.state("tools").getAsJsonObject("nps").add("issued", new JsonObject());
        }
        dialog.getView().findViewById(R.id.tv_submit).performClick();
        // onFinish still runs exactly once although the server refused the answer.
        assertTrue(waitFor(() -> finished[0] == 1));
        // No answer was stored, and the dialog is closed anyway.
        assertEquals(0, StandInServer.state("tools").getAsJsonArray("answers").size());
        assertFalse(dialog.isAdded());
    }
}
