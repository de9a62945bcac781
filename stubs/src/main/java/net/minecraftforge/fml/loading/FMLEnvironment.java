/*
 * Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment: the side this run is, set by
 * the stand-in start class and read by DistExecutor.
 */
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {

    public static Dist dist = Dist.CLIENT;
}
