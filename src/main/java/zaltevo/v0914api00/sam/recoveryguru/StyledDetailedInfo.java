/*
 * Keeps detailed failure text in a Swing styled document while passing the same work to the
 * superclass. insert appends indent strings, the text in bold or normal style, and an optional
 * line separator to the document's end, then forwards the call to the superclass. buildInfo
 * empties the document before the superclass rebuilds it. buildHTMLDetailedInfo reads the text
 * back and turns each line separator into an HTML line break.
 */
package zaltevo.v0914api00.sam.recoveryguru;

import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.symbol.FailureTypeEntry;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class StyledDetailedInfo extends DetailedInfo
{
    private DefaultStyledDocument m_StyleDocument;
    private Style m_NormalStyle;
    private Style m_BoldStyle;

    public StyledDetailedInfo()
    {
        super();
        m_StyleDocument = new DefaultStyledDocument();
        // Must run after the document is created, since the styles are added to it.
        createDocumentStyles();
    }


    public String buildHTMLDetailedInfo()
    {
        String HTMLstring;
        String detailedInfoText;
        String newLineTag = "<BR>";        // HTML line break tag.
        String paragraphEndTag = "</P>";   // HTML end paragraph tag.

        HTMLstring = RecGuruResource.getString("HTML_DETAILS_HEADER");

        try
        {
            // Reads the whole document, from offset zero to its current length.
            detailedInfoText = m_StyleDocument.getText(0, m_StyleDocument.getLength());
        }
        catch (BadLocationException e)
        {
            Trace.println(79, "getText method failed. Cannot build" +
                          " HTML formatted detailed info");
            // On failure the result is the error text plus the paragraph end tag, without the
            // header.
            return RecGuruResource.getString("DETAILED_INFO_ERROR") + paragraphEndTag;
        }

        // Now break the detailed info text into lines and write the lines into
        // a new string. Add line break tags <BR> in-between lines.

        int lineBreakPos  = 0;
        int lineStartPos  = 0;

        // Copies each segment that ends in a separator, followed by <BR>; for example, "a" + sep +
        // "b" + sep gives header + "a<BR>b<BR></P>".
        while ((lineBreakPos =
               detailedInfoText.indexOf(System.getProperty("line.separator"),
                                        lineStartPos)) != -1)
        {
            HTMLstring += detailedInfoText.substring(lineStartPos,lineBreakPos);
            HTMLstring += newLineTag;

            // Skips the whole separator, which may be more than one character, so the next search
            // starts after it.
            lineStartPos = lineBreakPos + System.getProperty("line.separator").length();
        }

        // Now done with all of the text. Add the paragraph end tag.
        HTMLstring += paragraphEndTag;

        return HTMLstring;

    } // buildHTMLDetailedInfo

    public void buildInfo(FailureTypeEntry failureTypeEntry, StorageArrayFacade facade)
    {
        // Remove the current detailed text in preperation for inserting a new
        // set of detailed text.

        try
        {
            // Clears the old text so the document holds only text added from this call on; a
            // failure is traced and the rebuild still goes ahead.
            m_StyleDocument.remove(0, m_StyleDocument.getLength());
        }
        catch (BadLocationException e)
        {
            Trace.println(79, "Unable to delete detailed info document");
        }

        super.buildInfo(failureTypeEntry, facade);
    }

    protected void createDocumentStyles()
    {
        final StyleContext context = StyleContext.getDefaultStyleContext();
        final Style defaultStyle = context.getStyle(StyleContext.DEFAULT_STYLE);

        m_NormalStyle = m_StyleDocument.addStyle("normal",defaultStyle);

        // Bold is derived from normal, so it inherits every normal attribute and only adds bold.
        m_BoldStyle = m_StyleDocument.addStyle("bold",m_NormalStyle);
        StyleConstants.setBold(m_BoldStyle, true);

    } // createDocumentStyles

    public DefaultStyledDocument getStyleDocument()
    {
        // Returns the live document that insert keeps appending to.
        return m_StyleDocument;
    }

    void insert(String insertString, String style, int indent,
                         boolean newLine)
    {
        int index = 0;

        // Indent the text by the specified number of indent strings.
        try
        {
           // Adds one indent string per level in normal style; for example, indent 2 adds two
           // copies before the text.
           for(index = 0; index < indent; index++)
           {
              m_StyleDocument.insertString(m_StyleDocument.getLength(), RecGuruResource.getString("DETAILED_INFO_INDENT"),
                                           m_NormalStyle);
           }

           Style insertStyle;

           // Only the "BoldStyle" value selects bold; any other value, including null, gives
           // normal style.
           if(style == "BoldStyle")
           {
              insertStyle = m_BoldStyle;
           }
           else
           {
              insertStyle = m_NormalStyle;
           }

           m_StyleDocument.insertString(m_StyleDocument.getLength(),
                                        insertString,
                                        insertStyle);

           if(newLine)
           {
              m_StyleDocument.insertString(m_StyleDocument.getLength(),
                                           System.getProperty("line.separator"),
                                           m_NormalStyle);
           }

        }
        catch(BadLocationException e)
        {
            Trace.println(14,"Cannot insert text into the detailed info document");
        }

        // Runs even if inserting into the document failed, so the superclass always receives the
        // text.
        super.insert(insertString, style, indent, newLine);
    }

} // of StyledDetailedInfo
