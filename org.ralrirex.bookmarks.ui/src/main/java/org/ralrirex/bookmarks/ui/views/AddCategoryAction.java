/*
 * Toolbar and menu action that opens the add-category dialog for the category under the tree
 * selection and refreshes the owning view once the dialog is confirmed. A selected bookmark passes
 * its own category to the dialog, a selected category is passed directly, and any other selection,
 * including an empty one, does nothing.
 */
package org.ralrirex.bookmarks.ui.views;

import ralrirex.bookmarks.core.models.Bookmark;
import ralrirex.bookmarks.core.models.Category;

import org.ralrirex.bookmarks.ui.dialogs.AddCategoryDialog;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;

final class AddCategoryAction extends Action {
    private final BookmarksView view;

    public AddCategoryAction(BookmarksView view, String text) {
        super(text);
        this.view = view;
    }

    @Override
    public void run() {
        // Reads the view's package-private treeViewer field directly; when several items are
        // selected, only the first one is considered.
        IStructuredSelection iss = (IStructuredSelection) view.treeViewer.getSelection();
        Object firstElement = iss.getFirstElement();

        if (firstElement instanceof Bookmark) {
            Bookmark bmark = (Bookmark) firstElement;
            AddCategoryDialog dlg = new AddCategoryDialog(view.getViewSite().getShell(), bmark.getCategory());
            // Refresh only when the dialog returns the OK code.
            if (dlg.open() == Window.OK) {
                view.refresh();
            }
        }
        if (firstElement instanceof Category) {
            Category cat = (Category) firstElement;
            AddCategoryDialog dlg = new AddCategoryDialog(view.getViewSite().getShell(), cat);
            if (dlg.open() == Window.OK) {
                view.refresh();
            }
        }
    }
}
