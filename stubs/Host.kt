// Host example standing in for the Paper server: enables the plug-in that plugin.yml names and feeds it lines.
import com.sk89q.worldedit.LocalSession
import com.sk89q.worldedit.WorldEdit
import com.sk89q.worldedit.bukkit.BukkitAdapter
import com.sk89q.worldedit.extension.input.ParserContext
import com.sk89q.worldedit.math.BlockVector3
import com.sk89q.worldedit.regions.CuboidRegion
import org.bukkit.Bukkit
import org.bukkit.World
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin

/**
 * Enables the plug-in class named on plugin.yml's main line, then reads input lines: set and
 * select edit WorldEdit state directly, other lines dispatch as commands and echo player messages.
 */
fun main() {
    val main = Bukkit::class.java.getResource("/plugin.yml")!!.readText().lines().first { it.startsWith("main:") }
    (Class.forName(main.substringAfter(':').trim()).getDeclaredConstructor().newInstance() as JavaPlugin).onEnable()
    val player = Player("Steve", World("world"), true)
    val session = LocalSession()
    WorldEdit.sessionManager[player.name] = session
    val world = BukkitAdapter.adapt(player.world)
    generateSequence(::readLine).forEach { line ->
        val words = line.trim().split(" ")
        fun at(i: Int) = BlockVector3(words[i].toInt(), words[i + 1].toInt(), words[i + 2].toInt())
        when (words[0]) {
            "set" -> world.blocks[at(1)] = WorldEdit.patternFactory.parseFromInput(words[4], ParserContext())
            "select" -> session.selection = CuboidRegion(world, at(1), at(4))
            else -> if (!Bukkit.dispatchCommand(player, line.trim().removePrefix("/"))) println("Unknown or incomplete command")
        }
        player.messages.forEach(::println)
        player.messages.clear()
    }
    world.blocks.forEach { (position, block) -> println("block $position $block") }
    world.entities.forEach { (location, entity) -> println("entity ${location.position} ${entity.nbtData}") }
}
