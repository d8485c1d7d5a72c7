/*
 * Names the single class transformer for Forge to register, by its full name, and opts out of the
 * other hooks: it gives no mod container, setup class or access transformer, and it ignores
 * injected data.
 */
package dorlatix.minecraft.monospacefont;

import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * The coremod's start: Forge finds it through the FMLCorePlugin line of the jar's manifest and registers the
 * transformer that it names.
 */
public class MonospaceFontLoadingPlugin implements IFMLLoadingPlugin {
	public String[] getASMTransformerClass() {
		return new String[] {"dorlatix.minecraft.monospacefont.MonospaceFontTransformer"};
	}

	public String getModContainerClass() {
		return null;
	}

	public String getSetupClass() {
		return null;
	}

	public void injectData(Map<String, Object> data) {
	}

	public String getAccessTransformerClass() {
		return null;
	}
}
