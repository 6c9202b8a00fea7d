import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet and game controller. It starts the game, runs the loop and moves between the screens
 * that GameCanvas draws, acting on each key press once.
 */
public class GodzillaApp extends MIDlet implements Runnable
{
    // Loop ticks per second, and the length of a tick in milliseconds
    static final int TICKS_PER_SECOND = 12;
    static final int TICK_MILLIS = 1000 / TICKS_PER_SECOND;
    // Ticks that the timed screens (notice, logo, time up) stay
    static final int TIMED_SCREEN_TICKS = 2 * TICKS_PER_SECOND;

    // Keys of the five attack kinds, in the order of the tally rows 34..38. Game actions are also
    // their key-state slots.
    static final int[] attackKeys = {Canvas.FIRE, Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT};

    // Current screen
    public static int state;
    public static SoundPlayer soundPlayer;
    // Level being picked or played, 1..4
    public static int currentLevel = 1;
    // Top of the play field; the clock is drawn 17 px above it
    public static int hudTop = 20;
    public static int hudOffsetX = 0;
    // Set when play is paused into menu 101; the loop then starts that menu at its first entry
    public static boolean pauseRequested;
    // 30 plays music, 31 plays none; it follows soundLabel
    public static int soundSetting;
    // Set while the player reports its audio device taken
    public static boolean deviceUnavailable;

    public boolean needsRepaint;
    public boolean soundStopped;
    // A paused game can be continued from the game menu
    public boolean canContinue;
    // Set when a key has acted, cleared when a key is released
    public boolean keyHeld;
    public int menuSelection;
    // Sound and vibration settings: string 30 (on) or 31 (off)
    public int soundLabel;
    public int vibrationLabel;
    public int bonusPending;
    // Stages left in this level, counting the one being played
    public int stageCount;
    // Mission text drawn by the sliding panel
    public int messageId;
    // Seconds left in this stage, drawn as the red time bar
    public int timerWidth;
    // 0 and 1 while the tutorial shows its pages, 2 once it has been seen
    public int tutorialPhase;
    // Tally row being counted up, 34..38; 39 when all are done
    public int tallyRow;
    public int seconds;
    public int minutes;
    // Next HUD image to load
    public int loadProgress;
    // Ticks spent on a timed screen
    public int idleTicks;
    public int savedLevel;
    // 1 where a level is unlocked
    public int[] levelStatus;
    // Per level and stage: points of each attack kind (columns 0..4), the level's total so far (6)
    public int[][][] stageScores = new int[5][3][7];
    // Best total of each level
    public int[] resultData = new int[4];

    GameCanvas canvas;
    private boolean running;

    protected void startApp()
    {
        if (canvas == null)
        {
            soundPlayer = new SoundPlayer(this);
            canvas = new GameCanvas(this, new GameScene(this));
            canvas.strings = readStrings("/strings.txt", 81);
            // The placeholder font has glyphs of one width
            GameCanvas.charWidths = new int['~' - ' ' + 1];
            for (int i = 0; i < GameCanvas.charWidths.length; i++)
            {
                GameCanvas.charWidths[i] = 8;
            }
            try
            {
                GameCanvas.bannerImage = Image.createImage("/banner.png");
                GameCanvas.cursorImage = Image.createImage("/cursor.png");
            }
            catch (IOException e)
            {
                GameCanvas.logError("Exception in loading images==>" + e);
            }
            levelStatus = new int[] {1, 0, 0, 0};
            soundLabel = soundSetting = vibrationLabel = 30;
            enter(-8);
            running = true;
            new Thread(this).start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        running = false;
        soundPlayer.stopSound();
    }

    /**
     * Reads a UTF-8 text resource, line n into entry n.
     */
    private String[] readStrings(String name, int count)
    {
        String[] lines = new String[count];
        try
        {
            InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream(name), "UTF-8");
            StringBuffer line = new StringBuffer();
            int n = 0;
            int c;
            while (n < count && (c = in.read()) != -1)
            {
                if (c == '\n')
                {
                    lines[n++] = line.toString();
                    line.setLength(0);
                }
                else if (c != '\r')
                {
                    line.append((char) c);
                }
            }
            in.close();
        }
        catch (IOException e)
        {
            GameCanvas.logError("Exception in reading " + name + "==>" + e);
        }
        return lines;
    }

    /**
     * The game loop: updates the current screen, then paints it, about TICKS_PER_SECOND times a
     * second.
     */
    public void run()
    {
        while (running)
        {
            long start = System.currentTimeMillis();
            update();
            canvas.repaint();
            canvas.serviceRepaints();
            long rest = TICK_MILLIS - (System.currentTimeMillis() - start);
            try
            {
                Thread.sleep(rest > 1 ? rest : 1);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /**
     * Enters a screen with its soft-key labels (a GameCanvas.setMessages id), or none where the
     * screen has none or the canvas sets them itself.
     */
    private void enter(int newState)
    {
        state = newState;
        idleTicks = 0;
        menuSelection = 0;
        GameCanvas.textScroll = 0;
        switch (newState)
        {
            case -7: case 6: case 13: case 110: case 111:
                canvas.setMessages(3);
                break;
            case -1:
                canvas.setMessages(6);
                break;
            case 0: case 3: case 23:
                canvas.setMessages(2);
                break;
            case 1: case 2: case 4: case 5: case 19: case 49: case 101:
                canvas.setMessages(1);
                break;
            case 100:
                canvas.setMessages(0);
                break;
            default:
                canvas.clearMessages();
        }
    }

    /**
     * True when the key in the given slot is down and no key has acted since the last release; it
     * then counts as acted on.
     */
    private boolean pressed(int slot)
    {
        if (keyHeld || !canvas.keyStates[slot])
        {
            return false;
        }
        keyHeld = true;
        return true;
    }

    private boolean anyKeyPressed()
    {
        for (int i = 0; i < canvas.keyStates.length; i++)
        {
            if (pressed(i))
            {
                return true;
            }
        }
        return false;
    }

    // FIRE, outside menus, does what the right soft key does
    private boolean rightPressed()
    {
        return pressed(Canvas.FIRE) || pressed(GameCanvas.rightSoftKey);
    }

    private boolean leftPressed()
    {
        return pressed(GameCanvas.leftSoftKey);
    }

    /**
     * Moves the menu selection with UP and DOWN, wrapping. Returns the entry that FIRE selects, or
     * the right soft key where it is labelled so, and -1 otherwise.
     */
    private int menu(int entries, boolean rightSelects)
    {
        if (pressed(Canvas.UP))
        {
            menuSelection = (menuSelection + entries - 1) % entries;
        }
        else if (pressed(Canvas.DOWN))
        {
            menuSelection = (menuSelection + 1) % entries;
        }
        else if (pressed(Canvas.FIRE) || (rightSelects && pressed(GameCanvas.rightSoftKey)))
        {
            return menuSelection;
        }
        return -1;
    }

    private void toggleSound()
    {
        soundLabel = soundSetting = (soundLabel == 30) ? 31 : 30;
    }

    private void toggleVibration()
    {
        vibrationLabel = (vibrationLabel == 30) ? 31 : 30;
    }

    private int[] stageRow()
    {
        return stageScores[currentLevel][3 - stageCount];
    }

    /**
     * Sets up the stage stageCount counts down to: the clock at 00:00, a full time bar and the
     * level's total so far carried into its row.
     */
    private void setUpStage()
    {
        seconds = minutes = 0;
        timerWidth = 20;
        GameCanvas.tickCounter = 0;
        stageRow()[6] = (stageCount < 3) ? stageScores[currentLevel][2 - stageCount][6] : 0;
    }

    void update()
    {
        if (pauseRequested)
        {
            pauseRequested = false;
            menuSelection = 0;
        }
        int entry;
        switch (state)
        {
            case -8:
                if (++idleTicks > TIMED_SCREEN_TICKS)
                {
                    enter(-6);
                }
                break;
            case -6:
                if (++idleTicks > TIMED_SCREEN_TICKS)
                {
                    GameCanvas.splashTimer = 30;
                    enter(-3);
                    soundPlayer.playSound(0);
                }
                break;
            case -3:
                if (GameCanvas.splashTimer <= 0)
                {
                    enter(-7);
                }
                break;
            case -7:
                // Yes turns sound on, No off
                if (leftPressed())
                {
                    soundLabel = soundSetting = 30;
                    enter(-5);
                }
                else if (rightPressed())
                {
                    soundLabel = soundSetting = 31;
                    enter(-5);
                }
                break;
            case -5:
                if (anyKeyPressed())
                {
                    enter(-1);
                }
                break;
            case -1:
                entry = menu(7, true);
                if (entry >= 0)
                {
                    enter(entry);
                }
                break;
            case 0:
                entry = menu(canContinue ? 2 : 1, true);
                if (entry == 0)
                {
                    enter(23);
                }
                else if (entry == 1)
                {
                    currentLevel = savedLevel;
                    enter(28);
                }
                else if (leftPressed())
                {
                    enter(-1);
                }
                break;
            case 1: case 4: case 5: case 19:
                // The canvas clamps textScroll to the lines there are
                if (pressed(Canvas.UP))
                {
                    GameCanvas.textScroll--;
                }
                else if (pressed(Canvas.DOWN))
                {
                    GameCanvas.textScroll++;
                }
                else if (leftPressed())
                {
                    enter(state == 19 ? 101 : -1);
                }
                break;
            case 2: case 49:
                if (leftPressed())
                {
                    enter(state == 2 ? -1 : 23);
                }
                break;
            case 3:
                entry = menu(3, true);
                if (entry == 0)
                {
                    toggleSound();
                }
                else if (entry == 1)
                {
                    toggleVibration();
                }
                else if (entry == 2)
                {
                    enter(13);
                }
                else if (leftPressed())
                {
                    enter(-1);
                }
                break;
            case 13:
                if (leftPressed())
                {
                    resultData = new int[4];
                    levelStatus = new int[] {1, 0, 0, 0};
                    canContinue = false;
                    enter(3);
                }
                else if (rightPressed())
                {
                    enter(3);
                }
                break;
            case 6: case 110:
                if (leftPressed())
                {
                    destroyApp(true);
                    notifyDestroyed();
                }
                else if (rightPressed())
                {
                    enter(state == 6 ? -1 : 101);
                }
                break;
            case 111:
                if (leftPressed())
                {
                    enter(-1);
                }
                else if (rightPressed())
                {
                    enter(101);
                }
                break;
            case 23:
                if (pressed(Canvas.UP) || pressed(Canvas.LEFT))
                {
                    currentLevel = (currentLevel + 2) % 4 + 1;
                }
                else if (pressed(Canvas.DOWN) || pressed(Canvas.RIGHT))
                {
                    currentLevel = currentLevel % 4 + 1;
                }
                else if (rightPressed())
                {
                    // A locked level does not start; the canvas blinks its text
                    if (levelStatus[currentLevel - 1] != 0)
                    {
                        stageCount = 3;
                        loadProgress = 0;
                        stageScores[currentLevel] = new int[3][7];
                        setUpStage();
                        enter(104);
                    }
                }
                else if (leftPressed())
                {
                    enter(0);
                }
                break;
            case 104:
                GameCanvas.loadHudImage(loadProgress++);
                if (loadProgress > 29)
                {
                    canvas.sceneActive = true;
                    enter(105);
                }
                break;
            case 103:
                if (rightPressed())
                {
                    messageId = 39 + currentLevel;
                    GameCanvas.slideOffset = GameCanvas.blinkCounter = 0;
                    enter(108);
                }
                break;
            case 108:
                if (leftPressed())
                {
                    GameCanvas.slideOffset = 0;
                    enter(tutorialPhase < 2 ? 116 : 28);
                }
                break;
            case 116:
                if (tutorialPhase == 0 && rightPressed())
                {
                    tutorialPhase = 1;
                }
                else if (leftPressed())
                {
                    // The canvas goes on to play once the panel has stepped past -2
                    tutorialPhase = 2;
                    GameCanvas.slideOffset = -5;
                }
                break;
            case 100:
                play();
                break;
            case 101:
                entry = menu(5, false);
                if (entry == 0)
                {
                    enter(100);
                }
                else if (entry == 1)
                {
                    toggleSound();
                }
                else if (entry == 2)
                {
                    toggleVibration();
                }
                else if (entry == 3)
                {
                    enter(19);
                }
                else if (entry == 4)
                {
                    enter(110);
                }
                else if (leftPressed())
                {
                    enter(111);
                }
                break;
            case 106:
                if (++idleTicks > TIMED_SCREEN_TICKS)
                {
                    enter(109);
                }
                break;
            case 109:
                if (anyKeyPressed())
                {
                    stageCount--;
                    if (stageCount > 0)
                    {
                        setUpStage();
                        enter(28);
                    }
                    else
                    {
                        tallyRow = 34;
                        enter(107);
                    }
                }
                break;
            case 107:
                if (tallyRow == 39 && leftPressed())
                {
                    int total = stageScores[currentLevel][2][6];
                    if (total > resultData[currentLevel - 1])
                    {
                        resultData[currentLevel - 1] = total;
                    }
                    if (currentLevel < levelStatus.length)
                    {
                        levelStatus[currentLevel] = 1;
                    }
                    canContinue = false;
                    enter(49);
                }
                break;
        }
    }

    /**
     * One tick of play: keeps the music going, runs the clock and the time bar, pauses on a soft key
     * and scores the attacks.
     */
    private void play()
    {
        if (soundPlayer.player == null || soundStopped)
        {
            soundStopped = false;
            soundPlayer.playSound(1);
        }
        if (++GameCanvas.tickCounter >= TICKS_PER_SECOND)
        {
            GameCanvas.tickCounter = 0;
            if (++seconds == 60)
            {
                seconds = 0;
                minutes++;
            }
            if (--timerWidth <= 0)
            {
                if (vibrationLabel == 30)
                {
                    Display.getDisplay(this).vibrate(500);
                }
                enter(106);
                return;
            }
        }
        if (leftPressed() || pressed(GameCanvas.rightSoftKey))
        {
            canvas.hideNotify();
            return;
        }
        // Stand-in rule of the scene's world: each press is one attack worth 10 points
        for (int kind = 0; kind < attackKeys.length; kind++)
        {
            if (pressed(attackKeys[kind]))
            {
                stageRow()[kind] += 10;
                stageRow()[6] += 10;
            }
        }
    }

    /**
     * Draws each level's name and best total; mode 1 frames the level just played.
     */
    public void drawResults(int[] results, Graphics g, int mode)
    {
        for (int i = 0; i < results.length; i++)
        {
            int y = 35 + 20 * i;
            if (mode == 1 && i == currentLevel - 1)
            {
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                g.setColor(0xff0000);
                g.drawRect(0, y - 3, GameCanvas.screenWidth - 1, 15);
            }
            canvas.drawText(levelName(i + 1), 0, y, g, Graphics.LEFT | Graphics.TOP, 0);
            canvas.drawText("" + results[i], 0, y, g, 31, 0);
        }
    }

    /**
     * The briefing: the level's name and its icon.
     */
    public void drawScreen(Graphics g)
    {
        canvas.drawText(levelName(currentLevel), GameCanvas.screenWidth >> 1, 30, g, 17, 1);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawImage(GameCanvas.hudImages[8 + currentLevel], GameCanvas.screenWidth >> 1, 55,
                Graphics.HCENTER | Graphics.TOP);
    }

    // A level's name, strings 23..26, without the arrows of the level select
    private String levelName(int level)
    {
        String name = canvas.strings[22 + level];
        return name.substring(1, name.length() - 1);
    }
}
