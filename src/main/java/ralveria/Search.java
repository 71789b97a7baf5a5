/*
 * Looks for each occurrence of the text given to start in one entry's data files: three files
 * split by '$', then its numbered row files split by a space. Each hit takes a new row of
 * search_result, recording how many separators came before it, or for row files the offset of the
 * last separator and the row number. Searching stops at 100 hits. person and name_per must be set
 * before start is called.
 */
package ralveria;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class Search 
{
  public final  int[][] search_result = new int [100][5];
  public int search_index=0;
  private String str;
  Class c =getClass();
  InputStream is ;
  private byte[] b=new byte[1000];
  private int cur_row;
  public Graphics g;
  int screen_with,screen_height;
  String name_per;
  /**
   * Number of row files per entry, indexed by person, so person must be 0 to 8.
   */
  private int[] max_row={263,265,278,269,269,311,268,21,273};
  public  int person;
  public void start(Graphics gr, String stt)
  {
    str=stt;
    search_index=0;
    // All 100 result rows are zeroed, so fields a hit does not set read as 0.
    for(int i=0;i<100;i++)
    {
      search_result[i][0]=0;
      search_result[i][1]=0;
      search_result[i][2]=0;
      search_result[i][3]=0;
      search_result[i][4]=0;
    }
    g=gr;
    g.setClip(0,0,screen_with,screen_height);
    search_in_file("/ralveria/"+name_per+"/1.bin","$",0);
    search_in_file("/ralveria/"+name_per+"/2.bin","$",1);
    search_in_file("/ralveria/"+name_per+"/3.bin","$",2);
    g.setColor(255,0,0);

    for(int i=1;i<=max_row[person];i++)
    {
      cur_row=i;
      search_in_file("/ralveria/"+name_per+"/Resale/"+String.valueOf(i)+".bin"," ",3);
      if(search_index>=100)
        return;
    }
  }
  // Fields 0-2 store the count of separators seen before a hit,
  // field 3 stores the offset of the last separator and field 4 the row
  private void search_in_file(String Filename,String Separator,int Field)
  {
    int n_compare=0;
    int len=str.length();
    int len_sep=Separator.length();
    
    is=c.getResourceAsStream(Filename);
    String str_read;
    int n_sep=0;
    int index=0;
    int sep_index=0;
    int temp_index=0;
    int sep_count=0;
    try
    {
      // A chunk is scanned character by character only if it holds the whole text; otherwise only
      // index moves on and the partial-match state is kept.
      while(is.read(b,0,1000)!= -1)
      {
          str_read = new String(b);
          if(str_read.indexOf(str)>=0)
          {
            for(int i=0;i<str_read.length();i++)
            {
               // '@' marks the end of the data
               if(str_read.charAt(i)=='@')
                 return;
               if(str_read.charAt(i)==str.charAt(n_compare))
               {
                 n_compare++;
                 if(n_compare>=len)
                 {
                   // Resetting to 0 after a hit means overlapping hits count once, e.g. "aa" in
                   // "aaa" is found once.
                   n_compare=0;
                   if(search_index>=100)
                     return;
                   else
                   {
                     if(Field<3)
                       search_result[search_index][Field]=sep_count;
                     if(Field==3)
                     {
                       search_result[search_index][Field]=sep_index;
                       search_result[search_index][Field+1]=cur_row;
                     }
                     search_index++;
                   }
                 }
               }
               else
               {
                 // the longest start of str that ends at this char is the new partial match
                 String seen=str.substring(0,n_compare)+str_read.charAt(i);
                 // E.g. text "aab" read as "aaab": the third 'a' gives seen "aaa", which ends with
                 // "aa", so the match stays at 2 and the 'b' completes it.
                 n_compare=seen.length()-1;
                 while(n_compare>0 && !seen.endsWith(str.substring(0,n_compare)))
                   n_compare--;
               }
               // Separators are checked after the text on the same character; temp_index holds
               // where a separator began and sep_count how many full ones were seen.
               if(str_read.charAt(i)==Separator.charAt(n_sep))
               {
                 if(n_sep==0)
                   temp_index=index;
                 n_sep++;
                 if(n_sep>=len_sep)
                 {
                   sep_index=temp_index;
                   sep_count++;
                   n_sep=0;
                 }
               }
               else
                 n_sep=0;
               index++;
            }
          }
          else
            index+=1000;
      }
    }
    catch(IOException ex)
    {
      System.out.print("\n"+ex.toString()+"=====\n");
    }
    finally
    {
      try
      {
        is.close();
      }
      catch(IOException ex)
      {
      }
    }
  }

  
}
