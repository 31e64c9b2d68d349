/*
 * Sets a status label's text and icon from its numeric status; as a Runnable it reads the label's
 * status field when run, not when built, so it shows whatever status was set last before it runs.
 */
package zaltevo.dmv;

import zaltevo.trace.Trace;

class StatusLabelUpdater implements Runnable{

	private final AddDeviceUI.StatusLabel label;
	
	StatusLabelUpdater(AddDeviceUI.StatusLabel label){
		this.label=label;
	}
	
	public void run(){
		// Each case sets text then icon, both fetched from SalsaResource by key; icon lookups also
		// pass this class.
		switch(label.mi_Status) {
		// Statuses 0, 4 and any value outside 0 to 12 clear both text and icon.
		case 0:
			label.setText("");
			label.setIcon(null);
			break;
		case 1:
			label.setText(SalsaResource.getString("ADD_DEVICE_STATUS_CONNECTING"));
			label.setIcon(SalsaResource.getIcon(getClass(), "ADD_DEVICE_ICON_CONNECTING"));
			break;
		case 2:
			label.setText(SalsaResource.getString("ADD_DEVICE_STATUS_FOUND"));
			label.setIcon(SalsaResource.getIcon(getClass(), "ADD_DEVICE_ICON_FOUND"));
			break;
		// Merging shows its own text but reuses the connecting icon.
		case 3:
			label.setText(SalsaResource.getString("ADD_DEVICE_STATUS_MERGING"));
			label.setIcon(SalsaResource.getIcon(getClass(), "ADD_DEVICE_ICON_CONNECTING"));
			break;
		case 4:
			label.setText("");
			label.setIcon(null);
			break;
		// Statuses 5 through 12 all use the error icon; 5 and 12 show the same connecting-error
		// text.
		case 5:
			label.setText(SalsaResource.getString("ADD_DEVICE_STATUS_ERROR_CONNECTING"));
			label.setIcon(SalsaResource.getIcon(getClass(), "ADD_DEVICE_ICON_ERROR"));
			break;
		//If the user inserts a device that is not a controller
		//in the controller field.
		case 6:
			label.setText(SalsaResource.getString("ADD_DEVICE_STATUS_ERROR_NOT_CONTROLLER"));
			label.setIcon(SalsaResource.getIcon(getClass(), "ADD_DEVICE_ICON_ERROR"));
			break;
		case 7:
			label.setText(SalsaResource.getString("ADD_DEVICE_STATUS_ERROR_NOT_SERVER"));
			label.setIcon(SalsaResource.getIcon(getClass(), "ADD_DEVICE_ICON_ERROR"));
			break;
		case 8:
			label.setText(SalsaResource.getString("ADD_DEVICE_STATUS_ERROR_DOES_NOT_MATCH"));
			label.setIcon(SalsaResource.getIcon(getClass(), "ADD_DEVICE_ICON_ERROR"));
			break;
		case 9:
			label.setText(SalsaResource.getString("ADD_DEVICE_STATUS_ERROR_SAME_CONTROLLER"));
			label.setIcon(SalsaResource.getIcon(getClass(), "ADD_DEVICE_ICON_ERROR"));
			break;
		case 10:
			label.setText(SalsaResource.getString("ADD_DEVICE_STATUS_ERROR_TWO_CONTROLLERS"));
			label.setIcon(SalsaResource.getIcon(getClass(), "ADD_DEVICE_ICON_ERROR"));
			break;
		case 11:
			label.setText(SalsaResource.getString("ADD_DEVICE_STATUS_ERROR_MERGING"));
			label.setIcon(SalsaResource.getIcon(getClass(), "ADD_DEVICE_ICON_ERROR"));
			break;
		case 12:
			label.setText(SalsaResource.getString("ADD_DEVICE_STATUS_ERROR_CONNECTING"));
			label.setIcon(SalsaResource.getIcon(getClass(), "ADD_DEVICE_ICON_ERROR"));
			break;
		// Clears the label like status 0, then writes a fixed trace message; the bad value itself
		// is not included.
		default:
			label.setText("");
			label.setIcon(null);
			Trace.println(79, "StatusLabel.setStatus called with an invalid status number.");
		}
	}
}
