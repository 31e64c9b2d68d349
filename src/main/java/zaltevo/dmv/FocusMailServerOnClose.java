package zaltevo.dmv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusMailServerOnClose extends WindowAdapter{
	
	private final AlertUIDialog dialog;	
	
	FocusMailServerOnClose(AlertUIDialog dialog){
		this.dialog=dialog;
	}
	
	public void windowClosed(WindowEvent e) {
		//Selects the Mail Panel and positions focus on the Mail Server text field.
		dialog.m_TabbedPane.setSelectedComponent(dialog.m_MailServerPanel);
		dialog.m_MailServerTextField.requestFocus();
	}
}
