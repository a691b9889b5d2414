/*
 * Each test drives AI through StartInference, passing the game state name and unit figures as the
 * game would, and checks the action string that comes back. RunSetText is checked by capturing
 * System.out, where the UnityPlayer class on the classpath prints the message meant for the Unity
 * scene. A model path that does not exist must not throw: the test expects the error on System.err
 * and "error:unhandled action" from every later inference.
 */
package com.example.xtt2library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Runs AI as the game joins it: new AI() loads game_model.hmr from the repository root. */
public class AITest {
    /**
     * JUnit 4 builds a new AITest for each test method, so each test gets a fresh AI and loads the
     * model again.
     */
    private final AI ai = new AI();

    /** An archer with attack range 1 and move range 3, facing a mage at 40% health. */
    private String infer(AI ai, String state, int moves, String unit, int enemies, boolean moved,
            boolean healthPotion, double health, int attack, int distance) {
        // The four false flags are the attack potion, defence potion, defensive skill and
        // offensive skill. The fixed numbers are mana 50, defence 3 and enemy defence 2, in the
        // argument order of UnityGame's usage line.
        return ai.StartInference(state, moves, unit, enemies, moved, healthPotion, false, false, false, false,
                health, 50, attack, 3, 1, 3, "mage", 40, 2, distance);
    }

    @Test
    public void runSetTextSendsTheTextToTheUnityScene() {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once. The finally block restores the
        // console even if RunSetText throws.
        System.setOut(new PrintStream(captured, true));
        try {
            ai.RunSetText();
        } finally {
            System.setOut(out);
        }
        String printed = captured.toString();
        assertTrue(printed, printed.contains("TestJavaObject") && printed.contains("SetText")
                && printed.contains("textfromjava"));
    }

    @Test
    public void selectingAUnit() {
        // With 3 moves left the expected answer is the number as a double, "3.0". With 0 moves it
        // is "end_turn", and a knight in the same spot gets no action.
        assertEquals("3.0", infer(ai, "SELECTING_UNIT", 3, "archer", 2, false, false, 80, 6, 1));
        assertEquals("end_turn", infer(ai, "SELECTING_UNIT", 0, "archer", 2, false, false, 80, 6, 1));
        assertEquals("error:unhandled action", infer(ai, "SELECTING_UNIT", 3, "knight", 2, false, false, 80, 6, 1));
    }

    @Test
    public void findingAnEnemy() {
        assertEquals("3.0", infer(ai, "FINDING_ENEMY", 3, "archer", 2, false, false, 80, 6, 1));
        // Only the distance changes from the line above, 1 to 5, and the expected answer drops
        // from "3.0" to "0.0".
        assertEquals("0.0", infer(ai, "FINDING_ENEMY", 3, "archer", 2, false, false, 80, 6, 5));
    }

    @Test
    public void choosingAnAction() {
        // At 20% health and with a potion, the archer is expected to drink it.
        assertEquals("attack:use_health_potion", infer(ai, "CHOOSING_ACTION", 3, "archer", 2, false, true, 20, 6, 1));
        assertEquals("move:none", infer(ai, "CHOOSING_ACTION", 3, "archer", 0, false, false, 80, 6, 3));
        // This matches the line above except that the unit has already moved, so "move" becomes
        // "wait".
        assertEquals("wait:none", infer(ai, "CHOOSING_ACTION", 3, "archer", 0, true, false, 80, 6, 3));
    }

    @Test
    public void anUnexpectedStateIsAnError() {
        // Any state other than SELECTING_UNIT, FINDING_ENEMY or CHOOSING_ACTION is expected to
        // give this error.
        assertEquals("error:unexpected game state", infer(ai, "WAITING", 3, "archer", 2, false, false, 80, 6, 1));
    }

    @Test
    public void aMissingModelGivesNoAction() {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        AI missing;
        try {
            // The constructor is expected to return normally and only report the failure.
            missing = new AI("missing.hmr");
        } finally {
            System.setErr(err);
        }
        assertTrue("the cause is reported", captured.toString().contains("missing.hmr"));
        assertEquals("error:unhandled action", infer(missing, "SELECTING_UNIT", 3, "archer", 2, false, false, 80, 6, 1));
        assertEquals("error:unhandled action", infer(missing, "CHOOSING_ACTION", 3, "archer", 2, false, true, 20, 6, 1));
    }
}
