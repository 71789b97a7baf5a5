/*
 * Lays out and draws text read from a bundled resource onto a J2ME Graphics surface, cutting
 * glyphs from a bitmap font atlas and placing them from right to left. Each input character code
 * is looked up in the ch table, which offers up to four glyph forms. detect_char picks one form by
 * checking whether the neighbouring characters in the shared pre and next windows join on that
 * side, and charset18b gives each glyph's atlas cell, offsets and advance. print_string fills a
 * page line by line, breaking at spaces, '$' and '>' and widening lines with strech_string.
 * display_controller pages forward with print_string and backward with calc_pre_page, keeping the
 * two page-start offsets in file_index and pre_file_index. init must run before drawing so that ch
 * and the font atlas are filled.
 */
package ralveria;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Glyph mapping, paging offsets and read buffers are all instance state, so the methods depend on
 * what earlier calls left in the shared fields.
 */
public class Text_Box
{
     String language;
     String filename;
     
     int screen_with;
     int screen_height;
	/**
	 * Five ints per character code 0 to 255, so any code of 256 or more indexes past the end.
	 * detect_char chooses among slots 0 to 3: slot 0 when neither neighbour joins, slot 2 when
	 * both do, and slots 1 and 3 for the one-sided cases. A zero slot means that form is absent.
	 */
	int[] ch = new int[256 * 5];
	/**
	 * next holds the three characters after the one being placed and pre the three before it,
	 * nearest first at index 0. print, print_string, calc_pre_page and get_width_char rewrite
	 * both, and detect_char reads them, so a width or glyph query uses whatever neighbours were
	 * loaded last.
	 */
	int[] next = new int[3];
	int[] pre = new int[3];
	int[] next1 = new int[3];
	int[] pre1 = new int[3];
        /**
         * file_index is the resource offset where the page after the shown one begins, and
         * pre_file_index is where the shown page begins. A negative file_index also tells
         * read_file to open its stream.
         */
        int file_index;
        int pre_file_index;
        
        /**
         * Neighbours saved at the latest break candidate in print_string, written back into pre
         * when the next line starts there.
         */
        int cut_pre0,cut_pre1,cut_pre2;
	/**
	 * Pixels between lines in print_string; a line ending a '$' paragraph adds it twice.
	 */
	int line_spacing;
        /**
         * Numbers read before each '>' marker on the page last printed, in order, ended by -1.
         */
        int curent_ayeh[] = new int[10];
        
        String url1;
        
        private Image imgRigth_Border, imgLeft_Border;
        private Image imgRigth_Header, imgLeft_Header;
        private Image imgTop_Header, imgButtom_Header ;
	
	/**
	 * n_skip marks the resume point after the latest break; index and start_index are read_file's
	 * cursor and the resource offset at which str begins.
	 */
	int max_page, n_skip, index, start_index;
	/**
	 * Shared 3000-byte read buffer. print_string and calc_pre_page fill it, and str, from their
	 * own positions, and read_file replaces it, so its contents belong to whichever of these ran
	 * last.
	 */
	byte b[] = new byte[3000];
	String str;
	Class c = this.getClass();
	InputStream is;
	/**
	 * Font atlas; each glyph is shown by clipping to its cell.
	 */
	private Image imgFont;
	
/**
 * file_index of -1 makes the next read_file call open a stream on url1, and every curent_ayeh slot
 * is cleared to -1.
 */
public void init_set(String file_name)
{
        filename = file_name;
        language = "AR";
	file_index = -1;
	line_spacing = 40;
        int i;
        for (i=0;i<10;i++) curent_ayeh[i] = -1;
        
}
/**
 * Hands out the resource one character per call, returning 1 while the character at the old index
 * is at least 1 and -1 once a zero appears, as the padding after a short read gives. The stream
 * stays open in is between calls.
 */
public int read_file()
{
if (file_index < 0)
    {
	is = c.getResourceAsStream(url1);
	file_index = 0;
    }

    // The buffer is refilled only when index falls outside the 900-byte window past start_index.
    if (index < start_index || index > start_index + 900) 
	{
	// A negative index would be an invalid skip count, so it is clamped to zero first.
	if (index < 0) index = 0;
	str = "";
    try 
    {
        // A fresh stream and buffer are taken so that skip counts from the start of the resource
        // and a short read ends in zero padding.
        is.close();
        is = c.getResourceAsStream(url1);
        b = new byte[3000];
        is.skip(index);
        // At end of stream index becomes -1, so start_index below keeps its previous value.
        if ((is.read(b)) == -1) index = -1;
	str = new String(b);
    }
    catch (IOException ex)
    {
        System.out.print("\n"+ex.toString()+"=====\n");
    }
		
	if (index != -1) start_index = index;
	}
	
	// index is advanced first, so index-1 is the character returned, taken relative to the buffer
	// start: with start_index 900, an index of 904 on entry becomes 905 and str position 4 is
	// examined.
	index++;
	if (str.charAt(index-1-start_index)  <  1) return -1;
	if (index != -1) return 1;
	return -1;
}

/**
 * Returns 1 when row n has a nonzero slot 2 or slot 3 glyph, otherwise 0. detect_char asks it of
 * the current and the preceding character.
 */
public int duck_left(int n)
{
	if (ch[n*5 + 3] == 0 && ch[n*5 + 2] == 0) return 0;
	return 1;
}

/**
 * Returns 1 when row n has a nonzero slot 1 or slot 2 glyph, otherwise 0. detect_char asks it of
 * the current and the following character.
 */
public int duck_right(int n)
{
	if (ch[n*5 + 1] == 0 && ch[n*5 + 2] == 0) return 0;
	return 1;
}
/**
 * With modd 2 this scans next and with modd 1 it scans pre, nearest first. It returns the first
 * character none of whose four slots holds a glyph code from 208 to 229, so such characters are
 * stepped over when deciding joins. If all three are stepped over, or for any other modd since
 * temp then stays zero, it returns 0. Row 0 of ch is all zero, so 0 acts as a non-joining
 * neighbour.
 */
public int get_next_pre(int modd)
{
	
	int temp[] = new int[3];
	
	if (modd == 2)
	{
	for (int i=0;i<3;i++) temp[i] = next[i];
	}
	if (modd == 1)
	{
	for (int i=0;i<3;i++) temp[i] = pre[i];
	}
		
	for (int i=0;i<3;i++)
	{	
	if (   (ch[temp[i] * 5 + 0] < 208 || ch[temp[i] * 5 + 0] > 229)
               && (ch[temp[i] * 5 + 1] < 208 || ch[temp[i] * 5 + 1] > 229)
               && (ch[temp[i] * 5 + 2] < 208 || ch[temp[i] * 5 + 2] > 229)
               && (ch[temp[i] * 5 + 3] < 208 || ch[temp[i] * 5 + 3] > 229))
	{	
	return temp[i];
	}
	}
	
        return 0;
        
}


/**
 * The tests run in order and the first match wins: slot 0 tests, then slot 1, slot 2 and slot 3,
 * with 32 when none fit. Unmapped characters, whose rows are all zero, therefore draw as glyph 32.
 * Example: row 76 has slots 0xa4 to 0xa7. Between spaces, duck_right(32) and duck_left(32) are 0,
 * so the first test gives 0xa4. With 76 on both sides, every slot 0 and slot 1 test fails on a 1,
 * and the slot 2 test gives 0xa6.
 */
public int detect_char(int n)
{
	int next_ch = get_next_pre(2);
	int pre_ch = get_next_pre(1);
	
	if (ch[n*5 + 0] != 0 && duck_right(next_ch) == 0 && duck_left(pre_ch) == 0) return ch[n*5 + 0];
	if (ch[n*5 + 0] != 0 && duck_right(n) == 0 && duck_left(n) == 0) return ch[n*5 + 0];
	if (ch[n*5 + 0] != 0 && duck_right(next_ch) == 0 && duck_right(n) == 0) return ch[n*5 + 0];
	if (ch[n*5 + 0] != 0 && duck_left(n) == 0 && duck_left(pre_ch) == 0) return ch[n*5 + 0];
	
	if (ch[n*5 + 1] != 0 && duck_right(next_ch) == 0 && duck_left(pre_ch) == 1) return ch[n*5 + 1];
	if (ch[n*5 + 1] != 0 && duck_left(n) == 0 && duck_left(pre_ch) == 1) return ch[n*5 + 1];
	
	if (ch[n*5 + 2] != 0 && duck_right(next_ch) == 1 && duck_left(pre_ch) == 1) return ch[n*5 + 2];
	
	if (ch[n*5 + 3] != 0 && duck_right(next_ch) == 1 && duck_left(pre_ch) == 0) return ch[n*5 + 3];
	if (ch[n*5 + 3] != 0 && duck_right(next_ch) == 1 && duck_right(n) == 0) return ch[n*5 + 3];
	
	return 32;
}

	
/**
 * Loads the header images, resets both page offsets to 0 and fills the ch rows with glyph codes
 * into charset18b. An IOException on the images is only printed.
 */
public void init() {
    try
    {
        imgRigth_Header = Image.createImage("/ralveria/Graphics/rigth_header.png");
        imgLeft_Header = Image.createImage("/ralveria/Graphics/left_header.png");
        imgTop_Header = Image.createImage("/ralveria/Graphics/top_header.png");
        imgButtom_Header = Image.createImage("/ralveria/Graphics/buttom_header.png");
   
    }
    catch (IOException ex)
    {
        System.out.print("\n"+ex.toString()+"=====\n");
    }
        
	file_index= 0;
        pre_file_index = 0;
                    
	int i;

	// Only slots 0 to 3 are cleared; slot 4 is not read anywhere here.
	for (i=0;i<256;i++)
	{
	ch[i*5+0] = 0;
	ch[i*5+1] = 0;
	ch[i*5+2] = 0;
	ch[i*5+3] = 0;
	}

	for (i=0;i<3;i++)
	{
	next[i]=0;
	pre[i]=0;
	}


	// Rows given only slot 0 never join, since duck_left and duck_right both return 0 for them.
	// Rows with slots 0 and 1 only can join on one side.
	ch[65*5+0] = 'A';
	ch[65*5+1] = 'B';
	
	ch[68*5+0] = 'j';
	ch[68*5+1] = 'k';

	ch[100*5+0] = 'l';
	ch[100*5+1] = 'm';

	ch[82*5+0] = 'n';
	ch[82*5+1] = 'o';

	ch[76*5+0] = 0xa4;
	ch[76*5+1] = 0xa5;
	ch[76*5+2] = 0xa6;
	ch[76*5+3] = 0xa7;

	ch[73*5+0] = 0xba;
	ch[73*5+1] = 0xbb;
	ch[73*5+2] = 0xbc;
	ch[73*5+3] = 0xbd;
	
	ch[78*5+0] = 0xac;
	ch[78*5+1] = 0xad;
	ch[78*5+2] = 0xae;
	ch[78*5+3] = 0xaf;

	ch[85*5+0] = 0x8c;
	ch[85*5+1] = 0xe9;
	ch[85*5+2] = 0xed;
	ch[85*5+3] = 0xee;

	ch[66*5+0] = 'J';
	ch[66*5+1] = 'K';
	ch[66*5+2] = 'L';
	ch[66*5+3] = 'M';
	
	ch[115*5+0] = 0xd6;

	ch[72*5+0] = 'b';
	ch[72*5+1] = 'c';
	ch[72*5+2] = 'd';
	ch[72*5+3] = 'e';

	ch[97*5+0] = 0xd2;

	ch[61*5+0] = '=';

	ch[116*5+0] = 0xd8;

	ch[101*5+0] = 0xdf;

	ch[32*5+0] = ' ';

	ch[111*5+0] = 0xd4;
	ch[46*5+0] = '/';
	ch[40*5+0] = ')';
	ch[41*5+0] = '(';
	ch[33*5+0] = '!';
	ch[47*5+0] = '.';
	ch[37*5+0] = '%';
	ch[58*5+0] = ':';
	ch[63*5+0] = '?';
	ch[59*5+0] = ';';
	ch[45*5+0] = '-';
	ch[44*5+0] = ',';
	
	ch[77*5+0] = 0xa8;
	ch[77*5+1] = 0xa9;
	ch[77*5+2] = 0xaa;
	ch[77*5+3] = 0xab;
	
	ch[117*5+0] = 'r';
	ch[117*5+1] = 's';

	ch[67*5+0] = '^';
	ch[67*5+1] = '_';
	ch[67*5+2] = '`';
	ch[67*5+3] = 'a';
	
	ch[104*5+0] = 0xb2;
	ch[104*5+1] = 0xb3;
	ch[104*5+2] = 0xb4;
	ch[104*5+3] = 0xb5;
	
	ch[69*5+0] = 'N';
	ch[69*5+1] = 'O';
	ch[69*5+2] = 'P';
	ch[69*5+3] = 'Q';
	
	ch[71*5+0] = 0xf2;
	ch[71*5+1] = 0xa1;
	ch[71*5+2] = 0xa2;
	ch[71*5+3] = 0xa3;

	ch[105*5+0] = 0xd7;

	ch[75*5+0] = 0x9c;
	ch[75*5+1] = 0xf0;
	ch[75*5+2] = 0xf1;
	ch[75*5+3] = 0x9f;

	ch[79*5+0] = 0xb0;
	ch[79*5+1] = 0xb1;

	ch[108*5+0] = 0xb8;
	ch[108*5+1] = 0xb9;

	ch[112*5+0] = 'E';
	ch[112*5+1] = 'F';

	ch[86*5+0] = 0xc5;
	ch[86*5+1] = 0xc6;

	ch[80*5+0] = 'C';
	ch[80*5+1] = 'D';

	ch[113*5+0] = 'E';
	ch[113*5+1] = 'F';

	ch[120*5+0] = 0xbe;

	ch[118*5+0] = 0xd5;

	ch[114*5+0] = 'V';
	ch[114*5+1] = 'W';
	ch[114*5+2] = 'X';
	ch[114*5+3] = 'Y';

	ch[87*5+0] = 'f';
	ch[87*5+1] = 'g';
	ch[87*5+2] = 'h';
	ch[87*5+3] = 'i';

	ch[81*5+0] = 0x88;
	ch[81*5+1] = 0x89;
	ch[81*5+2] = 0x8a;
	ch[81*5+3] = 0x8b;

	ch[74*5+0] = 'Z';
	ch[74*5+1] = '[';
	ch[74*5+2] = '\\';
	ch[74*5+3] = ']';

	ch[89*5+0] = 'x';
	ch[89*5+1] = 'y';
	ch[89*5+2] = 'z';
	ch[89*5+3] = '{';

	// Row 121 has no slot 0 or slot 1 glyph, so detect_char gives it slot 2, slot 3, or 32 when
	// neither test fits.
	ch[121*5+0] = 0;
	ch[121*5+1] = 0;
	ch[121*5+2] = 0xc3;
	ch[121*5+3] = 0xc4;

	ch[83*5+0] = 't';
	ch[83*5+1] = 'u';
	ch[83*5+2] = 'v';
	ch[83*5+3] = 'w';

	ch[70*5+0] = 0x94;
	ch[70*5+1] = 0x95;
	ch[70*5+2] = 0x96;
	ch[70*5+3] = 0x97;

	ch[90*5+0] = 'p';
	ch[90*5+1] = 'q';

	ch[84*5+0] = 'R';
	ch[84*5+1] = 'S';
	ch[84*5+2] = 'T';
	ch[84*5+3] = 'U';

	ch[88*5+0] = '|';
	ch[88*5+1] = '}';
	ch[88*5+2] = '~';
	ch[88*5+3] = 0xe6;

	ch[98*5+0] = 0x84;
	ch[98*5+1] = 0x85;
	ch[98*5+2] = 0x86;
	ch[98*5+3] = 0x87;

	ch[103*5+0] = 0x98;
	ch[103*5+1] = 0x99;
	ch[103*5+2] = 0x9a;
	ch[103*5+3] = 0x9b;

	ch[106*5+0] = 0xef;
	ch[106*5+1] = 0x91;
	ch[106*5+2] = 0x92;
	ch[106*5+3] = 0x93;

	ch[122*5+0] = 0xe7;
	ch[122*5+1] = 0xe8;
	ch[122*5+2] = 0x82;
	ch[122*5+3] = 0x83;

	// Row 102 ('f') maps to glyph 0xc7 in every slot. This is the filler strech_string inserts,
	// and its advance is read from charset18b[399], which is 199*2+1.
	ch[102*5+0] = 0xc7;
	ch[102*5+1] = 0xc7;
	ch[102*5+2] = 0xc7;
	ch[102*5+3] = 0xc7;

	ch[60*5+0] = '>';

	ch[99*5+0] = 0xe0;

	ch[107*5+0] = 0xd3;

	ch[62*5+0] = '<';
                    
	// Digits '0' to '9' map to glyphs of the same code in slot 0.
	for (i=0;i<10;i++)
	{
	ch[(i+48)*5+0] = i+48;
	}
	
	
    try
    {
    // An IOException here is swallowed, leaving imgFont as it was.
    imgFont = Image.createImage("/ralveria/Dsort.xul");
    }
    catch(IOException io) { }
	
}
/**
 * Drops the atlas reference; init must run again before print can draw.
 */
public void release(){
    imgFont = null;
}
/**
 * Draws str with its right edge at dest_x and each glyph left of the previous one by its advance,
 * then sets a 100 by 100 clip at the top left. Four spaces are appended so that next can look
 * three characters past the last real one and charAt(1) to charAt(3) exist even for short strings.
 * The loop then runs once per original character.
 */
public void print(Graphics g ,int dest_x, int dest_y, String str)
{	
	int cursor_x = 0;
	int cursor_y = 0;
	
	str = str + "    ";
	int n = str.charAt(0);
	pre[0] = 0;
	pre[1] = 0;
	pre[2] = 0;
	next[0] = str.charAt(1);
	next[1] = str.charAt(2);
	next[2] = str.charAt(3);
	int x, y, width, height,xoffset, yoffset, xadvance,page ;
        
	for (int i=4; i<str.length(); i++)
	{
	int c = n;
	// Glyph codes 208 to 229 in slot 0 are used directly, skipping the join tests.
	if (ch[n*5 + 0] >= 208 && ch[n*5 + 0] <= 229) c = ch[n*5 + 0];
	else c = detect_char(n);
		
	// Once the glyph is chosen, the windows slide: the current character becomes pre[0] and the
	// first lookahead becomes the new current one.
	pre[2] = pre[1];
	pre[1] = pre[0];
	pre[0] = n;
	
        n = next[0];
	next[0] = next[1];
	next[1] = next[2];
	next[2] = str.charAt(i);
	
	// A newline just passed, or a '$' coming next, is drawn as a space glyph. The cursor drops by
	// that glyph's height plus its y offset, and x restarts at minus its advance.
	if (pre[0] == '\n' || n == '$')
	{
	c = 32;
	cursor_y = cursor_y + (charset18b[c*2] & 255) + ((charset18b[c*2+1] & 0x00ff0000) >> 16);
	cursor_x = - ((charset18b[c*2+1] & 0x0000ff00) >> 8);
	}
	
	// Entries equal to 0xDEADBEEF have no glyph and are skipped without moving the cursor.
	if (charset18b[c*2] != 0xDEADBEEF)
	{
            // The first int packs x in the top byte, then y, width and height; the second packs
            // xoffset, yoffset, xadvance and page. The top byte is masked to 7 bits before
            // shifting so the sign bit cannot spread, and 128 is added back when it was set. For
            // example, 0x85102030 gives x 133, y 16, width 32 and height 48.
            x = (charset18b[c*2] & 0x7f000000) >> 24;
            if ((charset18b[c*2] & 0x80000000) == 0x80000000) x += 128;

            y = (charset18b[c*2] & 0x00ff0000) >> 16;
            width = (charset18b[c*2] & 0x0000ff00) >> 8;
            height = (charset18b[c*2] & 0x000000ff);

            xoffset = (charset18b[c*2+1] & 0x7f000000) >> 24;
            if ((charset18b[c*2+1] & 0x80000000) == 0x80000000) xoffset += 128;

            yoffset = (charset18b[c*2+1] & 0x00ff0000) >> 16;
            xadvance = (charset18b[c*2+1] & 0x0000ff00) >> 8;
            page = (charset18b[c*2+1] & 0x000000ff);

            
            // Stepping left before drawing lays the text out right to left from dest_x.
            cursor_x = cursor_x - xadvance ;

            // Clipping to the glyph's destination rectangle and shifting the whole atlas by -x and
            // -y leaves only that glyph's cell visible.
            g.setClip(dest_x + cursor_x + xoffset, dest_y + cursor_y + yoffset, width, height);
            g.drawImage(imgFont, dest_x + cursor_x + xoffset - x, dest_y + cursor_y + yoffset - y, Graphics.TOP | Graphics.LEFT);
        }
	}
        g.setClip(0 , 0, 100, 100);
}

/**
 * Resolves c to a glyph the same way print does and returns its advance. Because it reads the
 * current pre and next, callers load them with c's neighbours first.
 */
public int get_width_char(int c)
{
	
    int xadvance;
    if (ch[c*5 + 0] >= 208 && ch[c*5 + 0] <= 229) c = ch[c*5 + 0];
    else c = detect_char(c);
    xadvance = (charset18b[c*2+1] & 0x0000ff00) >> 8;	
    return xadvance;
}
/**
 * Mode 0 redraws the page starting at pre_file_index, mode 1 makes the following page current and
 * draws it, and mode -1 steps back one page through calc_pre_page. Other modes draw nothing.
 */
public void display_controller(Graphics g, int x1, int y1, int x2, int y2, int mode
        )
{
        if (mode == 0)
        {
            print_string(  g,   x1,   y1,   x2,   y2,  pre_file_index);
        }
        if (mode == 1)
        {
            int temp = file_index;
            pre_file_index = file_index;
            // When the new page reaches the end marker, print_string returns -1. file_index then
            // falls back to that page's own start and the page is drawn again, so a further
            // forward step shows the same page.
            file_index = print_string(  g,   x1,   y1,   x2,   y2, file_index);
            if (file_index < 0)
            {
                file_index = temp;
                print_string(  g,   x1,   y1,   x2,   y2, file_index);
            }
            
        }
        
        if (mode == -1)
        {
            int temp = pre_file_index;
            // The start found by calc_pre_page is clamped at 0 and drawn from. A -1 from
            // print_string leaves file_index at the start of the page that was shown before.
            pre_file_index = calc_pre_page(  g,   x1,   y1,   x2,   y2,  pre_file_index);
            
            if (pre_file_index < 0) pre_file_index = 0;
            file_index = print_string(  g,   x1,   y1,   x2,   y2,  pre_file_index);
            if (file_index < 0)file_index = temp;
            
        }
        
        
        
}
/**
 * Tiles the border images every 20 pixels down the left edge and 10 pixels in from the right edge,
 * clipped to the box.
 */
private void show_border(Graphics g,int x1, int y1, int x2, int y2)
{

        g.setClip(x1 , y1, x2-x1, y2-y1);
        int y;
        for(y=y1;y<y2;y=y+20)
        {
         g.drawImage(imgRigth_Border, x2-10, y, Graphics.TOP | Graphics.LEFT);
         g.drawImage(imgLeft_Border, x1, y, Graphics.TOP | Graphics.LEFT);
        }
}

public void show_header(Graphics g,int x1, int y1, int x2, String s)
{
        // Because print draws leftward, x is the text's right edge. For example, x1 0, x2 240 and
        // a 10-character title give (240 + 50) / 2 = 145. The cap keeps x at or left of x2-39,
        // where the right header image starts.
        int x = (((x2 - x1) + s.length()*5) / 2);
        if (x > x2-39) x = x2-39;
        g.setClip(x1 , y1, x2 - x1, y1+30);
        g.setColor(255,255,150);
        g.fillRect(x1  + 39, y1 + 2, (x2-x1), 26);

        print(g, x , y1 + 3 , s);
                
        // The header images are drawn after the text so they overlay its edges. The top strip is
        // tiled every 60 pixels at y1 and the bottom strip at y 26.
        g.setClip(x1 , y1, x2 - x1, y1+30);
        g.drawImage(imgRigth_Header, x2-39, y1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgLeft_Header, x1, y1, Graphics.TOP | Graphics.LEFT);

        for(x=x1; x < x2 ; x=x+60)
        {
        g.drawImage(imgTop_Header,x,y1,  Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgButtom_Header,x, 26,  Graphics.TOP | Graphics.LEFT);
        }
}




     /**
      * Lays out one page from resource offset skip, 10 pixels in from each side of the box. It
      * returns the resource offset of the start of the last line begun, or -1 when the '@' end
      * marker is reached or nothing can be read. Lines are measured right to left with
      * get_width_char and broken at the last space, '$' or '>' that fits. Each line is stretched
      * to full width unless it ends a '$' paragraph, then drawn with print.
      */
     public int print_string(Graphics g,int x1, int y1, int x2, int y2, int skip  )
{       
// Counts '>' markers on this page, restarting at 0 on every call.
int i_ayeh =0;

        x1 = x1 + 10;
        x2 = x2 - 10;
        int x_print;
        int y_print;
        String sstr = "";
        int i = 0;
        int n = 0;
        int cut = 0;
        int len = 0;
        y_print = y1 + 10;  
        x_print = x2;
        String temp = "";
        pre[0] = 0;
	pre[1] = 0;
	pre[2] = 0;
        n_skip = 0;
        int ret = -1;
        if (skip < 0) skip = 0;
        

        InputStream is = c.getResourceAsStream(url1);

        try {                    
            is.skip(skip);
            if ((is.read(b)) == -1) return  -1;
            str = new String(b);
        }
        catch (IOException ex)
        {
            System.out.print("\n"+ex.toString()+"=====\n");
        }
        finally
        {
            try { is.close(); } catch (IOException ex) { }
        }
        
        // Position in str, local to this call; the index field used by read_file is untouched.
        int index = 0;
        while (y_print + 10 < y2 )
        {
        ret = skip + index;
        // Each line is seeded with its first character and three lookahead characters, all
        // appended to sstr, so sstr position n-3 is always the current character i.
        if (str.charAt(index) == '@') break;
        i = str.charAt(index);
        index++;
        sstr = sstr + (char)i;
        if (str.charAt(index) == '@') break;
        next[0] = str.charAt(index);
        sstr = sstr + (char)next[0];
        index++;
        
        if (str.charAt(index) == '@') break;
        next[1] = str.charAt(index);
        sstr = sstr + (char)next[1];
        index++;
        
        if (str.charAt(index) == '@') break;
        next[2] = str.charAt(index);
        index++;
        sstr = sstr + (char)next[2];
        
        x_print = x_print - get_width_char(i);
        n=3;
        
        // pre1 is the same array as pre, not a copy; the break state is therefore held in cut_pre0,
        // cut_pre1 and cut_pre2 and written back at the end of the line.
        pre1 = pre;
        cut_pre0 = pre[0];
        cut_pre1 = pre[1];
        cut_pre2 = pre[2];
        
        next1 = next; 
      
        // The line keeps growing while the current character's left edge stays right of x1 and a
        // '$' has not just been passed.
        while (x_print > x1  && pre[0] != '$')
        {
        // cut = n-3 is i's position in sstr, so the break character is left out. n_skip = index-2
        // is two past i's position in str, and the next line resumes at n_skip-1, just after the
        // break. For example, a space at str position 37 with index 41 gives n_skip 39, and the
        // next line starts at 38.
        if (i == 32 || i == '$')
        {	
            cut = n - 3;
            len = x2-x_print-get_width_char(i);
            cut_pre0 = pre[0];
            cut_pre1 = pre[1];
            cut_pre2 = pre[2];
            pre1 = pre;	
            n_skip = index - 2;
        }
        // '>' is kept: cut n-2 includes it and len counts its width. The digits just before it,
        // nearest first, build a number: "21>" has pre[0] '1' and pre[1] '2', giving 1*10+2 = 12.
        // pre[1] and pre[2] count only when their codes lie from 48 to 58.
        if (i == '>')
        {	
            cut = n - 2;
            n_skip = index - 2;
            len = x2-x_print;
            cut_pre0 = pre[0];
            cut_pre1 = pre[1];
            cut_pre2 = pre[2];
            if (i_ayeh < 8)
            {
           
            
            curent_ayeh[i_ayeh] = cut_pre0-48;
            if (cut_pre1>47 && cut_pre1<59) curent_ayeh[i_ayeh] = curent_ayeh[i_ayeh]*10 + cut_pre1 -48;
            if (cut_pre2>47 && cut_pre2<59) curent_ayeh[i_ayeh] = curent_ayeh[i_ayeh]*10 + cut_pre2 -48;
          
            i_ayeh++;
            // A -1 after the newest number ends the list; with eight numbers this writes index 8.
            curent_ayeh[i_ayeh] = -1;
            }
            
            
        }
        n++;
        
        pre[2] = pre[1];
        pre[1] = pre[0];
        pre[0] = i;
        
        i = next[0];
        next[0] = next[1];
        next[1] = next[2];
        
        // An end marker mid-line stops the line. The outer loop then breaks, and the unstretched
        // remainder is printed after the loop.
        if (str.charAt(index) == '@') break;
        next[2] = str.charAt(index);
        sstr = sstr + str.charAt(index);
        index++;
        
        x_print = x_print - get_width_char(i);
        }

        if (str.charAt(index) == '@') break;
        // pre[0] is the last character passed. When it is '$' the line ends a paragraph, so it is
        // left unstretched and followed by an extra line_spacing.
        n = pre[0];
        temp = sstr.substring(0,cut);
        if (n != '$')
        {
            temp = strech_string(temp, len , x2-x1);
        }
        // Trailing spaces give the last real characters non-joining lookahead neighbours.
        temp = temp + "      ";
        print(g,x2,y_print,temp);  
        y_print=y_print + line_spacing;
        
        if(n=='$') y_print= y_print + line_spacing;
        
        n = n_skip;

        // The characters after the break were already read but not drawn, so index rewinds to just
        // after the break and the next line re-reads them.
        index = n-1;
        x_print = x2;
        
        // Restoring the neighbours saved at the break lets the next line's first character see its
        // true predecessors.
        pre = pre1;
        pre[0] = cut_pre0;
        pre[1] = cut_pre1;
        pre[2] = cut_pre2;

        sstr = "";
        n=0;
        }
        if (sstr.length() > 0)  print(g,x2,y_print, sstr);
        
        if (str.charAt(index) == '@') return  -1;

        return ret;
        
        

}

/**
 * Finds where the page before the one starting at skip begins. It reads a window of up to 3000
 * bytes ending just before skip and measures lines backward from the end of that window, 40 pixels
 * per line, until y1 is passed. It returns the value skip had at the start of the last line
 * measured, or -1 when the scan runs off the front of the window. g is not drawn on. The shared b,
 * str, pre and next are overwritten.
 */
private int calc_pre_page(Graphics g,int x1, int y1, int x2, int y2, int skip)
{

    // When skip is below 3000, the window starts at offset 0 and scanning starts at position
    // skip-1. Otherwise the window ends at skip-1, which is buffer position 2999. For example,
    // skip 500 reads from 0 and starts at position 499, while skip 5000 reads from 2000 and starts
    // at 2999, offset 4999.
    int local_index = skip - b.length;
    int temp = 0;
    if (local_index < 0)
    {
        local_index = 0;
        temp = skip - 1;
    }
    InputStream is = c.getResourceAsStream(url1);
    try {                    
        is.skip(local_index);
        if ((is.read(b,0,b.length)) == -1)  index = -1;
        str = new String(b);
        is.close();
    }
    catch (IOException ex)
    {
        System.out.print("\n"+ex.toString()+"=====\n");
    }
    
    local_index = b.length-1;
    if (temp != 0) local_index = temp;
    
	
    String sstr = "";
    int i = 0;
    sstr = "";
    int n = 0;
    int y_print = y2;
    int x_print = x1;
    // pre needs three characters behind the current one, so a position closer than 3 to the window
    // front gives -1.
    if (local_index < 3) return -1;
    pre[0] = str.charAt(local_index-1);
    pre[1] = str.charAt(local_index-2);
    pre[2] = str.charAt(local_index-3);
    
    
    while (y_print > y1 )
    {
    i = str.charAt(local_index);
    sstr = sstr + str.charAt(local_index);
    
    
    temp = skip;
    if (local_index < 3) return -1;
    pre[0] = str.charAt(local_index-1);
    pre[1] = str.charAt(local_index-2);
    pre[2] = str.charAt(local_index-3);
    
    // The line's first character gets spaces as lookahead; after that, the characters already
    // measured slide into next.
    next[0] = 32;
    next[1] = 32;
    next[2] = 32;
    x_print = x1;
    
    x_print = x_print + get_width_char(i);
    
    // From here local_index tracks pre[2]'s position, so local_index+2 is pre[0]'s position.
    local_index = local_index-3;
    n=local_index;
    
        while (x_print < x2 ) 
        {
        // A space or '>' just before the current character is where the line can begin: n takes
        // pre[0]'s position and n_skip the matching value of skip.
        if (pre[0] == 32)
        {	
            n_skip = skip - 1;
            n = local_index+2;	
        }
        if (pre[0] == '>')
        {	
            
            n_skip = skip - 1;
            n = local_index+2;
        }
        
        next[2] = next[1];
        next[1] = next[0];
        next[0] = i;
        i = pre[0];
        
        pre[0] = pre[1];
        pre[1] = pre[2];
        
        local_index = local_index - 1;
        skip--;
        if (local_index < 0) return -1;
       
        pre[2] = str.charAt(local_index);
        
        sstr = sstr + (char)(i);
        x_print = x_print + get_width_char(i);
        }

        
        
    sstr = sstr + "______";
    // Each line counts as a fixed 40 pixels, the value init_set gives line_spacing.
    y_print = y_print - 40;

    x_print = x2;
    // The next line up is measured from the break found, both as a buffer position and as an
    // offset.
    skip = n_skip;
    local_index = n;
    
    }
return temp;
}
        
        
        
/**
 * in_len is the line's measured width and out_len the target. If even one filler does not fit, the
 * loop is skipped and str comes back whole. When the loop stops mid-pass, the unvisited rest of
 * str is appended unchanged.
 */
public String strech_string(String str ,int in_len , int out_len)
{
	int pre_char = 0;
	int cur_char = 0;
	// base_line is the advance of glyph 0xc7, the glyph 'f' maps to, taken from the second int of
	// entry 199.
	int base_line = (charset18b[399] & 0x0000ff00) >> 8;
	int i = 0;
	String str2 = "";
	// An 'f' is inserted between joinable letters until the width reaches out_len. The string is
	// swept again from the start while room remains and the last pass inserted one, so stretching
	// spreads evenly.
	while (in_len + base_line <= out_len)
        {
	cur_char = str.charAt(i);
	// Characters with any slot from 208 to 229 are copied but never become pre_char, so they are
	// ignored when deciding joins.
	if ((ch[cur_char*5 + 0] < 208 || ch[cur_char*5 + 0] > 229)
                         && (ch[cur_char*5 + 1] < 208 || ch[cur_char*5 + 1] > 229)
                         && (ch[cur_char*5 + 2] < 208 || ch[cur_char*5 + 2] > 229)
                         && (ch[cur_char*5 + 3] < 208 || ch[cur_char*5 + 3] > 229) )
	{
	// i != 0 keeps a filler off the front of the line; each one inserted adds base_line to in_len.
	if (is_strecheabl(cur_char,pre_char) && i != 0)
	{
	str2 = str2 + 'f';
	in_len = in_len + base_line;
	}
        pre_char = cur_char;
	}
	str2 = str2 + (char)cur_char;
	i++;
	
		
	if (i > str.length() - 1 && in_len + base_line <= out_len) 
        {
	if (str2.length() == str.length()) return str2;
	str = str2;
	str2 = "";
	i=0;
	}
	}
	str2 = str2 +  str.substring(i,str.length());
	return str2;
}

	
/**
 * Equals duck_right(c1) and duck_left(c2) with neither being a space. strech_string passes the
 * current character as c1 and the one before it as c2.
 */
public boolean is_strecheabl(int c1,int c2)
{
	if  ( (ch[c1*5 + 1] == 0 && ch[c1*5 + 2] == 0) ||
(ch[c2*5 + 2] == 0 && ch[c2*5 + 3] == 0)|| c1 == 32 || c2 == 32) return false;

        return true;
}
	
public static final int charset24b[] = {
1247759, 199424, 185797135, 199424, 370280975, 199424, 554830351, 199424,
739379727, 199424, 923929103, 199424, 1108478479, 199424, 1293027855, 199424, 1477577231, 199424, 2560,
1575680, 2560, 1575680, -1859122675, 330496, -180614644, 396032, 2560, 1575680, 1662126607, 199424,
1846675983, 199424, 2031225359, 199424, -2079258097, 199424, -1894708721, 199424, -1710159345, 199424,
-1525609969, 199424, -1341060593, 199424, -1156511217, 199424, -971961841, 199424, -787412465, 199424,
-602863089, 199424, -418313713, 199424, -233829873, 199424, 2560, 1575680, 2560, 1575680, 2560, 1575680,
2560, 1575680, 256, 1573888, -559038737, -559038737, 830276612, 17106176, -547157751, 17369600, 609028620,
396032, -1490024435, 395264, 3345933, 17108736, 793577996, 396032, 1912603665, 17106176, 1996489745,
17106176, 2104559368, 657408, -2056190200, 657408, 176030470, 17564672, -2038822910, 854016, -1137769459,
394496, 2121925379, 17761280, 729679108, 34277376, -363461876, 33949696, 1448740620, 17172480, -179762932,
395264, 1582958348, 395264, -1943992562, 329728, -559038737, -559038737, 844761100, 395264, 995756044,
395264, 1717110540, 17172480, 779289353, 17368064, -296353012, 17171456, -814873081, 17499904, 578684932,
788480, -697498105, 17499904, -1017707252, 17171968, 256, 1573632, -229244148, 17171456, -80870388,
17171456, -1809774834, 17041152, -1675557106, 17040896, 1210188815, 16974848, 1294074895, 16975104,
1377960975, 16974848, 1461847055, 16975104, 1109525775, 16975104, 1545735694, 17370880, 6819851, 17568000,
-1268447734, 787456, -615119860, 656128, 1797393934, 17370880, 306253836, 17568000, 996607499, 787456,
-1339095795, 656384, 1902513674, 17305344, 1617367050, 17371392, -1151007222, 525312, -917109492, 394240,
1161825804, 17174272, 591400972, 17240320, -1369962996, 394240, -1238432499, 328704, 724700173, 17435648,
942803981, 17435904, -1455551476, 658176, -1237513204, 658176, 1160907789, 17435648, 1379011597, 17435904,
255003917, 658176, 1597049869, 658176, 2033257229, 17435648, 1815153677, 17435904, 1081281544, 658176,
1299385352, 658176, 1040190481, 17173504, 1258294289, 17173760, -1019474932, 396032, -801371124, 396032,
-1805252854, 17303552, -2140796406, 17304064, 1851328268, 17172480, 978127372, 17172992, -1671035126,
722688, -1956247542, 854016, -1541339378, 460544, 2049050638, 591872, -134215921, 395008, -620754928,
460800, 4264204, 17502720, 1315377418, 17633792, 243140869, 854016, -1301280249, 723200, 201330961,
17175040, 503320849, 17175040, 5966092, 395264, 1162676748, 395520, -1407118579, 17437696, -1071574259,
17437696, 1517423624, 658176, 2296335, 199424, 1347226124, 396032, 186845711, 199424, 292031499, 461568,
510135307, 461568, 1665076492, 17174016, 1899957516, 17174016, -583267572, 395776, -381940980, 395776,
2134838540, 17174016, -1925247732, 17174016, 5114636, 395776, 206441228, 395776, -335541489, 17304576,
371329551, 199424, 1531775500, 396032, 555878927, 199424, 740428303, 199424, -1543501040, 17238784,
-1252522484, 394752, 1146750988, 395008, 1413484044, 17174272, -400486387, 17174784, 728172299, 460288,
-1135081972, 394496, -1342174448, 17107968, 805309713, 17174016, 1985545996, 394752, -115341811, 328960,
-1053879540, 17175552, 924977679, 199424, 1716259340, 396032, 1900808716, 395520, 2085358092, 396032,
-718335476, 17175296, 173738252, 395264, -1674573299, 329984, 1476398097, 17173760, 1694501905, 17173760,
-816446196, 394240, -531233780, 393984, -2094921714, 17369344, -162133749, 17566208, -1116731129, 722944,
-948959481, 722432, -2060383475, 17304576, -1690432244, 17501440, -1033566710, 525312, 1231488011, 459520,
2119763724, 657152, 341510412, 723200, -1921972472, 17434368, -1536882934, 17303552, 862390027, 722432,
-379385591, 592128, -2040985844, 17172224, -1906768116, 17172480, -1772550388, 17172224, -1638398196,
17172480, 489819405, 17370624, 846400776, 17763840, -916257270, 787456, -715782900, 656384, -1787755000,
17368832, 509282572, 395520, -2025059828, 17173248, -956298992, 133376, -1140848112, 16911104, 1114048011,
460032, -447347700, 393984, -469760240, 395008, -788526832, 461056, 1484523267, 984576, -211613431,
17369600, 7604489, 17369600, 175376393, 17369344, 326371337, 17369344, 477366281, 17369344, 628361225,
17369344, -1840510452, 17173248, 876613644, 17174784, 1618675459, 262144, 914097156, 196608, 1954153475,
262144, 997983236, 196608, 1081869316, 196608, 1165755396, 196608, 1417413380, 196608, -49282812, 196608,
1249641476, 196608, 8258566, 65536, 92144646, 65536, -462617593, 0, -378731513, 0, -294845433, 0,
-210959353, 0, 2038039555, 1114112, 410911749, 1114112, 494797829, 1114112, -43908860, 1114112, 1752892675,
1114112, -1656026612, 396032, 1333527556, 34277376, 1735527432, 658176, 2080379664, 17241088, -1879043312,
17241088, 407767820, 17500928, -1504180468, 17172480, -1402665206, 17303552, 1297745932, 395264, -580057593,
722432, 1953564680, 657152, 2834, 17107968, -399568372, 17175296, 676989196, 395264, -736029939, 17110016,
-1471477236, 396032, -1286927860, 396032, -1102444020, 396032, -917960180, 396032, -733410804, 396032,
-548861428, 396032, -364312052, 396032, -798814711, 17370880, -1586425849, 17568000, -127072762, 787456,
-1670315000, 656128, -2105933053, 68227072, 1853555971, 67833856
};



/**
 * Glyph metrics, two ints per glyph code g at positions 2g and 2g+1, unpacked as in print; print,
 * get_width_char and strech_string read it.
 */
public static final int charset18b[] = {
-1879046132, 133120, -1728051188, 133120, -1577056244, 133120, -1426061300,
133120, -1275066356, 133120, -1124071412, 133120, -973076468, 133120, -822081524, 133120, -671086580,
133120, 2048, 1181696, 2048, 1181696, 1176897546, 264192, 2083588105, 329728, 2048, 1181696, -520091636,
133120, -369096692, 133120, -218101748, 133120, 985100, 133120, 151980044, 133120, 302974988, 133120,
453969932, 133120, 604899340, 133120, 755894284, 133120, 906889228, 133120, 1057884172, 133120, 1208879116,
133120, 1359874060, 133120, 1510869004, 133120, 2048, 1181696, 2048, 1181696, 2048, 1181696, 2048, 1181696,
256, 1180416, -986054135, 17105664, 1364001539, 17040384, 1178928903, 17237760, -2060384247, 329728,
-1658518006, 263680, -720565493, 16976640, -1909389303, 329728, -2013265139, 17040384, -1946156275,
17040384, -700250874, 525824, -935066106, 525824, 592380421, 17367808, -1773402623, 722432, -484179190,
262912, -1924333054, 17564416, 860750596, 17303040, -282852854, 17040896, -1071315702, 263680, -2061105398,
263680, -1541077494, 263680, -1423636982, 263680, 1262159369, 329216, -1926887670, 263680, 1379599881,
329216, -97647351, 329216, -1924857337, 17236736, -935722487, 17105664, -599587578, 17302784, 1900873218,
656896, -498924282, 17302784, -1522924535, 17105920, 256, 1180160, -885390839, 17105664, -417070326,
17040128, 119276811, 197888, -317913589, 197632, -67108084, 16909056, -921894132, 16909312, -854785268,
131840, -787676404, 16909312, -83033077, 16974848, -1927607542, 17238784, 575081479, 17435904, -2092628985,
656128, -1187380471, 524800, -519238901, 17238784, -835056632, 17435904, 323421192, 656128, -82246646,
525056, 506596105, 17107712, -616952824, 17239296, 407307272, 393984, -1439038455, 328448, 707922697,
17107712, 1713048586, 17108224, -1355152375, 328448, -568065014, 262912, -250017526, 17303808, 2623754,
17303808, 909183241, 526336, 1076955401, 526336, 170395914, 17303808, 338168074, 17303808, -1726346742,
526336, 505874698, 526336, 673646858, 17303808, 841353482, 17303808, -1874523898, 526336, -1706751738,
526336, 1660946701, 17107200, 1828718861, 17107200, 1244727561, 329728, 1412499721, 329728, -113703416,
17171968, -398915576, 17172480, -1306196470, 17040896, 456984329, 17106944, 122094856, 525568, 1497040393,
591360, 219940107, 328960, -200473077, 460288, 320603403, 328960, -1139997172, 394752, 1478167818, 17304832,
-232518391, 17370624, 642713348, 656896, -1203501306, 525824, 1006636301, 17108224, 1241517325, 17108480,
591136521, 329216, 725354249, 329216, 1226509834, 17305344, 421269258, 17305344, -1538979578, 526336,
1661863948, 133120, -1758394359, 329728, 1812858892, 133120, 1580271881, 329728, 1748044041, 329728,
-1541797366, 17041920, -1357247990, 17042176, 1009125642, 264192, 1327892490, 263936, -1172698614, 17041920,
-988149238, 17042176, 1915816201, 329728, -1607464951, 329472, 1963853836, 17172736, 2114848780, 133120,
-1456470007, 329728, -2029123572, 133120, -1878194164, 133120, 1996490765, 17106944, 1966802185, 328704,
1614480905, 328960, -803599862, 17042176, 1931152394, 17108224, 2067465481, 328704, -970652406, 263168,
-1727199220, 17041664, 1476397581, 17107456, -2126838519, 328704, -869989110, 263168, 689639178, 17043200,
-1576204276, 133120, -1305475063, 329728, 1478887434, 263936, -1154480119, 329728, 3345929, 17108480,
859571977, 329216, 1629882378, 263936, 2318, 17041920, 167774478, 17041920, -2026175223, 328448, -349961462,
262656, 1836555, 17237760, -247920888, 17434624, -1069283578, 525824, -398326522, 525312, 1780877322,
17172736, -619116022, 17304064, 491193352, 393984, -1120271607, 328192, -769325814, 460032, -1792669942,
526080, -297663226, 17303040, 4654600, 17171968, 1731921417, 525568, 1313146631, 460288, -1925511927,
17106432, -1824848631, 17106432, -1724185335, 17106432, 1849361929, 17106432, -434566646, 17238784,
994380295, 17500672, -2008742905, 656128, -1271266295, 525056, -196999930, 17237248, 993724169, 329472,
-1003485175, 329728, -1274214644, 132864, -1425209332, 133120, -1623522039, 328448, -1053162743, 328192,
-1022556916, 328960, -2147481843, 329472, 1263338755, 722176, 1447364359, 17237760, 1581582087, 17237760,
1850017287, 17237760, 1715799815, 17237760, 1967457799, 17237760, 2084898311, 17237760, 1931872266,
17041408, -2145711094, 17042432, 2018313730, 196608, 1431110403, 131072, -1991441662, 196608, 1498219267,
131072, 1565328131, 131072, 1632436995, 131072, -1874066942, 196608, 1833763075, 131072, 1699545859, 131072,
927859460, 65536, 994902788, 65536, 290456581, 0, 458228485, 0, 525337349, 0, 374342661, 0, 1766654723,
851968, 1062011652, 851968, 1129120516, 851968, 1867317507, 851968, 2135753730, 851968, -852490231, 329728,
1196229380, 17303040, -1371272954, 526336, 754978317, 17108736, 486543117, 17108736, 2082867210, 17303552,
-668662518, 17040896, 222758152, 394752, -1188755958, 263680, -96336634, 525312, -817691130, 525568,
335546382, 17041664, 255004169, 17108480, 1127941897, 329216, 958074634, 17043200, -701495287, 329728,
-550565879, 329728, -399570935, 329728, -248575991, 329728, 3999753, 329728, 154994697, 329728, 305989641,
329728, 793119495, 17238784, 72354821, 17435904, 776930308, 656128, 5243654, 524800, -1823735294, 51186688,
-2075327486, 50924544
};

}
