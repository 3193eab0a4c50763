// Stand-in for the game's "namespace:path" names of resources and registry entries.
package net.minecraft.resources

data class ResourceLocation(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        /** A name without a colon is in the game's own "minecraft" namespace. */
        fun parse(location: String): ResourceLocation {
            // Unlike Minecraft's parse, which throws on invalid characters, this accepts any text.
            val parts = location.split(":", limit = 2)
            return if (parts.size == 2) ResourceLocation(parts[0], parts[1]) else ResourceLocation("minecraft", location)
        }
    }
}
