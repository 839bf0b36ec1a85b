/*
 * Checks that BookmarksManager writes a tree of categories and bookmarks to a file and reads it
 * back field for field. It also checks that removing a loaded bookmark affects only its own
 * category, and that a missing or truncated file leaves a new manager empty. Trees are compared as
 * the strings that describe builds from every level.
 */
package org.ralrirex.bookmarks.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import ralrirex.bookmarks.core.models.Bookmark;
import ralrirex.bookmarks.core.models.Category;

public class BookmarksManagerTest {
    @Test
    public void savedTreeComesBackTheSame() throws Exception {
        BookmarksManager manager = new BookmarksManager();
        Category top = manager.createCategory("Top", "top category", "t");
        Category sub = manager.createCategory("Sub", "sub category", "s");
        manager.addToRoot(top);
        // A second top category, so Top must keep index 0 for the lookup further down.
        manager.addToRoot(manager.createCategory("Second", "second", "2"));
        manager.addSubCategory(top, sub);
        manager.addToRoot(bookmark(manager.getRootCategory(), "A"));
        manager.addToRoot(bookmark(manager.getRootCategory(), "B"));
        // C goes straight into Sub's list; the helper has already pointed its category at Sub.
        sub.getBookmarks().add(bookmark(sub, "C"));
        File file = File.createTempFile("bookmarks", ".xml");
        manager.saveBookmarksToFile(file);

        BookmarksManager loaded = new BookmarksManager();
        loaded.loadBookmarksFromFile(file);
        // Any lost field, change of order or broken category link shows up as a differing string.
        assertEquals(describe(manager.getRootCategory()), describe(loaded.getRootCategory()));

        // Top, then Sub, then C, each at index 0.
        Bookmark c = loaded.getTopCategories().get(0).getChildren().get(0).getBookmarks().get(0);
        loaded.removeBookmark(c);
        assertEquals(0, loaded.getTopCategories().get(0).getChildren().get(0).getBookmarks().size());
        // A and B stay at the root.
        assertEquals(2, loaded.getTopBookmarks().size());
    }

    @Test
    public void missingOrBrokenFileLoadsNoBookmarks() throws Exception {
        File file = File.createTempFile("bookmarks", ".xml");
        // Truncated XML, so parsing fails.
        Files.writeString(file.toPath(), "<bookmarks><category");
        // First a path that does not exist, then the broken file.
        for (File each : new File[] { new File(file.getPath() + ".missing"), file }) {
            BookmarksManager manager = new BookmarksManager();
            manager.loadBookmarksFromFile(each);
            assertTrue(manager.getTopCategories().isEmpty() && manager.getTopBookmarks().isEmpty());
        }
    }

    private static Bookmark bookmark(Category category, String name) {
        Bookmark bookmark = new Bookmark();
        bookmark.setName(name);
        bookmark.setLocation("https://example.org/" + name);
        bookmark.setKeyword(name + " keys");
        bookmark.setDescription(name + " text");
        bookmark.setCategory(category);
        return bookmark;
    }

    /** Every field, in order, with a mark where a bookmark's category is not the one holding it. */
    private static String describe(Category category) {
        StringBuilder text = new StringBuilder("[" + category.getName() + "|" + category.getDescription() + "|" + category.getKeyword());
        for (Category sub : category.getChildren()) {
            text.append(describe(sub));
        }
        for (Bookmark bookmark : category.getBookmarks()) {
            text.append("(" + bookmark.getName() + "|" + bookmark.getLocation() + "|" + bookmark.getKeyword() + "|"
                    + bookmark.getDescription() + (bookmark.getCategory() == category ? "" : "|wrong category") + ")");
        }
        return text.append("]").toString();
    }
}
