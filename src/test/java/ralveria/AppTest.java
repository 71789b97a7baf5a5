package ralveria;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

/**
 * The MIDlet and its start screen: splash, the nine to choose from, and Exit.
 */
public class AppTest
{
  @Before
  public void start() throws Exception
  {
    // Every test starts on a new MIDlet, showing its splash.
    Host.start();
  }

  @Test
  public void startsOnSplashAndTheFirstKeyOnlyTakesItAway() throws Exception
  {
    assertSame(Host.start_screen,Host.current());
    int[] splash=Host.frame();
    // This key only removes the splash: the frame changes, but the choice does not move.
    Host.press(Canvas.RIGHT);
    assertFalse(Arrays.equals(splash,Host.frame()));
    Host.press(Canvas.FIRE);
    // still the first of the nine: the RIGHT did not move the choice
    assertEquals(DIndex.map_person[1]-1,((DIndex)Host.current()).person);
  }

  @Test
  public void leftAndRightStopAtTheFirstAndTheNinth() throws Exception
  {
    // the first LEFT takes the splash away, the eight after it push past the first
    assertEquals(DIndex.map_person[1]-1,Host.choose(1).person);
    // twelve RIGHTs from the first push past the ninth
    assertEquals(DIndex.map_person[9]-1,Host.choose(13).person);
  }

  @Test
  public void fireOpensTheIndexOfTheChosenPerson() throws Exception
  {
    // Each position from 1 to 9: person is map_person[n]-1, and the name is looked up by that
    // person.
    for(int n=1;n<=9;n++)
    {
      DIndex d=Host.choose(n);
      assertEquals(DIndex.map_person[n]-1,d.person);
      assertEquals(DIndex.name[DIndex.map_person[n]-1],d.name_per);
      assertTrue(d.show_fehrest);
      assertEquals(1,d.row);
      assertEquals(1,d.field);
      // its rows, read from its own index files
      assertTrue(Host.dark(Host.frame(),130,220)>0);
    }
  }

  @Test
  public void exitCommandEndsTheMidlet() throws Exception
  {
    // Called directly, as the Exit soft key would; afterwards the bridge holds no context for the
    // MIDlet.
    Host.start_screen.commandAction(new Command("Exit",Command.EXIT,1),Host.start_screen);
    assertFalse(Host.running());
  }
}
