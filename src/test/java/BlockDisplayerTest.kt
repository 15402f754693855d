/*
 * Drives the plugin end to end through the stub server: each test instance enables the plugin,
 * gives an operator a WorldEdit session, lays blocks in a row along x at y 64, z 5, selects them,
 * types commands and then checks the replies, the spawned display entities and the blocks left in
 * the world.
 */
import com.sk89q.worldedit.LocalSession
import com.sk89q.worldedit.WorldEdit
import com.sk89q.worldedit.bukkit.BukkitAdapter
import com.sk89q.worldedit.extension.input.ParserContext
import com.sk89q.worldedit.math.BlockVector3
import com.sk89q.worldedit.regions.CuboidRegion
import org.bukkit.Bukkit
import org.bukkit.World
import org.bukkit.entity.Player
import unnamed.BlockDisplayer
import kotlin.test.Test
import kotlin.test.assertEquals

class BlockDisplayerTest {
    private val player = Player("op", World("world"), true)
    private val session = LocalSession()
    private val world = BukkitAdapter.adapt(player.world)

    init {
        // Enabling sets INSTANCE and puts the commands into the global command table, replacing
        // the entries of any earlier test instance.
        BlockDisplayer().onEnable()
        // getSelection finds the session by the player's name, so it must be stored under that
        // key.
        WorldEdit.sessionManager[player.name] = session
    }

    /**
     * Returns only the replies to this one line; one slash is dropped because the registered names
     * already start with one, so //displaymode reaches /displaymode.
     */
    private fun type(line: String): List<String> {
        player.messages.clear()
        Bukkit.dispatchCommand(player, line.removePrefix("/"))
        return player.messages.toList()
    }

    /**
     * Block i goes to x = i, so select("air", "stone") puts air at (0, 64, 5) and stone at (1, 64,
     * 5) and selects x 0..1; blocks are written straight into the world, so no history entry is
     * made here.
     */
    private fun select(vararg blocks: String) {
        blocks.forEachIndexed { x, block -> world.blocks[BlockVector3(x, 64, 5)] = WorldEdit.patternFactory.parseFromInput(block, ParserContext()) }
        session.selection = CuboidRegion(world, BlockVector3(0, 64, 5), BlockVector3(blocks.size - 1, 64, 5))
    }

    /**
     * Block ids in the order their positions were first written.
     */
    private fun ids() = world.blocks.values.map { it.blockType.id }

    private fun entities() = world.entities.map { (location, entity) -> "${location.position} ${entity.nbtData}" }

    @Test
    fun displayTurnsSelectedBlocksIntoDisplaysAtTheirPositions() {
        // Air at x 2 gets no display, yet afterwards all three positions read as air and the whole
        // conversion is a single history entry.
        select("stone", "oak_stairs[facing=NORTH]", "air")
        assertEquals(listOf("Converting blocks to block display with the command tag statue"), type("//display statue"))
        assertEquals(listOf(
            "(0.0, 64.0, 5.0) {block_state={Name=minecraft:stone, Properties={}}, Tags=[statue]}",
            "(1.0, 64.0, 5.0) {block_state={Name=minecraft:oak_stairs, Properties={facing=north}}, Tags=[statue]}"
        ), entities())
        assertEquals(List(3) { "minecraft:air" }, ids())
        assertEquals(1, session.history.size)
    }

    @Test
    fun displayModeSpawnsDisplaysAtTheSetCenterUntilSwitchedBack() {
        // The stone sits at x 1; with the center at x -1 its ADVANCED display spawns at the center
        // with translation 2.0 = 1 - (-1), while after switching back the stone placed at x 0 gets
        // a plain display at its own position.
        select("air", "stone")
        assertEquals(listOf("Set display mode to ADVANCED"), type("//displaymode"))
        assertEquals(listOf("Set center to -1.0, 64.0, 5.0"), type("//displaycenter -1 64 5"))
        type("//display statue")
        assertEquals(listOf("Set display mode to NORMAL"), type("//displaymode"))
        select("stone")
        type("//display statue")
        assertEquals(listOf(
            "(-1.0, 64.0, 5.0) {block_state={Name=minecraft:stone, Properties={}}, transformation={left_rotation=[0.0, 0.0, 0.0, 1.0], " +
                "right_rotation=[0.0, 0.0, 0.0, 1.0], scale=[1.0, 1.0, 1.0], translation=[2.0, 0.0, 0.0]}, Tags=[statue]}",
            "(0.0, 64.0, 5.0) {block_state={Name=minecraft:stone, Properties={}}, Tags=[statue]}"
        ), entities())
        assertEquals(List(2) { "minecraft:air" }, ids())
    }

    @Test
    fun commandsAnswerUsageMissingSelectionAndNonOperators() {
        // Lines without arguments get usage text, and display without a selection is refused.
        assertEquals(listOf("Usage: //display <tag>"), type("//display"))
        assertEquals(listOf("Usage: /displaycenter <x> <y> <z>"), type("//displaycenter"))
        assertEquals(listOf("Please select region with selwand"), type("//display statue"))
        select("stone")
        // This first call switches to ADVANCED, so display now needs a center and ends with the
        // center hint.
        type("//displaymode")
        assertEquals("Please set center with //displaycenter", type("//display statue").last())
        // Once the player is no longer an operator every command is rejected silently: no replies,
        // no center stored and the stone left in place.
        player.isOp = false
        assertEquals(emptyList(), type("//display statue") + type("//displaycenter 1 2 3") + type("//displaymode") + BlockDisplayer.INSTANCE.center.keys)
        assertEquals(listOf("minecraft:stone"), ids())
    }
}
