package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;

////////////////////////////////////////////////////////////////////////////

/*
	This class is used to run Discovery in the background since Discovery takes
	too long.
*/
class AddDevice {

	////////////////////////////////////////////////////////////////////////
	//	Member Functions

	//	Constructor

	AddDevice(UpdateInterface pp_UpdateInterface, NodeProvider pp_NodeProvider) {
		m_UpdateInterface = pp_UpdateInterface;
		m_NodeProvider = pp_NodeProvider;
	}

	//	Starts a thread that will discover a device with a particular IP
	//	address.

	void	discoverDevice(int pi_Device, String ps_IP) {
		
		if (Trace.isTracing(35)) 
			Trace.println(35, "Discovery on device: " + pi_Device);
			
		// Each call starts a new thread, so discoveries for several devices run at once and report
		// back through updateStatus independently.
		WorkerThread	lp_Worker = new WorkerThread(this, pi_Device, ps_IP);
		lp_Worker.start();
	}

	//	This will merge in discovered nodes back into the topological map.

	void	mergeDiscoveredNodes(int pi_Device, DomainNode[]		pa_NodeCollection) {
		
		if (Trace.isTracing(35)) 
			Trace.println(35, "Merging on device: " + pi_Device);
			
		// Runs on whatever thread calls it; from mergeDiscoveredNodesInBackground that is a
		// MergeThread, not the UI thread.
		m_NodeProvider.mergeDiscoveredNodes(pa_NodeCollection);
		
		if (Trace.isTracing(35)) 
			Trace.println(35, "Merging on device complete: " + pi_Device);
			
		// MERGE_SUCCESSFUL is only sent if the merge returned normally; an exception here reaches
		// the caller and no status is sent.
		m_UpdateInterface.updateStatus(pi_Device, UpdateInterface.MERGE_SUCCESSFUL, pa_NodeCollection);	
	}
	
	//	This thread will merge in discovered nodes back into the topological map,
	//	in the background.

	void	mergeDiscoveredNodesInBackground(int pi_Device, DomainNode[]		pa_NodeCollection) {
		MergeThread		lp_Worker = new MergeThread(this, pi_Device, pa_NodeCollection);
		lp_Worker.start();
	}

	//	This thread will create an Unidentified Node with this IP address.

	void	createUnidentifiedNode(int pi_Device, String ps_IP) {
		
		if (Trace.isTracing(35)) 
			Trace.println(35, "Creating Unidentified Node for device: " +
				pi_Device);
		
		CreateUnidentifiedThread	lp_Worker = new CreateUnidentifiedThread(this, pi_Device, ps_IP);
		lp_Worker.start();
	}

	////////////////////////////////////////////////////////////////////////////
	//	Worker Threads

	static class WorkerThread extends Thread {
		private int		mi_Device;
		private String	mi_Address;
		private final AddDevice owner;

		WorkerThread(AddDevice pp_Owner, int pi_Device, String ps_Address) {
			owner = pp_Owner;
			mi_Device = pi_Device;
			mi_Address = ps_Address;
		}

		public void run() {
			DomainNode[] la_NodeList;
			
			
			try {
				// Name resolution can block, which is one reason this runs off the calling thread.
				InetAddress lp_Address = InetAddress.getByName(mi_Address);
				la_NodeList = owner.m_NodeProvider.discoverDeviceNodes(lp_Address);
				owner.m_UpdateInterface.updateStatus(mi_Device, UpdateInterface.FOUND,
					la_NodeList);
			} catch (UnknownHostException e) {
				Trace.printStackTrace(35, e);
				// Unresolvable names get their own status so the UI can tell them apart from other
				// failures, which report ERROR with null nodes.
				owner.m_UpdateInterface.updateStatus(mi_Device, UpdateInterface.ERROR_UNKNOWN_HOST,
					null);
			} catch (Exception e) {		
				
				owner.m_UpdateInterface.updateStatus(mi_Device, UpdateInterface.ERROR, null);
				Trace.printStackTrace(79, e);
			}
		}
	}



	static class MergeThread extends Thread {
		private int					mi_Device;
		private DomainNode[]		mi_Nodes;
		private final AddDevice		owner;

		MergeThread(AddDevice pp_Owner, int pi_Device, DomainNode[] pa_Nodes) {
			owner = pp_Owner;
			mi_Device = pi_Device;
			mi_Nodes = pa_Nodes;
		}

		public void run() {
			try {
				owner.mergeDiscoveredNodes(mi_Device, mi_Nodes);
			} catch (Exception e) {
				owner.m_UpdateInterface.updateStatus(mi_Device, UpdateInterface.ERROR_MERGING, null);
				Trace.printStackTrace(79, e);
			}
		}
	}



	static class CreateUnidentifiedThread extends Thread {
		private int		mi_Device;
		private String	mi_Address;
		private final AddDevice		owner;

		CreateUnidentifiedThread(AddDevice pp_Owner, int pi_Device, String ps_Address) {
			owner = pp_Owner;
			mi_Device = pi_Device;
			mi_Address = ps_Address;
		}

		public void run() {
			try {
				owner.m_NodeProvider.createUnidentifiedNode(mi_Address);
				owner.m_UpdateInterface.updateStatus(mi_Device, UpdateInterface.CREATED_UNIDENTIFIED, null);
			} catch (Exception e) {
				// A failure to create the node is reported as ERROR_MERGING, the same code the UI
				// uses for merge failures.
				owner.m_UpdateInterface.updateStatus(mi_Device, UpdateInterface.ERROR_MERGING, null);
				Trace.printStackTrace(79, e);
			}
		}
	}

	//	Our AddDevice engine reports its progress with these events.  This lets our
	//	GUI know what is going on with the engine.

	static interface UpdateInterface {
		/**
		 * These status codes are passed to updateStatus; implementations map them to their own
		 * display states.
		 */
		public static final int CONNECTING = 0;
		public static final int FOUND = 1;
		public static final int ERROR_UNKNOWN_HOST = 2;
		public static final int ERROR = 3;
		public static final int MERGE_SUCCESSFUL = 4;
		public static final int ERROR_MERGING = 5;
		public static final int CREATED_UNIDENTIFIED = 6;
		
		public void updateStatus(int mi_Device, int mi_Status, DomainNode[] mi_Nodes);
	}

	//	These are the member variables.

	private UpdateInterface		m_UpdateInterface;
	private NodeProvider		m_NodeProvider;

}
