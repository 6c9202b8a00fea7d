import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in this JVM through MicroEmulator's headless host, as the start command
 * does in its window, and drives it by the keys of its canvas.
 */
class GameDriver
{
    static final int LEFT_SOFT = -7;
    static final int RIGHT_SOFT = -6;

    static GodzillaApp app;
    // The states passed through on the way to the sound question
    static String startStates = "";

    /** Starts the game and waits for the sound question (-7). */
    static GodzillaApp start() throws InterruptedException
    {
        if (app == null)
        {
            Headless.main(new String[] {"--appclassloader", "system", "GodzillaApp"});
            long end = System.currentTimeMillis() + 20000;
            int last = 0;
            while (last != -7 && System.currentTimeMillis() < end)
            {
                if (GodzillaApp.state != last)
                {
                    last = GodzillaApp.state;
                    startStates += " " + last;
                }
                Thread.sleep(5);
            }
            app = GodzillaApp.soundPlayer.app;
        }
        return app;
    }

    /** Waits until the game reaches the state, at most the given time. */
    static void waitFor(int state, long millis) throws InterruptedException
    {
        long end = System.currentTimeMillis() + millis;
        while (GodzillaApp.state != state && System.currentTimeMillis() < end)
        {
            Thread.sleep(20);
        }
        assertEquals(state, GodzillaApp.state);
    }

    /** Presses and releases a key, holding it for a few loop ticks. */
    static void press(int keyCode) throws InterruptedException
    {
        app.canvas.keyPressed(keyCode);
        Thread.sleep(250);
        app.canvas.keyReleased(keyCode);
        Thread.sleep(100);
    }

    static void pressAction(int gameAction) throws InterruptedException
    {
        press(app.canvas.getKeyCode(gameAction));
    }

    static void fire() throws InterruptedException
    {
        pressAction(Canvas.FIRE);
    }

    /** Paints the current screen into an image and returns the pixels of the given rows. */
    static int[] screenRows(int y, int height)
    {
        Image image = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        app.canvas.paint(image.getGraphics());
        int[] pixels = new int[GameCanvas.screenWidth * height];
        image.getRGB(pixels, 0, GameCanvas.screenWidth, 0, y, GameCanvas.screenWidth, height);
        return pixels;
    }
}
