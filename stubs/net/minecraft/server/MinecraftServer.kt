// Stand-in for the game's server: it only hands on its data packs' resources.
package net.minecraft.server

import net.minecraft.server.packs.resources.ResourceManager

class MinecraftServer(val resourceManager: ResourceManager)
