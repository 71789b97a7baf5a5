package ralveria;

import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * A person's index, its texts, the main and search menus, About and the keyboard, on the shared
 * index: rows 1, 7 and 10 are top-level leaves; the heading on row 2 holds rows 2 to 6, with the
 * level-2 heading on row 3 (TgLID) holding rows 3 to 5; the one on row 8 holds 8 and 9; row 11 is
 * a level-3 leaf under one heading at each level above.
 */
public class IndexTest
{
  /**
   * Sent as a raw key code with Host.key, since it is no game action.
   */
  private static final int SOFT=DIndex.LeftFnKey;
  // "TgLID" on DKeyboard, as row and column of each key
  private static final int[][] TgLID={{2,6},{1,3},{2,4},{2,2},{3,5}};

  @Before
  public void start() throws Exception
  {
    Host.start();
  }

  private static void at(DIndex d,int field,int row)
  {
    assertEquals("field",field,d.field);
    assertEquals("row",row,d.row);
  }

  private static boolean same(int[] a,int[] b,int top,int bottom)
  {
    // Compares only screen lines top to bottom, 176 pixels each.
    return Arrays.equals(Arrays.copyOfRange(a,top*176,bottom*176),Arrays.copyOfRange(b,top*176,bottom*176));
  }

  private static void type(int[][] keys) throws Exception
  {
    for(int[] k: keys)
    {
      // four UPs always end on the backspace key, column 10 of row 0
      Host.press(UP,4);
      Host.press(DOWN,k[0]);
      // From column 10, 10-k[1] LEFTs reach column k[1]; the key {2,6} takes two DOWNs and four
      // LEFTs.
      Host.press(LEFT,10-k[1]);
      Host.press(FIRE);
    }
  }

  private static void close_keyboard() throws Exception
  {
    // row 4 starts on space; the close key is right of it
    Host.press(UP,4);
    Host.press(DOWN,4);
    Host.press(RIGHT);
    Host.press(FIRE);
  }

  @Test
  public void theIndexShowsThePersonsNameOverTheRowsOf1bin() throws Exception
  {
    Host.choose(1);
    int[] first=Host.frame();
    Host.choose(9);
    int[] ninth=Host.frame();
    assertTrue(Host.dark(first,0,30)>0);
    assertFalse(same(first,ninth,0,30));
    // the selected row and the two below it
    assertTrue(Host.dark(first,130,220)>0);
    assertTrue(same(first,ninth,120,220));
  }

  @Test
  public void downAndUpMoveAmongSiblingsAndOnToTheParents() throws Exception
  {
    DIndex d=Host.choose(1);
    Host.press(DOWN);
    at(d,1,2);
    Host.press(FIRE);
    Host.press(DOWN,2);
    // From (2,3), the second DOWN passes over rows 4 and 5 under TgLID.
    at(d,2,6);
    Host.press(DOWN);
    // DOWN on a last child goes on to the parent's next sibling.
    at(d,1,7);
    Host.press(DOWN);
    Host.press(FIRE);
    at(d,2,8);
    // UP on a first child goes to the heading before its parent, row 7, not to the parent on row
    // 8.
    Host.press(UP);
    at(d,1,7);
    Host.press(UP);
    at(d,1,2);
    // The second UP finds nothing above row 1 and stays there.
    Host.press(UP,2);
    at(d,1,1);
  }

  @Test
  public void fireOpensAHeadingsChildrenAndALeafsText() throws Exception
  {
    DIndex d=Host.choose(1);
    Host.press(DOWN);
    Host.press(FIRE);
    at(d,2,2);
    Host.press(DOWN);
    Host.press(FIRE);
    at(d,3,3);
    assertTrue(d.show_fehrest);
    // Row 3 has no children at level 3, so FIRE opens its text.
    Host.press(FIRE);
    assertTrue(d.show_matn);
    assertFalse(d.show_fehrest);
    assertEquals(3,d.row);
    assertTrue(Host.dark(Host.frame(),30,220)>0);
  }

  @Test
  public void rightGoesUpALevelOnceTheTreeIsBack() throws Exception
  {
    DIndex d=Host.choose(1);
    Host.press(DOWN);
    Host.press(FIRE);
    Host.press(DOWN);
    int[] heading=Host.frame();
    Host.press(FIRE);
    Host.press(DOWN);
    at(d,3,4);
    Host.press(LEFT);
    // The first RIGHT after LEFT only brings the tree back; the level and row stay.
    Host.press(RIGHT);
    at(d,3,4);
    Host.press(RIGHT);
    assertEquals(2,d.field);
    // One level up, the frame matches the one taken at (2,3), the parent of row 4.
    assertArrayEquals(heading,Host.frame());
    Host.press(FIRE);
    at(d,3,3);
    Host.press(RIGHT,3);
    assertEquals(1,d.field);
  }

  @Test
  public void theLastRowAtLevel3IsDrawnWithTheRowsAbove() throws Exception
  {
    DIndex d=Host.choose(1);
    // The five DOWNs stop on rows 2, 7, 8, 10 and 11, passing over children; the two FIREs then
    // reach level 3.
    Host.press(DOWN,5);
    Host.press(FIRE,2);
    at(d,3,11);
    // the header is drawn after the rows
    assertTrue(Host.dark(Host.frame(),0,30)>0);
  }

  /**
   * The timeout makes a drawing loop that never ends fail the test instead of blocking the run.
   */
  @Test(timeout=20000)
  public void aLineOfDigitsIsDrawnUnstretched() throws Exception
  {
    Text_Box TB=new Text_Box();
    TB.init();
    TB.url1="/ralveria/digits.bin";
    Image page=Image.createImage(176,208);
    // Drawn straight into an offscreen 176 × 208 image, without the MIDlet's display.
    TB.display_controller(page.getGraphics(),0,30,176,208,1);
    int[] rgb=new int[176*208];
    page.getRGB(rgb,0,176,0,0,176,208);
    assertTrue(Host.dark(rgb,30,208)>0);
  }

  @Test
  public void downAndUpPageALongText() throws Exception
  {
    Host.choose(1);
    // Row 1 is a leaf, so FIRE opens its text.
    Host.press(FIRE);
    int[] first=Host.frame();
    Host.press(DOWN);
    assertFalse(Arrays.equals(first,Host.frame()));
    Host.press(UP);
    assertArrayEquals(first,Host.frame());
    Host.press(DOWN,6);
    int[] last=Host.frame();
    // The text is at its end here: one more DOWN leaves the frame as it was.
    Host.press(DOWN);
    assertArrayEquals(last,Host.frame());
  }

  @Test
  public void mainMenuItemsDoTheirPart() throws Exception
  {
    DIndex d=Host.choose(1);
    Host.key(SOFT);
    // The first item opens the keyboard, and the soft key there returns to this same index.
    Host.press(FIRE);
    assertTrue(Host.current() instanceof DKeyboard);
    Host.key(SOFT);
    assertSame(d,Host.current());
    // FIRE on row 1 opens its text.
    Host.press(FIRE);
    assertTrue(d.show_matn);
    // from a text the third item goes back to the index
    Host.key(SOFT);
    Host.press(DOWN,2);
    Host.press(FIRE);
    assertTrue(d.show_fehrest);
    assertFalse(d.show_matn);
    // on the index that item is skipped
    Host.key(SOFT);
    Host.press(DOWN,2);
    Host.press(FIRE);
    assertTrue(Host.current() instanceof DAbout);
    Host.press(FIRE);
    // The second item returns to the start screen.
    Host.key(SOFT);
    Host.press(DOWN);
    Host.press(FIRE);
    assertSame(Host.start_screen,Host.current());
  }

  @Test
  public void mainMenuExitEndsTheMidlet() throws Exception
  {
    Host.choose(1);
    Host.key(SOFT);
    // On the index the third item is skipped, so three DOWNs pass About and reach Exit.
    Host.press(DOWN,3);
    Host.press(FIRE);
    assertFalse(Host.running());
  }

  @Test
  public void aboutPagesToggleAndFireGoesBack() throws Exception
  {
    DIndex d=Host.choose(1);
    Host.key(SOFT);
    Host.press(DOWN,2);
    Host.press(FIRE);
    int[] first=Host.frame();
    // DOWN switches between the two pages, and so does UP.
    Host.press(DOWN);
    int[] second=Host.frame();
    assertFalse(Arrays.equals(first,second));
    Host.press(DOWN);
    assertArrayEquals(first,Host.frame());
    Host.press(UP);
    assertArrayEquals(second,Host.frame());
    Host.press(FIRE);
    assertSame(d,Host.current());
  }

  @Test
  public void aSearchFindsAWordInAnIndexFileAndInAText() throws Exception
  {
    DIndex d=Host.choose(1);
    Host.key(SOFT);
    Host.press(FIRE);
    DKeyboard keyboard=(DKeyboard)Host.current();
    type(TgLID);
    // Every key was hit: the word is read back from the keyboard itself.
    assertEquals("TgLID",keyboard.str);
    close_keyboard();
    // the count first; the next key shows the first hit, the level-2 heading
    assertSame(d,Host.current());
    assertTrue(d.show_result_search);
    assertFalse(d.active_search);
    // LEFT leaves the count and shows the first hit.
    Host.press(LEFT);
    assertTrue(d.active_search);
    assertTrue(d.show_fehrest);
    at(d,2,3);
    // the search menu: next hit, in the text of row 4
    Host.key(SOFT);
    Host.press(FIRE);
    assertTrue(d.show_matn);
    assertEquals(4,d.row);
    // on the last of the two hits the menu opens on previous
    Host.key(SOFT);
    Host.press(FIRE);
    assertTrue(d.show_fehrest);
    at(d,2,3);
    Host.key(SOFT);
    Host.press(DOWN);
    Host.press(FIRE);
    assertFalse(d.active_search);
  }

  // searches a word typed from the first person's index and shows its first hit
  private static DIndex first_hit(int[][] keys) throws Exception
  {
    DIndex d=Host.choose(1);
    Host.key(SOFT);
    Host.press(FIRE);
    type(keys);
    close_keyboard();
    // Moves from the count to the first hit.
    Host.press(LEFT);
    return d;
  }

  @Test
  public void aSearchFindsAWordRightAfterAPartOfIt() throws Exception
  {
    // "LX", in text 4 after another L
    DIndex d=first_hit(new int[][] {{2,4},{1,1}});
    assertTrue(d.show_matn);
    assertEquals(4,d.row);
  }

  @Test
  public void aSearchFindsTheFirstWordOfAText() throws Exception
  {
    // "FK" begins text 1, before any space
    DIndex d=first_hit(new int[][] {{1,4},{2,9}});
    assertTrue(d.show_matn);
    assertEquals(1,d.row);
  }

  @Test
  public void aMenuOfOneItemOpensOnIt() throws Exception
  {
    Menu menu=new Menu(Image.createImage(176,208).getGraphics(),176,208);
    menu.AddItem("WROJ");
    menu.open();
    // With one item, FIRE answers 1 without any move first.
    assertEquals(1,menu.HandelKey(0,FIRE));
  }

  @Test
  public void closingTheKeyboardWithNothingTypedSearchesNothing() throws Exception
  {
    DIndex d=Host.choose(1);
    int[] index=Host.frame();
    Host.key(SOFT);
    Host.press(FIRE);
    close_keyboard();
    assertSame(d,Host.current());
    assertFalse(d.active_search);
    // No search ran: the frame is the index exactly as it was before the keyboard opened.
    assertArrayEquals(index,Host.frame());
  }
}
