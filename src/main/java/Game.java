import javax.microedition.lcdui.Canvas;

/**
 * Holds the game's display text; every table here is static, so all instances share one copy.
 */
public class Game extends Canvas implements Runnable {

	static final String[] TXT_MISSION = { "任务一：找到山洞,躲避巴姆的追杀。",
			"任务二：找到巴姆，并摧毁巴姆的阴谋！" };
	static final String[] TXT_SKIP = { "读档需要", "4元人民币" };
	/**
	 * The attack and defense labels carry spaces so both values can share one line.
	 */
	static final String[] TXT_TURN = { "变成威猛的独角龙! ", "变回到 ", "攻击: ",
			" 防御: " };
	static final String[] TXT_ROLENAME = { "帕索", "西塔", "医士罗杰" };
	// 游戏帮助文字
	static final String[] TXT_HELP = {
			"\n\n故事背景：人族与龙族本已和平共处几个世纪，一次人龙欢庆的宴会上龙王被害，人类国王被诬陷为凶手，龙族巴姆决定消灭人类，主角龙战士帕索觉得事出有因，为了弄清事情真相，他站在了人类一边......\n按键帮助：\n方向键及2、4、6、8键: 四方向行走\n左软键：游戏菜单、确定\n右软键：系统菜单、取消\nOk和5键：砍杀\n0键：变身帕索\n1键：变身西塔\n3键：变身罗杰\n*键切换魔法\n#键使用魔法\n气槽满后，单击7键，必杀\n",
			"\n发行：青木游戏工作室。\n" };
	static final String TXT_NOMONEY = "金钱不够！";
	static final String TXT_GETDOCTORHELP = "得到医生罗杰的魔法恢复";
	static final String TXT_ADDHP = "增加生命:";
	static final String TXT_CURRENTHP = "当前生命:";
	static final String TXT_HAVEPOINT = "剩余技能点：";
	static final String TXT_SKILLLEVEL = "技能等级：";
	static final String TXT_NOTUSEGAMEMENU = "不能使用菜单选项！";

	/**
	 * No initializer, so this stays null until something assigns it.
	 */
	public static String[] TXT_SPR;
	public static String[] TXT_SPRHIT;
	// 技能说明
	static final String[][] TXT_SKILL = { { "护气功", "可以保护自己身体，强身健体。" },
			{ "长生决", "攻击速度快！" }, { "霹雳斩", "攻击范围大，可有效攻击敌人！" },
			{ "日月神剑", "强大的魔法攻击，使敌人魔法减弱。" }, { "炎龙魔法", "爆发火山一样的力量！" },
			{ "水魔法", "召唤水神，降低敌人攻击力量！" }, { "地域魔龙", "神剑夺魂。" },
			{ "如来魔骤", "万物皆臣服！" } };
	// 物品名字
	static final String[][] TXT_EQUIPSTRING = {
			{ "0", "红绸头巾 ", "头饰物", "佩带饰品，效果因人而异，同时也是身份的象征。" },
			{ "1", "金头圈", "头饰物",
					"由难得一见的红宝石串联做成，极其珍贵，一般为王公贵族所有，据说佩带后有神秘效果，能提高自身的能力。" },
			{ "2", "银头圈 ", "头饰物",
					"绿松石为稀世珍宝，百年难寻，串联成串的更是难得一见，有镇魂辟邪的作用，可以激发自己身体内的潜在能量。" },
			{ "3", "短刀", "武器 ", "江湖侠客通常所佩带的宝剑，削铁如泥，产自龙泉，由此而得名。" },
			{ "4", "铸铁宝剑 ", "武器",
					"用稀有的乌金所铸造的剑，剑身漆黑光亮，锋利异常，难得一见，是宝剑中的上品。" },
			{ "5", "玄铁宝剑 ", "武器",
					"玄铁乃是天外飞石，坠落入地后为人所寻获，百年难寻。铸成宝剑威力惊人，且坚固异常，但自身重量极大，须武功高强的人才能运用自如。" },
			{ "6", "八卦剑", "武器",
					"战国传说中的五把名剑之一，为荆轲刺杀秦王而专门制作，剑身短小，但威力惊人。持此剑者有万夫不当之勇。" },
			{ "7", "七星剑 ", "武器",
					"三国名相诸葛亮所使用的宝剑，剑身铸有北斗七星，每次刺出风雷阵阵，威力不同凡响，可杀群敌于须臾之间。" },
			{ "8", "鹿质皮袄", "胸甲",
					"一般的防具商店出售的最普通的防具，防御力普通。" },
			{ "9", "勇者皮袄", "胸甲",
					"由铁匠为人专门定制的盔甲，能承受较高的攻击，但穿着笨重，影响灵活性，并不为大众所喜欢。" },
			{ "10", "黄金凯甲", "胸甲",
					"由宫廷匠人专门研究的战斗用盔甲，防御力高，穿着灵活，是专门供军队的将领使用的盔甲。" },
			{ "11", "圣衣盔甲", "胸甲",
					"防御力极高，据传说还有提升使用人战斗力的效果，是瓦岗军头领翟让曾经使用过的盔甲，后为人所盗，不明去向。" },
			{ "12", "战神盔甲", "胸甲",
					"外表普通，传说为女娲用补天石为伏羲制作的盔甲，穿戴后有许多神秘的效果，历代帝王都在寻找，但始终没有任何线索。" },
			{ "13", "金色戒指 ", "手指",
					"用上等翡翠所加工成的戒指，佩带后可以增加精力。" },
			{ "14", "蓝宝石戒指 ", "手指",
					"新疆和田所产上等白玉加工而成，十分名贵，能提高使用者的气血值，使其精力旺盛。" },
			{ "15", "翡翠戒指 ", "手指",
					"珍贵的玛瑙制作戒指，据说有很多效果，能使人精神振奋，提高攻击力。" }, };
	/**
	 * Not final, so the array reference itself can be replaced at run time.
	 */
	static String[] TXT_MAINMENU = { "新的开始", "旧的回忆", "声音：", "游戏帮助", "关于游戏",
			"退出游戏" };
	static String TXT_NORECORD = "没有记录";
	static final String TXT_MESSAGE = "消息：";
	static final String TXT_LOADING = "数据读取中...";
	static String[] TXT_SYSTEMMENU = { "返回游戏", "声音：", "保存游戏", "退出游戏" };
	/**
	 * Index 0 is off and 1 is on; the sound entries in both menus end in a colon so one of these
	 * words can follow.
	 */
	static final String[] TXT_OPTION = { "关", "开" };
	static final String TXT_SAVEING = "正在保存数据...";
	static final String TXT_EXITGAME = "正在退出游戏...";
	static final String TXT_LEVELUP = "升级到";
	static final String TXT_GET = "得到";
	static final String TXT_FAILED = "战斗失败";
	static final String TXT_WIN = "任务完成！";
	static final String TXT_LEVEL = "级";
	static final String TXT_MONEY = "金币";
	/**
	 * Index 0 is the refusal and index 1 the approval.
	 */
	static final String[] TXT_UPLEVEL = { "下等级未达到，不可以升级", "可以升级" };
	static final String[] TXT_LEVELATTRIBUTE = { "伤害：", "消耗魔法：", "最大等级：",
			"需要技能点：" };
	static final String[] TXT_EQUIPMENT = { "颈链", "武器", "胸甲", "手指", "装备" };
	static final String[] TXT_BUY_SALE = { "物品店铺", "装备店铺" };
	static final String[] TXT_BUY = { "买进", "取消" };
	static final String[] TXT_SALE = { "卖出", "取消" };
	static final String[] TXT_NOTHAVEFULLPOINT = { "没有足够的技能点", "不可以升级！" };
	static final String TXT_SKILLFULLALL = "已经达到最大等级，不能再升级";
	static final String TXT_FULL = "箱子已满！";
	static final String TXT_NOLEVEL = "等级不够！";
	static final String[] TXT_USEMAGIC = { "不能使用此法术！", "法力不够！" };
	static final String TXT_NOTUSEBIG = "体力值不够！";
	static final String[] TXT_NOTGETHELPFORMLUOJIE = { "龙兽是不能得到", "罗杰的帮助的！" };
	static final String[] TXT_DOC = { "属性", "说明" };
	static final String TXT_MH = "：";
	static final String TXT_PRICE = "价格";
	//装备属性
	static final String[] TXT_ATTRIBUTE_EQUIP = { "生命", "力量", "防御", "内力提升",
			"需要等级" };
	static final String[] TXT_ATTRIBUTE_BOX = { "血", "内力" };
	//情节提示
	static String[] TXT_HIT = {
			"游戏提示，* 键: 切换魔法，# 键：使用当前选中魔法，5 键和OK键：攻击敌人，7键：气槽满时可释放必杀，0键：变身帕索、1键：变身西塔、3键：变身罗杰",
			"今天天气不错！", "人族又发生战争了！",
			"魔龙帝国宫殿上空乌云密布，闪电交加，一场风暴即将而来！",
			"听说人类有个叫青木的地方，很繁华，有机会一定去看看！", "前方危机重重，要多加小心！", };
	/**
	 * Eight column headings, while equipment rows hold only four fields, so the stat columns are
	 * not filled from TXT_EQUIPSTRING.
	 */
	static final String[] TXT_BOXTITLE = { "ID", "道具名字", "生命", "力量", "防御",
			"内力", "佩带部位", "道具描述" };

}
