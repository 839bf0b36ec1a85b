/*
 * Holds a tree of categories and bookmarks below a hidden root and converts it to and from XML
 * through DOM. Loading parses the file and builds a new tree with readCategory, which recurses
 * once per category element. Saving builds a document with writeCategory, recursing the same way,
 * and writes it indented. The models are changed only through their live lists and setters, so the
 * manager and its callers share one tree.
 */
package org.ralrirex.bookmarks.core;

import ralrirex.bookmarks.core.models.Bookmark;
import ralrirex.bookmarks.core.models.Category;
import ralrirex.bookmarks.core.models.ModelsFactory;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.emf.common.util.EList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Keeps the tree of categories and bookmarks under a root category that is never shown itself, and
 * reads and writes it as XML: each category element holds its sub-categories, then its bookmarks.
 */
public class BookmarksManager 
{
    /**
     * Loading replaces this object rather than filling it, so a root or list fetched before a load
     * keeps pointing at the old tree.
     */
    private Category rootCategory = ModelsFactory.eINSTANCE.createCategory();

    public Category getRootCategory() 
    {
        return rootCategory;
    }

    /**
     * The live list; adding or removing here changes the tree.
     */
    public EList<Category> getTopCategories() 
    {
        return rootCategory.getChildren();
    }

    public EList<Bookmark> getTopBookmarks() 
    {
        return rootCategory.getBookmarks();
    }

    /**
     * The bookmark's category link is left as the caller set it.
     */
    public void addToRoot(Bookmark bookmark) 
    {
        rootCategory.getBookmarks().add(bookmark);
    }

    public void addToRoot(Category category) 
    {
        addSubCategory(rootCategory, category);
    }

    /**
     * @return a new category, not yet filed anywhere
     */
    public Category createCategory(String name, String description, String keyword) 
    {
        Category category = ModelsFactory.eINSTANCE.createCategory();
        category.setName(name);
        category.setDescription(description);
        category.setKeyword(keyword);
        return category;
    }

    public void addSubCategory(Category parent, Category child) 
    {
        parent.getChildren().add(child);
    }

    /**
     * Takes the bookmark out of its own category.
     */
    public void removeBookmark(Bookmark bookmark) 
    {
        // Goes through the bookmark's category link, not a search of the tree, so that link must
        // be set and point at the category holding it.
        bookmark.getCategory().getBookmarks().remove(bookmark);
    }

    /**
     * Replaces the tree with the one in the file. A file that does not exist yet leaves it as it is;
     * an unreadable one is reported on standard error.
     */
    public void loadBookmarksFromFile(File file) 
    {
        // No message is printed for this case.
        if (!file.exists())
        {
            return;
        }
        try 
        {
            // Only the children of the document element are read; its own attributes, written from
            // the root's fields, are dropped, so the loaded root has null fields.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            Category category = ModelsFactory.eINSTANCE.createCategory();
            readCategory(root, category);
            // Reached only after the whole file has parsed, so a failure keeps the old tree.
            rootCategory = category;
        }
        catch (ParserConfigurationException | SAXException | IOException e) 
        {
            System.err.println("BookmarksManager.loadBookmarksFromFile(): " + e);
        }
    }

    private void readCategory(Element element, Category category) 
    {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
        {
            // Text nodes, such as the indentation the saver adds, are skipped.
            if (!(node instanceof Element))
            {
                continue;
            }
            Element child = (Element) node;
            // Every other element is read as a bookmark, whatever its tag.
            if (child.getTagName().equals("category"))
            {
                Category sub = createCategory(get(child, "name"), get(child, "description"), get(child, "keyword"));
                readCategory(child, sub);
                // The sub-category is filled before it is attached, and children keep their file
                // order.
                addSubCategory(category, sub);
            }
            else
            {
                Bookmark bmark = ModelsFactory.eINSTANCE.createBookmark();
                bmark.setName(get(child, "name"));
                bmark.setLocation(get(child, "location"));
                bmark.setKeyword(get(child, "keyword"));
                bmark.setDescription(get(child, "description"));
                // Each bookmark's link points at the category that holds it, which removeBookmark
                // needs.
                bmark.setCategory(category);
                category.getBookmarks().add(bmark);
            }
        }
    }

    /**
     * Writes the whole tree; errors are reported on standard error.
     */
    public void saveBookmarksToFile(File file) 
    {
        try 
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            // The root becomes the bookmarks element; every category below it is written as a
            // category element.
            doc.appendChild(writeCategory(doc, "bookmarks", rootCategory));
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(file));
        }
        catch (ParserConfigurationException | TransformerException e) 
        {
            System.err.println("BookmarksManager.saveBookmarksToFile(): " + e);
        }
    }

    private Element writeCategory(Document doc, String tag, Category category) 
    {
        Element element = doc.createElement(tag);
        set(element, "name", category.getName());
        set(element, "description", category.getDescription());
        set(element, "keyword", category.getKeyword());
        for (Category sub : category.getChildren())
        {
            element.appendChild(writeCategory(doc, "category", sub));
        }
        for (Bookmark bmark : category.getBookmarks())
        {
            Element child = doc.createElement("bookmark");
            set(child, "name", bmark.getName());
            set(child, "location", bmark.getLocation());
            set(child, "keyword", bmark.getKeyword());
            set(child, "description", bmark.getDescription());
            element.appendChild(child);
        }
        return element;
    }

    /**
     * A null field is written as no attribute, and read back as null.
     */
    private static void set(Element element, String name, String value) 
    {
        if (value != null)
        {
            element.setAttribute(name, value);
        }
    }

    private static String get(Element element, String name) 
    {
        // DOM returns an empty string for a missing attribute, so hasAttribute keeps null apart
        // from an empty value.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
