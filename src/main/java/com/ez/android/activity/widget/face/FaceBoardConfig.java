/*
 * Holds the fixed, ordered catalogue of bracketed face codes with their drawable ids, plus the
 * paging arithmetic that maps a page and grid cell to a code. The static block first fills an
 * insertion-ordered map. It then copies the map's keys into a list so codes can be fetched by
 * index, and derives the face count and page count, so all of these are ready before any caller
 * reads them. The grid adapter draws drawables by the same index order, and the board view
 * resolves clicks through getFaceCode. The two agree only because the map keeps insertion order.
 */
package com.ez.android.activity.widget.face;

import com.ez.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FaceBoardConfig {

	public static final int ROWS_NUM = 4;
	public static final int COLUMNS_NUM = 6;
	/**
	 * Each page is a ROWS_NUM by COLUMNS_NUM grid whose last cell is the delete key, so 4 × 6 − 1
	 * = 23 faces fit per page. sTotalPage is computed from this once, in the static block.
	 */
	public static int MAX_FACE_NUM_PRE_PAGE = ROWS_NUM * COLUMNS_NUM - 1;
	/**
	 * LinkedHashMap keeps the order of the put calls below, and that order defines each face's
	 * global index for both the code list and the grid adapter.
	 */
	private static Map mFaceMap = new LinkedHashMap();
	/**
	 * Face codes in map order, giving index-based lookup for getFaceCode.
	 */
	private static List sFaceCodeList = new ArrayList();
	/**
	 * Both are set once by the static block, and sTotalPage is derived from sTotalFaceNum, so the
	 * order of those two assignments matters.
	 */
	private static int sTotalFaceNum = 0;
	private static int sTotalPage = 0;

	static {
		// Keys are the literal bracketed codes put into text; values are drawable resource ids. A
		// duplicate key would replace the earlier drawable but keep its original position, so the
		// total count would drop by one.
		mFaceMap.put("[微笑]", R.drawable.ahlib_smiley_0);
		mFaceMap.put("[撇嘴]", R.drawable.ahlib_smiley_1);
		mFaceMap.put("[色]", R.drawable.ahlib_smiley_2);
		mFaceMap.put("[发呆]", R.drawable.ahlib_smiley_3);
		mFaceMap.put("[得意]", R.drawable.ahlib_smiley_4);
		mFaceMap.put("[流泪]", R.drawable.ahlib_smiley_5);
		mFaceMap.put("[害羞]", R.drawable.ahlib_smiley_6);
		mFaceMap.put("[闭嘴]", R.drawable.ahlib_smiley_7);
		mFaceMap.put("[睡]", R.drawable.ahlib_smiley_8);
		mFaceMap.put("[大哭]", R.drawable.ahlib_smiley_9);
		mFaceMap.put("[尴尬]", R.drawable.ahlib_smiley_10);
		mFaceMap.put("[发怒]", R.drawable.ahlib_smiley_11);
		mFaceMap.put("[调皮]", R.drawable.ahlib_smiley_12);
		mFaceMap.put("[嘻嘻]", R.drawable.ahlib_smiley_13);
		mFaceMap.put("[惊讶]", R.drawable.ahlib_smiley_14);
		mFaceMap.put("[难过]", R.drawable.ahlib_smiley_15);
		mFaceMap.put("[酷]", R.drawable.ahlib_smiley_16);
		mFaceMap.put("[冷汗]", R.drawable.ahlib_smiley_17);
		mFaceMap.put("[抓狂]", R.drawable.ahlib_smiley_18);
		mFaceMap.put("[吐]", R.drawable.ahlib_smiley_19);
		mFaceMap.put("[偷笑]", R.drawable.ahlib_smiley_20);
		mFaceMap.put("[可爱]", R.drawable.ahlib_smiley_21);
		mFaceMap.put("[白眼]", R.drawable.ahlib_smiley_22);
		mFaceMap.put("[傲慢]", R.drawable.ahlib_smiley_23);
		mFaceMap.put("[饥饿]", R.drawable.ahlib_smiley_24);
		mFaceMap.put("[困]", R.drawable.ahlib_smiley_25);
		mFaceMap.put("[惊恐]", R.drawable.ahlib_smiley_26);
		mFaceMap.put("[汗]", R.drawable.ahlib_smiley_27);
		mFaceMap.put("[憨笑]", R.drawable.ahlib_smiley_28);
		mFaceMap.put("[大兵]", R.drawable.ahlib_smiley_29);
		mFaceMap.put("[奋斗]", R.drawable.ahlib_smiley_30);
		mFaceMap.put("[咒骂]", R.drawable.ahlib_smiley_31);
		mFaceMap.put("[疑问]", R.drawable.ahlib_smiley_32);
		mFaceMap.put("[嘘]", R.drawable.ahlib_smiley_33);
		mFaceMap.put("[晕]", R.drawable.ahlib_smiley_34);
		mFaceMap.put("[折磨]", R.drawable.ahlib_smiley_35);
		mFaceMap.put("[衰]", R.drawable.ahlib_smiley_36);
		mFaceMap.put("[骷髅]", R.drawable.ahlib_smiley_37);
		mFaceMap.put("[敲打]", R.drawable.ahlib_smiley_38);
		mFaceMap.put("[再见]", R.drawable.ahlib_smiley_39);
		mFaceMap.put("[擦汗]", R.drawable.ahlib_smiley_40);
		mFaceMap.put("[挖鼻]", R.drawable.ahlib_smiley_41);
		mFaceMap.put("[鼓掌]", R.drawable.ahlib_smiley_42);
		mFaceMap.put("[糗大了]", R.drawable.ahlib_smiley_43);
		mFaceMap.put("[坏笑]", R.drawable.ahlib_smiley_44);
		mFaceMap.put("[左哼哼]", R.drawable.ahlib_smiley_45);
		mFaceMap.put("[右哼哼]", R.drawable.ahlib_smiley_46);
		mFaceMap.put("[哈欠]", R.drawable.ahlib_smiley_47);
		mFaceMap.put("[鄙视]", R.drawable.ahlib_smiley_48);
		mFaceMap.put("[委屈]", R.drawable.ahlib_smiley_49);
		mFaceMap.put("[快哭了]", R.drawable.ahlib_smiley_50);
		mFaceMap.put("[阴险]", R.drawable.ahlib_smiley_51);
		mFaceMap.put("[亲亲]", R.drawable.ahlib_smiley_52);
		mFaceMap.put("[吓]", R.drawable.ahlib_smiley_53);
		mFaceMap.put("[可怜]", R.drawable.ahlib_smiley_54);
		mFaceMap.put("[菜刀]", R.drawable.ahlib_smiley_55);
		mFaceMap.put("[西瓜]", R.drawable.ahlib_smiley_56);
		mFaceMap.put("[啤酒]", R.drawable.ahlib_smiley_57);
		mFaceMap.put("[篮球]", R.drawable.ahlib_smiley_58);
		mFaceMap.put("[乒乓]", R.drawable.ahlib_smiley_59);
		mFaceMap.put("[咖啡]", R.drawable.ahlib_smiley_60);
		mFaceMap.put("[饭]", R.drawable.ahlib_smiley_61);
		mFaceMap.put("[猪头]", R.drawable.ahlib_smiley_62);
		mFaceMap.put("[玫瑰]", R.drawable.ahlib_smiley_63);
		mFaceMap.put("[凋零]", R.drawable.ahlib_smiley_64);
		mFaceMap.put("[示爱]", R.drawable.ahlib_smiley_65);
		mFaceMap.put("[爱心]", R.drawable.ahlib_smiley_66);
		mFaceMap.put("[心碎]", R.drawable.ahlib_smiley_67);
		mFaceMap.put("[蛋糕]", R.drawable.ahlib_smiley_68);
		mFaceMap.put("[闪电]", R.drawable.ahlib_smiley_69);
		mFaceMap.put("[炸弹]", R.drawable.ahlib_smiley_70);
		mFaceMap.put("[刀]", R.drawable.ahlib_smiley_71);
		mFaceMap.put("[足球]", R.drawable.ahlib_smiley_72);
		mFaceMap.put("[瓢虫]", R.drawable.ahlib_smiley_73);
		mFaceMap.put("[便便]", R.drawable.ahlib_smiley_74);
		mFaceMap.put("[月亮]", R.drawable.ahlib_smiley_75);
		mFaceMap.put("[太阳]", R.drawable.ahlib_smiley_76);
		mFaceMap.put("[礼物]", R.drawable.ahlib_smiley_77);
		mFaceMap.put("[拥抱]", R.drawable.ahlib_smiley_78);
		mFaceMap.put("[强]", R.drawable.ahlib_smiley_79);
		mFaceMap.put("[弱]", R.drawable.ahlib_smiley_80);
		mFaceMap.put("[握手]", R.drawable.ahlib_smiley_81);
		mFaceMap.put("[胜利]", R.drawable.ahlib_smiley_82);
		mFaceMap.put("[抱拳]", R.drawable.ahlib_smiley_83);
		mFaceMap.put("[勾引]", R.drawable.ahlib_smiley_84);
		mFaceMap.put("[拳头]", R.drawable.ahlib_smiley_85);
		mFaceMap.put("[差劲]", R.drawable.ahlib_smiley_86);
		mFaceMap.put("[爱你]", R.drawable.ahlib_smiley_87);
		mFaceMap.put("[NO]", R.drawable.ahlib_smiley_88);
		mFaceMap.put("[OK]", R.drawable.ahlib_smiley_89);
		
		// Runs after all puts, so a code's list index equals its position in the map.
		sFaceCodeList.addAll(mFaceMap.keySet());
		sTotalFaceNum = sFaceCodeList.size();
		// Must run after sTotalFaceNum is set; with the 90 entries above it gives 4 pages.
		sTotalPage = calculateTotalPage();
	}

	private static int calculateTotalPage() {
		int totalPage;
		// Ceiling division: 90 faces at 23 per page leave a remainder of 21, so 90 / 23 = 3 full
		// pages plus one partial page makes 4. An empty map would yield 0 pages.
		if(sTotalFaceNum % MAX_FACE_NUM_PRE_PAGE != 0) {
			totalPage = (sTotalFaceNum / MAX_FACE_NUM_PRE_PAGE) + 1;
		} else  {
			totalPage = sTotalFaceNum / MAX_FACE_NUM_PRE_PAGE;
		}
		
		return totalPage;
	}

	/**
	 * Index = page × 23 + cell, e.g. page 1, cell 5 gives 28. Negative arguments, or an index past
	 * the last face (the blank cells on the final page), return an empty string instead of
	 * throwing. Cell 23, the delete key, is not excluded here, so callers must filter it before
	 * calling.
	 */
	public static String getFaceCode(int currentPage, int facePositionInGrid) {
		String face = "";
		if(currentPage >= 0 && facePositionInGrid >= 0) {
			int indexInAll = currentPage * MAX_FACE_NUM_PRE_PAGE + facePositionInGrid;
			if( indexInAll >= 0 && indexInAll < sFaceCodeList.size()) //当前点击的项是表情需要响应
				face = (String) sFaceCodeList.get(indexInAll);
		}
		
		return face;
	}

	/**
	 * Returns the static field itself, so every caller and every grid adapter share this one map.
	 */
	public static Map getFaceMap() {
		return mFaceMap;
	}
	public static int getTotalFaceNum() {
		return sTotalFaceNum;
	}
	
	public static int getTotalPage() {
		return sTotalPage;
	}
}
