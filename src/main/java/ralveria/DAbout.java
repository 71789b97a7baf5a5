/*
 * Full-screen canvas that shows one of two about images on a white background. UP and DOWN switch
 * between them and repaint, and FIRE returns to the canvas passed to the constructor.
 */
package ralveria;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DAbout
    extends Canvas
{
  /**
   * Selects the image suffix; only the values 1 and 2 occur, so about-1.png or about-2.png is
   * drawn.
   */
  private int idx = 1;
  private int screen_with, screen_height;
  Displayable parent;
  //constructor
  public DAbout(Displayable p)
  {
    parent = p;
    setFullScreenMode (true);

  }
  protected void keyPressed(int keyCode)
   {

       int Action = getGameAction (keyCode);

     switch (Action)
     {
       case Canvas.DOWN:
        if (idx==1)  idx=2;
        else idx=1;
        break;
       case Canvas.FIRE:
        Display.getDisplay (Ralveria.instance).setCurrent (parent);
        break;
       case Canvas.UP:
        if (idx==1)  idx=2;
        else idx=1;
        break;
     }

     repaint ();
   }

  protected void paint(Graphics g)
  {
    screen_with=getWidth ();
    screen_height=getHeight ();
    g.setColor (255, 255, 255);

    g.fillRect (0, 0, screen_with, screen_height);

    try
    {
        // The image is loaded again on every paint and centred horizontally 10 pixels below the
        // top; if loading fails only a message is printed and the screen stays white.
        Image img = Image.createImage("/ralveria/Graphics/about-"+String.valueOf (idx)+".png");
        g.drawImage (img, (screen_with-img.getWidth ())/ 2, 10, Graphics.TOP | Graphics.LEFT);
    }
    catch (Exception e)
    {
        System.out.print ("cannot load about "+String.valueOf (idx));
    }

  }

}
