/*
 * A single shared instance makes new Bookmark and Category objects with fields unset and lists
 * empty.
 */
package ralrirex.bookmarks.core.models;

/**
 * Creates the model objects.
 */
public class ModelsFactory 
{
    public static final ModelsFactory eINSTANCE = new ModelsFactory();

    public Bookmark createBookmark() 
    {
        return new Bookmark();
    }

    public Category createCategory() 
    {
        return new Category();
    }
}
