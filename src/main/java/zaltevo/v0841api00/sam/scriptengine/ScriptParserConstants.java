/*
 * Lists the token kinds shared by a script scanner and parser. Each int names one kind of token,
 * and tokenImage gives a printable form of that kind at the same index; for example,
 * tokenImage[SET] is the quoted text "set". Quoted images are the exact text a script writes.
 * Images in angle brackets name kinds that have no single spelling. Several keywords are written
 * in scripts with words that differ from their constant names, so the image, not the name, shows
 * what a script contains.
 */
package zaltevo.v0841api00.sam.scriptengine;

public
interface ScriptParserConstants
{
  /**
   * EOF is kind 0 and has the bracketed image "<EOF>" at index 0 of tokenImage.
   */
  int EOF                                         = 0;
  /**
   * Kinds 1 to 5 have no named constant. Their images are the space, tab, carriage return, newline
   * and form feed characters, so the three comment kinds start at 6.
   */
  int SINGLE_LINE_COMMENT                         = 6;
  int FORMAL_COMMENT                              = 7;
  int MULTI_LINE_COMMENT                          = 8;
  /**
   * The two boolean literals come first among the keywords, followed by the command verbs from
   * DELETE through REMOVE.
   */
  int TRUE                                        = 9;
  int FALSE                                       = 10;
  int DELETE                                      = 11;
  int DOWNLOAD                                    = 12;
  int UPLOAD                                      = 13;
  int CREATE                                      = 14;
  int SET                                         = 15;
  int RESET                                       = 16;
  int SHOW                                        = 17;
  int ERROR                                       = 18;
  int ON                                          = 19;
  int USE                                         = 20;
  int START                                       = 21;
  int REMOVE                                      = 22;
  /**
   * Object-type keywords run from here to VOLUME_GROUP. Three images differ from their names:
   * STORAGE_ARRAY is written "storagesubsystem", VOLUME is "logicalDrive" and VOLUME_GROUP is
   * "array".
   */
  int CONTROLLER                                  = 23;
  int DRIVE                                       = 24;
  int DRIVES                                      = 25;
  int ALL_DRIVES                                  = 26;
  int DRIVE_COUNT                                 = 27;
  int STORAGE_ARRAY                               = 28;
  int HOST                                        = 29;
  int HOST_GROUP                                  = 30;
  int TRAY                                        = 31;
  int HOST_PORT                                   = 32;
  int VOLUME                                      = 33;
  int VOLUME_GROUP                                = 34;
  /**
   * CONT_A and CONT_B have the one-letter images "a" and "b".
   */
  int CONT_A                                      = 35;
  int CONT_B                                      = 36;
  int FILE                                        = 37;
  int CONTINUE                                    = 38;
  int STOP                                        = 39;
  int MAPPING                                     = 40;
  int HOST_TOPOLOGY                               = 41;
  int VOLUME_COPY                                 = 42;
  int ALL_CONTROLLERS                             = 43;
  int ALL_HOST_PORTS                              = 44;
  int RESERVATIONS                                = 45;
  int MODE                                        = 46;
  int STATUS                                      = 47;
  int AVAILABILITY                                = 48;
  int PROFILE                                     = 49;
  int USER_LABEL                                  = 50;
  int HEALTH_STATUS                               = 51;
  /**
   * NVSRAM_BYTE and NVSRAM_FILE are written "NVSRAMByte" and "NVSRAMFile", with the letters in
   * upper case.
   */
  int NVSRAM_BYTE                                 = 52;
  int NVSRAM_FILE                                 = 53;
  int FIRMWARE_FILE                               = 54;
  int FIRMWARE                                    = 55;
  int STATEDUMP                                   = 56;
  int NVSRAM                                      = 57;
  int TIME_OF_DAY                                 = 58;
  int ONLINE                                      = 59;
  int OFFLINE                                     = 60;
  int BATTERY_INSTALL_DATE                        = 61;
  int BATTERY_AGE                                 = 62;
  int BOARD_ID                                    = 63;
  int CACHE_BLOCK_SIZE                            = 64;
  int CACHE_FLUSH_MODIFIER                        = 65;
  int CACHE_MEMORY_SIZE                           = 66;
  /**
   * CACHE_WO_BATTERY_ENABLED is written "cacheWithoutBatteryEnabled" in scripts.
   */
  int CACHE_WO_BATTERY_ENABLED                    = 67;
  int CAPACITY                                    = 68;
  /**
   * The unit kinds follow CAPACITY. BYTES (72) sits between GB and TB, so these values are not
   * ordered by size, and comparing them numerically does not rank the units.
   */
  int KB                                          = 69;
  int MB                                          = 70;
  int GB                                          = 71;
  int BYTES                                       = 72;
  int TB                                          = 73;
  int CLEAR_EVENT_LOG                             = 74;
  /**
   * VOLUME_DISTRIBUTION is written "logicalDriveDistribution".
   */
  int VOLUME_DISTRIBUTION                         = 75;
  /**
   * DEMAND_FLUSH_AMOUNT has the image "cacheFlushStop" and DEMAND_FLUSH_THRESHOLD has
   * "cacheFlushStart", so the words in the names do not appear in scripts.
   */
  int DEMAND_FLUSH_AMOUNT                         = 76;
  int DEMAND_FLUSH_THRESHOLD                      = 77;
  int DISABLED                                    = 78;
  int ENTERPRISE_CACHE_DUMP_ENABLED               = 79;
  /**
   * The priority words are spread over the table: HIGH and HIGHEST here, MEDIUM at 89, and LOW and
   * LOWEST at 101 and 102, so they do not form one contiguous range of values.
   */
  int HIGH                                        = 80;
  int HIGHEST                                     = 81;
  int HOTSPARE                                    = 82;
  int IMMEDIATE                                   = 83;
  int INFINITE                                    = 84;
  int NONE                                        = 85;
  /**
   * MAPPING_DEFAULT has the image "default". It is unrelated to the DEFAULT constant declared
   * after the token kinds.
   */
  int MAPPING_DEFAULT                             = 86;
  int MEDIA_SCAN_ENABLED                          = 87;
  int MEDIA_SCAN_RATE                             = 88;
  int MEDIUM                                      = 89;
  int MIRROR_ENABLED                              = 90;
  /**
   * MODE_FMT has the image "active".
   */
  int MODE_FMT                                    = 91;
  int OWNER                                       = 92;
  int REDUNDANCY_CHECK_ENABLED                    = 93;
  int PASSWORD                                    = 94;
  int READ_CACHE_ENABLED                          = 95;
  int READ_AHEAD_MULTIPLIER                       = 96;
  int SEGMENT_SIZE                                = 97;
  int MODIFICATION_PRIORITY                       = 98;
  int RESET_CONFIG                                = 99;
  int RAID_LEVEL                                  = 100;
  int LOW                                         = 101;
  int LOWEST                                      = 102;
  /**
   * USAGE_HINT is followed by its three values, written "multiMedia", "dataBase" and "fileSystem".
   */
  int USAGE_HINT                                  = 103;
  int MULTIMEDIA                                  = 104;
  int DATABASE                                    = 105;
  int FILE_SYSTEM                                 = 106;
  int WRITE_CACHE_ENABLED                         = 107;
  int GLOBAL_NVSRAM_BYTE                          = 108;
  int HOST_NVSRAM_BYTE                            = 109;
  int HOST_TYPE_TABLE                             = 110;
  /**
   * The repository keywords run from here to WARNING_THRESHOLD_PERCENT. Where a name says VOLUME
   * or VOLUME_GROUP, the image uses other words; for example, BASE_VOLUME is "baseLogicalDrive"
   * and REPOSITORY_VOLUME_GROUP is "repositoryArray".
   */
  int SNAPSHOT_VOLUME                             = 111;
  int BASE_VOLUME                                 = 112;
  int REPOSITORY_DRIVES                           = 113;
  int REPOSITORY_DRIVE_COUNT                      = 114;
  int REPOSITORY_PERCENT_OF_BASE                  = 115;
  int REPOSITORY_VOLUME_GROUP                     = 116;
  int REPOSITORY_RAID_LEVEL                       = 117;
  int REPOSITORY_FULL_POLICY                      = 118;
  int FAIL_BASE_WRITES                            = 119;
  int FAIL_SNAPSHOT                               = 120;
  int REPOSITORY_USER_LABEL                       = 121;
  int WARNING_THRESHOLD_PERCENT                   = 122;
  int MAP_LATER                                   = 123;
  int AUTOMATIC                                   = 124;
  /**
   * VOLUMES is written "logicalDrives".
   */
  int VOLUMES                                     = 125;
  int DRIVE_SET                                   = 126;
  /**
   * DISABLE_SNAPSHOT and RECREATE_SNAPSHOT use the same prefix word as SNAPSHOT_VOLUME in their
   * images, not the word in their names.
   */
  int DISABLE_SNAPSHOT                            = 127;
  int RECREATE_SNAPSHOT                           = 128;
  int INCREASE_VOL_CAPACITY                       = 129;
  int INCREMENTAL_CAPACITY                        = 130;
  int RLS_BASELINE                                = 131;
  int CURRENT_TIME                                = 132;
  int CONTENT                                     = 133;
  int RLS_COUNTS                                  = 134;
  int FEATURE_KEY                                 = 135;
  int HOST_TYPE                                   = 136;
  /**
   * HOST_IDENTIFIER has the image "identifier", and LUN has "logicalUnitNumber".
   */
  int HOST_IDENTIFIER                             = 137;
  int LUN                                         = 138;
  int DEFAULT_HOST_TYPE                           = 139;
  int PERFORMANCE_STATS                           = 140;
  int PERFORMANCE_MONITOR                         = 141;
  /**
   * OPERATIONAL_STATE is followed by the state words OPTIMAL and FAILED, and ROLE by PRIMARY and
   * SECONDARY.
   */
  int OPERATIONAL_STATE                           = 142;
  int OPTIMAL                                     = 143;
  int FAILED                                      = 144;
  int CONFIGURATION                               = 145;
  int ROLE                                        = 146;
  int PRIMARY                                     = 147;
  int SECONDARY                                   = 148;
  int FORCE                                       = 149;
  /**
   * SAMPLE_INTERVAL and SAMPLE_ITERATIONS are written simply "interval" and "iterations".
   */
  int SAMPLE_INTERVAL                             = 150;
  int SAMPLE_ITERATIONS                           = 151;
  int CRITICAL_EVENTS                             = 152;
  int ALL_EVENTS                                  = 153;
  /**
   * PREFERRED_VOLUME_OWNERS is written "preferredLogicalDriveOwners".
   */
  int PREFERRED_VOLUME_OWNERS                     = 154;
  int ENFORCESOFTLIMIT                            = 155;
  int DOWNGRADE                                   = 156;
  int MODE_PAGE                                   = 157;
  int FAILOVER_ALERT_DELAY                        = 158;
  int SOURCE                                      = 159;
  int TARGET                                      = 160;
  int COPY_PRIORITY                               = 161;
  int RLOGIN_ENABLED                              = 162;
  /**
   * IP_ADDRESS is the quoted keyword "ipAddress". It is a separate kind from IP at 193, whose
   * image is bracketed.
   */
  int IP_ADDRESS                                  = 163;
  int SUBNET_MASK                                 = 164;
  int GATEWAY_IP_ADDRESS                          = 165;
  /**
   * ALL_VOLUMES is written "allLogicalDrives". ALL_TRAYS, two lines below, is the last quoted
   * keyword.
   */
  int ALL_VOLUMES                                 = 166;
  int TARGET_READ_ONLY_ENABLED                    = 167;
  int ALL_TRAYS                                   = 168;
  /**
   * All seven kinds from INTEGER_LITERAL to DIGIT have bracketed images, since no single spelling
   * stands for any of them.
   */
  int INTEGER_LITERAL                             = 169;
  int DECIMAL_LITERAL                             = 170;
  int HEX_LITERAL                                 = 171;
  int FLOATING_POINT_LITERAL                      = 172;
  int EXPONENT                                    = 173;
  int CHARACTER_LITERAL                           = 174;
  int STRING_LITERAL                              = 175;
  int IDENTIFIER                                  = 176;
  int LETTER                                      = 177;
  int DIGIT                                       = 178;
  /**
   * Punctuation kinds 179 to 192 each have a one-character quoted image, in the order shown by
   * their names.
   */
  int LPAREN                                      = 179;
  int RPAREN                                      = 180;
  int LBRACE                                      = 181;
  int RBRACE                                      = 182;
  int LBRACKET                                    = 183;
  int RBRACKET                                    = 184;
  int SEMICOLON                                   = 185;
  int COLON                                       = 186;
  int COMMA                                       = 187;
  int DOT                                         = 188;
  int DASH                                        = 189;
  int EQUALS                                      = 190;
  int LANGLE                                      = 191;
  int RANGLE                                      = 192;
  /**
   * IP is the highest named kind, and its bracketed image "<IP>" sits at index 193.
   */
  int IP                                          = 193;

  /**
   * DEFAULT has the same value as EOF, so a bare 0 does not show which of the two is meant.
   */
  int DEFAULT                                     = 0;

  /**
   * Indexed by token kind, so tokenImage[k] is the image of kind k. The table holds one more entry
   * than there are named kinds: index 194 holds the quoted image "0" and has no constant. Valid
   * indexes run from 0 to 194, and any larger kind throws ArrayIndexOutOfBoundsException.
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
    "\"remove\"",
    "\"controller\"",
    "\"drive\"",
    "\"drives\"",
    "\"allDrives\"",
    "\"driveCount\"",
    "\"storagesubsystem\"",
    "\"host\"",
    "\"hostGroup\"",
    "\"tray\"",
    "\"hostPort\"",
    "\"logicalDrive\"",
    "\"array\"",
    "\"a\"",
    "\"b\"",
    "\"file\"",
    "\"continue\"",
    "\"stop\"",
    "\"mapping\"",
    "\"hostTopology\"",
    "\"volumeCopy\"",
    "\"allControllers\"",
    "\"allHostPorts\"",
    "\"reservations\"",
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
    "\"immediate\"",
    "\"infinite\"",
    "\"none\"",
    "\"default\"",
    "\"mediaScanEnabled\"",
    "\"mediaScanRate\"",
    "\"medium\"",
    "\"mirrorEnabled\"",
    "\"active\"",
    "\"owner\"",
    "\"redundancyCheckEnabled\"",
    "\"password\"",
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
    "\"configuration\"",
    "\"role\"",
    "\"primary\"",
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
    "\"allTrays\"",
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
