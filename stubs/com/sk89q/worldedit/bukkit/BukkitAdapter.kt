// Stand-in for WorldEdit's Bukkit adapter: turns Bukkit objects into WorldEdit's.
package com.sk89q.worldedit.bukkit

import com.sk89q.worldedit.Actor
import com.sk89q.worldedit.BlockType
import com.sk89q.worldedit.World
import com.sk89q.worldedit.entity.EntityType
import com.sk89q.worldedit.math.Vector3
import com.sk89q.worldedit.util.Location
import org.bukkit.Material
import org.bukkit.entity.Player

object BukkitAdapter {
    private val worlds = HashMap<org.bukkit.World, World>()

    fun adapt(world: org.bukkit.World) = worlds.getOrPut(world) { World(world.name) }

    fun adapt(player: Player) = Actor(adapt(player.world))

    fun adapt(type: org.bukkit.entity.EntityType) = EntityType("minecraft:" + type.name.lowercase())

    fun adapt(type: BlockType) = Material(type.id.removePrefix("minecraft:") in listOf("air", "cave_air", "void_air"))

    /**
     * Yaw and pitch become 0 here; WorldEdit's adapter copies them.
     */
    fun adapt(location: org.bukkit.Location) =
        Location(adapt(location.world!!), Vector3(location.x, location.y, location.z), 0f, 0f)
}
