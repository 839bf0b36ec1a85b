/*
 * Holds a category's text fields, null until set, and two ordered lists of sub-categories and
 * bookmarks. The getters hand these lists out live, so callers edit the tree by changing them in
 * place.
 */
package ralrirex.bookmarks.core.models;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A category of bookmarks: its sub-categories and its bookmarks, each list in order.
 */
public class Category 
{
    private String name;
    private String description;
    private String keyword;
    /**
     * Made once per instance and final, so a reference to either list stays valid for the
     * category's life; adding a bookmark here does not set its category link.
     */
    private final EList<Category> children = new BasicEList<Category>();
    private final EList<Bookmark> bookmarks = new BasicEList<Bookmark>();

    public String getName() 
    {
        return name;
    }

    public void setName(String name) 
    {
        this.name = name;
    }

    public String getDescription() 
    {
        return description;
    }

    public void setDescription(String description) 
    {
        this.description = description;
    }

    public String getKeyword() 
    {
        return keyword;
    }

    public void setKeyword(String keyword) 
    {
        this.keyword = keyword;
    }

    /**
     * @return the sub-categories
     */
    public EList<Category> getChildren() 
    {
        return children;
    }

    public EList<Bookmark> getBookmarks() 
    {
        return bookmarks;
    }
}
