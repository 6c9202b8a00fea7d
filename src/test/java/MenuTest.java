/*
 * Walks the startup question and each main-menu screen through the running MIDlet; the methods run
 * in name order, each starting where the last stopped, mostly on the main menu. open relies on
 * enter resetting menuSelection to 0, so entry i takes i DOWN presses.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The startup questions and the menus, played in order from the sound question on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends GameDriver
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        start();
    }

    // Opens main menu entry i from the main menu, starting at entry 0
    static void open(int entry) throws InterruptedException
    {
        for (int i = 0; i < entry; i++)
        {
            pressAction(Canvas.DOWN);
        }
        fire();
        // The main menu enters the state equal to the chosen entry's index.
        waitFor(entry, 1000);
    }

    @Test
    public void a_noToTheSoundQuestionTurnsMusicOffAndAnyKeyLeavesTheTitle() throws Exception
    {
        press(RIGHT_SOFT);
        waitFor(-5, 1000);
        assertEquals(31, app.soundLabel);
        assertEquals(31, GodzillaApp.soundSetting);
        // Any key slot leaves the title, LEFT included.
        pressAction(Canvas.LEFT);
        waitFor(-1, 1000);
    }

    @Test
    public void b_mainMenuWrapsAndOpensEachEntry() throws Exception
    {
        // UP from entry 0 wraps to (0 + 7 - 1) % 7 = 6.
        pressAction(Canvas.UP);
        assertEquals(6, app.menuSelection);
        pressAction(Canvas.DOWN);
        assertEquals(0, app.menuSelection);
        for (int entry = 0; entry <= 5; entry++)
        {
            open(entry);
            press(LEFT_SOFT);
            waitFor(-1, 1000);
        }
        // The main menu lets the right soft key select, opening entry 0, the game menu.
        press(RIGHT_SOFT);
        waitFor(0, 1000);
        press(LEFT_SOFT);
    }

    @Test
    public void c_textScreensScrollOnlyWhileLinesAreHidden() throws Exception
    {
        open(1);
        pressAction(Canvas.DOWN);
        assertEquals(1, GameCanvas.textScroll);
        pressAction(Canvas.UP);
        // The second UP would take the scroll to -1; the canvas clamps it to 0.
        pressAction(Canvas.UP);
        assertEquals(0, GameCanvas.textScroll);
        press(LEFT_SOFT);
        open(4);
        // The about text fits: the canvas takes the scroll back
        pressAction(Canvas.DOWN);
        assertEquals(0, GameCanvas.textScroll);
        press(LEFT_SOFT);
        waitFor(-1, 1000);
    }

    @Test
    public void d_scoresShowTheBestTotalOfEachLevel() throws Exception
    {
        open(2);
        // drawResults puts level 4 at y = 35 + 20 * 3 = 95, inside rows 90 to 104, so a new best
        // there changes those pixels.
        int[] before = screenRows(90, 15);
        app.resultData[3] = 12345;
        assertFalse(Arrays.equals(before, screenRows(90, 15)));
        app.resultData[3] = 0;
        press(LEFT_SOFT);
        waitFor(-1, 1000);
    }

    @Test
    public void e_optionsToggleSoundAndVibrationAndResetAfterAsking() throws Exception
    {
        // Gives the reset something to clear.
        app.resultData[0] = 120;
        app.levelStatus[1] = 1;
        open(3);
        // Entry 0 toggles sound back on after a_ turned it off.
        fire();
        assertEquals(30, app.soundLabel);
        assertEquals(30, GodzillaApp.soundSetting);
        pressAction(Canvas.DOWN);
        fire();
        assertEquals(31, app.vibrationLabel);
        pressAction(Canvas.DOWN);
        fire();
        waitFor(13, 1000);
        press(RIGHT_SOFT);
        waitFor(3, 1000);
        assertEquals(120, app.resultData[0]);
        // enter reset the selection to 0; UP wraps to entry 2, the reset question.
        pressAction(Canvas.UP);
        fire();
        waitFor(13, 1000);
        press(LEFT_SOFT);
        waitFor(3, 1000);
        assertArrayEquals(new int[4], app.resultData);
        assertArrayEquals(new int[] {1, 0, 0, 0}, app.levelStatus);
        press(LEFT_SOFT);
        waitFor(-1, 1000);
    }

    @Test
    public void f_exitAsksFirstThenEndsTheMidlet() throws Exception
    {
        pressAction(Canvas.UP);
        fire();
        waitFor(6, 1000);
        press(RIGHT_SOFT);
        waitFor(-1, 1000);
        // Asked again, the left soft key destroys and ends the app.
        pressAction(Canvas.UP);
        fire();
        press(LEFT_SOFT);
        // The emulator no longer reports the destroyed app as the current MIDlet.
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
    }
}
