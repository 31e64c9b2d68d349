/*
 * Holds one mirror pair as three volume components, primary, secondary and copy, fixed at
 * construction; the manager drives mirror commands from the primary and snapshot recreation from
 * the others.
 */
package zaltevo.rvmutility;

public class RVMUtilMirrorSet {

	private RVMUtilVolumeComponent m_Primary;
	private RVMUtilVolumeComponent m_Secondary;
	private RVMUtilVolumeComponent m_Copy;


	public RVMUtilMirrorSet(RVMUtilVolumeComponent primary, RVMUtilVolumeComponent secondary, RVMUtilVolumeComponent copy) {

	    this.m_Primary = primary;
		this.m_Secondary = secondary;
		this.m_Copy = copy;

	}

	public RVMUtilVolumeComponent getPrimary() {
		return m_Primary;
	}

	public RVMUtilVolumeComponent getSecondary() {
		return m_Secondary;
	}

	/**
	 * The manager recreates a snapshot on this copy volume through an executor for the secondary's
	 * array.
	 */
	public RVMUtilVolumeComponent getCopy() {
		return m_Copy;
	}

}
