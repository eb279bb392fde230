/*
 * Keeps a cursor over a grid of frames five columns wide and scrolls a window after it. update
 * moves the cursor through moveCursor, which wraps at the grid edges, using held keys or one-shot
 * nav flags. It sets a scroll target whenever the cursor row leaves the visible span. applySpring
 * then eases scrollPos toward that target once per call. The scroll fields are static, so every
 * instance shares one scroll position.
 */
package selnoVo;

public final class ScrollList
{
    int[] frames;
    int current;
    private int padding;
    int center;
    int columns;
    private int rows;
    private int scrollSpan;
    int pageStep;
    int edgeStep;
    int itemSize;
    int itemStride;
    int count;
    public boolean scrollable;
    private static int scrollTarget;
    static int scrollPos;
    private static int velocity;
    private static int acceleration;

    public ScrollList( int[] frames, int cursorMin, int cursorMax, int selected )
    {
        this.frames = frames;
        this.padding = 4;
        // The constructor reads neither cursorMin, cursorMax nor selected; the cursor starts at 0.
        this.count = this.frames.length;
        this.center = this.padding / 2;
        this.itemSize = 16;
        this.itemStride = this.padding + this.itemSize;
        this.columns = 5;
        // Truncates, so 12 frames give 2 rows even though a third, short row holds cells 10 and
        // 11.
        this.rows = this.frames.length / this.columns;
        this.pageStep = this.columns * ( this.padding + this.itemSize );
        this.edgeStep = 3 * ( this.padding + this.itemSize );
        // Shift binds more loosely than +, so this is (4 + 16) << 1 = 40, a span of two rows.
        this.scrollSpan = this.padding + this.itemSize << 1;
        this.scrollable = true;
    }

    public final void update()
    {
        // A held key moves the cursor on every call, while a nav flag is cleared so it moves the
        // cursor only once.
        if ( BaseScreen.keyDown[ 0 ] || BaseScreen.navUp )
        {
            BaseScreen.navUp = false;
            this.current = moveCursor( this.count, this.current, this.columns, this.rows, ( byte ) 0 );
        }

        if ( BaseScreen.keyDown[ 1 ] || BaseScreen.navDown )
        {
            BaseScreen.navDown = false;
            this.current = moveCursor( this.count, this.current, this.columns, this.rows, ( byte ) 1 );
        }

        if ( BaseScreen.keyDown[ 2 ] || BaseScreen.navLeft )
        {
            BaseScreen.navLeft = false;
            this.current = moveCursor( this.count, this.current, this.columns, this.rows, ( byte ) 2 );
        }

        if ( BaseScreen.keyDown[ 3 ] || BaseScreen.navRight )
        {
            BaseScreen.navRight = false;
            this.current = moveCursor( this.count, this.current, this.columns, this.rows, ( byte ) 3 );
        }

        if ( this.scrollable )
        {
            // Pixel top of the cursor's row: cursor 15 is row 3, so rowTop is 60.
            int rowTop = this.current / this.columns * ( this.padding + this.itemSize );

            // Scrolls only when the cursor row leaves the window from scrollPos to scrollPos +
            // 40.
            if ( rowTop > scrollPos + this.scrollSpan )
            {
                // With scrollPos 0 and rowTop 60, the target becomes 20, leaving the cursor row at
                // the window's lower edge.
                scrollTarget = rowTop - this.scrollSpan;
            }
            else if ( rowTop < scrollPos )
            {
                scrollTarget = rowTop;
            }
        }
    }

    public static int moveCursor( int count, int cursor, int columns, int rows, byte direction )
    {
        int result = cursor;

        switch ( direction )
        {
            case 0: // Move up
            {
                if ( result - columns >= 0 )
                {
                    result -= columns;
                }
                else
                {
                    // Distance from the top row to the last row holding cells. With 12 cells, 5
                    // columns and rows 2, this is 10.
                    int rowSize = count % columns != 0 ? columns * rows : columns * ( rows - 1 );
                    // A column with no cell in a short last row wraps to the row above it.
                    if ( result + rowSize >= count )
                    {
                        // For example, from cursor 3, 3 + 10 = 13 is past the end, so the step
                        // becomes 5 and the cursor lands on 8. From cursor 1 the full step gives
                        // 11.
                        rowSize -= columns;
                    }
                    if ( result + rowSize < count )
                    {
                        result += rowSize;
                    }
                }
                break;
            }

            case 1: // Move down
            {
                if ( result + columns < count )
                {
                    result += columns;
                }
                else
                {
                    // Mirrors the upward wrap: from cursor 8 with 12 cells, 8 - 10 is negative, so
                    // the step becomes 5 and the cursor goes to 3.
                    int rowSize = count % columns != 0 ? columns * rows : columns * ( rows - 1 );
                    if ( result - rowSize < 0 )
                    {
                        rowSize -= columns;
                    }
                    if ( result - rowSize >= 0 )
                    {
                        result -= rowSize;
                    }
                }
                break;
            }

            case 2: // Move left
            {
                if ( ( result - 1 ) / columns == result / columns && result - 1 >= 0 )
                {
                    result--;
                }
                else if ( result + ( columns - 1 ) < count )
                {
                    result += columns - 1;
                }
                else
                {
                    // Short last row: with 12 cells, cursor 10 moves by 12 % 5 - 1 = 1 to 11.
                    result += count % columns - 1;
                }
                break;
            }

            case 3: // Move right
            {
                if ( ( result + 1 ) / columns == result / columns && result + 1 < count )
                {
                    result++;
                }
                else if ( ( result - ( columns - 1 ) ) / columns == result / columns )
                {
                    result -= columns - 1;
                }
                else
                {
                    // Short last row: cursor 11 in 12 cells moves back by 1 to cell 10.
                    result -= count % columns - 1;
                }
                break;
            }
        }

        return result;
    }

    /**
     * Moves scrollPos toward scrollTarget each frame, four times the gap in 1/16 steps.
     */
    public final void applySpring()
    {
        if ( this.scrollable && scrollPos != scrollTarget )
        {
            // With a gap of 20, the acceleration is 80, so scrollPos moves 5 and no remainder is
            // kept. Only the remainder below 16 carries over to the next frame.
            acceleration = ( scrollTarget - scrollPos ) << 2;
            velocity += acceleration;
            scrollPos += velocity >> 4;
            velocity &= 0xF;
        }
    }
}
