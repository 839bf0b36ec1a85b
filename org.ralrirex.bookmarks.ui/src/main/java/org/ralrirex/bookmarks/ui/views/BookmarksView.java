/*
 * Eclipse view part that shows the bookmark manager's top-level categories and bookmarks in a
 * tree. createPartControl builds the viewer and uses an EMF list of root items as its input.
 * refresh() keeps that same list object, clearing it and filling it again from the manager, and
 * the add-category and remove actions call it after a change. Double-clicking a bookmark passes
 * its location to every registered double-click extension.
 */
package org.ralrirex.bookmarks.ui.views;

import ralrirex.bookmarks.core.models.Bookmark;

import com.swtdesigner.ResourceManager;

import org.ralrirex.bookmarks.core.BookmarksManager;
import org.ralrirex.bookmarks.ui.IBookmarkDoubleClick;
import org.ralrirex.bookmarks.ui.UiPlugin;
import org.ralrirex.bookmarks.ui.providers.BookmarksTreeContentProvider;
import org.ralrirex.bookmarks.ui.providers.BookmarksTreeLabelProvider;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.part.ViewPart;

public class BookmarksView extends ViewPart {

    private Action removeAction;
    private Action addCategoryAction;
    private Action renameAction;
    private Tree bookmarksTree;
    private BookmarksManager bmanager;

    public static final String ID = "org.ralrirex.bookmarks.ui.views.BookmarksView"; //$NON-NLS-1$

    /**
     * Package-private so the actions in this package can read the current selection; it is null
     * until createPartControl runs.
     */
    TreeViewer treeViewer;

    public void createPartControl(Composite parent) {

        bmanager = UiPlugin.getDefault().getBookmarkManager();
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new FillLayout(SWT.VERTICAL));
        treeViewer = new TreeViewer(container, SWT.BORDER | SWT.FULL_SELECTION);
        treeViewer.addDoubleClickListener(new IDoubleClickListener() {
            @Override
            public void doubleClick(DoubleClickEvent e) {
                ISelection selection = e.getSelection();
                if (selection instanceof IStructuredSelection) {
                    IStructuredSelection iss = (IStructuredSelection) selection;
                    Object firstElement = iss.getFirstElement();
                    if (firstElement instanceof Bookmark) {
                        Bookmark bm = (Bookmark) firstElement;
                        // Every extension receives the same location, in the order the plugin
                        // returns them; with no extensions registered, a double click has no
                        // effect.
                        for (IBookmarkDoubleClick click : UiPlugin.getDefault().getDoubleClickExtensions()) {
                            click.execute(bm.getLocation());
                        }
                    }
                }
            }
        });
        treeViewer.setContentProvider(new BookmarksTreeContentProvider());
        treeViewer.setLabelProvider(new BookmarksTreeLabelProvider());

        bookmarksTree = treeViewer.getTree();

        new DragSource(bookmarksTree, DND.DROP_NONE);

        // Categories are added before bookmarks, which fixes the order of the root items; refresh()
        // rebuilds this same list from the manager.
        EList mergedList = new BasicEList();
        EList topChildren = bmanager.getTopCategories();
        for (Object object : topChildren) {
            mergedList.add(object);
        }
        EList topBookmarks = bmanager.getTopBookmarks();
        for (Object object : topBookmarks) {
            mergedList.add(object);
        }
        // refresh() later casts this input back to EList, so the input must remain this list.
        treeViewer.setInput(mergedList);

        // The actions must exist before the toolbar and menu are filled, because both add these
        // action fields.
        createActions();
        initializeToolBar();
        initializeMenu();
    }

    private void createActions() {
        // Controlling the Rename action
        renameAction = new Action("Rename") {
            @Override
            public void run() {

            };
        };



        // Controlling the Add Category Action
        addCategoryAction = new AddCategoryAction(this, "Add Category");
        addCategoryAction.setToolTipText("Add Category");
        addCategoryAction.setImageDescriptor(ResourceManager.getPluginImageDescriptor(UiPlugin.getDefault(),
                "icons/category-new.gif"));

        // Controlling the Remove Action
        removeAction = new RemoveAction(this, "Remove");
        removeAction.setImageDescriptor(ResourceManager.getPluginImageDescriptor(UiPlugin.getDefault(),
                "icons/delete_edit.gif"));

    }




    private void initializeToolBar() {
        IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
        toolbarManager.add(new Separator());
        toolbarManager.add(addCategoryAction);
        toolbarManager.add(removeAction);
    }

    public void refresh() {
        // The existing input list is changed in place rather than passed again to setInput;
        // refresh(true) then also updates the labels of items that already exist.
        EList mergedList = (EList) treeViewer.getInput();
        // Clearing first keeps the roots from being duplicated: with 2 categories and 3 bookmarks,
        // every refresh gives a 5-item list with the categories first.
        mergedList.clear();
        mergedList.addAll(bmanager.getTopCategories());
        mergedList.addAll(bmanager.getTopBookmarks());
        treeViewer.refresh(true);
    }

    /**
     * The menu receives the same two Action instances, in the same order as the toolbar, so both
     * places share each action's image and state.
     */
    private void initializeMenu() {
        IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
        menuManager.add(new Separator());
        menuManager.add(addCategoryAction);
        menuManager.add(removeAction);
    }

    public void setFocus() {
        // Set the focus
        if (bookmarksTree != null) {
            bookmarksTree.setFocus();
        }
    }

}
