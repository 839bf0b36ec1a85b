/*
 * Feeds a tree viewer with categories only: a list input gives its elements as the roots, and a
 * Category's children are its sub-categories, so bookmarks are never returned. hasChildren works
 * by calling getChildren. A subclass that overrides getChildren, as BookmarksTreeContentProvider
 * does to add bookmarks, therefore also changes which nodes can expand.
 */
package org.ralrirex.bookmarks.ui.providers;

import ralrirex.bookmarks.core.models.Bookmark;
import ralrirex.bookmarks.core.models.Category;

import java.util.ArrayList;
import java.util.Iterator;

import org.ralrirex.bookmarks.core.Trace;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CategoryTreeContentProvider implements IStructuredContentProvider, ITreeContentProvider 
{
	/**
	 * A list input is copied element by element into an array, a Category input gives its
	 * sub-categories, and any other input gives no roots.
	 */
	public Object[] getElements(Object parent) 
	{
	    Trace.trace("BookmarksTreeContentProvider.getElements()");
		if (parent instanceof EList)
		{
			final EList el = (EList) parent;
			final ArrayList<Object> aCat = new ArrayList<Object>();
            
         	for (Iterator iter = el.iterator(); iter.hasNext();) 
			{
				aCat.add(iter.next());
			}
		    	
			return aCat.toArray();
		}
		else
		if (parent instanceof Category)
		{
			Category cat = (Category) parent;
			EList categories = cat.getChildren();
			return categories.toArray();
		}

		return new Object[] {};
	}

	
	public void dispose() 
	{
	}
	
	public void inputChanged(Viewer v, Object oldInput, Object newInput) 
	{
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement) 
	{
	    Trace.trace("CategoryTreeContentProvider.getChildren()");
		if (parentElement instanceof EList)
		{
			EList el = (EList) parentElement;
			ArrayList<Category> aCat = new ArrayList<Category>(); 
			for (Iterator iter = el.iterator(); iter.hasNext();) 
			{
				// Every element of a list passed here must be a Category, or the cast throws
				// ClassCastException.
				aCat.add((Category)iter.next());
			}
			
			return aCat.toArray();
		}
		else
		if (parentElement instanceof Category)
		{
			Category cat = (Category) parentElement;
			EList categories = cat.getChildren();
			EList mergedList = new BasicEList();

			for (Iterator iter = categories.iterator(); iter.hasNext();) 
			{
				mergedList.add(iter.next());
			}
			
			return mergedList.toArray();
		}
		else
		if (parentElement instanceof Bookmark)
		{
			return new Object[]{};
		}

		return new Object[] {};
	}

	/**
	 * Always null, because no element's parent is known to this provider.
	 */
	public Object getParent(Object element) 
	{
		return null;
	}

	public boolean hasChildren(Object element) 
	{
		// For example, a category with no sub-categories gives an empty array here and so shows no
		// expand arrow.
		Object [] children = getChildren(element);
		
		return children.length > 0;
	}
}
