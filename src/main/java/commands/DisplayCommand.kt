/*
 * Registers an operator-only "//display" command that turns each non-air block in the player's
 * WorldEdit selection into a block display entity carrying the given tag, and replaces that block
 * with air. After the tag argument is parsed, the selection and WorldEdit session are looked up,
 * and the player's BlockDisplayer mode picks one of two loops. In the default loop each display
 * spawns at its own block's position. In ADVANCED mode every display spawns at a stored center and
 * carries a translation offset back to its block. All edits go through one EditSession, which is
 * closed and then remembered on the player's session so the change enters its history.
 */
package commands

import com.sk89q.jnbt.CompoundTag
import com.sk89q.jnbt.FloatTag
import com.sk89q.jnbt.ListTagBuilder
import com.sk89q.jnbt.StringTag
import com.sk89q.jnbt.Tag
import com.sk89q.worldedit.WorldEdit
import com.sk89q.worldedit.bukkit.BukkitAdapter
import com.sk89q.worldedit.entity.BaseEntity
import com.sk89q.worldedit.extension.input.ParserContext
import com.sk89q.worldedit.util.Location
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.entity.EntityType
import org.bukkit.entity.Player
import unnamed.BlockDisplayer
import utils.getSelection
import xyz.icetang.lib.kommand.PluginKommand
import xyz.icetang.lib.kommand.StringType
import xyz.icetang.lib.kommand.getValue

object DisplayCommand {
    fun create(kommand: PluginKommand) {
        kommand.register("/display") {
            // The Player check comes first so that this.player is only read for player senders,
            // since && short-circuits.
            requires { this.sender is Player && this.player.isOp }

            // Runs when no tag is given and only prints usage.
            executes {
                this.player.sendMessage(Component.text("Usage: //display <tag>").color(NamedTextColor.RED))
            }

            then("tag" to string(StringType.SINGLE_WORD)) {
                // The argument node repeats the requirement, so the tag form is also limited to
                // operator players.
                requires { this.sender is Player && this.player.isOp }

                executes {
                    // The delegated property reads the parsed argument by its name, so it must
                    // stay "tag" to match the node above.
                    val tag: String by this

                    // A null selection ends the command with a message before any edit session is
                    // created.
                    val selection = this.player.getSelection() ?:
                            return@executes this.player.sendMessage(Component.text("Please select region with selwand").color(NamedTextColor.RED))

                    // The session is looked up by player name; the same message is sent when none
                    // exists.
                    val session = WorldEdit.getInstance().sessionManager.findByName(this.player.name) ?:
                            return@executes this.player.sendMessage(Component.text("Please select region with selwand").color(NamedTextColor.RED))

                    this.player.sendMessage(Component.text("Converting blocks to block display with the command tag $tag").color(
                        NamedTextColor.LIGHT_PURPLE))

                    val actor = BukkitAdapter.adapt(this.player)
                    val editSession = session.createEditSession(actor)

                    // Any mode other than ADVANCED, including no entry for this player, takes the
                    // simple per-block path.
                    if (BlockDisplayer.INSTANCE.mode[this.player] != BlockDisplayer.DisplayMode.ADVANCED) {
                        for (vector in selection) {
                            val block = editSession.getBlock(vector)

                            val blockDisplay = BaseEntity(BukkitAdapter.adapt(EntityType.BLOCK_DISPLAY))

                            val context = ParserContext()
                            context.actor = actor
                            context.world = actor.world
                            context.session = session
                            context.extent = actor.world

                            // The block was already read above, so its state is kept for the NBT
                            // even though the world now holds air; this path sets air even on
                            // blocks that are already air.
                            editSession.setBlock(vector, WorldEdit.getInstance().patternFactory.parseFromInput("air", context))

                            val props = mutableMapOf<String, Tag>()

                            // Each property value becomes a lowercased string, so a value whose
                            // text is TRUE is stored as true.
                            for (prop in block.states.entries) {
                                props[prop.key.name] = StringTag(prop.value.toString().lowercase())
                            }

                            // Tags holds the single command tag, so every display made by one run
                            // can be selected together.
                            blockDisplay.nbtData = CompoundTag(mapOf(
                                "block_state" to CompoundTag(mapOf(
                                    "Name" to StringTag(block.blockType.id),
                                    "Properties" to CompoundTag(props)
                                )),
                                "Tags" to ListTagBuilder.createWith(StringTag(tag)).build()
                            ))

                            // Air blocks get no entity; others spawn at the block's integer corner
                            // with zero yaw and pitch.
                            if (!BukkitAdapter.adapt(block.blockType).isAir) {
                                editSession.createEntity(Location(selection.world, vector.toVector3(), 0f, 0f), blockDisplay)
                            }
                        }
                    } else {
                        // ADVANCED mode needs a center set by //displaycenter; without it the
                        // command stops with a message.
                        val center = BlockDisplayer.INSTANCE.center[this.player] ?:
                        return@executes this.player.sendMessage(Component.text("Please set center with //displaycenter").color(NamedTextColor.RED))

                        for (vector in selection) {
                            val block = editSession.getBlock(vector)
                            val props = mutableMapOf<String, Tag>()

                            val context = ParserContext()
                            context.actor = actor
                            context.world = actor.world
                            context.session = session
                            context.extent = actor.world

                            for (prop in block.states.entries) {
                                props[prop.key.name] = StringTag(prop.value.toString().lowercase())
                            }

                            val display = BaseEntity(BukkitAdapter.adapt(EntityType.BLOCK_DISPLAY))

                            // Both rotations are identity quaternions (0, 0, 0, 1) and scale is 1,
                            // so only the translation moves the model.
                            display.nbtData = CompoundTag(mapOf(
                                "block_state" to CompoundTag(mapOf(
                                    "Name" to StringTag(block.blockType.id),
                                    "Properties" to CompoundTag(props)
                                )),
                                "transformation" to CompoundTag(mapOf(
                                    "left_rotation" to ListTagBuilder.createWith(
                                        FloatTag(0f),
                                        FloatTag(0f),
                                        FloatTag(0f),
                                        FloatTag(1f)
                                    ).build(),
                                    "right_rotation" to ListTagBuilder.createWith(
                                        FloatTag(0f),
                                        FloatTag(0f),
                                        FloatTag(0f),
                                        FloatTag(1f)
                                    ).build(),
                                    "scale" to ListTagBuilder.createWith(
                                        FloatTag(1f),
                                        FloatTag(1f),
                                        FloatTag(1f)
                                    ).build(),
                                    "translation" to ListTagBuilder.createWith(
                                        FloatTag(vector.x.toFloat() - center.x.toFloat()),
                                        FloatTag(vector.y.toFloat() - center.y.toFloat()),
                                        FloatTag(vector.z.toFloat() - center.z.toFloat())
                                    ).build()
                                )),
                                "Tags" to ListTagBuilder.createWith(StringTag(tag)).build()
                            ))

                            // Unlike the simple path, only non-air blocks are replaced with air
                            // here.
                            if (!BukkitAdapter.adapt(block.blockType).isAir) {
                                editSession.setBlock(vector, WorldEdit.getInstance().patternFactory.parseFromInput("air", context))
                                // Every display spawns at the same center, so the model is rebuilt
                                // by translation: block (10, 64, -3) with center (8, 64, -5) is
                                // offset by (2, 0, 2).
                                editSession.createEntity(BukkitAdapter.adapt(center.clone()), display)
                            }
                        }
                    }

                    // Closing flushes the queued changes before the session records the edit.
                    editSession.close()
                    session.remember(editSession)
                }
            }
        }
    }
}
