/*
 * Holds one bookmark's text fields, all null until set, and a link back to its category. The link
 * is set apart from the category's list, so whoever files a bookmark keeps both in step, as
 * readCategory does.
 */
package ralrirex.bookmarks.core.models;

/**
 * A bookmark: a named location with keywords and a description, filed under one category.
 */
public class Bookmark 
{
    private String name;
    private String location;
    private String keyword;
    private String description;
    /**
     * removeBookmark follows this link to find the list to remove from.
     */
    private Category category;

    public String getName() 
    {
        return name;
    }

    public void setName(String name) 
    {
        this.name = name;
    }

    public String getLocation() 
    {
        return location;
    }

    public void setLocation(String location) 
    {
        this.location = location;
    }

    public String getKeyword() 
    {
        return keyword;
    }

    public void setKeyword(String keyword) 
    {
        this.keyword = keyword;
    }

    public String getDescription() 
    {
        return description;
    }

    public void setDescription(String description) 
    {
        this.description = description;
    }

    public Category getCategory() 
    {
        return category;
    }

    public void setCategory(Category category) 
    {
        this.category = category;
    }
}
