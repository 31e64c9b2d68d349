/*
 * A modal dialog that lets the user type a new name for a storage array and applies it in the
 * background. OK, or Enter in the text field, trims and checks the name, then asks for
 * confirmation in a warning box. On Yes, a busy window is shown and a BackgroundTask, given this
 * dialog as its BackgroundTaskComplete, calls nameStorageArray. The dialog's done and
 * handleException methods hide the busy window and release the array manager's facade. Cancel, an
 * unchanged or empty name, or any answer but Yes close the dialog by dispatching WINDOW_CLOSING to
 * itself.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;
import zaltevo.v0914api00.shared.FixedLengthDocument;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.ParentModalDialog;
import zaltevo.v0914api00.shared.SharedResource;
import zaltevo.v0914api00.shared.Utilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class RenameArrayDialog extends ParentModalDialog implements ActionListener,
                                                                    BackgroundTaskComplete {

    /**
     * One help ID is shared by the F1 key on the root pane, the Help button and the
     * context-sensitive help string.
     */
    private static final String HELPTOPIC     = "rename_sa";

    private static final int   PREFERRED_WIDTH         = 360;
    /**
     * Used for the main panel's empty border and for both gaps between the buttons.
     */
    private static final int   STANDARD_INSET          = 12;
    private static final int   MARGIN_INSET            = 3;
    private static final int   NO_INSET                = 0;               // These are used along with MARGIN_INSET

    private Window        m_Parent;

    SADeviceNode                 m_Node;
    private JButton              m_OKButton;
    private JButton              m_CancelButton;
    private JButton              m_HelpButton;
    /**
     * The name shown when the dialog opened, with the unnamed-node placeholder string replaced by
     * "", so an unnamed array starts with an empty field.
     */
    private String               m_OldName;
    JTextField             m_NameTextField;
    /**
     * Stays null until the user confirms with Yes, which is why dispose, done and handleException
     * check it first.
     */
    TALPArrayManager             m_ArrayManager;

    /**
     * createButtonPanel must run before the help wiring below, because that wiring uses
     * m_HelpButton. Help-key binding needs a non-null broker, but the CSH ID is set on the button
     * regardless.
     */
    public RenameArrayDialog(Window parent, SADeviceNode node, HelpBroker hb) {
        super(parent);
        Container  contentPane = getContentPane();

        m_Parent = parent;
        m_Node   = node;

        setTitle(SalsaResource.getString("TITLE_RENAME_ARRAY"));
        contentPane.setLayout(new BorderLayout());

        contentPane.add(createMainPanel(), BorderLayout.NORTH);
        contentPane.add(createButtonPanel(), BorderLayout.SOUTH);
        setSize(getPreferredSize());
        if (hb != null) {
            hb.enableHelpKey(getRootPane(), HELPTOPIC, null);
            hb.enableHelpOnButton(m_HelpButton, HELPTOPIC, null);
        }
        CSH.setHelpIDString(m_HelpButton, HELPTOPIC);
    }

    public void dispose() {
        //Dispose any stale busy windows...shouldn't hurt
        if (m_ArrayManager != null) {
            m_ArrayManager.displayBusyWindow(false, this);
        }
        super.dispose();
    }

    /**
     * Pressing Enter in the text field fires an action event with the field as its source, so it
     * is treated the same as OK.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        if ((source == m_OKButton) || (source == m_NameTextField)) {
            performOK();
        } else if (source == m_CancelButton) {
            dispatchEvent(new WindowEvent(RenameArrayDialog.this,
                                          WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * After a successful rename, hides the busy window, releases the facade and closes the dialog.
     */
    public void done() {
        if (m_ArrayManager != null) {
            m_ArrayManager.displayBusyWindow(false, this);
            m_ArrayManager.releaseStorageArrayFacade();
        }
        dispatchEvent(new WindowEvent(RenameArrayDialog.this,
                                      WindowEvent.WINDOW_CLOSING));
    }

    /**
     * After a failure, shows the error against the parent window and releases the facade, but
     * leaves the dialog open so the user can edit the name again or cancel.
     */
    public void handleException(Exception e) {
        if (m_ArrayManager != null) {
            m_ArrayManager.displayBusyWindow(false, this);
            m_ArrayManager.displayException(e, m_Parent,
                SalsaResource.getString("OPERATION_RENAME_ARRAY"));
            m_ArrayManager.releaseStorageArrayFacade();
        }
    }

    private JPanel createMainPanel() {
        // 30 is the name length limit, used in both the label text and the FixedLengthDocument
        // below, so the two must be kept equal.
        Object[] args = { new Integer(30) };
        JPanel   mainPanel = new JPanel(new BorderLayout());

        mainPanel.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET,
                                                            STANDARD_INSET,
                                                            STANDARD_INSET,
                                                            STANDARD_INSET));

        m_OldName = m_Node.getName();
        // The placeholder comparison needs a non-null name from the node.
        if (m_OldName.equals(SalsaResource.getString("NODE_UNNAMED_NAME"))) {
            m_OldName = "";
        }

        JLabel arrayNameLabel = new JLabel();
        arrayNameLabel.setText(MessageFormat.format(SalsaResource.getString("LABEL_NAME_ARRAY"),
                               args));
        arrayNameLabel.setDisplayedMnemonic(SalsaResource.getChar("LABEL_NAME_ARRAY_" +
                                                                  "MNEMONIC"));

        mainPanel.add(arrayNameLabel, BorderLayout.NORTH);

        m_NameTextField = new JTextField();
        m_NameTextField.setDocument(new FixedLengthDocument(30));
        m_NameTextField.setMargin(new Insets(NO_INSET, MARGIN_INSET, NO_INSET,
                                           MARGIN_INSET));
        m_NameTextField.setText(m_OldName);
        m_NameTextField.addActionListener(this);
        mainPanel.add(m_NameTextField, BorderLayout.SOUTH);

        arrayNameLabel.setLabelFor(m_NameTextField);

        // resize main panel to the preferred size so that button panel will align appropriately
        mainPanel.setPreferredSize(new Dimension(PREFERRED_WIDTH,
                                                 mainPanel.getPreferredSize().height + (2*MARGIN_INSET)));
        return mainPanel;
    }

    private JPanel createButtonPanel()
    {
        JPanel   buttonPanel = new JPanel();

        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,
                                             STANDARD_INSET,
                                             STANDARD_INSET));
        m_OKButton = new JButton();
        m_OKButton.setText(SalsaResource.getString("BUTTON_OK"));
        m_OKButton.addActionListener(this);
        buttonPanel.add(m_OKButton);

        m_CancelButton = new JButton();
        m_CancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
        m_CancelButton.addActionListener(this);
        buttonPanel.add(m_CancelButton);

        m_HelpButton = new JButton();
        m_HelpButton.setText(SalsaResource.getString("BUTTON_HELP"));
        m_HelpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
        buttonPanel.add(m_HelpButton);

        return buttonPanel;
    }

    /**
     * The name is compared after trimming, so "  Lab1 " matches an old name of "Lab1" and the
     * dialog closes with no rename. An empty or all-blank entry also just closes, so this dialog
     * cannot clear a name.
     */
    private void performOK() {
        // check the name
        String newName = m_NameTextField.getText().trim();

        // if name unchanged or name empty just close
        if (newName.equals(m_OldName) || (newName.length() == 0)) {

            dispatchEvent(new WindowEvent(RenameArrayDialog.this,
                                          WindowEvent.WINDOW_CLOSING));
            return;
        }

        // make sure name is valid
        if (!Utilities.isNameValid(newName)) {
            MessageBox errorDialog =
                new MessageBox(RenameArrayDialog.this,
                               SharedResource.getString("INVALID_NAME_ERROR"),
                               SharedResource.getString("INVALID_NAME"),
                               18,
                               4,
                               11);
            errorDialog.setVisible(true);

            // when error dialog closed request focus and select text on text field
            errorDialog.addWindowListener(
                new WindowAdapter() {
                    public void windowClosed(WindowEvent event) {
                        m_NameTextField.requestFocus();
                        m_NameTextField.selectAll();
                    }
                }
            );

            return;
        }

        // warn before changing name
        updateName();

    }

    /**
     * Nothing is changed on the array unless the warning box returns MessageBox.YES; the
     * background task reads the text field again and trims it when it runs.
     */
    private void updateName() {

        // create and show warning dialog
        MessageBox alertDialog =
            new MessageBox(RenameArrayDialog.this,
                           SalsaResource.getString("TITLE_NAME_ARRAY"),
                           SalsaResource.getString("MESSAGE_NAME_ARRAY_WARN"),
                           UIManager.getIcon("OptionPane.warningIcon"),
                           8,
                           11);
        alertDialog.setVisible(true);

        // when alert dialog closed continue with update if yes clicked
        alertDialog.addWindowListener(
            new WindowAdapter() {
                public void windowClosed(WindowEvent event) {

                    // update name if Yes button clicked
                    if (((MessageBox)event.getSource()).getResponse() == MessageBox.YES) {

                        // A fresh manager is created for each confirmed rename; the earlier exit
                        // paths in performOK never create one.
                        m_ArrayManager = new TALPArrayManager(m_Node);
                        m_ArrayManager.displayBusyWindow(true, RenameArrayDialog.this);

                        new BackgroundTask(RenameArrayDialog.this) {
                            public void performOp() throws Exception {
                                m_ArrayManager.nameStorageArray(m_NameTextField.getText().trim());
                            }
                        }.start();
                    }

                    // otherwise just close RenameArrayDialog
                    else {
                        // Any response other than YES, including closing the warning box, closes
                        // the rename dialog without changes.
                        RenameArrayDialog.this.dispatchEvent(new WindowEvent(RenameArrayDialog.this,
                                                                             WindowEvent.WINDOW_CLOSING));
                    }
                }
            }
        );
    }

}
