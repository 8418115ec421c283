package com.enya.dialog;

/**
 * Holds the listener of the password options dialog.
 */
public class OptionSelection {

    public interface OnOptionSelectedListener {
        /**
         * selectedIndex is always 1, 2, 4 or 5, as PassOptionDialog assigns; 3 never occurs.
         */
        void onOptionSelected(int selectedIndex);
    }
}
