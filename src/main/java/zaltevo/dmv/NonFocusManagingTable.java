package zaltevo.dmv;

import javax.swing.JTable;
import javax.swing.table.TableModel;

//Table that does not manage focus, so focus keys are not consumed by it.
class NonFocusManagingTable extends JTable{

	private final AlertUIDialog dialog;
	
	NonFocusManagingTable(AlertUIDialog dialog, TableModel model){
		super(model);
		
		this.dialog=dialog;
	}
	
	/**
	 * Returning false lets focus keys such as Tab leave the table instead of being taken by it.
	 */
	public boolean isManagingFocus(){
		return false;
	}
}
