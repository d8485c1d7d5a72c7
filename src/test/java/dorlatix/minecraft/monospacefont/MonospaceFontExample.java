/*
 * Stands in for the launcher in a plain JVM so that the coremod can be tried on a FontRenderer
 * class file. main reads the plugin's name from the manifest. load_font_renderer chains the
 * plugin's transformers over the class bytes, and define loads the result in a loader of its own.
 * call then reaches the class's methods by name through reflection. The printout gives each char's
 * width and draw x, then the whole string's width.
 */
package dorlatix.minecraft.monospacefont;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.jar.JarFile;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * Does Forge's and the game's part and no more: reads the coremod's start from the jar's manifest, creates each
 * transformer that it names, passes the game's FontRenderer through them and draws a text with it.
 * Arguments: the built jar, a game folder holding net/minecraft/client/gui/FontRenderer.class, the text.
 */
public class MonospaceFontExample {
	static final String FONT_RENDERER = "net.minecraft.client.gui.FontRenderer";

	public static void main(String[] args) throws Exception {
		String plugin_name;
		try (JarFile jar = new JarFile(args[0])) {
			// getValue gives null when the manifest has no FMLCorePlugin entry, and the
			// Class.forName below then fails.
			plugin_name = jar.getManifest().getMainAttributes().getValue("FMLCorePlugin");
		}
		// This loader asks the test's loader first, so IFMLLoadingPlugin and IClassTransformer
		// resolve to the same interface classes that the casts below use.
		ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, MonospaceFontExample.class.getClassLoader());
		IFMLLoadingPlugin plugin = (IFMLLoadingPlugin)Class.forName(plugin_name, true, loader).getDeclaredConstructor().newInstance();
		// A plain font: bitmap glyphs 3 to 8 wide, Unicode glyphs starting in column 0 to 2 and ending in 5 to 15
		int[] widths = new int[256];
		byte[] extents = new byte[65536];
		// Widths cycle through 3 to 8: char 7 gets 3 + 7 % 6 = 4.
		for (int i = 0; i < widths.length; i++) widths[i] = 3 + i % 6;
		// The start column goes in the high nibble and the end column in the low one, since +
		// binds before << and |. For 7, (7 % 3) << 4 is 0x10 and 5 + 7 % 11 is 12, giving 0x1C,
		// columns 1 to 12. The end never passes 15.
		for (int i = 0; i < extents.length; i++) extents[i] = (byte)((i % 3) << 4 | 5 + i % 11);
		// The (int[], byte[]) constructor is the stub FontRenderer's, so the game folder must hold
		// a class that has it.
		Object renderer = load_font_renderer(plugin, loader, args[1]).getConstructor(int[].class, byte[].class).newInstance(widths, extents);
		String text = args[2];
		call(renderer, "drawString", text, 0.0F, 0.0F);
		// drawString has just filled drawnX with one x per char of the text.
		float[] drawn_x = (float[])renderer.getClass().getField("drawnX").get(renderer);
		for (int i = 0; i < text.length(); i++) {
			// invoke unboxes the Character to the char that func_78263_a takes; this is the
			// per-char width that getStringWidth sums.
			System.out.println("'" + text.charAt(i) + "' width " + call(renderer, "func_78263_a", text.charAt(i)) + ", drawn at x " + drawn_x[i]);
		}
		System.out.println("string width " + call(renderer, "getStringWidth", text));
	}

	// Creates each transformer that the plugin names, as the game's launcher does, and passes FontRenderer.class
	// from the game folder through them.
	static Class<?> load_font_renderer(IFMLLoadingPlugin plugin, ClassLoader loader, String game_folder) throws Exception {
		byte[] bytes = Files.readAllBytes(Paths.get(game_folder, "net/minecraft/client/gui/FontRenderer.class"));
		for (String name : plugin.getASMTransformerClass()) {
			IClassTransformer transformer = (IClassTransformer)Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
			bytes = transformer.transform(FONT_RENDERER, FONT_RENDERER, bytes);
		}
		return define(FONT_RENDERER, bytes);
	}

	// Defines the class in a class loader of its own.
	static Class<?> define(String name, byte[] bytes) {
		// A fresh loader per call lets the same class name be defined again, as the tests do for
		// each FontRenderer. Its parent resolves the class's references, such as the launcher
		// interfaces.
		return new ClassLoader(MonospaceFontExample.class.getClassLoader()) {
			Class<?> define() {
				return defineClass(name, bytes, 0, bytes.length);
			}
		}.define();
	}

	static Object call(Object target, String method, Object... args) throws Exception {
		// Takes the first public method with that name, without checking parameter types, so
		// overloads would be chosen by the order in which getMethods lists them.
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(method)) return m.invoke(target, args);
		}
		throw new NoSuchMethodException(method);
	}
}
