package com.enya.lock;

import java.util.List;

public class PatternUtils {

    /**
     * One digit per cell, row * 3 + column, in drawing order.
     */
    public static String patternToString(List<PatternCell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (PatternCell cell : pattern) {
            // Cells number 0 to 8, one digit each: the top row left to right gives "012", a
            // centre-first L gives "4785".
            builder.append(cell.row * 3 + cell.column);
        }
        return builder.toString();
    }
}
