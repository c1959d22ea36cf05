/*
 * Holds seventeen lettered public static string constants, plus two settings that are not built by
 * the initializer. The static initializer runs seventeen passes: each pass XORs its input's
 * characters with a five-key cycle picked by position, passes the result through GB.StartApp,
 * interns it, then runs it through d(), which XORs every character with 0x12, before assigning one
 * constant. A state counter fixes the order, starting at constantK and ending at constantF, the
 * only final one.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

public class EncodedConstants {
    /**
     * None of the lettered fields has an initializer; each gets its value only from the static
     * block, in the order K, N, C, I, D, J, O, Q, P, A, E, B, H, M, L, G, F.
     */
    public static String constantA;
    public static String constantB;
    public static String constantC;
    public static String constantD;
    public static String constantE;
    /**
     * Being final, this one must be assigned exactly once in the static initializer, which the
     * last state does; the other constants stay reassignable by any code.
     */
    public static final String constantF;
    public static String constantG;
    public static String constantH;
    public static String constantI;
    public static String constantJ;
    public static String constantK;
    public static String constantL;
    public static String constantM;
    public static String constantN;
    public static String constantO;
    public static String constantP;
    public static String constantQ;
    /**
     * Where a support log too large to mail is uploaded. The log server cannot be had: the setting
     * {@code dalmelin.log.upload} (a URL) names one on this machine.
     */
    public static String uploadUrl = System.getProperty("dalmelin.log.upload");
    /** What a location message's second map request appends to the map service's address. */
    public static String urlSuffix = GB.StartApp("");

    static {
        // Decodes the constants in a fixed order
        String input = "";
        // Static initializers run in textual order, so uploadUrl and urlSuffix are already set
        // here; -1 sends the first pass to the default branch, which sets constantK and moves to
        // state 0.
        int state = -1;
        while (true) {
            char[] chars = input.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                // A different five-key cycle from DriveBackupTask's; position 5 wraps round to
                // case 0.
                switch (pos % 5) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 58;
                        break;
                    default:
                        key = 15;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            // The return value of GB.StartApp, not the XORed text itself, is what every branch
            // below feeds to d().
            String result = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    // Every branch wraps the result in d(), so each stored constant has gone
                    // through both XOR steps.
                    constantN = d(result);
                    input = "";
                    state = 1;
                    continue;
                case 1:
                    constantC = d(result);
                    input = "";
                    state = 2;
                    continue;
                case 2:
                    constantI = d(result);
                    input = "";
                    state = 3;
                    continue;
                case 3:
                    constantD = d(result);
                    input = "";
                    state = 4;
                    continue;
                case 4:
                    constantJ = d(result);
                    input = "";
                    state = 5;
                    continue;
                case 5:
                    constantO = d(result);
                    input = "";
                    state = 6;
                    continue;
                case 6:
                    constantQ = d(result);
                    input = "";
                    state = 7;
                    continue;
                case 7:
                    constantP = d(result);
                    input = "";
                    state = 8;
                    continue;
                case 8:
                    constantA = d(result);
                    input = "";
                    state = 9;
                    continue;
                case 9:
                    constantE = d(result);
                    input = "";
                    state = 10;
                    continue;
                case 10:
                    constantB = d(result);
                    input = "";
                    state = 11;
                    continue;
                case 11:
                    constantH = d(result);
                    input = "";
                    state = 12;
                    continue;
                case 12:
                    constantM = d(result);
                    input = "";
                    state = 13;
                    continue;
                case 13:
                    constantL = d(result);
                    input = "";
                    state = 14;
                    continue;
                case 14:
                    constantG = d(result);
                    input = "";
                    state = 15;
                    continue;
                case 15:
                    // Last state: assigns the final constant and breaks the switch, after which
                    // the loop's trailing break ends the initializer without another pass.
                    constantF = d(result);
                    break;
                default:
                    constantK = d(result);
                    input = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }



    /**
     * Returns a new string with every char XORed with 0x12; XOR with the same key undoes itself,
     * so d(d(s)) equals s. A null argument throws NullPointerException at string.length(), which
     * here would fail class initialization.
     */
    private static String d(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        for(int i = 0; i < string.length(); i++) {
            // E.g. 'A' (0x41) XOR 0x12 gives 0x53, which is 'S'.
            stringBuilder.append((char)(string.charAt(i) ^ '\u0012'));
        }

        return stringBuilder.toString();
    }
}
