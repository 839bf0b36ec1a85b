package org.ralrirex.bookmarks.ui;

/**
 * An Interface for double click of any Bookmark
 * 
 */
public interface IBookmarkDoubleClick {
    /**
     * Execute the extension code.
     * 
     * @param bookmarkLocation
     *            The location of the bookmark
     */
    void execute(String bookmarkLocation);
}
