/*
 * Collects a name, a category and keywords for a new bookmark whose location was passed in through
 * setUrl, then on OK stores it in the shared bookmarks manager. createDialogArea builds the fields
 * and a tree of categories, and the tree's selection listener records the chosen category in
 * selectedCategory. okPressed reads that field and the text widgets, attaches the bookmark to that
 * category or to the root, writes all bookmarks to bookmarks.xml, and refreshes the bookmarks view
 * when it is open. setUrl has to be called before the user presses OK.
 */
package org.ralrirex.bookmarks.ui.dialogs;

import ralrirex.bookmarks.core.models.Bookmark;
import ralrirex.bookmarks.core.models.Category;
import ralrirex.bookmarks.core.models.ModelsFactory;

import com.swtdesigner.ResourceManager;

import java.io.File;

import org.ralrirex.bookmarks.core.Trace;
import org.ralrirex.bookmarks.ui.UiPlugin;
import org.ralrirex.bookmarks.ui.providers.BookmarksTreeLabelProvider;
import org.ralrirex.bookmarks.ui.providers.CategoryTreeContentProvider;
import org.ralrirex.bookmarks.ui.views.BookmarksView;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class AddBookmarkDialog extends TitleAreaDialog 
{
    /**
     * This is the same relative file name that UiPlugin.start loads from, so a save here is what
     * the next start reads; a relative java.io.File resolves against the process working
     * directory.
     */
    private static final String BOOKMARKS_FILENAME = "bookmarks.xml";
    
    private Text keywordsText;
    private Tree tree;
    private Text text;
    private String name;
    private String url;
    /**
     * Stays null until the user picks a category in the tree; okPressed then falls back to the
     * root category.
     */
    protected Category selectedCategory;

	/**
	 * name is the proposed name; null leaves the name field empty.
	 */
	public AddBookmarkDialog(Shell parentShell, String name) 
	{
		super(parentShell);
		this.name = name;
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		// The container gets no layout, so every widget below is placed by its absolute setBounds
		// values.
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label nameLabel = new Label(container, SWT.NONE);
		nameLabel.setText("Name:");
		nameLabel.setBounds(16, 15, 110, 20);

		text = new Text(container, SWT.BORDER);
		text.setTextLimit(300);
		text.setSelection(new Point(0, 300));
		text.setText(""); //$NON-NLS-1$
		text.setBounds(130, 10, 396, 30);
		
		// With a proposed name the field is prefilled and fully selected, so typing replaces it;
		// with null it stays empty.
		if(name != null)
		{
			text.setText(name);
			text.selectAll();
			text.setFocus();
		}
		
		Label categoryLabel = new Label(container, SWT.NONE);
		categoryLabel.setText("Category:");
		categoryLabel.setBounds(16, 65, 65, 20);

		tree = new Tree(container, SWT.BORDER);
		tree.setBounds(129, 46, 395, 231);

	    TreeViewer treeViewer = new TreeViewer(tree);
	    treeViewer.setContentProvider(new CategoryTreeContentProvider());
	    treeViewer.setLabelProvider(new BookmarksTreeLabelProvider());
	    // The input is the manager's list of top categories, and CategoryTreeContentProvider
	    // yields only categories, so bookmarks never appear as choices.
	    treeViewer.setInput(UiPlugin.getDefault().getBookmarkManager().getTopCategories());
	    treeViewer.addSelectionChangedListener(new ISelectionChangedListener()
	    {
	        public void selectionChanged(SelectionChangedEvent event)
	        {
	            Trace.trace("AddBookmarkDialog.createDialogArea()");
	            ISelection selection = event.getSelection();

	            if (selection instanceof IStructuredSelection)
	            {
	                IStructuredSelection iss = (IStructuredSelection) selection;
	                Object fElement = iss.getFirstElement();
	                System.out.println("Selection: " + fElement);
	                // A selection that is empty or is not a Category leaves the previous choice in
	                // place, so clearing the tree selection does not reset it.
	                if (fElement instanceof Category)
	                {
	                    selectedCategory = (Category) fElement;
	                }
	            }
	        }
	    });

		Label keywordsLabel = new Label(container, SWT.NONE);
		keywordsLabel.setText("Keywords:");
		keywordsLabel.setBounds(16, 287, 65, 20);

		keywordsText = new Text(container, SWT.BORDER);
		keywordsText.setBounds(130, 285, 393, 30);
		keywordsText.setText(""); //$NON-NLS-1$
		setTitle("Bookmark This Page");
		setMessage("Enter name and choose category.");
		return area;
	}
	
	protected void okPressed() 
	{
	    // All widgets are read here, before super.okPressed closes the dialog and disposes them.
	    Bookmark bmark = ModelsFactory.eINSTANCE.createBookmark();
	    
	    bmark.setDescription("");
	    bmark.setKeyword(keywordsText.getText());
	    // The location is whatever setUrl stored, or null if it was never called.
	    bmark.setLocation(url);
	    bmark.setName(text.getText());
	 	   
		// Without a chosen category the bookmark goes to the manager's root category; otherwise it
		// is added to the chosen category's bookmark list and linked back to it.
		if(selectedCategory == null)
		{
		    bmark.setCategory(UiPlugin.getDefault().getBookmarkManager().getRootCategory());
		    UiPlugin.getDefault().getBookmarkManager().addToRoot(bmark);
		}
		else
		{
		    selectedCategory.getBookmarks().add(bmark);
		    bmark.setCategory(selectedCategory);
		}
		
	    // Saving after the bookmark is attached means the written file already contains it.
	    UiPlugin.getDefault().getBookmarkManager().saveBookmarksToFile(new File(BOOKMARKS_FILENAME));

		IWorkbenchWindow window = UiPlugin.getDefault().getWorkbench()
		.getActiveWorkbenchWindow();
        IWorkbenchPage page = window.getActivePage();
        // findView returns null when the bookmarks view is not open on the active page, and then
        // there is nothing to refresh.
        IViewPart viewPart = page.findView("org.ralrirex.bookmarks.ui.views.BookmarksView");
        if (viewPart != null)
        {
            assert viewPart instanceof BookmarksView;
            BookmarksView bView = (BookmarksView)viewPart;
            bView.refresh();
        }

		super.okPressed();
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
		true);
		createButton(parent, IDialogConstants.CANCEL_ID,
		IDialogConstants.CANCEL_LABEL, false);
	}

	protected Point getInitialSize()
	{
		return new Point(588, 514);
	}

	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		newShell.setText("Add Bookmark");
		
		newShell.setImage(ResourceManager.getPluginImage(UiPlugin.getDefault(),
		    											"icons/bkmrk_nav.gif"));

	}

    /**
     * Must be called before OK; the value becomes the new bookmark's location.
     */
    public void setUrl(String activeUrl) 
    {
       url = activeUrl;
    }
}
