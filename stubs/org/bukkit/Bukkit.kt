// Stand-in for the Bukkit API: worlds, locations and command dispatch.
package org.bukkit

interface CommandSender

class World(val name: String)

class Location(val world: World?, val x: Double, val y: Double, val z: Double) {
    fun clone() = Location(world, x, y, z)
}

class Vector(val x: Double, val y: Double, val z: Double) {
    fun toLocation(world: World) = Location(world, x, y, z)
}

class Material(val isAir: Boolean)

object Bukkit {
    /**
     * Commands are looked up by their first word, and a name with no registered handler gives
     * false.
     */
    val commands = HashMap<String, (CommandSender, List<String>) -> Boolean>()

    fun dispatchCommand(sender: CommandSender, commandLine: String): Boolean {
        val words = commandLine.split(" ")
        return commands[words[0]]?.invoke(sender, words.drop(1)) ?: false
    }
}
