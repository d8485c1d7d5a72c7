// Stand-in for the game's net.minecraft.client.gui.FontRenderer in its newer layout (char renderer
// func_181559_a(CZ)F), written from what MonospaceFontTransformer matches, not from the game. It draws nothing: it
// keeps the x at which each glyph would be drawn. Locals sit where the transformer looks for them; the texture
// coordinates u and v hold those places and have nothing to draw here.
package net.minecraft.client.gui;

public class FontRenderer {
	/** The Unicode flag: every glyph is taken from the Unicode font. */
	public boolean field_78293_l;
	/** Widths of the 256 bitmap glyphs. */
	private final int[] charWidth;
	/** Extents of the Unicode glyphs: high nibble start column, low nibble end column. */
	private final byte[] glyphWidth;
	public float posX;
	public float posY;
	/** The x of the glyph being drawn: its cell's left until a renderer draws it. */
	private float glyphX;
	/** The x at which each char of the last drawn string was drawn. */
	public float[] drawnX;

	public FontRenderer(int[] charWidth, byte[] glyphWidth) {
		this.charWidth = charWidth;
		this.glyphWidth = glyphWidth;
	}

	/**
	 * This stub only sums char widths; the game's getStringWidth returns 0 for null text and
	 * handles § formatting codes.
	 */
	public int getStringWidth(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) width += this.func_78263_a(text.charAt(i));
		return width;
	}

	/** Draws text from (x, y) and returns the x after it. */
	public float drawString(String text, float x, float y) {
		this.posX = x;
		this.posY = y;
		this.drawnX = new float[text.length()];
		for (int i = 0; i < text.length(); i++) {
			this.glyphX = this.posX;
			this.posX += this.func_181559_a(text.charAt(i), false);
			this.drawnX[i] = this.glyphX;
		}
		return this.posX;
	}

	private float func_181559_a(char ch, boolean italic) {
		if (ch == 32) return 4.0F;
		// The game looks the char up in its own table of bitmap chars; this stub takes any char
		// below 256 as its own index.
		int index = ch < 256 ? ch : -1;
		return index != -1 && !this.field_78293_l ? this.func_78266_a(index, italic) : this.func_78277_a(ch, italic);
	}

	protected float func_78266_a(int ch, boolean italic) {
		float skew = italic ? 1.0F : 0.0F;
		float u = (float)(ch % 16 * 8);
		float v = (float)(ch / 16 * 8);
		int width = this.charWidth[ch];
		float f = (float)width - 0.01F;
		this.glyphX = this.posX + skew;
		return (float)width;
	}

	protected float func_78277_a(char ch, boolean italic) {
		float skew = italic ? 1.0F : 0.0F;
		int extents = this.glyphWidth[ch] & 255;
		int start = extents >>> 4;
		int end = extents & 15;
		float f = (float)start;
		float f1 = (float)(end + 1);
		float u = (float)(ch % 16 * 16) + f;
		float v = (float)((ch & 255) / 16 * 16);
		float width = f1 - f - 0.02F;
		this.glyphX = this.posX + skew;
		return (f1 - f) / 2.0F + 1.0F;
	}

	public int func_78263_a(char ch) {
		if (ch == 32) return 4;
		int i = ch < 256 ? ch : -1;
		if (i != -1 && !this.field_78293_l) return this.charWidth[i];
		int start = (this.glyphWidth[ch] & 255) >>> 4;
		int end = this.glyphWidth[ch] & 15;
		if (end > 7) {
			end = 15;
			start = 0;
		}
		++end;
		return (end - start) / 2 + 1;
	}
}
