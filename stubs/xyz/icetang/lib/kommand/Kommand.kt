// Stand-in for the Kommand library: command trees registered with Bukkit.
package xyz.icetang.lib.kommand

import org.bukkit.Bukkit
import org.bukkit.CommandSender
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin
import xyz.icetang.lib.kommand.wrapper.Position3D
import kotlin.reflect.KProperty

enum class StringType { SINGLE_WORD }

class KommandArgument<T>(val size: Int, val parse: (List<String>) -> T?)

class KommandContext(val values: Map<String, Any>)

@Suppress("UNCHECKED_CAST")
operator fun <T> KommandContext.getValue(thisRef: Any?, property: KProperty<*>) = values[property.name] as T

class KommandSource(val sender: CommandSender, val context: KommandContext) {
    val player get() = sender as Player
}

operator fun <T> KommandSource.getValue(thisRef: Any?, property: KProperty<*>): T = context.getValue(thisRef, property)

class KommandNode {
    private var requirement: KommandSource.() -> Boolean = { true }
    private var executor: (KommandSource.(KommandContext) -> Unit)? = null
    private val children = mutableMapOf<String, Pair<KommandArgument<*>, KommandNode>>()

    fun requires(requirement: KommandSource.() -> Boolean) {
        this.requirement = requirement
    }

    fun executes(executor: KommandSource.(KommandContext) -> Unit) {
        this.executor = executor
    }

    fun then(argument: Pair<String, KommandArgument<*>>, init: KommandNode.() -> Unit) {
        children[argument.first] = argument.second to KommandNode().apply(init)
    }

    fun string(type: StringType) = KommandArgument(1) { it[0] }

    // Takes only three plain numbers; Kommand's real position argument also accepts ~ and ^
    // relative coordinates.
    fun position() = KommandArgument(3) { words ->
        words.mapNotNull { it.toDoubleOrNull() }.takeIf { it.size == 3 }?.let { (x, y, z) -> Position3D(x, y, z) }
    }

    fun dispatch(sender: CommandSender, words: List<String>, values: Map<String, Any>): Boolean {
        val source = KommandSource(sender, KommandContext(values))
        if (!source.requirement()) return false
        if (words.isEmpty()) return executor?.let { source.it(source.context); true } ?: false
        return children.any { (name, child) ->
            val (type, node) = child
            val value = type.parse(words.take(type.size))
            value != null && node.dispatch(sender, words.drop(type.size), values + (name to value))
        }
    }
}

class PluginKommand {
    fun register(name: String, init: KommandNode.() -> Unit) {
        val node = KommandNode().apply(init)
        Bukkit.commands[name] = { sender, words -> node.dispatch(sender, words, emptyMap()) }
    }
}

fun JavaPlugin.kommand(init: PluginKommand.() -> Unit) = PluginKommand().init()
