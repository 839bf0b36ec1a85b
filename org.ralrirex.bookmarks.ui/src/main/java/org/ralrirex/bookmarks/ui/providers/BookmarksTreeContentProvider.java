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

/**
 * This class provided content to a TreeViewer and does it
 * in a way that provides Bookmarks to the ViewLables
 * 
 * @see BookmarksTreeLabelProvider
 * @see CategoryTreeContentProvider
 */
public class BookmarksTreeContentProvider extends CategoryTreeContentProvider implements
		IStructuredContentProvider, ITreeContentProvider 
{
	
	public BookmarksTreeContentProvider()
	{
	}

	public void inputChanged(Viewer v, Object oldInput, Object newInput) 
	{
	}
	
	public void dispose() 
	{
	}
		
	/**
	 * hasChildren is inherited and calls getChildren, so it uses the override below. A category
	 * holding only bookmarks therefore still shows as expandable.
	 */
	public Object[] getElements(Object parent) 
	{
		return super.getElements(parent);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 * 
	 * The trickiness is this : Categories are special
	 * I need to provide both the Bookmarks in
	 * this Category, and the sub-categories
	 */
	public Object[] getChildren(Object parentElement) 
	{
	    Trace.trace("BookmarksTreeContentProvider.getChildren()");
		// Every element of an EList parent is cast to Category, so any other element type throws
		// ClassCastException.
		if (parentElement instanceof EList)
		{
			EList el = (EList) parentElement;
			ArrayList<Category> aCat = new ArrayList<Category>(); 
			for (Iterator iter = el.iterator(); iter.hasNext();) 
			{
				aCat.add((Category)iter.next());
			}
			
			return aCat.toArray();
		}
		else if (parentElement instanceof Category)
		{
			Category cat = (Category) parentElement;
			EList list = cat.getBookmarks();
			EList categories = cat.getChildren();
			EList mergedList = new BasicEList();
			
			// Without sub-categories, the bookmark array is returned as is. Otherwise bookmarks
			// come first, then sub-categories, each in list order.
			if(categories.size() == 0)
			{
				return list.toArray();
			}
			
			for (Iterator iter = list.iterator(); iter.hasNext();) 
			{
				mergedList.add(iter.next());
			}

			for (Iterator iter = categories.iterator(); iter.hasNext();) 
			{
				mergedList.add(iter.next());
			}
			
			return mergedList.toArray();
		}
		else if (parentElement instanceof Bookmark)
		{
			return new Object[]{};
		}

		return new Object[] {};
	}

	/**
	 * No parent is ever reported for any element.
	 */
	public Object getParent(Object element) 
	{
		return null;
	}

}
