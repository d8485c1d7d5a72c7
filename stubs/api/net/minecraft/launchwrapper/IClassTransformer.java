// Stand-in for LaunchWrapper's net.minecraft.launchwrapper.IClassTransformer, which no registry here serves.
// It is compiled with the mod and left out of its jar: the game's launcher brings the real one.
package net.minecraft.launchwrapper;

public interface IClassTransformer {
	byte[] transform(String name, String transformedName, byte[] basicClass);
}
