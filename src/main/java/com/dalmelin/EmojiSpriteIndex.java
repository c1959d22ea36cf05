/*
 * Turns the front of a stream of Unicode code points into one packed int that names a sprite and
 * says how many code points the sprite covers. lookupSpriteIndex pulls code points from a
 * Countable through next() and walks a tree of nested switches, one level per code point read. It
 * returns at the first matching leaf, or -1 when a branch runs out. getHighByte and maskLow24Bits
 * split a result back into its count and its index. The class has no fields; the caller's iterator
 * is the only shared state, and lookupSpriteIndex advances it without ever rewinding it, so
 * callers test for -1 before reading the count.
 */
package com.dalmelin;

/**
 * Maps emoji code point sequences read from a Countable to positions in a sprite sheet. Each
 * match is packed into one int: bits 24..31 hold how many code points the match spans, and bits
 * 0..23 hold the sprite index. For example, 16777228 (0x0100000C) is one code point at index 12,
 * and 50331648 (0x03000000) is three code points at index 0. A miss is -1. Nothing here rewinds
 * the iterator, so it can stand past the end of a match; the count in the top byte is the only
 * record of how much input the match covers.
 */
public class EmojiSpriteIndex {

    /**
     * Extracts the sprite index from a lookupSpriteIndex result by keeping bits 0..23 and clearing
     * the count byte. For 33554437 (0x02000005) it returns 5, and for 134218817 (0x08000441) it
     * returns 1089. It does not look at the sign, so the miss value -1 comes out as 16777215,
     * which no case in the table returns as an index. Callers therefore compare with -1 first. For
     * any non-negative input the result lies in 0..16777215.
     */
    public static int maskLow24Bits(int value) {
        // 16777215 is 0xFFFFFF, twenty-four one-bits, matching the shift of 24 in getHighByte so
        // that the two helpers split the int at the same place. A narrower mask would cut high
        // bits off larger indices. A wider one would let the count byte leak into the index, so
        // that 50331648 (count 3, index 0) would no longer read as index 0.
        return value & 16777215;
    }

    // Reads an emoji sequence from the iterator; the top byte of the result is the number
    // of code points in the matched sequence, the low bits its index. Returns -1 if unknown.
    public static int lookupSpriteIndex(Countable iterator) {
        // Dispatches on the first code point. A case either returns at once with count 1, reads
        // one more code point in a nested switch, or walks a deeper tree for the keycap and joiner
        // sequences. Any path that ends in break falls out to the final return -1. The method
        // never tests for end of input itself, so what next() yields past the last code point is
        // up to Countable; a value with no case ends the lookup like any other unknown code point.
        switch (iterator.next()) {
            // 35 is ASCII '#', the first member of the keycap family that runs to 57. '#' takes
            // index 0, '*' takes index 1, and the digits '0' to '9' take indices 2 to 11. A bare
            // '#' is not a match: if the second code point is neither 8419 nor 65039, control
            // breaks out of both switches and the method returns -1 after reading two code points.
            case 35:
                // The keycap accepts two spellings: the base followed by U+20E3 (8419), or the
                // base, U+FE0F (65039) and then U+20E3. Both spellings give the same sprite index
                // and differ only in the count byte, so a caller that uses maskLow24Bits gets one
                // sprite either way. The count it gets from getHighByte still differs, and that
                // tells it how much input to step over.
                switch (iterator.next()) {
                    // Two-code-point spelling. 33554432 is 0x02000000, which decodes to count 2
                    // and index 0.
                    case 8419:
                        return 33554432;
                    // Only U+FE0F leads on to a third read. Any other second code point, such as a
                    // letter, skips both inner cases and reaches the break that ends in -1.
                    case 65039:
                        // 50331648 is 0x03000000: count 3 and the same index 0 as the shorter
                        // spelling. The if reads the third code point whether or not it matches.
                        if (iterator.next() == 8419)
                            return 50331648;
                        // '#' then U+FE0F then anything other than U+20E3 breaks here and again at
                        // the outer case, and the method returns -1 with three code points already
                        // read from the iterator.
                        break;
                }
                break;

            // 42 is ASCII '*'. It follows the same two spellings as '#', one index higher:
            // 33554433 decodes to count 2 and index 1, and 50331649 decodes to count 3 and index
            // 1. A lone '*' is a miss, exactly as a lone '#' is.
            case 42:
                switch (iterator.next()) {
                    case 8419:
                        return 33554433;
                    case 65039:
                        if (iterator.next() == 8419)
                            return 50331649;
                        break;
                }
                break;

            // 48 is ASCII '0'. From here to 57 the digits follow one rule: the index equals the
            // code point minus 46. '0' gives 48 - 46 = 2, so the results are 33554434 (0x02000002)
            // for two code points and 50331650 (0x03000002) for three.
            case 48:
                switch (iterator.next()) {
                    case 8419:
                        return 33554434;
                    case 65039:
                        if (iterator.next() == 8419)
                            return 50331650;
                        break;
                }
                break;

            // '1': 49 - 46 = 3, giving 33554435 and 50331651. Private-use code point 57884 returns
            // 16777219, the same index 3 with count 1.
            case 49:
                switch (iterator.next()) {
                    case 8419:
                        return 33554435;
                    case 65039:
                        if (iterator.next() == 8419)
                            return 50331651;
                        break;
                }
                break;

            // '2': 50 - 46 = 4, giving 33554436 and 50331652. Trace of a miss: '2' followed by '2'
            // reads the second 50, which matches neither inner case, and the lookup returns -1
            // after two reads.
            case 50:
                switch (iterator.next()) {
                    case 8419:
                        return 33554436;
                    case 65039:
                        if (iterator.next() == 8419)
                            return 50331652;
                        break;
                }
                break;

            // '3': 51 - 46 = 5, giving 33554437 (0x02000005) and 50331653 (0x03000005).
            case 51:
                switch (iterator.next()) {
                    case 8419:
                        return 33554437;
                    case 65039:
                        if (iterator.next() == 8419)
                            return 50331653;
                        break;
                }
                break;

            // '4': 52 - 46 = 6, giving 33554438 and 50331654.
            case 52:
                switch (iterator.next()) {
                    case 8419:
                        return 33554438;
                    case 65039:
                        if (iterator.next() == 8419)
                            return 50331654;
                        break;
                }
                break;

            // '5': 53 - 46 = 7, giving 33554439 and 50331655.
            case 53:
                switch (iterator.next()) {
                    case 8419:
                        return 33554439;
                    case 65039:
                        if (iterator.next() == 8419)
                            return 50331655;
                        break;
                }
                break;

            // '6': 54 - 46 = 8, giving 33554440 and 50331656.
            case 54:
                switch (iterator.next()) {
                    case 8419:
                        return 33554440;
                    case 65039:
                        if (iterator.next() == 8419)
                            return 50331656;
                        break;
                }
                break;

            // '7': 55 - 46 = 9, giving 33554441 and 50331657.
            case 55:
                switch (iterator.next()) {
                    case 8419:
                        return 33554441;
                    case 65039:
                        if (iterator.next() == 8419)
                            return 50331657;
                        break;
                }
                break;

            // '8': 56 - 46 = 10, giving 33554442 (0x0200000A) and 50331658 (0x0300000A).
            case 56:
                switch (iterator.next()) {
                    case 8419:
                        return 33554442;
                    case 65039:
                        if (iterator.next() == 8419)
                            return 50331658;
                        break;
                }
                break;

            // '9': 57 - 46 = 11, giving 33554443 (0x0200000B) and 50331659. This is the last
            // keycap; the next case, 169, takes index 12, so the twelve keycap sprites fill
            // indices 0 to 11 exactly.
            case 57:
                switch (iterator.next()) {
                    case 8419:
                        return 33554443;
                    case 65039:
                        if (iterator.next() == 8419)
                            return 50331659;
                        break;
                }
                break;

            // First of the code points that make a whole sprite on their own. These cases read
            // nothing more and return count 1. 16777216 is 1 << 24, the count field for one code
            // point, so each constant here minus 16777216 is its index: 169 gives 12. The run
            // rises by one per case in ascending code point order, up to 9752 at index 61.
            case 169:
                return 16777228;
            case 174:
                return 16777229;
            // 8252, 8265 and 8482 take indices 14, 15 and 16. Private-use code point 58679 returns
            // 16777232 as well, so it draws the same sprite as 8482. A switch cannot repeat a
            // label, so sharing a sprite is done by repeating the constant.
            case 8252:
                return 16777230;
            case 8265:
                return 16777231;
            case 8482:
                return 16777232;
            case 8505:
                return 16777233;
            case 8596:
                return 16777234;
            case 8597:
                return 16777235;
            case 8598:
                return 16777236;
            case 8599:
                return 16777237;
            case 8600:
                return 16777238;
            case 8601:
                return 16777239;
            case 8617:
                return 16777240;
            case 8618:
                return 16777241;
            case 8986:
                return 16777242;
            case 8987:
                return 16777243;
            case 9000:
                return 16777244;
            case 9193:
                return 16777245;
            case 9194:
                return 16777246;
            case 9195:
                return 16777247;
            case 9196:
                return 16777248;
            case 9197:
                return 16777249;
            case 9198:
                return 16777250;
            case 9199:
                return 16777251;
            case 9200:
                return 16777252;
            case 9201:
                return 16777253;
            case 9202:
                return 16777254;
            case 9203:
                return 16777255;
            case 9208:
                return 16777256;
            case 9209:
                return 16777257;
            case 9210:
                return 16777258;
            case 9410:
                return 16777259;
            case 9642:
                return 16777260;
            case 9643:
                return 16777261;
            case 9654:
                return 16777262;
            case 9664:
                return 16777263;
            case 9723:
                return 16777264;
            case 9724:
                return 16777265;
            case 9725:
                return 16777266;
            case 9726:
                return 16777267;
            case 9728:
                return 16777268;
            case 9729:
                return 16777269;
            case 9730:
                return 16777270;
            case 9731:
                return 16777271;
            case 9732:
                return 16777272;
            // 9742 returns index 57. Private-use code point 57353 further down returns the same
            // 16777273, so changing the sprite for one means editing both returns.
            case 9742:
                return 16777273;
            case 9745:
                return 16777274;
            case 9748:
                return 16777275;
            case 9749:
                return 16777276;
            case 9752:
                // 9752, at index 61, closes the first unbroken run of single-code-point sprites.
                // The next case, 9757, is the first that may read a second code point without
                // requiring one.
                return 16777277;

            // 9757 is the first code point that may be followed by a skin tone modifier, U+1F3FB
            // to U+1F3FF (127995 to 127999). The five toned forms take the five indices right
            // after the plain sprite: 62 is plain and 63 to 67 are toned, each with count 2. For
            // example, 33554495 is 0x0200003F, index 63. The later tone groups use the same layout
            // of one plain slot followed by five tone slots.
            case 9757:
                switch (iterator.next()) {
                    // 127995 maps to the plain index plus 1 and 127999 to the plain index plus 5,
                    // in code point order.
                    case 127995:
                        return 33554495;
                    case 127996:
                        return 33554496;
                    case 127997:
                        return 33554497;
                    case 127998:
                        return 33554498;
                    case 127999:
                        return 33554499;
                }
                // Reached when the second code point is not a tone modifier. The result is the
                // plain sprite with count 1, although next() has already consumed that second code
                // point. Trace: 9757 followed by 65 returns 16777278 (count 1, index 62), with the
                // iterator already past the 65. The caller must resume one code point after the
                // start, not where the iterator stands, or the 65 is skipped.
                return 16777278;

            // 9760 takes index 68, six past 9757's 62, because 63 to 67 belong to the toned forms.
            // This jump after each tone group keeps the constants from colliding; a new toned code
            // point following this layout would need six consecutive free indices.
            case 9760:
                return 16777284;
            case 9762:
                return 16777285;
            case 9763:
                return 16777286;
            case 9766:
                return 16777287;
            case 9770:
                return 16777288;
            case 9774:
                return 16777289;
            case 9775:
                return 16777290;
            case 9784:
                return 16777291;
            case 9785:
                return 16777292;
            case 9786:
                return 16777293;
            case 9800:
                return 16777294;
            case 9801:
                return 16777295;
            case 9802:
                return 16777296;
            case 9803:
                return 16777297;
            case 9804:
                return 16777298;
            case 9805:
                return 16777299;
            case 9806:
                return 16777300;
            case 9807:
                return 16777301;
            case 9808:
                return 16777302;
            case 9809:
                return 16777303;
            case 9810:
                return 16777304;
            case 9811:
                return 16777305;
            case 9824:
                return 16777306;
            case 9827:
                return 16777307;
            case 9829:
                return 16777308;
            case 9830:
                return 16777309;
            case 9832:
                return 16777310;
            case 9851:
                return 16777311;
            case 9855:
                return 16777312;
            case 9874:
                return 16777313;
            case 9875:
                return 16777314;
            case 9876:
                return 16777315;
            case 9878:
                return 16777316;
            case 9879:
                return 16777317;
            case 9881:
                return 16777318;
            case 9883:
                return 16777319;
            case 9884:
                return 16777320;
            case 9888:
                return 16777321;
            case 9889:
                return 16777322;
            case 9898:
                return 16777323;
            case 9899:
                return 16777324;
            case 9904:
                return 16777325;
            case 9905:
                return 16777326;
            case 9917:
                return 16777327;
            case 9918:
                return 16777328;
            case 9924:
                return 16777329;
            case 9925:
                return 16777330;
            case 9928:
                return 16777331;
            case 9934:
                return 16777332;
            case 9935:
                return 16777333;
            case 9937:
                return 16777334;
            case 9939:
                return 16777335;
            case 9940:
                return 16777336;
            case 9961:
                return 16777337;
            case 9962:
                return 16777338;
            case 9968:
                return 16777339;
            case 9969:
                return 16777340;
            case 9970:
                return 16777341;
            case 9971:
                return 16777342;
            case 9972:
                return 16777343;
            case 9973:
                return 16777344;
            case 9975:
                return 16777345;
            case 9976:
                return 16777346;

            // 9977 is a tone group at plain index 131 (16777347). Its toned forms are 33554564 to
            // 33554568, indices 132 to 136. It sits between the plain cases 9976 at 130 and 9978
            // at 137.
            case 9977:
                switch (iterator.next()) {
                    case 127995:
                        return 33554564;
                    case 127996:
                        return 33554565;
                    case 127997:
                        return 33554566;
                    case 127998:
                        return 33554567;
                    case 127999:
                        return 33554568;
                }
                // Plain fallback for 9977 with count 1. As at 9757, the code point read by the
                // inner switch is consumed but not counted in the result.
                return 16777347;

            // 9978 takes index 137, the first slot after 9977's five toned forms. Private-use code
            // point 57634 returns the same 16777353.
            case 9978:
                return 16777353;
            case 9981:
                return 16777354;
            case 9986:
                return 16777355;
            case 9989:
                return 16777356;
            // 9992 and 9993 are plain, at indices 141 and 142. Private-use code point 57373 also
            // returns 16777357, index 141.
            case 9992:
                return 16777357;
            case 9993:
                return 16777358;

            // 9994 to 9997 are four tone groups back to back, so their plain indices step by six:
            // 143, 149, 155 and 161. 9999 then lands on 167. Private-use cases 57360, 57362 and
            // 57361 return the plain values of 9994, 9995 and 9996 with count 1. They do not read
            // a second code point, so a tone modifier after them is left for the caller's next
            // lookup.
            case 9994:
                switch (iterator.next()) {
                    case 127995:
                        return 33554576;
                    case 127996:
                        return 33554577;
                    case 127997:
                        return 33554578;
                    case 127998:
                        return 33554579;
                    case 127999:
                        return 33554580;
                }
                return 16777359;

            // Plain index 149. The tones take 150 to 154; for example, 127997 gives 33554584,
            // which is 0x02000098, index 152.
            case 9995:
                switch (iterator.next()) {
                    case 127995:
                        return 33554582;
                    case 127996:
                        return 33554583;
                    case 127997:
                        return 33554584;
                    case 127998:
                        return 33554585;
                    case 127999:
                        return 33554586;
                }
                return 16777365;

            // Plain index 155 (16777371). The tones take 156 to 160, returned as 33554588 to
            // 33554592.
            case 9996:
                switch (iterator.next()) {
                    case 127995:
                        return 33554588;
                    case 127996:
                        return 33554589;
                    case 127997:
                        return 33554590;
                    case 127998:
                        return 33554591;
                    case 127999:
                        return 33554592;
                }
                return 16777371;

            // Plain index 161 (16777377). The tones take 162 to 166. The next tone group in code
            // point order is 127877.
            case 9997:
                switch (iterator.next()) {
                    case 127995:
                        return 33554594;
                    case 127996:
                        return 33554595;
                    case 127997:
                        return 33554596;
                    case 127998:
                        return 33554597;
                    case 127999:
                        return 33554598;
                }
                return 16777377;

            // 9999 takes index 167. The single-code-point run continues from here through 12953 at
            // 204.
            case 9999:
                return 16777383;
            case 10002:
                return 16777384;
            case 10004:
                return 16777385;
            case 10006:
                return 16777386;
            case 10013:
                return 16777387;
            case 10017:
                return 16777388;
            case 10024:
                return 16777389;
            case 10035:
                return 16777390;
            case 10036:
                return 16777391;
            case 10052:
                return 16777392;
            case 10055:
                return 16777393;
            case 10060:
                return 16777394;
            case 10062:
                return 16777395;
            case 10067:
                return 16777396;
            case 10068:
                return 16777397;
            case 10069:
                return 16777398;
            case 10071:
                return 16777399;
            case 10083:
                return 16777400;
            case 10084:
                return 16777401;
            case 10133:
                return 16777402;
            case 10134:
                return 16777403;
            case 10135:
                return 16777404;
            case 10145:
                return 16777405;
            case 10160:
                return 16777406;
            case 10175:
                return 16777407;
            case 10548:
                return 16777408;
            case 10549:
                return 16777409;
            case 11013:
                return 16777410;
            case 11014:
                return 16777411;
            case 11015:
                return 16777412;
            case 11035:
                return 16777413;
            case 11036:
                return 16777414;
            case 11088:
                return 16777415;
            case 11093:
                return 16777416;
            // The last four cases below the private-use area: 12336, 12349, 12951 and 12953 take
            // indices 201 to 204. Private-use code point 57644 returns 16777418, the same as
            // 12349.
            case 12336:
                return 16777417;
            case 12349:
                return 16777418;
            case 12951:
                return 16777419;
            case 12953:
                return 16777420;
            // 57345 to 57434 are Private Use Area code points U+E001 to U+E05A. These cases return
            // count 1 and an index that some standard code point in this switch also returns. For
            // example, 57345 returns 16778144 (index 928), the plain value of the 128102 tone
            // group. Likewise 57346, 57348 and 57349 return the plain values of 128103, 128104 and
            // 128105.
            case 57345:
                return 16778144;
            case 57346:
                return 16778150;
            case 57347:
                return 16778300;
            case 57348:
                return 16778156;
            case 57349:
                return 16778162;
            case 57350:
                return 16778127;
            case 57351:
                return 16778137;
            case 57352:
                return 16778417;
            // 57353 returns 16777273, index 57, the same value as 9742. Any change to that
            // sprite's index has to be made in both places, because nothing ties the two constants
            // together.
            case 57353:
                return 16777273;
            case 57354:
                return 16778411;
            case 57355:
                return 16778394;
            case 57356:
                return 16778357;
            case 57357:
                return 16778081;
            case 57358:
                return 16778099;
            // 57359 returns the plain value of the 9757 tone group, index 62. It returns before
            // any further next() call, so a tone modifier after it is not joined. The caller's
            // next lookup starts at that modifier, which this switch maps to a standalone sprite
            // of its own.
            case 57359:
                return 16777278;
            // 57360 returns 16777359, the plain value of 9994 (index 143), again with count 1 and
            // no lookahead.
            case 57360:
                return 16777359;
            case 57361:
                return 16777371;
            case 57362:
                return 16777365;
            case 57363:
                return 16777889;
            case 57364:
                return 16777342;
            case 57365:
                return 16777888;
            // 57366 and 57368 return indices 112 and 111, the values of 9918 and 9917, in reverse
            // order.
            case 57366:
                return 16777328;
            case 57367:
                return 16777899;
            case 57368:
                return 16777327;
            case 57369:
                return 16778007;
            case 57370:
                return 16778028;
            case 57371:
                return 16778717;
            case 57372:
                return 16777344;
            case 57373:
                return 16777357;
            case 57374:
                return 16778697;
            case 57375:
                return 16778699;
            case 57376:
                return 16777396;
            case 57377:
                return 16777399;
            case 57378:
                return 16777401;
            case 57379:
                return 16778313;
            // 57380 to 57391 are twelve consecutive private-use code points that return twelve
            // consecutive indices, 1277 to 1288. These are the same values that 128336 to 128347
            // return.
            case 57380:
                return 16778493;
            case 57381:
                return 16778494;
            case 57382:
                return 16778495;
            case 57383:
                return 16778496;
            case 57384:
                return 16778497;
            case 57385:
                return 16778498;
            case 57386:
                return 16778499;
            case 57387:
                return 16778500;
            case 57388:
                return 16778501;
            case 57389:
                return 16778502;
            case 57390:
                return 16778503;
            case 57391:
                return 16778504;
            case 57392:
                return 16777754;
            case 57393:
                return 16778474;
            case 57394:
                return 16777755;
            case 57395:
                return 16777830;
            case 57396:
                return 16778302;
            case 57397:
                return 16778303;
            case 57398:
                return 16777947;
            case 57399:
                return 16777338;
            case 57400:
                return 16777949;
            case 57401:
                return 16778703;
            case 57402:
                return 16777354;
            case 57403:
                return 16778569;
            case 57404:
                return 16777862;
            case 57405:
                return 16777863;
            case 57406:
                return 16777879;
            case 57407:
                return 16778442;
            case 57408:
                return 16777881;
            case 57409:
                return 16777882;
            case 57410:
                return 16777884;
            case 57411:
                return 16777814;
            case 57412:
                return 16777818;
            case 57413:
                return 16777276;
            case 57414:
                return 16777810;
            case 57415:
                return 16777820;
            case 57416:
                return 16777329;
            case 57417:
                return 16777269;
            case 57418:
                return 16777268;
            case 57419:
                return 16777275;
            case 57420:
                return 16777725;
            case 57421:
                return 16777704;
            case 57422:
                return 16778250;
            case 57423:
                return 16778025;
            case 57424:
                return 16778023;
            case 57425:
                return 16778035;
            case 57426:
                return 16778030;
            case 57427:
                return 16778021;
            case 57428:
                return 16778027;
            case 57429:
                return 16778015;
            case 57430:
                return 16778584;
            case 57431:
                return 16778577;
            case 57432:
                return 16778604;
            case 57433:
                return 16778606;
            case 57434:
                return 16778334;
            // Second private-use block, 57601 to 57690 (U+E101 to U+E15A). Code points between the
            // blocks have no case and fall through to return -1 after a single read. Like the
            // first block, these cases return count 1 at once.
            case 57601:
                return 16778405;
            case 57602:
                return 16778408;
            case 57603:
                return 16778403;
            case 57604:
                return 16778412;
            case 57605:
                return 16778602;
            case 57606:
                return 16778587;
            case 57607:
                return 16778623;
            case 57608:
                return 16778593;
            case 57609:
                return 16778029;
            case 57610:
                return 16778001;
            case 57611:
                return 16778031;
            case 57612:
                return 16778256;
            case 57613:
                return 16778694;
            case 57614:
                return 16778123;
            case 57615:
                return 16778326;
            case 57616:
                return 16777762;
            case 57617:
                return 16778304;
            case 57618:
                return 16777827;
            case 57619:
                return 16778468;
            case 57620:
                return 16778438;
            case 57621:
                return 16777893;
            case 57622:
                return 16778465;
            case 57623:
                return 16777837;
            case 57624:
                return 16777763;
            case 57625:
                return 16777764;
            case 57626:
                return 16778258;
            case 57627:
                return 16778249;
            case 57628:
                return 16778259;
            case 57629:
                return 16778462;
            case 57630:
                return 16778358;
            case 57631:
                return 16778356;
            case 57632:
                return 16777782;
            case 57633:
                return 16777341;
            case 57634:
                return 16777353;
            case 57635:
                return 16777310;
            case 57636:
                return 16777859;
            case 57637:
                return 16777869;
            case 57638:
                return 16778361;
            case 57639:
                return 16778362;
            case 57640:
                return 16778421;
            case 57641:
                return 16778422;
            case 57642:
                return 16778420;
            case 57643:
                return 16778257;
            case 57644:
                return 16777418;
            case 57645:
                return 16777421;
            case 57646:
                return 16777437;
            case 57647:
                return 16778346;
            case 57648:
                return 16777873;
            case 57649:
                return 16777906;
            case 57650:
                return 16777891;
            case 57651:
                return 16777874;
            case 57652:
                return 16777990;
            case 57653:
                return 16778735;
            case 57654:
                return 16778749;
            case 57655:
                return 16778738;
            case 57656:
                return 16778771;
            case 57657:
                return 16778772;
            case 57658:
                return 16778774;
            case 57659:
                return 16778298;
            case 57660:
                return 16778329;
            case 57661:
                return 16777322;
            case 57662:
                return 16778138;
            case 57663:
                return 16778778;
            case 57664:
                return 16778775;
            case 57665:
                return 16778435;
            case 57666:
                return 16778396;
            case 57667:
                return 16777843;
            case 57668:
                return 16778443;
            case 57669:
                return 16778444;
            case 57670:
                return 16777706;
            case 57671:
                return 16777813;
            case 57672:
                return 16778384;
            case 57673:
                return 16778347;
            case 57674:
                return 16778355;
            case 57675:
                return 16778395;
            case 57676:
                return 16778335;
            case 57677:
                return 16777953;
            case 57678:
                return 16778736;
            case 57679:
                return 16777426;
            case 57680:
                return 16778709;
            case 57681:
                return 16778773;
            case 57682:
                return 16778186;
            case 57683:
                return 16777950;
            case 57684:
                return 16777954;
            case 57685:
                return 16777952;
            case 57686:
                return 16777957;
            case 57687:
                return 16777958;
            case 57688:
                return 16777955;
            case 57689:
                return 16778706;
            case 57690:
                return 16778715;
            // Third private-use block, 57857 to 57939 (U+E201 to U+E253). Every return in this
            // block is a plain constant, so no lookup here reads a second code point.
            case 57857:
                return 16778763;
            case 57858:
                return 16778728;
            case 57859:
                return 16777685;
            case 57860:
                return 16778324;
            case 57861:
                return 16777391;
            case 57862:
                return 16777390;
            case 57863:
                return 16778455;
            case 57864:
                return 16778744;
            case 57865:
                return 16778473;
            case 57866:
                return 16777312;
            case 57867:
                return 16778416;
            case 57868:
                return 16777308;
            case 57869:
                return 16777309;
            case 57870:
                return 16777306;
            case 57871:
                return 16777307;
            // 57872 returns 16777216, exactly 1 << 24: count 1 and index 0, the '#' keycap sprite.
            // That gives a one-code-point way to reach index 0, whereas '#' itself must be
            // followed by U+20E3 or by U+FE0F and U+20E3.
            case 57872:
                return 16777216;
            case 57873:
                return 16777407;
            case 57874:
                return 16777432;
            case 57875:
                return 16777436;
            case 57876:
                return 16777429;
            case 57877:
                return 16777693;
            case 57878:
                return 16777687;
            case 57879:
                return 16777694;
            case 57880:
                return 16777695;
            case 57881:
                return 16778477;
            case 57882:
                return 16778475;
            case 57883:
                return 16778476;
            // 57884 to 57892 return 16777219 to 16777227, indices 3 to 11, the keycap sprites for
            // '1' to '9'. The keycap cases above reach these indices only with count 2 or 3; these
            // reach them with count 1.
            case 57884:
                return 16777219;
            case 57885:
                return 16777220;
            case 57886:
                return 16777221;
            case 57887:
                return 16777222;
            case 57888:
                return 16777223;
            case 57889:
                return 16777224;
            case 57890:
                return 16777225;
            case 57891:
                return 16777226;
            case 57892:
                return 16777227;
            // 57893 returns index 2, the keycap sprite for '0', completing the set of digit
            // aliases that ends at 57892 with '9'.
            case 57893:
                return 16777218;
            case 57894:
                return 16777698;
            case 57895:
                return 16777696;
            case 57896:
                return 16777686;
            case 57897:
                return 16777431;
            case 57898:
                return 16777692;
            case 57899:
                return 16777690;
            case 57900:
                return 16777688;
            case 57901:
                return 16777697;
            case 57902:
                return 16778057;
            case 57903:
                return 16778063;
            case 57904:
                return 16778069;
            case 57905:
                return 16778075;
            case 57906:
                return 16777411;
            case 57907:
                return 16777412;
            case 57908:
                return 16777405;
            case 57909:
                return 16777410;
            case 57910:
                return 16777237;
            case 57911:
                return 16777236;
            case 57912:
                return 16777238;
            case 57913:
                return 16777239;
            case 57914:
                return 16777262;
            case 57915:
                return 16777263;
            case 57916:
                return 16777245;
            case 57917:
                return 16777246;
            case 57918:
                return 16778472;
            // 57919 to 57930 return 16777294 to 16777305 in order, indices 78 to 89, the same
            // values that 9800 to 9811 return.
            case 57919:
                return 16777294;
            case 57920:
                return 16777295;
            case 57921:
                return 16777296;
            case 57922:
                return 16777297;
            case 57923:
                return 16777298;
            case 57924:
                return 16777299;
            case 57925:
                return 16777300;
            case 57926:
                return 16777301;
            case 57927:
                return 16777302;
            case 57928:
                return 16777303;
            case 57929:
                return 16777304;
            case 57930:
                return 16777305;
            case 57931:
                return 16777332;
            case 57932:
                return 16778454;
            case 57933:
                return 16777434;
            // 57934 and 57935 return indices 12 and 13, the values of 169 and 174.
            case 57934:
                return 16777228;
            case 57935:
                return 16777229;
            case 57936:
                return 16778413;
            case 57937:
                return 16778414;
            case 57938:
                return 16777321;
            case 57939:
                return 16778260;
            // Fourth private-use block, 58113 to 58189 (U+E301 to U+E34D). Some of its values land
            // on indices taken by sequences inside joiner or tone runs elsewhere, which is allowed
            // because each constant is written out independently.
            case 58113:
                return 16778391;
            case 58114:
                return 16778126;
            case 58115:
                return 16777756;
            case 58116:
                return 16777753;
            case 58117:
                return 16777757;
            case 58118:
                return 16778307;
            case 58119:
                return 16777750;
            case 58120:
                return 16777751;
            case 58121:
                return 16778776;
            case 58122:
                return 16777865;
            case 58123:
                return 16777816;
            case 58124:
                return 16777821;
            case 58125:
                return 16777419;
            case 58126:
                return 16778743;
            case 58127:
                return 16778299;
            case 58128:
                return 16777839;
            case 58129:
                return 16778328;
            case 58130:
                return 16777840;
            case 58131:
                return 16777355;
            case 58132:
                return 16777826;
            case 58133:
                return 16777420;
            case 58134:
                return 16778359;
            case 58135:
                return 16778397;
            case 58136:
                return 16778124;
            case 58137:
                return 16778129;
            case 58138:
                return 16778139;
            case 58139:
                return 16778140;
            case 58140:
                return 16778278;
            case 58141:
                return 16778279;
            case 58142:
                return 16778285;
            case 58143:
                return 16778291;
            case 58144:
                return 16778297;
            case 58145:
                return 16778130;
            case 58146:
                return 16778131;
            case 58147:
                return 16778134;
            case 58148:
                return 16777870;
            case 58149:
                return 16778445;
            case 58150:
                return 16777880;
            case 58151:
                return 16778312;
            case 58152:
                return 16778316;
            case 58153:
                return 16778317;
            case 58154:
                return 16778318;
            case 58155:
                return 16778319;
            case 58156:
                return 16778320;
            case 58157:
                return 16778321;
            case 58158:
                return 16777389;
            case 58159:
                return 16777415;
            case 58160:
                return 16778333;
            case 58161:
                return 16778331;
            case 58162:
                return 16777416;
            case 58163:
                return 16777394;
            case 58164:
                return 16778327;
            case 58165:
                return 16777731;
            case 58166:
                return 16777397;
            case 58167:
                return 16777398;
            case 58168:
                return 16777815;
            case 58169:
                return 16777792;
            case 58170:
                return 16777800;
            case 58171:
                return 16777793;
            case 58172:
                return 16777795;
            case 58173:
                return 16777786;
            case 58174:
                return 16777788;
            case 58175:
                return 16777791;
            case 58176:
                return 16777790;
            case 58177:
                return 16777789;
            case 58178:
                return 16777787;
            case 58179:
                return 16777796;
            case 58180:
                return 16777797;
            case 58181:
                return 16777776;
            case 58182:
                return 16777772;
            case 58183:
                return 16777781;
            case 58184:
                return 16777771;
            case 58185:
                return 16777767;
            case 58186:
                return 16777768;
            case 58187:
                return 16777828;
            case 58188:
                return 16777811;
            case 58189:
                return 16777812;
            // Fifth private-use block, 58369 to 58444 (U+E401 to U+E44C). Most of its values fall
            // between 1358 and 1413, the indices of the 128512 to 128580 run.
            case 58369:
                return 16778611;
            case 58370:
                return 16778589;
            case 58371:
                return 16778594;
            case 58372:
                return 16778575;
            case 58373:
                return 16778583;
            case 58374:
                return 16778609;
            case 58375:
                return 16778596;
            case 58376:
                return 16778616;
            case 58377:
                return 16778603;
            case 58378:
                return 16778586;
            case 58379:
                return 16778614;
            case 58380:
                return 16778629;
            case 58381:
                return 16778625;
            case 58382:
                return 16778592;
            case 58383:
                return 16778622;
            case 58384:
                return 16778624;
            case 58385:
                return 16778619;
            case 58386:
                return 16778576;
            case 58387:
                return 16778608;
            // 58388 returns 16777293, index 77, the same value as 9786.
            case 58388:
                return 16777293;
            case 58389:
                return 16778578;
            case 58390:
                return 16778607;
            case 58391:
                return 16778600;
            case 58392:
                return 16778598;
            case 58393:
                return 16778040;
            case 58394:
                return 16778049;
            case 58395:
                return 16778043;
            case 58396:
                return 16778055;
            case 58397:
                return 16778688;
            case 58398:
                return 16778087;
            case 58399:
                return 16778111;
            case 58400:
                return 16778093;
            case 58401:
                return 16778105;
            case 58402:
                return 16778117;
            case 58403:
                return 16778643;
            case 58404:
                return 16778649;
            case 58405:
                return 16778308;
            case 58406:
                return 16778655;
            case 58407:
                return 16778670;
            case 58408:
                return 16778183;
            case 58409:
                return 16778192;
            case 58410:
                return 16777890;
            case 58411:
                return 16777913;
            case 58412:
                return 16777875;
            case 58413:
                return 16777915;
            case 58414:
                return 16778719;
            case 58415:
                return 16778720;
            case 58416:
                return 16778712;
            case 58417:
                return 16778711;
            case 58418:
                return 16778713;
            case 58419:
                return 16777860;
            case 58420:
                return 16778701;
            case 58421:
                return 16778698;
            case 58422:
                return 16777844;
            case 58423:
                return 16778322;
            case 58424:
                return 16777845;
            case 58425:
                return 16777850;
            case 58426:
                return 16777849;
            case 58427:
                return 16777846;
            case 58428:
                return 16777702;
            case 58429:
                return 16778311;
            case 58430:
                return 16777710;
            case 58431:
                return 16777801;
            case 58432:
                return 16777838;
            case 58433:
                return 16778002;
            case 58434:
                return 16777847;
            case 58435:
                return 16777700;
            case 58436:
                return 16777760;
            case 58437:
                return 16777829;
            case 58438:
                return 16777848;
            case 58439:
                return 16777765;
            case 58440:
                return 16777831;
            case 58441:
                return 16777705;
            case 58442:
                return 16777707;
            case 58443:
                return 16777703;
            case 58444:
                return 16777708;
            // Sixth and last private-use block, 58625 to 58679 (U+E501 to U+E537).
            case 58625:
                return 16777956;
            case 58626:
                return 16777866;
            case 58627:
                return 16777867;
            case 58628:
                return 16777959;
            case 58629:
                return 16777962;
            case 58630:
                return 16777963;
            case 58631:
                return 16777864;
            case 58632:
                return 16777960;
            case 58633:
                return 16778570;
            case 58635:
                return 16777551;
            case 58636:
                return 16777667;
            case 58637:
                return 16777512;
            case 58638:
                return 16777493;
            case 58639:
                return 16777547;
            case 58640:
                return 16777514;
            case 58641:
                return 16777504;
            case 58642:
                return 16777627;
            case 58643:
                return 16777484;
            case 58644:
                return 16777559;
            case 58645:
                return 16778199;
            case 58646:
                return 16778205;
            case 58647:
                return 16778211;
            case 58648:
                return 16778217;
            case 58649:
                return 16778223;
            case 58650:
                return 16778229;
            case 58651:
                return 16778235;
            case 58652:
                return 16778241;
            case 58653:
                return 16778571;
            case 58654:
                return 16778266;
            case 58655:
                return 16778272;
            case 58656:
                return 16778020;
            case 58657:
                return 16778014;
            case 58658:
                return 16778008;
            case 58659:
                return 16778012;
            case 58660:
                return 16778033;
            case 58661:
                return 16778003;
            case 58662:
                return 16778000;
            case 58663:
                return 16778016;
            case 58664:
                return 16777994;
            case 58665:
                return 16777993;
            case 58666:
                return 16778034;
            case 58667:
                return 16778022;
            case 58668:
                return 16778024;
            case 58669:
                return 16777989;
            case 58670:
                return 16777996;
            case 58671:
                return 16777999;
            case 58672:
                return 16778019;
            case 58673:
                return 16778032;
            // 58674 to 58677 return indices 207, 208, 211 and 209, the values of 127344, 127345,
            // 127374 and 127358 further down.
            case 58674:
                return 16777423;
            case 58675:
                return 16777424;
            case 58676:
                return 16777427;
            case 58677:
                return 16777425;
            case 58678:
                return 16778141;
            // 58679 returns index 16, shared with 8482. This is the highest private-use case.
            case 58679:
                return 16777232;
            // Standard code points resume above the private-use area. 126980 takes index 205, one
            // past 12953's 204, so the indices of the standard single sprites stay contiguous
            // across the private-use cases. 127183 to 127386 continue at 206 to 221. 57645 also
            // returns 16777421.
            case 126980:
                return 16777421;
            case 127183:
                return 16777422;
            case 127344:
                return 16777423;
            case 127345:
                return 16777424;
            case 127358:
                return 16777425;
            case 127359:
                return 16777426;
            case 127374:
                return 16777427;
            case 127377:
                return 16777428;
            case 127378:
                return 16777429;
            case 127379:
                return 16777430;
            case 127380:
                return 16777431;
            case 127381:
                return 16777432;
            case 127382:
                return 16777433;
            case 127383:
                return 16777434;
            case 127384:
                return 16777435;
            case 127385:
                return 16777436;
            case 127386:
                return 16777437;

            // 127462 to 127487 are the regional indicator symbols U+1F1E6 to U+1F1FF. A pair of
            // them is matched as one sprite: the first letter picks the case here, the nested
            // switch picks the second, and the result has count 2. Both code points are above
            // 65535, so each is a surrogate pair in a Java String, and a count of 2 spans four
            // chars. Pair indices start at 222 (33554654 is 0x020000DE).
            case 127462:
                // The second letter is looked up among the listed partners only. A second letter
                // outside them breaks out, and the method returns -1 after two reads. Because
                // every regional indicator case ends in break rather than a plain return, a lone
                // regional indicator never matches by itself.
                switch (iterator.next()) {
                    case 127465:
                        return 33554654;
                    case 127466:
                        return 33554655;
                    case 127467:
                        return 33554656;
                    case 127468:
                        return 33554657;
                    case 127470:
                        return 33554658;
                    case 127473:
                        return 33554659;
                    case 127474:
                        return 33554660;
                    case 127476:
                        return 33554661;
                    case 127478:
                        return 33554662;
                    case 127479:
                        return 33554663;
                    case 127480:
                        return 33554664;
                    case 127481:
                        return 33554665;
                    case 127482:
                        return 33554666;
                    case 127484:
                        return 33554667;
                    case 127485:
                        return 33554668;
                    case 127487:
                        return 33554669;
                }
                // Unlisted second letter: this break leads to the outer return -1, not to a
                // single-code-point sprite.
                break;

            case 127463:
                switch (iterator.next()) {
                    case 127462:
                        return 33554670;
                    case 127463:
                        return 33554671;
                    case 127465:
                        return 33554672;
                    case 127466:
                        return 33554673;
                    case 127467:
                        return 33554674;
                    case 127468:
                        return 33554675;
                    case 127469:
                        return 33554676;
                    case 127470:
                        return 33554677;
                    case 127471:
                        return 33554678;
                    case 127473:
                        return 33554679;
                    case 127474:
                        return 33554680;
                    case 127475:
                        return 33554681;
                    case 127476:
                        return 33554682;
                    case 127478:
                        return 33554683;
                    case 127479:
                        return 33554684;
                    case 127480:
                        return 33554685;
                    case 127481:
                        return 33554686;
                    case 127484:
                        return 33554687;
                    case 127486:
                        return 33554688;
                    case 127487:
                        return 33554689;
                }
                break;

            case 127464:
                switch (iterator.next()) {
                    case 127462:
                        return 33554690;
                    case 127464:
                        return 33554691;
                    case 127465:
                        return 33554692;
                    case 127467:
                        return 33554693;
                    case 127468:
                        return 33554694;
                    case 127469:
                        return 33554695;
                    case 127470:
                        return 33554696;
                    case 127472:
                        return 33554697;
                    case 127473:
                        return 33554698;
                    case 127474:
                        return 33554699;
                    case 127475:
                        return 33554700;
                    case 127476:
                        return 33554701;
                    case 127479:
                        return 33554702;
                    case 127482:
                        return 33554703;
                    case 127483:
                        return 33554704;
                    case 127484:
                        return 33554705;
                    case 127485:
                        return 33554706;
                    case 127486:
                        return 33554707;
                    case 127487:
                        return 33554708;
                }
                break;

            case 127465:
                switch (iterator.next()) {
                    case 127466:
                        return 33554709;
                    case 127471:
                        return 33554710;
                    case 127472:
                        return 33554711;
                    case 127474:
                        return 33554712;
                    case 127476:
                        return 33554713;
                    case 127487:
                        return 33554714;
                }
                break;

            case 127466:
                switch (iterator.next()) {
                    case 127464:
                        return 33554715;
                    case 127466:
                        return 33554716;
                    case 127468:
                        return 33554717;
                    case 127469:
                        return 33554718;
                    case 127479:
                        return 33554719;
                    case 127480:
                        return 33554720;
                    case 127481:
                        return 33554721;
                    case 127482:
                        return 33554722;
                }
                break;

            case 127467:
                switch (iterator.next()) {
                    case 127470:
                        return 33554723;
                    case 127471:
                        return 33554724;
                    case 127472:
                        return 33554725;
                    case 127474:
                        return 33554726;
                    case 127476:
                        return 33554727;
                    case 127479:
                        return 33554728;
                }
                break;

            case 127468:
                switch (iterator.next()) {
                    case 127462:
                        return 33554729;
                    case 127463:
                        return 33554730;
                    case 127465:
                        return 33554731;
                    case 127466:
                        return 33554732;
                    case 127467:
                        return 33554733;
                    case 127468:
                        return 33554734;
                    case 127469:
                        return 33554735;
                    case 127470:
                        return 33554736;
                    case 127473:
                        return 33554737;
                    case 127474:
                        return 33554738;
                    case 127475:
                        return 33554739;
                    case 127477:
                        return 33554740;
                    case 127478:
                        return 33554741;
                    case 127479:
                        return 33554742;
                    case 127480:
                        return 33554743;
                    case 127481:
                        return 33554744;
                    case 127482:
                        return 33554745;
                    case 127484:
                        return 33554746;
                    case 127486:
                        return 33554747;
                }
                break;

            case 127469:
                switch (iterator.next()) {
                    case 127472:
                        return 33554748;
                    case 127475:
                        return 33554749;
                    case 127479:
                        return 33554750;
                    case 127481:
                        return 33554751;
                    case 127482:
                        return 33554752;
                }
                break;

            case 127470:
                switch (iterator.next()) {
                    case 127464:
                        return 33554753;
                    case 127465:
                        return 33554754;
                    case 127466:
                        return 33554755;
                    case 127473:
                        return 33554756;
                    case 127474:
                        return 33554757;
                    case 127475:
                        return 33554758;
                    case 127476:
                        return 33554759;
                    case 127478:
                        return 33554760;
                    case 127479:
                        return 33554761;
                    case 127480:
                        return 33554762;
                    case 127481:
                        return 33554763;
                }
                break;

            case 127471:
                switch (iterator.next()) {
                    case 127466:
                        return 33554764;
                    case 127474:
                        return 33554765;
                    case 127476:
                        return 33554766;
                    case 127477:
                        return 33554767;
                }
                break;

            case 127472:
                switch (iterator.next()) {
                    case 127466:
                        return 33554768;
                    case 127468:
                        return 33554769;
                    case 127469:
                        return 33554770;
                    case 127470:
                        return 33554771;
                    case 127474:
                        return 33554772;
                    case 127475:
                        return 33554773;
                    case 127477:
                        return 33554774;
                    case 127479:
                        return 33554775;
                    case 127484:
                        return 33554776;
                    case 127486:
                        return 33554777;
                    case 127487:
                        return 33554778;
                }
                break;

            case 127473:
                switch (iterator.next()) {
                    case 127462:
                        return 33554779;
                    case 127463:
                        return 33554780;
                    case 127464:
                        return 33554781;
                    case 127470:
                        return 33554782;
                    case 127472:
                        return 33554783;
                    case 127479:
                        return 33554784;
                    case 127480:
                        return 33554785;
                    case 127481:
                        return 33554786;
                    case 127482:
                        return 33554787;
                    case 127483:
                        return 33554788;
                    case 127486:
                        return 33554789;
                }
                break;

            case 127474:
                switch (iterator.next()) {
                    case 127462:
                        return 33554790;
                    case 127464:
                        return 33554791;
                    case 127465:
                        return 33554792;
                    case 127466:
                        return 33554793;
                    case 127468:
                        return 33554794;
                    case 127469:
                        return 33554795;
                    case 127472:
                        return 33554796;
                    case 127473:
                        return 33554797;
                    case 127474:
                        return 33554798;
                    case 127475:
                        return 33554799;
                    case 127476:
                        return 33554800;
                    case 127477:
                        return 33554801;
                    case 127478:
                        return 33554802;
                    case 127479:
                        return 33554803;
                    case 127480:
                        return 33554804;
                    case 127481:
                        return 33554805;
                    case 127482:
                        return 33554806;
                    case 127483:
                        return 33554807;
                    case 127484:
                        return 33554808;
                    case 127485:
                        return 33554809;
                    case 127486:
                        return 33554810;
                    case 127487:
                        return 33554811;
                }
                break;

            case 127475:
                switch (iterator.next()) {
                    case 127462:
                        return 33554812;
                    case 127464:
                        return 33554813;
                    case 127466:
                        return 33554814;
                    case 127467:
                        return 33554815;
                    case 127468:
                        return 33554816;
                    case 127470:
                        return 33554817;
                    case 127473:
                        return 33554818;
                    case 127476:
                        return 33554819;
                    case 127477:
                        return 33554820;
                    case 127479:
                        return 33554821;
                    case 127482:
                        return 33554822;
                    case 127487:
                        return 33554823;
                }
                break;

            // 127476 has a single partner, 127474, so an if takes the place of a one-case switch.
            // The result is 33554824, count 2 and index 392.
            case 127476:
                if (iterator.next() == 127474)
                    return 33554824;
                break;

            case 127477:
                switch (iterator.next()) {
                    case 127462:
                        return 33554825;
                    case 127466:
                        return 33554826;
                    case 127467:
                        return 33554827;
                    case 127468:
                        return 33554828;
                    case 127469:
                        return 33554829;
                    case 127472:
                        return 33554830;
                    case 127473:
                        return 33554831;
                    case 127474:
                        return 33554832;
                    case 127475:
                        return 33554833;
                    case 127479:
                        return 33554834;
                    case 127480:
                        return 33554835;
                    case 127481:
                        return 33554836;
                    case 127484:
                        return 33554837;
                    case 127486:
                        return 33554838;
                }
                break;

            // 127478 likewise has the single partner 127462: 33554839, index 407. Any other second
            // code point gives -1.
            case 127478:
                if (iterator.next() == 127462)
                    return 33554839;
                break;

            case 127479:
                switch (iterator.next()) {
                    case 127466:
                        return 33554840;
                    case 127476:
                        return 33554841;
                    case 127480:
                        return 33554842;
                    case 127482:
                        return 33554843;
                    case 127484:
                        return 33554844;
                }
                break;

            case 127480:
                switch (iterator.next()) {
                    case 127462:
                        return 33554845;
                    case 127463:
                        return 33554846;
                    case 127464:
                        return 33554847;
                    case 127465:
                        return 33554848;
                    case 127466:
                        return 33554849;
                    case 127468:
                        return 33554850;
                    case 127469:
                        return 33554851;
                    case 127470:
                        return 33554852;
                    case 127472:
                        return 33554853;
                    case 127473:
                        return 33554854;
                    case 127474:
                        return 33554855;
                    case 127475:
                        return 33554856;
                    case 127476:
                        return 33554857;
                    case 127479:
                        return 33554858;
                    case 127480:
                        return 33554859;
                    case 127481:
                        return 33554860;
                    case 127483:
                        return 33554861;
                    case 127485:
                        return 33554862;
                    case 127486:
                        return 33554863;
                    case 127487:
                        return 33554864;
                }
                break;

            case 127481:
                switch (iterator.next()) {
                    case 127464:
                        return 33554865;
                    case 127465:
                        return 33554866;
                    case 127467:
                        return 33554867;
                    case 127468:
                        return 33554868;
                    case 127469:
                        return 33554869;
                    case 127471:
                        return 33554870;
                    case 127472:
                        return 33554871;
                    case 127473:
                        return 33554872;
                    case 127474:
                        return 33554873;
                    case 127475:
                        return 33554874;
                    case 127476:
                        return 33554875;
                    case 127479:
                        return 33554876;
                    case 127481:
                        return 33554877;
                    case 127483:
                        return 33554878;
                    case 127484:
                        return 33554879;
                    case 127487:
                        return 33554880;
                }
                break;

            case 127482:
                switch (iterator.next()) {
                    case 127462:
                        return 33554881;
                    case 127468:
                        return 33554882;
                    case 127480:
                        return 33554883;
                    case 127486:
                        return 33554884;
                    case 127487:
                        return 33554885;
                }
                break;

            case 127483:
                switch (iterator.next()) {
                    case 127462:
                        return 33554886;
                    case 127464:
                        return 33554887;
                    case 127466:
                        return 33554888;
                    case 127468:
                        return 33554889;
                    case 127470:
                        return 33554890;
                    case 127475:
                        return 33554891;
                    case 127482:
                        return 33554892;
                }
                break;

            case 127484:
                switch (iterator.next()) {
                    case 127467:
                        return 33554893;
                    case 127480:
                        return 33554894;
                }
                break;

            case 127485:
                switch (iterator.next()) {
                    case 127466:
                        return 33556042;
                    case 127472:
                        return 33554895;
                }
                break;

            case 127486:
                switch (iterator.next()) {
                    case 127466:
                        return 33554896;
                    case 127481:
                        return 33554897;
                }
                break;

            // The last first letter. Its three pairs take indices 466, 467 and 468, which ends the
            // flag run.
            case 127487:
                switch (iterator.next()) {
                    case 127462:
                        return 33554898;
                    case 127474:
                        return 33554899;
                    case 127484:
                        return 33554900;
                }
                break;

            // Single-code-point sprites resume at 469, one past the last pair. 127489 to 127569
            // take 469 to 483, so 127744 below starts at 484.
            case 127489:
                return 16777685;
            case 127490:
                return 16777686;
            case 127514:
                return 16777687;
            case 127535:
                return 16777688;
            case 127538:
                return 16777689;
            case 127539:
                return 16777690;
            case 127540:
                return 16777691;
            case 127541:
                return 16777692;
            case 127542:
                return 16777693;
            case 127543:
                return 16777694;
            case 127544:
                return 16777695;
            case 127545:
                return 16777696;
            case 127546:
                return 16777697;
            case 127568:
                return 16777698;
            case 127569:
                return 16777699;
            // 127744 to 127777 are consecutive code points with consecutive indices, 484 to 517.
            // Within such a run the difference between code point and index stays fixed: 127744 -
            // 484 = 127260, and 127777 - 127260 = 517. This lets a maintainer check a constant in
            // a run at a glance.
            case 127744:
                return 16777700;
            case 127745:
                return 16777701;
            case 127746:
                return 16777702;
            case 127747:
                return 16777703;
            case 127748:
                return 16777704;
            case 127749:
                return 16777705;
            case 127750:
                return 16777706;
            case 127751:
                return 16777707;
            case 127752:
                return 16777708;
            case 127753:
                return 16777709;
            case 127754:
                return 16777710;
            case 127755:
                return 16777711;
            case 127756:
                return 16777712;
            case 127757:
                return 16777713;
            case 127758:
                return 16777714;
            case 127759:
                return 16777715;
            case 127760:
                return 16777716;
            case 127761:
                return 16777717;
            case 127762:
                return 16777718;
            case 127763:
                return 16777719;
            case 127764:
                return 16777720;
            case 127765:
                return 16777721;
            case 127766:
                return 16777722;
            case 127767:
                return 16777723;
            case 127768:
                return 16777724;
            case 127769:
                return 16777725;
            case 127770:
                return 16777726;
            case 127771:
                return 16777727;
            case 127772:
                return 16777728;
            case 127773:
                return 16777729;
            case 127774:
                return 16777730;
            case 127775:
                return 16777731;
            case 127776:
                return 16777732;
            case 127777:
                return 16777733;
            // 127778 and 127779 have no case and return -1. The indices do not skip over them:
            // 127780 takes 518, right after 127777's 517.
            case 127780:
                return 16777734;
            case 127781:
                return 16777735;
            case 127782:
                return 16777736;
            case 127783:
                return 16777737;
            case 127784:
                return 16777738;
            case 127785:
                return 16777739;
            case 127786:
                return 16777740;
            case 127787:
                return 16777741;
            case 127788:
                return 16777742;
            case 127789:
                return 16777743;
            case 127790:
                return 16777744;
            case 127791:
                return 16777745;
            case 127792:
                return 16777746;
            case 127793:
                return 16777747;
            case 127794:
                return 16777748;
            case 127795:
                return 16777749;
            case 127796:
                return 16777750;
            case 127797:
                return 16777751;
            case 127798:
                return 16777752;
            case 127799:
                return 16777753;
            case 127800:
                return 16777754;
            case 127801:
                return 16777755;
            case 127802:
                return 16777756;
            case 127803:
                return 16777757;
            case 127804:
                return 16777758;
            case 127805:
                return 16777759;
            case 127806:
                return 16777760;
            case 127807:
                return 16777761;
            case 127808:
                return 16777762;
            case 127809:
                return 16777763;
            case 127810:
                return 16777764;
            case 127811:
                return 16777765;
            case 127812:
                return 16777766;
            case 127813:
                return 16777767;
            case 127814:
                return 16777768;
            case 127815:
                return 16777769;
            case 127816:
                return 16777770;
            case 127817:
                return 16777771;
            case 127818:
                return 16777772;
            case 127819:
                return 16777773;
            case 127820:
                return 16777774;
            case 127821:
                return 16777775;
            case 127822:
                return 16777776;
            case 127823:
                return 16777777;
            case 127824:
                return 16777778;
            case 127825:
                return 16777779;
            case 127826:
                return 16777780;
            case 127827:
                return 16777781;
            case 127828:
                return 16777782;
            case 127829:
                return 16777783;
            case 127830:
                return 16777784;
            case 127831:
                return 16777785;
            case 127832:
                return 16777786;
            case 127833:
                return 16777787;
            case 127834:
                return 16777788;
            case 127835:
                return 16777789;
            case 127836:
                return 16777790;
            case 127837:
                return 16777791;
            case 127838:
                return 16777792;
            case 127839:
                return 16777793;
            case 127840:
                return 16777794;
            case 127841:
                return 16777795;
            case 127842:
                return 16777796;
            case 127843:
                return 16777797;
            case 127844:
                return 16777798;
            case 127845:
                return 16777799;
            case 127846:
                return 16777800;
            case 127847:
                return 16777801;
            case 127848:
                return 16777802;
            case 127849:
                return 16777803;
            case 127850:
                return 16777804;
            case 127851:
                return 16777805;
            case 127852:
                return 16777806;
            case 127853:
                return 16777807;
            case 127854:
                return 16777808;
            case 127855:
                return 16777809;
            case 127856:
                return 16777810;
            case 127857:
                return 16777811;
            case 127858:
                return 16777812;
            case 127859:
                return 16777813;
            case 127860:
                return 16777814;
            case 127861:
                return 16777815;
            case 127862:
                return 16777816;
            case 127863:
                return 16777817;
            case 127864:
                return 16777818;
            case 127865:
                return 16777819;
            case 127866:
                return 16777820;
            case 127867:
                return 16777821;
            case 127868:
                return 16777822;
            case 127869:
                return 16777823;
            case 127870:
                return 16777824;
            case 127871:
                return 16777825;
            case 127872:
                return 16777826;
            case 127873:
                return 16777827;
            case 127874:
                return 16777828;
            case 127875:
                return 16777829;
            case 127876:
                return 16777830;

            // 127877 is the first tone group in this range. Its plain sprite is at 615 and its
            // tones at 616 to 620, so 127878 resumes at 621. Private-use code point 58440 returns
            // the plain value 16777831.
            case 127877:
                switch (iterator.next()) {
                    case 127995:
                        return 33555048;
                    case 127996:
                        return 33555049;
                    case 127997:
                        return 33555050;
                    case 127998:
                        return 33555051;
                    case 127999:
                        return 33555052;
                }
                // Plain fallback with count 1, after one extra code point has been read, as in the
                // earlier tone groups.
                return 16777831;

            // 127878 takes 621, six past 127877's plain 615, which leaves room for its five toned
            // forms.
            case 127878:
                return 16777837;
            case 127879:
                return 16777838;
            case 127880:
                return 16777839;
            case 127881:
                return 16777840;
            case 127882:
                return 16777841;
            case 127883:
                return 16777842;
            case 127884:
                return 16777843;
            case 127885:
                return 16777844;
            case 127886:
                return 16777845;
            case 127887:
                return 16777846;
            case 127888:
                return 16777847;
            case 127889:
                return 16777848;
            case 127890:
                return 16777849;
            case 127891:
                return 16777850;
            case 127894:
                return 16777851;
            case 127895:
                return 16777852;
            case 127897:
                return 16777853;
            case 127898:
                return 16777854;
            case 127899:
                return 16777855;
            case 127902:
                return 16777856;
            case 127903:
                return 16777857;
            case 127904:
                return 16777858;
            case 127905:
                return 16777859;
            case 127906:
                return 16777860;
            case 127907:
                return 16777861;
            case 127908:
                return 16777862;
            case 127909:
                return 16777863;
            case 127910:
                return 16777864;
            case 127911:
                return 16777865;
            case 127912:
                return 16777866;
            case 127913:
                return 16777867;
            case 127914:
                return 16777868;
            case 127915:
                return 16777869;
            case 127916:
                return 16777870;
            case 127917:
                return 16777871;
            case 127918:
                return 16777872;
            case 127919:
                return 16777873;
            case 127920:
                return 16777874;
            case 127921:
                return 16777875;
            case 127922:
                return 16777876;
            case 127923:
                return 16777877;
            case 127924:
                return 16777878;
            case 127925:
                return 16777879;
            case 127926:
                return 16777880;
            case 127927:
                return 16777881;
            case 127928:
                return 16777882;
            case 127929:
                return 16777883;
            case 127930:
                return 16777884;
            case 127931:
                return 16777885;
            case 127932:
                return 16777886;
            case 127933:
                return 16777887;
            case 127934:
                return 16777888;
            case 127935:
                return 16777889;
            case 127936:
                return 16777890;
            case 127937:
                return 16777891;
            case 127938:
                return 16777892;

            // 127939 and 127940 are adjacent tone groups. Their plain sprites are 677 and 683, and
            // their tones take 678 to 682 and 684 to 688, so the plain 127941 lands on 689.
            case 127939:
                switch (iterator.next()) {
                    case 127995:
                        return 33555110;
                    case 127996:
                        return 33555111;
                    case 127997:
                        return 33555112;
                    case 127998:
                        return 33555113;
                    case 127999:
                        return 33555114;
                }
                return 16777893;

            case 127940:
                switch (iterator.next()) {
                    case 127995:
                        return 33555116;
                    case 127996:
                        return 33555117;
                    case 127997:
                        return 33555118;
                    case 127998:
                        return 33555119;
                    case 127999:
                        return 33555120;
                }
                return 16777899;

            // 127941 and 127942 are plain, at 689 and 690, between two tone groups.
            case 127941:
                return 16777905;
            case 127942:
                return 16777906;

            // 127943 is a tone group with plain index 691 and tones 692 to 696 (33555124 to
            // 33555128).
            case 127943:
                switch (iterator.next()) {
                    case 127995:
                        return 33555124;
                    case 127996:
                        return 33555125;
                    case 127997:
                        return 33555126;
                    case 127998:
                        return 33555127;
                    case 127999:
                        return 33555128;
                }
                return 16777907;

            // 127944 and 127945 are plain, at 697 and 698. Private-use code point 58411 also
            // returns 16777913.
            case 127944:
                return 16777913;
            case 127945:
                return 16777914;

            // 127946 is a tone group with plain index 699 and tones 700 to 704. Private-use code
            // point 58413 returns its plain value.
            case 127946:
                switch (iterator.next()) {
                    case 127995:
                        return 33555132;
                    case 127996:
                        return 33555133;
                    case 127997:
                        return 33555134;
                    case 127998:
                        return 33555135;
                    case 127999:
                        return 33555136;
                }
                return 16777915;

            // 127947 is a tone group with plain index 705 and tones 706 to 710, so the plain run
            // that follows starts at 711.
            case 127947:
                switch (iterator.next()) {
                    case 127995:
                        return 33555138;
                    case 127996:
                        return 33555139;
                    case 127997:
                        return 33555140;
                    case 127998:
                        return 33555141;
                    case 127999:
                        return 33555142;
                }
                return 16777921;

            // 127948 starts a plain run at 711. It rises by one per case through 127984 at 747,
            // then through 127994 at 754.
            case 127948:
                return 16777927;
            case 127949:
                return 16777928;
            case 127950:
                return 16777929;
            case 127951:
                return 16777930;
            case 127952:
                return 16777931;
            case 127953:
                return 16777932;
            case 127954:
                return 16777933;
            case 127955:
                return 16777934;
            case 127956:
                return 16777935;
            case 127957:
                return 16777936;
            case 127958:
                return 16777937;
            case 127959:
                return 16777938;
            case 127960:
                return 16777939;
            case 127961:
                return 16777940;
            case 127962:
                return 16777941;
            case 127963:
                return 16777942;
            case 127964:
                return 16777943;
            case 127965:
                return 16777944;
            case 127966:
                return 16777945;
            case 127967:
                return 16777946;
            case 127968:
                return 16777947;
            case 127969:
                return 16777948;
            case 127970:
                return 16777949;
            case 127971:
                return 16777950;
            case 127972:
                return 16777951;
            case 127973:
                return 16777952;
            case 127974:
                return 16777953;
            case 127975:
                return 16777954;
            case 127976:
                return 16777955;
            case 127977:
                return 16777956;
            case 127978:
                return 16777957;
            case 127979:
                return 16777958;
            case 127980:
                return 16777959;
            case 127981:
                return 16777960;
            case 127982:
                return 16777961;
            case 127983:
                return 16777962;
            case 127984:
                return 16777963;
            case 127987:
                return 16777964;
            case 127988:
                return 16777965;
            case 127989:
                return 16777966;
            case 127991:
                return 16777967;
            case 127992:
                return 16777968;
            case 127993:
                return 16777969;
            case 127994:
                return 16777970;
            // 127995 to 127999, the tone modifiers, also have standalone cases, at indices 755 to
            // 759. A modifier reaches here only as the first code point of a lookup, for example
            // after a private-use case or a plain case that reads no further. After a tone-group
            // base, the modifier is taken into that two-code-point result instead.
            case 127995:
                return 16777971;
            case 127996:
                return 16777972;
            case 127997:
                return 16777973;
            case 127998:
                return 16777974;
            case 127999:
                return 16777975;
            case 128000:
                return 16777976;
            case 128001:
                return 16777977;
            case 128002:
                return 16777978;
            case 128003:
                return 16777979;
            case 128004:
                return 16777980;
            case 128005:
                return 16777981;
            case 128006:
                return 16777982;
            case 128007:
                return 16777983;
            case 128008:
                return 16777984;
            case 128009:
                return 16777985;
            case 128010:
                return 16777986;
            case 128011:
                return 16777987;
            case 128012:
                return 16777988;
            case 128013:
                return 16777989;
            case 128014:
                return 16777990;
            case 128015:
                return 16777991;
            case 128016:
                return 16777992;
            case 128017:
                return 16777993;
            case 128018:
                return 16777994;
            case 128019:
                return 16777995;
            case 128020:
                return 16777996;
            case 128021:
                return 16777997;
            case 128022:
                return 16777998;
            case 128023:
                return 16777999;
            case 128024:
                return 16778000;
            case 128025:
                return 16778001;
            case 128026:
                return 16778002;
            case 128027:
                return 16778003;
            case 128028:
                return 16778004;
            case 128029:
                return 16778005;
            case 128030:
                return 16778006;
            case 128031:
                return 16778007;
            case 128032:
                return 16778008;
            case 128033:
                return 16778009;
            case 128034:
                return 16778010;
            case 128035:
                return 16778011;
            case 128036:
                return 16778012;
            case 128037:
                return 16778013;
            case 128038:
                return 16778014;
            case 128039:
                return 16778015;
            case 128040:
                return 16778016;
            case 128041:
                return 16778017;
            case 128042:
                return 16778018;
            case 128043:
                return 16778019;
            case 128044:
                return 16778020;
            case 128045:
                return 16778021;
            case 128046:
                return 16778022;
            case 128047:
                return 16778023;
            case 128048:
                return 16778024;
            case 128049:
                return 16778025;
            case 128050:
                return 16778026;
            case 128051:
                return 16778027;
            case 128052:
                return 16778028;
            case 128053:
                return 16778029;
            case 128054:
                return 16778030;
            case 128055:
                return 16778031;
            case 128056:
                return 16778032;
            case 128057:
                return 16778033;
            case 128058:
                return 16778034;
            case 128059:
                return 16778035;
            case 128060:
                return 16778036;
            case 128061:
                return 16778037;
            case 128062:
                return 16778038;
            case 128063:
                return 16778039;
            case 128064:
                return 16778040;

            // 128065 is at index 825 on its own. It can also start a three-code-point joiner
            // sequence: 128065, U+200D zero width joiner (8205), then 128488. That sequence
            // returns 50332474 (0x0300033A): count 3, index 826. 128488 on its own is a different
            // sprite, index 1349.
            case 128065:
                switch (iterator.next()) {
                    // Unlike the tone groups, the fallback here is a default label inside the
                    // switch, so it covers every second code point except 8205. If 8205 is read
                    // but the third code point is not 128488, the inner break leads to the outer
                    // break and to -1, with three code points consumed; the plain 825 is not
                    // returned.
                    case 8205:
                        if (iterator.next() == 128488)
                            return 50332474;
                        break;
                    // Any second code point other than 8205 gives the plain sprite with count 1,
                    // with that second code point already consumed.
                    default:
                        return 16778041;
                }
                // Reached only from the failed 8205 path above, so the result is -1.
                break;

            // 128066 is a tone group with plain index 827 and tones 828 to 832. 825 and 826 belong
            // to 128065 and its joiner sequence.
            case 128066:
                switch (iterator.next()) {
                    case 127995:
                        return 33555260;
                    case 127996:
                        return 33555261;
                    case 127997:
                        return 33555262;
                    case 127998:
                        return 33555263;
                    case 127999:
                        return 33555264;
                }
                return 16778043;

            case 128067:
                switch (iterator.next()) {
                    case 127995:
                        return 33555266;
                    case 127996:
                        return 33555267;
                    case 127997:
                        return 33555268;
                    case 127998:
                        return 33555269;
                    case 127999:
                        return 33555270;
                }
                return 16778049;

            // 128068 and 128069 are plain, at 839 and 840, between the tone groups of 128067 (833)
            // and 128070 (841).
            case 128068:
                return 16778055;
            case 128069:
                return 16778056;

            // From 128070 to 128080 come eleven tone groups in a row, with plain indices 841, 847
            // and so on in steps of six up to 901. Private-use code point 57357 returns 16778081,
            // the plain value of 128074 (841 + 4 × 6 = 865).
            case 128070:
                switch (iterator.next()) {
                    case 127995:
                        return 33555274;
                    case 127996:
                        return 33555275;
                    case 127997:
                        return 33555276;
                    case 127998:
                        return 33555277;
                    case 127999:
                        return 33555278;
                }
                return 16778057;

            case 128071:
                switch (iterator.next()) {
                    case 127995:
                        return 33555280;
                    case 127996:
                        return 33555281;
                    case 127997:
                        return 33555282;
                    case 127998:
                        return 33555283;
                    case 127999:
                        return 33555284;
                }
                return 16778063;

            case 128072:
                switch (iterator.next()) {
                    case 127995:
                        return 33555286;
                    case 127996:
                        return 33555287;
                    case 127997:
                        return 33555288;
                    case 127998:
                        return 33555289;
                    case 127999:
                        return 33555290;
                }
                return 16778069;

            case 128073:
                switch (iterator.next()) {
                    case 127995:
                        return 33555292;
                    case 127996:
                        return 33555293;
                    case 127997:
                        return 33555294;
                    case 127998:
                        return 33555295;
                    case 127999:
                        return 33555296;
                }
                return 16778075;

            case 128074:
                switch (iterator.next()) {
                    case 127995:
                        return 33555298;
                    case 127996:
                        return 33555299;
                    case 127997:
                        return 33555300;
                    case 127998:
                        return 33555301;
                    case 127999:
                        return 33555302;
                }
                return 16778081;

            case 128075:
                switch (iterator.next()) {
                    case 127995:
                        return 33555304;
                    case 127996:
                        return 33555305;
                    case 127997:
                        return 33555306;
                    case 127998:
                        return 33555307;
                    case 127999:
                        return 33555308;
                }
                return 16778087;

            case 128076:
                switch (iterator.next()) {
                    case 127995:
                        return 33555310;
                    case 127996:
                        return 33555311;
                    case 127997:
                        return 33555312;
                    case 127998:
                        return 33555313;
                    case 127999:
                        return 33555314;
                }
                return 16778093;

            case 128077:
                switch (iterator.next()) {
                    case 127995:
                        return 33555316;
                    case 127996:
                        return 33555317;
                    case 127997:
                        return 33555318;
                    case 127998:
                        return 33555319;
                    case 127999:
                        return 33555320;
                }
                return 16778099;

            case 128078:
                switch (iterator.next()) {
                    case 127995:
                        return 33555322;
                    case 127996:
                        return 33555323;
                    case 127997:
                        return 33555324;
                    case 127998:
                        return 33555325;
                    case 127999:
                        return 33555326;
                }
                return 16778105;

            case 128079:
                switch (iterator.next()) {
                    case 127995:
                        return 33555328;
                    case 127996:
                        return 33555329;
                    case 127997:
                        return 33555330;
                    case 127998:
                        return 33555331;
                    case 127999:
                        return 33555332;
                }
                return 16778111;

            case 128080:
                switch (iterator.next()) {
                    case 127995:
                        return 33555334;
                    case 127996:
                        return 33555335;
                    case 127997:
                        return 33555336;
                    case 127998:
                        return 33555337;
                    case 127999:
                        return 33555338;
                }
                return 16778117;

            // 128081 takes 907, six past 128080's plain 901. The plain run continues up to 128101
            // at 927.
            case 128081:
                return 16778123;
            case 128082:
                return 16778124;
            case 128083:
                return 16778125;
            case 128084:
                return 16778126;
            case 128085:
                return 16778127;
            case 128086:
                return 16778128;
            case 128087:
                return 16778129;
            case 128088:
                return 16778130;
            case 128089:
                return 16778131;
            case 128090:
                return 16778132;
            case 128091:
                return 16778133;
            case 128092:
                return 16778134;
            case 128093:
                return 16778135;
            case 128094:
                return 16778136;
            case 128095:
                return 16778137;
            case 128096:
                return 16778138;
            case 128097:
                return 16778139;
            case 128098:
                return 16778140;
            case 128099:
                return 16778141;
            case 128100:
                return 16778142;
            case 128101:
                return 16778143;

            // 128102 is a tone group with plain index 928 and tones 929 to 933. Private-use code
            // point 57345 returns the same plain value.
            case 128102:
                switch (iterator.next()) {
                    case 127995:
                        return 33555361;
                    case 127996:
                        return 33555362;
                    case 127997:
                        return 33555363;
                    case 127998:
                        return 33555364;
                    case 127999:
                        return 33555365;
                }
                return 16778144;

            // 128103 is a tone group with plain index 934 and tones 935 to 939. Private-use code
            // point 57346 returns the plain value.
            case 128103:
                switch (iterator.next()) {
                    case 127995:
                        return 33555367;
                    case 127996:
                        return 33555368;
                    case 127997:
                        return 33555369;
                    case 127998:
                        return 33555370;
                    case 127999:
                        return 33555371;
                }
                return 16778150;

            // 128104 heads the deepest tree in the method. Its second code point picks one of
            // three paths. A tone modifier gives a two-code-point toned sprite. U+200D opens the
            // joiner sequences below. Anything else gives the plain sprite at index 940 with count
            // 1. Private-use code point 57348 returns the same plain value.
            case 128104:
                switch (iterator.next()) {
                    // After U+200D, the third code point chooses the family of sequences. 10084
                    // leads to the six- and eight-code-point forms, while 128104 and 128105 lead
                    // to the five- and seven-code-point forms. A third code point outside these
                    // three breaks out to -1, so 128104, U+200D and an unlisted code point give a
                    // miss, not the plain sprite.
                    case 8205:
                        switch (iterator.next()) {
                            // The 10084 branch accepts only U+FE0F next, then U+200D, then one of
                            // the two code points that close or extend the sequence.
                            case 10084:
                                switch (iterator.next()) {
                                    // 65039 (U+FE0F) is required here. 128104, U+200D, 10084
                                    // followed by anything else breaks out and returns -1 after
                                    // four reads.
                                    case 65039:
                                        switch (iterator.next()) {
                                            case 8205:
                                                switch (iterator.next()) {
                                                    // Six code points: 128104, 8205, 10084, 65039, 8205,
                                                    // 128104. 100664389 is 0x06000445, which decodes to
                                                    // count 6 and index 1093.
                                                    case 128104:
                                                        return 100664389;
                                                    // 128139 extends the sequence to eight code points,
                                                    // closed by 8205 and 128104. 134218817 is
                                                    // 0x08000441: count 8, index 1089. Indices 1089 and
                                                    // 1093 sit in gaps of the plain run: 128143 returns
                                                    // 1088, 128144 returns 1091 and 128146 returns 1095.
                                                    case 128139:
                                                        switch (iterator.next()) {
                                                            case 8205:
                                                                if (iterator.next() == 128104)
                                                                    return 134218817;
                                                                // A break at any depth of this tree unwinds through
                                                                // each enclosing break to the final return -1.
                                                                // Failing on the eighth code point here leaves the
                                                                // iterator eight code points further on, and the -1
                                                                // does not say how many were read.
                                                                break;
                                                        }
                                                        break;
                                                }
                                                break;
                                        }
                                        break;
                                }
                                break;

                            // Second position holds 128104 again. This path matches 128104, 8205,
                            // 128104, 8205 and then 128102 or 128103, optionally followed by 8205
                            // and a seventh code point.
                            case 128104:
                                switch (iterator.next()) {
                                    case 8205:
                                        switch (iterator.next()) {
                                            case 128102:
                                                switch (iterator.next()) {
                                                    case 8205:
                                                        // Seven code points, ending 8205 128102. 117441466
                                                        // is 0x070003BA: count 7, index 954.
                                                        if (iterator.next() == 128102)
                                                            return 117441466;
                                                        break;
                                                    // The five-code-point form ending in 128102.
                                                    // 83887033 is 0x050003B9: count 5, index 953. next()
                                                    // has been called six times by this point, so the
                                                    // sixth code point was read but is not part of the
                                                    // match. If that sixth code point is 8205 but the
                                                    // seventh is not 128102, the result is -1 instead of
                                                    // this five-code-point match.
                                                    default:
                                                        return 83887033;
                                                }
                                                break;

                                            // Same shape ending in 128103. Five code points give
                                            // 83887035, index 955. After 8205, a seventh code
                                            // point of 128102 or 128103 gives 117441468 or
                                            // 117441469, indices 956 and 957. Any other seventh
                                            // code point gives -1.
                                            case 128103:
                                                switch (iterator.next()) {
                                                    case 8205:
                                                        switch (iterator.next()) {
                                                            case 128102:
                                                                return 117441468;
                                                            case 128103:
                                                                return 117441469;
                                                        }
                                                        break;
                                                    default:
                                                        return 83887035;
                                                }
                                                break;
                                        }
                                        break;
                                }
                                break;

                            // Second position holds 128105. After 8205 128102 8205 128102 the
                            // result is 117441470: count 7, index 958. The 128103 branch gives 959
                            // for five code points and 960 or 961 for seven.
                            case 128105:
                                switch (iterator.next()) {
                                    case 8205:
                                        switch (iterator.next()) {
                                            case 128102:
                                                switch (iterator.next()) {
                                                    case 8205:
                                                        if (iterator.next() == 128102)
                                                            return 117441470;
                                                        break;
                                                }
                                                break;

                                            case 128103:
                                                switch (iterator.next()) {
                                                    case 8205:
                                                        switch (iterator.next()) {
                                                            case 128102:
                                                                return 117441472;
                                                            case 128103:
                                                                return 117441473;
                                                        }
                                                        break;
                                                    default:
                                                        return 83887039;
                                                }
                                                break;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;

                    // Tone modifiers after 128104 give indices 941 to 945 with count 2. They are
                    // checked at the same level as U+200D, so a toned form here cannot lead into a
                    // joiner sequence.
                    case 127995:
                        return 33555373;
                    case 127996:
                        return 33555374;
                    case 127997:
                        return 33555375;
                    case 127998:
                        return 33555376;
                    case 127999:
                        return 33555377;
                    // Any second code point other than 8205 or a tone modifier returns the plain
                    // sprite, index 940, with one code point counted and two read.
                    default:
                        return 16778156;
                }
                // Reached only when the U+200D branch fails deeper down, so the method returns -1.
                break;

            // 128105 follows the same tree as 128104, with 128105 in the partner positions. Its
            // plain sprite is at index 946 and its tones at 947 to 951. Private-use code point
            // 57349 returns the plain value.
            case 128105:
                switch (iterator.next()) {
                    case 8205:
                        switch (iterator.next()) {
                            case 10084:
                                switch (iterator.next()) {
                                    case 65039:
                                        switch (iterator.next()) {
                                            case 8205:
                                                switch (iterator.next()) {
                                                    case 128105:
                                                        // Six code points, closed by 128105. 100664390
                                                        // decodes to count 6 and index 1094, next to the
                                                        // 1093 of the matching 128104 sequence.
                                                        return 100664390;
                                                    case 128139:
                                                        switch (iterator.next()) {
                                                            case 8205:
                                                                // Eight code points, closed by 8205 and 128105.
                                                                // 134218818 decodes to count 8 and index 1090.
                                                                if (iterator.next() == 128105)
                                                                    return 134218818;
                                                                break;
                                                        }
                                                        break;
                                                }
                                                break;
                                        }
                                        break;
                                }
                                break;

                            // 128105, 8205, 128105 paths. The 128102 branch gives 962 for five
                            // code points (83887042) and 963 for seven (117441475). The 128103
                            // branch gives 964 for five, and 965 or 966 for seven.
                            case 128105:
                                switch (iterator.next()) {
                                    case 8205:
                                        switch (iterator.next()) {
                                            case 128102:
                                                switch (iterator.next()) {
                                                    case 8205:
                                                        if (iterator.next() == 128102)
                                                            return 117441475;
                                                        break;
                                                    default:
                                                        return 83887042;
                                                }
                                                break;

                                            case 128103:
                                                switch (iterator.next()) {
                                                    case 8205:
                                                        switch (iterator.next()) {
                                                            case 128102:
                                                                return 117441477;
                                                            case 128103:
                                                                return 117441478;
                                                        }
                                                        break;
                                                    default:
                                                        return 83887044;
                                                }
                                                break;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;

                    case 127995:
                        return 33555379;
                    case 127996:
                        return 33555380;
                    case 127997:
                        return 33555381;
                    case 127998:
                        return 33555382;
                    case 127999:
                        return 33555383;
                    // Plain fallback for 128105, index 946, count 1 after two reads.
                    default:
                        return 16778162;
                }
                break;

            // 128106 is plain at 952, right after 128105's tones. Indices 953 to 966 are taken by
            // the five- and seven-code-point sequences above, so 128107 resumes at 967.
            case 128106:
                return 16778168;
            case 128107:
                return 16778183;
            case 128108:
                return 16778184;
            case 128109:
                return 16778185;

            // 128110 is a tone group with plain index 970 and tones 971 to 975. 128108 and 128109
            // before it are plain at 968 and 969. Private-use code point 57682 returns the plain
            // value.
            case 128110:
                switch (iterator.next()) {
                    case 127995:
                        return 33555403;
                    case 127996:
                        return 33555404;
                    case 127997:
                        return 33555405;
                    case 127998:
                        return 33555406;
                    case 127999:
                        return 33555407;
                }
                return 16778186;

            // 128111 is plain at 976. Private-use code point 58409 returns the same value.
            case 128111:
                return 16778192;

            // From 128112 to 128120 come nine tone groups in a row, with plain indices 977, 983
            // and so on in steps of six up to 1025.
            case 128112:
                switch (iterator.next()) {
                    case 127995:
                        return 33555410;
                    case 127996:
                        return 33555411;
                    case 127997:
                        return 33555412;
                    case 127998:
                        return 33555413;
                    case 127999:
                        return 33555414;
                }
                return 16778193;

            case 128113:
                switch (iterator.next()) {
                    case 127995:
                        return 33555416;
                    case 127996:
                        return 33555417;
                    case 127997:
                        return 33555418;
                    case 127998:
                        return 33555419;
                    case 127999:
                        return 33555420;
                }
                return 16778199;

            case 128114:
                switch (iterator.next()) {
                    case 127995:
                        return 33555422;
                    case 127996:
                        return 33555423;
                    case 127997:
                        return 33555424;
                    case 127998:
                        return 33555425;
                    case 127999:
                        return 33555426;
                }
                return 16778205;

            case 128115:
                switch (iterator.next()) {
                    case 127995:
                        return 33555428;
                    case 127996:
                        return 33555429;
                    case 127997:
                        return 33555430;
                    case 127998:
                        return 33555431;
                    case 127999:
                        return 33555432;
                }
                return 16778211;

            case 128116:
                switch (iterator.next()) {
                    case 127995:
                        return 33555434;
                    case 127996:
                        return 33555435;
                    case 127997:
                        return 33555436;
                    case 127998:
                        return 33555437;
                    case 127999:
                        return 33555438;
                }
                return 16778217;

            case 128117:
                switch (iterator.next()) {
                    case 127995:
                        return 33555440;
                    case 127996:
                        return 33555441;
                    case 127997:
                        return 33555442;
                    case 127998:
                        return 33555443;
                    case 127999:
                        return 33555444;
                }
                return 16778223;

            case 128118:
                switch (iterator.next()) {
                    case 127995:
                        return 33555446;
                    case 127996:
                        return 33555447;
                    case 127997:
                        return 33555448;
                    case 127998:
                        return 33555449;
                    case 127999:
                        return 33555450;
                }
                return 16778229;

            case 128119:
                switch (iterator.next()) {
                    case 127995:
                        return 33555452;
                    case 127996:
                        return 33555453;
                    case 127997:
                        return 33555454;
                    case 127998:
                        return 33555455;
                    case 127999:
                        return 33555456;
                }
                return 16778235;

            case 128120:
                switch (iterator.next()) {
                    case 127995:
                        return 33555458;
                    case 127996:
                        return 33555459;
                    case 127997:
                        return 33555460;
                    case 127998:
                        return 33555461;
                    case 127999:
                        return 33555462;
                }
                return 16778241;

            // 128121 to 128123 are plain, at 1031 to 1033, following 128120's tones at 1026 to
            // 1030.
            case 128121:
                return 16778247;
            case 128122:
                return 16778248;
            case 128123:
                return 16778249;

            // 128124 is a tone group with plain index 1034 and tones 1035 to 1039. Private-use
            // code point 57422 returns the plain value.
            case 128124:
                switch (iterator.next()) {
                    case 127995:
                        return 33555467;
                    case 127996:
                        return 33555468;
                    case 127997:
                        return 33555469;
                    case 127998:
                        return 33555470;
                    case 127999:
                        return 33555471;
                }
                return 16778250;

            // 128125 to 128128 are plain, at 1040 to 1043. Private-use code point 57612 returns
            // the same value as 128125.
            case 128125:
                return 16778256;
            case 128126:
                return 16778257;
            case 128127:
                return 16778258;
            case 128128:
                return 16778259;

            // 128129 to 128131 are tone groups with plain indices 1044, 1050 and 1056, each
            // followed by its five toned forms.
            case 128129:
                switch (iterator.next()) {
                    case 127995:
                        return 33555477;
                    case 127996:
                        return 33555478;
                    case 127997:
                        return 33555479;
                    case 127998:
                        return 33555480;
                    case 127999:
                        return 33555481;
                }
                return 16778260;

            case 128130:
                switch (iterator.next()) {
                    case 127995:
                        return 33555483;
                    case 127996:
                        return 33555484;
                    case 127997:
                        return 33555485;
                    case 127998:
                        return 33555486;
                    case 127999:
                        return 33555487;
                }
                return 16778266;

            case 128131:
                switch (iterator.next()) {
                    case 127995:
                        return 33555489;
                    case 127996:
                        return 33555490;
                    case 127997:
                        return 33555491;
                    case 127998:
                        return 33555492;
                    case 127999:
                        return 33555493;
                }
                return 16778272;

            // 128132 is a single plain case at 1062, between two runs of tone groups.
            case 128132:
                return 16778278;

            // 128133 to 128135 are tone groups with plain indices 1063, 1069 and 1075.
            case 128133:
                switch (iterator.next()) {
                    case 127995:
                        return 33555496;
                    case 127996:
                        return 33555497;
                    case 127997:
                        return 33555498;
                    case 127998:
                        return 33555499;
                    case 127999:
                        return 33555500;
                }
                return 16778279;

            case 128134:
                switch (iterator.next()) {
                    case 127995:
                        return 33555502;
                    case 127996:
                        return 33555503;
                    case 127997:
                        return 33555504;
                    case 127998:
                        return 33555505;
                    case 127999:
                        return 33555506;
                }
                return 16778285;

            case 128135:
                switch (iterator.next()) {
                    case 127995:
                        return 33555508;
                    case 127996:
                        return 33555509;
                    case 127997:
                        return 33555510;
                    case 127998:
                        return 33555511;
                    case 127999:
                        return 33555512;
                }
                return 16778291;

            // 128136 resumes the plain run at 1081, after 128135's tones at 1076 to 1080.
            case 128136:
                return 16778297;
            case 128137:
                return 16778298;
            case 128138:
                return 16778299;
            case 128139:
                return 16778300;
            case 128140:
                return 16778301;
            case 128141:
                return 16778302;
            case 128142:
                return 16778303;
            // 128143 returns 1088 and 128144 returns 1091. The two indices between them, 1089 and
            // 1090, are the eight-code-point joiner sequences from the 128104 and 128105 trees.
            case 128143:
                return 16778304;
            case 128144:
                return 16778307;
            // 128145 returns 1092 and 128146 returns 1095. Indices 1093 and 1094 between them are
            // the six-code-point joiner sequences.
            case 128145:
                return 16778308;
            case 128146:
                return 16778311;
            case 128147:
                return 16778312;
            case 128148:
                return 16778313;
            case 128149:
                return 16778314;
            case 128150:
                return 16778315;
            case 128151:
                return 16778316;
            case 128152:
                return 16778317;
            case 128153:
                return 16778318;
            case 128154:
                return 16778319;
            case 128155:
                return 16778320;
            case 128156:
                return 16778321;
            case 128157:
                return 16778322;
            case 128158:
                return 16778323;
            case 128159:
                return 16778324;
            case 128160:
                return 16778325;
            case 128161:
                return 16778326;
            case 128162:
                return 16778327;
            case 128163:
                return 16778328;
            case 128164:
                return 16778329;
            case 128165:
                return 16778330;
            case 128166:
                return 16778331;
            case 128167:
                return 16778332;
            case 128168:
                return 16778333;
            // 128169 is plain at 1118. Private-use code point 57434 returns the same value.
            case 128169:
                return 16778334;

            // 128170 is a tone group with plain index 1119 and tones 1120 to 1124. Private-use
            // code point 57676 returns the plain value.
            case 128170:
                switch (iterator.next()) {
                    case 127995:
                        return 33555552;
                    case 127996:
                        return 33555553;
                    case 127997:
                        return 33555554;
                    case 127998:
                        return 33555555;
                    case 127999:
                        return 33555556;
                }
                return 16778335;

            // 128171 resumes the plain run at 1125, six past 128170's plain 1119.
            case 128171:
                return 16778341;
            case 128172:
                return 16778342;
            case 128173:
                return 16778343;
            case 128174:
                return 16778344;
            case 128175:
                return 16778345;
            case 128176:
                return 16778346;
            case 128177:
                return 16778347;
            case 128178:
                return 16778348;
            case 128179:
                return 16778349;
            case 128180:
                return 16778350;
            case 128181:
                return 16778351;
            case 128182:
                return 16778352;
            case 128183:
                return 16778353;
            case 128184:
                return 16778354;
            case 128185:
                return 16778355;
            case 128186:
                return 16778356;
            case 128187:
                return 16778357;
            case 128188:
                return 16778358;
            case 128189:
                return 16778359;
            case 128190:
                return 16778360;
            case 128191:
                return 16778361;
            case 128192:
                return 16778362;
            case 128193:
                return 16778363;
            case 128194:
                return 16778364;
            case 128195:
                return 16778365;
            case 128196:
                return 16778366;
            case 128197:
                return 16778367;
            case 128198:
                return 16778368;
            case 128199:
                return 16778369;
            case 128200:
                return 16778370;
            case 128201:
                return 16778371;
            case 128202:
                return 16778372;
            case 128203:
                return 16778373;
            case 128204:
                return 16778374;
            case 128205:
                return 16778375;
            case 128206:
                return 16778376;
            case 128207:
                return 16778377;
            case 128208:
                return 16778378;
            case 128209:
                return 16778379;
            case 128210:
                return 16778380;
            case 128211:
                return 16778381;
            case 128212:
                return 16778382;
            case 128213:
                return 16778383;
            case 128214:
                return 16778384;
            case 128215:
                return 16778385;
            case 128216:
                return 16778386;
            case 128217:
                return 16778387;
            case 128218:
                return 16778388;
            case 128219:
                return 16778389;
            case 128220:
                return 16778390;
            case 128221:
                return 16778391;
            case 128222:
                return 16778392;
            case 128223:
                return 16778393;
            case 128224:
                return 16778394;
            case 128225:
                return 16778395;
            case 128226:
                return 16778396;
            case 128227:
                return 16778397;
            case 128228:
                return 16778398;
            case 128229:
                return 16778399;
            case 128230:
                return 16778400;
            case 128231:
                return 16778401;
            case 128232:
                return 16778402;
            case 128233:
                return 16778403;
            case 128234:
                return 16778404;
            case 128235:
                return 16778405;
            case 128236:
                return 16778406;
            case 128237:
                return 16778407;
            case 128238:
                return 16778408;
            case 128239:
                return 16778409;
            case 128240:
                return 16778410;
            case 128241:
                return 16778411;
            case 128242:
                return 16778412;
            case 128243:
                return 16778413;
            case 128244:
                return 16778414;
            case 128245:
                return 16778415;
            case 128246:
                return 16778416;
            case 128247:
                return 16778417;
            case 128248:
                return 16778418;
            case 128249:
                return 16778419;
            case 128250:
                return 16778420;
            case 128251:
                return 16778421;
            case 128252:
                return 16778422;
            case 128253:
                return 16778423;
            case 128255:
                return 16778424;
            case 128256:
                return 16778425;
            case 128257:
                return 16778426;
            case 128258:
                return 16778427;
            case 128259:
                return 16778428;
            case 128260:
                return 16778429;
            case 128261:
                return 16778430;
            case 128262:
                return 16778431;
            case 128263:
                return 16778432;
            case 128264:
                return 16778433;
            case 128265:
                return 16778434;
            case 128266:
                return 16778435;
            case 128267:
                return 16778436;
            case 128268:
                return 16778437;
            case 128269:
                return 16778438;
            case 128270:
                return 16778439;
            case 128271:
                return 16778440;
            case 128272:
                return 16778441;
            case 128273:
                return 16778442;
            case 128274:
                return 16778443;
            case 128275:
                return 16778444;
            case 128276:
                return 16778445;
            case 128277:
                return 16778446;
            case 128278:
                return 16778447;
            case 128279:
                return 16778448;
            case 128280:
                return 16778449;
            case 128281:
                return 16778450;
            case 128282:
                return 16778451;
            case 128283:
                return 16778452;
            case 128284:
                return 16778453;
            case 128285:
                return 16778454;
            case 128286:
                return 16778455;
            case 128287:
                return 16778456;
            case 128288:
                return 16778457;
            case 128289:
                return 16778458;
            case 128290:
                return 16778459;
            case 128291:
                return 16778460;
            case 128292:
                return 16778461;
            case 128293:
                return 16778462;
            case 128294:
                return 16778463;
            case 128295:
                return 16778464;
            case 128296:
                return 16778465;
            case 128297:
                return 16778466;
            case 128298:
                return 16778467;
            case 128299:
                return 16778468;
            case 128300:
                return 16778469;
            case 128301:
                return 16778470;
            case 128302:
                return 16778471;
            case 128303:
                return 16778472;
            case 128304:
                return 16778473;
            case 128305:
                return 16778474;
            case 128306:
                return 16778475;
            case 128307:
                return 16778476;
            case 128308:
                return 16778477;
            case 128309:
                return 16778478;
            case 128310:
                return 16778479;
            case 128311:
                return 16778480;
            case 128312:
                return 16778481;
            case 128313:
                return 16778482;
            case 128314:
                return 16778483;
            case 128315:
                return 16778484;
            case 128316:
                return 16778485;
            case 128317:
                return 16778486;
            // The indices stay contiguous across gaps in the code points. 128317 is 1270, and the
            // next case, 128329, is 1271, so the code points in between have no index and return
            // -1.
            case 128329:
                return 16778487;
            case 128330:
                return 16778488;
            case 128331:
                return 16778489;
            case 128332:
                return 16778490;
            case 128333:
                return 16778491;
            case 128334:
                return 16778492;
            // 128336 to 128347 take 1277 to 1288. These are also the values of private-use code
            // points 57380 to 57391.
            case 128336:
                return 16778493;
            case 128337:
                return 16778494;
            case 128338:
                return 16778495;
            case 128339:
                return 16778496;
            case 128340:
                return 16778497;
            case 128341:
                return 16778498;
            case 128342:
                return 16778499;
            case 128343:
                return 16778500;
            case 128344:
                return 16778501;
            case 128345:
                return 16778502;
            case 128346:
                return 16778503;
            case 128347:
                return 16778504;
            case 128348:
                return 16778505;
            case 128349:
                return 16778506;
            case 128350:
                return 16778507;
            case 128351:
                return 16778508;
            case 128352:
                return 16778509;
            case 128353:
                return 16778510;
            case 128354:
                return 16778511;
            case 128355:
                return 16778512;
            case 128356:
                return 16778513;
            case 128357:
                return 16778514;
            case 128358:
                return 16778515;
            case 128359:
                return 16778516;
            case 128367:
                return 16778517;
            case 128368:
                return 16778518;
            case 128371:
                return 16778519;
            case 128372:
                return 16778520;
            case 128373:
                return 16778521;
            case 128374:
                return 16778522;
            case 128375:
                return 16778523;
            case 128376:
                return 16778524;
            case 128377:
                return 16778525;
            case 128391:
                return 16778526;
            case 128394:
                return 16778527;
            case 128395:
                return 16778528;
            case 128396:
                return 16778529;
            case 128397:
                return 16778530;

            // 128400 is a tone group with plain index 1315 and tones 1316 to 1320.
            case 128400:
                switch (iterator.next()) {
                    case 127995:
                        return 33555748;
                    case 127996:
                        return 33555749;
                    case 127997:
                        return 33555750;
                    case 127998:
                        return 33555751;
                    case 127999:
                        return 33555752;
                }
                return 16778531;

            // 128405 and 128406 are tone groups with plain indices 1321 and 1327.
            case 128405:
                switch (iterator.next()) {
                    case 127995:
                        return 33555754;
                    case 127996:
                        return 33555755;
                    case 127997:
                        return 33555756;
                    case 127998:
                        return 33555757;
                    case 127999:
                        return 33555758;
                }
                return 16778537;

            case 128406:
                switch (iterator.next()) {
                    case 127995:
                        return 33555760;
                    case 127996:
                        return 33555761;
                    case 127997:
                        return 33555762;
                    case 127998:
                        return 33555763;
                    case 127999:
                        return 33555764;
                }
                return 16778543;

            // 128421 resumes the plain run at 1333, after 128406's tones at 1328 to 1332.
            case 128421:
                return 16778549;
            case 128424:
                return 16778550;
            case 128433:
                return 16778551;
            case 128434:
                return 16778552;
            case 128444:
                return 16778553;
            case 128450:
                return 16778554;
            case 128451:
                return 16778555;
            case 128452:
                return 16778556;
            case 128465:
                return 16778557;
            case 128466:
                return 16778558;
            case 128467:
                return 16778559;
            case 128476:
                return 16778560;
            case 128477:
                return 16778561;
            case 128478:
                return 16778562;
            case 128481:
                return 16778563;
            case 128483:
                return 16778564;
            // 128488 is plain at 1349. It is also the third code point of the 128065 joiner
            // sequence. After 128065 and U+200D it is consumed by that sequence and never reaches
            // this case.
            case 128488:
                return 16778565;
            case 128495:
                return 16778566;
            case 128499:
                return 16778567;
            case 128506:
                return 16778568;
            case 128507:
                return 16778569;
            case 128508:
                return 16778570;
            case 128509:
                return 16778571;
            case 128510:
                return 16778572;
            case 128511:
                return 16778573;
            case 128512:
                return 16778574;
            case 128513:
                return 16778575;
            case 128514:
                return 16778576;
            case 128515:
                return 16778577;
            case 128516:
                return 16778578;
            case 128517:
                return 16778579;
            case 128518:
                return 16778580;
            case 128519:
                return 16778581;
            case 128520:
                return 16778582;
            case 128521:
                return 16778583;
            case 128522:
                return 16778584;
            case 128523:
                return 16778585;
            case 128524:
                return 16778586;
            case 128525:
                return 16778587;
            case 128526:
                return 16778588;
            case 128527:
                return 16778589;
            case 128528:
                return 16778590;
            case 128529:
                return 16778591;
            case 128530:
                return 16778592;
            case 128531:
                return 16778593;
            case 128532:
                return 16778594;
            case 128533:
                return 16778595;
            case 128534:
                return 16778596;
            case 128535:
                return 16778597;
            case 128536:
                return 16778598;
            case 128537:
                return 16778599;
            case 128538:
                return 16778600;
            case 128539:
                return 16778601;
            case 128540:
                return 16778602;
            case 128541:
                return 16778603;
            case 128542:
                return 16778604;
            case 128543:
                return 16778605;
            case 128544:
                return 16778606;
            case 128545:
                return 16778607;
            case 128546:
                return 16778608;
            case 128547:
                return 16778609;
            case 128548:
                return 16778610;
            case 128549:
                return 16778611;
            case 128550:
                return 16778612;
            case 128551:
                return 16778613;
            case 128552:
                return 16778614;
            case 128553:
                return 16778615;
            case 128554:
                return 16778616;
            case 128555:
                return 16778617;
            case 128556:
                return 16778618;
            case 128557:
                return 16778619;
            case 128558:
                return 16778620;
            case 128559:
                return 16778621;
            case 128560:
                return 16778622;
            case 128561:
                return 16778623;
            case 128562:
                return 16778624;
            case 128563:
                return 16778625;
            case 128564:
                return 16778626;
            case 128565:
                return 16778627;
            case 128566:
                return 16778628;
            case 128567:
                return 16778629;
            case 128568:
                return 16778630;
            case 128569:
                return 16778631;
            case 128570:
                return 16778632;
            case 128571:
                return 16778633;
            case 128572:
                return 16778634;
            case 128573:
                return 16778635;
            case 128574:
                return 16778636;
            case 128575:
                return 16778637;
            case 128576:
                return 16778638;
            case 128577:
                return 16778639;
            case 128578:
                return 16778640;
            case 128579:
                return 16778641;
            case 128580:
                return 16778642;

            // 128581 to 128583 are tone groups with plain indices 1427, 1433 and 1439.
            case 128581:
                switch (iterator.next()) {
                    case 127995:
                        return 33555860;
                    case 127996:
                        return 33555861;
                    case 127997:
                        return 33555862;
                    case 127998:
                        return 33555863;
                    case 127999:
                        return 33555864;
                }
                return 16778643;

            case 128582:
                switch (iterator.next()) {
                    case 127995:
                        return 33555866;
                    case 127996:
                        return 33555867;
                    case 127997:
                        return 33555868;
                    case 127998:
                        return 33555869;
                    case 127999:
                        return 33555870;
                }
                return 16778649;

            case 128583:
                switch (iterator.next()) {
                    case 127995:
                        return 33555872;
                    case 127996:
                        return 33555873;
                    case 127997:
                        return 33555874;
                    case 127998:
                        return 33555875;
                    case 127999:
                        return 33555876;
                }
                return 16778655;

            // 128584 to 128586 are plain, at 1445 to 1447.
            case 128584:
                return 16778661;
            case 128585:
                return 16778662;
            case 128586:
                return 16778663;

            // 128587 to 128591 are five tone groups in a row, with plain indices 1448, 1454, 1460,
            // 1466 and 1472.
            case 128587:
                switch (iterator.next()) {
                    case 127995:
                        return 33555881;
                    case 127996:
                        return 33555882;
                    case 127997:
                        return 33555883;
                    case 127998:
                        return 33555884;
                    case 127999:
                        return 33555885;
                }
                return 16778664;

            case 128588:
                switch (iterator.next()) {
                    case 127995:
                        return 33555887;
                    case 127996:
                        return 33555888;
                    case 127997:
                        return 33555889;
                    case 127998:
                        return 33555890;
                    case 127999:
                        return 33555891;
                }
                return 16778670;

            case 128589:
                switch (iterator.next()) {
                    case 127995:
                        return 33555893;
                    case 127996:
                        return 33555894;
                    case 127997:
                        return 33555895;
                    case 127998:
                        return 33555896;
                    case 127999:
                        return 33555897;
                }
                return 16778676;

            case 128590:
                switch (iterator.next()) {
                    case 127995:
                        return 33555899;
                    case 127996:
                        return 33555900;
                    case 127997:
                        return 33555901;
                    case 127998:
                        return 33555902;
                    case 127999:
                        return 33555903;
                }
                return 16778682;

            case 128591:
                switch (iterator.next()) {
                    case 127995:
                        return 33555905;
                    case 127996:
                        return 33555906;
                    case 127997:
                        return 33555907;
                    case 127998:
                        return 33555908;
                    case 127999:
                        return 33555909;
                }
                return 16778688;

            // 128640 starts a plain run at 1478, after 128591's tones at 1473 to 1477.
            case 128640:
                return 16778694;
            case 128641:
                return 16778695;
            case 128642:
                return 16778696;
            case 128643:
                return 16778697;
            case 128644:
                return 16778698;
            case 128645:
                return 16778699;
            case 128646:
                return 16778700;
            case 128647:
                return 16778701;
            case 128648:
                return 16778702;
            case 128649:
                return 16778703;
            case 128650:
                return 16778704;
            case 128651:
                return 16778705;
            case 128652:
                return 16778706;
            case 128653:
                return 16778707;
            case 128654:
                return 16778708;
            case 128655:
                return 16778709;
            case 128656:
                return 16778710;
            case 128657:
                return 16778711;
            case 128658:
                return 16778712;
            case 128659:
                return 16778713;
            case 128660:
                return 16778714;
            case 128661:
                return 16778715;
            case 128662:
                return 16778716;
            case 128663:
                return 16778717;
            case 128664:
                return 16778718;
            case 128665:
                return 16778719;
            case 128666:
                return 16778720;
            case 128667:
                return 16778721;
            case 128668:
                return 16778722;
            case 128669:
                return 16778723;
            case 128670:
                return 16778724;
            case 128671:
                return 16778725;
            case 128672:
                return 16778726;
            case 128673:
                return 16778727;
            case 128674:
                return 16778728;

            // 128675 is a tone group with plain index 1513 and tones 1514 to 1518.
            case 128675:
                switch (iterator.next()) {
                    case 127995:
                        return 33555946;
                    case 127996:
                        return 33555947;
                    case 127997:
                        return 33555948;
                    case 127998:
                        return 33555949;
                    case 127999:
                        return 33555950;
                }
                return 16778729;

            // 128676 resumes the plain run at 1519.
            case 128676:
                return 16778735;
            case 128677:
                return 16778736;
            case 128678:
                return 16778737;
            case 128679:
                return 16778738;
            case 128680:
                return 16778739;
            case 128681:
                return 16778740;
            case 128682:
                return 16778741;
            case 128683:
                return 16778742;
            case 128684:
                return 16778743;
            case 128685:
                return 16778744;
            case 128686:
                return 16778745;
            case 128687:
                return 16778746;
            case 128688:
                return 16778747;
            case 128689:
                return 16778748;
            case 128690:
                return 16778749;
            case 128691:
                return 16778750;

            // 128692 to 128694 are tone groups with plain indices 1535, 1541 and 1547.
            case 128692:
                switch (iterator.next()) {
                    case 127995:
                        return 33555968;
                    case 127996:
                        return 33555969;
                    case 127997:
                        return 33555970;
                    case 127998:
                        return 33555971;
                    case 127999:
                        return 33555972;
                }
                return 16778751;

            case 128693:
                switch (iterator.next()) {
                    case 127995:
                        return 33555974;
                    case 127996:
                        return 33555975;
                    case 127997:
                        return 33555976;
                    case 127998:
                        return 33555977;
                    case 127999:
                        return 33555978;
                }
                return 16778757;

            case 128694:
                switch (iterator.next()) {
                    case 127995:
                        return 33555980;
                    case 127996:
                        return 33555981;
                    case 127997:
                        return 33555982;
                    case 127998:
                        return 33555983;
                    case 127999:
                        return 33555984;
                }
                return 16778763;

            // 128695 resumes the plain run at 1553, after 128694's tones at 1548 to 1552.
            case 128695:
                return 16778769;
            case 128696:
                return 16778770;
            case 128697:
                return 16778771;
            case 128698:
                return 16778772;
            case 128699:
                return 16778773;
            case 128700:
                return 16778774;
            case 128701:
                return 16778775;
            case 128702:
                return 16778776;
            case 128703:
                return 16778777;

            // 128704 is a tone group with plain index 1562 and tones 1563 to 1567.
            case 128704:
                switch (iterator.next()) {
                    case 127995:
                        return 33555995;
                    case 127996:
                        return 33555996;
                    case 127997:
                        return 33555997;
                    case 127998:
                        return 33555998;
                    case 127999:
                        return 33555999;
                }
                return 16778778;

            // 128705 resumes the plain run at 1568. It continues with gaps in the code points but
            // not in the indices up to 128755 at 1589.
            case 128705:
                return 16778784;
            case 128706:
                return 16778785;
            case 128707:
                return 16778786;
            case 128708:
                return 16778787;
            case 128709:
                return 16778788;
            case 128715:
                return 16778789;
            case 128716:
                return 16778790;
            case 128717:
                return 16778791;
            case 128718:
                return 16778792;
            case 128719:
                return 16778793;
            case 128720:
                return 16778794;
            case 128736:
                return 16778795;
            case 128737:
                return 16778796;
            case 128738:
                return 16778797;
            case 128739:
                return 16778798;
            case 128740:
                return 16778799;
            case 128741:
                return 16778800;
            case 128745:
                return 16778801;
            case 128747:
                return 16778802;
            case 128748:
                return 16778803;
            case 128752:
                return 16778804;
            case 128755:
                return 16778805;
            // 129296 picks up at 1590, one past 128755's 1589, even though the code points jump by
            // several hundred.
            case 129296:
                return 16778806;
            case 129297:
                return 16778807;
            case 129298:
                return 16778808;
            case 129299:
                return 16778809;
            case 129300:
                return 16778810;
            case 129301:
                return 16778811;
            case 129302:
                return 16778812;
            case 129303:
                return 16778813;

            // 129304 is the last tone group, with plain index 1598 and tones 1599 to 1603.
            case 129304:
                switch (iterator.next()) {
                    case 127995:
                        return 33556031;
                    case 127996:
                        return 33556032;
                    case 127997:
                        return 33556033;
                    case 127998:
                        return 33556034;
                    case 127999:
                        return 33556035;
                }
                return 16778814;

            // 129408 to 129412 take 1604 to 1608.
            case 129408:
                return 16778820;
            case 129409:
                return 16778821;
            case 129410:
                return 16778822;
            case 129411:
                return 16778823;
            case 129412:
                return 16778824;
            // 129472 takes 1609. It is the highest code point with a case, so anything above it
            // returns -1.
            case 129472:
                return 16778825;
        }

        // Every path ending in break lands here, as does any first code point without a case, such
        // as anything below 35 or above 129472. The miss value says nothing about how far the
        // iterator moved. An unknown first code point costs one read, while a failed joiner
        // sequence can cost up to eight.
        return -1;
    }

    /**
     * Extracts the code point count from a lookupSpriteIndex result. Java's >> shifts
     * arithmetically, so a negative input fills the upper bits with ones, and the 0xFF mask keeps
     * the result in 0..255. Traces: 134218817 >> 24 is 8. -1 >> 24 is -1, and -1 & 0xFF is 255, so
     * a miss would read as 255 code points if the caller did not test for -1 first.
     */
    public static int getHighByte(int value) {

        // In Java, >> binds tighter than &, so this evaluates as (value >> 24) & 0xFF without
        // extra parentheses. The counts in this table run from 1 to 8, well inside one byte.
        return value >> 24 & 0xFF;

    }


}
