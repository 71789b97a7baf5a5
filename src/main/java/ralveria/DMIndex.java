/*
 * Shows a full-screen splash image until the first key press, then a picker that steps through
 * nine entries with left and right, drawing each entry's picture and name image inside a tiled
 * border. Pressing fire copies the chosen entry and a reset position into the shared DIndex form
 * and makes that form the current display. Screen size is read once and used by both drawing
 * methods.
 */
package ralveria;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DMIndex extends Canvas implements CommandListener{
  private boolean splash=true;
  private boolean init=false;
  private int ScreenHeight;
  private int ScreenWidth;
  /**
   * Current entry, kept in 1..9 by keyPressed and used to build the picture file names.
   */
  private int SelectedIndex=1;
  private DIndex frmIndex=new DIndex(this);


  public DMIndex() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setFullScreenMode(true);
    this.setCommandListener(this);
    this.addCommand(new Command("Exit",Command.EXIT,1));
  }

  public void commandAction(Command c, Displayable s)
  {
    if(c.getCommandType()==Command.EXIT)
    {
       Ralveria.quitApp();
    }
  }

  /**
   * The image is loaded again on every paint; if loading fails the screen is left plain white.
   */
  private void ShowSplash(Graphics g)
  {
    Image ImgSplash;
    g.setColor(255,255,255);
    g.fillRect(0,0,ScreenWidth,ScreenHeight);
    try
    {
      ImgSplash = Image.createImage("/ralveria/Graphics/splash.png");
      g.drawImage(ImgSplash,(ScreenWidth-ImgSplash.getWidth())/2,(ScreenHeight-ImgSplash.getHeight())/2,Graphics.TOP | Graphics.LEFT);
    }
    catch(IOException e)
    {
      System.out.println("Cannot Load Splash Picture");
    }
    ImgSplash=null;
  }

  protected void keyPressed(int keyCode) {
    // The first press only clears the splash and moves no selection.
    if(splash)
    {
      splash=false;
    }
    else
    {
      int Action=getGameAction(keyCode);
      switch(Action)
      {
        // Left and right step the selection without wrapping, e.g. right at 9 leaves it at 9.
        case LEFT:
          if(SelectedIndex>1)
            SelectedIndex--;
          break;
        case RIGHT:
          if(SelectedIndex<9)
            SelectedIndex++;
          break;
        case FIRE:
          // The form gets the entry and is put back to row 1, field 1 with init cleared before it
          // is shown.
          frmIndex.person=SelectedIndex;
          frmIndex.init=false;
          frmIndex.row=1;
          frmIndex.field=1;
          Display.getDisplay(Ralveria.instance).setCurrent(frmIndex);
      }
    }
    repaint();
  }
  protected void paint(Graphics g)
  {

    // Width and height are cached on the first paint only, so later size changes are not picked
    // up.
    if(!init)
    {
      ScreenHeight=this.getHeight();
      ScreenWidth=this.getWidth();
      init=true;
    }
    if(splash==true)
      ShowSplash(g);
    else
      ShowMIndex(g);
  }


  private void ShowMIndex(Graphics g)
  {
    Image ImgPicture,ImgTile,ImgName;
    int i;
    int XCenter=0,YCenter=0;
    int PicW=0;
    g.setColor(255,255,255);
    g.fillRect(0,0,ScreenWidth,ScreenHeight);
    try
    {
      ImgTile=Image.createImage("/ralveria/Graphics/tile.png");
      // the picture is centred in the area right of and below the tile border
      XCenter=(ScreenWidth+ImgTile.getWidth())/2;
      YCenter=(ScreenHeight+ImgTile.getHeight())/2;
      // Tiles run along the top edge and down the left edge; the extra tile covers a partial one,
      // e.g. width 176 with 16-pixel tiles draws 12.
      for(i=0;i<ScreenWidth/ImgTile.getWidth()+1;i++)
      {
        g.drawImage(ImgTile,i*ImgTile.getWidth(),0,Graphics.TOP | Graphics.LEFT);
      }
      for(i=0;i<ScreenHeight/ImgTile.getHeight()+1;i++)
      {
        g.drawImage(ImgTile,0,i*ImgTile.getHeight(),Graphics.TOP | Graphics.LEFT);
      }
    }
    catch(IOException e)
    {
      System.out.println("Cannot Load Tile Picture");
    }
    try
    {
      ImgPicture=Image.createImage("/ralveria/Graphics/"+String.valueOf(SelectedIndex)+".png");
      ImgName=Image.createImage("/ralveria/Graphics/t"+String.valueOf(SelectedIndex)+".png");
      g.drawImage(ImgPicture,XCenter,YCenter-16,Graphics.VCENTER | Graphics.HCENTER);
      g.drawImage(ImgName,XCenter,ScreenHeight-30,Graphics.VCENTER | Graphics.HCENTER);
      // PicW stays 0 if the picture fails to load, so the arrows then sit beside the centre.
      PicW=ImgPicture.getWidth();
    }
    catch(IOException e)
    {
      System.out.println("Cannot Load Picture");
    }
    if(SelectedIndex==1)
      g.setColor(220,220,220);
    else
      g.setColor(255,0,0);
    // The left arrow points left with its tip 13 pixels outside the picture edge, its base 6
    // pixels out and 26 pixels tall, centred on the picture's row YCenter-16; it is grey on the
    // first entry.
    g.fillTriangle(XCenter-PicW/2-13,YCenter-16,XCenter-PicW/2-6,YCenter-13-16,XCenter-PicW/2-6,YCenter+13-16);
    if(SelectedIndex==9)
      g.setColor(220,220,220);
    else
      g.setColor(255,0,0);
    // The right arrow mirrors it with its tip 9 and base 2 pixels past the right edge, grey on the
    // last entry.
    g.fillTriangle(XCenter+PicW/2+9,YCenter-16,XCenter+PicW/2+2,YCenter-13-16,XCenter+PicW/2+2,YCenter+13-16);
  }
}
