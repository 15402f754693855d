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
        BlockDisplayer().onEnable()
        WorldEdit.sessionManager[player.name] = session
    }

    private fun type(line: String): List<String> {
        player.messages.clear()
        Bukkit.dispatchCommand(player, line.removePrefix("/"))
        return player.messages.toList()
    }

    // Puts the blocks at x = 0, 1, ... (y = 64, z = 5) and selects them.
    private fun select(vararg blocks: String) {
        blocks.forEachIndexed { x, block -> world.blocks[BlockVector3(x, 64, 5)] = WorldEdit.patternFactory.parseFromInput(block, ParserContext()) }
        session.selection = CuboidRegion(world, BlockVector3(0, 64, 5), BlockVector3(blocks.size - 1, 64, 5))
    }

    private fun ids() = world.blocks.values.map { it.blockType.id }

    private fun entities() = world.entities.map { (location, entity) -> "${location.position} ${entity.nbtData}" }

    @Test
    fun displayTurnsSelectedBlocksIntoDisplaysAtTheirPositions() {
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
    fun displayCenterSetsThePlayersCenter() {
        assertEquals(listOf("Set center to 8.0, 64.0, 5.5"), type("//displaycenter 8 64 5.5"))
        val center = BlockDisplayer.INSTANCE.center.getValue(player)
        assertEquals(listOf(player.world, 8.0, 64.0, 5.5), listOf(center.world, center.x, center.y, center.z))
    }

    @Test
    fun commandsAnswerUsageMissingSelectionAndNonOperators() {
        assertEquals(listOf("Usage: //display <tag>"), type("//display"))
        assertEquals(listOf("Usage: /displaycenter <x> <y> <z>"), type("//displaycenter"))
        assertEquals(listOf("Please select region with selwand"), type("//display statue"))
        select("stone")
        player.isOp = false
        assertEquals(emptyList(), type("//display statue") + type("//displaycenter 1 2 3") + BlockDisplayer.INSTANCE.center.keys)
        assertEquals(listOf("minecraft:stone"), ids())
    }
}
