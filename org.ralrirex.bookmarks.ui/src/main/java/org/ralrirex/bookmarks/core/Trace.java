package org.ralrirex.bookmarks.core;

/**
 * Traces the plug-in's steps on standard output.
 */
public class Trace 
{
    public static void trace(String message) 
    {
        System.out.println(message);
    }
}
