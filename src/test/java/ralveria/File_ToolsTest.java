package ralveria;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * File_Tools' rules at their edges, on the shared index (see IndexTest).
 */
public class File_ToolsTest
{
  private File_Tools FT=new File_Tools();

  @Before
  public void person()
  {
    // Every person reads the same tables; the name picks the folder its index files are read from.
    FT.person=7;
    FT.name_per="Khamenei";
  }

  @Test
  public void aRowsHeadingComesFromItsLevelsFile()
  {
    assertEquals("HRgF 1",FT.get_row(1,1));
    // the last heading ends at '$' before the closing '@'
    assertEquals("Br 6",FT.get_row(1,11));
    // a heading covers the rows of its entries below its own
    assertEquals("TgLID",FT.get_row(2,5));
    // assertSame, not assertEquals: only the literal "" passes DIndex's identity test. rows2[1] is
    // 0, so there is no heading here.
    assertSame("",FT.get_row(2,1));
    // A fourth level gives "" without indexing fields.
    assertSame("",FT.get_row(4,3));
  }

  @Test
  public void nextAndPreviousStayUnderTheSameParent()
  {
    // Nothing is above row 1, and row 11 is the last row.
    assertEquals(-1,FT.get_pre_row(1,1));
    assertEquals(-1,FT.get_nex_row(1,11));
    // a first child and a last child
    assertEquals(-1,FT.get_pre_row(2,2));
    assertEquals(-1,FT.get_nex_row(2,6));
    // over the children of a sibling to its first row
    assertEquals(3,FT.get_pre_row(2,6));
    assertEquals(6,FT.get_nex_row(2,4));
    // the parent's next sibling, asked from a child's row
    assertEquals(7,FT.get_nex_row(1,5));
  }

  @Test
  public void gotoFirstFindsTheFirstChild()
  {
    assertEquals(3,FT.goto_first(2,5));
    assertEquals(8,FT.goto_first(1,9));
  }
}
