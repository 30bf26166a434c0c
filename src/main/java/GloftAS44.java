/*
 * MIDlet entry point. The first startApp builds the single shared GameData and stores the version
 * property. Later startApp calls and pauseApp forward show and hide notifications to it, and
 * destroyApp only signals the platform.
 */
import javax.microedition.midlet.MIDlet;

public class GloftAS44 extends MIDlet
{
	/**
	 * Incremented each time the MIDlet is constructed; nothing reads it.
	 */
	private static long instanceCount = 2306987691549659413L;

    private static GameData gameCore;
	public static String appVersion;

    public GloftAS44()
    {
        instanceCount++;
    }

    public void pauseApp()
    {
        // Relies on startApp having created gameCore before the first pause.
        gameCore.hideNotify();
    }

    public void startApp()
    {
        if(gameCore == null)
        {
            gameCore = new GameData(this);

            appVersion = getAppProperty("MIDlet-Version");
        } else
        {
            gameCore.showNotify();
        }
    }

    public void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }

}
