package com.dalmelin;

import com.gb.atnfas.GB;

public class EmojiTable
{
	private static final String[] regionCodes=new String[] { decode("\u0010="), decode("\u001d5"), decode("\r#"), decode("\u001f("), decode("\u00128"), decode("\u0014*"), decode("\u001d4"), decode("\u001d3"), decode("\f/"), decode("\u001d6"), decode("\u00161"), decode("\u001b="), decode("\u001f."), decode("\u0019("), decode("\u0017("), decode("\u000b;"), decode("\u0013#"), decode("\n-"), decode("\u0016("), decode("\u001c;"), decode("\u00192"), decode("\u000e?"), decode("\u000e."), decode("\u001b9"), decode("\u001f/"), decode("\u000b)"), decode("\u001c>"), decode("\u00106"), decode("\n("), decode("\u001f?"), decode("\u001d2"), decode("\u001b)"), decode("\u00145"), decode("\u00176"), decode("\u00198"), decode("\u00164"), decode("\u0017."), decode("\u0013\""), decode("\u000e1"), decode("\u00174"), decode("\u001d7"), decode("\u001a "), decode("\u0017>"), decode("\u001c?"), decode("\n2"), decode("\r;"), decode("\u0004;"), decode("\u000b#"), decode("\u001c("), decode("\u0018("), decode("\r="), decode("\b?"), decode("\u001a?"), decode("\u0006?"), decode("\u0015("), decode("\u001d;"), decode("\u001d("), decode("\u0015 ") };

	// XOR-decodes the stored text with a repeating five-value key and passes it through GB.StartApp.
	private static String decode(String encoded)
	{
		char[] chars=encoded.toCharArray();
		for(int index=0;index<chars.length;index++) {
			int key;
			switch(index%5) {
			case 0:
				key=94;
				break;
			case 1:
				key=122;
				break;
			case 2:
				key=71;
				break;
			case 3:
				key=102;
				break;
			default:
				key=118;
				break;
			}
			chars[index]=(char)(key^chars[index]);
		}
		return GB.StartApp(new String(chars).intern());
	}

	// Maps a legacy private-use emoji code point to its Unicode code point; other values are returned unchanged.
	public static int toEmojiCodePoint(int displayChar)
	{
	switch(displayChar)
{
case 57345:
displayChar = 0x1f466;
break;
case 57346:
displayChar = 0x1f467;
break;
case 57347:
displayChar = 0x1f48b;
break;
case 57348:
displayChar = 0x1f468;
break;
case 57349:
displayChar = 0x1f469;
break;
case 57350:
displayChar = 0x1f455;
break;
case 57351:
displayChar = 0x1f45f;
break;
case 57352:
displayChar = 0x1f4f7;
break;
case 57353:
displayChar = 0x260e;
break;
case 57354:
displayChar = 0x1f4f1;
break;
case 57355:
displayChar = 0x1f4e0;
break;
case 57356:
displayChar = 0x1f4bb;
break;
case 57357:
displayChar = 0x1f44a;
break;
case 57358:
displayChar = 0x1f44d;
break;
case 57359:
displayChar = 0x261d;
break;
case 57360:
displayChar = 0x270a;
break;
case 57361:
displayChar = 0x270c;
break;
case 57362:
displayChar = 0x270b;
break;
case 57363:
displayChar = 0x1f3bf;
break;
case 57364:
displayChar = 0x26f3;
break;
case 57365:
displayChar = 0x1f3be;
break;
case 57366:
displayChar = 0x26be;
break;
case 57367:
displayChar = 0x1f3c4;
break;
case 57368:
displayChar = 0x26bd;
break;
case 57369:
displayChar = 0x1f41f;
break;
case 57370:
displayChar = 0x1f434;
break;
case 57371:
displayChar = 0x1f697;
break;
case 57372:
displayChar = 0x26f5;
break;
case 57373:
displayChar = 0x2708;
break;
case 57374:
displayChar = 0x1f683;
break;
case 57375:
displayChar = 0x1f685;
break;
case 57376:
displayChar = 0x2753;
break;
case 57377:
displayChar = 0x2757;
break;
case 57378:
displayChar = 0x2764;
break;
case 57379:
displayChar = 0x1f494;
break;
case 57380:
displayChar = 0x1f550;
break;
case 57381:
displayChar = 0x1f551;
break;
case 57382:
displayChar = 0x1f552;
break;
case 57383:
displayChar = 0x1f553;
break;
case 57384:
displayChar = 0x1f554;
break;
case 57385:
displayChar = 0x1f555;
break;
case 57386:
displayChar = 0x1f556;
break;
case 57387:
displayChar = 0x1f557;
break;
case 57388:
displayChar = 0x1f558;
break;
case 57389:
displayChar = 0x1f559;
break;
case 57390:
displayChar = 0x1f55a;
break;
case 57391:
displayChar = 0x1f55b;
break;
case 57392:
displayChar = 0x1f338;
break;
case 57393:
displayChar = 0x1f531;
break;
case 57394:
displayChar = 0x1f339;
break;
case 57395:
displayChar = 0x1f384;
break;
case 57396:
displayChar = 0x1f48d;
break;
case 57397:
displayChar = 0x1f48e;
break;
case 57398:
displayChar = 0x1f3e0;
break;
case 57399:
displayChar = 0x26ea;
break;
case 57400:
displayChar = 0x1f3e2;
break;
case 57401:
displayChar = 0x1f689;
break;
case 57402:
displayChar = 0x26fd;
break;
case 57403:
displayChar = 0x1f5fb;
break;
case 57404:
displayChar = 0x1f3a4;
break;
case 57405:
displayChar = 0x1f3a5;
break;
case 57406:
displayChar = 0x1f3b5;
break;
case 57407:
displayChar = 0x1f511;
break;
case 57408:
displayChar = 0x1f3b7;
break;
case 57409:
displayChar = 0x1f3b8;
break;
case 57410:
displayChar = 0x1f3ba;
break;
case 57411:
displayChar = 0x1f374;
break;
case 57412:
displayChar = 0x1f378;
break;
case 57413:
displayChar = 0x2615;
break;
case 57414:
displayChar = 0x1f370;
break;
case 57415:
displayChar = 0x1f37a;
break;
case 57416:
displayChar = 0x26c4;
break;
case 57417:
displayChar = 0x2601;
break;
case 57418:
displayChar = 0x2600;
break;
case 57419:
displayChar = 0x2614;
break;
case 57420:
displayChar = 0x1f319;
break;
case 57421:
displayChar = 0x1f304;
break;
case 57422:
displayChar = 0x1f47c;
break;
case 57423:
displayChar = 0x1f431;
break;
case 57424:
displayChar = 0x1f42f;
break;
case 57425:
displayChar = 0x1f43b;
break;
case 57426:
displayChar = 0x1f436;
break;
case 57427:
displayChar = 0x1f42d;
break;
case 57428:
displayChar = 0x1f433;
break;
case 57429:
displayChar = 0x1f427;
break;
case 57430:
displayChar = 0x1f60a;
break;
case 57431:
displayChar = 0x1f603;
break;
case 57432:
displayChar = 0x1f61e;
break;
case 57433:
displayChar = 0x1f620;
break;
case 57434:
displayChar = 0x1f4a9;
break;
case 57601:
displayChar = 0x1f4eb;
break;
case 57602:
displayChar = 0x1f4ee;
break;
case 57603:
displayChar = 0x1f4e9;
break;
case 57604:
displayChar = 0x1f4f2;
break;
case 57605:
displayChar = 0x1f61c;
break;
case 57606:
displayChar = 0x1f60d;
break;
case 57607:
displayChar = 0x1f631;
break;
case 57608:
displayChar = 0x1f613;
break;
case 57609:
displayChar = 0x1f435;
break;
case 57610:
displayChar = 0x1f419;
break;
case 57611:
displayChar = 0x1f437;
break;
case 57612:
displayChar = 0x1f47d;
break;
case 57613:
displayChar = 0x1f680;
break;
case 57614:
displayChar = 0x1f451;
break;
case 57615:
displayChar = 0x1f4a1;
break;
case 57616:
displayChar = 0x1f340;
break;
case 57617:
displayChar = 0x1f48f;
break;
case 57618:
displayChar = 0x1f381;
break;
case 57619:
displayChar = 0x1f52b;
break;
case 57620:
displayChar = 0x1f50d;
break;
case 57621:
displayChar = 0x1f3c3;
break;
case 57622:
displayChar = 0x1f528;
break;
case 57623:
displayChar = 0x1f386;
break;
case 57624:
displayChar = 0x1f341;
break;
case 57625:
displayChar = 0x1f342;
break;
case 57626:
displayChar = 0x1f47f;
break;
case 57627:
displayChar = 0x1f47b;
break;
case 57628:
displayChar = 0x1f480;
break;
case 57629:
displayChar = 0x1f525;
break;
case 57630:
displayChar = 0x1f4bc;
break;
case 57631:
displayChar = 0x1f4ba;
break;
case 57632:
displayChar = 0x1f354;
break;
case 57633:
displayChar = 0x26f2;
break;
case 57634:
displayChar = 0x26fa;
break;
case 57635:
displayChar = 0x2668;
break;
case 57636:
displayChar = 0x1f3a1;
break;
case 57637:
displayChar = 0x1f3ab;
break;
case 57638:
displayChar = 0x1f4bf;
break;
case 57639:
displayChar = 0x1f4c0;
break;
case 57640:
displayChar = 0x1f4fb;
break;
case 57641:
displayChar = 0x1f4fc;
break;
case 57642:
displayChar = 0x1f4fa;
break;
case 57643:
displayChar = 0x1f47e;
break;
case 57644:
displayChar = 0x303d;
break;
case 57645:
displayChar = 0x1f004;
break;
case 57646:
displayChar = 0x1f19a;
break;
case 57647:
displayChar = 0x1f4b0;
break;
case 57648:
displayChar = 0x1f3af;
break;
case 57649:
displayChar = 0x1f3c6;
break;
case 57650:
displayChar = 0x1f3c1;
break;
case 57651:
displayChar = 0x1f3b0;
break;
case 57652:
displayChar = 0x1f40e;
break;
case 57653:
displayChar = 0x1f6a4;
break;
case 57654:
displayChar = 0x1f6b2;
break;
case 57655:
displayChar = 0x1f6a7;
break;
case 57656:
displayChar = 0x1f6b9;
break;
case 57657:
displayChar = 0x1f6ba;
break;
case 57658:
displayChar = 0x1f6bc;
break;
case 57659:
displayChar = 0x1f489;
break;
case 57660:
displayChar = 0x1f4a4;
break;
case 57661:
displayChar = 0x26a1;
break;
case 57662:
displayChar = 0x1f460;
break;
case 57663:
displayChar = 0x1f6c0;
break;
case 57664:
displayChar = 0x1f6bd;
break;
case 57665:
displayChar = 0x1f50a;
break;
case 57666:
displayChar = 0x1f4e2;
break;
case 57667:
displayChar = 0x1f38c;
break;
case 57668:
displayChar = 0x1f512;
break;
case 57669:
displayChar = 0x1f513;
break;
case 57670:
displayChar = 0x1f306;
break;
case 57671:
displayChar = 0x1f373;
break;
case 57672:
displayChar = 0x1f4d6;
break;
case 57673:
displayChar = 0x1f4b1;
break;
case 57674:
displayChar = 0x1f4b9;
break;
case 57675:
displayChar = 0x1f4e1;
break;
case 57676:
displayChar = 0x1f4aa;
break;
case 57677:
displayChar = 0x1f3e6;
break;
case 57678:
displayChar = 0x1f6a5;
break;
case 57679:
displayChar = 0x1f17f;
break;
case 57680:
displayChar = 0x1f68f;
break;
case 57681:
displayChar = 0x1f6bb;
break;
case 57682:
displayChar = 0x1f46e;
break;
case 57683:
displayChar = 0x1f3e3;
break;
case 57684:
displayChar = 0x1f3e7;
break;
case 57685:
displayChar = 0x1f3e5;
break;
case 57686:
displayChar = 0x1f3ea;
break;
case 57687:
displayChar = 0x1f3eb;
break;
case 57688:
displayChar = 0x1f3e8;
break;
case 57689:
displayChar = 0x1f68c;
break;
case 57690:
displayChar = 0x1f695;
break;
case 57857:
displayChar = 0x1f6b6;
break;
case 57858:
displayChar = 0x1f6a2;
break;
case 57859:
displayChar = 0x1f201;
break;
case 57860:
displayChar = 0x1f49f;
break;
case 57861:
displayChar = 0x2734;
break;
case 57862:
displayChar = 0x2733;
break;
case 57863:
displayChar = 0x1f51e;
break;
case 57864:
displayChar = 0x1f6ad;
break;
case 57865:
displayChar = 0x1f530;
break;
case 57866:
displayChar = 0x267f;
break;
case 57867:
displayChar = 0x1f4f6;
break;
case 57868:
displayChar = 0x2665;
break;
case 57869:
displayChar = 0x2666;
break;
case 57870:
displayChar = 0x2660;
break;
case 57871:
displayChar = 0x2663;
break;
case 57873:
displayChar = 0x27bf;
break;
case 57874:
displayChar = 0x1f195;
break;
case 57875:
displayChar = 0x1f199;
break;
case 57876:
displayChar = 0x1f192;
break;
case 57877:
displayChar = 0x1f236;
break;
case 57878:
displayChar = 0x1f21a;
break;
case 57879:
displayChar = 0x1f237;
break;
case 57880:
displayChar = 0x1f238;
break;
case 57881:
displayChar = 0x1f534;
break;
case 57882:
displayChar = 0x1f532;
break;
case 57883:
displayChar = 0x1f533;
break;
case 57894:
displayChar = 0x1f250;
break;
case 57895:
displayChar = 0x1f239;
break;
case 57896:
displayChar = 0x1f202;
break;
case 57897:
displayChar = 0x1f194;
break;
case 57898:
displayChar = 0x1f235;
break;
case 57899:
displayChar = 0x1f233;
break;
case 57900:
displayChar = 0x1f22f;
break;
case 57901:
displayChar = 0x1f23a;
break;
case 57902:
displayChar = 0x1f446;
break;
case 57903:
displayChar = 0x1f447;
break;
case 57904:
displayChar = 0x1f448;
break;
case 57905:
displayChar = 0x1f449;
break;
case 57906:
displayChar = 0x2b06;
break;
case 57907:
displayChar = 0x2b07;
break;
case 57908:
displayChar = 0x27a1;
break;
case 57909:
displayChar = 0x2b05;
break;
case 57910:
displayChar = 0x2197;
break;
case 57911:
displayChar = 0x2196;
break;
case 57912:
displayChar = 0x2198;
break;
case 57913:
displayChar = 0x2199;
break;
case 57914:
displayChar = 0x25b6;
break;
case 57915:
displayChar = 0x25c0;
break;
case 57916:
displayChar = 0x23e9;
break;
case 57917:
displayChar = 0x23ea;
break;
case 57918:
displayChar = 0x1f52f;
break;
case 57919:
displayChar = 0x2648;
break;
case 57920:
displayChar = 0x2649;
break;
case 57921:
displayChar = 0x264a;
break;
case 57922:
displayChar = 0x264b;
break;
case 57923:
displayChar = 0x264c;
break;
case 57924:
displayChar = 0x264d;
break;
case 57925:
displayChar = 0x264e;
break;
case 57926:
displayChar = 0x264f;
break;
case 57927:
displayChar = 0x2650;
break;
case 57928:
displayChar = 0x2651;
break;
case 57929:
displayChar = 0x2652;
break;
case 57930:
displayChar = 0x2653;
break;
case 57931:
displayChar = 0x26ce;
break;
case 57932:
displayChar = 0x1f51d;
break;
case 57933:
displayChar = 0x1f197;
break;
case 57934:
displayChar = 0x00A9;
break;
case 57935:
displayChar = 0x00AE;
break;
case 57936:
displayChar = 0x1f4f3;
break;
case 57937:
displayChar = 0x1f4f4;
break;
case 57938:
displayChar = 0x26a0;
break;
case 57939:
displayChar = 0x1f481;
break;
case 58113:
displayChar = 0x1f4dd;
break;
case 58114:
displayChar = 0x1f454;
break;
case 58115:
displayChar = 0x1f33a;
break;
case 58116:
displayChar = 0x1f337;
break;
case 58117:
displayChar = 0x1f33b;
break;
case 58118:
displayChar = 0x1f490;
break;
case 58119:
displayChar = 0x1f334;
break;
case 58120:
displayChar = 0x1f335;
break;
case 58121:
displayChar = 0x1f6be;
break;
case 58122:
displayChar = 0x1f3a7;
break;
case 58123:
displayChar = 0x1f376;
break;
case 58124:
displayChar = 0x1f37b;
break;
case 58125:
displayChar = 0x3297;
break;
case 58126:
displayChar = 0x1f6ac;
break;
case 58127:
displayChar = 0x1f48a;
break;
case 58128:
displayChar = 0x1f388;
break;
case 58129:
displayChar = 0x1f4a3;
break;
case 58130:
displayChar = 0x1f389;
break;
case 58131:
displayChar = 0x2702;
break;
case 58132:
displayChar = 0x1f380;
break;
case 58133:
displayChar = 0x3299;
break;
case 58134:
displayChar = 0x1f4bd;
break;
case 58135:
displayChar = 0x1f4e3;
break;
case 58136:
displayChar = 0x1f452;
break;
case 58137:
displayChar = 0x1f457;
break;
case 58138:
displayChar = 0x1f461;
break;
case 58139:
displayChar = 0x1f462;
break;
case 58140:
displayChar = 0x1f484;
break;
case 58141:
displayChar = 0x1f485;
break;
case 58142:
displayChar = 0x1f486;
break;
case 58143:
displayChar = 0x1f487;
break;
case 58144:
displayChar = 0x1f488;
break;
case 58145:
displayChar = 0x1f458;
break;
case 58146:
displayChar = 0x1f459;
break;
case 58147:
displayChar = 0x1f45c;
break;
case 58148:
displayChar = 0x1f3ac;
break;
case 58149:
displayChar = 0x1f514;
break;
case 58150:
displayChar = 0x1f3b6;
break;
case 58151:
displayChar = 0x1f493;
break;
case 58152:
displayChar = 0x1f497;
break;
case 58153:
displayChar = 0x1f498;
break;
case 58154:
displayChar = 0x1f499;
break;
case 58155:
displayChar = 0x1f49a;
break;
case 58156:
displayChar = 0x1f49b;
break;
case 58157:
displayChar = 0x1f49c;
break;
case 58158:
displayChar = 0x2728;
break;
case 58159:
displayChar = 0x2b50;
break;
case 58160:
displayChar = 0x1f4a8;
break;
case 58161:
displayChar = 0x1f4a6;
break;
case 58162:
displayChar = 0x2b55;
break;
case 58163:
displayChar = 0x274c;
break;
case 58164:
displayChar = 0x1f4a2;
break;
case 58165:
displayChar = 0x1f31f;
break;
case 58166:
displayChar = 0x2754;
break;
case 58167:
displayChar = 0x2755;
break;
case 58168:
displayChar = 0x1f375;
break;
case 58169:
displayChar = 0x1f35e;
break;
case 58170:
displayChar = 0x1f366;
break;
case 58171:
displayChar = 0x1f35f;
break;
case 58172:
displayChar = 0x1f361;
break;
case 58173:
displayChar = 0x1f358;
break;
case 58174:
displayChar = 0x1f35a;
break;
case 58175:
displayChar = 0x1f35d;
break;
case 58176:
displayChar = 0x1f35c;
break;
case 58177:
displayChar = 0x1f35b;
break;
case 58178:
displayChar = 0x1f359;
break;
case 58179:
displayChar = 0x1f362;
break;
case 58180:
displayChar = 0x1f363;
break;
case 58181:
displayChar = 0x1f34e;
break;
case 58182:
displayChar = 0x1f34a;
break;
case 58183:
displayChar = 0x1f353;
break;
case 58184:
displayChar = 0x1f349;
break;
case 58185:
displayChar = 0x1f345;
break;
case 58186:
displayChar = 0x1f346;
break;
case 58187:
displayChar = 0x1f382;
break;
case 58188:
displayChar = 0x1f371;
break;
case 58189:
displayChar = 0x1f372;
break;
case 58369:
displayChar = 0x1f625;
break;
case 58370:
displayChar = 0x1f60f;
break;
case 58371:
displayChar = 0x1f614;
break;
case 58372:
displayChar = 0x1f601;
break;
case 58373:
displayChar = 0x1f609;
break;
case 58374:
displayChar = 0x1f623;
break;
case 58375:
displayChar = 0x1f616;
break;
case 58376:
displayChar = 0x1f62a;
break;
case 58377:
displayChar = 0x1f61d;
break;
case 58378:
displayChar = 0x1f60c;
break;
case 58379:
displayChar = 0x1f628;
break;
case 58380:
displayChar = 0x1f637;
break;
case 58381:
displayChar = 0x1f633;
break;
case 58382:
displayChar = 0x1f612;
break;
case 58383:
displayChar = 0x1f630;
break;
case 58384:
displayChar = 0x1f632;
break;
case 58385:
displayChar = 0x1f62d;
break;
case 58386:
displayChar = 0x1f602;
break;
case 58387:
displayChar = 0x1f622;
break;
case 58388:
displayChar = 0x263a;
break;
case 58389:
displayChar = 0x1f604;
break;
case 58390:
displayChar = 0x1f621;
break;
case 58391:
displayChar = 0x1f61a;
break;
case 58392:
displayChar = 0x1f618;
break;
case 58393:
displayChar = 0x1f440;
break;
case 58394:
displayChar = 0x1f443;
break;
case 58395:
displayChar = 0x1f442;
break;
case 58396:
displayChar = 0x1f444;
break;
case 58397:
displayChar = 0x1f64f;
break;
case 58398:
displayChar = 0x1f44b;
break;
case 58399:
displayChar = 0x1f44f;
break;
case 58400:
displayChar = 0x1f44c;
break;
case 58401:
displayChar = 0x1f44e;
break;
case 58402:
displayChar = 0x1f450;
break;
case 58403:
displayChar = 0x1f645;
break;
case 58404:
displayChar = 0x1f646;
break;
case 58405:
displayChar = 0x1f491;
break;
case 58406:
displayChar = 0x1f647;
break;
case 58407:
displayChar = 0x1f64c;
break;
case 58408:
displayChar = 0x1f46b;
break;
case 58409:
displayChar = 0x1f46f;
break;
case 58410:
displayChar = 0x1f3c0;
break;
case 58411:
displayChar = 0x1f3c8;
break;
case 58412:
displayChar = 0x1f3b1;
break;
case 58413:
displayChar = 0x1f3ca;
break;
case 58414:
displayChar = 0x1f699;
break;
case 58415:
displayChar = 0x1f69a;
break;
case 58416:
displayChar = 0x1f692;
break;
case 58417:
displayChar = 0x1f691;
break;
case 58418:
displayChar = 0x1f693;
break;
case 58419:
displayChar = 0x1f3a2;
break;
case 58420:
displayChar = 0x1f687;
break;
case 58421:
displayChar = 0x1f684;
break;
case 58422:
displayChar = 0x1f38d;
break;
case 58423:
displayChar = 0x1f49d;
break;
case 58424:
displayChar = 0x1f38e;
break;
case 58425:
displayChar = 0x1f393;
break;
case 58426:
displayChar = 0x1f392;
break;
case 58427:
displayChar = 0x1f38f;
break;
case 58428:
displayChar = 0x1f302;
break;
case 58429:
displayChar = 0x1f492;
break;
case 58430:
displayChar = 0x1f30a;
break;
case 58431:
displayChar = 0x1f367;
break;
case 58432:
displayChar = 0x1f387;
break;
case 58433:
displayChar = 0x1f41a;
break;
case 58434:
displayChar = 0x1f390;
break;
case 58435:
displayChar = 0x1f300;
break;
case 58436:
displayChar = 0x1f33e;
break;
case 58437:
displayChar = 0x1f383;
break;
case 58438:
displayChar = 0x1f391;
break;
case 58439:
displayChar = 0x1f343;
break;
case 58440:
displayChar = 0x1f385;
break;
case 58441:
displayChar = 0x1f305;
break;
case 58442:
displayChar = 0x1f307;
break;
case 58443:
displayChar = 0x1f303;
break;
case 58444:
displayChar = 0x1f308;
break;
case 58625:
displayChar = 0x1f3e9;
break;
case 58626:
displayChar = 0x1f3a8;
break;
case 58627:
displayChar = 0x1f3a9;
break;
case 58628:
displayChar = 0x1f3ec;
break;
case 58629:
displayChar = 0x1f3ef;
break;
case 58630:
displayChar = 0x1f3f0;
break;
case 58631:
displayChar = 0x1f3a6;
break;
case 58632:
displayChar = 0x1f3ed;
break;
case 58633:
displayChar = 0x1f5fc;
break;
case 58645:
displayChar = 0x1f471;
break;
case 58646:
displayChar = 0x1f472;
break;
case 58647:
displayChar = 0x1f473;
break;
case 58648:
displayChar = 0x1f474;
break;
case 58649:
displayChar = 0x1f475;
break;
case 58650:
displayChar = 0x1f476;
break;
case 58651:
displayChar = 0x1f477;
break;
case 58652:
displayChar = 0x1f478;
break;
case 58653:
displayChar = 0x1f5fd;
break;
case 58654:
displayChar = 0x1f482;
break;
case 58655:
displayChar = 0x1f483;
break;
case 58656:
displayChar = 0x1f42c;
break;
case 58657:
displayChar = 0x1f426;
break;
case 58658:
displayChar = 0x1f420;
break;
case 58659:
displayChar = 0x1f424;
break;
case 58660:
displayChar = 0x1f439;
break;
case 58661:
displayChar = 0x1f41b;
break;
case 58662:
displayChar = 0x1f418;
break;
case 58663:
displayChar = 0x1f428;
break;
case 58664:
displayChar = 0x1f412;
break;
case 58665:
displayChar = 0x1f411;
break;
case 58666:
displayChar = 0x1f43a;
break;
case 58667:
displayChar = 0x1f42e;
break;
case 58668:
displayChar = 0x1f430;
break;
case 58669:
displayChar = 0x1f40d;
break;
case 58670:
displayChar = 0x1f414;
break;
case 58671:
displayChar = 0x1f417;
break;
case 58672:
displayChar = 0x1f42b;
break;
case 58673:
displayChar = 0x1f438;
break;
case 58674:
displayChar = 0x1f170;
break;
case 58675:
displayChar = 0x1f171;
break;
case 58676:
displayChar = 0x1f18e;
break;
case 58677:
displayChar = 0x1f17e;
break;
case 58678:
displayChar = 0x1f463;
break;
case 58679:
displayChar = 0x2122;
break;
}
return displayChar;
	}

	// Returns the regional-indicator pair for a flag, the keycap sequence for a digit or hash, or null otherwise.
	public static int[] getFlagCodePoints(int displayChar)
	{
		int[] cps=null;

		String regioncodes=null;
		switch(displayChar) {
				case 58635:
					regioncodes=regionCodes[5];
					break;
				case 58636:
					regioncodes=regionCodes[25];
					break;
				case 58637:
					regioncodes=regionCodes[49];
					break;
				case 58638:
					regioncodes=regionCodes[52];
					break;
				case 58639:
					regioncodes=regionCodes[36];
					break;
				case 58640:
					regioncodes=regionCodes[34];
					break;
				case 58641:
					regioncodes=regionCodes[31];
					break;
				case 58642:
					regioncodes=regionCodes[8];
					break;
				case 58643:
					regioncodes=regionCodes[6];
					break;
				case 58644:
					regioncodes=regionCodes[54];
					break;
				case 60417:
					regioncodes=regionCodes[39];
					break;
				case 60418:
					regioncodes=regionCodes[37];
					break;
				case 60419:
					regioncodes=regionCodes[48];
					break;
				case 60420:
					regioncodes=regionCodes[45];
					break;
				case 60421:
					regioncodes=regionCodes[46];
					break;
				case 60422:
					regioncodes=regionCodes[3];
					break;
				case 60423:
					regioncodes=regionCodes[27];
					break;
				case 60424:
					regioncodes=regionCodes[28];
					break;
				case 60425:
					regioncodes=regionCodes[16];
					break;
				case 60426:
					regioncodes=regionCodes[51];
					break;
				case 60427:
					regioncodes=regionCodes[1];
					break;
				case 60428:
					regioncodes=regionCodes[9];
					break;
				case 60429:
					regioncodes=regionCodes[10];
					break;
				case 60430:
					regioncodes=regionCodes[0];
					break;
				case 60431:
					regioncodes=regionCodes[30];
					break;
				case 60432:
					regioncodes=regionCodes[33];
					break;
				case 60433:
					regioncodes=regionCodes[44];
					break;
				case 60434:
					regioncodes=regionCodes[50];
					break;
				case 60435:
					regioncodes=regionCodes[29];
					break;
				case 60436:
					regioncodes=regionCodes[17];
					break;
				case 60437:
					regioncodes=regionCodes[11];
					break;
				case 60438:
					regioncodes=regionCodes[55];
					break;
				case 60439:
					regioncodes=regionCodes[42];
					break;
				case 60440:
					regioncodes=regionCodes[12];
					break;
				case 60441:
					regioncodes=regionCodes[24];
					break;
				case 60442:
					regioncodes=regionCodes[19];
					break;
				case 60443:
					regioncodes=regionCodes[43];
					break;
				case 60444:
					regioncodes=regionCodes[7];
					break;
				case 60445:
					regioncodes=regionCodes[40];
					break;
				case 60446:
					regioncodes=regionCodes[56];
					break;
				case 60447:
					regioncodes=regionCodes[41];
					break;
				case 60448:
					regioncodes=regionCodes[23];
					break;
				case 60449:
					regioncodes=regionCodes[20];
					break;
				case 60450:
					regioncodes=regionCodes[13];
					break;
				case 60451:
					regioncodes=regionCodes[35];
					break;
				case 60452:
					regioncodes=regionCodes[18];
					break;
				case 60453:
					regioncodes=regionCodes[14];
					break;
				case 60454:
					regioncodes=regionCodes[32];
					break;
				case 60455:
					regioncodes=regionCodes[57];
					break;
				case 60456:
					regioncodes=regionCodes[4];
					break;
				case 60457:
					regioncodes=regionCodes[21];
					break;
				case 60458:
					regioncodes=regionCodes[22];
					break;
				case 60459:
					regioncodes=regionCodes[2];
					break;
				case 60460:
					regioncodes=regionCodes[15];
					break;
				case 60461:
					regioncodes=regionCodes[47];
					break;
				case 60462:
					regioncodes=regionCodes[53];
					break;
				case 60463:
					regioncodes=regionCodes[38];
					break;
				case 60464:
					regioncodes=regionCodes[26];
					break;
		}
		if(regioncodes!=null)
			cps = new int[]{(int)regioncodes.charAt(0) + 0x1F1E6 - (int)'A', (int)regioncodes.charAt(1) + 0x1F1E6 - (int)'A'};
		else {
			switch (displayChar) {
			case 57872:
				cps = new int[]{0x23,8419};
				break;
			case 57884:
				cps = new int[]{'1',8419};
				break;
			case 57885:
				cps = new int[]{'2',8419};
				break;
			case 57886:
				cps = new int[]{'3',8419};
				break;
			case 57887:
				cps = new int[]{'4',8419};
				break;
			case 57888:
				cps = new int[]{'5',8419};
				break;
			case 57889:
				cps = new int[]{'6',8419};
				break;
			case 57890:
				cps = new int[]{'7',8419};
				break;
			case 57891:
				cps = new int[]{'8',8419};
				break;
			case 57892:
				cps = new int[]{'9',8419};
				break;
			case 57893:
				cps = new int[]{'0',8419};
				break;
			}
		}
		return cps;
	}
}
