/*
 * Exercises SoundPlayer on real MicroEmulator players while the game started by GameDriver keeps
 * running. One static SoundPlayer is shared, and the NAME_ASCENDING order matters: each test
 * begins with the player the previous one left, so the prefetched track from b is reused by c and
 * d. Game flags are set and read directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * SoundPlayer on MicroEmulator's MIDI player, beside the running game (which waits at the sound
 * question with sound on); the last test answers it No.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundTest extends GameDriver
{
    static SoundPlayer sound;

    @BeforeClass
    public static void startGame() throws Exception
    {
        start();
        sound = new SoundPlayer(app);
    }

    @Test
    public void a_trackOneLoopsTrackZeroPlaysOnceAndStopClosesAndDropsThePlayer() throws Exception
    {
        sound.playSound(1);
        // Track 1 lasts 2 s, track 0 4 s
        Thread.sleep(3000);
        // The 3000 ms wait outlasts track 1, so a STARTED state here shows it looped rather than
        // ended.
        Player looping = sound.player;
        assertEquals(Player.STARTED, looping.getState());
        sound.stopSound();
        assertNull(sound.player);
        assertEquals(Player.CLOSED, looping.getState());
        sound.playSound(0);
        assertEquals(0, SoundPlayer.currentTrack);
        assertEquals(Player.STARTED, sound.player.getState());
        // The 6000 ms wait outlasts track 0, which must close itself after one play while the
        // field still points at it.
        Thread.sleep(6000);
        assertEquals(Player.CLOSED, sound.player.getState());
        // Cleared so the next test's playSound starts with no player.
        sound.player = null;
    }

    @Test
    public void b_playerEventsMarkStopsAndReloadARealizedPlayerOutsideThePause() throws Exception
    {
        sound.playSound(1);
        app.soundStopped = false;
        sound.playerUpdate(sound.player, PlayerListener.STOPPED, null);
        assertTrue(app.soundStopped);
        app.soundStopped = false;
        Player realized = sound.player;
        // deallocate drops the prefetched player back to REALIZED, the state the device-available
        // handler reloads.
        realized.deallocate();
        // At state 101 the event must leave the realized player alone. State -7, the last one the
        // start sequence reaches, is put back before the second event, which must replace it and
        // mark a stop.
        GodzillaApp.state = 101;
        sound.playerUpdate(realized, PlayerListener.DEVICE_AVAILABLE, null);
        GodzillaApp.state = -7;
        assertSame(realized, sound.player);
        assertFalse(app.soundStopped);
        sound.playerUpdate(realized, PlayerListener.DEVICE_AVAILABLE, null);
        assertNotSame(realized, sound.player);
        assertEquals(Player.PREFETCHED, sound.player.getState());
        assertTrue(app.soundStopped);
    }

    @Test
    public void c_anUnavailableDeviceHoldsPlayingAndLoadingUntilItIsBack() throws Exception
    {
        Player prefetched = sound.player;
        // While the device is marked unavailable, playSound and loadSound must change nothing, so
        // the same player stays prefetched.
        sound.playerUpdate(prefetched, PlayerListener.DEVICE_UNAVAILABLE, null);
        assertTrue(GodzillaApp.deviceUnavailable);
        sound.playSound(1);
        sound.loadSound(1);
        assertSame(prefetched, sound.player);
        assertEquals(Player.PREFETCHED, prefetched.getState());
        sound.playerUpdate(prefetched, PlayerListener.DEVICE_AVAILABLE, null);
        assertFalse(GodzillaApp.deviceUnavailable);
        sound.playSound(1);
        // Once the device is back, playSound starts the held player instead of building another.
        assertEquals(Player.STARTED, prefetched.getState());
    }

    @Test
    public void d_loadSoundSwapsALoadedPlayerForANewTrackReadyToStart() throws Exception
    {
        Player loaded = sound.player;
        sound.loadSound(1);
        assertNotSame(loaded, sound.player);
        assertEquals(Player.CLOSED, loaded.getState());
        assertEquals(Player.PREFETCHED, sound.player.getState());
        sound.stopSound();
    }

    @Test
    public void e_withSoundTurnedOffNothingPlays() throws Exception
    {
        // Answers the sound question No and waits for state -5, after which playSound must create
        // no player.
        press(RIGHT_SOFT);
        waitFor(-5, 1000);
        sound.playSound(1);
        assertNull(sound.player);
    }
}
