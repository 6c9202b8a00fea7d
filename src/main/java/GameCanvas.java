/*
 * Draws every screen of the game and turns key events into a per-action pressed table that the
 * controller reads. paint() branches on GodzillaApp.state. In play (state 100, sceneActive)
 * GameScene draws the frame and a clock is laid over it; every other state builds its screen from
 * the bitmap-font routines drawText, drawWrappedText and measureText, then draws the soft-key
 * labels chosen through setMessages. Some screens move the game on while they repaint: the loading
 * screens switch state after 43 paints, and the score tally counts up one row at a time. strings
 * and charWidths are only read here, so they must hold data before the first text is drawn.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * spriteBoxes, read by drawSlideTransition, is not declared in this class or in Canvas, so it
 * comes from SpriteLayout.
 */
public class GameCanvas extends Canvas implements SpriteLayout {

    // Size of the game-action part of the key-state array
    public static int keyCount = 16;
    // Key-state slots used for the two soft keys
    public static int leftSoftKey = 14;
    public static int rightSoftKey = 15;

    // Shared images
    public static Image timerFontImage;
    public static Image fontImage;
    public static Image logoImage;
    public static Image bgImage;
    public static Image bannerImage;
    public static Image cursorImage;
    /**
     * Slots are filled by loadHudImage; ids without a case there stay null.
     */
    public static Image[] hudImages = new Image[30];

    /**
     * The constructor forces these to 128x160, and the layout constants below (64 as the centre,
     * arrows at y 147 to 156) assume that size.
     */
    public static int screenWidth;
    public static int screenHeight;

    // Back-reference to the main game controller
    private GodzillaApp game;
    // Scene that draws the running game
    private GameScene scene;

    // Key state per game action / soft key: true while pressed
    public boolean[] keyStates;

    // When set and the game is playing (state 100), painting is left to the scene
    public boolean sceneActive;

    // Blink counter for selected menu entries, incremented each paint (resets at >12)
    static int frameCounter = 0;
    // Progress of the loading bar
    int loadTicks = 0;
    /**
     * Zeroed together with loadTicks when the state-28 loading screen finishes.
     */
    public int pendingTicks = 0;

    int[] xPositions = {10, 170, 170, 170};
    int[] yPositions = {20, 20, 0, 0};

    // Half height of the sliding text panel
    public static int slideOffset = 0;

    // Counts paints after the sliding panel has opened
    public static int blinkCounter = 0;
    public static boolean repaintRequested = false;

    // Vertical offset of the sliding panel contents
    public byte baseY = 30;

    // Value currently being counted up in the score tally
    int tallyAccumulator = 0;
    // Sum of the tally rows already counted up
    int totalTally = 0;

    // Countdown for the splash stripe effect
    static int splashTimer = 0;
    public static int selectionIndex = 0;
    Image spareImage = null;
    // Caption image of the loading screen, loaded on first use
    Image loadTextImage = null;

    static int slideRange = 70;
    public static int tickCounter = 0;
    int unusedTimer = 0;

    int lineIndex = 0;
    int lastIndex = 0;

    int lastTick = 0;

    // First visible line of wrapped text
    static int textScroll = 0;
    // Alignment code, x position, line height and style of wrapped text lines
    int textAlign = 20;
    int textX = 10;
    int lineSpacing = 10;
    // textStyle: 0=normal, 1=bold, 3=stacked title
    int textStyle = 0;

    // True when wrapped text has lines below the visible ones
    static boolean textOverflow = false;
    // Glyph cell size of the font in use
    static byte fontCellW;
    /**
     * drawText overwrites both cell sizes on every call (10x10 for the main font, 5x6 for the
     * timer font), so drawBackground's second banner position depends on which font was used last.
     */
    static byte fontCellH;
    // Glyph widths of the capital letters
    private static final int[] capitalWidths = {9, 8, 8, 8, 8, 8, 8, 9, 4, 7, 8, 8, 10, 9, 9, 9, 9, 9, 10, 9, 9, 9,
            12, 8, 8, 7, 12, 12};
    // Last soft-key label set by setMessages(), -1 when none
    int currentMessage = -1;
    // Soft-key label drawn on the left
    String subtitle = "";
    // Soft-key label drawn on the right
    String title = "";
    /**
     * Raw key codes matched before the game-action lookup; being final with constant initializers,
     * they can serve as switch case labels in setKeyState.
     */
    final int rightSoftKeyCode = -6;
    final int leftSoftKeyCode = -7;
    // Last key code pressed, 0 after release
    public int lastKey = 0;
    // Localized texts
    String[] strings;
    String[][] stringTables;
    // Glyph widths of the main font, indexed from ' '
    static int[] charWidths;

/**
 * Main canvas constructor.
 *
 * Switches to full-screen mode, fixes the screen size to 128x160, binds itself
 * to the game controller and scene, allocates the key-state array and loads
 * the fonts and the logo.
 */
public GameCanvas(GodzillaApp game, GameScene scene)
{
    // Full-screen mode is switched on before getWidth/getHeight, so the measured size covers the
    // whole display.
    setFullScreenMode(true);

    screenWidth = getWidth()  & ~7;
    screenHeight = getHeight() & ~7;

    // Overrides the measured, 8-rounded size just computed, so every layout uses 128x160 whatever
    // the device reports.
    screenWidth = 128;
    screenHeight = 160;

    this.game = game;
    this.scene = scene;
    // 17 slots: game actions 0 to 15 plus one extra that only clearKeys touches.
    keyStates = new boolean[keyCount + 1];

    // A failed load is swallowed and leaves that image null; drawing with it later throws, which
    // drawText's own catch reports.
    try { 
        fontImage = Image.createImage("/font.png"); 
        timerFontImage = Image.createImage("/timerFont.png");
        logoImage = Image.createImage("/iglogo.png"); 
    } catch (Exception e) {}
}

/**
 * Loads the HUD image with the given id into hudImages.
 */
public static void loadHudImage(int id)
{
    // Ids without a case (2 to 4, 17, 18, 25 to 27, and any id outside 0 to 29) load nothing and
    // leave the array untouched.
    try {
        switch (id) {
            case 0: hudImages[0] = Image.createImage("/hud1.png"); break;
            case 1: hudImages[1] = Image.createImage("/hud2.png"); break;


            case 5: hudImages[5] = Image.createImage("/tower_icon.png"); break;
            case 6: hudImages[6] = Image.createImage("/arrow1.png"); break;
            case 7: hudImages[7] = Image.createImage("/arrow2.png"); break;
            case 8: hudImages[8] = Image.createImage("/target.png"); break;
            case 9: hudImages[9] = Image.createImage("/godzilla_icon.png"); break;
            case 10: hudImages[10] = Image.createImage("/mothra_icon.png"); break;
            case 11: hudImages[11] = Image.createImage("/gidora_icon.png"); break;
            case 12: hudImages[12] = Image.createImage("/ball_icon.png"); break;
            case 13: hudImages[13] = Image.createImage("/bonus_10.png"); break;
            case 14: hudImages[14] = Image.createImage("/bonus_20.png"); break;
            case 15: hudImages[15] = Image.createImage("/bonus_50.png"); break;
            case 16: hudImages[16] = Image.createImage("/bonus_100.png"); break;
            case 19: hudImages[19] = Image.createImage("/bonus_1.png"); break;
            case 20: hudImages[20] = Image.createImage("/bonus_combo.png"); break;
            case 21: hudImages[21] = Image.createImage("/mega_attack.png"); break;
            case 22: hudImages[22] = Image.createImage("/destruction.png"); break;
            case 23: hudImages[23] = Image.createImage("/multi_attack.png"); break;
            case 24: hudImages[24] = Image.createImage("/bonus_2.png"); break;
            case 28: hudImages[28] = Image.createImage("/star1.png"); break;
            case 29: hudImages[29] = Image.createImage("/star2.png"); break;
        }
    } catch (Exception e) {
        // On failure only this message is printed; the slot keeps whatever it held before.
        System.out.println("exception while creating Image");
    }
}

/**
 * MIDP paint callback.
 *
 * If the scene is active and the game is in the playing state (100), the
 * scene renders the game and the clock is drawn on top. Otherwise the screen
 * of the current state (menus, texts, loading, score tally, tutorial) is
 * drawn. Finally the soft-key labels or the cursor are drawn.
 */
protected synchronized void paint(Graphics g)
{
    // The play path skips the frameCounter update and the state switch below, and goes straight to
    // the cursor drawing at the end.
    if (sceneActive && GodzillaApp.state == 100)
    {
        try
        {
            scene.render(g, true, 0);
        }
        catch (Exception e)
        {
            // The exception is logged rather than rethrown, so the clock and cursor are still
            // drawn over a failed scene render.
            logError("Exception in paint" + e.toString());
        }

        drawClock(g);
    }
    else
    {

        // Every non-play paint except the splash (-3) stops sound and asks the controller for
        // another repaint.
        if (GodzillaApp.state != -3)
        {
            GodzillaApp.soundPlayer.stopSound();
            game.needsRepaint = true;
        }

    // frameCounter runs 1 to 13 inside the switch and is reset to 0 after it; selected entries get
    // style 3 for values 1 to 5 and style 2 for 6 to 13, which drawText turns into bold and
    // normal, so the selection blinks.
    frameCounter++;
    switch (GodzillaApp.state)
    {
        case -8:
        {
            drawBackground(g, 0);
            // nbLignes 9 gives 10 centred lines from y 25; no soft-key labels are drawn in this
            // state.
            drawWrappedText(g, strings[80], screenWidth, 9, 25, 17);
        } break;

        case -7:
        {
            drawBackground(g, 1);
            drawText(strings[32], screenWidth >> 1, screenHeight - 50, g, 17, 1);
            drawText(strings[33], (screenWidth >> 1) - 3, screenHeight - 35 , g, 17, 1);
        } break;
  
        case -6:
        case -5:
        {
            drawBackground(g, 0);
            // x 64 is the centre of the fixed 128-pixel width.
            g.drawImage(logoImage, 64, 20, Graphics.HCENTER | Graphics.TOP);
            drawOverlay(g);

        } break;
        case -3:
        {
            drawBackground(g,0);
            g.drawImage(logoImage,0,0,Graphics.LEFT | Graphics.TOP);
            splashTimer--;
                // splashTimer counts down one per paint: above 24 the screen is filled black, 20
                // to 24 gives 3-pixel stripes, 15 to 19 gives 2-pixel stripes, 10 to 14 gives
                // 1-pixel stripes, and at 9 or below the logo shows uncovered.
                int barHeight = 5;
            if(splashTimer > 9 && splashTimer <= 9+barHeight*1)
            {
                drawStripes(g,1,1);
            }
            else if(splashTimer > 9+barHeight*1 && splashTimer <= 9 +barHeight*2)
            {
                drawStripes(g,2,1);
            }
            else if(splashTimer > 9 + barHeight*2 && splashTimer <= 9+barHeight*3)
            {
                drawStripes(g,3,1);
            }
            else if(splashTimer > 9 +barHeight*3)
            {
                // The colour is still black from drawBackground, so this hides the logo
                // completely.
                g.fillRect(0,0,screenWidth,screenHeight);
            }
        } break;
        case -1:
        {
            drawBackground(g, 1);
            // Only the entry whose index equals menuSelection is drawn, so one item at a time
            // appears at the same spot.
            for (int i = 0; i <= 6; i++)
            {
                if (game.menuSelection == i)
                {
                    int styleFlag = (frameCounter < 6) ? 3 : 2;
                    drawText(strings[i], (screenWidth >> 1) - 5, screenHeight - 49 , g, 17,
                            styleFlag);
                }
            }
        } break;
        case 0:
        {
            drawBackground(g, 1);
            // With no game to continue, the loop ends at 21, and only that entry can show.
            for (int i = 21; i <= (game.canContinue ? 22 : 21); i++)
            {
                if (game.menuSelection + 21 == i)
                {
                    int styleFlag = (frameCounter < 6) ? 3 : 2;
                    if ((i == 21) && !game.canContinue)
                    {
                        // Without a continue option, entry 21 is drawn without its first two
                        // characters and its last one, centred with no -5 shift.
                        drawText(strings[21].substring(2,
                                strings[21].length() - 1), (screenWidth >> 1),
                                screenHeight - 49 , g,
                                17, styleFlag);
                    }
                    else
                    {
                        drawText(strings[i], (screenWidth >> 1) - 5, screenHeight - 49 , g,
                                17, styleFlag);
                    }
                }
            }
        } break;
        case 1:
        {
            drawBackground(g, 2);
            drawText(strings[60], screenWidth >> 1, 5, g, 17, 3);
            // (160 - 50) / 10 = 11, and drawWrappedText draws nbLignes + 1 lines, so 12 lines from
            // y 24 to y 134.
            drawWrappedText(g, strings[7], screenWidth,
                    (screenHeight - 50) / 10, 20, 17);
        } break;
        case 2:
        {
            drawBackground(g, 2);
            drawText(strings[64], screenWidth >> 1, 5, g, 17, 3);

            // The last argument selects the results layout: 0 here, 1 in state 49.
            game.drawResults(game.resultData, g, 0);
        } break;
        case 3:
        {
            drawBackground(g, 2);
            // The title is strings[3] without its first and last character.
            drawText(strings[3].substring(1, strings[3].length() - 1), screenWidth >> 1, 5, g,
                    17, 3);
            
            for (int i = 12; i <= 14; i++)
            {
                if (game.menuSelection + 12 == i)
                {
                    int styleFlag = (frameCounter < 6) ? 3 : 2;

                    // Entries 12 and 13 append the string picked by soundLabel or vibrationLabel.
                    String fullString = strings[i]
                            + ((((i == 12)) || ((i == 13))) ? (" "
                                    + strings[(i == 12) ? game.soundLabel
                                            : game.vibrationLabel])
                                    : "");

                    drawText(fullString, screenWidth >> 1, screenHeight - 49 , g,
                            17, styleFlag);
                }
            }
        } break;
        case 4:
        {
            drawBackground(g, 2);
            drawText(strings[63], screenWidth >> 1, 5, g, 17, 3);
            drawWrappedText(g, strings[8], screenWidth,
                    (screenHeight - 50) / 10, 20, 17);
        } break;
        case 5:
        {
            drawBackground(g, 2);
            drawText(strings[62], screenWidth >> 1, 5, g, 17, 3);
            drawWrappedText(g, strings[52], screenWidth,
                    (screenHeight - 50) / 10, 20, 17);
        } break;
        case 6:
        case 110:
        {
            drawBackground(g, 0);
            drawText(strings[9], screenWidth >> 1, screenHeight - 50, g, 17, 1);
            // States 6 and 110 share the first line and differ only in the second.
            if (GodzillaApp.state == 6)
            {
                drawText(strings[65], screenWidth >> 1,
                        screenHeight - 35, g, 17, 1);
            }
            else
            {
                drawText(strings[66], screenWidth >> 1,
                        screenHeight - 35, g, 17, 1);
            }
        } break;
        case 13:
        case 111:
        {
            drawBackground(g, 0);
            // For state 13 the question is strings[14] without its first character and last two,
            // with " ?" appended.
            String tempString = (GodzillaApp.state == 13)
                    ? (strings[14].substring(
                            1,
                            strings[14].length() - 2) + " ?")
                    : strings[53];

            drawText(strings[32], screenWidth >> 1,
                    screenHeight - 50, g, 17, 1);
            drawText(tempString, screenWidth >> 1, (screenHeight - 50) + 12, g,
                    17, 1);
        } break;
        case 19:
        {
            drawBackground(g, 2);
            drawText(strings[61], screenWidth >> 1, 5, g, 17, 3);
            drawWrappedText(g, strings[54], screenWidth,
                    (screenHeight - 50) / 10, 20, 17);
        } break;

        case 23:
        {
            drawBackground(g, 1);
            for (int i = 23; i <= 26; i++)
            {
                // Level 1 highlights strings[23] and level 4 strings[26]; other levels match no
                // entry.
                if (GodzillaApp.currentLevel - 1 + 23 == i)
                {
                    int styleFlag = (frameCounter < 6) ? 3 : 2;
                    drawText(strings[i], (screenWidth >> 1) - 5, screenHeight - 49 , g,
                            17, styleFlag);
                }
            }
            if (game.levelStatus[GodzillaApp.currentLevel - 1] == 0)
            {
                // Style alternates between 1 and 0 on each paint, so this notice flickers faster
                // than the menu selection.
                drawText(strings[67], screenWidth >> 1, 5, g, 17, (frameCounter % 2 == 0) ? 1 : 0);
            }
        } break;

        case 28:
        {
                // drawLoading adds one to loadTicks, so the 43rd paint after a reset (loadTicks
                // 43) draws a 43-pixel bar and then enters play.
                drawLoading(g);
                if (loadTicks > 42)
                {
                    loadTicks = 0;
                    pendingTicks = 0;
                    GodzillaApp.state = 100;
                    game.bonusPending = 0;
                    setMessages(0);
                    // Clearing keys here keeps presses made during loading from acting as play
                    // input on the first game frame.
                    clearKeys();
                }
        } break;

        case 49:
        {
            drawBackground(g, 2);
            drawText(strings[64], screenWidth >> 1, 5, g, 17, 3);

            game.drawResults(game.resultData, g, 1);
        } break;

        case 101:
        {
            try
            {
                drawBackground(g, 0x01); 
                for (int i = 16; i <= 20; i++)
                {
                    if (game.menuSelection + 16 == i)
                    {
                        int styleFlag = (frameCounter < 6) ? 3 : 2;
                        // Entries 17 and 18 append, after two spaces, the strings[] entry picked
                        // by soundLabel or vibrationLabel; the others just get two spaces.
                        String fullString = strings[i]
                                + (((i == 17) || (i == 18)) ? ("  " + strings[(i == 17) ? game.soundLabel
                                        : game.vibrationLabel])
                                        : "  ");
                        drawText(fullString, screenWidth >> 1, screenHeight - 49 , g,
                                17, styleFlag);
                    }
                }
            }
            catch (Exception e)
            {
                logError("Exception in drawing **** ==>" + e.toString());
            }
        } break;
        case 103:
        {
            drawBackground(g, 0);
            game.drawScreen(g);
        } break;
        case 104:
        {
            drawBackground(g, 0);
            // Unlike state 28, the bar width comes from game.loadProgress, and this state never
            // switches itself.
            drawTankLoading(g);
        } break;
        case 105:
        {
            // Same 43-paint count as state 28, but it ends in state 103 with strings[75] as the
            // right label.
            drawLoading(g);
            if (loadTicks > 42)
            {
                loadTicks = 0;
                GodzillaApp.state = 103;
                setMessages(0x07);
            }
        } break;
        case 106:
        {
            drawBackground(g, 0);
            drawText(strings[68], screenWidth >> 1, screenHeight - 50, g, 17, 1);
        } break;
        case 107:
        {
            drawBackground(g, 0);
            drawScoreTally(g);
        } break;
        case 108:
        {
            // drawSlideTransition clears the screen itself, so no background call is needed.
            drawSlideTransition(g);
        } break;
        case 109:
        {
            drawBackground(g, 0);
            if(game.stageCount > 1)
            {
                drawText(strings[69], screenWidth >> 1, screenHeight - 40, g, 17, 1);
            }
            else
            {
                drawText(strings[70], screenWidth >> 1, screenHeight - 50, g, 17, 1);
                drawText(strings[71], screenWidth >> 1, screenHeight - 35, g, 17, 1);
           }
        } break;
        case 116:
        {
            drawTutorial(g);
        } break;

    }
    if (frameCounter > 12)
        frameCounter = 0;
}


// Cursor while playing, soft-key labels otherwise
if (GodzillaApp.state == 100)
{
    // Shows the 8x4 region of cursorImage starting at (0, 4), placed at (116, 155). This also runs
    // in the play path, and right after state 28 switches to 100.
    drawImageClipped(g, screenWidth - 12, screenHeight - 5, cursorImage, 0, 4, 8, 4);
}
else if (GodzillaApp.state == 108)
{
    drawText(title, screenWidth - 23, screenHeight - 11, g, 17, 0);
    // Align 21 makes drawText use x 10, so the 20 passed here has no effect.
    drawText(subtitle, 20, screenHeight - 25, g, 21, 0);
}
else if (GodzillaApp.state == 116)
{
    drawText(title, screenWidth - 25, screenHeight - 25, g, 17, 0);
    // Align 21 forces x 10 here as well, not 40.
    drawText(subtitle, 40, screenHeight - 25, g, 21, 0);
}
else if (GodzillaApp.state != -8)
{
    // The right label is centred on x 108. The left one uses LEFT|TOP, whose value is 20, and
    // drawText places align 20 at x 2, not at the 10 passed.
    drawText(title, screenWidth - 20, screenHeight - 10, g, 17, 0);
    drawText(subtitle, 10, screenHeight - 10, g, Graphics.LEFT
            | Graphics.TOP, 0);
}

}
/**
 * Draws the loading screen: the caption image, loaded on first use, and a
 * progress bar that grows by one pixel per call.
 */
public void drawLoading(Graphics g)
{
    // Mode 3 matches no banner case, so this is only a black fill.
    drawBackground(g, 3);
    loadTicks++;
    try
    {

        if (loadTextImage == null)
        {
            // Loaded once and cached; drawTankLoading shares the same field.
            loadTextImage = Image.createImage("/loadTextImage.png");
        }
        // In MIDP an anchor of 0 is treated as TOP|LEFT.
        g.drawImage(loadTextImage, 42, 50 , 0);
    }
    catch (Exception e)
    {
        logError("Exception in loadtext image==>" + e.toString());
    }
    g.setColor(255, 0, 0);
    // Bar width equals loadTicks, so it grows one pixel per paint from x 40.
    g.fillRect(40, 62, loadTicks, 1);
}

/**
 * Grows a black panel with a white frame, 2 pixels per paint each way, centred on y baseY + 39 +
 * hudTop (69 with hudTop 0). Starting from 0, slideOffset passes 55 after 28 paints (0 to 56).
 * From then on it draws text message messageId, using row messageId - 40 of spriteBoxes: column 2
 * is passed as drawWrappedText's nbLignes and column 1 is added to baseY as the top line's y.
 */
public void drawSlideTransition(Graphics g)
{
    g.setColor(0);
    g.fillRect(0,0,screenWidth,screenHeight);
    g.setColor(0xffffff);

    // The outline is 2 * slideOffset + 1 tall and starts one pixel above the fill, so it borders
    // the filled interior.
    g.drawRect(5 - 1, baseY + 39 - slideOffset -1 + GodzillaApp.hudTop, 120, 2 * slideOffset + 1);
    g.setColor(0);
    g.fillRect(5, baseY + 39 - slideOffset + GodzillaApp.hudTop, 120 - 2, 2 * slideOffset);

    if (slideOffset <= 55)
    {

        slideOffset += 2;

    }
    else
    {
        drawWrappedText(g, strings[game.messageId], screenWidth, (spriteBoxes[game.messageId
                - 40][2]),
                (spriteBoxes[game.messageId - 40][1] + baseY),
                17);
        blinkCounter++;

        // The label is shown on two paints of every three and cleared on the third, so it blinks.
        if (blinkCounter % 3 != 0)
        {
            setMessages(0x04);
        }
        else
        {
            clearMessages();
        }
    }
}

/**
 * Opens the same growing panel as drawSlideTransition, then draws a static copy of the HUD (two
 * HUD images, a red timer bar of timerWidth pixels, and a fixed 00:00 clock). For tutorial phases
 * 0 and 1 it shows strings[55] or strings[56] and frames the HUD part being explained. The soft
 * label is set on every paint: id 4 in phase 1, id 8 otherwise.
 */
public void drawTutorial(Graphics g)
{
    int rectX = 0;
    int rectY = 0;
    int rectW = 0;
    int rectH = 0;
    try
    {
        g.setColor(0);
        g.fillRect(0,0,screenWidth,screenHeight);
        g.setColor(0xffffff);
        g.drawRect(5 - 1, baseY + 39 - slideOffset - 1 + GodzillaApp.hudTop, 120, 2 * slideOffset + 1);
        g.setColor(0);
        g.fillRect(5, baseY + 39 - slideOffset + GodzillaApp.hudTop, 120 - 2, 2 * slideOffset);
        if (slideOffset <= 55)
        {
            slideOffset += 2;
        }
        else
        {
            int timerY = 12 + baseY;
            int panelX = 49;
            g.drawImage(hudImages[0], 30, 10 + baseY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(hudImages[1], panelX, timerY, Graphics.TOP | Graphics.LEFT);
            g.setColor(255, 0, 0);
            g.fillRect(panelX + 2 + GodzillaApp.hudOffsetX, timerY + 2, game.timerWidth, 1);
            g.setColor(14698830);
            g.fillRect(80, 9 + baseY, 28, 9);
            // Align 83 matches none of drawText's codes, so the clock is drawn at x 81 as given,
            // in the 5x6 timer font.
            drawText("00:00", 81, 11 + baseY, g, 83, 4);
            if(game.tutorialPhase < 2)
            {
                drawWrappedText(g, strings[55 + (game.tutorialPhase)], screenWidth, 5, 35 + baseY, 17);
            }
            if(game.tutorialPhase == 1)
            {
                setMessages(4);
            }
            else
            {
                setMessages(0x08);
            }
            g.setColor(0xffffff);
            
            // Frame around the HUD element explained by the current phase
            if(game.tutorialPhase == 0)
            {
                rectY = 11 + baseY;
                rectW = 25;
                rectH = 6;
                rectX = 48;
            }
            else if(game.tutorialPhase == 1)
            {
                rectY = 8 + baseY;
                rectW = 29;
                rectH = 10;
                rectX = 79;
            }

            // drawText leaves the clip on its last glyph cell; without this reset the frame would
            // be clipped away.
            g.setClip(0,0,screenWidth, screenHeight);
            g.drawRect(rectX, rectY, rectW, rectH);
        }
        // This method only raises slideOffset, so this exit to play fires only once slideOffset
        // has been set below -2 by other code.
        if (slideOffset < -2)
        {
            GodzillaApp.state = 100;
            setMessages(0);
        }
    }
    catch (Exception e)
    {
        System.out.println("In tutorial " + e);
    }
}
/**
 * Rows 34..38 each sum column i - 34 over all stages of the level, drawn at y = 50 + 10 * (i -
 * 34). tallyRow is the string index of the row being counted; 39 means all rows are done.
 */
public void drawScoreTally(Graphics g)
{

    // With screenHeight 160, row y = 80 - 20 - 10 + 10 * (i - 34), giving rows at y 50 to 90, the
    // dashed line at 105 and the total at 115.
    for (int i = 34; i <= 38; i++ )
    {

        int drawn = 0;
        for (int j = 0; j < game.stageScores[game.currentLevel].length; j++)
        {

            drawn += game.stageScores[game.currentLevel][j][i - 34];

        }

        // The count-up step grows from 20 to 50 for rows above 1000, so large sums finish in fewer
        // paints.
        int increment = 20;
        if (drawn > 1000)
        {
            increment = 50;
        }

        
        // LEFT|TOP equals 20, which drawText places at x 2; values use align 31, which
        // right-aligns them at x 120 whatever x is passed.
        drawText(strings[i], screenWidth >> 1, (screenHeight >> 1) -  (10 * (38 - 34) / 2) - 10 + 10 * (i - 34), g, Graphics.LEFT | Graphics.TOP, 0);


        if (i < game.tallyRow)
        {
            drawText("" + drawn, (screenWidth >> 1) + 30, (screenHeight >> 1) -  (10 * (38 - 34) / 2) - 10 + 10 * (i - 34), g, 31, 0);
        }
        else if (i == game.tallyRow)
        {
            // The shown value can briefly pass the sum: for a sum of 130 the row shows 0, 20, up
            // to 140, then commits, and from the next paint it shows 130 as a finished row.
            drawText("" + tallyAccumulator, (screenWidth >> 1) + 30, (screenHeight >> 1) -  (10 * (38 - 34) / 2) - 10 + 10 * (i - 34), g, 31, 0);

            if (tallyAccumulator >= drawn)
            {
                totalTally += drawn;
                // The row advances inside the same loop pass, so the next row is seen as i ==
                // tallyRow in the next iteration and starts counting on this same paint.
                game.tallyRow++;
                tallyAccumulator = 0;
            }
            else
                tallyAccumulator += increment;

        }

        if (game.tallyRow == 38 + 1)
        {
            // Once all five rows are done (tallyRow 39), column 6 of the level's last stage entry
            // is shown as the total, and the label changes to id 4.
            drawText(""  + game.stageScores[game.currentLevel][game.stageScores[game.currentLevel].length - 1][6], (screenWidth >> 1) + 30, (screenHeight >> 1) -  (10 * (38 - 34) / 2) - 10 + 10 * (38 - 34) + 25, g, 31, 0);
            setMessages(4);
        }

    }
    drawText("------------------------", screenWidth >> 1, (screenHeight >> 1) -  (10 * (38 - 34) / 2) - 10 + 10 * (38 - 34) + 15, g, Graphics.LEFT | Graphics.TOP, 0);
    drawText(strings[39], screenWidth >> 1, (screenHeight >> 1) -  (10 * (38 - 34) / 2) - 10 + 10 * (38 - 34) + 25, g, Graphics.LEFT | Graphics.TOP, 0);

}


public void drawClock(Graphics g)
{

    String horlogeStr;

    // Pads to two digits each: 3 minutes 7 seconds becomes 03:07.
    String secondsStr = (game.seconds > 9) ? ("" + game.seconds) : ("0" + game.seconds);

    horlogeStr = (game.minutes > 9) ? ("" + game.minutes + ":" + secondsStr) : ("0" + game.minutes + ":" + secondsStr);

    // Style 4 measures 5 pixels per character, so the centring moves x by -12 + 2 = -10 for the
    // five-character clock.
    drawText(horlogeStr, (62  - scene.offsetX) + GodzillaApp.hudOffsetX, GodzillaApp.hudTop - 17, g, 17, 4);

}


public void drawStripes(Graphics g, int stripeWidth, int gap)
{

    int drawWidth = 0;
    int drawHeight = 208;
    g.setColor(0, 0, 0);

    // Draws screenWidth / stripeWidth stripes spaced stripeWidth + gap apart, e.g. width 3, gap 1:
    // 42 stripes at x 0, 4 … 164, so the last ones fall beyond the 128-pixel screen. The 208
    // height also runs past the 160-pixel screen.
    int times = (screenWidth / stripeWidth);
    for (int i = 0; i < times; i++ )
    {
        g.fillRect(drawWidth, 0, stripeWidth, drawHeight);
        drawWidth += stripeWidth + gap;
    }

}

public void drawTankLoading(Graphics g)
{
    try
    {
        try
        {
            if (loadTextImage == null)
            {
                loadTextImage = Image.createImage("/loadTextImage.png");
            }
            g.drawImage(loadTextImage, 42, 50 , 0);
        }
        catch (Exception e)
        {
            logError("Exception in loadtext image==>" + e.toString());
        }
        g.setColor(255, 0, 0);

        g.fillRect(40, 62, game.loadProgress, 1);
    }
    catch (Exception e)
    {
        logError("Exception in creating tankLoading==>" + e.toString());
    }

}

/**
 * Draws the width x height part of the image starting at (u, v) at (x, y).
 */
public void drawImageClipped(Graphics g, int x, int y, Image image, int u, int v, int width, int height)
{
    // Offsetting the image by (-u, -v) puts source pixel (u, v) at (x, y), and the clip keeps only
    // width x height of it; the full-screen clip is then restored for later drawing.
    g.setClip(x, y, width, height);
    g.drawImage(image, x - u, y - v, 0);
    g.setClip(0, 0, screenWidth, screenHeight);
}

void drawBackground(Graphics g, int mode)
{
    g.setColor(0);
    g.fillRect(0, 0, screenWidth, screenHeight);
    // The banner is drawn only in mode 2 and only outside these states; modes 0, 1 and 3 leave a
    // plain black screen.
    if (GodzillaApp.state != -6 && GodzillaApp.state != -5 && GodzillaApp.state != -3 && GodzillaApp.state != 104 && GodzillaApp.state != -7 && GodzillaApp.state != 116)
    {
        if(mode == 1)
        {

        }
        else if(mode == 2)
        {
            g.drawImage(bannerImage, (screenWidth >> 1), 3, Graphics.HCENTER | Graphics.TOP);
            // The second banner sits at 5 + fontCellH: y 15 after the main font, 11 after the
            // timer font.
            g.drawImage(bannerImage, (screenWidth >> 1), 5 + fontCellH, Graphics.HCENTER | Graphics.TOP);

        }
    }
}

private void drawOverlay(Graphics g)
{
}


/**
 * Draws text wrapped to the given width, nbLignes + 1 lines from textScroll on,
 * with scroll arrows when not all lines fit. A '^' forces a line break and a
 * line starting with '#' is drawn in style 3.
 */
public void drawWrappedText(Graphics g, String text, int ecranLargeur,
        int nbLignes, int lineY, int alignement)
{
    int i;
    int j = -1;
    int k = 0;

    char[] textChars = text.toCharArray();
    int taille = text.length();

    // End offset of each line (entry 0 is -1) and pixel width of each line
    int[] lineEnds = new int[measureText(text, 0) / ecranLargeur + 60];
    // lineEnds has room for the estimated line count plus 60 spare entries, and lineWidths is one
    // shorter. Entry q of lineEnds is the end offset of line q - 1, with entry 0 at -1, so line
    // 0 starts at 0.
    int[] lineWidths = new int[lineEnds.length - 1];

    lineEnds[0] = -1;

    try
    {
        // First pass: k sums the width of each glyph plus 1 for the current word. At a space, a
        // '^' or the last character, the word goes on the current line if it still fits within
        // ecranLargeur - 8 (120 for 128); the width of the separator is then added as well.
        // Otherwise it starts a new line, e.g. a 100-pixel line followed by a 25-pixel word gives
        // 125, which is more than 120, so a new line. A word wider than the limit still gets a
        // line of its own and is not split.
        for (i = 0; i < taille; i++ )
        {

            // Same glyph mapping as measureText ('@', '<' and '>' use other cells), so widths
            // agree with what is drawn.
            char glyph = Character.toUpperCase(textChars[i]);
            if (glyph == 64)
            {
                glyph = 35;
            }
            if (glyph == 60)
            {
                glyph = 91;
            }
            if (glyph == 62)
            {
                glyph = 92;
            }

            int s = lookupWidth(glyph - 32, charWidths);

            if (textChars[i] != ' ' && textChars[i] != '^')
            {
                k += s + 1;
            }

            if (i == taille - 1 || textChars[i] == ' ' || textChars[i] == '^')
            {
                if (j == -1 || (lineWidths[j] + k) > ecranLargeur - 8)
                {
                    j++;
                }
                else
                {
                    lineWidths[j] += s;
                }
                lineWidths[j] += k;
                // The last line ends one past the final character so substring includes it; other
                // ends point at the separator, which the next line's start (end + 1) then skips.
                lineEnds[j + 1] = (i == taille - 1) ? i + 1 : i;
                k = 0;

                // A '^' ends its line and moves j on, so the following word opens a new line; the
                // '^' itself falls between two lines and is never drawn.
                if (textChars[i] == '^')
                {
                    textChars[i] = ' ';
                    j++;
                }
            }
        }

    }
    catch (Exception e)
    {
        System.out.println("Exception in autotext" + e.toString());
    }
    System.gc();

    StringBuffer sb = new StringBuffer(0);

    if (textScroll < 0)
    {
        textScroll = 0;
    }

    if (j >= nbLignes)
    {
        if (textScroll >= (j - nbLignes))
        {
            textScroll = (j - nbLignes);
        }
    }
    else
    {
        textScroll = 0;
    }
    textStyle = 0x00;
    textAlign = 20;
    for (int q = textScroll; q <= textScroll + nbLignes; q++ )
    {

        // Only code 17 really positions lines: for 20 and 24 drawText receives align 20 and places
        // them at x 2, and for 30 it places them at x 40.
        if (alignement == -1)
        {
            textStyle = 0x01;
            textAlign = 20;
            textX = 10;
        }

        if (alignement == 17)
        {
            textAlign = 17;
            textX = 64;
        }

        if (alignement == 20)
        {
            textAlign = 20;
            textX = 10;
        }

        if (alignement == 24)
        {
            textAlign = 20;
            textX = 41;
        }

        if (alignement == 30)
        {
            textAlign = 30;
            textX = 40;
        }

        if (q < j + 1 && q > -1)
        {
            sb.setLength(0);
            // Each line is the text between consecutive lineEnds; a leading '#' is removed and
            // switches that line to style 3.
            sb.insert(0, text.substring(lineEnds[q] + 1, lineEnds[q + 1]));

            if (sb.length() > 0)
            {
                if (sb.charAt(0) == '#')
                {
                    sb.deleteCharAt(0);
                    textStyle = 0x03;
                }
                else
                {
                    textStyle = 0x00;
                }

            }
            // textAlign goes in as drawText's align code and textStyle as its style.
            drawText(sb.toString(), textX, lineY + (q - textScroll) * lineSpacing + 4, g, textAlign, textStyle);

        }
    }

    if (textScroll + nbLignes >= j)
    {
        textOverflow = false;
    }
    else
    {
        textOverflow = true;
    }

    // Arrows appear only when there are more lines than the nbLignes + 1 that fit. Each is four
    // lines of 8, 6, 4 and 2 pixels: the down arrow at y 153 to 156, the up arrow at y 147 to 150.
    // States 103 and 108 draw neither.
    if (j > nbLignes)
    {
        // Resets the clip left by the last drawText glyph so the arrows are not cut off.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xff0000);

        // Down arrow
        if (textScroll < j - nbLignes)
        {
            if (GodzillaApp.state != 103 && GodzillaApp.state != 108)
            {
                int arrowX = 59;
                int arrowY = 152;
                g.drawLine(arrowX + 1, arrowY + 1, arrowX + 1 + 7, arrowY + 1);
                g.drawLine(arrowX + 2, arrowY + 2, arrowX + 2 + 5, arrowY + 2);
                g.drawLine(arrowX + 3, arrowY + 3, arrowX + 3 + 3, arrowY + 3);
                g.drawLine(arrowX + 4, arrowY + 4, arrowX + 4 + 1, arrowY + 4);
            }
        }

        // Up arrow
        if (textScroll > 0)
        {
            if (GodzillaApp.state != 103 && GodzillaApp.state != 108)
            {
                int arrowX = 59;
                int arrowY = 147;
                g.drawLine(arrowX + 1, arrowY + 3, arrowX + 1 + 7, arrowY + 3);
                g.drawLine(arrowX + 2, arrowY + 2, arrowX + 2 + 5, arrowY + 2);
                g.drawLine(arrowX + 3, arrowY + 1, arrowX + 3 + 3, arrowY + 1);
                g.drawLine(arrowX + 4, arrowY, arrowX + 4 + 1, arrowY);
            }
        }
    }

}


public void drawText(String text, int x, int y, Graphics g, int align, int style)
{
    try
    {
        byte maxWidth;
        byte charHeight;
        Image fontImage;
        // Style 2 becomes 0 and 3 becomes 1. Style 0 takes glyphs from the band starting 80 pixels
        // down the font image, style 1 from the top band.
        style = (style == 2) ? 0 : (style == 3) ? 1 : style;
        int height = (style == 0) ? (20 * 4) : (style == 2) ? 18 : 0;

        if (style == 4)
        {
            fontCellW = 5;
            fontCellH = 6;
            fontImage = timerFontImage;
        }
        else
        {
            fontCellW = 10;
            fontCellH = 10;
            fontImage = GameCanvas.fontImage;
        }

        int n = text.length();
        // Most align codes set a fixed x: 24 gives 170 - 4n, 20 gives 2, 30 gives 40, 21 gives 10,
        // 22 gives 90, 25 gives 114, 28 gives 6, and 31 gives 120 minus the width. Code 17 centres
        // on the given x, and any other code keeps x as passed.
        if (align == 24)
        {
            x = 170 - 4 * n;
        }
        else if (align == 20)
        {
            x = 2;
        }
        else if (align == 30)
        {
            x = 40;
        }
        else if (align == 21)
        {
            x = 10;
        }
        else if (align == 22)
        {
            x = 90;
        }
        else if (align == 25)
        {
            x = (screenWidth >> 1) + 50;
        }
        else if (align == 31)
        {
            x = 120 - measureText(text, 0);
        }
        else if (align == 28)
        {
            x = 6;
        }
        else if (align == 17)
        {
            int textWidth = measureText(text, style);

            if (textWidth % 2 == 0)
            {
                x -= (textWidth >> 1);
            }
            else
            {
                x -= (textWidth >> 1);
                // For odd widths the shift is corrected by half the average glyph width, e.g.
                // width 41 over 5 characters: x moves -20, then +(41 / 5 >> 1) = +4, so -16 in
                // all.
                x += (textWidth / n) >> 1;
            }
        }

        char[] chars = text.toCharArray();

        char ch;
        for (char i = 0; i < n; i++ )
        {
            maxWidth = fontCellW;
            charHeight = fontCellH;

            ch = chars[i];
            // Control characters below 32 are neither drawn nor advance x; a space advances 6
            // pixels.
            if (ch > 32)
            {
                if (style == 4)
                {
                    if (ch == ':')
                    {
                        ch = '$';
                    }
                    // The on-screen test uses the string's start x, so a timer string is either
                    // drawn whole or skipped whole.
                    if (x >= 0 && x < screenWidth && y > 0 && y < screenHeight)
                    {
                        g.setClip(x + i * maxWidth, y, maxWidth, charHeight);
                    }
                    else
                    {
                        continue;
                    }

                    // The timer strip holds 11 cells in one row: '0' (48) maps to cell (48 - 26) %
                    // 11 = 0, '9' to 9, and '$', which the colon is swapped for, to 10. Glyphs sit
                    // at x + 5i, and x itself does not advance.
                    g.drawImage(fontImage, x + i * maxWidth - ((ch - 26) % 11) * maxWidth, y,
                            Graphics.LEFT | Graphics.TOP);
                }
                else
                {

                    switch (ch)
                    {
                        // '$' is drawn with glyph cell 0 and advances by charWidths[0].
                        case 36:
                            ch = 32;
                            break;
                    }

                    // Vertical shift of accented glyphs
                    int correction = 0;
                    // Glyphs are drawn, and x advanced, only while the pen is inside the screen
                    // and the style is 0 or 1.
                    if (x >= 0 && x < screenWidth && y > 0 && y < screenHeight && (style == 0 || style == 1))
                    {

                        // A backslash introduces an accent code followed by its letter
                        if (ch == 92)
                        {
                            i++;
                            ch = chars[i];

                            // After a backslash the code character sets a vertical shift: above
                            // 'l' it is moved 26 cells on and drawn plainly; 'k' and 'l' shift by
                            // 2, 'j' by 5, and lower codes by -9.
                            if (ch > 108)
                            {
                                ch = (char) (ch + 26);
                                correction = 0;
                            }
                            else if (ch > 106)
                            {
                                correction = 2;
                            }
                            else if (ch > 105)
                            {
                                correction = 5;
                            }
                            else
                            {
                                correction = -9;
                            }

                            // For codes up to 'j' the mark is drawn 26 cells past its plain cell
                            // over the following letter's position without advancing x, so the
                            // next letter lands beneath it. The constant is a bitmask over a to z,
                            // and a set bit for that letter adds 2 to the shift.
                            if (ch < 107)
                            {
                                i++;
                                char accent = chars[i];
                                if ((accent >= 'a') && (accent <= 'z'))
                                {
                                    if ((((1 << (accent - 'a')) & 0x3f7f055) != 0))
                                        correction += 2;
                                }
                                i--;
                                ch = chars[i];
                                g.setClip(x, y + correction, maxWidth, charHeight);
                                g.drawImage(fontImage,
                                        x - ((((ch - 32) + 26) % (26 / 2)) * maxWidth), y - height +
                                                correction
                                                - (((ch - 32) + 26) / (26 / 2)) * charHeight, Graphics.LEFT
                                                | Graphics.TOP);
                                continue;

                            }

                        }

                        g.setClip(x, y + correction, maxWidth, charHeight);
                        // Grid of 13 cells per row: 'A' (65 - 32 = 33) is column 7, row 2, so its
                        // source cell starts at (70, 20) within the band.
                        g.drawImage(
                                fontImage,
                                x - (((((ch - 32) % (26 / 2))) * maxWidth)),
                                y - height + correction - (((ch - 32) / (26 / 2))) * charHeight,
                                Graphics.LEFT | Graphics.TOP);
                        x += charWidths[ch - 32];
                    }
                }
            }
            else if (ch == 32)
            {
                x += 6;
            }
        }

    }
    catch (Exception e)
    {
        System.out.println("Error in drawing string " + e);
    }
}

private static int lookupWidth(int index, int[] widthTable)
{
    // No bounds check: an index outside the table throws ArrayIndexOutOfBoundsException, which
    // each caller catches and logs.
    return widthTable[index];
}

/**
 * Measures the pixel width of the supplied text string when rendered with
 * the given style. Style 4 (timer font) uses 5 pixels per character;
 * styles 2 and 3 use the capital-letter widths, others the main font widths.
 *
 * Special characters (@, <, >) are mapped to other glyphs before the width
 * lookup; backslash accent sequences are skipped.
 */
private static int measureText(String text, int style)
{
    // Timer text is fixed width: 5 pixels per character.
    if (style == 4)
    {
        return text.length() * 5;
    }
    int total = 0;
    int charIndex = 0;
    char[] chars = text.toCharArray();
    for (char c = 0; charIndex < chars.length; charIndex++ )
    {
        c = chars[charIndex];

        // Skips the backslash, the code character and one more character when the code is above
        // 106, or two more otherwise; none of them adds width.
        if (c == 92)
        {
            charIndex++;

            if (chars[charIndex] > 106)
            {
                charIndex++;
            }
            else
            {
                charIndex += 2;
            }
        }
        else if (c >= ' ')
        {
            if (c == '@')
            {
                c = '#';
            }
            if (c == '<')
            {
                c = '[';
            }
            if (c == '>')
            {
                c = '\\';
            }

            // For styles 2 and 3 a space is measured as 'A', the first entry of capitalWidths.
            if (c == ' ')
            {
                if (style == 3 || style == 2)
                    c = 65;
                else
                    c = ' ';
            }

            try
            {
                if ((style != 3) && (style != 2))
                {
                    total += lookupWidth(c - 32, charWidths);
                }
                else
                {
                    total += lookupWidth(c - 65, capitalWidths);
                }
            }
            catch (Exception e)
            {
                // A character outside the table adds no width; the sum continues with the next
                // character.
                logError("--" + c + "--Here Exception******************** " + e);
            }
        }
    }

    return total;
}

public static void logError(String text)
{
    System.out.println(text);
}

/**
 * In play, hiding the canvas pauses into menu 101 with continue enabled. On text screens, UP and
 * DOWN are cleared, since a release missed while hidden would leave them set.
 */
protected void hideNotify()
{
    // The splash and tank-loading screens ask for a repaint when the canvas is hidden.
    if (GodzillaApp.state == -3 || GodzillaApp.state == 104)
    {
        game.needsRepaint = true;
    }

    game.idleTicks = 0;
    if (GodzillaApp.state == 100)
    {
        GodzillaApp.pauseRequested = true;
        GodzillaApp.soundPlayer.stopSound();
        // The level is kept in savedLevel before play is left for the pause menu.
        game.savedLevel = GodzillaApp.currentLevel;
        GodzillaApp.state = 101;
        setMessages(1);
        game.canContinue = true;

    }
    else if (GodzillaApp.state == 1 || GodzillaApp.state == 4 || GodzillaApp.state == 5 || GodzillaApp.state == 19)
    {
        // UP and DOWN are Canvas game-action constants used directly as keyStates indices.
        keyStates[DOWN] = keyStates[UP] = false;
    }
}

protected void showNotify()
{

}

/**
 * Sets the soft-key labels for the given id: subtitle is the left label,
 * title the right one.
 */
void setMessages(int id)
{
    // Both labels are cleared first once any id has been set, so an unknown id leaves them empty;
    // before the first call an unknown id keeps the old values.
    if (currentMessage > -1)
    {
        clearMessages();
    }

    if (id == 0x00)
    {
        subtitle = strings[74];
        title = "";
    }
    else if (id == 0x01)
    {
        title = "";
        subtitle = strings[73];
    }
    else if (id == 0x02)
    {
        title = strings[72];
        subtitle = strings[73];
    }
    else if (id == 0x03)
    {
        subtitle = strings[10];
        title = strings[11];
    }
    else if (id == 0x04)
    {
        subtitle = strings[77];
        title = "";
    }
    else if (id == 0x05)
    {
        title = "";
        subtitle = strings[78];
    }
    else if (id == 0x06)
    {
        title = strings[72];
        subtitle = "";
    }
    else if (id == 0x07)
    {
        title = strings[75];
        subtitle = "";
    }
    else if (id == 0x08)
    {
        title = strings[75];
        subtitle = strings[76];
    }
    else if (id == 0x09)
    {
        title = strings[79];
        subtitle = "";
    }

    // The byte cast wraps ids above 127 (200 becomes -56), and the next call then skips clearing.
    currentMessage = (byte) id;
}

void clearMessages()
{
    subtitle = "";
    title = "";
}

private void setKeyState(int keyCode, boolean pressed)
{
    try
    {

        // getGameAction runs before the soft-key check; if it throws for a code, the exception is
        // logged and no slot is set, soft keys included.
        int gameAction = getGameAction(keyCode);

        // Soft keys return early, so they never also set a game-action slot.
        switch (keyCode)
        {
            case rightSoftKeyCode:
                keyStates[rightSoftKey] = pressed;
                return;
            case leftSoftKeyCode:
                keyStates[leftSoftKey] = pressed;
                return;
        }

        // Game actions at or above keyCount are dropped; action 0 (no action) lands in slot 0.
        if (gameAction < keyCount)
        {
            keyStates[gameAction] = pressed;
        }
    }
    catch (Exception e)
    {
        logError("Exception in setPressed==>" + e.toString());
    }
}

protected void keyPressed(int keycode)
{
    // Outside play, digit keys '0' to '9' (codes 48 to 57) are ignored, and code -10 is ignored in
    // every state; neither updates lastKey.
    if (((GodzillaApp.state != 100) && ((keycode > '/') && (keycode < ':'))) || keycode == -10)
    {
        return;
    }

    lastKey = keycode;
    setKeyState(keycode, true);
}


protected void keyReleased(int keycode)
{
    // Any release clears lastKey and keyHeld, even while another key is held. The key's slot is
    // cleared first, so the loop cannot act on the released key again in between.
    lastKey = 0;
    setKeyState(keycode, false);
    game.keyHeld = false;
}

protected void keyRepeated(int keycode)
{
    // Soft keys are never repeated; each forwarded repeat goes through keyPressed again and so
    // updates lastKey.
    if (GodzillaApp.state == 100 && (keycode != leftSoftKeyCode && keycode != rightSoftKeyCode))
    {
        // Repeats are forwarded only while FIRE is held.
        if (keyStates[FIRE])
        {
            keyPressed(keycode);
        }
    }

}

public void clearKeys()
{
    lastKey = 0;
    // Clears all keyCount + 1 slots, including the extra one setKeyState never sets.
    for (int i = 0; i < keyCount + 1; i++ )
    {
        keyStates[i] = false;
    }
}

}
