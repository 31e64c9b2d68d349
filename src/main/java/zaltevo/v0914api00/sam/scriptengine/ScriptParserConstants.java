/*
 * Assigns each token kind of a storage-management script language a fixed int, and pairs those
 * kinds with the printable text in tokenImage. The value of a constant is also its index in
 * tokenImage, so tokenImage[VOLUME] gives the keyword text for that kind. Most images are quoted
 * words in lowerCamel form. Entries in angle brackets stand for tokens matched by a pattern rather
 * than one fixed word. Whitespace and the trailing "0" have images but no named constant.
 */
package zaltevo.v0914api00.sam.scriptengine;

/**
 * Any class can pick up these names by implementing the interface; the values are compile-time
 * constants, so classes using them hold copies of the numbers.
 */
public interface ScriptParserConstants {

  /**
   * Kind 0 marks end of input. Its image is "<EOF>" rather than a quoted word, which keeps error
   * text from suggesting the user type it.
   */
  int EOF = 0;
  /**
   * Values 1 to 5 are skipped here but filled in tokenImage by space, tab, carriage return,
   * newline and form feed. That gap keeps the numbering of every later constant aligned with its
   * array index, so removing those entries would shift all of them by five.
   */
  int SINGLE_LINE_COMMENT = 6;
  int FORMAL_COMMENT = 7;
  int MULTI_LINE_COMMENT = 8;
  /**
   * Keywords start at 9 with the boolean literals and run without gaps up to 298. Adding a keyword
   * in the middle means renumbering every later constant and inserting its image at the same spot
   * in tokenImage.
   */
  int TRUE = 9;
  int FALSE = 10;
  int DELETE = 11;
  int DOWNLOAD = 12;
  int UPLOAD = 13;
  int CREATE = 14;
  int SET = 15;
  int RESET = 16;
  int SHOW = 17;
  int ERROR = 18;
  int ON = 19;
  int USE = 20;
  int START = 21;
  int STOP = 22;
  int REMOVE = 23;
  int DISABLE = 24;
  int ENABLE = 25;
  int SAVE = 26;
  int CLEAR = 27;
  int DIAGNOSE = 28;
  int REVIVE = 29;
  int ACTIVATE = 30;
  int DEACTIVATE = 31;
  int RECOPY = 32;
  int RECREATE = 33;
  int AUTOCONFIGURE = 34;
  int SUSPEND = 35;
  int RESUME = 36;
  int RECOVER = 37;
  int CHECK = 38;
  int REPAIR = 39;
  int CONTROLLER = 40;
  int DRIVE = 41;
  int DRIVES = 42;
  int ALL_DRIVES = 43;
  int DRIVE_COUNT = 44;
  /**
   * The name and the script word differ: the image for kind 45 is "storagesubsystem", all in lower
   * case, unlike the camel-cased words around it.
   */
  int STORAGE_ARRAY = 45;
  int HOST = 46;
  int HOST_GROUP = 47;
  /**
   * Kind 48 prints as "enclosure", not "tray". ALL_TRAYS, TRAY_POSITIONS and TRAY_LOSS_PROTECT
   * follow the same rule and print as "allEnclosures", "enclosurePositions" and
   * "enclosureLossProtect".
   */
  int TRAY = 48;
  int HOST_PORT = 49;
  /**
   * Kind 50 prints as "logicalDrive". Most constants whose names contain VOLUME use "logicalDrive"
   * in their image; UNIFORM_VOLUME_COUNT is an exception and keeps "uniformVolumeCount".
   */
  int VOLUME = 50;
  /**
   * Kind 51 prints as "array", so a VOLUME_GROUP is written as an array in scripts, and
   * VOLUME_GROUP_WIDTH and VOLUME_GROUP_COUNT likewise become "arrayWidth" and "arrayCount".
   */
  int VOLUME_GROUP = 51;
  /**
   * The image here is "<CONTROLLER_SLOT>", not a quoted word. It is one of only two kinds in the
   * keyword range shown as a pattern; HOST_CHANNEL_ID is the other.
   */
  int CONTROLLER_SLOT = 52;
  int FILE = 53;
  int CONTINUE = 54;
  int MAPPING = 55;
  int HOST_TOPOLOGY = 56;
  int VOLUME_COPY = 57;
  int ALL_CONTROLLERS = 58;
  int ALL_HOST_PORTS = 59;
  /**
   * Kind 60 prints as "FlashCopy", with a capital F. SNAPSHOT_VOLUME, FAIL_SNAPSHOT,
   * DISABLE_SNAPSHOT and RECREATE_SNAPSHOT carry the same word in their images.
   */
  int SNAPSHOT = 60;
  int DRIVE_CHANNEL = 61;
  int DRIVE_CHANNELS = 62;
  int ALL_DRIVE_CHANNELS = 63;
  int REMOTE_MIRROR = 64;
  int OPTIMAL_STATUS = 65;
  int TIME_OUT = 66;
  int RESERVATIONS = 67;
  int MIRROR_REPOSITORY = 68;
  int DRIVEFIRMWARE = 69;
  int WRITE_CONSISTENCY = 70;
  int MIXED_DRIVE_TYPES = 71;
  int GOLD_KEY = 72;
  int MODE = 73;
  int STATUS = 74;
  int AVAILABILITY = 75;
  int PROFILE = 76;
  int USER_LABEL = 77;
  int HEALTH_STATUS = 78;
  int NVSRAM_BYTE = 79;
  int NVSRAM_FILE = 80;
  int FIRMWARE_FILE = 81;
  int FIRMWARE = 82;
  int STATEDUMP = 83;
  int STATECAPTURE = 84;
  int NVSRAM = 85;
  int TIME_OF_DAY = 86;
  int ONLINE = 87;
  int OFFLINE = 88;
  int BATTERY_INSTALL_DATE = 89;
  int BATTERY_AGE = 90;
  int BOARD_ID = 91;
  int CACHE_BLOCK_SIZE = 92;
  int CACHE_FLUSH_MODIFIER = 93;
  int CACHE_MEMORY_SIZE = 94;
  /**
   * The image spells the abbreviation out as "cacheWithoutBatteryEnabled".
   */
  int CACHE_WO_BATTERY_ENABLED = 95;
  int CAPACITY = 96;
  /**
   * The size units are numbered KB 97, MB 98, GB 99, BYTES 100 and TB 101. The kind values
   * therefore do not rise with unit size, and no code should derive a multiplier from the kind
   * number.
   */
  int KB = 97;
  int MB = 98;
  int GB = 99;
  int BYTES = 100;
  int TB = 101;
  int CLEAR_EVENT_LOG = 102;
  int VOLUME_DISTRIBUTION = 103;
  /**
   * The image for kind 104 is "cacheFlushStop". The next kind, 105, is "cacheFlushStart", so the
   * names AMOUNT and THRESHOLD do not match the words a script uses.
   */
  int DEMAND_FLUSH_AMOUNT = 104;
  int DEMAND_FLUSH_THRESHOLD = 105;
  int DISABLED = 106;
  int ENTERPRISE_CACHE_DUMP_ENABLED = 107;
  int HIGH = 108;
  int HIGHEST = 109;
  int HOT_SPARE = 110;
  int HOT_SPARES = 111;
  int HOT_SPARE_COVERAGE = 112;
  int IMMEDIATE = 113;
  int INFINITE = 114;
  int NONE = 115;
  /**
   * Kind 116 prints as the bare word "default". It is a different thing from DEFAULT_HOST_TYPE
   * (171, "defaultHostType") and from the DEFAULT value declared after the token list.
   */
  int MAPPING_DEFAULT = 116;
  int MEDIA_SCAN_ENABLED = 117;
  int MEDIA_SCAN_RATE = 118;
  int MEDIUM = 119;
  int MIRROR_ENABLED = 120;
  int MIRROR_CACHE_ENABLED = 121;
  /**
   * Kind 122 prints as "active", not as anything containing "mode".
   */
  int MODE_FMT = 122;
  int OWNER = 123;
  int REDUNDANCY_CHECK_ENABLED = 124;
  int PASSWORD = 125;
  int REMOTE_PASSWORD = 126;
  int READ_CACHE_ENABLED = 127;
  int READ_AHEAD_MULTIPLIER = 128;
  int SEGMENT_SIZE = 129;
  int MODIFICATION_PRIORITY = 130;
  int RESET_CONFIG = 131;
  int RAID_LEVEL = 132;
  int LOW = 133;
  int LOWEST = 134;
  int USAGE_HINT = 135;
  int MULTIMEDIA = 136;
  int DATABASE = 137;
  int FILE_SYSTEM = 138;
  int WRITE_CACHE_ENABLED = 139;
  int GLOBAL_NVSRAM_BYTE = 140;
  int HOST_NVSRAM_BYTE = 141;
  int HOST_TYPE_TABLE = 142;
  /**
   * The image for kind 143 is "FlashCopyLogicalDrive", and BASE_VOLUME below prints as
   * "baseLogicalDrive".
   */
  int SNAPSHOT_VOLUME = 143;
  int BASE_VOLUME = 144;
  int REPOSITORY_DRIVES = 145;
  int REPOSITORY_DRIVE_COUNT = 146;
  int REPOSITORY_PERCENT_OF_BASE = 147;
  /**
   * The image for kind 148 is "repositoryArray", which follows the VOLUME_GROUP to "array"
   * pattern.
   */
  int REPOSITORY_VOLUME_GROUP = 148;
  int REPOSITORY_RAID_LEVEL = 149;
  int REPOSITORY_FULL_POLICY = 150;
  int FAIL_BASE_WRITES = 151;
  int FAIL_SNAPSHOT = 152;
  int REPOSITORY_USER_LABEL = 153;
  int WARNING_THRESHOLD_PERCENT = 154;
  int MAP_LATER = 155;
  int AUTOMATIC = 156;
  int VOLUMES = 157;
  int DRIVE_SET = 158;
  int DISABLE_SNAPSHOT = 159;
  int RECREATE_SNAPSHOT = 160;
  int INCREASE_VOL_CAPACITY = 161;
  int INCREMENTAL_CAPACITY = 162;
  int RLS_BASELINE = 163;
  int CURRENT_TIME = 164;
  int CONTENT = 165;
  int RLS_COUNTS = 166;
  int FEATURE_KEY = 167;
  int HOST_TYPE = 168;
  /**
   * Kind 169 prints as the bare word "identifier". It is a keyword and should not be confused with
   * IDENTIFIER at 306, whose image is the pattern "<IDENTIFIER>".
   */
  int HOST_IDENTIFIER = 169;
  /**
   * Kind 170 prints as "logicalUnitNumber", not "lun". The separate kinds LUN_MAPPING and
   * LUN_MAPPINGS do use the short form "lunMapping" and "lunMappings".
   */
  int LUN = 170;
  int DEFAULT_HOST_TYPE = 171;
  int PERFORMANCE_STATS = 172;
  int PERFORMANCE_MONITOR = 173;
  int OPERATIONAL_STATE = 174;
  int OPTIMAL = 175;
  int FAILED = 176;
  int DEGRADED = 177;
  int CONFIGURATION = 178;
  int ROLE = 179;
  int PRIMARY = 180;
  int PRIMARIES = 181;
  int SECONDARY = 182;
  int FORCE = 183;
  /**
   * SAMPLE_INTERVAL and SAMPLE_ITERATIONS print as the bare words "interval" and "iterations".
   * PERFMON_INTERVAL and PERFMON_ITERATIONS at 207 and 208 are separate kinds with the longer
   * images "performanceMonitorInterval" and "performanceMonitorIterations".
   */
  int SAMPLE_INTERVAL = 184;
  int SAMPLE_ITERATIONS = 185;
  int CRITICAL_EVENTS = 186;
  int ALL_EVENTS = 187;
  int PREFERRED_VOLUME_OWNERS = 188;
  int ENFORCESOFTLIMIT = 189;
  int DOWNGRADE = 190;
  int MODE_PAGE = 191;
  int FAILOVER_ALERT_DELAY = 192;
  int SOURCE = 193;
  int TARGET = 194;
  int COPY_PRIORITY = 195;
  int RLOGIN_ENABLED = 196;
  int IP_ADDRESS = 197;
  int SUBNET_MASK = 198;
  int GATEWAY_IP_ADDRESS = 199;
  int ALL_VOLUMES = 200;
  int TARGET_READ_ONLY_ENABLED = 201;
  int ALL_TRAYS = 202;
  int CANDIDATES = 203;
  int DEFAULT_GROUP = 204;
  int SESSION = 205;
  int ERROR_ACTION = 206;
  int PERFMON_INTERVAL = 207;
  int PERFMON_ITERATIONS = 208;
  int FEATURE = 209;
  int FEATURES = 210;
  int EVENT_LOG = 211;
  int TIME = 212;
  int COUNT = 213;
  int DATA_TRANSFER = 214;
  int LOCATE = 215;
  int DRIVE_FIRMWARE_DOWNLOAD = 216;
  int INITIALIZE = 217;
  int RECONSTRUCT = 218;
  int STATE = 219;
  int STORAGEPARTITION2 = 220;
  int STORAGEPARTITION4 = 221;
  int STORAGEPARTITION8 = 222;
  int STORAGEPARTITION16 = 223;
  int STORAGEPARTITION64 = 224;
  int STORAGEPARTITIONMAX = 225;
  int TRAY_POSITIONS = 226;
  int PATTERN_FILE = 227;
  int TEST_ID = 228;
  int ALL_CHANNELS = 229;
  int LOOPBACK_DRIVE_CHANNEL = 230;
  int BOOTP = 231;
  int HOST_CHANNEL = 232;
  int PREFERRED_ID = 233;
  /**
   * This is the second keyword-range kind whose image is a pattern, "<HOST_CHANNEL_ID>", placed
   * between the fixed words "preferredId" and "addDrives".
   */
  int HOST_CHANNEL_ID = 234;
  int ADD_DRIVES = 235;
  int DEFRAGMENT = 236;
  int SUMMARY = 237;
  /**
   * The two remote-array kinds, 238 and 239, print as "remoteStorageSubsystemName" and
   * "remoteStorageSubsystemWwn".
   */
  int REMOTE_ARRAY_NAME = 238;
  int REMOTE_ARRAY_WWN = 239;
  int SYNC_PRIORITY = 240;
  int WRITE_ORDER = 241;
  int PRESERVED = 242;
  int NOT_PRESERVED = 243;
  int WRITE_MODE = 244;
  int SYNCHRONOUS = 245;
  int ASYNCHRONOUS = 246;
  int SYNCHRONIZE = 247;
  int LOCAL_VOLUME = 248;
  int LOCAL_VOLUMES = 249;
  int ACCESS_VOLUME = 250;
  int ADD_CAPACITY = 251;
  int ACTION_PROGRESS = 252;
  int FIRMWARE_PENDING_AREA = 253;
  int ACTIVATE_NOW = 254;
  int GLOBAL_SETTINGS = 255;
  int VOLUME_CONFIG_AND_SETTINGS = 256;
  int LUN_MAPPINGS = 257;
  int LUN_MAPPING = 258;
  int ALL_CONFIG = 259;
  int SUPPORT_DATA = 260;
  int LOG = 261;
  int LOG_FILE = 262;
  int UNREADABLE_SECTORS = 263;
  int SOURCE_CANDIDATES = 264;
  int TARGET_CANDIDATES = 265;
  int MAPPINGS = 266;
  int AUTO_RESYNC = 267;
  int ENABLED = 268;
  int CONNECTIVITY = 269;
  int FAILEDONLY = 270;
  int DOWNLOADPROGRESS = 271;
  int DRIVE_TYPE = 272;
  int VOLUME_GROUP_WIDTH = 273;
  int VOLUME_GROUP_COUNT = 274;
  int UNIFORM_VOLUME_COUNT = 275;
  int HOT_SPARE_COUNT = 276;
  int AUTO_CONFIGURATION = 277;
  int FIBRE = 278;
  int SATA = 279;
  int PATA = 280;
  int OFFSET = 281;
  int STATS = 282;
  /**
   * Kind 283 prints as "enclosureLossProtect".
   */
  int TRAY_LOSS_PROTECT = 283;
  int FREE_CAPACITY_AREA = 284;
  /**
   * Kind 285 prints as "forceMultipleMapping", so the name ADD_MAPPING does not give the script
   * word.
   */
  int ADD_MAPPING = 285;
  int SERVICE_MODE = 286;
  int PARITY = 287;
  int PARITY_ERROR_FILE = 288;
  int MEDIA_ERROR_FILE = 289;
  int STARTING_LBA = 290;
  int ENDING_LBA = 291;
  int PRIORITY = 292;
  int VERBOSE = 293;
  int SYNCHRONIZATION_PROGRESS = 294;
  int REDUNDANCYMODE = 295;
  int SIMPLEX = 296;
  int DUPLEX = 297;
  /**
   * Kind 298 is the last keyword; its image is "logicalDrivesPerGroupCount".
   */
  int VOLUMES_PER_GROUP_COUNT = 298;
  /**
   * Literal kinds run from 299 to 306, and every one of them has a bracketed image. Each describes
   * a class of input text rather than one word.
   */
  int INTEGER_LITERAL = 299;
  int DECIMAL_LITERAL = 300;
  int HEX_LITERAL = 301;
  int FLOATING_POINT_LITERAL = 302;
  /**
   * EXPONENT, LETTER and DIGIT get kind numbers and bracketed images like the literals around
   * them, even though their names suggest parts of other tokens.
   */
  int EXPONENT = 303;
  int CHARACTER_LITERAL = 304;
  int STRING_LITERAL = 305;
  int IDENTIFIER = 306;
  int LETTER = 307;
  int DIGIT = 308;
  /**
   * Punctuation runs from 309 to 322 in the same order as the quoted characters in tokenImage:
   * brackets in open/close pairs, then ";", ":", ",", ".", "-", "=", "<" and ">".
   */
  int LPAREN = 309;
  int RPAREN = 310;
  int LBRACE = 311;
  int RBRACE = 312;
  int LBRACKET = 313;
  int RBRACKET = 314;
  int SEMICOLON = 315;
  int COLON = 316;
  int COMMA = 317;
  int DOT = 318;
  int DASH = 319;
  int EQUALS = 320;
  int LESS_THAN = 321;
  int GREATER_THAN = 322;
  /**
   * IP is the last named kind, with the pattern image "<IP>". The array has one more entry, a
   * quoted "0" at index 324, which no constant here names.
   */
  int IP = 323;

  /**
   * DEFAULT is not a token kind, yet it has the same value, 0, as EOF. Comparing a token kind with
   * DEFAULT would therefore also match end of input.
   */
  int DEFAULT = 0;

  /**
   * Display text for each kind, indexed by kind value; it has 325 entries, indices 0 to 324.
   * Quoted entries carry their escaped quotes, so an image prints with the quotation marks around
   * it. When a constant is added or moved, its image must be placed at the matching index, or
   * every message built from the array will name the wrong token.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\r\"",
    "\"\\n\"",
    "\"\\f\"",
    "<SINGLE_LINE_COMMENT>",
    "<FORMAL_COMMENT>",
    "<MULTI_LINE_COMMENT>",
    "\"true\"",
    "\"false\"",
    "\"delete\"",
    "\"download\"",
    "\"upload\"",
    "\"create\"",
    "\"set\"",
    "\"reset\"",
    "\"show\"",
    "\"error\"",
    "\"on\"",
    "\"use\"",
    "\"start\"",
    "\"stop\"",
    "\"remove\"",
    "\"disable\"",
    "\"enable\"",
    "\"save\"",
    "\"clear\"",
    "\"diagnose\"",
    "\"revive\"",
    "\"activate\"",
    "\"deactivate\"",
    "\"recopy\"",
    "\"recreate\"",
    "\"autoConfigure\"",
    "\"suspend\"",
    "\"resume\"",
    "\"recover\"",
    "\"check\"",
    "\"repair\"",
    "\"controller\"",
    "\"drive\"",
    "\"drives\"",
    "\"allDrives\"",
    "\"driveCount\"",
    "\"storagesubsystem\"",
    "\"host\"",
    "\"hostGroup\"",
    "\"enclosure\"",
    "\"hostPort\"",
    "\"logicalDrive\"",
    "\"array\"",
    "<CONTROLLER_SLOT>",
    "\"file\"",
    "\"continue\"",
    "\"mapping\"",
    "\"hostTopology\"",
    "\"logicalDriveCopy\"",
    "\"allControllers\"",
    "\"allHostPorts\"",
    "\"FlashCopy\"",
    "\"driveChannel\"",
    "\"driveChannels\"",
    "\"allDriveChannels\"",
    "\"remoteMirror\"",
    "\"optimalStatus\"",
    "\"timeout\"",
    "\"reservations\"",
    "\"mirrorRepository\"",
    "\"driveFirmware\"",
    "\"writeConsistency\"",
    "\"mixedDriveTypes\"",
    "\"goldKey\"",
    "\"mode\"",
    "\"status\"",
    "\"availability\"",
    "\"profile\"",
    "\"userLabel\"",
    "\"healthStatus\"",
    "\"NVSRAMByte\"",
    "\"NVSRAMFile\"",
    "\"firmwareFile\"",
    "\"firmware\"",
    "\"stateDump\"",
    "\"stateCapture\"",
    "\"NVSRAM\"",
    "\"timeOfDay\"",
    "\"online\"",
    "\"offline\"",
    "\"batteryInstallDate\"",
    "\"batteryAge\"",
    "\"boardID\"",
    "\"cacheBlockSize\"",
    "\"cacheFlushModifier\"",
    "\"cacheMemorySize\"",
    "\"cacheWithoutBatteryEnabled\"",
    "\"capacity\"",
    "\"KB\"",
    "\"MB\"",
    "\"GB\"",
    "\"Bytes\"",
    "\"TB\"",
    "\"clearEventLog\"",
    "\"logicalDriveDistribution\"",
    "\"cacheFlushStop\"",
    "\"cacheFlushStart\"",
    "\"disabled\"",
    "\"enterpriseCacheDumpEnabled\"",
    "\"high\"",
    "\"highest\"",
    "\"hotspare\"",
    "\"hotSpares\"",
    "\"hotSpareCoverage\"",
    "\"immediate\"",
    "\"infinite\"",
    "\"none\"",
    "\"default\"",
    "\"mediaScanEnabled\"",
    "\"mediaScanRate\"",
    "\"medium\"",
    "\"mirrorEnabled\"",
    "\"mirrorCacheEnabled\"",
    "\"active\"",
    "\"owner\"",
    "\"redundancyCheckEnabled\"",
    "\"password\"",
    "\"remotePassword\"",
    "\"readCacheEnabled\"",
    "\"readAheadMultiplier\"",
    "\"segmentSize\"",
    "\"modificationPriority\"",
    "\"resetConfiguration\"",
    "\"RAIDLevel\"",
    "\"low\"",
    "\"lowest\"",
    "\"usageHint\"",
    "\"multiMedia\"",
    "\"dataBase\"",
    "\"fileSystem\"",
    "\"writeCacheEnabled\"",
    "\"globalNVSRAMByte\"",
    "\"hostNVSRAMByte\"",
    "\"hostTypeTable\"",
    "\"FlashCopyLogicalDrive\"",
    "\"baseLogicalDrive\"",
    "\"repositoryDrives\"",
    "\"repositoryDriveCount\"",
    "\"repositoryPercentOfBase\"",
    "\"repositoryArray\"",
    "\"repositoryRAIDLevel\"",
    "\"repositoryFullPolicy\"",
    "\"failBaseWrites\"",
    "\"failFlashCopy\"",
    "\"repositoryUserLabel\"",
    "\"warningThresholdPercent\"",
    "\"mapLater\"",
    "\"automatic\"",
    "\"logicalDrives\"",
    "\"driveSet\"",
    "\"disableFlashCopy\"",
    "\"recreateFlashCopy\"",
    "\"increaseVolCapacity\"",
    "\"incrementalCapacity\"",
    "\"RLSBaseline\"",
    "\"currentTime\"",
    "\"content\"",
    "\"RLSCounts\"",
    "\"featureKey\"",
    "\"hostType\"",
    "\"identifier\"",
    "\"logicalUnitNumber\"",
    "\"defaultHostType\"",
    "\"performanceStats\"",
    "\"performanceMonitor\"",
    "\"operationalState\"",
    "\"optimal\"",
    "\"failed\"",
    "\"degraded\"",
    "\"configuration\"",
    "\"role\"",
    "\"primary\"",
    "\"primaries\"",
    "\"secondary\"",
    "\"force\"",
    "\"interval\"",
    "\"iterations\"",
    "\"criticalEvents\"",
    "\"allEvents\"",
    "\"preferredLogicalDriveOwners\"",
    "\"enforceSoftLimit\"",
    "\"downgrade\"",
    "\"modePage\"",
    "\"failoverAlertDelay\"",
    "\"source\"",
    "\"target\"",
    "\"copyPriority\"",
    "\"rloginEnabled\"",
    "\"ipAddress\"",
    "\"subnetMask\"",
    "\"gatewayIPAddress\"",
    "\"allLogicalDrives\"",
    "\"targetReadOnlyEnabled\"",
    "\"allEnclosures\"",
    "\"candidates\"",
    "\"defaultGroup\"",
    "\"session\"",
    "\"errorAction\"",
    "\"performanceMonitorInterval\"",
    "\"performanceMonitorIterations\"",
    "\"feature\"",
    "\"features\"",
    "\"eventLog\"",
    "\"time\"",
    "\"count\"",
    "\"dataTransfer\"",
    "\"locate\"",
    "\"driveFirmwareDownload\"",
    "\"initialize\"",
    "\"reconstruct\"",
    "\"state\"",
    "\"storagePartition2\"",
    "\"storagePartition4\"",
    "\"storagePartition8\"",
    "\"storagePartition16\"",
    "\"storagePartition64\"",
    "\"storagePartitionMax\"",
    "\"enclosurePositions\"",
    "\"patternFile\"",
    "\"testID\"",
    "\"allChannels\"",
    "\"loopbackDriveChannel\"",
    "\"bootp\"",
    "\"hostChannel\"",
    "\"preferredId\"",
    "<HOST_CHANNEL_ID>",
    "\"addDrives\"",
    "\"defragment\"",
    "\"summary\"",
    "\"remoteStorageSubsystemName\"",
    "\"remoteStorageSubsystemWwn\"",
    "\"syncPriority\"",
    "\"writeOrder\"",
    "\"preserved\"",
    "\"notPreserved\"",
    "\"writeMode\"",
    "\"synchronous\"",
    "\"asynchronous\"",
    "\"synchronize\"",
    "\"localLogicalDrive\"",
    "\"localLogicalDrives\"",
    "\"accessLogicalDrive\"",
    "\"addCapacity\"",
    "\"actionProgress\"",
    "\"firmwarePendingArea\"",
    "\"activateNow\"",
    "\"globalSettings\"",
    "\"logicalDriveConfigAndSettings\"",
    "\"lunMappings\"",
    "\"lunMapping\"",
    "\"allConfig\"",
    "\"supportData\"",
    "\"log\"",
    "\"logFile\"",
    "\"unreadableSectors\"",
    "\"sourceCandidates\"",
    "\"targetCandidates\"",
    "\"mappings\"",
    "\"autoResync\"",
    "\"enabled\"",
    "\"connectivity\"",
    "\"failedOnly\"",
    "\"downloadProgress\"",
    "\"driveType\"",
    "\"arrayWidth\"",
    "\"arrayCount\"",
    "\"uniformVolumeCount\"",
    "\"hotSpareCount\"",
    "\"autoConfiguration\"",
    "\"fibre\"",
    "\"SATA\"",
    "\"PATA\"",
    "\"offset\"",
    "\"stats\"",
    "\"enclosureLossProtect\"",
    "\"freeCapacityArea\"",
    "\"forceMultipleMapping\"",
    "\"serviceMode\"",
    "\"parity\"",
    "\"parityErrorFile\"",
    "\"mediaErrorFile\"",
    "\"startingLBA\"",
    "\"endingLBA\"",
    "\"priority\"",
    "\"verbose\"",
    "\"synchronizationProgress\"",
    "\"redundancyMode\"",
    "\"simplex\"",
    "\"duplex\"",
    "\"logicalDrivesPerGroupCount\"",
    "<INTEGER_LITERAL>",
    "<DECIMAL_LITERAL>",
    "<HEX_LITERAL>",
    "<FLOATING_POINT_LITERAL>",
    "<EXPONENT>",
    "<CHARACTER_LITERAL>",
    "<STRING_LITERAL>",
    "<IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "\"(\"",
    "\")\"",
    "\"{\"",
    "\"}\"",
    "\"[\"",
    "\"]\"",
    "\";\"",
    "\":\"",
    "\",\"",
    "\".\"",
    "\"-\"",
    "\"=\"",
    "\"<\"",
    "\">\"",
    "<IP>",
    "\"0\"",
  };

}
