/*
 * Drives the bookmarks view in the running workbench through its toolbar actions, its tree events
 * and the add-bookmark dialog. After each step it checks the plug-in's manager, the view's tree
 * items and bookmarks.xml. Tests run in name order and lean on earlier ones; for example, test3
 * counts on Maven still being the only top bookmark. A dialog blocks the action that opens it, so
 * run and addBookmark queue the answer with asyncExec first; the answer finds the visible dialog
 * shell, types into its last editable text field and presses a button by its label.
 */
package org.ralrirex.bookmarks.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.ralrirex.bookmarks.core.BookmarksManager;
import org.ralrirex.bookmarks.ui.IBookmarkDoubleClick;
import org.ralrirex.bookmarks.ui.UiPlugin;
import org.ralrirex.bookmarks.ui.dialogs.AddBookmarkDialog;

import ralrirex.bookmarks.core.models.Bookmark;
import ralrirex.bookmarks.core.models.Category;

/**
 * Runs the view and its dialogs in the open workbench, on the bookmarks.xml that the build copies from data/ into
 * the working directory before the start. The first test sees the file as it was; the others change it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BookmarksViewTest {
    /** Contributed to the extension point by this fragment's fragment.xml. */
    public static class Recorder implements IBookmarkDoubleClick {
        /**
         * Static, since the instance that receives the calls is not made by the tests.
         */
        static final List<String> LOCATIONS = new ArrayList<String>();

        @Override
        public void execute(String bookmarkLocation) {
            LOCATIONS.add(bookmarkLocation);
        }
    }

    private BookmarksManager manager;
    private BookmarksView view;

    @Before
    public void showView() throws Exception {
        // The plug-in's own manager, so changes made through the view's actions show up here.
        manager = UiPlugin.getDefault().getBookmarkManager();
        // showView brings back the open view if there is one, so the tests share one view.
        view = (BookmarksView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(BookmarksView.ID);
    }

    @Test
    public void test1StartLoadsFileAndViewShowsTree() {
        Category eclipse = manager.getTopCategories().get(0);
        Bookmark platform = eclipse.getBookmarks().get(0);
        assertEquals(Arrays.asList("https://example.org/platform", "rcp", "docs"),
                Arrays.asList(platform.getLocation(), platform.getKeyword(), platform.getDescription()));
        assertSame(eclipse, platform.getCategory());
        // Root categories come before root bookmarks, and the bracket holds the description:
        // Platform, with keyword rcp and description docs, shows "[docs]" below.
        assertEquals(Arrays.asList("Eclipse     [IDE]", "Java", "Maven     [tool]"), texts(view.treeViewer.getTree().getItems()));
        assertEquals(Arrays.asList("Platform     [docs]", "Plug-ins"), children(eclipse));
    }

    @Test
    public void test2AddCategory() {
        Category java = manager.getTopCategories().get(1);
        select(java);
        // With a category selected, the new category becomes its child.
        assertTrue(run("Add Category", shell -> answer(shell, "Docs", "OK")));
        assertEquals(Arrays.asList("Docs"), children(java));
        // saved() rereads the file, so this proves the action also wrote it.
        assertEquals("Docs", saved().getTopCategories().get(1).getChildren().get(0).getName());

        select(manager.getTopBookmarks().get(0));
        assertTrue(run("Add Category", shell -> {
            // Checked, the box puts the new category at the root, after Eclipse and Java at index
            // 2, even though a bookmark is selected.
            button(shell, "Top Category").setSelection(true);
            answer(shell, "Top", "OK");
        }));
        assertEquals("Top", manager.getTopCategories().get(2).getName());
        assertEquals("Top", view.treeViewer.getTree().getItem(2).getText());

        view.treeViewer.setSelection(StructuredSelection.EMPTY);
        // With nothing selected no dialog opens, so run returns false and the answer never runs.
        assertFalse(run("Add Category", shell -> answer(shell, "None", "Cancel")));
        assertEquals(3, manager.getTopCategories().size());
    }

    @Test
    public void test3Remove() {
        Bookmark maven = manager.getTopBookmarks().get(0);
        int items = view.treeViewer.getTree().getItemCount();
        select(maven);
        // On a bookmark, Remove asks first; No keeps it.
        assertTrue(run("Remove", shell -> answer(shell, null, "No")));
        select(manager.getTopCategories().get(0));
        // On a category, Remove opens no dialog.
        assertFalse(run("Remove", shell -> answer(shell, null, "No")));
        assertEquals(items, view.treeViewer.getTree().getItemCount());
        assertTrue(manager.getTopBookmarks().contains(maven));

        select(maven);
        assertTrue(run("Remove", shell -> answer(shell, null, "Yes")));
        assertFalse(manager.getTopBookmarks().contains(maven));
        assertEquals(items - 1, view.treeViewer.getTree().getItemCount());
        assertFalse(texts(view.treeViewer.getTree().getItems()).contains("Maven     [tool]"));
        // Maven was the file's only top bookmark.
        assertEquals(0, saved().getTopBookmarks().size());
    }

    @Test
    public void test4AddBookmark() {
        Category eclipse = manager.getTopCategories().get(0);
        addBookmark("Guide", shell -> {
            List<Tree> trees = new ArrayList<Tree>();
            collect(shell, Tree.class, trees);
            Tree tree = trees.get(0);
            // Setting the selection in code sends no event, so the Selection event is fired by
            // hand to make the dialog take the first category, Eclipse.
            tree.setSelection(tree.getItem(0));
            Event event = new Event();
            event.item = tree.getItem(0);
            tree.notifyListeners(SWT.Selection, event);
            // The last editable field here takes the keyword, as the check below shows.
            answer(shell, "help", "OK");
        });
        Bookmark guide = eclipse.getBookmarks().get(1);
        assertEquals(Arrays.asList("Guide", "https://example.org/Guide", "help"),
                Arrays.asList(guide.getName(), guide.getLocation(), guide.getKeyword()));
        assertEquals("Guide", saved().getTopCategories().get(0).getBookmarks().get(1).getName());
        assertTrue(children(eclipse).contains("Guide"));

        // No category is picked, so the bookmark goes to the root with the root as its category.
        addBookmark("Loose", shell -> answer(shell, "", "OK"));
        Bookmark loose = manager.getTopBookmarks().get(manager.getTopBookmarks().size() - 1);
        assertEquals("Loose", loose.getName());
        assertSame(manager.getRootCategory(), loose.getCategory());
        assertTrue(texts(view.treeViewer.getTree().getItems()).contains("Loose"));
    }

    @Test
    public void test5DoubleClick() {
        Category eclipse = manager.getTopCategories().get(0);
        Recorder.LOCATIONS.clear();
        // A bookmark double-click hands its location to the contributed Recorder.
        doubleClick(eclipse.getBookmarks().get(0));
        assertEquals(Arrays.asList("https://example.org/platform"), Recorder.LOCATIONS);
        // A category double-click reaches no recorder, so the count stays at 1.
        doubleClick(eclipse);
        assertEquals(1, Recorder.LOCATIONS.size());
    }

    private void addBookmark(String name, Consumer<Shell> answer) {
        // open() runs its own event loop until the dialog closes; the queued answer runs inside
        // that loop once the shell is shown.
        Display.getCurrent().asyncExec(() -> answer.accept(dialogShell()));
        AddBookmarkDialog dialog = new AddBookmarkDialog(view.getSite().getShell(), name);
        dialog.setUrl("https://example.org/" + name);
        assertEquals(Window.OK, dialog.open());
    }

    private void doubleClick(Object element) {
        select(element);
        Event event = new Event();
        event.item = view.treeViewer.getTree().getSelection()[0];
        // SWT reports a double-click on a tree as DefaultSelection, which the viewer turns into
        // its double-click handling.
        view.treeViewer.getTree().notifyListeners(SWT.DefaultSelection, event);
    }

    private void select(Object element) {
        // Expanding first makes items exist for nested elements, so a bookmark inside a category
        // can be selected and revealed.
        view.treeViewer.expandAll();
        view.treeViewer.setSelection(new StructuredSelection(element), true);
    }

    /** Runs the view's toolbar action; the dialog it opens, if any, is answered. @return whether one opened */
    private boolean run(String actionText, Consumer<Shell> answer) {
        boolean[] opened = { false };
        // Queued before the action because a modal dialog would block run(); with no dialog the
        // runnable finds no shell and leaves opened false.
        Display.getCurrent().asyncExec(() -> {
            Shell shell = dialogShell();
            if (shell != null) {
                opened[0] = true;
                answer.accept(shell);
            }
        });
        // Every toolbar action whose text matches exactly is run.
        for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems()) {
            if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction().getText().equals(actionText)) {
                ((ActionContributionItem) item).getAction().run();
            }
        }
        // Drains pending events so the queued answer has run, dialog or not, before opened is
        // read.
        while (Display.getCurrent().readAndDispatch()) {
        }
        return opened[0];
    }

    private static Shell dialogShell() {
        for (Shell shell : Display.getCurrent().getShells()) {
            // A JFace window stores itself as its shell's data; isVisible skips shells not yet or
            // no longer shown.
            if (shell.getData() instanceof Dialog && shell.isVisible()) {
                return shell;
            }
        }
        return null;
    }

    /** Types the text, if any, into the last editable field and presses the button. */
    private static void answer(Shell shell, String text, String buttonText) {
        if (text != null) {
            List<Text> fields = new ArrayList<Text>();
            collect(shell, Text.class, fields);
            fields.removeIf(field -> !field.getEditable());
            fields.get(fields.size() - 1).setText(text);
        }
        // Fires the button's Selection listeners directly, which is how a press reaches a JFace
        // dialog.
        button(shell, buttonText).notifyListeners(SWT.Selection, new Event());
    }

    private static Button button(Shell shell, String text) {
        List<Button> buttons = new ArrayList<Button>();
        collect(shell, Button.class, buttons);
        // The first button labelled exactly so; if none is found, get(0) throws
        // IndexOutOfBoundsException.
        buttons.removeIf(button -> !button.getText().equals(text));
        return buttons.get(0);
    }

    /**
     * Depth first, each control before its children, in widget order, which fixes what first and
     * last mean in the callers.
     */
    private static <T extends Control> void collect(Composite parent, Class<T> type, List<T> found) {
        for (Control control : parent.getChildren()) {
            if (type.isInstance(control)) {
                found.add(type.cast(control));
            }
            if (control instanceof Composite) {
                collect((Composite) control, type, found);
            }
        }
    }

    private List<String> children(Category category) {
        view.treeViewer.expandAll();
        for (TreeItem item : view.treeViewer.getTree().getItems()) {
            // Only top-level items are searched, so this finds root categories alone and returns
            // null for any other.
            if (item.getData() == category) {
                return texts(item.getItems());
            }
        }
        return null;
    }

    private static List<String> texts(TreeItem[] items) {
        List<String> texts = new ArrayList<String>();
        for (TreeItem item : items) {
            texts.add(item.getText());
        }
        return texts;
    }

    private static BookmarksManager saved() {
        BookmarksManager saved = new BookmarksManager();
        // A relative path, so it resolves against the working directory where the build put
        // bookmarks.xml.
        saved.loadBookmarksFromFile(new File("bookmarks.xml"));
        return saved;
    }
}
