/*
 * Builds a non-resizable modal dialog that lists a storage array's enabled premium features and
 * shows the array's identifier in hex. The constructor does all the work. It reads the array info
 * once from the facade and lays out an icon and a form panel above a centered row with Close and
 * Help buttons. It then fills a read-only text area with one entry per enabled feature, each
 * tagged as out of compliance or enabled. Help is wired only when a help broker is supplied, and
 * Close is both the default button and the only one this class listens to.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.v0800api05.sam.ParentModalDialog;
import zaltevo.v0800api05.sam.jal.Convert;
import zaltevo.v0800api05.sam.jal.StorageArrayFacade;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0800api05.sam.util.TextAreaNoFocus;
import zaltevo.v0800api05.symbol.PremiumFeature;
import zaltevo.v0800api05.symbol.SAIdentifier;
import zaltevo.v0800api05.symbol.StorageArray;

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
import javax.swing.JTextField;

/**
 * This is the dialog that displays the enabled premium features that
 * this Storage Array supports.
 */
public class FeatureListDialog extends ParentModalDialog implements ActionListener
{
	JButton m_CloseButton;
	JButton m_HelpButton;
	JTextField m_SAIDField;

	public FeatureListDialog(Window parent, StorageArrayFacade facade, HelpBroker hb)
	{
		super(parent);

		JPanel buttonPanel = new JPanel();
		JPanel upperPanel = new JPanel();
		JPanel formPanel = new JPanel();
		JPanel SAIDPanel = new JPanel();

		String featuresString = "";
		StorageArray storageArrayInfo = facade.getStorageArrayInfo();
		SAIdentifier SAID = storageArrayInfo.getSafeId();

		getContentPane().setLayout(new BorderLayout());
		// The dialog is built hidden, so the caller must show it.
		setVisible(false);
		setResizable(false);
		upperPanel.setLayout(new BoxLayout(upperPanel, BoxLayout.X_AXIS));
		upperPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));

		getContentPane().add(BorderLayout.CENTER, upperPanel);

		// Add the icon label.
		JLabel iconLabel = new JLabel();
		iconLabel.setIcon(Resource.getIcon(getClass(), "ICON_SAFE_LIST_DIALOG"));
		iconLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 20));
		upperPanel.add(iconLabel);

		//Add the formPanel.
		formPanel.setLayout(new BoxLayout(formPanel, BoxLayout.Y_AXIS));
		//Create an empty text area - just for the label.
		TextAreaNoFocus textArea = new TextAreaNoFocus();
		textArea.setFont(upperPanel.getFont());
		textArea.setBackground(upperPanel.getBackground());
		textArea.setEditable(false);
		// This gives the text area an initial size only; the dialog's final size is taken from
		// preferred sizes at the end of the constructor.
		textArea.setSize(460, 20);
		formPanel.add(textArea);
		upperPanel.add(formPanel);

		// Add the buttons to the lower panel.
		m_CloseButton = new JButton(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		m_HelpButton = new JButton(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));

		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
		buttonPanel.add(m_CloseButton);
		buttonPanel.add(m_HelpButton);
		getContentPane().add(BorderLayout.SOUTH, buttonPanel);

		// Without a broker the Help button is still shown but does nothing, since no action
		// listener is ever added to it.
		if (hb != null)
		{
			hb.enableHelpKey(this.getRootPane(), "list_prem_feature", null);
			hb.enableHelpOnButton(m_HelpButton, "list_prem_feature", null);
		}

		m_CloseButton.addActionListener(this);

		//Add the text area with the list of premium features.
		PremiumFeature[] features = storageArrayInfo.getPremiumFeatures();
		for (int i = 0; i < features.length; i++)
		{
			// Disabled features add nothing, so if no feature is enabled the text area is left
			// blank.
			if (features[i].getIsEnabled() == false)
			{
				//Don't want to print out anything about the feature if it is not enabled
			}
			else
			{
				// The capability's numeric value picks the display name, which is followed by a
				// separator string from the resources.
				int type = features[i].getCapability().getValue();
				featuresString = featuresString + SamUtilities.getCapabilityDisplayString(type);
				featuresString = featuresString + Resource.getString("SAFE_LIST_FEATURE_SEMI_COLON");
				// A feature that is enabled but non-compliant or over its limits is reported as
				// out of compliance; otherwise it reads as enabled.
				if (features[i].getIsCompliant() == false || !features[i].getIsWithinLimits())
				{
					featuresString = featuresString + Resource.getString("SAFE_LIST_OUT_OF_COMPLIANCE");
				}
				else if (features[i].getIsEnabled())
				{
					featuresString = featuresString + Resource.getString("SAFE_LIST_ENABLED");
				}
				else
				{
					featuresString = featuresString + Resource.getString("SAFE_LIST_NOT_ENABLED");
				}
			}
		}
		textArea.setText(featuresString);


		//Add the text field with the SAID.
		SAIDPanel.setLayout(new BoxLayout(SAIDPanel, BoxLayout.X_AXIS));
		SAIDPanel.add(new JLabel(Resource.getString("SAFE_LIST_SAID")));
		m_SAIDField = new JTextField();
		// The world wide name bytes are rendered as one uppercase hex string with no spaces.
		m_SAIDField.setText(Convert.toHexNoSpaces(SAID.getWorldWideName()).toUpperCase());
		m_SAIDField.setEditable(false);
		// The field cannot be edited, but its whole contents are selected from the start.
		m_SAIDField.selectAll();

		SAIDPanel.add(m_SAIDField);
		formPanel.add(SAIDPanel);

		//Set the Close button as the default.
		getRootPane().setDefaultButton(m_CloseButton);
		// Sizing runs after the text and the identifier row are filled in, so the preferred size
		// accounts for them.
		setSize(getPreferredSize());
		setTitle(Resource.getString("SAFE_LIST_TITLE_BAR"));
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_CloseButton)
		{
			super.closeWindow();
		}
	}
}
