package zaltevo.v0914api00.sam.main;

import zaltevo.v0914api00.shared.ParentModalDialog;
import zaltevo.v0914api00.sam.jal.Convert;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.util.SamUtilities;
import zaltevo.v0914api00.symbol.PremiumFeature;
import zaltevo.v0914api00.symbol.SAIdentifier;
import zaltevo.v0914api00.symbol.StorageArray;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A <code>FeatureListDialog</code> object displays a modal, non-resizable window 
 * with a frame and a title bar to show the currently enabled optional features.
 * 
 */

public class FeatureListDialog extends ParentModalDialog implements ActionListener
{
	/**
	 * Creates a <code>FeatureListDialog</code> object that looks like a modal, 
	 * non-resizable window with a frame and title bar to show the enabled
	 * features.
	 * 
	 * @param parentFrame Parent <code>Window</code> of the Feature List Dialog.
	 * @param m_SA Facade of the storage array.
	 * @param helpBroker Window help broker.
	 */
	
	public FeatureListDialog(Window parentFrame, StorageArrayFacade m_SA, HelpBroker helpBroker)
	{	
		// The dialog is built hidden and only shown by the caller; all content is assembled before
		// sizing at the end.
		super(parentFrame);

		JPanel buttonPanel = new JPanel();
		JPanel mainPanel = new JPanel();
		JPanel listPanel = new JPanel();
		JPanel saidPanel = new JPanel();
		String strTextToShow = "";
		StorageArray saInfo = m_SA.getStorageArrayInfo();
		SAIdentifier arraySAID = saInfo.getSafeId();

		getContentPane().setLayout(new BorderLayout());
		setVisible(false);
		setResizable(false);
		
		mainPanel.setLayout(new BoxLayout (mainPanel, BoxLayout.X_AXIS));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
		getContentPane().add("Center", mainPanel);
		
		JLabel iconLabel = new JLabel();
		iconLabel.setIcon(Resource.getIcon(getClass(), "ICON_SAFE_LIST_DIALOG"));
		iconLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 20));
		mainPanel.add(iconLabel);
		
		// Panel for the feature list.
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
		
		// Text area for the feature list text.
		JTextArea textAreaForSeparators = new JTextArea()
		{
			// Keeps the read-only list out of the tab order so focus moves between the SAID field
			// and the buttons.
			public boolean isFocusTraversable() {
				return false;
			}
		};
		textAreaForSeparators.setFont(mainPanel.getFont());
		textAreaForSeparators.setBackground(mainPanel.getBackground());
		textAreaForSeparators.setEditable(false);
		// Sets an initial width of 460 for the list text; the final dialog size comes from the
		// preferred size computed at the end.
		textAreaForSeparators.setSize(460, 20);
		listPanel.add(textAreaForSeparators);

		mainPanel.add(listPanel);
			
		// Button panel.
		m_CloseButton = new JButton(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		m_HelpButton = new JButton(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));

		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
		buttonPanel.add(m_CloseButton);
		buttonPanel.add(m_HelpButton); 

		getContentPane().add("South", buttonPanel);

		// Set help.
		if (helpBroker != null)
		{
			// The same help topic is bound to the F1 key on the whole dialog and to the Help
			// button.
			helpBroker.enableHelpKey(getRootPane(), "list_prem_feature", null); 
			helpBroker.enableHelpOnButton(m_HelpButton, "list_prem_feature", null); 
		}

		// Register listeners.
		m_CloseButton.addActionListener(this);

		// Only enabled features are listed; if none are enabled the text area stays empty. A
		// feature that is not both compliant and within limits is shown as out of compliance.
		PremiumFeature[] premFeatureList= saInfo.getPremiumFeatures();
		for (int i=0;i<premFeatureList.length;i++)
		{
			if (premFeatureList[i].getIsEnabled())
			{
				int value = (premFeatureList[i].getCapability()).getValue();
				strTextToShow += SamUtilities.getCapabilityDisplayString(value);
				strTextToShow += Resource.getString("SAFE_LIST_FEATURE_SEMI_COLON");
				if (premFeatureList[i].getIsCompliant() && premFeatureList[i].getIsWithinLimits() )
				{
					if (!premFeatureList[i].getIsEnabled())
					{
						strTextToShow += Resource.getString("SAFE_LIST_NOT_ENABLED");
					}
					else
					{
						strTextToShow += Resource.getString("SAFE_LIST_ENABLED");
					}
				}
				else
				{
					strTextToShow += Resource.getString("SAFE_LIST_OUT_OF_COMPLIANCE");
				}
			}
		}

		//The total text is fed into the Text area
		textAreaForSeparators.setText(strTextToShow);
		String createdNowString = Resource.getString("SAFE_LIST_SAID");
		saidPanel.setLayout(new BoxLayout (saidPanel, BoxLayout.X_AXIS));
		
		//Creation of the display of SAID
		saidPanel.add(new JLabel(createdNowString));
		// The SAID is the array's world wide name, shown as uppercase hex without spaces.
		String said = Convert.toHexNoSpaces(arraySAID.getWorldWideName()).toUpperCase();
		m_SAIDField = new JTextField();
		m_SAIDField.setText(said);
		m_SAIDField.setEditable(false);
		// Pre-selects the SAID so it can be copied at once.
		m_SAIDField.selectAll();
		saidPanel.add(m_SAIDField);
		listPanel.add(saidPanel);

		// Pressing Enter anywhere in the dialog activates Close.
		getRootPane().setDefaultButton(m_CloseButton);
		// Must come after every panel is added, or the preferred size would miss the late content.
		setSize(getPreferredSize());
	
		// Set the dialog title.
		setTitle(Resource.getString("SAFE_LIST_TITLE_BAR"));
	}

	/**
	 * Implements the central event processor for actions performed on the Feature
	 * List Dialog.  This method is invoked to notify the dialog that a button has
	 * been clicked.
	 * 
	 * @param e Event object.
	 */
		
	public void actionPerformed(ActionEvent e)
	{
		if  (e.getSource() == m_CloseButton)
		{
			// Any other source is ignored.
			super.closeWindow();
		}
	}
	/** Close Button. */
	JButton m_CloseButton;
	/** Help Button. */
	JButton m_HelpButton;
	/** Show SAID. */
	JTextField m_SAIDField;
	
	
	
}
