/*
 * A message with three optional fields: a text value kept as either a String or a cf (field 1), an
 * int (field 2) and a nested aT message (field 3). Bits 1, 2 and 4 of g record which fields are
 * present. The stream constructor reads tags until it finds tag 0 or the helper a rejects one, and
 * it keeps unrecognised fields in l. The static a/b overloads hand parsing to the shared parser e,
 * and the package-level static setters let the builder gQ assign fields directly. Serialized size
 * and initialization results are cached in f and m.
 */
package com.google;

import java.io.IOException;
import java.io.InputStream;

public final class P extends L implements
        gn {

	public static final int i = 1;
	public static final int k = 3;
	public static final int p = 2;
	private static final long serialVersionUID = 0L;
	public static dX e = new bL();

	/**
	 * The default instance is built with the constructor that skips defaults, and the static block
	 * below fills them in through e().
	 */
	private static final P h = new P(true);
	private Object n;
	private int o;
	private aT j;

	static {
		h.e();
	}

	/**
	 * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true.
	 */
	private byte m = -1;

	/**
	 * Cached result of getSerializedSize; -1 means not yet computed.
	 */
	private int f = -1;
	private final dh l;

	private P(final c5 input,
			final cF extensionRegistry) throws y {

		{
			e();
			final cv unknownFields = dh.b_4();
			try {
				boolean done = false;
				while (!done) {
					// Each tag is the field number shifted left by 3, OR the wire type. For
					// example, 26 = (3 << 3) | 2 is field 3, length-delimited.
					final int tag = input.x();
					switch (tag) {
					case 0:
						done = true;
						break;

					case 10: {
						g |= 0x00000001;
						n = input.t();
						break;
					}

					case 16: {
						g |= 0x00000002;
						o = input.w();
						break;
					}

					case 26: {
						gJ subBuilder = null;
						// If field 3 already appeared earlier in the stream, the new occurrence is
						// merged into the previous value rather than replacing it.
						if ((g & 0x00000004) == 0x00000004) {
							subBuilder = this.j.f_3();
						}
						this.j = (aT) input.a(
								aT.f,
								extensionRegistry);
						if (subBuilder != null) {
							subBuilder.a(this.j);
							this.j = subBuilder.h();
						}
						g |= 0x00000004;
						break;
					}

					default: {
						// Unknown tags are kept in unknownFields; if a returns false, parsing
						// stops.
						if (!a(input, unknownFields,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					}
				}
			} catch (final y e) {
				throw e.a(this);
			} catch (final IOException e) {
				throw new y(e.getMessage())
						.a(this);
			} finally {

				// This runs in finally, so the final field l is assigned and d() runs on both
				// success and failure.
				this.l = unknownFields.b();
				d();
			}
		}
	}

	P(final c5 input,
			final cF extensionRegistry,
			final e6 unused) throws y {
		this(input, extensionRegistry);
	}

	private P(final fX builder) {
		super(builder);
		l = builder.getUnknownFields();
	}

	P(final fX builder,
			final e6 unused) {
		this(builder);
	}

	/**
	 * Leaves n, o and j unset; only the static default instance h uses this constructor, and the
	 * static block then calls e().
	 */
	private P(final boolean noInit) {
		l = dh.d();
	}

	private int g;

	// Field setters and getter used by the builder.
	static int a(final P message, final int bits) {
		message.g = bits;
		return bits;
	}

	static aT a(final P message, final aT detail) {
		message.j = detail;
		return detail;
	}

	static Object a(final P message, final Object name) {
		message.n = name;
		return name;
	}

	static int b(final P message, final int count) {
		message.o = count;
		return count;
	}

	static Object b(final P message) {
		return message.n;
	}

	public static P a(final c5 input)
	 {
		return (P) e.a(input);
	}

	public static P a(
			final c5 input,
			final cF extensionRegistry)
			 {
		return (P) e.a(input,
				extensionRegistry);
	}

	public static P a(
			final cf data) {
		return (P) e.a(data);
	}

	public static P a(
			final cf data,
			final cF extensionRegistry)
			 {
		return (P) e.a(data,
				extensionRegistry);
	}

	public static P a(final InputStream input) {
		return (P) e.a(input);
	}

	public static P a(
			final InputStream input,
			final cF extensionRegistry)
			 {
		return (P) e.b(input,
				extensionRegistry);
	}

	public static P a(final byte[] data) {
		return (P) e.a(data);
	}

	public static P a(
			final byte[] data,
			final cF extensionRegistry)
			 {
		return (P) e.a(data,
				extensionRegistry);
	}

	public static P b(final InputStream input) {
		return (P) e.b(input);
	}

	public static P b(
			final InputStream input,
			final cF extensionRegistry)
			 {
		return (P) e.a(input,
				extensionRegistry);
	}

	public static gQ a(final P prototype) {
		return f().a(prototype);
	}

	public static P k() {
		return h;
	}

	private void e() {
		this.n = "";
		this.o = 0;
		this.j = aT.d_4();
	}

	public static gQ f() {
		return gQ.f_3();
	}

	public static final hf h() {
		return eC.H();
	}

	public ce a_14() {
		return j;
	}

	protected gQ a(
			final bv parent) {
		return new gQ(parent, null);
	}

	public boolean b_4() {
		return (g & 0x00000002) == 0x00000002;
	}

	public P c_4() {
		return h;
	}

	public boolean g() {
		return (g & 0x00000004) == 0x00000004;
	}

	@Override
	public d_ getDefaultInstanceForType() {
		return c_4();
	}

	@Override
	public dX getParserForType() {
		return e;
	}

	@Override
	public int getSerializedSize() {
		int size = f;
		if (size != -1) {
			return size;
		}

		size = 0;
		// Each present field adds its tagged encoded length, and unknown fields are counted as
		// well.
		if ((g & 0x00000001) == 0x00000001) {
			size += eP.d(1,
					o());
		}
		if ((g & 0x00000002) == 0x00000002) {
			size += eP.c(2,
					o);
		}
		if ((g & 0x00000004) == 0x00000004) {
			size += eP.f(3,
					j);
		}
		size += getUnknownFields().getSerializedSize();
		f = size;
		return size;
	}

	@Override
	public final dh getUnknownFields() {
		return this.l;
	}

	public gQ i() {
		return f();
	}

	@Override
	protected em internalGetFieldAccessorTable() {
		return eC.M().a(
				P.class, gQ.class);
	}

	@Override
	public final boolean isInitialized() {
		byte isInitialized = m;
		if (isInitialized == 1) {
			return true;
		}
		if (isInitialized == 0) {
			return false;
		}

		// The nested message is checked only when field 3 is present; a missing field 3 counts as
		// initialized.
		if (g()) {
			if (!p().isInitialized()) {
				m = 0;
				return false;
			}
		}
		m = 1;
		return true;
	}

	/**
	 * When n holds a cf, it is decoded on each call, and the String is cached back into n only
	 * when bs.d() holds.
	 */
	public String j() {
		final Object ref = n;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			final cf bs = (cf) ref;
			final String s = bs.a();
			if (bs.d()) {
				n = s;
			}
			return s;
		}
	}

	public boolean l() {
		return (g & 0x00000001) == 0x00000001;
	}

	public int m() {
		return o;
	}

	public gQ n() {
		return a(this);
	}

	@Override
	public d2 newBuilderForType() {
		return i();
	}

	@Override
	protected d2 newBuilderForType(
			final bv parent) {
		return a(parent);
	}

	/**
	 * When n holds a String, it is converted to a cf once and stored, so later calls and writeTo
	 * reuse the bytes.
	 */
	public cf o() {
		final Object ref = n;
		if (ref instanceof String) {
			n = cf.b((String) ref);
			return (cf) n;
		} else {
			return (cf) ref;
		}

	}

	public aT p() {
		return j;
	}

	@Override
	public d2 toBuilder() {
		return n();
	}

	@Override
	protected Object writeReplace()  {
		return super.writeReplace();
	}

	@Override
	public void writeTo(final eP output) {
		// Called first so that the size caches are filled before output is written.
		getSerializedSize();
		if ((g & 0x00000001) == 0x00000001) {
			output.c(1, o());
		}
		if ((g & 0x00000002) == 0x00000002) {
			output.i(2, o);
		}
		if ((g & 0x00000004) == 0x00000004) {
			output.d(3, j);
		}
		getUnknownFields().writeTo(output);
	}

}
