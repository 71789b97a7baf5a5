/*
 * Main canvas that shows a tree index of sections and the text of a chosen section, with search
 * and menu overlays. The first paint reads the screen size, builds the two menus and hands the
 * person index to the file and search helpers. keyPressed moves the selection through field and
 * row, opens text files through the text box, or passes keys to whichever menu is visible, and
 * every key ends in a repaint. A search begins when the keyboard canvas returns a non-empty
 * string: one paint shows the result count, and the next clears the string and jumps to the first
 * result.
 */
package ralveria;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DIndex
    extends Canvas

{
    /**
     * field is the tree level of the selected entry, 1 to 3, and row is its position as passed to
     * the file helper.
     */
    int x_show, y_show, row, field;
    /**
     * Scroll direction handed to TB.display_controller: keyPressed resets it to 0, then in text
     * view UP sets -1 and DOWN sets 1; opening a file also sets 1.
     */
    int mode = 1;
    int line_spacing = 30;
    /**
     * Rows are drawn only while their y lies between top_space and screen_height minus
     * bottum_space.
     */
    int screen_with, screen_height, top_space = 30, bottum_space = 1;
    private File_Tools FT = new File_Tools();
    private Text_Box TB = new Text_Box();
    /**
     * Wherever show_fehrest and show_matn are set, one is true and the other false, so the index
     * view and the text view are shown one at a time. active_search makes the soft keys open the
     * search menu instead of the main menu.
     */
    boolean show_fehrest, show_matn, active_search;
    private Image imgTree, imgTree_Red_Line;
    private Displayable parent;
    private DKeyboard frmKeyboard = new DKeyboard(this);
    private Search Search = new Search();
    private Menu Main_Menu, Search_Menu;
    private DAbout About = new DAbout(this);
    /**
     * Stays false until the first paint has read the screen size and built the menus; the menus
     * are null before then, so keyPressed needs a paint to have run.
     */
    public boolean init=false;
    /**
     * Set false before the keyboard opens; paint sets it true after drawing the result count and
     * reads it on the next paint to act on the results.
     */
    public boolean show_result_search = false;
    /**
     * Position in Search.search_result of the result shown; it is -1 before the first next_search.
     */
    private int index_search;
    public int max_row=10000;
    String name_per;
    /**
     * Horizontal shift of the tree in pixels, from 0 down to -300. It is subtracted from every x,
     * so a more negative value moves the tree to the right.
     */
    private int x_tree;
    private Image imgText;
    public static final int RightFnKey = -7;
    public static final int LeftFnKey = -6;

    /**
     * paint replaces person by map_person[person] and then subtracts one; the result indexes
     * name_person, name and the File_Tools tables.
     */
    public static final int map_person[] = {0, 1, 8, 2, 3, 4, 5, 6, 7, 9};
    int person=0;

    public static final String[] name_person = {"PIT ALLth WMINI", "PIT ALLth TBRIZI", "PIT ALLth MKARM",
        "PIT ALLth XANUI", "PIT ALLth XAFI", "PIT ALLth ARDBILI", "PIT ALLth SISTANI", "PIT ALLth WAMNh AI", "PIT ALLth FAzL"};

    public static final String[] name = {"Imam", "Tabrizi", "Makarem", "Sanei", "Saafi", "Ardebili", "Sistani", "Khamenei", "Fazel"};

    //constructor
    public DIndex(Displayable p)
    {
       parent=p;
       try
        {
            jbInit();
        }
       catch (Exception e)
        {
            e.printStackTrace ();
        }
    }
    /**
     * Sets up the text box and loads the two tree images; an IOException is swallowed here, which
     * leaves the images null.
     */
    private void jbInit () throws Exception
    {
        TB.init ();
        setFullScreenMode (true);
        TB.line_spacing = line_spacing;
        try
        {
            imgTree = Image.createImage ("/ralveria/Graphics/tree.png");
            imgTree_Red_Line = Image.createImage ("/ralveria/Graphics/tree_red_line.png");
        }
        catch (IOException io)
        {
        }
    }
    public void commandAction (Command command, Displayable displayable)
    {
        if (command.getCommandType () == Command.EXIT) Ralveria.quitApp ();
    }
    //paint function
    protected void paint(Graphics g)
    {
        // Setup waits for the first paint because the menus are built with a Graphics object and
        // the size comes from getWidth and getHeight.
        if (!init)
        {
            try
            {
                imgText = Image.createImage ("/ralveria/Graphics/keyboard-back.png");
            }
            catch (IOException e)
            {
                System.out.println ("Cannot Load Keyboard Picture");
            }

            person = map_person[person];
            field = 1;
            row = 1;
            x_tree=0;
            show_fehrest = true;
            show_matn = false;
            screen_with = getWidth ();
            screen_height = getHeight ();
            Search.screen_height = screen_height;
            Search.screen_with = screen_with;

            Main_Menu = new Menu (g, screen_with, screen_height);
            Main_Menu.AddItem ("JSTJO");
            Main_Menu.AddItem ("MRAJU TgLID");
            Main_Menu.AddItem ("FhRST AHKAM");
            Main_Menu.AddItem ("DRBARh");
            Main_Menu.AddItem ("WROJ");

            Search_Menu = new Menu (g, screen_with, screen_height);
            Search_Menu.AddItem ("NTIJh BUDI");
            Search_Menu.AddItem ("NTIJh gBLI");
            Search_Menu.AddItem ("EAIAN JSTJO");

            // The decrement follows the map_person lookup, so with person 1 the table gives 1 and
            // the index used below is 0.
            person--;
            frmKeyboard.name_person = name_person[person];

            FT.person = person;
            Search.person = person;

            name_per = name[person];
            Search.name_per = name[person];
            FT.name_per = name[person];


            init = true;
        }
        // Each paint clears the screen and draws the index or the text, then the search overlay,
        // and last any visible menu so that it lies on top.
        g.setClip (0,0,screen_with,screen_height);
        g.setColor(255,255,255);
        g.fillRect (0, 0,screen_with, screen_height);
        if (show_fehrest)
        {
            // Menu filter entry 2 is 2 in index view and -1 in text view; the search menu filters
            // follow the same index-or--1 pattern.
            Main_Menu.filter[2] = 2;
            // The selected row's bar is drawn at y 130, and the rows above and below are laid out
            // from there.
            show_row (g, field, row, 1, 130);
            TB.show_header (g, 0, 0, getWidth (), name_person[person]);
        }
        if (show_matn)
        {
            Main_Menu.filter[2] = -1;
            TB.display_controller (g, 0, 30, getWidth (), getHeight (), mode);
            TB.show_header (g,0, 0, getWidth (), FT.get_row (field,row));
        }
        // A non-empty keyboard string means the keyboard was left with its return key, because the
        // soft keys on the keyboard clear the string first.
        if (frmKeyboard.GetString ().length () > 0)
        {
            g.setClip (0,0,screen_with,screen_height);
            // The first pass runs the search and shows the count, then returns early so that no
            // menu is drawn over it.
            if (!show_result_search)
            {
               g.setColor (255, 255, 255);
               g.fillRect (0, 0, screen_with, screen_height);
               g.drawImage (imgText, (screen_with - imgText.getWidth ()) / 2, 50, Graphics.TOP | Graphics.LEFT);
               Search.start (g, frmKeyboard.str);
               TB.print (g, screen_with / 2 + 70, 110, "TUDAD UBARAT IAFT YDh");
               // Splits search_index into hundreds, tens and units, each printed 10 pixels apart.
               // For 123 that is 1, then 12 - 10 = 2, then 123 - 120 = 3. Counts of 1000 or more
               // print a first value above 9.
               TB.print (g, screen_with / 2 - 10, 140, String.valueOf (Search.search_index / 100));
               TB.print (g, screen_with / 2, 140, String.valueOf ((Search.search_index / 10)-(Search.search_index / 100)*10));
               TB.print (g, screen_with / 2 + 10, 140, String.valueOf (Search.search_index - (Search.search_index / 10)*10));
               show_result_search = true;
               return;
            }
            else
            {
                // The second pass clears the string so the search does not run again. With at
                // least one hit it starts search mode at index -1, which next_search turns into 0.
                frmKeyboard.str = "";
                if (Search.search_index > 0)
                {
                    active_search = true;
                    index_search = -1;
                    next_search ();
                    // next_search leaves filter entry 1 at -1, so it is set back to 1 here, the
                    // same first-result state that pre_search produces.
                    Search_Menu.filter[1] = 1;
                    if (Search.search_index == 1) Search_Menu.filter[0] = 0;
                }
            }

        }
        if (Main_Menu.Visible)
        {
            g.setClip (0, 0, screen_with, screen_height);
            Main_Menu.g = g;
            Main_Menu.Repeint ();
        }

        if (Search_Menu.Visible)
        {
            g.setClip (0, 0, screen_with, screen_height);
            Search_Menu.g = g;
            Search_Menu.Repeint ();
        }
    }
    //show next row
    private void show_next_row(Graphics g, int field, int row, int mode, int y)
    {
        // Draws one row and recurses downward one line_spacing at a time until y leaves the band
        // or no later row exists even at field 1. When the current field has no next row it climbs
        // one level, and a second if needed, before stopping; a last level-3 entry is thus
        // followed by the next level-2 or level-1 entry.
        if (y >= top_space && y <= screen_height - bottum_space)
        {
            show_tree (g, field, row, y);
            // Text x is screen_with - 10 - field * 20 - x_tree, so each level sits 20 pixels
            // further from the right edge: width 240, field 2 and x_tree 0 give 190.
            TB.print(g, screen_with - 10 - field * 20-x_tree, y, FT.get_row (field, row));
            y += line_spacing;
            int temp = FT.get_nex_row (field, row);
            if (temp < 0 && field == 1) return;
            else if (temp < 0)
            {
                field--;
                temp = FT.get_nex_row (field, row);
                if (temp < 0 && field == 1) return;
                else if (temp < 0)
                {
                    field--;
                    temp = FT.get_nex_row (field, row);
                    if (temp < 0) return;
                    show_next_row (g, field, temp, mode, y);
                }
                else show_next_row (g, field, temp, mode, y);

            }
            else
                show_next_row (g, field, temp, mode, y);
        }

    }
    //show previous rows
    private void show_pre_row(Graphics g, int field, int row, int mode, int y)
    {
        // Works like show_next_row but moves up. When the field has no previous row it drops one
        // level with the same row number, and it stops only when field 1 has no previous row or y
        // leaves the band.
        if (y >= top_space && y <= screen_height - bottum_space)
        {
            TB.print(g, screen_with - 10 - field * 20-x_tree, y, FT.get_row (field, row));
            show_tree(g, field, row, y);

            y -= line_spacing;
            int temp = FT.get_pre_row (field, row);
            if (temp < 0 && field == 1) return;
            else if (temp < 0)
            {
                field--;
                show_pre_row (g, field, row, mode, y);
            }
            else
            show_pre_row (g, field, temp, mode, y);
        }
    }
    //display the tree
    public void show_tree(Graphics g, int field, int row, int y)
    {
        // Tree icons sit 2 pixels right of the text column and 18 pixels above y; the clip is
        // opened beyond the screen first so that earlier clips do not cut them.
        g.setClip (0,0,screen_with+100,screen_height+100);
        if (field == 1)
        {
          g.drawImage (imgTree, screen_with - 8 - field * 20-x_tree, y-18, Graphics.TOP | Graphics.LEFT);
        }
        if (field == 1 && FT.get_pre_row(field, row)<0)
        {
          TB.print (g, screen_with - 15-x_tree, y-40,"FhRST RSALh " + name_person[person]);
        }
        if (field == 2)
        {
          g.drawImage (imgTree, screen_with - 8 - field * 20-x_tree, y-18, Graphics.TOP | Graphics.LEFT);
          // A red connector is drawn in the level-1 column when level 1 has a later entry after
          // this row.
          if (FT.get_nex_row (1, row) >= 0)
          {
            g.drawImage (imgTree_Red_Line, screen_with - 8 - (field - 1) * 20-x_tree, y-18, Graphics.TOP | Graphics.LEFT);
          }
          // For the first entry of a level, the top 7 pixels of its icon are painted white.
          if (FT.get_pre_row (field, row) < 0)
          {
             g.setColor (255, 255, 255);
             g.fillRect (screen_with - 8 - field * 20-x_tree, y-18,20,7);
          }
        }
        if (field == 3)
        {
          g.drawImage (imgTree, screen_with - 8 - field * 20-x_tree, y-18, Graphics.TOP | Graphics.LEFT);
          // Level-3 entries draw connectors in both the level-2 and the level-1 columns with no
          // condition.
          g.drawImage (imgTree_Red_Line, screen_with - 8 - (field - 1) * 20-x_tree, y-18, Graphics.TOP | Graphics.LEFT);
          g.drawImage (imgTree_Red_Line, screen_with - 8 - (field - 2) * 20-x_tree, y-18, Graphics.TOP | Graphics.LEFT);
          if (FT.get_pre_row (field, row) < 0)
          {
             g.setColor (255, 255, 255);
             g.fillRect (screen_with - 8 - field * 20-x_tree, y-18,20,7);
          }
        }
    }
    //show all system
    public void show_row(Graphics g, int field, int row, int mode, int y)
    {
        // The highlight bar is 20 pixels tall and runs from the left edge to the icon column of
        // the selected level. Both passes then start at the same y.
        FT.get_row(field, row);
        g.setClip(0,0,screen_with+100,screen_height+100);
        g.setColor(150, 150, 255);
        g.fillRect(0, y,screen_with - 8 - field * 20-x_tree , 20);
        show_next_row (g, field, row, mode, y);
        show_pre_row (g, field, row, mode, y);
    }

    //handel all keys event
    protected void keyPressed(int keyCode)
    {
        // mode is reset on every key, so the text view scrolls only on the key that asked for it.
        mode = 0;
        int Action = getGameAction (keyCode);
        // A visible menu takes every key: main menu choices 1 to 5 open the keyboard, return to
        // the parent, show the index, open the about canvas or quit.
        if (Main_Menu.Visible)
        {
            int Selection = Main_Menu.HandelKey (keyCode, getGameAction (keyCode));
            if (Selection == 1)
            {
                show_result_search = false;
                Display.getDisplay (Ralveria.instance).setCurrent (frmKeyboard);
            }
            if (Selection == 2)
            {
                Display.getDisplay (Ralveria.instance).setCurrent (parent);
            }
            if (Selection == 3)
            {
                show_fehrest = true;
                show_matn = false;
            }
            if (Selection == 4)
            {
                Display.getDisplay (Ralveria.instance).setCurrent (About);
            }
            if (Selection == 5)
            {
                Ralveria.quitApp ();
            }
            repaint ();
            return;
        }
        if (Search_Menu.Visible)
        {
            // Search menu choice 1 shows the next result and 2 the previous one. Choice 3 leaves
            // search mode, so the soft keys open the main menu again.
            int Selection = Search_Menu.HandelKey (keyCode, getGameAction (keyCode));
            if (Selection == 3)
            {
                active_search = false;
            }
            if (Selection == 1)
            {
                next_search ();
            }
            if (Selection == 2)
            {
                pre_search ();
            }
            repaint ();
            return;
        }
        // The soft keys open the search menu while search mode is on, otherwise the main menu.
        if (keyCode == RightFnKey || keyCode == LeftFnKey)
        {

            if (active_search)
            {
                Search_Menu.open ();
                repaint ();
                return;
            }
            Main_Menu.open ();
            repaint ();
            return;
        }
        if (show_fehrest)
        {
            switch (Action)
            {
                case Canvas.UP:
                    x_tree=0;
                    pre_item ();
                    break;
                case Canvas.FIRE:
                    // FIRE goes down one level when the file helper has a row under the current
                    // entry, moving row to the first child through goto_first. Otherwise it
                    // switches to text view and loads the file named after the row from its start;
                    // row 12 gives /ralveria/<name_per>/Resale/12.bin.
                    if (FT.get_row (field + 1, row) != "")
                    {
                        row = FT.goto_first (field, row);
                        field++;
                    }
                    else
                    {
                        show_fehrest = false;
                        show_matn = true;
                        TB.file_index = 0;
                        mode = 1;
                        TB.url1 = "/ralveria/" + name_per + "/Resale/" + String.valueOf (row) + ".bin";
                    }
                    break;
                case Canvas.DOWN:
                    x_tree=0;
                    next_item ();
                    break;
                case Canvas.LEFT:
                    // LEFT moves the tree by 10 pixels per press, up to 300 pixels.
                    if (x_tree > -300) x_tree -= 10;
                    break;
                case Canvas.RIGHT:
                    // RIGHT first undoes any horizontal shift; only when the tree is unshifted
                    // does it move up one level.
                    if (x_tree == 0)
                    {
                        if (field > 1)
                            field--;
                    }
                    else x_tree = 0;
                    break;
            }
        }
        if (show_matn)
            switch (Action)
            {
                case Canvas.UP:
                    mode = -1;
                    break;
                case Canvas.DOWN:
                    mode = 1;
                    break;
                default:
                    break;
            }
        repaint ();
    }
    //go to up item
    private void pre_item()
    {
        // Moves to the previous entry in the same level; when there is none and the level is above
        // 1, it climbs a level and tries again with the same row.
        int temp = FT.get_pre_row (field, row);
        if (temp > 0)
            row = temp;
        else if (temp < 0 && field > 1)
        {
            field--;
            pre_item ();
        }
    }


    //next_result_search
    public void next_search()
    {
        // Clamps so the increment never passes the last result: with 3 results and index 2, the
        // index becomes 1 and then 2 again, and from -1 it becomes 0.
        if (index_search >= Search.search_index - 1) index_search = Search.search_index - 2;
        index_search++;
        Search_Menu.filter[1] = -1;
        non_zero_search ();
        // Filter entry 0 is 0 only on the last result and -1 elsewhere.
        if (index_search == Search.search_index - 1)
        { Search_Menu.filter[0] = 0; }
        else
            Search_Menu.filter[0] = -1;
        repaint ();
    }
    //previous_result_search
    public void pre_search()
    {
        // Clamps at the first result: index 0 becomes 1 and then 0 again.
        if (index_search < 1) index_search = 1;
        index_search--;
        Search_Menu.filter[0] = -1;
        non_zero_search ();
        if (index_search == 0)
        {
            Search_Menu.filter[1] = 1;
        }
        else Search_Menu.filter[1] = -1;
        repaint ();
    }
    //initailze row field mode
    private void non_zero_search()
    {
        // Each non-zero column among 0 to 2 sets the field to 1, 2 or 3 and finds the row whose
        // table entry equals the stored value plus one, scanning from index 1. A later column
        // overrides an earlier one, so the deepest non-zero level wins.
        show_fehrest = true;
        show_matn = false;

        if (Search.search_result[index_search][0] != 0)
        {
            row = 0;
            field = 1;
            int n = Search.search_result[index_search][0];
            int i=1;
            while(File_Tools.field1[person][i] != n+1) i+=1;
            row=i;
        }

        if (Search.search_result[index_search][1] != 0)
        {
            row = 0;
            field = 2;
            int n = Search.search_result[index_search][1];
            int i=1;
            while(File_Tools.field2[person][i] != n+1) i+=1;
            row = i;
        }
        if (Search.search_result[index_search][2] != 0)
        {
            row = 0;
            field = 3;
            int n = Search.search_result[index_search][2];
            int i=1;
            while(File_Tools.field3[person][i] != n+1) i+=1;
            row = i;
        }
        // A non-zero column 4, the row, means the hit is inside a text file. It opens that file at
        // the position in column 3 instead of the index.
        if (Search.search_result[index_search][4] != 0)
        {
            mode = 1;
            show_fehrest = false;
            show_matn = true;
            TB.file_index = Search.search_result[index_search][3];
            row = Search.search_result[index_search][4];
            TB.url1 = "/ralveria/" + name_per + "/Resale/" + String.valueOf (row) + ".bin";
        }
    }
    //go to next item
    public void next_item()
    {


        // Works like pre_item in the other direction, climbing levels with the same row until one
        // has a next entry or field 1 is reached.
        int temp = FT.get_nex_row (field, row);

        if (temp > 0)
            row = temp;
        else if (temp < 0 && field > 1)
        {
            field--;
            next_item ();
            return;
        }
    }
}
