import static org.junit.Assert.assertEquals;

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
    }
}
