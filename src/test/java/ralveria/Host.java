package ralveria;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Runs the real MIDlet in MicroEmulator's headless mode, a new one for each test, and feeds it
 * keys through the host's event queue, as a phone does.
 */
class Host
{
  static DMIndex start_screen;

  static boolean running()
  {
    // The bridge keeps no context for a MIDlet that has quit, so this turns false after quitApp.
    return Ralveria.instance!=null && MIDletBridge.getMIDletContext(Ralveria.instance)!=null;
  }

  static void start() throws Exception
  {
    if(running())
      Ralveria.quitApp();
    // Cleared so that shown() waits for the new MIDlet and not the old one.
    Ralveria.instance=null;
    Thread t=new Thread(new Runnable()
    {
      public void run()
      {
        Headless.main(new String[] {"--usesystemclassloader", "ralveria.Ralveria"});
      }
    });
    // A daemon thread, so the headless host never keeps the test JVM alive.
    t.setDaemon(true);
    t.start();
    // Display.getDisplay is left to startApp: a call from here while the MIDlet starts can make
    // the host build a second display, which startApp's screen never reaches
    for(int i=0;i<600 && !shown();i++)
      Thread.sleep(50);
    // The wait is at most 600 × 50 ms, 30 s. The flush lets the first paint finish before any
    // frame is taken.
    flush();
    start_screen=(DMIndex)current();
  }

  static boolean shown()
  {
    MIDletContext context=Ralveria.instance==null ? null : MIDletBridge.getMIDletContext(Ralveria.instance);
    MIDletAccess access=context==null ? null : context.getMIDletAccess();
    return access!=null && access.getDisplayAccess()!=null && access.getDisplayAccess().getCurrent()!=null;
  }

  static Displayable current()
  {
    return Display.getDisplay(Ralveria.instance).getCurrent();
  }

  // waits until the host has handled the events queued so far and the paints they asked for
  static void flush() throws Exception
  {
    // A callSerially runnable runs after the events queued before it, but paints those events ask
    // for can queue behind it, so four rounds are made.
    for(int i=0;i<4 && running();i++)
    {
      final CountDownLatch done=new CountDownLatch(1);
      Display.getDisplay(Ralveria.instance).callSerially(new Runnable()
      {
        public void run()
        {
          done.countDown();
        }
      });
      // Each round waits at most 500 × 10 ms, 5 s, and stops early once the MIDlet has quit, as it
      // does after Exit.
      for(int t=0;t<500 && running() && !done.await(10,TimeUnit.MILLISECONDS);t++);
    }
  }

  static void key(int keyCode) throws Exception
  {
    // A raw key code, for keys such as the soft key that have no game action.
    MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
    flush();
  }

  static void press(int action) throws Exception
  {
    // Uses the current screen's own mapping from game action to key code; only a Canvas has one.
    key(((Canvas)current()).getKeyCode(action));
  }

  static void press(int action,int times) throws Exception
  {
    for(int i=0;i<times;i++)
      press(action);
  }

  // the screen as the host last painted it
  static int[] frame()
  {
    Image img=(Image)DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
    int[] rgb=new int[img.getWidth()*img.getHeight()];
    img.getRGB(rgb,0,img.getWidth(),0,0,img.getWidth(),img.getHeight());
    return rgb;
  }

  // pixels drawn in the font sheet's dark colour between two lines of the screen
  static int dark(int[] frame,int top,int bottom)
  {
    int n=0;
    for(int i=top*176;i<bottom*176;i++)
      if((frame[i]>>16&255)<60 && (frame[i]>>8&255)<60 && (frame[i]&255)<60)
        n++;
    return n;
  }

  // shows the nine again, picks the n-th from the left and opens its index
  static DIndex choose(int n) throws Exception
  {
    Display.getDisplay(Ralveria.instance).setCurrent(start_screen);
    flush();
    // Nine LEFTs: the first may only take the splash away, and the other eight reach the first of
    // the nine from any position. Then n-1 RIGHTs.
    press(Canvas.LEFT,9);
    press(Canvas.RIGHT,n-1);
    press(Canvas.FIRE);
    return (DIndex)current();
  }
}
