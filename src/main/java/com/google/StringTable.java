/*
 * Turns 252 short character chunks into a static string table while the class is initialized, then
 * lets buildKeyMap group those strings under integer keys. The static initializer is a state
 * machine: each pass XORs the current chunk with a repeating five-value key, interns the result,
 * passes it through GB.StartApp, and stores what comes back in the slot named by chunkIndex. The
 * switch then picks the next chunk and advances chunkIndex. buildKeyMap only reads the finished
 * array, which class initialization fills before the method can first run. Besides returning a
 * fresh map, buildKeyMap may flip a static flag on WAAppCompatActivity, depending on
 * FeatureFlags.mode.
 */
package com.google;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance fields or constructors of its own, so all state is the one static array. Every
 * caller loaded by the same class loader shares it, and the JVM fills it once, during class
 * initialization.
 */
public class StringTable {

    /**
     * Index order matters: buildKeyMap refers to slots only by number. If the chunk assigned in
     * one case moved to another case, a different string would land under the map keys that use
     * that slot. The reference is final, but the array's elements can still be written.
     */
    private static final String[] strings;

    static {
        // The length has to be one more than the highest slot written, which is 251 in the case
        // that ends the loop. A shorter array would throw ArrayIndexOutOfBoundsException during
        // static initialization. The JVM would surface that as ExceptionInInitializerError and
        // leave StringTable unusable for the rest of the run.
        strings = new String[252];

        // chunkIndex is the slot filled by the chunk currently being decoded
        int chunkIndex = 0;
        // Seeds the first pass. Because chunkIndex starts at 0, the switch sees 0 - 1 = -1, which
        // matches no case. So this chunk goes through the default branch and ends up in slot 0.
        String currentChunk = "|Q";

        // The label lets the final case leave the while(true) from inside the switch. An unlabeled
        // break there would only end the switch, the loop would go round again, and class
        // initialization would never finish.
        decodeLoop:
        while (true) {
            // toCharArray returns a new buffer, so the XOR below works on a mutable copy. The
            // string literal that currentChunk points at is never changed, which matters because
            // literals are shared through the constant pool.
            char[] chars = currentChunk.toCharArray();

            // Undo the repeating five-key XOR
            for (int i = 0; i < chars.length; i++) {
                // Declared without a value: the switch below assigns it on every path, because i %
                // 5 for a non-negative i can only be 0 to 4. The default branch therefore covers
                // remainder 4 and nothing else.
                int key;
                // The key repeats every five positions. Positions 0, 5 and 10 get 40, positions 1
                // and 6 get 18, and so on. Trace: i = 7 gives 7 % 5 = 2, so key 35 is used. Every
                // chunk here is two characters long except one three-character literal, so only
                // keys 40, 18 and 35 are ever reached.
                switch (i % 5) {
                    // Position 0 of every chunk uses 40. For a two-character chunk, the only other
                    // key in play is the one for position 1.
                    case 0: key = 40; break;
                    // Position 1, the second character of each two-character chunk, uses 18.
                    case 1: key = 18; break;
                    // Reached only by the three-character chunk, whose third character sits at
                    // position 2.
                    case 2: key = 35; break;
                    // Keys 85 and 61 need chunks of at least four and five characters, and no
                    // chunk shown here is that long. They stay in the switch so longer chunks
                    // would still line up with the five-step cycle.
                    case 3: key = 85; break;
                    // Remainder 4 is the only value left once 0 to 3 are handled above.
                    default: key = 61; break;
                }
                // XOR with the same key twice gives back the starting value, so one pass undoes
                // the stored transform. Both operands fit in 16 bits, so the result always fits
                // back into a char and no bits are lost in the cast.
                chars[i] = (char) (chars[i] ^ key);
            }

            // Builds a new String from the transformed buffer. Later changes to chars could not
            // reach it, and chars is dropped anyway when the next pass makes a new buffer.
            String decoded = new String(chars);

            // intern() returns the JVM's pooled instance for that text, so chunks that transform
            // to equal text hand StartApp the same object. The array stores whatever GB.StartApp
            // returns, not the interned string, so a maintainer should not assume slot contents
            // equal the XOR output.
            decoded = GB.StartApp(decoded.intern());

            // The minus-one offset sends the first pass (chunkIndex 0) to default, and case k then
            // handles slot k + 1. Each case stores, sets chunkIndex to k + 2 so the next pass
            // selects case k + 1, and loads the next chunk. Trace: default fills slot 0 and sets
            // 1, giving case 0; case 0 fills slot 1 and sets 2, giving case 1.
            switch (chunkIndex - 1) {
                // Second pass: chunkIndex is 1, so 1 - 1 = 0 selects this case. It stores slot 1
                // from the chunk that default loaded.
                case 0:
                    strings[1] = decoded;
                    chunkIndex = 2;
                    // Loaded now but transformed on the next pass, which stores it in slot 2.
                    // Within the switch, the chunk set in one case always feeds the slot of the
                    // following case.
                    currentChunk = "r_";
                    break;

                // Third pass: chunkIndex 2 gives case 1 and slot 2.
                case 1:
                    strings[2] = decoded;
                    chunkIndex = 3;
                    // Three characters long: escape 0x18, a double quote and escape 0x12, so
                    // positions 0, 1 and 2 use keys 40, 18 and 35. The same literal is loaded for
                    // slots 3, 4, 23, 49, 65, 82, 137, 222 and 224, so those slots all give
                    // GB.StartApp identical interned input.
                    currentChunk = "\u0018\"\u0012";
                    break;

                // Stores slot 3 from the three-character chunk set in case 1.
                case 2:
                    strings[3] = decoded;
                    chunkIndex = 4;
                    // Loads the three-character literal again, this time for slot 4, so slots 3
                    // and 4 get the same input on consecutive passes.
                    currentChunk = "\u0018\"\u0012";
                    break;

                // Stores slot 4, the second slot built from the repeated three-character chunk.
                case 3:
                    strings[4] = decoded;
                    chunkIndex = 5;
                    // Returns to a two-character chunk, stored in slot 5 on the next pass.
                    // buildKeyMap places slot 5 under key 960.
                    currentChunk = "eD";
                    break;

                // chunkIndex 5 gives case 4, which fills slot 5. Case numbers stay exactly one
                // below the slot they fill.
                case 4:
                    strings[5] = decoded;
                    chunkIndex = 6;
                    currentChunk = "lY";
                    break;

                case 5:
                    strings[6] = decoded;
                    chunkIndex = 7;
                    currentChunk = "kZ";
                    break;

                case 6:
                    strings[7] = decoded;
                    chunkIndex = 8;
                    // This chunk becomes slot 8, which buildKeyMap puts second in the four-element
                    // list under key 44.
                    currentChunk = "oU";
                    break;

                case 7:
                    strings[8] = decoded;
                    chunkIndex = 9;
                    // The Java literal "k\\" is two characters, k and one backslash, because the
                    // doubled backslash is an escape. The backslash sits at position 1 and is
                    // XORed with 18 like any other second character.
                    currentChunk = "k\\";
                    break;

                case 8:
                    strings[9] = decoded;
                    chunkIndex = 10;
                    currentChunk = "b_";
                    break;

                case 9:
                    strings[10] = decoded;
                    chunkIndex = 11;
                    // The backtick literal is an ordinary character at position 0 and gets key 40,
                    // the same as every other first character.
                    currentChunk = "`Y";
                    break;

                // Case 10 stores slot 11 and sets chunkIndex 12. The next pass computes 12 - 1 =
                // 11 and lands in case 11.
                case 10:
                    strings[11] = decoded;
                    chunkIndex = 12;
                    currentChunk = "eK";
                    break;

                case 11:
                    strings[12] = decoded;
                    chunkIndex = 13;
                    currentChunk = "oB";
                    break;

                case 12:
                    strings[13] = decoded;
                    chunkIndex = 14;
                    currentChunk = "eF";
                    break;

                case 13:
                    strings[14] = decoded;
                    chunkIndex = 15;
                    currentChunk = "c_";
                    break;

                case 14:
                    strings[15] = decoded;
                    chunkIndex = 16;
                    currentChunk = "j]";
                    break;

                case 15:
                    strings[16] = decoded;
                    chunkIndex = 17;
                    currentChunk = "k]";
                    break;

                case 16:
                    strings[17] = decoded;
                    chunkIndex = 18;
                    currentChunk = "k[";
                    break;

                case 17:
                    strings[18] = decoded;
                    chunkIndex = 19;
                    currentChunk = "eV";
                    break;

                case 18:
                    strings[19] = decoded;
                    chunkIndex = 20;
                    currentChunk = "~S";
                    break;

                case 19:
                    strings[20] = decoded;
                    chunkIndex = 21;
                    currentChunk = "e^";
                    break;

                case 20:
                    strings[21] = decoded;
                    chunkIndex = 22;
                    currentChunk = "n[";
                    break;

                case 21:
                    strings[22] = decoded;
                    chunkIndex = 23;
                    // The repeated three-character literal again, here feeding slot 23.
                    // buildKeyMap puts slot 23 under key 888.
                    currentChunk = "\u0018\"\u0012";
                    break;

                case 22:
                    strings[23] = decoded;
                    chunkIndex = 24;
                    currentChunk = "jC";
                    break;

                case 23:
                    strings[24] = decoded;
                    chunkIndex = 25;
                    currentChunk = "oV";
                    break;

                case 24:
                    strings[25] = decoded;
                    chunkIndex = 26;
                    currentChunk = "|^";
                    break;

                case 25:
                    strings[26] = decoded;
                    chunkIndex = 27;
                    currentChunk = "lW";
                    break;

                // Case 26 stores slot 27. buildKeyMap puts slot 27 alone under key 49.
                case 26:
                    strings[27] = decoded;
                    chunkIndex = 28;
                    currentChunk = "n_";
                    break;

                case 27:
                    strings[28] = decoded;
                    chunkIndex = 29;
                    currentChunk = "iJ";
                    break;

                case 28:
                    strings[29] = decoded;
                    chunkIndex = 30;
                    currentChunk = "{F";
                    break;

                case 29:
                    strings[30] = decoded;
                    chunkIndex = 31;
                    currentChunk = "jZ";
                    break;

                case 30:
                    strings[31] = decoded;
                    chunkIndex = 32;
                    currentChunk = "mZ";
                    break;

                case 31:
                    strings[32] = decoded;
                    chunkIndex = 33;
                    currentChunk = "xT";
                    break;

                case 32:
                    strings[33] = decoded;
                    chunkIndex = 34;
                    currentChunk = "zE";
                    break;

                case 33:
                    strings[34] = decoded;
                    chunkIndex = 35;
                    currentChunk = "~W";
                    break;

                // Case 34 fills slot 35. The switch stays dense from 0 to 250 with no gaps, which
                // is what keeps the chain from falling back into default.
                case 34:
                    strings[35] = decoded;
                    chunkIndex = 36;
                    currentChunk = "nY";
                    break;

                case 35:
                    strings[36] = decoded;
                    chunkIndex = 37;
                    currentChunk = "iE";
                    break;

                case 36:
                    strings[37] = decoded;
                    chunkIndex = 38;
                    currentChunk = "{K";
                    break;

                case 37:
                    strings[38] = decoded;
                    chunkIndex = 39;
                    currentChunk = "yS";
                    break;

                case 38:
                    strings[39] = decoded;
                    chunkIndex = 40;
                    currentChunk = "}U";
                    break;

                case 39:
                    strings[40] = decoded;
                    chunkIndex = 41;
                    currentChunk = "i@";
                    break;

                case 40:
                    strings[41] = decoded;
                    chunkIndex = 42;
                    currentChunk = "j@";
                    break;

                case 41:
                    strings[42] = decoded;
                    chunkIndex = 43;
                    currentChunk = "dP";
                    break;

                case 42:
                    strings[43] = decoded;
                    chunkIndex = 44;
                    currentChunk = "iQ";
                    break;

                case 43:
                    strings[44] = decoded;
                    chunkIndex = 45;
                    currentChunk = "x^";
                    break;

                case 44:
                    strings[45] = decoded;
                    chunkIndex = 46;
                    currentChunk = "|F";
                    break;

                case 45:
                    strings[46] = decoded;
                    chunkIndex = 47;
                    currentChunk = "xZ";
                    break;

                case 46:
                    strings[47] = decoded;
                    chunkIndex = 48;
                    currentChunk = "zA";
                    break;

                case 47:
                    strings[48] = decoded;
                    chunkIndex = 49;
                    // The repeated literal for slot 49. Like the other copies, it becomes a
                    // separate array slot even though its input matches slots 3, 4 and 23.
                    currentChunk = "\u0018\"\u0012";
                    break;

                case 48:
                    strings[49] = decoded;
                    chunkIndex = 50;
                    currentChunk = "i_";
                    break;

                case 49:
                    strings[50] = decoded;
                    chunkIndex = 51;
                    currentChunk = "{W";
                    break;

                case 50:
                    strings[51] = decoded;
                    chunkIndex = 52;
                    currentChunk = "cH";
                    break;

                case 51:
                    strings[52] = decoded;
                    chunkIndex = 53;
                    currentChunk = "{_";
                    break;

                case 52:
                    strings[53] = decoded;
                    chunkIndex = 54;
                    currentChunk = "fW";
                    break;

                case 53:
                    strings[54] = decoded;
                    chunkIndex = 55;
                    currentChunk = "{P";
                    break;

                case 54:
                    strings[55] = decoded;
                    chunkIndex = 56;
                    currentChunk = "eU";
                    break;

                case 55:
                    strings[56] = decoded;
                    chunkIndex = 57;
                    currentChunk = "jU";
                    break;

                case 56:
                    strings[57] = decoded;
                    chunkIndex = 58;
                    currentChunk = "aC";
                    break;

                case 57:
                    strings[58] = decoded;
                    chunkIndex = 59;
                    currentChunk = "dA";
                    break;

                case 58:
                    strings[59] = decoded;
                    chunkIndex = 60;
                    currentChunk = "o\\";
                    break;

                case 59:
                    strings[60] = decoded;
                    chunkIndex = 61;
                    currentChunk = "jK";
                    break;

                case 60:
                    strings[61] = decoded;
                    chunkIndex = 62;
                    currentChunk = "~U";
                    break;

                case 61:
                    strings[62] = decoded;
                    chunkIndex = 63;
                    currentChunk = "o@";
                    break;

                case 62:
                    strings[63] = decoded;
                    chunkIndex = 64;
                    currentChunk = "|H";
                    break;

                case 63:
                    strings[64] = decoded;
                    chunkIndex = 65;
                    // The repeated literal for slot 65. buildKeyMap places slot 65 under key 800.
                    currentChunk = "\u0018\"\u0012";
                    break;

                case 64:
                    strings[65] = decoded;
                    chunkIndex = 66;
                    currentChunk = "l]";
                    break;

                case 65:
                    strings[66] = decoded;
                    chunkIndex = 67;
                    currentChunk = "j^";
                    break;

                case 66:
                    strings[67] = decoded;
                    chunkIndex = 68;
                    currentChunk = "m@";
                    break;

                case 67:
                    strings[68] = decoded;
                    chunkIndex = 69;
                    currentChunk = "bB";
                    break;

                case 68:
                    strings[69] = decoded;
                    chunkIndex = 70;
                    currentChunk = "c@";
                    break;

                case 69:
                    strings[70] = decoded;
                    chunkIndex = 71;
                    currentChunk = "fS";
                    break;

                case 70:
                    strings[71] = decoded;
                    chunkIndex = 72;
                    currentChunk = "|X";
                    break;

                case 71:
                    strings[72] = decoded;
                    chunkIndex = 73;
                    currentChunk = "dQ";
                    break;

                case 72:
                    strings[73] = decoded;
                    chunkIndex = 74;
                    currentChunk = "xU";
                    break;

                case 73:
                    strings[74] = decoded;
                    chunkIndex = 75;
                    currentChunk = "kV";
                    break;

                case 74:
                    strings[75] = decoded;
                    chunkIndex = 76;
                    currentChunk = "lX";
                    break;

                case 75:
                    strings[76] = decoded;
                    chunkIndex = 77;
                    currentChunk = "eJ";
                    break;

                case 76:
                    strings[77] = decoded;
                    chunkIndex = 78;
                    currentChunk = "n]";
                    break;

                case 77:
                    strings[78] = decoded;
                    chunkIndex = 79;
                    currentChunk = "oC";
                    break;

                case 78:
                    strings[79] = decoded;
                    chunkIndex = 80;
                    currentChunk = "{Z";
                    break;

                case 79:
                    strings[80] = decoded;
                    chunkIndex = 81;
                    currentChunk = "rE";
                    break;

                case 80:
                    strings[81] = decoded;
                    chunkIndex = 82;
                    // The repeated literal for slot 82, placed under key 878.
                    currentChunk = "\u0018\"\u0012";
                    break;

                case 81:
                    strings[82] = decoded;
                    chunkIndex = 83;
                    currentChunk = "|Y";
                    break;

                case 82:
                    strings[83] = decoded;
                    chunkIndex = 84;
                    currentChunk = "cZ";
                    break;

                case 83:
                    strings[84] = decoded;
                    chunkIndex = 85;
                    currentChunk = "{V";
                    break;

                case 84:
                    strings[85] = decoded;
                    chunkIndex = 86;
                    currentChunk = "}K";
                    break;

                case 85:
                    strings[86] = decoded;
                    chunkIndex = 87;
                    currentChunk = "jF";
                    break;

                case 86:
                    strings[87] = decoded;
                    chunkIndex = 88;
                    currentChunk = "{A";
                    break;

                case 87:
                    strings[88] = decoded;
                    chunkIndex = 89;
                    currentChunk = "kT";
                    break;

                case 88:
                    strings[89] = decoded;
                    chunkIndex = 90;
                    currentChunk = "i^";
                    break;

                case 89:
                    strings[90] = decoded;
                    chunkIndex = 91;
                    currentChunk = "~[";
                    break;

                case 90:
                    strings[91] = decoded;
                    chunkIndex = 92;
                    currentChunk = "|E";
                    break;

                case 91:
                    strings[92] = decoded;
                    chunkIndex = 93;
                    currentChunk = "b]";
                    break;

                case 92:
                    strings[93] = decoded;
                    chunkIndex = 94;
                    currentChunk = "mF";
                    break;

                case 93:
                    strings[94] = decoded;
                    chunkIndex = 95;
                    currentChunk = "kQ";
                    break;

                case 94:
                    strings[95] = decoded;
                    chunkIndex = 96;
                    currentChunk = "xF";
                    break;

                case 95:
                    strings[96] = decoded;
                    chunkIndex = 97;
                    currentChunk = "cU";
                    break;

                case 96:
                    strings[97] = decoded;
                    chunkIndex = 98;
                    currentChunk = "`@";
                    break;

                case 97:
                    strings[98] = decoded;
                    chunkIndex = 99;
                    currentChunk = "mA";
                    break;

                case 98:
                    strings[99] = decoded;
                    chunkIndex = 100;
                    currentChunk = "mQ";
                    break;

                // Case 99 fills slot 100, which buildKeyMap puts under key 593.
                case 99:
                    strings[100] = decoded;
                    chunkIndex = 101;
                    currentChunk = "fQ";
                    break;

                case 100:
                    strings[101] = decoded;
                    chunkIndex = 102;
                    currentChunk = "|_";
                    break;

                case 101:
                    strings[102] = decoded;
                    chunkIndex = 103;
                    currentChunk = "oZ";
                    break;

                case 102:
                    strings[103] = decoded;
                    chunkIndex = 104;
                    currentChunk = "jA";
                    break;

                case 103:
                    strings[104] = decoded;
                    chunkIndex = 105;
                    currentChunk = "c\\";
                    break;

                case 104:
                    strings[105] = decoded;
                    chunkIndex = 106;
                    currentChunk = "oE";
                    break;

                case 105:
                    strings[106] = decoded;
                    chunkIndex = 107;
                    currentChunk = "e@";
                    break;

                case 106:
                    strings[107] = decoded;
                    chunkIndex = 108;
                    currentChunk = "xW";
                    break;

                case 107:
                    strings[108] = decoded;
                    chunkIndex = 109;
                    currentChunk = "|V";
                    break;

                case 108:
                    strings[109] = decoded;
                    chunkIndex = 110;
                    currentChunk = "a]";
                    break;

                case 109:
                    strings[110] = decoded;
                    chunkIndex = 111;
                    currentChunk = "eG";
                    break;

                case 110:
                    strings[111] = decoded;
                    chunkIndex = 112;
                    currentChunk = "kS";
                    break;

                case 111:
                    strings[112] = decoded;
                    chunkIndex = 113;
                    currentChunk = "nX";
                    break;

                case 112:
                    strings[113] = decoded;
                    chunkIndex = 114;
                    currentChunk = "|U";
                    break;

                case 113:
                    strings[114] = decoded;
                    chunkIndex = 115;
                    currentChunk = "iV";
                    break;

                case 114:
                    strings[115] = decoded;
                    chunkIndex = 116;
                    currentChunk = "{J";
                    break;

                case 115:
                    strings[116] = decoded;
                    chunkIndex = 117;
                    currentChunk = "|\\";
                    break;

                case 116:
                    strings[117] = decoded;
                    chunkIndex = 118;
                    currentChunk = "fU";
                    break;

                case 117:
                    strings[118] = decoded;
                    chunkIndex = 119;
                    currentChunk = "zG";
                    break;

                case 118:
                    strings[119] = decoded;
                    chunkIndex = 120;
                    currentChunk = "x@";
                    break;

                case 119:
                    strings[120] = decoded;
                    chunkIndex = 121;
                    currentChunk = "o^";
                    break;

                case 120:
                    strings[121] = decoded;
                    chunkIndex = 122;
                    currentChunk = "}A";
                    break;

                case 121:
                    strings[122] = decoded;
                    chunkIndex = 123;
                    currentChunk = "{S";
                    break;

                case 122:
                    strings[123] = decoded;
                    chunkIndex = 124;
                    currentChunk = "{X";
                    break;

                case 123:
                    strings[124] = decoded;
                    chunkIndex = 125;
                    currentChunk = "{Y";
                    break;

                case 124:
                    strings[125] = decoded;
                    chunkIndex = 126;
                    currentChunk = "oW";
                    break;

                case 125:
                    strings[126] = decoded;
                    chunkIndex = 127;
                    currentChunk = "a^";
                    break;

                case 126:
                    strings[127] = decoded;
                    chunkIndex = 128;
                    currentChunk = "j\\";
                    break;

                case 127:
                    strings[128] = decoded;
                    chunkIndex = 129;
                    currentChunk = "iF";
                    break;

                case 128:
                    strings[129] = decoded;
                    chunkIndex = 130;
                    currentChunk = "e_";
                    break;

                case 129:
                    strings[130] = decoded;
                    chunkIndex = 131;
                    currentChunk = "kD";
                    break;

                case 130:
                    strings[131] = decoded;
                    chunkIndex = 132;
                    currentChunk = "dG";
                    break;

                case 131:
                    strings[132] = decoded;
                    chunkIndex = 133;
                    currentChunk = "aV";
                    break;

                case 132:
                    strings[133] = decoded;
                    chunkIndex = 134;
                    currentChunk = "~G";
                    break;

                case 133:
                    strings[134] = decoded;
                    chunkIndex = 135;
                    currentChunk = "kK";
                    break;

                case 134:
                    strings[135] = decoded;
                    chunkIndex = 136;
                    currentChunk = "f[";
                    break;

                case 135:
                    strings[136] = decoded;
                    chunkIndex = 137;
                    // The repeated literal for slot 137, which ends up under key 882.
                    currentChunk = "\u0018\"\u0012";
                    break;

                case 136:
                    strings[137] = decoded;
                    chunkIndex = 138;
                    currentChunk = "mU";
                    break;

                case 137:
                    strings[138] = decoded;
                    chunkIndex = 139;
                    currentChunk = "k@";
                    break;

                case 138:
                    strings[139] = decoded;
                    chunkIndex = 140;
                    currentChunk = "aW";
                    break;

                case 139:
                    strings[140] = decoded;
                    chunkIndex = 141;
                    currentChunk = "fG";
                    break;

                case 140:
                    strings[141] = decoded;
                    chunkIndex = 142;
                    currentChunk = "cB";
                    break;

                case 141:
                    strings[142] = decoded;
                    chunkIndex = 143;
                    currentChunk = "{Q";
                    break;

                case 142:
                    strings[143] = decoded;
                    chunkIndex = 144;
                    currentChunk = "`F";
                    break;

                case 143:
                    strings[144] = decoded;
                    chunkIndex = 145;
                    currentChunk = "aF";
                    break;

                case 144:
                    strings[145] = decoded;
                    chunkIndex = 146;
                    currentChunk = "o_";
                    break;

                case 145:
                    strings[146] = decoded;
                    chunkIndex = 147;
                    currentChunk = "dK";
                    break;

                case 146:
                    strings[147] = decoded;
                    chunkIndex = 148;
                    currentChunk = "k_";
                    break;

                case 147:
                    strings[148] = decoded;
                    chunkIndex = 149;
                    currentChunk = "qF";
                    break;

                case 148:
                    strings[149] = decoded;
                    chunkIndex = 150;
                    currentChunk = "|Z";
                    break;

                case 149:
                    strings[150] = decoded;
                    chunkIndex = 151;
                    currentChunk = "xY";
                    break;

                case 150:
                    strings[151] = decoded;
                    chunkIndex = 152;
                    currentChunk = "{]";
                    break;

                case 151:
                    strings[152] = decoded;
                    chunkIndex = 153;
                    currentChunk = "}S";
                    break;

                case 152:
                    strings[153] = decoded;
                    chunkIndex = 154;
                    currentChunk = "kE";
                    break;

                case 153:
                    strings[154] = decoded;
                    chunkIndex = 155;
                    currentChunk = "jV";
                    break;

                case 154:
                    strings[155] = decoded;
                    chunkIndex = 156;
                    currentChunk = "rS";
                    break;

                case 155:
                    strings[156] = decoded;
                    chunkIndex = 157;
                    currentChunk = "`G";
                    break;

                case 156:
                    strings[157] = decoded;
                    chunkIndex = 158;
                    currentChunk = "eH";
                    break;

                case 157:
                    strings[158] = decoded;
                    chunkIndex = 159;
                    currentChunk = "d@";
                    break;

                case 158:
                    strings[159] = decoded;
                    chunkIndex = 160;
                    currentChunk = "jW";
                    break;

                case 159:
                    strings[160] = decoded;
                    chunkIndex = 161;
                    currentChunk = "k^";
                    break;

                case 160:
                    strings[161] = decoded;
                    chunkIndex = 162;
                    currentChunk = "qW";
                    break;

                case 161:
                    strings[162] = decoded;
                    chunkIndex = 163;
                    currentChunk = "`\\";
                    break;

                case 162:
                    strings[163] = decoded;
                    chunkIndex = 164;
                    currentChunk = "~\\";
                    break;

                case 163:
                    strings[164] = decoded;
                    chunkIndex = 165;
                    currentChunk = "eQ";
                    break;

                case 164:
                    strings[165] = decoded;
                    chunkIndex = 166;
                    currentChunk = "kG";
                    break;

                case 165:
                    strings[166] = decoded;
                    chunkIndex = 167;
                    currentChunk = "e]";
                    break;

                case 166:
                    strings[167] = decoded;
                    chunkIndex = 168;
                    currentChunk = "kU";
                    break;

                case 167:
                    strings[168] = decoded;
                    chunkIndex = 169;
                    currentChunk = "eY";
                    break;

                case 168:
                    strings[169] = decoded;
                    chunkIndex = 170;
                    currentChunk = "dS";
                    break;

                case 169:
                    strings[170] = decoded;
                    chunkIndex = 171;
                    currentChunk = "\u007fA";
                    break;

                case 170:
                    strings[171] = decoded;
                    chunkIndex = 172;
                    currentChunk = "iH";
                    break;

                case 171:
                    strings[172] = decoded;
                    chunkIndex = 173;
                    currentChunk = "{^";
                    break;

                case 172:
                    strings[173] = decoded;
                    chunkIndex = 174;
                    currentChunk = "f@";
                    break;

                case 173:
                    strings[174] = decoded;
                    chunkIndex = 175;
                    currentChunk = "jP";
                    break;

                case 174:
                    strings[175] = decoded;
                    chunkIndex = 176;
                    currentChunk = "eW";
                    break;

                case 175:
                    strings[176] = decoded;
                    chunkIndex = 177;
                    currentChunk = "jS";
                    break;

                case 176:
                    strings[177] = decoded;
                    chunkIndex = 178;
                    currentChunk = "dD";
                    break;

                case 177:
                    strings[178] = decoded;
                    chunkIndex = 179;
                    currentChunk = "oG";
                    break;

                case 178:
                    strings[179] = decoded;
                    chunkIndex = 180;
                    currentChunk = "{U";
                    break;

                case 179:
                    strings[180] = decoded;
                    chunkIndex = 181;
                    currentChunk = "cK";
                    break;

                case 180:
                    strings[181] = decoded;
                    chunkIndex = 182;
                    currentChunk = "~Q";
                    break;

                case 181:
                    strings[182] = decoded;
                    chunkIndex = 183;
                    currentChunk = "kJ";
                    break;

                case 182:
                    strings[183] = decoded;
                    chunkIndex = 184;
                    currentChunk = "a\\";
                    break;

                case 183:
                    strings[184] = decoded;
                    chunkIndex = 185;
                    currentChunk = "c[";
                    break;

                case 184:
                    strings[185] = decoded;
                    chunkIndex = 186;
                    currentChunk = "cE";
                    break;

                case 185:
                    strings[186] = decoded;
                    chunkIndex = 187;
                    currentChunk = "fH";
                    break;

                case 186:
                    strings[187] = decoded;
                    chunkIndex = 188;
                    currentChunk = "xS";
                    break;

                case 187:
                    strings[188] = decoded;
                    chunkIndex = 189;
                    currentChunk = "eT";
                    break;

                case 188:
                    strings[189] = decoded;
                    chunkIndex = 190;
                    currentChunk = "f^";
                    break;

                case 189:
                    strings[190] = decoded;
                    chunkIndex = 191;
                    currentChunk = "xE";
                    break;

                case 190:
                    strings[191] = decoded;
                    chunkIndex = 192;
                    currentChunk = "jH";
                    break;

                case 191:
                    strings[192] = decoded;
                    chunkIndex = 193;
                    currentChunk = "{@";
                    break;

                case 192:
                    strings[193] = decoded;
                    chunkIndex = 194;
                    currentChunk = "eS";
                    break;

                case 193:
                    strings[194] = decoded;
                    chunkIndex = 195;
                    currentChunk = "eE";
                    break;

                case 194:
                    strings[195] = decoded;
                    chunkIndex = 196;
                    currentChunk = "|]";
                    break;

                case 195:
                    strings[196] = decoded;
                    chunkIndex = 197;
                    currentChunk = "eC";
                    break;

                case 196:
                    strings[197] = decoded;
                    chunkIndex = 198;
                    currentChunk = "xK";
                    break;

                case 197:
                    strings[198] = decoded;
                    chunkIndex = 199;
                    currentChunk = "l_";
                    break;

                case 198:
                    strings[199] = decoded;
                    chunkIndex = 200;
                    currentChunk = "d[";
                    break;

                case 199:
                    strings[200] = decoded;
                    chunkIndex = 201;
                    currentChunk = "|D";
                    break;

                case 200:
                    strings[201] = decoded;
                    chunkIndex = 202;
                    currentChunk = "eZ";
                    break;

                case 201:
                    strings[202] = decoded;
                    chunkIndex = 203;
                    currentChunk = "bW";
                    break;

                case 202:
                    strings[203] = decoded;
                    chunkIndex = 204;
                    currentChunk = "dY";
                    break;

                case 203:
                    strings[204] = decoded;
                    chunkIndex = 205;
                    currentChunk = "kY";
                    break;

                case 204:
                    strings[205] = decoded;
                    chunkIndex = 206;
                    currentChunk = "n@";
                    break;

                case 205:
                    strings[206] = decoded;
                    chunkIndex = 207;
                    currentChunk = "oP";
                    break;

                case 206:
                    strings[207] = decoded;
                    chunkIndex = 208;
                    currentChunk = "}H";
                    break;

                case 207:
                    strings[208] = decoded;
                    chunkIndex = 209;
                    currentChunk = "iT";
                    break;

                case 208:
                    strings[209] = decoded;
                    chunkIndex = 210;
                    currentChunk = "zW";
                    break;

                case 209:
                    strings[210] = decoded;
                    chunkIndex = 211;
                    currentChunk = "o[";
                    break;

                case 210:
                    strings[211] = decoded;
                    chunkIndex = 212;
                    currentChunk = "a_";
                    break;

                case 211:
                    strings[212] = decoded;
                    chunkIndex = 213;
                    currentChunk = "eB";
                    break;

                case 212:
                    strings[213] = decoded;
                    chunkIndex = 214;
                    currentChunk = "{\\";
                    break;

                case 213:
                    strings[214] = decoded;
                    chunkIndex = 215;
                    currentChunk = "oF";
                    break;

                case 214:
                    strings[215] = decoded;
                    chunkIndex = 216;
                    currentChunk = "dF";
                    break;

                case 215:
                    strings[216] = decoded;
                    chunkIndex = 217;
                    currentChunk = "iA";
                    break;

                case 216:
                    strings[217] = decoded;
                    chunkIndex = 218;
                    currentChunk = "jT";
                    break;

                case 217:
                    strings[218] = decoded;
                    chunkIndex = 219;
                    currentChunk = "{[";
                    break;

                case 218:
                    strings[219] = decoded;
                    chunkIndex = 220;
                    currentChunk = "xA";
                    break;

                case 219:
                    strings[220] = decoded;
                    chunkIndex = 221;
                    currentChunk = "cW";
                    break;

                case 220:
                    strings[221] = decoded;
                    chunkIndex = 222;
                    // The repeated literal for slot 222, which buildKeyMap places under key 808.
                    currentChunk = "\u0018\"\u0012";
                    break;

                case 221:
                    strings[222] = decoded;
                    chunkIndex = 223;
                    currentChunk = "g_";
                    break;

                case 222:
                    strings[223] = decoded;
                    chunkIndex = 224;
                    // The last use of the repeated literal, for slot 224, placed under key 883.
                    // Slots 222 and 224 share input even though slot 223 between them does not.
                    currentChunk = "\u0018\"\u0012";
                    break;

                case 223:
                    strings[224] = decoded;
                    chunkIndex = 225;
                    currentChunk = "jX";
                    break;

                case 224:
                    strings[225] = decoded;
                    chunkIndex = 226;
                    currentChunk = "aA";
                    break;

                case 225:
                    strings[226] = decoded;
                    chunkIndex = 227;
                    currentChunk = "oT";
                    break;

                case 226:
                    strings[227] = decoded;
                    chunkIndex = 228;
                    currentChunk = "iU";
                    break;

                case 227:
                    strings[228] = decoded;
                    chunkIndex = 229;
                    currentChunk = "kH";
                    break;

                case 228:
                    strings[229] = decoded;
                    chunkIndex = 230;
                    currentChunk = "e\\";
                    break;

                case 229:
                    strings[230] = decoded;
                    chunkIndex = 231;
                    currentChunk = "fB";
                    break;

                case 230:
                    strings[231] = decoded;
                    chunkIndex = 232;
                    currentChunk = "f]";
                    break;

                case 231:
                    strings[232] = decoded;
                    chunkIndex = 233;
                    currentChunk = "jE";
                    break;

                case 232:
                    strings[233] = decoded;
                    chunkIndex = 234;
                    currentChunk = "j_";
                    break;

                case 233:
                    strings[234] = decoded;
                    chunkIndex = 235;
                    currentChunk = "iW";
                    break;

                case 234:
                    strings[235] = decoded;
                    chunkIndex = 236;
                    currentChunk = "z]";
                    break;

                case 235:
                    strings[236] = decoded;
                    chunkIndex = 237;
                    currentChunk = "fT";
                    break;

                case 236:
                    strings[237] = decoded;
                    chunkIndex = 238;
                    currentChunk = "mW";
                    break;

                case 237:
                    strings[238] = decoded;
                    chunkIndex = 239;
                    currentChunk = "\u007fT";
                    break;

                case 238:
                    strings[239] = decoded;
                    chunkIndex = 240;
                    currentChunk = "oS";
                    break;

                case 239:
                    strings[240] = decoded;
                    chunkIndex = 241;
                    currentChunk = "{H";
                    break;

                case 240:
                    strings[241] = decoded;
                    chunkIndex = 242;
                    currentChunk = "eA";
                    break;

                case 241:
                    strings[242] = decoded;
                    chunkIndex = 243;
                    currentChunk = "iG";
                    break;

                case 242:
                    strings[243] = decoded;
                    chunkIndex = 244;
                    currentChunk = "{D";
                    break;

                case 243:
                    strings[244] = decoded;
                    chunkIndex = 245;
                    currentChunk = "|@";
                    break;

                case 244:
                    strings[245] = decoded;
                    chunkIndex = 246;
                    currentChunk = "a@";
                    break;

                case 245:
                    strings[246] = decoded;
                    chunkIndex = 247;
                    currentChunk = "oK";
                    break;

                case 246:
                    strings[247] = decoded;
                    chunkIndex = 248;
                    currentChunk = "j[";
                    break;

                case 247:
                    strings[248] = decoded;
                    chunkIndex = 249;
                    currentChunk = "lH";
                    break;

                case 248:
                    strings[249] = decoded;
                    chunkIndex = 250;
                    currentChunk = "x_";
                    break;

                // Next to last: chunkIndex 250 gives case 249, which stores slot 250 and sets
                // chunkIndex 251 so the final case runs next.
                case 249:
                    strings[250] = decoded;
                    chunkIndex = 251;
                    // The last chunk loaded. On the following pass, 251 - 1 = 250 selects the case
                    // that stores it in slot 251 and ends the loop.
                    currentChunk = "i]";
                    break;

                // The only exit. It stores slot 251 and breaks out through the label without
                // changing chunkIndex or currentChunk. With default plus cases 0 through 250, the
                // loop runs exactly 252 times, once per array slot.
                case 250:
                    strings[251] = decoded;
                    // Breaks out of the labeled while, not just the switch. Replacing it with a
                    // plain break would re-enter the loop with chunkIndex 251 and select case 250
                    // forever.
                    break decodeLoop;

                // Runs on the first pass only, since after it chunkIndex stays between 1 and 251
                // and every value minus one has a case. If a case set chunkIndex outside that
                // range, default would run again, overwrite slot 0, restart the chain at slot 1,
                // and the loop would never end.
                default:
                    // Slot 0 gets the seed chunk from the initialization of currentChunk.
                    // buildKeyMap uses it as the 21st entry under key 1.
                    strings[0] = decoded;
                    chunkIndex = 1;
                    // The chunk for slot 1. It pairs with case 0, which is where chunkIndex 1
                    // leads.
                    currentChunk = "i[";
                    break;
            }
        }
    }

    /**
     * Builds a map from integer keys to lists of the decoded strings.
     *
     * @return A map where the key is an integer identifier and the value is a list of string values.
     */
    static Map buildKeyMap() {
        // Read once, before any list is built, and used only at the end. A change to
        // FeatureFlags.mode while the map is being filled would not affect this call.
        int mode = FeatureFlags.mode;
        // HashMap rounds 286 up to a 512-entry table, and with the default 0.75 load factor it
        // resizes only after 384 entries. The fewer than 286 puts below never trigger a rehash. A
        // new map is made on every call, so callers never share a map with one another.
        Map map = new HashMap(286);

        // Key 1 holds the largest group
        ArrayList<String> l1 = new ArrayList<>(25);
        // List order is add order, so map.get(1).get(0) is strings[122] and map.get(1).get(24) is
        // strings[91]. Code that relies on positions in this list depends on this exact order, not
        // on slot numbers.
        l1.add(strings[122]);
        l1.add(strings[228]);
        // Slot 1, filled by case 0 of the initializer, is the third element of the key-1 list.
        l1.add(strings[1]);
        l1.add(strings[217]);
        l1.add(strings[175]);
        l1.add(strings[234]);
        l1.add(strings[104]);
        l1.add(strings[112]);
        l1.add(strings[199]);
        l1.add(strings[66]);
        l1.add(strings[25]);
        l1.add(strings[179]);
        l1.add(strings[10]);
        l1.add(strings[105]);
        l1.add(strings[181]);
        l1.add(strings[73]);
        l1.add(strings[213]);
        l1.add(strings[242]);
        l1.add(strings[120]);
        l1.add(strings[116]);
        // Slot 0, the only slot the default branch fills, is element 20 of the key-1 list.
        l1.add(strings[0]);
        l1.add(strings[46]);
        l1.add(strings[182]);
        l1.add(strings[62]);
        // The 25th add, matching the initial capacity of 25, so the backing array never grows.
        l1.add(strings[91]);
        // The map keeps a reference to l1, not a copy. Changes a caller makes to the returned list
        // show up in this map, but the next call builds new lists from scratch.
        map.put(1, l1);

        // One variable is reused for every later list. Pointing temp at a new ArrayList after each
        // put leaves the list already stored in the map untouched.
        ArrayList<String> temp;

        // Key 7 has two elements: map.get(7).get(0) is strings[119] and map.get(7).get(1) is
        // strings[52].
        temp = new ArrayList<>(2); temp.add(strings[119]); temp.add(strings[52]); map.put(7, temp);
        // Keys jump from 7 to 20, so map.get(10) returns null. Callers must expect absent keys,
        // not empty lists.
        temp = new ArrayList<>(1); temp.add(strings[138]); map.put(20, temp);
        temp = new ArrayList<>(1); temp.add(strings[156]); map.put(27, temp);
        temp = new ArrayList<>(1); temp.add(strings[63]); map.put(30, temp);
        temp = new ArrayList<>(1); temp.add(strings[190]); map.put(31, temp);
        temp = new ArrayList<>(1); temp.add(strings[160]); map.put(32, temp);
        temp = new ArrayList<>(1); temp.add(strings[206]); map.put(33, temp);
        temp = new ArrayList<>(1); temp.add(strings[99]); map.put(34, temp);
        temp = new ArrayList<>(1); temp.add(strings[157]); map.put(36, temp);
        temp = new ArrayList<>(1); temp.add(strings[145]); map.put(39, temp);
        temp = new ArrayList<>(1); temp.add(strings[236]); map.put(40, temp);
        // Slot 7 sits alone under key 41. Slot numbers and key numbers are unrelated, so the index
        // inside strings[...] says nothing about the key.
        temp = new ArrayList<>(1); temp.add(strings[7]); map.put(41, temp);
        temp = new ArrayList<>(1); temp.add(strings[129]); map.put(43, temp);
        // Key 44 is the largest group after key 1, with four entries in the order 207, 8, 212,
        // 203. Its capacity of 4 matches the four adds.
        temp = new ArrayList<>(4); temp.add(strings[207]); temp.add(strings[8]); temp.add(strings[212]); temp.add(strings[203]); map.put(44, temp);
        temp = new ArrayList<>(1); temp.add(strings[6]); map.put(45, temp);
        temp = new ArrayList<>(1); temp.add(strings[51]); map.put(46, temp);
        temp = new ArrayList<>(2); temp.add(strings[232]); temp.add(strings[124]); map.put(47, temp);
        temp = new ArrayList<>(1); temp.add(strings[45]); map.put(48, temp);
        temp = new ArrayList<>(1); temp.add(strings[27]); map.put(49, temp);
        temp = new ArrayList<>(1); temp.add(strings[108]); map.put(51, temp);
        temp = new ArrayList<>(1); temp.add(strings[77]); map.put(52, temp);
        temp = new ArrayList<>(1); temp.add(strings[166]); map.put(53, temp);
        temp = new ArrayList<>(1); temp.add(strings[41]); map.put(54, temp);
        temp = new ArrayList<>(1); temp.add(strings[42]); map.put(55, temp);
        temp = new ArrayList<>(1); temp.add(strings[161]); map.put(56, temp);
        temp = new ArrayList<>(1); temp.add(strings[17]); map.put(57, temp);
        temp = new ArrayList<>(1); temp.add(strings[35]); map.put(58, temp);
        temp = new ArrayList<>(1); temp.add(strings[12]); map.put(60, temp);
        // Key 61 holds three strings: get(0) is strings[243] and get(2) is strings[183].
        temp = new ArrayList<>(3); temp.add(strings[243]); temp.add(strings[95]); temp.add(strings[183]); map.put(61, temp);
        temp = new ArrayList<>(1); temp.add(strings[133]); map.put(62, temp);
        temp = new ArrayList<>(1); temp.add(strings[47]); map.put(63, temp);
        temp = new ArrayList<>(1); temp.add(strings[187]); map.put(64, temp);
        temp = new ArrayList<>(1); temp.add(strings[180]); map.put(65, temp);
        temp = new ArrayList<>(1); temp.add(strings[150]); map.put(66, temp);
        // After key 66 the next key is 81, so keys 67 to 80 are absent and look up to null.
        temp = new ArrayList<>(1); temp.add(strings[69]); map.put(81, temp);
        temp = new ArrayList<>(1); temp.add(strings[70]); map.put(82, temp);
        temp = new ArrayList<>(1); temp.add(strings[164]); map.put(84, temp);
        temp = new ArrayList<>(1); temp.add(strings[9]); map.put(86, temp);
        temp = new ArrayList<>(1); temp.add(strings[245]); map.put(90, temp);
        temp = new ArrayList<>(1); temp.add(strings[184]); map.put(91, temp);
        temp = new ArrayList<>(1); temp.add(strings[151]); map.put(92, temp);
        temp = new ArrayList<>(1); temp.add(strings[209]); map.put(93, temp);
        temp = new ArrayList<>(1); temp.add(strings[204]); map.put(94, temp);
        temp = new ArrayList<>(1); temp.add(strings[130]); map.put(95, temp);
        temp = new ArrayList<>(1); temp.add(strings[246]); map.put(98, temp);
        // The keys jump from 98 straight to 211. map.get(100) and every other key in that range
        // return null.
        temp = new ArrayList<>(1); temp.add(strings[88]); map.put(211, temp);
        // Key 212 has two elements: strings[194] first, then strings[32].
        temp = new ArrayList<>(2); temp.add(strings[194]); temp.add(strings[32]); map.put(212, temp);
        temp = new ArrayList<>(1); temp.add(strings[249]); map.put(213, temp);
        temp = new ArrayList<>(1); temp.add(strings[117]); map.put(216, temp);
        temp = new ArrayList<>(1); temp.add(strings[147]); map.put(218, temp);
        temp = new ArrayList<>(1); temp.add(strings[146]); map.put(220, temp);
        temp = new ArrayList<>(1); temp.add(strings[214]); map.put(221, temp);
        temp = new ArrayList<>(1); temp.add(strings[107]); map.put(222, temp);
        temp = new ArrayList<>(1); temp.add(strings[21]); map.put(223, temp);
        temp = new ArrayList<>(1); temp.add(strings[60]); map.put(224, temp);
        temp = new ArrayList<>(1); temp.add(strings[18]); map.put(225, temp);
        temp = new ArrayList<>(1); temp.add(strings[218]); map.put(226, temp);
        temp = new ArrayList<>(1); temp.add(strings[54]); map.put(227, temp);
        temp = new ArrayList<>(1); temp.add(strings[114]); map.put(228, temp);
        temp = new ArrayList<>(1); temp.add(strings[225]); map.put(229, temp);
        temp = new ArrayList<>(1); temp.add(strings[111]); map.put(230, temp);
        temp = new ArrayList<>(1); temp.add(strings[159]); map.put(231, temp);
        temp = new ArrayList<>(1); temp.add(strings[173]); map.put(232, temp);
        temp = new ArrayList<>(1); temp.add(strings[103]); map.put(233, temp);
        temp = new ArrayList<>(1); temp.add(strings[118]); map.put(234, temp);
        temp = new ArrayList<>(1); temp.add(strings[109]); map.put(235, temp);
        temp = new ArrayList<>(1); temp.add(strings[89]); map.put(236, temp);
        temp = new ArrayList<>(1); temp.add(strings[148]); map.put(237, temp);
        temp = new ArrayList<>(1); temp.add(strings[131]); map.put(238, temp);
        temp = new ArrayList<>(1); temp.add(strings[30]); map.put(239, temp);
        temp = new ArrayList<>(1); temp.add(strings[79]); map.put(240, temp);
        temp = new ArrayList<>(1); temp.add(strings[240]); map.put(241, temp);
        temp = new ArrayList<>(1); temp.add(strings[168]); map.put(242, temp);
        temp = new ArrayList<>(1); temp.add(strings[75]); map.put(243, temp);
        // Slot 251, the one written by the case that ends the initializer loop, is the only entry
        // under key 244.
        temp = new ArrayList<>(1); temp.add(strings[251]); map.put(244, temp);
        temp = new ArrayList<>(1); temp.add(strings[106]); map.put(245, temp);
        temp = new ArrayList<>(1); temp.add(strings[110]); map.put(246, temp);
        temp = new ArrayList<>(1); temp.add(strings[44]); map.put(247, temp);
        temp = new ArrayList<>(1); temp.add(strings[143]); map.put(248, temp);
        temp = new ArrayList<>(1); temp.add(strings[85]); map.put(249, temp);
        temp = new ArrayList<>(1); temp.add(strings[34]); map.put(250, temp);
        temp = new ArrayList<>(1); temp.add(strings[94]); map.put(251, temp);
        temp = new ArrayList<>(1); temp.add(strings[152]); map.put(252, temp);
        temp = new ArrayList<>(1); temp.add(strings[76]); map.put(253, temp);
        temp = new ArrayList<>(1); temp.add(strings[221]); map.put(254, temp);
        temp = new ArrayList<>(1); temp.add(strings[64]); map.put(255, temp);
        temp = new ArrayList<>(1); temp.add(strings[40]); map.put(256, temp);
        temp = new ArrayList<>(1); temp.add(strings[248]); map.put(257, temp);
        temp = new ArrayList<>(1); temp.add(strings[158]); map.put(258, temp);
        // Key 259 is skipped, so the lookup before key 260 is null even though its neighbours 258
        // and 260 exist.
        temp = new ArrayList<>(1); temp.add(strings[2]); map.put(260, temp);
        temp = new ArrayList<>(1); temp.add(strings[56]); map.put(261, temp);
        // Key 262 holds two strings, strings[210] and then strings[149].
        temp = new ArrayList<>(2); temp.add(strings[210]); temp.add(strings[149]); map.put(262, temp);
        temp = new ArrayList<>(1); temp.add(strings[81]); map.put(263, temp);
        temp = new ArrayList<>(1); temp.add(strings[71]); map.put(264, temp);
        temp = new ArrayList<>(1); temp.add(strings[195]); map.put(265, temp);
        temp = new ArrayList<>(1); temp.add(strings[59]); map.put(266, temp);
        temp = new ArrayList<>(1); temp.add(strings[233]); map.put(267, temp);
        temp = new ArrayList<>(1); temp.add(strings[241]); map.put(268, temp);
        temp = new ArrayList<>(1); temp.add(strings[15]); map.put(269, temp);
        // Keys move from 269 to 290; 270 to 289 are absent.
        temp = new ArrayList<>(1); temp.add(strings[80]); map.put(290, temp);
        temp = new ArrayList<>(1); temp.add(strings[68]); map.put(291, temp);
        temp = new ArrayList<>(1); temp.add(strings[37]); map.put(297, temp);
        temp = new ArrayList<>(1); temp.add(strings[78]); map.put(298, temp);
        temp = new ArrayList<>(1); temp.add(strings[121]); map.put(299, temp);
        temp = new ArrayList<>(1); temp.add(strings[211]); map.put(350, temp);
        temp = new ArrayList<>(1); temp.add(strings[96]); map.put(351, temp);
        temp = new ArrayList<>(1); temp.add(strings[132]); map.put(352, temp);
        temp = new ArrayList<>(1); temp.add(strings[140]); map.put(353, temp);
        temp = new ArrayList<>(1); temp.add(strings[226]); map.put(354, temp);
        temp = new ArrayList<>(1); temp.add(strings[90]); map.put(355, temp);
        temp = new ArrayList<>(1); temp.add(strings[14]); map.put(356, temp);
        temp = new ArrayList<>(1); temp.add(strings[135]); map.put(357, temp);
        // Key 358 has two entries, slots 22 and 29 in that order.
        temp = new ArrayList<>(2); temp.add(strings[22]); temp.add(strings[29]); map.put(358, temp);
        temp = new ArrayList<>(1); temp.add(strings[57]); map.put(359, temp);
        temp = new ArrayList<>(1); temp.add(strings[216]); map.put(370, temp);
        temp = new ArrayList<>(1); temp.add(strings[178]); map.put(371, temp);
        temp = new ArrayList<>(1); temp.add(strings[238]); map.put(372, temp);
        temp = new ArrayList<>(1); temp.add(strings[19]); map.put(373, temp);
        temp = new ArrayList<>(1); temp.add(strings[50]); map.put(374, temp);
        temp = new ArrayList<>(1); temp.add(strings[61]); map.put(375, temp);
        temp = new ArrayList<>(1); temp.add(strings[115]); map.put(376, temp);
        temp = new ArrayList<>(1); temp.add(strings[165]); map.put(377, temp);
        temp = new ArrayList<>(1); temp.add(strings[53]); map.put(378, temp);
        temp = new ArrayList<>(1); temp.add(strings[20]); map.put(379, temp);
        temp = new ArrayList<>(1); temp.add(strings[153]); map.put(380, temp);
        temp = new ArrayList<>(1); temp.add(strings[48]); map.put(381, temp);
        temp = new ArrayList<>(1); temp.add(strings[176]); map.put(382, temp);
        // Keys 383 and 384 are absent, and so is 388, which falls between 387 and 389.
        temp = new ArrayList<>(1); temp.add(strings[98]); map.put(385, temp);
        temp = new ArrayList<>(1); temp.add(strings[219]); map.put(386, temp);
        temp = new ArrayList<>(1); temp.add(strings[177]); map.put(387, temp);
        temp = new ArrayList<>(1); temp.add(strings[169]); map.put(389, temp);
        temp = new ArrayList<>(1); temp.add(strings[229]); map.put(420, temp);
        temp = new ArrayList<>(1); temp.add(strings[125]); map.put(421, temp);
        temp = new ArrayList<>(1); temp.add(strings[200]); map.put(423, temp);
        temp = new ArrayList<>(1); temp.add(strings[36]); map.put(500, temp);
        temp = new ArrayList<>(1); temp.add(strings[192]); map.put(501, temp);
        temp = new ArrayList<>(1); temp.add(strings[215]); map.put(502, temp);
        temp = new ArrayList<>(1); temp.add(strings[244]); map.put(503, temp);
        temp = new ArrayList<>(1); temp.add(strings[163]); map.put(504, temp);
        temp = new ArrayList<>(1); temp.add(strings[136]); map.put(505, temp);
        temp = new ArrayList<>(1); temp.add(strings[139]); map.put(506, temp);
        temp = new ArrayList<>(1); temp.add(strings[188]); map.put(507, temp);
        temp = new ArrayList<>(1); temp.add(strings[250]); map.put(508, temp);
        temp = new ArrayList<>(1); temp.add(strings[144]); map.put(509, temp);
        // Key 590 holds three strings, slots 13, 67 and 189. Its capacity of 3 matches the three
        // adds.
        temp = new ArrayList<>(3); temp.add(strings[13]); temp.add(strings[67]); temp.add(strings[189]); map.put(590, temp);
        temp = new ArrayList<>(1); temp.add(strings[16]); map.put(591, temp);
        temp = new ArrayList<>(1); temp.add(strings[247]); map.put(592, temp);
        temp = new ArrayList<>(1); temp.add(strings[100]); map.put(593, temp);
        temp = new ArrayList<>(1); temp.add(strings[227]); map.put(594, temp);
        temp = new ArrayList<>(1); temp.add(strings[198]); map.put(595, temp);
        temp = new ArrayList<>(1); temp.add(strings[197]); map.put(596, temp);
        temp = new ArrayList<>(1); temp.add(strings[193]); map.put(597, temp);
        temp = new ArrayList<>(1); temp.add(strings[86]); map.put(598, temp);
        // Key 599 has two entries, strings[154] first and strings[24] second.
        temp = new ArrayList<>(2); temp.add(strings[154]); temp.add(strings[24]); map.put(599, temp);
        // After 599 the next key is 670, and 671 is missing, so map.get(671) is null although 670
        // and 672 are present.
        temp = new ArrayList<>(1); temp.add(strings[26]); map.put(670, temp);
        temp = new ArrayList<>(1); temp.add(strings[237]); map.put(672, temp);
        temp = new ArrayList<>(1); temp.add(strings[128]); map.put(673, temp);
        temp = new ArrayList<>(1); temp.add(strings[174]); map.put(674, temp);
        temp = new ArrayList<>(1); temp.add(strings[74]); map.put(675, temp);
        temp = new ArrayList<>(1); temp.add(strings[196]); map.put(676, temp);
        temp = new ArrayList<>(1); temp.add(strings[55]); map.put(677, temp);
        temp = new ArrayList<>(1); temp.add(strings[134]); map.put(678, temp);
        temp = new ArrayList<>(1); temp.add(strings[113]); map.put(679, temp);
        temp = new ArrayList<>(1); temp.add(strings[191]); map.put(680, temp);
        temp = new ArrayList<>(1); temp.add(strings[239]); map.put(681, temp);
        temp = new ArrayList<>(1); temp.add(strings[205]); map.put(682, temp);
        temp = new ArrayList<>(1); temp.add(strings[141]); map.put(683, temp);
        // Key 684 is absent between 683 and 685.
        temp = new ArrayList<>(1); temp.add(strings[171]); map.put(685, temp);
        temp = new ArrayList<>(1); temp.add(strings[185]); map.put(686, temp);
        temp = new ArrayList<>(1); temp.add(strings[101]); map.put(687, temp);
        temp = new ArrayList<>(1); temp.add(strings[201]); map.put(688, temp);
        temp = new ArrayList<>(1); temp.add(strings[33]); map.put(689, temp);
        temp = new ArrayList<>(1); temp.add(strings[83]); map.put(690, temp);
        temp = new ArrayList<>(1); temp.add(strings[28]); map.put(691, temp);
        temp = new ArrayList<>(1); temp.add(strings[202]); map.put(692, temp);
        // Keys from 800 up are sparse: 800 and 808 with nothing between them, then 850.
        temp = new ArrayList<>(1); temp.add(strings[65]); map.put(800, temp);
        temp = new ArrayList<>(1); temp.add(strings[222]); map.put(808, temp);
        temp = new ArrayList<>(1); temp.add(strings[142]); map.put(850, temp);
        temp = new ArrayList<>(1); temp.add(strings[11]); map.put(852, temp);
        temp = new ArrayList<>(1); temp.add(strings[167]); map.put(853, temp);
        temp = new ArrayList<>(1); temp.add(strings[84]); map.put(855, temp);
        temp = new ArrayList<>(1); temp.add(strings[170]); map.put(856, temp);
        // Slot 3 comes from the repeated three-character chunk. It sits under key 870, while its
        // twin slot 4 is under key 881, so equal inputs still produce two separate entries.
        temp = new ArrayList<>(1); temp.add(strings[3]); map.put(870, temp);
        temp = new ArrayList<>(1); temp.add(strings[82]); map.put(878, temp);
        temp = new ArrayList<>(1); temp.add(strings[155]); map.put(880, temp);
        temp = new ArrayList<>(1); temp.add(strings[4]); map.put(881, temp);
        temp = new ArrayList<>(1); temp.add(strings[137]); map.put(882, temp);
        temp = new ArrayList<>(1); temp.add(strings[224]); map.put(883, temp);
        temp = new ArrayList<>(1); temp.add(strings[92]); map.put(886, temp);
        temp = new ArrayList<>(1); temp.add(strings[23]); map.put(888, temp);
        // Starts the 960 block, which runs through 968, skips 969, and continues from 970.
        temp = new ArrayList<>(1); temp.add(strings[5]); map.put(960, temp);
        temp = new ArrayList<>(1); temp.add(strings[43]); map.put(961, temp);
        temp = new ArrayList<>(1); temp.add(strings[93]); map.put(962, temp);
        temp = new ArrayList<>(1); temp.add(strings[38]); map.put(963, temp);
        temp = new ArrayList<>(1); temp.add(strings[58]); map.put(964, temp);
        temp = new ArrayList<>(1); temp.add(strings[186]); map.put(965, temp);
        temp = new ArrayList<>(1); temp.add(strings[123]); map.put(966, temp);
        temp = new ArrayList<>(1); temp.add(strings[162]); map.put(967, temp);
        temp = new ArrayList<>(1); temp.add(strings[223]); map.put(968, temp);
        temp = new ArrayList<>(1); temp.add(strings[220]); map.put(970, temp);
        temp = new ArrayList<>(1); temp.add(strings[235]); map.put(971, temp);
        temp = new ArrayList<>(1); temp.add(strings[127]); map.put(972, temp);
        temp = new ArrayList<>(1); temp.add(strings[31]); map.put(973, temp);
        temp = new ArrayList<>(1); temp.add(strings[39]); map.put(974, temp);
        temp = new ArrayList<>(1); temp.add(strings[87]); map.put(975, temp);
        temp = new ArrayList<>(1); temp.add(strings[230]); map.put(976, temp);
        temp = new ArrayList<>(1); temp.add(strings[231]); map.put(977, temp);
        // Key 978 is absent; 979 follows 977.
        temp = new ArrayList<>(1); temp.add(strings[49]); map.put(979, temp);
        temp = new ArrayList<>(1); temp.add(strings[72]); map.put(992, temp);
        temp = new ArrayList<>(1); temp.add(strings[102]); map.put(993, temp);
        temp = new ArrayList<>(1); temp.add(strings[172]); map.put(994, temp);
        temp = new ArrayList<>(1); temp.add(strings[126]); map.put(995, temp);
        temp = new ArrayList<>(1); temp.add(strings[97]); map.put(996, temp);
        // The last put. Key 997 is skipped before it, so the range 992 to 998 has one gap.
        temp = new ArrayList<>(1); temp.add(strings[208]); map.put(998, temp);

        // A zero mode leaves the flag untouched. Any other value, negative included, flips it. The
        // flip runs only after every put has succeeded, so an exception while building would leave
        // the flag as it was.
        if (mode != 0) {
            // A plain read-negate-write on a static field, so each nonzero-mode call flips the
            // value. Two such calls in a row bring it back to where it started.
            WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
        }

        // Returned as a raw Map with Object-typed keys and values. Callers must cast each value to
        // a List of String themselves, and the compiler cannot check that cast. Keys are boxed
        // Integers, so lookups need Integer or int arguments, not long.
        return map;
    }
}
