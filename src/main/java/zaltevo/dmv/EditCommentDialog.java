package zaltevo.dmv;

import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;
import zaltevo.v0914api00.shared.FixedLengthDocument;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.ParentModalDialog;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog that edits the description of one domain node and then writes the node provider out
 * in the background.
 */
class EditCommentDialog extends ParentModalDialog
{
  private DomainNode       m_Node;
  private JTextField       m_CommentTextField;
  private Window           m_Parent;
  NodeProvider m_NodeProvider;

  /**
   * Constructor.
   * 
   * @param helpBroker
   *          help broker, may be null
   * @param parent
   *          reference to parent window
   * @param node
   *          instance of a domain manager node
   * @param provider
   *          node provider that is flushed after the comment changes
   */
  public EditCommentDialog(HelpBroker helpBroker, Window parent, DomainNode node, NodeProvider provider)
  {
    super(parent);
    m_Node = node;
    m_Parent = parent;
    m_NodeProvider = provider;

    // Define the title and context of this frame
    Container c = getContentPane();
    c.setLayout(new GridBagLayout());
    // Temporary size only; it is replaced by the preferred size at the end of the constructor,
    // once all components exist.
    setSize(290, 110);
    this.setTitle(SalsaResource.getString("TITLE_EDIT_COMMENT_DIALOG"));

    // Create the comment field label
    JLabel commentFieldLabel = new JLabel(SalsaResource.getString("LABEL_EDIT_COMMENT_FIELD"), SwingConstants.LEFT);
    commentFieldLabel.setDisplayedMnemonic(SalsaResource.getChar("LABEL_EDIT_COMMENT_FIELD_MNEMONIC"));
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridy = 0;
    constraints.gridx = 0;
    constraints.gridheight = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(15, 15, 0, 15);
    ((GridBagLayout)c.getLayout()).setConstraints(commentFieldLabel, constraints);
    c.add(commentFieldLabel);

    // Create the comment field and set its length
    m_CommentTextField = new JTextField();
    commentFieldLabel.setLabelFor(m_CommentTextField);
    // Setting the fixed-length document before the initial text means the node's existing
    // description passes through the same 60-character limit.
    m_CommentTextField.setDocument(new FixedLengthDocument(60));
    m_CommentTextField.setText(m_Node.getDescription());
    m_CommentTextField.setMargin(new Insets(0, 3, 0, 3));

    constraints = new GridBagConstraints();
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.gridx = 0;
    constraints.gridheight = GridBagConstraints.RELATIVE;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(5, 15, 3, 15);

    ((GridBagLayout)c.getLayout()).setConstraints(m_CommentTextField, constraints);
    c.add(m_CommentTextField);

    // Add the OK, Cancel and Help buttons
    Container buttonPane = new JPanel();
    buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 12));
    c.add(buttonPane);
    JButton okButton = new JButton();
    okButton.setText(SalsaResource.getString("BUTTON_OK"));
    buttonPane.add(okButton);
    JButton cancelButton = new JButton();
    cancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
    buttonPane.add(cancelButton);
    JButton helpButton = new JButton();
    helpButton.setText(SalsaResource.getString("BUTTON_HELP"));
    helpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
    if (helpBroker != null)
    {
      helpBroker.enableHelpOnButton(helpButton, "add_sarray_comment", null);
    }

    constraints = new GridBagConstraints();
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.gridx = 0;
    // REMAINDER makes the button panel the last row. Its weighty of 1.0 gives this row all the
    // extra vertical space.
    constraints.gridheight = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weighty = 1.0D;
    constraints.insets = new Insets(5, 10, 10, 10);
    ((GridBagLayout)c.getLayout()).setConstraints(buttonPane, constraints);
    buttonPane.add(helpButton);

    // Set initial focus of current window to the comment field
    super.setInitialFocusTo(m_CommentTextField);

    // implement help: key
    if (helpBroker != null)
    {
      helpBroker.enableHelpKey(this.getRootPane(), "add_sarray_comment", null);
    }

    // install a listener for button events
    okButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        okButton_Action();
      }
    });

    // install a listener so pressing the cancel button will run the
    // cancelButton_Action()
    // function
    cancelButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        cancelButton_Action();
      }
    });

    // Enter in the text field runs the same path as the OK button, so a comment can be committed
    // without leaving the field.
    m_CommentTextField.addKeyListener(new SymKeyListener(this));

    // Set the size
    setSize(this.getPreferredSize());
  }

  /**
   * If user clicks the OK button in this dialog box, it saves the current comment entered in the text field as the new
   * comment and exits the dialog box. It also updates the Domain Manager data file.
   */
  void okButton_Action()
  {
    // The description is set on the node before the flush is started, so the background write sees
    // the new text.
    m_Node.setDescription(m_CommentTextField.getText());
    Trace.printf(37, "Setting comment to \"%s\"\n", m_CommentTextField.getText());

    // Exit the dialog box
    super.closeWindow();

    // Update the data file
    BackgroundTask bgt = new BackgroundTask(new FlushThreadComplete())
    {
      public void performOp() throws Exception
      {
        m_NodeProvider.flush();
      }

    };
    bgt.start();
  }

  /**
   * This method is called if the user presses the Cancel button in this dialog box. It exits the current dialog box
   * without making any changes.
   */
  void cancelButton_Action()
  {
    // Exit the dialog box
    super.closeWindow();
  }

  /**
   * Reports a failure to write the data file after the flush has completed.
   */
  private class FlushThreadComplete implements BackgroundTaskComplete
  {
    /**
     * Runs when flush throws. It names both the data file and its backup file in the message, with
     * the parent window as the owner.
     */
    public void handleException(Exception exception)
    {
      Object args[] = {DmvDataStore.getFileName(), DmvDataStore.getBackupFileName()};
      String text = MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"), args);
      MessageBox messageBox = new MessageBox(m_Parent, SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR"), text, 18, 4, 10);
      messageBox.setVisible(true);
    }

    /**
     * Nothing is shown on success; the comment is already visible on the node.
     */
    public void done()
    {
    }
  }

  /**
   * A listener for processing the OK button action if the user has pressed ENTER
   */
  static class SymKeyListener extends KeyAdapter
  {
    private final EditCommentDialog dialog;

    SymKeyListener(EditCommentDialog dialog)
    {
      this.dialog  = dialog; 
    }

    /**
     * Only Enter is handled; every other key falls through to the text field's default behaviour.
     */
    public void keyPressed(KeyEvent e)
    {
      if(KeyEvent.VK_ENTER == e.getKeyCode())
      {
        dialog.okButton_Action();
      }
    }
  }

}
