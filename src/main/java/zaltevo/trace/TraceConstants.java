/*
 * Lists every trace component in one table where each entry's position is its component number, so
 * code can pass a bare int such as 8 or 79 to Trace and find that component's tag and name by
 * indexing. TraceConfiguration sizes its per-component flags from this table's length.
 * TraceComponent orders entries by name for display. The class holds only this table.
 */
package zaltevo.trace;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     The trace components. TRACE_COMPONENTS is indexed by component ID, so
     TRACE_COMPONENTS[i].getComponentID() == i; numbers not used by the code keep a generic name.
*/
public final class TraceConstants
{
/**
 * Entry i must be built with ID i, because TraceConfiguration.setComponentTracing(id, on) writes
 * flag id of an array of TRACE_COMPONENTS.length booleans; a gap or an out-of-order entry would
 * file one component's flag under another's number. To add a component, append it with the next
 * ID, here 82, and each new TraceConfiguration() then holds 83 flags. Renumbering moves a flag
 * away from the number callers pass: the download dialog and CompatibilityChecker trace exceptions
 * under 79 (ERROR), and StorageArrayFacade and Manager trace under 8 (MAIN). The array reference
 * is final but its slots are not, so sort a copy for display rather than this array.
 */
public static final TraceComponent[] TRACE_COMPONENTS =
{
    new TraceComponent(0, "C00", "Component 0"),
    new TraceComponent(1, "C01", "Component 1"),
    new TraceComponent(2, "C02", "Component 2"),
    new TraceComponent(3, "C03", "Component 3"),
    new TraceComponent(4, "C04", "Component 4"),
    new TraceComponent(5, "C05", "Component 5"),
    new TraceComponent(6, "C06", "Component 6"),
    new TraceComponent(7, "C07", "Component 7"),
    new TraceComponent(8, "MAIN", "Array Management Window"),
    new TraceComponent(9, "C09", "Component 9"),
    new TraceComponent(10, "C10", "Component 10"),
    new TraceComponent(11, "C11", "Component 11"),
    new TraceComponent(12, "C12", "Component 12"),
    new TraceComponent(13, "C13", "Component 13"),
    new TraceComponent(14, "RGURU", "Recovery Guru"),
    new TraceComponent(15, "SCRIPT", "Script Engine"),
    new TraceComponent(16, "C16", "Component 16"),
    new TraceComponent(17, "C17", "Component 17"),
    new TraceComponent(18, "C18", "Component 18"),
    new TraceComponent(19, "DEVNODE", "Device Nodes"),
    new TraceComponent(20, "DEVFACT", "Device Factory"),
    new TraceComponent(21, "SANODE", "Storage Array Node"),
    new TraceComponent(22, "PREFS", "Preference Store"),
    new TraceComponent(23, "C23", "Component 23"),
    new TraceComponent(24, "C24", "Component 24"),
    new TraceComponent(25, "DEVTABLE", "Device Table"),
    new TraceComponent(26, "EDGE", "Device Edges"),
    new TraceComponent(27, "DEVMODEL", "Device Model"),
    new TraceComponent(28, "PROGRESS", "Operation Progress"),
    new TraceComponent(29, "C29", "Component 29"),
    new TraceComponent(30, "C30", "Component 30"),
    new TraceComponent(31, "DEVTREE", "Device Tree"),
    new TraceComponent(32, "TABLEMODEL", "Device Table Model"),
    new TraceComponent(33, "HEALTH", "Overall Health Status"),
    new TraceComponent(34, "C34", "Component 34"),
    new TraceComponent(35, "ADDDEV", "Add Device"),
    new TraceComponent(36, "EDIT", "Edit Menu"),
    new TraceComponent(37, "COMMENT", "Edit Comment"),
    new TraceComponent(38, "DISCOVERY", "Automatic Discovery"),
    new TraceComponent(39, "TOOLS", "Tools Menu"),
    new TraceComponent(40, "TOOLSMGR", "Tools Management Launch"),
    new TraceComponent(41, "C41", "Component 41"),
    new TraceComponent(42, "EMW", "Enterprise Window"),
    new TraceComponent(43, "ALERT", "Alert Notification"),
    new TraceComponent(44, "C44", "Component 44"),
    new TraceComponent(45, "C45", "Component 45"),
    new TraceComponent(46, "PM", "Persistent Monitor"),
    new TraceComponent(47, "C47", "Component 47"),
    new TraceComponent(48, "C48", "Component 48"),
    new TraceComponent(49, "C49", "Component 49"),
    new TraceComponent(50, "C50", "Component 50"),
    new TraceComponent(51, "C51", "Component 51"),
    new TraceComponent(52, "C52", "Component 52"),
    new TraceComponent(53, "TALP", "Task Assistant"),
    new TraceComponent(54, "C54", "Component 54"),
    new TraceComponent(55, "C55", "Component 55"),
    new TraceComponent(56, "C56", "Component 56"),
    new TraceComponent(57, "C57", "Component 57"),
    new TraceComponent(58, "C58", "Component 58"),
    new TraceComponent(59, "C59", "Component 59"),
    new TraceComponent(60, "C60", "Component 60"),
    new TraceComponent(61, "RLS", "Read Link Status"),
    new TraceComponent(62, "C62", "Component 62"),
    new TraceComponent(63, "C63", "Component 63"),
    new TraceComponent(64, "C64", "Component 64"),
    new TraceComponent(65, "C65", "Component 65"),
    new TraceComponent(66, "C66", "Component 66"),
    new TraceComponent(67, "C67", "Component 67"),
    new TraceComponent(68, "C68", "Component 68"),
    new TraceComponent(69, "C69", "Component 69"),
    new TraceComponent(70, "C70", "Component 70"),
    new TraceComponent(71, "C71", "Component 71"),
    new TraceComponent(72, "C72", "Component 72"),
    new TraceComponent(73, "C73", "Component 73"),
    new TraceComponent(74, "C74", "Component 74"),
    new TraceComponent(75, "C75", "Component 75"),
    new TraceComponent(76, "C76", "Component 76"),
    new TraceComponent(77, "C77", "Component 77"),
    new TraceComponent(78, "C78", "Component 78"),
    new TraceComponent(79, "ERROR", "Errors and Exceptions"),
    new TraceComponent(80, "STARTUP", "Startup"),
    new TraceComponent(81, "MENU", "Menus and Enable Logic"),
};

/**
 * Private and empty, so no instance is ever made; the class only carries the static table, and
 * being final it cannot be subclassed either.
 */
private TraceConstants()
{
}
}
