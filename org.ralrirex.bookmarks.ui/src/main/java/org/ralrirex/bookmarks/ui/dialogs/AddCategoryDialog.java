/*
 * Lets the user name a new category and choose, with a Top Category check box, whether it goes
 * under the root or under the category given to the constructor. On OK the shared bookmarks
 * manager creates the category with two empty extra strings and attaches it. It then writes all
 * bookmarks to bookmarks.xml before the dialog closes.
 */
package org.ralrirex.bookmarks.ui.dialogs;

import ralrirex.bookmarks.core.models.Category;

import java.io.File;

import org.ralrirex.bookmarks.core.BookmarksManager;
import org.ralrirex.bookmarks.ui.UiPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class creates a category
 * 
 */
public class AddCategoryDialog extends TitleAreaDialog 
{
	private Text text;
	/**
	 * The category passed to the constructor; okPressed uses it only when the Top Category box is
	 * unchecked.
	 */
	private Category parentCategory;
	private Button topCategoryButton;

	public AddCategoryDialog(Shell parentShell, Category selectedCat) 
	{
		super(parentShell);
		this.parentCategory = selectedCat;
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		text = new Text(container, SWT.BORDER);
		text.setBounds(115, 38, 384, 30);
		
		Label name = new Label(container, SWT.NONE);
		name.setText("Name:");
		name.setBounds(20, 40, 40, 20);
		
		// A check box starts unchecked, so by default the new category becomes a sub-category of
		// parentCategory.
		topCategoryButton = new Button(container,SWT.CHECK);
		topCategoryButton.setText("Top Category");
		topCategoryButton.setBounds(22, 83, 110, 20);
		
		setMessage("Enter category name.");
		setTitle("New Category");
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent) 
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	protected Point getInitialSize() 
	{
		return new Point(537, 302);
	}

	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		newShell.setText("Add Category");
	}
	
	protected void okPressed() 
	{
       BookmarksManager manager = UiPlugin.getDefault().getBookmarkManager();

        // The widgets are read before super.okPressed, because closing the dialog disposes them.
        Category newCat = manager.createCategory(text.getText(),
                                 "", "");
        if(topCategoryButton.getSelection())
        {
            manager.addToRoot(newCat);
        }
        else
        {
            manager.addSubCategory(parentCategory, newCat);
        }
        // The save happens after the category is attached, so the file includes it.
        manager.saveBookmarksToFile(new File("bookmarks.xml"));

	    super.okPressed();
	}

}
