package com.enya.lock;

/**
 * A cell of the 3x3 pattern grid.
 */
public class PatternCell {
    /**
     * No equals or hashCode: two cells at the same spot are different objects, so compare row and
     * column.
     */
    public final int row;
    public final int column;

    public PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
