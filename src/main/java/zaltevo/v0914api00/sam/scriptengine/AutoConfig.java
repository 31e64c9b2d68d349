/*
 * Turns auto-configuration script attributes into auto-configuration candidates for a storage
 * array. The methods share state through instance fields and depend on call order:
 * saveDriveAndRAIDTypes records which drive types exist, how many drives each offers, and which
 * candidates belong to each RAID level; collectAutoConfigAttributes reads the script attributes,
 * picks a RAID level and decides whether the request is a default one; checkParameters builds a
 * fresh template and validates the request against available drives and feature limits;
 * setupAutoConfigCandidates then fills m_AutoConfigCandidates. Each validation failure is reported
 * through the executor utilities with the script line and turned into USAGE_ERROR.
 */
package zaltevo.v0914api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.symbol.AutoConfigCandidate;
import zaltevo.v0914api00.symbol.AutoConfigSummary;
import zaltevo.v0914api00.symbol.AutoConfigTemplate;
import zaltevo.v0914api00.symbol.FeatureParams;
import zaltevo.v0914api00.symbol.PhysicalDriveType;
import zaltevo.v0914api00.symbol.RAIDLevel;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Collects and validates auto-configuration parameters for the storage array.
 */
class AutoConfig
{
	/**
	 * RAID 1 group widths must divide evenly by this, so a width of 4 passes and a width of 3
	 * fails.
	 */
	static final int RAID_LEVEL_1_DIVISOR = 2;
	/**
	 * Return codes of checkParameters and its helpers; callers compare against USAGE_ERROR to stop
	 * at the first failure.
	 */
	static final int USAGE_ERROR = -1;
	static final int USAGE_VALID = 0;
	/**
	 * Highest read ahead accepted by checkParameters; larger values are reported with this limit
	 * and the script line.
	 */
	static final int READ_AHEAD_MAXIMUM = 65535;
	static final int READ_AHEAD_MINIMUM = 0;
	static final int SINGLE_CANDIDATE = 1;
	/**
	 * A hot-spare-only request is rejected if it asks for more equal-size volumes than this.
	 */
	static final int MINIMUM_EQUAL_SIZE_VOLUMES = 0;
	/**
	 * Drive type names placed into the invalid drive type message when the requested type has no
	 * drives.
	 */
	static final String FIBRE = "fibre";
	static final String SATA = "serial";
	static final String PATA = "parallel";
	/**
	 * Segment size defaults before scaling by SEGMENT_SIZE_MULTIPLIER: the multimedia values apply
	 * to RAID 3, the file system values to every other level.
	 */
	static final int FILE_SYSTEM_DEFAULT = 64;
	static final int FILE_SYSTEM_READ_AHEAD_DEFAULT = 1;
	static final int MULTIMEDIA_READ_AHEAD_DEFAULT  = 8;
	static final int MULTIMEDIA_DEFAULT  = 128;
	private static final int RAID_5_3_MINIMUM_DRIVES = 3;
	/**
	 * Zero marks an attribute that was not supplied, so an explicit 0 in the script is treated the
	 * same as leaving it out.
	 */
	private static final int NO_VALUE_INPUT = 0;
	private static final int DRIVE_VECTOR_CAPACITY_MINIMUM = 3;
	private static final int SEGMENT_SIZE_MULTIPLIER = 1024;
	private static final int NO_ALLOCATED_DRIVES = 0;
	/**
	 * Result of setupAutoConfigCandidates: either every stored candidate of the chosen RAID level
	 * or a single custom candidate.
	 */
	AutoConfigCandidate[] m_AutoConfigCandidates;
	/**
	 * Drive counts per type computed by getAvailableDrives in saveDriveAndRAIDTypes; zero means
	 * the type was not seen.
	 */
	int m_AvailableSATADrives;
	int m_AvailablePATADrives;
	int m_AvailableFibreDrives;
	/**
	 * True only when the script gave neither a drive type nor any value counted in
	 * m_CustomizeValues.
	 */
	boolean m_IsThisDefaultConfiguration;
	private ScriptParser m_Parser;
	private ExecutorUtils m_ExecutorUtils;
	private StorageArrayFacade m_Facade;
	private StorageArrayInfo m_StorageArrayInfo;
	private RAIDLevel m_RaidLevel;
	private AutoConfigTemplate m_AutoConfigTemplate;
	private PhysicalDriveType m_PhysicalDriveType;
	/**
	 * Drive type codes present on the array, kept in the order fibre, SATA, PATA; its size decides
	 * whether a script must name a drive type.
	 */
	private Vector m_DriveTypeVector = new Vector(DRIVE_VECTOR_CAPACITY_MINIMUM);
	/**
	 * Candidates sorted by RAID level in saveDriveAndRAIDTypes; they supply both the default RAID
	 * level and the default candidate list.
	 */
	private Vector m_DefaultRAID0SummaryVector = new Vector();
	private Vector m_DefaultRAID1SummaryVector = new Vector();
	private Vector m_DefaultRAID3SummaryVector = new Vector();
	private Vector m_DefaultRAID5SummaryVector = new Vector();
	/**
	 * Numeric script inputs; each stays zero when not supplied.
	 */
	private int m_NumberOfVolumeGroups;
	/**
	 * Hot spares plus group width times group count, computed at the start of checkParameters.
	 */
	private int m_NumberOfAllocatedDrives;
	/**
	 * Available drives of the chosen drive type, set by checkForOverAllocation and used for the
	 * unassigned count.
	 */
	private int m_NumberOfAvailableDrives;
	private int m_HotSpareDrives;
	private int m_MaximumHotSpares;
	private int m_EqualSizedVolumes;
	private int m_TotalEqualCapacityVolumes;
	private int m_DrivesPerVolumeGroup;
	private int m_NumberUnassignedDrives;
	private int m_ReadAhead;
	private int m_SegmentSize;
	/**
	 * Counts nonzero inputs for width, group count, segment size, equal-size volumes, read ahead
	 * and hot spares; RAID level and drive type are not counted.
	 */
	private int m_CustomizeValues;
	private int m_DriveType;
	/**
	 * Set when hot spares are given without a group width, which switches validation and candidate
	 * setup to the hot-spare-only path.
	 */
	private boolean m_IsThisHotSpareOnly;

	// Constructor.
	AutoConfig(
		StorageArrayFacade facade,
		StorageArrayInfo storageArrayInfo,
		ExecutorUtils executorUtils,
		ScriptParser parser)
	{
		m_Facade = facade;
		m_StorageArrayInfo = storageArrayInfo;
		m_ExecutorUtils = executorUtils;
		m_Parser = parser;
	} //constructor

	// Check all input parameters.
	int checkParameters() throws ScriptException
	{
		// Validates the collected inputs in a fixed order and stops at the first failure. A new
		// template is created on each call, and setupAutoConfigCandidates later wraps it, so this
		// must run before a custom setup. m_RaidLevel must already be set by
		// collectAutoConfigAttributes, because the group width check reads it.
		int validity = 0;
		int arrayIndex = 0;
		// args carries two message arguments and append carries three, matching the placeholders
		// of the messages that use them.
		Object args[] = new Object[2];
		Object append[] = new Object[3];
		m_AutoConfigTemplate = new AutoConfigTemplate();

		// Get hold of the storage array configuration.
		FeatureParams featureParameters = m_StorageArrayInfo.getFeatureParameters();

		// Drives allocation: hotspare, group width, and number of groups.
		m_NumberOfAllocatedDrives = m_HotSpareDrives + (m_DrivesPerVolumeGroup * m_NumberOfVolumeGroups);

		// Check available drive types and resulting drive allocation.
		validity = setTemplateDriveType();
		// The allocation above counts hot spares plus width times groups; for example 2 hot
		// spares, width 5 and 3 groups give 17 drives, which the drive type and over-allocation
		// checks then compare against what the array offers.
		if (validity == USAGE_ERROR)
			return USAGE_ERROR;
		// Uses m_DriveType, which a script may have given or saveDriveAndRAIDTypes may have set
		// when only one drive type exists.
		validity = checkForOverAllocation(m_DriveType);
		if (validity == USAGE_ERROR)
			return USAGE_ERROR;

		// If there are any hotspares to assign, make sure the maximum number is not exceeded.
		m_MaximumHotSpares = featureParameters.getMaxHotSpares();
		// Hot spares are checked before the hot-spare-only decision, so an excessive count fails
		// even when nothing else is requested.
		if (m_HotSpareDrives > NO_VALUE_INPUT)
		{
			if (m_HotSpareDrives > m_MaximumHotSpares) {
				// Message arguments are the requested count, the script line and the feature
				// limit.
				append[0] = Integer.toString(m_HotSpareDrives);
				append[1] = new Integer(m_Parser.getLine());
				append[2] = Integer.toString(m_MaximumHotSpares);
				String errorMsg = MessageFormat.format(Resource.getString("SE_AUTOCONFIG_HOT_SPARE_COUNT"), append);
				m_ExecutorUtils.handleError(4, errorMsg, null);
				return USAGE_ERROR;
			}
			// The hot spare count is stored in the template only after it passes the limit.
			m_AutoConfigTemplate.setNumberHotSpares(m_HotSpareDrives);
			// If this is only about assigning hotspares, switch to hotspare flow.
			if (m_DrivesPerVolumeGroup == NO_VALUE_INPUT)
				m_IsThisHotSpareOnly = true;
		}

		// If there are only hotspares to assign, then verify that no other configuration parameters have been passed
		// in, and then just set up for auto-configuration on the hotspares.
		if (m_IsThisHotSpareOnly)
		{
			// For example 2 hot spares with no width but 3 groups is rejected here. A valid
			// hot-spare-only request returns before the volume, read ahead and width checks, so
			// its template holds only the hot spare count and any drive type.
			if (m_EqualSizedVolumes > MINIMUM_EQUAL_SIZE_VOLUMES || m_NumberOfVolumeGroups > NO_VALUE_INPUT)
			{
				String errorMsg = Resource.getString("SE_AUTOCONFIG_HOTSPARE_ONLY_ERROR");
				m_ExecutorUtils.handleError(4, errorMsg, null);
				return USAGE_ERROR;
			}
			return USAGE_VALID;
		}

		// Without hotspare processing, group width, volumes per group and number of groups must be present.
		if (m_DrivesPerVolumeGroup == NO_VALUE_INPUT || m_EqualSizedVolumes == NO_VALUE_INPUT ||
		    m_NumberOfVolumeGroups == NO_VALUE_INPUT)
		{
			// Reached when any of width, volumes per group or group count is still zero; after
			// this point all three are nonzero.
			String errorMsg = Resource.getString("SE_AUTOCONFIG_GROUP_WIDTH_REQUIRED");
			m_ExecutorUtils.handleError(4, errorMsg, null);
			return USAGE_ERROR;
		}

		// If there are equal sized volumes to assign, make sure the maximum amount is not exceeded.
		m_TotalEqualCapacityVolumes = featureParameters.getMaxVolumesPerGroup();
		// The limit comes from the array's feature parameters; for example 5 volumes against a
		// limit of 4 fails with both numbers and the script line in the message.
		if (m_EqualSizedVolumes > m_TotalEqualCapacityVolumes)
		{
			append[0] = Integer.toString(m_EqualSizedVolumes);
			append[1] = new Integer(m_Parser.getLine());
			append[2] = Integer.toString(m_TotalEqualCapacityVolumes);
			String errorMsg = MessageFormat.format(Resource.getString("SE_AUTOCONFIG_VOL_PER_GROUP"), append);
			m_ExecutorUtils.handleError(4, errorMsg, null);
			return USAGE_ERROR;
		}
		// Volumes per group enter the template only after they pass the limit.
		m_AutoConfigTemplate.setVolumesPerGroup(m_EqualSizedVolumes);

		// Ensure that the read ahead is within bounds.
		if (m_ReadAhead != NO_VALUE_INPUT && m_ReadAhead > READ_AHEAD_MAXIMUM)
		{
			// Message arguments are the maximum and the script line.
			args[arrayIndex] = Integer.toString(READ_AHEAD_MAXIMUM);
			args[arrayIndex + 1] = new Integer(m_Parser.getLine());
			String errorMsg = MessageFormat.format(Resource.getString("SE_SET_VOL_READ_AHEAD_EXCEEDS_MAX"), args);
			m_ExecutorUtils.handleError(4, errorMsg, null);
			return USAGE_ERROR;
		}

		// Minimum drive allocation per group is at issue here, too.
		if (!isDrivesPerGroupsValid())
		{
			// For example RAID 1 with width 3, or RAID 5 with width 2, is reported here with the
			// width and the script line.
			args[arrayIndex] = Integer.toString(m_DrivesPerVolumeGroup);
			args[arrayIndex + 1] = new Integer(m_Parser.getLine());
			String errorMsg = MessageFormat.format(Resource.getString("SE_AUTOCONFIG_DRIVES_PER_GROUP"), args);
			m_ExecutorUtils.handleError(4, errorMsg, null);
			return USAGE_ERROR;
		}
		if (m_DrivesPerVolumeGroup != NO_VALUE_INPUT)
		{
			m_AutoConfigTemplate.setVolumeGroupWidth(m_DrivesPerVolumeGroup);
		}

		// Tracing level 15 dumps every field and the template once validation has passed.
		if (Trace.isTracing(15)) {
			traceAllInputValues();
		}
		return USAGE_VALID;
	} //checkParameters


	// Save available auto-configuration information.
	void saveDriveAndRAIDTypes(AutoConfigCandidate[] autoConfigCandidates) throws ScriptException
	{
		// Reads each array candidate once: its drive type sets that type's available drive count,
		// and its RAID level files it into one of four vectors. Drive types with no candidates are
		// then removed from m_DriveTypeVector. Candidates whose drive type or RAID level falls
		// outside the handled codes are skipped by that switch.
		int index;
        boolean foundFibre = false;
        boolean foundSATA = false;
        boolean foundPATA = false;
		AutoConfigSummary autoConfigSummary = null;
		AutoConfigTemplate autoConfigTemplate = null;
		PhysicalDriveType phyDriveType = null;
		RAIDLevel raidLevel = null;
		AutoConfigCandidate[] autoConfigCandidatesDup = new AutoConfigCandidate[autoConfigCandidates.length];
		autoConfigCandidatesDup = autoConfigCandidates;

		// Fibre (2) is at top of the list, SATA (3) next, and PATA (4) last.
		m_DriveTypeVector.insertElementAt(new Integer(2), 0);
		m_DriveTypeVector.insertElementAt(new Integer(3), 1);
		m_DriveTypeVector.insertElementAt(new Integer(4), 2);

		for (index = 0; index < autoConfigCandidatesDup.length; index++)
		{
			// Both summary and template are needed, because the available count mixes template
			// width with summary counts.
			autoConfigSummary = autoConfigCandidatesDup[index].getAutoConfigSummary();
			autoConfigTemplate = autoConfigCandidatesDup[index].getAutoConfigTemplate();
			phyDriveType = autoConfigTemplate.getPhyDriveType();
			raidLevel = autoConfigTemplate.getRaidLevel();

			// If several candidates share a drive type, each one overwrites that type's count, so
			// the last candidate of a type decides it.
			switch (phyDriveType.getValue())
			{
				case 2:
					foundFibre = true;
					m_AvailableFibreDrives = getAvailableDrives(autoConfigTemplate, autoConfigSummary);
					if (Trace.isTracing(15)) {
						Trace.println(15, "SE AutoConfig -saveDriveAndRaidTypes, available fibre drives: " + m_AvailableFibreDrives);
					}
					break;

				case 3:
					foundSATA = true;
					m_AvailableSATADrives = getAvailableDrives(autoConfigTemplate, autoConfigSummary);
					if (Trace.isTracing(15)) {
						Trace.println(15, "SE AutoConfig -saveDriveAndRaidTypes, available sata drives: " + m_AvailableSATADrives);
					}
					break;

				case 4:
					foundPATA = true;
					m_AvailablePATADrives = getAvailableDrives(autoConfigTemplate, autoConfigSummary);
					if (Trace.isTracing(15)) {
						Trace.println(15, "SE AutoConfig -saveDriveAndRaidTypes, available pata drives: " + m_AvailablePATADrives);
					}
					break;

				default:
					break;

			} // switch phyDriveType

			if (Trace.isTracing(15)) {
				Trace.println(15, "SE AutoConfig -saveDriveAndRaidTypes, raidLevel: " + raidLevel.getValue());
			}
			// Only levels 0, 1, 3 and 5 are kept; these vectors later drive the default RAID level
			// and the default candidate list.
			switch (raidLevel.getValue())
			{
				case 0:
					m_DefaultRAID0SummaryVector.addElement(autoConfigCandidatesDup[index]);
			        break;

				case 1:
					m_DefaultRAID1SummaryVector.addElement(autoConfigCandidatesDup[index]);
            		break;

				case 3:
					m_DefaultRAID3SummaryVector.addElement(autoConfigCandidatesDup[index]);
            		break;

				case 5:
					m_DefaultRAID5SummaryVector.addElement(autoConfigCandidatesDup[index]);
			        break;

				default:
					break;

			} // switch raidLevel
		} // for index

		// Remove all drive types not present.
		if (foundFibre == false) {
			// removeElement matches through equals, so a new Integer with the same value removes
			// the stored entry.
			m_DriveTypeVector.removeElement(new Integer(2));
		}
		if (foundSATA == false) {
			m_DriveTypeVector.removeElement(new Integer(3));
		}
		if (foundPATA == false) {
			m_DriveTypeVector.removeElement(new Integer(4));
		}

		// Trim vector to size.
		m_DriveTypeVector.trimToSize();

		// If there is only a single drive type, assure that it's set up as the current one.
		if (m_DriveTypeVector.size() == 1) {
			// A size of one means at least one candidate was read, so autoConfigTemplate holds the
			// last candidate's template and its drive type becomes the current one without script
			// input.
			m_DriveType = autoConfigTemplate.getPhyDriveType().getValue();
		}

		if (Trace.isTracing(15)) {
			Trace.println(15, "SE AutoConfig -saveDriveAndRaidTypes, driveTypeVector size: " + m_DriveTypeVector.size());
		}
	} // saveDriveAndRAIDTypes


	// Save auto-configuration parameters.
	void collectAutoConfigAttributes(Enumeration expression)
	{
		// Copies each recognized attribute into its field and counts the nonzero ones in
		// m_CustomizeValues, then fills in a default RAID level and decides whether this is a
		// default configuration. Reads the RAID vectors, so saveDriveAndRAIDTypes must run first.
		boolean isDriveTypeInput = false;
		while (expression.hasMoreElements())
		{
			Attribute attributes = (Attribute) expression.nextElement();
			switch (attributes.getAttributeType())
			{
				// RAID level.
				case 26:
					m_RaidLevel = ExecutorUtils.getRaidLevel(((IntegerAttributeValuePair)attributes).getValue());
					if (m_RaidLevel != null) {
						if (m_RaidLevel == null && m_DefaultRAID5SummaryVector.size() > 0) {
							m_RaidLevel = new RAIDLevel(5);
						} else if (m_RaidLevel == null && m_DefaultRAID3SummaryVector.size() > 0) {
							m_RaidLevel = new RAIDLevel(3);
						} else if (m_RaidLevel == null && m_DefaultRAID1SummaryVector.size() > 0) {
							m_RaidLevel = new RAIDLevel(1);
						} else if (m_RaidLevel == null && m_DefaultRAID0SummaryVector.size() > 0) {
							m_RaidLevel = new RAIDLevel(0);
						}
					}
					break;

				// Drives per volume group.
				case 103:
					// Each numeric attribute below is stored as given, and a nonzero value adds
					// one to m_CustomizeValues.
					m_DrivesPerVolumeGroup = (((IntegerAttributeValuePair)attributes).getValue());
					if (m_DrivesPerVolumeGroup != NO_VALUE_INPUT)
						m_CustomizeValues++;
					break;

				// Number of volume groups.
				case 104:
					m_NumberOfVolumeGroups = (((IntegerAttributeValuePair)attributes).getValue());
					if (m_NumberOfVolumeGroups != NO_VALUE_INPUT)
						m_CustomizeValues++;
					break;

				// Drive type.
				case 102:
					// A drive type sets isDriveTypeInput instead of m_CustomizeValues, so
					// setTemplateDriveType can require a type only when other values were given.
					m_DriveType = (((IntegerAttributeValuePair)attributes).getValue());
					isDriveTypeInput = (m_DriveType != NO_VALUE_INPUT);
					break;

				// Segment size.
				case 14:
					m_SegmentSize = (((IntegerAttributeValuePair)attributes).getValue());
					if (m_SegmentSize != NO_VALUE_INPUT)
						m_CustomizeValues++;
					break;

				// Equal sized volumes per group.
				case 105:
				// Both attribute codes set the same equal-size volume count, so whichever comes
				// last wins.
				case 120:
					m_EqualSizedVolumes = (((IntegerAttributeValuePair)attributes).getValue());
					if (m_EqualSizedVolumes != NO_VALUE_INPUT)
						m_CustomizeValues++;
					break;

				// Read ahead.
				case 27:
					m_ReadAhead = (((IntegerAttributeValuePair)attributes).getValue());
					if (m_ReadAhead != NO_VALUE_INPUT)
						m_CustomizeValues++;
					break;

				// Hot spare count.
				case 106:
					m_HotSpareDrives = (((IntegerAttributeValuePair)attributes).getValue());
					if (m_HotSpareDrives != NO_VALUE_INPUT)
						m_CustomizeValues++;
					break;

				// Attributes with other types are ignored apart from a trace line.
				default:
					if (Trace.isTracing(15)) {
						Trace.println(15, "SE AutoConfig: no configuration parameters input.");
					}
					break;

			} // switch on attributes
		} // while elements

		// If no RAID level was input, default to the first one with candidates, in the order 5, 3, 1, 0.
		if (m_RaidLevel == null && m_DefaultRAID5SummaryVector.size() > 0)
		{
			m_RaidLevel = new RAIDLevel(5);
		} else if (m_RaidLevel == null && m_DefaultRAID3SummaryVector.size() > 0)
		{
			m_RaidLevel = new RAIDLevel(3);
		} else if (m_RaidLevel == null && m_DefaultRAID1SummaryVector.size() > 0)
		{
			m_RaidLevel = new RAIDLevel(1);
		} else if (m_RaidLevel == null && m_DefaultRAID0SummaryVector.size() > 0)
		{
			m_RaidLevel = new RAIDLevel(0);
		}

		// For example a script giving only a RAID level leaves both counters empty and yields a
		// default configuration using all candidates of that level.
		if (!isDriveTypeInput && m_CustomizeValues == NO_VALUE_INPUT)
		{
			m_IsThisDefaultConfiguration = true;
		} else {
			m_IsThisDefaultConfiguration = false;
		}
	} // collectAutoConfigAttributes


	// Set up the auto-configuration candidates.  There will be either one custom candidate, or one or more
	// default candidates, depending on the input parameters.
	void setupAutoConfigCandidates()
	{
		// For a default configuration, use all candidates of the selected RAID level.
		if (m_IsThisDefaultConfiguration)
		{
			// Copies the stored candidates of the chosen level into a new array; a level with no
			// stored candidates yields an empty array, and a level outside 0, 1, 3 and 5 leaves
			// m_AutoConfigCandidates unchanged.
			switch (m_RaidLevel.getValue())
			{
				case 0:
					m_AutoConfigCandidates = new AutoConfigCandidate[m_DefaultRAID0SummaryVector.size()];
					for (int index = 0; index < m_DefaultRAID0SummaryVector.size(); index++)
					{
						m_AutoConfigCandidates[index] = (AutoConfigCandidate) m_DefaultRAID0SummaryVector.elementAt(index);
					}
			        break;

				case 1:
					m_AutoConfigCandidates = new AutoConfigCandidate[m_DefaultRAID1SummaryVector.size()];
					for (int index = 0; index < m_DefaultRAID1SummaryVector.size(); index++)
					{
						m_AutoConfigCandidates[index] = (AutoConfigCandidate) m_DefaultRAID1SummaryVector.elementAt(index);
					}
			        break;

				case 3:
					m_AutoConfigCandidates = new AutoConfigCandidate[m_DefaultRAID3SummaryVector.size()];
					for (int index = 0; index < m_DefaultRAID3SummaryVector.size(); index++)
					{
						m_AutoConfigCandidates[index] = (AutoConfigCandidate) m_DefaultRAID3SummaryVector.elementAt(index);
					}
					break;

				case 5:
					m_AutoConfigCandidates = new AutoConfigCandidate[m_DefaultRAID5SummaryVector.size()];
					for (int index = 0; index < m_DefaultRAID5SummaryVector.size(); index++)
					{
						m_AutoConfigCandidates[index] = (AutoConfigCandidate) m_DefaultRAID5SummaryVector.elementAt(index);
					}
			        break;

				default:
					break;
			} // switch RAID level
		} // if default config
		else
		{
			// The custom path reuses the template built by checkParameters and pairs it with a
			// summary that holds only the group count.
			AutoConfigSummary autoConfigSummary = new AutoConfigSummary();

			// Set the RAID template values and set up a stub config summary.
			setTemplateRaidLevel();
			autoConfigSummary.setTotalVolumeGroups(m_NumberOfVolumeGroups);

			// Handle calculation of any leftover drives based on the number allocated.
			if (m_IsThisHotSpareOnly)
			{
				// Hot-spare-only requests leave no drives unassigned, since no groups are
				// allocated.
				m_NumberUnassignedDrives = NO_ALLOCATED_DRIVES;
			} else {
				// For example 20 available drives and 17 allocated leave 3 unassigned.
				m_NumberUnassignedDrives = m_NumberOfAvailableDrives - m_NumberOfAllocatedDrives;
			}
			m_AutoConfigTemplate.setNumberUnassignedDrives(m_NumberUnassignedDrives);

			// Add the summary and template as a single element array.
			m_AutoConfigCandidates = new AutoConfigCandidate[SINGLE_CANDIDATE];
			// The single candidate carries the validated template, so later changes to
			// m_AutoConfigTemplate show through it.
			AutoConfigCandidate autoConfigCandidate = new AutoConfigCandidate();
			autoConfigCandidate.setAutoConfigSummary(autoConfigSummary);
			autoConfigCandidate.setAutoConfigTemplate(m_AutoConfigTemplate);
			m_AutoConfigCandidates[0] = autoConfigCandidate;

			if (Trace.isTracing(15)) {
				traceAllInputValues();
			}
		} // else custom config

	} // setupAutoConfigCandidates


	// Determine the drive type that matches what is available.
	private int setTemplateDriveType() throws ScriptException
	{
		// Checks that the requested drive type has drives and that some drives were allocated,
		// then records the type in the template. With no type given, a type is demanded only when
		// other values were supplied and more than one drive type exists.
		Object args[] = new Object[1];
		Object append[] = new Object[2];
		switch (m_DriveType)
		{
			case 2:
				// A zero count means saveDriveAndRAIDTypes found no candidate of this type.
				if (m_AvailableFibreDrives == NO_VALUE_INPUT)
				{
					append[0] = FIBRE;
					append[1] = new Integer(m_Parser.getLine());
					String errorMsg = MessageFormat.format(Resource.getString("SE_AUTOCONFIG_DRIVETYPE_INVALID"), append);
					m_ExecutorUtils.handleError(4, errorMsg, null);
					return USAGE_ERROR;
				}
				// A drive type requires a drive allocation.
				if (m_NumberOfAllocatedDrives == NO_ALLOCATED_DRIVES)
				{
					String errorMsg = Resource.getString("SE_AUTOCONFIG_GROUP_WIDTH_REQUIRED");
					m_ExecutorUtils.handleError(4, errorMsg, null);
					return USAGE_ERROR;
				}
				m_PhysicalDriveType = new PhysicalDriveType(2);
				break;

			case 3:
				if (m_AvailableSATADrives == NO_VALUE_INPUT)
				{
					append[0] = SATA;
					append[1] = new Integer(m_Parser.getLine());
					String errorMsg = MessageFormat.format(Resource.getString("SE_AUTOCONFIG_DRIVETYPE_INVALID"), append);
					m_ExecutorUtils.handleError(4, errorMsg, null);
					return USAGE_ERROR;
				}
				// A drive type requires a drive allocation.
				if (m_NumberOfAllocatedDrives == NO_ALLOCATED_DRIVES)
				{
					String errorMsg = Resource.getString("SE_AUTOCONFIG_GROUP_WIDTH_REQUIRED");
					m_ExecutorUtils.handleError(4, errorMsg, null);
					return USAGE_ERROR;
				}
				m_PhysicalDriveType = new PhysicalDriveType(3);
				break;

			case 4:
				if (m_AvailablePATADrives == NO_VALUE_INPUT)
				{
					append[0] = PATA;
					append[1] = new Integer(m_Parser.getLine());
					String errorMsg = MessageFormat.format(Resource.getString("SE_AUTOCONFIG_DRIVETYPE_INVALID"), append);
					m_ExecutorUtils.handleError(4, errorMsg, null);
					return USAGE_ERROR;
				}
				// A drive type requires a drive allocation.
				if (m_NumberOfAllocatedDrives == NO_ALLOCATED_DRIVES)
				{
					String errorMsg = Resource.getString("SE_AUTOCONFIG_GROUP_WIDTH_REQUIRED");
					m_ExecutorUtils.handleError(4, errorMsg, null);
					return USAGE_ERROR;
				}
				m_PhysicalDriveType = new PhysicalDriveType(4);
				break;

			// With a single drive type, saveDriveAndRAIDTypes has already set m_DriveType, so this
			// branch is mostly reached when no value was customized or several types exist.
			default:
				// No drive type was specified, but a value is required if any other parameters have
				// been passed in, and if there is more than one drive type present.
				if (m_CustomizeValues > NO_VALUE_INPUT && m_DriveTypeVector.size() > 1)
				{
					args[0] = new Integer(m_Parser.getLine());
					String errorMsg = MessageFormat.format(Resource.getString("SE_AUTOCONFIG_DRIVETYPE_REQUIRED"), args);
					m_ExecutorUtils.handleError(4, errorMsg, null);
					return USAGE_ERROR;
				}
				break;

		} // switch driveType
		// The template gets a drive type only when one of the three cases chose one.
		if (m_PhysicalDriveType != null) {
			m_AutoConfigTemplate.setPhyDriveType(m_PhysicalDriveType);
		}
		return USAGE_VALID;
	} // setTemplateDriveType


	// Verify that there are not more drives allocated than there are drives available.
	private int checkForOverAllocation(int driveType) throws ScriptException
	{
		// Picks the available count for the drive type, then rejects the request if it needs more
		// drives, or more groups, than that count.
		Object append[] = new Object[3];

		// An unrecognized type leaves m_NumberOfAvailableDrives at its earlier value, which is
		// zero if never set.
		switch (driveType)
		{
			case 2:
				m_NumberOfAvailableDrives = m_AvailableFibreDrives;
				break;

			case 3:
				m_NumberOfAvailableDrives = m_AvailableSATADrives;
				break;

			case 4:
				m_NumberOfAvailableDrives = m_AvailablePATADrives;
				break;

			default:
				break;

		} // switch
		// For example 17 allocated against 15 available fails with both numbers and the script
		// line.
		if (m_NumberOfAllocatedDrives > m_NumberOfAvailableDrives)
		{
			append[0] = Integer.toString(m_NumberOfAllocatedDrives);
			append[1] = new Integer(m_Parser.getLine());
			append[2] = Integer.toString(m_NumberOfAvailableDrives);
			String errorMsg = MessageFormat.format(Resource.getString("SE_AUTOCONFIG_ALLOCATION_EXCEEDED"), append);
			m_ExecutorUtils.handleError(4, errorMsg, null);
			return USAGE_ERROR;
		}
		// Each group needs at least one drive, so 6 groups on 5 available drives is rejected even
		// if the total allocation fits.
		if (m_NumberOfVolumeGroups > m_NumberOfAvailableDrives)
		{
			append[0] = Integer.toString(m_NumberOfVolumeGroups);
			append[1] = new Integer(m_Parser.getLine());
			append[2] = Integer.toString(m_NumberOfAvailableDrives);
			String errorMsg = MessageFormat.format(Resource.getString("SE_AUTOCONFIG_VOL_GROUP_COUNT"), append);
			m_ExecutorUtils.handleError(4, errorMsg, null);
			return USAGE_ERROR;
		}
		return USAGE_VALID;
	} // checkForOverAllocation


	// Determine the number of drives available.
	private int getAvailableDrives(AutoConfigTemplate autoConfigTemplate, AutoConfigSummary  autoConfigSummary)
	{
		// Adds drives used by groups, hot spares and unassigned drives; for example width 4 times
		// 3 groups, plus 1 hot spare and 2 unassigned, gives 15.
		int noOfAvailableDrives = (autoConfigTemplate.getVolumeGroupWidth() *
							       autoConfigSummary.getTotalVolumeGroups()) +
                        		   autoConfigSummary.getHotSpareCount() +
			                       autoConfigSummary.getUnassignedCount();
		return noOfAvailableDrives;
	} // getAvailableDrives


	// Make sure that the number of drives per volume group meets the minimum requirement.
	private boolean isDrivesPerGroupsValid() 
	{
		// RAID 0 takes any width; RAID 1 needs an even width, such as 2 or 4; RAID 3 and 5 need at
		// least three drives; any other level fails.
		switch (m_RaidLevel.getValue())
		{
			case 0:
				return true;

			case 1:
				if (m_DrivesPerVolumeGroup % RAID_LEVEL_1_DIVISOR == 0) {
					return true;
				}
				break;

			case 3:
			case 5:
				if (m_DrivesPerVolumeGroup >= AutoConfig.RAID_5_3_MINIMUM_DRIVES) {
					return true;
				}
				break;

			default:
				break;

		} // switch
		return false;
	} // isDrivesPerGroupsValid()


	// Set up the RAID level in the template.
	private void setTemplateRaidLevel()
	{
		// Stores a new RAIDLevel of the chosen value in the template; a value outside 0, 1, 3 and
		// 5 leaves the template level unset.
		switch (m_RaidLevel.getValue())
		{
			case 0:
				m_AutoConfigTemplate.setRaidLevel(new RAIDLevel(0));
				break;

			case 1:
				m_AutoConfigTemplate.setRaidLevel(new RAIDLevel(1));
				break;

			case 3:
				m_AutoConfigTemplate.setRaidLevel(new RAIDLevel(3));
				break;

			case 5:
				m_AutoConfigTemplate.setRaidLevel(new RAIDLevel(5));
				break;

			default:
				break;
		} // switch

		// Hot-spare-only requests get no segment size or read ahead; RAID 3 uses the multimedia
		// defaults, other levels the file system defaults.
		if (m_IsThisHotSpareOnly == false) {
			if (m_RaidLevel.getValue() == 3) {
				setTemplateSegmentAndReadAhead(true);
			} else {
				setTemplateSegmentAndReadAhead(false);
			}
		}
	} // setTemplateRaidLevel


	// Set up the read ahead and segment size.
	private void setTemplateSegmentAndReadAhead(boolean isRaid3)
	{
		// m_SegmentSize is scaled in place, so after this call it holds the scaled value; for
		// example an input of 32 becomes 32768.
		if (m_SegmentSize != NO_VALUE_INPUT) {
			m_SegmentSize = m_SegmentSize * SEGMENT_SIZE_MULTIPLIER;
		} else {
			// Use defaults for segment size and read ahead.
			if (isRaid3) {
				// Defaults give 131072 for RAID 3 and 65536 for other levels.
				m_SegmentSize = MULTIMEDIA_DEFAULT * SEGMENT_SIZE_MULTIPLIER;
			} else {
				m_SegmentSize = FILE_SYSTEM_DEFAULT * SEGMENT_SIZE_MULTIPLIER;
			}
		}

		// A missing read ahead becomes 8 for RAID 3 and 1 otherwise; a supplied value is kept as
		// validated.
		if (m_ReadAhead == NO_VALUE_INPUT) {
			if (isRaid3) {
				m_ReadAhead = MULTIMEDIA_READ_AHEAD_DEFAULT;
			} else {
				m_ReadAhead = FILE_SYSTEM_READ_AHEAD_DEFAULT;
			}
		}
		m_AutoConfigTemplate.setSegmentSize(m_SegmentSize);
		m_AutoConfigTemplate.setReadAhead(m_ReadAhead);
	} // setTemplateSegmentAndReadAhead


	// Write traces.
	private void traceAllInputValues()
	{
		// Prints the fields, the template and the drive counts at trace level 15; m_RaidLevel and
		// m_AutoConfigTemplate must both be non-null when this is called.
		Trace.println(15, "Following are SE AutoConfig variable settings");
		Trace.println(15, "SE AutoConfig raidLevel: " + m_RaidLevel.getValue());
		Trace.println(15, "SE AutoConfig driveType: " + m_DriveType);
		Trace.println(15, "SE AutoConfig volGroupWidth: " + m_DrivesPerVolumeGroup);
		Trace.println(15, "SE AutoConfig volsPerGroup: " + m_EqualSizedVolumes);
		Trace.println(15, "SE AutoConfig numberHotSpares: " + m_HotSpareDrives);
		Trace.println(15, "SE AutoConfig segmentSize: " + m_SegmentSize);
		Trace.println(15, "SE AutoConfig readAhead: " + m_ReadAhead);
		Trace.println(15, "SE AutoConfig unassignedDrives: " + m_NumberUnassignedDrives);
		Trace.println(15, "Following are SE AutoConfig template settings");
		// The template RAID level and drive type may not be set yet, in which case null is traced.
		Trace.println(15, "SE AutoConfig Template raidLevel: " + (m_AutoConfigTemplate.getRaidLevel() == null ? "null" : String.valueOf(m_AutoConfigTemplate.getRaidLevel().getValue())));
		Trace.println(15, "SE AutoConfig Template driveType: " + (m_AutoConfigTemplate.getPhyDriveType() == null ? "null" : String.valueOf(m_AutoConfigTemplate.getPhyDriveType().getValue())));
		Trace.println(15, "SE AutoConfig Template volGroupWidth: " + m_AutoConfigTemplate.getVolumeGroupWidth());
		Trace.println(15, "SE AutoConfig Template volsPerGroup: " + m_AutoConfigTemplate.getVolumesPerGroup());
		Trace.println(15, "SE AutoConfig Template numberHotSpares: " + m_AutoConfigTemplate.getNumberHotSpares());
		Trace.println(15, "SE AutoConfig Template segmentSize: " + m_AutoConfigTemplate.getSegmentSize());
		Trace.println(15, "SE AutoConfig Template readAhead: " + m_AutoConfigTemplate.getReadAhead());
		Trace.println(15, "SE AutoConfig Template unassignedDrives: " + m_AutoConfigTemplate.getNumberUnassignedDrives());
		Trace.println(15, "SE AutoConfig following is general info");
		Trace.println(15, "SE AutoConfig availableFibreDrives: " + m_AvailableFibreDrives);
		Trace.println(15, "SE AutoConfig availableSATADrives: " + m_AvailableSATADrives);
		Trace.println(15, "SE AutoConfig availablePATADrives: " + m_AvailablePATADrives);
		Trace.println(15, "SE AutoConfig availableDrives: " + m_NumberOfAvailableDrives);
		Trace.println(15, "SE AutoConfig allocatedDrives: " + m_NumberOfAllocatedDrives);
	} // traceAllInputValues
} //AutoConfig
