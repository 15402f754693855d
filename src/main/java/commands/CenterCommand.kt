/*
 * Registers an operator-only "/displaycenter" command that saves a position as the calling
 * player's center in BlockDisplayer; with no arguments it only prints usage in red.
 */
package commands

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.entity.Player
import unnamed.BlockDisplayer
import xyz.icetang.lib.kommand.PluginKommand
import xyz.icetang.lib.kommand.getValue
import xyz.icetang.lib.kommand.wrapper.Position3D

object CenterCommand {
    fun create(kommand: PluginKommand) {
        kommand.register("/displaycenter") {
            requires {
                this.sender is Player && this.player.isOp
            }
            executes {
                player.sendMessage(
                    Component.text("Usage: /displaycenter <x> <y> <z>").color(NamedTextColor.RED)
                )
            }
            then("loc" to position()) {
                // The player-and-operator check is repeated here so it also applies to the
                // coordinate branch.
                requires { this.sender is Player && this.player.isOp }
                executes {
                    val loc: Position3D by it
                    // The coordinates are placed in whatever world the player is in when running
                    // the command, keyed by that player.
                    BlockDisplayer.INSTANCE.center.put(player, loc.asVector.toLocation(player.world))
                    player.sendMessage(
                        Component.text("Set center to ${loc.x}, ${loc.y}, ${loc.z}").color(NamedTextColor.LIGHT_PURPLE)
                    )
                }
            }
        }
    }
}
