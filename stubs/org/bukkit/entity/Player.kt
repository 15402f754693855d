// Stand-in for the Bukkit API: a player who keeps the messages sent to it.
package org.bukkit.entity

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import org.bukkit.CommandSender
import org.bukkit.World

enum class EntityType { BLOCK_DISPLAY }

class Player(val name: String, val world: World, var isOp: Boolean) : CommandSender {
    val messages = mutableListOf<String>()

    fun sendMessage(message: Component) {
        messages += (message as TextComponent).content()
    }
}
