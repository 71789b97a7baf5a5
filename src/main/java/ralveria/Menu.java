/*
 * Pop-up list of up to ten text items, drawn over a centred background image straight onto a
 * Graphics given at construction. Item indexes placed in filter are skipped when moving the
 * highlight and drawn without the header image. open selects the first unfiltered item, and
 * HandelKey moves the highlight, closes the menu on fire or a soft key, and redraws after each
 * key.
 */
package ralveria;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu
{
  public  Graphics g;
  private int screen_with,screen_height;
  private int Left=0,Top=0;
  private Image imgBackground,imgHeader;
  private int MenuCount=0;
  private String[] Items;
  private int SelectedIndex=0;
  private int MenuWidth=(119+19);
  private int MenuOffset=19;
  private int TopOffset=55;
  protected boolean Visible=false;
  protected String BackUrl="/ralveria/Graphics/MenuBackground.png",HeadUrl="/ralveria/Graphics/MenuHeader.png";
  private Text_Box TB=new Text_Box();
  /**
   * Item indexes to skip; -1 marks an empty slot and never matches, since items start at 0.
   */
  public int[] filter=new int[10];
  
  public Menu(Graphics gr,int w,int h)
  {
    for(int i=0;i<10;i++)
      filter[i]=-1;
    g=gr;
    screen_with=w;
    screen_height=h;
    Items=new String[10];  
    TB.init();
    TB.line_spacing=30;
    try
    {
      imgBackground = Image.createImage(BackUrl);
    }
    catch(IOException e)
    {
      System.out.println("Cannot Load Menu Background Picture");
    }
    try
    {
      imgHeader = Image.createImage(HeadUrl);
    }
    catch(IOException e)
    {
      System.out.println("Cannot Load Menu Header Picture");
    }
    Left=(screen_with-imgBackground.getWidth())/2;
    Top=(screen_height-imgBackground.getHeight())/2;
    
  }
  
  /**
   * Items has ten slots, so an eleventh call throws ArrayIndexOutOfBoundsException.
   */
  public void AddItem(String str)
  {
    Items[MenuCount]=str;
    MenuCount++;
  }
  public void open()
  {
    Visible=true;
    // next_item(-1) gives item 0 unless it is filtered; if every item is filtered the selection
    // becomes -1.
    SelectedIndex=next_item(-1);
  }
  public int HandelKey(int Key,int Action)
  {
    int result=-1;
    int temp;
    switch(Action)
    {
      case Canvas.UP:
        temp=pre_item(SelectedIndex);
        if(temp>=0)
          SelectedIndex = temp;
        break;
      case Canvas.DOWN:
        temp=next_item(SelectedIndex);
        if(temp>=0)
          SelectedIndex = temp;
        break;
      case Canvas.FIRE:
        Visible=false;
        // Returns the 1-based position, e.g. the third item gives 3; any other key returns -1.
        result=SelectedIndex+1;
        break;
    }
    // soft keys close the menu
    if((Key==DIndex.LeftFnKey)||(Key==DIndex.RightFnKey))
      Visible=false;
    Repeint();
    return result;
  }
  protected void Repeint()
  {
    int i=0;
    g.drawImage(imgBackground,Left,Top,Graphics.TOP | Graphics.LEFT);
    g.setColor(150,170,255);
    // Rows are 19 pixels apart, so item 2 is highlighted at Top+55+38.
    g.fillRect(Left+MenuOffset, Top+ TopOffset + SelectedIndex * 19 ,MenuWidth ,18);
    g.setColor(0,0,0);
    for(i=0;i<MenuCount;i++)
    {
      g.setClip(0,0,screen_with,screen_height);
      if(!is_filter(i))
        g.drawImage(imgHeader,Left+MenuOffset+MenuWidth-5,Top+TopOffset+3+i*19,Graphics.RIGHT | Graphics.TOP);
      TB.print(g,Left+MenuOffset+MenuWidth-18,Top+TopOffset+i*19,Items[i]);
    }
  }
  private int pre_item(int item)
  {
    if(item<=0)
      return -1;
    if(item>0)
      item--;
    // Filtered items are skipped by recursing, e.g. with 1 filtered, moving up from 2 lands on 0;
    // -1 means no earlier unfiltered item.
    if(is_filter(item))
      return pre_item(item);
    else
      return item;
  }
  private int next_item(int item)
  {
    if(item>=(MenuCount-1))
      return -1;
    if(item<(MenuCount-1))
      item++;
    if(is_filter(item))
      return next_item(item);
    else
      return item;
  }
  private boolean is_filter(int item)
  {
    for(int i=0;i<10;i++)
    {
      if(item==filter[i])
        return true;
    }
    return false;
  }
}
