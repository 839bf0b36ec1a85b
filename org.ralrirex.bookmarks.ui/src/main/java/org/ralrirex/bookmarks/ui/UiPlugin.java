package org.ralrirex.bookmarks.ui;

import java.io.File;
import java.util.ArrayList;

import org.ralrirex.bookmarks.core.BookmarksManager;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class UiPlugin extends AbstractUIPlugin 
{
	// The shared instance
	private static UiPlugin plugin;

	private BookmarksManager bManager;

	private ArrayList<IBookmarkDoubleClick> doubleClickList = new ArrayList<IBookmarkDoubleClick>();

	/**
	 * The constructor
	 */
	public UiPlugin() 
	{
		// getDefault returns this field, so it is set as soon as the activator is constructed and
		// cleared again in stop.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception 
	{
		super.start(context);
		bManager = new BookmarksManager();
		// The file name is relative, so it resolves against the process working directory, not the
		// plug-in folder.
		bManager.loadBookmarksFromFile(new File("bookmarks.xml"));
	}

    /**
     * Creates one object from the "class" attribute of each configuration element contributed to
     * the doubleClickAction extension point. Each must implement IBookmarkDoubleClick, or the cast
     * throws ClassCastException.
     */
    private void loadExtensions() 
    {
            IExtensionRegistry reg = Platform.getExtensionRegistry();

            // Get all extensions that extend "org.ralrirex.bookmarks.ui.doubleClickAction"
            IExtensionPoint ep = reg.getExtensionPoint("org.ralrirex.bookmarks.ui.doubleClickAction");
            IExtension[] extensions = ep.getExtensions();

            for (int i = 0; i < extensions.length; i++) 
            {
                IExtension ext = extensions[i];
                IConfigurationElement[] ce = ext.getConfigurationElements();

                for (int j = 0; j < ce.length; j++) 
                {
                    try {
                        Object obj = ce[j].createExecutableExtension("class");
                        doubleClickList.add((IBookmarkDoubleClick)obj);
                    }
                    catch (CoreException e) 
                    {
                        // Only this element is skipped; the remaining elements are still created.
                        System.err.println("UiPlugin.loadExtensions(): " + e.getStatus());
                    }
                }
            }
    }

	public ArrayList<IBookmarkDoubleClick> getDoubleClickExtensions()
	{
	    // Loading runs on the first call, and again on any call while the list is still empty, for
	    // example when nothing is contributed.
	    if(doubleClickList.size() == 0)
	    {
	    	loadExtensions();
	    }
	    
	    return doubleClickList;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception 
	{
		super.stop(context);
		// After stop, getDefault returns null.
		plugin = null;
	}


	/**
	 * Returns the bookmarks manager
	 * 
	 * @return the bookmarks manager
	 */
	public BookmarksManager getBookmarkManager() 
	{
		return bManager;
	}
	public static UiPlugin getDefault() 
	{
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 * 
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) 
	{
		return AbstractUIPlugin.imageDescriptorFromPlugin("org.ralrirex.bookmarks.ui", path);
	}
}
