/*
 * Runs the game's start sequence through GameDriver and checks, without any input, the recorded
 * state order, the sound question's labels, and that the splash's track 0 is stopped shortly
 * after.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StartTest
{
    @Test
    public void theNoticeLogoAndSplashLeadToTheSoundQuestionByThemselves() throws Exception
    {
        GameDriver.start();
        assertEquals(" -8 -6 -3 -7", GameDriver.startStates);
        assertEquals("YES", GameDriver.app.canvas.subtitle);
        assertEquals("NO", GameDriver.app.canvas.title);
        // The splash played track 0; the sound question stops it when it paints
        assertEquals(0, SoundPlayer.currentTrack);
        Thread.sleep(300);
        assertNull(GodzillaApp.soundPlayer.player);
    }
}
