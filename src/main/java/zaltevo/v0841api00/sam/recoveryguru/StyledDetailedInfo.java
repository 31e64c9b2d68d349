/*
 * Builds the recovery detail text in two places at once. Each insert call appends indented text to
 * a Swing styled document, in bold or normal style, and then passes the same arguments on to the
 * base class. buildInfo empties that document before handing the failure entry and array to the
 * base class. buildHTMLDetailedInfo later reads the document back as plain text and turns each
 * separator-terminated line into HTML ending in a break. The constructor must create the two
 * styles before any insert, and the document is shared by insert, the HTML builder and
 * getStyleDocument.
 */
package zaltevo.v0841api00.sam.recoveryguru;

import zaltevo.trace.Trace;
import zaltevo.v0841api00.sam.jal.StorageArrayFacade;
import zaltevo.v0841api00.symbol.FailureTypeEntry;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Overrides both buildInfo and insert from DetailedInfo, and each override ends by calling the
 * base version with the same arguments.
 */
public class StyledDetailedInfo extends DetailedInfo {

    //--------------------------------------------------------------------------------------
    // StyledDetailedInfo Implementation
    private Style m_NormalStyle;
    private Style m_BoldStyle;
    /**
     * Initialised here rather than in the constructor body, so the document already exists when
     * the constructor calls createDocumentStyles to register its styles on it.
     */
    private DefaultStyledDocument m_StyleDocument =
        new DefaultStyledDocument();

    //----------------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------------

    public StyledDetailedInfo()
    {
        // Both style fields stay null until this runs, and insert picks one of them for every
        // string it writes.
        createDocumentStyles();
    }

    public String buildHTMLDetailedInfo()
    {
        int start = 0;
        // The result starts with the header resource and is extended one line at a time below.
        String htmlDetailedInfo = RecGuruResource.getString("HTML_DETAILS_HEADER");
        String lineBreak = "<BR>";
        String paragraphEnd = "</P>";

        // read detailed info
        String textRecoveryInfo = null;
        try {
            // Reading the whole range yields plain characters only, so bold formatting in the
            // document does not reach the HTML.
            textRecoveryInfo = 
                m_StyleDocument.getText(0,m_StyleDocument.getLength());
        } catch (BadLocationException e) {
            Trace.println(79,
                 "getText method failed. Cannot build HTML formatted detailed info");
            // On failure the result holds only the error resource and a closing paragraph tag,
            // without the header.
            return new StringBuffer(String.valueOf(RecGuruResource.getString("DETAILED_INFO_ERROR")))
                .append(paragraphEnd).toString();
        } // read detailed info

        // each text line becomes a line followed by a <BR>; text after the last separator is not included
        while(true) {
            // The separator is the same system property insert appends when pad is true. Example
            // with separator "\n" and text "A\nB\nC": pos 1 adds "A<BR>" and start becomes 2; pos
            // 3 adds "B<BR>" and start becomes 4; there is no further match, so the loop ends and
            // "C" is dropped, giving header + "A<BR>B<BR></P>".
            int pos = textRecoveryInfo.indexOf(System.getProperty("line.separator"), start);
            if (pos == -1) {
                break;
            }
            String subStr = textRecoveryInfo.substring(start, pos);
            htmlDetailedInfo =
                new StringBuffer(String.valueOf(htmlDetailedInfo))
                .append(subStr)
                .toString();
    
            htmlDetailedInfo =
                new StringBuffer(htmlDetailedInfo)
                .append(lineBreak)
                .toString();
            // This moves past the whole separator.
            start = pos + System.getProperty("line.separator").length();
        }
        
        // The closing tag is appended even when no separator was found, giving the header followed
        // directly by "</P>".
        htmlDetailedInfo =
            new StringBuffer(String.valueOf(htmlDetailedInfo))
            .append(paragraphEnd)
            .toString();

        return htmlDetailedInfo;
    }

    //----------------------------------------------------------------------------
    // DetailedInfo Implementation

    //----------------------------------------------------------------
    // buildInfo function implementation
    //
    public void buildInfo(FailureTypeEntry failureTypeEntry,
                          StorageArrayFacade storageArray)
    {
        // clean up document
        try {
            // Emptying first stops text from an earlier call piling up; if removal fails, the old
            // text stays and new text is appended after it.
            m_StyleDocument.remove(0, m_StyleDocument.getLength());
        } catch (BadLocationException e) {
            Trace.println(79,  "Unable to delete detailed info document");
        } // clean up document

        // Runs only after the document has been emptied, so anything inserted during the base
        // build lands in a fresh document.
        super.buildInfo(failureTypeEntry, storageArray);
    }

    //----------------------------------------------------------------
    // insert function implementation
    //
    void insert(String text, String style, int indent, boolean pad)
    {

        // write data
        try {
            // simulate indent
            for (int i = 0; i < indent; i++) {
                // Each indent level adds one copy of the indent resource in normal style; zero or
                // a negative indent adds none.
                m_StyleDocument.insertString(m_StyleDocument.getLength(),
                    RecGuruResource.getString("DETAILED_INFO_INDENT"), m_NormalStyle);
            } // simulate indent

            // write string
            Style activeStyle = (style == "BoldStyle")?m_BoldStyle:m_NormalStyle;
            // The style chosen above is bold only on a match with "BoldStyle"; null or any other
            // value gives normal style.
            m_StyleDocument.insertString(m_StyleDocument.getLength(), text, activeStyle);

            // write a line separator
            if (pad) {
                // Without pad the next insert continues on the same line, and
                // buildHTMLDetailedInfo only emits text that ends with this separator.
                m_StyleDocument.insertString(m_StyleDocument.getLength(),
                    System.getProperty("line.separator"),m_NormalStyle);
            }
        } catch (BadLocationException e) {
            // After a failed insertion the method still forwards to the base class, so the base
            // class receives the text even when the document lacks it.
            Trace.println(14, "Cannot insert text into the detailed info document");
        } // write data

        super.insert(text, style, indent, pad);
    }

    //--------------------------------------------------------------------------------------
    // StyledDetailedInfo Implementation

    //----------------------------------------------------------------------------
    // createDocumentStyles ()
    //
    // Discription : create string styles - normal and bold
    //-----------------------------
    protected void createDocumentStyles()
    {
        // The shared default style becomes the parent, so the normal style inherits its settings
        // unchanged.
        Style def = StyleContext.getDefaultStyleContext().getStyle("default");

        // create normal style
        m_NormalStyle = m_StyleDocument.addStyle("normal", def);

        // create bold style
        m_BoldStyle = m_StyleDocument.addStyle("bold", m_NormalStyle);
        // Bold is derived from normal, so bold weight is the only attribute that differs between
        // the two.
        StyleConstants.setBold(m_BoldStyle, true);

    } // create string styles - normal and bold

    //----------------------------------------------------------------------------
    // getStyleDocument ()
    //
    // Discription : returns the styled detailed info document
    //-----------------------------
    public DefaultStyledDocument  getStyleDocument() { return(m_StyleDocument); }

}
