/*
 * Action that removes the first selected bookmark after a Yes/No confirmation, then refreshes the
 * bookmarks view and writes the manager's bookmarks to an XML file. A selection that is not a
 * bookmark, including a category or an empty selection, is ignored.
 */
package org.ralrirex.bookmarks.ui.views;

import ralrirex.bookmarks.core.models.Bookmark;

import java.io.File;

import org.ralrirex.bookmarks.ui.UiPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

final class RemoveAction extends Action {
	private final BookmarksView view;

	public RemoveAction(BookmarksView view, String text) {
		super(text);
		this.view = view;
	}

	@Override
	public void run() {
		IStructuredSelection iss = (IStructuredSelection) view.treeViewer.getSelection();
		Object firstElement = iss.getFirstElement();

		if (firstElement instanceof Bookmark) {
			MessageDialog dialog = new MessageDialog(view.getViewSite().getShell(), "Remove Bookmark", null,
					"Do you really want to remove " + ((Bookmark) firstElement).getName() + " ?", MessageDialog.QUESTION,
					new String[] { "Yes", "No" }, 0);
			// Index 0 is the Yes button and the default; pressing No or closing the dialog returns
			// another code and leaves the bookmark in place.
			if (dialog.open() == 0) {
				UiPlugin.getDefault().getBookmarkManager().removeBookmark(((Bookmark) firstElement));
				IWorkbenchWindow window = UiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();

				// If the view is not open on the active page, the refresh is skipped, but the file
				// is still saved.
				IViewPart viewPart = page.findView("org.ralrirex.bookmarks.ui.views.BookmarksView");
				if (viewPart != null) {
					assert viewPart instanceof BookmarksView;
					BookmarksView bView = (BookmarksView) viewPart;
					bView.refresh();
				}
				// Relative path, resolved against the process's working directory.
				UiPlugin.getDefault().getBookmarkManager().saveBookmarksToFile(new File("bookmarks.xml"));
			}
		}
	}
}
