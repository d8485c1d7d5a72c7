// Stand-in for Forge's coremod interface net.minecraftforge.fml.relauncher.IFMLLoadingPlugin, which no registry here
// serves. It is compiled with the mod and left out of its jar: Forge brings the real one.
package net.minecraftforge.fml.relauncher;

import java.util.Map;

/**
 * Only the five methods: Forge's interface also declares nested annotations such as Name,
 * MCVersion, SortingIndex and TransformerExclusions, which this stub leaves out.
 */
public interface IFMLLoadingPlugin {
	String[] getASMTransformerClass();

	String getModContainerClass();

	String getSetupClass();

	void injectData(Map<String, Object> data);

	String getAccessTransformerClass();
}
