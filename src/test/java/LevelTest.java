/*
 * Plays level 1 from the game menu to its results through the running MIDlet; the methods run in
 * name order, each starting on the screen where the last one stopped. startGame answers Yes to the
 * sound question and reaches the main menu. The tests check the app's fields rather than the
 * screen, and endStage shortens a stage by setting timerWidth.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Level 1 from the game menu to its results, played in order; stages are shortened by timerWidth. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelTest extends GameDriver
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        start();
        // Yes keeps music on, which c_ relies on; FIRE is then the any-key that leaves the title.
        press(LEFT_SOFT);
        fire();
        waitFor(-1, 1000);
    }

    // Ends the stage being played and leaves its end screen by a key
    static void endStage() throws InterruptedException
    {
        // The clock takes one from timerWidth per second, so 1 ends the stage within a second; 106
        // then lasts about two seconds before 109.
        app.timerWidth = 1;
        waitFor(106, 2000);
        waitFor(109, 4000);
        fire();
    }

    @Test
    public void a_gameMenuOffersOnlyNewGameBeforeAPause() throws Exception
    {
        fire();
        waitFor(0, 1000);
        // With no paused game the menu has one entry, so DOWN wraps to (0 + 1) % 1 = 0.
        pressAction(Canvas.DOWN);
        assertEquals(0, app.menuSelection);
        fire();
        waitFor(23, 1000);
    }

    @Test
    public void b_levelSelectStartsOnlyUnlockedLevelsThroughBriefingAndTutorial() throws Exception
    {
        pressAction(Canvas.UP);
        // UP wraps back: (1 + 2) % 4 + 1 = 4; RIGHT twice then goes 4, 1, 2.
        assertEquals(4, GodzillaApp.currentLevel);
        pressAction(Canvas.RIGHT);
        pressAction(Canvas.RIGHT);
        assertEquals(2, GodzillaApp.currentLevel);
        fire();
        Thread.sleep(300);
        // Level 2 is locked, so FIRE stays on this screen.
        assertEquals(23, GodzillaApp.state);
        pressAction(Canvas.LEFT);
        fire();
        waitFor(104, 1000);
        waitFor(103, 10000);
        // One HUD image loads per tick until loadProgress passes 29.
        assertEquals(30, app.loadProgress);
        press(RIGHT_SOFT);
        waitFor(108, 1000);
        assertEquals(40, app.messageId);
        press(LEFT_SOFT);
        waitFor(116, 1000);
        press(RIGHT_SOFT);
        assertEquals(1, app.tutorialPhase);
        press(LEFT_SOFT);
        waitFor(100, 1000);
        assertEquals(2, app.tutorialPhase);
    }

    @Test
    public void c_playRunsTheClockAndScoresEachAttack() throws Exception
    {
        Thread.sleep(2100);
        assertTrue(app.seconds >= 1);
        assertEquals(20 - app.seconds, app.timerWidth);
        assertEquals(Player.STARTED, GodzillaApp.soundPlayer.player.getState());
        assertEquals(1, SoundPlayer.currentTrack);
        int[] actions = {Canvas.FIRE, Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE};
        for (int i = 0; i < actions.length; i++)
        {
            pressAction(actions[i]);
        }
        // Each press adds 10 to its kind's column and to column 6: FIRE twice gives 20, the others
        // 10 each, column 5 none, total 60.
        assertArrayEquals(new int[] {20, 10, 10, 10, 10, 0, 60}, app.stageScores[1][0]);
    }

    @Test
    public void d_pauseResumesAsksBeforeLeavingAndCanBeContinued() throws Exception
    {
        press(RIGHT_SOFT);
        waitFor(101, 1000);
        assertTrue(app.canContinue);
        assertNull(GodzillaApp.soundPlayer.player);
        fire();
        waitFor(100, 1000);
        press(LEFT_SOFT);
        waitFor(101, 1000);
        pressAction(Canvas.UP);
        pressAction(Canvas.UP);
        fire();
        waitFor(19, 1000);
        press(LEFT_SOFT);
        waitFor(101, 1000);
        pressAction(Canvas.UP);
        fire();
        waitFor(110, 1000);
        press(RIGHT_SOFT);
        waitFor(101, 1000);
        press(LEFT_SOFT);
        waitFor(111, 1000);
        press(LEFT_SOFT);
        waitFor(-1, 1000);
        fire();
        pressAction(Canvas.DOWN);
        fire();
        // The game menu now has a second entry, continue, which goes through 28 back to play with
        // stage 0's score kept.
        waitFor(28, 1000);
        waitFor(100, 6000);
        assertEquals(60, app.stageScores[1][0][6]);
    }

    @Test
    public void e_threeStagesEndInTheTallyAndResultsThatUnlockTheNextLevel() throws Exception
    {
        endStage();
        waitFor(100, 6000);
        assertEquals(2, app.stageCount);
        pressAction(Canvas.FIRE);
        // setUpStage carried the 60 of stage 0 into stage 1's column 6, so one more attack makes
        // 70.
        assertEquals(70, app.stageScores[1][1][6]);
        endStage();
        waitFor(100, 6000);
        endStage();
        waitFor(107, 1000);
        for (int i = 0; i < 200 && app.tallyRow < 39; i++)
        {
            Thread.sleep(50);
        }
        press(LEFT_SOFT);
        waitFor(49, 1000);
        assertEquals(70, app.resultData[0]);
        // The best total 70 beats the stored 0, and finishing level 1 unlocks level 2.
        assertArrayEquals(new int[] {1, 1, 0, 0}, app.levelStatus);
        press(LEFT_SOFT);
        waitFor(23, 1000);
        // The tutorial has been seen: level 2 goes from its mission text to loading
        pressAction(Canvas.DOWN);
        fire();
        waitFor(103, 10000);
        press(RIGHT_SOFT);
        press(LEFT_SOFT);
        waitFor(28, 1000);
    }
}
