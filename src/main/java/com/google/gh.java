/*
 * Builds ac messages, managing a repeated field of X elements along with unknown fields. The
 * elements live either in the plain list h, which may be shared with another message until k
 * copies it, or in the bC field builder f once m creates it; f then holds them and h is set to
 * null. Merges from another ac, from a parsed c5 stream or from any d_ append elements. j packages
 * the current elements into a new ac, and isInitialized checks each element in turn.
 */
package com.google;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class gh extends gF implements fg {
    /**
     * Field builder; when non-null it holds the elements and h is null, so every accessor checks f
     * first.
     */
    private bC f;
    /**
     * Bit 1 set means h is this builder's own ArrayList; clear means h may be shared with a built
     * message or be unmodifiable.
     */
    private int g;
    private List h = Collections.emptyList();

    private gh() {
        // The field builder is created up front only when L.d is set; otherwise elements stay in h
        // until m is called.
        g_3();
    }

    private gh(bv parent) {
        super(parent);
        g_3();
    }

    gh(bv parent, e6 marker) {
        this(parent);
    }

    private void g_3() {
        if (L.d) {
            m();
        }
    }

    static gh h() {
        return i();
    }

    private static gh i() {
        return new gh();
    }

    // Copies the shared list before it is changed
    private void k() {
        // With g = 0 the list is replaced by a copy and g becomes 1, so a second call does nothing
        // until bit 1 is cleared again.
        if ((g & 1) != 1) {
            h = new ArrayList<>(h);
            g |= 1;
        }
    }

    private bC m() {
        boolean mutable = true;
        if (f == null) {
            // The builder is told whether h is mutable (bit 1). After the hand-over h is nulled,
            // so only f holds the elements.
            f = new bC(h, (g & 1) != 1 ? false : mutable, g(), b());
            h = null;
        }
        return f;
    }

    public int a_22() {
        // Counts from whichever store currently holds the elements.
        return f == null ? h.size() : f.f();
    }

    public X a(int index) {
        return f == null ? (X) h.get(index) : (X) f.a(index);
    }

    @Override
    public gF a_23() {
        return l();
    }

    public gh a(ac other) {
        bC none = null;
        boolean flag = J.c;
        // Merging the default instance changes nothing.
        if (other != ac.j()) {
            merge: {
                if (f == null) {
                    if (ac.a(other).isEmpty()) {
                        break merge;
                    }
                    // An empty builder adopts the other message's list without copying and clears
                    // bit 1, so the next change must copy it through k first.
                    if (h.isEmpty()) {
                        h = ac.a(other);
                        g &= ~1;
                        if (flag) {
                            k();
                            h.addAll(ac.a(other));
                        }
                    } else {
                        k();
                        h.addAll(ac.a(other));
                    }
                    a();
                    if (!flag) {
                        break merge;
                    }
                }
                if (!ac.a(other).isEmpty()) {
                    // When f.e() reports true, the field builder is disposed and rebuilt around
                    // the other message's list instead of having the elements appended.
                    if (f.e()) {
                        f.i();
                        f = null;
                        h = ac.a(other);
                        g &= ~1;
                        f = L.d ? m() : none;
                        if (flag) {
                            f.a(ac.a(other));
                        }
                    } else {
                        f.a(ac.a(other));
                    }
                }
            }
            // After the repeated field, the rest of the other message and its unknown fields are
            // merged.
            a((Z) other);
            b(other.getUnknownFields());
        }
        return this;
    }

    public gh a(c5 input, cF registry) {
        try {
            ac partial = null;
            ac parsed;
            try {
                try {
                    if (false) {
                        throw (y) null;
                    }
                    // On a y failure the partially parsed message from ex.g() is merged before the
                    // exception is rethrown, so content read before the failure is kept.
                    parsed = (ac) ac.k.parsePartialFrom(input, registry);
                } catch (y ex) {
                    partial = (ac) ex.g();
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
            // rethrow$ passes any throwable through unchanged, including checked ones, without
            // wrapping it.
            throw rethrow$(thrown);
        }
    }

    public gh a_25(d_ other) {
        gh result = this;
        // Only an ac gets the typed merge; any other d_ goes through the superclass's generic
        // merge.
        if (other instanceof ac) {
            result = a((ac) other);
        } else {
            super.mergeFrom_4(other);
        }
        return result;
    }

    public ac b_5() {
        return ac.j();
    }

    @Override
    public d_ build() {
        return c();
    }

    @Override
    public d_ buildPartial() {
        return j();
    }

    public ac c() {
        ac result = j();
        // Unlike buildPartial, build throws whatever a(result) returns when the message is not
        // initialized.
        if (!result.isInitialized()) {
            throw a((d_) result);
        }
        return result;
    }

    @Override
    public fX clone_4() {
        return l();
    }

    @Override
    public fq clone_2() {
        return l();
    }

    @Override
    public fs clone_3() {
        return l();
    }

    @Override
    public Object clone() {
        return l();
    }

    @Override
    public d_ getDefaultInstanceForType() {
        return b_5();
    }

    @Override
    public hf getDescriptorForType() {
        return eC.t();
    }

    @Override
    protected em internalGetFieldAccessorTable() {
        return eC.J().a(ac.class, gh.class);
    }

    @Override
    public final boolean isInitialized() {
        boolean result = false;
        boolean flag = J.c;
        int index = 0;
        while (index < a_22()) {
            // Returns false at the first element that is not initialized. With three elements
            // where index 1 fails, two checks run and then false is returned. Otherwise the result
            // depends on d_3().
            if (!a(index).isInitialized()) {
                return result;
            }
            index++;
            if (flag) {
                break;
            }
        }
        if (d_3()) {
            result = true;
        }
        return result;
    }

    public ac j() {
        ac result = new ac(this, null);
        int fromBits = this.g;
        if (f == null) {
            // Wraps h as unmodifiable and clears bit 1 so the built message and the builder can
            // share the list; the next change in the builder copies it through k.
            if ((this.g & 1) == 1) {
                h = Collections.unmodifiableList(h);
                this.g &= ~1;
            }
            ac.a(result, h);
            if (J.c) {
                ac.a(result, f.j());
            }
        } else {
            ac.a(result, f.j());
        }
        e();
        return result;
    }

    public gh l() {
        // Copies by building the current state and merging it into a fresh builder.
        return i().a(j());
    }

    @Override
    public d2 mergeFrom(d_ other) {
        return a_25(other);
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
        return a_25(other);
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
