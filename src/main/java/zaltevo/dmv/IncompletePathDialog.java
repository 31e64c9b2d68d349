/*
 * Shows a fixed-size modal dialog that lists storage array paths in a read-only table and ends
 * with one of two results for the caller. The table takes its rows from IncompletePathTableModel
 * and draws each cell with IncompletePathTableCellRenderer. Add More sets ID_ADDMORE, while Close,
 * the Escape key and the window's close box all go through mExitButton_Action and set ID_EXIT. The
 * caller reads the outcome with getResult. FocusRecoder and the windowActivated handler share
 * m_CurrentFocusButton and m_Lock so that the button the user last focused gets focus back
 * whenever the dialog is activated again.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.SAPathInfo;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.ParentModalDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Dialog that lists the storage arrays with incomplete paths and lets the user either add more
 * storage arrays or close.
 */
public class IncompletePathDialog extends ParentModalDialog implements ActionListener
{
    /*
	 * constants
	 */
    public static final int ID_UNKNOWN = 0;

    public static final int ID_ADDMORE = 1;

    public static final int ID_EXIT = 2;

    public static final int WIDTH = 485;

    public static final int HEIGHT = 460;

    public static final String HP_OS = "HP-UX";

    public static final String MPRAS_OS = "UNIX_SV";

    /**
     * Holds the outcome for getResult: ID_UNKNOWN until Add More sets ID_ADDMORE, or until Close,
     * Escape or the close box sets ID_EXIT through mExitButton_Action.
     */
    private int m_Result = ID_UNKNOWN;

    JButton m_AddMoreButton;

    JButton m_CloseButton;

    JButton m_HelpButton;

    private HelpBroker m_HelpBroker = null;

    private EscapeKeyListener m_EscapeKeyListener = new EscapeKeyListener();

    /**
     * Button that FocusRecoder last saw gain focus while m_Lock was 0, and the one windowActivated
     * hands focus back to.
     */
    JButton m_CurrentFocusButton = null;

    private FocusRecoder m_FocusListener = new FocusRecoder(this);

    /**
     * At 0, FocusRecoder records focus gains; windowActivated lowers it to -1 while it moves focus
     * itself and raises it again afterwards, and FocusRecoder skips any gain that arrives while it
     * is nonzero.
     */
    int m_Lock = 0;

    /**
     * Cache for the String class, filled on first use through class$ and passed to
     * setDefaultRenderer.
     */
    static Class class$java$lang$String;

    /**
	 * Create a modal dialog owned by the specified <code>Window</code>.
	 * 
	 * @param helpBroker
	 *            the help broker used for the help button, may be null
	 * @param theOwner
	 *            the owning <code>Window</code>
	 * @param theInfoList
	 *            the storage array paths shown in the table
	 */
    public IncompletePathDialog(HelpBroker helpBroker, Window theOwner, SAPathInfo[] theInfoList)
    {
        super(theOwner);
        createIncompletePathDialog(helpBroker, theInfoList);
    }

    /**
	 * Construct a JDialog view with the dialog's containers, buttons and
	 * callbacks initialized.
	 */
    private void createIncompletePathDialog(HelpBroker theHelpBroker, SAPathInfo[] theInfoList)
    {
        m_HelpBroker = theHelpBroker;
        // Create the dialog
        final int MARGIN = 15; // the margin around the external borders;
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(5, 5));

        // Only the size depends on the OS: an os.name containing HP_OS or MPRAS_OS gets WIDTH x
        // HEIGHT (485 x 460), and any other name gets 445 x 360, which setResizable(false) then
        // keeps fixed.
        String os = System.getProperty("os.name");
        if (os.indexOf(HP_OS) != -1)
        {
            setSize(IncompletePathDialog.WIDTH, IncompletePathDialog.HEIGHT);
        }
        else if (os.indexOf(MPRAS_OS) != -1)
        {
            setSize(IncompletePathDialog.WIDTH, IncompletePathDialog.HEIGHT);
        }
        else
        {
            setSize(445, 360);
        }
        setResizable(false);

        // Create the top portion of window including icon and icon message
        JPanel iconpnl = new JPanel(new BorderLayout(10, 10));
        iconpnl.setBorder(new EmptyBorder(10, MARGIN, 5, MARGIN));

        // Set the icon in the upper left of the window
        JLabel icon = new JLabel(SalsaResource.getIcon(getClass(), "ICON_INCOMPLETE_PATH"));
        icon.setText("");
        icon.setBounds(20, 30, 32, 32);
        iconpnl.add(icon, BorderLayout.WEST);

        // Set the informational text next to the icon
        JTextArea caption = new JTextArea(SalsaResource.getString("LABEL_INCOMPLETE_PATH_DIALOG"))
        {
            // Returning false stops a mouse click on the read-only caption from requesting focus,
            // so focus stays on the buttons.
            public boolean isRequestFocusEnabled()
            {
                return false;
            }
        };
        caption.setBackground(UIManager.getColor("control"));
        caption.setBounds(65, 0, 360, 145);
        caption.setFont(iconpnl.getFont());
        caption.setEditable(false);
        caption.setHighlighter(null);
        caption.setLineWrap(true);
        caption.setWrapStyleWord(true);
        iconpnl.add(caption, BorderLayout.CENTER);
        contentPane.add(iconpnl, BorderLayout.NORTH);

        // Create the table of storage arrays and hosts
        IncompletePathTableModel incompletePathTableModel = new IncompletePathTableModel(
                theInfoList);
        JTable incompletePathTable = new JTable(incompletePathTableModel)
        {
            // Same as the caption: clicking the table does not request focus, and since row
            // selection is also off, the table is display only.
            public boolean isRequestFocusEnabled()
            {
                return false;
            }
        };
        incompletePathTable.setBackground(UIManager.getColor("window"));
        incompletePathTable.setShowGrid(false);
        incompletePathTable.setRowSelectionAllowed(false);

        // IncompletePathTableModel reports String.class for every column, so this renderer draws
        // all cells; the class is resolved once and reused from class$java$lang$String.
        incompletePathTable.setDefaultRenderer(class$java$lang$String != null ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")),
                new IncompletePathTableCellRenderer());

        JComponent theScrollingPanel = new JScrollPane(incompletePathTable);
        theScrollingPanel.setBackground(UIManager.getColor("window"));
        // A panel to hold the scrolling panel without any borders
        JPanel theArrayPanel = new JPanel(new BorderLayout(0, 0));
        theArrayPanel.setBackground(this.getBackground());
        theArrayPanel.add(theScrollingPanel, BorderLayout.CENTER);

        // Create the label for the table
        JLabel arrayTableLabel = new JLabel(SalsaResource.getString("ARRAY_TABLE_LABEL"));
        arrayTableLabel.setAlignmentX(0.1f);
        arrayTableLabel.setDisplayedMnemonic(SalsaResource.getChar("ARRAY_TABLE_LABEL_MNEMONIC"));
        // The label's mnemonic moves focus to the scroll pane that holds the table.
        arrayTableLabel.setLabelFor(theScrollingPanel);

        JPanel theMargins = new JPanel(new BorderLayout());
        theMargins.setSize(new Dimension(400, 100));
        theMargins.add(arrayTableLabel, BorderLayout.NORTH);
        theMargins.add(theArrayPanel, BorderLayout.CENTER);
        JPanel headerpnl = new JPanel();
        headerpnl.setBorder(new EmptyBorder(5, MARGIN, 5, MARGIN));
        headerpnl.setLayout(new BorderLayout(10, 10));
        headerpnl.add(theMargins, BorderLayout.CENTER);
        contentPane.add(headerpnl, BorderLayout.CENTER);

        // Create the bottom portion of window with the three buttons
        JPanel buttonpnl = new JPanel();
        buttonpnl.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
        buttonpnl.setBorder(new EmptyBorder(10, MARGIN, 15, MARGIN));

        m_AddMoreButton = new JButton(SalsaResource.getString("BUTTON_ADD_MORE"));
        m_AddMoreButton.setMnemonic(SalsaResource.getChar("BUTTON_ADD_MORE_MNEMONIC"));
        buttonpnl.add(m_AddMoreButton);
        // Add More is remembered first, so it is what windowActivated restores until another
        // button gains focus.
        m_CurrentFocusButton = m_AddMoreButton;

        m_CloseButton = new JButton(SalsaResource.getString("BUTTON_CLOSE"));
        m_CloseButton.setMnemonic(SalsaResource.getChar("BUTTON_CLOSE_MNEMONIC"));
        buttonpnl.add(m_CloseButton);

        m_HelpButton = new JButton(SalsaResource.getString("BUTTON_HELP"));
        m_HelpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
        m_HelpButton.setNextFocusableComponent(incompletePathTable);
        // Without a help broker the Help button is still shown, but nothing here wires help to it
        // or to the help key.
        if (m_HelpBroker != null)
        {
            m_HelpBroker.enableHelpOnButton(m_HelpButton, "incomplete_path", null);
            m_HelpBroker.enableHelpKey(this.getRootPane(), "incomplete_path", null);
        }
        buttonpnl.add(m_HelpButton);
        contentPane.add(buttonpnl, BorderLayout.SOUTH);

        setTitle(SalsaResource.getString("TITLE_INCOMPLETE_PATH_DIALOG"));
        removeAllListeners();
        // Registered WHEN_IN_FOCUSED_WINDOW, so Escape ends the dialog as ID_EXIT whichever
        // component has focus; dispose unregisters the same keystroke.
        this.getRootPane().registerKeyboardAction(m_EscapeKeyListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent theWndEvent)
            {
                Trace
                        .println(35, "Incomplete path dialog closing event");
                // Closing from the title bar counts as Close, so getResult reports ID_EXIT.
                mExitButton_Action();
            }

            public void windowOpened(WindowEvent theWndEvent)
            {
                m_AddMoreButton.requestFocus();
            }

            public void windowActivated(WindowEvent pE)
            {
                // Move the focus away and back so the remembered button regains it
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // With m_Lock at -1, FocusRecoder ignores these gains. Focus first goes to
                        // a button other than the remembered one (Help if Close is remembered,
                        // otherwise Close), so the final request is a real change of focus back to
                        // m_CurrentFocusButton; for example, remembered Help goes Close then Help.
                        m_Lock--;
                        if (m_CurrentFocusButton == m_CloseButton)
                            m_HelpButton.requestFocus();
                        else
                            m_CloseButton.requestFocus();
                        m_CurrentFocusButton.requestFocus();
                        m_Lock++;
                    }
                });
            }
        });

        // Only Add More and Close report actions here, since Help works through the help broker,
        // but all three buttons feed FocusRecoder.
        m_AddMoreButton.addActionListener(this);
        m_CloseButton.addActionListener(this);
        m_AddMoreButton.addFocusListener(m_FocusListener);
        m_CloseButton.addFocusListener(m_FocusListener);
        m_HelpButton.addFocusListener(m_FocusListener);

        super.setInitialFocusTo(m_AddMoreButton);
    }

    public void dispose()
    {
        // Removes the Escape and F1 keystroke actions from the root pane before the superclass
        // disposes the window; if there is no root pane, nothing is unregistered.
        JComponent thePane = this.getRootPane();
        if (thePane != null)
        {
            thePane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
            thePane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false));
        }
        super.dispose();
    }

    /**
	 * The ActionListener for the buttons.
	 */
    public void actionPerformed(ActionEvent pE)
    {
        // Other sources are ignored and leave m_Result as it is.
        if (pE.getSource() == m_CloseButton)
        {
            mExitButton_Action();
        }
        else if (pE.getSource() == m_AddMoreButton)
        {
            // The result is set before the window closes, so a caller reading getResult afterwards
            // sees ID_ADDMORE.
            m_Result = ID_ADDMORE;
            super.closeWindow();
        }
    }

    public int getResult()
    {
        return m_Result;
    }

    /**
     * Shared by the Close button, the Escape action and the window-closing handler, so all three
     * give the same ID_EXIT result.
     */
    final void mExitButton_Action()
    {
        m_Result = ID_EXIT;
        super.closeWindow();
    }

    /**
     * Resolves a class by name for the cached Class field, turning a missing class into
     * NoClassDefFoundError.
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Writes into the dialog's m_CurrentFocusButton whichever of the three buttons gained focus,
     * but only while m_Lock is 0; a gain on any other component leaves it unchanged.
     */
    private static class FocusRecoder extends FocusAdapter
    {
        private final IncompletePathDialog dialog;

        private FocusRecoder(IncompletePathDialog pDialog)
        {
            this.dialog = pDialog;
        }

        public void focusGained(FocusEvent pE)
        {
            if (0 == dialog.m_Lock)
            {
                if (pE.getComponent().equals(dialog.m_AddMoreButton))
                    dialog.m_CurrentFocusButton = dialog.m_AddMoreButton;
                else if (pE.getComponent().equals(dialog.m_CloseButton))
                    dialog.m_CurrentFocusButton = dialog.m_CloseButton;
                else if (pE.getComponent().equals(dialog.m_HelpButton))
                    dialog.m_CurrentFocusButton = dialog.m_HelpButton;
            }
        }
    }

    /**
     * Bound to Escape in createIncompletePathDialog; it ends the dialog the same way Close does.
     */
    private class EscapeKeyListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            IncompletePathDialog.this.mExitButton_Action();
        }
    }
}
