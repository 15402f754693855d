// Stand-in for WorldEdit's NBT tags.
package com.sk89q.jnbt

/**
 * NBT tags that each wrap a value and print it.
 */
abstract class Tag {
    abstract val value: Any

    override fun toString() = value.toString()
}

class StringTag(override val value: String) : Tag()

class FloatTag(override val value: Float) : Tag()

class CompoundTag(override val value: Map<String, Tag>) : Tag()

class ListTag(override val value: List<Tag>) : Tag()

class ListTagBuilder(private val values: List<Tag>) {
    fun build() = ListTag(values)

    companion object {
        fun createWith(vararg values: Tag) = ListTagBuilder(values.toList())
    }
}
