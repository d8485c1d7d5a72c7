/*
 * Checks the transformer along the same path that the example uses: the plugin names it, the
 * example's loader rewrites a FontRenderer class file from a game folder, and reflection drives
 * the result. assert_monospaced fixes the cell widths and draw positions expected from both
 * char-renderer layouts. The other tests check three more things: other classes come back as the
 * very same array, a space keeps 4 under the Unicode flag, and a class that matches no pattern is
 * rewritten without any change to its behaviour.
 */
package dorlatix.minecraft.monospacefont;

import static dorlatix.minecraft.monospacefont.MonospaceFontExample.FONT_RENDERER;
import static dorlatix.minecraft.monospacefont.MonospaceFontExample.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

public class MonospaceFontTransformerTest {
	private static final IFMLLoadingPlugin PLUGIN = new MonospaceFontLoadingPlugin();

	private static IClassTransformer create_transformer() throws Exception {
		// Loads the first name that the plugin returns through the test's own loader, so it
		// follows whatever getASMTransformerClass names.
		return (IClassTransformer)Class.forName(PLUGIN.getASMTransformerClass()[0]).getDeclaredConstructor().newInstance();
	}

	// Bitmap glyphs 'i' 3 and 'W' 8 wide; Unicode glyphs in columns 1 to 9, 2 to 5 and 0 to 15
	private static Object create_font_renderer(String game_folder) throws Exception {
		int[] widths = new int[256];
		widths['i'] = 3;
		widths['W'] = 8;
		byte[] extents = new byte[65536];
		extents['\u4e16'] = 0x19;
		extents['\u754c'] = 0x25;
		extents['\u4e00'] = 0x0f;
		Class<?> font_renderer_class = MonospaceFontExample.load_font_renderer(PLUGIN, MonospaceFontTransformerTest.class.getClassLoader(), game_folder);
		return font_renderer_class.getConstructor(int[].class, byte[].class).newInstance(widths, extents);
	}

	private static void assert_monospaced(String game_folder) throws Exception {
		Object renderer = create_font_renderer(game_folder);
		String text = "iW \u4e16\u754c\u4e00";
		// Cells expected after the rewrite: 6 for every bitmap char, the space included, 8 for the
		// two wider Unicode glyphs and 4 for the narrow one. Both layouts must give these even
		// though the unrewritten stubs differ: the newer measures U+4E16 as 9 (end 9 > 7 widens it
		// to 0..15) and the older as (10 - 1) / 2 + 1 = 5.
		int[] widths = {6, 6, 6, 8, 4, 8};
		for (int i = 0; i < widths.length; i++) assertEquals(widths[i], call(renderer, "getStringWidth", text.substring(i, i + 1)));
		// 38 is the sum of the six cells, 6 + 6 + 6 + 8 + 4 + 8, so drawString must advance by
		// cell rather than by glyph.
		assertEquals(38.0F, (Float)call(renderer, "drawString", text, 0.0F, 0.0F), 0.0F);
		// Each cell's left plus max(0, cell - glyph width / 2 - 0.01) / 2 for Unicode glyphs, max(0, 6 - width) / 2
		// for bitmap glyphs; the space is not drawn
		float[] expected = {1.5F, 6.0F, 12.0F, 18.0F + (8.0F - 9.0F / 2.0F - 0.01F) / 2.0F, 26.0F + (4.0F - 4.0F / 2.0F - 0.01F) / 2.0F, 30.0F};
		assertArrayEquals(expected, (float[])renderer.getClass().getField("drawnX").get(renderer), 0.0001F);
	}

	@Test
	public void every_other_class_passes_through_untouched() throws Exception {
		byte[] bytes = {1, 2, 3};
		// assertSame needs the very array back, so a class that passes through must not be copied.
		assertSame(bytes, create_transformer().transform("bjn", "net.minecraft.client.gui.GuiScreen", bytes));
	}

	@Test
	public void the_older_layout_measures_and_draws_monospaced() throws Exception {
		// The same checks run on target/game-new in the next test, so both char-renderer layouts
		// must give identical cells and positions.
		assert_monospaced("target/game-old");
	}

	@Test
	public void the_newer_layout_measures_and_draws_monospaced() throws Exception {
		assert_monospaced("target/game-new");
	}

	@Test
	public void with_the_unicode_flag_set_a_space_still_measures_and_advances_4() throws Exception {
		for (String game_folder : new String[] {"target/game-old", "target/game-new"}) {
			Object renderer = create_font_renderer(game_folder);
			// With the flag set, every char below 256 would take the Unicode path. Both stubs
			// return 4 for a space before that branch, and the rewrite must keep this, while
			// without the flag a space measures 6.
			renderer.getClass().getField("field_78293_l").setBoolean(renderer, true);
			assertEquals(4, call(renderer, "getStringWidth", " "));
			assertEquals(4.0F, (Float)call(renderer, "drawString", " ", 0.0F, 0.0F), 0.0F);
		}
	}

	// The transformer itself matches none of the patterns: rewritten as FontRenderer, it still loads and transforms
	// as before.
	@Test
	public void a_class_matching_no_pattern_still_loads_and_behaves_as_before() throws Exception {
		IClassTransformer transformer = create_transformer();
		// The transformer's own class file serves as input. It is offered under FontRenderer's
		// name so that it is processed rather than passed through.
		byte[] own = Files.readAllBytes(Paths.get("target/classes/dorlatix/minecraft/monospacefont/MonospaceFontTransformer.class"));
		// It is defined under its real name in a fresh loader, which defines it directly alongside
		// the copy already loaded.
		Class<?> rewritten = MonospaceFontExample.define(MonospaceFontTransformer.class.getName(), transformer.transform(FONT_RENDERER, FONT_RENDERER, own));
		IClassTransformer rewritten_transformer = (IClassTransformer)rewritten.getDeclaredConstructor().newInstance();
		byte[] game = Files.readAllBytes(Paths.get("target/game-new/net/minecraft/client/gui/FontRenderer.class"));
		// Both copies rewrite the newer-layout class; equal bytes show that rewriting the
		// transformer left its behaviour intact.
		assertArrayEquals(transformer.transform(FONT_RENDERER, FONT_RENDERER, game), rewritten_transformer.transform(FONT_RENDERER, FONT_RENDERER, game));
	}
}
