/*
 * Rewrites the bytecode of net.minecraft.client.gui.FontRenderer as the launch wrapper loads it.
 * Character widths become fixed values: 6, or 8 and 4 where a width is compared with 8. Glyphs are
 * shifted by an offset computed from the width they would have had. transform parses the class
 * into an ASM tree and picks methods by descriptor, name and access. In each one it walks a
 * snapshot array of the instructions for fixed opcode sequences, then splices in lists built by
 * the two helpers or built inline. Three flags shared across the method loop record which
 * render-char and draw-char methods were already patched, so methods earlier in the class decide
 * how later ones with the same descriptor are handled. The edited tree is written back without
 * recomputing stack sizes or frames.
 */
package dorlatix.minecraft.monospacefont;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public class MonospaceFontTransformer implements IClassTransformer {
	private static final byte UNICODE_FONT_CHARACTER_WIDTH = 4;

	// Returns 6.0F right away unless field_78293_l is set
	private static InsnList create_space_width_insn_list() {
		InsnList list = new InsnList();
		list.add(new VarInsnNode(Opcodes.ALOAD, 0));
		list.add(new FieldInsnNode(Opcodes.GETFIELD, "net/minecraft/client/gui/FontRenderer", "field_78293_l", "Z"));
		// The label is added last, so when the field is nonzero the jump lands on whatever follows
		// the inserted list, which is the original float constant the list is inserted before.
		LabelNode node = new LabelNode();
		list.add(new JumpInsnNode(Opcodes.IFNE, node));
		list.add(new LdcInsnNode(6.0f));
		list.add(new InsnNode(Opcodes.FRETURN));
		list.add(node);
		return list;
	}

	// Subtracts the top value from the one below it, stores the difference in local 6
	// (clamped to at least 0) and pushes it again
	private static InsnList create_x_offset_insn_list() {
		InsnList list = new InsnList();
		// Callers push 6 and then an int-array element, so local 6 ends as max(0, 6 - element): an
		// element of 4 gives 2, an element of 8 gives -2, which is reset to 0.
		list.add(new InsnNode(Opcodes.ISUB));
		list.add(new VarInsnNode(Opcodes.ISTORE, 6));
		list.add(new VarInsnNode(Opcodes.ILOAD, 6));
		list.add(new InsnNode(Opcodes.ICONST_0));
		LabelNode node = new LabelNode();
		list.add(new JumpInsnNode(Opcodes.IF_ICMPGE, node));
		list.add(new InsnNode(Opcodes.ICONST_0));
		list.add(new VarInsnNode(Opcodes.ISTORE, 6));
		list.add(node);
		list.add(new VarInsnNode(Opcodes.ILOAD, 6));
		return list;
	}

	/**
	 * Returns the input array itself for every other class, so only FontRenderer is parsed and
	 * rewritten.
	 */
	public byte[] transform(String name, String transformedName, byte[] basicClass) {
		if (!transformedName.equals("net.minecraft.client.gui.FontRenderer")) return basicClass;
		ClassReader reader = new ClassReader(basicClass);
		ClassNode classNode = new ClassNode();
		reader.accept(classNode, ClassReader.SKIP_DEBUG);
		// Class files at version 50 let the JVM fall back to type-inference verification when
		// stack map frames don't check, and the writer below does not recompute frames for the
		// edited code.
		if (classNode.version == Opcodes.V1_8) classNode.version = Opcodes.V1_6;
		// Methods are visited in class order, so these flags only change how methods later in the
		// list are matched.
		boolean old_render_char_method_processed = false;
		boolean new_render_char_method_processed = false;
		boolean draw_char_method_processed = false;
		for (MethodNode m : classNode.methods) {
			// Only the first six instructions are searched; the space check goes before the first
			// float constant found there, so any run reaching that constant returns 6.0F instead
			// when field_78293_l is clear.
			if (m.desc.equals("(ICZ)F")) {
				if ((m.name.equals("a") || m.name.equals("func_78278_a")) && m.access == Opcodes.ACC_PRIVATE) {
					// toArray takes a snapshot: inserts and removals change m.instructions but not
					// this array, so indices keep referring to the original sequence and inserted
					// nodes are never visited.
					AbstractInsnNode[] nodes = m.instructions.toArray();
					if (nodes.length < 6) continue;
					for (int i = 0; i < 6; i++) {
						if (nodes[i].getOpcode() == Opcodes.LDC) {
							LdcInsnNode node = (LdcInsnNode)nodes[i];
							if (node.cst instanceof Float) {
								m.instructions.insertBefore(node, create_space_width_insn_list());
								old_render_char_method_processed = true;
								break;
							}
						}
					}
				}
			} else if (m.desc.equals("(IZ)F")) {
				// The first matching int-array read fixes which float local held the width
				// (width_var), and later loads of it are replaced; x_offset_index marks where that
				// read ended, so only later float field reads get the offset added.
				if ((m.name.equals("a") || m.name.equals("func_78266_a")) && (m.access == Opcodes.ACC_PROTECTED || m.access == Opcodes.ACC_PRIVATE)) {
					int x_offset_index = -1;
					int width_var = -1;
					AbstractInsnNode[] nodes = m.instructions.toArray();
					// Stopping two short keeps nodes[i + 1] and nodes[i + 2] in range; longer
					// patterns test their own bound first.
					for (int i = 0; i < nodes.length - 2; i++) {
						int opcode = nodes[i].getOpcode();
						// Once the width local is known, each float load of it becomes the
						// constant 6.0F; this branch takes every FLOAD, so none reach the
						// field-read branch below.
						if (width_var != -1 && opcode == Opcodes.FLOAD) {
							VarInsnNode node = (VarInsnNode)nodes[i];
							if (node.var == width_var) {
								m.instructions.insert(node, new LdcInsnNode(6.0f));
								m.instructions.remove(node);
							}
						} else if (width_var == 7 && opcode == Opcodes.ILOAD) {
							VarInsnNode node = (VarInsnNode)nodes[i];
							if (node.var == 6 && nodes[i + 1].getOpcode() == Opcodes.I2F && nodes[i + 2].getOpcode() == Opcodes.FRETURN) {
								m.instructions.insert(node, new LdcInsnNode(6.0f));
								m.instructions.remove(node);
								m.instructions.remove(nodes[i + 1]);
								break;
							}
						} else if (opcode == Opcodes.ALOAD && nodes[i + 1].getOpcode() == Opcodes.GETFIELD) {
							FieldInsnNode node = (FieldInsnNode)nodes[i + 1];
							if (node.desc.equals("[I")) {
								if (i < nodes.length - 4 && nodes[i + 2].getOpcode() == Opcodes.ILOAD && nodes[i + 3].getOpcode() == Opcodes.IALOAD) {
									int next_opcode = nodes[i + 4].getOpcode();
									if (next_opcode == Opcodes.I2F) {
										next_opcode = nodes[i + 5].getOpcode();
										if (next_opcode == Opcodes.LDC && i < nodes.length - 7 && nodes[i + 6].getOpcode() == Opcodes.FSUB && nodes[i + 7].getOpcode() == Opcodes.FSTORE) {
											// The sequence element, I2F, constant, FSUB, FSTORE 6
											// becomes 6, element, clamp list, I2F, FCONST_2, FDIV,
											// FSTORE 6: an element of 4 stores 1.0F, and one of 8
											// or more stores 0.0F.
											if (((VarInsnNode)nodes[i + 7]).var == 6) {
												width_var = 6;
												m.instructions.insertBefore(nodes[i], new IntInsnNode(Opcodes.BIPUSH, 6));
												m.instructions.insert(nodes[i + 3], create_x_offset_insn_list());
												InsnList list = new InsnList();
												list.add(new InsnNode(Opcodes.FCONST_2));
												list.add(new InsnNode(Opcodes.FDIV));
												m.instructions.insert(nodes[i + 4], list);
												m.instructions.remove(nodes[i + 5]);
												m.instructions.remove(nodes[i + 6]);
												// Skipping past the match and recording its end
												// means only float field reads after it are shifted.
												i += 7;
												x_offset_index = i;
											}
										} else if (next_opcode == Opcodes.FRETURN) {
											m.instructions.insert(node, new LdcInsnNode(6.0f));
											m.instructions.remove(nodes[i]);
											m.instructions.remove(node);
											m.instructions.remove(nodes[i + 2]);
											m.instructions.remove(nodes[i + 3]);
											m.instructions.remove(nodes[i + 4]);
											break;
										}
									} else if (next_opcode == Opcodes.ISTORE && i < nodes.length - 9 && ((VarInsnNode)nodes[i + 4]).var == 6 && nodes[i + 5].getOpcode() == Opcodes.ILOAD && nodes[i + 6].getOpcode() == Opcodes.I2F && nodes[i + 7].getOpcode() == Opcodes.LDC && nodes[i + 8].getOpcode() == Opcodes.FSUB && nodes[i + 9].getOpcode() == Opcodes.FSTORE) {
										VarInsnNode var_node = (VarInsnNode)nodes[i + 9];
										if (var_node.var == 7) {
											width_var = 7;
											m.instructions.insertBefore(nodes[i], new IntInsnNode(Opcodes.BIPUSH, 6));
											m.instructions.insert(nodes[i + 3], create_x_offset_insn_list());
											m.instructions.remove(nodes[i + 4]);
											m.instructions.remove(nodes[i + 5]);
											InsnList list = new InsnList();
											list.add(new InsnNode(Opcodes.FCONST_2));
											list.add(new InsnNode(Opcodes.FDIV));
											m.instructions.insert(nodes[i + 6], list);
											m.instructions.remove(nodes[i + 7]);
											m.instructions.remove(nodes[i + 8]);
											var_node.var = 6;
											i += 9;
											x_offset_index = i;
										}
									}
								}
							} else if (x_offset_index > 0 && i > x_offset_index && node.desc.equals("F")) {
								opcode = nodes[i + 2].getOpcode();
								if (opcode == Opcodes.FLOAD || (width_var == 7 && opcode == Opcodes.ILOAD)) {
									InsnList list = new InsnList();
									list.add(new VarInsnNode(Opcodes.FLOAD, 6));
									list.add(new InsnNode(Opcodes.FADD));
									m.instructions.insert(node, list);
									i++;
								}
							}
						}
					}
				}
			} else if (m.desc.equals("(CZ)F")) {
				// This is skipped once either char renderer was patched, so only one layout gets
				// the space check. Only the first ten instructions are searched, for a compare
				// with 32 followed by a float constant.
				if (!old_render_char_method_processed && !new_render_char_method_processed && (m.name.equals("a") || m.name.equals("func_181559_a")) && m.access == Opcodes.ACC_PRIVATE) {
					AbstractInsnNode[] nodes = m.instructions.toArray();
					if (nodes.length < 10) continue;
					for (int i = 0; i < 10; i++) {
						// IF_ICMPNE jumps away for other values, so the inserted check runs only
						// on the fall-through path where the value equals 32.
						if (nodes[i].getOpcode() == Opcodes.BIPUSH && ((IntInsnNode)nodes[i]).operand == 32 && nodes[i + 1].getOpcode() == Opcodes.IF_ICMPNE && nodes[i + 2].getOpcode() == Opcodes.LDC) {
							LdcInsnNode node = (LdcInsnNode)nodes[i + 2];
							if (node.cst instanceof Float) {
								m.instructions.insertBefore(node, create_space_width_insn_list());
								new_render_char_method_processed = true;
								break;
							}
						}
					}
				} else if (!draw_char_method_processed && (!new_render_char_method_processed && m.name.equals("a") || !old_render_char_method_processed && m.name.equals("b") || m.name.equals("func_78277_a")) && (m.access == Opcodes.ACC_PROTECTED || m.access == Opcodes.ACC_PRIVATE)) {
					// Marks where local 4 was set, so only float field reads after that point get
					// it added.
					int x_offset_index = -1;
					AbstractInsnNode[] nodes = m.instructions.toArray();
					for (int i = 0; i < nodes.length - 7; i++) {
						int opcode = nodes[i].getOpcode();
						if (opcode == Opcodes.ILOAD) {
							VarInsnNode node1 = (VarInsnNode)nodes[i];
							// A loaded 10 sets local 5 to 8, a loaded 5 sets it to 4; when the
							// loaded local is 5 itself, its earlier value is overwritten only
							// after the float store has used it.
							if ((node1.var == 5 || node1.var == 6) && nodes[i + 1].getOpcode() == Opcodes.ICONST_1 && nodes[i + 2].getOpcode() == Opcodes.IADD && nodes[i + 3].getOpcode() == Opcodes.I2F && nodes[i + 4].getOpcode() == Opcodes.FSTORE) {
								VarInsnNode node2 = (VarInsnNode)nodes[i + 4];
								if (node2.var == 7 || node2.var == 8) {
									// Local 5 becomes 8 for widths of at least 8, otherwise 4
									InsnList list = new InsnList();
									list.add(new VarInsnNode(Opcodes.ILOAD, node1.var));
									list.add(new IntInsnNode(Opcodes.BIPUSH, 8));
									LabelNode node3 = new LabelNode();
									list.add(new JumpInsnNode(Opcodes.IF_ICMPGE, node3));
									list.add(new InsnNode(Opcodes.ICONST_4));
									LabelNode end_node = new LabelNode();
									list.add(new JumpInsnNode(Opcodes.GOTO, end_node));
									list.add(node3);
									list.add(new IntInsnNode(Opcodes.BIPUSH, 8));
									list.add(end_node);
									list.add(new VarInsnNode(Opcodes.ISTORE, 5));
									m.instructions.insert(node2, list);
									i += 4;
								}
							}
						} else if (opcode == Opcodes.LDC) {
							// The constant and FSUB are removed, so local 10 or 11 takes the value
							// that was on the stack before them.
							if (nodes[i + 1].getOpcode() == Opcodes.FSUB && nodes[i + 2].getOpcode() == Opcodes.FSTORE) {
								VarInsnNode node = (VarInsnNode)nodes[i + 2];
								if (node.var == 10 || node.var == 11) {
									// Local 4 holds the horizontal offset that centers the glyph, halved if positive
									InsnList list = new InsnList();
									list.add(new VarInsnNode(Opcodes.ILOAD, 5));
									list.add(new InsnNode(Opcodes.I2F));
									list.add(new VarInsnNode(Opcodes.FLOAD, node.var));
									list.add(new InsnNode(Opcodes.FCONST_2));
									list.add(new InsnNode(Opcodes.FDIV));
									list.add(new InsnNode(Opcodes.FSUB));
									// With local 5 at 8 and 7.0F in the width local: 8 - 3.5 -
									// 0.01 = 4.49, halved to 2.245; with 4 and 9.0F the result is
									// negative, so local 4 becomes 0.
									list.add(new LdcInsnNode(0.01f));
									list.add(new InsnNode(Opcodes.FSUB));
									list.add(new VarInsnNode(Opcodes.FSTORE, 4));
									list.add(new VarInsnNode(Opcodes.FLOAD, 4));
									list.add(new InsnNode(Opcodes.FCONST_0));
									list.add(new InsnNode(Opcodes.FCMPG));
									LabelNode node1 = new LabelNode();
									// FCMPG pushes 1 for NaN, so a NaN offset takes this branch
									// and is halved rather than zeroed.
									list.add(new JumpInsnNode(Opcodes.IFGE, node1));
									list.add(new InsnNode(Opcodes.FCONST_0));
									LabelNode node2 = new LabelNode();
									list.add(new JumpInsnNode(Opcodes.GOTO, node2));
									list.add(node1);
									list.add(new VarInsnNode(Opcodes.FLOAD, 4));
									list.add(new InsnNode(Opcodes.FCONST_2));
									list.add(new InsnNode(Opcodes.FDIV));
									list.add(node2);
									list.add(new VarInsnNode(Opcodes.FSTORE, 4));
									m.instructions.insert(node, list);
									m.instructions.remove(nodes[i]);
									m.instructions.remove(nodes[i + 1]);
									i += 2;
									x_offset_index = i;
								}
							}
						} else if (x_offset_index > 0 && i > x_offset_index && opcode == Opcodes.ALOAD) {
							if (nodes[i + 1].getOpcode() == Opcodes.GETFIELD) {
								FieldInsnNode node = (FieldInsnNode)nodes[i + 1];
								if (node.desc.equals("F") && nodes[i + 2].getOpcode() == Opcodes.FLOAD) {
									InsnList list = new InsnList();
									list.add(new VarInsnNode(Opcodes.FLOAD, 4));
									list.add(new InsnNode(Opcodes.FADD));
									m.instructions.insert(node, list);
									i += 2;
								}
							}
						} else if (opcode == Opcodes.FLOAD && nodes[i + 1].getOpcode() == Opcodes.FLOAD) {
							VarInsnNode node1 = (VarInsnNode)nodes[i];
							VarInsnNode node2 = (VarInsnNode)nodes[i + 1];
							// The two accepted local pairs follow the same one-slot shift as the
							// earlier patterns; patching this return sets the flag, so no later
							// (CZ)F method is rewritten as a draw method.
							if (((node1.var == 7 && node2.var == 6) || (node1.var == 8 && node2.var == 7)) && nodes[i + 2].getOpcode() == Opcodes.FSUB && nodes[i + 3].getOpcode() == Opcodes.FCONST_2 && nodes[i + 4].getOpcode() == Opcodes.FDIV && nodes[i + 5].getOpcode() == Opcodes.FCONST_1 && nodes[i + 6].getOpcode() == Opcodes.FADD && nodes[i + 7].getOpcode() == Opcodes.FRETURN) {
								// Return the fixed width from local 5 instead of the computed one
								node1.setOpcode(Opcodes.ILOAD);
								node1.var = 5;
								m.instructions.insert(node1, new InsnNode(Opcodes.I2F));
								m.instructions.remove(nodes[i + 1]);
								m.instructions.remove(nodes[i + 2]);
								m.instructions.remove(nodes[i + 3]);
								m.instructions.remove(nodes[i + 4]);
								m.instructions.remove(nodes[i + 5]);
								m.instructions.remove(nodes[i + 6]);
								draw_char_method_processed = true;
								break;
							}
						}
					}
				}
			} else if (m.desc.equals("(C)I") && (m.name.equals("a") || m.name.equals("func_78263_a")) && m.access == Opcodes.ACC_PUBLIC) {
				AbstractInsnNode[] nodes = m.instructions.toArray();
				for (int i = 0; i < nodes.length - 4; i++) {
					int opcode = nodes[i].getOpcode();
					if (opcode == Opcodes.ALOAD) {
						if (nodes[i + 1].getOpcode() == Opcodes.GETFIELD) {
							FieldInsnNode node = (FieldInsnNode)nodes[i + 1];
							if (node.desc.equals("[I") && nodes[i + 2].getOpcode() == Opcodes.ILOAD) {
								VarInsnNode var_node = (VarInsnNode)nodes[i + 2];
								// Returning the array element at local 2 becomes BIPUSH 6,
								// IRETURN; i += 4 steps past the consumed nodes.
								if (var_node.var == 2 && nodes[i + 3].getOpcode() == Opcodes.IALOAD && nodes[i + 4].getOpcode() == Opcodes.IRETURN) {
									m.instructions.insert(node, new IntInsnNode(Opcodes.BIPUSH, 6));
									m.instructions.remove(nodes[i]);
									m.instructions.remove(node);
									m.instructions.remove(var_node);
									m.instructions.remove(nodes[i + 3]);
									i += 4;
								}
							}
						}
					} else if (i < nodes.length - 14 && opcode == Opcodes.BIPUSH) {
						IntInsnNode node = (IntInsnNode)nodes[i];
						if (node.operand == 32) {
							// The check goes right after IF_ICMPNE, so only the equal path sees
							// it: field_78293_l clear returns 6, set falls through to the original
							// ICONST_4, IRETURN.
							if (nodes[i + 1].getOpcode() == Opcodes.IF_ICMPNE && nodes[i + 2].getOpcode() == Opcodes.ICONST_4 && nodes[i + 3].getOpcode() == Opcodes.IRETURN) {
								InsnList list = new InsnList();
								list.add(new VarInsnNode(Opcodes.ALOAD, 0));
								list.add(new FieldInsnNode(Opcodes.GETFIELD, "net/minecraft/client/gui/FontRenderer", "field_78293_l", "Z"));
								LabelNode node1 = new LabelNode();
								list.add(new JumpInsnNode(Opcodes.IFNE, node1));
								list.add(new IntInsnNode(Opcodes.BIPUSH, 6));
								list.add(new InsnNode(Opcodes.IRETURN));
								list.add(node1);
								m.instructions.insert(nodes[i + 1], list);
								i += 3;
							}
						} else if (node.operand == 15 && nodes[i + 1].getOpcode() == Opcodes.ISTORE && nodes[i + 2].getOpcode() == Opcodes.ICONST_0 && nodes[i + 3].getOpcode() == Opcodes.ISTORE && nodes[i + 4].getType() == AbstractInsnNode.LABEL && nodes[i + 5].getType() == AbstractInsnNode.FRAME && nodes[i + 6].getOpcode() == Opcodes.IINC && nodes[i + 7].getOpcode() == Opcodes.ILOAD && nodes[i + 8].getOpcode() == Opcodes.ILOAD && nodes[i + 9].getOpcode() == Opcodes.ISUB && nodes[i + 10].getOpcode() == Opcodes.ICONST_2 && nodes[i + 11].getOpcode() == Opcodes.IDIV && nodes[i + 12].getOpcode() == Opcodes.ICONST_1 && nodes[i + 13].getOpcode() == Opcodes.IADD && nodes[i + 14].getOpcode() == Opcodes.IRETURN) {
							node.operand = 8;
							m.instructions.insert(node, new InsnNode(Opcodes.IRETURN));
							m.instructions.insert(nodes[i + 4], new IntInsnNode(Opcodes.BIPUSH, UNICODE_FONT_CHARACTER_WIDTH));
							m.instructions.remove(nodes[i + 1]);
							m.instructions.remove(nodes[i + 2]);
							m.instructions.remove(nodes[i + 3]);
							m.instructions.remove(nodes[i + 5]);
							m.instructions.remove(nodes[i + 6]);
							m.instructions.remove(nodes[i + 7]);
							m.instructions.remove(nodes[i + 8]);
							m.instructions.remove(nodes[i + 9]);
							m.instructions.remove(nodes[i + 10]);
							m.instructions.remove(nodes[i + 11]);
							m.instructions.remove(nodes[i + 12]);
							m.instructions.remove(nodes[i + 13]);
							break;
						}
					} else if (i < nodes.length - 9 && opcode == Opcodes.ISTORE) {
						VarInsnNode var_node = (VarInsnNode)nodes[i];
						// The value that was about to be stored in local 4 or 5 is compared with 8
						// instead: 12 returns 8 and 5 returns UNICODE_FONT_CHARACTER_WIDTH, with
						// the original IRETURN kept as the last return.
						if ((var_node.var == 4 || var_node.var == 5) && nodes[i + 1].getOpcode() == Opcodes.IINC && nodes[i + 2].getOpcode() == Opcodes.ILOAD && nodes[i + 3].getOpcode() == Opcodes.ILOAD && nodes[i + 4].getOpcode() == Opcodes.ISUB && nodes[i + 5].getOpcode() == Opcodes.ICONST_2 && nodes[i + 6].getOpcode() == Opcodes.IDIV && nodes[i + 7].getOpcode() == Opcodes.ICONST_1 && nodes[i + 8].getOpcode() == Opcodes.IADD && nodes[i + 9].getOpcode() == Opcodes.IRETURN) {
							// Return 8 for values of at least 8, otherwise the Unicode font width
							InsnList list = new InsnList();
							list.add(new IntInsnNode(Opcodes.BIPUSH, 8));
							LabelNode node1 = new LabelNode();
							list.add(new JumpInsnNode(Opcodes.IF_ICMPGE, node1));
							list.add(new IntInsnNode(Opcodes.BIPUSH, UNICODE_FONT_CHARACTER_WIDTH));
							list.add(new InsnNode(Opcodes.IRETURN));
							list.add(node1);
							list.add(new IntInsnNode(Opcodes.BIPUSH, 8));
							m.instructions.insert(var_node, list);
							m.instructions.remove(var_node);
							m.instructions.remove(nodes[i + 1]);
							m.instructions.remove(nodes[i + 2]);
							m.instructions.remove(nodes[i + 3]);
							m.instructions.remove(nodes[i + 4]);
							m.instructions.remove(nodes[i + 5]);
							m.instructions.remove(nodes[i + 6]);
							m.instructions.remove(nodes[i + 7]);
							m.instructions.remove(nodes[i + 8]);
							break;
						}
					}
				}
			}
		}
		// Flag 0 makes ASM compute neither maximum stack sizes nor frames, so the values read from
		// the input, and any frame nodes left in the tree, are written as they stand.
		ClassWriter writer = new ClassWriter(0);
		classNode.accept(writer);
		return writer.toByteArray();
	}
}
