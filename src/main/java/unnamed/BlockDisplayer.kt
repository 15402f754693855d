/*
 * Plugin entry point: enabling publishes the instance through INSTANCE and registers the display,
 * center and mode commands, which all share its per-player center and mode maps.
 */
package unnamed

import commands.CenterCommand
import commands.DisplayCommand
import commands.ModeCommand
import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin
import xyz.icetang.lib.kommand.kommand

class BlockDisplayer : JavaPlugin() {
    companion object {
        /**
         * Assigned only in onEnable; reading it before the plugin is enabled throws.
         */
        lateinit var INSTANCE: BlockDisplayer
    }

    val center = HashMap<Player, Location>()
    val mode = HashMap<Player, DisplayMode>()

    enum class DisplayMode { NORMAL, ADVANCED }

    override fun onEnable() {
        INSTANCE = this
        kommand {
            DisplayCommand.create(this)
            CenterCommand.create(this)
            ModeCommand.create(this)
        }
    }
}
