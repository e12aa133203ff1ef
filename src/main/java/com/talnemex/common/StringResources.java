/*
 * Collects string resource ids as int constants in a final class with only static fields. The
 * first two runs are bare integer literals; being constant variables, they are inlined into every
 * class compiled against them and are not linked to the generated R class. The later run copies
 * each value from the app module's R.string field of the same name, so those entries follow
 * whatever ids the resource build assigns. Many names in that run differ only in casing or suffix,
 * yet each reads its own R entry. Nothing here reads resource text; callers must resolve an id
 * through a Context or Resources.
 */
package com.talnemex.common;

public final class StringResources
{
  /**
   * Literal ids: if the resource table is rebuilt with different numbers, these keep the old
   * values, and classes already compiled against them keep the inlined numbers until they are
   * recompiled.
   */
  public static final int string_7f140120 = 2132017440;
  public static final int string_7f14023b = 2132017723;
  public static final int string_7f14037a = 2132018042;
  public static final int string_7f1404af = 2132018351;
  public static final int string_7f14054a = 2132018506;
  public static final int string_7f14067f = 2132018815;
  public static final int string_7f140131 = 2132017457;
  public static final int string_7f14023c = 2132017724;
  public static final int string_7f14037b = 2132018043;
  public static final int string_7f1404b4 = 2132018356;
  public static final int string_7f14054f = 2132018511;
  public static final int string_7f140683 = 2132018819;
  public static final int string_7f140135 = 2132017461;
  public static final int string_7f14023d = 2132017725;
  public static final int string_7f14037c = 2132018044;
  public static final int string_7f1404bd = 2132018365;
  public static final int string_7f140551 = 2132018513;
  public static final int string_7f140684 = 2132018820;
  public static final int string_7f140138 = 2132017464;
  public static final int string_7f14023e = 2132017726;
  public static final int string_7f14037d = 2132018045;
  public static final int string_7f1404be = 2132018366;
  public static final int string_7f140561 = 2132018529;
  public static final int string_7f140686 = 2132018822;
  public static final int string_7f14013a = 2132017466;
  public static final int string_7f14023f = 2132017727;
  public static final int string_7f140383 = 2132018051;
  public static final int string_7f1404bf = 2132018367;
  public static final int string_7f140562 = 2132018530;
  public static final int string_7f140687 = 2132018823;
  public static final int string_7f14013f = 2132017471;
  public static final int string_7f140240 = 2132017728;
  public static final int string_7f140384 = 2132018052;
  public static final int string_7f1404c1 = 2132018369;
  public static final int string_7f14056e = 2132018542;
  public static final int string_7f140688 = 2132018824;
  public static final int string_7f140140 = 2132017472;
  public static final int string_7f140245 = 2132017733;
  public static final int string_7f140386 = 2132018054;
  public static final int string_7f1404ca = 2132018378;
  public static final int string_7f14056f = 2132018543;
  public static final int string_7f14068a = 2132018826;
  public static final int string_7f140141 = 2132017473;
  public static final int string_7f14025f = 2132017759;
  public static final int string_7f140389 = 2132018057;
  public static final int string_7f1404cf = 2132018383;
  public static final int string_7f140570 = 2132018544;
  public static final int string_7f14068b = 2132018827;
  public static final int string_7f140148 = 2132017480;
  public static final int string_7f140261 = 2132017761;
  public static final int string_7f14038a = 2132018058;
  public static final int string_7f1404d1 = 2132018385;
  public static final int string_7f140572 = 2132018546;
  public static final int string_7f14068c = 2132018828;
  public static final int string_7f14017a = 2132017530;
  public static final int string_7f140262 = 2132017762;
  public static final int string_7f1403a3 = 2132018083;
  public static final int string_7f1404d2 = 2132018386;
  public static final int string_7f140573 = 2132018547;
  public static final int string_7f14068e = 2132018830;
  public static final int string_7f14017e = 2132017534;
  public static final int string_7f140263 = 2132017763;
  public static final int string_7f1403a4 = 2132018084;
  public static final int string_7f1404d3 = 2132018387;
  public static final int string_7f140589 = 2132018569;
  public static final int string_7f14069f = 2132018847;
  public static final int string_7f14017f = 2132017535;
  public static final int string_7f140267 = 2132017767;
  public static final int string_7f1403a5 = 2132018085;
  public static final int string_7f1404d4 = 2132018388;
  public static final int string_7f14058a = 2132018570;
  public static final int string_7f1406a1 = 2132018849;
  public static final int string_7f140184 = 2132017540;
  public static final int string_7f140268 = 2132017768;
  public static final int string_7f1403a6 = 2132018086;
  public static final int string_7f1404d5 = 2132018389;
  public static final int string_7f14058b = 2132018571;
  public static final int string_7f1406a2 = 2132018850;
  public static final int string_7f140186 = 2132017542;
  public static final int string_7f140269 = 2132017769;
  public static final int string_7f1403a7 = 2132018087;
  public static final int string_7f1404d6 = 2132018390;
  public static final int string_7f14058c = 2132018572;
  public static final int string_7f1406a3 = 2132018851;
  public static final int string_7f14018a = 2132017546;
  public static final int string_7f14026b = 2132017771;
  public static final int string_7f1403a8 = 2132018088;
  public static final int string_7f1404d7 = 2132018391;
  public static final int string_7f14059e = 2132018590;
  public static final int string_7f1406ac = 2132018860;
  public static final int string_7f14018b = 2132017547;
  public static final int string_7f14026d = 2132017773;
  public static final int string_7f1403aa = 2132018090;
  public static final int string_7f1404d8 = 2132018392;
  public static final int string_7f1405a3 = 2132018595;
  public static final int string_7f1406ad = 2132018861;
  public static final int string_7f14018d = 2132017549;
  public static final int string_7f14026e = 2132017774;
  public static final int string_7f1403c4 = 2132018116;
  public static final int string_7f1404d9 = 2132018393;
  public static final int string_7f1405a4 = 2132018596;
  public static final int string_7f1406b5 = 2132018869;
  public static final int string_7f14018f = 2132017551;
  public static final int string_7f140274 = 2132017780;
  public static final int string_7f1403c7 = 2132018119;
  public static final int string_7f1404de = 2132018398;
  public static final int string_7f1405a5 = 2132018597;
  public static final int string_7f1406b7 = 2132018871;
  public static final int string_7f140190 = 2132017552;
  public static final int string_7f140275 = 2132017781;
  public static final int string_7f1403c8 = 2132018120;
  public static final int string_7f1404df = 2132018399;
  public static final int string_7f1405b6 = 2132018614;
  public static final int string_7f1406b8 = 2132018872;
  public static final int string_7f1401b8 = 2132017592;
  public static final int string_7f14027c = 2132017788;
  public static final int string_7f1403ca = 2132018122;
  public static final int string_7f1404e1 = 2132018401;
  public static final int string_7f1405b7 = 2132018615;
  public static final int string_7f1406b9 = 2132018873;
  public static final int string_7f1401bc = 2132017596;
  public static final int string_7f140285 = 2132017797;
  public static final int string_7f1403cb = 2132018123;
  public static final int string_7f1404ea = 2132018410;
  public static final int string_7f1405bb = 2132018619;
  public static final int string_7f1406ba = 2132018874;
  public static final int string_7f1401c0 = 2132017600;
  public static final int string_7f140287 = 2132017799;
  public static final int string_7f1403cc = 2132018124;
  public static final int string_7f1404ec = 2132018412;
  public static final int string_7f1405c8 = 2132018632;
  public static final int string_7f1406bb = 2132018875;
  public static final int string_7f1401c7 = 2132017607;
  public static final int string_7f140288 = 2132017800;
  public static final int string_7f1403cd = 2132018125;
  public static final int string_7f1404ed = 2132018413;
  public static final int string_7f1405d6 = 2132018646;
  public static final int string_7f1406bc = 2132018876;
  public static final int string_7f1401d0 = 2132017616;
  public static final int string_7f140289 = 2132017801;
  public static final int string_7f1403ce = 2132018126;
  public static final int string_7f1404f0 = 2132018416;
  public static final int string_7f1405da = 2132018650;
  public static final int string_7f1406c2 = 2132018882;
  public static final int string_7f1401d1 = 2132017617;
  public static final int string_7f140292 = 2132017810;
  public static final int string_7f1403d0 = 2132018128;
  public static final int string_7f1404f7 = 2132018423;
  public static final int string_7f1405e1 = 2132018657;
  public static final int string_7f1406c4 = 2132018884;
  public static final int string_7f1401d2 = 2132017618;
  public static final int string_7f14029b = 2132017819;
  public static final int string_7f1403d1 = 2132018129;
  public static final int string_7f1404f8 = 2132018424;
  public static final int string_7f1405e5 = 2132018661;
  public static final int string_7f1406c9 = 2132018889;
  
  /**
   * This second run of literals follows the same rule as the first: the compiler checks only that
   * each is an int, not that it still names a string in the current build.
   */
  public static final int string_7f140020 = 2132017184;
  public static final int string_7f1401d3 = 2132017619;
  public static final int string_7f14029c = 2132017820;
  public static final int string_7f1403d2 = 2132018130;
  public static final int string_7f1404f9 = 2132018425;
  public static final int string_7f1405e6 = 2132018662;
  public static final int string_7f1406cd = 2132018893;
  public static final int string_7f140030 = 2132017200;
  public static final int string_7f1401db = 2132017627;
  public static final int string_7f14029f = 2132017823;
  public static final int string_7f1403e4 = 2132018148;
  public static final int string_7f1404fa = 2132018426;
  public static final int string_7f1405ec = 2132018668;
  public static final int string_7f14003a = 2132017210;
  public static final int string_7f1401dc = 2132017628;
  public static final int string_7f1402a1 = 2132017825;
  public static final int string_7f1403e6 = 2132018150;
  public static final int string_7f1404fb = 2132018427;
  public static final int string_7f1405ed = 2132018669;
  public static final int string_7f14003e = 2132017214;
  public static final int string_7f1401e3 = 2132017635;
  public static final int string_7f1402ac = 2132017836;
  public static final int string_7f1403e7 = 2132018151;
  public static final int string_7f1404fc = 2132018428;
  public static final int string_7f1405ee = 2132018670;
  public static final int string_7f140041 = 2132017217;
  public static final int string_7f1401e8 = 2132017640;
  public static final int string_7f1402bb = 2132017851;
  public static final int string_7f1403f3 = 2132018163;
  public static final int string_7f1404fd = 2132018429;
  public static final int string_7f1405ef = 2132018671;
  public static final int string_7f140043 = 2132017219;
  public static final int string_7f1401ee = 2132017646;
  public static final int string_7f1402be = 2132017854;
  public static final int string_7f1403f4 = 2132018164;
  public static final int string_7f1404fe = 2132018430;
  public static final int string_7f1405f0 = 2132018672;
  public static final int string_7f140050 = 2132017232;
  public static final int string_7f1401ef = 2132017647;
  public static final int string_7f1402c0 = 2132017856;
  public static final int string_7f1403f5 = 2132018165;
  public static final int string_7f1404ff = 2132018431;
  public static final int string_7f1405f1 = 2132018673;
  public static final int string_7f140052 = 2132017234;
  public static final int string_7f1401f0 = 2132017648;
  public static final int string_7f1402c2 = 2132017858;
  public static final int string_7f14044d = 2132018253;
  public static final int string_7f140500 = 2132018432;
  public static final int string_7f1405f2 = 2132018674;
  public static final int string_7f140053 = 2132017235;
  public static final int string_7f1401f1 = 2132017649;
  public static final int string_7f1402c3 = 2132017859;
  public static final int string_7f140465 = 2132018277;
  public static final int string_7f140501 = 2132018433;
  public static final int string_7f1405f3 = 2132018675;
  public static final int string_7f140057 = 2132017239;
  public static final int string_7f14020a = 2132017674;
  public static final int string_7f1402c4 = 2132017860;
  public static final int string_7f140467 = 2132018279;
  public static final int string_7f140502 = 2132018434;
  public static final int string_7f1405f8 = 2132018680;
  public static final int string_7f140062 = 2132017250;
  public static final int string_7f14020b = 2132017675;
  public static final int string_7f1402c6 = 2132017862;
  public static final int string_7f140471 = 2132018289;
  public static final int string_7f140504 = 2132018436;
  public static final int string_7f140619 = 2132018713;
  public static final int string_7f140064 = 2132017252;
  public static final int string_7f14020c = 2132017676;
  public static final int string_7f1402c8 = 2132017864;
  public static final int string_7f140474 = 2132018292;
  public static final int string_7f140506 = 2132018438;
  public static final int string_7f140626 = 2132018726;
  public static final int string_7f140065 = 2132017253;
  public static final int string_7f14020e = 2132017678;
  public static final int string_7f1402c9 = 2132017865;
  public static final int string_7f140479 = 2132018297;
  public static final int string_7f140507 = 2132018439;
  public static final int string_7f140628 = 2132018728;
  public static final int string_7f140066 = 2132017254;
  public static final int string_7f14020f = 2132017679;
  public static final int string_7f1402ca = 2132017866;
  public static final int string_7f14047e = 2132018302;
  public static final int string_7f140508 = 2132018440;
  public static final int string_7f14062a = 2132018730;
  public static final int string_7f140068 = 2132017256;
  public static final int string_7f140211 = 2132017681;
  public static final int string_7f1402cb = 2132017867;
  public static final int string_7f140484 = 2132018308;
  public static final int string_7f14050f = 2132018447;
  public static final int string_7f14062b = 2132018731;
  public static final int string_7f14007c = 2132017276;
  public static final int string_7f140214 = 2132017684;
  public static final int string_7f140329 = 2132017961;
  public static final int string_7f140486 = 2132018310;
  public static final int string_7f140514 = 2132018452;
  public static final int string_7f140632 = 2132018738;
  public static final int string_7f14007f = 2132017279;
  public static final int string_7f140225 = 2132017701;
  public static final int string_7f140330 = 2132017968;
  public static final int string_7f140487 = 2132018311;
  public static final int string_7f140516 = 2132018454;
  public static final int string_7f140649 = 2132018761;
  public static final int string_7f140091 = 2132017297;
  public static final int string_7f140227 = 2132017703;
  public static final int string_7f140332 = 2132017970;
  public static final int string_7f140489 = 2132018313;
  public static final int string_7f14051a = 2132018458;
  public static final int string_7f14064c = 2132018764;
  public static final int string_7f1400a5 = 2132017317;
  public static final int string_7f14022a = 2132017706;
  public static final int string_7f140369 = 2132018025;
  public static final int string_7f14048c = 2132018316;
  public static final int string_7f14051c = 2132018460;
  public static final int string_7f140652 = 2132018770;
  public static final int string_7f1400e5 = 2132017381;
  public static final int string_7f14022b = 2132017707;
  public static final int string_7f14036a = 2132018026;
  public static final int string_7f14048e = 2132018318;
  public static final int string_7f14051e = 2132018462;
  public static final int string_7f140653 = 2132018771;
  public static final int string_7f1400e6 = 2132017382;
  public static final int string_7f140235 = 2132017717;
  public static final int string_7f14036c = 2132018028;
  public static final int string_7f140492 = 2132018322;
  public static final int string_7f140520 = 2132018464;
  public static final int string_7f14066f = 2132018799;
  public static final int string_7f1400fc = 2132017404;
  public static final int string_7f140236 = 2132017718;
  public static final int string_7f14036d = 2132018029;
  public static final int string_7f140493 = 2132018323;
  public static final int string_7f140521 = 2132018465;
  public static final int string_7f140674 = 2132018804;
  public static final int string_7f1400fd = 2132017405;
  public static final int string_7f140237 = 2132017719;
  public static final int string_7f140375 = 2132018037;
  public static final int string_7f140498 = 2132018328;
  public static final int string_7f140528 = 2132018472;
  public static final int string_7f140676 = 2132018806;
  public static final int string_7f1400fe = 2132017406;
  public static final int string_7f140238 = 2132017720;
  public static final int string_7f140376 = 2132018038;
  public static final int string_7f14049a = 2132018330;
  public static final int string_7f14052d = 2132018477;
  public static final int string_7f14067a = 2132018810;
  public static final int string_7f14011b = 2132017435;
  public static final int string_7f140239 = 2132017721;
  public static final int string_7f140377 = 2132018039;
  public static final int string_7f1404a9 = 2132018345;
  public static final int string_7f14052e = 2132018478;
  public static final int string_7f14067c = 2132018812;
  public static final int string_7f14011d = 2132017437;
  public static final int string_7f14023a = 2132017722;
  public static final int string_7f140379 = 2132018041;
  public static final int string_7f1404aa = 2132018346;
  public static final int string_7f140549 = 2132018505;
  public static final int string_7f14067d = 2132018813;

  // Named strings, referring to the app resources.
  public static final int CANNOT_DELETE_HIMSELF = com.talnemex.smartphone.R.string.CANNOT_DELETE_HIMSELF;

  /**
   * This field and the next hold only resource ids; the text itself stays in the resource table
   * and is read through Resources at run time.
   */
  public static final int CLIENT_ID = com.talnemex.smartphone.R.string.CLIENT_ID;

  public static final int CLIENT_SECRET = com.talnemex.smartphone.R.string.CLIENT_SECRET;

  public static final int CONFIRMATION_CODE_INVALID = com.talnemex.smartphone.R.string.CONFIRMATION_CODE_INVALID;

  public static final int CONFIRM_NOT_CONFIRMED_BY_USER = com.talnemex.smartphone.R.string.CONFIRM_NOT_CONFIRMED_BY_USER;

  public static final int DELETE = com.talnemex.smartphone.R.string.DELETE;

  public static final int DELETE_BUTTON = com.talnemex.smartphone.R.string.DELETE_BUTTON;

  public static final int DELETE_CONFIRM_MESSAGE = com.talnemex.smartphone.R.string.DELETE_CONFIRM_MESSAGE;

  public static final int DEVICE_MAX_REACHED_MESSAGE = com.talnemex.smartphone.R.string.DEVICE_MAX_REACHED_MESSAGE;

  public static final int ENTITY_NOT_FOUND = com.talnemex.smartphone.R.string.ENTITY_NOT_FOUND;

  public static final int ERROR_LOGIN_AGAIN = com.talnemex.smartphone.R.string.ERROR_LOGIN_AGAIN;

  public static final int HOURS_AND_MINUTES = com.talnemex.smartphone.R.string.HOURS_AND_MINUTES;

  public static final int INVALID_API_PARAMETER = com.talnemex.smartphone.R.string.INVALID_API_PARAMETER;

  public static final int LOGIN_ERROR_TOO_MANY_ATTEMPTS_MESSAGE = com.talnemex.smartphone.R.string.LOGIN_ERROR_TOO_MANY_ATTEMPTS_MESSAGE;

  public static final int LOGIN_ERROR_USER_UNKNOWN_MESSAGE = com.talnemex.smartphone.R.string.LOGIN_ERROR_USER_UNKNOWN_MESSAGE;

  public static final int MAXIMUM_PROFILES_REACHED = com.talnemex.smartphone.R.string.MAXIMUM_PROFILES_REACHED;

  public static final int MINUTES_ONLY = com.talnemex.smartphone.R.string.MINUTES_ONLY;

  public static final int PASSWORD_CHANGE_FAILED = com.talnemex.smartphone.R.string.PASSWORD_CHANGE_FAILED;

  public static final int PAUSE = com.talnemex.smartphone.R.string.PAUSE;

  public static final int PIN_ALREADY_SET = com.talnemex.smartphone.R.string.PIN_ALREADY_SET;

  public static final int PLAY_OFFLINE = com.talnemex.smartphone.R.string.PLAY_OFFLINE;

  public static final int RENEW_BUTTON = com.talnemex.smartphone.R.string.RENEW_BUTTON;

  public static final int RENEW_EXPIRED_MESSAGE = com.talnemex.smartphone.R.string.RENEW_EXPIRED_MESSAGE;

  public static final int RENEW_NOT_NEEDED_MESSAGE = com.talnemex.smartphone.R.string.RENEW_NOT_NEEDED_MESSAGE;

  public static final int RENEW_TITLE = com.talnemex.smartphone.R.string.RENEW_TITLE;

  public static final int RESUME = com.talnemex.smartphone.R.string.RESUME;

  public static final int SERVICE_RESTRICTED = com.talnemex.smartphone.R.string.SERVICE_RESTRICTED;

  public static final int TOO_MANY_DEVICES = com.talnemex.smartphone.R.string.TOO_MANY_DEVICES;

  public static final int UNHANDLED_LOGIN_ERROR = com.talnemex.smartphone.R.string.UNHANDLED_LOGIN_ERROR;

  public static final int UNKNOWN_OFFLINE_ERROR = com.talnemex.smartphone.R.string.UNKNOWN_OFFLINE_ERROR;

  public static final int USER_ALREADY_REGISTERED = com.talnemex.smartphone.R.string.USER_ALREADY_REGISTERED;

  public static final int acceptanceDetailsFormat = com.talnemex.smartphone.R.string.acceptanceDetailsFormat;

  public static final int acceptanceItemsFormat = com.talnemex.smartphone.R.string.acceptanceItemsFormat;

  public static final int acceptanceMessageWithPrice = com.talnemex.smartphone.R.string.acceptanceMessageWithPrice;

  public static final int acceptanceMessageWithTitle = com.talnemex.smartphone.R.string.acceptanceMessageWithTitle;

  public static final int accessForPeriod = com.talnemex.smartphone.R.string.accessForPeriod;

  public static final int accessUntil = com.talnemex.smartphone.R.string.accessUntil;

  public static final int actors = com.talnemex.smartphone.R.string.actors;

  public static final int adsDisableProductId = com.talnemex.smartphone.R.string.adsDisableProductId;

  public static final int ageRestrictionAdult = com.talnemex.smartphone.R.string.ageRestrictionAdult;

  public static final int ageRestrictionLittleKids = com.talnemex.smartphone.R.string.ageRestrictionLittleKids;

  public static final int ageRestrictionOlderKids = com.talnemex.smartphone.R.string.ageRestrictionOlderKids;

  public static final int ageRestrictionTeens = com.talnemex.smartphone.R.string.ageRestrictionTeens;

  public static final int alreadyRegisteredEmail = com.talnemex.smartphone.R.string.alreadyRegisteredEmail;

  public static final int alreadyRegisteredPhone = com.talnemex.smartphone.R.string.alreadyRegisteredPhone;

  public static final int alreadyRegisteredUsername = com.talnemex.smartphone.R.string.alreadyRegisteredUsername;

  public static final int apkDownloadUrlTemplate = com.talnemex.smartphone.R.string.apkDownloadUrlTemplate;

  public static final int appDomain = com.talnemex.smartphone.R.string.appDomain;

  public static final int appName = com.talnemex.smartphone.R.string.appName;

  public static final int appScheme = com.talnemex.smartphone.R.string.appScheme;

  public static final int app_update_required = com.talnemex.smartphone.R.string.app_update_required;

  public static final int applicationIdSuffix = com.talnemex.smartphone.R.string.applicationIdSuffix;

  public static final int audio_shows = com.talnemex.smartphone.R.string.audio_shows;

  public static final int audioshow_part_number = com.talnemex.smartphone.R.string.audioshow_part_number;

  public static final int authRequiredError = com.talnemex.smartphone.R.string.authRequiredError;

  public static final int authRequiredMessage = com.talnemex.smartphone.R.string.authRequiredMessage;

  /**
   * authenticationRequired, its Error form, authentication_required and authorization_required are
   * four separate R entries; changing the wording of one leaves the others unchanged.
   */
  public static final int authenticationRequired = com.talnemex.smartphone.R.string.authenticationRequired;

  public static final int authenticationRequiredError = com.talnemex.smartphone.R.string.authenticationRequiredError;

  public static final int authentication_required = com.talnemex.smartphone.R.string.authentication_required;

  public static final int authorization_required = com.talnemex.smartphone.R.string.authorization_required;

  public static final int biometricFailed = com.talnemex.smartphone.R.string.biometricFailed;

  public static final int biometricPromptTitle = com.talnemex.smartphone.R.string.biometricPromptTitle;

  /**
   * The seven camelCase cannotDelete names here and the three snake_case cannot_delete names after
   * them are ten distinct resources, not aliases of one another or of CANNOT_DELETE_HIMSELF.
   */
  public static final int cannotDeleteAccount = com.talnemex.smartphone.R.string.cannotDeleteAccount;

  public static final int cannotDeleteAccountError = com.talnemex.smartphone.R.string.cannotDeleteAccountError;

  public static final int cannotDeleteError = com.talnemex.smartphone.R.string.cannotDeleteError;

  public static final int cannotDeleteProfile = com.talnemex.smartphone.R.string.cannotDeleteProfile;

  public static final int cannotDeleteProfileError = com.talnemex.smartphone.R.string.cannotDeleteProfileError;

  public static final int cannotDeleteSelf = com.talnemex.smartphone.R.string.cannotDeleteSelf;

  public static final int cannotDeleteUser = com.talnemex.smartphone.R.string.cannotDeleteUser;

  public static final int cannot_delete_account = com.talnemex.smartphone.R.string.cannot_delete_account;

  public static final int cannot_delete_profile = com.talnemex.smartphone.R.string.cannot_delete_profile;

  public static final int cannot_delete_yourself = com.talnemex.smartphone.R.string.cannot_delete_yourself;

  public static final int catalog = com.talnemex.smartphone.R.string.catalog;

  public static final int channel = com.talnemex.smartphone.R.string.channel;

  public static final int channelIndexTitle = com.talnemex.smartphone.R.string.channelIndexTitle;

  public static final int channels_you_might_like = com.talnemex.smartphone.R.string.channels_you_might_like;

  public static final int check_internet_connection = com.talnemex.smartphone.R.string.check_internet_connection;

  /**
   * clientId, clientSecret and client_id each bind their own R entry and are separate from
   * CLIENT_ID and CLIENT_SECRET above, so code must use the constant whose resource it means.
   */
  public static final int clientId = com.talnemex.smartphone.R.string.clientId;

  public static final int clientSecret = com.talnemex.smartphone.R.string.clientSecret;

  public static final int client_id = com.talnemex.smartphone.R.string.client_id;

  public static final int close = com.talnemex.smartphone.R.string.close;

  public static final int code_invalid_code = com.talnemex.smartphone.R.string.code_invalid_code;

  public static final int code_invalid_credentials = com.talnemex.smartphone.R.string.code_invalid_credentials;

  public static final int code_not_confirmed = com.talnemex.smartphone.R.string.code_not_confirmed;

  public static final int code_username_already_in_use = com.talnemex.smartphone.R.string.code_username_already_in_use;

  public static final int composer = com.talnemex.smartphone.R.string.composer;

  public static final int concurrent_views_limit_reached = com.talnemex.smartphone.R.string.concurrent_views_limit_reached;

  public static final int contentUnavailable = com.talnemex.smartphone.R.string.contentUnavailable;

  public static final int continueListenShort = com.talnemex.smartphone.R.string.continueListenShort;

  public static final int continueWatchShort = com.talnemex.smartphone.R.string.continueWatchShort;

  public static final int corrupt_apk_detected = com.talnemex.smartphone.R.string.corrupt_apk_detected;

  public static final int countries = com.talnemex.smartphone.R.string.countries;

  public static final int curlLogTitle = com.talnemex.smartphone.R.string.curlLogTitle;

  public static final int daysLeft = com.talnemex.smartphone.R.string.daysLeft;

  public static final int deepLinkHost = com.talnemex.smartphone.R.string.deepLinkHost;

  public static final int deeplinkScheme = com.talnemex.smartphone.R.string.deeplinkScheme;

  public static final int defaultErrorMessage = com.talnemex.smartphone.R.string.defaultErrorMessage;

  public static final int defaultThemeValue = com.talnemex.smartphone.R.string.defaultThemeValue;

  public static final int default_currency = com.talnemex.smartphone.R.string.default_currency;

  public static final int deleteDownload = com.talnemex.smartphone.R.string.deleteDownload;

  /**
   * The device authentication names here and further down (deviceAuth…,
   * device_authentication_required, device_authorization_required,
   * error_device_authentication_required) are all distinct R entries.
   */
  public static final int deviceAuthRequiredError = com.talnemex.smartphone.R.string.deviceAuthRequiredError;

  public static final int deviceAuthenticationError = com.talnemex.smartphone.R.string.deviceAuthenticationError;

  public static final int deviceAuthenticationRequired = com.talnemex.smartphone.R.string.deviceAuthenticationRequired;

  public static final int deviceAuthenticationRequiredError = com.talnemex.smartphone.R.string.deviceAuthenticationRequiredError;

  public static final int device_authentication_required = com.talnemex.smartphone.R.string.device_authentication_required;

  public static final int device_authorization_required = com.talnemex.smartphone.R.string.device_authorization_required;

  public static final int director = com.talnemex.smartphone.R.string.director;

  public static final int dismiss = com.talnemex.smartphone.R.string.dismiss;

  public static final int download = com.talnemex.smartphone.R.string.download;

  public static final int downloadErrorContentUnavailable = com.talnemex.smartphone.R.string.downloadErrorContentUnavailable;

  public static final int downloadErrorMediaUnmounted = com.talnemex.smartphone.R.string.downloadErrorMediaUnmounted;

  public static final int downloadErrorNeedPurchase = com.talnemex.smartphone.R.string.downloadErrorNeedPurchase;

  public static final int downloadErrorNotEnoughSpace = com.talnemex.smartphone.R.string.downloadErrorNotEnoughSpace;

  public static final int downloadErrorUnknown = com.talnemex.smartphone.R.string.downloadErrorUnknown;

  public static final int downloadUnavailableMessage = com.talnemex.smartphone.R.string.downloadUnavailableMessage;

  public static final int downloadUnavailableTitle = com.talnemex.smartphone.R.string.downloadUnavailableTitle;

  /**
   * Six quality levels each appear twice, as a full name and a _short name; the twelve fields read
   * twelve separate resources, so one form's text can change without affecting the other.
   */
  public static final int download_quality_full_hd = com.talnemex.smartphone.R.string.download_quality_full_hd;

  public static final int download_quality_full_hd_short = com.talnemex.smartphone.R.string.download_quality_full_hd_short;

  public static final int download_quality_hd = com.talnemex.smartphone.R.string.download_quality_hd;

  public static final int download_quality_hd_4k = com.talnemex.smartphone.R.string.download_quality_hd_4k;

  public static final int download_quality_hd_4k_short = com.talnemex.smartphone.R.string.download_quality_hd_4k_short;

  public static final int download_quality_hd_short = com.talnemex.smartphone.R.string.download_quality_hd_short;

  public static final int download_quality_low = com.talnemex.smartphone.R.string.download_quality_low;

  public static final int download_quality_low_short = com.talnemex.smartphone.R.string.download_quality_low_short;

  public static final int download_quality_sd = com.talnemex.smartphone.R.string.download_quality_sd;

  public static final int download_quality_sd_short = com.talnemex.smartphone.R.string.download_quality_sd_short;

  public static final int download_quality_ultra_hd = com.talnemex.smartphone.R.string.download_quality_ultra_hd;

  public static final int download_quality_ultra_hd_short = com.talnemex.smartphone.R.string.download_quality_ultra_hd_short;

  public static final int downloadsTitle = com.talnemex.smartphone.R.string.downloadsTitle;

  public static final int duration = com.talnemex.smartphone.R.string.duration;

  public static final int editor = com.talnemex.smartphone.R.string.editor;

  public static final int emptyMainPageTitle = com.talnemex.smartphone.R.string.emptyMainPageTitle;

  public static final int emptySearch = com.talnemex.smartphone.R.string.emptySearch;

  public static final int emptySearchInCollection = com.talnemex.smartphone.R.string.emptySearchInCollection;

  public static final int emptyStateMessage = com.talnemex.smartphone.R.string.emptyStateMessage;

  public static final int endpont_not_found = com.talnemex.smartphone.R.string.endpont_not_found;

  public static final int enterCodeHintDefault = com.talnemex.smartphone.R.string.enterCodeHintDefault;

  public static final int enterCodeHintEmail = com.talnemex.smartphone.R.string.enterCodeHintEmail;

  public static final int enterCodeHintPhone = com.talnemex.smartphone.R.string.enterCodeHintPhone;

  public static final int epg_unavailable = com.talnemex.smartphone.R.string.epg_unavailable;

  public static final int episode = com.talnemex.smartphone.R.string.episode;

  public static final int episodeIndexTitle = com.talnemex.smartphone.R.string.episodeIndexTitle;

  public static final int episodeNumberLabel = com.talnemex.smartphone.R.string.episodeNumberLabel;

  public static final int episode_number = com.talnemex.smartphone.R.string.episode_number;

  /**
   * The camelCase error… names through errorUsernameInUse and the snake_case error_… names after
   * them overlap only by name; each field reads a different R entry, for example errorInvalidCode
   * and error_invalid_code.
   */
  public static final int error = com.talnemex.smartphone.R.string.error;

  public static final int errorCannotDeleteCreator = com.talnemex.smartphone.R.string.errorCannotDeleteCreator;

  public static final int errorCannotDeleteProfile = com.talnemex.smartphone.R.string.errorCannotDeleteProfile;

  public static final int errorDeviceUnauthorized = com.talnemex.smartphone.R.string.errorDeviceUnauthorized;

  public static final int errorGeneric = com.talnemex.smartphone.R.string.errorGeneric;

  public static final int errorGeoRestricted = com.talnemex.smartphone.R.string.errorGeoRestricted;

  public static final int errorInvalidCode = com.talnemex.smartphone.R.string.errorInvalidCode;

  public static final int errorInvalidCredentials = com.talnemex.smartphone.R.string.errorInvalidCredentials;

  public static final int errorInvalidDevice = com.talnemex.smartphone.R.string.errorInvalidDevice;

  public static final int errorInvalidParameter = com.talnemex.smartphone.R.string.errorInvalidParameter;

  public static final int errorInvalidPassword = com.talnemex.smartphone.R.string.errorInvalidPassword;

  public static final int errorMaxProfilesReached = com.talnemex.smartphone.R.string.errorMaxProfilesReached;

  public static final int errorNoAccess = com.talnemex.smartphone.R.string.errorNoAccess;

  public static final int errorNoConnection = com.talnemex.smartphone.R.string.errorNoConnection;

  public static final int errorNotAuthorized = com.talnemex.smartphone.R.string.errorNotAuthorized;

  public static final int errorNotConfirmed = com.talnemex.smartphone.R.string.errorNotConfirmed;

  public static final int errorNotFound = com.talnemex.smartphone.R.string.errorNotFound;

  public static final int errorNotPurchased = com.talnemex.smartphone.R.string.errorNotPurchased;

  public static final int errorOffline = com.talnemex.smartphone.R.string.errorOffline;

  public static final int errorPinAlreadySet = com.talnemex.smartphone.R.string.errorPinAlreadySet;

  public static final int errorProfilesLimitReached = com.talnemex.smartphone.R.string.errorProfilesLimitReached;

  public static final int errorRegionRestricted = com.talnemex.smartphone.R.string.errorRegionRestricted;

  public static final int errorRestrictedByGeo = com.talnemex.smartphone.R.string.errorRestrictedByGeo;

  public static final int errorSubscriptionOnHold = com.talnemex.smartphone.R.string.errorSubscriptionOnHold;

  public static final int errorTooManyDevices = com.talnemex.smartphone.R.string.errorTooManyDevices;

  public static final int errorTooManyRequests = com.talnemex.smartphone.R.string.errorTooManyRequests;

  public static final int errorUnauthorized = com.talnemex.smartphone.R.string.errorUnauthorized;

  public static final int errorUnknown = com.talnemex.smartphone.R.string.errorUnknown;

  public static final int errorUsernameInUse = com.talnemex.smartphone.R.string.errorUsernameInUse;

  public static final int error_authentication_required = com.talnemex.smartphone.R.string.error_authentication_required;

  public static final int error_cannot_delete_account = com.talnemex.smartphone.R.string.error_cannot_delete_account;

  public static final int error_device_authentication_required = com.talnemex.smartphone.R.string.error_device_authentication_required;

  public static final int error_invalid_code = com.talnemex.smartphone.R.string.error_invalid_code;

  public static final int error_invalid_credentials = com.talnemex.smartphone.R.string.error_invalid_credentials;

  public static final int error_invalid_parameter = com.talnemex.smartphone.R.string.error_invalid_parameter;

  public static final int error_invalid_password = com.talnemex.smartphone.R.string.error_invalid_password;

  public static final int error_maximum_profiles_reached = com.talnemex.smartphone.R.string.error_maximum_profiles_reached;

  public static final int error_not_confirmed = com.talnemex.smartphone.R.string.error_not_confirmed;

  public static final int error_not_found = com.talnemex.smartphone.R.string.error_not_found;

  public static final int error_offline = com.talnemex.smartphone.R.string.error_offline;

  public static final int error_pin_already_set = com.talnemex.smartphone.R.string.error_pin_already_set;

  public static final int error_too_many_devices = com.talnemex.smartphone.R.string.error_too_many_devices;

  public static final int error_too_many_requests = com.talnemex.smartphone.R.string.error_too_many_requests;

  public static final int error_unavailable_in_country = com.talnemex.smartphone.R.string.error_unavailable_in_country;

  public static final int error_unknown = com.talnemex.smartphone.R.string.error_unknown;

  public static final int error_username_already_in_use = com.talnemex.smartphone.R.string.error_username_already_in_use;

  public static final int eventsNotAvailable = com.talnemex.smartphone.R.string.eventsNotAvailable;

  /**
   * Each faq_question_label_ and faq_section_ field is its own resource, one per suffix, so adding
   * a platform or section means adding both a resource and a field here.
   */
  public static final int faq_question_label_android = com.talnemex.smartphone.R.string.faq_question_label_android;

  public static final int faq_question_label_desktop = com.talnemex.smartphone.R.string.faq_question_label_desktop;

  public static final int faq_question_label_iOS = com.talnemex.smartphone.R.string.faq_question_label_iOS;

  public static final int faq_question_label_smart_tv = com.talnemex.smartphone.R.string.faq_question_label_smart_tv;

  public static final int faq_question_label_windows_phone = com.talnemex.smartphone.R.string.faq_question_label_windows_phone;

  public static final int faq_section_android_tv = com.talnemex.smartphone.R.string.faq_section_android_tv;

  public static final int faq_section_apple_tv = com.talnemex.smartphone.R.string.faq_section_apple_tv;

  public static final int faq_section_contacts = com.talnemex.smartphone.R.string.faq_section_contacts;

  public static final int faq_section_content = com.talnemex.smartphone.R.string.faq_section_content;

  public static final int faq_section_main = com.talnemex.smartphone.R.string.faq_section_main;

  public static final int faq_section_other = com.talnemex.smartphone.R.string.faq_section_other;

  public static final int faq_section_payments = com.talnemex.smartphone.R.string.faq_section_payments;

  public static final int fastForwardAction = com.talnemex.smartphone.R.string.fastForwardAction;

  public static final int feedbackUrlTemplate = com.talnemex.smartphone.R.string.feedbackUrlTemplate;

  public static final int finalMatch = com.talnemex.smartphone.R.string.finalMatch;

  public static final int forListenSubscribe = com.talnemex.smartphone.R.string.forListenSubscribe;

  public static final int forWatchSubscribe = com.talnemex.smartphone.R.string.forWatchSubscribe;

  public static final int freeAccess = com.talnemex.smartphone.R.string.freeAccess;

  public static final int genericError = com.talnemex.smartphone.R.string.genericError;

  public static final int genericErrorMessage = com.talnemex.smartphone.R.string.genericErrorMessage;

  public static final int generic_error = com.talnemex.smartphone.R.string.generic_error;

  public static final int genres = com.talnemex.smartphone.R.string.genres;

  public static final int geoRestrictedError = com.talnemex.smartphone.R.string.geoRestrictedError;

  public static final int goToContent = com.talnemex.smartphone.R.string.goToContent;

  public static final int headerTitle = com.talnemex.smartphone.R.string.headerTitle;

  public static final int hostname = com.talnemex.smartphone.R.string.hostname;

  public static final int hoursLeft = com.talnemex.smartphone.R.string.hoursLeft;

  /**
   * The invalid… group mixes camelCase, …Error and snake_case forms such as invalidCode,
   * invalidCodeError and invalid_code; every one is a separate R entry.
   */
  public static final int invalidCode = com.talnemex.smartphone.R.string.invalidCode;

  public static final int invalidCodeError = com.talnemex.smartphone.R.string.invalidCodeError;

  public static final int invalidCredentials = com.talnemex.smartphone.R.string.invalidCredentials;

  public static final int invalidCredentialsEmail = com.talnemex.smartphone.R.string.invalidCredentialsEmail;

  public static final int invalidCredentialsError = com.talnemex.smartphone.R.string.invalidCredentialsError;

  public static final int invalidCredentialsPhone = com.talnemex.smartphone.R.string.invalidCredentialsPhone;

  public static final int invalidCredentialsUsername = com.talnemex.smartphone.R.string.invalidCredentialsUsername;

  public static final int invalidEmail = com.talnemex.smartphone.R.string.invalidEmail;

  public static final int invalidParameter = com.talnemex.smartphone.R.string.invalidParameter;

  public static final int invalidParameterError = com.talnemex.smartphone.R.string.invalidParameterError;

  public static final int invalidPassword = com.talnemex.smartphone.R.string.invalidPassword;

  public static final int invalidPasswordError = com.talnemex.smartphone.R.string.invalidPasswordError;

  public static final int invalidPhone = com.talnemex.smartphone.R.string.invalidPhone;

  public static final int invalidUsername = com.talnemex.smartphone.R.string.invalidUsername;

  public static final int invalid_api_parameter_error = com.talnemex.smartphone.R.string.invalid_api_parameter_error;

  public static final int invalid_code = com.talnemex.smartphone.R.string.invalid_code;

  public static final int invalid_confirmation_code = com.talnemex.smartphone.R.string.invalid_confirmation_code;

  public static final int invalid_credentials = com.talnemex.smartphone.R.string.invalid_credentials;

  public static final int invalid_email = com.talnemex.smartphone.R.string.invalid_email;

  public static final int invalid_parameter = com.talnemex.smartphone.R.string.invalid_parameter;

  public static final int invalid_password = com.talnemex.smartphone.R.string.invalid_password;

  public static final int language = com.talnemex.smartphone.R.string.language;

  public static final int listenAction = com.talnemex.smartphone.R.string.listenAction;

  public static final int listenBySubscription = com.talnemex.smartphone.R.string.listenBySubscription;

  public static final int listenFor = com.talnemex.smartphone.R.string.listenFor;

  public static final int listenForFree = com.talnemex.smartphone.R.string.listenForFree;

  public static final int listenFrom = com.talnemex.smartphone.R.string.listenFrom;

  public static final int listenFromPlural = com.talnemex.smartphone.R.string.listenFromPlural;

  public static final int listeningHint = com.talnemex.smartphone.R.string.listeningHint;

  public static final int loginCheckHintEmail = com.talnemex.smartphone.R.string.loginCheckHintEmail;

  public static final int loginCheckHintPhone = com.talnemex.smartphone.R.string.loginCheckHintPhone;

  public static final int loginCheckHintUsername = com.talnemex.smartphone.R.string.loginCheckHintUsername;

  public static final int loginHintEmail = com.talnemex.smartphone.R.string.loginHintEmail;

  public static final int loginHintPhone = com.talnemex.smartphone.R.string.loginHintPhone;

  public static final int loginHintUsername = com.talnemex.smartphone.R.string.loginHintUsername;

  public static final int mainSiteUrl = com.talnemex.smartphone.R.string.mainSiteUrl;

  public static final int markerFeatured = com.talnemex.smartphone.R.string.markerFeatured;

  public static final int markerFree = com.talnemex.smartphone.R.string.markerFree;

  public static final int markerNew = com.talnemex.smartphone.R.string.markerNew;

  public static final int markerPopular = com.talnemex.smartphone.R.string.markerPopular;

  public static final int markerSoon = com.talnemex.smartphone.R.string.markerSoon;

  public static final int markerSubscription = com.talnemex.smartphone.R.string.markerSubscription;

  public static final int matches = com.talnemex.smartphone.R.string.matches;

  /**
   * The ten fields from here through maximum_profiles_reached are separate resources. So are
   * MAXIMUM_PROFILES_REACHED, errorMaxProfilesReached, errorProfilesLimitReached and
   * error_maximum_profiles_reached above, and profilesLimitError below.
   */
  public static final int maxProfilesError = com.talnemex.smartphone.R.string.maxProfilesError;

  public static final int maxProfilesReached = com.talnemex.smartphone.R.string.maxProfilesReached;

  public static final int maxProfilesReachedError = com.talnemex.smartphone.R.string.maxProfilesReachedError;

  public static final int max_profiles_reached = com.talnemex.smartphone.R.string.max_profiles_reached;

  public static final int maximumNumberOfProfilesReached = com.talnemex.smartphone.R.string.maximumNumberOfProfilesReached;

  public static final int maximumProfilesReached = com.talnemex.smartphone.R.string.maximumProfilesReached;

  public static final int maximumProfilesReachedError = com.talnemex.smartphone.R.string.maximumProfilesReachedError;

  public static final int maximum_number_of_members_reached = com.talnemex.smartphone.R.string.maximum_number_of_members_reached;

  public static final int maximum_number_of_profiles_reached = com.talnemex.smartphone.R.string.maximum_number_of_profiles_reached;

  public static final int maximum_profiles_reached = com.talnemex.smartphone.R.string.maximum_profiles_reached;

  public static final int media_session_channel_description = com.talnemex.smartphone.R.string.media_session_channel_description;

  public static final int media_session_channel_name = com.talnemex.smartphone.R.string.media_session_channel_name;

  public static final int minutesLeft = com.talnemex.smartphone.R.string.minutesLeft;

  public static final int movie = com.talnemex.smartphone.R.string.movie;

  public static final int movieIndexTitle = com.talnemex.smartphone.R.string.movieIndexTitle;

  public static final int movies_and_series = com.talnemex.smartphone.R.string.movies_and_series;

  public static final int new_password_error_format = com.talnemex.smartphone.R.string.new_password_error_format;

  public static final int nextAction = com.talnemex.smartphone.R.string.nextAction;

  public static final int noConnectionError = com.talnemex.smartphone.R.string.noConnectionError;

  public static final int noInternetConnection = com.talnemex.smartphone.R.string.noInternetConnection;

  public static final int noRenewal = com.talnemex.smartphone.R.string.noRenewal;

  public static final int no_expiration = com.talnemex.smartphone.R.string.no_expiration;

  public static final int no_internet_connection = com.talnemex.smartphone.R.string.no_internet_connection;

  public static final int no_network = com.talnemex.smartphone.R.string.no_network;

  public static final int notConfirmed = com.talnemex.smartphone.R.string.notConfirmed;

  public static final int notConfirmedError = com.talnemex.smartphone.R.string.notConfirmedError;

  public static final int notFound = com.talnemex.smartphone.R.string.notFound;

  public static final int notFoundError = com.talnemex.smartphone.R.string.notFoundError;

  public static final int notReleased = com.talnemex.smartphone.R.string.notReleased;

  public static final int not_authorized = com.talnemex.smartphone.R.string.not_authorized;

  public static final int not_confirmed = com.talnemex.smartphone.R.string.not_confirmed;

  public static final int not_found = com.talnemex.smartphone.R.string.not_found;

  public static final int ntpServer = com.talnemex.smartphone.R.string.ntpServer;

  public static final int offlineError = com.talnemex.smartphone.R.string.offlineError;

  public static final int offlineMessage = com.talnemex.smartphone.R.string.offlineMessage;

  public static final int offline_error = com.talnemex.smartphone.R.string.offline_error;

  public static final int originalName = com.talnemex.smartphone.R.string.originalName;

  public static final int part = com.talnemex.smartphone.R.string.part;

  public static final int passwordLengthError = com.talnemex.smartphone.R.string.passwordLengthError;

  public static final int passwordPromptEmail = com.talnemex.smartphone.R.string.passwordPromptEmail;

  public static final int passwordPromptPhone = com.talnemex.smartphone.R.string.passwordPromptPhone;

  public static final int passwordPromptUsername = com.talnemex.smartphone.R.string.passwordPromptUsername;

  public static final int pauseAction = com.talnemex.smartphone.R.string.pauseAction;

  /**
   * Seven paymentMethod… fields, each a separate resource, followed by five payment_error_… fields
   * that are likewise separate.
   */
  public static final int paymentMethodCash = com.talnemex.smartphone.R.string.paymentMethodCash;

  public static final int paymentMethodExistingCard = com.talnemex.smartphone.R.string.paymentMethodExistingCard;

  public static final int paymentMethodExternal = com.talnemex.smartphone.R.string.paymentMethodExternal;

  public static final int paymentMethodInApp = com.talnemex.smartphone.R.string.paymentMethodInApp;

  public static final int paymentMethodNewCard = com.talnemex.smartphone.R.string.paymentMethodNewCard;

  public static final int paymentMethodOperator = com.talnemex.smartphone.R.string.paymentMethodOperator;

  public static final int paymentMethodPromo = com.talnemex.smartphone.R.string.paymentMethodPromo;

  public static final int payment_error_forbidden_msisdn = com.talnemex.smartphone.R.string.payment_error_forbidden_msisdn;

  public static final int payment_error_insufficient_funds = com.talnemex.smartphone.R.string.payment_error_insufficient_funds;

  public static final int payment_error_invalid_msisdn = com.talnemex.smartphone.R.string.payment_error_invalid_msisdn;

  public static final int payment_error_operation_forbidden = com.talnemex.smartphone.R.string.payment_error_operation_forbidden;

  public static final int payment_error_unknown = com.talnemex.smartphone.R.string.payment_error_unknown;

  public static final int pinAlreadySet = com.talnemex.smartphone.R.string.pinAlreadySet;

  public static final int pinAlreadySetError = com.talnemex.smartphone.R.string.pinAlreadySetError;

  /**
   * Eleven pinReason… fields follow, one resource per reason name.
   */
  public static final int pinReasonAgeRestrictionForKid = com.talnemex.smartphone.R.string.pinReasonAgeRestrictionForKid;

  public static final int pinReasonCreateProfile = com.talnemex.smartphone.R.string.pinReasonCreateProfile;

  public static final int pinReasonDeleteAccount = com.talnemex.smartphone.R.string.pinReasonDeleteAccount;

  public static final int pinReasonDeleteProfile = com.talnemex.smartphone.R.string.pinReasonDeleteProfile;

  public static final int pinReasonDirectLogout = com.talnemex.smartphone.R.string.pinReasonDirectLogout;

  public static final int pinReasonEditProfile = com.talnemex.smartphone.R.string.pinReasonEditProfile;

  public static final int pinReasonPersonalDataEdit = com.talnemex.smartphone.R.string.pinReasonPersonalDataEdit;

  public static final int pinReasonPurchase = com.talnemex.smartphone.R.string.pinReasonPurchase;

  public static final int pinReasonRemoveDevice = com.talnemex.smartphone.R.string.pinReasonRemoveDevice;

  public static final int pinReasonSetProfile = com.talnemex.smartphone.R.string.pinReasonSetProfile;

  public static final int pinReasonUnsubscribe = com.talnemex.smartphone.R.string.pinReasonUnsubscribe;

  public static final int pin_already_set = com.talnemex.smartphone.R.string.pin_already_set;

  public static final int playAction = com.talnemex.smartphone.R.string.playAction;

  public static final int playback_error = com.talnemex.smartphone.R.string.playback_error;

  public static final int playerFiltersUrl = com.talnemex.smartphone.R.string.playerFiltersUrl;

  public static final int presenter = com.talnemex.smartphone.R.string.presenter;

  public static final int previousAction = com.talnemex.smartphone.R.string.previousAction;

  public static final int priceAfterTrial = com.talnemex.smartphone.R.string.priceAfterTrial;

  public static final int pricePerPeriod = com.talnemex.smartphone.R.string.pricePerPeriod;

  public static final int priceWithAccessPeriod = com.talnemex.smartphone.R.string.priceWithAccessPeriod;

  public static final int producer = com.talnemex.smartphone.R.string.producer;

  public static final int productionYear = com.talnemex.smartphone.R.string.productionYear;

  public static final int production_year = com.talnemex.smartphone.R.string.production_year;

  public static final int profilesLimitError = com.talnemex.smartphone.R.string.profilesLimitError;

  public static final int programEvent = com.talnemex.smartphone.R.string.programEvent;

  public static final int program_events_footer_title = com.talnemex.smartphone.R.string.program_events_footer_title;

  public static final int program_type = com.talnemex.smartphone.R.string.program_type;

  public static final int programs = com.talnemex.smartphone.R.string.programs;

  public static final int promoCodeInvalid = com.talnemex.smartphone.R.string.promoCodeInvalid;

  public static final int promoCodeNotFound = com.talnemex.smartphone.R.string.promoCodeNotFound;

  public static final int promoConditionHidden = com.talnemex.smartphone.R.string.promoConditionHidden;

  public static final int promoConditionShown = com.talnemex.smartphone.R.string.promoConditionShown;

  public static final int promo_code_not_available = com.talnemex.smartphone.R.string.promo_code_not_available;

  public static final int purchaseUnavailable = com.talnemex.smartphone.R.string.purchaseUnavailable;

  public static final int purchase_info_time_left = com.talnemex.smartphone.R.string.purchase_info_time_left;

  public static final int pushDialogTitle = com.talnemex.smartphone.R.string.pushDialogTitle;

  public static final int quarterFinals = com.talnemex.smartphone.R.string.quarterFinals;

  public static final int rating = com.talnemex.smartphone.R.string.rating;

  public static final int recommendationsTitle = com.talnemex.smartphone.R.string.recommendationsTitle;

  public static final int registerPromptEmail = com.talnemex.smartphone.R.string.registerPromptEmail;

  public static final int registerPromptPhone = com.talnemex.smartphone.R.string.registerPromptPhone;

  public static final int registerPromptUsername = com.talnemex.smartphone.R.string.registerPromptUsername;

  public static final int relatedChannelCardTitle = com.talnemex.smartphone.R.string.relatedChannelCardTitle;

  public static final int relatedChannelsTitle = com.talnemex.smartphone.R.string.relatedChannelsTitle;

  public static final int relatedMoviesTitle = com.talnemex.smartphone.R.string.relatedMoviesTitle;

  public static final int related_movies = com.talnemex.smartphone.R.string.related_movies;

  public static final int reminder_channel_name = com.talnemex.smartphone.R.string.reminder_channel_name;

  public static final int reminder_notification_description = com.talnemex.smartphone.R.string.reminder_notification_description;

  public static final int remove = com.talnemex.smartphone.R.string.remove;

  public static final int removeCardMessage = com.talnemex.smartphone.R.string.removeCardMessage;

  public static final int renew = com.talnemex.smartphone.R.string.renew;

  public static final int renewalDate = com.talnemex.smartphone.R.string.renewalDate;

  public static final int renewsOn = com.talnemex.smartphone.R.string.renewsOn;

  public static final int rentAction = com.talnemex.smartphone.R.string.rentAction;

  public static final int restrictedByGeo = com.talnemex.smartphone.R.string.restrictedByGeo;

  public static final int restrictedByLocation = com.talnemex.smartphone.R.string.restrictedByLocation;

  public static final int restrictedByRegionError = com.talnemex.smartphone.R.string.restrictedByRegionError;

  public static final int restrictedForPlatform = com.talnemex.smartphone.R.string.restrictedForPlatform;

  public static final int retry = com.talnemex.smartphone.R.string.retry;

  public static final int rewindAction = com.talnemex.smartphone.R.string.rewindAction;

  public static final int rightHolder = com.talnemex.smartphone.R.string.rightHolder;

  public static final int roundOf16 = com.talnemex.smartphone.R.string.roundOf16;

  public static final int seasonEpisodeNumberLabel = com.talnemex.smartphone.R.string.seasonEpisodeNumberLabel;

  public static final int season_and_episode = com.talnemex.smartphone.R.string.season_and_episode;

  public static final int season_episode = com.talnemex.smartphone.R.string.season_episode;

  public static final int season_episode_numbers = com.talnemex.smartphone.R.string.season_episode_numbers;

  public static final int season_number_format = com.talnemex.smartphone.R.string.season_number_format;

  public static final int semiFinals = com.talnemex.smartphone.R.string.semiFinals;

  public static final int serviceName = com.talnemex.smartphone.R.string.serviceName;

  public static final int serviceUnavailableInCountry = com.talnemex.smartphone.R.string.serviceUnavailableInCountry;

  /**
   * Eight share…Message fields follow, one per content kind named in the field; each reads its own
   * resource.
   */
  public static final int shareAudioshowMessage = com.talnemex.smartphone.R.string.shareAudioshowMessage;

  public static final int shareCatchupMessage = com.talnemex.smartphone.R.string.shareCatchupMessage;

  public static final int shareChannelMessage = com.talnemex.smartphone.R.string.shareChannelMessage;

  public static final int shareEventMessage = com.talnemex.smartphone.R.string.shareEventMessage;

  public static final int shareMatchMessage = com.talnemex.smartphone.R.string.shareMatchMessage;

  public static final int shareMovieMessage = com.talnemex.smartphone.R.string.shareMovieMessage;

  public static final int shareNewsMessage = com.talnemex.smartphone.R.string.shareNewsMessage;

  public static final int shareSeriesMessage = com.talnemex.smartphone.R.string.shareSeriesMessage;

  public static final int signUpPromptEmail = com.talnemex.smartphone.R.string.signUpPromptEmail;

  public static final int signUpPromptPhone = com.talnemex.smartphone.R.string.signUpPromptPhone;

  public static final int signUpPromptUsername = com.talnemex.smartphone.R.string.signUpPromptUsername;

  /**
   * sizeGb, sizeKb and sizeMb are three independent resources, one per unit named.
   */
  public static final int sizeGb = com.talnemex.smartphone.R.string.sizeGb;

  public static final int sizeKb = com.talnemex.smartphone.R.string.sizeKb;

  public static final int sizeMb = com.talnemex.smartphone.R.string.sizeMb;

  public static final int something_went_wrong_base = com.talnemex.smartphone.R.string.something_went_wrong_base;

  public static final int stopAction = com.talnemex.smartphone.R.string.stopAction;

  public static final int storageExternal = com.talnemex.smartphone.R.string.storageExternal;

  public static final int storageInternal = com.talnemex.smartphone.R.string.storageInternal;

  public static final int storageSdCard = com.talnemex.smartphone.R.string.storageSdCard;

  public static final int storefront = com.talnemex.smartphone.R.string.storefront;

  public static final int streamExpiredMessage = com.talnemex.smartphone.R.string.streamExpiredMessage;

  public static final int streamExpiredOfflineMessage = com.talnemex.smartphone.R.string.streamExpiredOfflineMessage;

  public static final int studios = com.talnemex.smartphone.R.string.studios;

  public static final int subscribeAction = com.talnemex.smartphone.R.string.subscribeAction;

  public static final int subscriptionOnHold = com.talnemex.smartphone.R.string.subscriptionOnHold;

  public static final int themeSetting = com.talnemex.smartphone.R.string.themeSetting;

  public static final int thirdPlaceMatch = com.talnemex.smartphone.R.string.thirdPlaceMatch;

  public static final int timeExpired = com.talnemex.smartphone.R.string.timeExpired;

  public static final int titleWithPriceFormat = com.talnemex.smartphone.R.string.titleWithPriceFormat;

  /**
   * tooManyDevices, tooManyDevicesError and too_many_devices are distinct from TOO_MANY_DEVICES,
   * errorTooManyDevices and error_too_many_devices above; the too-many-requests names below are
   * split the same way.
   */
  public static final int tooManyDevices = com.talnemex.smartphone.R.string.tooManyDevices;

  public static final int tooManyDevicesError = com.talnemex.smartphone.R.string.tooManyDevicesError;

  public static final int tooManyRequests = com.talnemex.smartphone.R.string.tooManyRequests;

  public static final int tooManyRequestsError = com.talnemex.smartphone.R.string.tooManyRequestsError;

  public static final int too_many_devices = com.talnemex.smartphone.R.string.too_many_devices;

  public static final int too_many_requests = com.talnemex.smartphone.R.string.too_many_requests;

  public static final int toomanyattempts = com.talnemex.smartphone.R.string.toomanyattempts;

  public static final int trialAlternativeAction = com.talnemex.smartphone.R.string.trialAlternativeAction;

  public static final int trialCondition = com.talnemex.smartphone.R.string.trialCondition;

  public static final int trialPeriodFormat = com.talnemex.smartphone.R.string.trialPeriodFormat;

  public static final int trialWithPromoCode = com.talnemex.smartphone.R.string.trialWithPromoCode;

  public static final int tryAgain = com.talnemex.smartphone.R.string.tryAgain;

  public static final int tvodAction = com.talnemex.smartphone.R.string.tvodAction;

  public static final int unauthorizedError = com.talnemex.smartphone.R.string.unauthorizedError;

  public static final int unavailableForUserMessage = com.talnemex.smartphone.R.string.unavailableForUserMessage;

  public static final int unavailableInRegion = com.talnemex.smartphone.R.string.unavailableInRegion;

  public static final int unavailableInRegionError = com.talnemex.smartphone.R.string.unavailableInRegionError;

  public static final int unavailable_in_region = com.talnemex.smartphone.R.string.unavailable_in_region;

  public static final int undeterminedSubtitles = com.talnemex.smartphone.R.string.undeterminedSubtitles;

  public static final int undeterminedTrack = com.talnemex.smartphone.R.string.undeterminedTrack;

  public static final int unknownError = com.talnemex.smartphone.R.string.unknownError;

  public static final int unknown_error = com.talnemex.smartphone.R.string.unknown_error;

  public static final int unpaidSubscription = com.talnemex.smartphone.R.string.unpaidSubscription;

  public static final int update = com.talnemex.smartphone.R.string.update;

  public static final int usernameAlreadyInUse = com.talnemex.smartphone.R.string.usernameAlreadyInUse;

  public static final int usernameAlreadyInUseError = com.talnemex.smartphone.R.string.usernameAlreadyInUseError;

  public static final int usernameInUseError = com.talnemex.smartphone.R.string.usernameInUseError;

  public static final int username_already_in_use = com.talnemex.smartphone.R.string.username_already_in_use;

  public static final int v4 = com.talnemex.smartphone.R.string.v4;

  public static final int view_summary_screen = com.talnemex.smartphone.R.string.view_summary_screen;

  public static final int watchAction = com.talnemex.smartphone.R.string.watchAction;

  public static final int watchBySubscription = com.talnemex.smartphone.R.string.watchBySubscription;

  public static final int watchFor = com.talnemex.smartphone.R.string.watchFor;

  public static final int watchForFree = com.talnemex.smartphone.R.string.watchForFree;

  public static final int watchForPlural = com.talnemex.smartphone.R.string.watchForPlural;

  public static final int watchFrom = com.talnemex.smartphone.R.string.watchFrom;

  public static final int watchFromPlural = com.talnemex.smartphone.R.string.watchFromPlural;

  public static final int watch_next = com.talnemex.smartphone.R.string.watch_next;

  public static final int webAuthUrl = com.talnemex.smartphone.R.string.webAuthUrl;

  public static final int wifiUnavailableMessage = com.talnemex.smartphone.R.string.wifiUnavailableMessage;

  public static final int wifiUnavailableTitle = com.talnemex.smartphone.R.string.wifiUnavailableTitle;

  public static final int writer = com.talnemex.smartphone.R.string.writer;

  public static final int you_have_old_version = com.talnemex.smartphone.R.string.you_have_old_version;
  /**
   * These eleven content_type_ fields and the two after them come after you_have_old_version
   * rather than in name order with the rest, so look here too before adding a name that might
   * already exist.
   */
  public static final int content_type_channels = com.talnemex.smartphone.R.string.content_type_channels;

  public static final int content_type_movies = com.talnemex.smartphone.R.string.content_type_movies;

  public static final int content_type_seasons = com.talnemex.smartphone.R.string.content_type_seasons;

  public static final int content_type_episodes = com.talnemex.smartphone.R.string.content_type_episodes;

  public static final int content_type_radio_stations = com.talnemex.smartphone.R.string.content_type_radio_stations;

  public static final int content_type_program_events = com.talnemex.smartphone.R.string.content_type_program_events;

  public static final int content_type_news = com.talnemex.smartphone.R.string.content_type_news;

  public static final int content_type_trailers = com.talnemex.smartphone.R.string.content_type_trailers;

  public static final int content_type_pages = com.talnemex.smartphone.R.string.content_type_pages;

  public static final int content_type_banners = com.talnemex.smartphone.R.string.content_type_banners;

  public static final int content_type_audioshow_parts = com.talnemex.smartphone.R.string.content_type_audioshow_parts;

  public static final int series = com.talnemex.smartphone.R.string.series;

  public static final int highlights = com.talnemex.smartphone.R.string.highlights;
}
