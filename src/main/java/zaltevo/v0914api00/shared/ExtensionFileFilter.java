/*
 * A file chooser filter: the extension is cut down once in the constructor, and accept then
 * compares it with lowercased file names.
 */
package zaltevo.v0914api00.shared;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files with one extension ("txt", ".txt" and "*.txt" all mean the same).
 */
public class ExtensionFileFilter extends FileFilter
{
    private final String m_Extension;
    private final String m_Description;

    public ExtensionFileFilter(String extension, String description)
    {
        String ext = (extension == null) ? "" : extension.trim();
        // At most one leading star and then one leading dot are removed, so "*.TXT" becomes "txt".
        if (ext.startsWith("*"))
            ext = ext.substring(1);
        if (ext.startsWith("."))
            ext = ext.substring(1);
        m_Extension = ext.toLowerCase();
        m_Description = description;
    }

    public boolean accept(File file)
    {
        if (file.isDirectory())
            return true;
        // A null extension leaves "", so only names that end in a dot match.
        return file.getName().toLowerCase().endsWith("." + m_Extension);
    }

    public String getDescription()
    {
        return m_Description;
    }
}
