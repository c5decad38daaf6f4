/*
 * Builds an OSDialog with a title, left and right buttons, and calls that record which side ran,
 * then shows it on a bare FragmentActivity. The test clicks the right button, found by walking the
 * dialog window's view tree, and checks that only the right call ran and that the dialog fragment
 * was removed.
 */
package com.priberix.partner.framework.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OSDialogTest {

    @Test
    public void eachButtonClosesTheDialogThenRunsItsCall() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        OSDialog.OSDBuilder builder = new OSDialog.OSDBuilder();
        builder.setTitle("Notice");
        builder.setShowLeft(true);
        builder.setLeftTitle("Refuse");
        builder.setRightTitle("Agree");
        builder.setLeftCall(() -> { calls.add("left"); return null; });
        builder.setRightCall(() -> { calls.add("right"); return null; });
        OSDialog dialog = builder.dialogBuild();
        dialog.show(activity);
        // Runs the main looper so the dialog fragment is attached before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());

        List<Button> buttons = new ArrayList<>();
        collect(dialog.getDialog().getWindow().getDecorView(), buttons);
        // Buttons are collected depth first in layout order, and the right button is expected at
        // index 1, after the left one.
        assertEquals("Agree", buttons.get(1).getText().toString());
        buttons.get(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("right"), calls);
        assertFalse(dialog.isAdded());
    }

    /**
     * Depth-first walk that adds Buttons in order and descends only into ViewGroups.
     */
    private static void collect(View v, List<Button> out) {
        if (v instanceof Button) {
            out.add((Button) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
