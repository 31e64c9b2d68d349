/*
 * Sets up a JTextArea as a read-only, word-wrapping, transparent, borderless text block; each
 * constructor calls init after the superclass has set the text and size.
 */
package zaltevo.v0914api00.shared;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only, word-wrapped text area that looks like a label and never takes the focus.
 */
public class TextAreaNoFocus extends JTextArea
{
    public TextAreaNoFocus()
    {
        super();
        init();
    }

    public TextAreaNoFocus(String text)
    {
        super(text);
        init();
    }

    public TextAreaNoFocus(String text, int rows, int columns)
    {
        super(text, rows, columns);
        init();
    }

    private void init()
    {
        setEditable(false);
        setFocusable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
        // Uses the look and feel's label font when one is defined, so the text matches nearby
        // labels; otherwise the text area keeps its default font.
        if (UIManager.getFont("Label.font") != null)
            setFont(UIManager.getFont("Label.font"));
    }

    public boolean isFocusTraversable()
    {
        return false;
    }
}
