package zaltevo.v0914api00.shared;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field document that holds at most a fixed number of characters; longer input is cut
 * to fit, with a beep.
 */
public class FixedLengthDocument extends PlainDocument
{
    private final int m_MaxLength;

    public FixedLengthDocument(int maxLength)
    {
        m_MaxLength = maxLength;
    }

    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
    {
        if (text == null)
            return;
        int room = m_MaxLength - getLength();
        if (room <= 0)
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        if (text.length() > room)
        {
            Toolkit.getDefaultToolkit().beep();
            text = text.substring(0, room);
        }
        super.insertString(offset, text, attributes);
    }
}
