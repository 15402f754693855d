// Stand-in for WorldEdit: sessions, worlds of blocks and entities, block parsing, edit sessions that queue changes.
package com.sk89q.worldedit

import com.sk89q.worldedit.entity.BaseEntity
import com.sk89q.worldedit.extension.input.ParserContext
import com.sk89q.worldedit.math.BlockVector3
import com.sk89q.worldedit.regions.Region
import com.sk89q.worldedit.util.Location

object WorldEdit {
    val sessionManager = SessionManager()
    val patternFactory = PatternFactory()

    fun getInstance() = this
}

class SessionManager : HashMap<String, LocalSession>() {
    fun findByName(name: String) = get(name)
}

class BlockType(val id: String)

class Property(val name: String)

class BlockState(val blockType: BlockType, val states: Map<Property, Any>) {
    override fun toString() = blockType.id
}

class PatternFactory {
    /**
     * Gives a BlockState instead of WorldEdit's Pattern, with property values kept as typed and
     * block and property names unchecked.
     */
    fun parseFromInput(input: String, context: ParserContext): BlockState {
        val id = input.substringBefore('[')
        val states = input.substringAfter('[', "").removeSuffix("]").split(',').filter { it.isNotEmpty() }
            .associate { Property(it.substringBefore('=')) to it.substringAfter('=') }
        return BlockState(BlockType(if (':' in id) id else "minecraft:$id"), states)
    }
}

class World(val name: String) {
    val blocks = linkedMapOf<BlockVector3, BlockState>()
    val entities = mutableListOf<Pair<Location, BaseEntity>>()

    fun getBlock(position: BlockVector3) = blocks[position] ?: BlockState(BlockType("minecraft:air"), emptyMap())
}

class Actor(val world: World)

class IncompleteRegionException : Exception()

class LocalSession {
    var selection: Region? = null
    val history = mutableListOf<EditSession>()

    fun getSelection(world: World) = selection?.takeIf { it.world == world } ?: throw IncompleteRegionException()

    fun createEditSession(actor: Actor) = EditSession(actor.world)

    /**
     * Appends every session, even an empty one; WorldEdit's remember skips empty sessions and
     * limits history length.
     */
    fun remember(editSession: EditSession) {
        history += editSession
    }
}

class EditSession(private val world: World) {
    private val blocks = linkedMapOf<BlockVector3, BlockState>()
    private val entities = mutableListOf<Pair<Location, BaseEntity>>()

    fun getBlock(position: BlockVector3) = world.getBlock(position)

    fun setBlock(position: BlockVector3, block: BlockState) {
        blocks[position] = block
    }

    fun createEntity(location: Location, entity: BaseEntity) {
        entities += location to entity
    }

    fun close() {
        world.blocks += blocks
        world.entities += entities
    }
}
