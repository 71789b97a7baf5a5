package ralveria;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it opens the start screen, and its static instance lets the
 * screens reach the display and quit.
 */
public class Ralveria extends MIDlet
{
  public static Ralveria instance;

  public Ralveria()
  {
    // quitApp and the test host reach the MIDlet through this, set when the phone constructs it.
    instance=this;
  }

  public void startApp()
  {
    // On a resume after pauseApp the screen that was shown stays.
    if(Display.getDisplay(this).getCurrent()==null)
      Display.getDisplay(this).setCurrent(new DMIndex());
  }

  public void pauseApp()
  {
  }

  public void destroyApp(boolean unconditional)
  {
  }

  public static void quitApp()
  {
    // notifyDestroyed does not call destroyApp, so destroyApp is called first.
    instance.destroyApp(true);
    instance.notifyDestroyed();
  }
}
