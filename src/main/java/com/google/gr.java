/*
 * Builds U messages, which carry a value h, a repeated T field and an optional ac sub-message,
 * plus unknown fields. The repeated field sits in list e or, once a_22 runs, in bC f. The
 * sub-message sits in i or, once c runs, in dd j. In both cases the plain field is nulled when the
 * builder takes over. Bits of g: 1 means h is set, 2 means e is a private copy, and 4 means the
 * sub-message is set. k builds a U and translates these bits into U's own layout, and l also
 * checks initialization.
 */
package com.google;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class gr extends fX implements g {
    private bC f;
    private int g;
    /**
     * Sub-message field builder; when non-null, i is null and j holds the value.
     */
    private dd j;
    private Object h = "";
    private List e = Collections.emptyList();
    private ac i = ac.j();

    private gr() {
        m();
    }

    private gr(bv parent) {
        super(parent);
        m();
    }

    gr(bv parent, e6 marker) {
        this(parent);
    }

    private bC a_22() {
        if (f == null) {
            // The field builder is told whether e is this builder's own list (bit 2).
            f = new bC(e, (g & 2) == 2, g(), b());
            e = null;
        }
        return f;
    }

    private dd c() {
        if (j == null) {
            j = new dd(i, g(), b());
            i = null;
        }
        return j;
    }

    private static gr d_3() {
        return new gr();
    }

    // Copies the shared list before it is changed
    private void g_3() {
        // With bit 2 clear, e may be shared or unmodifiable, so it is copied before any change.
        if ((g & 2) != 2) {
            e = new ArrayList<>(e);
            g |= 2;
        }
    }

    private void m() {
        // Both field builders are created eagerly only when L.d is set.
        if (L.d) {
            a_22();
            c();
        }
    }

    static gr n() {
        return d_3();
    }

    public T a(int index) {
        return f == null ? (T) e.get(index) : (T) f.a(index);
    }

    public gr a(U other) {
        bC none = null;
        boolean flag = J.c;
        // Merging the default instance changes nothing.
        if (other != U.n()) {
            // When other.g() is true, bit 1 is set and the value is taken from the other message.
            if (other.g()) {
                g |= 1;
                h = U.a(other);
                a();
            }
            merge: {
                if (f == null) {
                    if (U.c(other).isEmpty()) {
                        break merge;
                    }
                    // An empty list is replaced by the other message's list without copying, and
                    // bit 2 is cleared so that a later change copies it first.
                    if (e.isEmpty()) {
                        e = U.c(other);
                        g &= ~2;
                        if (flag) {
                            g_3();
                            e.addAll(U.c(other));
                        }
                    } else {
                        g_3();
                        e.addAll(U.c(other));
                    }
                    a();
                    if (!flag) {
                        break merge;
                    }
                }
                if (!U.c(other).isEmpty()) {
                    // When f.e() reports true, the field builder is disposed and rebuilt around
                    // the other message's list.
                    if (f.e()) {
                        f.i();
                        f = null;
                        e = U.c(other);
                        g &= ~2;
                        f = L.d ? a_22() : none;
                        if (flag) {
                            f.a(U.c(other));
                        }
                    } else {
                        f.a(U.c(other));
                    }
                }
            }
            // The sub-message is merged only when other.p() is true, through a(ac), which combines
            // it with any existing value.
            if (other.p()) {
                a(other.m());
            }
            b(other.getUnknownFields());
        }
        return this;
    }

    public gr a(ac value) {
        boolean flag = J.c;
        if (j == null) {
            // When a sub-message other than the default is already set, value is merged into it
            // through ac.b(this.i).a(value).j(). Otherwise value replaces it. Bit 4 is set in both
            // cases.
            if ((g & 4) == 4 && this.i != ac.j()) {
                this.i = ac.b(this.i).a(value).j();
                if (flag) {
                    this.i = value;
                }
            } else {
                this.i = value;
            }
            a();
            if (flag) {
                j.a(value);
            }
        } else {
            j.a(value);
        }
        g |= 4;
        return this;
    }

    public gr a(c5 input, cF registry) {
        try {
            U partial = null;
            U parsed;
            try {
                try {
                    if (false) {
                        throw (y) null;
                    }
                    // On a y failure the partial U from ex.g() is merged before the exception is
                    // rethrown.
                    parsed = (U) U.l.parsePartialFrom(input, registry);
                } catch (y ex) {
                    partial = (U) ex.g();
                    throw ex;
                }
            } catch (Throwable thrown) {
                // Keep what was parsed before the failure
                if (partial != null) {
                    try {
                        if (false) {
                            throw (y) null;
                        }
                        a(partial);
                    } catch (y ex) {
                        throw ex;
                    }
                }
                throw thrown;
            }
            if (parsed != null) {
                try {
                    if (false) {
                        throw (y) null;
                    }
                    a(parsed);
                } catch (y ex) {
                    throw ex;
                }
            }
            return this;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public gr a_23(d_ other) {
        gr result = this;
        if (other instanceof U) {
            result = a((U) other);
        } else {
            super.mergeFrom_4(other);
        }
        return result;
    }

    public gr b_5() {
        // Copies by building the current state and merging it into a fresh builder.
        return d_3().a(k());
    }

    @Override
    public d_ build() {
        return l();
    }

    @Override
    public d_ buildPartial() {
        return k();
    }

    @Override
    public fX clone_4() {
        return b_5();
    }

    @Override
    public fq clone_2() {
        return b_5();
    }

    @Override
    public fs clone_3() {
        return b_5();
    }

    @Override
    public Object clone() {
        return b_5();
    }

    public U e_3() {
        return U.n();
    }

    @Override
    public d_ getDefaultInstanceForType() {
        return e_3();
    }

    @Override
    public hf getDescriptorForType() {
        return eC.L();
    }

    public ac h() {
        // Returns the sub-message from whichever store holds it.
        return j == null ? i : (ac) j.b();
    }

    public boolean i() {
        return (g & 4) == 4;
    }

    @Override
    protected em internalGetFieldAccessorTable() {
        return eC.E().a(U.class, gr.class);
    }

    @Override
    public final boolean isInitialized() {
        boolean result = false;
        boolean flag = J.c;
        int index = 0;
        while (index < j()) {
            if (!a(index).isInitialized()) {
                return result;
            }
            index++;
            if (flag) {
                break;
            }
        }
        // Initialized only when every element is initialized and the sub-message is either absent
        // or initialized.
        if (!i() || h().isInitialized()) {
            result = true;
        }
        return result;
    }

    public int j() {
        return f == null ? e.size() : f.f();
    }

    public U k() {
        int toBits = 1;
        boolean flag = J.c;
        U result = new U(this, null);
        int fromBits = g;
        // The builder's bit 1 becomes the result's bit 1, and builder bit 4 becomes result bit 2;
        // list ownership (bit 2) is not carried over. For example, g = 5 gives finalBits 3 and g =
        // 4 gives 2.
        if ((fromBits & 1) != 1) {
            toBits = 0;
        }
        U.a(result, h);
        if (f == null) {
            if ((g & 2) == 2) {
                // Freezes e so the built message can share it, and clears bit 2 so the builder
                // copies before its next change.
                e = Collections.unmodifiableList(e);
                g &= ~2;
            }
            U.a(result, e);
            if (flag) {
                U.a(result, f.j());
            }
        } else {
            U.a(result, f.j());
        }
        int finalBits = (fromBits & 4) == 4 ? toBits | 2 : toBits;
        if (j == null) {
            U.a(result, this.i);
            if (flag) {
                U.a(result, (ac) j.c());
            }
        } else {
            U.a(result, (ac) j.c());
        }
        U.a(result, finalBits);
        e();
        return result;
    }

    public U l() {
        U result = k();
        if (!result.isInitialized()) {
            // Throws whatever a(result) returns when the built message is not initialized.
            throw a((d_) result);
        }
        return result;
    }

    @Override
    public d2 mergeFrom(d_ other) {
        return a_23(other);
    }

    @Override
    public f3 mergeFrom(c5 input, cF registry) {
        return a(input, registry);
    }

    @Override
    public fq mergeFrom_2(c5 input, cF registry) {
        return a(input, registry);
    }

    @Override
    public fs mergeFrom_3(c5 input, cF registry) {
        return a(input, registry);
    }

    @Override
    public fs mergeFrom_4(d_ other) {
        return a_23(other);
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
