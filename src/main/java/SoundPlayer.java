/*
 * Plays background MIDI tracks from the resources "/bg<id>.mid" through one shared Player, and
 * reacts to that player's events. playSound creates a player when none is held, then realizes,
 * prefetches and starts it; stopSound closes and drops it so the next play builds a new one.
 * loadSound and reloadDefaultSound swap in a prefetched player for bg<id> or bg0 without starting
 * it. Static flags in GodzillaApp gate every call, and playerUpdate sets them.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class SoundPlayer
  implements PlayerListener
{

  public Player       player;
  GodzillaApp        app;
  /**
   * Static, so it is shared by all instances; it stays -1 until a track starts and is not reset by
   * stopSound.
   */
  public static int   currentTrack=-1;
  
  SoundPlayer(GodzillaApp _app)
  { app = _app;  }
  
  public void log(String msg)
  {
    System.out.println(msg);
  }

  public void playSound(int id)
  {
    // sound setting 31 plays no music
    if(GodzillaApp.soundSetting==31 || GodzillaApp.deviceUnavailable)
      return;    
    try
    {
      // A held player is reused even when id differs, so a new track only plays after stopSound or
      // loadSound has replaced it.
      if(player == null)
      {
          player =  Manager.createPlayer(getClass().
                      getResourceAsStream("/bg"+id+".mid"),
                                              "audio/midi");
          player.addPlayerListener(this);
      }

      player.realize();
      player.prefetch();
      Thread.sleep(20L);
      // A loop count of -1 repeats forever, so any id above 0 loops and track 0 plays once.
      if(id>0 && !GodzillaApp.deviceUnavailable)
          player.setLoopCount(-1);
      player.start();
      currentTrack = id;
    }
    catch(Exception e)
    {
      log("Exception in playsound sound is ==>"+id+"==> "+e);
    }
  }

  public void stopSound()
  {
    try
    {
      if(GodzillaApp.soundSetting==31 ||
              player == null )

        return;
      player.stop();
      player.deallocate();
      player.close();
      player = null;
    }
    catch(Exception e)
    {
      // On failure the player is still closed and dropped, so the next play starts clean.
      player.close();
      player = null;
      log("Exception in stop sound==>" +e.toString());
    }
  }

  public void reloadDefaultSound()
  {
      try
      {
          player.deallocate();
          player.close();
          player = null;
          if(player == null)
          {
              player =  Manager.createPlayer(getClass().
                            getResourceAsStream("/bg0.mid"),
                                              "audio/midi");
              player.addPlayerListener(this);
          }
          player.realize();
          player.prefetch();
      }
      catch(Exception e)
      {
          log("Exception in force method");
      }
  }

  public void loadSound(int id)
  {
    try
    {
      // A player that is only REALIZED is kept as is, so no new track is loaded.
      if(GodzillaApp.soundSetting==31 ||GodzillaApp.deviceUnavailable
              || player.getState() == Player.REALIZED)
        return;
      
      player.deallocate();
      player.close();
      player = null;
      if(player == null)
      {
          player =  Manager.createPlayer(getClass().
                              getResourceAsStream("/bg"+id+".mid"),
                                                "audio/midi");
          player.addPlayerListener(this);
      }
      player.realize();
      player.prefetch();
    }
    catch(Exception e)
    {
      log("Exception in loadSoundHere"+e.toString());
    }
  }

  public void playerUpdate(Player player, String event, Object eventData)
  {
    try
    {
      if(event==PlayerListener.STOPPED)
        app.soundStopped = true;

      // Setting this flag makes playSound and loadSound return at once until DEVICE_AVAILABLE
      // clears it.
      if(event==PlayerListener.DEVICE_UNAVAILABLE) GodzillaApp.deviceUnavailable = true;

      if(event==PlayerListener.DEVICE_AVAILABLE)
      {
          GodzillaApp.deviceUnavailable = false;
          // When the device returns while the player is back in REALIZED and state is not 101, it
          // is swapped for a prefetched bg0.
          if(player.getState() == Player.REALIZED &&
                  GodzillaApp.state!=101  )
          {
              reloadDefaultSound();
              app.soundStopped = true;
          }
      }
    }
    catch(Exception e)
    {
      log("Exception in player update==>"+e.toString());
    }
  }
}
