/*
 * Registers /displaymode for operators: each call flips the sender's entry in the plugin's shared
 * mode map between NORMAL and ADVANCED, then reports the new value.
 */
package commands

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.entity.Player
import unnamed.BlockDisplayer
import unnamed.BlockDisplayer.DisplayMode
import xyz.icetang.lib.kommand.PluginKommand

object ModeCommand {
    fun create(kommand: PluginKommand) {
        kommand.register("/displaymode") {
            requires { this.sender is Player && this.player.isOp }
            // No entry counts as NORMAL, as DisplayCommand reads it.
            executes {
                val mode = BlockDisplayer.INSTANCE.mode
                // Anything but ADVANCED, including no entry, becomes ADVANCED, so a player's first
                // call always switches to ADVANCED.
                mode[player] = if (mode[player] == DisplayMode.ADVANCED) DisplayMode.NORMAL else DisplayMode.ADVANCED
                player.sendMessage(Component.text("Set display mode to ${mode[player]}").color(NamedTextColor.LIGHT_PURPLE))
            }
        }
    }
}
