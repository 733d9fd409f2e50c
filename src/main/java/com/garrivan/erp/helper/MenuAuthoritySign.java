/*
 * Holds the string codes that identify menu entries and the permissions behind them, grouped by
 * module under comments. Every code starts with SJXMYYGL_, and a child code is its parent's value
 * plus one more underscore segment. For example, HTGL_TJGGL_CZ extends HTGL_TJGGL, which in turn
 * extends HTGL. Codes are compared by value through equals below, so only the string takes part in
 * a match, not the field name.
 */
package com.garrivan.erp.helper;

/**
 * @description 菜单权限标示
 */
public class MenuAuthoritySign
{

	// 首页
	public static final String SYZJ							= "SJXMYYGL_SCPB";
	// 订单管理
	public static final String DDGL							= "SJXMYYGL_DDGL";
	// 异常管理
	public static final String YCL							= "SJXMYYGL_YCGL";
	/**
	 * These children of the YCL group are named after their full value, unlike the HTGL children
	 * below, which drop the prefix; in both cases the value is the parent value plus one suffix.
	 */
	public static final String SJXMYYGL_YCGL_YCJLTJBB		= "SJXMYYGL_YCGL_YCJLTJBB";
	public static final String SJXMYYGL_YCGL_YCJXCTJBB		= "SJXMYYGL_YCGL_YCJXCTJBB";
	public static final String SJXMYYGL_YCGL_YCSSKC			= "SJXMYYGL_YCGL_YCSSKC";
	// 合同管理
	public static final String HTGL							= "SJXMYYGL_HTGL";
	/**
	 * Second-level codes under HTGL; each is HTGL's value with one segment appended.
	 */
	public static final String HTGL_HTSQ					= "SJXMYYGL_HTGL_HTSQ";
	public static final String HTGL_HTBJ					= "SJXMYYGL_HTGL_HTBJ";
	public static final String HTGL_HTFF					= "SJXMYYGL_HTGL_HTFF";
	public static final String HTGL_HTCK					= "SJXMYYGL_HTGL_HTCK";
	public static final String HTGL_RWDCK					= "SJXMYYGL_HTGL_RWDCK";
	public static final String HTGL_TJGGL					= "SJXMYYGL_HTGL_TJGGL";
	public static final String HTGL_FLZJ					= "SJXMYYGL_HTGL_FLZJ";
	public static final String HTGL_BJGGL					= "SJXMYYGL_HTGL_BJGGL";
	public static final String HTGL_HTSH					= "SJXMYYGL_HTGL_HTSH";
	public static final String HTGL_HTGC					= "SJXMYYGL_HTGL_HTGC";
	public static final String HTGL_HTXZ					= "SJXMYYGL_HTGL_HTXZ";

	/**
	 * Third-level codes: each adds a _CZ or _CK segment to the value of HTGL_TJGGL, HTGL_FLZJ or
	 * HTGL_BJGGL.
	 */
	public static final String HTGL_TJGGL_CZ				= "SJXMYYGL_HTGL_TJGGL_CZ";
	public static final String HTGL_TJGGL_CK                = "SJXMYYGL_HTGL_TJGGL_CK";
	public static final String HTGL_FLZJ_CZ					= "SJXMYYGL_HTGL_FLZJ_CZ";
	public static final String HTGL_FLZJ_CK					= "SJXMYYGL_HTGL_FLZJ_CK";
	public static final String HTGL_BJGGL_CZ				= "SJXMYYGL_HTGL_BJGGL_CZ";
	public static final String HTGL_BJGGL_CK				= "SJXMYYGL_HTGL_BJGGL_CK";
	// 生产管理
	public static final String SCDD							= "SJXMYYGL_SCDD";
	public static final String SJXMYYGL_SCDD_TSTZ	     	= "SJXMYYGL_SCDD_TSTZ";
	public static final String SJXMYYGL_SCDD_JRKB	        = "SJXMYYGL_SCDD_JRKB";
	public static final String SJXMYYGL_SCDD_TFLTJCX	    = "SJXMYYGL_SCDD_TFLTJCX";
	public static final String SJXMYYGL_SCDD_SCGDJH	        = "SJXMYYGL_SCDD_SCGDJH";
	// 数据分析
	public static final String SJFX							= "SJXMYYGL_SJFX";
	public static final String SJXMYYGL_SJFX_QDDJYCLCBTJ	= "SJXMYYGL_SJFX_QDDJYCLCBTJ";
	public static final String SJXMYYGL_SJFX_HTGYFXB		= "SJXMYYGL_SJFX_HTGYFXB";
	// OA管理
	public static final String OAGL							= "SJXMYYGL_OAGL";
	/**
	 * The OA group nests three deep: OAGL, then OAGL_GWGL, OAGL_SPLB and OAGL_XXGL, then their
	 * leaves, each built by appending to the level above.
	 */
	public static final String OAGL_GWGL					= "SJXMYYGL_OAGL_GWGL";
	public static final String OAGL_GWGL_WDGW				= "SJXMYYGL_OAGL_GWGL_WDGW";
	public static final String OAGL_GWGL_FSGW				= "SJXMYYGL_OAGL_GWGL_FSGW";
	public static final String OAGL_GWGL_YFSGW				= "SJXMYYGL_OAGL_GWGL_YFSGW";
	public static final String OAGL_SPLB					= "SJXMYYGL_OAGL_SPLB";
	public static final String OAGL_SPLB_WDSP				= "SJXMYYGL_OAGL_SPLB_WDSP";
	public static final String OAGL_SPLB_SYSP				= "SJXMYYGL_OAGL_SPLB_SYSP";
	public static final String OAGL_SPLB_WDSQ				= "SJXMYYGL_OAGL_SPLB_WDSQ";
	public static final String OAGL_SPLB_SQSQ				= "SJXMYYGL_OAGL_SPLB_SQSQ";
	public static final String OAGL_XXGL					= "SJXMYYGL_OAGL_XXGL";
	public static final String OAGL_XXGL_WDXX				= "SJXMYYGL_OAGL_XXGL_WDXX";
	public static final String OAGL_XXGL_FSXX				= "SJXMYYGL_OAGL_XXGL_FSXX";
	public static final String OAGL_XXGL_YFBXX				= "SJXMYYGL_OAGL_XXGL_YFBXX";

	/**
	 * Exact, case-sensitive match of two codes. A null sign1 throws NullPointerException because
	 * String.equals is called on it, while a null sign2 just gives false.
	 */
	public static boolean equals(String sign1, String sign2)
	{
		return sign1.equals(sign2);
	}
}
