// Stand-in for the game's resource manager, over one data pack folder laid out as
// data/<namespace>/<path>/...; it reads the real files.
package net.minecraft.server.packs.resources

import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.TreeMap
import java.util.function.Predicate
import net.minecraft.resources.ResourceLocation

class ResourceManager(private val pack: Path) {
    /** Every file under data/<namespace>/[path], subfolders too, that [filter] accepts, sorted by name. */
    fun listResources(path: String, filter: Predicate<ResourceLocation>): Map<ResourceLocation, Resource> {
        val found = TreeMap<ResourceLocation, Resource>(compareBy { it.toString() })
        val data = pack.resolve("data")
        Files.walk(data).use { files ->
            files.filter { Files.isRegularFile(it) }.forEach { file ->
                val parts = data.relativize(file).map { it.toString() }
                val location = ResourceLocation(parts[0], parts.drop(1).joinToString("/"))
                if (location.path.startsWith("$path/") && filter.test(location)) found[location] = Resource(file)
            }
        }
        return found
    }
}

class Resource(private val file: Path) {
    fun open(): InputStream = Files.newInputStream(file)
}
