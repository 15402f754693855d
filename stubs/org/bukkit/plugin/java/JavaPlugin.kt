// Stand-in for the Bukkit API: a plug-in's base class.
package org.bukkit.plugin.java

abstract class JavaPlugin {
    open fun onEnable() {}
}
