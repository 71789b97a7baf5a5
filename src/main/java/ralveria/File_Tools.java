package ralveria;

import java.io.IOException;
import java.io.InputStream;

/**
 * A person's index: headings of three levels, one file each, 1.bin to 3.bin. Row r is the entry
 * whose text is Resale/r.bin; a heading covers the rows of its entries and stands on the first.
 */
public class File_Tools
{
  public int person;
  String name_per;
  /**
   * Reused by every get_row call; only the first 1000 bytes of an index file are read, so any
   * heading asked for must lie within them.
   */
  private byte[] b=new byte[1000];
  Class c=getClass();

  // fieldF[person][row] is one more than the number of '$' before the level-F heading that covers
  // the row in F.bin, or 0 where no level-F heading covers it. Row 0 is unused; the nine persons
  // share one index.
  private static final int[] rows1={0,2,3,3,3,3,3,4,5,5,6,7};
  private static final int[] rows2={0,0,2,3,3,3,4,0,5,6,0,7};
  private static final int[] rows3={0,0,0,2,3,4,0,0,0,0,0,5};
  public static final int[][] field1={rows1,rows1,rows1,rows1,rows1,rows1,rows1,rows1,rows1};
  public static final int[][] field2={rows2,rows2,rows2,rows2,rows2,rows2,rows2,rows2,rows2};
  public static final int[][] field3={rows3,rows3,rows3,rows3,rows3,rows3,rows3,rows3,rows3};
  private static final int[][][] fields={field1,field2,field3};

  /**
   * The level-field heading over that row, or the literal "" where there is none; DIndex tests the
   * result with != "".
   */
  public String get_row(int field,int row)
  {
    // field>3 is tested before it indexes fields, so a fourth level gives "" rather than an
    // exception; a 0 in the table means no heading.
    if(field>3 || fields[field-1][person][row]==0)
      return "";
    int n=0,k;
    InputStream is=c.getResourceAsStream("/ralveria/"+name_per+"/"+String.valueOf(field)+".bin");
    try
    {
      // read may return fewer bytes than asked, so it loops until the buffer is full or read
      // returns -1.
      while(n<b.length && (k=is.read(b,n,b.length-n))>0)
        n+=k;
      is.close();
    }
    catch(IOException ex)
    {
      System.out.print("\n"+ex.toString()+"=====\n");
    }
    String s=new String(b,0,n);
    // the heading begins after the '$' that ends the entry before it
    int start=0;
    // rows1[11] is 7, so six '$' are passed and the seventh heading of 1.bin is returned.
    for(int i=1;i<fields[field-1][person][row];i++)
      start=s.indexOf('$',start)+1;
    int end=start;
    // Stops at the first '$' or '@', whichever comes first.
    while(s.charAt(end)!='$' && s.charAt(end)!='@')
      end++;
    return s.substring(start,end);
  }

  /**
   * The first row of the next level-field heading under the same parent, or -1.
   */
  public int get_nex_row(int field,int row)
  {
    int[] t=fields[field-1][person];
    for(int r=row+1;r<t.length;r++)
    {
      // Leaving the parent's rows ends the walk: get_nex_row(2,6) meets rows1[7]=4 against
      // rows1[6]=3 and gives -1.
      if(field>1 && fields[field-2][person][r]!=fields[field-2][person][row])
        return -1;
      // Rows of one heading share a value, so the first different value starts the next heading;
      // get_nex_row(2,4) passes row 5 (3) and stops at row 6 (4).
      if(t[r]!=t[row])
        return r;
    }
    return -1;
  }

  /**
   * The first row of the previous level-field heading under the same parent; -1 on a first child
   * and on the first top-level heading.
   */
  public int get_pre_row(int field,int row)
  {
    // The row above this heading's first row belongs to the heading before it, if there is one.
    int r=goto_first(field,row)-1;
    // && binds tighter than ||: r<1 alone gives -1, and the parent test applies only below level
    // 1.
    if(r<1 || field>1 && fields[field-2][person][r]!=fields[field-2][person][row])
      return -1;
    return goto_first(field,r);
  }

  /**
   * The first row of the level-field heading over that row, where its first child stands too.
   */
  public int goto_first(int field,int row)
  {
    int[] t=fields[field-1][person];
    // row>1 keeps the walk off row 0; goto_first(1,9) steps to 8 because rows1[8] is also 5.
    while(row>1 && t[row-1]==t[row])
      row--;
    return row;
  }
}
