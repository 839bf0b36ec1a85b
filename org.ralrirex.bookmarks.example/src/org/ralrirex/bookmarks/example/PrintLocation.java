package org.ralrirex.bookmarks.example;

import org.ralrirex.bookmarks.ui.IBookmarkDoubleClick;

/**
 * Prints the location of a double-clicked bookmark on standard output.
 */
public class PrintLocation implements IBookmarkDoubleClick {
    @Override
    public void execute(String bookmarkLocation) {
        System.out.println(bookmarkLocation);
    }
}
