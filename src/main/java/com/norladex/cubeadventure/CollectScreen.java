/*
 * Keeps a puzzle grid of int cells as screen[row][column], where -1 is empty, 0 to color_count-1
 * are colored boxes and 5 to 13 are stars, with row 0 as the bottom row. of_create_screen or
 * of_create_screen_by_string fills the grid bottom-up, making each new cell from its lower and
 * left neighbors so that no three-cell chain of boxes is created. A two-slot queue in next_color1
 * and next_color2 holds the pieces to place, and of_can_place checks them against the grid. The
 * two region searches read only rows row_from to row_to, and drop paths start at row_from.
 * of_init_from_to sets that band and of_up shifts it toward row 0.
 */
package com.norladex.cubeadventure;

import com.tortador.Pub2.PubRegion;
import com.tortador.Pub2.SPoint;
import com.tortador.pub.PF;

import java.util.ArrayList;

public class CollectScreen {
	/**
	 * Cells use -1 for empty, 0 to color_count-1 for boxes and 5 to 13 for stars. of_clear_screen
	 * replaces the whole array, so any reference to the old array no longer sees the grid.
	 */
	public int[][] screen;
	
	int row_count = 51;
	int column_count = 9;
	int color_count = 4;
	/**
	 * Divisor for the chance of making a star; the constructor raises any value below 10 to 10.
	 */
	int star_radio = 20;
	/**
	 * Lowest row of the visible band; both region searches mask out rows below it, and
	 * of_get_down_paths starts its scan here.
	 */
	int row_from = 45;
	/**
	 * Highest row of the visible band, inclusive in both region searches.
	 */
	int row_to = 50;
	/**
	 * When true, of_get_random_colors bars both the lower and the left neighbor colors outright;
	 * the constructor sets it to false.
	 */
	boolean is_complex;
	/**
	 * Next piece to place, -1 while unset; 5 means a 3x3 box and 0 to color_count-1 a colored box.
	 */
	public int next_color1 = -1;
	/**
	 * Piece after next_color1, -1 until it is first drawn.
	 */
	public int next_color2 = -1;
	
	/**
	 * Allocates an all-empty grid right away, so screen is set after construction; call
	 * of_create_screen to fill it.
	 */
	public CollectScreen(int ai_rows, int ai_columns, int ai_colors, int ai_radio) {
		is_complex = false;
		row_count = ai_rows;
		column_count = ai_columns;
		color_count = ai_colors;
		star_radio = ai_radio;
		if(star_radio < 10) {
			star_radio = 10;
		}
		of_clear_screen();
	}
	
	/**
	 * With ab_set33 true, next_color1 becomes the 3x3 box value 5, and next_color2 is kept, or
	 * drawn if still unset. Otherwise the queue shifts: next_color2 moves up and a new color is
	 * drawn for it. For example (-1,-1) becomes (r1,r2), and the next call gives (r2,r3).
	 */
	public void of_set_next_box(boolean ab_set33) {
		if(ab_set33) {
			this.next_color1 = 5;
			if(this.next_color2 < 0) {
				this.next_color2 = PF.rand(this.color_count);
			}
		} else {
			this.next_color1 = this.next_color2;
			if(this.next_color1 < 0) {
				this.next_color1 = PF.rand(this.color_count);
			}
			this.next_color2 = PF.rand(this.color_count);
		}
	}
	/**
	 * Swaps the two queue slots as they are, including an unset -1 or the 3x3 value 5.
	 */
	public void of_exchange_next_box() {
		int c1 = this.next_color1;
		this.next_color1 = this.next_color2;
		this.next_color2 = c1;
	}
	/**
	 * Raises a star of value 5 to 12 by adding, capped at 13; for example 11 with adding 3 becomes
	 * 13. Returns false for an off-grid position, a non-star, or a star already at 13.
	 */
	public boolean of_upgrade_star(int row, int column, int adding) {
		if(of_is_valid_index(row, column)) {
			int c1 = screen[row][column];
			if(c1 >= 5 && c1 < 13) {
				c1 = c1 + adding;
				if(c1 > 13) {
					c1 = 13;
				}
				screen[row][column] = c1;
				return true;
			}
		}
		return false;
	}
	
	public boolean of_can_place(int row, int col) {
		boolean lb_2 = true;
		// A 3x3 box fits if any cell of the 3x3 block around (row,col), center included, is
		// non-empty; cells off the grid are skipped.
		if(next_color1 == 5) {
            int c1 = 0;
            for(int i = row - 1; i <= row + 1; i++) {
                for(int j = col - 1; j <= col + 1; j++) {
                	if(of_is_valid_index(i, j)) {
                		if(screen[i][j] >= 0) {
                			c1++;
                		}
                	}
                }
            }
            return c1 >= 1;
        } else if((next_color1 < 0) || (next_color1 >= 5)) {
            lb_2 = false;
        } else if(of_is_valid_index(row, col)) {
            // A box cannot go on a star or on a box of its own color. An empty cell is allowed
            // only if the cell below it (row-1) is not empty, and row 0 has no such check.
            if(screen[row][col] >= 5) {
                lb_2 = false;
            } else if(screen[row][col] == next_color1) {
            	lb_2 = false;
            } else if(of_is_valid_index(row - 1, col) && screen[row - 1][col] < 0) {
                lb_2 = false;
            }
        } else {
            lb_2 = false;
        }
        return lb_2;
	}
	/**
	 * Allocates a fresh array and sets every cell to -1, dropping the old grid.
	 */
	private void of_clear_screen() {
	    screen = new int[row_count][column_count];
	    for(int i = 0; i < row_count; i++) {
	        for(int j = 0; j < column_count; j++) {
	        	screen[i][j] = -1;
		    }
	    }
	}
	/**
	 * Fills the bottom row first and goes left to right within each row. of_create_screen_get_next
	 * reads only the cells below and to the left, and this order has already set them.
	 */
	public void of_create_screen() {
		of_clear_screen();
		for(int i = 0;i < row_count;i++) {
			for(int j = 0;j < column_count;j++) {
				int cc1 = of_create_screen_get_next(i,j);
				screen[i][j] = cc1;
			}
		}
	}
	/**
	 * A star is made only if no orthogonal neighbor holds a star (5 to 13), PF.rand(star_radio)
	 * returns 1, and the cell is not on the top row; its value is 5 plus PF.rand(3). Otherwise a
	 * color is picked from of_get_random_colors, or 0 if that list is empty.
	 */
	private int of_create_screen_get_next(int i, int j) {
		boolean lb_exists_star = of_is_more_than_1star(i, j);
        int li_star_ran = PF.rand(star_radio);
        int ret;
        if(!lb_exists_star && (li_star_ran == 1 && i < row_count - 1)) {
            int star_rand = PF.rand(3);
            ret = 5 + star_rand;
        } else {
            ArrayList<Integer> list1 = of_get_random_colors(i, j);
            int count1 = list1.size();
            int c1 = 0;
            if(count1 > 0) {
            	c1 = PF.rand(count1);
            	c1 = list1.get(c1);
            }
            ret = c1;
        }
        return ret;
    }

	/**
	 * Puts the band at the top of the grid with (column_count+3)/2 rows, and row_from is clamped
	 * at 0. With 51 rows and 9 columns this gives 6 rows, so row_from is 45 and row_to is 50.
	 */
	public void of_init_from_to() {
		row_to = row_count - 1;
		int show = (column_count + 3) / 2;
		row_from = row_to - show + 1;
		if(row_from < 0) {
			row_from = 0;
		}
	}
	/**
	 * Shifts the band toward row 0 by row_uping_count, with the new top row at
	 * from+column_count+2, and clamps both ends into the grid. For example, row_from 45, count 3
	 * and 9 columns give from 42 and to 53, clamped to 50. Returns true only when row_from
	 * actually drops, so a zero or negative count, or a band already at 0, changes nothing.
	 */
	public boolean of_up(int row_uping_count) {
		boolean ret = false;
		if(row_from > 0) {//先尝试变小，如果变成负数，则停在0
			int from = row_from - row_uping_count;
			int to = from + column_count + 3- 1;
			if(from < 0) {
				from = 0;
			}
			if(to < 0) {
				to = 0;
			}
			if(from >= row_count) {
				from = row_count - 1;
			}
			if(to >= row_count) {
				to = row_count - 1;
			}
			//行号小于0，则设置为0
			//如果比df的row_from小，则认为住上走动了
			if(row_from > from) {
				row_from = from;
				row_to = to;
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * Returns the band bottom that puts contact_row on the band's (column_count+3)/2-th row,
	 * clamped at 0; for example contact_row 20 with 9 columns gives 15.
	 */
	public int of_get_from_row(int contact_row) {
		int center = (column_count + 3) / 2;
		int from = contact_row - center + 1;
		if(from < 0) {
			from = 0;
		}
		return from;
	}
	//显示效果，最上面为大序号，底部为小序号，行与行之间加一个换行符
    public String of_get_screen_string() {
        String ret = "";
        for(int i = row_count - 1; i >= 0; i--) {
            for(int j = 0;j < column_count; j++) {
                ret = ret + screen[i][j];
                if(j < column_count - 1) {
                    ret = ret + ",";
                }
            }
            // Only rows above 0 get a newline, so the text has row_count lines with no trailing
            // newline, which is the layout of_create_screen_by_string reads back.
            if(i > 0) {
                ret = ret + "\n";
            }
        }
        return ret;
    }
    /**
     * Makes a new grid in place of the current one and returns its text between two [screen]
     * marker lines.
     */
    public String of_get_new_screen_string() {
        String ret = "[screen]\n";
        of_clear_screen();
        of_create_screen();
        ret += of_get_screen_string();
        ret += "\n[screen]\n";
        return ret;
    }
    /**
     * Loads a grid from text in of_get_screen_string's layout and returns 1. Returns -1 and leaves
     * the grid untouched unless the trimmed text has exactly row_count lines.
     */
    public int of_create_screen_by_string(String as_screen) {
        String s1 = PF.format_trim(as_screen);
        String[] sarr = s1.split("\n");
        if(sarr.length == row_count) {
        	of_clear_screen();
            // The first line is the top row, so walking the lines from last to first fills rows
            // bottom-up; this way the lower and left neighbors are already set for any cell that
            // has to be made here.
            for(int i = sarr.length - 1;i >= 0;i--) {
            	int r1 = row_count - 1 - i;
                String s_row = sarr[i];
                String[] arr1 = s_row.split(",");
                for(int j = 0;j < column_count;j++) {
                    int c1 = -1;
                    // Missing, unparseable or negative entries stay below 0 and are replaced by a
                    // made-up value, so a short line still gives a full row; entries past
                    // column_count are ignored.
                    if(j < arr1.length) {
                        try {
                            c1 = Integer.parseInt(arr1[j]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if(c1 < 0) {
                        c1 = of_create_screen_get_next(r1,j);
                    }
                    screen[r1][j] = c1;
                }
            }
            return 1;
        }
        return -1;
    }
    /**
     * Builds the candidate colors for a new cell from its lower neighbor c1 and its left neighbor
     * c2. If both hold the same color, that color is always barred. Otherwise a neighbor's color
     * is barred only when that neighbor already has a same-color partner, or for both neighbors
     * when is_complex is set. For example, with 4 colors, a lower 2 that is part of a pair and a
     * lone left 3 give {0,1,3}.
     */
    private ArrayList<Integer> of_get_random_colors(int ar, int ac) {
  		ArrayList<Integer> ret = new ArrayList<Integer>();
        int c1 = -1;
        int c2 = -1;
        if(ar > 0) {
            c1 = screen[ar - 1][ac];
        }
        if(ac > 0) {
            c2 = screen[ar][ac - 1];
        }
        int del1 = -1;
        int del2 = -1;
        if(c1 >= 0 && c1 == c2) {
            del1 = c1;
        }
        if(is_complex) {
            del1 = c1;
            del2 = c2;
        } else {
            if(of_is_more_than_2symbols(ar- 1, ac)) {
                del1 = c1;
            }
            if(of_is_more_than_2symbols(ar, ac - 1)) {
                del2 = c2;
            }
        }
        for( int i = 0;i < color_count;i++) {
            if((i != del1) && (i != del2)) {
            	ret.add(i);
            }
        }
        return ret;
    }
    
    /**
     * Centers the 3x3 box at the integer midpoint of two corner cells and returns it with a star
     * value in v, or null if that center is off the grid. Each star in the block adds its value
     * minus 3, then 1 is added and the sum is clamped to 1..9 before adding 4, so v is 5 to 13.
     * For example, stars 5 and 6 give 2+3+1=6, so v is 10.
     */
    public SPoint of_get_combine33(int r1, int c1, int r2, int c2) {
    	int row = (r1 + r2) / 2;
        int col = (c1 + c2) / 2;
        if(of_is_valid_index(row, col)) {
            int star_count = 0;
            SPoint ret = new SPoint(row, col);
            for(int i = row - 1; i <= row + 1; i++) {
                for(int j = col - 1; j <= col + 1; j++) {
                    if(of_is_valid_index(i, j)) {//有效范围
                        int color = screen[i][j];
                        if(color >= 5) {
                        	//顔色4、5、6、7、8、9……以此 相应star增HP+1……
                            star_count = star_count + (color - 4 + 1);
                        }
                    }
                }
            }
            star_count = star_count + 1;// 如果都为symbol，star = 1，赋给box33
            if(star_count > 9) {
                star_count = 9;
            }
            if(star_count < 1) {
                star_count = 1;
            }
            ret.v = star_count + 4;
            return ret;
        } else {
        	return null;
        }
    }
    /**
     * True if any non-empty cell sits directly above an empty cell, that is, something in some
     * column can still fall; the scan starts at row 1 because row 0 has nothing below it.
     */
    public boolean of_have_spaces() {
        for(int j = 0;j < column_count; j++) {
            for(int i = 1; i < row_count; i++) {
                if(screen[i][j] >= 0 && screen[i - 1][j] < 0) {
                    return true;
                }
            }
        }
        return false;
    }
    //将某一列下移的移动路径结果保存在ArrayList<SPoint>中。格式为：
    //r、c为 移动box 的 原始坐标； r2、c2为移动的目标坐标；r3、c3为star要压住的目标坐标。
    public ArrayList<SPoint> of_get_down_paths(int column,ArrayList<SPoint> contacts) {
    	ArrayList<SPoint> ret = new ArrayList<SPoint>();
        if(column >= 0 && column < column_count) {
            if(contacts == null) {
            	contacts = new ArrayList<SPoint>();
            }
            int space = 0;
            
            for(int i2 = row_from;i2 < row_count; i2++) {
                int c1 = screen[i2][column];
                //检测此格子是否为空
                //如果是空的，空的步数累加1
                //如果为空且不是第一个，则得出一个行动原则
                if(c1 >= 0) {
                	if (space > 0) {
                		SPoint s1 = new SPoint(i2 - space, column);
                		s1.r2 = i2;
                		s1.c2 = column;
                		s1.v = c1;
                		s1.r3 = -1;
                		s1.c3 = -1;
                		// For a star, the rows from its landing cell up to its current cell are
                		// checked against contacts. On the first match, r3,c3 take that contact
                		// and space grows by one, so every cell further up the column gets one
                		// more row to fall.
                		if (c1 >= 5) {
                			//是否和接触点相撞
                			boolean lb_contact = false;
                			for (int row1 = i2 - space; row1 <= i2; row1++) {
                				SPoint s_contact = null;
                				for (SPoint sp1 : contacts) {
                					if (sp1.r == row1 && sp1.c == column) {
                						lb_contact = true;
                						s_contact = sp1;
                					}
                				}
                				if (lb_contact) {
                					s1.r3 = s_contact.r;
                					s1.c3 = s_contact.c;
                					space++;// 第一次无论如何都要走一步
                					break;
                				}
                			}
                			ret.add(s1);
                		} else {
                			ret.add(s1);
                		}
					}
				} else {
					space++;
				}
            }
        }
        return ret;
    }
    //是否属于三联符号：如果上下左右不为空，且为同类，返回true
    private boolean of_is_more_than_2symbols(int ar, int ac) {
        boolean lb_2 = true;
        if((ar < 0) || (ac < 0)) {
        	lb_2 = false;
        } else {
            int c1 = screen[ar][ac];
            if((c1 < 0) || (c1 >= 5)) {
                lb_2 = false;
            } else {
                if((ar > 0) && (c1 == screen[ar - 1][ac])) {
                    return lb_2;
                }
                if((ar < row_count - 1) && (c1 == screen[ar + 1][ac])) {
                    return lb_2;
                }
                if((ac > 0) && (c1 == screen[ar][ac - 1])) {
                    return lb_2;
                }
                if((ac < column_count - 1) && (c1 == screen[ar][ac + 1])) {
                    return lb_2;
                }
                lb_2 = false;
            }
        }
        return lb_2;
    }
    /**
     * Indices must be on the grid, since no bounds check is made. Empty cells give false, stars 5
     * to 12 need a star neighbor, and boxes 0 to 3 need a three-cell chain. Any other value,
     * including 4 and 13, gives true.
     */
    public boolean of_can_combine_or_delete(int ar, int ac) {
        int li_color = screen[ar][ac];
        if(li_color == -1) {
            return false;
        } else if(li_color >= 5 && li_color <= 12) {
            return of_is_more_than_2stars(ar, ac);
        } else if(li_color >= 0 && li_color < 4) {
            return of_is_more_than_3symbols(ar, ac, li_color);
        } else {
            return true;
        }
    }
    //是否属于多联符号：如果上下左右不为空，就算true
    private boolean of_is_more_than_1star(int ar, int ac) {
        boolean lb_2 = true;
        if((ar < 0) || (ac < 0)) {
            lb_2 = false;
            return lb_2;
        }
        if(ar > 0) {
        	int t1 = screen[ar - 1][ac];
            if((t1 >= 5) && (t1 <= 13)) {
                return lb_2;
            }
        }
        if(ar < row_count - 1) {
        	int t1 = screen[ar + 1][ac];
            if((t1 >= 5) && (t1 <= 13)) {
                return lb_2;
            }
        }
        if(ac > 0) {
        	int t1 = screen[ar][ac - 1];
            if((t1 >= 5) && (t1 <= 13)) {
                return lb_2;
            }
        }
        if(ac < column_count - 1) {
            int t1 = screen[ar][ac + 1];
            if((t1 >= 5) && (t1 <= 13)) {
                return lb_2;
            } 
        }
        lb_2 = false;
        return lb_2;
    }
    //是否属于多联符号：如果上下左右不为空，就算true
    private boolean of_is_more_than_2stars(int ar, int ac) {
        boolean lb_2 = false;
        
        if(ar > 0) {
            int c1 = screen[ar - 1][ac];
            if((c1 >= 5) && (c1 <= 12)) {
                lb_2 = true;
            }
        }
        if(ar < row_count - 1) {
            int c1 = screen[ar + 1][ac];
            if((c1 >= 5) && (c1 <= 12)) {
                lb_2 = true;
            }
        }
        if(ac > 0) {
            int c1 = screen[ar][ac - 1];
            if((c1 >= 5) && (c1 <= 12)) {
                lb_2 = true;
            }
        }
        if(ac < column_count - 1) {
            int c1 = screen[ar][ac + 1];
            if((c1 >= 5) && (c1 <= 12)) {
                lb_2 = true;
            }
        }
        
        return lb_2;
    }
    //是否属于多联符号：如果上下左右不为空，就算true
    private boolean of_is_more_than_3symbols(int ar, int ac, int acolor) {
        ArrayList<SPoint> list = new ArrayList<SPoint>();
        list.add(SPoint.make(ar - 1, ac));
        list.add(SPoint.make(ar + 1, ac));
        list.add(SPoint.make(ar, ac - 1));
        list.add(SPoint.make(ar, ac + 1));
        int li_same = 0;
        for(SPoint d1 : list) {
            if(of_is_valid_index(d1)) {
                if(screen[d1.r][d1.c] == acolor) {
                    li_same++;
                    if(li_same >= 2) {
                        return true;
                    }
                    ArrayList<SPoint> list2 = new ArrayList<SPoint>();
                    list2.add(SPoint.make(d1.r - 1, d1.c));
                    list2.add(SPoint.make(d1.r + 1, d1.c));
                    list2.add(SPoint.make(d1.r, d1.c + 1));
                    list2.add(SPoint.make(d1.r, d1.c - 1));
                    for(SPoint d2 : list2) {
                        if((d2.r != ar) || (d2.c != ac)) {
                            if(of_is_valid_index(d2) && (screen[d2.r][d2.c] == acolor)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Checks SPoint row r and column c against a grid of row_count by column_count.
     */
    public boolean of_is_valid_index(SPoint aindex) {
        return aindex.r >= 0 && aindex.r < row_count && aindex.c >= 0 && aindex.c < column_count;
    }
    public boolean of_is_valid_index(int i, int j) {
        return i >= 0 && i < row_count && j >= 0 && j < column_count;
    }
    
    //在范围内，找被删除的region
	//三联或多联消灭。
    ArrayList<PubRegion> region_delete;
    /**
     * Finds groups of three or more same-color boxes inside the band, stores them in region_delete
     * and returns their count. _found is a masked copy that keeps only boxes 0 to 4 in rows
     * row_from to row_to.
     */
    public synchronized int of_find_3same_symbol_region() {
    	region_delete = new ArrayList<PubRegion>();
    	int[][] _found = new int[row_count][column_count];
		for(int i = 0;i < row_count;i++) {
            for(int j = 0;j < column_count;j++) {
            	if(i >= row_from && i <= row_to) {
            		if(screen[i][j] < 5 && screen[i][j] >= 0) {
            			_found[i][j] = screen[i][j];
            		} else {
            			_found[i][j] = -1;
            		}
            	} else {
            		_found[i][j] = -1;
            	}
            }
        }
		for(int i = 0;i < row_count;i++) {
            for(int j = 0;j < column_count;j++) {
                int li_color = _found[i][j];
                if(li_color >= 0 && li_color < 5) {
                	// The chain test reads the full screen, so the count from
                	// of_find_screen_around over the masked copy decides whether a group is kept.
                	// Cells marked 2 in pr.screen are then cleared from _found, so later cells of
                	// the same group are skipped.
                	boolean lb_3  = of_is_more_than_3symbols(i, j, li_color);
                	if(lb_3) {
                		int[] cc = {li_color};
                		PubRegion pr = new PubRegion(row_count, column_count, cc);
                		int ret = PubRegion.of_find_screen_around(1, 1, cc, 
                				i , j, row_count, column_count,
                				_found, pr.screen);
                		if(ret >= 3) {
                			of_find_same_region_delete_found(_found, pr.screen);
                    		region_delete.add(pr);
                		}
                	}
                }
            }
        }
        return region_delete.size();
    }
    
    /**
     * Result of the last of_find_2same_stars_region call, replaced on each call.
     */
    ArrayList<PubRegion> region_combine;
    /**
     * Same search for groups of two or more stars, stored in region_combine. Since cc lists every
     * value 5 to 12, stars of different values join one group, and a star at 13 is masked out.
     */
    public synchronized int of_find_2same_stars_region() {
    	region_combine = new ArrayList<PubRegion>();
    	int[][] _found = new int[row_count][column_count];
		for(int i = 0;i < row_count;i++) {
            for(int j = 0;j < column_count;j++) {
            	if(i >= row_from && i <= row_to) {
	            	if(screen[i][j] >= 5 && screen[i][j] < 13) {
	            		_found[i][j] = screen[i][j];
	            	} else {
	            		_found[i][j] = -1;
	            	}
            	} else {
            		_found[i][j] = -1;
            	}
            }
        }
		int[] cc = {5,6,7,8,9,10,11,12};
		for(int i = 0;i < row_count;i++) {
            for(int j = 0;j < column_count;j++) {
                int li_color = _found[i][j];
                if(li_color >= 0) {
                	boolean lb_2  = of_is_more_than_2stars(i, j);
                	if(lb_2) {
                		PubRegion pr = new PubRegion(row_count, column_count, cc);
                		int ret = PubRegion.of_find_screen_around(1, 1, cc, 
                				i , j, row_count, column_count,
                				_found, pr.screen);
                		if(ret >= 2) {
                			of_find_same_region_delete_found(_found, pr.screen);
                			region_combine.add(pr);
                		}
                	}
                }
            }
        }
        return region_combine.size();
    }
    /**
     * Sets to -1 each cell of s_to whose entry in s_from is 2.
     */
    private void of_find_same_region_delete_found(int[][] s_to, int[][] s_from) {
    	for(int i = 0;i < row_count;i++) {
            for(int j = 0;j < column_count;j++) {
            	if(s_from[i][j] == 2) {
            		s_to[i][j] = -1;
            	}
            }
        }
    }
}
