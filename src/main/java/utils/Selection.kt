/*
 * Returns the player's WorldEdit selection in their current world, or null when they have no
 * session or no complete selection there.
 */
package utils

import com.sk89q.worldedit.IncompleteRegionException
import com.sk89q.worldedit.WorldEdit
import com.sk89q.worldedit.bukkit.BukkitAdapter
import com.sk89q.worldedit.regions.Region
import org.bukkit.entity.Player

fun Player.getSelection(): Region? = try {
    WorldEdit.getInstance().sessionManager.findByName(name)?.getSelection(BukkitAdapter.adapt(world))
} catch (e: IncompleteRegionException) {
    null
}
