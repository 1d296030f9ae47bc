/*
 * Groups country names into static strings, most joined by '%', and offers text helpers. parseDate
 * and parseTimestamp read JDBC timestamp text of the form yyyy-[m]m-[d]d hh:mm:ss[.f...]; the
 * first returns null on failure and the second throws. isBlank tests for null or whitespace-only
 * strings.
 */
package com.autonavi.util;

import java.sql.Timestamp;
import java.util.Date;

public class TimeUtils {

	static String countryGroupA = "埃及%苏丹%利比亚%突尼斯%阿尔及利亚%摩洛哥%亚速尔群岛%马德拉群岛";
	static String countryGroupB = "埃塞俄比亚%厄立特里亚%索马里%吉布提%肯尼亚%坦桑尼亚%乌干达%卢旺达%布隆迪%塞舌尔";
	static String countryGroupC = "毛里塔尼亚%西撒哈拉%塞内加尔%冈比亚%马里%布基纳法索%几内亚%几内亚比绍%佛得角%塞拉利昂%利比亚%科特迪瓦%加纳%多哥%贝宁%尼日尔%尼日利亚%加那利群岛";
	static String countryGroupD = "乍得%中非%喀麦隆%赤道几内亚%加蓬%刚果%刚果民主共和国%圣多美和普林西比";
	static String countryGroupE = "赞比亚%安哥拉%津巴布韦%马拉维%莫桑比克%博茨瓦纳%纳米比亚%南非%斯威士兰%莱索托%马达加斯加%科摩罗%毛里求斯%留尼汪%圣赫勒拿";
	static String countryGroupF = "希腊%土耳其%意大利%梵蒂冈%圣马力诺%马耳他%西班牙%安道尔%葡萄牙";
	static String countryGroupG = "英国%爱尔兰%荷兰%比利时%卢森堡%法国%摩纳哥%德国%奥地利%列支敦士登";
	static String countryGroupH = "冰岛、法罗群岛（丹）、丹麦、挪威、瑞典和芬兰，瑞士";
	static String countryGroupI = "爱沙尼亚%拉脱维亚%立陶宛%白俄罗斯%乌克兰%摩尔多瓦%俄罗斯%斯洛文尼亚%克罗地亚%南斯拉夫%波斯尼亚%黑塞哥维那%马其顿%罗马尼亚%保加利亚%阿尔巴尼亚%波兰%捷克%斯洛伐克%匈牙利";
	static String countryGroupJ = "墨西哥%危地马拉%洪都拉斯%萨尔瓦多%尼加拉瓜%哥斯达黎加%巴拿马%古巴%海地%多米尼加%牙买加%特立尼达和多巴哥%巴巴多斯%格林纳达%多米尼加联邦%圣卢西亚%圣文森特和格林纳丁斯%巴哈马%圭亚那%法属圭亚那%苏里南%委内瑞拉%哥伦比亚%巴西%厄瓜多尔%秘鲁%圣基茨尼维斯%玻利维亚%智利%阿根廷%巴拉圭%乌拉圭%伯利兹%安提瓜%巴布达";
	static String countryGroupK = "美国%加拿大";
	static String countryGroupL = "中国%朝鲜%韩国%蒙古%日本";
	static String countryGroupM = "越南%老挝%柬埔寨%缅甸%泰国%马来西亚%新加坡%印度尼西亚%菲律宾%文莱%东帝汶";
	static String countryGroupN = "斯里兰卡%马尔代夫%巴基斯坦%印度%孟加拉国%尼泊尔%不丹%锡金";
	static String countryGroupO = "阿富汗%伊朗%土耳其%塞浦路斯%叙利亚%黎巴嫩%巴勒斯坦%约旦%伊拉克%科威特%沙特阿拉伯%也门%阿曼%阿拉伯联合酋长国%卡塔尔%巴林";
	static String countryGroupP = "土库曼斯坦%乌兹别克斯坦%吉尔吉斯斯坦%塔吉克斯坦%哈萨克斯坦";
	static String countryGroupQ = "巴勒斯坦%以色列%伊拉克%科威特%伊朗%沙特阿拉伯%阿拉伯联合酋长国%叙利亚%突尼斯%黎巴嫩%巴林%卡塔尔%也门%阿曼%毛里塔尼亚%阿尔及利亚%埃及%约旦%土耳其%塞浦路斯%苏丹%迪拜%利比亚%摩洛哥%阿拉伯%索马里%科摩罗";
	
	/**
	 * Shared by all callers; each parseDate call overwrites it, with null when parsing fails.
	 */
	static Date lastParsedDate;

	// returns null when the text cannot be parsed
	public static Date parseDate(String dateString) {
		try {
			Timestamp times = Timestamp.valueOf(dateString);
			// getTime includes the fraction of the second down to milliseconds; finer digits are
			// dropped.
			lastParsedDate = new Date(times.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			lastParsedDate = null;
		}
		return lastParsedDate;
	}

	public static Timestamp parseTimestamp(String dateString) {
		// Unlike parseDate, bad text is not caught: valueOf throws IllegalArgumentException.
		return Timestamp.valueOf(dateString);
	}

	public static boolean isBlank(String value) {
		// Trimming makes a string of only spaces count as blank.
		return value == null || value.trim().equals("");
	}
}
