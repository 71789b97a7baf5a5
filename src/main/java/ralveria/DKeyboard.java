/*
 * On-screen keyboard canvas that builds a search string from a grid of characters. The cursor row
 * r runs from 0 to 4: row 0 holds a delete key, rows 1 to 3 come from the map table, and row 4
 * holds clear, space and return keys. FIRE acts on the highlighted key. The soft keys leave with
 * an empty string, while the return key keeps it for the parent to read through GetString or str.
 */
package ralveria;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DKeyboard extends Canvas 
{
  private static final int RightFnKey = -7;
  private static final int LeftFnKey = -6;
  
  private Text_Box TB = new Text_Box ();
  String name_person;
  
  /**
   * Grid row r uses map[r - 1], with eleven characters in each row, so c runs from 0 to 10 on
   * those rows.
   */
  private final char[][] map = 
  {
    { 'z', 'X', 'r', 'g', 'F', 'j', 'U', 'h', 'W', 'H', 'J'},
    { 'Y', 'S', 'I', 'B', 'L', 'A', 'T', 'N', 'M', 'K', 'G'},     
    { 'Q', 'b', 'Z', 'R', 'd', 'D', 'y', 'O', 'u', 'E', 'C'}
  };

  private boolean init = false;
  /**
   * r starts on the first character row; c is 0 to 10 on rows 0 to 3 and 0 to 2 on row 4.
   */
  private int r = 1, c = 0, ScreenHeight, ScreenWidth;
  public String str = "";
  private Displayable parent;
  // Constructor
  public DKeyboard(Displayable p) 
  {
    setFullScreenMode (true);
    parent = p;
    try 
    {
      jbInit ();
    }
    catch (Exception e) 
    {
      e.printStackTrace ();
    }
  }

  private void jbInit () throws Exception 
  {
  }

  //paint function
  protected void paint (Graphics g) 
  {
    int Left = 0;
    int Top = 40;
    
    if (!init) 
    {
        ScreenHeight = getHeight ();
        ScreenWidth = getWidth ();
        init = true;
        TB.init ();
    }

    g.setColor (255, 255, 255);
    g.fillRect (0, 0, ScreenWidth, ScreenHeight);


    try
    {
       Image imgBack = Image.createImage ("/ralveria/Graphics/keyboard-back.png");
       Image imgText = Image.createImage ("/ralveria/Graphics/keyboard.png");
       Left = (ScreenWidth - imgBack.getWidth ()) / 2;
       g.drawImage (imgBack, Left, Top, Graphics.TOP | Graphics.LEFT);
        
       g.setColor (150, 170, 255);
       // Each cell is 13 pixels wide and 12 tall, measured from the top-left of the background
       // image, so r 2 and c 3 fill from Left+40, Top+25; the keys on row 4 have fixed spans.
       if (r <= 3)g.fillRect (Left+c * 13+1, Top+r * 12+1,12,11);
       if (r == 4)
       {
            if (c == 0)g.fillRect (Left+1, Top+r * 12+1,25,11);
            if (c == 1)g.fillRect (Left+40, Top+r * 12+1, 64, 11);
            if (c == 2)g.fillRect (Left+131, Top+r * 12+1,12,11);
       }
       g.drawImage (imgText, Left, Top, Graphics.TOP | Graphics.LEFT);
    }
    catch (IOException e)
    {
      System.out.println ("Cannot Load Keyboard Picture");
    }
    
       g.setColor (0, 0, 0);
    TB.print (g, ScreenWidth - 5, 15,str+"        ");
    TB.print (g, ScreenWidth / 2 + 70, 120,"JSTJO DR RSALh " + name_person);

  }

  //handel all keydown
  protected void keyPressed (int keyCode) 
  {
      if(keyCode == RightFnKey || keyCode == LeftFnKey) 
      {
        str = "";
        Display.getDisplay (Ralveria.instance).setCurrent (parent);
      } 
      else 
      {
        int Action = getGameAction (keyCode);
        switch (Action) 
        {
          case DOWN:
            if (r < 4) 
            {
              r++;
              // Moving down onto row 4 lands on the middle key, space.
              if (r == 4) c = 1;
            }
            break;
          case FIRE:
            ProccessKey();
            break;
          case LEFT:
            // LEFT and RIGHT wrap within a row; row 0 is excluded, so the cursor cannot move
            // sideways off the delete key.
            if (r > 0 && r < 4) 
            {
              if(c>0) c--;
              else c=10;
            }
            if(r==4) 
            {
              if(c>0) c--;
              else  c=2;
            }
            break;
          case RIGHT:
            if (r > 0 && r < 4) 
            {
              if (c < 10) c++;
              else c=0;
            }
            if (r == 4) 
            {
              if (c < 2) c++;
              else c=0;
            }
            break;
          case UP:
            if (r > 0) 
            {
              r--;
              // Going up to row 0 puts c on 10, the column where the delete key is highlighted,
              // and going up from row 4 lands on column 5.
              if (r == 0) c = 10;
              if (r == 3) c = 5;
            }
            break;
          default:
        }  //switch

        repaint ();
      }// if
   }

   private void ProccessKey()
   {
     // Character rows append map[r - 1][c]; row 0 deletes the last character and does nothing when
     // the string is empty.
     if (r > 0 && r < 4) str=str+map[r - 1][c];
     if (r == 0 && str.length() > 0) 
     {
       str = str.substring(0,str.length()-1);
     }
     if (r == 4) 
     {
       if (c == 0) str="";
       if (c == 1) str=str+' ';
       // The return key keeps str, so the parent canvas finds it non-empty on its next paint and
       // runs the search.
       if(c==2) Display.getDisplay (Ralveria.instance).setCurrent (parent);
     }
   }
   
   public String GetString()
   {
     return str;
   }
   
   public void Clear()
   {
     str="";
   }
}
