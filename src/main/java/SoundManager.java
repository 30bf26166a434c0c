/*
 * Plays the game's sounds on a worker thread. requestPlay and requestStop record a pending value
 * under the object's lock and wake run, which serves them in turn. loadSounds reads a sound file
 * into effect byte arrays and up to three realized, prefetched music players, then calls
 * GameData.finishLoading. playSound stops whatever is current before starting the new sound, and
 * stopCurrent tears it down. GameData.playingSound is the shared mark of what is playing, and
 * playerUpdate clears it through stopCurrent when media ends or fails.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager extends Thread
    implements PlayerListener
{

    /**
     * Listener callback for the player that playSound started. On an end-of-media or error event
     * it stops and clears the current sound, unless that sound is id 7, 14, 8 or 10, which keep
     * their playing mark after the event. Any exception is swallowed.
     */
    public final void playerUpdate(Player player, String event, Object data)
    {
        try
        {
            if((event == END_OF_MEDIA || event.equals(ERROR))
                && GameData.playingSound != 7 && GameData.playingSound != 14
                && GameData.playingSound != 8 && GameData.playingSound != 10)
            {
                stopCurrent();
            }
            return;
        }
        catch(Exception e)
        {
            return;
        }
    }

    /**
     * The lock can be held for the whole loop because wait() releases it, which lets requestPlay
     * and requestStop set their fields and notify. Clearing running ends the loop only after the
     * next wake-up.
     */
    public final synchronized void run()
    {
        // Worker loop: handles the pending requests, then waits for the next notify()
        while(running)
        {
            // Every pending request is served per wake-up, load before stop before play.
            if(pendingLoad != -1)
            {
                loadSounds(pendingLoad);
                // The request setters block on the lock while this work runs, so no new request
                // can arrive between the call and this reset.
                pendingLoad = -1;
            }
            if(pendingStop != -1)
            {
                stopCurrent();
                pendingStop = -1;
            }
            if(pendingPlay != -1)
            {
                playSound(pendingPlay);
                pendingPlay = -1;
            }
            try
            {
                wait();
            }
            catch(Exception e) { }
        }
    }

    /**
     * Only the latest id is kept: two calls before the worker wakes leave just the second id
     * pending.
     */
    final synchronized void requestPlay(int id)
    {
        pendingPlay = id;
        notify();
    }

    final synchronized void requestStop()
    {
        // Any value other than -1 marks a stop as pending; the value itself is never read.
        pendingStop = 0;
        notify();
    }

    /**
     * start -2 reads the second file and walks extraSoundIds from index 0. Any other value reads
     * the first file and walks soundIds from index start. Each listed entry is read in list order:
     * effects are copied into soundData, and music is wrapped in a player that is realized and
     * prefetched.
     */
    public final void loadSounds(int start)
    {

        ByteArrayInputStream byteStream = null;
        DataInputStream dataStream = null;
        try
        {
            byte soundList[];
            String fileName;
            int index;
            int offsets[];
            int offsetCount;
            if(start == -2)
            {
                soundList = GameData.extraSoundIds;
                index = 0;
                fileName = "/sound1.bin";
                offsetCount = 2;
            } else
            {
                soundList = GameData.soundIds;
                index = start;
                fileName = "/sound.bin";
                offsetCount = 14;
            }
            int count = soundList.length;
            dataStream = GameData.openStream(fileName);
            // The file's first unsigned short is not used; reading it moves the stream to the
            // offset table.
            dataStream.readUnsignedShort();
            // Offset table of the sound entries; the second file's entries follow the first file's
            offsets = new int[17];
            offsets[0] = 0;
            // For the first file, n runs 1..14 and fills offsets[1..14]. For the second file, n
            // runs 1..2 and fills offsets[15..16].
            for(int n = 1; n < offsetCount + 1; n++)
                offsets[n + (start != -2 ? 0 : 14)] = dataStream.readUnsignedShort();

            // Allocated on the first load and kept across loads, so effects from both files share
            // one array indexed by sound id.
            if(soundData == null)
                soundData = new byte[16][];
            if(players == null)
            {
                players = new Player[3];
            } else
            if(start != -2)
            {
                // Reloading the first file replaces all three music players (the second file holds
                // no music). The current sound is stopped and the old players are closed first so
                // their resources are released.
                stopCurrent();
                for(int p = 0; p < 3; p++)
                    if(players[p] != null)
                    {
                        players[p].close();
                        players[p] = null;
                    }

            }
            // Offsets count from the end of the offset table, where position starts at 0. For
            // example, with position 120 and an entry starting at 200, 80 bytes are skipped. This
            // forward skipping needs the listed ids in increasing offset order.
            int position = 0;
            // Marks nothing as playing while players are being replaced; playSound turns away most
            // ids while this is not -1.
            GameData.playingSound = -1;
            for(; index < count; index++)
            {
                byte id = soundList[index];
                dataStream.skip(offsets[id] - position);
                int size;
                // An entry's size is the gap between its offset and the next one.
                byte data[] = new byte[size = offsets[id + 1] - offsets[id]];
                dataStream.readFully(data);
                position = offsets[id + 1];
                if(!isMusic(id))
                {
                    soundData[id] = new byte[size];
                    System.arraycopy(data, 0, soundData[id], 0, size);
                } else
                {
                    byteStream = new ByteArrayInputStream(data);
                    int slot = playerIndexFor(id);
                    // soundFormats selects the MIME type. A format outside 0..3 creates no player,
                    // and the slot keeps what it held.
                    switch(GameData.soundFormats[id])
                    {
                    case 0:
                        players[slot] = Manager.createPlayer(byteStream, "audio/x-wav");
                        break;

                    case 1:
                        players[slot] = Manager.createPlayer(byteStream, "audio/amr");
                        break;

                    case 2:
                        players[slot] = Manager.createPlayer(byteStream, "audio/midi");
                        break;

                    case 3:
                        players[slot] = Manager.createPlayer(byteStream, "audio/mmf");
                        break;
                    }
                    byteStream.close();
                    realizePlayer(players[slot]);
                    prefetchPlayer(players[slot]);
                }
            }

            GameData.closeStream(dataStream);
        }
        catch(Exception e)
        {
            try
            {
                if(byteStream != null)
                    GameData.closeStream(byteStream);
                if(dataStream != null)
                    GameData.closeStream(dataStream);
            }
            catch(Exception e2) { }
        }
        // Runs whether or not loading succeeded.
        GameData.finishLoading();
    }

    /**
     * Does nothing when the volume is 0 or while sound 8 plays. While any other sound plays, only
     * ids 8, 10, 9 and 2 may interrupt it. Otherwise the current sound is stopped: music restarts
     * its preloaded player, and an effect gets a fresh player built from its stored bytes.
     */
    public final void playSound(int id)
    {
      
        if(GameData.soundVolume == 0 || GameData.playingSound == 8)
            return;
        if(GameData.playingSound != -1 && id != 8 && id != 10 && id != 9 && id != 2)
            return;
        try
        {
            stopCurrent();
            boolean isEffect = !isMusic(id);

            if(isEffect)
            {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(soundData[id]);
                // Any state but CLOSED means the old effect player is still holding resources,
                // so it is closed before being replaced.
                if(sfxPlayer != null && sfxPlayer.getState() != Player.CLOSED)
                {
                    sfxPlayer.close();
                    sfxPlayer = null;
                }
                switch(GameData.soundFormats[id])
                {
                default:
                    break;

                case 0:
                    sfxPlayer = Manager.createPlayer(byteStream, "audio/x-wav");
                    break;

                case 1:
                    sfxPlayer = Manager.createPlayer(byteStream, "audio/amr");
                    break;

                case 2:
                    sfxPlayer = Manager.createPlayer(byteStream, "audio/midi");
                    break;

                case 3:
                    sfxPlayer = Manager.createPlayer(byteStream, "audio/mmf");
                    break;
                }
                byteStream.close();
            } else
            if(musicPlayerIndex != id)
                musicPlayerIndex = playerIndexFor(id);
            if(isMusic(id))
            {
                // A null slot, for example after a failed load, plays nothing.
                if(players[musicPlayerIndex] != null)
                {
                    // Lets playerUpdate see this player's end of media; stopCurrent removes the
                    // listener again.
                    players[musicPlayerIndex].addPlayerListener(this);


                    // stopCurrent deallocates a stopped music player back to REALIZED, so it is
                    // prefetched again before start.
                    prefetchPlayer(players[musicPlayerIndex]);
                    volumeControl = (VolumeControl)players[musicPlayerIndex].getControl("VolumeControl");
                    // The level scale is 0..100. For example, a soundVolume of 3 times 33 gives
                    // 99. The level is set again after start() in case starting resets it. A player
                    // without a VolumeControl (MMAPI returns null for it) plays at its own level.
                    if(volumeControl != null) volumeControl.setLevel(GameData.soundVolume * volumeScale);
                    players[musicPlayerIndex].start();
                    GameData.playingSound = id;

                    if(volumeControl != null) volumeControl.setLevel(GameData.soundVolume * volumeScale);
                    currentSound = id;
                }
                return;
            }
            if(sfxPlayer != null)
            {
                sfxPlayer.addPlayerListener(this);
                // A loop count of -1 repeats sound 7 until it is stopped, and sound 10 plays three
                // times. Both are among the ids that playerUpdate does not clear at end of media.
                if(id == 7)
                    sfxPlayer.setLoopCount(-1);
                else
                if(id == 10)
                    sfxPlayer.setLoopCount(3);
                realizePlayer(sfxPlayer);
                prefetchPlayer(sfxPlayer);
                volumeControl = (VolumeControl)sfxPlayer.getControl("VolumeControl");
                if(volumeControl != null) volumeControl.setLevel(GameData.soundVolume * volumeScale);

                sfxPlayer.start();
                GameData.playingSound = id;

                if(volumeControl != null) volumeControl.setLevel(GameData.soundVolume * volumeScale);
                currentSound = id;
            }
        }
        catch(Exception e)
        {
            // A failure while creating or starting tears down whatever was started.
            stopCurrent();
        }
    }

    /**
     * Stops the sound marked in GameData.playingSound. An effect's player is closed and dropped,
     * since playSound builds a new one each time. A music player is only stopped and deallocated,
     * so it stays realized for reuse. Removing the listener first keeps events from this teardown
     * from calling back through playerUpdate.
     */
    public final void stopCurrent()
    {
        int id;
        if((id = GameData.playingSound) < 0) {
            
            return;
        }
        
        if(!isMusic(id))
        {
            if(sfxPlayer == null) return;
        }
        else
        if(players[musicPlayerIndex] == null) return;
        try
        {
            boolean isEffect = !isMusic(id);
            if(isEffect)
            {
                sfxPlayer.removePlayerListener(this);
            } else
            {
                players[musicPlayerIndex].removePlayerListener(this);
            }
            isEffect = !isMusic(id);
            if(isEffect)
            {
                sfxPlayer.close();
                sfxPlayer = null;
            } else
            {
                // 400, 300 and 200 are Player.STARTED, PREFETCHED and REALIZED. Started music is
                // stopped and given 10 ms if it has not reached PREFETCHED, then deallocated down
                // to REALIZED with the same single wait.
                if(players[musicPlayerIndex].getState() == 400)
                {
                    players[musicPlayerIndex].stop();
                    if(players[musicPlayerIndex].getState() != 300)
                    {
                        try
                        {
                            Thread.sleep(10L);
                        }
                        catch(InterruptedException e) { }
                    }
                }
                if(players[musicPlayerIndex].getState() == 300)
                {
                    players[musicPlayerIndex].deallocate();
                    if(players[musicPlayerIndex].getState() != 200)
                    {
                        try
                        {
                            Thread.sleep(10L);
                        }
                        catch(InterruptedException e) { }
                    }
                }
            }
            currentSound = -1;
        }
        catch(Exception e) { }
        // Reached even when the teardown threw, so a failed stop still clears the playing mark.
        GameData.playingSound = -1;
    }

    /**
     * Realizes the player and, if it is not yet REALIZED, waits 10 ms once. Failures, including a
     * null player, are swallowed, so loading continues with the next entry.
     */
    private void realizePlayer(Player player)
    {
        try
        {
            player.realize();
            if(player.getState() != 200)
                try
                {
                    Thread.sleep(10L);
                }
                catch(InterruptedException e) { }
        }
        catch(Exception e) { }
    }

    /**
     * Same pattern as realizePlayer, for the PREFETCHED state.
     */
    private void prefetchPlayer(Player player)
    {
        try
        {
            player.prefetch();
            if(player.getState() != 300)
                try
                {
                    Thread.sleep(10L);
                }
                catch(InterruptedException e) { }
        }
        catch(Exception e) { }
    }

    /**
     * Checks only the effect player's state. The id must equal currentSound and the volume must be
     * nonzero.
     */
    public final synchronized boolean isPlaying(int id)
    {
        if(sfxPlayer == null)
            return false;
        if(GameData.soundVolume == 0)
            return false;
        if(id != currentSound)
            return false;
        if(id < 0)
            return false;
        return sfxPlayer.getState() == Player.STARTED;
    }

    /**
     * Paired with resumePlaying: records the current sound only if isPlaying reports it started.
     */
    public final synchronized void rememberPlaying()
    {
        if(isPlaying(currentSound))
            resumeSound = currentSound;
        else
            resumeSound = -1;
    }

    /**
     * Replays the remembered sound from the start through playSound on the caller's thread, not
     * through the worker, then forgets it.
     */
    public final void resumePlaying()
    {
        if(resumeSound > -1)
        {
            playSound(resumeSound);
            resumeSound = -1;
        }
    }

    /**
     * Ids 5, 3 and 4 map to player slots 0, 1 and 2; any other id falls back to slot 0.
     */
    private int playerIndexFor(int id)
    {
        switch(id)
        {
        default:
            break;

        case 5:
            return 0;

        case 3:
            return 1;

        case 4:
            return 2;
        }
        return 0;
    }

    /**
     * These three ids are music held in players. All other ids are effects stored as bytes in
     * soundData.
     */
    private boolean isMusic(int id)
    {
        return id == 5 || id == 3 || id == 4;
    }

    /**
     * -1 means no request of that kind is pending.
     */
    private static int pendingLoad = -1;
    private static int pendingPlay = -1;
    private static int pendingStop = -1;
    private VolumeControl volumeControl;
    public static int SFX_CLICK = 0;
    public static int SFX_HIT = 1;
    public static int SFX_JUMP = 2;
    public static int SFX_COIN = 3;

    private static byte soundData[][];
    /**
     * Level added per volume step, on the 0..100 scale of VolumeControl.
     */
    private static int volumeScale = 33;
    /**
     * Clearing this ends run, but only after its next wake-up.
     */
    public static boolean running = true;
    private static Player players[];
    /**
     * Slot of the music player last chosen in playSound; stopCurrent uses it to find the player to
     * stop.
     */
    private static int musicPlayerIndex;
    private static Player sfxPlayer;
    /**
     * Sound for resumePlaying to replay; -1 means nothing to resume.
     */
    private static int resumeSound = -1;
    /**
     * Id of the last sound started, or -1 after a completed stop; isPlaying compares against it.
     */
    private static int currentSound = -1;


}
