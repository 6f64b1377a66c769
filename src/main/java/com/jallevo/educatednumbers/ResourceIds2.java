/*
 * Maps each uppercase and lowercase Latin letter, and several numbered variants of each, to a
 * fixed int id, then copies a list of string ids from the generated R class. Nothing is computed
 * at run time and there are no methods or mutable state; a value is reached only by naming its
 * field, since the class offers no lookup by letter or variant. The literal fields are
 * compile-time constants, so Java copies their values into every class that reads them, and a
 * change here takes effect only once those readers are recompiled. The two blocks differ in how
 * they follow resource changes: the R-backed fields take whatever R holds when this class
 * compiles, while the literals stay exactly as written.
 */
package com.jallevo.educatednumbers;

// Resource ids, one per letter and variant, kept as plain numbers.
public final class ResourceIds2
{
	/**
	 * Each letter set is a base id followed by numbered variants. The variants sit far from their
	 * base: for A the base is 2131689499 and variant 0 is 2131689628, a gap of 129, and variant 1
	 * is 2131689718, another 90 on. So a variant cannot be found by adding its number to the base,
	 * and each set must be read field by field.
	 */
	public static final int resIdUpperA = 2131689499;
	/**
	 * Uppercase variant 0 ids rise from A at 2131689628 to Z at 2131689684. They fall between the
	 * lowercase variant 0 ids, which top out at 2131689623, and the lowercase variant 1 ids, which
	 * start at 2131689685, so no two columns overlap.
	 */
	public static final int resIdUpperA0 = 2131689628;
	public static final int resIdUpperA1 = 2131689718;
	/**
	 * Spacing between letters changes within a column. A2 is 2131689856, B2 is 2131689858 (a step
	 * of 2) and C2 is 2131689859 (a step of 1). So no fixed stride from A reaches the other
	 * letters.
	 */
	public static final int resIdUpperA2 = 2131689856;
	public static final int resIdUpperA3 = 2131689956;
	public static final int resIdUpperA4 = 2131690061;
	/**
	 * The lowercase variant 5 ids stop at 2131690174, just below A5 here at 2131690175. The
	 * uppercase variant 5 ids then rise to J5 at 2131690190, the largest value in the file.
	 */
	public static final int resIdUpperA5 = 2131690175;
	
	/**
	 * The uppercase base ids run without gaps, one apart per letter, from A at 2131689499 to Z at
	 * 2131689524, so B is A plus 1 and Z is A plus 25. This even spacing holds for the base column
	 * only; every variant column has uneven steps.
	 */
	public static final int resIdUpperB = 2131689500;
	public static final int resIdUpperB0 = 2131689629;
	public static final int resIdUpperB1 = 2131689719;
	public static final int resIdUpperB2 = 2131689858;
	public static final int resIdUpperB3 = 2131689957;
	public static final int resIdUpperB4 = 2131690062;
	public static final int resIdUpperB5 = 2131690176;
	
	public static final int resIdUpperC = 2131689501;
	public static final int resIdUpperC0 = 2131689630;
	public static final int resIdUpperC1 = 2131689720;
	public static final int resIdUpperC2 = 2131689859;
	public static final int resIdUpperC3 = 2131689959;
	public static final int resIdUpperC4 = 2131690063;
	public static final int resIdUpperC5 = 2131690178;
	
	/**
	 * Every literal value in the file is distinct. The values sort first by variant, then by case
	 * with lowercase first, then by letter: lowercase bases, uppercase bases, lowercase variant 0,
	 * uppercase variant 0, and so on up to uppercase variant 5. Because the values are distinct
	 * constants, any of these fields can stand together as switch case labels, which Java rejects
	 * when two labels are equal.
	 */
	public static final int resIdUpperD = 2131689502;
	public static final int resIdUpperD0 = 2131689631;
	public static final int resIdUpperD1 = 2131689721;
	/**
	 * D2 at 2131689862 is three above C2 at 2131689859, while D1 is only one above C1.
	 * Neighbouring letters therefore do not keep the same gap from one variant to the next.
	 */
	public static final int resIdUpperD2 = 2131689862;
	public static final int resIdUpperD3 = 2131689960;
	public static final int resIdUpperD4 = 2131690071;
	public static final int resIdUpperD5 = 2131690180;

	public static final int resIdUpperE = 2131689503;
	public static final int resIdUpperE0 = 2131689632;
	public static final int resIdUpperE1 = 2131689722;
	public static final int resIdUpperE2 = 2131689863;
	public static final int resIdUpperE3 = 2131689962;
	public static final int resIdUpperE4 = 2131690072;
	public static final int resIdUpperE5 = 2131690182;

	public static final int resIdUpperF = 2131689504;
	public static final int resIdUpperF0 = 2131689633;
	public static final int resIdUpperF1 = 2131689725;
	public static final int resIdUpperF2 = 2131689864;
	public static final int resIdUpperF3 = 2131689965;
	public static final int resIdUpperF4 = 2131690074;
	public static final int resIdUpperF5 = 2131690184;

	public static final int resIdUpperG = 2131689505;
	public static final int resIdUpperG0 = 2131689635;
	public static final int resIdUpperG1 = 2131689737;
	public static final int resIdUpperG2 = 2131689865;
	public static final int resIdUpperG3 = 2131689966;
	public static final int resIdUpperG4 = 2131690076;
	public static final int resIdUpperG5 = 2131690187;

	public static final int resIdUpperH = 2131689506;
	public static final int resIdUpperH0 = 2131689636;
	public static final int resIdUpperH1 = 2131689743;
	public static final int resIdUpperH2 = 2131689866;
	public static final int resIdUpperH3 = 2131689967;
	public static final int resIdUpperH4 = 2131690077;
	public static final int resIdUpperH5 = 2131690188;

	public static final int resIdUpperI = 2131689507;
	public static final int resIdUpperI0 = 2131689637;
	public static final int resIdUpperI1 = 2131689752;
	public static final int resIdUpperI2 = 2131689867;
	public static final int resIdUpperI3 = 2131689968;
	public static final int resIdUpperI4 = 2131690078;
	public static final int resIdUpperI5 = 2131690189;

	public static final int resIdUpperJ = 2131689508;
	public static final int resIdUpperJ0 = 2131689638;
	public static final int resIdUpperJ1 = 2131689753;
	public static final int resIdUpperJ2 = 2131689868;
	public static final int resIdUpperJ3 = 2131689970;
	public static final int resIdUpperJ4 = 2131690079;
	public static final int resIdUpperJ5 = 2131690190;

	/**
	 * From K through Z each uppercase set has six members, the base and variants 0 to 4. A through
	 * J and every lowercase letter have seven. Code that picks variant 5 by letter can only use
	 * uppercase A through J and the lowercase sets.
	 */
	public static final int resIdUpperK = 2131689509;
	public static final int resIdUpperK0 = 2131689657;
	public static final int resIdUpperK1 = 2131689756;
	public static final int resIdUpperK2 = 2131689869;
	public static final int resIdUpperK3 = 2131689971;
	public static final int resIdUpperK4 = 2131690080;

	public static final int resIdUpperL = 2131689510;
	public static final int resIdUpperL0 = 2131689660;
	public static final int resIdUpperL1 = 2131689760;
	public static final int resIdUpperL2 = 2131689870;
	public static final int resIdUpperL3 = 2131689972;
	public static final int resIdUpperL4 = 2131690081;

	public static final int resIdUpperM = 2131689511;
	public static final int resIdUpperM0 = 2131689663;
	public static final int resIdUpperM1 = 2131689761;
	public static final int resIdUpperM2 = 2131689874;
	public static final int resIdUpperM3 = 2131689977;
	public static final int resIdUpperM4 = 2131690085;

	public static final int resIdUpperN = 2131689512;
	public static final int resIdUpperN0 = 2131689664;
	public static final int resIdUpperN1 = 2131689762;
	public static final int resIdUpperN2 = 2131689875;
	/**
	 * N3 at 2131690000 is 23 above M3 at 2131689977, the widest step in the uppercase variant 3
	 * column, where other steps are at most four.
	 */
	public static final int resIdUpperN3 = 2131690000;
	public static final int resIdUpperN4 = 2131690094;

	public static final int resIdUpperO = 2131689513;
	public static final int resIdUpperO0 = 2131689665;
	public static final int resIdUpperO1 = 2131689768;
	public static final int resIdUpperO2 = 2131689876;
	public static final int resIdUpperO3 = 2131690004;
	public static final int resIdUpperO4 = 2131690095;

	public static final int resIdUpperP = 2131689514;
	public static final int resIdUpperP0 = 2131689666;
	public static final int resIdUpperP1 = 2131689769;
	public static final int resIdUpperP2 = 2131689877;
	public static final int resIdUpperP3 = 2131690005;
	public static final int resIdUpperP4 = 2131690098;

	public static final int resIdUpperQ = 2131689515;
	public static final int resIdUpperQ0 = 2131689667;
	public static final int resIdUpperQ1 = 2131689772;
	public static final int resIdUpperQ2 = 2131689878;
	public static final int resIdUpperQ3 = 2131690006;
	public static final int resIdUpperQ4 = 2131690099;

	public static final int resIdUpperR = 2131689516;
	public static final int resIdUpperR0 = 2131689672;
	public static final int resIdUpperR1 = 2131689773;
	public static final int resIdUpperR2 = 2131689879;
	public static final int resIdUpperR3 = 2131690007;
	public static final int resIdUpperR4 = 2131690101;

	public static final int resIdUpperS = 2131689517;
	public static final int resIdUpperS0 = 2131689674;
	public static final int resIdUpperS1 = 2131689774;
	public static final int resIdUpperS2 = 2131689880;
	public static final int resIdUpperS3 = 2131690010;
	public static final int resIdUpperS4 = 2131690102;

	public static final int resIdUpperT = 2131689518;
	public static final int resIdUpperT0 = 2131689675;
	public static final int resIdUpperT1 = 2131689778;
	public static final int resIdUpperT2 = 2131689882;
	public static final int resIdUpperT3 = 2131690012;
	public static final int resIdUpperT4 = 2131690103;

	public static final int resIdUpperU = 2131689519;
	public static final int resIdUpperU0 = 2131689676;
	public static final int resIdUpperU1 = 2131689801;
	public static final int resIdUpperU2 = 2131689883;
	public static final int resIdUpperU3 = 2131690016;
	public static final int resIdUpperU4 = 2131690104;

	public static final int resIdUpperV = 2131689520;
	public static final int resIdUpperV0 = 2131689677;
	public static final int resIdUpperV1 = 2131689802;
	public static final int resIdUpperV2 = 2131689884;
	public static final int resIdUpperV3 = 2131690017;
	public static final int resIdUpperV4 = 2131690106;

	public static final int resIdUpperW = 2131689521;
	public static final int resIdUpperW0 = 2131689678;
	public static final int resIdUpperW1 = 2131689803;
	public static final int resIdUpperW2 = 2131689895;
	public static final int resIdUpperW3 = 2131690018;
	public static final int resIdUpperW4 = 2131690107;

	public static final int resIdUpperX = 2131689522;
	public static final int resIdUpperX0 = 2131689679;
	public static final int resIdUpperX1 = 2131689804;
	public static final int resIdUpperX2 = 2131689902;
	public static final int resIdUpperX3 = 2131690021;
	public static final int resIdUpperX4 = 2131690109;

	public static final int resIdUpperY = 2131689523;
	public static final int resIdUpperY0 = 2131689683;
	public static final int resIdUpperY1 = 2131689805;
	public static final int resIdUpperY2 = 2131689903;
	public static final int resIdUpperY3 = 2131690022;
	public static final int resIdUpperY4 = 2131690111;

	public static final int resIdUpperZ = 2131689524;
	public static final int resIdUpperZ0 = 2131689684;
	public static final int resIdUpperZ1 = 2131689811;
	public static final int resIdUpperZ2 = 2131689905;
	public static final int resIdUpperZ3 = 2131690023;
	/**
	 * Z4 at 2131690119 closes the uppercase sets. It is the largest uppercase variant 4 id and
	 * lies directly below lowercase a5 at 2131690120, which keeps the column order unbroken.
	 */
	public static final int resIdUpperZ4 = 2131690119;

	
	/**
	 * The lowercase sets follow the same layout as the uppercase ones, and every letter has all
	 * seven members, from the base through variant 5. The base for a, 2131689472, is the smallest
	 * value in the file. The lowercase bases end at z with 2131689498, one below uppercase A.
	 */
	public static final int resIdLowerA = 2131689472;
	/**
	 * Lowercase variant 0 starts at 2131689525, one above uppercase Z's base. From a0 to e0 the
	 * values keep counting up by one to 2131689529, so the bases and the first five lowercase
	 * variant 0 ids form one run.
	 */
	public static final int resIdLowerA0 = 2131689525;
	public static final int resIdLowerA1 = 2131689685;
	public static final int resIdLowerA2 = 2131689820;
	public static final int resIdLowerA3 = 2131689906;
	public static final int resIdLowerA4 = 2131690024;
	public static final int resIdLowerA5 = 2131690120;
	
	/**
	 * The lowercase base column has one uneven step at its start: a is 2131689472 and b is
	 * 2131689474, a step of 2. After that each letter through z is exactly one above the one
	 * before. An offset from resIdLowerB reaches b through z, with z at b plus 24, while an offset
	 * from resIdLowerA lands one short for every letter after a.
	 */
	public static final int resIdLowerB = 2131689474;
	public static final int resIdLowerB0 = 2131689526;
	public static final int resIdLowerB1 = 2131689686;
	public static final int resIdLowerB2 = 2131689821;
	public static final int resIdLowerB3 = 2131689907;
	public static final int resIdLowerB4 = 2131690025;
	public static final int resIdLowerB5 = 2131690121;
	
	public static final int resIdLowerC = 2131689475;
	public static final int resIdLowerC0 = 2131689527;
	public static final int resIdLowerC1 = 2131689687;
	public static final int resIdLowerC2 = 2131689822;
	public static final int resIdLowerC3 = 2131689908;
	public static final int resIdLowerC4 = 2131690026;
	public static final int resIdLowerC5 = 2131690122;
	
	public static final int resIdLowerD = 2131689476;
	public static final int resIdLowerD0 = 2131689528;
	public static final int resIdLowerD1 = 2131689688;
	public static final int resIdLowerD2 = 2131689823;
	public static final int resIdLowerD3 = 2131689909;
	public static final int resIdLowerD4 = 2131690027;
	public static final int resIdLowerD5 = 2131690124;

	public static final int resIdLowerE = 2131689477;
	public static final int resIdLowerE0 = 2131689529;
	public static final int resIdLowerE1 = 2131689690;
	public static final int resIdLowerE2 = 2131689827;
	public static final int resIdLowerE3 = 2131689911;
	public static final int resIdLowerE4 = 2131690028;
	public static final int resIdLowerE5 = 2131690125;

	public static final int resIdLowerF = 2131689478;
	/**
	 * f0 at 2131689569 is 40 above e0 at 2131689529, the widest step inside any lowercase column
	 * here.
	 */
	public static final int resIdLowerF0 = 2131689569;
	public static final int resIdLowerF1 = 2131689691;
	public static final int resIdLowerF2 = 2131689828;
	public static final int resIdLowerF3 = 2131689919;
	public static final int resIdLowerF4 = 2131690030;
	public static final int resIdLowerF5 = 2131690126;

	public static final int resIdLowerG = 2131689479;
	public static final int resIdLowerG0 = 2131689570;
	public static final int resIdLowerG1 = 2131689692;
	public static final int resIdLowerG2 = 2131689829;
	public static final int resIdLowerG3 = 2131689921;
	public static final int resIdLowerG4 = 2131690031;
	public static final int resIdLowerG5 = 2131690127;

	public static final int resIdLowerH = 2131689480;
	public static final int resIdLowerH0 = 2131689574;
	public static final int resIdLowerH1 = 2131689693;
	public static final int resIdLowerH2 = 2131689830;
	public static final int resIdLowerH3 = 2131689922;
	public static final int resIdLowerH4 = 2131690032;
	public static final int resIdLowerH5 = 2131690129;

	public static final int resIdLowerI = 2131689481;
	public static final int resIdLowerI0 = 2131689578;
	public static final int resIdLowerI1 = 2131689694;
	public static final int resIdLowerI2 = 2131689832;
	public static final int resIdLowerI3 = 2131689923;
	public static final int resIdLowerI4 = 2131690033;
	public static final int resIdLowerI5 = 2131690130;

	public static final int resIdLowerJ = 2131689482;
	public static final int resIdLowerJ0 = 2131689582;
	public static final int resIdLowerJ1 = 2131689697;
	public static final int resIdLowerJ2 = 2131689833;
	public static final int resIdLowerJ3 = 2131689924;
	public static final int resIdLowerJ4 = 2131690034;
	public static final int resIdLowerJ5 = 2131690131;

	public static final int resIdLowerK = 2131689483;
	public static final int resIdLowerK0 = 2131689583;
	public static final int resIdLowerK1 = 2131689700;
	public static final int resIdLowerK2 = 2131689834;
	public static final int resIdLowerK3 = 2131689926;
	public static final int resIdLowerK4 = 2131690035;
	public static final int resIdLowerK5 = 2131690132;

	public static final int resIdLowerL = 2131689484;
	public static final int resIdLowerL0 = 2131689584;
	public static final int resIdLowerL1 = 2131689701;
	public static final int resIdLowerL2 = 2131689835;
	public static final int resIdLowerL3 = 2131689928;
	public static final int resIdLowerL4 = 2131690036;
	public static final int resIdLowerL5 = 2131690133;

	public static final int resIdLowerM = 2131689485;
	public static final int resIdLowerM0 = 2131689585;
	public static final int resIdLowerM1 = 2131689702;
	public static final int resIdLowerM2 = 2131689838;
	public static final int resIdLowerM3 = 2131689929;
	public static final int resIdLowerM4 = 2131690037;
	public static final int resIdLowerM5 = 2131690134;

	public static final int resIdLowerN = 2131689486;
	public static final int resIdLowerN0 = 2131689587;
	public static final int resIdLowerN1 = 2131689703;
	public static final int resIdLowerN2 = 2131689842;
	public static final int resIdLowerN3 = 2131689930;
	public static final int resIdLowerN4 = 2131690038;
	public static final int resIdLowerN5 = 2131690136;

	public static final int resIdLowerO = 2131689487;
	public static final int resIdLowerO0 = 2131689588;
	public static final int resIdLowerO1 = 2131689704;
	public static final int resIdLowerO2 = 2131689843;
	public static final int resIdLowerO3 = 2131689931;
	public static final int resIdLowerO4 = 2131690039;
	public static final int resIdLowerO5 = 2131690137;

	public static final int resIdLowerP = 2131689488;
	public static final int resIdLowerP0 = 2131689589;
	public static final int resIdLowerP1 = 2131689705;
	public static final int resIdLowerP2 = 2131689844;
	public static final int resIdLowerP3 = 2131689932;
	public static final int resIdLowerP4 = 2131690041;
	/**
	 * p5 at 2131690147 is ten above o5, and q5 at 2131690161 is 14 above p5. These are the widest
	 * steps in the lowercase variant 5 column, whose other steps are one or two.
	 */
	public static final int resIdLowerP5 = 2131690147;

	public static final int resIdLowerQ = 2131689489;
	public static final int resIdLowerQ0 = 2131689591;
	public static final int resIdLowerQ1 = 2131689706;
	public static final int resIdLowerQ2 = 2131689845;
	public static final int resIdLowerQ3 = 2131689933;
	public static final int resIdLowerQ4 = 2131690043;
	public static final int resIdLowerQ5 = 2131690161;

	public static final int resIdLowerR = 2131689490;
	public static final int resIdLowerR0 = 2131689592;
	public static final int resIdLowerR1 = 2131689707;
	public static final int resIdLowerR2 = 2131689846;
	public static final int resIdLowerR3 = 2131689934;
	public static final int resIdLowerR4 = 2131690045;
	public static final int resIdLowerR5 = 2131690162;

	public static final int resIdLowerS = 2131689491;
	public static final int resIdLowerS0 = 2131689596;
	public static final int resIdLowerS1 = 2131689708;
	public static final int resIdLowerS2 = 2131689847;
	public static final int resIdLowerS3 = 2131689935;
	public static final int resIdLowerS4 = 2131690048;
	public static final int resIdLowerS5 = 2131690163;

	public static final int resIdLowerT = 2131689492;
	public static final int resIdLowerT0 = 2131689604;
	public static final int resIdLowerT1 = 2131689709;
	public static final int resIdLowerT2 = 2131689849;
	public static final int resIdLowerT3 = 2131689936;
	public static final int resIdLowerT4 = 2131690049;
	public static final int resIdLowerT5 = 2131690165;

	public static final int resIdLowerU = 2131689493;
	public static final int resIdLowerU0 = 2131689605;
	public static final int resIdLowerU1 = 2131689710;
	public static final int resIdLowerU2 = 2131689850;
	public static final int resIdLowerU3 = 2131689943;
	public static final int resIdLowerU4 = 2131690050;
	public static final int resIdLowerU5 = 2131690166;

	public static final int resIdLowerV = 2131689494;
	public static final int resIdLowerV0 = 2131689616;
	public static final int resIdLowerV1 = 2131689711;
	public static final int resIdLowerV2 = 2131689851;
	public static final int resIdLowerV3 = 2131689944;
	public static final int resIdLowerV4 = 2131690051;
	public static final int resIdLowerV5 = 2131690168;

	public static final int resIdLowerW = 2131689495;
	public static final int resIdLowerW0 = 2131689617;
	public static final int resIdLowerW1 = 2131689713;
	public static final int resIdLowerW2 = 2131689852;
	public static final int resIdLowerW3 = 2131689947;
	public static final int resIdLowerW4 = 2131690052;
	public static final int resIdLowerW5 = 2131690169;

	public static final int resIdLowerX = 2131689496;
	public static final int resIdLowerX0 = 2131689618;
	public static final int resIdLowerX1 = 2131689714;
	public static final int resIdLowerX2 = 2131689853;
	public static final int resIdLowerX3 = 2131689948;
	public static final int resIdLowerX4 = 2131690053;
	public static final int resIdLowerX5 = 2131690171;

	public static final int resIdLowerY = 2131689497;
	public static final int resIdLowerY0 = 2131689622;
	public static final int resIdLowerY1 = 2131689715;
	public static final int resIdLowerY2 = 2131689854;
	public static final int resIdLowerY3 = 2131689949;
	public static final int resIdLowerY4 = 2131690055;
	public static final int resIdLowerY5 = 2131690173;

	public static final int resIdLowerZ = 2131689498;
	public static final int resIdLowerZ0 = 2131689623;
	public static final int resIdLowerZ1 = 2131689716;
	public static final int resIdLowerZ2 = 2131689855;
	public static final int resIdLowerZ3 = 2131689950;
	public static final int resIdLowerZ4 = 2131690060;
	/**
	 * z5 at 2131690174 is the last literal field. Lowercase variant 5 spans 2131690120 to this
	 * value, and the uppercase variant 5 ids all lie above it.
	 */
	public static final int resIdLowerZ5 = 2131690174;
    /**
     * From here on each field copies the R.string entry of the same name rather than holding a
     * literal. Its value is whatever R holds when this class compiles, and none of these fields
     * take part in the value ordering of the literal block above. Each field holds only the int
     * id; to get the text, a caller passes the id to an Android resource lookup such as
     * Context.getString.
     */
    public static final int additionalDrawTitleA = R.string.additionalDrawTitleA;
    public static final int additionalDrawTitleB = R.string.additionalDrawTitleB;
    /**
     * The names in this block run in ascending order compared character by character, with
     * uppercase letters before lowercase. This is why columnDeleted comes before columnsSyncedAll
     * and startAppAppId before startLabel. A new entry keeps that order by sorting the same way.
     */
    public static final int admobAppId = R.string.admobAppId;
    public static final int admobBannerUnitId = R.string.admobBannerUnitId;
    public static final int admobInterstitialUnitId = R.string.admobInterstitialUnitId;
    public static final int admobRewardedVideoUnitId = R.string.admobRewardedVideoUnitId;
    public static final int cancel = R.string.cancel;
    public static final int columnDeleted = R.string.columnDeleted;
    /**
     * The three columnsSynced entries are separate ids, one per suffix. Choosing among them is
     * left to the caller, because this class has no method that maps a state to one of them.
     */
    public static final int columnsSyncedAll = R.string.columnsSyncedAll;
    public static final int columnsSyncedNone = R.string.columnsSyncedNone;
    public static final int columnsSyncedPartly = R.string.columnsSyncedPartly;
    /**
     * The message and title ids for the delete confirmation are two separate fields, and
     * confirmYes and cancel are further ids. Each can be passed to a resource lookup on its own.
     */
    public static final int confirmDeleteMessage = R.string.confirmDeleteMessage;
    public static final int confirmDeleteTitle = R.string.confirmDeleteTitle;
    public static final int confirmYes = R.string.confirmYes;
    public static final int distinctNumbersLabel = R.string.distinctNumbersLabel;
    public static final int facebookBannerPlacementId = R.string.facebookBannerPlacementId;
    public static final int facebookInterstitialPlacementId = R.string.facebookInterstitialPlacementId;
    public static final int facebookRewardedVideoPlacementId = R.string.facebookRewardedVideoPlacementId;
    public static final int interstitialNotice = R.string.interstitialNotice;
    public static final int matchedNumbersLabel = R.string.matchedNumbersLabel;
    /**
     * The two notification title ids, Start and Middle, are separate resources. Any combined title
     * is built outside this class.
     */
    public static final int notificationTitleMiddle = R.string.notificationTitleMiddle;
    public static final int notificationTitleStart = R.string.notificationTitleStart;
    public static final int selectionSuffix = R.string.selectionSuffix;
    public static final int shareExportTitle = R.string.shareExportTitle;
    public static final int startAppAppId = R.string.startAppAppId;
    /**
     * startLabel is the last field. The class declares no constructor, so Java supplies a public
     * no-argument one, and no field here depends on an instance.
     */
    public static final int startLabel = R.string.startLabel;
}
