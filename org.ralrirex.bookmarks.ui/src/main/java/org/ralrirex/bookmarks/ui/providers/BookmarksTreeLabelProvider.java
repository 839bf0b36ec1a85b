/*
 * Gives tree viewers a label and an icon for categories and bookmarks: a folder icon for a
 * Category and a bookmark icon for a Bookmark. Each name is followed by its description in
 * brackets when it has one.
 */
package org.ralrirex.bookmarks.ui.providers;

import ralrirex.bookmarks.core.models.Bookmark;
import ralrirex.bookmarks.core.models.Category;

import com.swtdesigner.ResourceManager;

import org.ralrirex.bookmarks.ui.UiPlugin;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This class provides an image and a label for a Bookmark EMF element.
 * The category is a folder and the bookmark is a "jar" icon from
 * Eclipse looks.
 *
 */
public class BookmarksTreeLabelProvider extends LabelProvider 
{
    /**
     * Both images are created once, when the class loads, through UiPlugin.getDefault(), so the
     * plug-in must already be started; every instance shares them.
     */
    static Image FOLDER_IMG = ResourceManager.getPluginImageDescriptor(
            UiPlugin.getDefault(), "icons/fldr_obj.gif").createImage();
    static Image BOOKMARK_IMG = ResourceManager.getPluginImageDescriptor(
            UiPlugin.getDefault(), "icons/bookmark.gif").createImage();

    public String getText(Object element) 
	{
		if (element instanceof Category)
		{
			Category cat = (Category)element;
			String catName = cat.getName();

			// For example, a category named Java with the description docs is shown as "Java
			// [docs]"; a null or empty description leaves just the name.
			if(cat.getDescription() != null && !cat.getDescription().equals(""))
			{
				catName = catName + "     [" + cat.getDescription() + "]";
			}
			
			return catName;
		}
		else if (element instanceof Bookmark)
		{
			Bookmark bmark = (Bookmark)element;
			String bName = bmark.getName();
			if(bmark.getDescription() != null && !bmark.getDescription().equals(""))
			{
				bName = bName + "     [" + bmark.getDescription() + "]";
			}
			return bName;
		}

		// Any other object gets LabelProvider's default text, taken from toString.
		return super.getText(element);
	}
	
	public Image getImage(Object element) 
	{
        if(element instanceof Category)
        {
            return FOLDER_IMG;
        }
        else if(element instanceof Bookmark)
        {
            return BOOKMARK_IMG;
        }

		return null;
	}
}
