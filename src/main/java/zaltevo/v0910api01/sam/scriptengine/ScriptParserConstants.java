/*
 * Defines the integer kinds of the tokens the script tokenizer produces, along with a table of
 * printable images for those kinds. Each named kind's value is an index into tokenImage, so code
 * holding a token kind can look up the text to show for it, for example in a message listing the
 * tokens it expected. Keyword kinds map to their quoted spelling. Kinds whose text varies, such as
 * literals, identifiers and IP addresses, map to a name in angle brackets. The constants and the
 * array must change together: inserting or removing a kind shifts every later index and breaks the
 * pairing.
 */
package zaltevo.v0910api01.sam.scriptengine;

/**
 * Declares only constants, so a class that implements it can use the kind names and tokenImage
 * without qualifying them.
 */
public interface ScriptParserConstants
{
  /**
   * Kind 0 marks the end of input, and tokenImage[0] is the angle-bracket name <EOF>. Kinds 1 to 5
   * have no named constant, but tokenImage still holds images for indexes 1 to 5: a space, tab,
   * carriage return, line feed and form feed.
   */
  int EOF					                  = 0;
  /**
   * The three comment kinds, 6 to 8, have angle-bracket images because their text varies from one
   * comment to the next.
   */
  int SINGLE_LINE_COMMENT                         = 6;
  int FORMAL_COMMENT                              = 7;
  int MULTI_LINE_COMMENT                          = 8;
  /**
   * TRUE and FALSE are keyword kinds 9 and 10, and their images are the lowercase words true and
   * false.
   */
  int TRUE			                          = 9;
  int FALSE			                          = 10;
  /**
   * Kinds 11 to 39 are the command verbs, and each image is the exact spelling. For example,
   * DELETE (11) maps to delete, and AUTOCONFIGURE (34) maps to autoConfigure with its inner
   * capital.
   */
  int DELETE			                          = 11;
  int DOWNLOAD			                          = 12;
  int UPLOAD			                          = 13;
  int CREATE			                          = 14;
  int SET			                          = 15;
  int RESET			                          = 16;
  int SHOW			                          = 17;
  int ERROR			                          = 18;
  int ON			                          = 19;
  int USE			                          = 20;
  int START			                          = 21;
  int STOP			                          = 22;
  int REMOVE			                          = 23;
  int DISABLE			                          = 24;
  int ENABLE			                          = 25;
  int SAVE			                          = 26;
  int CLEAR			                          = 27;
  int DIAGNOSE		                          = 28;
  int REVIVE      	  	                          = 29;
  int ACTIVATE       	                          = 30;
  int DEACTIVATE         	                      = 31;
  int RECOPY         	    		          = 32;
  int RECREATE       	    		          = 33;
  int AUTOCONFIGURE                               = 34;
  int SUSPEND             	                        = 35;
  int RESUME              	                        = 36;
  int RECOVER                                     = 37;
  int CHECK                                       = 38;
  int REPAIR                                      = 39;
  /**
   * From here on the kinds name the objects a command acts on. Constant names and spellings do not
   * always agree, so go by the image: STORAGE_ARRAY (45) is spelled storagesubsystem, TRAY (48)
   * enclosure, VOLUME (50) logicalDrive and VOLUME_GROUP (51) array.
   */
  int CONTROLLER                                  = 40;
  int DRIVE                                       = 41;
  int DRIVES                                      = 42;
  int ALL_DRIVES                                  = 43;
  int DRIVE_COUNT                                 = 44;
  int STORAGE_ARRAY                               = 45;
  int HOST                                        = 46;
  int HOST_GROUP                                  = 47;
  int TRAY                                        = 48;
  int HOST_PORT                                   = 49;
  int VOLUME                                      = 50;
  int VOLUME_GROUP                                = 51;
  /**
   * CONT_A and CONT_B, kinds 52 and 53, have the single-letter images a and b.
   */
  int CONT_A                                      = 52;
  int CONT_B                                      = 53;
  int FILE                                        = 54;
  int CONTINUE                                    = 55;
  int MAPPING                                     = 56;
  int HOST_TOPOLOGY                               = 57;
  int VOLUME_COPY                                 = 58;
  int ALL_CONTROLLERS                             = 59;
  int ALL_HOST_PORTS                              = 60;
  /**
   * The image of SNAPSHOT at index 61 uses a different word than its name. The same word appears
   * in the images of SNAPSHOT_VOLUME (142), FAIL_SNAPSHOT (151), DISABLE_SNAPSHOT (158) and
   * RECREATE_SNAPSHOT (159).
   */
  int SNAPSHOT	                       	          = 61;
  int DRIVE_CHANNEL	                              = 62;
  int DRIVE_CHANNELS                              = 63;
  int ALL_DRIVE_CHANNELS                          = 64;
  int REMOTE_MIRROR                               = 65;
  int OPTIMAL_STATUS                              = 66;
  int TIME_OUT                                    = 67;
  int RESERVATIONS                                = 68;
  int MIRROR_REPOSITORY                           = 69;
  /**
   * DRIVEFIRMWARE (70) is spelled driveFirmware. It is a separate kind from
   * DRIVE_FIRMWARE_DOWNLOAD (215), which is spelled driveFirmwareDownload.
   */
  int DRIVEFIRMWARE	                              = 70;
  int WRITE_CONSISTENCY                           = 71;
  int MODE		      		          = 72;
  int STATUS		      		          = 73;
  int AVAILABILITY                                = 74;
  int PROFILE                                     = 75;
  int USER_LABEL                                  = 76;
  int HEALTH_STATUS                               = 77;
  /**
   * NVSRAM_BYTE, NVSRAM_FILE and NVSRAM (78, 79 and 84) keep the upper-case prefix in their
   * images, as in NVSRAMByte. GLOBAL_NVSRAM_BYTE (139) and HOST_NVSRAM_BYTE (140) do the same
   * after a lowercase word.
   */
  int NVSRAM_BYTE                                 = 78;
  int NVSRAM_FILE                                 = 79;
  int FIRMWARE_FILE                               = 80;
  int FIRMWARE			                          = 81;
  int STATEDUMP                                   = 82;
  int STATECAPTURE                                = 83;
  int NVSRAM                                      = 84;
  int TIME_OF_DAY			                      = 85;
  int ONLINE			                          = 86;
  int OFFLINE			                          = 87;
  int BATTERY_INSTALL_DATE                        = 88;
  int BATTERY_AGE                                 = 89;
  int BOARD_ID                                    = 90;
  int CACHE_BLOCK_SIZE                            = 91;
  int CACHE_FLUSH_MODIFIER                        = 92;
  int CACHE_MEMORY_SIZE                           = 93;
  int CACHE_WO_BATTERY_ENABLED                    = 94;
  int CAPACITY                                    = 95;
  /**
   * Kinds 96 to 100 are size units, and their values do not follow size order: BYTES (99) sits
   * between GB (98) and TB (100). BYTES is also the only unit with a mixed-case image, Bytes.
   */
  int KB                                          = 96;
  int MB                                          = 97;
  int GB                                          = 98;
  int BYTES                                       = 99;
  int TB                                          = 100;
  int CLEAR_EVENT_LOG                             = 101;
  int VOLUME_DISTRIBUTION                         = 102;
  /**
   * DEMAND_FLUSH_AMOUNT (103) is spelled cacheFlushStop and DEMAND_FLUSH_THRESHOLD (104) is
   * spelled cacheFlushStart, so a message built from tokenImage[103] shows cacheFlushStop.
   */
  int DEMAND_FLUSH_AMOUNT		                  = 103;
  int DEMAND_FLUSH_THRESHOLD                      = 104;
  int DISABLED			                          = 105;
  int ENTERPRISE_CACHE_DUMP_ENABLED               = 106;
  /**
   * The priority words are spread out rather than grouped: HIGH 107, HIGHEST 108, MEDIUM 118, LOW
   * 132 and LOWEST 133. The range 107 to 133 also holds many other kinds, so no single range test
   * picks out just these five.
   */
  int HIGH			                              = 107;
  int HIGHEST			                          = 108;
  int HOT_SPARE                                   = 109;
  int HOT_SPARES                                  = 110;
  int HOT_SPARE_COVERAGE                          = 111;
  int IMMEDIATE			                          = 112;
  int INFINITE			                          = 113;
  int NONE                                        = 114;
  /**
   * MAPPING_DEFAULT (115) has the image default. It is unrelated to the constant DEFAULT below,
   * whose value is 0.
   */
  int MAPPING_DEFAULT                             = 115;
  int MEDIA_SCAN_ENABLED                          = 116;
  int MEDIA_SCAN_RATE                             = 117;
  int MEDIUM			                          = 118;
  int MIRROR_ENABLED                              = 119;
  int MIRROR_CACHE_ENABLED                        = 120;
  /**
   * MODE_FMT (121) is spelled active, and OWNER (122) is spelled owner.
   */
  int MODE_FMT			                          = 121;
  int OWNER			                              = 122;
  int REDUNDANCY_CHECK_ENABLED                    = 123;
  int PASSWORD                                    = 124;
  int REMOTE_PASSWORD                             = 125;
  int READ_CACHE_ENABLED                          = 126;
  int READ_AHEAD_MULTIPLIER                       = 127;
  int SEGMENT_SIZE                                = 128;
  int MODIFICATION_PRIORITY                       = 129;
  int RESET_CONFIG                                = 130;
  /**
   * RAID_LEVEL (131) and REPOSITORY_RAID_LEVEL (148) keep upper-case RAID in their images:
   * RAIDLevel and repositoryRAIDLevel.
   */
  int RAID_LEVEL			                      = 131;
  int LOW			                              = 132;
  int LOWEST			                          = 133;
  int USAGE_HINT                                  = 134;
  int MULTIMEDIA                                  = 135;
  int DATABASE                                    = 136;
  int FILE_SYSTEM                                 = 137;
  int WRITE_CACHE_ENABLED                         = 138;
  int GLOBAL_NVSRAM_BYTE                          = 139;
  int HOST_NVSRAM_BYTE                            = 140;
  int HOST_TYPE_TABLE                             = 141;
  int SNAPSHOT_VOLUME             		          = 142;
  /**
   * BASE_VOLUME (143) is spelled baseLogicalDrive. The volume kinds use the logicalDrive wording
   * throughout, as in VOLUMES (156) logicalDrives, ALL_VOLUMES (199) allLogicalDrives and
   * LOCAL_VOLUME (247) localLogicalDrive.
   */
  int BASE_VOLUME			                      = 143;
  int REPOSITORY_DRIVES                           = 144;
  int REPOSITORY_DRIVE_COUNT                      = 145;
  int REPOSITORY_PERCENT_OF_BASE                  = 146;
  /**
   * REPOSITORY_VOLUME_GROUP (147) is spelled repositoryArray, which follows VOLUME_GROUP mapping
   * to array.
   */
  int REPOSITORY_VOLUME_GROUP                     = 147;
  int REPOSITORY_RAID_LEVEL                       = 148;
  int REPOSITORY_FULL_POLICY                      = 149;
  int FAIL_BASE_WRITES                            = 150;
  int FAIL_SNAPSHOT	                              = 151;
  int REPOSITORY_USER_LABEL                       = 152;
  int WARNING_THRESHOLD_PERCENT                   = 153;
  int MAP_LATER			                          = 154;
  int AUTOMATIC			                          = 155;
  int VOLUMES			                          = 156;
  int DRIVE_SET			                          = 157;
  int DISABLE_SNAPSHOT                            = 158;
  int RECREATE_SNAPSHOT                           = 159;
  int INCREASE_VOL_CAPACITY                       = 160;
  int INCREMENTAL_CAPACITY                        = 161;
  /**
   * RLS_BASELINE (162) and RLS_COUNTS (165) keep upper-case RLS in their images: RLSBaseline and
   * RLSCounts.
   */
  int RLS_BASELINE                                = 162;
  int CURRENT_TIME                                = 163;
  int CONTENT                                     = 164;
  int RLS_COUNTS                                  = 165;
  int FEATURE_KEY                                 = 166;
  int HOST_TYPE			                          = 167;
  /**
   * HOST_IDENTIFIER (168) is spelled just identifier, and LUN (169) is spelled logicalUnitNumber.
   * An error message shows these spellings, not the constant names.
   */
  int HOST_IDENTIFIER                             = 168;
  int LUN			      		                  = 169;
  int DEFAULT_HOST_TYPE                           = 170;
  int PERFORMANCE_STATS                           = 171;
  int PERFORMANCE_MONITOR                         = 172;
  int OPERATIONAL_STATE                           = 173;
  int OPTIMAL			                          = 174;
  int FAILED			                          = 175;
  int DEGRADED			                          = 176;
  int CONFIGURATION                               = 177;
  int ROLE			                              = 178;
  int PRIMARY			                          = 179;
  int PRIMARIES                                   = 180;
  int SECONDARY			                          = 181;
  int FORCE			                              = 182;
  /**
   * SAMPLE_INTERVAL (183) and SAMPLE_ITERATIONS (184) are spelled interval and iterations. They
   * are separate kinds from PERFMON_INTERVAL (206) and PERFMON_ITERATIONS (207), which are spelled
   * performanceMonitorInterval and performanceMonitorIterations.
   */
  int SAMPLE_INTERVAL                             = 183;
  int SAMPLE_ITERATIONS                           = 184;
  int CRITICAL_EVENTS                             = 185;
  int ALL_EVENTS                                  = 186;
  int PREFERRED_VOLUME_OWNERS                     = 187;
  int ENFORCESOFTLIMIT			                  = 188;
  int DOWNGRADE			                          = 189;
  int MODE_PAGE			                          = 190;
  int FAILOVER_ALERT_DELAY                        = 191;
  int SOURCE			                          = 192;
  int TARGET			                          = 193;
  int COPY_PRIORITY                               = 194;
  int RLOGIN_ENABLED                              = 195;
  /**
   * IP_ADDRESS (196) is the fixed keyword ipAddress. The variable-text kind IP at 318 is a
   * different kind.
   */
  int IP_ADDRESS                                  = 196;
  int SUBNET_MASK                                 = 197;
  int GATEWAY_IP_ADDRESS                          = 198;
  int ALL_VOLUMES                                 = 199;
  int TARGET_READ_ONLY_ENABLED                    = 200;
  /**
   * ALL_TRAYS (201) is spelled allEnclosures. TRAY_POSITIONS (225) and TRAY_LOSS_PROTECT (282)
   * also use enclosure in their images.
   */
  int ALL_TRAYS                                   = 201;
  int CANDIDATES                                  = 202;
  int DEFAULT_GROUP                               = 203;
  int SESSION                                     = 204;
  int ERROR_ACTION                                = 205;
  int PERFMON_INTERVAL                            = 206;
  int PERFMON_ITERATIONS                          = 207;
  int FEATURE				                      = 208;
  int FEATURES			                          = 209;
  int EVENT_LOG			                          = 210;
  int TIME			                              = 211;
  int COUNT			                              = 212;
  int DATA_TRANSFER                               = 213;
  int LOCATE			                          = 214;
  int DRIVE_FIRMWARE_DOWNLOAD	                  = 215;
  int INITIALIZE			                      = 216;
  int RECONSTRUCT	                              = 217;
  int STATE			                              = 218;
  /**
   * Kinds 219 to 224 are spelled storagePartition followed by 2, 4, 8, 16, 64 and Max, in that
   * order.
   */
  int STORAGEPARTITION2		                      = 219;
  int STORAGEPARTITION4		                      = 220;
  int STORAGEPARTITION8		                      = 221;
  int STORAGEPARTITION16		                  = 222;
  int STORAGEPARTITION64		                  = 223;
  int STORAGEPARTITIONMAX                         = 224;
  int TRAY_POSITIONS			                  = 225;
  int PATTERN_FILE			                      = 226;
  int TEST_ID                          			  = 227;
  int ALL_CHANNELS 								  = 228;
  int LOOPBACK_DRIVE_CHANNEL 						  = 229;
  int BOOTP										  = 230;
  int HOST_CHANNEL								  = 231;
  int PREFERRED_ID								  = 232;
  /**
   * HOST_CHANNEL_ID (233) is the only kind in this keyword range with an angle-bracket image, so
   * its text is not a fixed word. PREFERRED_ID (232), by contrast, is the fixed spelling
   * preferredId.
   */
  int HOST_CHANNEL_ID								  = 233;
  int ADD_DRIVES                                  = 234;
  int DEFRAGMENT                                  = 235;
  int SUMMARY                                     = 236;
  /**
   * REMOTE_ARRAY_NAME (237) and REMOTE_ARRAY_WWN (238) are spelled remoteStorageSubsystemName and
   * remoteStorageSubsystemWwn.
   */
  int REMOTE_ARRAY_NAME                           = 237;
  int REMOTE_ARRAY_WWN                            = 238;
  int SYNC_PRIORITY                               = 239;
  int WRITE_ORDER                                 = 240;
  int PRESERVED                                   = 241;
  int NOT_PRESERVED                               = 242;
  int WRITE_MODE                                  = 243;
  int SYNCHRONOUS                                 = 244;
  int ASYNCHRONOUS                                = 245;
  int SYNCHRONIZE                                 = 246;
  int LOCAL_VOLUME                                = 247;
  int LOCAL_VOLUMES                               = 248;
  int ACCESS_VOLUME                               = 249;
  int ADD_CAPACITY                                = 250;
  int ACTION_PROGRESS                             = 251;
  int FIRMWARE_PENDING_AREA                       = 252;
  int ACTIVATE_NOW                                = 253;
  int GLOBAL_SETTINGS                             = 254;
  int VOLUME_CONFIG_AND_SETTINGS                  = 255;
  int LUN_MAPPINGS                                = 256;
  int LUN_MAPPING                                 = 257;
  int ALL_CONFIG                                  = 258;
  int SUPPORT_DATA                                = 259;
  int LOG                                         = 260;
  int LOG_FILE                                    = 261;
  int UNREADABLE_SECTORS                          = 262;
  int SOURCE_CANDIDATES                           = 263;
  int TARGET_CANDIDATES                           = 264;
  int MAPPINGS                                    = 265;
  int AUTO_RESYNC                                 = 266;
  int ENABLED                                     = 267;
  int CONNECTIVITY                                = 268;
  int FAILEDONLY                                  = 269;
  int DOWNLOADPROGRESS                            = 270;
  int DRIVE_TYPE                                  = 271;
  /**
   * VOLUME_GROUP_WIDTH (272) and VOLUME_GROUP_COUNT (273) are spelled arrayWidth and arrayCount.
   * UNIFORM_VOLUME_COUNT (274) keeps the word Volume: uniformVolumeCount.
   */
  int VOLUME_GROUP_WIDTH                          = 272;
  int VOLUME_GROUP_COUNT                          = 273;
  int UNIFORM_VOLUME_COUNT                        = 274;
  int HOT_SPARE_COUNT                             = 275;
  int AUTO_CONFIGURATION                          = 276;
  /**
   * FIBRE, SATA and PATA (277 to 279) are spelled fibre, SATA and PATA, so only the last two are
   * upper case.
   */
  int FIBRE                                       = 277;
  int SATA                                        = 278;
  int PATA                                        = 279;
  int OFFSET                                      = 280;
  int STATS                                       = 281;
  int TRAY_LOSS_PROTECT                           = 282;
  int FREE_CAPACITY_AREA                          = 283;
  /**
   * ADD_MAPPING (284) is spelled forceMultipleMapping, so its image shares no word with its name
   * except Mapping.
   */
  int ADD_MAPPING                                 = 284;
  int SERVICE_MODE                                = 285;
  int PARITY                                      = 286;
  int PARITY_ERROR_FILE                           = 287;
  int MEDIA_ERROR_FILE                            = 288;
  int STARTING_LBA                                = 289;
  int ENDING_LBA                                  = 290;
  int PRIORITY                                    = 291;
  int VERBOSE                                     = 292;
  int SYNCHRONIZATION_PROGRESS                    = 293;
  /**
   * Kinds 294 to 303 have angle-bracket images, because their text varies. The image names the
   * kind, such as <STRING_LITERAL> for STRING_LITERAL (300), rather than any matched text.
   */
  int INTEGER_LITERAL                             = 294;
  int DECIMAL_LITERAL                             = 295;
  int HEX_LITERAL                                 = 296;
  int FLOATING_POINT_LITERAL                      = 297;
  int EXPONENT                                    = 298;
  int CHARACTER_LITERAL                           = 299;
  int STRING_LITERAL                              = 300;
  int IDENTIFIER                                  = 301;
  int LETTER                                      = 302;
  int DIGIT                                       = 303;
  /**
   * Punctuation kinds 304 to 317 have quoted one-character images. For example, SEMICOLON (310)
   * maps to a quoted semicolon and DASH (314) to a quoted minus sign.
   */
  int LPAREN                                      = 304;
  int RPAREN                                      = 305;
  int LBRACE                                      = 306;
  int RBRACE                                      = 307;
  int LBRACKET                                    = 308;
  int RBRACKET                                    = 309;
  int SEMICOLON                                   = 310;
  int COLON                                       = 311;
  int COMMA                                       = 312;
  int DOT                                         = 313;
  int DASH                                        = 314;
  int EQUALS                                      = 315;
  int LESS_THAN                                   = 316;
  int GREATER_THAN                                = 317;
  /**
   * IP (318) is the last named kind, and its image is the angle-bracket name <IP>.
   */
  int IP                                          = 318;

  /**
   * DEFAULT has the value 0, the same as EOF, so a token kind compared with DEFAULT matches for
   * end of input.
   */
  int DEFAULT                                     = 0;

  /**
   * Each element holds the image for the kind equal to its index. Quoted images contain the
   * double-quote characters inside the string itself, so tokenImage[SEMICOLON] is three
   * characters: a quote, a semicolon and a quote.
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
    "\"a\"",
    "\"b\"",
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
    "\"volumeConfigAndSettings\"",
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
